/*
 * Reapplies the appearance scheme to a launchpad editor, either straight away or after the user
 * confirms. update queues the work with Display.asyncExec, so it returns at once and the editor is
 * changed later on the UI thread. run applies the scheme to the active editor without a prompt,
 * and getInstance hands out one shared instance.
 */
package com.ibm.eec.launchpad.actions;

import com.ibm.eec.launchpad.LaunchpadEditor;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.utils.eclipse.StateUtilities;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Updates an editor for the project to reflect preference scheme changes
 * 
 */
public class UpdateProjectAppearanceAction extends Action {
    static final String COPYRIGHT = "Licensed Materials - Property of Acme " //$NON-NLS-1$
    + "5648-F10 (C) Copyright Acme Corporation 2007  All Rights Reserved. " //$NON-NLS-1$
    + "US Government Users Restricted Rights - " //$NON-NLS-1$
    + "Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
    + "Schedule Contract with Acme Corp."; //$NON-NLS-1$

    private static UpdateProjectAppearanceAction instance = new UpdateProjectAppearanceAction();
    
    private UpdateProjectAppearanceAction() {
        setText(LaunchpadPlugin.getResourceString("update_appearance_type"));
    }

    public static UpdateProjectAppearanceAction getInstance()
    {
        return instance;
    }

    public void update(final LaunchpadEditor editor, final boolean prompt) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// With prompt false the dialog is skipped; with prompt true,
				// updateAppearanceScheme runs only if the user confirms.
				if (!prompt
						|| MessageDialog
								.openConfirm(
										editor.getEditorSite().getShell(),
										LaunchpadPlugin
												.getResourceString("appearance.update.action.title"),
										LaunchpadPlugin
												.getResourceString("appearance.update.action.confirm.message"))) {
					// The flag passed is the inverse of prompt: true when no confirmation was
					// asked, false when the user confirmed.
					editor.updateAppearanceScheme(!prompt);
				}
			}
		});
	}
    
    /*
     * @see Action#run()
     */
    public void run() {
        // The cast expects the active editor to be a LaunchpadEditor.
        LaunchpadEditor editor = (LaunchpadEditor)StateUtilities.getActiveEditor(); 
        update(editor, false);
    }
}
