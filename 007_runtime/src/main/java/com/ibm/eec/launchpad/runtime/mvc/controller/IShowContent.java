package com.ibm.eec.launchpad.runtime.mvc.controller;

import java.awt.Component;

/**
 * Defines the protocol of a object that can show content.
 */
public interface IShowContent {

	/**
	 * LaunchpadController waits until the view has shown the element before returning.
	 */
	final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Show an element.
	 */
	public void showContent(Component element);

}
