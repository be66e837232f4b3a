package org.renbevex.vaadin.addon.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.renbevex.vaadin.addon.utils.Tools;

/**
 * Translations of the add-on, read from its DialogResources bundle.
 */
public class I18n {

    static final String BUNDLE = "org.renbevex.vaadin.addon.dialog.resources.DialogResources";

    public static String getString(String key) {
        return getString(key, null);
    }

    /**
     * @param key    the text's key; a key that the bundle lacks is given back as is
     * @param locale the language, or null for the current UI's locale
     */
    public static String getString(String key, Locale locale) {
        try {
            return (locale == null ? Tools.getBundle(BUNDLE) : ResourceBundle.getBundle(BUNDLE, locale)).getString(key);
        } catch (MissingResourceException ex) {
            return key;
        }
    }
}
