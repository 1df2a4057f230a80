/*
 * Provides the first page of a wizard that adds a navigation menu item to a launchpad. It collects
 * the item's kind, name, tooltip, description, parent, prerequisites and menu ID. doCreateControl
 * builds the widgets, and every edit re-runs validateFields, which shows the first problem found
 * as a message. The kind radio buttons choose which lazily created second page getNextPage
 * returns. The parent combo maps each visible entry to a model that is kept in
 * parentMenuItemModel. Later pages receive this page and can read the entered values through its
 * public getters.
 */
package com.ibm.eec.launchpad.wizards.pages;

import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.eec.launchpad.IProjectProvider;
import com.ibm.eec.launchpad.LaunchpadConstants;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.models.MenuItemModel;
import com.ibm.eec.launchpad.models.MenuItemsModel;
import com.ibm.eec.launchpad.runtime.mvc.model.prereqs.IPrereq;
import com.ibm.eec.launchpad.utils.eclipse.ClassUtilities;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;
import com.ibm.eec.launchpad.validators.ClassTypeValidator;
import com.ibm.eec.launchpad.validators.MenuIdValidator;
import com.ibm.eec.launchpad.widgets.JavaClassButton;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class AddMenuItemPage1 extends EasyWizardPage implements SelectionListener, IProjectProvider {

	/**
	 *  A constant defining the copyright
	 */
	static final String COPYRIGHT =
		"Licensed Materials - Property of Example Corp 5648-F10 " //$NON-NLS-1$
			+ "(C) Copyright Example Corporation 2006  All Rights Reserved. US Government Users "// $NON-NLS-1$
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " // $NON-NLS-1$
			+ "Schedule Contract with Example Corp."; //$NON-NLS-1$

	private Text nameField;
	private Label nameLabel;

	private Text tooltipField;
	private Label tooltipLabel;

	// if the JavaLaunchpad is being created, this class will be available
	private Text prereqJavaField;
	private Label prereqJavaLabel;

	private Text prereqField;
	private Label prereqLabel;

	private Text descriptionField;
	private Label descriptionLabel;

	private Label typeLabel;
	private Combo parentSelectionCombo;
	private Label comboLabel;
	private Button documentButton, anchorButton, actionButton;
	private Label menuIdLabel;
	private Text menuIdField;

	/**
	 * Page returned by getNextPage; it stays null until doCreateControl sets it to the document
	 * page, and the radio buttons change it afterwards.
	 */
	private EasyWizardPage nextPage = null;
	/**
	 * Second pages, each built on first request by its getter and then reused, so values entered
	 * on them survive switching between kinds.
	 */
	private EasyWizardPage documentWizardPage;
	private EasyWizardPage anchorWizardPage;
	private EasyWizardPage actionWizardPage;
	private Composite parentComposite;
	
	/**
	 * Model currently chosen as the new item's parent; it starts as the menu items list itself,
	 * which is what the "top level" combo entry stands for.
	 */
	private AbstractModel parentMenuItemModel;
	private AbstractListModel menuItemsModel;
	private LaunchpadModel launchpadModel;
	
	/**
	 * Page names handed to the second-page constructors.
	 */
	private final static String NEW_DOC_PAGE = "newDocPage"; //$NON-NLS-1$
	private final static String NEW_ANCHOR_PAGE = "newAnchorPage"; //$NON-NLS-1$
	private final static String NEW_ACTION_PAGE = "newActionPage"; //$NON-NLS-1$


	public AddMenuItemPage1(AbstractListModel _model, LaunchpadModel launchpadModel, String pageName) {
		
		super(pageName, "Wizards_Navigation_Page_1_context"); //$NON-NLS-1$
		setTitle(LaunchpadPlugin.getResourceString("wizards.navigation.1.title")); //$NON-NLS-1$
	
		
		// The same list model serves both as the source of existing items and as the initial,
		// top-level parent.
		setMenuItemsModel(_model);
		setParentMenuItemModel(_model);
		setLaunchpadModel(launchpadModel);
		

	}

	public void doCreateControl(Composite parent) {
		parentComposite = parent;
		setDescription(LaunchpadPlugin
				.getResourceString("wizards.navigation.1.descriptionlabel")); //$NON-NLS-1$

		// All three possible next pages are attached to the wizard up front, because the user may
		// switch to any of them before pressing Next.
		getNewDocumentWizardPage().setWizard(getWizard());
		getNewActionWizardPage().setWizard(getWizard());
		getNewAnchorWizardPage().setWizard(getWizard());
		// Matches the document/section radio button, which is created already selected.
		nextPage = getNewDocumentWizardPage();

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		parent.setLayout(layout);

		Group basicGroup = createBasicGroup(parent);
		
		createTypeOptionGroup(basicGroup);
		createNameField(basicGroup);
		createTooltipField(basicGroup);
		createDescriptionField(basicGroup);
		createParentMenuItemField(basicGroup);
		
		createGroupSpacer(parent);
		Group advancedGroup = createAdvancedGroup(parent);
		
		createPrereqJavaField(advancedGroup);	
		createPrereqField(advancedGroup);
		createMenuIdField(advancedGroup);

		// Runs once after every widget exists so that the initial messages reflect the prefilled
		// menu ID and the empty name.
		validateAll();
	}
	
	private Group createBasicGroup(Composite parent) {
		Group basicGroup = new Group(parent, SWT.NONE);
		basicGroup.setText(LaunchpadPlugin.getResourceString("wizards.navigation.1.basicinfo")); //$NON-NLS-1$
		GridLayout typeLayout = new GridLayout();
		typeLayout.numColumns = 2;
		GridData groupData = new GridData();
		groupData.grabExcessHorizontalSpace = true;
		groupData.horizontalSpan = 2;
		groupData.horizontalAlignment = GridData.FILL;
		groupData.widthHint = 600;
		basicGroup.setLayoutData(groupData);
		basicGroup.setLayout(typeLayout);
		return basicGroup;
	}
	
	private void createTypeOptionGroup(Group group) {
		GridData data;
		typeLabel = new Label(group, SWT.NONE);
		typeLabel.setText(LaunchpadPlugin
				.getResourceString("wizards.navigation.1.typedescription")); //$NON-NLS-1$
		data = new GridData();
		data.horizontalSpan = 1;
		typeLabel.setLayoutData(data);
		
		// Essentials launchpads offer only two kinds (section and action), so anchorButton stays
		// null there and can never match in widgetSelected.
		if (ProjectUtilities.hasEssentialsNature(getLaunchpadModel())) {
			documentButton = new Button(group, SWT.RADIO);
			documentButton
			.setText(LaunchpadPlugin
					.getResourceString("wizards.navigation.1.newsection")); //$NON-NLS-1$
			data = new GridData();
			data.horizontalSpan = 1;
			data.horizontalIndent = 5;
			documentButton.setLayoutData(data);
			documentButton.addSelectionListener(this);
			documentButton.setSelection(true);
			
			// Empty label fills the first grid column so that the next radio button lines up under
			// the previous one in the second column.
			new Label(group, SWT.NONE);
			
			actionButton = new Button(group, SWT.RADIO);
			actionButton
					.setText(LaunchpadPlugin
							.getResourceString("wizards.navigation.1.newaction")); //$NON-NLS-1$
			data = new GridData();
			data.horizontalSpan = 1;
			data.horizontalIndent = 5;
			actionButton.setLayoutData(data);
			actionButton.addSelectionListener(this);			
		} else {
			documentButton = new Button(group, SWT.RADIO);
			documentButton
					.setText(LaunchpadPlugin
							.getResourceString("wizards.navigation.1.newdoc")); //$NON-NLS-1$
			data = new GridData();
			data.horizontalSpan = 1;
			data.horizontalIndent = 5;
			documentButton.setLayoutData(data);
			documentButton.addSelectionListener(this);
			documentButton.setSelection(true);
	
			new Label(group, SWT.NONE);
	
			anchorButton = new Button(group, SWT.RADIO);
			anchorButton
					.setText(LaunchpadPlugin
							.getResourceString("wizards.navigation.1.newanchor")); //$NON-NLS-1$
			data = new GridData();
			data.horizontalSpan = 1;
			data.horizontalIndent = 5;
			anchorButton.setLayoutData(data);
			anchorButton.addSelectionListener(this);
	
			new Label(group, SWT.NONE);
	
			actionButton = new Button(group, SWT.RADIO);
			actionButton
					.setText(LaunchpadPlugin
							.getResourceString("wizards.navigation.1.newaction")); //$NON-NLS-1$
			data = new GridData();
			data.horizontalSpan = 1;
			data.horizontalIndent = 5;
			actionButton.setLayoutData(data);
			actionButton.addSelectionListener(this);
			
		}
	}
	
	private void createNameField(Group group) {
		nameLabel = new Label(group, SWT.NONE);
		nameLabel.setText(LaunchpadPlugin
				.getResourceString("wizards.navigation.1.menu")); //$NON-NLS-1$
		nameField = new Text(group, SWT.BORDER);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		nameField.setLayoutData(data);
		nameField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateAll();
				updateButtons();
			}
		});	
	}

	private void createTooltipField(Group group) {
		GridData data;
		tooltipLabel = new Label(group, SWT.NONE);
		tooltipLabel.setText(LaunchpadPlugin
				.getResourceString("wizards.navigation.1.tooltip")); //$NON-NLS-1$
		tooltipField = new Text(group, SWT.BORDER);
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		tooltipField.setLayoutData(data);
		tooltipField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateAll();
				updateButtons();
			}
		});
	
		// Disabling, not hiding, is what getTooltip and isValidTooltipValue check to treat the
		// tooltip as absent.
		if (ProjectUtilities.hasEssentialsNature(getLaunchpadModel())){
			// Essentials launchpads take no tooltip.
			tooltipField.setEnabled(false);
			tooltipLabel.setEnabled(false);
		}
	}
	private void createDescriptionField(Group group) {
		GridData data;
		// The description widgets exist only for Essentials launchpads; elsewhere descriptionField
		// stays null and getDescription returns null.
		if (ProjectUtilities.hasEssentialsNature(getLaunchpadModel())){
						
			descriptionLabel = new Label(group, SWT.NONE);
			descriptionLabel.setText(LaunchpadPlugin.getResourceString("navigation.menu.properties.description"));//$NONLS-1$
			descriptionField = new Text(group, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
			data = new GridData();
			data.grabExcessHorizontalSpace = true;
			data.grabExcessVerticalSpace = true;
			data.horizontalAlignment = GridData.FILL;
			data.verticalAlignment = GridData.FILL;
			data.heightHint = 50;
			descriptionField.setLayoutData(data);
			descriptionField.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					validateAll();
					updateButtons();
				}
			});
		}	
	}

	private void createParentMenuItemField(Group group) {
		comboLabel = new Label(group, SWT.NONE);
		comboLabel.setText(LaunchpadPlugin
				.getResourceString("wizards.navigation.1.parents")); //$NON-NLS-1$
		
		// The combo is created lazily on the page's composite, so it is moved into the basic group
		// here before it is filled.
		getParentSelectionCombo().setParent(group);
		initializeParentSelectionCombo();
				
	}

	private void createGroupSpacer(Composite parent) {
		GridData data;
		Label spacerLabel = new Label(parent, SWT.NONE);
		data = new GridData();
		data.horizontalSpan = 2;
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		spacerLabel.setLayoutData(data);
	}

	private Group createAdvancedGroup(Composite parent) {
		GridData data;
		Group advancedGroup = new Group(parent, SWT.NONE);
		advancedGroup
				.setText(LaunchpadPlugin
						.getResourceString("wizards.navigation.1.advancedinfo")); //$NON-NLS-1$
	
		GridLayout advancedLayout = new GridLayout();
		// Three columns fit the Java prerequisite row (label, text, class browse button); the
		// other rows span their field over two columns to fill the row.
		advancedLayout.numColumns = 3;
		advancedLayout.marginWidth = 0;

		advancedGroup.setLayout(advancedLayout);
		data = new GridData();
		data.horizontalSpan = 3;
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		advancedGroup.setLayoutData(data);

		return advancedGroup;
		
	}

	private void createPrereqJavaField(Group advancedGroup) {
		// The Java prerequisite row exists only for Java launchpads, and prereqJavaField stays
		// null otherwise, which getJavaPrereq allows for.
		if (launchpadModel.isJavaLaunchpad()) {
			prereqJavaLabel = new Label(advancedGroup, SWT.NONE);
			prereqJavaLabel
					.setText(LaunchpadPlugin
							.getResourceString("wizards.navigation.1.prereq.java")); //$NON-NLS-1$
			prereqJavaField = new Text(advancedGroup, SWT.BORDER);
			GridData data = new GridData();
			data.grabExcessHorizontalSpace = true;
			data.horizontalAlignment = GridData.FILL;
			prereqJavaField.setLayoutData(data);
			prereqJavaField.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					validateAll();
					updateButtons();
				}
			});
	
			// Browse button bound to prereqJavaField that offers classes of this project's Java
			// model of type IPrereq.
			new JavaClassButton(advancedGroup, SWT.NONE, prereqJavaField,
					JavaCore.create(getProject()), IPrereq.class);
		}
	}

	private void createPrereqField(Group advancedGroup) {
		
		GridData data;
		
		prereqLabel = new Label(advancedGroup, SWT.NONE);
		// The label key depends on the launchpad kind, because in a Java launchpad this field is
		// the script-style prerequisite next to the Java class one.
		prereqLabel
				.setText(LaunchpadPlugin
						.getResourceString(launchpadModel
								.isJavaLaunchpad() ? "wizards.navigation.1.prereq.javascript" //$NON-NLS-1$
								: "wizards.navigation.1.prereq")); //$NON-NLS-1$
		prereqField = new Text(advancedGroup, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL
				| SWT.BORDER);
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.FILL;
		data.heightHint = 50;
		data.horizontalSpan = 2;
		prereqField.setLayoutData(data);
		prereqField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateAll();
				updateButtons();
			}
		});
		
	}

	private void createMenuIdField(Group advancedGroup) {
		
		GridData data;
		
		menuIdLabel = new Label(advancedGroup, SWT.NONE);
		menuIdLabel.setText(LaunchpadPlugin
				.getResourceString("wizards.navigation.1.menuid")); //$NON-NLS-1$
		menuIdField = new Text(advancedGroup, SWT.BORDER);
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		data.horizontalSpan = 2;
		menuIdField.setLayoutData(data);
		
		// Initialize menu id property to a suggested unique menu id value
		menuIdField.setText( ((MenuItemsModel) getMenuItemsModel()).getNewMenuItemId());
		
		menuIdField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateAll();
				updateButtons();
			}
		});
		
	}

	/**
	 * Returns false without touching messages until the base page reports itself initialized,
	 * which keeps listeners that fire during construction from reading widgets that don't exist
	 * yet.
	 */
	private boolean validateAll() {
		if (isInitialized() && validateFields())
			return true;
		return false;
	}

	/*
	 * Validate user input for all fields
	 */
	private boolean validateFields() {
		// Starts clearing both the error and the plain message, so a problem that the user has
		// just fixed no longer shows.
		boolean retVal = true;

		setErrorMessage(null);
		setMessage(null);

		// do not allow values that start with a property delimiter
		final Validator invalidPrefixValidator = new Validator() {{setInvalidPrefixes(LaunchpadConstants.PROPERTY_DELIMITERS);}
			// Delegates unchanged; the instance initializer above is what loads the delimiter
			// prefixes into this validator.
			public boolean validate (String originalValue) {
				return super.validate(originalValue);
			}
		};
		
		String name = getName();
		String tooltip = getTooltip();
		// getTooltip returns null for a disabled field, so null becomes an empty string before the
		// prefix check.
		tooltip = (tooltip == null) ? "" : tooltip; //$NON-NLS-1$
		String prereq = getPrereq();
		String javaPrereq = getJavaPrereq();

		// Checks form an else-if chain, so only the first failing rule sets a message. A missing
		// name or tooltip gives a plain message (incomplete input), while bad content gives an
		// error message.
		if (name.equals("")) { //$NON-NLS-1$
			setMessage(LaunchpadPlugin
					.getResourceString("wizards.navigation.1.errors.menu")); //$NON-NLS-1$
			retVal = false;
		} else if (!invalidPrefixValidator.validate(name)) {
			// The message shows the offending first character, for example "=" for a name entered
			// as "=Install".
			setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.navigation.1.errors.invalidnameprefix", //$NON-NLS-1$
					new String[] { name.substring(0, 1) }));
			retVal = false;
		} else if (!isValidTooltipValue(tooltip)){
			setMessage(LaunchpadPlugin
					.getResourceString("wizards.navigation.1.errors.tooltip")); //$NON-NLS-1$
			retVal = false;			
		} else if (!invalidPrefixValidator.validate(tooltip)) {
			setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.navigation.1.errors.invalidtooltipprefix", //$NON-NLS-1$
					new String[] { tooltip.substring(0, 1) }));
			retVal = false;
		} else if (menuIdField.getText().trim().equals(
				"")) { //$NON-NLS-1$
			setErrorMessage(LaunchpadPlugin
					.getResourceString("wizards.navigation.1.errors.nomenuid")); //$NON-NLS-1$
			retVal = false;
		} else if (!invalidPrefixValidator.validate(prereq)) {
			setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.navigation.1.errors.invalidprereqprefix", //$NON-NLS-1$
					new String[] { prereq.substring(0, 1) }));
			retVal = false;
		} else if (getLaunchpadModel().isJavaLaunchpad()) {
			Validator validator = new ClassTypeValidator(getLaunchpadModel()
					.getJavaProject(), IPrereq.class, false, false);
			if (!validator.validate(javaPrereq)) {
				setErrorMessage(validator.getErrorMessage());
				retVal = false;
			}
		}
		
		// Make sure the menu ID is unique
		if (retVal) {
			// A throwaway MenuItemModel attached to the existing list supplies the "menuId" child
			// whose MenuIdValidator knows the IDs already in use; the temporary model exists only
			// to reach that validator.
			MenuItemModel tempModel = new MenuItemModel(((MenuItemsModel) getMenuItemsModel()));
			AbstractModel menuIdModel = tempModel.getChild("menuId"); //$NON-NLS-1$
			// Runs only when everything else passed, so a duplicate ID is reported only once the
			// other fields are valid.
			retVal = ((MenuIdValidator) menuIdModel.getValidator()).validateString(menuIdField.getText().trim(), SWT.NULL);
			if (!retVal) {
				setErrorMessage(menuIdModel.getValidator().getErrorMessage());
			}
		}

		return retVal;
	}
	
	private boolean isValidTooltipValue(String tooltip) {
		 
		/*
		 * The tooltip is valid if it is not blank or if the
		 * tooltipField is disabled, which is the case for
		 * Essentials launchpads.
		 */
		if ( (tooltip == null || tooltip.equals("") ) && tooltipField.isEnabled() ){ //$NON-NLS-1$
			return false;
		}
		return true;
	}

	/**
	 * Also refreshes the page messages as a side effect, because validateAll reruns every check.
	 */
	public boolean doIsPageComplete() {
		if (isInitialized() && validateAll())
			return true;
		return false;
	}

	/**
	 * Finishing is never blocked by this page, and this method writes nothing itself.
	 */
	public boolean performFinish() {
		return true;
	}

	public IWizardPage getNextPage() {
		// Reflects the last radio button handled by widgetSelected, or the document page set in
		// doCreateControl.
		return nextPage;
	}

	/*
	 * Capture the click events of the radio buttons
	 */
	public void widgetSelected(SelectionEvent e) {

		// Sources are compared by identity against the radio buttons; an event from any other
		// widget leaves nextPage unchanged.
		if (e.getSource() == documentButton) {
			nextPage = getNewDocumentWizardPage();
		} else if (e.getSource() == anchorButton) {
			nextPage = getNewAnchorWizardPage();
		} else if (e.getSource() == actionButton) {
			nextPage = getNewActionWizardPage();
		}

		if (ProjectUtilities.hasEssentialsNature(getLaunchpadModel())){
			// Essentials launchpads take no tooltip.
			tooltipField.setEnabled(false);
			tooltipLabel.setEnabled(false);
		}
		
		// Refreshes the wizard buttons so that Next/Finish track the newly chosen page.
		updateButtons();
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		// Treats a default selection (for example Enter on a radio button) the same as a click.
		widgetSelected(e);
	}

	/*
	 * Returns the document page for creating a new document
	 */
	private EasyWizardPage getNewDocumentWizardPage() {
		if (documentWizardPage == null) {
			// The class of the document page depends on the launchpad kind: Essentials launchpads
			// get a section page, the others a document page. Both use the same page name and help
			// context.
			if (ProjectUtilities.hasEssentialsNature(getLaunchpadModel())) {
				documentWizardPage = new NewSectionWizardPage(this, NEW_DOC_PAGE,	"Wizards_Navigation_Page_2_context"); //$NON-NLS-1$
			} else {
				documentWizardPage = new NewDocumentWizardPage(this, NEW_DOC_PAGE,	"Wizards_Navigation_Page_2_context"); //$NON-NLS-1$
			}
		}
		return documentWizardPage;
	}

	/*
	 * Returns the anchor page for creating a new anchor
	 */
	private EasyWizardPage getNewAnchorWizardPage() {
		if (anchorWizardPage == null) {
			anchorWizardPage = new NewAnchorWizardPage(this, NEW_ANCHOR_PAGE,
					"Wizards_Navigation_Page_2_context"); //$NON-NLS-1$
		}
		return anchorWizardPage;
	}

	/*
	 * Returns the action page for creating a new action
	 */
	private EasyWizardPage getNewActionWizardPage() {
		if (actionWizardPage == null) {
			actionWizardPage = new NewActionWizardPage(this, NEW_ACTION_PAGE,
					"Wizards_Navigation_Page_2_context"); //$NON-NLS-1$
		}
		return actionWizardPage;
	}

	/*
	 * Returns the combo box for displaying all possible menu parents.
	 * 
	 * @return combo box for parent selection
	 */
	private Combo getParentSelectionCombo() {
		if (parentSelectionCombo == null) {
			// Read-only, so the text is always one of the added entries and can be used as the
			// data key.
			parentSelectionCombo = new Combo(parentComposite, SWT.READ_ONLY);
			parentSelectionCombo.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Remember the model of the selected parent menu item.
					setParentMenuItemModel((AbstractModel) parentSelectionCombo.getData(parentSelectionCombo.getText()));
				}
			});
		}
		return parentSelectionCombo;
	}

	/*
	 * Populates the parent selection combo box with the top level and every
	 * existing menu item.
	 */
	private void initializeParentSelectionCombo() {
		// Get all menu items, including nested ones
		Vector v = ((MenuItemsModel) getMenuItemsModel())
				.recursiveGetChildMenuItems();
		// The top level entry is associated with the initial parent model.
		String topLevel = LaunchpadPlugin
				.getResourceString("wizards.naviagtion.1.toplevel"); //$NON-NLS-1$
		getParentSelectionCombo().add(topLevel);
		// The top-level entry maps to the initial parent model, so choosing it again restores the
		// constructor's default parent.
		getParentSelectionCombo().setData(topLevel, getParentMenuItemModel());
		

		// Add an entry for each menu item, keyed by its name.
		for (int i = 0; i < v.size(); i++) {
			// Each entry is labelled by the item's "name" child value and stores the item's model
			// under that label.
			AbstractModel model = (AbstractModel) v.get(i);
			String menuName = (String) ((AbstractModel) v.get(i))
					.getChild("name") //$NON-NLS-1$
					.getValue();
			getParentSelectionCombo().add(menuName);
			getParentSelectionCombo().setData(menuName, model);

		}
		// Select "top level"
		if (getParentSelectionCombo().getItemCount() >= 1) {
			// Selects the top-level entry, which is always present at index 0.
			getParentSelectionCombo().select(0);
		}
	}

	/*
	 * Gets the text of the selected parent item in the combo box
	 */
	public String getSelectedParentItem() {
		// Relies on initializeParentSelectionCombo having selected index 0; with no selection
		// getSelectionIndex returns -1, which Combo.getItem rejects.
		return getParentSelectionCombo().getItem(
				getParentSelectionCombo().getSelectionIndex());
	}

	public IProject getProject() {
		// The project is derived from the launchpad model's file; the Java class browse button
		// uses it, so launchpadModel must be set before the controls are built.
		return getLaunchpadModel().getFile().getProject();
	}

	public String getDefaultLocale() {
		return getLaunchpadModel().getDefaultLocale();
	}

	public String getName() {
		return nameField.getText().trim();
	}

	public String getTooltip() {
		// Returns null, not an empty string, when the field is disabled (Essentials launchpads),
		// so callers can tell "no tooltip" from a blank one.
		return tooltipField.isEnabled() ? tooltipField.getText().trim() : null;
	}
	public String getDescription() {
		return descriptionField == null ? null : descriptionField.getText().trim();
	}
	
	public String getPrereq() {
		return prereqField.getText().trim();
	}

	public String getJavaPrereq() {
		// Returns "" for non-Java launchpads; otherwise the trimmed text is converted to a fully
		// qualified class name, the same form the class validator checks.
		return (prereqJavaField != null) ? ClassUtilities.convertToFullyQualifiedClassName(prereqJavaField.getText().trim())
				: ""; //$NON-NLS-1$
	}

	/*
	 * Sets the parent model
	 * 
	 * @param parentMenuItemModel
	 *            model to set as parent
	 */
	public void setParentMenuItemModel(AbstractModel parentMenuItemModel) {
		// Called both by the constructor and by the combo's selection listener, so the value
		// always reflects the latest choice.
		this.parentMenuItemModel = parentMenuItemModel;
	}
	
	/**
	 * Gets the the parent menu item AbstractModel now represented by the
	 * Parent combo box.
	 * 
	 * @return AbstractModel selected as the parent model.
	 */
	public AbstractModel getParentMenuItemModel() {
		return parentMenuItemModel;
	}

	/**
	 * @return Returns the menuItemsModel.
	 */
	public AbstractListModel getMenuItemsModel() {
		return menuItemsModel;
	}
	/**
	 * @param menuItemsModel The menuItemsModel to set.
	 */
	public void setMenuItemsModel(AbstractListModel menuItemsModel) {
		this.menuItemsModel = menuItemsModel;
	}
	
	
	/**
	 * @return Returns the launchpadModel.
	 */
	public LaunchpadModel getLaunchpadModel() {
		return launchpadModel;
	}
	
	/**
	 * @param launchpadModel The launchpadModel to set.
	 */
	private void setLaunchpadModel(LaunchpadModel launchpadModel) {
		this.launchpadModel = launchpadModel;
	}	
	
	public String getMenuId() {
		// Trimmed, matching the value that validateFields checked for blankness and uniqueness.
		return menuIdField.getText().trim();
	}
}
