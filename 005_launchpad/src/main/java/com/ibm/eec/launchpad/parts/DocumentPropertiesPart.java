/*
 * Builds a collapsible form section for a navigation document's properties: a properties-file
 * chooser, a document chooser, an anchor text field and, for Java launchpads only, a page-class
 * chooser. addFields creates the fields once from the constructor. doSetModel then binds them to
 * the "propertiesFile", "document", "anchor" and "pageClass" children of the current model,
 * expanding the section when a model exists and collapsing it otherwise. Each file field has an
 * Import browse action that copies the chosen file into the project's launchpadContent folder, and
 * an Edit button that opens the referenced file. Content-change listeners keep each Edit button
 * enabled only while its value is usable.
 */
package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.eec.fef.ui.AbstractEditor;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.fields.FileField;
import com.ibm.eec.fef.ui.fields.TextField;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.actions.EditHtmlAction;
import com.ibm.eec.launchpad.actions.EditPropertiesAction;
import com.ibm.eec.launchpad.fields.ClassField;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.pages.ContentPage;
import com.ibm.eec.launchpad.runtime.Constants;
import com.ibm.eec.launchpad.utils.Files;
import com.ibm.eec.launchpad.utils.eclipse.Dialogs;

import java.io.File;

import javax.swing.JComponent;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Section;

public class DocumentPropertiesPart extends AbstractPart {

    final static String COPYRIGHT = "Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    FileField documentTextField;

    /**
     * Stays null unless the launchpad is Java-based, which is why doSetModel checks it before
     * every use.
     */
    private FileField pageClassFileField;

    FileField propertiesTextField;

    private TextField anchorTextField;

    /**
     * Listener currently registered on the document child model. It is kept so doSetModel can
     * remove it before binding a new model.
     */
    private IContentChangeListener docListener;

    /**
     * Listener currently registered on the properties-file child model, kept for the same removal
     * in doSetModel.
     */
    private IContentChangeListener propListener;

    public DocumentPropertiesPart(final AbstractPage page, final Composite parent) {
        super(page, parent,
                Section.DESCRIPTION | Section.TWISTIE | Section.TITLE_BAR);

        getSection().setText(
                LaunchpadPlugin
                        .getResourceString("navigation.document.properties.title"));

        setHelpId("Navigation_Menu_Document_Properties_context");

        addFields(parent);
    }

    /**
     * Listeners are detached while the fields still hold the old child models. If this ran after
     * setModel, the listener would stay on the previous model and a new one would be added on each
     * rebind.
     */
    protected void doSetModel() {
        if (this.docListener != null && this.documentTextField.getModel() != null) {
            this.documentTextField.getModel().removeContentChangeListener(this.docListener);
        }
        this.docListener = null;
        if (this.propListener != null && this.propertiesTextField.getModel() != null) {
            this.propertiesTextField.getModel().removeContentChangeListener(this.propListener);
        }
        this.propListener = null;

        if (getModel() != null) {
            
            if (this.pageClassFileField != null) {
                this.pageClassFileField.setModel(getModel().getChild("pageClass"));
            }

            this.documentTextField.setModel(getModel().getChild("document"));
            this.propertiesTextField.setModel(getModel().getChild("propertiesFile"));
            this.anchorTextField.setModel(getModel().getChild("anchor"));

            // Index 0 is the single Edit button built by doCreateCustomButtons. Its initial state
            // is set here because the listener reacts only to later content changes.
            final Button docButton = this.documentTextField.getCustomButtons()[0];
            docButton.setEnabled(this.documentTextField.getModel().validate());
            // The listener from a previous call was removed above, so each child model holds one. syncExec
            // runs the button update on the UI thread, since content changes may arrive on other
            // threads.
            this.documentTextField.getModel().addContentChangeListener(
                    this.docListener = new IContentChangeListener() {

                        public void handleContentChange(ContentChangeEvent event) {
                            UiPlugin.syncExec(new Runnable() {

                                public void run() {
                                    docButton.setEnabled(documentTextField.getModel()
                                            .validate());
                                }
                            });
                        }
                    });

            // The properties Edit button needs a non-blank value as well as a valid one. For
            // example, a value of "  " trims to "" and leaves the button disabled even if
            // validation passes. The document button checks validity only.
            final Button propButton = this.propertiesTextField.getCustomButtons()[0];
            propButton.setEnabled((!this.propertiesTextField.getModel()
                    .getValue().toString().trim().equals(""))
                    && this.propertiesTextField.getModel().validate());
            this.propertiesTextField.getModel().addContentChangeListener(
                    this.propListener = new IContentChangeListener() {

                        public void handleContentChange(final ContentChangeEvent event) {
                            UiPlugin.syncExec(new Runnable() {

                                public void run() {
                                    propButton.setEnabled((!propertiesTextField.getModel()
                                            .getValue().toString().trim().equals(""))
                                            && propertiesTextField.getModel().validate());
                                }
                            });
                        }
                    });

            // A bound model opens the section; the else branch collapses it when the model is
            // cleared.
            setExpanded(true);
        } else {
          
            if (this.pageClassFileField != null) {
                this.pageClassFileField.setModel(null);
            }

            this.documentTextField.setModel(null);
            this.propertiesTextField.setModel(null);
            this.anchorTextField.setModel(null);

            setExpanded(false);
        }

    }

    /**
     * Reads the default locale from the owning page's launchpad model. The page must be a
     * ContentPage, or the cast throws ClassCastException.
     */
    final String getDefaultLocale() {
    	return ((ContentPage)getPage()).getLaunchpadModel().getDefaultLocale();
    }
    
    private void addFields(final Composite parent) {
        
        // Decided once, at creation. The editor's model must be a LaunchpadModel. The flag fixes
        // the document label and whether the class field exists for this part's whole lifetime.
        boolean isJavaLaunchpad = ((LaunchpadModel) ((AbstractEditor) getPage().getEditor()).getModel()).isJavaLaunchpad();
        
        this.propertiesTextField = new FileField(this, LaunchpadPlugin
                .getResourceString("navigation.document.properties.propertiesfile"),
                LaunchpadPlugin.getResourceString("import"), "") {

            // Returns the project-relative path of the imported file. It returns null when the
            // file dialog is cancelled or when the import status is not OK.
            public String doBrowse() {

                String startingDir = null;

                try {
                    // The refresh lets the workspace see files changed outside it before paths are
                    // resolved. A failure is only logged, and browsing continues.
                    getModel().getFile().getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
                } catch (CoreException ce) {
                    LaunchpadPlugin.getDefault().logException(ce);
                }

                // The dialog starts at the current file when the value is valid and not blank.
                // Otherwise it starts at the project's launchpadContent folder.
                if (propertiesTextField.getModel().isValid()
                        && !propertiesTextField.getModel().getValue().toString().trim().equals("")) {
                    startingDir = getModel().getFile().getProject().getFile(
                            propertiesTextField.getModel().getValue().toString())
                            .getLocation().toOSString();

                } else {
                    startingDir = getModel().getFile().getProject().getFile(
                            "launchpadContent").getLocation().toOSString();
                }

                String file = Dialogs.promptForFile(parent.getShell(),
                        new String[] { "*.properties" }, startingDir);

                if (file != null) {
                	// Properties files go to a subfolder of launchpadContent named after the
                	// default locale. HTML documents below go to launchpadContent itself.
                	String importDir = Files.normalizePath("launchpadContent" + Constants.SLASH + DocumentPropertiesPart.this.getDefaultLocale(), false);
                    boolean success = Files.importFileToProject(file, importDir, getModel().getFile().getProject()).isOK();
                    // The value returned is the file's path inside the project, built from the
                    // chosen file's name: for a chosen a.properties, it is importDir + SLASH +
                    // "a.properties" after normalizePath, not the original absolute path.
                    file = Files.normalizePath(importDir + Constants.SLASH + new File(file).getName(), false);
                    if (!success) {
                        file = null;
                    }
                }

                return file;
            }

            // Runs the properties edit action only when the value is valid and not equal to "".
            // Otherwise activation does nothing.
            protected IHyperlinkListener getHyperlinkListener() {
                return new HyperlinkAdapter() {
                    public void linkActivated(HyperlinkEvent e) {
                        if (propertiesTextField.getModel().isValid()
                                && !propertiesTextField.getModel().getValue().equals("")) {
                            IFile file = getModel().getFile().getProject().getFile(
                                    propertiesTextField.getModel().getValue().toString());
                            new EditPropertiesAction(
                                    LaunchpadPlugin
                                            .getResourceString("navigation.menu.contextmenu.editproperties"),
                                    file).run();
                        }
                    }
                };

            }

            // The Edit button reuses the hyperlink listener with a null event, so the button and
            // the hyperlink follow the same path. The listener ignores the event, so null is
            // accepted.
            public Button[] doCreateCustomButtons(Composite buttonParent) {
                Button button = new Button(buttonParent, SWT.FLAT);
                button.setText(LaunchpadPlugin.getResourceString("edit"));
                button.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        getHyperlinkListener().linkActivated(null);
                    }
                });

                return new Button[] { button };
            }
        };

        this.documentTextField = new FileField(
                this,
                isJavaLaunchpad ? 
                        LaunchpadPlugin.getResourceString("navigation.document.properties.document.html")
                      : LaunchpadPlugin.getResourceString("navigation.document.properties.document"),
                LaunchpadPlugin.getResourceString("import"), "") {

            public String doBrowse() {

                String startingDir = null;

                try {
                    getModel().getFile().getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
                } catch (CoreException ce) {
                    LaunchpadPlugin.getDefault().logException(ce);
                }

                // Only validity decides the starting folder here, not whether the value is blank.
                if (documentTextField.getModel().isValid()) {
                    startingDir = getModel().getFile().getProject().getFile(
                            documentTextField.getModel().getValue().toString())
                            .getLocation().toOSString();
                } else {
                    startingDir = getModel().getFile().getProject().getFile(
                            "launchpadContent").getLocation().toOSString();
                }

                String file = Dialogs.promptForFile(parent.getShell(), new String[] {
                        "*.html;*.htm" },
                        startingDir);

                if (file != null) {
                	// HTML documents are imported directly into launchpadContent, with no locale
                	// subfolder.
                	String importDir = Files.normalizePath("launchpadContent", false);
                    // Unlike the properties import, this call passes an extra "ALL" argument to
                    // importFileToProject.
                    boolean success = Files.importFileToProject(
                            file, importDir, getModel().getFile().getProject(), "ALL").isOK();
                    // As with properties, the returned value is the path inside the project, and
                    // it is replaced by null if the import did not succeed.
                    file = Files.normalizePath(importDir + Constants.SLASH + new File(file).getName(), false);
                    if (!success) {
                        file = null;
                    }
                }

                return file;
            }

            protected IHyperlinkListener getHyperlinkListener() {
                return new HyperlinkAdapter() {
                    public void linkActivated(HyperlinkEvent e) {
                        // Opens the document with EditHtmlAction only when the value is valid.
                        // Otherwise the click or activation does nothing.
                        if (documentTextField.getModel().isValid()) {
                            IFile file = getModel().getFile().getProject().getFile(
                                    documentTextField.getModel().getValue().toString());
                            new EditHtmlAction(
                                    LaunchpadPlugin
                                            .getResourceString("navigation.menu.contextmenu.edithtml"),
                                    file).run();
                        }
                    }
                };
            }


            // Creates the same single Edit button as the properties field, wired to this field's
            // own hyperlink listener.
            public Button[] doCreateCustomButtons(Composite buttonParent) {
                Button button = new Button(buttonParent, SWT.FLAT);
                button.setText(LaunchpadPlugin.getResourceString("edit"));
                button.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        getHyperlinkListener().linkActivated(null);
                    }
                });
                return new Button[] { button };
            }
        };
        
        
        // Created only for Java launchpads. The ClassField is given JComponent.class, the "src"
        // folder name and the page's project.
        if (isJavaLaunchpad) {
                this.pageClassFileField = new ClassField(this, 
                    LaunchpadPlugin.getResourceString("navigation.document.properties.document.java"),
                        null, null, JComponent.class, "src",  getPage().getFile().getProject());
        }


        // Plain text field, bound to the "anchor" child in doSetModel.
        this.anchorTextField = new TextField(this, LaunchpadPlugin
                .getResourceString("navigation.document.properties.anchor"), "");
    }
}
