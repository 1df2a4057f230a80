package com.ibm.eec.launchpad.templates;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Plugin;

/**
 * The launchpad templates plugin class: the six content templates and their texts.
 */
public class TemplatesPlugin extends Plugin {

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

	public static String getResourceString(String key) {
		ResourceBundle bundle = plugin.resourceBundle;
		try {
			return (bundle != null) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
