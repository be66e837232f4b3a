package org.renbevex.vaadin.addon.dialog;

import com.vaadin.server.Page;
import com.vaadin.ui.Notification;

import java.util.Arrays;

import org.renbevex.vaadin.addon.i18n.I18n;

/**
 * This class wraps Vaadin Notification component, i.e. prepares predefined
 * notification boxes and adds functionality that intends to shorten code in
 * your application.
 */
public class NotificationExtension {
    static final String defaultPath = "org.renbevex.vaadin.addon.dialog.resources.DialogResources";
    static String bundlePath = null;

    /**
     * Public and static, so one value is shared by every session in the JVM.
     */
    static public int DELAY=2000;
    public static int getDELAY() {
        return DELAY;
    }

    public static void setDELAY(int DELAY) {
        NotificationExtension.DELAY = DELAY;
    }
     
    public static void showTray(String title,String description,String... styles){
        // The type style is added after the caller's styles.
        String[] arg = Arrays.copyOf(styles,styles.length+1);
        arg[arg.length-1] = "tray";
        doShowNotification(title, description, Notification.Type.TRAY_NOTIFICATION,DELAY,arg);
    }
    
    public static void showOk(String description,String... styles){
        String[] arg = Arrays.copyOf(styles,styles.length+1);
        arg[arg.length-1] = "ok";
        doShowNotification("",description, Notification.Type.TRAY_NOTIFICATION,DELAY,arg);
    }
    
    public static void showError(String description,String... styles){
        String[] arg = Arrays.copyOf(styles,styles.length+1);
        arg[arg.length-1] = "error";
        // A delay of -1 keeps the error shown until the user clicks it.
        doShowNotification(I18n.getString("error"), description,Notification.Type.ERROR_MESSAGE,-1,arg);
    }

    public static void showErrorList(String[] errors,String... styles){
        StringBuilder b = new StringBuilder();
        b.append("<ul>");
        // The notification allows HTML, and each item is inserted into the markup as it is.
        for (String s : errors)
            b.append("<li>").append(s).append("</li>");
        b.append("</ul>");
        showError(b.toString(),styles);
    }

    protected static void doShowNotification(String title,String content,Notification.Type type,final int delay,final String... styles){
        // The final argument enables HTML content in the caption and description.
        new Notification(title,content,type,true){
            {
                // Zero leaves the Notification's own default delay unchanged.
                if (delay!=0)
                    setDelayMsec(delay);
                StringBuilder sb = new StringBuilder();
                for (String s : styles)
                    sb.append(' ').append(s);
                // Styles are joined with a leading space, and this replaces any style names
                // already set.
                setStyleName(sb.toString());
                // Page.getCurrent() is only set while a request is being handled.
                show(Page.getCurrent());
            }
        };
    }

}
