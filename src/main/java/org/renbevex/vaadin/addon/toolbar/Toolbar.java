package org.renbevex.vaadin.addon.toolbar;

import com.vaadin.server.Resource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Image;
import com.vaadin.ui.Label;

/**
 * A horizontal layout holding two CssLayout banks; components added through this class go into a
 * bank, never directly into the layout.
 */
public class Toolbar extends HorizontalLayout {
    public static final String TOOLBARCSS = "toolbar";
    public static final String SEPARATORCSS = "separator";
    public static final String LEFTCSS = "left-panel";
    public static final String RIGHTCSS = "right-panel";
    public static final String MODEICON = "mode-icon";
    public static final String MODECAPTION = "mode-caption";
    public static final String MODERIGHT = "mode-right";
    public static final String MODEBOTTOM = "mode-bottom";

    public enum BANK { LEFT, RIGHT }
    public enum DISPLAY { ICON, CAPTION, RIGHT, BOTTOM }

    protected CssLayout left, right;

    DISPLAY mode;

    /**
     * Static, so the separator icon is shared by every toolbar and applies only to separators
     * added after it is set.
     */
    static Resource separatorIcon = null;
    
    public Toolbar() {
        this(DISPLAY.ICON);
    }

    public Toolbar(DISPLAY mode) {
        setSizeFull();
        setHeightUndefined();
        addStyleName(TOOLBARCSS);
        addStyleName("layout-panel");
        // setMode is final, so calling it from the constructor cannot reach a subclass override. A
        // null mode throws from the switch.
        setMode(mode);
        setSpacing(true);
        
        left = new CssLayout() {{
            addStyleName(LEFTCSS);
            setSizeUndefined();
            setSpacing(true);
        }};
        right = new CssLayout() {{
                addStyleName(RIGHTCSS);
                setSizeUndefined();
                setSpacing(true);
        }};
        // super is required because the overridden addComponent(Component) routes into the left
        // bank and would nest the banks inside it.
        super.addComponent(left);
        super.addComponent(right);
        // The right bank takes all spare width, so its right alignment pushes its contents to the
        // far edge.
        setExpandRatio(right, 1.0f);
        setComponentAlignment(left, Alignment.MIDDLE_LEFT);
        setComponentAlignment(right, Alignment.MIDDLE_RIGHT);
    }
    
    public DISPLAY getMode() {
        return mode;
    }

    /**
     * Define the display mode of the toolbar (can be later changed) by setting the matching css style.
     * @param mode the mode display
     */
    public final void setMode(DISPLAY mode) {
        this.mode = mode;
        // All mode styles are removed first so that exactly one remains after the switch.
        removeStyleName(MODEBOTTOM);
        removeStyleName(MODECAPTION);
        removeStyleName(MODEICON);
        removeStyleName(MODERIGHT);
        switch (mode) {
            case BOTTOM: addStyleName(MODEBOTTOM); break;
            case CAPTION: addStyleName(MODECAPTION); break;
            case RIGHT: addStyleName(MODERIGHT); break;
            case ICON: addStyleName(MODEICON); break;
        }
    }
    
    public Component addComponent(Component component, BANK location) {
        if (component == null) return component;
        CssLayout panel = (location == BANK.LEFT ? left : right);
        // Components keep their natural size inside the bank rather than stretching.
        component.setSizeUndefined();
        panel.addComponent(component);
        setComponentAlignment(left, Alignment.MIDDLE_LEFT);
        return component;
    }
    
    @Override
    public void addComponent(Component component) {
        addComponent(component, BANK.LEFT);
    }
    
    /**
     * Add a button
     * @param caption caption on the button (can be null)
     * @param description tooltip of the button
     * @param style either a string as css value or a resource as icon name
     * @param listener the clicklistener or null for nothing
     * @param location add to left panel (left alignment) or right panel (right alignment)
     * @return reference to the button
     */
    public Button addButton(String caption, final String description, Object style, Button.ClickListener listener, BANK location) {
        Button b = new Button(caption) {{
            setDescription(description);
            // A String style becomes a CSS class and a Resource becomes the icon. Any other type
            // is ignored.
            if (style != null && style instanceof String) {
                addStyleName((String)style);
            } else if (style != null && style instanceof Resource) {
                // The icon gets empty alternate text.
                setIcon((Resource)style, "");
            }
            if (listener != null) {
                addClickListener(listener);
            }
        }};
        addComponent(b, location);    
        return b;
    }
    
    public Button addButton(String caption, String description, Object style, Button.ClickListener listener) {
        return addButton(caption, description, style, listener, BANK.LEFT);
    }

    public Button addButton(String caption, String description, Object style) {
        return addButton(caption, description, style, null, BANK.LEFT);
    }

    public Button addButton(String caption, String description, Object style, BANK location) {
        return addButton(caption, description, style, null, location);
    }    
    
    /**
     * Add a separator. By default it looks like a text label with css separator. If resource is defined
     * then the resource is used.
     * @param location either left or right panel
     * @return reference to the component in case it is needed.
     */
    public Component addSeparator(BANK location) {
        if (separatorIcon != null) {
            return addComponent(new Image(null, separatorIcon), location);
        } else {
            return addComponent(new Label() {{
                    addStyleName(SEPARATORCSS);
                }},location);
        }
    }
    
    public Component addSeparator() {
        return addSeparator(BANK.LEFT);
    }
    
    public Label addLabel(String caption, String style, BANK location) {
        return (Label) addComponent(new Label(caption) {{
                addStyleName(style);
            }},location);
    }
    
    public Label addLabel(String caption, String style) {
        return addLabel(caption, style, BANK.LEFT);
    }
    
    public Label addLabel(String caption) {
        return addLabel(caption, null, BANK.LEFT);
    }
    
    /**
     * The index counts only components in the chosen bank, separators and labels included.
     * Negative or out-of-range indexes return null.
     */
    public Component getComponent(int index, BANK location) {
        if (index < 0) return null;
        CssLayout panel = (location == BANK.LEFT ? left : right);
        try {
            return panel.getComponent(index);
        } catch (IndexOutOfBoundsException ex) {
            return null;   // invalid index
        }
    }
    
    /**
     * Negative or out-of-range indexes are ignored.
     */
    public void removeComponent(int index, BANK location) {
        if (index < 0) return;
        CssLayout panel = (location == BANK.LEFT ? left : right);
        try {
            Component c = panel.getComponent(index);
            panel.removeComponent(c);
        } catch (IndexOutOfBoundsException ex) {
            return;   // invalid index
        }
    }
    
    /**
     * Negative or out-of-range indexes are ignored.
     */
    public void setEnable(int index, BANK location, boolean enable) {
        if (index < 0) return;
        CssLayout panel = (location == BANK.LEFT ? left : right);
        try {
            Component c = panel.getComponent(index);
            c.setEnabled(enable);
        } catch (IndexOutOfBoundsException ex) {
            return;   // invalid index
        }
    }
    
    /**
     * If set then replace the label based separator by this icon during component addition.
     * @param resource the resource to instantiate
     */
    public static void setSeparatorResource(Resource resource) {
        separatorIcon = resource;
    }
}
