/*
 * Evaluates the expression of one "<%=...%>" tag and returns the raw value, which SimpleJSCPParser
 * uses for '=' tags.
 */
package com.ibm.eec.launchpad.runtime.services.script.jscp;

import com.ibm.eec.launchpad.runtime.services.script.ScriptService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;

public class SimpleJSCPPropertyParser
{
	static final String COPYRIGHT =
		"Licensed Materials - Property of Acme " +
		"5648-F10 (C) Copyright Acme 2007  " +
		"All Rights Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with Acme.";

	public Object parse(String script, IScriptContext context) throws Exception
	{
		// The body runs from one character past the first "<%" (skipping the '=') to the first
		// "%>". For example, "<%= a+1 %>" evaluates " a+1 ".
		String scriptWithTagsStripped = script.substring(
			script.indexOf(SimpleJSCPParser.SCRIPT_START_TAG) + SimpleJSCPParser.SCRIPT_START_TAG.length() + 1,
			script.indexOf(SimpleJSCPParser.SCRIPT_END_TAG));
		Object object = ScriptService.getDefault().eval(scriptWithTagsStripped, context);
		return object;
	}
}
