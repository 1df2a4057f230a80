package com.ibm.eec.launchpad.extensionpoints;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;

import com.ibm.eec.launchpad.models.LaunchpadModel;

/**
 * A project template contributed to the extension point com.ibm.eec.launchpad.contentTemplates.
 */
public interface ITemplateInfoProvider {
	final static String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved." + //$NON-NLS-1$
	" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

	/** @return the name shown in the new project wizard */
	String getDisplayName();

	/** @return the jar, at the root of the contributing bundle, holding the template's files */
	String getContentJar();

	/** @return the name stored in launchpad.xml for projects made from this template */
	String getTemplateName();

	/** @return the zip of hints and tips named by the contribution */
	String getHintsAndTipsZipFile();

	void setHintsAndTipsZipFile(String hintsAndTipsZipFile);

	/** Sets up a project just made from the template. */
	void runPostProjectCreationConfiguration(IProject project, LaunchpadModel model);

	/** @return a further page of the new project wizard, or null */
	WizardPage getCustomWizardPage(IWizard parentWizard);
}
