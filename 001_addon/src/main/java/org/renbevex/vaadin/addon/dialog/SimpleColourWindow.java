package org.renbevex.vaadin.addon.dialog;

import com.vaadin.shared.ui.colorpicker.Color;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.components.colorpicker.ColorChangeEvent;
import com.vaadin.ui.components.colorpicker.ColorChangeListener;
import com.vaadin.ui.components.colorpicker.ColorPickerSelect;

import org.renbevex.vaadin.addon.i18n.I18n;

/**
 * Dialog that enabels colour choosing. It also contains color dialog based
 * {@link Button}.
 */
public class SimpleColourWindow extends ActionWindow {

    final ColorPickerSelect colourSelect;
    final Label preview;
    final ColorChangeListener colourListener;
    Color colour;

    public SimpleColourWindow(String caption, Color colour, ColorChangeListener listener) {
        // Action -1 is OK and -2 is cancel. The click listener handles only -1, so cancel never
        // notifies the listener.
        super(caption != null ? caption : I18n.getString("colour_window_title"),
                new Action[]{
            new Action("ok", -1),
            new Action("cancel", -2)
        });

        colourListener = listener;

        center();
        addStyleName("simplecolourwindow");

        colourSelect = new ColorPickerSelect();
        if (colour == null) {
            colour = new Color(0);
        }
        this.colour = colour;
        colourSelect.setColor(colour);
        colourSelect.addColorChangeListener(new ColorChangeListener() {
            @Override
            public void colorChanged(ColorChangeEvent event) {
                // Each picker change is stored here, so OK reports the last selection.
                SimpleColourWindow.this.colour = event.getColor();
                setColourPreview(SimpleColourWindow.this.colour);
            }
        });

        getInnerContent().addComponent(colourSelect);

        preview = new Label() {

            {
                addStyleName("preview");
                setContentMode(ContentMode.HTML);
                setSizeFull();
            }
        };
        // preview must be assigned before this call, because setColourPreview uses it.
        setColourPreview(colour);
        getInnerContent().addComponent(preview);

        setDialogClickListener(new DialogClickListener() {
            @Override
            public boolean buttonClick(Component.Event event, int action) {
                switch (action) {
                    // "ok" action
                    case -1:
                        if (colourListener != null) {
                            // The event's source is the picker, not this window.
                            colourListener.colorChanged(new ColorChangeEvent(colourSelect, SimpleColourWindow.this.colour));
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Reads the picker, not the colour field.
     */
    public Color getColour() {
        return colourSelect.getColor();
    }

    public void setColour(Color colour) {
        // Null is ignored, so the current colour stays.
        if (colour == null) {
            return;
        }
        this.colour = colour;
        colourSelect.setColor(colour);
        setColourPreview(colour);
    }

    public void addColourChangeListener(ColorChangeListener listener) {
        // These listeners fire on every picker change, not only when OK is pressed.
        colourSelect.addColorChangeListener(listener);
    }

    public void removeColourChangeListener(ColorChangeListener listener) {
        colourSelect.removeColorChangeListener(listener);
    }

    final void setColourPreview(Color colour) {
        // The preview label is in HTML mode, so the markup is rendered.
        preview.setValue("<div style=\"background:" + colour.getCSS() + "\">|</div>");
    }

    /**
     * {@link Button} that receives a click will bring up a color picker. If
     * this color picker is canceled with "cancel" button then the color of
     * button will not change in the GUI (canceled changes are not displayed).
     */
    public static class ColourButton extends Button {

        SimpleColourWindow dlg = null;
        Color colour;
        String caption;
        ColorChangeListener listener;

        /**
         * Modality of the colour dialog window opened by this button.
         */
        boolean modal = false;

        public ColourButton() {
            this(null, new Color(0, 0, 0), null);
        }

        public ColourButton(String caption) {
            this(caption, new Color(0, 0, 0), null);
        }

        public ColourButton(String caption, ClickListener listener) {
            // Always throws. A click listener is not supported here.
            throw new UnsupportedOperationException();
        }

        public ColourButton(final String caption, Color colour, final ColorChangeListener listener) {

            this.caption = caption;
            // A null colour becomes black.
            this.colour = colour == null ? new Color(0) : colour;
            this.listener = listener;

            addStyleName("colourbutton-preview");

            // Needed so the HTML caption from setColourCaption is rendered.
            setHtmlContentAllowed(true);
            setColourCaption(this.colour);

            addClickListener(new ClickListener() {

                @Override
                public void buttonClick(ClickEvent event) {

                    // The dialog is created on the first click and then reused.
                    if (dlg == null) {
                        dlg = new SimpleColourWindow(caption, ColourButton.this.colour, new ColorChangeListener() {

                            @Override
                            public void colorChanged(ColorChangeEvent event) {
                                // The button's colour and caption change only when the dialog's OK
                                // fires.
                                setInnerColour(event.getColor());
                                setColourCaption(event.getColor());
                                if (listener != null) {
                                    listener.colorChanged(event);
                                }
                            }
                        }
                        ) {
                            {
                                // Modality is read once, when the dialog is created. Calling
                                // setModal later does not change an existing dialog.
                                setModal(ColourButton.this.modal);
                            }
                        };
                    } else {
                        // Resets the reused dialog to the button's colour, so a cancelled pick is
                        // not kept.
                        dlg.setColour(ColourButton.this.colour);
                    }

                    dlg.show();

                }
            });
        }

        public ColourButton(Color colour, ColorChangeListener listener) {
            this(null, colour, listener);
        }

        public ColourButton(Color colour) {
            this(null, colour, null);
        }

        public Color getColour() {
            return colour;
        }

        public void setColour(Color colour) {
            this.colour = colour;
            if (dlg != null) {
                dlg.setColour(colour);
            }
        }

        public SimpleColourWindow getSimpleColourWindow() {
            return dlg;
        }

        final void setColourCaption(Color colour) {
            setCaption("<div style=\"background:" + colour.getCSS() + "\">|</div>");
        }

        private void setInnerColour(Color colour) {
            this.colour = colour;
        }

        public boolean isModal() {
            return modal;
        }

        public void setModal(boolean modal) {
            this.modal = modal;
        }

    }
}
