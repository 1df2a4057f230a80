package com.ibm.eec.pit.encryption.messages;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the encryption library's messages by number and fills in their arguments.
 */
public class ResourceManager {

    private static final String BUNDLE_NAME = "com.ibm.eec.pit.encryption.messages.Messages"; //$NON-NLS-1$

    private ResourceManager() {
    }

    /**
     * Returns the message for a key.
     * @param key the message number
     * @return the message text, or the key when there is none
     */
    public static String getMessage(String key) {
        return getMessage(key, new String[0]);
    }

    /**
     * Returns the message for a key with one argument.
     * @param key the message number
     * @param arg the value of {0}
     * @return the message text
     */
    public static String getMessage(String key, String arg) {
        return getMessage(key, new String[] { arg });
    }

    /**
     * Returns the message for a key with its arguments.
     * @param key the message number
     * @param args the values of {0}, {1}, ...
     * @return the message text, or the key when there is none
     */
    public static String getMessage(String key, String[] args) {
        String text;
        try {
            text = ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
        return MessageFormat.format(text, (Object[]) args);
    }
}
