/*
 * Turns text into a Double by matching a regular expression that the constructor builds once from
 * the two flags, and turns a Double back into text. With soft set, the number may sit inside other
 * text; otherwise only whitespace may surround it. The integer flag chooses plain digits or digits
 * with one dot or comma separator.
 */
package org.renbevex.vaadin.addon.converter;

import com.vaadin.data.util.converter.Converter;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Numeric to String converter, uses String.valueOf for conversation
 * <p/>
 */
public class NumberConverter implements Converter<String, Double> {
    final boolean soft;
    final boolean integer;
    final Pattern pattern;
    final String message;

    public NumberConverter() {
        // Defaults are strict matching, no message and integer mode; the two-argument constructor
        // also picks integer mode.
        this(false, null);
    }

    public NumberConverter(boolean soft, String message) {
        this(soft, message, true);
    }

    public NumberConverter(boolean soft, String message, boolean integer) {
        this.soft = soft;
        this.message = message;
        this.integer=integer;
        String v=integer?"(\\d+)":"(\\d*[\\.,]?\\d+)";
        // Soft example: "ab12.5x" with integer false captures "12.5", since the lazy non-digit
        // prefix cannot consume digits.
        pattern = Pattern.compile(soft?"[^\\d]*?"+v+".*":"\\s*"+v+"\\s*");
    }

    @Override
    public Double convertToModel(String value, Class<? extends Double> targetType, Locale locale) throws ConversionException {
        try {
            // A null value throws on trim. Like any failed parse, including an int overflow from
            // too many digits, it is caught and ends in a ConversionException.
            value = value.trim();
            Matcher m = pattern.matcher(value);
            if (m.matches()) {
                if (!integer) {
                    // The comma becomes a dot, so "3,5" parses as 3.5.
                    return Double.valueOf(m.group(1).replace(',', '.'));
                }
                int i = Integer.parseInt(m.group(1));
                return new Double(i);
            }
        } catch (Exception ex) {
            //ignore
        }
        throw new ConversionException(message);
    }

    @Override
    public String convertToPresentation(Double value, Class<? extends String> targetType, Locale locale) throws ConversionException {
        if (value == null) return null;
        if (integer){
            // Integer mode truncates, so 3.7 shows as "3".
            return String.valueOf(value.intValue());
        }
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
