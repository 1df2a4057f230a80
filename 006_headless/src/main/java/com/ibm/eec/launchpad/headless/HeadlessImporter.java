/*
 * Imports an existing project folder under the workspace root into the workspace, either as an
 * Eclipse application or when HeadlessExporter calls run directly after a failed export. run makes
 * one fixed pass: processOptions parses the arguments, verifyValues checks the project name,
 * importProject creates and opens the project, recordFinalStatus turns any error into the returned
 * status, and preExit refreshes and saves the workspace. Every step reads and writes the shared
 * fields, and each one after parsing acts only while errorMessage still holds its initial literal,
 * so the first error recorded is the one reported.
 */
package com.ibm.eec.launchpad.headless;

import com.ibm.eec.launchpad.utils.GenericStatus;
import com.ibm.eec.launchpad.utils.Strings;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * A class that will import a launchpad project headlessly.
 *
 */
public class HeadlessImporter implements IApplication {

    static final String COPYRIGHT =
        "Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2006, 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$

    /**
     * Set from the token after -project; it is also the folder name looked for under the workspace
     * root location.
     */
    private String projectName = ""; //$NON-NLS-1$
    /**
     * Set by -silent; it suppresses the console and log messages in recordFinalStatus and the
     * exception logging in importOperation.
     */
    private boolean silent = false;
    /**
     * Returned as constructed on success; recordFinalStatus replaces it with a failing
     * GenericStatus only when an error was recorded.
     */
    private IStatus status = new GenericStatus();
    private String errorMessage = ""; //$NON-NLS-1$

    /**
     * The application: the command-line arguments, run, and exit code 0 or 1.
     */
    public Object start(IApplicationContext context) throws Exception {
        // APPLICATION_ARGS maps to the command-line String array that run casts back.
        IStatus result = (IStatus) run(context.getArguments().get(IApplicationContext.APPLICATION_ARGS));
        // Any non-OK status becomes exit code 1.
        return result.isOK() ? IApplication.EXIT_OK : Integer.valueOf(1);
    }

    public void stop() {
    }

    /**
     * Entry point; runs the headless project import.
     */
    public Object run(Object args) throws Exception {

    	String[] options = (String[]) args;
        // The order matters because each later step depends on the fields the earlier ones set.
        processOptions(options);
        verifyValues();
        importProject();
        recordFinalStatus();
        
        // clean up workspace
        HeadlessPlugin.preExit();
        
        return status;
    }

    /**
     * Parse the command line options.
     */
    private void processOptions(String[] options) {

    	// A token in this list that arrives where a value is expected means the preceding switch
    	// is missing its value.
    	String[] SWITCHES = new String[] { 
    			"-project", //$NON-NLS-1$
    			"-silent", //$NON-NLS-1$
    			"-data", //$NON-NLS-1$
    			"-pdelaunch" }; //$NON-NLS-1$

    	// parser states
    	int START_STATE = 0;
    	int PROJECT_NAME_STATE = 1;

    	// START_STATE expects a switch; PROJECT_NAME_STATE expects the value of -project.
    	int state = START_STATE;

    	for (int i = 0; i < options.length && isErrorFree(); i++) {

    		if (state == START_STATE) {
    			if (options[i].equalsIgnoreCase("-project")) { //$NON-NLS-1$
    				state = PROJECT_NAME_STATE;
    			}
    			else if (options[i].equalsIgnoreCase("-silent")) { //$NON-NLS-1$
    				// -silent takes no value, so the state stays at START_STATE.
    				silent = true;
    			}
    			else if (options[i].equals("-data")) { //$NON-NLS-1$
    				// argument required
    				errorMessage = HeadlessPlugin.format("argument_expected", new String[] { //$NON-NLS-1$
    								options[i]} ); 
    			}
    			else if (!options[i].equals("-pdelaunch")) { //$NON-NLS-1$
    				// Every other token except -pdelaunch is an unknown option; -pdelaunch is
    				// accepted and ignored.
    				errorMessage = HeadlessPlugin.format("unknown_option", new String[] { //$NON-NLS-1$
    								options[i]} ); 
    			}
    			
    		} else { // start state not set
    			// For example, "-project -silent" reports argument_expected for "-project", which
    			// is the token at i - 1.
    			if (Strings.equalsIgnoreCase(options[i], SWITCHES, false)) {
    				errorMessage = HeadlessPlugin.format("argument_expected", new String[] { //$NON-NLS-1$
    								options[i - 1]} ); 
    			}
    			else if (state == PROJECT_NAME_STATE) {
    				// The value is taken as given, so a repeated -project keeps the last value.
    				projectName = options[i];
    				state = START_STATE;
    			}
    		} 
    	}

    	// For example, arguments ending in "-project" leave the parser waiting for a value, and
    	// the error names that last token. With no arguments the loop never runs and verifyValues
    	// reports no_project instead.
    	if (state != START_STATE && isErrorFree()) {
    		errorMessage = HeadlessPlugin.format("argument_expected", new String[] { //$NON-NLS-1$
    				options[options.length - 1]} ); 
    	}
    }

    /**
     * Verify that all the required values are present
     * and that they meet certain conditions.
     */
    private void verifyValues() {

    	if(isErrorFree()) {
    		// A name that is only whitespace counts as missing.
    		if (projectName.trim().equals("")) { //$NON-NLS-1$
    			errorMessage =
                    HeadlessPlugin.getResourceString("no_project"); //$NON-NLS-1$
    		}
    	}
    }

    /**
     *  Import project.
     */
    private void importProject() {

    	if (isErrorFree()) {
    		IWorkspaceRoot workspaceRoot =
                ResourcesPlugin.getWorkspace().getRoot();
    		IProject project =
                workspaceRoot.getProject(projectName);
    		// A null location selects the default location, which is the folder named projectName
    		// in the workspace root that is checked below.
    		IProjectDescription description =
	            ResourcesPlugin.getWorkspace().newProjectDescription(projectName);
        
    		description.setLocation(null);
        
    		File projectLocation =
                new File(workspaceRoot.getLocation().toOSString(), projectName);
        
    		// An accessible project (one that exists and is open) is rejected with
    		// resource_exists, and nothing is imported.
    		if (!project.isAccessible()) {
    			if (!(projectLocation.isDirectory())) {
    				errorMessage =
                        HeadlessPlugin.format("resource_does_not_exist", new Object[] { projectLocation }); //$NON-NLS-1$
    			} else {
    				importOperation(project, description);
    				// This re-check catches a failed create or open even when importOperation
    				// recorded no message.
    				if (!project.isAccessible()) {
    					errorMessage =
                            HeadlessPlugin.getResourceString("project_import_failed"); //$NON-NLS-1$
    				}
    			}
    		} else {
    			errorMessage =
                    HeadlessPlugin.format("resource_exists", new Object[] {project.getName()}); //$NON-NLS-1$
    		}
    	}
    }

    /**
     * Import the specified project into the workspace.
     * 
     * @param project the project to create and open
     * @param description the description of new project.
     */
    private void importOperation(
        final IProject project,
        final IProjectDescription description) {

        // create and open each report 1000 of the 2000 work units through sub-monitors.
        WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
            protected void execute(IProgressMonitor monitor) throws CoreException {
            	monitor.beginTask("", 2000); //$NON-NLS-1$
            	
                project.create(
                    description,
                    new SubProgressMonitor(monitor, 1000));
                
                // The monitor comes from a fresh NullProgressMonitor, and nothing in this method
                // cancels it.
                if (monitor.isCanceled()) {
                	throw new OperationCanceledException();
                }
                
                project.open(new SubProgressMonitor(monitor, 1000));
            }
        };
    
        try {
            // WorkspaceModifyOperation.run reports cancellation as InterruptedException and
            // exceptions thrown by execute as InvocationTargetException.
            op.run(new NullProgressMonitor());
        } catch (InterruptedException e) {
            errorMessage = 
                HeadlessPlugin.getResourceString("project_import_failed"); //$NON-NLS-1$
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            // Only CoreException causes are logged, and only when not silent. Every cause still
            // records project_import_failed.
            if (t instanceof CoreException) {
            	if (!silent) {
            		HeadlessPlugin.logException(e);
            	}
            }
            errorMessage = 
            	HeadlessPlugin.getResourceString("project_import_failed"); //$NON-NLS-1$
        }
    }

    /**
     * Create a status object and log an appropriate message to the console.
     */
    private void recordFinalStatus() {
        if (isErrorFree()) {
            if (!silent) {
                HeadlessPlugin.logMessage(
                    HeadlessPlugin.getResourceString("import_success")); //$NON-NLS-1$
            }
        } else {
            status = new GenericStatus(false, errorMessage );

            if (!silent) {
                HeadlessPlugin.logErrorMessage(status.getMessage());
                // The usage text follows the error so the caller sees the expected options.
                HeadlessPlugin.logErrorMessage(
                    HeadlessPlugin.getResourceString(HeadlessPluginNLSKeys.IMPORT_USAGE_MESSAGE));
            }
        }
    }
    
    /**
     * Return whether or not the errorMessage object is empty (ie. stores no errors)
     */
    private boolean isErrorFree()
    {
    	// True until some step assigns a message.
    	if (errorMessage == "") //$NON-NLS-1$
    		return true;
    	else
    		return false;
    }

}
