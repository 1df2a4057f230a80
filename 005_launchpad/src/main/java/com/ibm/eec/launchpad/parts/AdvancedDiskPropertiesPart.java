/*
 * Builds a collapsible section with two editable key/value tables, one for custom disk properties
 * and one for custom compatibility checks (an expression paired with a regex). Each table is an
 * anonymous TableField whose doAdd opens a one-page wizard, rejects a key already present in the
 * table model's "list" children, and on OK appends a new "property" DOM element wrapped in a
 * PropertyModel. doSetModel must run before either table can add rows, because doAdd and the
 * validators read the model set there. Every added row and every validation change triggers a
 * fresh validate() on the table's model, so errors track edits as they happen.
 */
package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.eec.fef.core.models.events.ValidationChangeEvent;
import com.ibm.eec.fef.ui.fields.TableField;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.models.PropertyModel;
import com.ibm.eec.launchpad.validators.PropertyWizardPageValidator;
import com.ibm.eec.launchpad.wizards.pages.PropertyWizardPage;

import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AdvancedDiskPropertiesPart extends AbstractPart {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. All Rights Reserved.";

	/**
	 * Bound in doSetModel to the "customProperties" child of the part's model, or to null when the
	 * part has no model.
	 */
	TableField customPropertiesTable;
	/**
	 * Bound in doSetModel to the "compatibilityChecks" child; its rows store the expression as
	 * "key" and the regex as "value".
	 */
	TableField customCompatibilityChecksTable;

	private static final int COLUMN_WIDTH = 200;

	public AdvancedDiskPropertiesPart(AbstractPage page, Composite parent) {
		super(page, parent, 386);

		getSection().setText(LaunchpadPlugin.getResourceString("disklayout.advanceddiskproperties.title"));
		setHelpId("Disk_Layout_Advanced_Disk_Properties_context");
		// The section starts collapsed.
		setExpanded(false);
		((GridLayout)((Composite)getSection().getClient()).getLayout()).verticalSpacing = 7;

		// Both tables are built in the constructor, so doSetModel can call setModel on them
		// without a null check.
		createCustomPropertiesTable();
		createCustomCompatibilityChecksTable();
	}

	private void createCustomPropertiesTable() {

		customPropertiesTable = new TableField(this, LaunchpadPlugin.getResourceString("disklayout.advanceddiskproperties.customproperties.title"), "Disk_Layout_Advanced_Disk_Properties_context", false, true) {

			@Override
			public void handleValidationChange(ValidationChangeEvent event) {
				// After the default handling, the bound model is validated again so its own state
				// reflects the change; the null check covers the time before doSetModel or after
				// it clears the model.
				super.handleValidationChange(event);

				if(getModel() != null)
					getModel().validate();
			}

			@Override
			protected boolean doAdd() {
				boolean success = true;
				// The validator runs against the table's current model, not a copy, so any row
				// added earlier is already counted as taken.
				PropertyWizardPage page1 = new PropertyWizardPage("", "Wizards_Custom_Disk_Info_Props_Page_1", LaunchpadPlugin.getResourceString("wizards.diskproperty.description"), LaunchpadPlugin.getResourceString("wizards.diskproperty.missingkey"), LaunchpadPlugin.getResourceString("wizards.diskproperty.missingvalue"), new PropertyWizardPageValidator() {

					@Override
					public boolean validate(String key, String value) {
						boolean valid = true;

						if(getModel() != null) {

							// The error is cleared first so a duplicate message from an earlier
							// check does not stay once the key is unique.
							setErrorMessage(null);

							// check for duplicate key
							Vector<PropertyModel> propModels = getModel().getChildren("list");
							// The loop does not stop at the first match; several matches just set
							// the same message again. For example, if "list" holds a row keyed "a"
							// and the user enters "a", the check sets the duplicate-key error and
							// returns false. With no model it returns true.
							for(PropertyModel propModel : propModels) {
								if(propModel.getKey().equals(key)) {
									setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.diskproperty.errors.duplicatekey", new String [] { key }));
									valid = false;
								}
							}
						}

						return valid;
					}
				});

				EasyWizard wizard = new EasyWizard(page1, LaunchpadPlugin.getResourceString("wizards.diskproperty.title"), null);
				wizard.setHelpPluginName("com.ibm.eec.launchpad.doc");
				// Only the OK button counts as success; cancelling adds nothing and doAdd returns
				// false.
				success = wizard.open() == Window.OK;

				if(success) {
					String key = page1.getKey();
					String value = page1.getValue();

					// The new element is created under the model's own DOM node, and setNodes ties
					// the PropertyModel to that parent node and the new element before key and
					// value are written.
					Node node = DOMHelper.createElement((Element)getModel().getNode(), "property", true);
					PropertyModel newModel = new PropertyModel();
					newModel.setNodes(getModel().getNode(), node);
					newModel.getChild("key").setValue(key);
					newModel.getChild("value").setValue(value);
					getModel().addChild("list", newModel);

					// The listener makes any later edit to this row, such as a change in a table
					// cell, revalidate the whole table model, which catches a key edited into a
					// duplicate.
					newModel.addContentChangeListener(new IContentChangeListener() {
						public void handleContentChange(ContentChangeEvent event) {
							getModel().validate();
						}
					});

					getModel().validate();
					// The refresh is needed so the viewer shows the row that was just added to the
					// model.
					customPropertiesTable.getTable().refresh();
				}

				return success;
			}
		};

		// A single text editor instance serves both columns.
		TableField.TextCellEditor textEditor = new TableField.TextCellEditor(customPropertiesTable, SWT.NONE);

		// The column's property name, "key" or "value", selects which child of a row's
		// PropertyModel the cell shows and edits.
		customPropertiesTable.addColumn(LaunchpadPlugin.getResourceString("key"), "key", 25, COLUMN_WIDTH, true, textEditor);
		customPropertiesTable.addColumn(LaunchpadPlugin.getResourceString("value"), "value", 75, COLUMN_WIDTH, true, textEditor);

		customPropertiesTable.getTable().getTable().setHeaderVisible(true);
		customPropertiesTable.getTable().getTable().setLinesVisible(true);
	}

	private void createCustomCompatibilityChecksTable() {

		customCompatibilityChecksTable = new TableField(this, LaunchpadPlugin.getResourceString("disklayout.advanceddiskproperties.customcompatchecks.title"), "Disk_Layout_Advanced_Disk_Properties_context", false, true) {

			@Override
			public void handleValidationChange(ValidationChangeEvent event) {
				super.handleValidationChange(event);

				if(getModel() != null)
					getModel().validate();
			}

			@Override
			protected boolean doAdd() {
				boolean success = true;
				// This page reuses PropertyWizardPage with extra labels, so its key field holds an
				// expression and its value field holds a regex.
				PropertyWizardPage page1 = new PropertyWizardPage("", "Wizards_Custom_Disk_Compat_Checks_Page_1", LaunchpadPlugin.getResourceString("wizards.diskcompat.description"), LaunchpadPlugin.getResourceString("wizards.diskcompat.missingexpression"), LaunchpadPlugin.getResourceString("wizards.diskcompat.missingregex"), LaunchpadPlugin.getResourceString("wizards.diskcompat.expression"), LaunchpadPlugin.getResourceString("wizards.diskcompat.regex"), new PropertyWizardPageValidator() {

					@Override
					public boolean validate(String key, String value) {
						boolean valid = true;

						if(getModel() != null) {

							setErrorMessage(null);

							// check for duplicate key(expression)
							Vector<PropertyModel> propModels = getModel().getChildren("list");
							for(PropertyModel propModel : propModels) {
								if(propModel.getKey().equals(key)) {
									setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.diskcompat.errors.duplicateexpression", new String [] { key }));
									valid = false;
								}
							}
						}

						return valid;
					}
				});

				EasyWizard wizard = new EasyWizard(page1, LaunchpadPlugin.getResourceString("wizards.diskcompat.title"), null);
				wizard.setHelpPluginName("com.ibm.eec.launchpad.doc");
				success = wizard.open() == Window.OK;

				if(success) {
					String key = page1.getKey();
					String value = page1.getValue();

					// New checks use the same "property" element and key/value layout as custom
					// properties, so both tables share PropertyModel.
					Node node = DOMHelper.createElement((Element)getModel().getNode(), "property", true);
					PropertyModel newModel = new PropertyModel();
					newModel.setNodes(getModel().getNode(), node);
					newModel.getChild("key").setValue(key);
					newModel.getChild("value").setValue(value);
					getModel().addChild("list", newModel);

					newModel.addContentChangeListener(new IContentChangeListener() {
						public void handleContentChange(ContentChangeEvent event) {
							getModel().validate();
						}
					});

					getModel().validate();
					customCompatibilityChecksTable.getTable().refresh();
				}

				return success;
			}
		};

		TableField.TextCellEditor textEditor = new TableField.TextCellEditor(customCompatibilityChecksTable, SWT.NONE);

		customCompatibilityChecksTable.addColumn(LaunchpadPlugin.getResourceString("disklayout.advanceddiskproperties.customcompatchecks.expression"), "key", 25, COLUMN_WIDTH, true, textEditor);
		customCompatibilityChecksTable.addColumn(LaunchpadPlugin.getResourceString("disklayout.advanceddiskproperties.customcompatchecks.regex"), "value", 75, COLUMN_WIDTH, true, textEditor);

		customCompatibilityChecksTable.getTable().getTable().setHeaderVisible(true);
		customCompatibilityChecksTable.getTable().getTable().setLinesVisible(true);
	}

	@Override
	protected void doSetModel() {
		if(getModel() != null) {
			customPropertiesTable.setModel(getModel().getChild("customProperties"));
			customCompatibilityChecksTable.setModel(getModel().getChild("compatibilityChecks"));
		}
		else {
			customPropertiesTable.setModel(null);
			customCompatibilityChecksTable.setModel(null);
		}
	}
}
