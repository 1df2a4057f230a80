/*
 * Shows one disk's properties: text fields for its label and id, and a navigation tree bound to
 * its "name" child. The tree's add action opens the workbench file-system import wizard aimed at
 * the project folder named by that value. Its remove action deletes the selected resource from
 * disk after confirmation and then refreshes the project. doSetModel requires a DiskModel and
 * binds the three fields to its "label", "name" and "id" children.
 */
package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.ui.fields.TextField;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.fields.DiskNavigationField;
import com.ibm.eec.launchpad.models.DiskModel;
import com.ibm.eec.launchpad.utils.Files;

import java.io.File;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.datatransfer.FileSystemImportWizard;

public class DiskPropertiesPart extends AbstractPart {

	static final String COPYRIGHT = "Licensed Materials - Property of Acme 5648-F10 " //$NON-NLS-1$
			+ "(C) Copyright Acme Corporation 2006, 2007  All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$

	private TextField diskLabelField;
	private TextField diskIdField;
	private DiskNavigationField diskTree;

	/**
	 * Creates a new <code>DiskPropertiesPart</code> with the supplied page
	 * and parent composite.
	 * 
	 * @param page
	 *            the managed form page
	 * @param parent
	 *            the parent composite
	 */
	public DiskPropertiesPart(AbstractPage page, Composite parent) {
		super(page, parent);

		setHelpId("Disk_Layout_Disk_Properties_context"); //$NON-NLS-1$
		getSection().setText(
				LaunchpadPlugin.getResourceString(
						"disklayout.diskproperties.title")); //$NON-NLS-1$

		diskLabelField = new TextField(
				this,
				LaunchpadPlugin.getResourceString(
						"disklayout.diskproperties.label"), "");
		diskIdField = new TextField(
				this,
				LaunchpadPlugin.getResourceString(
						"disklayout.diskproperties.diskid"), "");
		// The anonymous subclass supplies the add and remove behavior of the tree.
		diskTree = new DiskNavigationField(this, "") {//$NON-NLS-1$

			public boolean doAdd() {
				// The "name" value is used as a project-relative folder path; preselecting that
				// folder makes the import wizard target it.
				StructuredSelection selection = new StructuredSelection(
						getModel().getFile().getProject()
								.getFolder((String) getModel().getValue()));
				FileSystemImportWizard wizard = new FileSystemImportWizard();
				wizard.init(PlatformUI.getWorkbench(), selection);
				WizardDialog dialog = new WizardDialog(Display.getDefault()
						.getActiveShell(), wizard);
				// True only when the wizard closes with OK; cancelling returns false.
				boolean retval = dialog.open() == Window.OK ? true : false;
				return retval;
			}

			public boolean doRemove() {
				boolean success = true;
				// Only the first selected element is removed; with no selection nothing happens
				// and true is returned.
				IResource selectedResource = (IResource) ((IStructuredSelection) getSelection())
						.getFirstElement();
				if (selectedResource != null) {
					// Deletion goes through java.io.File on the file-system location rather than
					// the workspace API, which is why the project is refreshed afterwards.
					File resourceLocation = new File(selectedResource
							.getLocation().toOSString());
					boolean confirmDelete = MessageDialog
							.openConfirm(
									DiskPropertiesPart.this.getSection().getShell(),
									LaunchpadPlugin
											.getResourceString("delete_resource"),//$NON-NLS-1$
									LaunchpadPlugin
											.getDefault()
											.format(
													"disklayout.diskviewer.remove.prompt", //$NON-NLS-1$
													new String[] { resourceLocation
															.getName() }));
					if (confirmDelete) {
						// Folders are removed recursively, otherwise only
						// the single file is deleted
						if (selectedResource instanceof IFolder)
							success &= Files.removeDir(
									resourceLocation);
						else
							success &= resourceLocation.delete();
						// A failed delete only shows an error; the refresh below still runs.
						if (!success) {
							MessageDialog
									.openError(
											DiskPropertiesPart.this.getSection().getShell(),
											LaunchpadPlugin
													.getResourceString("error"),//$NON-NLS-1$
											LaunchpadPlugin
													.getResourceString("unable_to_remove_resources"));//$NON-NLS-1$
						}
						// Refreshing the whole project to infinite depth lets the workspace notice
						// the files removed outside it; a refresh failure is logged, not shown.
						try {
							getModel().getFile().getProject()
									.refreshLocal(IResource.DEPTH_INFINITE, null);
						} catch (CoreException ce) {
							LaunchpadPlugin.getDefault()
									.logException(ce);
						}
					}
				}
				// False only when a confirmed delete failed; declining the prompt still returns
				// true.
				return success;
			}

		};
	}

	protected void doSetModel() {
		if (getModel() != null) {
			// Assert.isTrue throws when the model is not a DiskModel.
			Assert.isTrue(getModel() instanceof DiskModel);
			diskLabelField.setModel(getModel().getChild(
					"label"));
			diskTree.setModel(getModel().getChild(
					"name"));
			diskIdField.setModel(getModel().getChild(
					"id"));
		} else {

			diskLabelField.setModel(null);
			diskTree.setModel(null);
			diskIdField.setModel(null);
		}
	}
}
