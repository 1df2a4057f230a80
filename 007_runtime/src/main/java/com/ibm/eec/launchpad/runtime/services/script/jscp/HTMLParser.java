/*
 * Expands page text by finding each script block whose opening tag is exactly the ../jscp.js tag
 * and passing the text between that tag and the next </script> to the JSCP parser with the
 * caller's context. The parser's output replaces the whole block, tags included, while text
 * outside the blocks is copied unchanged and in order. If parsing a block throws, the exception
 * goes to StandardExceptionHandler and that block adds nothing to the result.
 */
package com.ibm.eec.launchpad.runtime.services.script.jscp;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.services.script.javascript.ScriptFactory;

public class HTMLParser {

	static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor " +
		"5648-F10 (C) Copyright Sample Vendor 2007  All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	
	/**
	 * One parser from ScriptFactory per HTMLParser, reused for every block of every parse call.
	 */
	IJSCPParser jscpParser = ScriptFactory.getInstance().createJSCPParser();

	public Object parse(String htmlFileContents, IScriptContext context) {
		StringBuffer buffer = new StringBuffer();

		final String SCRIPT_START_TAG = "<script src=\"../jscp.js\" language=\"javascript\">";	
		final String SCRIPT_END_TAG = "</script>";
		
		int scriptStartTagIndex = -1;
		// Starts at minus the end tag's length so that the first copy begins at offset 0: -9 + 9 =
		// 0.
		int scriptEndTagIndex = -SCRIPT_END_TAG.length();
		
		// Each search starts one past the previous start tag, and the initial -1 makes the first
		// search start at 0.
		while ((scriptStartTagIndex = htmlFileContents.indexOf(SCRIPT_START_TAG, scriptStartTagIndex + 1)) > -1) {
			// Copies the plain text between the end of the previous block and this start tag.
			buffer.append(htmlFileContents.substring(scriptEndTagIndex + SCRIPT_END_TAG.length(), scriptStartTagIndex));
			
			scriptEndTagIndex = htmlFileContents.indexOf(SCRIPT_END_TAG, scriptStartTagIndex);
			
			int jscpStartIndex = scriptStartTagIndex + SCRIPT_START_TAG.length();
			int jscpEndIndex = scriptEndTagIndex;
					
			try {
				buffer.append(jscpParser.parse(htmlFileContents.substring(jscpStartIndex, jscpEndIndex),context));
			} catch (Exception e) {
				StandardExceptionHandler.getInstance().handle(e);
			}
		}
		
		// Appends everything after the last end tag; when no block matched, the offset is 0 and
		// the whole input comes back as is.
		buffer.append(htmlFileContents.substring(scriptEndTagIndex + SCRIPT_END_TAG.length()));
		
		String result = buffer.toString();
		
		return result;
	}
}
