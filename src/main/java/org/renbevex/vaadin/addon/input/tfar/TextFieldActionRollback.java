package org.renbevex.vaadin.addon.input.tfar;

import com.vaadin.event.ShortcutAction;
import com.vaadin.ui.Component;
import com.vaadin.ui.TextField;

import org.renbevex.vaadin.addon.keypress.KeyPressAction;

/**
 * TextField whose Enter and Escape keys (with no modifier) reach a
 * {@link KeyPressAction.KeyPressActionListener}.
 */
public class TextFieldActionRollback extends TextField {

    public void addUserKeyPressListener(KeyPressAction.KeyPressActionListener listener) {
        Component[] self = {this};
        KeyPressAction.addWithFactory(self, listener, ShortcutAction.KeyCode.ENTER);
        KeyPressAction.addWithFactory(self, listener, ShortcutAction.KeyCode.ESCAPE);
    }
}
