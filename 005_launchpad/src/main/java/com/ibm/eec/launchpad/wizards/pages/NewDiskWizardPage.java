/*
 * Wizard page that collects an index, a label and an id for a new disk under a DisksModel and then
 * creates the disk folder and its model node. The three fields are prefilled from the parent
 * model's next disk number, and every key release calls updateButtons, while doIsPageComplete
 * reruns validateAll. validateAll checks the fields in a fixed order and stops at the first
 * failure, leaving one message or error on the page. performFinish first creates the project
 * folder named "disk" plus the index, and only if that succeeds appends a DiskModel node, fills
 * it, refreshes the project and revalidates the parent model.
 */
package com.ibm.eec.launchpad.wizards.pages;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.eec.launchpad.LaunchpadConstants;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.models.DiskModel;
import com.ibm.eec.launchpad.models.DisksModel;
import com.ibm.eec.launchpad.runtime.Constants;

import java.io.File;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Element;

public class NewDiskWizardPage extends EasyWizardPage 
{
	final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2006  All Rights Reserved.";	

	/**
	 * Supplies the defaults and the existing disk names, labels and ids used for duplicate checks,
	 * and owns the DOM node the new disk element is appended to.
	 */
	private DisksModel parentModel;
	private Label descriptionLabel;
	private Label diskIndexLabel;
	private Text diskIndexText;
	private Label diskLabelLabel;
	private Text diskLabelText;
	private Label diskIdLabel;
	private Text diskIdText;

	/**
	 * Wizard page constructor
	 * @param model DisksModel parent of new disk folder
	 * @param pageName String wizard page unique identifier
	 * @param helpID java.lang.string
	 */
	public NewDiskWizardPage(DisksModel model, String pageName, String helpID) {
		super(pageName, helpID);
		parentModel = model;
		setTitle(LaunchpadPlugin.getResourceString("wizards.disk.1.title")); //$NON-NLS-1$
		setDescription(LaunchpadPlugin.getResourceString("wizards.disk.1.titlelabel")); //$NON-NLS-1$
	}

	/**
	 * Creates the controls, setting their properties
	 */
	public void doCreateControl(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		parent.setLayout(layout);
		GridData data;

		descriptionLabel = new Label(parent, SWT.WRAP);
		descriptionLabel.setText(LaunchpadPlugin.getResourceString("wizards.disk.1.descriptionlabel")); //$NON-NLS-1$
		data = new GridData();
		data.horizontalSpan = 2;
		data.widthHint = 400;
		descriptionLabel.setLayoutData(data);
		
		diskIndexLabel = new Label(parent, SWT.NULL);
		diskIndexLabel.setText(LaunchpadPlugin.getResourceString("wizards.disk.1.diskindex")); //$NON-NLS-1$
		diskIndexText = new Text(parent, SWT.BORDER);
		diskIndexText.forceFocus();
		// The same next number seeds all three fields, so a next number of 3 gives index "3",
		// label "<default title> disk 3" and id "disk3".
		diskIndexText.setText(""+parentModel.getNextDiskNumber()); //$NON-NLS-1$
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		diskIndexText.setLayoutData(data);
		diskIndexText.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent e) {updateButtons();}
			public void keyReleased(KeyEvent e) {updateButtons();}});
		
		diskLabelLabel = new Label(parent, SWT.NULL);
		diskLabelLabel.setText(LaunchpadPlugin.getResourceString("wizards.disk.1.disklabel")); //$NON-NLS-1$
		diskLabelText = new Text(parent, SWT.BORDER);
		diskLabelText.setText(parentModel.getDefaultDiskTitle()+" "+"disk"+" "+parentModel.getNextDiskNumber()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		diskLabelText.setLayoutData(data);
		diskLabelText.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent e) {updateButtons();}});

		diskIdLabel = new Label(parent, SWT.NULL);
		diskIdLabel.setText(LaunchpadPlugin.getResourceString("wizards.disk.1.diskidlabel")); //$NON-NLS-1$
		diskIdText = new Text(parent, SWT.BORDER);
		diskIdText.setText("disk"+parentModel.getNextDiskNumber()); //$NON-NLS-1$
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		diskIdText.setLayoutData(data);
		diskIdText.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent e) {updateButtons();}});

		// Run once on the prefilled values so the page opens with the right prompt; the boolean
		// result is not used here.
		validateAll();
	}

	/* (non-Javadoc)
	 * Returns whether this page is complete or not.
	 */
	public boolean doIsPageComplete() {
		// The page counts as complete only after initialization, and it revalidates all fields on
		// every query.
		if (isInitialized() && validateAll()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Validates this wizard page
	 */
	public boolean validateAll(){
		boolean success = true;
		// Both message slots are cleared first so only the outcome of this run is shown.
		setErrorMessage(null);
		setMessage(null);
		
		//validate input:
		//1. not blank
		//2. not already used
		String diskIndex = trimLeadingZeros(diskIndexText.getText().trim().toLowerCase());
		String labelText = diskLabelText.getText().trim().toLowerCase();
		// Missing input is reported with setMessage as a prompt, while the later checks use
		// setErrorMessage.
		if (diskIndex.equals("")) //$NON-NLS-1$
		{
			success = false;
			setMessage(LaunchpadPlugin.getResourceString("wizards.disk.1.errors.nodiskindex")); //$NON-NLS-1$
		}
		else if (labelText.equals("")) //$NON-NLS-1$
		{
			success = false;
			setMessage(LaunchpadPlugin.getResourceString("wizards.disk.1.errors.nodisklabel")); //$NON-NLS-1$
		}
		else
		{
			String [] names = parentModel.getDiskNames();
			String [] labels = parentModel.getDiskLabels();
			// Names and labels are read with the same i, and the success condition ends the loop
			// after the first iteration that finds a match. When one entry matches both name and
			// label, the label error overwrites the name error.
			for (int i=0; i<names.length && success; i++)
			{
				// Built from the normalized index, so entering "007" is checked as "disk7".
				String name = "disk"+diskIndex; //$NON-NLS-1$
				if (name.equalsIgnoreCase(names[i].toLowerCase()))
				{
					success = false;
					setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.disk.1.errors.duplicatename", new String[]{name})); //$NON-NLS-1$
				}
				if (labelText.equalsIgnoreCase(labels[i].toLowerCase()))
				{
					success = false;
					setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.disk.1.errors.duplicatelabel", new String[]{labelText})); //$NON-NLS-1$
				}
			}
		}
		if (success==true)
		{
			try
			{
				// Parsing happens only after the duplicate checks pass. Non-numeric text, or a
				// number too large for an int, goes to the catch below. A value such as "0" or
				// "-1" fails the index<1 test.
				int index = Integer.parseInt(diskIndex);
				if (index<1)
				{
					success = false;
					setErrorMessage(LaunchpadPlugin.getResourceString("wizards.disk.1.errors.invalidindex")); //$NON-NLS-1$
				}
			}
			catch (NumberFormatException nfe)
			{
				success = false;
				setErrorMessage(LaunchpadPlugin.getResourceString("wizards.disk.1.errors.invalidindex")); //$NON-NLS-1$
			}
		}
		if (success==true)
		{
			// Anonymous Validator whose instance initializer sets the property delimiters as
			// invalid prefixes. A label starting with one fails, and the error quotes the label's
			// first character, which exists because blank labels were rejected earlier.
			Validator invalidPrefixValidator = new Validator()
			{
				{
					setInvalidPrefixes(LaunchpadConstants.PROPERTY_DELIMITERS);
				}
			};
			
			if (!invalidPrefixValidator.validate(labelText))
			{
				setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.disk.1.errors.invalidlabelprefix",new String[]{labelText.substring(0,1)}));
				success = false;
			}
		}
		//ensure that new disk id is not blank or already used
		if (success) {
			// The id keeps its case, but it is compared to existing ids ignoring case.
			String diskId = diskIdText.getText().trim();
			if (diskId.equals("")) { //$NON-NLS-1$
				setErrorMessage(LaunchpadPlugin.getResourceString("wizards.disk.1.errors.nodiskid")); //$NON-NLS-1$
				success = false;
			}
			if (success)
			{
				String [] diskIds = parentModel.getDiskIds();
				for (int i=0; i<diskIds.length && success; i++)
				{
					if (diskIds[i].equalsIgnoreCase(diskId))
					{
						setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.disk.1.errors.duplicateid", new String[]{diskId})); //$NON-NLS-1$
						success = false;
					}
				} 
			}
		}
		return success;
	}
	
	/**
	 * Creates the disk folder and adds the new disk to the model
	 */
	public boolean performFinish(){
		boolean success = true;
		DiskModel dm = null;
		// Uses the same normalization as validateAll, so the created folder matches the name that
		// was checked for duplicates.
		String newDiskName = "disk"+trimLeadingZeros(diskIndexText.getText().trim()); //$NON-NLS-1$
		//create disk folder
		try 
		{
			IFolder newFolder = parentModel.getFile().getProject().getFolder(newDiskName);
			if (!newFolder.exists())
			{
				// Builds a path to a child under the folder and takes its parent, so mkdirs
				// creates the disk folder itself on disk.
				File newDir = new File(""+newFolder.getLocation().toOSString()+Constants.SLASH+"foo"); //$NON-NLS-1$ //$NON-NLS-2$
				File parentDir = newDir.getParentFile();
				// mkdirs returns false when the directory already exists, so the isDirectory check
				// keeps an existing directory from counting as a failure.
				if (!parentDir.mkdirs() && !parentDir.isDirectory())
				{
					success = false;
				}
			}
		}
		catch (Exception e)
		{
			success = false;
			LaunchpadPlugin.getDefault().logException(e);
		}
		if (success)
		{
			//create new disk node
			dm = new DiskModel();
			// The new disk element is created under the parent node and registered in the "list"
			// children before its name, label and id are set.
			dm.setNodes(parentModel.getNode(), DOMHelper.createElement((Element)parentModel.getNode(),"disk",true)); //$NON-NLS-1$
			parentModel.addChild("list", dm); //$NON-NLS-1$
			//set disk name
			dm.setName(newDiskName);
			//set disk label
			dm.setLabel(diskLabelText.getText().trim());
			//set disk id
			dm.setId(diskIdText.getText().trim());
			
			try {
				IWorkspaceRoot wsroot = ResourcesPlugin.getWorkspace().getRoot();
				IProject product = wsroot.getProject(parentModel.getFile().getProject().getName());
				// The folder was made through java.io.File, so the project is refreshed to make
				// the workspace see it; a refresh failure is only logged and does not fail the
				// finish.
				product.refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (CoreException e) {
				LaunchpadPlugin.getDefault().logException(e);
			}

			// The parent model is revalidated now that it contains the new disk.
			dm.getParentModel().validate();
		}
		else
		{
			// On failure no model node is added; the dialog names the folder that could not be
			// created.
			MessageDialog.openError(getShell(),LaunchpadPlugin.getResourceString("error"),LaunchpadPlugin.getDefault().format("wizards.disk.1.errors.dircreatefailed",new String[]{newDiskName})); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return success;
	}
	
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible==true)
		{
			// Each time the page is shown, focus returns to the index field.
			diskIndexText.setFocus();
		}
	}
	
	private String trimLeadingZeros(String value)
	{
		String retVal = value;
		// One-character values are returned unchanged, so "0" survives, while a longer all-zero
		// value is reduced to "".
		if (value.length()>1)
		{
			int i = 0;
			while ((i<value.length())&&(value.charAt(i)=='0'))
			{
				i++;
			}
			retVal = value.substring(i);
		}
		return retVal;
	}
}
