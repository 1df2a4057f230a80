package com.ibm.eec.itasca.responsefile;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaUtils;
import com.ibm.eec.itasca.topology.ConfigInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Map;

/**
 * This class manages all response file parsing.
 */
public class ResponseFileHandler implements ResponseFileWrapper {

	public static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007  All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";

	private static final String CLASS = ResponseFileHandler.class.getName();

	/**
	 * Parses the response file and updates the provided config objects.
	 * 
	 * @param responseFile The response file that is to be parsed.
	 * @param configurationInfoCollection The <code>Map</code> of config objects.
	 * 
	 * @return <CODE>TRUE</CODE> if the response file was parsed correctly; <CODE>FALSE</CODE> otherwise.
	 */
	public boolean parse(String responseFile, Map configurationInfoCollection) {
		// Returns false only for a missing file or a missing response file type. A null path or an
		// unrecognised type throws instead.
		ItascaMain.getLogger().entry(CLASS, "parse", responseFile);

		// Throw a null pointer exception if the responseFile was not supplied.
		if (responseFile == null) {
			throw new NullPointerException(ItascaUtils.getResourceString("response_file_not_specified"));
		}

		// Ensure that the responseFile file exists. If the response file does not exist
		// return FALSE.
		File theResponseFile = new File(responseFile);
		if (!theResponseFile.exists()) {
			ItascaMain.getLogger().debug(CLASS, "parse", "Response file: \"" + responseFile + "\" does not exist");
			return false;
		}
		
		// Declare the ResponseFileParser object
		ResponseFileParser parser = null;
		
		// Get a list of config entries for the response file type (type code 4)
		LinkedList responseFileTypeConfigEntries = (LinkedList) configurationInfoCollection.get(new Integer(4));
		
		// Return false if the response file type is not specified.
		if (responseFileTypeConfigEntries == null || responseFileTypeConfigEntries.isEmpty()) {
			ItascaMain.getLogger().debug(CLASS, "parse", "Response file type not specified");
			return false;
		}
		
		// Get the first entry in the list of response file type config entries
		ConfigInfo responseFileTypeConfigEntry = (ConfigInfo) responseFileTypeConfigEntries.getFirst();
		
		// Get the value (response file type the response file)
		String responseFileType = responseFileTypeConfigEntry.getValue();
		
		// Build the correct ResponseFileParser bases on the type as specified in the response file
		if (responseFileType.equalsIgnoreCase("ISMP")) {
			// The type is matched ignoring case, and only the first type entry's value is
			// consulted. A new parser per call keeps entries and the name index from earlier calls
			// out.
			parser = new ISMPParser();
		} 
		else if (responseFileType.equalsIgnoreCase("CID")) {
			parser = new CIDParser();
		}
		else {
			// Throw IllegalState exception if the type is not recognized (e.g. not ISMP or CID)
			throw new IllegalStateException(ItascaUtils.getResourceString("unknown_response_file_type", responseFileType));
		}
		
		// Iterates over the response file and passes each line to the parser, which
		// stores the parsed entries keyed off of their response file keys.
		try {
			// Every line, including comments and blanks, is handed to the parser, which decides
			// what to keep. The key it returns is not used.
			FileReader fileReader = new FileReader(theResponseFile);
			BufferedReader responseFileReader = new BufferedReader(fileReader);
			try {
			
			// Read the next line from the response file.
			String responseFileLine = responseFileReader.readLine();
	
			// Iterate over the response file.
			while (responseFileLine != null) {
	
				// Call the ResponseFileParser's parseLine method to parse the line into "key = value" pairs
				parser.parseLine(responseFileLine);
				responseFileLine = responseFileReader.readLine();
			}
			
			} finally {
				responseFileReader.close();
				fileReader.close();
			}
		}
		catch (IOException ioe) {
			// A read error is only logged. Entries parsed before it are still applied and true is
			// returned.
			ItascaMain.getLogger().exception(CLASS, "parse", ioe);
		}
		
		// Once the response file has been parsed, call the method to update the configuration objects
		parser.updateConfigObject(configurationInfoCollection);
		
		ItascaMain.getLogger().exit(CLASS, "parse");
		
		return true;
	}
}
