/*
 * Builds the wizard page that attaches a document to a new launchpad menu item. The document is
 * either imported from an existing HTML file, with an optional properties file and, for Java
 * projects, a JComponent page class, or created from templates packed in the plugin bundle. Two
 * radio buttons decide which of two field panels is enabled. Every field edit or radio change
 * reruns validateAll, which stores its result in panelValid for doIsPageComplete and records
 * whether the import paths were resolved against the project. performFinish reads those flags and
 * the values gathered on the parent AddMenuItemPage1, builds a menuItem node and MenuItemModel,
 * copies or creates the files, and removes the model again if any step fails.
 */
package com.ibm.eec.launchpad.wizards.pages;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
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
import com.ibm.eec.launchpad.runtime.mvc.model.prereqs.IPrereq;
import com.ibm.eec.launchpad.utils.Files;
import com.ibm.eec.launchpad.utils.GenericStatus;
import com.ibm.eec.launchpad.utils.JarUtilities;
import com.ibm.eec.launchpad.utils.LaunchpadPluginUtilities;
import com.ibm.eec.launchpad.utils.eclipse.ClassBuilder;
import com.ibm.eec.launchpad.utils.eclipse.ClassUtilities;
import com.ibm.eec.launchpad.utils.eclipse.Dialogs;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;
import com.ibm.eec.launchpad.validators.ClassTypeValidator;
import com.ibm.eec.launchpad.widgets.JavaClassButton;

import java.io.File;

import javax.swing.JComponent;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.JavaCore;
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
import org.eclipse.ui.ide.IDE;
import org.osgi.framework.Bundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implements IProjectProvider so helpers such as ProjectUtilities.getJavaProject can be handed the
 * page itself; the project always comes from the parent page.
 */
public class NewDocumentWizardPage
	
	extends EasyWizardPage
	implements IProjectProvider
	{

	static final String COPYRIGHT =
		"Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor Corporation 2006  All Rights Reserved."
			+ " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

	/**
	 * Source of the project, launchpad model, default locale and the menu item's name, tooltip,
	 * prereq and menu id, which are read both for the default file names and in performFinish.
	 */
	private AddMenuItemPage1 parentPage;
    
	private Button importDocumentButton;
    private Label documentLabel;
    private Text documentText;
    private Button documentButton;
    private Label javaDocumentLabel;
    private Text javaDocumentText;
    private Button javaDocumentButton;
    private Label propertiesLabel;
    private Text propertiesText;
    private Button propertiesButton;
    private Button createDocumentButton;
    private Label createDocumentLabel;
    private Text createDocumentText;
    private Label createJavaDocumentLabel;
    private Text createJavaDocumentText;
    private Label createPropertiesLabel;
    private Text createPropertiesText; 
    
    /**
     * Cached result of the last validateAll; it starts false, so the page stays incomplete until
     * validation has run once.
     */
    private boolean panelValid = false;
    /**
     * Set by validateDocumentField when the typed path did not exist as given and was then looked
     * up under the project location; performFinish then puts that location in front of the path
     * before importing.
     */
    private boolean documentInProject = false;
    /**
     * Same role as documentInProject, but for the properties path, set by validatePropertiesField
     * and read by performFinish.
     */
    private boolean propertiesFileInProject = false;

	/**
	 * Left indent in pixels for every label, so the fields sit to the right of the radio buttons
	 * above them.
	 */
	private static final int FIELD_INDENT = 30;

	// ***************************************************************************
	// ***************************** Construction ********************************
	// ***************************************************************************

	public NewDocumentWizardPage(AddMenuItemPage1 _parentPage, String pageName, String helpID) {
		
        super(pageName, helpID);
        // Must be stored before doCreateControl runs, because the field builders call
        // parentPage.getName() and getLaunchpadModel() while the controls are created.
        this.parentPage = _parentPage;
        setTitle(LaunchpadPlugin.getResourceString("wizards.navigation.2a.title"));
        setDescription(LaunchpadPlugin.getResourceString("wizards.navigation.2a.titlelabel"));
	}

    // ***************************************************************************
	// *************************** Custom Creation Methods ***********************
	// ***************************************************************************
    
	public void doCreateControl(final Composite parent) {

		// A default GridLayout has one column, so the two radio buttons, their panels and the
		// spacer label stack vertically in creation order.
		final GridLayout layout = new GridLayout();
		parent.setLayout(layout);
		
		importDocumentButton = new Button(parent, SWT.RADIO);
		importDocumentButton.setText(LaunchpadPlugin.getResourceString("wizards.navigation.2a.import"));
		
		GridData data = new GridData();
        // Import is the starting mode; this matches the create panel being disabled at the end of
        // this method, and the two must change together.
        importDocumentButton.setSelection(true);
        
        final Composite importComposite = new Composite(parent, SWT.RADIO);
        
        // Add a blank label for formatting
        new Label(parent, SWT.NONE);
        
        createDocumentButton = new Button(parent, SWT.RADIO);
        createDocumentButton.setText(LaunchpadPlugin.getResourceString("wizards.navigation.2a.create"));
        
        final Composite createComposite = new Composite(parent, SWT.RADIO);
        
        // *****************************************************************************
        // ********************* Selection Listeners for the two radio buttons *********
        // *****************************************************************************
        
        importDocumentButton.addSelectionListener(
    			new SelectionAdapter () {

    				// Enabling one panel and disabling the other leaves only the chosen mode's
    				// fields editable; validateAll then checks just that mode, and it runs before
    				// updateButtons so panelValid is current when button state is refreshed.
    				public void widgetSelected (SelectionEvent e) {
    					
    					LaunchpadPluginUtilities.enableComposite(importComposite, true);
    					LaunchpadPluginUtilities.enableComposite(createComposite, false);
    					validateAll();
    					updateButtons();
    				}
    			});
    	
        createDocumentButton.addSelectionListener(
    			new SelectionAdapter () {

    				public void widgetSelected (SelectionEvent e) {
    					
    					// Mirror of the import listener, with the two panels swapped.
    					LaunchpadPluginUtilities.enableComposite(createComposite, true);
    					LaunchpadPluginUtilities.enableComposite(importComposite, false);
    					validateAll();
    					updateButtons();
    				}
    			});
        
        // *****************************************************************************
        // ********************* Import panel creation *********************************
        // *****************************************************************************

        importComposite.setLayout(new GridLayout(4, false));

        // Both panels stretch to the page width so their text fields can fill the spare space.
        data = new GridData();
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        importComposite.setLayoutData(data);
        
        final Composite parentComposite = parent;
        // The import panel has four columns: each row is a label, a text field spanning two
        // columns and a browse button, 1 + 2 + 1 = 4. The parent composite supplies the shell for
        // the browse dialogs.
        createImportHTMLDocumentField(importComposite, parentComposite);
		createImportJavaDocumentField(importComposite, parentComposite);
		createImportPropertiesFileField(importComposite, parentComposite);
        
        // *****************************************************************************
        // ********************* New file panel creation *******************************
        // *****************************************************************************

        createComposite.setLayout(new GridLayout(4, false));

        data = new GridData();
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        createComposite.setLayoutData(data);
        
		// The create panel uses the same four columns, but each row is a label and a text field
		// spanning the other three, since new files need no browsing.
		createNewDocumentField(createComposite);
		createNewJavaDocumentField(createComposite);
		createNewPropertiesFileField(createComposite);
		
		// initially disable the create file fields
		LaunchpadPluginUtilities.enableComposite(createComposite, false);
        
        // Now that the UI stuff is done, validate the pages
        // at least once, or else the Finish button may still be
        // enabled in some cases.
        validateAll();
    }

    /**
	 * @param createComposite
	 */
	private void createNewPropertiesFileField(Composite createComposite) {
		
	    // ********************* Properties file label *********************************

	    createPropertiesLabel = new Label(createComposite, SWT.NONE);
	    createPropertiesLabel.setText(LaunchpadPlugin.getResourceString("wizards.navigation.2a.newpropfile"));
	    
	    GridData data = new GridData();
	    data.horizontalIndent = FIELD_INDENT;
	    createPropertiesLabel.setLayoutData(data);
	    
	    // ************************ Properties file text field ************************

	    createPropertiesText = new Text(createComposite, SWT.BORDER);
	    
	    // Default comes from the menu item name with each space replaced by an underscore, e.g.
	    // "Getting Started" gives "Getting_Started.properties"; it shares its base with the
	    // default document name, so propertiesFileNameMatchesDocName passes before the user types
	    // anything.
	    createPropertiesText.setText(parentPage.getName().replaceAll(" ", "_") + ".properties");
	    
	    data = new GridData();
	    data.horizontalSpan = 3;
	    data.grabExcessHorizontalSpace = true;
	    data.horizontalAlignment = GridData.FILL;
	    createPropertiesText.setLayoutData(data);

	    // Every keystroke revalidates the whole page, because this field's validity also depends
	    // on the document name field.
	    createPropertiesText.addModifyListener(
	    		new ModifyListener() {
	    			public void modifyText(ModifyEvent e) {
	    				validateAll();
	    				updateButtons();
	    			}
	    		});
	}

	/**
	 * @param createComposite
	 */
	private void createNewJavaDocumentField(Composite createComposite) {

        // ********************* Java Document label ***********************************

        createJavaDocumentLabel = new Label(createComposite, SWT.NONE);
        createJavaDocumentLabel.setText(LaunchpadPlugin.getResourceString("wizards.navigation.2a.newdocument.java"));
        
        GridData data = new GridData();
        data.horizontalIndent = FIELD_INDENT;
		createJavaDocumentLabel.setLayoutData(data);
		
	    // ************************ Java Document Text field **************************

        createJavaDocumentText = new Text(createComposite, SWT.BORDER);

        data = new GridData();
        data.horizontalSpan = 3;
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        createJavaDocumentText.setLayoutData(data);
        
        // Unlike the two file fields this one starts empty, so the class validator's verdict on an
        // empty name decides whether create mode starts out complete.
        createJavaDocumentText.addModifyListener(
        		new ModifyListener() {
        			public void modifyText(ModifyEvent e) {
        				validateAll();
        				updateButtons();
        			}
        		});
	}

	/**
	 * @param createComposite
	 */
	private void createNewDocumentField(Composite createComposite) {

        // ********************* Document label *********************************

        createDocumentLabel = new Label(createComposite, SWT.NONE);
        // The label text is picked from two resource keys by isJavaLaunchpad; the import panel's
        // document label makes the same choice.
        createDocumentLabel.setText(
        		LaunchpadPlugin.getResourceString(
        				this.parentPage.getLaunchpadModel().isJavaLaunchpad() ?
	        			"wizards.navigation.2a.newdocument.html" :
	        				"wizards.navigation.2a.newdocument"));
		GridData data = new GridData();
		data.horizontalIndent = FIELD_INDENT;
		createDocumentLabel.setLayoutData(data);
		
		// ************************ Document Text field ************************

        createDocumentText = new Text(createComposite, SWT.BORDER);

        data = new GridData();
        data.horizontalSpan = 3;
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        createDocumentText.setLayoutData(data);
        
        // Same underscored base as the default properties name, with ".html" appended.
        createDocumentText.setText(parentPage.getName().replaceAll(" ", "_") + ".html");
        
        createDocumentText.addModifyListener(
        		new ModifyListener() {
        			public void modifyText(ModifyEvent e) {
        				validateAll();
        				updateButtons();
        			}
        		});
	}

	/**
	 * @param importComposite
	 * @param parentComposite
	 */
	private void createImportPropertiesFileField(
			Composite importComposite, final Composite parentComposite) {
		
		// ******************** Properties file selection *****************************************
        propertiesLabel = new Label(importComposite, SWT.NONE);
        propertiesLabel.setText(LaunchpadPlugin.getResourceString("wizards.navigation.2a.propfile"));
        
        GridData data = new GridData();
        data.horizontalIndent = FIELD_INDENT;
		propertiesLabel.setLayoutData(data);
		
        // Left empty by default; validatePropertiesField accepts an empty value, so the properties
        // file is optional when importing.
        propertiesText = new Text(importComposite, SWT.BORDER);
        propertiesText.addModifyListener(
        		new ModifyListener() {
        			public void modifyText(ModifyEvent e) {
        				validateAll();
        				updateButtons();
        			}
        		});
        
        data = new GridData();
        // Spans two of the four columns, leaving one for the label and one for the browse button.
        data.horizontalSpan = 2;
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        propertiesText.setLayoutData(data);

        propertiesButton = new Button(importComposite, SWT.NONE);
        propertiesButton.setText(UiPlugin.getResourceString("field_file_browse_label"));

        propertiesButton.addSelectionListener(
        		new SelectionAdapter() {
        			
        			public void widgetSelected(SelectionEvent e) {
        				
        				// The dialog starts at the typed path when that path exists on disk as
        				// given, otherwise at the project's launchpadContent folder; a path valid
        				// only relative to the project fails this test and falls back to
        				// launchpadContent.
        				String startingDir = null;
        				if (new File(propertiesText.getText()).exists()) {
        					startingDir = propertiesText.getText();
        				} else {
        					startingDir = getProject().getFile("launchpadContent").getLocation().toOSString();
        				}
        				String file = Dialogs.promptForFile(
        						parentComposite.getShell(),
        						new String[] {"*.properties"},
        						startingDir);
        				// A null result leaves the field as it was; otherwise setText fires the
        				// modify listener, which revalidates the page.
        				if (file != null) {
        					propertiesText.setText(file);
        				}
        			}
        		});
	}

	/**
	 * @param importComposite
	 * @param parentComposite
	 */
	private void createImportJavaDocumentField(Composite importComposite, Composite parentComposite) {
		
		// ******************** Java document selection ********************************************
        javaDocumentLabel = new Label(importComposite, SWT.NONE);
        javaDocumentLabel.setText(LaunchpadPlugin.getResourceString("wizards.navigation.2a.document.java"));

        GridData data = new GridData();
        data.horizontalIndent = FIELD_INDENT;
		javaDocumentLabel.setLayoutData(data);

        javaDocumentText = new Text(importComposite, SWT.BORDER);

        javaDocumentText.addModifyListener(
        		new ModifyListener() {
        			public void modifyText(ModifyEvent e) {
        				validateAll();
        				updateButtons();
        			}
        		});
        
        data = new GridData();
        data.horizontalSpan = 2;
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        javaDocumentText.setLayoutData(data);

        // The class picker is a JavaClassButton bound to javaDocumentText, the project's Java
        // model and JComponent.class, the same type both class validators require.
        javaDocumentButton = new JavaClassButton(
        		importComposite,
        		SWT.NONE,
        		javaDocumentText,
        		JavaCore.create(getProject()),
        		JComponent.class);
	}

	/**
	 * @param importComposite
	 * @param parentComposite
	 */
	private void createImportHTMLDocumentField(
			Composite importComposite, final Composite parentComposite) {
		
		// ******************** HTML document selection **********************************************
        documentLabel = new Label(importComposite, SWT.NONE);
        documentLabel.setText(
        		LaunchpadPlugin.getResourceString(
        				this.parentPage.getLaunchpadModel().isJavaLaunchpad() ?
	        			"wizards.navigation.2a.document.html" :
	        				"wizards.navigation.2a.document"));
		
        GridData data = new GridData();
        data.horizontalIndent = FIELD_INDENT;
		documentLabel.setLayoutData(data);
		
        documentText = new Text(importComposite, SWT.BORDER);

        documentText.addModifyListener(
        		new ModifyListener() {
        			public void modifyText(ModifyEvent e) {
        				validateAll();
        				updateButtons();
        			}
        		});
        
        data = new GridData();
        data.horizontalSpan = 2;
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        documentText.setLayoutData(data);

        documentButton = new Button(importComposite, SWT.NONE);
        documentButton.setText(UiPlugin.getResourceString("field_file_browse_label"));

        documentButton.addSelectionListener(
        		new SelectionAdapter() {
        			
        			public void widgetSelected(SelectionEvent e) {
        				
        				String startingDir = null;
        				// Same starting-folder rule as the properties browse button.
        				if (new File(documentText.getText()).exists()) {
        					startingDir = documentText.getText();
        				} else {
        					startingDir = getProject().getFile("launchpadContent").getLocation().toOSString();
        				}
        				String doc = Dialogs.promptForFile(
        						parentComposite.getShell(),
        						new String[] {"*.html;*.htm"},
        						startingDir);
        				if (doc != null) {
        					documentText.setText(doc);
        				}
        			}
        		});
    }

    // ***************************************************************************
	// *********************** Validation Methods ********************************
	// ***************************************************************************

	public IWizardPage getNextPage() {
		// this always returns null...
		return null;
    }

    /**
     * Reports the value stored by the last validateAll instead of validating again.
     */
    public boolean doIsPageComplete() {
        return panelValid;
    }

    private boolean validateAll() {
        
    	// Both the error and the plain message are cleared first, because the field checks below
    	// only set messages on failure; without this a corrected field would keep showing its old
    	// error.
    	setErrorMessage(null);
        setMessage(null);

        // Short-circuit order: an uninitialized page fails at once, and once a group fails the
        // later group is not checked.
        panelValid = isInitialized() && validateImportFileFields() && validateNewFileFields();
        
        return(panelValid);
    }

	private boolean validateImportFileFields() {
		
		boolean success = true;
		
		// Only the selected mode is checked; the disabled panel's fields are ignored even when
		// they are invalid.
		if(importDocumentButton.getSelection()) {
			
			// The && chain stops at the first failing field, so that field's error is the one
			// shown; the Java class is checked before the document, and the document before the
			// properties file.
			success = validateJavaDocumentField() && validateDocumentField() && validatePropertiesField();
		}
		
		return success;
	}

	/**
	 * @return True if it validated, false if not
	 */
	private boolean validateNewFileFields() {
		
		boolean success = true;
		
		if(createDocumentButton.getSelection()) {
			
			// Same chain as the import mode, applied to the create panel's three fields.
			success = validateNewJavaDocumentField() && validateNewDocumentField() && validateNewPropertiesField();
		}
		
		return success;
	}

	private boolean validateNewJavaDocumentField() {
		
		boolean isValid = true;
		
		// The trimmed text goes through convertToFullyQualifiedClassName, the same conversion
		// performFinish applies before storing pageClass.
		String className = ClassUtilities.convertToFullyQualifiedClassName(createJavaDocumentText.getText().trim());
		
        // Checks the class against the launchpad model's Java project and JComponent; this
        // construction differs from the import check only in its last flag.
        Validator validator = new ClassTypeValidator(parentPage.getLaunchpadModel().getJavaProject(), JComponent.class, false, false);
		
        if (!validator.validate(className)) {
        	
			isValid = false;
        	// The validator's own message becomes the page error.
        	setErrorMessage(validator.getErrorMessage());
		}
		
		return isValid;
	}

	private boolean validateJavaDocumentField() {
		
		boolean isValid = true;
		
		String className = ClassUtilities.convertToFullyQualifiedClassName(javaDocumentText.getText().trim());
		
		// Same check as the create field, with the last constructor flag set to true.
		Validator validator = new ClassTypeValidator(parentPage.getLaunchpadModel().getJavaProject(), JComponent.class, false, true);
		
		if (!validator.validate(className)) {
        	
			isValid = false;
        	setErrorMessage(validator.getErrorMessage());
		}
		
		return isValid;
	}

	private boolean validateDocumentField() {
	
		// Starts false, so an empty name fails; that case sets an informational message rather
		// than an error.
		boolean isValid = false;
		
		// Reset on each run so a true left over from an earlier path cannot reach performFinish.
		documentInProject = false;

		String fileName = documentText.getText().trim();
        if (!fileName.equals("")) {
                        
            // Check existence:
            GenericStatus fvr = Files.doesFileExist(fileName);
            // First the text is checked as given, through Files.doesFileExist.
            isValid = fvr.isOK();
            if (!isValid) {
                // Check within project
                File file = new File(this.getProject().getLocation() + Constants.SLASH + fileName);
                isValid = file.exists() && file.isFile(); 
                // Marks the path as project-relative for performFinish.
                documentInProject = true;
                	
                if(!isValid) {
                	
	    			// The message shown is the one from the direct check, not from the project
	    			// lookup.
	    			setErrorMessage(fvr.getMessage());
	    		}
            }
            
            // Check file extension
            if (isValid) {
                // The extension is checked only once the file is found, so a missing file reports
                // its absence rather than a bad extension.
                isValid = hasValidHtmlExtension(fileName);
                if (!isValid) {
                    setErrorMessage(LaunchpadPlugin.getResourceString("wizards.navigation.2a.errors.invalidhtmlextension"));
                }
            }          
       }
        else {
            
        	// setMessage, not setErrorMessage: an empty document field shows a prompt, though the
        	// field still fails.
        	setMessage(LaunchpadPlugin.getResourceString("wizards.navigation.2a.errors.nofilename"));
        }

		return isValid;
	 }
	
	   private boolean validatePropertiesField() {
	    	// Starts true: an empty properties path passes, which makes the file optional.
	    	boolean isValid = true;
			
	    	propertiesFileInProject = false;
			
	    	String fileName = propertiesText.getText().trim();
	        if (!fileName.equals("")) {
	                        
	            // Check existence:
	            GenericStatus fvr = Files.doesFileExist(fileName);
	            isValid = fvr.isOK();
	            if (!isValid) {
	                // Check within project
	                File file = new File(this.getProject().getLocation() + Constants.SLASH + fileName);
	                isValid = file.exists() && file.isFile();        
	                // Marks the properties path as project-relative for performFinish, like
	                // documentInProject.
	                propertiesFileInProject = true;
	                if(!isValid) {
	                	
		    			setErrorMessage(fvr.getMessage());
		    		}
	            }
	            
	            // Check file extension
	            if(isValid) {
	            	// Case-sensitive suffix check, so "a.PROPERTIES" fails.
	            	isValid = fileName.endsWith(".properties");
	            	if(!isValid)
	            	{
	            		setErrorMessage(LaunchpadPlugin.getResourceString("wizards.navigation.2a.errors.invalidpropextension"));
	            	}
	            }
        
	            // Check that the properties file matches the document file
	            if(isValid) {
	            	
	            	// Compared with the import document field, so the two must share a base name,
	            	// e.g. "intro.properties" with "intro.html".
	            	String docName = documentText.getText().trim();
	            	isValid = propertiesFileNameMatchesDocName(fileName, docName);
	            	if(!isValid)
	            	{
	            		setErrorMessage(LaunchpadPlugin.getDefault().format("validator.menuitemmodel.basenamemismatch", new String[] {fileName, docName}));
	            	}
	            }
	        }

			return isValid;
		 }

	private boolean validateNewDocumentField() {
		
		boolean isValid = true;
		
		String text = createDocumentText.getText().trim();
		// A returned '\0' means no bad character was found; any other character is put into the
		// error text. This runs before the empty check, so an empty name reaches the next branch
		// only when validateFileName returns '\0' for it.
		char invalidChar = Files.validateFileName(text);
		
		if(invalidChar != '\0') {
		
			isValid = false;
			setErrorMessage(
					LaunchpadPlugin.getDefault().format("wizards.navigation.2a.errors.invaliddocname", 
							new String[] { "" + invalidChar }));
		}
		else if(text.equals("")) {
			
			isValid = false;
			setErrorMessage(LaunchpadPlugin.getResourceString("wizards.navigation.2a.errors.nofilename"));
		}
		
		// now check the file extension
		if(isValid) {
			
			// The extension is checked last, so a bad character or an empty name is reported
			// first.
			isValid = hasValidHtmlExtension(text);
			if(!isValid) {
				
				setErrorMessage(LaunchpadPlugin.getResourceString("wizards.navigation.2a.errors.invalidhtmlextension"));
			}
		}
		
		return isValid;
	}

	private boolean validateNewPropertiesField() {
		
		boolean isValid = true;
		
		String text = createPropertiesText.getText().trim();
		
		// An empty name is valid; performFinish then creates no properties file.
		if(!text.equals("")) {
			
			char invalidChar = Files.validateFileName(text.trim());
			
			if(invalidChar != '\0') {
				
				setErrorMessage(
						LaunchpadPlugin.getDefault().format("wizards.navigation.2a.errors.invalidpropname", 
								new String[] { "" + invalidChar }));
				isValid = false;
			}
			
			// now check the file extension
			if(!text.endsWith(".properties")) {
				
				setErrorMessage(LaunchpadPlugin.getResourceString("wizards.navigation.2a.errors.invalidpropextension"));
				isValid = false;
			}
	        
            // Check that the properties file matches the document file
            if(isValid) {
            	
            	// Matched against the new document name, e.g. "Getting_Started.properties" and
            	// "Getting_Started.html" both reduce to "Getting_Started".
            	String docName = createDocumentText.getText().trim();
            	isValid = propertiesFileNameMatchesDocName(text, docName);
            	if(!isValid)
            	{
            		setErrorMessage(LaunchpadPlugin.getDefault().format("validator.menuitemmodel.basenamemismatch", new String[] {text, docName}));
            	}
            }
			
		}
		
		return isValid;
	}
	
	/**
	 * Compares base names, ignoring paths and extensions. A null or blank document name always
	 * matches. The document's name keeps the text before its first '.', so "x.d/a.b.html" gives
	 * "a". The properties file is cut at its first ".properties".
	 */
	private boolean propertiesFileNameMatchesDocName(final String propertiesFile, final String documentFile) {
		boolean match = true;
		
		// Strip the leading path and the ending .properties from the properties file (if it exists)
		String propertiesFileBase = propertiesFile;
    	String documentFileBase = documentFile;
    	
    	// if the doc file is null or blank, then it matches.
    	if(documentFileBase == null || documentFileBase.trim().equals("")) {
    		
    		match = true;
    	}
    	else {
    	
    		// Strip all characters from the document file before the last slash
    		int slashIndex = documentFileBase.lastIndexOf(Constants.SLASH);
    		if( slashIndex != -1 ) {
    			
    			// The cut drops the separator itself; the properties name is cut the same way, so
    			// "x/intro.html" and "y/intro.properties" both give "intro".
    			documentFileBase = documentFileBase.substring( slashIndex + 1 );
    		}
    		
    		// Strip all characters from the document file after and including the first period
    		int dotIndex = documentFileBase.indexOf( "." );
    		if( dotIndex != -1 )
    		{
    			documentFileBase = documentFileBase.substring( 0, dotIndex );
    		}
    		
    		// Strip all characters from the properties file starting at the first ".properties"
    		int propertyIndex = propertiesFileBase.indexOf( ".properties" );
    		if( propertyIndex != -1 ) {
    			
    			propertiesFileBase = propertiesFileBase.substring( 0, propertyIndex );
    		}
    		
    		// Strip all characters from the properties file before the last slash
    		slashIndex = propertiesFileBase.lastIndexOf(Constants.SLASH);
    		if( slashIndex != -1 ) {
    			
    			propertiesFileBase = propertiesFileBase.substring( slashIndex + 1 );
    		}
    		
    		// The comparison is exact and case-sensitive: "Intro" and "intro" do not match.
    		if(!propertiesFileBase.equals(documentFileBase)) {
    			
    			 match = false;
    		}
    	}
		
    	return match;
	}
	
	private boolean hasValidHtmlExtension(String fileName) {
        
		boolean hasValidExtension = false;
        
		// The loop does not stop at a match; the result is true when any entry of
		// HTML_EXTENSION_ARRAY is a suffix of the name, compared case-sensitively by endsWith.
		for (int i = 0; i < LaunchpadConstants.HTML_EXTENSION_ARRAY.length; i++) {
        	
			if (fileName.endsWith(LaunchpadConstants.HTML_EXTENSION_ARRAY[i])) {
                
				hasValidExtension = true;
            }
        }
        
		return hasValidExtension;
    }

	public boolean performFinish() {

		boolean retVal = true;
		// Read from the parent page's project; it gates both the prereq class step and the page
		// class steps below.
		boolean hasJavaNature = ProjectUtilities.hasNature(parentPage.getProject(), JavaCore.NATURE_ID);
		
		// Cleared to "" rather than null so the failure branch can call
		// getErrorMessage().equals("") to spot steps that failed without setting a message.
		setErrorMessage("");
		// The new item goes under whichever model the parent page chose, either a MenuItemsModel
		// or a MenuItemModel.
		AbstractModel parentModel = this.parentPage.getParentMenuItemModel();
		
		//Create a new menuItem element and add it to the model
		Node node = DOMHelper.createElement((Element) parentModel.getNode(), "menuItem", true);

        try
        {
            // Refreshing brings the workspace in line with the disk before files are imported; a
            // failure here is only logged and finishing goes on.
            parentPage.getMenuItemsModel().getFile().getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
        }
        catch( CoreException ce )
        {
            LaunchpadPlugin.getDefault().logException( ce );
        }
        
        MenuItemModel menuItemModel = null;
		// Either way the new model is built on the owning MenuItemsModel; a nested MenuItemModel
		// parent supplies its own menu items model.
		if ( parentModel instanceof MenuItemsModel ) {
			menuItemModel = new MenuItemModel((MenuItemsModel) parentModel);
		}
		else if ( parentModel instanceof MenuItemModel ) {
			menuItemModel = new MenuItemModel(((MenuItemModel)parentModel).getMenuItemsModel());
		}
		
        // Binds the model to the parent element and the new menuItem node before it is added to
        // the parent's list.
        menuItemModel.setNodes(parentModel.getNode(), node);
		
        parentModel.addChild("list", menuItemModel);
		
        // Set values here. This will force the model to fire initial events.
		menuItemModel.setOptional(true);
		menuItemModel.getChild("tooltip").setValue(this.parentPage.getTooltip());
		menuItemModel.getChild("name").setValue(this.parentPage.getName());
		menuItemModel.getChild("prereq").setValue(this.parentPage.getPrereq());
		menuItemModel.getChild("menuId").setValue(this.parentPage.getMenuId());

		// Every item made by this page is of type document, with no action.
		menuItemModel.getChild("type").setValue("document");
		menuItemModel.getChild("action").setValue(null);

		if (hasJavaNature) {
        	
        	String javaPrereq = this.parentPage.getJavaPrereq();
        	
        	// An empty prereq clears prereqClass; a non-empty one is stored and its class
        	// generated when it does not exist yet.
        	if(javaPrereq.length() > 0) {
        		
        		menuItemModel.getChild("prereqClass").setValue(javaPrereq);
        	
	        	// create the prereq class, if it doesn't already exist
	        	try {
					// The page itself is passed as the IProjectProvider used to find the Java
					// project.
					if (!ClassUtilities.doesClassExist(javaPrereq, ProjectUtilities.getJavaProject(this))) {
						
						// Generated in the src folder with IPrereq's name passed in an array
						// argument; any failure is only logged and does not fail the finish.
						ClassBuilder.createClass(null, javaPrereq, null, new String[] { IPrereq.class.getName() }, null, "src", parentPage.getProject(), false);
					}
				} catch (Exception e) {
					
					LaunchpadPlugin.getDefault().logException(e);
				}
        	}
        	else {
                
        		menuItemModel.getChild("prereqClass").setValue(null);
            }
        }
		
		// Folder inside the project that receives documents; properties files go one level deeper,
		// in a folder named after the default locale.
		String importDir = "launchpadContent";

        if(importDocumentButton.getSelection()) {
        	
        	String importDocument = documentText.getText().trim();
        	// Uses the flag set by validateDocumentField: a project-relative path becomes an
        	// absolute, normalized one before import.
        	if(documentInProject) {
        		
        		importDocument = Files.normalizePath(getProject().getLocation() + Constants.SLASH + importDocument,false);
        	}
        	// retVal is ANDed with the import status, so a failure here skips the properties
        	// import and the page class below.
        	retVal &= Files.importFileToProject(importDocument, importDir, parentModel.getFile().getProject(), "ALL").isOK();
        	if(retVal) {
        	
        		// The stored path is importDir, SLASH and the file's own name, so
        		// "docs/intro.html" is stored as launchpadContent, SLASH, "intro.html"; source
        		// folders are dropped.
        		menuItemModel.getChild("document").setValue(importDir + Constants.SLASH + new File(importDocument).getName());
        	}
        	else {
        		
        		setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.navigation.2a.errors.importfailed", new String[] {importDocument}));
        	}       	
        	
        	// The properties import runs only after a successful document import and only when the
        	// properties field is not empty.
        	if(retVal && !propertiesText.getText().trim().equals("")) {
        		
        		// With a default locale of "en", for example, properties land in launchpadContent,
        		// SLASH, "en".
        		importDir = "launchpadContent" + Constants.SLASH + getDefaultLocale();
        		String importProperties = propertiesText.getText().trim();
        		if(propertiesFileInProject) {
            		
            		importProperties = Files.normalizePath(getProject().getLocation() + Constants.SLASH + importProperties, false);
            	}
        		retVal &= Files.importFileToProject(importProperties, importDir, parentModel.getFile().getProject()).isOK();
        		if(retVal) {
        		
        			menuItemModel.getChild("propertiesFile").setValue(importDir + Constants.SLASH + new File(importProperties).getName());
        		}
        		else {
            		
        			setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.navigation.2a.errors.importfailed", new String[] {importProperties}));
        		}       	
        	}
        	
        	// also if it has a java nature do the java component stuff
        	if(retVal && hasJavaNature) {
        		
        		// The class name is only recorded here; unlike create mode, no class is generated.
        		String javaDocument = ClassUtilities.convertToFullyQualifiedClassName(javaDocumentText.getText().trim());
        		menuItemModel.getChild("pageClass").setValue(javaDocument);
        	}
        	
        } else if(createDocumentButton.getSelection()) {
        	
        	// Target is the project location, launchpadContent and the typed name; a name holding
        	// subfolders puts the file deeper, and the template is extracted into that same parent
        	// folder.
        	File newFile = new File(
        			getProject().getLocation().toString() + 
        			Constants.SLASH +
        			importDir +
        			Constants.SLASH +
        			createDocumentText.getText().trim());
        	
        	try {
        		
        		// An existing file is never overwritten; the finish fails with the file's absolute
        		// path in the message.
        		if(newFile.exists()) {
        			
        			retVal = false;
        			setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.navigation.2a.errors.fileexists", new String[] {newFile.getAbsolutePath()}));
        		}
        		else {
        			
	        		// create parent dir if necessary
	        		newFile.getParentFile().mkdirs();
	        		
	        		// copy the document template from the plugin bundle to the new file
	        		Bundle bundle = LaunchpadPlugin.getDefault().getBundle();
	        		
	        		JarUtilities.refreshJar(bundle, "documentTemplate.jar");
	        		
		        	// template.html is unpacked beside the target and then renamed, so the
		        	// target's folder must exist first, which the mkdirs call above ensures.
		        	JarUtilities.extractFileFromJar(bundle, 
		        			"documentTemplate.jar",
		        			"template.html",
		        			newFile.getParentFile().getAbsolutePath());
		        	
		        	// renameTo returns false on failure, which leads to the createfailed error
		        	// below.
		        	retVal &= new File(newFile.getParentFile(), "template.html").renameTo(newFile);
		        	
		    		if(retVal) {
		    		
		    			menuItemModel.getChild("document").setValue(
		    					importDir +
		    		        	Constants.SLASH +
		    		        	newFile.getName());
		    			
		    			// now create a properties file in the locale directory
	        			if(!createPropertiesText.getText().trim().equals("")) {
	        				
	        				// Target is launchpadContent, the default locale folder and the typed
	        				// name, all under the project location.
	        				File newPropFile = new File(
	        	        			getProject().getLocation().toString() + 
	        	        			Constants.SLASH +
	        	        			importDir +
	        	        			Constants.SLASH +
	        	        			getDefaultLocale() +
	        	        			Constants.SLASH +
	        	        			createPropertiesText.getText().trim());
	        				
	        				// If the properties target already exists, the document just created
	        				// is deleted so no half-made pair is left, and the finish fails.
	        				if(newPropFile.exists()) {
	        					
	        					// rollback
	        					newFile.delete();
	        					retVal = false;
	        					setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.navigation.2a.errors.fileexists", new String[] {newPropFile.getAbsolutePath()}));
	        				}
	        				else {
	        				
		        				// create parent dir if necessary
		        				newPropFile.getParentFile().mkdirs();
		        				
		        				JarUtilities.extractFileFromJar(LaunchpadPlugin.getDefault().getBundle(), 
		        		        			"documentTemplate.jar",
		        		        			"template.properties",
		        		        			newPropFile.getParentFile().getAbsolutePath());
		        		        	
		        				// Same unpack-then-rename pattern as the document, using
		        				// template.properties.
		        				retVal &= new File(newPropFile.getParentFile(), "template.properties").renameTo(newPropFile);
		        			}
		        			// retVal is still true here only when the properties rename succeeded.
		        			if(retVal) {
		        			
		        				menuItemModel.getChild("propertiesFile").setValue(importDir +
		        						Constants.SLASH +
		        						getDefaultLocale() +
	        		    			 	Constants.SLASH +
		        					   	newPropFile.getName());

		        			}
	        			}
		    		}
		    		else {
		        		
		    			setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.navigation.2a.errors.createfailed", new String[] {newFile.getAbsolutePath()}));
		        	}   
        		}
        		
        		// also if it has a java nature do the java component stuff
            	if(retVal && hasJavaNature) {
            		
            		// Uses the create panel's class field; the class is generated only when a name
            		// was given and no class of that name exists in the project.
            		String javaDocument = ClassUtilities.convertToFullyQualifiedClassName(createJavaDocumentText.getText().trim());
            		menuItemModel.getChild("pageClass").setValue(javaDocument);
            		
    				// create the java class, if it doesn't already exist        		
            		if(javaDocument.length() > 0) {
	    				if(!ClassUtilities.doesClassExist(javaDocument, ProjectUtilities.getJavaProject(this))) {
	    					
	    					// Generated in src with JComponent's name as an argument and an empty
	    					// array where the prereq class passed IPrereq's name.
	    					ClassBuilder.createClass(
	    							null, 
				        			javaDocument, 
				        			null, 
				        			new String[0], 
				        			JComponent.class.getName(),
				        			"src", 
				        			getProject(), 
				        			false);
	    				}
            		}
            	}
        		
        		// refresh this project so the newly created directories and files
        		// will show up.
        		getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
        	}
        	catch(Exception e) {
        		
        		// Any exception in create mode, including from class generation or the final
        		// refresh, fails the finish after being logged.
        		retVal = false;
        		LaunchpadPlugin.getDefault().logException(e);
        		e.printStackTrace();
        	}
        }
		
		// On failure the model is undone: the DOM node is detached, the child is removed from the
		// list, and the parent is told its content changed.
		if(!retVal)
		{
			// remove the model from the model structure, if anything
			// failed.
			if(getErrorMessage().equals("")) {
				
				// Covers steps that returned false without setting a message, found through the ""
				// set at the start.
				setErrorMessage(LaunchpadPlugin.getResourceString("wizards.navigation.2a.errors.genericfailure"));
			}
			// The error is also shown in a dialog, since the wizard stays open.
			LaunchpadMessageDialog.openError(parentPage.getShell(), 
					LaunchpadPlugin.getResourceString("wizards.navigation.2a.errors.failuretitle"), getErrorMessage());
			menuItemModel.detachNode();
			parentModel.removeChild("list", menuItemModel);
			parentModel.handleContentChange(null);
		}
		else
		{
			// Set the document to open in the default text editor
			IDE.setDefaultEditor(
					getProject().getFile(menuItemModel.getChild("document").getValue().toString()),
					"org.eclipse.ui.DefaultTextEditor");
		}
		
		((EasyWizard)getWizard()).setNewObject(menuItemModel);

		// False keeps the wizard open; the model is handed to the wizard through setNewObject in
		// both outcomes, including when it has been removed again.
		return retVal;

	}

	public void setVisible(boolean visible) {

		// super runs first, so focus is set only once the page is actually shown.
		super.setVisible(visible);

		if (visible)
        {
            this.importDocumentButton.setFocus();
        }
	}

    // *****************************************************************************
	// **************************** IProjectProvider Implementation ****************
	// *****************************************************************************

	public IProject getProject()
	{
		// Every project-relative path on this page, in validation, browsing and finishing,
		// resolves against the parent page's project.
		return parentPage.getProject();
	}
	
	private String getDefaultLocale() {
	   
	   // Names the folder under launchpadContent where properties files are imported or created.
	   return parentPage.getDefaultLocale();
	}
}
