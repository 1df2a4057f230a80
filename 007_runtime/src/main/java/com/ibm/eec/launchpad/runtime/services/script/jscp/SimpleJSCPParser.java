/*
 * Renders a JSCP template tag by tag. Literal text between "<%" and "%>" is copied straight to the
 * result, and each tag is evaluated as it is met, so earlier blocks can set variables that later
 * ones read. Plain blocks run only for their side effects and add nothing. '=' tags add the string
 * form of their value, obtained through SimpleJSCPPropertyParser, and '@include file=' tags add
 * the recursively rendered file.
 */
package com.ibm.eec.launchpad.runtime.services.script.jscp;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.services.script.ScriptService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.util.Files;
import com.ibm.eec.launchpad.runtime.util.LaunchpadUtilities;
import com.ibm.eec.launchpad.runtime.util.Strings;

import java.io.File;
import java.text.ParseException;

public class SimpleJSCPParser implements IJSCPParser
{
	static final String COPYRIGHT =
		"Licensed Materials - Property of Acme " +
		"5648-F10 (C) Copyright Acme 2007  " +
		"All Rights Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with Acme.";

	public static final String SCRIPT_START_TAG = "<%";
	public static final String SCRIPT_END_TAG = "%>";

	protected static final String INCLUDE_FILE = "include file=";

	/**
	 * One static instance serves every parser and every '=' tag.
	 */
	static SimpleJSCPPropertyParser propertyParser = new SimpleJSCPPropertyParser();

	public String parse(String script, IScriptContext context) throws ParseException
	{
		StringBuffer buffer = new StringBuffer();

		int scriptStartTagIndex = -1;
		// Starting at minus the end tag length makes the first literal slice begin at index 0.
		int scriptEndTagIndex = - SCRIPT_END_TAG.length();

		// Example: in "a<%=x%>b" with x equal to 5, "a" is copied and the end tag is found at 5.
		// The tag yields "5" and the tail starts at index 7, giving "a5b".
		while ((scriptStartTagIndex = script.indexOf(SCRIPT_START_TAG, scriptStartTagIndex + 1)) > -1)
		{
			// append HTML text between last script and this script
			buffer.append(script.substring(scriptEndTagIndex + SCRIPT_END_TAG.length(), scriptStartTagIndex));

			scriptEndTagIndex = script.indexOf(SCRIPT_END_TAG, scriptStartTagIndex);

			// append the JSCP script
			buffer.append(parse(context, buffer, script, scriptStartTagIndex, scriptEndTagIndex));
		}

		// append remaining HTML text at the end of the HTML document
		buffer.append(script.substring(scriptEndTagIndex + SCRIPT_END_TAG.length()));

		String result = buffer.toString();
		return result;
	}

	/**
	 * The stripped body skips the character after "<%" when it is the marker for '@' and '='
	 * tags.
	 */
	private String parse(IScriptContext context, StringBuffer buffer, String script, int scriptStartTagIndex, int scriptEndTagIndex) throws ParseException
	{
		// The character right after "<%" picks the kind of tag.
		char firstChar = script.charAt(scriptStartTagIndex + SCRIPT_START_TAG.length());

		String scriptWithTagsStripped = script.substring(
			scriptStartTagIndex + SCRIPT_START_TAG.length() + (firstChar == '@' || firstChar == '=' ? 1 : 0),
			scriptEndTagIndex).trim();

		// script not stripped
		String scriptWithTags = script.substring(
			scriptStartTagIndex,
			scriptEndTagIndex + SCRIPT_END_TAG.length());

		switch (firstChar)
		{
			case '@':
				if (scriptWithTagsStripped.startsWith(INCLUDE_FILE))
				{
					String filename = scriptWithTagsStripped.substring(INCLUDE_FILE.length());
					filename = Strings.stripQuotes(filename);

					File file = LaunchpadUtilities.getDefault().findFile(null, filename);
					try
					{
						// The file is rendered through the public parse with the same context, so
						// tags and nested includes in it are expanded before its text is inserted.
						return parse(new String(Files.read(file)), context);
					}
					catch (Exception e)
					{
						StandardExceptionHandler.getInstance().handle(e);
						return "";
					}
				}
				return "";
			case '=':
				try
				{
					// The unstripped tag text is passed because the property parser finds the tags
					// and skips the '=' itself. A null value renders as "null".
					Object object = propertyParser.parse(scriptWithTags, context);
					return object == null ? "null" : object.toString();
				}
				catch (Exception e)
				{
					StandardExceptionHandler.getInstance().handle(e);
					return "";
				}
			default:
				try
				{
					// Any value returned is discarded, so a plain block contributes only its side
					// effects on the context.
					ScriptService.getDefault().eval(scriptWithTagsStripped, context);
				}
				catch (Exception e)
				{
					// errors of scripts declaring fallBack are not reported
					if (scriptWithTagsStripped.indexOf("var fallBack") == -1) {
						StandardExceptionHandler.getInstance().handle(e);
					}
				}
		}

		return "";
	}
}
