package com.ibm.eec.launchpad.extensionpoints;

import org.eclipse.swt.graphics.RGB;

/**
 * An appearance scheme contributed to the extension point com.ibm.eec.launchpad.appearanceSchemes:
 * colors and images, which may differ by the project's template.
 */
public interface IAppearanceInfoProvider {
	final static String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved." + //$NON-NLS-1$
	" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

	/** @return the name stored in launchpad.xml */
	String getDataName();

	String getDisplayName(String template);

	/** @return the jar, at the root of the contributing bundle, holding the scheme's images */
	String getJarFile();

	/** The paths of the images in the scheme's jar. */
	String getBanner(String template);

	String getLogo(String template);

	String getIcon(String template);

	RGB getBackgroundColor(String template);

	RGB getTextColor(String template);

	RGB getHighlightColor(String template);

	RGB getRolloverColor(String template);
}
