/*
 * Bundle activator for the headless applications. The constructor stores the instance in a static
 * field, which stop clears, and loads the message bundle. Its static helpers look up and format
 * messages, log to stdout and the LaunchpadPlugin log, and refresh and save the workspace before
 * exit. The message helpers go through getDefault, so they need this plugin to have been
 * constructed.
 */
package com.ibm.eec.launchpad.headless;

import com.ibm.eec.launchpad.LaunchpadPlugin;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The launchpad headless mode plugin class.
 * 
 */
public class HeadlessPlugin extends AbstractUIPlugin {
	
	static final String COPYRIGHT =
		"Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2006, 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$

	public static final String PLUGIN_ID = "com.ibm.eec.launchpad.headless"; //$NON-NLS-1$
	  
	private ResourceBundle resourceBundle;
	
	private static HeadlessPlugin plugin;

	/**
	 * Constructor.
	 */
	public HeadlessPlugin() {
		super();
		plugin = this;
		try {
			resourceBundle =
				ResourceBundle.getBundle(
					"com.ibm.eec.launchpad.headless.HeadlessPluginResources"); //$NON-NLS-1$
		} catch (MissingResourceException e) {
			// With no bundle, getResourceString returns the keys themselves.
			resourceBundle = null;
		}
	}

	/**
	 * @see org.eclipse.core.runtime.Plugin#start(BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	/**
	 * @see org.eclipse.core.runtime.Plugin#stop(BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}

	/**
	 * Returns the shared instance.
	 */
	public static HeadlessPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path.
	 * 
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
	
 /**
  * Refreshes and saves the workspace, waiting up to 300 seconds for running jobs to finish.
  */
 public static void preExit() {
  try {
   LaunchpadPlugin.refreshLocal(ResourcesPlugin.getWorkspace().getRoot(),
     IResource.DEPTH_INFINITE, new NullProgressMonitor());
   // It polls the job manager once per second for up to 300 seconds, then saves whether or not the
   // jobs have finished.
   int timeout = 300;
   while ((timeout > 0) && !Job.getJobManager().isIdle()) {
    timeout--;
    java.lang.Thread.sleep(1000);
   }
   ResourcesPlugin.getWorkspace().save(true, new NullProgressMonitor());
  } catch (Exception e) {
   // Any failure during refresh, wait or save is logged rather than thrown.
   logException(e);
  }
 }
 
 public static String getResourceString(String key) {
  ResourceBundle bundle = HeadlessPlugin.getDefault().getResourceBundle();
  try {
   // A missing bundle or key yields the key itself.
   return (bundle != null) ? bundle.getString(key) : key;
  } catch (MissingResourceException e) {
   return key;
  }
 }
 
 public static String format(String key, Object[] args) {
  // Doubled quotes are collapsed and then every quote is doubled, so MessageFormat prints
  // apostrophes literally while {n} still substitutes. For example, "can't use {0}" becomes
  // "can''t use {0}" and then "can't use -project".
  return MessageFormat.format(HeadlessPlugin.getResourceString(key)
    .replaceAll("''", "'").replaceAll("'", "''"), args); //$NON-NLS-1$ //$NON-NLS-2$
 }

 public ResourceBundle getResourceBundle() {
  return resourceBundle;
 }

 public static void logMessage(String msg) {
  System.out.println(msg);
  LaunchpadPlugin.getDefault().logMessage(msg, PLUGIN_ID);
 }
 
 public static void logErrorMessage(String msg) {
  // Messages also go to stdout so command-line runs show them.
  System.out.println(msg);
  LaunchpadPlugin.getDefault().logErrorMessage(msg, PLUGIN_ID);
 }
 
 public static void logException(Exception e) {
  LaunchpadPlugin.getDefault().logException(e);
 }
}
