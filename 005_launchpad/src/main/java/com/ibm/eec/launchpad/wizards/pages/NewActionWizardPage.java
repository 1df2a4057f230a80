/*
 * Collects the action for a new menu item and, on finish, builds that item under the parent chosen
 * on AddMenuItemPage1. doCreateControl lays out a multi-line action field and, only for a Java
 * launchpad, a class field with a JavaClassButton browser; edits in either field rerun validateAll
 * and updateButtons. validateAll checks the optional class, then that the action is not blank and
 * has no invalid prefix, and doIsPageComplete relies on it. performFinish reads name, tooltip,
 * prereq, menu id and description from the parent page, appends a new menuItem element and model,
 * and may generate Runnable and IPrereq classes in the project.
 */
package com.ibm.eec.launchpad.wizards.pages;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.eec.launchpad.IProjectProvider;
import com.ibm.eec.launchpad.LaunchpadConstants;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.models.MenuItemModel;
import com.ibm.eec.launchpad.models.MenuItemsModel;
import com.ibm.eec.launchpad.runtime.mvc.model.prereqs.IPrereq;
import com.ibm.eec.launchpad.utils.eclipse.ClassBuilder;
import com.ibm.eec.launchpad.utils.eclipse.ClassUtilities;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;
import com.ibm.eec.launchpad.validators.ClassTypeValidator;
import com.ibm.eec.launchpad.widgets.JavaClassButton;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * New wizard page to create element
 * action item.
 */
public class NewActionWizardPage extends EasyWizardPage 
	implements IProjectProvider {
	
	static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM 5648-F10 (C) Copyright IBM Corporation 2006 " +
		" All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Earlier wizard page that supplies the launchpad model, the project, the parent model and the
	 * name, tooltip, prereq and menu id values copied in performFinish.
	 */
	private AddMenuItemPage1 parentPage;
	
	private Label actionLabel;
	private Text actionText;
	private Label javaActionLabel;
	/**
	 * Stays null unless the launchpad is a Java launchpad, so reads of it go through
	 * getJavaActionText.
	 */
	private Text javaActionText;
	
	/**
	 * Basic constructor.
	 */
	public NewActionWizardPage(AddMenuItemPage1 _parentPage, 
			String pageName,
			String helpID) {
		super(pageName, helpID);
		parentPage = _parentPage;
		setTitle(LaunchpadPlugin.getResourceString("wizards.navigation.2c.title")); //$NON-NLS-1$
		setDescription(LaunchpadPlugin.getResourceString("wizards.navigation.2c.titlelabel")); //$NON-NLS-1$
	}
	
	/** 
	 * Creates the actual widget content 
	 */
	public void doCreateControl(Composite parent) {
		// Three columns: the action row is a label plus a text spanning two columns, and the Java
		// row is a label, a text and the browse button.
		GridLayout layout = new GridLayout(3, false);
		parent.setLayout(layout);
		
		// Action Label
        actionLabel = new Label(parent, SWT.NONE);
        // The label key switches to the JavaScript wording when the launchpad model reports a Java
        // launchpad.
        actionLabel.setText(LaunchpadPlugin.getResourceString(
        		(parentPage.getLaunchpadModel().isJavaLaunchpad() ? "wizards.navigation.2c.action.javascript" : "wizards.navigation.2c.action"))); //$NON-NLS-1$ //$NON-NLS-2$
        GridData data = new GridData();
        data.verticalAlignment = SWT.TOP;
        data.verticalIndent = 10;
        actionLabel.setLayoutData(data);
        
        // Action Text
        actionText = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.WRAP 
        		| SWT.V_SCROLL);
        actionText.forceFocus();
        data = new GridData();
        data.verticalIndent = 10;
		data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        data.verticalAlignment = GridData.FILL;
        data.grabExcessVerticalSpace = true;
		data.horizontalSpan = 2;
        actionText.setLayoutData(data);
        // Each edit revalidates and refreshes the wizard buttons so Finish tracks the current
        // input.
        actionText.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                validateAll();
                updateButtons();
            }
        });
        
        // Optional Java class browser button
        if (parentPage.getLaunchpadModel().isJavaLaunchpad()) {
        	javaActionLabel = new Label(parent, SWT.NONE);
        	javaActionLabel.setText(LaunchpadPlugin.getResourceString("wizards.navigation.2c.action.java")); //$NON-NLS-1$
            data = new GridData();
            data.verticalAlignment = SWT.TOP;
            data.verticalIndent = 10;
            javaActionLabel.setLayoutData(data);
            
            javaActionText = new Text(parent, SWT.BORDER);
            javaActionText.forceFocus();
            data = new GridData();
    		data.grabExcessHorizontalSpace = true;
            data.horizontalAlignment = GridData.FILL;
            javaActionText.setLayoutData(data);
            javaActionText.addModifyListener(new ModifyListener() {
                public void modifyText(ModifyEvent e) {
                    validateAll();
                    updateButtons();
                }
            });
        	
        	// Browse button bound to javaActionText, given the project's Java element and
        	// Runnable.class, the same type validateAll requires and performFinish generates.
        	new JavaClassButton(parent, 
        			SWT.NONE, 
        			javaActionText, 
        			JavaCore.create(parentPage.getProject()), 
        			Runnable.class);
        }
        
		// Validate so that the user cannot proceed if not filled out
        validateAll();
	}
	
	/**
	 * This wizard page has to be the last of its parent.
	 */
	public IWizardPage getNextPage() {
		// Returning null tells JFace no page follows, so Next stays disabled.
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
		// Clearing both messages first means only the text of the first failing check below
		// remains.
		setErrorMessage(null);
		setMessage(null);
		
        // Validator with LaunchpadConstants.PROPERTY_DELIMITERS set as invalid prefixes; it is
        // applied to the JavaScript action only.
        Validator invalidPrefixValidator = new Validator() {
        	{
        		setInvalidPrefixes(LaunchpadConstants.PROPERTY_DELIMITERS);
        	}
        };
		
        String javaAction = getJavaActionText();
		String javascriptAction = actionText.getText().trim();

		// Checks stop at the first failure: a non-empty class name must resolve in the launchpad's
		// Java project to a Runnable, else the error names the class and java.lang.Runnable; an
		// empty class name skips this check.
		if (javaAction.length() > 0
				&& !new ClassTypeValidator(parentPage.getLaunchpadModel().getJavaProject(), Runnable.class, true, false)
						.validate(javaAction)) {
			setErrorMessage(LaunchpadPlugin.getDefault().format(
					"java.error.invalid.class.type", //$NON-NLS-1$
					new String[] { javaAction, Runnable.class.getName() }));
			return false;
		} else if (javascriptAction.equals("")) { //$NON-NLS-1$
			// A blank action goes to setMessage, not setErrorMessage, so the page is incomplete
			// without being shown as an error.
			setMessage(LaunchpadPlugin.getResourceString("wizards.navigation.2c.errors.noaction")); //$NON-NLS-1$
			return false;
		}	else if (!invalidPrefixValidator.validate(javascriptAction)) {
        	// The error quotes only the action's first character, the one the prefix check
        	// rejected.
        	setErrorMessage(LaunchpadPlugin.getDefault().format(
        			"wizards.navigation.2c.errors.invalidactionprefix", //$NON-NLS-1$
        			new String [] {javascriptAction.substring(0, 1)}));
			return false;
		}
		
		return true;	
	}
	
	private String getJavaActionText() {
		// Returns empty when the Java field was never created, so validateAll skips the class
		// check for non-Java launchpads.
		return javaActionText == null ? "" : javaActionText.getText().trim(); //$NON-NLS-1$
	}

	
	/**
	 * Finish the wizard.
	 */
	public boolean performFinish() {
		// A new menuItem element goes under the parent's DOM node; the model's MenuItemsModel is
		// the parent itself or, for a nested item, the parent item's own MenuItemsModel.
		AbstractModel parentModel = parentPage.getParentMenuItemModel();
		Node node = DOMHelper.createElement(
				(Element)parentModel.getNode(), "menuItem", true); //$NON-NLS-1$
		MenuItemModel menuItemModel = null;
		if (parentModel instanceof MenuItemsModel) {
			menuItemModel = new MenuItemModel((MenuItemsModel)parentModel);
		} else if (parentModel instanceof MenuItemModel) {
			menuItemModel = 
				new MenuItemModel(((MenuItemModel)parentModel).getMenuItemsModel());
		}
		menuItemModel.setNodes(parentModel.getNode(), node);
		// The model joins the parent's list before its children are filled from the parent page
		// and this page's action text.
		parentModel.addChild("list", menuItemModel); //$NON-NLS-1$
		menuItemModel.getChild("tooltip").setValue(parentPage.getTooltip()); //$NON-NLS-1$
		menuItemModel.getChild("name").setValue(parentPage.getName()); //$NON-NLS-1$
		menuItemModel.getChild("prereq").setValue(parentPage.getPrereq()); //$NON-NLS-1$
		menuItemModel.getChild("action").setValue(actionText.getText()); //$NON-NLS-1$
		// Marked as an action item; the document and properties file entries are cleared.
		menuItemModel.getChild("type").setValue("action"); //$NON-NLS-1$ //$NON-NLS-2$
		menuItemModel.getChild("menuId").setValue(parentPage.getMenuId()); //$NON-NLS-1$
		menuItemModel.getChild("description").setValue(parentPage.getDescription()); //$NON-NLS-1$
		menuItemModel.getChild("document").setValue(null); //$NON-NLS-1$
		menuItemModel.getChild("propertiesFile").setValue(null); //$NON-NLS-1$
		
		// Class entries are written only when the project has the Java nature.
		boolean hasJavaNature = ProjectUtilities.hasNature(parentPage.getProject(), JavaCore.NATURE_ID);
		if (hasJavaNature) {
			String javaAction = ClassUtilities.convertToFullyQualifiedClassName(javaActionText.getText().trim());
			menuItemModel.getChild("actionClass").setValue(javaAction); //$NON-NLS-1$

			try {
				// Generates a class implementing Runnable in the src folder when the name is
				// non-empty and not yet in the project; any failure is logged and finish goes on.
				if (javaAction.length() > 0 && !ClassUtilities.doesClassExist(javaAction, ProjectUtilities.getJavaProject(this))) {
					ClassBuilder.createClass(null, javaAction, null, new String[] {Runnable.class.getName()}, null, "src", parentPage.getProject(), false); //$NON-NLS-1$
				}
			} catch (Exception e) {
				LaunchpadPlugin.getDefault().logException(e);
			}
			
			// A non-empty Java prereq is stored as prereqClass and generated implementing IPrereq
			// if absent; an empty one clears prereqClass.
			String javaPrereq = parentPage.getJavaPrereq();
			if (javaPrereq.length() > 0) {
				menuItemModel.getChild("prereqClass").setValue(javaPrereq); //$NON-NLS-1$
				try {
					if (!ClassUtilities.doesClassExist(javaPrereq, ProjectUtilities.getJavaProject(this))) {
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
				menuItemModel.getChild("prereqClass").setValue(null); //$NON-NLS-1$
			}
		}
		((EasyWizard)getWizard()).setNewObject(menuItemModel);
		// Returns true after handing the new model to the EasyWizard; logged class generation
		// failures do not change this.
		return true;
	}
	
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible == true) {
			// Puts the cursor in the action field each time the page is shown.
			actionText.setFocus();
		}
	}
	
	public IProject getProject() {
		// Fulfils IProjectProvider by delegating to the parent page's project.
		return parentPage.getProject();
	}
	
}
