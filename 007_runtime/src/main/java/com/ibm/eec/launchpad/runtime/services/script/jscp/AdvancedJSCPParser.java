/*
 * Renders a JSCP template by compiling the whole text into one JavaScript program and evaluating
 * it once. parse points the context writer at an in-memory buffer and calls parseJSCP. parseHelper
 * turns literal text between "<%" and "%>" into print(unescape('...')) statements and splices in
 * each tag body through parseScriptInsideTags, which inlines included files recursively. Text
 * without tags is written straight to the writer, and exceptions from building or evaluating the
 * program go to the exception handler instead of reaching the caller.
 */
package com.ibm.eec.launchpad.runtime.services.script.jscp;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.services.logging.LogService;
import com.ibm.eec.launchpad.runtime.services.script.ScriptService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.util.Files;
import com.ibm.eec.launchpad.runtime.util.LaunchpadUtilities;
import com.ibm.eec.launchpad.runtime.util.Strings;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.ParseException;

public class AdvancedJSCPParser implements IJSCPParser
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
	 * Its print method only forwards to write, so everything printed builds up in the StringWriter
	 * buffer that parse returns.
	 */
	class JSCPWriter extends StringWriter
	{
		public JSCPWriter(int initialBufferSize)
		{
			super(initialBufferSize);
		}

		public void print(String s)
		{
			write(s);
		}
	}

	/**
	 * The context writer is swapped for a buffer sized at twice the script length and then
	 * restored, so the output produced during evaluation is returned as a string instead of
	 * reaching the original writer.
	 */
	public String parse(String script, IScriptContext context) throws ParseException
	{
		//save writer
		Writer originalContextWriter = context.getWriter();

		JSCPWriter jscpOutputWriter = new JSCPWriter(script.length()*2);
		context.setWriter(jscpOutputWriter);

		parseJSCP(script, context);

		context.setWriter(originalContextWriter);
		return jscpOutputWriter.getBuffer().toString();
	}

	/**
	 * Text with no start tag, or with no "%>" past index 1, is written unchanged. For example,
	 * "<%>" has its "%>" at index 1 and is treated as plain text.
	 */
	public static void parseJSCP(String script, IScriptContext context)
	{
		// if the script contains no specific jscp tags
		if (script == null || script.indexOf(SCRIPT_START_TAG) < 0 || script.indexOf(SCRIPT_END_TAG) <= 1)
		{
			try
			{
				context.getWriter().write(script);
			}
			catch (IOException e)
			{
				StandardExceptionHandler.getInstance().handle(e);
			}
			return;
		}

		String javascript = null;
		try
		{
			javascript = parseHelper(script, context);
			ScriptService.getDefault().eval(javascript, context);
		}
		catch (Exception e)
		{
			StandardExceptionHandler.getInstance().handle(e);
			// The generated program is logged with line numbers only when generation succeeded, so
			// an evaluation error can be matched to its line.
			if (javascript != null)
				LogService.getDefault().getExpressLogger().info(AdvancedJSCPParser.class.getName(), "parseJSCP", Strings.addLineNumbers(javascript));
		}
	}

	/**
	 * Example: "a<%x%>b" finds its start tag at 1 and emits print(unescape('a')). It finds "%>" at
	 * 4 and appends the body "x", then emits a print statement for the tail "b".
	 */
	private static String parseHelper(String script, IScriptContext context) throws ParseException
	{
		StringBuffer javascriptBuffer = new StringBuffer();

		int scriptStartTagIndex = -1;
		// Starting at minus the end tag length makes the first literal slice begin at index 0.
		int scriptEndTagIndex = - SCRIPT_END_TAG.length();

		while ((scriptStartTagIndex = script.indexOf(SCRIPT_START_TAG, scriptStartTagIndex + 1)) > -1)
		{
			// append HTML text between last script and this script
			javascriptBuffer.append("print(unescape('" + Strings.escape(script.substring(scriptEndTagIndex + SCRIPT_END_TAG.length(), scriptStartTagIndex)) + "'));");

			scriptEndTagIndex = script.indexOf(SCRIPT_END_TAG, scriptStartTagIndex);

			// append the JSCP script
			javascriptBuffer.append(parseScriptInsideTags(script.substring(
				scriptStartTagIndex + SCRIPT_START_TAG.length(),
				scriptEndTagIndex), context));
		}

		// append remaining HTML text at the end of the HTML document
		javascriptBuffer.append("print(unescape('" + Strings.escape(script.substring(scriptEndTagIndex + SCRIPT_END_TAG.length())) + "'));");

		return javascriptBuffer.toString();
	}

	/**
	 * A body starting with '@' is a directive, '=' is an expression, and anything else is copied
	 * verbatim as script code.
	 */
	private static String parseScriptInsideTags(String script, IScriptContext context) throws ParseException
	{
		char firstChar = script.charAt(0);
		switch (firstChar)
		{
			case '@':
				script = script.substring(1);
				script = script.trim();
				if (script.startsWith(INCLUDE_FILE))
				{
					String filename = script.substring(INCLUDE_FILE.length());
					filename = Strings.stripQuotes(filename);

					File file = LaunchpadUtilities.getDefault().findFile(null, filename);
					try
					{
						// The included file is compiled into script text in place, not evaluated
						// separately, so its code runs within the same program as the page.
						return parseHelper(new String(Files.read(file)), context);
					}
					catch (Exception e)
					{
						StandardExceptionHandler.getInstance().handle(e);
						return "print(unescape('" + Strings.escape(String.valueOf(e.getMessage())) + "'));";
					}
				}
				return "";
			case '=':
				// The expression is escaped into a string literal, and the emitted code passes its
				// evaluated value and the context to parseJSCP, so the value is itself rendered as
				// template text.
				return "parseJSCP(eval(unescape('" + Strings.escape(script.substring(1)) + "')),context);";
			default:
				return script;
		}
	}
}
