/*
 * Opens a launchpad project's hints-and-tips HTML page in the browser editor. run resolves the
 * project from the current workbench selection by the launchpad nature and editor id, then passes
 * it to showHintsFile, which can also be called directly with a project. showHintsFile loads the
 * populated model and looks up the template info provider for the model's template. It then opens
 * the first hintsAndTips.html that exists under the default-locale folder, the hintsAndTips folder
 * itself, or the en folder. A missing file or a failed open is reported in an error dialog.
 */
package com.ibm.eec.launchpad.actions;

import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.dialogs.LaunchpadMessageDialog;
import com.ibm.eec.launchpad.extensionpoints.ITemplateInfoProvider;
import com.ibm.eec.launchpad.extensions.TemplateInfoExtensionProcessor;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.runtime.Constants;
import com.ibm.eec.launchpad.utils.LaunchpadPluginUtilities;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Launches the hints and tips within whatever browser editor is provided.
 * The hints are looked up under the folder named "hintsAndTips" in a file
 * named "hintsAndTips.html".
 * 
 */
public class ShowHintsAndTipsAction extends Action {
	static final String COPYRIGHT = "Licensed Materials - Property of Acme " //$NON-NLS-1$
	+ "5648-F10 (C) Copyright Acme Corporation 2006, 2007  All Rights Reserved. " //$NON-NLS-1$
	+ "US Government Users Restricted Rights - " //$NON-NLS-1$
	+ "Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
	+ "Schedule Contract with Acme Corp."; //$NON-NLS-1$

	private static ShowHintsAndTipsAction instance = new ShowHintsAndTipsAction();
	
	/**
	 * Editor id that showHintsFile passes to IDE.openEditor, so the page opens in the browser
	 * editor rather than the workspace default for HTML.
	 */
	public final static String HINTS_AND_TIPS_VIEWER = "org.eclipse.ui.browser.editorSupport";

	private ShowHintsAndTipsAction() {
		setText(LaunchpadPlugin.getResourceString("welcome.hints.showHintsAndTips"));
	}
	public static ShowHintsAndTipsAction getInstance()
	{
		return instance;
	}
	/*
	 * @see Action#run()
	 */
	public void run() {
	    IProject project = LaunchpadPlugin.getDefault()
                .getSelectionProject(
                        PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                                .getSelectionService().getSelection(),
                        "com.ibm.eec.launchpad.launchpadProjectNature",
                        "com.ibm.eec.launchpad.LaunchpadEditor");

	    showHintsFile(project);
	}
	
	public void showHintsFile(IProject project) {
	    IFile launchpadXml = project.getFile("launchpad.xml");
        LaunchpadModel lm = (LaunchpadModel) ModelRegistry.getPopulatedModel(launchpadXml);
        // The provider is used only to name the template in the open-failure message, yet it is
        // looked up even when no file is found.
        ITemplateInfoProvider provider = (ITemplateInfoProvider) TemplateInfoExtensionProcessor.getInstance().getProviderMap().get(lm.getTemplate());

        //get the default locale, folder check precedence order is
        //  1.  <default locale>
        //  2.  root
        //  3.  en
        String defLang = LaunchpadPluginUtilities.getDefaultLocale();

        // Example: with a default locale of fr, the candidates are
        // hintsAndTips/fr/hintsAndTips.html, then hintsAndTips/hintsAndTips.html, then
        // hintsAndTips/en/hintsAndTips.html.
        IFile helpFile = project.getFile(
			"hintsAndTips" + Constants.SLASH
					+ defLang + Constants.SLASH + "hintsAndTips.html");
		// Each fallback is tried only if the previous candidate doesn't exist, so the earliest
		// match wins.
		if (!helpFile.exists()) {
			helpFile = project.getFile("hintsAndTips" + Constants.SLASH
					+ "hintsAndTips.html");
		}
		if (!helpFile.exists()) {
			helpFile = project.getFile(
				"hintsAndTips" + Constants.SLASH
						+ "en"
						+ Constants.SLASH + "hintsAndTips.html"); 
		}
        if (!helpFile.exists()) {
                // The message names the file and the project's hintsAndTips folder, not the locale
                // folders that were searched.
                String errorMessage = LaunchpadPlugin.getDefault().
                format("welcome.hints.errors.cantfindfile", new String[] {"hintsAndTips.html",
				project.getName() + Constants.SLASH + "hintsAndTips"});
            LaunchpadMessageDialog.openError(null,
                    LaunchpadPlugin.getResourceString("error"), errorMessage); //$NON-NLS-1$
        } else {
    	    try {
    	        IWorkbenchPage page = PlatformUI.getWorkbench()
    	            .getActiveWorkbenchWindow().getActivePage();
    	        IDE.openEditor(page, helpFile, HINTS_AND_TIPS_VIEWER);
    	    } catch (Exception e) {
    	        // A failure to open is reported three ways: a stack trace on standard error, an
    	        // error dialog and an entry in the plugin log.
    	        e.printStackTrace();
                String errorMessage = LaunchpadPlugin.getDefault().
                    format("welcome.hints.errors.failedtoload", new String[] {provider.getDisplayName()});
    	        LaunchpadMessageDialog.openError(null, LaunchpadPlugin.getResourceString("error"), errorMessage);
                LaunchpadPlugin.getDefault().logErrorMessage(errorMessage);
    	    }
        }
	 
	}
    
}
