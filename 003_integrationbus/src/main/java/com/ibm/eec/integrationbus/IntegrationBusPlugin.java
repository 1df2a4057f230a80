package com.ibm.eec.integrationbus;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

/**
 * The plugin class for the <code>com.ibm.eec.integrationbus</code> plugin.
 */
public class IntegrationBusPlugin extends Plugin {

    private static final String copyright = "(C) Copyright Example Vendor 2008, 2009."; //$NON-NLS-1$

    public static final String PLUGIN_ID = "com.ibm.eec.integrationbus"; //$NON-NLS-1$

    private static IntegrationBusPlugin plugin;

    private ResourceBundle resourceBundle;

    /**
     * The constructor.
     */
    public IntegrationBusPlugin() {
        super();
        plugin = this;
        try {
            resourceBundle = ResourceBundle.getBundle("com.ibm.eec.integrationbus.IntegrationBusPluginResources"); //$NON-NLS-1$
        } catch (MissingResourceException x) {
            resourceBundle = null;
        }
    }

    /**
     * Returns the shared instance.
     */
    public static IntegrationBusPlugin getDefault() {
        return plugin;
    }

    /**
     * Returns the string from the plugin's resource bundle, or the key when there is none.
     */
    public static String getResourceString(String key) {
        ResourceBundle bundle = getDefault().resourceBundle;
        try {
            return (bundle != null) ? bundle.getString(key) : key;
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * Returns the string from the plugin's resource bundle with its arguments filled in.
     */
    public static String getResourceString(String key, String[] args) {
        return MessageFormat.format(getResourceString(key), (Object[]) args);
    }

    public void logErrorMessage(String message) {
        getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, IStatus.ERROR, message, null));
    }

    public void logException(Throwable e) {
        IStatus status;
        if (e instanceof CoreException) {
            status = ((CoreException) e).getStatus();
        } else {
            status = new Status(IStatus.ERROR, PLUGIN_ID, IStatus.OK, e.getMessage() == null ? e.toString() : e.getMessage(), e);
        }
        getLog().log(status);
    }
}
