/*
 * Converts text to a Double with a regex, taking either a dot or a comma as the decimal separator,
 * and shows Doubles back as their integer part.
 */
package org.renbevex.vaadin.addon.button.spin;

import com.vaadin.data.util.converter.Converter;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class DecimalConverter implements Converter<String, Double> {

    final boolean soft;
    final Pattern pattern;
    final String message;
    
    public DecimalConverter() { this(false, null); }
    public DecimalConverter(boolean soft, String message) {
        this.soft = soft;
        this.message = message;
        // Soft mode skips leading non-digits and ignores trailing text, so "abc 12,5 kg" gives
        // 12.5, while strict mode allows only surrounding whitespace; neither pattern takes a
        // sign.
        pattern = Pattern.compile((soft)? "[^\\d]*?(\\d*[\\.,]?\\d+).*" : "\\s*(\\d*[\\.,]?\\d+)\\s*");
    }

    @Override
    public Double convertToModel(String value, Class<? extends Double> targetType, Locale locale)
            throws Converter.ConversionException {
        try {
            Matcher m = pattern.matcher(value);
            if (m.matches()) return Double.valueOf(m.group(1).replace(',', '.'));
        } catch (Exception ex) { }
        throw new ConversionException(message);
    }

    @Override
    public String convertToPresentation(Double value, Class<? extends String> targetType, Locale locale)
            throws Converter.ConversionException {
        if (value == null) return null;
        // intValue truncates, so 2.7 is shown as "2".
        return String.valueOf(value.intValue());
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
