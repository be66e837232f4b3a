/*
 * Checks that an I18nButton takes its caption and description from the translation of its key and
 * its style name from the key, under the US-locale current UI set up before each test.
 */
package org.renbevex.vaadin.addon.button.i18n;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.renbevex.vaadin.addon.CurrentUI;

public class I18nButtonTest {

    @Before
    public void setUp() {
        CurrentUI.create();
    }

    @Test
    public void captionIsTheTranslationOfTheKey() {
        I18nButton ok = new I18nButton("cancel");
        assertEquals("Cancel", ok.getCaption());
        assertEquals("Cancel", ok.getDescription());
        assertEquals("cancel", ok.getStyleName());
        // Each style setter appends its name in call order, and captionless mode clears the
        // caption but keeps the description.
        ok.setHuge();
        ok.setBorderless();
        ok.setCaptionLess();
        assertNull(ok.getCaption());
        assertEquals("Cancel", ok.getDescription());
        assertEquals("cancel huge borderless", ok.getStyleName());
    }

    @Test
    public void keyMissingFromTheBundleIsItsOwnCaption() {
        assertEquals("my-save", new I18nButton("my-save", "save").getCaption());
        assertEquals("Unknown", new I18nButton(null, "x", null, null).getCaption());
    }
}
