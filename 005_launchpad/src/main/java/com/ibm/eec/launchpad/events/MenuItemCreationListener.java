package com.ibm.eec.launchpad.events;

/**
 * Told when a menu item is added to the navigation.
 */
public interface MenuItemCreationListener {
	final static String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved." + //$NON-NLS-1$
	" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

	void itemAdded(MenuItemAddedEvent event);
}
