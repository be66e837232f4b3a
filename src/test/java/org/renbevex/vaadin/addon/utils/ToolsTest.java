/*
 * Checks that Tools.getBundle finds the dialog resource bundle once a current UI exists, and that
 * getFileAsString reads classpath files as UTF-8, returning an empty string for a missing file.
 */
package org.renbevex.vaadin.addon.utils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.renbevex.vaadin.addon.CurrentUI;

public class ToolsTest {

    @Test
    public void bundleFollowsTheCurrentUI() {
        CurrentUI.create();
        assertEquals("Cancel", Tools.getBundle("org.renbevex.vaadin.addon.dialog.resources.DialogResources").getString("cancel"));
    }

    @Test
    public void fileIsReadAsUtf8OrEmptyWhenMissing() {
        // The accented characters only come back intact if the file is decoded as UTF-8.
        assertEquals("crème brûlée\n", Tools.getFileAsString("/utf8.txt"));
        assertEquals("", Tools.getFileAsString("/missing.txt"));
    }
}
