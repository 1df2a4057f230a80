package com.ibm.eec.itasca.responsefile;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.topology.ConfigInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * This parser recognizes the format of an <b>CID</b> response file and can be used to parse responses into a <code>ConfigInfo</code> object.
 */
public class CIDParser extends BaseParser {

	public static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007  All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";

	private static final String CLASS = CIDParser.class.getName();
	private static final boolean DEBUG = false;

	/**
	 * Variable defining the starting characters of comment lines in the response file.
	 */
	public static final String COMMENT = "*";

	/**
	 * Parses the logically next entry from a <b>CID</b> response file.
	 * 
	 * @param line The response file line that is to be parsed into its corresponding key/value pair.
	 * 
	 * @return The key that was parsed from the response file, or <code>null</code> if the line holds no key.
	 */
	public String parseLine(String line) {
		// Stays null for null, blank and comment lines. Comment lines are those starting with '*'
		// after trimming.
		String key = null;
		
		if (line != null) {
			// Trim the current line (removes whitespace)
			String trimmedLine = line.trim();
			
			// Make sure that the current line is not a comment line
			if (!trimmedLine.startsWith(COMMENT)) {
				
				// Split the key value pair on the '=' sign
				String[] keyValue = trimmedLine.split("=");
				
				// Make sure we have at least a part of the key value pair
				if (keyValue.length > 0) {
					// Pull the key from the split string
					key = keyValue[0].trim();
					
					// If we don't have a key for this entry, return null
					if (key.equals("")) {
						// Blank lines also reach this point: "".split("=") yields one empty
						// element, so the key is empty.
						return null;
					}
					
					// A key with no '=' or nothing after it records an empty value. Text after a
					// second '=' is dropped, so "url=a=b" stores "a".
					String value = "";
					
					// Make sure we have an entry after the '=' sign
					if (keyValue.length > 1) {
						// Pull the value from the split string
						value = keyValue[1].trim();
					}
					
					// Ensure that the value doesn't contain the commented out value as well
					if (value.contains(COMMENT)) {
						// Everything from the first '*' on is treated as an inline comment, so a
						// value can never contain '*'. For example, "80 * default" becomes "80".
						int commentStart = value.indexOf(COMMENT);
						value = value.substring(0, commentStart).trim();
					}
					
					LinkedList entries = null;
					
					// Add the value to the list of values stored for this key
					ItascaMain.getLogger().debug(CLASS, "parseLine", "Adding responseFile entry: KEY = \"" + key + "\" VALUE = \"" + value + "\"");
					// Repeated keys accumulate in file order. updateConfigObject reads only
					// getFirst, so the first occurrence in the file wins.
					if (getResponseFileEntries().containsKey(key)) {
						entries = (LinkedList) getResponseFileEntries().get(key);
					}
					else {
						entries = new LinkedList();
					}
					
					entries.add(value);
					// The put only matters for a new list; for an existing list it stores the same
					// list again.
					getResponseFileEntries().put(key, entries);
				}
			}
		}
		
		return key;
	}

	/**
	 * This method iterates over all of the provided configuration objects and updates those objects
	 * when a key in the provided config object exists in the list of ResponseFileEntries. This method
	 * also parses any references to other config objects within a key.
	 * 
	 * @param configInfos A <code>Map</code> of all of the config objects defined in the configuration
	 * 									  definition (CDF) file with <code>null</code> values. The configuration 
	 * 									  entries will be keyed off of their corresponding <code>Integer</code> 
	 * 										keys (the integer codes correlate to the <b>STRING_TYPE</b> variables 
	 * 										defined in the <code>ConfigInfo</code> object).
	 */
	public void updateConfigObject(Map configInfos) {
		
		// Get a collection of the values from the provided config objects map
		Collection mapEntries = configInfos.values();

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
						// Overridden entries keep whatever value they already hold and are neither
						// looked up nor logged.
						continue;
					}
					
					// Result will be used as the key into the map
					String configResponseFileKey = configEntry.getResponseFileKey();
					
					// Keys may embed references of the form &name/&, where name is another
					// ConfigInfo's name. Each reference is replaced by the first response value of
					// that object's key. For example, "srv.&host/&.port" with host's entry "web1"
					// becomes "srv.web1.port".
					if (configResponseFileKey != null) {
						// Find the first of the references (if any)
						for (int index = configResponseFileKey.indexOf("&");
								 index != -1;
								 index = configResponseFileKey.indexOf("&", index)) {
							
							if (configResponseFileKey.indexOf("&&") != index) {
								// Record the index of the end of the reference
								int endReferenceIndex = configResponseFileKey.indexOf("/&", index);
								
								// Generate object reference string
								String configReference = 
									configResponseFileKey.substring(index+1, endReferenceIndex);
								// Every reference must be closed by "/&", and its name must match
								// a ConfigInfo name.
								ItascaMain.getLogger().debug(CLASS, "updateConfigObject", "Referencing ConfigInfo object: " + configReference);
								
								// Get the config info object keyed off of the current reference
								ConfigInfo referencedConfigInfo = getConfigInfoByName(configInfos, configReference);
								
								// Get the response file key for the referenced config object
								String referencedConfigInfoResponseFileKey = referencedConfigInfo.getResponseFileKey();
								
								// Update the response file key with the value if it exists in the response file
								if (getResponseFileEntries().containsKey(referencedConfigInfoResponseFileKey)) {
									
									// Get the key of the response file entry
									LinkedList entry = (LinkedList) getResponseFileEntries().get(referencedConfigInfoResponseFileKey);
									// As with the final lookup, only the first occurrence of the
									// referenced key is used.
									String value = (String) entry.getFirst();
									
									// Replace the reference marks in the string with the key value
									StringBuffer newKey = new StringBuffer();
									newKey.append(configResponseFileKey.substring(0, index));
									newKey.append(value);
									newKey.append(configResponseFileKey.substring( endReferenceIndex+2, configResponseFileKey.length() ));
									// After a substitution the search resumes at the same index in
									// the new key, so a substituted value containing '&' is
									// scanned again as a reference.
									ItascaMain.getLogger().debug(CLASS, "updateConfigObject", "Updated reference key \"" + configResponseFileKey + "\" to \"" + newKey.toString() + "\"");
									
									// Update the resulting key with the response file value
									configResponseFileKey = newKey.toString();
								}
								else {
									// Skip past the unresolved reference
									index = endReferenceIndex + 2;
								}
							}
							else {
								index = index + 2;
							}
						}
						
						// An unresolved reference stays in the key as written, so this lookup uses
						// the literal &name/& text.
						if (getResponseFileEntries().containsKey(configResponseFileKey)) {
							// Get the key of the response file entry
							LinkedList entry = (LinkedList) getResponseFileEntries().get(configResponseFileKey);
							String value = (String) entry.getFirst();
							
							// Update the current configObject's value with the value matching the
							// result key in the map derived from the configObject response file key
							// that has reference to other config objects stripped off
							updateConfigInfoValue(configEntry, value);
							// The logged value is the one after any value mapping has been
							// applied.
							ItascaMain.getLogger().debug(CLASS, "updateConfigObject", "Updated configObject at key: " + configResponseFileKey);
							ItascaMain.getLogger().debug(CLASS, "updateConfigObject", "    Value = " + configEntry.getValue());
						}
						else {
							ItascaMain.getLogger().debug(CLASS, "updateConfigObject", "Did not find the following key in response file: " + configResponseFileKey);
						}
					}
				}
			}
		}
	}
}
