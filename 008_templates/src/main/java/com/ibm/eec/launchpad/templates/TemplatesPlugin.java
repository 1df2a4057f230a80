package com.ibm.eec.launchpad.templates;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The launchpad templates plugin class: the six content templates and their texts.
 */
public class TemplatesPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.eec.launchpad.templates"; //$NON-NLS-1$

	private ResourceBundle resourceBundle;

	private static TemplatesPlugin plugin;

	public TemplatesPlugin() {
		super();
		plugin = this;
		try {
			resourceBundle = ResourceBundle.getBundle("com.ibm.eec.launchpad.templates.TemplatesPluginResources"); //$NON-NLS-1$
		} catch (MissingResourceException e) {
			// Without the bundle, every lookup returns its key as the text.
			resourceBundle = null;
		}
	}

	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}

	public static TemplatesPlugin getDefault() {
		return plugin;
	}

	public static String getResourceString(String key) {
		ResourceBundle bundle = getDefault().resourceBundle;
		try {
			return (bundle != null) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
