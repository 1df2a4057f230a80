package com.ibm.eec.launchpad.templates.extensions;

import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.extensionpoints.ITemplateInfoProvider;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.runtime.Constants;
import com.ibm.eec.launchpad.templates.TemplatesPlugin;
import com.ibm.eec.launchpad.templates.TemplatesPluginNLSKeys;
import com.ibm.eec.launchpad.utils.LaunchpadPluginUtilities;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;

/**
 * An implementation of an {@link ITemplateInfoProvider}.
 * 
 */
public class ExpressWizardTemplateInfoProvider implements ITemplateInfoProvider {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2007 " + // //$NON-NLS-1$
			" All Rights Reserved. " + // //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + // //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Null until set through setHintsAndTipsZipFile; the class only stores and returns it.
	 */
	private String hintsAndTipsZipFile;

	/**
	 * Returned unchanged by getTemplateName and getContentJar; the jar name is the template name
	 * plus .jar.
	 */
	private final String TEMPLATE_NAME = "expressWizardTemplate"; //$NON-NLS-1$
	private final String CONTENT_JAR = "expressWizardTemplate.jar"; //$NON-NLS-1$

	/**
	 * Segments joined with Constants.SLASH into the two launcher paths under disk1/sampleProduct.
	 */
	private final String DISK1 = "disk1"; //$NON-NLS-1$
	private final String SAMPLE_DIR = "sampleProduct"; //$NON-NLS-1$
	private final String SAMPLE_SH = "sampleApp.sh"; //$NON-NLS-1$
	private final String SAMPLE_EXE = "sampleApp.exe"; //$NON-NLS-1$

	/**
	 * @return the localized display name
	 */
	public String getDisplayName() {
		// Label comes from the resource bundle under the express wizard key, so it varies with
		// locale.
		return TemplatesPlugin.getResourceString(TemplatesPluginNLSKeys.EXPRESS_WIZARD_DISPLAY_NAME);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.eec.launchpad.extensionpoints.ITemplateInfoProvider#getContentJar()
	 */
	public String getContentJar() {
		return CONTENT_JAR;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.eec.launchpad.extensionpoints.ITemplateInfoProvider#getTemplateName()
	 */
	public String getTemplateName() {
		return TEMPLATE_NAME;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.eec.launchpad.extensionpoints.ITemplateInfoProvider#getHintsAndTipsZipFile()
	 */
	public String getHintsAndTipsZipFile() {
		return this.hintsAndTipsZipFile;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.eec.launchpad.extensionpoints.ITemplateInfoProvider#setHintsAndTipsZipFile(java.lang.String)
	 */
	public void setHintsAndTipsZipFile(String hintsAndTipsZipFile) {
		this.hintsAndTipsZipFile = hintsAndTipsZipFile;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.eec.launchpad.extensionpoints.ITemplateInfoProvider#runPostProjectCreationConfiguration(org.eclipse.core.resources.IProject,
	 *      com.ibm.eec.launchpad.models.LaunchpadModel)
	 */
	public void runPostProjectCreationConfiguration(IProject project, LaunchpadModel pm) {

		// Registers the default text editor for .inf and then .ini files in the disk1 folder, one
		// extension per call.
		LaunchpadPluginUtilities.initializeEditorForType(project.getFolder(DISK1), new String[] { ".inf" }, "org.eclipse.ui.DefaultTextEditor"); //$NON-NLS-1$ //$NON-NLS-2$

		LaunchpadPluginUtilities.initializeEditorForType(project.getFolder(DISK1), new String[] { ".ini" }, "org.eclipse.ui.DefaultTextEditor"); //$NON-NLS-1$ //$NON-NLS-2$

		pm.updateTodoMarkers(project.getFolder(DISK1).getFile("autorun.inf"), ";TODO"); //$NON-NLS-1$ //$NON-NLS-2$
		pm.updateTodoMarkers(project.getFolder(DISK1).getFile("launchpad.ini"), "#TODO"); //$NON-NLS-1$ //$NON-NLS-2$

		try {			
			// The try covers only the launcher flags and the refresh; no project nature is
			// involved for this template.
			IFile file = project.getFile(DISK1 + Constants.SLASH + SAMPLE_DIR + Constants.SLASH + SAMPLE_EXE);
			// Eclipse gives null attributes when the file does not exist, so the next call would
			// throw. The catch then skips the .sh launcher and the refresh.
			ResourceAttributes ra = file.getResourceAttributes();
			ra.setExecutable(true);
			// The executable flag reaches the file only through this write-back.
			file.setResourceAttributes(ra);

			file = project.getFile(DISK1 + Constants.SLASH + SAMPLE_DIR + Constants.SLASH + SAMPLE_SH);
			ra = file.getResourceAttributes();
			ra.setExecutable(true);
			file.setResourceAttributes(ra);

			// Refreshes the full project depth with no progress monitor so the workspace picks up
			// the changed attributes.
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
		}
		catch (Exception e) {
			// The failure is logged and swallowed, leaving the project as far as the steps got.
			LaunchpadPlugin.getDefault().logException(e);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.eec.launchpad.extensionpoints.ITemplateInfoProvider#getCustomWizardPage(org.eclipse.jface.wizard.IWizard)
	 */
	public WizardPage getCustomWizardPage(IWizard parentWizard) {
		// Always null: no template-specific wizard page.
		return null;
	}

}
