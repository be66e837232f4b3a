package org.renbevex.vaadin.addon.converter;

import com.vaadin.data.util.converter.Converter;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 * <code>Converter</code> for converting between <code>Date</code> and
 * <code>String</code>.
 *
 */
public class DateConverter implements Converter<String, Date> {

    /**
     * Exception text for failed parses; the no-argument constructor leaves it null.
     */
    final String message;

    public DateConverter(){
        this.message = null;
    }

    public DateConverter(String message){
        this.message = message;
    }
        
    @Override
    public Date convertToModel(String value, Class<? extends Date> aClass, Locale locale) throws ConversionException {
        // Styles are tried from SHORT to FULL and the first one that parses wins, so a string
        // valid in several styles takes the shortest one.
        for (int df:dateStyles){
            try{
                DateFormat dateFormat = DateFormat.getDateInstance(df,locale);
                // This parse overload starts at index 0 and does not require the whole string to
                // be used, so text after a valid date is ignored.
                return dateFormat.parse(value);
            }catch(ParseException ex){
                // continue
            }
        }
        throw new ConversionException(this.message);
    }

    @Override
    public String convertToPresentation(Date value, Class<? extends String> aClass, Locale locale) throws ConversionException {
        // MEDIUM is one of the parse styles, so the output can be converted back.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        return dateFormat.format(value);
    }

    @Override
    public Class<Date> getModelType() {
        return Date.class;
    }

    @Override
    public Class<String> getPresentationType() {
        return String.class;
    }
    
    static int[] dateStyles={DateFormat.SHORT,DateFormat.MEDIUM,DateFormat.LONG,DateFormat.FULL};
    
    
}
