/*
 * Builds a caption-mode Toolbar and checks how components are placed in its left and right banks.
 * Buttons, separators and labels are appended in call order, to the left bank unless a bank is
 * given, and getComponent addresses them by index within one bank. It also covers enabling by
 * position, removal that shifts later items down, the static separator image resource, and mode
 * changes that swap the toolbar's style name.
 */
package org.renbevex.vaadin.addon.toolbar;

import static org.junit.Assert.*;

import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Button;
import com.vaadin.ui.Image;
import com.vaadin.ui.Label;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.renbevex.vaadin.addon.CurrentUI;

public class ToolbarTest {

    @Test
    public void banksHoldButtonsSeparatorsAndLabels() {
        CurrentUI.create();
        final List<String> clicks = new ArrayList<String>();
        Toolbar bar = new Toolbar(Toolbar.DISPLAY.CAPTION);
        Button save = bar.addButton("Save", "save it", "save", e -> clicks.add("save"));
        bar.addSeparator();
        bar.addLabel("hello", "greeting");
        ThemeResource icon = new ThemeResource("help.png");
        Button help = bar.addButton(null, "help", icon, Toolbar.BANK.RIGHT);
        // The separator resource is set on the class, not on this bar, so it must be reset in
        // finally or later toolbars in other tests would get image separators.
        Toolbar.setSeparatorResource(icon);
        try {
            assertTrue(bar.addSeparator(Toolbar.BANK.RIGHT) instanceof Image);
        } finally {
            Toolbar.setSeparatorResource(null);
        }

        assertSame(save, bar.getComponent(0, Toolbar.BANK.LEFT));
        assertEquals("save it", save.getDescription());
        assertTrue(save.getStyleName().contains("save"));
        save.click();
        assertEquals("[save]", clicks.toString());
        assertTrue(bar.getComponent(1, Toolbar.BANK.LEFT).getStyleName().contains(Toolbar.SEPARATORCSS));
        assertEquals("hello", ((Label) bar.getComponent(2, Toolbar.BANK.LEFT)).getValue());
        assertSame(icon, help.getIcon());
        assertSame(help, bar.getComponent(0, Toolbar.BANK.RIGHT));
        // An index past the end or below zero gives null rather than throwing.
        assertNull(bar.getComponent(3, Toolbar.BANK.LEFT));
        assertNull(bar.getComponent(-1, Toolbar.BANK.LEFT));

        bar.setEnable(0, Toolbar.BANK.RIGHT, false);
        assertFalse(help.isEnabled());
        // Removing index 0 shifts the separator from 1 down to 0.
        bar.removeComponent(0, Toolbar.BANK.LEFT);
        assertTrue(bar.getComponent(0, Toolbar.BANK.LEFT).getStyleName().contains(Toolbar.SEPARATORCSS));
        // Removing at an index that does not exist is ignored without an exception.
        bar.removeComponent(5, Toolbar.BANK.LEFT);

        assertTrue(bar.getStyleName().contains(Toolbar.MODECAPTION));
        // Switching mode replaces the caption style with the bottom style instead of adding to it.
        bar.setMode(Toolbar.DISPLAY.BOTTOM);
        assertTrue(bar.getStyleName().contains(Toolbar.MODEBOTTOM));
        assertFalse(bar.getStyleName().contains(Toolbar.MODECAPTION));
    }
}
