/*
 * Runnable that asks the launchpad controller to view a Swing component as a page, optionally in
 * the window named by an identifier. Exceptions from viewPage are not caught here.
 */
package com.ibm.eec.launchpad.runtime.mvc.model.actions;

import com.ibm.eec.launchpad.runtime.mvc.controller.LaunchpadController;

import javax.swing.JComponent;

public class ShowPageAction implements Runnable
{
	static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	private JComponent page;	
	private String windowID;
	
	public ShowPageAction(JComponent page)
	{
		// The null window ID is passed on unchanged to viewPage.
		this(page, null);
	}
	
	public ShowPageAction(JComponent page, String windowID)
	{
		this.page = page;
		this.windowID = windowID;
	}
	
	public void run()
	{
		LaunchpadController.getDefault().viewPage(page, windowID);
	}
}
