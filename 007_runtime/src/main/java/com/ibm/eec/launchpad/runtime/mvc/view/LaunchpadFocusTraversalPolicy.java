package com.ibm.eec.launchpad.runtime.mvc.view;

import com.ibm.eec.launchpad.runtime.mvc.view.pages.HTMLPage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Vector;

import javax.swing.BorderFactory;

/*
 * Defines the order in which components are focused. Focusable components are
 * added to this policy; an HTMLPage that receives focus is marked with a gray
 * border, which is removed again when focus moves on.
 */
public class LaunchpadFocusTraversalPolicy extends FocusTraversalPolicy
{
	static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	/**
	 * Focus order as Components. Index 0 is the root from the constructor until setOrder replaces
	 * the list. Traversal needs at least one entry.
	 */
	Vector order;
	
	public LaunchpadFocusTraversalPolicy(Component root)
	{
		order = new Vector();
		order.add(root);		
	}

	/* (non-Javadoc)
	 * @see java.awt.FocusTraversalPolicy#getComponentAfter(java.awt.Container, java.awt.Component)
	 */
	public Component getComponentAfter(Container focusCycleRoot, Component current)
	{
		// Wraps forward. With 3 entries, current at index 2 gives (2 + 1) % 3 = 0. A component not
		// in the order has index -1, so it goes to index 0.
		int indexOfNext = (order.indexOf(current) + 1) % order.size();

		// Highlight the HTML page gaining focus and clear the one losing it
		if(componentAt(indexOfNext) instanceof HTMLPage) ((HTMLPage)componentAt(indexOfNext)).setBorder(BorderFactory.createLineBorder(Color.gray));
		// The old border is cleared after the new one is set. With a single HTMLPage entry, next
		// and current are the same page, so it ends with no border.
		if(current instanceof HTMLPage) ((HTMLPage)current).setBorder(null);

		return (Component) componentAt(indexOfNext);
	}

	/* (non-Javadoc)
	 * @see java.awt.FocusTraversalPolicy#getComponentBefore(java.awt.Container, java.awt.Component)
	 */
	public Component getComponentBefore(Container focusCycleRoot, Component current)
	{
		// Wraps backward. With 3 entries, current at index 0 goes to index 2. An unlisted
		// component gives -2, which also lands on the last entry.
		int index = order.indexOf(current) - 1;
		
		if (index < 0)
		{
			index = order.size() - 1;
		}
		
		// Highlight the HTML page gaining focus and clear the one losing it
		if(componentAt(index) instanceof HTMLPage) ((HTMLPage)componentAt(index)).setBorder(BorderFactory.createLineBorder(Color.gray));
		if(current instanceof HTMLPage) ((HTMLPage)current).setBorder(null);

		return (Component) componentAt(index);
	}

	/* (non-Javadoc)
	 * @see java.awt.FocusTraversalPolicy#getDefaultComponent(java.awt.Container)
	 */
	public Component getDefaultComponent(Container focusCycleRoot)
	{
		return (Component)componentAt(0);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.FocusTraversalPolicy#getLastComponent(java.awt.Container)
	 */
	public Component getLastComponent(Container focusCycleRoot)
	{
		return (Component)order.lastElement();
	}
	
	/* (non-Javadoc)
	 * @see java.awt.FocusTraversalPolicy#getFirstComponent(java.awt.Container)
	 */
	public Component getFirstComponent(Container focusCycleRoot)
	{
		return (Component) componentAt(0);
	}
	
	private Component componentAt(int index)
	{
		return (Component)order.elementAt(index);
	}
	
	/**
	 * @return Returns the order.
	 */
	public Vector getOrder()
	{
		// This is the live list, so changes made to it alter traversal directly.
		return order;
	}
	/**
	 * @param order The order to set.
	 */
	public void setOrder(Vector order)
	{
		// Replaces the whole list, so the root is kept only if the new list contains it.
		this.order = order;
	}
	
	public void addFocusable(Component c)
	{
		order.add(c);
	}
	
	public void addFocusable(Component c, int index)
	{
		// The index must be within 0..size. Index 0 puts c ahead of the root.
		order.add(index, c);
	}
	
	public void removeFocusable(Component c)
	{
		order.remove(c);
	}
	
	public int indexOf(Component c)
	{
		return order.indexOf(c);
	}
}
