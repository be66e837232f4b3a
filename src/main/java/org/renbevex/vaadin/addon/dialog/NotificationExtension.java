package org.renbevex.vaadin.addon.dialog;

import com.vaadin.server.Page;
import com.vaadin.ui.Notification;

import java.util.Arrays;

import org.renbevex.vaadin.addon.i18n.I18n;

/** Deprecated notification shorthands */
@Deprecated
public class NotificationExtension {
    static final String defaultPath="org.renbevex.vaadin.addon.dialog.resources.DialogResources";
    static String bundlePath=null;
    /**
     * A shared mutable static: changing it affects every later showTray and showOk call.
     */
    public static int DELAY=2000;

    public static int getDELAY() {
        return DELAY;
    }

    public static void setDELAY(int DELAY) {
        NotificationExtension.DELAY = DELAY;
    }

    /** show notification - shorthand
     *
     * @param title
     * @param description
     * @param styles array of style added to notification
     */
    public static void showTray(String title, String description, String ... styles){
        // Copy with one extra slot so the marker style is appended last without touching the
        // caller's array, e.g. ("a") becomes ("a", "tray").
        String []arg=Arrays.copyOf(styles, styles.length + 1);
        arg[arg.length-1]="tray";
        doShowNotification(title, description, Notification.Type.TRAY_NOTIFICATION, DELAY, arg);
    }
    /** show ok notification - shorthand
     *
     * @param description
     * @param styles array od style added to notification
     */
    public static void showOk(String description, String ... styles){
        String []arg=Arrays.copyOf(styles, styles.length + 1);
        arg[arg.length-1]="ok";
        doShowNotification("", description, Notification.Type.TRAY_NOTIFICATION, DELAY, arg);
    }
    /** show error notification - shorthand
     *
     * @param description
     * @param styles array od style added to notification
     */
    public static void showError(String description, String ... styles){
        String []arg=Arrays.copyOf(styles, styles.length + 1);
        arg[arg.length-1]="error";
        // DELAY_FOREVER keeps the error notification open until the user clicks it.
        doShowNotification(I18n.getString("error"), description, Notification.Type.ERROR_MESSAGE, Notification.DELAY_FOREVER, arg);
    }

    /** show "errror" notification with given message list
     *
     * @param errors array of message added as list to output sring
     * @param styles array od style added to notification used in showError
     */
    public static void showErrorList(String [] errors,String ... styles){
        // Entries go into the markup unescaped, because doShowNotification enables HTML content.
        StringBuilder b=new StringBuilder();
        b.append("<ul>");
        for(String s:errors){
            b.append("<li>").append(s).append("</li>");
        }
        b.append("</ul>");
        showError(b.toString(),styles);
    }

    protected static void doShowNotification(final String title, final String content, final Notification.Type type, final int delay, final String ... styles){
        // An anonymous subclass whose initializer configures and shows the notification. The final
        // true allows HTML in the description. It must run where Page.getCurrent() is available,
        // e.g. while a request is being handled.
        new Notification(title, content, type,true) {
            {
                // A delay of 0 keeps the default delay for the notification type.
                if (delay != 0) {
                    setDelayMsec(delay);
                }
                // The style string starts with a space, e.g. " a tray".
                StringBuilder sb = new StringBuilder();
                for(String s:styles){
                    sb.append(' ').append(s);
                }
                setStyleName(sb.toString());
                show(Page.getCurrent());
            }
        };
    }

}
