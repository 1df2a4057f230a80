package com.ibm.eec.itasca.responsefile;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.topology.ConfigInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Base class for response file parsers that can be used to parse responses into <code>ConfigInfo</code> objects.
 */
public abstract class BaseParser implements ResponseFileParser {
	
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007  All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";

	private static final String CLASS = BaseParser.class.getName();

	/**
	 * Maps a response file key to its parsed value. The value type depends on the subclass:
	 * CIDParser stores a LinkedList of Strings and ISMPParser stores a single String.
	 */
	private Map ivResponseFileEntries = null;
	/**
	 * Built on the first getConfigInfoByName call and never rebuilt for the life of this parser.
	 */
	private Map ivConfigInfosMappedByName = null;

	/**
	 * Instantiates a new <code>BaseParser</code> object.
	 */
	public BaseParser() {
		// Each parser owns its own entries, so a new parser always starts empty.
		ivResponseFileEntries = new HashMap();
	}

	/**
	 * This method gets a <code>Map</code> containing the entries parsed from the response file.
	 * 
	 * @return A <code>Map</code> containing the parsed response file entries. The response file
	 * 		       entries will be keyed off of their response file keys.
	 */
	public Map getResponseFileEntries() {
		return ivResponseFileEntries;
	}

	/**
	 * This method gets a <code>ConfigInfo</code> object from the provided configuration objects
	 * map that is keyed off of the provided name.
	 * 
	 * @param configInfos A <code>Map</code> of all of the config object defined in the configuration
	 * 									  definition (CDF) file with <code>null</code> values. The configuration 
	 * 									  entries will be keyed off of their corresponding <code>Integer</code> 
	 * 										keys (the integer codes correlate to the <b>STRING_TYPE</b> variables 
	 * 										defined in the <code>ConfigInfo</code> object).
	 * @param name The name of the <code>ConfigInfo</code> object to fetch from the configuration
	 * 						 entries <code>Map</code>.
	 * 
	 * @return The <code>ConfigInfo</code> object with the provided name. If the specified
	 * 				 <code>ConfigInfo</code> entry is not found, <code>null</code> is returned.
	 */
	public ConfigInfo getConfigInfoByName(Map configInfos, String name) {
		
		// Sorts the config objects into the ivConfigInfosMappedByName map keyed off of their names
		if (ivConfigInfosMappedByName == null) {
			// Only the map passed on the first call is indexed. Later calls reuse that index even
			// if they pass a different map.
			sortConfigInfosByName(configInfos);
		}
		
		// Returns null for a name that is not present.
		return (ConfigInfo) ivConfigInfosMappedByName.get(name);
	}

	/**
	 * This method updates the provided <code>ConfigInfo</code> object with the provided 
	 * response file value. This method will take into account if value mapping is specified in 
	 * the configuration definition file and will perform value mapping accordingly.
	 * 
	 * @param configInfo The <code>ConfigInfo</code> object to update.
	 * @param responseFileValue The value parsed directly from the response file. This value
	 * 													may require mapping to a different value.
	 */
	public void updateConfigInfoValue(ConfigInfo configInfo, String responseFileValue) {
		
		// Get the value mapping
		String valueMapping = configInfo.getValueMapping();
		
		// If value mapping is specified perform the value mapping
		if (valueMapping != null) {
			
			// Get value mapping of provided config object
			String[] mappingPieces = valueMapping.split(";");
			
			// Iterate over all of the mapping pairs
			for (int i=0; i<mappingPieces.length; i++) {
				
				// Split the mapping into a config object value and response file value pair
				String[] configResponsePair = mappingPieces[i].split("=");
				
				// If the current response file value matches the second value in the config/response pair set the new config value
				if (configResponsePair.length > 1 && responseFileValue.equalsIgnoreCase(configResponsePair[1])) {
					// Pairs take the form configValue=responseValue and are matched ignoring case.
					// With the mapping "1=yes;0=no", a response of "YES" becomes "1". Pairs
					// without a response side are skipped.
					ItascaMain.getLogger().debug(CLASS, "updateConfigInfoValue", "Successful value mapping of entry. Value converted from: \"" + responseFileValue + "\" to: \"" + configResponsePair[0] + "\"");
					// Only the first matching pair applies, so an already mapped value is not
					// remapped. With "b=a;c=b", a response of "a" ends as "b".
					responseFileValue = configResponsePair[0];
					break;
				}
			}
		}
		
		// Sets the potentially mapped response file value in the config object
		configInfo.setValue(responseFileValue);
	}

	/**
	 * This method maps the provided config objects by name.
	 * 
	 * @param configInfos A <code>Map</code> of all of the config object defined in the configuration
	 * 									  definition (CDF) file with <code>null</code> values. The configuration 
	 * 									  entries will be keyed off of their corresponding <code>Integer</code> 
	 * 										keys (the integer codes correlate to the <b>STRING_TYPE</b> variables 
	 * 										defined in the <code>ConfigInfo</code> object).
	 * @return A <code>Map</code> with the provided configuration objects keyed off of their names.
	 */
	private Map sortConfigInfosByName(Map configInfos) {
		// Initialize the ivConfigInfosMappedByName map
		ivConfigInfosMappedByName = new HashMap();
		
		// Get a collection of the values from the config objects map
		Collection mapEntries = configInfos.values();

		// Iterate over the value objects in the config objects map
		Iterator mapIter = mapEntries.iterator();
		// Each value must be a LinkedList of ConfigInfo, otherwise the casts throw
		// ClassCastException. Null lists are skipped.
		while (mapIter.hasNext()) {
			
			// Get the next <code>LinkedList</code> of config objects for the current type
			LinkedList configTypeList = (LinkedList) mapIter.next();
			
			// Ensure that the config object list is not null
			if (configTypeList != null) {
				
				// Iterate over the <code>ConfigInfo</code> object list for the current type
				Iterator configTypeEntries = configTypeList.iterator();
				while (configTypeEntries.hasNext()) {
					ConfigInfo configEntry = (ConfigInfo) configTypeEntries.next();
					// Names are assumed unique. On a duplicate, the entry seen last replaces the
					// earlier one, and the map's iteration order decides which entry that is.
					ivConfigInfosMappedByName.put(configEntry.getName(), configEntry);
				}
			}
		}
		
		// Return the newly built config objects map
		return ivConfigInfosMappedByName;
	}
}
