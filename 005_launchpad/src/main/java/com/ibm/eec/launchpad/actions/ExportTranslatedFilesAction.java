/*
 * Opens the translated-file export wizard for the launchpad project behind the current selection,
 * once its model passes the build check. run resolves the project from the workbench selection by
 * the launchpad nature and editor id, then reads the model for launchpad.xml from ModelRegistry.
 * The wizard opens in a WizardDialog subclass that shrinks the progress monitor area when the
 * wizard says it needs none. An invalid project gets an error dialog instead, and getInstance
 * hands out one shared instance.
 */
package com.ibm.eec.launchpad.actions;

import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.dialogs.LaunchpadMessageDialog;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.wizards.TranslatedFileExportWizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Export translated resources 
 */
public class ExportTranslatedFilesAction extends Action {
    static final String COPYRIGHT = "Licensed Materials - Property of Acme " //$NON-NLS-1$
    + "5648-F10 (C) Copyright Acme Corporation 2006  All Rights Reserved. " //$NON-NLS-1$
    + "US Government Users Restricted Rights - " //$NON-NLS-1$
    + "Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
    + "Schedule Contract with Acme Corp."; //$NON-NLS-1$

    private static ExportTranslatedFilesAction instance = new ExportTranslatedFilesAction();
    private final String PAGE1_NAME = "exportTranslatableFilesPage1"; //$NON-NLS-1$
    
    private ExportTranslatedFilesAction() {
        setText(LaunchpadPlugin.getResourceString("export_translated_files"));
    }
    public static ExportTranslatedFilesAction getInstance()
    {
        return instance;
    }
    /*
     * @see Action#run()
     */
    public void run() {
		IProject project = LaunchpadPlugin.getDefault().getSelectionProject(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow()
						.getSelectionService().getSelection(),
				"com.ibm.eec.launchpad.launchpadProjectNature",
				"com.ibm.eec.launchpad.LaunchpadEditor");

		LaunchpadModel lpModel = (LaunchpadModel) ModelRegistry.getModel(
				project.getFile("launchpad.xml"), false);
		if (lpModel.isValidToBuild(false)) {
			TranslatedFileExportWizard nlvExportWizard = new TranslatedFileExportWizard();
			nlvExportWizard.init(PlatformUI.getWorkbench(), new StructuredSelection());
			WizardDialog dlg = new WizardDialog(Display.getDefault().getActiveShell(),
					nlvExportWizard) {
				// Overridden because the superclass builds the progress monitor part inside
				// createDialogArea, so its layout data can only be changed after that call
				// returns.
				protected Control createDialogArea(Composite parent) {
					Control control = super.createDialogArea(parent);
					// collapse the progress monitor when the wizard does not need one
					if (!getWizard().needsProgressMonitor()) {
						GridData gd = new GridData();
						// A height hint of 1 pixel keeps the part in the layout but nearly
						// invisible, so the dialog does not reserve room for a progress bar the
						// wizard won't use.
						gd.heightHint = 1;
						((ProgressMonitorPart) getProgressMonitor()).setLayoutData(gd);
					}
					return control;
				}
			};
			dlg.open();
		} else {
			// Unlike the launchpad export error, this message does not point the user to the log
			// file.
			LaunchpadMessageDialog.openError(null, LaunchpadPlugin
					.getResourceString("error"), //$NON-NLS-1$
					LaunchpadPlugin
							.getResourceString("exporter.errors.invalidproject"));
		}
	}
}
