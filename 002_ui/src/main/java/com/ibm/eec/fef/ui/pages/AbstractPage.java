package com.ibm.eec.fef.ui.pages;

import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.events.IValidationChangeListener;
import com.ibm.eec.fef.core.models.events.ValidationChangeEvent;
import com.ibm.eec.fef.ui.AbstractEditor;
import com.ibm.eec.fef.ui.UiPlugin;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The class is the abstract base class for pages displayed by the forms
 * based editor. Concrete pages use this to display their information and often
 * times displays other models that the base class is interested in, but the
 * page design has chosen an alternate model to edit the data.
 * 
 */
public abstract class AbstractPage extends FormPage implements
		IValidationChangeListener {

	/**
	 * Copyright notice for this file
	 */
	private static final String copyright = "(C) Copyright IBM Corporation 2005, 2006.";

	/**
	 * The workspace file for this page
	 */
	private IFile file = null;
	/**
	 * The id of the help system topic for this page.
	 */
	private String helpId = null;
	/**
	 * The model being edited by this page. This will change from null to the
	 * model when setModel() is called to set the editor's model object.
	 */
	private AbstractModel model = null;
	/**
	 * The number of columns for this page. When this is set to 2, then most
	 * pages will appear as a left hand form and a right hand form, but that is
	 * up to the individual page.
	 */
	private int numColumns = -1;
	/**
	 * Whether this page has already been initialized or not.
	 */
	private boolean initialized = false;
	/**
	 * The text to display in the header of the page at the top small font.
	 */
	private String headerText = null;

	/**
	 * The top part and the columns are placed inside the body composite created
	 * by the form.
	 */
	private Body body;

	private HashMap markers = null;

	/**
	 * Constructor for this class
	 * 
	 * @param initHeaderText
	 *            the text to display in the header of the page at the top
	 *            small font.
	 * @param initNumColumns
	 *            the number of columns on this page.
	 * @param initHelpId
	 *            the help system topic id for this page
	 * @param formId
	 *            the id of this page.
	 */
	public AbstractPage(String initHeaderText, int initNumColumns,
			String initHelpId, String formId) {
		super(formId, initHeaderText);

		setHeaderText(initHeaderText);
		// Counts below 1 become 1, so 0 or -3 gives a single column. Body applies the same clamp.
		setNumColumns(initNumColumns < 1 ? 1 : initNumColumns);
		setHelpId(initHelpId);
	}

	/**
	 * Accessor method for the model field.
	 * 
	 * @return the model object for the page
	 */
	public final AbstractModel getModel() {
		return model;
	}

	/**
	 * @see org.eclipse.ui.forms.editor.FormPage#dispose()
	 */
	public void dispose() {

		// Listeners are detached before the page is disposed, so the models stop calling back into
		// a disposed page.
		removeListeners();

		super.dispose();

		return;
	}

	/**
	 * This method removes the page from any change listeners
	 */
	private void removeListeners() {
		// Without a model, the default doGetRelevantModels returns an array holding null, and the
		// loop would fail on it.
		if (getModel() != null) {
			AbstractModel models[] = doGetRelevantModels();

			for (int index = 0; index < models.length; index++) {
				models[index].removeValidationChangeListener(this);
			}
		}
	}

	/**
	 * This method attaches the page to any change listeners
	 */
	private void attachListeners() {
		if (getModel() != null) {
			AbstractModel models[] = doGetRelevantModels();

			for (int index = 0; index < models.length; index++) {
				models[index].addValidationChangeListener(this);
			}
		}
	}

	/**
	 * This method sets the page model object. The model object is shared by
	 * both this page and the editor that contains this page.
	 * 
	 * @param newValue
	 *            the new value of this pages model object.
	 */
	public final void setModel(AbstractModel newValue) {

		// This must run before the field changes. The relevant models are derived from getModel(),
		// so swapping the order would leave the old models still notifying this page.
		removeListeners();

		model = newValue;

		attachListeners();

		// Before createFormContent runs there are no controls, so doSetModel is deferred.
		// createFormContent calls setModel again once the parts exist.
		if (isInitialized()) {
			doSetModel();
		}

		// Refreshes the page image even without an event, so the tab icon matches the new model at
		// once.
		handleValidationChange(null);

	}

	/**
	 * This method gets all of the models that effect this page.
	 * 
	 * @return the list of models that effect whether there is an error/warning
	 *         on this page.
	 */
	protected AbstractModel[] doGetRelevantModels() {
		// Subclasses may return more models. When a model is set, every entry must be non-null,
		// because attach, remove and the image refresh use each entry unchecked.
		AbstractModel model[] = new AbstractModel[1];

		model[0] = getModel();

		return model;
	}

	/**
	 * The model has been set, and now the page should initialize itself. This
	 * method is only called once the page content has been created.
	 */
	public abstract void doSetModel();

	/**
	 * This method creates the parts for the page and initializes them as
	 * appropriate.
	 * 
	 * @param managedForm
	 *            the form used by the page to create all controls in the
	 *            'look' of forms.
	 */
	protected abstract void doCreateParts(IManagedForm managedForm);

	/**
	 * Returns the composite of the given column, or null if the body has not
	 * been created yet.
	 */
	public final Composite getColumn(int index) {
		return (getBody() == null) ? null : getBody().getColumn(index);
	}

	/**
	 * Returns the top part composite, or null if the body has not been created
	 * yet.
	 */
	public final Composite getTopPart() {
		return (getBody() == null) ? null : getBody().getTopPart();
	}

	/**
	 * @see org.eclipse.ui.forms.editor.FormPage#isSaveAsAllowed()
	 */
	public final boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Initializes the editor part with a site and input.
	 * 
	 * @param site
	 *            the editor site.
	 * @param input
	 *            the editor input.
	 */
	public final void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);

		// Assumes the input is an IFileEditorInput. Any other input type throws ClassCastException
		// here.
		setFile(((IFileEditorInput) input).getFile());
	}

	/**
	 * Creates the SWT controls for this page.
	 * 
	 * @param managedForm
	 *            the form hosting the page content
	 */
	public final void createFormContent(final IManagedForm managedForm) {
		int index = 0;
		int columnWidth = 0;
		int columnMargin = 0;
		Vector expandableSections = new Vector();

		super.createFormContent(managedForm);

		managedForm.getToolkit().setBorderStyle(SWT.NULL);

		managedForm.getForm().setText(getHeaderText());
		managedForm.getForm().setMenu(
				AbstractEditor.getMenuManager().createContextMenu(
						managedForm.getForm()));

		// The body must exist before doCreateParts. Until then getColumn and getTopPart return
		// null.
		setBody(new Body(managedForm, managedForm.getForm().getBody(),
				getNumColumns()));

		doCreateParts(managedForm);

		// A null or empty help id skips both the help context and the toolbar help button.
		if (getHelpId() != null && !getHelpId().equals("")) {
			// The topic id is the plug-in name, a dot and the page id. For example, "a.b" and "c"
			// give "a.b.c".
			PlatformUI.getWorkbench().getHelpSystem().setHelp(
					managedForm.getForm(),
					getHelpPluginName() + "." + getHelpId());

			Action helpAction = new Action() {

				/**
				 * This method performs the display of the help for the page
				 */
				public void run() {

					BusyIndicator.showWhile(getManagedForm().getForm()
							.getDisplay(), new Runnable() {

						/**
						 * This method performs the display of the help page
						 * for this page.
						 */
						public void run() {
							getManagedForm().getForm().forceFocus();
							PlatformUI.getWorkbench().getHelpSystem()
									.displayHelp(
											getHelpPluginName()
													+ "." + getHelpId());
						}
					});
				}
			};
			helpAction.setToolTipText(UiPlugin.getResourceString("help"));
			helpAction.setImageDescriptor(ImageManager
					.getImageDescriptor("help.gif"));
			managedForm.getForm().getToolBarManager().add(helpAction);
			managedForm.getForm().updateToolBar();
		}

		// Set before setModel so that doSetModel runs now that the parts exist.
		setInitialized(true);

		// Re-applies the current model: listeners are reattached, doSetModel runs and the image is
		// refreshed. With a null model only the image refresh happens.
		setModel(getModel());

		// Expandable sections get the width of the widest column
		for (index = 0; index < getNumColumns(); index++) {
			// Body.getColumn also clears the collapsing height hint, so every column is expanded
			// here, including ones the page never used.
			Composite column = getBody().getColumn(index);

			// -1 is SWT.DEFAULT, so this is the column's preferred width.
			columnWidth = Math.max(columnWidth, column.computeSize(-1, -1).x);
			// Assumes each column keeps a GridLayout. Body gives columns a marginWidth of 0, so
			// the value stays 0 and is re-read for each column. The hint then equals the widest
			// column width.
			if (columnMargin == 0) {
				columnMargin = (((GridLayout) column.getLayout()).marginWidth) * 2;
			}
			Control[] children = column.getChildren();
			for (int child = 0; child < children.length; child++) {
				// Only direct children that are Sections with the TWISTIE style are widened.
				if (children[child] instanceof Section) {
					if ((((Section) children[child]).getExpansionStyle() & Section.TWISTIE) != 0) {
						expandableSections.add(children[child]);
					}
				}
			}
		}
		// All collected sections get the same hint. With columns 300 and 420 wide and no margin,
		// every twistie section gets 420. Each section's layout data must be a GridData.
		for (index = 0; index < expandableSections.size(); index++) {
			((GridData) ((Control) expandableSections.get(index))
					.getLayoutData()).widthHint = (columnWidth - columnMargin);
		}

		// The width hints only take effect after a reflow.
		managedForm.reflow(true);
	}

	/**
	 * Handles/processes the fact that the validation of the model has changed.
	 * 
	 * @param event
	 *            the event that occured.
	 */
	public void handleValidationChange(final ValidationChangeEvent event) {
		// Deferred to the UI thread, so this may be called from any thread. The event is not used;
		// all relevant models are re-checked.
		Display.getDefault().asyncExec(new Runnable() {
			/**
			 * Perform the update of the image for this page based upon the
			 * current validation errors.
			 */
			public void run() {
				Image image = null;
				int index = 0;
				AbstractModel[] relevantModels = new AbstractModel[0];
				boolean hasErrors = false;
				boolean hasWarnings = false;

				// With no model the array stays empty and the image is null, which clears the page
				// icon.
				if (getModel() != null) {
					relevantModels = doGetRelevantModels();
				}

				for (index = 0; index < relevantModels.length; index++) {
					// Errors outrank warnings. An invalid model is not checked for warnings.
					if (!relevantModels[index].isValid()) {
						hasErrors = true;
					} else if (!relevantModels[index].isWarningFree()) {
						hasWarnings = true;
					}
				}

				if (hasErrors) {
					image = ImageManager.getImage("error_small.gif");
				} else if (hasWarnings) {
					image = ImageManager.getImage("warning_small.gif");
				}

				((AbstractEditor) getEditor()).setPageImage(getIndex(), image);
			}
		});
	}

	/**
	 * Accessor method for the file field.
	 * 
	 * @return the workspace file for this page.
	 */
	public IFile getFile() {
		return file;
	}

	/**
	 * Mutator method for the file field.
	 * 
	 * @param newValue
	 *            the new value of this pages workspace file.
	 */
	private void setFile(IFile newValue) {
		file = newValue;
	}

	/**
	 * Accessor method for the HelpId field.
	 * 
	 * @return the help system topic id for this page.
	 */
	public String getHelpId() {
		return helpId;
	}

	/**
	 * This method returns the name of the ID of the plug-in that makes up the
	 * document control for help.
	 * 
	 * @return the string identifying the plug-in which manages help
	 */
	public String getHelpPluginName() {
		// Assumes the hosting editor is an AbstractEditor.
		return ((AbstractEditor) getEditor()).getHelpPluginName();
	}

	/**
	 * Mutator method for the HelpId field.
	 * 
	 * @param newValue
	 *            the new value of this pages help system topic id.
	 */
	private void setHelpId(String newValue) {
		helpId = newValue;
	}

	/**
	 * Mutator method for the headerText field.
	 * 
	 * @param newValue
	 *            the new value of this pages header text.
	 */
	protected void setHeaderText(String newValue) {
		headerText = newValue;

		// Before the content is created there is no managed form, so only the field is stored.
		// createFormContent applies the text later.
		if (getManagedForm() != null && getManagedForm().getForm() != null
				&& !getManagedForm().getForm().isDisposed()) {
			getManagedForm().getForm().setText(getHeaderText());
			getManagedForm().getForm().getBody().layout();
			getManagedForm().getForm().getForm().layout();
			getManagedForm().getForm().reflow(true);
		}

	}

	/**
	 * Accessor method for the headerText field.
	 * 
	 * @return the header text to show for this page, header text is the text
	 *         appearing in small font at the top of the page.
	 */
	protected String getHeaderText() {
		return headerText;
	}

	/**
	 * Mutator method for the numColumns field.
	 * 
	 * @param newValue
	 *            the number of columns to define the page with.
	 */
	private void setNumColumns(int newValue) {
		numColumns = newValue;
	}

	/**
	 * Accessor method for the numColumns field.
	 * 
	 * @return the number of columns that this page is defined with
	 */
	private int getNumColumns() {
		return numColumns;
	}

	/**
	 * Mutator method for the initialized field.
	 * 
	 * @param newValue
	 *            the new value of whether this page has finished
	 *            initialization.
	 */
	private void setInitialized(boolean newValue) {
		initialized = newValue;
	}

	/**
	 * Accessor method for the initialized field.
	 * 
	 * @return whether this page has been initialized or not.
	 */
	private boolean isInitialized() {
		return initialized;
	}

	/**
	 * Mutator method for the body field.
	 * 
	 * @param newValue
	 *            the new body object.
	 */
	private void setBody(Body newValue) {
		body = newValue;
	}

	/**
	 * Accessor method for the body field.
	 * 
	 * @return the body object for this page.
	 */
	private Body getBody() {
		return body;
	}
}
