package org.renbevex.vaadin.addon.keypress;

import com.vaadin.event.Action;
import com.vaadin.event.ShortcutAction;
import com.vaadin.server.VaadinSession;
import com.vaadin.ui.Component;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.UI;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Wrap ShortcutAction of vaadin into an easier model, using component as target.
 * <p>
 * To broaden actionperformed on component without extending component, simply write a
 * {@link org.renbevex.vaadin.addon.keypress.KeyPressAction} and add it to the component via
 * {@link org.renbevex.vaadin.addon.keypress.KeyPressAction#addWithFactory(Component[], org.renbevex.vaadin.addon.keypress.KeyPressAction.KeyPressActionListener, int, int...)}.
 * <p>
 * To block or forced defined the behavior on a component, use the {@link PassThroughHandler}.
 */
public abstract class KeyPressAction extends ShortcutAction implements Action.Listener {
    
    /**
     * Listener to action performed. This adapter convert a vaadin listener into key press action.
     */
    public static interface KeyPressActionListener {
        /**
         * Perform when a key combinaison is type
         * @param target the target event
         * @param keyCode the key code
         * @param modifier the modifier
         */
        public void handleKeyPress(Component target, int keyCode, int... modifier);
    }
    /**
     * Access to the original listener event allow to either block or forced event.
     * Note that db is added to the session of UI.getCurrent(), so activity on component handled by this
     * listener must happen in the correct session.
     */
    public static interface PassThroughHandler {    
        /**
         * Callback (root) for each key press. Allow to block this event (to block ancestor action).
         * @param type the type of component prior to handleAction
         * @param target the component prior to handleAction
         * @param keycode the keycode
         * @param modifier the modifiers of the action
         * @return true to block the ancestor action. False to continue normal handling.
         */
        boolean handlePassThrough(Class type, Object target, int keycode, int... modifier);
    }
    
    /**
     * Session attribute keys; each VaadinSession keeps its own action registry, pass-through table
     * and notifier table.
     */
    static final String KEYPRESSACTION_DB = "KeyPressAction_DB";
    static final String KEYPRESSACTION_PASS = "KeyPressAction_PASS";
    static final String KEYPRESSACTION_NOTIFIER = "KeyPressAction_NOTIFIER";

    private final Component target;
    
    /**
     * Create an action for the specified target.
     * <p>
     * Vaadin shortcutkeylistener based lookup does not permit to intercept the propagation of event,
     * this object does it.
     *
     * @param target Target of the action.
     * @param key The keycode for invoking the shortcut.
     * @param modifier The modifier key (or null). Values can be found in the {@link com.vaadin.event.ShortcutAction.ModifierKey} enum.
     */    
    public KeyPressAction(Component target, int key, int... modifier) {
        // The random UUID caption gives every action a distinct caption. A null modifier list
        // becomes an empty array, so getModifiers() is never null when building the registry key
        // below.
        super(random(), key, modifier == null ? new  int[0] : modifier);   // no duplication allowed
        // The check runs after the super call, so a null target still throws, but only before the
        // action is registered.
        if (target == null) throw new NullPointerException();
        this.target = target;
        // register in the session
        getdb().put(makeID(target, key, getModifiers()), this);
    }
    
    /**
     * Handle get callback then dispatch to the listener unless PassThroughHandler block the event
     * @param sender the underline notifier producing the callback
     * @param target the underline target of the callback
     */

    public void handleAction(Object sender, Object target) {
        // Each class whose cast succeeds gets its handlers run in the order they were added. The
        // first handler returning true stops dispatch. HashMap iteration fixes no order between
        // classes.
        HashMap<Class, PassThroughHandler[]> h = getPassThroughDb();
        for (Class c : h.keySet()) {
            try {
                // The cast is the type test: a ClassCastException means this class does not apply,
                // and the next class is tried.
                c.cast(target);
                for (PassThroughHandler p : h.get(c)) {
                    if (p.handlePassThrough(c, target, getKeyCode(), getModifiers())) return;
                }
            } catch (ClassCastException ex) {     // ignore error
            }
        }
        // The lookup uses the event's target, not this action's target. It dispatches to whichever
        // action was registered for that exact component, key and modifiers. If none was
        // registered, nothing runs, not even this action.
        KeyPressAction kp = getdb().get(makeID(target, getKeyCode(), getModifiers()));
        if (kp == null) return;
        // The handler receives the registered action's own target component.
        kp.handleKeyPress(kp.target);
    }
    
    /**
     * Call back on action.  First <b>target</b> encountered from the event is called the listener.
     * <p>
     * Note that while vaadin implementation might call an ancestor action, KeyPressAction does not 
     * (unless ancestor is specified directly with this method).
     * @param target Target of action.
     */
    public abstract void handleKeyPress(Component target);

    /**
     * Return the original target of the listener
     * @return target of type Component
     */
    public Component getTarget() {
        return target;
    }
    
    /**
     * Add an action to the hierarchy of the original target. 
     * <p>
     * The action is added to the nearest Notifier among the target and its ancestors, or to the current UI.
     * @param action action to be notified, associated to a target Notifier
     */
    static public void addAction(KeyPressAction action) {
        if (action == null) return;
        // The action is attached to the nearest Notifier up the parent chain, or to the current UI
        // if none is found.
        Action.Notifier n = lookupActionNotifier(action.target);
        n.addAction(action);
        // An action removed earlier is registered again.
        getdb().put(makeID(action.target, action.getKeyCode(), action.getModifiers()), action);
        // The notifier is remembered so removal reaches the same one even if the target is later
        // moved in the hierarchy.
        getNotifierDb().put(action, n);
    }
    
    /**
     * Add a list of actions linked to their targets
     *
     * @param action actions to mount
     * @see #addAction(KeyPressAction)
     */
    public static void addAction(KeyPressAction[] action) {
        if (action == null) return;
        for (KeyPressAction a : action) {
            addAction(a);
        }
    }

    public static void removeAction(KeyPressAction action) {
        if (action == null) return;
        // The registry forgets the action, unless another action has since taken its key.
        getdb().remove(makeID(action.target, action.getKeyCode(), action.getModifiers()), action);
        // locate notifier
        Action.Notifier n = getNotifierDb().get(action);
        if (n != null) {
            n.removeAction(action);
            getNotifierDb().remove(action);
        } else {   // case where the notifier is NOT found
            lookupActionNotifier(action.target).removeAction(action);
        }
    }
    
    public static void removeAction(KeyPressAction[] action) {
        if (action == null) return;
        for (KeyPressAction a : action) {
            removeAction(a);
        }
    }
    
    /**
     * Create a listener without creating an unique keypresslistener for each button. This method
     * allows to mount many listeners on the form
     * <p>  The listener from interface {@link KeyPressActionListener} follows vaadin's implementation.
     * One KeyPressAction is created and added for each component of the list, all routing
     * the event to the same listener.
     *
     * @param list list of component into which mount the listener
     * @param listener listener to routed event to
     * @param keyCode keycode type for the shortcut
     * @param modifier modifier (of type KeyModifier) to apply to the underline shortcut (if any)
     */
    public static void addWithFactory(Component[] list, final KeyPressActionListener listener, int keyCode, int... modifier) {
        for (Component c : list) {
            // Constructing the action registers it in the session registry. addAction then
            // attaches it to a notifier.
            KeyPressAction.addAction(new KeyPressAction(c, keyCode, modifier) {

                @Override
                public void handleKeyPress(Component target) {
                    // Each generated action passes on its own key code and modifiers, so one
                    // listener can serve several shortcuts.
                    listener.handleKeyPress(target, getKeyCode(), getModifiers());
                }
            });
        }
    }

    public static void removeWithFactory(Component[] list, int keyCode, int... modifier) {
        HashMap<String, KeyPressAction> db = getdb();
        for (Component c : list) {
            // A missing registry entry yields null, which removeAction ignores.
            KeyPressAction.removeAction(db.get(makeID(c, keyCode, modifier)));
        }
    }

    /**
     * Find the KeyPressAction from the specified set of parameter.
     *
     * @param c the component to lookup
     * @param keyCode the keyCode of the keypress action
     * @param modifier the modifierKey of the keypress action
     * @return either null or the keypress action mount on the component with those parameter (see makeID)
     */
    public static KeyPressAction getKeyPressAction(Component c, int keyCode, int... modifier) {
        return getdb().get(makeID(c, keyCode, modifier));
    }
    
    /**
     * Add a pass-through handler for the given class of target.
     * @param c class of targets to bypass this key press action (like a textbox)
     * @param listener an implementation of the passthrough listener
     */
    public static void addPassThrough(Class c, PassThroughHandler listener) {
        if (listener == null) return;
        // The handler array is replaced by a longer copy instead of being grown in place. Handlers
        // run in the order they were added.
        PassThroughHandler h[] = getPassThroughDb().get(c);
        if (h == null) {
            h = new PassThroughHandler[] { listener };
        } else {
            PassThroughHandler h2[] = Arrays.copyOf(h, h.length + 1);
            h2[h.length] = listener;
            h = h2;
        }
        // For TextArea, the first call seeds the default Enter handler, so handlers added here run
        // after it.
        getPassThroughDb().put(c, h);
    }    
    
    private static Action.Notifier lookupActionNotifier(Component target) {
        if (target instanceof Action.Notifier) {
            return (Action.Notifier) target;
        }
        // This walks parents recursively until a Notifier or the root is reached.
        if (target.getParent() != null) {
            return lookupActionNotifier(target.getParent());
        }
        // This requires a current UI; it is the fallback when no component in the chain is a
        // Notifier.
        return UI.getCurrent();
    }
    
    private static String random() {
        return UUID.randomUUID().toString();
    }
    
    /**
     * Generate an Identifier based on the component as primary, the keyCode and keyMod as secondary (may be null or empty).
     * @param o component to use as (sort of) primary key
     * @param keyCode keycode number
     * @param keyMod modifier or null
     *
     * @return identifier as a string
     */
    private static String makeID(Object o, int keyCode, int... keyMod) {
        // Modifier order matters: identity hash 12345, key 13 and modifiers 17,16 give
        // "12345-13-17-16", while 16,17 gives a different key. Null or empty modifiers give
        // "12345-13".
        StringBuilder sb = new StringBuilder();
        sb.append(System.identityHashCode(o)).append('-').append(keyCode);
        if (keyMod != null && keyMod.length > 0) {
            for (int m : keyMod) {
                sb.append('-').append(m);
            }
        }
        return sb.toString();
    }
    
    @SuppressWarnings("unchecked")
    private static HashMap<String, KeyPressAction> getdb() {
        // A current UI is required; registry access outside a UI-bound thread cannot reach the
        // session.
        VaadinSession session = UI.getCurrent().getSession();
        Object db = session.getAttribute(KEYPRESSACTION_DB);
        if (db == null) {
            db = new HashMap<>();
            session.setAttribute(KEYPRESSACTION_DB, db);
        }
        return (HashMap<String, KeyPressAction>)db;
    }
    
    @SuppressWarnings("unchecked")
    private static HashMap<Class, PassThroughHandler[]> getPassThroughDb() {
        VaadinSession session = UI.getCurrent().getSession();
        Object db = session.getAttribute(KEYPRESSACTION_PASS);
        if (db == null) {
            // The table is created and seeded only once per session, on first access.
            db = new HashMap<Class, PassThroughHandler>();
            session.setAttribute(KEYPRESSACTION_PASS, db);
        // default: plain Enter in a TextArea inserts a newline instead of triggering actions
        ((Map<Class, PassThroughHandler[]>)db).put(TextArea.class, new PassThroughHandler[] { 
            new PassThroughHandler() {
                @Override
                public boolean handlePassThrough(Class c, Object target, int keycode, int... modifier) {
                    // Only Enter with no modifiers is intercepted. Shift+Enter and similar
                    // combinations pass through to normal handling.
                    if (keycode == ShortcutAction.KeyCode.ENTER && (modifier == null ? new  int[0] : modifier).length == 0) {
                        TextArea a = (TextArea)target;
                        int pos = a.getCursorPosition();
                        // The newline is inserted at the cursor: value "ab" with the cursor at 1
                        // becomes "a\nb" with the cursor at 2.
                        a.setValue(
                            new StringBuilder(a.getValue()).
                                insert(pos, '\n').
                                toString()
                        );
                        a.setCursorPosition(pos+1);
                        // Returning true stops the key press from reaching any registered action.
                        return true;
                    }
                    return false;
                }}
            });
        }
        return (HashMap<Class, PassThroughHandler[]>)db;
    }
    
    @SuppressWarnings("unchecked")
    private static HashMap<KeyPressAction, Action.Notifier> getNotifierDb() {
        VaadinSession session = UI.getCurrent().getSession();
        Object db = session.getAttribute(KEYPRESSACTION_NOTIFIER);
        if (db == null) {
            db = new HashMap<KeyPressAction, Action.Notifier>();
            session.setAttribute(KEYPRESSACTION_NOTIFIER, db);
        }
        return (HashMap<KeyPressAction, Action.Notifier>)db;
    }
    
    /**
     * return match (true) or not match (false). Valid case is when the keyCode, then modifiers are identical (both), regardless order.
     *
     * @param keycode_a a keycode
     * @param modifier_a an optional set of modifier
     * @param keycode_b another keycode
     * @param modifier_b another optional set of modifier
     * @return true if both set of modifiers are equivalent
     */
    public static boolean isThisMatch(int keycode_a, int[] modifier_a, int keycode_b, int[] modifier_b) {
        if (keycode_a != keycode_b) return false;
        // Null modifier lists count as empty.
        modifier_a = (modifier_a == null ? new int[0] : modifier_a);
        modifier_b = (modifier_b == null ? new int[0] : modifier_b);
        if (modifier_a.length != modifier_b.length) return false;
        // sorts, then compare
        Arrays.sort(modifier_a);
        Arrays.sort(modifier_b);
        for (int i = 0; i < modifier_a.length; i++) {
            if (modifier_a[i] != modifier_b[i]) return false;
        }
        return true;
    }
}
