/*
 * Switches a launchpad project between two project types that the user picks in a radio-button
 * dialog, then reloads its editor. run asks the user first, then finds the most relevant launchpad
 * project and its launchpad.xml. It either adds the wizard nature, sets the translation languages
 * type to "dialog" and saves the active editor, or adds Java support through the project builder.
 * After that it closes the active editor, marks launchpad.xml as needing a fresh read, saves the
 * model and reopens the editor, in that order. Any exception is logged and reported in an error
 * dialog.
 */
package com.ibm.eec.launchpad.actions;

import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.launchpad.LaunchpadEditor;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.dialogs.LaunchpadMessageDialog;
import com.ibm.eec.launchpad.dialogs.RadioButtonDialog;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.utils.LaunchpadPluginUtilities;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;
import com.ibm.eec.launchpad.utils.eclipse.StateUtilities;
import com.ibm.eec.launchpad.utils.eclipse.UIUtilities;
import com.ibm.eec.launchpad.wizards.LaunchpadProjectBuilder;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;

/**
 * Converts the current (or its owning) launchpad project from dialog to java (or vice-versa)
 * 
 */
public class ConvertProjectTypeAction extends Action {
    static final String COPYRIGHT = "Licensed Materials - Property of Acme " //$NON-NLS-1$
    + "5648-F10 (C) Copyright Acme Corporation 2007  All Rights Reserved. " //$NON-NLS-1$
    + "US Government Users Restricted Rights - " //$NON-NLS-1$
    + "Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
    + "Schedule Contract with Acme Corp."; //$NON-NLS-1$

    /**
     * The one instance is created at class load; the constructor is private, so getInstance is the
     * only way to reach it.
     */
    private static ConvertProjectTypeAction instance = new ConvertProjectTypeAction();
    
    private ConvertProjectTypeAction() {
        setText(LaunchpadPlugin.getResourceString("convert_project_type"));
    }

    public static ConvertProjectTypeAction getInstance()
    {
        return instance;
    }

    /*
     * @see Action#run()
     */
    public void run() {
        // let the user pick the target project type
        RadioButtonDialog rbDialog = new RadioButtonDialog(Display.getDefault().getActiveShell(), 
                LaunchpadPlugin.getResourceString("java.convert.action.title"), 
                LaunchpadPlugin.getResourceString("java.convert.action.confirm.message"), 
				new String[] {
						LaunchpadPlugin
								.getResourceString("wizards.newproject.2.launchpadtype.htmlwithwizardsupport"), //$NON-NLS-1$
						LaunchpadPlugin
								.getResourceString("wizards.newproject.2.launchpadtype.htmlwithjavasupport") }, //$NON-NLS-1$
                0);
        
        // Only a cancel result stops the conversion; any other return code goes ahead.
        if ( rbDialog.open() != Dialog.CANCEL) {
            IProject project = LaunchpadPluginUtilities.findMostRelevantLaunchpadProject();
            // Kept final because the file is still needed after the editor is closed, both to flag
            // the model as stale and to reopen the editor.
            final IFile launchpadXML = LaunchpadPluginUtilities.getLaunchpadXML(project);
            try {
                // Index 0 is the first radio option, HTML with wizard support, and also the
                // default selection passed as the dialog's last argument; any other index takes
                // the Java-support path.
                if ( rbDialog.selectedRadioButtonIndex() == 0) {
                    // html project with wizard support
                    ProjectUtilities.addProjectNature(project, "com.ibm.eec.launchpad.launchpadWizardProjectNature");
                    // This branch changes the model held by the plugin's active editor, not a
                    // model fetched from ModelRegistry, so the save below is what carries the new
                    // type into the file.
                    LaunchpadModel lm = LaunchpadPlugin.getDefault().getActiveEditor().getModel();
                    lm.getTranslationLanguagesModel().setType("dialog");
                    // the editor writes the change to launchpad.xml, which the reload below reads
                    LaunchpadPlugin.getDefault().getActiveEditor().doSave(null);
                } else {
                    // html project with java support
                    LaunchpadProjectBuilder.addJavaSupport(project);
                }
                
                // close the active editor before the model is reloaded
                LaunchpadEditor editor = (LaunchpadEditor) StateUtilities.getActiveEditor();
                editor.close(true, true);
                
                // force a reload of the model
                ModelRegistry.setNeedsReading(launchpadXML);
                // With the model flagged stale, saveModel and the reopened editor work on content
                // read back from launchpad.xml, which by now holds the conversion.
                LaunchpadPluginUtilities.saveModel(project);
                // reopen an editor on this project
                LaunchpadPluginUtilities.openEditor(launchpadXML, true);
                
                LaunchpadMessageDialog.openInformation(Display.getDefault().getActiveShell(), 
                        LaunchpadPlugin.getResourceString("java.convert.action.complete.title"), 
                        LaunchpadPlugin.getResourceString("java.convert.action.complete.message"));
            } catch (Exception e) {
                // Every failure in the steps above lands here, whether from a nature change, a
                // save or the reopen; the full exception goes to the log, and the user sees only a
                // generic message pointing there.
                LaunchpadPlugin.getDefault().logException(e);
                LaunchpadMessageDialog.openError(UIUtilities.getShell(), LaunchpadPlugin.getResourceString("java.convert.action.failed.title"), 
                        LaunchpadPlugin.getResourceString("java.convert.action.failed.message") + LaunchpadPlugin.getResourceString("check_log_file_for_details"));
            }

        }
    }
}
