/*
 * Opens the launchpad export wizard for the project behind the current workbench selection, but
 * only when that project's launchpad model passes its build check. run resolves the project by the
 * launchpad project nature and editor id and fetches the model for its launchpad.xml from
 * ModelRegistry. It then shows either the wizard in a dialog or an error that points to the log.
 * getImageDescriptor supplies the export image from ImageManager, and getInstance hands out one
 * shared instance.
 */
package com.ibm.eec.launchpad.actions;

import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.dialogs.LaunchpadMessageDialog;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.wizards.LaunchpadExportWizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class ExportLaunchpadAction extends Action {
	static final String COPYRIGHT = "Licensed Materials - Property of Acme " //$NON-NLS-1$
	+ "5648-F10 (C) Copyright Acme Corporation 2006  All Rights Reserved. " //$NON-NLS-1$
	+ "US Government Users Restricted Rights - " //$NON-NLS-1$
	+ "Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
	+ "Schedule Contract with Acme Corp."; //$NON-NLS-1$

	private static ExportLaunchpadAction instance = new ExportLaunchpadAction();
	
	private ExportLaunchpadAction() {
		setText(LaunchpadPlugin.getResourceString("export_launchpad"));
	}
	public static ExportLaunchpadAction getInstance()
	{
		return instance;
	}
    /*
     * @see Action#run()
     */
    public void run() 
    {
		IProject project = LaunchpadPlugin.getDefault().getSelectionProject(
                PlatformUI
                        .getWorkbench().getActiveWorkbenchWindow()
                        .getSelectionService().getSelection(),
                "com.ibm.eec.launchpad.launchpadProjectNature",
                "com.ibm.eec.launchpad.LaunchpadEditor");

        LaunchpadModel lpModel = (LaunchpadModel)ModelRegistry.getModel(project.getFile("launchpad.xml"), false);        
        // When this check fails, no wizard is created at all.
        if ( lpModel.isValidToBuild(false) ) {
	        LaunchpadExportWizard wiz = new LaunchpadExportWizard();
	        // The wizard is initialised with an empty selection rather than the selection used
	        // above to find the project.
	        wiz.init(PlatformUI.getWorkbench(), new StructuredSelection());
	        WizardDialog wd = new WizardDialog(Display.getDefault().getActiveShell(), wiz);
	        wd.open();
        } else {
			// The dialog gets a null parent shell, unlike the wizard dialog, which uses the active
			// shell.
			LaunchpadMessageDialog.openError(null,
					LaunchpadPlugin.getResourceString("error"), //$NON-NLS-1$
							LaunchpadPlugin.getResourceString("wizards.translatedexport.1.errors.exportfailed")+LaunchpadPlugin.getResourceString("check_log_file_for_details"));
        }
    }
    
    /**
     * Returns the export image descriptor.
     */
    public ImageDescriptor getImageDescriptor() {
            // A new descriptor is built from the shared "exportImage" on each call.
            return ImageDescriptor.createFromImage(ImageManager.getImage(
					  "exportImage"));
    }
}
