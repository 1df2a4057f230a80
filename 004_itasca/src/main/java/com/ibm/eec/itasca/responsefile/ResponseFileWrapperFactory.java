package com.ibm.eec.itasca.responsefile;

/**
 * Factory class for retrieving <code>ResponseFileWrapper</code> objects.
 */
public class ResponseFileWrapperFactory {

	/**
	 * Each call returns a new handler. ResponseFileHandler has no instance fields, and every parse
	 * creates its own parser.
	 */
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007  All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";

	/**
	 * This method gets a <code>ResponseFileWrapper</code> to parse response files
	 * 
	 * @return A <code>ResponseFileWrapper</code> that the calling class can use to parse the response file
	 */
	public static ResponseFileWrapper getResponseFileWrapper() {
		// Currently there is only one implementation of the ResponseFileWrapper
		return new ResponseFileHandler();
	}
}
