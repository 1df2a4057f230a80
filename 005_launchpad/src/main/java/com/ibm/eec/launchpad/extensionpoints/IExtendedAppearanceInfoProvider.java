package com.ibm.eec.launchpad.extensionpoints;

/**
 * An appearance scheme with images for the navigation, content and footer areas too.
 */
public interface IExtendedAppearanceInfoProvider extends IAppearanceInfoProvider {
	final static String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved." + //$NON-NLS-1$
	" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

	String getNavigation(String template);

	String getContent(String template);

	String getFooter(String template);
}
