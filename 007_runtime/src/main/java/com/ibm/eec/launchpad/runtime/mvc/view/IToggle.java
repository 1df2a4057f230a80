/*
 * Single-method contract for components that flip a state when toggle is called.
 */
package com.ibm.eec.launchpad.runtime.mvc.view;

public interface IToggle
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	public void toggle();
}
