/*
 * Runs the same test action as TestLaunchpad, but the constructor turns off exporting of external
 * files for a faster test.
 */
package com.ibm.eec.launchpad.ui;

public class QuickTestLaunchpad extends TestLaunchpad {

	static final String COPYRIGHT =
		"Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$

	public QuickTestLaunchpad() {
		this.setExportExternalFiles(false);
	}
}
