package org.renbevex.vaadin.addon.button.push;

import com.vaadin.data.Property;
import com.vaadin.data.util.ObjectProperty;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * pushable buttons are a kind of buttons group with only one button (or multiple buttons) toggled on.
 * It is a good choice for a navigation controller, since the current page have a different display in the navigation bar, and you can also listen which button is currently pushed.
 */
public class PushButton extends CssLayout implements Property<Integer>, Property.Viewer, Property.ValueChangeNotifier, Button.ClickListener
{
    /**
    * list of modes to select buttons.
    */
	public enum Mode {
        /**
        * only one button can be selected.
        */
		ONEMANY,
        /**
        * every buttons can be selected or deselected.
        */
        MANYMANY
	}
    public final static String MAINCSS = "v-pushbutton";
    public final static String PUSHCSS = "v-push";
    /**
     * Selection is stored only as this style name on each child. initState, setMode and
     * switchButtonOn all read and write it there.
     */
    public final static String SELECTED = "v-push-selected";
    Mode mode = Mode.MANYMANY;
    private Property<Integer> dataSource = null;
    /**
     * Index of the last toggled button, or -1 until the first toggle. It does not say whether that
     * button is on.
     */
    private Integer localValue = -1;
    List<ValueChangeListener> valueListeners = new ArrayList<ValueChangeListener>();
    List<PushButtonListener> listeners = new ArrayList<PushButtonListener>();

    /**
    * create an empty pushbutton, in mode MANYMANY
    */
    public PushButton() {
        super();
        addStyleName(MAINCSS);
    }

    /**
    * create a pushbutton, with buttons and listener.
    * @param listener called when a button is pushed.
    * @param buttons buttons list, in leftmost order.
    */
    public PushButton(PushButtonListener listener, Button... buttons)
    {
        super();
        addStyleName(MAINCSS);
        for (Button b : buttons) addComponent(b);
        addPushButtonListener(listener);
    }

    /**
     * Each add override marks buttons with PUSHCSS and routes their clicks here. Other components
     * are added unchanged. initState runs after every add so that ONEMANY keeps exactly one
     * selection.
     */
    @Override
    public void addComponent(Component c, int index)
    {
        if (c instanceof Button)
        {
            c.addStyleName(PUSHCSS);
            ((Button)c).addClickListener(this);
        }
        super.addComponent(c, index);
        initState();
    }

    @Override
    public void addComponentAsFirst(Component c)
    {
        if (c instanceof Button)
        {
            c.addStyleName(PUSHCSS);
            ((Button)c).addClickListener(this);
        }
        super.addComponentAsFirst(c);
        initState();
    }

    @Override
    public void addComponent(Component c)
    {
        if (c instanceof Button)
        {
            c.addStyleName(PUSHCSS);
            ((Button)c).addClickListener(this);
        }
        super.addComponent(c);
        initState();
    }

    /**
    * add the given component as is: a button added this way does not become a push button.
    */
    public void addAnyComponent(Component c)
    {
        // Skips initState as well, so adding here never changes the selection.
        super.addComponent(c);
    }

    /**
    * in ONEMANY mode, select the first push button if none is selected.
    */
    private void initState()
    {
        try
        {
            switch (mode)
            {
                case ONEMANY:
                {
                    // Any child already carrying SELECTED satisfies ONEMANY, whether or not it is
                    // a push button.
                    boolean set=false;
                    for (Iterator it = iterator(); it.hasNext();)
                    {
                        if (((Component)it.next()).getStyleName().contains(SELECTED)) { set=true; break; }
                    }
                    if (!set)
                    {
                        // The fallback selection changes only the style. It notifies no listener
                        // and leaves localValue as it was.
                        for (Iterator buttons = iterator(); buttons.hasNext();)
                        {
                            Component c = (Component)buttons.next();
                            if (c instanceof Button && c.getStyleName().contains(PUSHCSS))
                            {
                                c.addStyleName(SELECTED);
                                break;
                            }
                        }
                    }
                    break; 
                }
                default: 
            }
        }
        catch (IndexOutOfBoundsException e){}
    }

    /**
    * check if the given button is selected.
    * @param index component index in buttons group.
    */
    public boolean getComponentState(int index)
    {
        try
        {
            // An index out of range gives false instead of throwing.
            return getComponent(index).getStyleName().contains(SELECTED);
        }
        catch (IndexOutOfBoundsException ex) { return false; }
    }

    /**
    * toggle on the given button; the value listeners are always notified.
    * @param index component index in buttons group.
    * @param fireEvent currently ignored.
    */
    public void setButtonOn(int index, boolean fireEvent)
    {
        try
        {
            final Component c = getComponent(index);
            if (!(c instanceof Button)) return;
            switch (mode)
            {
                case ONEMANY:
                {
                    // Clearing every selection first means switchButtonOn never hits its "already
                    // selected" exit, so it always fires. In MANYMANY nothing is cleared, and an
                    // already selected button is turned off.
                    for (Iterator it = iterator(); it.hasNext();)
                    {
                        ((Component)it.next()).removeStyleName(SELECTED);
                    }
                    break; 
                }
                default: 
            }
            switchButtonOn(index);
        }
        catch (IndexOutOfBoundsException ex) { }
    }

    /**
    * get the current toggle mode.
    */
    public Mode getMode()
    {
        return mode;
    }
    /**
    * set the current toggle mode.
    */
    public void setMode(Mode mode)
    {
        switch (mode)
        {
            case ONEMANY:
            {
                int count=0;
                for (Iterator it = iterator(); it.hasNext();)
                {
                    Component c = (Component)it.next();
                    if (!(c instanceof Button && c.getStyleName().contains(PUSHCSS))) continue;
                    count++;
                }
                // With fewer than two push buttons the call returns and the mode stays as it was.
                if (count < 2) return;

                // Keeps the first selected child and deselects every later one.
                boolean set=false;
                for (Iterator it = iterator(); it.hasNext();)
                {
                    Component c = (Component)it.next();
                    if (c.getStyleName().contains(SELECTED))
                    {
                        if (set) c.removeStyleName(SELECTED);
                        set=true;
                    }
                }
                if (set) break;

                // The index counts every child, and only instanceof Button is checked. A button
                // added through addAnyComponent can therefore be picked. The mode is still the old
                // one here, so switchButtonOn turns the button on and notifies value listeners
                // before the mode changes.
                int index=0;
                for (Iterator it = iterator(); it.hasNext(); index++)
                {
                    if (it.next() instanceof Button)
                    {
                        switchButtonOn(index);
                        this.mode = mode;
                        return;
                    }
                }
                break;
            }
            default:
        }
        this.mode = mode;
    }

    
    @Override
    public Integer getValue()
    {
        // When a data source is set, localValue is ignored on read.
        return (dataSource != null)? dataSource.getValue() : localValue;
    }
    @Override
    public void setValue(Integer newValue) throws ReadOnlyException {
        // This follows the mode rules. In MANYMANY, setting the index of a selected button turns
        // that button off.
        switchButtonOn(newValue);
    }
    @Override
    public Class<? extends Integer> getType() {
        return Integer.class;
    }
    public void setPropertyDataSource(Property newDataSource) {
        dataSource = newDataSource;
    }
    public Property getPropertyDataSource() {
        return dataSource;
    }

    public void addValueChangeListener(ValueChangeListener listener) {
        if (listener == null) return;
        valueListeners.add(listener);
    }
    public void addListener(ValueChangeListener listener) {
        addValueChangeListener(listener);
    }
    public void removeValueChangeListener(ValueChangeListener listener) {
        valueListeners.remove(listener);
    }
    public void removeListener(ValueChangeListener listener) {
        removeValueChangeListener(listener);
    }

    /**
    * toggle on the given button. Obey to the mode rules.
    */
    protected boolean switchButtonOn(final int index)
    {
        // getComponent throws for an index out of range. setButtonOn catches that exception; this
        // method and setValue do not.
        Component c = getComponent(index);
        if (!(c instanceof Button)) return false;
        switch (mode)
        {
            case ONEMANY:
            {
                // In ONEMANY a click on the selected button changes nothing and returns false, so
                // buttonClick calls no push listener.
                if (c.getStyleName().contains(SELECTED)) return false;
                for (Iterator it = iterator(); it.hasNext();)
                {
                    ((Component)it.next()).removeStyleName(SELECTED);
                }
                c.addStyleName(SELECTED);
                break; 
            }
            case MANYMANY:
            default:
            {
                if (c.getStyleName().contains(SELECTED)) c.removeStyleName(SELECTED);
                else c.addStyleName(SELECTED);
                break; 
            }
        }
        // The value records the toggled index even when MANYMANY has just turned that button off.
        localValue = index;
        // The data source is written before listeners run, so their getProperty sees the new
        // index.
        if (dataSource != null) dataSource.setValue(index);
        for (ValueChangeListener v : valueListeners) v.valueChange(new ValueChangeEvent()
        {
            @Override
            public Property getProperty() { return (dataSource != null)? dataSource : new ObjectProperty<Integer>(index); }
        });
        return true;
    }

    public void addPushButtonListener(PushButtonListener listener) {
        if (listener == null) return;
        listeners.add(listener);
    }
    public void removePushButtonListener(PushButtonListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void buttonClick(Button.ClickEvent event)
    {
        final Button b = event.getButton();
        // A button removed from the layout keeps this click listener, so it gets -1 here and is
        // ignored.
        final int index = getComponentIndex(b);
        if (index == -1) return;
        if (!switchButtonOn(index)) return;
        for (PushButtonListener l : listeners)
        {
            // The state is read after the toggle, so it is true only if the button is now
            // selected.
            l.buttonPush(event, getComponentState(index));
        }
    }
    /**
    * button listener for the pushbuttons.
    */
    public interface PushButtonListener
    {
        /**
        * user pushed on one of the pushbutton's button.
        * @param event event from the UI toolkit. The source is the button pushed
        * @param state new state after this click.
        */
        public void buttonPush(Button.ClickEvent event, boolean state);
    }
    
}
