package com.ibm.eec.launchpad.runtime.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Collections {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Returns a {@link List} that contains all of the elements that are common among the elements
	 * in "c".
	 * @param c the "Collection"s.
	 * @return a {@link List} that contains all of the elements that are common among the elements
	 * in "c" or "null", if "c" is "null".
	 */
	@SuppressWarnings("unchecked")
	public static List intersection(Collection[] c) {
		if(c == null) return null;
		// An empty array throws ArrayIndexOutOfBoundsException at c[0]. A single collection yields
		// a copy.
		if(c.length == 1) return new ArrayList(c[0]);
		List intersectedList = new ArrayList(c[0]);
		// Stops early once nothing is left in common, because later collections cannot add
		// elements back.
		for(int i = 1; i < c.length && intersectedList.size() > 0; i++) {
			// Iterates over a snapshot so that removing from intersectedList does not disturb the
			// iteration.
			Object[] object = intersectedList.toArray();
			Collection currentCollection = c[i];
			for(int j = 0; j < object.length; j++) {
				Object item = object[j];
				if(!currentCollection.contains(item)) {
					intersectedList.remove(item);
				}
			}
		}
		return intersectedList;
	}
	
	public static char[] toCharArray(Collection collection) {
		Object[] objects = collection.toArray();
		char[] c = new char[objects.length];
		for(int i = 0; i < c.length; i++) {
			// Every element must be a Character. Other types throw ClassCastException, and null
			// throws NullPointerException.
			c[i] = ((Character) objects[i]).charValue();
		}
		return c;
	}
}
