/*
 * Collects an optional icon path on a wizard page and, on finish, appends a new "section" menu
 * item to the menu model chosen on a companion AddMenuItemPage1, copying the name, tooltip,
 * prerequisite, menu id and description from that page. Each text edit and each setVisible call
 * runs validateAll, which caches its verdict in panelValid for doIsPageComplete. validateIconField
 * also records in iconInProject whether the path was looked up relative to the project folder, and
 * performFinish uses that flag to build the absolute path it imports into the launchpadImages
 * folder. If the import fails, the new DOM node and model child are removed again.
 */
package com.ibm.eec.launchpad.wizards.pages;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.eec.launchpad.IProjectProvider;
import com.ibm.eec.launchpad.LaunchpadConstants;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.dialogs.LaunchpadMessageDialog;
import com.ibm.eec.launchpad.models.MenuItemModel;
import com.ibm.eec.launchpad.models.MenuItemsModel;
import com.ibm.eec.launchpad.runtime.Constants;
import com.ibm.eec.launchpad.utils.Files;
import com.ibm.eec.launchpad.utils.GenericStatus;
import com.ibm.eec.launchpad.utils.eclipse.Dialogs;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Wizard page that lets the user choose an optional icon for a
 * new section menu item.
*/

public class NewSectionWizardPage extends EasyWizardPage implements IProjectProvider {

    /**
     * Companion page that supplies the menu item's text fields, the parent model and, through
     * getProject, the project.
     */
    private AddMenuItemPage1 parentPage;
    /**
     * Verdict of the last validateAll call; doIsPageComplete returns it without revalidating.
     */
    private boolean panelValid = false;
    /**
     * True when validateIconField looked up the path relative to the project root because it was
     * not found as given; performFinish then prefixes the project location before importing.
     */
    private boolean iconInProject = false;
    
    private Label iconLabel;
    private Text iconText;
    private Button iconButton;

    public NewSectionWizardPage(
            AddMenuItemPage1 _parentPage,
            String pageName,
            String helpID) {

        super(pageName, helpID);
        this.parentPage = _parentPage;
        this.setTitle(LaunchpadPlugin.getResourceString("wizards.navigation.2a.sectiontitle")); //$NON-NLS-1$

        this.setDescription(LaunchpadPlugin.getResourceString("wizards.navigation.2a.sectiontitlelabel")); //$NON-NLS-1$

    }

    public void doCreateControl(Composite parent) {

        GridLayout layout = new GridLayout();
        parent.setLayout(layout);

        Composite importComposite = new Composite(parent, 16);
        new Label(parent, SWT.NULL);
        
        // Four columns hold the label, the text field spanning two columns, and the browse button.
        importComposite.setLayout(new GridLayout(4, false));
        GridData data = new GridData();
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = SWT.FILL;
        importComposite.setLayoutData(data);

        final Composite parentComposite = parent;
        createImportHTMLDocumentField(importComposite, parentComposite);

        // Runs once so panelValid reflects the initially empty field, which counts as valid.
        validateAll();
    }

    private void createImportHTMLDocumentField(Composite importComposite,
			final Composite parentComposite) {
        iconLabel = new Label(importComposite, SWT.NULL);
        iconLabel.setText(LaunchpadPlugin.getResourceString("appearance.images.icon")); //$NON-NLS-1$
        GridData data = new GridData();
        iconLabel.setLayoutData(data);
        iconText = new Text(importComposite, SWT.BORDER);
        // Each edit revalidates and refreshes the wizard buttons so Finish follows the current
        // path.
        iconText.addModifyListener(new ModifyListener(){
            public void modifyText(ModifyEvent e) {
                validateAll();
                updateButtons();
            }
        });
        
        data = new GridData();
        data.horizontalSpan = 2;
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = SWT.FILL;
        iconText.setLayoutData(data);
        iconButton = new Button(importComposite, SWT.NULL);
        iconButton.setText(UiPlugin.getResourceString("field_file_browse_label")); //$NON-NLS-1$
        iconButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                String startingDir = null;
                // Reuses the typed path as the dialog's start when it exists on disk; otherwise
                // starts in the project's launchpadContent location.
                if (new File (iconText.getText()).exists()) {
                	startingDir = iconText.getText();
                } else {
                	startingDir = getProject().getFile("launchpadContent").getLocation().toOSString(); //$NON-NLS-1$
                }               
                String file = Dialogs.promptForFile(parentComposite.getShell(),
                new String [] {"*.gif;*.jpg;*.png;*.jpeg"}, startingDir); //$NON-NLS-1$
                // A null result leaves the field unchanged.
                if (file != null){
                iconText.setText(file);
                }
            }
        });
	}

	/**
	 * No page follows this one, so the wizard can only finish from here.
	 */
	public IWizardPage getNextPage() {

        return null;

    }
    public boolean doIsPageComplete() {
        return panelValid;
    }

    private boolean validateAll() {

        // Clears earlier messages so only problems found in this pass remain shown.
        setErrorMessage(null);
        setMessage(null);

        // The && short-circuits, so the icon field is checked only once the page reports itself
        // initialized.
        panelValid = isInitialized() && validateIconField();

        return panelValid;

    }

    
    private boolean validateIconField() {
        
        boolean isValid = true;
        iconInProject = false;
        // An empty trimmed path is valid because the icon is optional.
        String fileName = iconText.getText().trim();
        if (!fileName.equals("")){ //$NON-NLS-1$
        	
        	GenericStatus status = Files.doesFileExist(fileName);
        	isValid = status.isOK();
        	// Example: "images/logo.png" not found as given is tried as the project location,
        	// SLASH, then "images/logo.png"; if that regular file exists the path passes and
        	// iconInProject is set.
        	if (!isValid) {
        		File file = new File(getProject().getLocation() + Constants.SLASH + fileName);
        		isValid = file.exists() && file.isFile();
        		// Set whenever the relative lookup was tried, whether or not it found the file.
        		iconInProject = true;
        		if (!isValid){
        			// The reported message is the one from the check of the path as given.
        			setErrorMessage(status.getMessage());
        		}
        	}
        	// The extension test runs only after the file is found, so a missing file reports the
        	// existence error rather than the extension error.
        	if (isValid){
        		//check file extension
        		isValid = hasValidExtension(fileName);
        		if (!isValid){
        			setErrorMessage(LaunchpadPlugin.getResourceString("wizards.navigation.2a.errors.invalidimageextension")); //$NON-NLS-1$
        		}
        	}
        	
        }
        
        return isValid;

    }
    
	/**
	 * test whether filename has 1 of the specified extensions
	 */
	private boolean hasValidExtension(String fileName) {
		// endsWith is case-sensitive, so a match depends on the exact case of the entries in
		// IMAGE_EXTENSION_ARRAY; no match returns false.
		boolean hasValidExtension = false;
		for (int i=0; i<LaunchpadConstants.IMAGE_EXTENSION_ARRAY.length; i++){
			if (fileName.endsWith(LaunchpadConstants.IMAGE_EXTENSION_ARRAY[i])){
				hasValidExtension = true;
			}
		}
		return hasValidExtension;
	}

	public boolean performFinish() {

        boolean retVal = true;
        // The empty message acts as a marker: the failure branch checks for it to decide whether
        // to fall back to the generic failure message.
        setErrorMessage(""); //$NON-NLS-1$

        AbstractModel parentModel = parentPage.getParentMenuItemModel();

        // The menuItem element is created under the parent's DOM node before the model object
        // exists; setNodes binds the two afterwards.
        Node node = DOMHelper.createElement(
                (Element)parentModel.getNode(),
                "menuItem", true); //$NON-NLS-1$
        
        try {
			// Refreshes the whole project tree; a CoreException is only logged and finishing
			// continues.
			parentPage.getMenuItemsModel().getFile().getProject().refreshLocal(
			    IResource.DEPTH_INFINITE,
			    null);
		} catch (CoreException ce) {
			LaunchpadPlugin.getDefault().logException(ce);
		}

        MenuItemModel menuItemModel = null;
        // A MenuItemsModel parent is used directly; a MenuItemModel parent contributes the
        // MenuItemsModel it belongs to.
        if (parentModel instanceof MenuItemsModel){
	        menuItemModel = new MenuItemModel((MenuItemsModel)parentModel);
        } else if (parentModel instanceof MenuItemModel){
        	menuItemModel = new MenuItemModel(((MenuItemModel)parentModel).getMenuItemsModel());        	
        }
        menuItemModel.setNodes(parentModel.getNode(), node); 
        parentModel.addChild("list", menuItemModel); //$NON-NLS-1$
        menuItemModel.setOptional(true);
        menuItemModel.getChild("tooltip").setValue(parentPage.getTooltip()); //$NON-NLS-1$
        menuItemModel.getChild("name").setValue(parentPage.getName()); //$NON-NLS-1$
        menuItemModel.getChild("prereq").setValue(parentPage.getPrereq());		 //$NON-NLS-1$
        menuItemModel.getChild("menuId").setValue(parentPage.getMenuId()); //$NON-NLS-1$
        // A section always gets type "section" and a null action.
        menuItemModel.getChild("type").setValue("section"); //$NON-NLS-1$ //$NON-NLS-2$
        menuItemModel.getChild("description").setValue(parentPage.getDescription()); //$NON-NLS-1$
        menuItemModel.getChild("action").setValue(null); //$NON-NLS-1$
        
        String importDir = "launchpadImages"; //$NON-NLS-1$
        String importIcon = iconText.getText().trim();
        if (importIcon.length() > 0){
	        if (iconInProject){
	        	// Rebuilds the absolute path for a project-relative icon, matching the lookup in
	        	// validateIconField.
	        	importIcon = Files.normalizePath(getProject().getLocation()
	        			+ Constants.SLASH + importIcon, false);
	        }
	        // Copies the icon into the launchpadImages folder of the parent model's project; a
	        // failed import turns retVal false.
	        retVal &= Files.importFileToProject(importIcon, importDir, parentModel.getFile().getProject(), "ALL").isOK(); //$NON-NLS-1$
        }
	        if (retVal) {
	        	if (importIcon.length() > 0){
			        // Only the file name is kept: an icon at pics/logo.png is stored as
			        // launchpadImages, SLASH, logo.png.
			        menuItemModel.getChild("icon").setValue(importDir + Constants.SLASH + new File(importIcon).getName()); //$NON-NLS-1$
	        	}
	        } else {
	            setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.navigation.2a.errors.importfailed", new String[] {importIcon})); //$NON-NLS-1$
	        }
        
        // Rolls back on failure: shows the error, detaches the new DOM node, removes the model
        // child and signals a content change.
        if (!retVal) {

            if (getErrorMessage().equals("")) //$NON-NLS-1$
                setErrorMessage(LaunchpadPlugin.getResourceString("wizards.navigation.2a.errors.genericfailure")); //$NON-NLS-1$

            LaunchpadMessageDialog.openError(
                    parentPage.getShell(),
                    LaunchpadPlugin.getResourceString("wizards.navigation.2a.errors.failuretitle"), //$NON-NLS-1$
                    getErrorMessage());
            
            menuItemModel.detachNode();
            parentModel.removeChild("list", menuItemModel); //$NON-NLS-1$
            parentModel.handleContentChange(null);

        }

        ((EasyWizard)getWizard()).setNewObject(menuItemModel);

        return retVal;

    }

    /**
     * Revalidates before the page is shown or hidden so completion reflects any text entered
     * earlier.
     */
    public void setVisible(boolean visible) {
        validateAll();
        updateButtons();
        super.setVisible(visible);
    }

    /**
     * Delegates to the companion page, so browsing and validation use its project.
     */
    public IProject getProject() {
        return parentPage.getProject();
    }
    
}
