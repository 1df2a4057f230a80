/*
 * Routes tree content calls to one of several providers. The viewer input is a map from each root
 * to its provider, and elements below the roots are tied to a provider when getChildren returns
 * them. A lookup therefore finds only roots and elements whose parent's children were already
 * asked for; inputChanged and dispose forget these ties.
 */
package com.ibm.eec.fef.ui.dialogs;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider over a map of roots to the content provider of each root
 * (folders and jars); every call is handed on to the provider of the root the
 * element belongs to.
 */
public class MixedClassFileContentProvider implements ITreeContentProvider {
	public static final String copyright = "(C) Copyright Example Vendor 2008.";

	private Map<Object, ITreeContentProvider> input = new HashMap<Object, ITreeContentProvider>();
	/**
	 * Child to the provider that returned it; filled only by getChildren.
	 */
	private Map<Object, ITreeContentProvider> owners = new HashMap<Object, ITreeContentProvider>();

	public Object[] getElements(Object inputElement) {
		return input.keySet().toArray();
	}

	public Object[] getChildren(Object parentElement) {
		ITreeContentProvider provider = getProvider(parentElement);
		if (provider == null)
			return new Object[0];
		Object[] children = provider.getChildren(parentElement);
		for (Object child : children) {
			owners.put(child, provider);
		}
		return children;
	}

	public Object getParent(Object element) {
		ITreeContentProvider provider = getProvider(element);
		return provider == null ? null : provider.getParent(element);
	}

	public boolean hasChildren(Object element) {
		ITreeContentProvider provider = getProvider(element);
		return provider != null && provider.hasChildren(element);
	}

	@SuppressWarnings("unchecked")
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		owners.clear();
		// A null input becomes an empty map, so getElements then returns an empty array.
		input = newInput == null ? new HashMap<Object, ITreeContentProvider>() : (Map<Object, ITreeContentProvider>) newInput;
	}

	public void dispose() {
		owners.clear();
	}

	private ITreeContentProvider getProvider(Object element) {
		ITreeContentProvider provider = input.get(element);
		// Roots are looked up first, so a root that also appears as a child keeps its own
		// provider.
		return provider != null ? provider : owners.get(element);
	}
}
