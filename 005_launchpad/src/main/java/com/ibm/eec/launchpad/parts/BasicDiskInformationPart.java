package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.ui.pages.AbstractPage;

import org.eclipse.swt.widgets.Composite;

/**
 * Contains the list of disks and the disk properties, side by side.
 * 
 */
public class BasicDiskInformationPart extends CompositePart {

	static final String COPYRIGHT = "Licensed Materials - Property of Acme 5648-F10 " //$NON-NLS-1$
			+ "(C) Copyright Acme Corporation 2007  All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$

	/**
	 * These fields must not have initializers. They are assigned in doCreateParts during the super
	 * constructor, and an initializer would run afterwards and overwrite them.
	 */
	private DisksInformationPart disksInformationPart;
	private DiskPropertiesPart diskPropertiesPart;

	/**
	 * Creates a new <code>BasicDiskInformationPart</code>.
	 * 
	 * @param page
	 *            the managed form page
	 * @param parent
	 *            the parent composite
	 */
	public BasicDiskInformationPart(AbstractPage page, Composite parent) {
		super(page, parent, 2);

	}

	/**
	 * Only the disks list is bound here; the properties part is not given a model by this method.
	 */
	protected void doSetModel() {

		if (getModel() != null) {
			// lets update the disks information part with the disk model
			disksInformationPart
					.setModel(getModel().getChild(
							"disks"));
		} else {
			disksInformationPart.setModel(null);

		}
	}

	public DisksInformationPart getDisksInformationPart(){
		return disksInformationPart;
	}
	
	public DiskPropertiesPart getDiskPropertiesPart()
	{
		return diskPropertiesPart;
	}
	
	/**
	 * The disk list goes in the left column and the disk properties in the right.
	 */
	public void doCreateParts(AbstractPage page) {

		disksInformationPart = new DisksInformationPart(page, getColumn(0));
		diskPropertiesPart = new DiskPropertiesPart(page, getColumn(1));
	}
}
