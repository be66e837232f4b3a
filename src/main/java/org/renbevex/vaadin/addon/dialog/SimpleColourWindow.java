/*
 * Shows a dialog that holds a ColorPickerSelect and an HTML label showing the chosen colour. Each
 * picker change updates the working colour and the preview. The listener passed in receives that
 * colour only when action -1 is clicked, so other actions pass nothing on. The nested ColourButton
 * shows its colour as a swatch caption. It builds one such dialog on its first click and reuses
 * it, and a confirmed colour updates the button's colour, its caption and the button's own
 * listener.
 */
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
 * Simple Colour Picker Dialog
 * uses {@link ColorPickerSelect} inside
 */
public class SimpleColourWindow extends ActionWindow {
    final ColorPickerSelect colourSelect;
    final Label preview;
    final ColorChangeListener colourListener;
    
    /**
     * Working colour: picker events and setColour update it, and action -1 passes it on.
     */
    Color colour;
    

    public SimpleColourWindow(String caption, Color colour, final ColorChangeListener listener) {
        super(
                (caption != null ? caption : I18n.getString("colour_window_title")),
                new Action[]{
                new Action("ok", -1),
                new Action("cancel", -2)}
                );
        colourListener = listener;
        center();
        addStyleName("simplecolourwindow");
        colourSelect = new ColorPickerSelect();
        if (colour == null) {
            // A null start colour becomes Color(0), so the picker and getCSS in the preview always
            // get a value.
            colour = new Color(0);
        }
        this.colour = colour;
        colourSelect.setSizeFull();
        // The colour is set before the change listener is registered. The preview is built only
        // after, because preview is final and still null until it is assigned below.
        colourSelect.setColor(colour);
        colourSelect.addColorChangeListener(new ColorChangeListener() {
            @Override
            public void colorChanged(ColorChangeEvent event) {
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
        setColourPreview(colour);
        getInnerContent().addComponent(preview);
        setDialogClickListener(new DialogClickListener() {
            @Override
            public boolean buttonClick(Component.Event event, int action) {
                // Only action -1 forwards the colour; every action returns true.
                switch (action) {
                    case -1:
                        if (colourListener != null) {
                            colourListener.colorChanged(new ColorChangeEvent(colourSelect, SimpleColourWindow.this.colour));
                        }
                }
                return true;
            }
        });
    }

    public Color getColour() {
        // Reads the picker itself rather than the colour field.
        return colourSelect.getColor();
    }

    /**set inner colour
     * @param colour
     */
    public void setColour(Color colour) {
        // A null colour is ignored, leaving the picker, the field and the preview unchanged.
        if (colour == null) {
            return;
        }
        this.colour = colour;
        colourSelect.setColor(colour);
        setColourPreview(colour);
    }

    public void addColourChangeListener(ColorChangeListener listener) {
        colourSelect.addColorChangeListener(listener);
    }

    public void removeColourChangeListener(ColorChangeListener listener) {
        colourSelect.removeColorChangeListener(listener);
    }

    final void setColourPreview(Color colour) {
        // The label is in HTML mode, so the div renders as a swatch filled with the colour's CSS
        // value.
        preview.setValue("<div style=\"background:" + colour.getCSS() + "\">|</div>");
    }

    /**Button linked with SimpleColourWindow
     * <p/>
     * ColourButton is a button whose caption shows current colour.
     * Colour can be changed via dialog opened after clicking the button
     */
    public static class ColourButton extends Button {
        /**
         * Created lazily on the first click and then reused for later clicks.
         */
        SimpleColourWindow dlg = null;
        Color colour;
        /**
         * Used as the dialog title, not as the button's text; when it is null, the dialog falls
         * back to its localized default title.
         */
        String caption;
        ColorChangeListener listener;

        public ColourButton() {
            // With no colour given, the no-argument and caption-only constructors start from black
            // via RGB 0, 0, 0.
            this(null, new Color(0, 0, 0), null);
        }

        public ColourButton(String caption) {
            this(caption, new Color(0, 0, 0), null);
        }

        public ColourButton(String caption, Button.ClickListener listener) {
            throw new UnsupportedOperationException();
        }

        public ColourButton(final String caption, Color colour, final ColorChangeListener listener) {
            this.caption = caption;
            this.colour = colour == null ? new Color(0) : colour;
            this.listener = listener;
            addStyleName("colourbutton-preview");
            // HTML content must be allowed, because the caption is the swatch markup.
            setHtmlContentAllowed(true);
            setColourCaption(this.colour);
            addClickListener(new ClickListener() {
                @Override
                public void buttonClick(ClickEvent event) {
                    if (dlg == null) {
                        dlg = new SimpleColourWindow(caption, ColourButton.this.colour, new ColorChangeListener() {
                            @Override
                            public void colorChanged(ColorChangeEvent event) {
                                // This runs only when the dialog's action -1 fires. It keeps the
                                // button's colour, its caption and its outer listener in step.
                                setInnerColour(event.getColor());
                                setColourCaption(event.getColor());
                                if (listener != null) {
                                    listener.colorChanged(event);
                                }
                            }
                        }) {
                            {
                                // The modal flag is read only here, when the dialog is built, so
                                // setModal affects only a dialog not yet created.
                                setModal(ColourButton.this.modal);
                            }
                        };
                    } else {
                        // Later clicks push the button's colour back into the dialog, so a pick
                        // that was not confirmed does not carry over.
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
            // Updates the stored colour and any dialog already built; a null colour is ignored by
            // the dialog but still stored here.
            this.colour = colour;
            if (dlg != null) {
                dlg.setColour(colour);
            }
        }

        public SimpleColourWindow getSimpleColourWindow() {
            return dlg;
        }

        final void setColourCaption(Color colour) {
            // Same swatch markup as the dialog preview, shown as the button caption.
            setCaption("<div style=\"background:" + colour.getCSS() + "\">|</div>");
        }

        private void setInnerColour(Color colour) {
            this.colour = colour;
        }
        
        boolean modal=false;
        

        public boolean isModal() {
            return modal;
        }

        /**
         * set inner dialog modal
         * @param modal
         */
        public void setModal(boolean modal) {
            this.modal = modal;
        }

    }

}
