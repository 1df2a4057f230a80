/*
 * Wraps QuickTestLaunchpad so that the quick browser test can run as a plain JFace action with its
 * own text and image. run creates a new QuickTestLaunchpad each time, calls selectionChanged with
 * two nulls and then run with null, in that order. getImageDescriptor supplies the launchpad-only
 * image, and getInstance hands out one shared instance.
 */
package com.ibm.eec.launchpad.actions;

import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.ui.QuickTestLaunchpad;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class QuickTestLaunchpadAction extends Action {
	static final String COPYRIGHT = "Licensed Materials - Property of Acme " //$NON-NLS-1$
	+ "5648-F10 (C) Copyright Acme Corporation 2006  All Rights Reserved. " //$NON-NLS-1$
	+ "US Government Users Restricted Rights - " //$NON-NLS-1$
	+ "Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
	+ "Schedule Contract with Acme Corp."; //$NON-NLS-1$

	private static QuickTestLaunchpadAction instance = new QuickTestLaunchpadAction();
	
	private QuickTestLaunchpadAction() {
		setText(LaunchpadPlugin.getResourceString("quick_test_in_browser"));
	}
	public static QuickTestLaunchpadAction getInstance()
	{
		return instance;
	}
	/*
	 * @see Action#run()
	 */
	public void run() {
        // A new tester is made on each run, so no state carries over between runs started from
        // this action.
        QuickTestLaunchpad tl = new QuickTestLaunchpad();
	        tl.selectionChanged(null, null);
	        tl.run(null);
	}
    
    /**
     * Returns the launchpad-only image descriptor.
     */
    public ImageDescriptor getImageDescriptor() {
            return ImageDescriptor.createFromImage(ImageManager.getImage(
                "launchpadOnlyImage"));
    }
}
