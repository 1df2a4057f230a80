/*
 * Exports the launchpad project chosen on the wizard's single page to a directory or a zip file
 * when Finish is pressed. The workbench calls init first, which stores the selection, then
 * addPages, which hands that selection to the page it builds; canFinish and performFinish both
 * read page2, so they work only after addPages. performFinish asks the user in turn to save
 * resources, to create the target directory, and to overwrite existing output, then saves the
 * page's choices as preferences, runs the exporter under a progress dialog and reports the result.
 */
package com.ibm.eec.launchpad.wizards;

import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.dialogs.LaunchpadMessageDialog;
import com.ibm.eec.launchpad.dialogs.SaveResourceDialog;
import com.ibm.eec.launchpad.exporter.LaunchpadExporter;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.wizards.pages.LaunchpadExportWizardPage2;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public class LaunchpadExportWizard extends Wizard implements IExportWizard {

	static final String COPYRIGHT = 
		"Licensed Materials - " +
		"Property of Examplesoft " +
		"5648-F10 " +
		"(C) Copyright Examplesoft Inc. 2006, 2007  " +
		"All Rights Reserved. " +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with Examplesoft " +
		"Inc.";
	
	/**
	 * Created in addPages; it holds every setting the export reads, so it stays null until pages
	 * are added.
	 */
	private LaunchpadExportWizardPage2 page2;
	private IStructuredSelection selection;
	/**
	 * Passed to the page as its name.
	 */
	private String EXPORT_WIZARD_ID = "launchpadExportWizard";
	
	/** 
	 * Constructs a LaunchpadExportWizard
	 */
	public LaunchpadExportWizard() {
		super();
	}
	
	/**
	 * The performFinish method is called when the user clicks the Finish button
	 * and performs the export.
	 * 
	 * returns whether the export was successful
	 */

	public boolean performFinish() {
		boolean success = true;
		
		File exportDir = new File(page2.getExportDirectory());

		SaveResourceDialog dialog = new SaveResourceDialog(); 
		int returnCode = dialog.promptToSaveResources();
		// Any save-dialog return code other than 1 goes on to export; a return code of 1 makes
		// performFinish return false without exporting.
		if (returnCode != 1)
		{	
			
			// If the user declines or mkdirs fails, success becomes false; the steps down to the
			// check on success still run, but nothing is written.
			if (!exportDir.exists()) {
			    // Ask user for permission to create the directory.
			
			    success = MessageDialog.openQuestion(
			        getShell(),
			        LaunchpadPlugin.getResourceString("wizards.export.2.createdirtitle"),
			        LaunchpadPlugin.getResourceString("wizards.export.2.createdirtext"));
			
			    if (success) {
			        success = exportDir.mkdirs();
			        if (success == false) {
			            MessageDialog.openError(
			                getShell(),
							LaunchpadPlugin.getResourceString("error"), //$NON-NLS-1$
			                LaunchpadPlugin.getResourceString("wizards.export.2.errors.dircreatefailed"));
			        }
			    }
			}
			
			// The disk names come from the launchpad.xml model of the selected project, and each
			// name is a subdirectory checked under the export directory.
			LaunchpadModel lpModel = (LaunchpadModel) ModelRegistry.getPopulatedModel(page2.getSelectedProject().getFile("launchpad.xml"));
			String[] diskNames = lpModel.getDiskNamesArray();
			
			if (page2.exportToZipFile() == false) {
			    boolean overwriteExistingDisks = false;
			    
			    for (int i = 0; i < diskNames.length; i++) {
			        File diskDir = new File(exportDir, diskNames[i]);

			        // The user is asked at most once: a yes sets overwriteExistingDisks so later
			        // existing disks pass unasked, and a no sets success to false so no further
			        // question appears.
			        if (diskDir.exists() && success && overwriteExistingDisks == false) {
			            overwriteExistingDisks = LaunchpadMessageDialog.openQuestion(
			                getShell(),
			                LaunchpadPlugin.getResourceString("wizards.export.2.overwritelaunchpadtitle"),
			                LaunchpadPlugin.getDefault().format("wizards.export.2.overwritelaunchpad", new String[] { exportDir.getAbsolutePath() }));
			            success = overwriteExistingDisks;
			        }
			    }
			} else {
			    // In zip mode only the zip file's existence is checked, not the disk directories.
			    File zipFile = new File(page2.getZipFileName());
			    
			    if (zipFile.exists())
			        success = LaunchpadMessageDialog.openQuestion(
			            getShell(),
			            LaunchpadPlugin.getResourceString("wizards.export.2.overwritelaunchpadtitle"),
			            LaunchpadPlugin.getDefault().format("wizards.export.2.overwritezipfile", new String[] {zipFile.getAbsolutePath()}));		            
			}
			
			if (success) {   
			    // The zip file name is saved in both modes, while the export directory is saved
			    // only when exporting to a directory.
			    page2.getPreferenceStore().setValue("projectExportLocationZipFilePreference", page2.exportToZipFile() ? "true" : "false");
			
			    if (page2.exportToZipFile() == false)
			    	page2.getPreferenceStore().setValue("projectExportLocationPreference", page2.getExportDirectory());
			
			    page2.getPreferenceStore().setValue("projectExportZipFileLocationPreference", page2.getZipFileName());
			    
			    final LaunchpadExporter exporter;
			    
			    // In zip mode the exporter still gets the export directory, plus only the zip
			    // file's name without its path.
			    if (page2.exportToZipFile() == false)
			    	exporter = new LaunchpadExporter(page2.getExportDirectory(), page2.getSelectedProject());
			    else
			    	exporter = new LaunchpadExporter(page2.getExportDirectory(), page2.getSelectedProject(), new File(page2.getZipFileName()).getName());
			
			    ProgressMonitorDialog monitor = new ProgressMonitorDialog(getShell());
			
			    try {
			    	// With fork and cancelable both false, the export runs in the UI thread and
			    	// the user cannot cancel it.
			    	monitor.run(false, false, new IRunnableWithProgress() 
					{
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							exporter.exportProject(false, true, false, true);
						}
					});
			    } catch (Exception e) {
			        success = false;
			        // The exception is shown only when the exporter set no error message of its
			        // own, so the user never sees both dialogs; an InvocationTargetException is
			        // unwrapped to the cause thrown inside exportProject.
			        if (exporter.getErrorMessage().equals("")) {
			            Throwable cause = (e instanceof InvocationTargetException && e.getCause() != null) ? e.getCause() : e;
			            LaunchpadMessageDialog.openError(
			                getShell(),
			                LaunchpadPlugin.getResourceString("wizards.export.errors.exportfailedtitle"),
			                String.valueOf(cause));
			        }
			    }
			    
			    // The exporter's error message selects the error dialog; the success dialog is shown
			    // only when the export completed without an exception.
			    if (exporter.getErrorMessage().equals("") == false) {
				    LaunchpadMessageDialog.openError(
					    getShell(),
					    LaunchpadPlugin.getResourceString("wizards.export.errors.exportfailedtitle"),
					    exporter.getErrorMessage());
					
					success = false;
			    } else if (success) {
			    	LaunchpadMessageDialog.openInformation(
			    		getShell(), 
			    		LaunchpadPlugin.getResourceString("export_successful"),
			    		LaunchpadPlugin.getDefault().format("wizards.export.successmessage", 
			    				new String[] {page2.exportToZipFile() ? page2.getZipFileName() : page2.getExportDirectory()}));
			    }
			}
		}
		else
		{
			success = false;
		}
		
		return success;
	}

	// overrides of Wizard's instance methods:
	
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// Stored here because addPages passes it to the page, so init must run before addPages.
		this.selection = selection;
		
		setWindowTitle(LaunchpadPlugin.getResourceString("wizards.export.title"));
	}

	public void addPages() {
		page2 = new LaunchpadExportWizardPage2(EXPORT_WIZARD_ID, selection);
		page2.setWizard(this);

		addPage(page2);
	}
	
	/**
	 * @see org.eclipse.jface.wizard.IWizard#canFinish()
	 */
	public boolean canFinish() {
		// Finish is enabled only once the page reports it is complete.
		return page2.isPageComplete();
	}
}
