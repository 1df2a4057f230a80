package com.ibm.eec.itasca.responsefile;

import java.util.Map;

/**
 * Wrapper for the ISMP and CID response file handlers. These will process an ISMP or CID response file.
 */
public interface ResponseFileWrapper {

	/**
	 * ResponseFileHandler, the factory's implementation, returns false for a missing file or type
	 * but throws for a null path or an unrecognised type.
	 */
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007  All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";

	/**
	 * This method parses a response file and updates all of the config objects.
	 * 
	 * @param responseFile The response file that is to be parsed.
	 * @param configurationInfoCollection The <code>Map</code> of config objects containing data as 
	 * 									  parsed from the configuration definition file.
	 * 
	 * @return <code>TRUE</code> if the response file was parsed correctly; <code>FALSE</code> otherwise
	 */
	public boolean parse(String responseFile, Map configurationInfoCollection);
}
