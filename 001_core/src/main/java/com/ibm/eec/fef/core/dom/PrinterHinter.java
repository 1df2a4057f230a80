/*
 * Formatting hints that DOMHandler.writeDOM reads for one element: preferred attribute order,
 * child-element order, and extra blank lines between children.
 */
package com.ibm.eec.fef.core.dom;

import java.util.Vector;

public class PrinterHinter {
	// ============
	// Constants
	// ============	
	private static final String copyright = "(C) Copyright Sample Vendor 2005, 2006."; //$NON-NLS-1$	
	// ============
	// Instance Variables
	// ============	
	public Vector attributeOrder = null;
	/**
	 * Entries here are cast to String, while attributeOrder entries only pass through toString.
	 */
	public Vector elementOrder = null;
	public int additionalLinesBetweenElements = 0;
}
