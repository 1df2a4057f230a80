package com.ibm.eec.launchpad.headless;

import com.ibm.eec.launchpad.LaunchpadConstants;
import com.ibm.eec.launchpad.extensionpoints.ITemplateInfoProvider;
import com.ibm.eec.launchpad.extensions.TemplateInfoExtensionProcessor;
import com.ibm.eec.launchpad.utils.GenericStatus;
import com.ibm.eec.launchpad.utils.Strings;
import com.ibm.eec.launchpad.wizards.LaunchpadProjectBuilder;

import java.io.File;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * A class that will create a new launchpad project headlessly.
 *
 */
public class HeadlessCreator implements IApplication {

    /**
     * Every option field starts as an empty string rather than null, so verifyValues can trim and
     * compare the ones never given.
     */
    static final String COPYRIGHT =
        "Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2006, 2007, 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$

    private String projectName = ""; //$NON-NLS-1$
    private String versionName = ""; //$NON-NLS-1$
    private String editionName = ""; //$NON-NLS-1$
    private String typeName = ""; //$NON-NLS-1$
    private String templateName = ""; //$NON-NLS-1$
    private boolean typeSpecified = false;
    private boolean silent = false;
    /**
     * Holds the first error found. Each step checks isErrorFree and does nothing once this holds
     * any other string, so only the first error is reported.
     */
    private String errorMessage = ""; //$NON-NLS-1$

    private ITemplateInfoProvider template = null;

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
     * Entry point; runs the headless project creation.
     */
    public Object run(Object args) throws Exception {

    	// args must be a String[]; any other object fails this cast before any step runs.
    	String[] options = (String[]) args;
        // The steps run in this order, and each one does nothing once an error is recorded. An
        // exception from any step skips preExit and propagates.
        processOptions(options);
        verifyValues();
        createProject();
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
    			"-version", //$NON-NLS-1$
    			"-edition", //$NON-NLS-1$
    			"-type",  //$NON-NLS-1$
    			"-template",  //$NON-NLS-1$
    			"-silent", //$NON-NLS-1$
    			"-data", //$NON-NLS-1$
    			"-pdelaunch" }; //$NON-NLS-1$

    	// parser states
    	int START_STATE = 0;
    	int PROJECT_NAME_STATE = 1;
    	int VERSION_STATE = 2;
    	int EDITION_STATE = 3;
    	int TYPE_STATE = 4;
    	int TEMPLATE_STATE = 5;

    	int state = START_STATE;

    	// Parsing stops at the first error. In START_STATE a token is a switch; in any other state
    	// it is the value for the switch just read.
    	for (int i = 0; i < options.length && isErrorFree(); i++) {

    		if (state == START_STATE) {
    			if (options[i].equalsIgnoreCase("-project")) { //$NON-NLS-1$
    				state = PROJECT_NAME_STATE;
    			}
    			else if (options[i].equalsIgnoreCase("-version")) { //$NON-NLS-1$
    				state =  VERSION_STATE;
    			}
    			else if (options[i].equalsIgnoreCase("-edition")) { //$NON-NLS-1$
    				state =  EDITION_STATE;
    			}
    			else if (options[i].equalsIgnoreCase("-type")) { //$NON-NLS-1$
    				state =  TYPE_STATE;
    			}
    			else if (options[i].equalsIgnoreCase("-template")) { //$NON-NLS-1$
    				state =  TEMPLATE_STATE;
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
    				// Anything not listed is rejected, except -pdelaunch. -data is matched
    				// case-sensitively only, and here it is always reported as lacking its
    				// argument.
    				errorMessage = HeadlessPlugin.format("unknown_option", new String[] { //$NON-NLS-1$
    								options[i]} ); 
    			}
    			
    		} else { // start state not set
    			// A value that is itself one of SWITCHES means the previous switch got no value,
    			// so options[i - 1] names that switch. i is at least 1 here because a value state
    			// is entered only after a switch token.
    			if (Strings.equalsIgnoreCase(options[i], SWITCHES, false)) {
    				errorMessage = HeadlessPlugin.format("argument_expected", new String[] { //$NON-NLS-1$
    								options[i - 1]} ); 
    			}
    			else if (state == PROJECT_NAME_STATE) {
    				projectName = options[i];
    				state = START_STATE;
    			}
    			else if (state == VERSION_STATE) {
    				versionName = options[i];
    				state = START_STATE;
    			}
    			else if (state == EDITION_STATE) {
    				editionName = options[i];
    				state = START_STATE;
    			}
    			else if (state == TYPE_STATE) {
    				typeName = options[i];
    				typeSpecified = true;
    				state = START_STATE;
    			}
    			else if (state == TEMPLATE_STATE) {
    				templateName = options[i];
    				state = START_STATE;
    			}
    		} 
    	}

    	// Input ending right after a value-taking switch, such as {"-project"}, reports that last
    	// switch. options is never empty when state is not START_STATE.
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
    		// Checked in this order, so only the first missing value among project, version and
    		// template is reported. Edition is never required.
    		if (projectName.trim().equals("")) { //$NON-NLS-1$
    			errorMessage = HeadlessPlugin.getResourceString("no_project"); //$NON-NLS-1$
    		}
    		else if (versionName.trim().equals("")) { //$NON-NLS-1$
    			errorMessage = HeadlessPlugin.getResourceString("no_version"); //$NON-NLS-1$
    		}
    		else if (templateName.trim().equals("")) { //$NON-NLS-1$
    			errorMessage = HeadlessPlugin.getResourceString("no_template"); //$NON-NLS-1$
    		}
    		// If the template is not a wizard template then inspect the launch page type
    		else if (!templateName.trim().toLowerCase().contains("wizard")) { //$NON-NLS-1$
    			// Verify that the type isn't empty
    			if (typeName.trim().equals("")) { //$NON-NLS-1$
    				// A template whose name does not contain "wizard" defaults to HTML when no
    				// -type was given.
    				typeName = "HTML"; //$NON-NLS-1$
    				typeSpecified = true;
    			}
    			else if (!Strings.equalsIgnoreCase(typeName, LaunchpadConstants.LAUNCHPAD_TYPES, false)) {
    				// A given type must match one of LAUNCHPAD_TYPES, ignoring case.
    				errorMessage = HeadlessPlugin.getResourceString("invalid_type");    				 //$NON-NLS-1$
    			}
    		}
    		// else the template is a wizard template and so enforce the rules
    		else {
    			// If the type is specified, inspect it.  If the template is a wizard template/essentials then ensure that the type also matches this requirement
    			if (typeSpecified) {
    				if (templateName.trim().toLowerCase().contains("wizard") && //$NON-NLS-1$
    						!(typeName.equalsIgnoreCase("HTMLWithWizardSupport"))) { //$NON-NLS-1$
    					// A mismatched type is only logged. It sets no error, and the type is
    					// replaced by HTMLWithWizardSupport below.
    					HeadlessPlugin.logErrorMessage(HeadlessPlugin.getResourceString("invalid_wizard_type")); //$NON-NLS-1$
    				}
    				else if (templateName.trim().toLowerCase().contains("essentials") && //$NON-NLS-1$
    						!(typeName.equalsIgnoreCase("HTML"))) { //$NON-NLS-1$
    					HeadlessPlugin.logErrorMessage(HeadlessPlugin.getResourceString("invalid_essentials_type")); //$NON-NLS-1$
    				}
    			}
    			// Always set the type as HTMLWithWizardSupport
    			typeName = "HTMLWithWizardSupport"; //$NON-NLS-1$
    		}

    		// Verify that the named template exists
    		if (isErrorFree()) {
    			List templateList = TemplateInfoExtensionProcessor.getInstance().getProvidersList();
    			// Assume failure and clear it on a match. Names are compared ignoring case, and if
    			// several providers match, the last one wins.
    			errorMessage = HeadlessPlugin.getResourceString("invalid_template"); //$NON-NLS-1$
    			for (int i = 0; i < templateList.size(); i++) {
    				ITemplateInfoProvider temp = (ITemplateInfoProvider) templateList.get(i);
    				if (temp.getTemplateName().compareToIgnoreCase(templateName) == 0) {
    					// Must be the literal "", because isErrorFree compares against that
    					// literal by identity.
    					errorMessage = ""; //$NON-NLS-1$
    					template = temp;
    				}
    			}
    		}

    		 // check that the project does not already exist
    		 if (isErrorFree()) {
    			IWorkspaceRoot workspaceRoot =
                    ResourcesPlugin.getWorkspace().getRoot();

    			// Checks the directory on disk under the workspace root, so a leftover folder with
    			// no workspace project also blocks creation.
    			File projectLocation =
                    new File(workspaceRoot.getLocation().toOSString(),
                          projectName);
                
    			if (projectLocation.exists()) {
    				errorMessage =
    					HeadlessPlugin.getResourceString("project_already_exists"); //$NON-NLS-1$
    			}
    		}
    	}
    }

    /**
     *  Create project.
     */
    private void createProject() {
        if (isErrorFree()) {
            IProject project =
                ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
    		LaunchpadProjectBuilder launchpadProjectBuilder = new LaunchpadProjectBuilder(null, project, null,
    				template, projectName, versionName, editionName, typeName, false, false);
    		launchpadProjectBuilder.run();
            // Success needs both the builder's own result and an open project in the workspace.
            if (!launchpadProjectBuilder.successful() || !project.isAccessible()) {
                errorMessage = HeadlessPlugin.getResourceString("project_create_failed"); //$NON-NLS-1$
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
                    HeadlessPlugin.getResourceString("create_success")); //$NON-NLS-1$
            }
        } else {
            // Replaces the default status with a failure carrying the first error. On success the
            // default status is returned unchanged.
            status = new GenericStatus(false, errorMessage );

            if (!silent) {
                HeadlessPlugin.logErrorMessage(status.getMessage());
                HeadlessPlugin.logErrorMessage(
                    HeadlessPlugin.getResourceString(HeadlessPluginNLSKeys.CREATE_USAGE_MESSAGE));
            }
        }
    }

    /**
     * Return whether or not the errorMessage object is empty (ie. stores no errors)
     */
    private boolean isErrorFree()
    {
    	// Only the literal "" counts as no error; every step signals failure by assigning any
    	// other string.
    	if (errorMessage == "") //$NON-NLS-1$
    		return true;
    	else
    		return false;
    }


}
