/*
 * Static helpers that show common dialogs and return the user's choice as a string. The file and
 * directory pickers return the chosen absolute path, and the restricted picker shows a workspace
 * tree limited to one project and returns a project-relative file path; all three return null when
 * dismissed. overwriteDialog maps the pressed button to a fixed answer word and runs its dialog
 * through UiPlugin.syncExec, while the other helpers build their dialogs on the calling thread.
 */
package com.ibm.eec.launchpad.utils.eclipse;

import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.launchpad.utils.GenericStatus;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * This class provides general utility functions to display common dialogs such as confirm overwrite and select file
 *
 */
public class Dialogs {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static String promptForFile(Shell shell) {
		// Uses an empty extension filter list and no starting folder.
		return promptForFile(shell, new String[] {});
	}

	public static String promptForFile(Shell shell, String[] filterNames, String filterPath) {
		FileDialog dialog = new FileDialog(shell, 4);
		dialog.setFilterExtensions(filterNames);
		// The two-argument overload passes null here, leaving the folder unset.
		dialog.setFilterPath(filterPath);
		// Returns the selected path, or null if the user cancels.
		return dialog.open();
	}

	public static String promptForFile(Shell shell, String[] filterNames) {
		return promptForFile(shell, filterNames, null);
	}

	/**
	 * Prompt for a file inside the given project; returns its project-relative path.
	 */
	public static String restrictedPropmptForFile(final Shell shell, final String[] filterNames, final IProject rootPath, final String title, final String message) {
		// Stays null unless the user confirms with OK.
		String file = null;

		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(shell, new WorkbenchLabelProvider(), new WorkbenchContentProvider());

		dialog.setTitle(title);
		dialog.setMessage(message);
		// The tree shows the whole workspace; the filter below hides every project except
		// rootPath.
		dialog.setInput(rootPath.getWorkspace());

		dialog.setAllowMultiple(false);

		dialog.addFilter(new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				if (element instanceof IProject) {
					// Projects are compared by identity with rootPath. Elements that are not
					// projects always pass, so every folder and file inside that project is shown.
					if (element != rootPath) {
						return false;
					}
				}

				return true;
			}
		});

		dialog.setValidator(new ISelectionStatusValidator() {
			public IStatus validate(Object[] selection) {
				boolean valid = false;

				// Only a single selected file counts as valid; an empty selection or a folder
				// gives false, and GenericStatus builds the status the dialog uses to accept or
				// reject the selection.
				if (selection.length > 0) {
					IResource resource = (IResource)selection[0];
					if (resource instanceof IFile) {
						valid = true;
					}
				}

				return new GenericStatus(valid, "");
			}
		});

		// Preselects launchpad.xml at the project root.
		dialog.setInitialSelection(rootPath.getFile("launchpad.xml"));

		if (dialog.open() == Window.OK) {
			// Returns the path relative to the project with the platform's separators, for example
			// "config\\launchpad.xml" on Windows.
			file = ((IFile)dialog.getFirstResult()).getProjectRelativePath().toOSString();
		}

		return file;
	}

	/**
	 * Prompt for a directory
	 */
	public static String promptForDirectory(Shell shell, String filterPath) {
		DirectoryDialog dialog = new DirectoryDialog(shell, 4);
		dialog.setFilterPath(filterPath);
		return dialog.open();
	}

	/**
	 * Prompt for YES, YES to all, NO, NO to all and, optionally, CANCEL
	 */
	public static String overwriteDialog(final String title, final String message, boolean showCancel) {
		// Answer words line up by index with the button labels below; dropping the cancel label
		// removes only the last index.
		final String[] answers = { "YES", "ALL", "NO", "NOALL", "CANCEL" };
		final String[] options;

		if (showCancel) {
			options = new String[] { IDialogConstants.YES_LABEL, IDialogConstants.YES_TO_ALL_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.NO_TO_ALL_LABEL, IDialogConstants.CANCEL_LABEL };
		} else {
			options = new String[] { IDialogConstants.YES_LABEL, IDialogConstants.YES_TO_ALL_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.NO_TO_ALL_LABEL };
		}

		// A one-element array lets the anonymous Runnable store the button index for use after
		// syncExec returns.
		final int[] returnCode = new int[1];

		// syncExec builds and runs the dialog on the UI thread and waits until it closes before the result is
		// read.
		UiPlugin.syncExec(new Runnable() {
			public void run() {
				// Button index 0, Yes, is the default.
				MessageDialog dialog = new MessageDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), title, null, message, MessageDialog.QUESTION, options, 0);
				returnCode[0] = dialog.open();
			}
		});

		// Closing the window without pressing a button gives a negative code, which maps to
		// "CANCEL". Otherwise the index selects the answer; for example, index 3 gives "NOALL".
		return (returnCode[0] < 0) ? "CANCEL" : answers[returnCode[0]];
	}
}
