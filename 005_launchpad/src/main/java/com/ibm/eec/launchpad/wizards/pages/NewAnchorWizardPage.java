/*
 * Collects an anchor inside an existing document menu item and, on finish, creates a document-type
 * menu item pointing at that anchor. doCreateControl builds a description, a read-only combo of
 * document items and an anchor field, and initializeDocumentCombo fills the combo, storing each
 * entry's model under its index. Edits to the anchor rerun validateAll and updateButtons, and
 * doIsPageComplete depends on the same check. performFinish copies the document and properties
 * file of the selected entry into the new item and may generate an IPrereq class for the Java
 * prereq.
 */
package com.ibm.eec.launchpad.wizards.pages;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.models.MenuItemModel;
import com.ibm.eec.launchpad.models.MenuItemsModel;
import com.ibm.eec.launchpad.runtime.mvc.model.prereqs.IPrereq;
import com.ibm.eec.launchpad.utils.eclipse.ClassBuilder;
import com.ibm.eec.launchpad.utils.eclipse.ClassUtilities;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;

import java.util.Vector;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wizard page used to allow user to define an anchor.
 */
public class NewAnchorWizardPage extends EasyWizardPage {
	
	static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM 5648-F10 (C) Copyright IBM Corporation 2006 " +
		" All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Earlier wizard page supplying the menu items model, the preselected parent item and the
	 * name, tooltip, prereq and menu id values.
	 */
	private AddMenuItemPage1 parentPage;
	
	private Label descriptionLabel;
	private Label documentLabel;
	/**
	 * Read-only, so only listed document items can be picked; its data keys are item indexes as
	 * strings.
	 */
	private Combo documentCombo;
	private Label anchorLabel;
	private Text anchorText;
	
	/**
	 * Basic constructor.
	 */
	public NewAnchorWizardPage(AddMenuItemPage1 _parentPage, 
				String pageName,
				String helpID) {
		super(pageName, helpID);
		parentPage = _parentPage;
		setTitle(LaunchpadPlugin.getResourceString("wizards.navigation.2b.title")); //$NON-NLS-1$
		setDescription(LaunchpadPlugin.getResourceString("wizards.navigation.2b.titlelabel")); //$NON-NLS-1$
	}
	
	/** 
	 * Creates the actual widget content 
	 */
	public void doCreateControl(Composite parent) {
		// Two columns: the wrapping description spans both, then each label sits beside its
		// widget.
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		parent.setLayout(layout);
		
        descriptionLabel = new Label(parent, SWT.WRAP);
        GridData data = new GridData();
        data.horizontalSpan = 2;
        // A width hint of 400 keeps the wrapping label from widening the page to the full length
        // of its text.
        data.widthHint = 400;
        data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
        descriptionLabel.setText(
        		LaunchpadPlugin.getResourceString("wizards.navigation.2b.descriptionlabel")); //$NON-NLS-1$
        descriptionLabel.setLayoutData(data);
        
        documentLabel = new Label(parent, SWT.NONE);
        documentLabel.setText(
        		LaunchpadPlugin.getResourceString("wizards.navigation.2b.existingdocs")); //$NON-NLS-1$
        documentCombo = new Combo(parent, SWT.READ_ONLY);
        data = new GridData();
        data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
        documentCombo.setLayoutData(data);
        
        anchorLabel = new Label(parent, SWT.NONE);
        anchorLabel.setText(
        		LaunchpadPlugin.getResourceString("wizards.navigation.2b.anchor")); //$NON-NLS-1$
        anchorText = new Text(parent, SWT.BORDER);
        anchorText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                validateAll();
                updateButtons();
            }
        });
        data = new GridData();
        data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
        anchorText.setLayoutData(data);
        
        initializeDocumentCombo();
	}
	
	private void initializeDocumentCombo() {
		// Walks every menu item in the tree, not only top-level ones, and keeps those of type
		// document whose anchor is blank.
		Vector v = ((MenuItemsModel)parentPage.getMenuItemsModel()).
				recursiveGetChildMenuItems();
		for (int i = 0; i < v.size(); i++) {
			AbstractModel menuItemModel = (AbstractModel)v.get(i);
			if (((String)menuItemModel.getChild("type").getValue()).trim(). //$NON-NLS-1$
					equals("document") && //$NON-NLS-1$
					((String)menuItemModel.getChild("anchor").getValue()).trim(). //$NON-NLS-1$
					equals("")) { //$NON-NLS-1$
				String menuName = (String)menuItemModel.getChild("name").getValue(); //$NON-NLS-1$
				documentCombo.add(menuName);
				// The item's position in the combo is the key for setData, so items sharing a name
				// each keep their own model.
				documentCombo.setData(String.valueOf(documentCombo.getItemCount() - 1), menuItemModel);
			}
		}
		// Defaults to the first entry, then moves to any entry named like the item chosen on the
		// parent page; the loop does not stop at a match, so among duplicate names the last wins.
		if (v.size() >= 1) {
			documentCombo.select(0);
		}
		String selectedParentItem = parentPage.getSelectedParentItem();
		for (int i = 0; i < documentCombo.getItemCount(); i++) {
			if (documentCombo.getItem(i).equals(selectedParentItem)) {
				documentCombo.select(i);
			}
		}
	}
	
	/**
	 * This wizard page has to be the last of its parent.
	 */
	public IWizardPage getNextPage() {
		// Null tells JFace no page follows, so Next stays disabled.
		return null;
	}
	
	/**
	 * Do the page complete.
	 */
	public boolean doIsPageComplete() {
		if (isInitialized() == true &&
				validateAll() == true) {
			return true;
		}
		return false;
	}
	
	/**
	 * Validate all fields on this page.
	 * 
	 * @return whether the page is valid.
	 */
	private boolean validateAll() {
		// Resetting both messages keeps text from an earlier edit from lingering.
		setErrorMessage(null);
		setMessage(null);
		// A blank anchor gets a plain message; a leading '#' gets an error, so '#intro' fails
		// while 'intro' passes; with no document selected the page is incomplete without any
		// message.
		String anchor = anchorText.getText().trim();
		boolean success = !anchor.equals(""); //$NON-NLS-1$
		if (!success) {
			setMessage(LaunchpadPlugin.getResourceString("wizards.navigation.2b.errors.noanchor")); //$NON-NLS-1$
		}
		if (success && anchor.charAt(0) == '#') {
			setErrorMessage(LaunchpadPlugin.getResourceString("validator.menuitemmodel.invalidanchor")); //$NON-NLS-1$
			success = false;
		}
		if (documentCombo.getSelectionIndex() < 0) {
			success = false;
		}
		return success;
	}
	
	/**
	 * Finish the wizard.
	 */
	public boolean performFinish() {
		AbstractModel parentModel = parentPage.getParentMenuItemModel();
		Node node = DOMHelper.createElement(
				(Element)parentModel.getNode(), "menuItem", true); //$NON-NLS-1$
		MenuItemModel mim = null;
		if (parentModel instanceof MenuItemsModel) {
			mim = new MenuItemModel((MenuItemsModel)parentModel);
		} else if (parentModel instanceof MenuItemModel) {
			mim = new MenuItemModel((
					(MenuItemModel)parentModel).getMenuItemsModel());
		}
		mim.setNodes(parentModel.getNode(), node);
		parentModel.addChild("list", mim); //$NON-NLS-1$
		mim.getChild("tooltip").setValue(parentPage.getTooltip()); //$NON-NLS-1$
		mim.getChild("name").setValue(parentPage.getName()); //$NON-NLS-1$
		mim.getChild("prereq").setValue(parentPage.getPrereq()); //$NON-NLS-1$
		mim.getChild("menuId").setValue(parentPage.getMenuId()); //$NON-NLS-1$
		mim.getChild("anchor").setValue(anchorText.getText().trim()); //$NON-NLS-1$
		// Anchor items are document items with no action of their own.
		mim.getChild("type").setValue("document"); //$NON-NLS-1$ //$NON-NLS-2$
		mim.getChild("action").setValue(null); //$NON-NLS-1$
		AbstractModel menuItemModel = (AbstractModel)
			documentCombo.getData(String.valueOf(documentCombo.getSelectionIndex()));
		// Document and properties file come from the selected document item, so the new item
		// refers to the same files.
		mim.getChild("document"). //$NON-NLS-1$
			setValue(menuItemModel.getChild("document").getValue()); //$NON-NLS-1$
		mim.getChild("propertiesFile"). //$NON-NLS-1$
			setValue(menuItemModel.getChild("propertiesFile").getValue()); //$NON-NLS-1$
		((EasyWizard)getWizard()).setNewObject(mim);
		
		// Unlike the action page, there is no Java nature check: a non-empty prereq is stored and
		// generated in src implementing IPrereq if missing, with failures only logged; an empty
		// one clears prereqClass.
		String javaPrereq = parentPage.getJavaPrereq();
		if (javaPrereq.length() > 0) {
			mim.getChild("prereqClass").setValue(javaPrereq); //$NON-NLS-1$
			try {
				if (!ClassUtilities.doesClassExist(javaPrereq, ProjectUtilities.getJavaProject(parentPage.getProject()))) {
				ClassBuilder.createClass(
					null,
					javaPrereq,
					null,
					new String[] {IPrereq.class.getName()},
					null,
					"src", parentPage.getProject(), false); //$NON-NLS-1$
				}
			} catch (Exception e) {
				LaunchpadPlugin.getDefault().logException(e);
			}
		} else {
			mim.getChild("prereqClass").setValue(null); //$NON-NLS-1$
		}

		// Returns true even when class generation failed, since that exception is logged and
		// swallowed.
		return true;
	}
	
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible == true) {
			// Focus goes to the document combo each time the page is shown.
			documentCombo.setFocus();
		}
	}
	
}
