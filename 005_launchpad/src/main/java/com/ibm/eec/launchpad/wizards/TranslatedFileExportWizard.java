/*
 * Provides a one-page wizard that exports launchpad translatable properties, and implements
 * INewWizard so it can be opened as a workbench wizard. The constructor sets the window title,
 * addPages builds the single export page, and finishing hands all the work to that page, whose
 * result becomes the wizard's result.
 */
package com.ibm.eec.launchpad.wizards;

import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.wizards.pages.ExportTranslatableFilesPage1;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * 
 * Wizard for exporting launchpad translatable properties
 *
 */
public class TranslatedFileExportWizard 
extends Wizard
implements INewWizard {

	static final String COPYRIGHT = "Licensed Materials - Property of Example 5648-F10 (C) Copyright Example Corporation 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private ExportTranslatableFilesPage1 page1;

	private static final String PAGE_1_NAME = "exportTranslatedFilePage1";	//$NON-NLS-1$

	/**
	 * Constructor for a new wizard
	 */
	public TranslatedFileExportWizard() {
		super();

		// The same resource key titles the page in addPages, so the window and page headings
		// match.
		setWindowTitle(LaunchpadPlugin.getResourceString("wizards.translatedexport.title"));
	}


	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	public void addPages() {		
		page1 = new ExportTranslatableFilesPage1(PAGE_1_NAME);
		page1.setTitle(LaunchpadPlugin.getResourceString("wizards.translatedexport.title"));
		page1.setDescription(LaunchpadPlugin.getResourceString("wizards.translatedexport.1.description"));
		addPage(page1);
	}		

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() {
		// Finish succeeds or fails exactly as the page reports; page1 is assigned in addPages,
		// which the wizard framework calls before the user can finish.
		return page1.performFinish();
	}	
}
