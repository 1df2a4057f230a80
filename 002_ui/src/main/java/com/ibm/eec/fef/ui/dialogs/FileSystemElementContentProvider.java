/*
 * Supplies tree children for a dialog whose input is a map from top-level nodes to content
 * providers; the map's keys become the top-level nodes. For a directory element it lists
 * subfolders and files through the file system structure provider, leaving out any subfolder that
 * is itself a top-level node. That way a folder appears once, not both at the top and nested.
 * inputChanged must receive the new map before children are requested, since it rebuilds the set
 * of top-level file objects.
 */
package com.ibm.eec.fef.ui.dialogs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.dialogs.FileSystemElement;
import org.eclipse.ui.internal.wizards.datatransfer.MinimizedFileSystemElement;
import org.eclipse.ui.model.AdaptableList;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.wizards.datatransfer.FileSystemStructureProvider;

public class FileSystemElementContentProvider extends WorkbenchContentProvider {
	public static final String copyright = "(C) Copyright Example Vendor 2008.";

	private Map<Object, ITreeContentProvider> input = new HashMap<Object, ITreeContentProvider>();
	/**
	 * File objects of the current top-level keys, compared against each subfolder in getChildren.
	 */
	private Set roots = new HashSet();

	/**
	 * Reads the element's private "populated" flag by reflection. Any failure yields false, which
	 * makes hasChildren fall back to the directory test.
	 */
	@SuppressWarnings("rawtypes")
	boolean isPopulated(MinimizedFileSystemElement element) {
		try {
			Field field = MinimizedFileSystemElement.class.getDeclaredField("populated");
			field.setAccessible(true);
			return (Boolean) field.get(element);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public Object[] getChildren(Object o) {
		if (o instanceof MinimizedFileSystemElement) {
			MinimizedFileSystemElement element = (MinimizedFileSystemElement) o;
			// Asking for folders and files with a structure provider fills the element's lists,
			// after which isPopulated reports true.
			AdaptableList folders = element.getFolders(FileSystemStructureProvider.INSTANCE);
			AdaptableList files = element.getFiles(FileSystemStructureProvider.INSTANCE);
			List children = new ArrayList();
			for (Object folder : folders.getChildren()) {
				if (!roots.contains(((FileSystemElement) folder).getFileSystemObject())) {
					children.add(folder);
				}
			}
			for (Object file : files.getChildren()) {
				children.add(file);
			}
			return children.toArray();
		} else if (o instanceof Map)
			return ((Map) o).keySet().toArray();
		else
			return new Object[0];
	}

	public boolean hasChildren(Object o) {

		if (o instanceof MinimizedFileSystemElement) {
			MinimizedFileSystemElement element = (MinimizedFileSystemElement) o;
			// Once populated, the counts are exact, so an empty directory shows no expand arrow.
			if (isPopulated(element))
				return element.getFolders().size() > 0 || element.getFiles().size() > 0;
			else {
				// if we aren't sure if there
				// are children or not, we
				// will check when the
				// directory is explored
				return element.isDirectory();
			}
		} else
			return false;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		roots.clear();
		// The input must be a Map or null; null leaves the roots set empty.
		input = (Map) newInput;
		if (input != null)
			for (Object o : input.keySet()) {
				if (o instanceof FileSystemElement)
					roots.add(((FileSystemElement) o).getFileSystemObject());
			}
		super.inputChanged(viewer, oldInput, newInput);
	}

}
