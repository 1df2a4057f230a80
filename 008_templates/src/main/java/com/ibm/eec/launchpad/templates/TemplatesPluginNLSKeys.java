/*
 * Holds resource-bundle keys, not display text, for the labels of six project templates. Each
 * template provider in the package passes one of them to TemplatesPlugin.getResourceString to get
 * its localized name.
 */
package com.ibm.eec.launchpad.templates;

public class TemplatesPluginNLSKeys {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2006 " + // //$NON-NLS-1$
			" All Rights Reserved. " + // //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + // //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Product Name
	 */
	public static final String EXPRESS_LAUNCHPAD_DISPLAY_NAME = "expresslaunchpad.displayname"; //$NON-NLS-1$

	/**
	 * The string values are bundle keys. Renaming one means renaming the matching entry in the
	 * bundle that TemplatesPlugin.getResourceString reads, while the Java constant names can
	 * change freely.
	 */
	public static final String EXPRESS_WIZARD_DISPLAY_NAME = "expresswizard.displayname"; //$NON-NLS-1$

	public static final String EXPRESS_FIRST_STEPS_DISPLAY_NAME = "expressfirststeps.displayname"; //$NON-NLS-1$

	public static final String EXPRESS_QUICKSTART_DISPLAY_NAME = "expressquickstart.displayname"; //$NON-NLS-1$

	public static final String EXPRESS_ESSENTIALS_LAUNCHPAD_DISPLAY_NAME = "expressessentialslaunchpad.displayname"; //$NON-NLS-1$

	public static final String EXPRESS_ESSENTIALS_FIRST_STEPS_DISPLAY_NAME = "expressessentialsfirststeps.displayname"; //$NON-NLS-1$

}
