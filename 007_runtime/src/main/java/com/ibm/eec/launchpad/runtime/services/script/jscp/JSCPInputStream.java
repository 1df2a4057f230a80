package com.ibm.eec.launchpad.runtime.services.script.jscp;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.mvc.view.pages.JavaScriptClientPage;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.services.script.javascript.ScriptFactory;
import com.ibm.eec.launchpad.runtime.util.Files;
import com.ibm.eec.launchpad.runtime.util.Strings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.List;

/**
 * An InputStream that takes a jscp HTML file and pre-processes it.
 *
 * The pre-processing parses the JSCP code embedded in the page's
 * jscp.js script tags, strips META tags and in-lines the style
 * sheets of the page's component after the head tag.
 */
public class JSCPInputStream extends InputStream
{
	static final String COPYRIGHT =
		"Licensed Materials - Property of Acme " +
		"5648-F10 (C) Copyright Acme 2007  " +
		"All Rights Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with Acme.";

	IJSCPParser jscpParser = ScriptFactory.getInstance().createJSCPParser();
	IScriptContext context;

	byte[] bytes;
	int current = 0;

	/**
	 * The whole input is read and preprocessed up front. A ParseException leaves an empty stream
	 * instead of failing construction.
	 */
	public JSCPInputStream(InputStream in, IScriptContext context) throws IOException
	{
		this.context = context;

		try
		{
			// Decoding here and getBytes below both use the platform default charset, so readers
			// must decode with it too.
			String preprocessed = preprocessHTML(new String(Files.read(in)));

			bytes = preprocessed.getBytes();
		}
		catch (ParseException e)
		{
			bytes = new byte[0];
			StandardExceptionHandler.getInstance().handle(e);
		}
	}

	public byte[] getBytes()
	{
		return bytes;
	}

	public int read() throws IOException
	{
		// Masking keeps bytes of 0x80 and above positive (byte -23 reads as 233), leaving -1 to
		// mean end of stream.
		int next = (current < bytes.length) ? bytes[current++] & 0xFF : -1;
		return next;
	}

	/**
	 * JSCP runs first so that META stripping and the head-tag search see the generated markup.
	 */
	private String preprocessHTML(String html) throws ParseException, IOException
	{
		html = (String) new HTMLParser().parse(html, context);
		html = stripMetaFromHTML(html);
		html = insertStyleSheetLinks(html);

		return html;
	}

	/**
	 * Insert the page's style sheets after the head start tag, adding
	 * the html and head tags first if they are missing.
	 */
	private String insertStyleSheetLinks(String html)
	{
		String[] htmlStartTagStrings = new String[] { "<html>", "<HTML>" };
		String[] headStartTagStrings = new String[] { "<head>", "<HEAD>" };

		//If <head> tag is missing then insert it.
		if (!Strings.contains(html, headStartTagStrings, false))
		{
			//If <html> tag is missing then enclose code inside html tags
			if (!Strings.contains(html, htmlStartTagStrings, false))
				html = "<HTML>" + html + "</HTML>";

			// This guarantees a head start tag exists for the style-sheet insertion that follows.
			html = Strings.insertTextAfterFirstMatch(html, "<HEAD></HEAD>", htmlStartTagStrings);
		}

		html = Strings.insertTextAfterFirstMatch(html, getStyleSheetLinks(), headStartTagStrings);

		return html;
	}

	private String getStyleSheetLinks()
	{
		// Each style sheet is run through JSCP and inlined as a <style> block. A sheet that fails
		// is skipped and the rest are kept.
		List styleSheets = JavaScriptClientPage.getComponent(context).getStyleSheets();

		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < styleSheets.size(); i++)
		{
			File file = (File) styleSheets.get(i);
			try
			{
				String text = Files.readText(file);
				// This is in-lining the style sheet not just linking it
				text = jscpParser.parse(text, context);
				
				buffer.append("<style>\n" + text + "\n</style>\n");
			}
			catch (Exception e)
			{
				StandardExceptionHandler.getInstance().handle(e);
			}
		}

		return buffer.toString();
	}

	private String stripMetaFromHTML(String html)
	{
		// This match is case-sensitive and stops at the first '>'. Because '.' does not match line
		// breaks, a META tag spanning lines is kept.
		return html.replaceAll("<META.*?>", "");
	}

	/**
	 * Exact remaining count, since the whole content is already in memory.
	 */
	public int available() throws IOException
	{
		return bytes.length - current;
	}
}
