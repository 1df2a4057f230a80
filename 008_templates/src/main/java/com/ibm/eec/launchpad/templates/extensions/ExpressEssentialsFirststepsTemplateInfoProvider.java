package com.ibm.eec.launchpad.templates.extensions;

import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.extensionpoints.ITemplateInfoProvider;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.runtime.Constants;
import com.ibm.eec.launchpad.templates.TemplatesPlugin;
import com.ibm.eec.launchpad.templates.TemplatesPluginNLSKeys;
import com.ibm.eec.launchpad.utils.LaunchpadPluginUtilities;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;

public class ExpressEssentialsFirststepsTemplateInfoProvider implements ITemplateInfoProvider {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2007 " + // //$NON-NLS-1$
			" All Rights Reserved. " + // //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + // //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Stays null until setHintsAndTipsZipFile is called; this class only stores the value and
	 * hands it back.
	 */
	private String hintsAndTipsZipFile;

	/**
	 * Template name and jar name share one base. getTemplateName and getContentJar return them
	 * unchanged.
	 */
	private final String TEMPLATE_NAME = "expressEssentialsFirststepsTemplate"; //$NON-NLS-1$
	private final String CONTENT_JAR = "expressEssentialsFirststepsTemplate.jar"; //$NON-NLS-1$

	/**
	 * Path segments that runPostProjectCreationConfiguration joins to reach the disk1 folder and
	 * the two sample launchers inside disk1/sampleProduct.
	 */
	private final String DISK1 = "disk1"; //$NON-NLS-1$
	private final String SAMPLE_DIR = "sampleProduct"; //$NON-NLS-1$
	private final String SAMPLE_SH = "sampleApp.sh"; //$NON-NLS-1$
	private final String SAMPLE_EXE = "sampleApp.exe"; //$NON-NLS-1$

	/**
	 * @return the localized display name
	 */
	public String getDisplayName() {
		// The label comes from the bundle under the essentials first-steps key, so its text can
		// vary by locale without changes here.
		return TemplatesPlugin
				.getResourceString(TemplatesPluginNLSKeys.EXPRESS_ESSENTIALS_FIRST_STEPS_DISPLAY_NAME);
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

		// Both editor calls target the disk1 folder, one extension per call, each bound to the
		// Eclipse default text editor id.
		LaunchpadPluginUtilities.initializeEditorForType(project.getFolder(DISK1), new String[] { ".inf" }, "org.eclipse.ui.DefaultTextEditor"); //$NON-NLS-1$ //$NON-NLS-2$

		LaunchpadPluginUtilities.initializeEditorForType(project.getFolder(DISK1), new String[] { ".ini" }, "org.eclipse.ui.DefaultTextEditor"); //$NON-NLS-1$ //$NON-NLS-2$

		// These marker updates and the editor setup run before the try block, so an exception from
		// any of them reaches the caller and skips everything after it.
		pm.updateTodoMarkers(project.getFolder(DISK1).getFile("autorun.inf"), ";TODO"); //$NON-NLS-1$ //$NON-NLS-2$
		pm.updateTodoMarkers(project.getFolder(DISK1).getFile("launchpad.ini"), "#TODO"); //$NON-NLS-1$ //$NON-NLS-2$

		// Sets the new Launchpad Essentials nature
		try {
			// Adding the nature is the first statement in the try, so if it throws, the executable
			// flags and the refresh are skipped as well.
			ProjectUtilities.addProjectNature(project, "com.ibm.eec.launchpad.launchpadEssentialsProjectNature"); //$NON-NLS-1$

			// The project-relative path is disk1, sampleProduct and sampleApp.exe joined by
			// Constants.SLASH.
			IFile file = project.getFile(DISK1 + Constants.SLASH + SAMPLE_DIR + Constants.SLASH + SAMPLE_EXE);
			// Eclipse returns null attributes for a resource that does not exist. If the template
			// did not supply this file, the next line throws, the catch logs it, and the .sh file
			// and the refresh are skipped.
			ResourceAttributes ra = file.getResourceAttributes();
			ra.setExecutable(true);
			// The executable flag set on ra reaches the file only when the attributes are written
			// back here.
			file.setResourceAttributes(ra);

			file = project.getFile(DISK1 + Constants.SLASH + SAMPLE_DIR + Constants.SLASH + SAMPLE_SH);
			ra = file.getResourceAttributes();
			ra.setExecutable(true);
			file.setResourceAttributes(ra);

			// Refreshes the whole project tree so the workspace reflects the attribute changes
			// above; null means no progress monitor.
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
		}
		catch (Exception e) {
			// Failures inside the try are logged through the launchpad plugin and not rethrown, so
			// the caller sees the method return normally.
			LaunchpadPlugin.getDefault().logException(e);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.eec.launchpad.extensionpoints.ITemplateInfoProvider#getCustomWizardPage(org.eclipse.jface.wizard.IWizard)
	 */
	public WizardPage getCustomWizardPage(IWizard parentWizard) {
		// Always null: this template supplies no page of its own to the parent wizard.
		return null;
	}

}
