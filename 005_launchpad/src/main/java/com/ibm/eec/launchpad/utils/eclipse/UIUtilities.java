/*
 * Static helpers for the Eclipse workbench: they report whether the workbench is running, find the
 * active shell, and open or close editors. Closing runs on the editor's display thread through a
 * RunnableAccessor, which carries closeEditor's answer back to the caller.
 */
package com.ibm.eec.launchpad.utils.eclipse;

import com.ibm.eec.launchpad.utils.RunnableAccessor;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class UIUtilities
{
    static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    public UIUtilities() {
	super();
    }

    public static boolean isHeadless() {
	return !isUIActive();
    }

    /**
     * True exactly when PlatformUI reports a running workbench; isHeadless is simply its negation.
     */
    public static boolean isUIActive() {
	if (PlatformUI.isWorkbenchRunning()) {
	    return true;
	} else {
	    return false;
	}
    }

    public static Shell getShell() {
	// The default display's active shell is null when no shell of this application has focus.
	return Display.getDefault().getActiveShell();
    }

    public static IEditorPart openEditor(final IFile input,
	    final String editorID, boolean activateEditor)
	    throws PartInitException {

	// Opens in the active page of the active window; activateEditor decides whether the new editor
	// also takes focus.
	IWorkbenchPage page = PlatformUI.getWorkbench()
		.getActiveWorkbenchWindow().getActivePage();

	IEditorPart editor = IDE.openEditor(page, input, editorID, activateEditor);
	return editor;
    }

    public static boolean closeEditor(final IEditorPart editor, boolean persist,
	    boolean syncExec) {
	final boolean save = persist;

	final IWorkbenchPartSite site = editor.getSite();

	Display display = site.getShell().getDisplay();
	// The runnable keeps closeEditor's answer in result, which starts as false, so the caller can
	// read it after the display thread has run it.
	RunnableAccessor<Boolean> closePartRunnable = new RunnableAccessor<Boolean>() {
	    Boolean result = new Boolean(false);

	    public void run() {
		result = site.getPage().closeEditor(editor, save);
	    }

	    public Boolean get() {
		return result;
	    }

	    public void set(Boolean value) {
		result = value;
	    }
	};

	// With syncExec the caller waits for the close, so get() returns its answer; with asyncExec
	// the call returns at once and get() reads whatever result holds then.
	if (syncExec) {
	    display.syncExec(closePartRunnable);
	} else {
	    display.asyncExec(closePartRunnable);
	}

	return closePartRunnable.get().booleanValue();
    }
}
