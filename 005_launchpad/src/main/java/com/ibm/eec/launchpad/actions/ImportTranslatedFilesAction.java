/*
 * Opens the translated-file import wizard with a freshly built first page. Unlike the export
 * actions, run does no project lookup or model check before showing the wizard. It builds page 1
 * with its title and description, passes it to TranslatedFileImportWizard together with a title
 * and null, and opens the wizard in a WizardDialog on the active shell. getInstance hands out one
 * shared instance.
 */
package com.ibm.eec.launchpad.actions;

import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.wizards.TranslatedFileImportWizard;
import com.ibm.eec.launchpad.wizards.pages.ImportTranslatableFilesPage1;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Import translated resources
 */
public class ImportTranslatedFilesAction extends Action {
    static final String COPYRIGHT = "Licensed Materials - Property of Acme " //$NON-NLS-1$
    + "5648-F10 (C) Copyright Acme Corporation 2006  All Rights Reserved. " //$NON-NLS-1$
    + "US Government Users Restricted Rights - " //$NON-NLS-1$
    + "Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
    + "Schedule Contract with Acme Corp."; //$NON-NLS-1$

    private static ImportTranslatedFilesAction instance = new ImportTranslatedFilesAction();
    /**
     * Replaced on each run, so every opening of the wizard starts from a new page; the field holds
     * only the page from the latest run.
     */
    private ImportTranslatableFilesPage1 page1;
    
    public static final String PAGE_1_NAME =  "importTranslatedFilePage1"; //$NON-NLS-1$

    private ImportTranslatedFilesAction() {
        setText(LaunchpadPlugin.getResourceString("import_translated_files"));
    }
    public static ImportTranslatedFilesAction getInstance()
    {
        return instance;
    }
    /*
     * @see Action#run()
     */
    public void run() {
        page1 = new ImportTranslatableFilesPage1(PAGE_1_NAME);
        page1.setTitle(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.title"));
        page1.setDescription(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.description"));
        // The wizard title reuses the same resource string as the action's menu text.
        TranslatedFileImportWizard wiz = new TranslatedFileImportWizard(page1, LaunchpadPlugin.getResourceString("import_translated_files"), null);
        wiz.init(PlatformUI.getWorkbench(), new StructuredSelection());
        WizardDialog wd = new WizardDialog(Display.getDefault().getActiveShell(), wiz);
        wd.open();
    }
}
