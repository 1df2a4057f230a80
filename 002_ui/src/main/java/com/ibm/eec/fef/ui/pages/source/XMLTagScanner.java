package com.ibm.eec.fef.ui.pages.source;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;

/**
 * The class XMLTagScanner handles the coloring of quoted strings within the xml
 * file.
 * 
 */
public class XMLTagScanner extends RuleBasedScanner {

	/**
	 * Copyright notice for this file
	 */
	private static final String copyright = "(C) Copyright IBM Corporation 2005, 2006.";

	/**
	 * The constructor for the scanner class. This method creates all the rules
	 * for this class and sets the color to the strings color.
	 * 
	 * @param colorManager
	 *            the manager used to manage all the colors
	 */
	public XMLTagScanner(XMLColorManager colorManager) {
		// Both quote styles share one token, and the color is fixed at construction.
		IRule[] rules = new IRule[3];

		IToken token = new Token(new TextAttribute(colorManager
				.getColor(XMLColorManager.STRINGS)));
		// A backslash escapes the next character, so \" does not end the string. Strings are
		// matched within one line.
		rules[0] = new SingleLineRule("\"", "\"", token, '\\');
		rules[1] = new SingleLineRule("'", "'", token, '\\');
		rules[2] = new WhitespaceRule(new XMLWhitespaceDetector());

		setRules(rules);
	}
}
