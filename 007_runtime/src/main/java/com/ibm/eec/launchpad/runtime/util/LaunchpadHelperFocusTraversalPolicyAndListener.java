/*
 * Drives keyboard focus within one Swing container through an explicit list: addFocusable appends
 * components, and traversal moves forward and back through that list. As a focus listener on those
 * components, it also swaps in a gray border while each has focus and restores that component's
 * earlier border afterwards. Backward traversal from the first entry goes to the component
 * recorded by setPreviousFocus, and forward traversal past the last entry yields null. Focus
 * reaching the first entry makes the root a focus cycle root, and reaching the last entry clears
 * it.
 */
package com.ibm.eec.launchpad.runtime.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

public class LaunchpadHelperFocusTraversalPolicyAndListener extends FocusTraversalPolicy implements FocusListener {
	
	static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor " +
		"5648-F10 (C) Copyright Sample Vendor 2010  All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	/**
	 * List order is traversal order; if a component is added twice, indexOf finds its first
	 * occurrence.
	 */
	Vector<Component> order = null;
	JComponent root= null;
	/**
	 * Set by LaunchpadContentPageFocusListener to the component focus came from; it is the target
	 * of backward traversal from the first entry.
	 */
	Component myPrevious = null;

	public LaunchpadHelperFocusTraversalPolicyAndListener(JComponent root) {
		super();
		this.root=root;
		//addFocusable(c) will add the component to the end of the vector
		order= new Vector<Component>();		
	}//end LaunchpadHelperFocusTraversalPolicyAndListener()
	
	public void addFocusable(Component c){
		order.add(c);
	}
	
	public void setPreviousFocus(Component p){
		myPrevious=p;
	}
	
	
	/**
	 * the root which this helper listens to
	 */
	public JComponent getRoot(){
		return this.root;
	}

	@Override
	public Component getComponentAfter(Container container, Component current)
	{
		// A component not in the list has index -1, so the next one is the first entry: -1 + 1 =
		// 0.
		int indexOfNext = order.indexOf(current) + 1;
		Component result = null;
		if (indexOfNext < order.size())
		{
			result = order.elementAt(indexOfNext);	
		}
		else
		{
			// Moving forward from the last entry returns null instead of wrapping to the first.
			result = null;	
		}
		return result;
	}

	@Override
	public Component getComponentBefore(Container container, Component current)
	{
		Component result = null;

		// Both the first entry (0 - 1 = -1) and a component not in the list (-1 - 1 = -2) lead
		// back to myPrevious.
		int index = order.indexOf(current) - 1;

		if (index >= 0)
		{	// previous one 	
			result = order.elementAt(index);

		}
		else
		{	// before the first one: go back to the previously focused component
			result=this.myPrevious;
		}	
		return result;
	}

	@Override
	public Component getDefaultComponent(Container container)
	{
		// elementAt(0) throws ArrayIndexOutOfBoundsException on an empty list, so components must
		// be added before focus is traversed.
		return order.elementAt(0);
	}

	@Override
	public Component getFirstComponent(Container container)
	{
		return order.elementAt(0);
	}

	@Override
	public Component getLastComponent(Container container) {
		return order.elementAt(order.size() - 1);
	}
	
	/**
	 * Shared border instances used for every focused component.
	 */
	Border focusBorder = BorderFactory.createLineBorder(Color.GRAY);
	Border emptyBorder = BorderFactory.createEmptyBorder();
	/**
	 * Border each component had just before gaining focus, restored by focusLost.
	 */
	Map<JComponent,Border> previousBorders = new HashMap<JComponent,Border>();

	@Override
	public void focusGained(FocusEvent e)
	{
		// Must be registered only on JComponents, since any other source fails the cast.
		JComponent l = (JComponent)e.getSource();
		previousBorders.put(l, l.getBorder());
		l.setBorder(focusBorder);
		if (l.equals(this.getFirstComponent(root))) {
			root.setFocusCycleRoot(true);
		} else if (l.equals(this.getLastComponent(root))) {
			root.setFocusCycleRoot(false);
		}
	}

	@Override
	public void focusLost(FocusEvent e)
	{
		JComponent l = (JComponent)e.getSource();
		Border prev = previousBorders.get(l);
		// A component that had no border, or was never seen by focusGained, gets the empty border.
		if (prev==null) {
			prev=emptyBorder;
		}
		l.setBorder(prev);
	}

}
