/*
 * Shows a collapsed section with a single class-selection field for the user extensions class,
 * bound directly to the part's whole model rather than to a child. The field is given
 * UserExtensions.class, the "src" folder name and the project of the page's file, so the page must
 * already have a file when the part is built.
 */
package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.fields.ClassField;
import com.ibm.eec.launchpad.runtime.UserExtensions;

import org.eclipse.swt.widgets.Composite;

public class AdvancedNavigationPart extends AbstractPart {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. All Rights Reserved.";

	private ClassField userExtensionsClassField;

	public AdvancedNavigationPart(AbstractPage page, Composite parent) {
		super(page, parent, 386);

		setExpanded(false);
		setHelpId("Navigation_Advanced_context");
		getSection().setText(LaunchpadPlugin.getResourceString("navigation.advanced.title"));
		// Unlike the languages section, this one does not take extra vertical space.
		setGrabVertical(false);

		// The two null arguments are passed straight to ClassField, and getPage().getFile() is
		// read once here, so a later change of file does not update the project given to the
		// field.
		userExtensionsClassField = new ClassField(this, LaunchpadPlugin.getResourceString("navigation.advanced.userextensions.label"), null, null, UserExtensions.class, "src", getPage().getFile().getProject());
	}

	@Override
	protected void doSetModel() {
		if (getModel() != null) {
			// The field receives the part's model itself, so it reads its value from the same node
			// as the part.
			userExtensionsClassField.setModel(getModel());
		} else {
			userExtensionsClassField.setModel(null);
		}
	}
}
