package com.ibm.eec.fef.ui.pages.source;

import org.eclipse.jface.text.rules.IWhitespaceDetector;

/**
 * The class XMLWhitespaceDetector tells the scanners which characters are
 * white space in an XML document.
 */
public class XMLWhitespaceDetector implements IWhitespaceDetector {

	/**
	 * Copyright notice for this file
	 */
	private static final String copyright = "(C) Copyright IBM Corporation 2005, 2006.";

	/**
	 * @param c the character to test
	 * @return true for a space, tab, carriage return or line feed
	 */
	public boolean isWhitespace(char c) {
		return (c == ' ' || c == '\t' || c == '\n' || c == '\r');
	}
}
