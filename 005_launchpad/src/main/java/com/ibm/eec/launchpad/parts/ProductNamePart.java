package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.ui.fields.TextField;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.launchpad.LaunchpadPlugin;

import org.eclipse.swt.widgets.Composite;

/**
 * This part prompts the user for product name information. There is a text field
 * for the product name, version, edition, and title. The settings in the part
 * are used in a variety of places in the final installer.
 */
public class ProductNamePart extends AbstractPart {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor Inc. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc."; //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$

	/**
	 * The product name field.
	 */
	private TextField nameField;

	/**
	 * The product version field.
	 */
	private TextField versionField;

	/**
	 * The product edition field.
	 */
	private TextField editionField;

	/**
	 * The title field.
	 */
	private TextField titleField;

	/**
	 * The constructor.
	 * 
	 * @param page
	 *            the page
	 * @param parent
	 *            the parent composite
	 */
	public ProductNamePart(AbstractPage page, Composite parent) {
		super(page, parent);
		setHelpId("General_Product_context"); //$NON-NLS-1$
		getSection().setText(LaunchpadPlugin.getResourceString("general.product.title")); //$NON-NLS-1$
		
		nameField = new TextField(this, LaunchpadPlugin.getResourceString("general.product.productName"), ""); //$NON-NLS-1$ //$NON-NLS-2$
		
		versionField = new TextField(this, LaunchpadPlugin.getResourceString("general.product.productVersion"), ""); //$NON-NLS-1$ //$NON-NLS-2$

		editionField = new TextField(this, LaunchpadPlugin.getResourceString("general.product.productEdition"), ""); //$NON-NLS-1$ //$NON-NLS-2$
		
		titleField = new TextField(this, LaunchpadPlugin.getResourceString("general.product.titlename"), ""); //$NON-NLS-1$ //$NON-NLS-2$

	}

	/**
	 * Set the current model
	 */
	protected void doSetModel() {
		// All four fields are bound together, or all four are cleared together.
		if (getModel() != null) {
			nameField.setModel(getModel().getChild("productName")); //$NON-NLS-1$
			versionField.setModel(getModel().getChild("productVersion")); //$NON-NLS-1$
			editionField.setModel(getModel().getChild("productEdition")); //$NON-NLS-1$
			// The title lives under the nested "appearanceInfo" child. The chained getChild call
			// assumes that child exists whenever the model is set.
			titleField.setModel(getModel().getChild("appearanceInfo").getChild("title")); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			nameField.setModel(null);
			versionField.setModel(null);
			editionField.setModel(null);
			titleField.setModel(null);
		}
	}

}
