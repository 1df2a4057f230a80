package com.ibm.eec.fef.core;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.accessibility.Accessible;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The plugin class for the <code>com.ibm.eec.fef.core</code> plugin.
 */
public class CorePlugin extends AbstractUIPlugin
{
	private static final String copyright = "(C) Copyright Example Vendor 2006, 2009."; //$NON-NLS-1$
	
	/**
	 * Runs the runnable on the display thread when called from another
	 * thread of a running workbench, otherwise runs it directly.
	 * @param runnable
	 */
	public static void syncExec(Runnable runnable) {
		// Display.getCurrent() is null off the UI thread. Without a running workbench the runnable
		// runs on the caller's thread.
		if(PlatformUI.isWorkbenchRunning() && 
				(Display.getCurrent() == null)) {
			Display.getDefault().syncExec(runnable);
		} else {
			runnable.run();
		}
	}
	
	/**
	 * Convenience method to get an array of markers from the given resource
	 * for a particular severity value.
	 * 
	 * @param resource whose markers are returned
	 * @param severity for which we return markers.
	 * @return an array of markers.
	 */
	public IMarker[] getProblemMarkers(IResource resource, int severity) {
		return getResourceMarkers(resource,IMarker.PROBLEM,severity);
	}

	/**
	 * Convenience method to get an array of markers from the given resource
	 * for a particular severity value.
	 * 
	 * @param resource whose markers are returned
 	 * @param markerType for which we return markers.
	 * @param severity for which we return markers.
	 * @return an array of markers.
	 */
	public IMarker[] getResourceMarkers(IResource resource, String markerType, int severity) {
		Vector<IMarker> markerVector = new Vector<IMarker>();
		try {
			// true includes subtypes of markerType, and DEPTH_INFINITE includes every descendant
			// resource.
			IMarker[] resourceMarkers = resource.findMarkers(markerType, true, IResource.DEPTH_INFINITE);
			if (resourceMarkers != null) {
				for (int i=0; i < resourceMarkers.length; i++){
					// Markers without a severity read as -1, so they match only when -1 is asked
					// for.
					int sev = resourceMarkers[i].getAttribute(IMarker.SEVERITY, -1);
					if (sev == severity) {
						if (!markerVector.contains(resourceMarkers[i])) {
							markerVector.add(resourceMarkers[i]);
						}
					}
				}
			}
		} catch (Exception e) {
			// On failure the markers collected so far are returned; the result is never null.
			logException(e, getPluginId());
		}	
		return (IMarker[])markerVector.toArray(new IMarker[0]);
	}

	
	/**
	 * Static and keyed by control; an entry leaves only when its control is disposed.
	 */
	private static Map<Control, String> accessibleControlNames = new HashMap<Control, String>();
	
	private static CorePlugin plugin;

	private ResourceBundle resourceBundle;

	/**
	 * The constructor.
	 */
	public CorePlugin()
	{
		// Only the first instance becomes the shared one; any later instance returns here with a
		// null resourceBundle.
		if (plugin != null)
			return;
		
		plugin = this;
		
		try {
			resourceBundle = ResourceBundle.getBundle("com.ibm.eec.fef.core.CorePluginResources"); //$NON-NLS-1$
		}
		catch(MissingResourceException x) {
			resourceBundle = null;
			logException(x,null,null,getPluginId());
		}

	}

	/**
	 * Returns the shared instance.
	 */
	public static CorePlugin getDefault()
	{
		// The constructor assigns plugin, so the new instance is not kept here.
		if (plugin == null) {
			new CorePlugin();
		}
		
		return plugin;
	}

	/**
	 * Returns the string from the plugin's resource bundle,
	 * or 'key' if not found.
	 */
	public String getResourceString(String key)
	{
		// Reads the shared instance's bundle, not this instance's.
		ResourceBundle bundle = CorePlugin.getDefault().getResourceBundle();
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			logException(e,null,null,getPluginId());
			return key;
		}
	}

	/**
	 * Retrieve the localized resource string corresponding to the 
	 * given resource key.  Format the string using the supplied list
	 * of arguments.
	 * @param key resource key
	 * @param args used to format the resulting string
	 * @return the localized string
	 */
	public static String getResourceString(String key, Object[] args) {
		return getResourceString(key,Locale.getDefault(), args);
	}

	public static String getResourceString(String key, Locale locale, Object[] args) {
		String msg = null;
		// Without arguments the text skips MessageFormat, so apostrophes and braces come back
		// unchanged.
		if (args == null || args.length == 0) {
			msg = CorePlugin.getResourceString(key, locale);
		}
		else {
			msg = CorePlugin.format(key, locale, args);
		}
		return msg;
	}
	/**
	 * Returns the string from the plugin's resource bundle,
	 * or 'key' if not found.
	 */
	public static String getResourceString(String key, Locale locale) 
	{
		// The locale never selects a bundle; the only bundle is the one loaded at construction. A
		// failure for a non-default locale retries once with the default locale, which logs and
		// returns the key.
		if (locale == null) locale = Locale.getDefault();
		try {
			ResourceBundle bundle = CorePlugin.getDefault().getResourceBundle();
			return bundle.getString(key);
		} catch (Exception e) {
			if (locale.equals(Locale.getDefault())) {
				CorePlugin.getDefault().logException(e,null,null,CorePlugin.getDefault().getPluginId());
				return key;
			}
			return getResourceString(key, Locale.getDefault());
		} 
	}
	public static String format(String key, Locale locale, Object[] args)
	{
		CorePlugin.getDefault();
		// Apostrophes are first collapsed from two to one and then every one is doubled, so
		// MessageFormat prints them literally instead of opening a quoted section. Example:
		// "Don''t {0}" becomes "Don't {0}", then "Don''t {0}", which formats with "x" to "Don't
		// x". As a result, quoting cannot escape braces in resource text.
		return MessageFormat.format(getResourceString(key, locale).replaceAll("''","'").replaceAll("'","''"), args);//$NON-NLS-1$//$NON-NLS-2$
	}
	
	
	/**
	 * Returns the plugin's resource bundle,
	 */
	public ResourceBundle getResourceBundle()
	{
		return resourceBundle;
	}

	/**
	 * Log the given status to the plugin's log.
	 */
	public void log(IStatus status)
	{
		getLog().log(status);
	}

	/**
	 * Log the given error message to the plugin's log.
	 */
	public void logErrorMessage(String message, String pluginID)
	{
		log(new Status(IStatus.ERROR, pluginID, IStatus.ERROR, message, null));
	}

	/**
	 * Log the given error to the plugin's log.
	 */
	public void logException(Throwable e, String title, String message, String pluginID)
	{
		// Unwraps reflection calls so the log shows the real cause.
		if (e instanceof InvocationTargetException) {
			e = ((InvocationTargetException) e).getTargetException();
		}
		IStatus status = null;
		if (e instanceof CoreException) {
			// A CoreException logs its own status; message and pluginID are ignored for it. The
			// title is never used.
			status = ((CoreException) e).getStatus();
		}
		else {
			if (message == null) {
				message = e.getMessage();
			}
			// Falls back to toString() so the status never carries a null message.
			if (message == null) {
				message = e.toString();
			}
			status = new Status(IStatus.ERROR,pluginID, IStatus.OK, message,e);
		}
		getLog().log(status);
	}

	/**
	 * Log the given error to the plugin's log.
	 */
	public void logException(Throwable e, String pluginID)
	{
		logException(e,null,null, pluginID);
	}
	public String getPluginId() {
		return getDefault().getBundle().getSymbolicName();
	}
	public String format(String key, Object[] args) {
		// Same apostrophe handling as the static format, but uses the bundle of the shared
		// instance.
		return MessageFormat.format(getResourceString(key).replaceAll("''","'").replaceAll("'","''"), args);//$NON-NLS-1$//$NON-NLS-2$
	}
	
	public static void rebuild(final IProject resource, boolean autosave) {	
		if (autosave && PlatformUI.isWorkbenchRunning()) {
			Display.getDefault().syncExec(new Runnable() {
			 	public void run() {
			 		// false saves every dirty editor without asking the user.
			 		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().saveAllEditors(false);
			 	}
			});
		}
		
		// Any exception skips the remaining steps and is logged.
		try {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			IWorkspaceDescription description = workspace.getDescription();
			// FIRST REFRESH - force a strong refresh.
			refreshLocal(resource, IResource.DEPTH_INFINITE, new NullProgressMonitor());
			// SECOND: if auto-building is off, turn it on.
			if (!description.isAutoBuilding())
			{
				// Auto-building is switched on and stays on; the earlier setting is not restored.
				description.setAutoBuilding(true);
				workspace.setDescription(description);
				// THIRD: build "by hand" (explicitly).
				resource.build(IncrementalProjectBuilder.FULL_BUILD, new NullProgressMonitor());
			}
			else {
				resource.build(IncrementalProjectBuilder.AUTO_BUILD, new NullProgressMonitor());
			}
			// FOURTH: REFRESH problem markers to correct display
			refreshLocal(resource, IResource.DEPTH_INFINITE, new NullProgressMonitor());
		} catch (Exception e) {
			CorePlugin.getDefault().logException(e, CorePlugin.getDefault().getPluginId());
		}
	}
	
	
	
	/**
	 * Refreshes the resource unless the workspace tree is locked.
	 */
	public static void refreshLocal(IResource resource, int depth,
			IProgressMonitor monitor) {
		try {
			// Refreshing during a locked tree, such as inside a resource change notification,
			// would fail, so the refresh is skipped.
			if (!resource.getWorkspace().isTreeLocked())
				resource.refreshLocal(depth, monitor);
		} catch (CoreException e) {
			// For some reason we could not refresh a resource.
			// For now lets just ignore this error.
		}
	}
	
	/**
	 * Cover method for setting a control's accessibility name.
	 * 
	 * @param control
	 * @param name
	 */
	public static void setAccessibleName(final Control control, String name) {
		// The listeners are added once per control. Later calls only replace the name, which the
		// listener reads each time it is queried.
		if ( ! accessibleControlNames.containsKey(control)) {
			Accessible accessible = control.getAccessible();
			accessible.addAccessibleListener(new AccessibleAdapter() {
		        public void getName(AccessibleEvent e) {
		            e.result = accessibleControlNames.get(control);
		        }			
			});
			control.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					accessibleControlNames.remove(control);
				}
			});
		}
		accessibleControlNames.put(control, name);
	}
	
		
}
