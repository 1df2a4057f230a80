/*
 * Accepts a selection only when it is non-empty and every element is a leaf per the given content
 * provider and is not a path ending in a separator.
 */
package com.ibm.eec.fef.ui.dialogs;

import com.ibm.eec.fef.ui.UiPlugin;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

public class LeafSelectionValidator implements ISelectionStatusValidator {
	public static final String copyright = "(C) Copyright Example Vendor 2008.";

	private ITreeContentProvider contentProvider = null;

	public LeafSelectionValidator(ITreeContentProvider contentProvider) {
		this.contentProvider = contentProvider;
	}

	public IStatus validate(Object[] selection) {
		// The same error status, with an empty message, is returned for every rejection; an empty
		// message signals invalid input without showing text.
		IStatus error = new Status(IStatus.ERROR, UiPlugin.getPluginId(), IStatus.ERROR, "", null);
		if (selection == null || selection.length == 0)
			return error;

		for (Object o : selection) {
			if (contentProvider.hasChildren(o))
				return error;
			if (o instanceof IPath && ((IPath) o).hasTrailingSeparator()) {
				return error;
			}
		}
		return new Status(IStatus.OK, UiPlugin.getPluginId(), IStatus.OK, "", null);
	}
}
