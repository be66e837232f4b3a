package org.renbevex.vaadin.addon.dialog;

import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import org.renbevex.vaadin.addon.button.i18n.I18nButton;

/**
 * Window with an inner content layout above a row of action buttons.
 */
public class ActionWindow extends Window {

    /**
     * An action of the window: the name is the I18n key of its button, the id
     * is what the {@link DialogClickListener} is told.
     */
    public static class Action {

        final String name;
        final int id;

        public Action(String name, int id) {
            this.name = name;
            this.id = id;
        }
    }

    public interface DialogClickListener {

        /**
         * @param event  the click event
         * @param action the id of the clicked action
         * @return true to close the window
         */
        public boolean buttonClick(Component.Event event, int action);
    }

    final VerticalLayout innerContent = new VerticalLayout();
    DialogClickListener dialogClickListener = null;

    public ActionWindow(String caption, Action[] actions) {
        super(caption);
        HorizontalLayout buttons = new HorizontalLayout();
        buttons.setSpacing(true);
        for (final Action action : actions) {
            buttons.addComponent(new I18nButton(action.name, new Button.ClickListener() {
                @Override
                public void buttonClick(Button.ClickEvent event) {
                    if (dialogClickListener == null || dialogClickListener.buttonClick(event, action.id)) {
                        close();
                    }
                }
            }));
        }
        VerticalLayout content = new VerticalLayout(innerContent, buttons);
        content.setMargin(true);
        content.setSpacing(true);
        setContent(content);
    }

    public ActionWindow(String caption, Component content) {
        this(caption, new Action[0]);
        innerContent.addComponent(content);
    }

    public VerticalLayout getInnerContent() {
        return innerContent;
    }

    public void setDialogClickListener(DialogClickListener listener) {
        dialogClickListener = listener;
    }

    /**
     * Adds this window to the current UI, or brings it to front if it is shown.
     */
    public void show() {
        if (isAttached()) {
            bringToFront();
        } else {
            UI.getCurrent().addWindow(this);
        }
    }
}
