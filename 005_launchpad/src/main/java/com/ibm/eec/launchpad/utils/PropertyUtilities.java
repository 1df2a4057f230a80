package com.ibm.eec.launchpad.utils;

import com.ibm.eec.launchpad.runtime.util.Regex;

/**
 * Methods to make extracting information from .properties files easier.
 */
public class PropertyUtilities {
	
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Creates a value of an array message property with an equal sign to separate the key from the value.
	 * 
	 * @param name
	 * @param index
	 * @param value
	 * @return
	 */
	public static String createArrayProperty(String name, String index, String value) {
		return createArrayProperty(name, index, value, " = ");
	}
	
	/**
	 * Creates a value of an array message property.
	 * 
	 * @param name
	 * @param index
	 * @param value
	 * @param separator The string to separate the key from the value.
	 * @return
	 */
	public static String createArrayProperty(String name, String index, String value, String separator) {
		// Example: name "msg", index "2", value "x" with the default separator gives "msg[2] = x".
		return name + '[' + index + ']' + separator + value;
	}
	
	/**
	 * Replaces the value of a property in the buffer with the given value.
	 * If the property exists, even if it's commented out, its value is replaced
	 * with the given value. The property must be in the form <name>=<value>,
	 * present on the beginning of a line.
	 * 
	 * If the property is not present at all, it will be appended as a new line
	 * of the buffer.
	 * 
	 * @param propertiesFileContents
	 * @param variable
	 * @param value
	 */
	public static String replaceProperty(String propertiesFileContents, String variable, String value) {
		String variableEquals = variable + '=';
		// The prefix "[# \t]*" lets a commented line match too. So "# key=old" becomes "key=new",
		// and the property is uncommented.
		return Strings.replaceOrAppendAsNewline(propertiesFileContents, Regex.createLineStartsWithExpr("[# \t]*" + variableEquals), variableEquals + value);
	}
}
