package com.ibm.eec.itasca.responsefile;

import java.util.Map;

/**
 * Classes that implement a response file parser must implement the methods below.
 */
public interface ResponseFileParser {

	/**
	 * ResponseFileHandler calls parseLine once per file line, in file order, and then calls
	 * updateConfigObject once. Implementations must therefore keep parsed entries between those
	 * calls.
	 */
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007  All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";

	/**
	 * This method parses the logically next entry from a response file.
	 * 
	 * @param line The response file line that is to be parsed into its corresponding key/value pair.
	 * 
	 * @return The response file key that was parsed from the response file.
	 */
	public String parseLine(String line);
	
	/**
	 * This method iterates over all of the provided configuration objects and updates those objects
	 * when an appropriate (format dependent - e.g. id type) key in the provided config object exists 
	 * in the list of ResponseFileEntries.
	 * 
	 * @param objTypes A <code>Map</code> of all of the config objects defined in the configuration
	 * 				   definition (CDF) file with <code>null</code> values. The configuration entries
	 * 				   will be keyed off of their corresponding <code>Integer</code> keys (the integer
	 * 				   codes correlate to the STRING_TYPE variables defined in the ConfigInfo object).
	 */
	public void updateConfigObject(Map objTypes);
}
