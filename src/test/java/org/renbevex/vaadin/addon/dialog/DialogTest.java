/*
 * Tests ActionWindow, the colour button with its SimpleColourWindow, and WindowManagement on a
 * fresh current UI, whose window list shows what is open.
 */
package org.renbevex.vaadin.addon.dialog;

import static org.junit.Assert.*;

import com.vaadin.shared.ui.colorpicker.Color;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.renbevex.vaadin.addon.CurrentUI;

public class DialogTest {

    UI ui;

    @Before
    public void setUp() {
        ui = CurrentUI.create();
    }

    /** The action buttons stand in a row below the inner content. */
    static Button action(Window w, int index) {
        // The second child of the content is the button row that the ActionWindow constructor
        // builds, so index is the action's position in the array.
        VerticalLayout content = (VerticalLayout) w.getContent();
        return (Button) ((com.vaadin.ui.AbstractOrderedLayout) content.getComponent(1)).getComponent(index);
    }

    @Test
    public void actionClickReachesTheListenerAndTrueCloses() {
        final List<Integer> ids = new ArrayList<Integer>();
        ActionWindow w = new ActionWindow("Ask", new ActionWindow.Action[]{
                new ActionWindow.Action("ok", 1), new ActionWindow.Action("cancel", 2)});
        // ids.add returns true for an ArrayList, so the listener asks to close only for id 1;
        // clicking cancel, id 2, leaves the window open.
        w.setDialogClickListener((event, id) -> ids.add(id) && id == 1);
        w.getInnerContent().addComponent(new Label("sure?"));
        w.show();
        assertTrue(ui.getWindows().contains(w));
        assertEquals("Cancel", action(w, 1).getCaption());

        action(w, 1).click();
        assertTrue(ui.getWindows().contains(w));
        action(w, 0).click();
        assertFalse(ui.getWindows().contains(w));
        assertEquals("[2, 1]", ids.toString());
    }

    @Test
    public void colourButtonTakesTheColourOnlyOnOk() {
        final List<Color> reported = new ArrayList<Color>();
        // The button starts blue, and its listener records each colour it reports.
        SimpleColourWindow.ColourButton button = new SimpleColourWindow.ColourButton(new Color(0, 0, 255),
                e -> reported.add(e.getColor()));
        String blueCaption = button.getCaption();
        button.click();
        SimpleColourWindow dialog = button.getSimpleColourWindow();
        assertEquals("Choose a colour", dialog.getCaption());
        assertTrue(ui.getWindows().contains(dialog));

        dialog.setColour(new Color(0, 255, 0));
        // Button 1 closes the dialog without reporting, and the button keeps blue and its caption.
        action(dialog, 1).click();
        assertFalse(ui.getWindows().contains(dialog));
        assertTrue(reported.isEmpty());
        assertEquals(new Color(0, 0, 255), button.getColour());
        assertEquals(blueCaption, button.getCaption());

        // The same dialog instance is shown again on the next click.
        button.click();
        assertTrue(ui.getWindows().contains(dialog));
        dialog.setColour(new Color(0, 255, 0));
        // Button 0 reports green once, stores it and puts its CSS into the caption.
        action(dialog, 0).click();
        assertFalse(ui.getWindows().contains(dialog));
        assertEquals(1, reported.size());
        assertEquals(new Color(0, 255, 0), reported.get(0));
        assertEquals(new Color(0, 255, 0), button.getColour());
        assertTrue(button.getCaption().contains(new Color(0, 255, 0).getCSS()));
    }

    /**
     * A component class: WindowManagement is expected to build it with the argument, wrap it in an
     * ActionWindow and pass the same argument to onLoad.
     */
    public static class Greeting extends Label implements WindowManagement.Callback {
        public Object loaded;

        public Greeting(Object argument) {
            super(String.valueOf(argument));
        }

        @Override
        public void onLoad(Object argument) {
            loaded = argument;
        }
    }

    /**
     * A Window subclass, expected to be shown as itself.
     */
    public static class Settings extends Window {
    }

    @Test
    public void windowManagementShowsNamedWindowsOnce() {
        Window greeting = WindowManagement.show("greeting", Greeting.class, "hi");
        assertTrue(greeting instanceof ActionWindow);
        Greeting label = (Greeting) ((ActionWindow) greeting).getInnerContent().getComponent(0);
        assertEquals("hi", label.getValue());
        assertEquals("hi", label.loaded);
        // Showing a name that is already open returns that same window.
        assertSame(greeting, WindowManagement.show("greeting", Greeting.class, "other"));

        Window settings = WindowManagement.show("settings", Settings.class, null);
        assertTrue(settings instanceof Settings);
        assertSame(settings, WindowManagement.locate("settings"));
        assertEquals(2, ui.getWindows().size());

        // Closing removes the name, so locate and the one-argument show give null, while the open
        // settings window is still found; a null name gives null.
        WindowManagement.close("greeting");
        assertNull(WindowManagement.locate("greeting"));
        assertNull(WindowManagement.show("greeting"));
        assertSame(settings, WindowManagement.show("settings"));
        assertNull(WindowManagement.show(null, Settings.class, null));
        assertNull(WindowManagement.locate(null));
    }
}
