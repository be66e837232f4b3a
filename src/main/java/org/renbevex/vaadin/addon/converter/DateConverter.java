package org.renbevex.vaadin.addon.converter;

import com.vaadin.data.util.converter.Converter;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 * Date to String converter, uses DateFormat.getDateInstance for conversation
 */
public class DateConverter implements Converter<String, Date> {
    final String message;

    public DateConverter() {
        message = null;
    }

    public DateConverter(String message) {
        this.message = message;
    }

    static int dateStyles[] = {DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG, DateFormat.FULL};

    @Override
    public Date convertToModel(String value, Class<? extends Date> targetType, Locale locale) throws ConversionException {
        // Styles are tried from SHORT to FULL and the first one that parses wins. DateFormat.parse
        // only needs a leading match, so trailing text does not make a style fail.
        // A null value, as a field bound to an empty date holds, stays null.
        if (value == null) return null;
        for (int style : dateStyles) {
            try {
                return DateFormat.getDateInstance(style, locale).parse(value);//throws
            } catch (ParseException ex) {
                //ignore - first succeeded is the result
            }
        }
        // This is reached only when no style parsed. The message is null when the no-argument
        // constructor was used.
        throw new ConversionException(message);
    }

    @Override
    public String convertToPresentation(Date value, Class<? extends String> targetType, Locale locale) throws ConversionException {
        // Output always uses MEDIUM, one of the styles convertToModel accepts, so formatted values
        // parse back.
        if (value == null) return null;
        return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(value);
    }

    @Override
    public Class<Date> getModelType() {
        return Date.class;
    }

    @Override
    public Class<String> getPresentationType() {
        return String.class;
    }

}
