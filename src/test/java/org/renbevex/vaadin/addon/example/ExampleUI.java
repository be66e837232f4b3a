/*
 * Builds one demo page that shows each add-on component and wires it to a visible effect. A
 * servlet serves this UI, and init fills a vertical layout top to bottom: four spin buttons, a
 * push-button group echoed into a label, a toolbar that raises notifications or opens a named
 * window, a colour button whose pick is written as CSS, and a text field that reacts to Enter.
 * Every listener only touches components created in the same init call, so each browser UI
 * instance gets its own state.
 */
package org.renbevex.vaadin.addon.example;

import com.vaadin.annotations.Theme;
import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.event.ShortcutAction;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinServlet;
import com.vaadin.shared.ui.colorpicker.Color;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.util.Calendar;

import javax.servlet.annotation.WebServlet;

import org.renbevex.vaadin.addon.button.i18n.I18nButton;
import org.renbevex.vaadin.addon.button.push.PushButton;
import org.renbevex.vaadin.addon.button.spin.CalendarModel;
import org.renbevex.vaadin.addon.button.spin.ListModel;
import org.renbevex.vaadin.addon.button.spin.NumberModel;
import org.renbevex.vaadin.addon.button.spin.SpinButton;
import org.renbevex.vaadin.addon.converter.NumberConverter;
import org.renbevex.vaadin.addon.converter.toAscIIConverter;
import org.renbevex.vaadin.addon.dialog.ColourCss;
import org.renbevex.vaadin.addon.dialog.NotificationExtension;
import org.renbevex.vaadin.addon.dialog.SimpleColourWindow;
import org.renbevex.vaadin.addon.dialog.WindowManagement;
import org.renbevex.vaadin.addon.keypress.KeyPressAction;
import org.renbevex.vaadin.addon.toolbar.Toolbar;

/**
 * Example application that shows the add-on's components on one page (mvn jetty:run).
 */
@Theme("valo")
public class ExampleUI extends UI {

    @WebServlet(urlPatterns = "/*")
    @VaadinServletConfiguration(ui = ExampleUI.class, productionMode = false)
    public static class Servlet extends VaadinServlet {
    }

    /** Content of the window opened from the toolbar; gets the argument of WindowManagement.show. */
    public static class About extends Label implements WindowManagement.Callback {
        /**
         * Receives the third argument passed to WindowManagement.show from the toolbar's window
         * button.
         */
        @Override
        public void onLoad(Object argument) {
            // String.valueOf turns a null argument into the text "null" instead of throwing.
            setValue(String.valueOf(argument));
        }
    }

    @Override
    protected void init(VaadinRequest request) {
        VerticalLayout page = new VerticalLayout();
        page.setMargin(true);
        page.setSpacing(true);
        setContent(page);
        // Any exception while building the spin buttons is rethrown unchecked, so init stops
        // instead of going on with a half-built page.
        try {
            page.addComponent(new SpinButton(new NumberModel(5, 1, 0, 10, false, null)));
            page.addComponent(new SpinButton(new ListModel(new Object[]{"red", "green", "blue"})));
            page.addComponent(new SpinButton(new CalendarModel(Calendar.getInstance())));
            // An anonymous subclass swaps in a NumberConverter, so text typed into this spinner is
            // parsed by it and rejected with the message "not a number".
            SpinButton typed = new SpinButton(new NumberModel(2.5, 0.5, 0, 10, false, NumberModel.FORMAT_DECIMAL2) {
                @Override
                public Converter<String, Double> getConverter() {
                    return new NumberConverter(false, "not a number", false);
                }
            });
            // Only this spinner is made editable, which is where the overridden converter comes
            // into play.
            typed.setEditable(true);
            page.addComponent(typed);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        final Label pushed = new Label("Pushed: 0");
        PushButton push = new PushButton(null, new Button("One"), new Button("Two"), new Button("Three"));
        push.setMode(PushButton.Mode.ONEMANY);
        // Each change of the group's value is copied into the label beside it.
        push.addValueChangeListener(e -> pushed.setValue("Pushed: " + e.getProperty().getValue()));
        page.addComponents(push, pushed);

        Toolbar toolbar = new Toolbar(Toolbar.DISPLAY.CAPTION);
        toolbar.addComponent(new I18nButton("ok", e -> NotificationExtension.showOk("Saved")));
        // The string array is shown as one error notification listing both entries.
        toolbar.addComponent(new I18nButton("error", e -> NotificationExtension.showErrorList(new String[]{"first", "second"})));
        toolbar.addSeparator();
        // Arguments are caption, description, style name and click listener; the window is looked
        // up by the name "about" and its content gets the text as its onLoad argument.
        toolbar.addButton("Window", "open a named window", "window",
                e -> WindowManagement.show("about", About.class, "A window opened by name"));
        // Placed on the right bank, so it sits apart from the buttons added to the default left
        // bank.
        toolbar.addLabel("Toolbar", null, Toolbar.BANK.RIGHT);
        page.addComponent(toolbar);

        final Label colour = new Label();
        // The chosen colour is converted to an RGBA CSS string and shown in the label added after
        // the button.
        page.addComponents(new SimpleColourWindow.ColourButton(new Color(0, 128, 255),
                e -> colour.setValue(ColourCss.getColorCss(e.getColor()).getRgbaCss())), colour);

        final TextField text = new TextField("Type, then Enter");
        page.addComponent(text);
        // Enter on the text field reads its current value, passes it through toAscIIConverter with
        // the UI locale and shows the result as a notification.
        KeyPressAction.addWithFactory(new Component[]{text}, (target, key, modifier) ->
                Notification.show(new toAscIIConverter().convertToModel(text.getValue(), String.class, getLocale())),
                ShortcutAction.KeyCode.ENTER);
    }
}
