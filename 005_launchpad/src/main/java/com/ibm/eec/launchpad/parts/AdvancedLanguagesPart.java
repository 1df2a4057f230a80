/*
 * Shows a collapsible, initially collapsed section holding one checklist of advanced languages,
 * bound to the "advancedLanguages" child of the part's model and cleared when the model is null.
 */
package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.ui.fields.ChecklistField;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.launchpad.LaunchpadPlugin;

import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.widgets.Composite;

public class AdvancedLanguagesPart extends AbstractPart {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. All Rights Reserved.";

	private ChecklistField languageField;

	public AdvancedLanguagesPart(AbstractPage page, Composite parent) {
		super(page, parent, 386);

		setHelpId("General_Advanced_Languages_context");
		setExpanded(false);
		getSection().setText(LaunchpadPlugin.getResourceString("general.advancedLanguage.title"));
		// The section is allowed to take extra vertical space so the list can grow.
		setGrabVertical(true);

		languageField = new ChecklistField(this, LaunchpadPlugin.getResourceString("general.advancedLanguage.advancedLanguages"), "");
		// A plain ViewerSorter orders entries by their label text, whatever order the model gives
		// them in.
		languageField.getTable().setSorter(new ViewerSorter());
	}

	@Override
	protected void doSetModel() {
		if (getModel() != null) {
			languageField.setModel(getModel().getChild("advancedLanguages"));
		} else {
			languageField.setModel(null);
		}
	}
}
