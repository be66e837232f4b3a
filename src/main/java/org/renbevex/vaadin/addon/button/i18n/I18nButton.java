package org.renbevex.vaadin.addon.button.i18n;

import com.vaadin.ui.Button;

import java.util.Locale;

import org.renbevex.vaadin.addon.i18n.I18n;

/**
 * internationalized button.
 * works with {@link I18n} to find the correct caption.
 */
public class I18nButton extends Button {

    /**
    * dont work, throw an exception.
    */
    public I18nButton() {

        throw new IllegalArgumentException();
    }
    /**
    * the button caption and description are the translation of the given key. The key is also used as css style name.
    * localization is done automatically.
    * @param key name used to find translation with {@link I18n}
    */
    public I18nButton(String key) { this(key, key, null); }
    /**
    * the button caption and description are the translation of the given key. The key is also used as css style name.
    * localization is done automatically.
    * @param key name used to find translation with {@link I18n}
    * @param listener call the given listener when clicked.
    */
    public I18nButton(String key, ClickListener listener) { this(key, key, listener); }
    /**
    * the button caption and description are the translation of the given key.
    * localization is done automatically.
    * @param key name used to find translation with {@link I18n}
    * @param style css style name. Each word is separated by a space
    */
    public I18nButton(String key, String style) { this(key, style, null); }
    /**
    * the button caption and description are the translation of the given key.
    * localization is done automatically.
    * @param key name used to find translation with {@link I18n}
    * @param style css style name. Each word is separated by a space
    * @param listener call the given listener when clicked.
    */
    public I18nButton(String key, String style, ClickListener listener) { this(key, style, null, listener); }
    /**
    * the button caption and description are the translation of the given key.
    * @param key name used to find translation with {@link I18n}
    * @param style css style name. Each word is separated by a space
    * @param locale language selected to translate the button.
    * @param listener call the given listener when clicked.
    */
    public I18nButton(String key, String style, Locale locale, ClickListener listener) {
        // A null key falls back to the lookup key "unknow". The style argument is left as given,
        // so the one- and two-argument constructors pass a null style along with a null key.
        key = (key == null) ? "unknow" : key;
        // Constructors without a locale argument pass null here.
        String caption = I18n.getString(key, locale);
        this.setCaption(caption);
        // The tooltip reuses the translated text, so it still shows after setCaptionLess clears
        // the caption.
        this.setDescription(caption);
        // setStyleName replaces any style names already set. setHuge and setBorderless add theirs
        // on top of this one.
        this.setStyleName(style);
        if (listener != null) addClickListener(listener);
    }

    /**
    * delete the caption of this button (but not the description).
    */
    public void setCaptionLess() {
        setCaption(null);
    }
    /**
    * increase the size of the caption
    */
    public void setHuge() {
        addStyleName("huge");
    }
    /**
    * change the style, to create a button with no border.
    */
    public void setBorderless() {
        addStyleName("borderless");
    }

    /**
     * These give the translation a button with this key would show, without creating a button.
     */
    public static String getCaptionFor(String key) {
        return I18n.getString(key);
    }
    public static String getCaptionFor(String key, Locale locale) {
        return I18n.getString(key, locale);
    }
}
