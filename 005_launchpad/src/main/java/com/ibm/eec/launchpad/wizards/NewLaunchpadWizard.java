package com.ibm.eec.launchpad.wizards;

import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.wizards.pages.NewLaunchpadProjectWizardPage2;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

/**
 * Entry point from the Eclipse New Project menu.
 *
 */
public class NewLaunchpadWizard
    extends Wizard
    implements INewWizard {


	static final String COPYRIGHT = "Licensed Materials - Property of Example 5648-F10 (C) Copyright Example Corporation 2006, 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	private WizardNewProjectCreationPage projectPage;	

	private NewLaunchpadProjectWizardPage2 page2;
	
	/**
	 * Used as the name of the generic project page, not of the wizard.
	 */
	private final String WIZARD_NAME = "newLaunchpadWizard";		//$NON-NLS-1$
	private final String PAGE_2_NAME = "newLaunchpadWizardPage2";	//$NON-NLS-1$


	public NewLaunchpadWizard() {
		super();
	}


	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}


	/**
	 * The wizard needs pages for its API contract.  Add 2 pages.
	 */
	public void addPages() {
		
		// Page 1 - Generic Project Page
		projectPage = new WizardNewProjectCreationPage(WIZARD_NAME);
		projectPage.setTitle(LaunchpadPlugin.getResourceString("wizards.newproject.title")); //$NON-NLS-1$
		projectPage.setDescription(LaunchpadPlugin.getResourceString("wizards.newproject.1.description")); //$NON-NLS-1$
		addPage(projectPage);

		// Page 2 - Branded Launchpad Page
		page2 = new NewLaunchpadProjectWizardPage2(PAGE_2_NAME);
		page2.setTitle(LaunchpadPlugin.getResourceString("wizards.newproject.title")); //$NON-NLS-1$
		page2.setDescription(LaunchpadPlugin.getResourceString("wizards.newproject.2.description")); //$NON-NLS-1$
		addPage(page2);
	}		


	/**
	 * Overridden to determine if wizard can be finished.
	 * @return boolean
	 */
	public boolean canFinish() {
		// super.canFinish() covers only the pages added here; the chain from the info provider's
		// custom page is checked as well. The walk stops at the first incomplete page or when
		// getNextPage() returns null.
		boolean canFinish = super.canFinish();
		if (canFinish) {
			// page2 must already exist, so this relies on addPages() having run first.
			IWizardPage wizardPage = page2.getInfoProvider().getCustomWizardPage(this);
			while (wizardPage != null && canFinish) {
				canFinish = canFinish & wizardPage.isPageComplete();
				wizardPage = wizardPage.getNextPage();			
			}
		}
		return canFinish;
	}


	/**
	 * Perform finish processing for Launchpad wizard.  Uses LaunchpadProjectBuilder
	 * to construct the new launchpad project.  Since projects must be created in
	 * the UI thread, we wrap this in a UI operation to create it in place.
	 * @return boolean
	 */
	public boolean performFinish() {

		// Build a launchpad using project creator
		final LaunchpadProjectBuilder launchpadProjectBuilder = new LaunchpadProjectBuilder(
			getShell(),
			projectPage.getProjectHandle(),
			projectPage.useDefaults() ? null : projectPage.getLocationPath(),
			page2.getInfoProvider(), 
			page2.getProductName(),
			page2.getProductVersion(),
			page2.getProductEdition(),
			page2.getLaunchpadType(),
			page2.shouldShowHintsAndTips(),
			page2.shouldShowCheatSheet());
		
		try {
			// fork=false runs the operation in the UI thread; cancelable=false means the user
			// cannot stop a half-built project.
			new ProgressMonitorDialog(getShell()).run(false, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					UiPlugin.syncExec(launchpadProjectBuilder);
				}
			});
		} catch (Exception e) {
			// Failures are only logged; the result comes from the builder, so an exception still
			// ends in false.
			LaunchpadPlugin.getDefault().logException(e);
		}
		
        // Returning false keeps the wizard open so the user can retry.
        return launchpadProjectBuilder.successful();
	}

}
