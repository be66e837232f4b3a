/*
 * Checks ColourCss reading hex and rgba CSS text and writing both forms, with 000000 expected for
 * unreadable or null input.
 */
package org.renbevex.vaadin.addon.dialog;

import static org.junit.Assert.*;

import com.vaadin.shared.ui.colorpicker.Color;

import org.junit.Test;

public class ColourCssTest {

    @Test
    public void readsHexAndRgbaCss() {
        // A leading # and a trailing ; are accepted; hex output is lower case without #, and rgba
        // output gives alpha 1.0.
        ColourCss hex = new ColourCss("#FF800a;");
        assertEquals(255, hex.getRed());
        assertEquals(128, hex.getGreen());
        assertEquals(10, hex.getBlue());
        assertEquals("ff800a", hex.getNetCss());
        assertEquals("rgba(255,128,10,1.0)", hex.getRgbaCss());

        ColourCss rgba = new ColourCss("rgba(1, 2, 3, 0.5)");
        // Alpha 0.5 is held as 128 of 255, since 0.5 × 255 = 127.5 rounds up; the rgba output
        // reads back unchanged.
        assertEquals(128, rgba.getAlpha());
        assertEquals(rgba.getRgbaCss(), new ColourCss(rgba.getRgbaCss()).getRgbaCss());
        assertEquals("010203", rgba.getNetCss());

        assertEquals("000000", new ColourCss("blue").getNetCss());
        assertEquals("000000", new ColourCss((String) null).getNetCss());
    }

    @Test
    public void copiesAColor() {
        // Alpha 51 of 255 is written as 0.2.
        ColourCss copy = ColourCss.getColorCss(new Color(4, 5, 6, 51));
        assertEquals("rgba(4,5,6,0.2)", copy.getRgbaCss());
    }
}
