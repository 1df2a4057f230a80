package com.ibm.eec.launchpad.headless;

import com.ibm.eec.launchpad.exporter.LaunchpadExporter;
import com.ibm.eec.launchpad.utils.GenericStatus;
import com.ibm.eec.launchpad.utils.Strings;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * A class that will export a launchpad project headlessly.
 *
 */
public class HeadlessExporter implements IApplication {

    static final String COPYRIGHT =
        "Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2006, 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$

    private String projectName = ""; //$NON-NLS-1$
    private String exportLocation = ""; //$NON-NLS-1$
    /**
     * Set by -overwrite and passed as the last argument of each exportProject call.
     */
    private boolean overwrite = false;
    private boolean silent = false;
    private String errorMessage = ""; //$NON-NLS-1$

    private IStatus status = new GenericStatus();

    /**
     * The application: the command-line arguments, run, and exit code 0 or 1.
     */
    public Object start(IApplicationContext context) throws Exception {
        IStatus result = (IStatus) run(context.getArguments().get(IApplicationContext.APPLICATION_ARGS));
        return result.isOK() ? IApplication.EXIT_OK : Integer.valueOf(1);
    }

    public void stop() {
    }

    /**
     * Entry point; runs the headless project export.
     */
    public Object run(Object args) throws Exception {

    	// Same ordering rule as creation: each step is skipped after the first error, and an
    	// exception from verifyValues or exportProject skips preExit.
    	String[] options = (String[]) args;
        processOptions(options);
        verifyValues();
        exportProject();
        recordFinalStatus();
	 
        // clean up workspace
        HeadlessPlugin.preExit();
        
        return status;
    }

    /**
     * Parse the command line options.
     */
    private void processOptions(String[] options) {

    	String[] SWITCHES = new String[] { 
    			"-project", //$NON-NLS-1$
    			"-exportLocation", //$NON-NLS-1$
    			"-overwrite", //$NON-NLS-1$
    			"-silent", //$NON-NLS-1$
    			"-data", //$NON-NLS-1$
    			"-pdelaunch" }; //$NON-NLS-1$

    	// parser states
    	int START_STATE = 0;
    	int PROJECT_NAME_STATE = 1;
    	int EXPORT_LOCATION_STATE = 2;

    	int state = START_STATE;

    	// Same parser as creation. A value that is itself a switch, or input ending after -project
    	// or -exportLocation, reports argument_expected for that switch.
    	for (int i = 0; i < options.length && isErrorFree(); i++) {

    		if (state == START_STATE) {
    			if (options[i].equalsIgnoreCase("-project")) { //$NON-NLS-1$
    				state = PROJECT_NAME_STATE;
    			}
    			else if (options[i].equalsIgnoreCase("-exportLocation")) { //$NON-NLS-1$
    				state =  EXPORT_LOCATION_STATE;
    			}
    			else if (options[i].equalsIgnoreCase("-overwrite")) { //$NON-NLS-1$
    				overwrite = true;
    			}
    			else if (options[i].equalsIgnoreCase("-silent")) { //$NON-NLS-1$
    				silent = true;
    			}
    			else if (options[i].equals("-data")) { //$NON-NLS-1$
    				// argument required
    				errorMessage = HeadlessPlugin.format("argument_expected", new String[] { //$NON-NLS-1$
    								options[i]} ); 
    			}
    			else if (!options[i].equals("-pdelaunch")) { //$NON-NLS-1$
    				errorMessage = HeadlessPlugin.format("unknown_option", new String[] { //$NON-NLS-1$
    								options[i]} ); 
    			}
    			
    		} else { // start state not set
    			if (Strings.equalsIgnoreCase(options[i], SWITCHES, false)) {
    				errorMessage = HeadlessPlugin.format("argument_expected", new String[] { //$NON-NLS-1$
    								options[i - 1]} ); 
    			}
    			else if (state == PROJECT_NAME_STATE) {
    				projectName = options[i];
    				state = START_STATE;
    			}
    			else if (state == EXPORT_LOCATION_STATE) {
    				exportLocation = options[i];
    				state = START_STATE;
    			}
    		} 
    	}

    	if (state != START_STATE && isErrorFree()) {
    		errorMessage = HeadlessPlugin.format("argument_expected", new String[] { //$NON-NLS-1$
    				options[options.length - 1]} ); 
    	}
    }

    /**
     * Verify that all the required values are present
     * and that they meet certain conditions.
     */
    private void verifyValues() throws CoreException, Exception {

    	if(isErrorFree()) {
    		if (projectName.trim().equals("")) { //$NON-NLS-1$
    			errorMessage = HeadlessPlugin.getResourceString("no_project"); //$NON-NLS-1$
    		}
    		else if (exportLocation.trim().equals("")) { //$NON-NLS-1$
    			errorMessage = HeadlessPlugin.getResourceString("no_export_location"); //$NON-NLS-1$
    		}
    		else if (!isExportLocationWritable()) {
    			errorMessage =
                    HeadlessPlugin.getResourceString("no_export_permission"); //$NON-NLS-1$
    		}
    	}
    }

    /**
     *  Export project.
     */
    private void exportProject() throws CoreException, Exception {

    	if (isErrorFree()) {
    		IProject  project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
    		// Refresh first so that files changed on disk outside the workbench are included in
    		// the export.
    		project.refreshLocal(IResource.DEPTH_INFINITE, null);
    		LaunchpadExporter exporter = new LaunchpadExporter(exportLocation, project);
    		status = exporter.exportProject(false, true, false, overwrite);
    		if (!status.isOK()) {
                // On a failed export, import the project from its workspace directory and retry
                // once. The importer calls preExit itself, so this can wait up to 300 seconds for
                // jobs and saves the workspace before the retry.
                HeadlessImporter importer = new HeadlessImporter(); // import the project and then refresh and export
                String[] importerargs = { "-project", projectName, "-silent" }; //$NON-NLS-1$ //$NON-NLS-2$
                IStatus importerStatus = (IStatus) importer.run(importerargs);
                // If the import fails, status keeps the first export's failure, and that message
                // is reported.
                if (importerStatus.isOK()) {
                    project =  ResourcesPlugin.getWorkspace().getRoot().getProject(projectName); // get refreshed project
                    project.refreshLocal(IResource.DEPTH_INFINITE, null);
                    exporter = new LaunchpadExporter(exportLocation, project); // call the export again
                    status = exporter.exportProject(false, true, false, overwrite);
                }
            }    
    		if (!status.isOK()) {
    			errorMessage = status.getMessage();
    		}
    	}
    }

    /**
     * Create a status object and log an appropriate message to the console.
     */
    private void recordFinalStatus() {
        if (isErrorFree()) {
            if (!silent) {
                HeadlessPlugin.logMessage(
                    HeadlessPlugin.getResourceString("export_success")); //$NON-NLS-1$
            }
        } else {
            // Replaces the exporter's status. On success the exporter's own status is returned.
            status = new GenericStatus(false, errorMessage );

            if (!silent) {
                HeadlessPlugin.logErrorMessage(errorMessage);
                HeadlessPlugin.logErrorMessage(
                    HeadlessPlugin.getResourceString(HeadlessPluginNLSKeys.EXPORT_USAGE_MESSAGE));
            }
        }
    }
    
    /**
     * Return whether we can write to the specified export location.
     */
    private boolean isExportLocationWritable() {
        try {
            File tempFile;
            File exportDir = new File(exportLocation);
            // The result of mkdirs is ignored. A directory that could not be created makes
            // createTempFile throw IOException below.
            exportDir.mkdirs();
            // The suffix is used as given, so the probe file is named like launchpad12345tmp. It
            // is deleted at once, and only IOException is treated as not writable.
            tempFile = File.createTempFile("launchpad", "tmp", exportDir); //$NON-NLS-1$ //$NON-NLS-2$
            tempFile.delete();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Return whether or not the errorMessage object is empty (ie. stores no errors)
     */
    private boolean isErrorFree()
    {
    	if (errorMessage == "") //$NON-NLS-1$
    		return true;
    	else
    		return false;
    }


}
