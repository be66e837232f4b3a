/*
 * A spin control: a Model supplies the current value plus its next and previous values, and the
 * value is shown between an increase and a decrease button arranged by the chosen Layout. Button
 * clicks, setValue and a bound data source all funnel through setValue, which validates, updates
 * the model, refreshes button enablement and the display, writes back to the data source and
 * notifies value listeners. When the model is also Editable with a converter of the model's type,
 * a hidden TextField editor lets the user type a value; doEditionMode moves between standby and
 * edit, converting text in both directions and reporting to edition listeners.
 */
package org.renbevex.vaadin.addon.button.spin;

import com.vaadin.data.Property;
import com.vaadin.data.Validatable;
import com.vaadin.data.Validator;
import com.vaadin.data.util.ObjectProperty;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.event.FieldEvents;
import com.vaadin.event.ShortcutAction;
import com.vaadin.server.Sizeable;
import com.vaadin.server.UserError;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.renbevex.vaadin.addon.button.i18n.I18nButton;
import org.renbevex.vaadin.addon.input.tfar.TextFieldActionRollback;
import org.renbevex.vaadin.addon.keypress.KeyPressAction;

/**
 * A widget that as three parts wich are button, label and component.
 *
 * – Component are : CssLayout + Lable or Component
 *
 * Necessite : I18nButton
 */

public class SpinButton extends CssLayout
    implements Property, Property.Viewer, Property.ValueChangeNotifier, Button.ClickListener, Validatable
{
    /**
     * Picks the order in which dec, inc and the value area are added in the constructor; its
     * lower-cased name also becomes a style suffix such as v-spinbutton-border.
     */
    public static enum Layout {
        /**
         * <component> [+ -]
         */
        BOX,
        /**
         * - <component> +
         */
        BORDER,
        /**
         * <component> - +
         */
        RIGHT,
        /**
         * - + <component>
         */
        LEFT,
        /**
         * <component> [- +]
         */
        BOTTOM
    }

    /**
     * The code treats a null from next() or prev() as "no further step", disabling the matching
     * button; toObject() gives either a Component to show as is or an object whose toString() is
     * displayed.
     */
    public static interface Model<T> extends Property<T> {

        T init();

        T next();

        T prev();

        Object toObject();

        Object getRawValue();
    }

    /**
     * Only consulted when the model implements it; getHint() becomes the editor caption on every
     * doEditionMode call.
     */
    public static interface Editable<T> {

        String getHint();

        /**
         * Utilise par le TextField pour l'action d'edition.
         *
         * @return
         */
        Converter<String, T> getConverter();
    }

    //config
    protected static final int STATE_NOEDIT = 1;       // l'element n'est pas modifiable par saisie
    /**
     * Values 1 to 3 are the only ones ever stored in state; 4 to 6 are only passed to
     * doEditionMode as requested actions.
     */
    protected static final int STATE_STANDBY = 2;      // en edition le composent et pas en mode saisie
    protected static final int STATE_EDIT = 3;       // en mode saisie
    //action
    protected static final int STATE_START_EDIT = 4;   // attache la valeur convertie a editor
    protected static final int STATE_COMMIT_EDIT = 5;  // deattache le TextField et reattache le composant
    protected static final int STATE_CANCEL_EDIT = 6;  // deattache le TextField et reattache le composant

    //Layout / model
    final Model model;
    Layout layout;
    //InternBuddy
    final CssLayout target;
    /**
     * Created only when the constructor reaches STATE_STANDBY; it is then the second child of
     * target, which doEditionMode reads by index 1.
     */
    TextField editor = null;
    KeyPressAction[] action = {null, null};
    final Button inc;
    final Button dec;
    /**
     * Stays STATE_NOEDIT for models without a matching converter, which makes every edition method
     * a no-op.
     */
    int state = STATE_NOEDIT;
    /**
     * User switch set by setEditable; it enables the display field so that focusing it can start
     * editing.
     */
    boolean edit = false;
    //Feed back
    public static final String BASECSS = "v-spinbutton";
    public static final String ICONONLYCSS = "v-spinbutton-icononly";
    public static final String EDITORCSS = "v-spinbutton-editor";
    //Listenner
    List<ValueChangeListener> valueListeners = new ArrayList<Property.ValueChangeListener>();

    /**
     * Always throws, so a SpinButton cannot be built without a Model.
     */
    public SpinButton() {
        throw new NullPointerException();
    }

    public SpinButton(Component... children) {
        throw new NullPointerException();
    }

    /**
     * Delegates with null layout and buttons, giving Layout.BOX and the default I18nButton pair.
     */
    public SpinButton(Model model) {
        this(model, null, null, null);
    }

    public SpinButton(Model model, Layout layout) {
        this(model, layout, null, null);
    }

    /**
     * @param model  : data model
     * @param layout : layout (defaut is Layout.BOX)
     */
    public SpinButton(final Model model,
                      Layout layout, Button minus, final Button plus) {
        this.model = model;
        this.layout = layout == null ? Layout.BOX : layout;

        //edition possible seulement si le convertisseur correspond au type du model
        if (this.model instanceof Editable) {
            Editable ed = (Editable) this.model;
            try {
                // Editing is enabled only when the converter's model type equals the model type,
                // e.g. a String-to-Integer converter on an Integer model; a getConverter that
                // throws UnsupportedOperationException leaves STATE_NOEDIT.
                if (ed.getConverter() != null && ed.getConverter().getModelType().equals(this.model.getType()))
                    state = STATE_STANDBY;
            }
            catch (UnsupportedOperationException ex) {
                // pas de convertisseur : pas d'edition
            }
        }

        // Read once here to decide the display: a Component is placed directly, anything else is
        // wrapped in a read-only TextField holding its text.
        final Object data = this.model.toObject();
        target = new CssLayout() {

            {
                setSizeFull();
                // An undefined height lets the layout fit its content.
                setHeight(Sizeable.SIZE_UNDEFINED, Sizeable.Unit.PIXELS);
            }
        };
        // Whatever is added here is child 0 of target, which setValue, setEditable and
        // doEditionMode address by that index.
        target.addComponent((data instanceof Component) ? ((Component) data) :
                (new TextField() {

                    {
                        // Starts disabled; setEditable(true) enables it, and in standby a focus on
                        // it opens the editor.
                        setValue(data.toString());
                        setEnabled(false);
                        addStyleName(EDITORCSS);
                        switch (state) {
                            case STATE_STANDBY:
                                addFocusListener(new FieldEvents.FocusListener() {

                                    @Override
                                    public void focus(FieldEvents.FocusEvent event) {
                                        doEditionMode(STATE_START_EDIT);

                                    }
                                });
                                break;
                        }
                    }
                }));
        switch (state) {
            case STATE_STANDBY:
                // Hidden until doEditionMode(STATE_START_EDIT); Enter commits, while Escape or
                // losing focus cancels.
                editor = new TextFieldActionRollback() {

                    {
                        setVisible(false);
                        addUserKeyPressListener(new KeyPressAction.KeyPressActionListener() {

                            @Override
                            public void handleKeyPress(Component target, int key, int... modifier) {
                                // Only bare keys count; any modifier, or a null modifier array, is
                                // ignored. Enter commits and Escape cancels.
                                if (modifier == null || modifier.length > 0)
                                    return;

                                if (key == ShortcutAction.KeyCode.ENTER) {
                                    doEditionMode(STATE_COMMIT_EDIT);
                                }
                                if (key == ShortcutAction.KeyCode.ESCAPE) {
                                    doEditionMode(STATE_CANCEL_EDIT);
                                }
                            }
                        });
                        addBlurListener(new FieldEvents.BlurListener() {

                            @Override
                            public void blur(FieldEvents.BlurEvent event) {
                                doEditionMode(STATE_CANCEL_EDIT);
                            }
                        });
                    }
                };
                target.addComponent(editor);
                break;
            case STATE_NOEDIT:
                break;
            case STATE_EDIT:
                break;
        }

        /** the button **/
        inc = (plus != null) ? plus : new I18nButton("increase-arrow");

        // Caller-supplied buttons replace the defaults; both get this instance as click listener.
        dec = (minus != null) ? minus : new I18nButton("decrease-arrow");

        inc.addClickListener(this);
        dec.addClickListener(this);

        // A button is disabled when the model reports no step in its direction, e.g. at the upper
        // bound next() returns null and inc is greyed out.
        dec.setEnabled(model.prev() != null);
        inc.setEnabled(model.next() != null);

        /* Construction layout **/
        switch (this.layout) {
            case BORDER:
                addComponent(dec);
                addComponent(target);
                addComponent(inc);
                break;
            case LEFT:
                addComponent(dec);
                addComponent(inc);
                addComponent(target);
                break;
            case RIGHT:
                addComponent(target);
                addComponent(dec);
                addComponent(inc);
                break;
            case BOX:
                addComponent(target);
                // BOX stacks inc before dec in a nested layout of undefined width; BOTTOM below
                // uses the reverse order.
                addComponent(new CssLayout() {

                    {
                        setSizeFull();
                        setWidth(Sizeable.SIZE_UNDEFINED, Sizeable.Unit.PIXELS);
                        addComponent(inc);
                        addComponent(dec);
                    }
                });
                break;
            case BOTTOM:
                addComponent(target);
                addComponent(new CssLayout() {

                    {
                        setSizeFull();
                        setWidth(Sizeable.SIZE_UNDEFINED, Sizeable.Unit.PIXELS);
                        addComponent(dec);
                        addComponent(inc);

                    }
                });
                break;
        }

        addStyleName(BASECSS);
        // With the default layout the styles end up as v-spinbutton, v-spinbutton-box and
        // v-spinbutton-icononly.
        addStyleName(BASECSS + "-" + this.layout.toString().toLowerCase());
        addStyleName(ICONONLYCSS); //defaut

    }

    @Override
    public void buttonClick(Button.ClickEvent event) {
        // The buttons are told apart by equals; a null step leaves the value unchanged, so no
        // event fires.
        if (event.getButton().equals(inc)) {
            Object val = model.next();
            if (val != null)
                setValue(val);
        } else if (event.getButton().equals(dec)) {
            Object val = model.prev();
            if (val != null)
                setValue(val);
        }

    }

    private Property dataSource = null;

    @Override
    public void setPropertyDataSource(Property newDataSource) {
        // Passing null unbinds; setValue then stops writing back.
        if (newDataSource == null) {
            dataSource = null;
            return;
        }

        //cas ou la classe n'est pas compatible
        if (!newDataSource.getType().equals(model.getType())) {
            // A source whose type differs from the model type also drops any existing binding
            // instead of keeping it.
            dataSource = null;
            return;
        }

        dataSource = newDataSource;
        // Pulls the source's value through setValue, which writes it straight back to the source
        // and notifies listeners.
        setValue(dataSource.getValue());

    }

    @Override
    public Property getPropertyDataSource() {
        return dataSource;
    }

    @Override
    public void addValueChangeListener(ValueChangeListener listener) {
        if (listener == null)
            return;
        valueListeners.add(listener);
    }

    @Override
    public void addListener(ValueChangeListener listener) {
        addValueChangeListener(listener);
    }

    @Override
    public void removeValueChangeListener(ValueChangeListener listener) {
        valueListeners.remove(listener);
    }

    @Override
    public void removeListener(ValueChangeListener listener) {
        removeValueChangeListener(listener);
    }

    @Override
    public Object getValue() {
        return model.getValue();
    }

    public Object getRawValue() {
        return model.getRawValue();
    }

    @Override
    public void setValue(Object newValue) throws ReadOnlyException {
        // Validators run only once invalid values are disallowed; a rejected value is dropped
        // silently, with no exception and no event.
        if (!isInvalidAllowed())
            try {
                validate(newValue);
            }
            catch (Validator.InvalidValueException ex) {
                return;
            }

        // The model is updated before the buttons, because their enablement is recomputed from the
        // new prev() and next().
        model.setValue(newValue);
        dec.setEnabled(model.prev() != null);
        inc.setEnabled(model.next() != null);

        // A plain value rewrites the display field's text, while a Component value replaces child
        // 0.
        Object data = model.toObject();
        //re assign le composant
        if (!(data instanceof Component))
            ((Property) target.getComponent(0)).setValue(data.toString());
        else {
            // Removing and re-adding at index 0 keeps the editor at index 1.
            target.removeComponent(target.getComponent(0));
            target.addComponent(((Component) data), 0);
        }

        // The data source receives the model's value after setValue, not the raw argument.
        if (dataSource != null)
            dataSource.setValue(model.getValue());

        //notifee les ecouteurs
        for (ValueChangeListener v : valueListeners) {
            // Each listener gets a fresh event whose property is the bound source, or, when
            // unbound, a new ObjectProperty holding the current model value.
            v.valueChange(new ValueChangeEvent() {

                @Override
                public Property getProperty() {
                    return dataSource != null ? dataSource : new ObjectProperty(model.getValue());
                }
            });
        }
    }

    @Override
    public Class getType() {
        return model.getType();
    }

    /**
     * Adds or removes the v-spinbutton-icononly style.
     */
    public void setButtonIconOnly(boolean value) {
        if (value)
            addStyleName(ICONONLYCSS);
        else
            removeStyleName(ICONONLYCSS);
    }

    /**
     * Un composent edite c'est un composent dont la valeur du composant peut etre changee par saisie en lui donnant le focus. p.e. si recoit un TextField n'active
     * jamais le mode d'edition et donc retour false. Si la classe manipulee n'a pas de convertisseur ainsi que si le composant cable n'a pas d'action
     * edition/saisie ne peut avoir une action edition.
     *
     * @return true si le composant est editable
     */
    public boolean isEditable() {
        // Combines support and switch: true only when the model can be edited and
        // setEditable(true) was called.
        switch (state) {
            case STATE_NOEDIT:
                return false;
            case STATE_STANDBY:
                return edit;
            case STATE_EDIT:
                return edit;
        }
        return false;
    }

    public Editable getEditable() throws UnsupportedOperationException {
        if (model instanceof Editable)
            return (Editable) model;
        else
            throw new UnsupportedOperationException();
    }

    /**
     * Power or unpower the edition task. <br> si le model n'a pas de hint ou pas de convertisseur ... pb si le model est un component
     *
     * @param value
     */

    public void setEditable(boolean value) {
        // In STATE_NOEDIT the flag is forced to false; turning editing off while typing cancels
        // the edit first.
        switch (state) {
            case STATE_NOEDIT:
                edit = false;
                break;
            case STATE_STANDBY:
                edit = value;
                break;
            case STATE_EDIT:
                if (!value)
                    doEditionMode(STATE_CANCEL_EDIT);
                edit = value;
                break;
        }

        // A Component display is left as is; only the text display field is enabled or disabled.
        if ((model.toObject() instanceof Component))
            return;

        target.getComponent(0).setEnabled(edit);
    }

    /**
     * Reports whether edition is supported at all, so it is also true in standby, not only while
     * typing.
     */
    public boolean isInEdit() {
        switch (state) {
            case STATE_STANDBY:
                return true;
            case STATE_EDIT:
                return true;
        }
        return false;
    }

    /**
     * If the component is in edition, <value> stay in editino.<br> Don nothing if component is not in edition.
     *
     * @param value
     */
    public void switchEdition(boolean value) {
        // true requests typing mode and false requests a cancel; requests matching the current
        // state, or any request in STATE_NOEDIT, do nothing.
        switch (state) {
            case STATE_NOEDIT:
                return;

            case STATE_STANDBY:
                if (!value)
                    return;
                doEditionMode(STATE_START_EDIT);
                break;

            case STATE_EDIT:
                if (value)
                    return;
                doEditionMode(STATE_CANCEL_EDIT);
                break;
        }
    }

    /**
     * state edition: - swipe between edition /
     *
     * @param action
     */
    private void doEditionMode(int action) {
        // Drives the edit cycle: START swaps the display for the editor, COMMIT converts and
        // applies the typed text, CANCEL restores the display; all three call getConverter or
        // getHint on the model as Editable.
        if (state == STATE_NOEDIT)
            return;

        boolean valid = false;

        // Each call clears the previous error and resets the caption to the hint before the action
        // runs.
        TextField f = ((TextField) target.getComponent(1));
        f.setComponentError(null);
        f.setCaption(((Editable) model).getHint());
        switch (action) {
            case STATE_START_EDIT:
                // A second start while already typing would overwrite the text the user has
                // entered.
                if (state == STATE_EDIT)
                    return;

                //ne peut pas etre si deja en edition
                inc.setEnabled(false);
                dec.setEnabled(false);
                target.getComponent(0).setVisible(false);
                // The model value is turned into text with the converter and the current UI's
                // locale, for example 42 into "42" under an English locale.
                f.setValue(((Editable) model).getConverter()
                        .convertToPresentation(model.getValue(), model.getType(), UI.getCurrent().getLocale()).toString());
                // Selecting the whole text lets the first keystroke replace it.
                f.setSelectionRange(0, f.getValue().length());
                f.setVisible(true);
                f.focus();
                state = STATE_EDIT;
                for (EditionListener l : editionListeners)
                    l.enter();
                return;

            case STATE_COMMIT_EDIT:
                if (state == STATE_STANDBY)
                    return;

                // Conversion, validation and setValue share one try block, so any exception,
                // including a failed validator, keeps the editor open.
                try {
                    Object typed = ((Editable) model).getConverter()
                            .convertToModel(f.getValue(), model.getType(), UI.getCurrent().getLocale());
                    // A value that setValue would drop is refused here like a failed conversion.
                    if (!isInvalidAllowed())
                        validate(typed);
                    setValue(typed);
                    valid = true;
                }
                catch (Exception ex) {
                    // The message is shown both as component error and as caption; an empty or
                    // null message leaves only the hint.
                    if (ex.getMessage() != null && ex.getMessage().length() > 0) {
                        f.setComponentError(new UserError(ex.getMessage()));
                        f.setCaption(ex.getMessage());
                    }

                    for (EditionListener l : editionListeners)
                        l.error(f.getValue());
                    return;
                }
            // A successful commit falls through into this block with valid set to true, so both
            // commit and cancel end in standby and report leave.
            case STATE_CANCEL_EDIT:
                dec.setEnabled(model.prev() != null);
                inc.setEnabled(model.next() != null);
                target.getComponent(0).setVisible(true);
                f.setVisible(false);
                // Buttons are re-enabled from the model before listeners learn the edit ended.
                state = STATE_STANDBY;
                for (EditionListener l : editionListeners)
                    l.leave(valid);
                break;
        }
    }

    /**
     * enter fires once typing starts, error once for each rejected commit, and leave once the
     * editor closes.
     */
    public interface EditionListener {
        /**
         * envent of entering editing mode
         */
        public void enter();

        /**
         * envent of leaving editing mode
         *
         * @param state : the commit state if true, the cancel state if false
         */
        public void leave(boolean state);

        /**
         * envent of a value rejected on commit
         *
         * @param value : the rejected text
         */
        public void error(String value);
    }

    //Listenner
    List<EditionListener> editionListeners = new ArrayList<SpinButton.EditionListener>();

    /**
     * Ajoute l'ecouteur <listener> aux ecouteurs des evenements d'edition.
     *
     * @param listener
     */
    public void addEditionListener(EditionListener listener) {
        // Null is ignored; duplicates are kept and notified twice.
        if (listener == null)
            return;
        editionListeners.add(listener);
    }

    public void addListener(EditionListener listener) {
        addEditionListener(listener);
    }

    /**
     * Overload of the value-listener name that removes edition listeners instead.
     */
    public void removeValueChangeListener(EditionListener listener) {
        editionListeners.remove(listener);
    }

    public void removeListener(EditionListener listener) {
        removeValueChangeListener(listener);
    }

    //implement Validatable
    Collection<Validator> validatorList = new ArrayList<Validator>();
    /**
     * Starts as true, so setValue skips validators until setInvalidAllowed(false) is called.
     */
    boolean invalidOk = true;

    @Override
    public void addValidator(Validator validator) {
        if (validator == null)
            return;
        // Duplicates are detected by identity, so a second instance that is merely equal is still
        // added.
        for (Validator v : validatorList)
            if (v == validator)
                return;
        validatorList.add(validator);
    }

    @Override
    public void removeValidator(Validator validator) {
        if (validator == null)
            return;
        // Identity is checked first, then the list's equals-based remove drops the first equal
        // entry.
        for (Validator v : validatorList)
            if (v == validator) {
                validatorList.remove(validator);
                return;
            }
    }

    @Override
    public void removeAllValidators() {
        validatorList.clear();
    }

    @Override
    public Collection<Validator> getValidators() {
        return validatorList;
    }

    @Override
    public boolean isValid() {
        // While invalid values are allowed this always returns true, even if a validator would
        // reject the model value.
        if (invalidOk)
            return true;

        try {
            validate();
        }
        catch (Exception ex) {
            return false;
        }

        return true;
    }

    @Override
    public void validate() throws Validator.InvalidValueException {
        validate(model.getValue());
    }

    /**
     * Validators run in insertion order and the first failure's exception propagates; an empty
     * list accepts every value, including null.
     */
    public void validate(Object value) throws Validator.InvalidValueException {
        for (Validator v : validatorList)
            v.validate(value);
    }

    @Override
    public boolean isInvalidAllowed() {
        return invalidOk;
    }

    @Override
    public void setInvalidAllowed(boolean invalidValueAllowed) throws UnsupportedOperationException {
        invalidOk = invalidValueAllowed;
    }
}
