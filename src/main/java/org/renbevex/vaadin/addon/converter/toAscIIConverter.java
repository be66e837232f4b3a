/*
 * Maps every character of a string through two character tables, with the same mapping for both
 * conversion directions. A character's position in the first table picks its output from the
 * second, and a character found in neither becomes the replacement character.
 */
package org.renbevex.vaadin.addon.converter;

import com.vaadin.data.util.converter.Converter;

import java.util.Locale;

/** Non-ACSII character to ASCII character converter
 */
public class toAscIIConverter implements Converter<String,String> {

    /**
     * Lookup is by position, so a character at index i in UTF becomes ASCII.charAt(i), and the two
     * strings must stay aligned whenever either is edited.
     */
    public static final String UTF="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890-_., àâăáãäåąçċĉčćéèêěëęìíîïıðòóôõöùúûüŭůýÿßæşśŝšğġøžźżŕřďđñńňţťþł";
    public static final String ASCII="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890-_., aaaaaaaaccccceeeeeeiiiiioooooouuuuuuyySassssggozzzrrddnnntttl";

    /**
     * Used for every character that UTF does not contain; it defaults to a space.
     */
    char replacement=' ';

    public toAscIIConverter() {
    }

    public toAscIIConverter(char replacement) {
        this.replacement = replacement;
    }

    @Override public String convertToModel(String value, Class<? extends String> targetType, Locale locale) throws ConversionException {
        return convert(value,replacement);
    }

    @Override public String convertToPresentation(String value, Class<? extends String> targetType, Locale locale) throws ConversionException {
        return convert(value,replacement);
    }

    @Override public Class<String> getModelType() {
        return String.class;
    }

    @Override public Class<String> getPresentationType() {
        return String.class;
    }

    /**
     * Each character maps to exactly one character, so the output always has the input's length.
     * A null source stays null.
     */
    protected static String convert(String source, char replace) {
        if (source == null) return null;
        char[] array = source.toCharArray();
        for (int i = 0; i < array.length; i++) {
            // Example: 'A' sits at index 0, so it maps to ASCII.charAt(0), which is 'A'. For '!',
            // indexOf returns -1, so it becomes the replacement.
            int index = UTF.indexOf(array[i]);
            if (index == -1) {
                array[i] = replace;
            } else {
                array[i] = ASCII.charAt(index);
            }
        }
        return new String(array);
    }

    
}
