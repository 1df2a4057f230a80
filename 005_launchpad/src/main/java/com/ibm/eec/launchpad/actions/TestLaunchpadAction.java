/*
 * Wraps TestLaunchpad so that the full browser test runs as a JFace action with its own text and
 * the main-file image. run makes a new TestLaunchpad each time and calls selectionChanged(null,
 * null) and then run(null), in that order. getInstance hands out one shared instance.
 */
package com.ibm.eec.launchpad.actions;

import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.ui.TestLaunchpad;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Top-level action that tests the launchpad in a browser.
 * 
 */
public class TestLaunchpadAction extends Action {
	static final String COPYRIGHT = "Licensed Materials - Property of Acme " //$NON-NLS-1$
	+ "5648-F10 (C) Copyright Acme Corporation 2006  All Rights Reserved. " //$NON-NLS-1$
	+ "US Government Users Restricted Rights - " //$NON-NLS-1$
	+ "Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
	+ "Schedule Contract with Acme Corp."; //$NON-NLS-1$

	private static TestLaunchpadAction instance = new TestLaunchpadAction();
	
	private TestLaunchpadAction() {
		setText(LaunchpadPlugin.getResourceString("test_in_browser"));
	}
	public static TestLaunchpadAction getInstance()
	{
		return instance;
	}
	/*
	 * @see Action#run()
	 */
	public void run() {
        TestLaunchpad tl = new TestLaunchpad();
	        tl.selectionChanged(null, null);
	        tl.run(null);
	}
    
    /**
     * Returns the main file image descriptor.
     */
    public ImageDescriptor getImageDescriptor() {
            // A new descriptor is built from the shared "mainFileImage" on each call.
            return ImageDescriptor.createFromImage(ImageManager.getImage(
					  "mainFileImage"));
    }
}
