/*
 * Wires the translated-file import page into the EasyWizard base so it can be opened as a
 * workbench wizard. The no-argument constructor supplies the default import page, a localized
 * title and no image, then delegates to the three-argument constructor. That constructor forces
 * Previous and Next buttons and points help at the launchpad documentation plugin. init does
 * nothing, so the workbench selection is ignored.
 */
package com.ibm.eec.launchpad.wizards;

import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.wizards.pages.ImportTranslatableFilesPage1;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class TranslatedFileImportWizard extends EasyWizard implements
        INewWizard {

	static final String COPYRIGHT = "Licensed Materials - Property of Example 5648-F10 (C) Copyright Example Corporation 2006, 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	
    /**
     * Constructor for TranslatedFileImportWizard
     */
    public TranslatedFileImportWizard() {
        this(new ImportTranslatableFilesPage1("importTranslatedFilePage1"), //$NON-NLS-1$
            LaunchpadPlugin.getResourceString("import_translated_files"), //$NON-NLS-1$
            null);
    }

    /**
     * Constructor for TranslatedFileImportWizard
     */
    public TranslatedFileImportWizard(EasyWizardPage page, String title, ImageDescriptor image) {
        super(page, title, image);
        // Keeps Previous and Next shown even though the default setup passes a single page.
        setForcePreviousAndNextButtons(true);
        setHelpPluginName("com.ibm.eec.launchpad.doc");  // Set plugin help //$NON-NLS-1$
    }
    
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}
}
