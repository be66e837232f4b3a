/*
 * Drives a PushButton that groups three buttons; pushes records each reported change as caption
 * and new state, and component states are read by button index.
 */
package org.renbevex.vaadin.addon.button.push;

import static org.junit.Assert.*;

import com.vaadin.data.util.ObjectProperty;
import com.vaadin.ui.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.renbevex.vaadin.addon.CurrentUI;

public class PushButtonTest {

    final List<String> pushes = new ArrayList<String>();
    final Button a = new Button("a"), b = new Button("b"), c = new Button("c");
    PushButton group;

    @Before
    public void setUp() {
        CurrentUI.create();
        group = new PushButton((event, state) -> pushes.add(event.getButton().getCaption() + " " + state), a, b, c);
    }

    @Test
    public void oneManyKeepsExactlyOnePushed() {
        ObjectProperty<Integer> source = new ObjectProperty<Integer>(-1);
        group.setPropertyDataSource(source);
        // Although the bound value is -1, button 0 is expected to be pushed once ONEMANY is set.
        group.setMode(PushButton.Mode.ONEMANY);
        assertTrue(group.getComponentState(0));
        c.click();
        // Clicking c again while it is pushed neither releases it nor reports a push, so pushes
        // keeps one entry.
        c.click();
        assertFalse(group.getComponentState(0));
        assertTrue(group.getComponentState(2));
        assertEquals("[c true]", pushes.toString());
        assertEquals(Integer.valueOf(2), group.getValue());
        assertEquals(Integer.valueOf(2), source.getValue());
        group.setValue(1);
        assertTrue(group.getComponentState(1));
        assertFalse(group.getComponentState(2));
    }

    @Test
    public void manyManyToggles() {
        final List<Object> values = new ArrayList<Object>();
        // With no mode set, each click toggles its own button, and the value is the clicked
        // button's index whether it was pushed or released.
        group.addValueChangeListener(e -> values.add(e.getProperty().getValue()));
        a.click();
        b.click();
        a.click();
        assertFalse(group.getComponentState(0));
        assertTrue(group.getComponentState(1));
        assertEquals("[a true, b true, a false]", pushes.toString());
        assertEquals("[0, 1, 0]", values.toString());
    }
}
