/*
 * Base for white, scrollable pages that stack their children vertically. Subclasses supply their
 * contents in createPage.
 */
package com.ibm.eec.launchpad.runtime.mvc.view.pages;

import com.ibm.eec.launchpad.runtime.mvc.view.panels.ScrollablePanel;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;

public abstract class AbstractPage extends ScrollablePanel
{
	static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	public AbstractPage()
	{
		super();

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder());		
		setAlignmentX(LEFT_ALIGNMENT);
		setBackground(Color.WHITE);
			
		// createPage runs inside this constructor, before subclass field initializers and
		// constructor bodies, so overrides must not rely on subclass fields being set.
		createPage();
	}
	
	public abstract void createPage();
}
