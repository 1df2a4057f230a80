/*
 * When a content page gains focus, records in the shared traversal policy the component focus came
 * from, draws a gray line border around the policy's root and moves focus to the policy's first
 * component. On focus loss the border is cleared. The recorded component is where the policy's
 * getComponentBefore sends backward traversal from the first entry.
 */
package com.ibm.eec.launchpad.runtime.util;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;

public class LaunchpadContentPageFocusListener implements FocusListener {

	static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor " +
		"5648-F10 (C) Copyright Sample Vendor 2010  All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	LaunchpadHelperFocusTraversalPolicyAndListener focusPolicy = null;
	
	public LaunchpadContentPageFocusListener(LaunchpadHelperFocusTraversalPolicyAndListener policy) {
		focusPolicy= policy;
	}//end LaunchpadContentPageFocusListener()
	
	public void focusGained(FocusEvent e){
		focusPolicy.setPreviousFocus(e.getOppositeComponent());
		focusPolicy.getRoot().setBorder(BorderFactory.createLineBorder(Color.gray));
		// getFirstComponent reads the first entry of the policy's list, so at least one component
		// must have been added with addFocusable first.
		focusPolicy.getFirstComponent(focusPolicy.getRoot()).requestFocusInWindow();
	}
	public void focusLost(FocusEvent e){
		focusPolicy.getRoot().setBorder(BorderFactory.createEmptyBorder());
	}
	
}//end class LaunchpadContentPageFocusListener
