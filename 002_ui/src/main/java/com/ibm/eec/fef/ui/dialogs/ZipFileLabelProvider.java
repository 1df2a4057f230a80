/*
 * Supplies names and workbench icons for entries given as IPath, such as paths inside an archive.
 * A path ending in a separator gets the folder icon, and any other path gets the icon the
 * workbench picks for a file named by its last segment.
 */
package com.ibm.eec.fef.ui.dialogs;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.dialogs.FileSystemElement;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class ZipFileLabelProvider extends LabelProvider {
	public final static String copyright = "(C) Copyright IBM Corporation 2008."; //$NON-NLS-1$
	private WorkbenchLabelProvider provider = new WorkbenchLabelProvider();
	/**
	 * A placeholder folder element used only to look up the folder image.
	 */
	private FileSystemElement dir = new FileSystemElement("", null, true); //$NON-NLS-1$
	private Map<String, FileSystemElement> extensionMap = new HashMap<String, FileSystemElement>();
	
	public ZipFileLabelProvider() {
	}

	public Image getImage(Object element) {
		if (element instanceof IPath) {
			IPath path = (IPath)element;
		    if (path.hasTrailingSeparator()) {
		    	return provider.getImage(dir);
		    }
		    else return provider.getImage(new FileSystemElement(path.lastSegment(), null, false));
		} else return super.getImage(element);
	}

	public String getText(Object element) {
		if (element instanceof IPath) return ((IPath)element).lastSegment();
		else return provider.getText(element);
	}

	/**
	 * The wrapped workbench provider holds its own images, so it is disposed together with this
	 * provider.
	 */
	public void dispose() {
		provider.dispose();
		super.dispose();
	}
}
