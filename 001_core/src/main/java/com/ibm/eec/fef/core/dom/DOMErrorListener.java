/*
 * Lets other code mirror the markers that DOMErrorHandler adds and clears; a listener that throws
 * is unregistered.
 */
package com.ibm.eec.fef.core.dom;

import org.xml.sax.SAXParseException;

public interface DOMErrorListener {
	// ============
	// Constants
	// ============
	String copyright = "(C) Copyright Sample Vendor 2005, 2006."; //$NON-NLS-1$
	// ==========
	// Listener
	// ==========
	public void addMarker(SAXParseException exception, int severity);
	public void removeFileMarkers();
}
