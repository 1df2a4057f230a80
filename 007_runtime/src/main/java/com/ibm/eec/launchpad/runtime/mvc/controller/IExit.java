package com.ibm.eec.launchpad.runtime.mvc.controller;

/**
 * Defines the protocol for a object that can exit or dispose of objects.
 */
public interface IExit {

	final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * LaunchpadController asks for confirmation here and may then end the JVM with this code.
	 */
	public void exit(int result);

}
