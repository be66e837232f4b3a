package org.renbevex.vaadin.addon;

import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinSession;
import com.vaadin.ui.UI;

import java.util.Locale;

/** Test helper: a current UI with its session, as while a request is served. */
public class CurrentUI {

    public static UI create() {
        VaadinSession session = new VaadinSession(null) {
            @Override
            public boolean hasLock() {
                return true;
            }
        };
        VaadinSession.setCurrent(session);
        UI ui = new UI() {
            @Override
            protected void init(VaadinRequest request) {
            }
        };
        ui.setSession(session);
        ui.setLocale(Locale.US);
        UI.setCurrent(ui);
        return ui;
    }
}
