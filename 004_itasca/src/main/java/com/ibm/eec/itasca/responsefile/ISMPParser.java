package com.ibm.eec.itasca.responsefile;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.topology.ConfigInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * This parser recognizes the format of an <b>ISMP</b> response file and can be used to parse responses into a <code>ConfigInfo</code> object.
 */
public class ISMPParser extends BaseParser {

	public static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007  All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";

	private static final String CLASS = ISMPParser.class.getName();
	private static final boolean DEBUG = false;

	/**
	 * Variable defining the starting characters of comment lines in the response file.
	 */
	public static final String COMMENT = "#";

	/**
	 * This method parses the logically next entry from a <b>ISMP</b> response file.
	 * 
	 * @param line The response file line that is to be parsed into its corresponding key/value pair.
	 * 
	 * @return The key that was parsed from the response file; The key will be of the form KEY_TYPE KEY.
	 */
	public String parseLine(String line) {
		// Stays null for null lines, comment lines and lines with no value after '='. "-W x=" is
		// dropped too, because split discards the trailing empty string. For example, -w
		// user.name="bob" yields the key "-W user.name" and the value bob.
		String key = null;
		
		if (line != null) {
			// Trim the current line (removes whitespace)
			String trimmedLine = line.trim();
			
			// Make sure that the current line is not a comment line
			if (!trimmedLine.startsWith(COMMENT)) {
				
				// Split the key value pair on the '=' sign
				String[] keyValue = trimmedLine.split("=");
				
				// Make sure we have both parts of the key value pair
				if (keyValue.length > 1) {
					// Get the index of the dash
					int dashIndex = keyValue[0].indexOf("-");
					
					// Line must have a - to be a key value pair. If no dash return null
					if (dashIndex == -1) {
						// The key type runs from the dash to the first space, so a space must
						// follow it. The type is upper-cased, so ConfigInfo key types must be
						// upper case to match.
						return null;
					}
					
					// Pull the key type from the split string
					String keyType = keyValue[0].substring(dashIndex, keyValue[0].indexOf(" ")).toUpperCase();
					
					// Pull the key value
					String respKey = keyValue[0].substring(keyType.length()).trim();
					
					// Regenerate real key
					key = keyType + " " + respKey;
					
					// Parse the value
					String value = trimmedLine.substring(trimmedLine.indexOf("=") + 1, trimmedLine.length());
					// The value is everything after the first '=', so an '=' inside a value is
					// kept. Unquoted values keep any leading spaces.
					int quoteIndex = value.indexOf("\"");
					if (quoteIndex != -1 && value.lastIndexOf("\"") > quoteIndex) {
						// Only the text between the first and last double quote is kept, so inner
						// quotes survive.
						value = value.substring(value.indexOf("\"") + 1, value.lastIndexOf("\""));
					}
					
					// Put the Key/Value pair in a map for use in ISMP
					ItascaMain.getLogger().debug(CLASS, "parseLine", "Adding responseFile entry: KEY = \"" + key + "\" VALUE = \"" + value + "\"");
					// Stores the String itself rather than a list. A repeated key replaces the
					// earlier one, so the last occurrence wins.
					getResponseFileEntries().put(key, value);
				}
			}
		}
		
		return key;
	}

	/**
	 * This method iterates over all of the provided configuration objects and updates those objects
	 * when a key matching the key parsed in the response file is found.
	 * 
	 * @param configInfo A <code>Map</code> of all of the config objects defined in the configuration
	 * 									  definition (CDF) file with <code>null</code> values. The configuration 
	 * 									  entries will be keyed off of their corresponding <code>Integer</code> 
	 * 										keys (the integer codes correlate to the <b>STRING_TYPE</b> variables 
	 * 										defined in the <code>ConfigInfo</code> object).
	 */
	public void updateConfigObject(Map configInfo) {
		
		// Get a collection of the values from the provided config objects map
		Collection mapEntries = configInfo.values();

		// Iterate over the value objects in the config objects map
		Iterator mapIter = mapEntries.iterator();
		while (mapIter.hasNext()) {
			
			// Get the next <code>LinkedList</code> of config objects for the current type
			LinkedList configTypeList = (LinkedList) mapIter.next();
			
			// Ensure that the object list is not null
			if (configTypeList != null) {
				
				// Get config objects for the current type
				Iterator configTypeEntries = configTypeList.iterator();
				
				// Iterate over the list of config objects
				while (configTypeEntries.hasNext()) {
					ConfigInfo configEntry = (ConfigInfo) configTypeEntries.next();
					
					// If override is set to true don't set the config object from the response file
					if (configEntry.isOverride()) {
						// Overridden entries keep their current value.
						continue;
					}
					
					String lookupKey = null;
					
					// Result will be used as the key into the map
					String configResponseFileKey = 
						configEntry.getResponseFileKey();
					String configResponseFileKeyType = 
						configEntry.getResponseFileKeyType();
					
					// Entries lacking either the key or its type are never looked up.
					if (configResponseFileKey != null && configResponseFileKeyType != null) {
						
						// Generate the lookup key
						lookupKey = configResponseFileKeyType + " " + configResponseFileKey;
						
						// Must match the form built by parseLine: the upper-cased type, one space,
						// then the trimmed key.
						if (getResponseFileEntries().containsKey(lookupKey)) {
							String value = (String) getResponseFileEntries().get(lookupKey);
							ItascaMain.getLogger().debug(CLASS, "updateConfigObject", "Updating configObject at key: " + lookupKey);
							// Logs the value held before updateConfigInfoValue runs.
							ItascaMain.getLogger().debug(CLASS, "updateConfigObject", "    Value = " + configEntry.getValue());
							updateConfigInfoValue(configEntry, value);
						}
						else {
							ItascaMain.getLogger().debug(CLASS, "updateConfigObject", "Did not find the following key in response file: " + lookupKey);
						}
					}
				}
			}
		}
	}
}
