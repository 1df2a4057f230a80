/*
 * Reads and writes integer preferences in a project scope, the instance scope, or a search order
 * of scopes given by the caller. Each public project or instance method builds its scope, takes
 * the node for the qualifier and hands it to a private helper. The helper either reads with a
 * default, or writes the value and flushes it at once.
 */
package com.ibm.eec.launchpad.utils.eclipse;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

public class Preferences {
	final static String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved." + //$NON-NLS-1$
	" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

	public int getInt(IProject project,String qualifier,String key,int defaultValue) {
		ProjectScope scopeContext = new ProjectScope(project);
		IEclipsePreferences node= scopeContext.getNode(qualifier);
		return getInt(node,key,defaultValue);
	}
	public void setInt(IProject project,String qualifier,String key,int value) throws BackingStoreException {
		ProjectScope scopeContext = new ProjectScope(project);
		IEclipsePreferences node= scopeContext.getNode(qualifier);
		setInt(node,key,value);
	}
	public int getInt(String qualifier,String key,int defaultValue) {
		InstanceScope scopeContext = new InstanceScope();
		IEclipsePreferences node= scopeContext.getNode(qualifier);
		return getInt(node,key,defaultValue);
	}
	
	public void setInt(String qualifier,String key,int value) throws BackingStoreException {
		InstanceScope scopeContext = new InstanceScope();
		IEclipsePreferences node= scopeContext.getNode(qualifier);
		setInt(node,key,value);
	}

	/**
	 * Delegates the lookup across the given scope contexts to the platform preferences service,
	 * which returns defaultValue when the key is not found.
	 */
	public int getInt(String qualifier,String key,int defaultValue,IScopeContext[] contexts) {
		IPreferencesService service = Platform.getPreferencesService();
		return service.getInt(qualifier, key, defaultValue, contexts);
	}
	/**
	 * A null node yields the default instead of failing; node.getInt also returns the default when
	 * the stored value is missing or is not an integer.
	 */
	private int getInt(IEclipsePreferences node,String key,int defaultValue) {
		if (node != null) {
			return node.getInt(key, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Flushes after every put so the value reaches the backing store at once, and a flush failure
	 * surfaces as BackingStoreException; a null node writes nothing.
	 */
	private void setInt(IEclipsePreferences node,String key,int value) throws BackingStoreException {
		if (node != null) {
			node.putInt(key, value);
			node.flush();
		}
	}
}
