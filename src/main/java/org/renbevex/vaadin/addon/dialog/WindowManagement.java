package org.renbevex.vaadin.addon.dialog;

import com.vaadin.ui.Component;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import java.lang.reflect.Constructor;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class and window management tools. Method of this class look for named
 * windows in root: f.ex.: this class can figure out whether a
 * specific window object has already been added to the application root.
 * Method {@link #show(java.lang.String, java.lang.Class, java.lang.Object) }
 * will bring an already shown window to top when requested again.
 *
 *
 */
public class WindowManagement {

    static ResourceBundle bundle;

    public interface Callback {

        /**
         * Called after the component has been created and before its window
         * is added to the UI. Receives the user argument.
         *
         * @param argument user argument
         */
        public void onLoad(Object argument);
    }

    /**
     * Make this window visible. If given content class derives
     * {@link Window} then no additional window will be created.
     *
     * This method will obtain a new component that will act as a content the
     * window. Method will first look for a constructor {@code (Object)}, then
     * {@code ()}. Second attempt is made if method raises
     * {@link NoSuchMethodException }.
     *
     * @param name window's name - name will be set as the window's id
     * @param type or window content - must be a {@link Component}. if this
     * component derives {@link Window} then this instance will be shown as the
     * window, otherwise an instance of {@link ActionWindow} will be created
     * that will contain the given instance of component
     * @param argument argument of constructor. if the window will not be freshly
     * created, i.e. will be received from the {@link UI} then this argument
     * does not take effect
     * @return the created (or existing) window
     */
    public static Window show(String name, Class type, Object argument) {
        if (name == null) {
            Logger.getAnonymousLogger().log(Level.WARNING, "WindowManager : name is null");
            return null;
        }
        // UI.getCurrent() is only set on a thread serving a UI request.
        UI ui = UI.getCurrent();
        // The first window with an equal id wins. It is returned as is, and argument is not
        // applied to it.
        for (Window w : ui.getWindows()) {

            if (w.getId() != null && w.getId().compareTo(name) == 0) {
                w.bringToFront();
                return w;
            }
        }
        try {
            Object item;
            try {
                // getConstructor finds only public constructors. The (Object) form is preferred.
                Constructor c = type.getConstructor(Object.class);
                item = c.newInstance(argument);
            } catch (NoSuchMethodException ex) {
                Constructor c = type.getConstructor();
                item = c.newInstance();
            }

            // Non-component types give null, and nothing is logged.
            if (!(item instanceof Component)) {
                return null;
            }

            Window w;
            if (item instanceof Window) {
                w = (Window) item;
            } else {
                // Non-window components are wrapped in an ActionWindow with no caption.
                w = new ActionWindow(null, (Component) item);
            }

            // onLoad runs on the created item, after any wrapping and before the id is set and the
            // window is added.
            if (item instanceof Callback)
                ((Callback)item).onLoad(argument);

            w.setId(name);

            ui.addWindow(w);
            return w;
        } catch (Exception ex) {
            Logger.getAnonymousLogger().log(Level.WARNING, null, ex);
            return null;
        }

    }

    /**
     * Make this window visible. The window must have been created before using
     * {@link #show(java.lang.String, java.lang.Class, java.lang.Object) }.
     * If the found window is an {@link ActionWindow}, its show method is
     * called; otherwise it is brought to front or added to the UI.
     *
     * @param name window's name (the window's id)
     * @return found window if any
     */
    public static Window show(String name) {
        if (name == null) {
            Logger.getAnonymousLogger().log(Level.WARNING, "WindowManager : name is null");
            return null;
        }
        Window w = locate(name);
        if (w == null) {
            return null;
        }

        // ActionWindow instances are shown through their own show method, whether or not they are
        // attached.
        if (w instanceof ActionWindow) {
            ((ActionWindow) w).show();
            return w;
        }

        // A window that is already attached is only raised. Otherwise it is added to the current
        // UI again.
        if (w.isAttached()) {
            w.bringToFront();
            return w;
        }
        UI.getCurrent().addWindow(w);
        return w;
    }

    /**
     * Closes the window, if any window has been added to the UI and
     * it's id is equal to the given name.
     *
     * @param name window's name
     */
    public static void close(String name) {
        UI ui = UI.getCurrent();
        for (Window w : ui.getWindows()) {

            // Only the first matching window is closed.
            if (w.getId() != null && w.getId().compareTo(name) == 0) {
                w.close();
                return;
            }
        }
    }

    /**
     * Looks for a {@link Window} with an id equal to the given string.
     *
     * @param name window's name id
     * @return found window or null if not present at the root level.
     */
    public static Window locate(String name) {
        if (name == null) {
            Logger.getAnonymousLogger().log(Level.WARNING, "WindowManager : name is null");
            return null;
        }
        // Only windows of the current UI are searched.
        for (Window w : UI.getCurrent().getWindows()) {

            if (w.getId() != null && w.getId().compareTo(name) == 0) {
                return w;
            }
        }
        return null;
    }
}
