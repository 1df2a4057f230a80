/*
 * Contract for rendering text that contains "<%" and "%>" script tags into output text, using a
 * script context to evaluate the tags.
 */
package com.ibm.eec.launchpad.runtime.services.script.jscp;

import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;

import java.text.ParseException;

public interface IJSCPParser
{
	static final String COPYRIGHT =
		"Licensed Materials - Property of Acme " +
		"5648-F10 (C) Copyright Acme 2007  " +
		"All Rights Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with Acme.";

	/**
	 * Returns the rendered text for script, evaluated against context.
	 */
	public String parse(String script, IScriptContext context) throws ParseException;
}
