/*
 * Exercises SpinButton with number, list and calendar models, reaching its parts by position
 * through the helpers below. Tests cover stepping within bounds or looping, how a validator is
 * honoured, typed edits committed with Enter or dropped with Escape, and where other layouts place
 * the buttons.
 */
package org.renbevex.vaadin.addon.button.spin;

import static org.junit.Assert.*;

import com.vaadin.data.Validator;
import com.vaadin.data.util.ObjectProperty;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.event.FieldEvents;
import com.vaadin.event.ShortcutAction;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.renbevex.vaadin.addon.CurrentUI;
import org.renbevex.vaadin.addon.converter.NumberConverter;
import org.renbevex.vaadin.addon.keypress.KeyPressAction;

public class SpinButtonTest {

    UI ui;

    @Before
    public void setUp() {
        ui = CurrentUI.create();
    }

    /** In the BOX layout: the display area, then a column with + and -. */
    static Component display(SpinButton sb) {
        return ((CssLayout) sb.getComponent(0)).getComponent(0);
    }

    static Button button(SpinButton sb, boolean plus) {
        // The second child holds + at index 0 and - at index 1; both helpers throw
        // ClassCastException if the box layout changes.
        return (Button) ((CssLayout) sb.getComponent(1)).getComponent(plus ? 0 : 1);
    }

    @Test
    public void numberModelStepsWithinBoundsAndNotifies() throws Exception {
        // As the assertions bear out: start 5, step 2, range 0 to 10, no looping, default format.
        SpinButton sb = new SpinButton(new NumberModel(5, 2, 0, 10, false, null));
        ObjectProperty<Double> source = new ObjectProperty<Double>(5.0);
        sb.setPropertyDataSource(source);
        final List<Object> heard = new ArrayList<Object>();
        sb.addValueChangeListener(e -> heard.add(e.getProperty().getValue()));
        assertEquals("5", ((TextField) display(sb)).getValue());

        button(sb, true).click();
        button(sb, true).click();
        assertEquals(9.0, sb.getValue());
        assertEquals("9", ((TextField) display(sb)).getValue());
        assertEquals(9.0, source.getValue(), 0);
        assertEquals(2, heard.size());
        assertFalse("11 is past max", button(sb, true).isEnabled());
        assertTrue(button(sb, false).isEnabled());
    }

    @Test
    public void numberModelLoopsAndFormats() throws Exception {
        // Looping with step 3: 9 + 3 = 12 passes 10 and is expected as 2, and 2 - 3 = -1 comes
        // back as 9, a shift by 10 each way; FORMAT_DECIMAL2 shows two decimals.
        SpinButton sb = new SpinButton(new NumberModel(9, 3, 0, 10, true, NumberModel.FORMAT_DECIMAL2));
        assertEquals("9.00", ((TextField) display(sb)).getValue());
        button(sb, true).click();
        assertEquals(2.0, sb.getValue());
        button(sb, false).click();
        assertEquals(9.0, sb.getValue());
    }

    @Test
    public void failingValueIsDroppedOnlyWhenInvalidDisallowed() throws Exception {
        SpinButton sb = new SpinButton(new NumberModel(1));
        sb.addValidator(new Validator() {
            @Override
            public void validate(Object value) throws InvalidValueException {
                if (((Double) value) > 1) throw new InvalidValueException("too big");
            }
        });
        // With invalid values disallowed, the step to 2 fails the validator and the value stays 1;
        // once allowed, the same click is kept.
        sb.setInvalidAllowed(false);
        button(sb, true).click();
        assertEquals(1.0, sb.getValue());
        sb.setInvalidAllowed(true);
        button(sb, true).click();
        assertEquals(2.0, sb.getValue());
    }

    @Test
    public void listModelStepsThroughItemsAndShowsComponents() throws Exception {
        Label label = new Label("c");
        // Start index 0, no looping; strings are shown in the text field, a Component item
        // replaces the display itself, and the value is the item index.
        SpinButton sb = new SpinButton(new ListModel(new Object[]{"a", "b", label}, 0, false));
        assertEquals("a", ((TextField) display(sb)).getValue());
        assertFalse(button(sb, false).isEnabled());
        button(sb, true).click();
        assertEquals("b", ((TextField) display(sb)).getValue());
        button(sb, true).click();
        assertSame(label, display(sb));
        assertEquals(2, sb.getValue());
        assertFalse(button(sb, true).isEnabled());
    }

    @Test(expected = Exception.class)
    public void listModelRefusesStartPastTheList() throws Exception {
        // Index 2 is past the end of a two-item list, so the constructor must throw.
        new ListModel(new Object[]{"a", "b"}, 2, false);
    }

    @Test
    public void calendarModelStepsWithinMinAndMax() {
        Calendar start = new GregorianCalendar(2024, Calendar.MARCH, 7);
        Calendar max = new GregorianCalendar(2024, Calendar.MARCH, 8);
        Calendar min = new GregorianCalendar(2024, Calendar.MARCH, 7);
        // Arguments are start, max, min, field, step and format; the start equals min, so - is
        // disabled, and one step of a day reaches max, disabling +.
        SpinButton sb = new SpinButton(new CalendarModel(start, max, min, Calendar.DATE, 1, null));
        assertEquals("03/07/24", ((TextField) display(sb)).getValue());
        assertFalse(button(sb, false).isEnabled());
        button(sb, true).click();
        assertEquals(max.getTime(), sb.getValue());
        assertFalse(button(sb, true).isEnabled());
        assertTrue(button(sb, false).isEnabled());
    }

    /** An editable model, as a caller hands it in. */
    static class EditableNumberModel extends NumberModel {
        EditableNumberModel(double start) throws Exception {
            super(start);
        }

        @Override
        public Converter<String, Double> getConverter() {
            return new NumberConverter(false, "not a number", false);
        }
    }

    /**
     * Records edition events in order: enter when the editor opens, error with each refused text,
     * and leave with true on commit or false on cancel.
     */
    static class Heard implements SpinButton.EditionListener {
        final List<String> events = new ArrayList<String>();

        public void enter() { events.add("enter"); }

        public void leave(boolean state) { events.add("leave " + state); }

        public void error(String value) { events.add("error " + value); }
    }

    static void press(TextField editor, int key) {
        // Runs the shortcut action registered for the key on the editor, as a key press would,
        // with the current UI as sender.
        KeyPressAction.getKeyPressAction(editor, key).handleAction(UI.getCurrent(), editor);
    }

    @Test
    public void typedTextIsCommittedCancelledOrRefused() throws Exception {
        SpinButton sb = new SpinButton(new EditableNumberModel(5));
        Heard heard = new Heard();
        sb.addEditionListener(heard);
        sb.setEditable(true);
        TextField shown = (TextField) display(sb);
        assertTrue(shown.isEnabled());
        // Focus listeners are called directly; focus opens the editor, which holds the converter's
        // form of the value, 5.0, while the display shows 5.
        for (Object l : shown.getListeners(FieldEvents.FocusEvent.class))
            ((FieldEvents.FocusListener) l).focus(new FieldEvents.FocusEvent(shown));
        TextField editor = (TextField) ((CssLayout) sb.getComponent(0)).getComponent(1);
        assertTrue(editor.isVisible());
        assertEquals("5.0", editor.getValue());

        editor.setValue("x");
        // x fails the converter's pattern, so the editor stays open with the refusal message as
        // caption and the value is unchanged.
        press(editor, ShortcutAction.KeyCode.ENTER);
        assertTrue(editor.isVisible());
        assertEquals("not a number", editor.getCaption());
        assertEquals(5.0, sb.getValue());

        sb.addValidator(v -> { if ((Double) v > 9) throw new Validator.InvalidValueException("max 9"); });
        sb.setInvalidAllowed(false);
        editor.setValue("12");
        press(editor, ShortcutAction.KeyCode.ENTER);
        assertTrue(editor.isVisible());
        assertEquals("max 9", editor.getCaption());

        editor.setValue("8");
        // A valid 8 closes the editor, sets the value and redraws the display in the model's
        // format.
        press(editor, ShortcutAction.KeyCode.ENTER);
        assertFalse(editor.isVisible());
        assertEquals(8.0, sb.getValue());
        assertEquals("8", shown.getValue());

        // switchEdition reopens the editor without a focus event; Escape drops the typed 3,
        // reported as leave false.
        sb.switchEdition(true);
        editor.setValue("3");
        press(editor, ShortcutAction.KeyCode.ESCAPE);
        assertFalse(editor.isVisible());
        assertEquals(8.0, sb.getValue());
        assertEquals("[enter, error x, error 12, leave true, enter, leave false]", heard.events.toString());
    }

    @Test
    public void layoutsPlaceTheParts() throws Exception {
        Button minus = new Button("-"), plus = new Button("+");
        // BORDER puts the given minus and plus at indexes 0 and 2, around the display, and adds
        // the v-spinbutton-border style.
        SpinButton border = new SpinButton(new NumberModel(0), SpinButton.Layout.BORDER, minus, plus);
        assertSame(minus, border.getComponent(0));
        assertSame(plus, border.getComponent(2));
        assertTrue(border.getStyleName().contains("v-spinbutton-border"));
        // Fresh buttons are needed, since a Vaadin component has one parent and adding these again
        // would take them from the first spin button.
        minus = new Button("-");
        plus = new Button("+");
        // LEFT puts both buttons first and the display's CssLayout third.
        SpinButton left = new SpinButton(new NumberModel(0), SpinButton.Layout.LEFT, minus, plus);
        assertSame(minus, left.getComponent(0));
        assertSame(plus, left.getComponent(1));
        assertTrue(left.getComponent(2) instanceof CssLayout);
    }
}
