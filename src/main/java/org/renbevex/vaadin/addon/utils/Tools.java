/*
 * Static helpers that load a resource bundle for the current Vaadin UI's locale and read a
 * classpath resource as UTF-8 text.
 */
package org.renbevex.vaadin.addon.utils;

import com.vaadin.ui.UI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Tools {

    private static final Logger logger = Logger.getLogger(Tools.class.getName());

    /**
     * Uses the locale of the UI bound to the current thread, so a current UI must exist when this
     * is called.
     */
    public static final ResourceBundle getBundle(String bundle) {
        return ResourceBundle.getBundle(bundle, UI.getCurrent().getLocale());
    }

    /**
     * Resolves classUri relative to this class's package unless it starts with a slash; if the
     * resource is missing, a warning is logged and an empty string is returned.
     */
    public static String getFileAsString(String classUri) {
        StringBuilder sb = new StringBuilder();

        InputStreamReader in = null;
        BufferedReader br = null;

        try {
            in = new InputStreamReader(Tools.class.getResourceAsStream(classUri), "UTF-8");
            br = new BufferedReader(in);
            // Reads one character at a time until read returns -1 at the end of the stream.
            int c = br.read();
            while (c != -1) {
                sb.append((char) c);
                c = br.read();
            }
        } catch (UnsupportedEncodingException ex) {

        } catch (IOException ex) {

        } catch (NullPointerException ex) {
            // the resource stream is null when the resource does not exist
            logger.log(Level.WARNING, MessageFormat.format("Can''t find resource : {0}", classUri));
        } finally {
            // Each close has its own try, so a failure on the first does not skip the second.
            try {
                br.close();
            } catch (Throwable ex) {

            }
            try {
                in.close();
            } catch (Throwable ex) {

            }
        }

        // If reading fails partway, this holds only the characters read before the failure.
        return sb.toString();
    }
}
