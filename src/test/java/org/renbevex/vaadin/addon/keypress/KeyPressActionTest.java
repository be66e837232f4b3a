/*
 * Tests KeyPressAction's static lookup and binding. addWithFactory makes one action per component
 * and key combination and registers it on the enclosing action notifier. getKeyPressAction finds
 * that action by component, key and modifiers, and removeWithFactory and addAction undo and redo
 * the binding. Further cases cover Enter in a TextArea, a pass-through check that stops the
 * listener, and isThisMatch's comparison of modifier lists.
 */
package org.renbevex.vaadin.addon.keypress;

import static org.junit.Assert.*;

import com.vaadin.event.Action;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.event.ShortcutAction.ModifierKey;
import com.vaadin.ui.Component;
import com.vaadin.ui.Panel;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.renbevex.vaadin.addon.CurrentUI;

public class KeyPressActionTest {

    /** A notifier that tells which actions it holds. */
    static class Form extends Panel {
        /**
         * Filled by the overridden addAction and removeAction, so tests can see which actions the
         * panel currently holds.
         */
        final Set<Object> actions = new HashSet<Object>();

        @Override
        public <T extends Action & Action.Listener> void addAction(T action) {
            super.addAction(action);
            actions.add(action);
        }

        @Override
        public <T extends Action & Action.Listener> void removeAction(T action) {
            super.removeAction(action);
            actions.remove(action);
        }
    }

    UI ui;
    final List<String> heard = new ArrayList<String>();
    /**
     * Records "caption keyCode modifierCount", e.g. "city 13 0" for a plain Enter in the city
     * field.
     */
    final KeyPressAction.KeyPressActionListener listener = (target, key, modifier) ->
            heard.add(target.getCaption() + " " + key + " " + modifier.length);

    @Before
    public void setUp() {
        // Each test starts with a fresh current UI for the components it builds.
        ui = CurrentUI.create();
    }

    @Test
    public void factoryBindsShortcutsToEachComponent() {
        TextField name = new TextField("name"), city = new TextField("city");
        Form form = new Form();
        form.setContent(new VerticalLayout(name, city));
        KeyPressAction.addWithFactory(new Component[]{name, city}, listener, KeyCode.ENTER);
        KeyPressAction.addWithFactory(new Component[]{name}, listener, KeyCode.S, ModifierKey.CTRL);

        KeyPressAction enterInCity = KeyPressAction.getKeyPressAction(city, KeyCode.ENTER);
        assertSame(city, enterInCity.getTarget());
        // The action bound to city is registered on the Form panel that contains the field.
        assertTrue(form.actions.contains(enterInCity));
        // Lookup needs the exact key and modifiers: Ctrl+S was bound only to name, so city has
        // none.
        assertNull(KeyPressAction.getKeyPressAction(city, KeyCode.S, ModifierKey.CTRL));

        enterInCity.handleAction(form, city);
        KeyPressAction.getKeyPressAction(name, KeyCode.S, ModifierKey.CTRL).handleAction(form, name);
        // Here the target is the form, not city, so the listener is not called and heard keeps
        // just the two entries below.
        enterInCity.handleAction(form, form);
        // Enter is code 13 with no modifiers and S is code 83 with one modifier (Ctrl).
        assertEquals("[city 13 0, name 83 1]", heard.toString());

        // Removing city's Enter takes the action off the Form and out of the lookup, while name's
        // Enter binding stays, as checked below.
        KeyPressAction.removeWithFactory(new Component[]{city}, KeyCode.ENTER);
        assertFalse(form.actions.contains(enterInCity));
        assertNull(KeyPressAction.getKeyPressAction(city, KeyCode.ENTER));
        // Re-adding the same action object makes it findable again under its component and key.
        KeyPressAction.addAction(enterInCity);
        assertSame(enterInCity, KeyPressAction.getKeyPressAction(city, KeyCode.ENTER));
        assertTrue(form.actions.contains(KeyPressAction.getKeyPressAction(name, KeyCode.ENTER)));
    }

    @Test
    public void enterInTextAreaInsertsNewlineUnlessAnotherHandlerBlocks() {
        TextArea area = new TextArea("area");
        area.setValue("ab");
        area.setCursorPosition(1);
        TextField field = new TextField("field");
        KeyPressAction.addWithFactory(new Component[]{area, field}, listener, KeyCode.ENTER);

        // Enter on a TextArea inserts "\n" at the cursor: "ab" with the cursor at 1 becomes "a\nb"
        // and the cursor moves to 2.
        KeyPressAction.getKeyPressAction(area, KeyCode.ENTER).handleAction(ui, area);
        assertEquals("a\nb", area.getValue());
        assertEquals(2, area.getCursorPosition());

        // A pass-through check for TextField answers true for Enter, so the field's Enter action
        // does not reach the listener.
        KeyPressAction.addPassThrough(TextField.class, (type, target, key, modifier) -> key == KeyCode.ENTER);
        KeyPressAction.getKeyPressAction(field, KeyCode.ENTER).handleAction(ui, field);
        // Empty also shows that the TextArea's Enter above inserted a newline without calling the
        // listener.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void matchIgnoresModifierOrder() {
        // Modifier lists are compared as sets, so order does not matter, null counts as empty, and
        // a different key or modifier never matches.
        assertTrue(KeyPressAction.isThisMatch(13, new int[]{16, 17}, 13, new int[]{17, 16}));
        assertTrue(KeyPressAction.isThisMatch(13, null, 13, new int[0]));
        assertFalse(KeyPressAction.isThisMatch(13, new int[]{16}, 13, new int[]{17}));
        assertFalse(KeyPressAction.isThisMatch(13, null, 27, null));
    }
}
