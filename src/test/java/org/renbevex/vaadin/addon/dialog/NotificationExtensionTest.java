/*
 * Checks that the four NotificationExtension helpers each queue one notification on the current
 * Page, in call order, with the expected caption, description, style names and delay. The queued
 * list is read straight out of Page by reflection, so this test depends on Vaadin's private field
 * name.
 */
package org.renbevex.vaadin.addon.dialog;

import static org.junit.Assert.*;

import com.vaadin.server.Page;
import com.vaadin.ui.Notification;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.renbevex.vaadin.addon.CurrentUI;

public class NotificationExtensionTest {

    @SuppressWarnings("unchecked")
    static List<Notification> shown() throws Exception {
        // Page keeps pending notifications in a private field, so renaming it inside Vaadin makes
        // getDeclaredField throw NoSuchFieldException here.
        Field f = Page.class.getDeclaredField("notifications");
        f.setAccessible(true);
        return (List<Notification>) f.get(Page.getCurrent());
    }

    @Test
    public void eachKindIsShownOnTheCurrentPageWithItsStyles() throws Exception {
        // Must run before any helper call so that Page.getCurrent() returns a page to queue on.
        CurrentUI.create();
        NotificationExtension.showTray("Title", "tray text", "a");
        NotificationExtension.showOk("saved");
        NotificationExtension.showError("failed", "b", "c");
        NotificationExtension.showErrorList(new String[]{"one", "two"});
        List<Notification> n = shown();
        assertEquals(4, n.size());

        assertEquals("Title", n.get(0).getCaption());
        // Extra styles come first, each after a space, and the kind's own style comes last: "a"
        // then "tray" gives " a tray".
        assertEquals(" a tray", n.get(0).getStyleName());
        assertEquals(NotificationExtension.DELAY, n.get(0).getDelayMsec());
        assertEquals("saved", n.get(1).getDescription());
        assertEquals(" ok", n.get(1).getStyleName());

        assertEquals("Error", n.get(2).getCaption());
        assertEquals(" b c error", n.get(2).getStyleName());
        // A delay of -1 keeps the error open until the user clicks it, unlike the tray and ok
        // kinds.
        assertEquals(-1, n.get(2).getDelayMsec());
        // Each array element becomes one li item in order inside a single ul.
        assertEquals("<ul><li>one</li><li>two</li></ul>", n.get(3).getDescription());
    }
}
