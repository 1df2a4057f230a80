package com.ibm.eec.fef.ui.pages.source;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;

/**
 * The class XMLScanner makes up the rules that are used to color the various
 * tags in the XML document.
 * 
 */
public class XMLScanner extends RuleBasedScanner {

	/**
	 * Copyright notice for this file
	 */
	private static final String copyright = "(C) Copyright IBM Corporation 2005, 2006.";

	/**
	 * The constructor for the scanner. This method creates all the rules and
	 * colors processing instructions with the processing instructions color.
	 * 
	 * @param colorManager
	 *            the object used to manage the color of all text.
	 */
	public XMLScanner(XMLColorManager colorManager) {
		// Rules are tried in this order. Text matching neither rule gets the scanner's default
		// token.
		IRule[] rules = new IRule[2];

		// The color is fixed when the scanner is built, so later preference changes need a new
		// scanner.
		IToken token = new Token(new TextAttribute(colorManager
				.getColor(XMLColorManager.PROC)));
		// Only text opened by "<?" is colored, and the rule does not continue past the end of a
		// line.
		rules[0] = new SingleLineRule("<?", "?>", token);
		rules[1] = new WhitespaceRule(new XMLWhitespaceDetector());

		setRules(rules);
	}
}
