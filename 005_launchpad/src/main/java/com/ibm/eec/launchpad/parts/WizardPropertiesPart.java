/*
 * Builds a collapsible section that edits the properties of a wizard navigation item through
 * twelve combo fields and ten text fields. The constructor creates the fields in display order and
 * calls addSpace between groups to leave a blank row. The combos offer only the fixed choices
 * true/false or one of five state names. doSetModel binds each field to the child of the current
 * model that has the matching name, then expands the section; with no model it unbinds all of them
 * and collapses it.
 */
package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.ui.fields.ComboField;
import com.ibm.eec.fef.ui.fields.TextField;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.launchpad.LaunchpadPlugin;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Part for editing the properties of a wizard navigation item.
 */
public class WizardPropertiesPart extends AbstractPart {
	static final String COPYRIGHT =
		"Licensed Materials - Property of Acme Software " + //$NON-NLS-1$
		"5648-F10 " + //$NON-NLS-1$
		"(C) Copyright Acme Software 2006 " +	 //$NON-NLS-1$
		" All Rights Reserved. US Government Users " + //$NON-NLS-1$
		"Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
		"restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$
	
	/**
	 * Twelve combo fields: the first four cover the item itself, then two groups of four turn
	 * buttons on or off and show or hide them.
	 */
	private ComboField activateComboField;
	private ComboField showComboField;
	private ComboField enableComboField;
	private ComboField stateComboField;
	private ComboField enableButtonsComboField;
	private ComboField enableNextComboField;
	private ComboField enablePreviousComboField;
	private ComboField enableCancelComboField;
	private ComboField showButtonsComboField;
	private ComboField showNextComboField;
	private ComboField showPreviousComboField;
	private ComboField showCancelComboField;
	/**
	 * Ten text fields for button text, neighbouring item names and action entries; each must be
	 * bound in doSetModel and cleared in its null branch.
	 */
	private TextField nextTextField;
	private TextField previousTextField;
	private TextField cancelTextField;
	private TextField enterActionTextField;
	private TextField exitActionTextField;
	private TextField nextActionTextField;
	private TextField previousActionTextField;
	private TextField cancelActionTextField;
	private TextField nextItemTextField;
	private TextField previousItemTextField;

	/**
	 * 
	 * Constructor for this part. Builds the part.
	 * 
	 * @param page the part's page.
	 * @param parent the parent composite.
	 */
	public WizardPropertiesPart(AbstractPage page, Composite parent) {
		// TWISTIE makes the section collapsible, and doSetModel relies on that when it calls
		// setExpanded to open or close the section as the model comes and goes.
		super(page, parent, Section.TWISTIE | Section.TITLE_BAR | Section.DESCRIPTION);

		/* Set the section's title. */
		getSection().setText(
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.title")); //$NON-NLS-1$
		setHelpId("Navigation_Menu_Wizard_context"); //$NON-NLS-1$
		
		// Local arrays shared by every combo that uses them; the strings in each array are the
		// values shown and stored.
		final String[] BOOLEAN_OPTIONS = new String[] {"true", "false"}; //$NON-NLS-1$ //$NON-NLS-2$
		// Only the state combo uses these five values.
		final String[] STATE_OPTIONS = new String[] {"default", "error", "complete", "unvisited", "incomplete"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		
		activateComboField = new ComboField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.activate"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				false,
				BOOLEAN_OPTIONS) {};
		showComboField = new ComboField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.show"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				false,
				BOOLEAN_OPTIONS);
		enableComboField = new ComboField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.enable"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				false,
				BOOLEAN_OPTIONS);
		stateComboField = new ComboField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.state"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				false,
				STATE_OPTIONS);
		
		// Each addSpace call adds a blank row, so the fields created before and after it form
		// visibly separate groups.
		addSpace();
		enableButtonsComboField = new ComboField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.enableButtons"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				false,
				BOOLEAN_OPTIONS);
		enableNextComboField = new ComboField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.enableNext"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				false,
				BOOLEAN_OPTIONS);
		enablePreviousComboField = new ComboField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.enablePrevious"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				false,
				BOOLEAN_OPTIONS);
		enableCancelComboField = new ComboField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.enableCancel"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				false,
				BOOLEAN_OPTIONS);
		
		addSpace();
		// The show group mirrors the enable group above it, one combo per button.
		showButtonsComboField = new ComboField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.showButtons"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				false,
				BOOLEAN_OPTIONS);
		showNextComboField = new ComboField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.showNext"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				false,
				BOOLEAN_OPTIONS);
		showPreviousComboField = new ComboField (this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.showPrevious"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				false,
				BOOLEAN_OPTIONS);
		showCancelComboField = new ComboField (this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.showCancel"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				false,
				BOOLEAN_OPTIONS);
		
		addSpace();
		nextTextField = new TextField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.nextText"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				false);
		previousTextField = new TextField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.previousText"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				false);
		cancelTextField = new TextField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.cancelText"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				false);
		
		addSpace();
		nextItemTextField = new TextField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.nextItem"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				false);
		previousItemTextField = new TextField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.previousItem"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				false);
		
		addSpace();
		// The action fields pass true as the last TextField argument, where the text and item
		// fields pass false.
		enterActionTextField = new TextField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.enterAction"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				true);
		exitActionTextField = new TextField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.exitAction"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				true);
		
		addSpace();
		nextActionTextField = new TextField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.nextAction"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				true);
		previousActionTextField = new TextField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.previousAction"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				true);
		cancelActionTextField = new TextField(this,
				LaunchpadPlugin.getResourceString("navigation.wizard.properties.cancelAction"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				true);
		
		setGrabVertical(true);
	}
		
	/**
	 * Inserts a hidden composite that only takes up layout space, giving a gap between field
	 * groups.
	 */
	private void addSpace() {
		//START SEPARATOR
		Composite separator =
			getManagedForm().getToolkit().createCompositeSeparator(getComposite());
		// The separator is hidden, but its GridData does not set exclude, so SWT's GridLayout
		// still reserves its row and the gap stays.
		separator.setVisible(false);
		GridData data = new GridData();
		// A span of three makes the spacer fill a whole row, assuming the part's grid has three
		// columns; the 10-pixel vertical indent sets the height of the gap.
		data.horizontalSpan = 3;
		data.verticalIndent = 10;
		separator.setLayoutData(data);
		GridLayout layout = new GridLayout();
		separator.setLayout(layout);
		//END SEPARATOR
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.eec.fef.ui.parts.AbstractPart#doSetModel()
	 */
	@Override
	protected void doSetModel() {
		// Each field gets the child whose name matches the field, so adding a field means adding
		// both a setModel call here and a null reset in the else branch.
		if (getModel() != null) {
			activateComboField.setModel(getModel().getChild("activate")); //$NON-NLS-1$
			showComboField.setModel(getModel().getChild("show")); //$NON-NLS-1$
			enableComboField.setModel(getModel().getChild("enable")); //$NON-NLS-1$
			stateComboField.setModel(getModel().getChild("state")); //$NON-NLS-1$
			enableButtonsComboField.setModel(getModel().getChild("enableButtons")); //$NON-NLS-1$
			enableNextComboField.setModel(getModel().getChild("enableNext")); //$NON-NLS-1$
			enablePreviousComboField.setModel(getModel().getChild("enablePrevious")); //$NON-NLS-1$
			enableCancelComboField.setModel(getModel().getChild("enableCancel")); //$NON-NLS-1$
			showButtonsComboField.setModel(getModel().getChild("showButtons")); //$NON-NLS-1$
			showNextComboField.setModel(getModel().getChild("showNext")); //$NON-NLS-1$
			showPreviousComboField.setModel(getModel().getChild("showPrevious")); //$NON-NLS-1$
			showCancelComboField.setModel(getModel().getChild("showCancel")); //$NON-NLS-1$
			nextTextField.setModel(getModel().getChild("nextText")); //$NON-NLS-1$
			previousTextField.setModel(getModel().getChild("previousText")); //$NON-NLS-1$
			cancelTextField.setModel(getModel().getChild("cancelText")); //$NON-NLS-1$
			nextItemTextField.setModel(getModel().getChild("nextItem")); //$NON-NLS-1$
			previousItemTextField.setModel(getModel().getChild("previousItem")); //$NON-NLS-1$
			enterActionTextField.setModel(getModel().getChild("enterAction")); //$NON-NLS-1$
			exitActionTextField.setModel(getModel().getChild("exitAction")); //$NON-NLS-1$
			nextActionTextField.setModel(getModel().getChild("nextAction")); //$NON-NLS-1$
			previousActionTextField.setModel(getModel().getChild("previousAction")); //$NON-NLS-1$
			cancelActionTextField.setModel(getModel().getChild("cancelAction")); //$NON-NLS-1$
			// Opens the section whenever an item is bound, so its properties are visible at once.
			setExpanded(true);
		} else {
			// Every field is unbound, so none keeps showing or editing the last item after the
			// selection is cleared.
			activateComboField.setModel(null);
			showComboField.setModel(null);
			enableComboField.setModel(null);
			stateComboField.setModel(null);
			enableButtonsComboField.setModel(null);
			enableNextComboField.setModel(null);
			enablePreviousComboField.setModel(null);
			enableCancelComboField.setModel(null);
			showButtonsComboField.setModel(null);
			showNextComboField.setModel(null);
			showPreviousComboField.setModel(null);
			showCancelComboField.setModel(null);
			nextTextField.setModel(null);
			previousTextField.setModel(null);
			cancelTextField.setModel(null);
			enterActionTextField.setModel(null);
			exitActionTextField.setModel(null);
			nextActionTextField.setModel(null);
			previousActionTextField.setModel(null);
			cancelActionTextField.setModel(null);
			nextItemTextField.setModel(null);
			previousItemTextField.setModel(null);
			// Collapses the section while nothing is bound, matching the expand call in the other
			// branch.
			setExpanded(false);
		}
	}
}
