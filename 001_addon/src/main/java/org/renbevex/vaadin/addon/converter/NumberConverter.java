package org.renbevex.vaadin.addon.converter;

import com.vaadin.data.util.converter.Converter;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <code>Converter</code> for converting between <code>String</code> and
 * <code>Double</code>.
 *
 */
public class NumberConverter implements Converter<String, Double> {

    final boolean soft;
    final boolean integer;
    final Pattern pattern;
    final String message;
    
    public NumberConverter(){
        // Defaults: strict matching, integer values, no message.
        this(false, null);
    }
    
    public NumberConverter(boolean soft, String message){
        this(soft, message, true);
    }

    public NumberConverter(boolean soft, String message, boolean integer){
        this.soft = soft;
        this.message = message;
        this.integer = integer;
        // Integer mode takes digits only. Decimal mode accepts ',' or '.' as separator, e.g. "3,5"
        // gives 3.5 and ".5" gives 0.5. Neither accepts a sign.
        String v = integer ? "(\\d+)" : "(\\d*[\\.,]?\\d+)";
        // Soft mode skips leading non-digits and ignores anything after the number, e.g. "abc 12
        // kg" gives 12. Strict mode allows only surrounding whitespace.
        pattern = Pattern.compile(soft ?  "[^\\d]*"+v+".*" : "\\s*"+v+"\\s*");
    }
        
    @Override
    public Double convertToModel(String value, Class<? extends Double> aClass, Locale locale) throws ConversionException {
        // Null input, and integers too large for int (more than about ten digits), throw inside
        // this block and end as a ConversionException.
        try{
            value = value.trim();
            Matcher m = pattern.matcher(value);
            if (m.matches()){
                if (!integer)
                    return Double.valueOf(m.group(1).replace(',', '.'));
                int i = Integer.parseInt(m.group(1));
                return new Double(i);
            }
        }catch(Exception ex){
            // continue
        }
        throw new ConversionException(this.message);
    }

    @Override
    public String convertToPresentation(Double value, Class<? extends String> aClass, Locale locale) throws ConversionException {
        // intValue truncates, so 2.9 is shown as "2".
        if (integer)
            return String.valueOf(value.intValue());
        return String.valueOf(value);
    }

    @Override
    public Class<Double> getModelType() {
        return Double.class;
    }

    @Override
    public Class<String> getPresentationType() {
        return String.class;
    }
}
