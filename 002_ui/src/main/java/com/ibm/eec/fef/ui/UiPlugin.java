package com.ibm.eec.fef.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;

import com.ibm.eec.fef.core.CorePlugin;

/**
 * The plugin class for the <code>com.ibm.eec.fef.ui</code> plugin.
 */
public class UiPlugin extends AbstractUIPlugin
{
	private static final String copyright = "(C) Copyright Example Vendor 2006, 2009."; //$NON-NLS-1$

	private static UiPlugin plugin;

	private static ResourceBundle resourceBundle;

	/**
	 * The constructor.
	 */
	public UiPlugin()
	{
		plugin = this;
	}

	/**
	 * Returns the shared instance.
	 */
	public static UiPlugin getDefault()
	{
		return plugin;
	}

	/**
	 * Returns the string from the plugin's resource bundle,
	 * or 'key' if not found.
	 */
	public static String getResourceString(String key)
	{
		try {
			if (resourceBundle == null) {
				resourceBundle = ResourceBundle.getBundle("com.ibm.eec.fef.ui.UiPluginResources"); //$NON-NLS-1$
			}
			return resourceBundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Runs the runnable on the display thread when called from another
	 * thread of a running workbench, otherwise runs it directly.
	 * @param runnable
	 */
	public static void syncExec(Runnable runnable) {
		CorePlugin.syncExec(runnable);
	}

	/**
	 * Log the given error to the plugin's log.
	 */
	public static void log(Throwable e)
	{
		getDefault().getLog().log(new Status(IStatus.ERROR, getPluginId(), IStatus.OK, String.valueOf(e.getMessage()), e));
	}

	public static String getPluginId() {
		return getDefault().getBundle().getSymbolicName();
	}
}
