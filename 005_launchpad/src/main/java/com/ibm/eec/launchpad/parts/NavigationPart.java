package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.ui.fields.TreeField;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.actions.EditHtmlAction;
import com.ibm.eec.launchpad.actions.EditPropertiesAction;
import com.ibm.eec.launchpad.dialogs.DeleteResourceDialog;
import com.ibm.eec.launchpad.dialogs.LaunchpadMessageDialog;
import com.ibm.eec.launchpad.events.MenuItemAddedEvent;
import com.ibm.eec.launchpad.events.MenuItemCreationListener;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.models.MenuItemModel;
import com.ibm.eec.launchpad.models.MenuItemsModel;
import com.ibm.eec.launchpad.wizards.pages.AddMenuItemPage1;

import java.io.File;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;

/**
 * This part prompts the user for navigation menu information. There is a tree
 * field that lists all of the navigation menu items.
 */
public class NavigationPart extends AbstractPart {
	
	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor Inc. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc."; //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$	

	/*
	 * The tree field in the part.
	 */
	TreeField navField;
	
	/**
	 * Context id for add navigation dialog
	 */
	public static final String ADD_NAVIGATION = "addNavigation";
	
	/**
	 * The constructor.
	 * 
	 * @param page the page (must not be <code>null</code>)
	 * @param parent the container (must not be <code>null</code>)
	 */
	public NavigationPart(AbstractPage page, Composite parent) {
		super(page, parent);
		setHelpId("Navigation_Menu_context"); //$NON-NLS-1$
		setGrabVertical(true);
		getSection().setText(LaunchpadPlugin.getResourceString("navigation.menu.title")); //$NON-NLS-1$
		// Created before the tree field because the field's doAdd iterates this list; the field is
		// declared later without an initializer, so it would otherwise be null.
		menuItemCreationListeners = new Vector();
		navField = new TreeField(this, null, "", true) { //$NON-NLS-1$

			// Opens the add wizard. The tree is refreshed, the new item selected and the creation
			// listeners notified only when the wizard returns 0 and produced a new object. Each
			// listener gets its own event instance.
			public boolean doAdd() {
				AddMenuItemPage1 page = new AddMenuItemPage1((MenuItemsModel)getModel(), (LaunchpadModel)NavigationPart.this.getModel(), ADD_NAVIGATION);
				EasyWizard dialog = new EasyWizard(page, LaunchpadPlugin.getResourceString("wizards.navigation.title"), //$NON-NLS-1$
				null, true);
				dialog.setHelpPluginName(this.getHelpPluginName());
				boolean retval = (dialog.open() == 0);
				if (retval && dialog.getNewObject() != null) {

					getTree().refresh(true);
					getTree().setSelection(new StructuredSelection(dialog.getNewObject()), true);
					
					for (int i=0; i<menuItemCreationListeners.size(); i++) {
						((MenuItemCreationListener)menuItemCreationListeners.get(i)).itemAdded(new MenuItemAddedEvent(dialog.getNewObject()));
					}							
				}
				// Runs even when the wizard was cancelled, so the model's validity is always
				// re-evaluated.
				getModel().validate();
				return retval;
			}

			protected boolean doRemove(AbstractModel item) {
				return showRemoveDialog((MenuItemModel)item);
			}
			
			public IAction[] getActions(AbstractModel model) {
				IAction add = new Action(LaunchpadPlugin.getResourceString("navigation.menu.contextmenu.add")) { //$NON-NLS-1$
					public void run() {
						StructuredSelection selection = (StructuredSelection)getTree().getSelection();
						Object parent = selection.getFirstElement();
						// A selection that is not a list model falls back to the whole menu items
						// model, so the refresh below always has a parent to refresh.
						if (parent == null || !(parent instanceof AbstractListModel))
							parent = getModel();
						AddMenuItemPage1 page = new AddMenuItemPage1((MenuItemsModel)getModel(), (LaunchpadModel)NavigationPart.this.getModel(), ADD_NAVIGATION);
						EasyWizard dialog = new EasyWizard(page, LaunchpadPlugin.getResourceString("wizards.navigation.title"), //$NON-NLS-1$
						null, true);
						dialog.setHelpPluginName(getHelpPluginName());
						boolean retval = (dialog.open() == 0);
						if (retval && dialog.getNewObject() != null) {
							getTree().refresh(parent, true);
							getTree().setSelection(new StructuredSelection(dialog.getNewObject()));
						}
					};
				};
				
				IAction remove = new Action(LaunchpadPlugin.getResourceString("navigation.menu.contextmenu.remove")) { //$NON-NLS-1$
					public void run() {
						removeSelected();
					};
				};
				
				// Remove is enabled only for a real target while the menu has more than one item,
				// so the last menu item can never be removed from the context menu.
				remove.setEnabled(model != null && NavigationPart.this.getModel().getChild("menuItems").getChildren("list").size() > 1); //$NON-NLS-1$ //$NON-NLS-2$
				
				// This is null when nothing is selected. A selected element that is not a
				// MenuItemModel would fail this cast.
				MenuItemModel selectedModel = (MenuItemModel)((StructuredSelection)navField.getTree().getSelection()).getFirstElement();
				IAction[] actions = (IAction[])null;
				// With no selection or an "action" item, only add and remove are offered. Other
				// item types also get the edit actions, which need the document and properties
				// children.
				if (selectedModel == null || selectedModel.getType().equals("action")) //$NON-NLS-1$
					actions = new IAction[] {add, remove};
				else {
					
					AbstractModel docModel = selectedModel.getChild("document"); //$NON-NLS-1$
					AbstractModel propModel = selectedModel.getChild("propertiesFile"); //$NON-NLS-1$
					IFile htmlFile = null;
					if (docModel.isValid()) {
						// The document path is resolved relative to the project. If the document
						// is invalid, the file stays null and the edit action is disabled below.
						htmlFile = getModel().getFile().getProject().getFile(docModel.getValue().toString());
					}
					
			    	IAction editHtmlAction = new EditHtmlAction(LaunchpadPlugin.getResourceString("navigation.menu.contextmenu.edithtml"), htmlFile); //$NON-NLS-1$
			    	IFile propFile = null;
					// An empty properties value counts as no properties file, the same as an
					// invalid one.
					if (propModel.isValid() && !propModel.getValue().equals("")) { //$NON-NLS-1$
						propFile = getModel().getFile().getProject().getFile(propModel.getValue().toString());
					}
			    	IAction editPropertiesAction = new EditPropertiesAction(LaunchpadPlugin.getResourceString("navigation.menu.contextmenu.editproperties"), propFile); //$NON-NLS-1$
			    	
					editHtmlAction.setEnabled(docModel.isValid());
					editPropertiesAction.setEnabled(propModel.isValid() && !propModel.getValue().equals("")); //$NON-NLS-1$
					
					actions = new IAction[] {add, remove, editHtmlAction, editPropertiesAction};
				}
				return actions;
			}
			
		};
	}
	
	/**
	 * Show the resource remove dialog
	 * @param item The model being removed
	 * @return true if the model should be removed
	 */
	final boolean showRemoveDialog(MenuItemModel item) {
		boolean retVal = true;
		boolean processDeletion = false;
		
		// send the prompt dialog
		DeleteResourceDialog dialog;
		
		// These are plain java.io paths under the project location. Building them does not touch
		// the disk; only the delete step below does.
		String baseLocation = item.getFile().getProject().getLocation().toOSString();
		File documentFile = new File(baseLocation, item.getDocument());
		File propertiesFile = new File(baseLocation, item.getPropertiesFile());
		
		// Only document-type items get the prompt that offers deleting files. Others get a plain
		// remove prompt and never delete anything.
		if (item.isDocumentType()) {
			processDeletion = true;
			dialog = new DeleteResourceDialog(getSection().getShell(), LaunchpadPlugin.getResourceString("navigation.menu.remove.removefileprompt"), //$NON-NLS-1$
				LaunchpadPlugin.getResourceString("no"), LaunchpadPlugin.getResourceString("yes")); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			dialog = new DeleteResourceDialog(getSection().getShell(), LaunchpadPlugin.getResourceString("navigation.menu.remove.removeitem"), //$NON-NLS-1$
					LaunchpadPlugin.getResourceString("no"), LaunchpadPlugin.getResourceString("yes")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		dialog.open();
		
		retVal = (dialog.getReturnCode() == 0);
		
		if (retVal && processDeletion) {
			if (dialog.shouldDeleteResource()) {
				boolean sharedDocument = isSharedDocumentFile(item);
				boolean sharedPropertiesFile = isSharedPropertiesFile(item);
				
				// A file referenced by another menu item is deleted only after an extra
				// confirmation. Declining sets retVal to false, so the item is kept as well as its
				// files.
				if (sharedDocument || sharedPropertiesFile) {
					// then the doc or properties is shared.
					if (sharedDocument && sharedPropertiesFile) {
						// both the doc & properties are shared, display the both shared message
						retVal = MessageDialog.openConfirm(getSection().getShell(), 
									LaunchpadPlugin.getResourceString("delete_resource"), //$NON-NLS-1$
									LaunchpadPlugin.getDefault().format( "navigation.menu.remove.confirmremoveresource", new String[] {item.getDocument(), item.getPropertiesFile()})); //$NON-NLS-1$
						
					} else {
						// only one or the other is shared, display the one shared message
						String sharedResource = sharedDocument ? item.getDocument() : item.getPropertiesFile();
						retVal = MessageDialog.openConfirm(getSection().getShell(), 
									LaunchpadPlugin.getResourceString("delete_resource"), //$NON-NLS-1$
									LaunchpadPlugin.getDefault().format( "navigation.menu.remove.confirmremoveoneresource", new String[] { sharedResource})); //$NON-NLS-1$
					}
				}
				
				if (retVal) {
					// delete the document and properties files
					boolean removed = true;
					// The isFile check keeps a path that resolves to a directory from being
					// deleted.
					if (documentFile.exists() && documentFile.isFile()) {
						removed = documentFile.delete();
					}
					if (propertiesFile.exists() && propertiesFile.isFile()) {
						// The delete call comes first so it still runs when the document delete
						// failed; the && would otherwise skip it. One failure of either file is
						// enough for the error below.
						removed = propertiesFile.delete() && removed;
					}
					
					if (!removed) {
						LaunchpadMessageDialog.openError(getSection().getShell(), 
								LaunchpadPlugin.getResourceString("error"), //$NON-NLS-1$
								LaunchpadPlugin.getResourceString("unable_to_remove_resources")); //$NON-NLS-1$
					}
					
					// refresh the file(s), so Eclipse can see the removal
					try {
						// The files were removed through java.io, not the workspace API, so the
						// project must be refreshed for Eclipse to see the removal. A failure is
						// only logged, and the item is still removed.
						item.getFile().getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
					} catch (CoreException e) {
						LaunchpadPlugin.getDefault().logException(e);
					}
				}
			}
		} else {
			// For non-document items, or when the dialog's return code is not 0, the removal
			// decision comes from shouldDeleteResource.
			retVal = dialog.shouldDeleteResource();
		}
		

		// Validates after every remove prompt, whatever the outcome.
		getModel().validate();

		return retVal;
	}
	
	/**
	 * Checks whether this file is shared in another menu item 
	 */
	private boolean isSharedDocumentFile(MenuItemModel model) {
		return hasSharedMenuProperty(model, "document");
	}
	
	/**
	 * Checks whether this file is shared in another menu item 
	 */
	private boolean isSharedPropertiesFile(MenuItemModel model) {
		return hasSharedMenuProperty(model, "propertiesFile");
	}
	
	/**
	 * Checks whether this property for the model is shared with another menu item 
	 */
	private boolean hasSharedMenuProperty(MenuItemModel model, String property) {
		boolean foundMatch = false;
	
		MenuItemsModel itemsModel = (MenuItemsModel)getModel().getChild("menuItems");
		// Every menu item from recursiveGetChildMenuItems is compared, not just top-level ones.
		Vector menuItems = itemsModel.recursiveGetChildMenuItems();
		
		for (int i=0; i<menuItems.size() && !foundMatch; i++) {
			MenuItemModel compareModel = (MenuItemModel)menuItems.get(i);
			// The item itself is skipped by reference. A null or blank (whitespace-only) value
			// never counts as shared. The loop stops at the first match.
			if (compareModel != model && 
				model.getChild(property).getValue() != null &&
				!model.getChild(property).getValue().toString().trim().equals("") &&
				model.getChild(property).getValue().equals(compareModel.getChild(property).getValue())
			   ) {
				foundMatch = true;
			}
		}
		
		return foundMatch;
	
	}
	
	/**
	 * Set model
	 */	
	protected void doSetModel() {
		// A null model clears the tree instead of leaving it bound to the previous model.
		if (getModel() != null)
			navField.setModel(getModel().getChild("menuItems")); //$NON-NLS-1$
		else
			navField.setModel(null);
	}	
	
	/**
	 * Add a new selection changed listener
	 * 
	 * @param listener the new selection changed listener
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		navField.getTree().addSelectionChangedListener(listener);
	}
	
	Vector menuItemCreationListeners;
	
	/**
	 * Add a listener for new menu item creation events
	 * 
	 * @param listener the new menu item creation listener
	 */
	public void addMenuItemCreationListener(MenuItemCreationListener listener) {
		menuItemCreationListeners.add(listener);
	}
	
	
}
