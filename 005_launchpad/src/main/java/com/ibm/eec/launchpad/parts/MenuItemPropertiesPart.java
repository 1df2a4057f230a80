/*
 * Builds the form section for one menu item: name, tooltip, prerequisite, link type and menu id
 * fields, plus icon and description fields when hasEssentialsNature is true, and a Java
 * prerequisite class field for a Java launchpad. The type combo stores "document" or "section", or
 * else "action". Whenever that value changes, refreshFields gives the item model to the document
 * or action properties part, clears the other one, and in wizard projects also gives it to the
 * wizard part. Those companion parts are supplied through setters and are used as soon as a model
 * is set or the type changes. A nested resolver supplies fixed Javadoc text for two validator
 * method names in code templates.
 */
package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.ui.AbstractEditor;
import com.ibm.eec.fef.ui.fields.ComboField;
import com.ibm.eec.fef.ui.fields.FileField;
import com.ibm.eec.fef.ui.fields.TextField;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.fields.ClassField;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.models.MenuItemModel;
import com.ibm.eec.launchpad.runtime.Constants;
import com.ibm.eec.launchpad.runtime.mvc.model.prereqs.IPrereq;
import com.ibm.eec.launchpad.utils.Files;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.TemplateVariableResolver;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The part that allows you to edit the properties of a menu item (document link or action link)
 */
public class MenuItemPropertiesPart extends AbstractPart {
	final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor " +
			"5648-F10 " +
			"(C) Copyright Example Vendor 2006  All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with Example Vendor.";

	private static final String OVERRIDE_COMMENT = "overridecomment";
	private static final String OVERRIDE_COMMENT_CONTEXT = "overridecomment_context";
	
	/**
	 * The name of the variable that identifies the enclosing method.
	 */
	private static final String ENCLOSING_METHOD_VARIABLE = "enclosing_method";

	/**
	 * The name of the variable that is resolved to the method description (comment).
	 */
	private static final String METHOD_DESCRIPTION_VARIABLE = "method_description";
	
	/**
	 * VariableResolver class handles addition of the method_desription variable. This is
	 * an addition standard eclipse template processing (code completion). 
	 */
	class MethodDescriptionResolver extends TemplateVariableResolver {

		/**
		 * The type is the template variable name this resolver answers for, passed straight to
		 * TemplateVariableResolver.
		 */
		public MethodDescriptionResolver(String type, String description) {
			super(type, description);
		}

		/**
		 * @see org.eclipse.jface.text.templates.TemplateVariableResolver#resolve(org.eclipse.jface.text.templates.TemplateContext)
		 */
		@Override
		protected String resolve(TemplateContext context) {
			// if we can determine the enclosing method, then use it to resolve the
			// method description
			final String method = context.getVariable(ENCLOSING_METHOD_VARIABLE);
			
			// Only the method names "validate" and "getValidationRulesMessage" get text. The
			// strings contain "\n *" so that they continue a Javadoc block.
			if (method != null) {
				if (method.equals("validate")) {
					return "Determines if a variable's value is valid or not.\n " +
							"* The value must not be modified by this method.\n " +
							"*\n * @param arg0 The value to validate (typically an instance of java.lang.String)\n " +
							"* @return An error message if validation failed, null if validation succeeded";
				}
				else if (method.equals("getValidationRulesMessage")) {
					return "Provides html-formatted text describing the validation rules this\n " +
							"* validator uses. If a validator fails to validate a value, the messages\n " +
							"* from all the variable's validators are displayed to the user to assist\n " +
							"* them in correcting the variable's value. If this validator does not wish\n " +
							"* to contribute text, this method may return null.\n " +
							"*\n * @param arg0 The current value of the variable\n " +
							"* @return HTML-formatted text to display to the user if the validation fails,\n " +
							"*         or null if this validator does not wish to contribute text.";
				}
			}
	
			// For an unknown or different enclosing method, resolution falls back to the standard
			// resolver.
			return super.resolve(context);
		}
		
	}
	

	private TextField menuNameField;
	private TextField menuTooltipField;

	private ComboField linkTypeField;
	/**
	 * Created only for a Java launchpad and null otherwise, which is why every use checks for
	 * null.
	 */
	private FileField prereqClassFileField;
	private TextField prereqTextField;
	private TextField descriptionTextField;
	private TextField menuIdTextField;
	/**
	 * Created, together with descriptionTextField, only when hasEssentialsNature is true; both
	 * stay null otherwise.
	 */
	private FileField iconField;
	
	/**
	 * These companion parts are supplied through the public setters after construction, not built
	 * by this part.
	 */
	private AbstractPart documentPropertiesPart;
	private AbstractPart actionPropertiesPart;
	private WizardPropertiesPart wizardPropertiesPart;
	
	/**
	 * Constructor.
	 * 
	 * @param page Page the part should be added to
	 * @param parent Parent composite of the part
	 */
	public MenuItemPropertiesPart(AbstractPage page, final Composite parent) {
		super(page, parent);
		setHelpId("Navigation_Menu_Properties_context"); //$NON-NLS-1$
		
		getSection().setText(LaunchpadPlugin.getResourceString("navigation.menu.properties.title")); //$NON-NLS-1$
		
		menuNameField = new TextField(this, LaunchpadPlugin.getResourceString("navigation.menu.properties.name"), //$NON-NLS-1$
				""); //$NON-NLS-1$
		menuTooltipField = new TextField(this, LaunchpadPlugin.getResourceString("navigation.menu.properties.tooltip"), //$NON-NLS-1$
				""); //$NON-NLS-1$
		
		if (ProjectUtilities.hasEssentialsNature(this)) {
			iconField = new FileField(this, LaunchpadPlugin.getResourceString("appearance.images.icon"), //$NON-NLS-1$
	                LaunchpadPlugin.getResourceString("import"), //$NON-NLS-1$
	                "") {
	            public String doBrowse() {
	                String path = browseForImageFile("*.gif;*.jpg;*.png;*.jpeg", parent.getShell()); //$NON-NLS-1$
	                return imageImportHelper(path);
	            }
	        };
	        
	        descriptionTextField = new TextField(this,
	                LaunchpadPlugin.getResourceString("navigation.menu.properties.description"), //$NON-NLS-1$
	                "", true); //$NON-NLS-1$
		}
		
		// Reads the editor's LaunchpadModel. The flag chooses the prerequisite label and decides
		// whether the class field exists.
		boolean isJavaLaunchpad = ((LaunchpadModel)((AbstractEditor) getPage()
				.getEditor()).getModel()).isJavaLaunchpad();
		
		prereqTextField = new TextField(this,
		        isJavaLaunchpad ? LaunchpadPlugin.getResourceString("navigation.menu.properties.prereq.javascript") :
		            LaunchpadPlugin.getResourceString("navigation.menu.properties.prereq"), //$NON-NLS-1$
		        "", true); //$NON-NLS-1$
		
		if (isJavaLaunchpad) {
			// The class field is given IPrereq as the type to match, the "src" folder and the page
			// file's project.
			prereqClassFileField = new ClassField(this, 
					LaunchpadPlugin.getResourceString("navigation.menu.properties.prereq.java"), null, 
					new Class[] {IPrereq.class}, null, "src", getPage().getFile().getProject());
		}

		createLinkTypeField();
		
		menuIdTextField = new TextField(this, LaunchpadPlugin.getResourceString("navigation.menu.properties.menuId"), //$NON-NLS-1$
				""); //$NON-NLS-1$
				
        setGrabVertical(true);
	}

	private void createLinkTypeField() {
        // The combo shows localized labels but stores plain keywords, and the two overrides below
        // translate in each direction.
        linkTypeField = new ComboField(this,
                getTypeFieldTitle(), null, true,
                getTypeFieldOptions()) {
            // Maps a stored keyword to its label, with the "action" label chosen by
            // hasEssentialsNature to match getTypeFieldOptions. Unrecognized values are shown as
            // they are.
            public String doGetValueToDisplay(String value) {
                if (value.equals("document")) { //$NON-NLS-1$
                    value = LaunchpadPlugin.getResourceString("navigation.menu.properties.document.link"); //$NON-NLS-1$
                }
                else if (value.equals("action")) { //$NON-NLS-1$
                    if (ProjectUtilities.hasEssentialsNature(MenuItemPropertiesPart.this.getPage())) {
                    	value = LaunchpadPlugin.getResourceString("navigation.menu.properties.action");
                    }
                    else {
                    	value = LaunchpadPlugin.getResourceString("navigation.menu.properties.action.link"); //$NON-NLS-1$
                    }
                }
                else if (value.equals("section")) { //$NON-NLS-1$
                	value = LaunchpadPlugin.getResourceString("navigation.menu.properties.section");
                }
                return value;
            }

            // Index 0 stores "section" when hasEssentialsNature is true and "document" otherwise;
            // any other index stores "action". For example, in a project without that nature,
            // picking the second entry (index 1) stores "action".
            public String doGetValueToStore(int selection, String value) {
            	String retVal = "";
            	
            	if (selection == 0) {
            		if (ProjectUtilities.hasEssentialsNature(MenuItemPropertiesPart.this.getPage())) {
            			retVal = "section";
            		}
            		else {
            			retVal = "document"; //$NON-NLS-1$	
            		}
            	}
            	else {
            		retVal = "action"; //$NON-NLS-1$	
            	}
            	
            	return retVal;
            }

            public void doSelectionChanged() {
                // Every change of type goes through refreshFields, which moves the companion
                // parts' models.
                MenuItemPropertiesPart.this.refreshFields();
            }
        };		
	}

	private String getTypeFieldTitle() {
		String title = "";
		
		if (ProjectUtilities.hasEssentialsNature(this)) {
			title = LaunchpadPlugin.getResourceString("navigation.menu.properties.type");
		}
		else {
			title = LaunchpadPlugin.getResourceString("navigation.menu.properties.link.type"); //$NON-NLS-1$
		}
		
		return title;
	}
	
	/**
	 * The order must match doGetValueToStore: index 0 is section or document, and index 1 is
	 * action.
	 */
	private String[] getTypeFieldOptions() {
		String[] options = new String[2];
		
		if (ProjectUtilities.hasEssentialsNature(this)) { 
			options[0] = LaunchpadPlugin.getResourceString("navigation.menu.properties.section");
			options[1] = LaunchpadPlugin.getResourceString("navigation.menu.properties.action");
		}
		else {
			options[0] = LaunchpadPlugin.getResourceString("navigation.menu.properties.document.link");
			options[1] = LaunchpadPlugin.getResourceString("navigation.menu.properties.action.link"); 
		}
		
		return options;
	}
	
	private IProject getProject() {
		// Requires the model to be a MenuItemModel. The project comes from its launchpad model and
		// is used for the wizard nature check.
		MenuItemModel menuItem = (MenuItemModel) getModel();
		return menuItem.getLaunchpadModel().getProject();
	}
	
	/**
	 * This should get called when a user selects a file or changes the value in the text field.
	 * @param path the full path to the image to copy to the project
	 * @return
	 * The relative path
	 */
	private String imageImportHelper(String path) {
		// As for the images part, a non-null path is copied into launchpadImages and a path
		// relative to that folder is returned; cancel gives null.
		if (path != null) {
		    try {
		        getModel().getFile().getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
		    } catch (CoreException ce) {
		        LaunchpadPlugin.getDefault().logException(ce);
		    }
		    
		    String importDir = "launchpadImages";
			Files.importFileToProject(path, importDir, getModel().getFile().getProject(), "ALL");
			
			return Files.normalizePath(importDir + Constants.SLASH +
					new File(path).getName(), false);
		}
		
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.eec.fef.ui.parts.AbstractPart#doSetModel()
	 */
	protected void doSetModel() {
		if (getModel() != null) {
		    menuNameField.setModel(getModel().getChild("name")); //$NON-NLS-1$
		    menuTooltipField.setModel(getModel().getChild("tooltip")); //$NON-NLS-1$
		    
		    // In projects where hasEssentialsNature is true, the tooltip is always disabled on the
		    // item model.
		    if (ProjectUtilities.hasEssentialsNature(this)) {
				((MenuItemModel) getModel()).enableField("tooltip", false);
			}
		    
		    prereqTextField.setModel(getModel().getChild("prereq")); //$NON-NLS-1$
		    if (descriptionTextField != null ){
		        descriptionTextField.setModel(getModel().getChild("description")); //$NON-NLS-1$
		    }
		    if (iconField != null) {
		        iconField.setModel(getModel().getChild("icon")); //$NON-NLS-1$
		        
		        // The icon is enabled only for non-action items.
		        if (((MenuItemModel) getModel()).getType().equals("action")) {
            		((MenuItemModel) getModel()).enableField("icon", false);
                }
                else {
                	((MenuItemModel) getModel()).enableField("icon", true);
                }
		    }
		    if (prereqClassFileField != null) {
				prereqClassFileField.setModel(getModel().getChild("prereqClass")); //$NON-NLS-1$
			}
		    linkTypeField.setModel(getModel().getChild("type")); //$NON-NLS-1$
		    menuIdTextField.setModel(getModel().getChild("menuId")); //$NON-NLS-1$
		    // Sets up the companion parts from the stored type, the same way refreshFields does
		    // after a combo change.
		    if (((MenuItemModel) getModel()).getType().equals("action")) { //$NON-NLS-1$
                disableDocumentParts();
            }
            else {
                enableDocumentParts();
            }
		    
		    // Validates once all bindings are in place so errors reflect the new item.
		    getModel().validate();
		} else {
		    // With no model, every field is cleared, with a null check for each optional field;
		    // the companion parts are left as they are.
		    menuNameField.setModel(null);
		    menuTooltipField.setModel(null);
		    prereqTextField.setModel(null);
		    if (descriptionTextField != null ){
		        descriptionTextField.setModel(null);
		    }
		    if (iconField != null) {
		        iconField.setModel(null);
		    }
		    if (prereqClassFileField != null) {
				prereqClassFileField.setModel(null);
			}
		    linkTypeField.setModel(null);
		    menuIdTextField.setModel(null);
		}
	}
	
	private String browseForImageFile(String filter, Shell shell) {
		FileDialog dialog = new FileDialog(shell);
		dialog.setFilterExtensions(new String[]{filter});
		return dialog.open();
	}

	/**
     * Called when a field changes value or is selected.
     */
    public void refreshFields() {
        // Reads the stored keyword, not the label. A value other than the three known ones leaves
        // the companion parts unchanged but still validates.
        String value = (String) linkTypeField.getModel().getValue();
        if (value.equals("document") || value.equals("section")) { //$NON-NLS-1$
            enableDocumentParts();
        }
        else if (value.equals("action")) { //$NON-NLS-1$
            disableDocumentParts();
        }
        getModel().validate();
    }

    private void enableDocumentParts() {
        // When hasEssentialsNature is true, the item's own icon and tooltip flags are toggled;
        // otherwise the document part receives the model. The action part is always cleared.
        if (ProjectUtilities.hasEssentialsNature(this)) {
			((MenuItemModel) getModel()).enableField("icon", true);
			((MenuItemModel) getModel()).enableField("tooltip", false);
		}
		else {
			getDocumentPropertiesPart().setModel(getModel());
		}
		
		getActionPropertiesPart().setModel(null);
		
		// The wizard part gets the model in both the enable and the disable path, but only when
		// the project has the wizard nature.
		if (ProjectUtilities.hasNature(getProject(), 
    			"com.ibm.eec.launchpad.launchpadWizardProjectNature")) { //$NON-NLS-1$
			getWizardPropertiesPart().setModel(getModel());
    	}
    }

    private void disableDocumentParts() {
    	// Mirrors enableDocumentParts: the icon is disabled or the document part is cleared, and
    	// the action part receives the model.
    	if (ProjectUtilities.hasEssentialsNature(this)) {
			((MenuItemModel) getModel()).enableField("icon", false);
		}
		else {
			getDocumentPropertiesPart().setModel(null);
		}
		
		getActionPropertiesPart().setModel(getModel());
		
		if (ProjectUtilities.hasNature(getProject(), 
    			"com.ibm.eec.launchpad.launchpadWizardProjectNature")) { //$NON-NLS-1$
    		getWizardPropertiesPart().setModel(getModel());
    	}
    }
	
	private AbstractPart getActionPropertiesPart() {
        return actionPropertiesPart;
    }
    /**
     * Must be called before a model is set or the type changes, because enableDocumentParts and
     * disableDocumentParts call this part directly.
     */
    public void setActionPropertiesPart(AbstractPart actionPropertiesPart) {
        this.actionPropertiesPart = actionPropertiesPart;
    }

    private AbstractPart getDocumentPropertiesPart() {
        return documentPropertiesPart;
    }
    public void setDocumentPropertiesPart(AbstractPart documentPropertiesPart) {
        this.documentPropertiesPart = documentPropertiesPart;
    }

	private AbstractPart getWizardPropertiesPart() {
		return wizardPropertiesPart;
	}
	public void setWizardPropertiesPart(WizardPropertiesPart wizardPropertiesPart) {
		this.wizardPropertiesPart = wizardPropertiesPart;
	}
	
}
