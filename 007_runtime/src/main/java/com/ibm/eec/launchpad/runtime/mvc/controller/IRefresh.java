package com.ibm.eec.launchpad.runtime.mvc.controller;

/**
 * Defines the protocol for a controller.
 */
public interface IRefresh {

	/**
	 * Implementations reload their model and view, for example after a locale change.
	 */
	final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Respond to the fact the items referred to by the controller have changed.
	 */
	public void refresh();

}
