package com.ibm.eec.itasca.compatadvisor;

/**
 * Generic CA request interface
 * 
 */
public interface CARequest{
	/**
	 * Implementations return the complete text sent to the CA. CASynchRequest returns its input
	 * unchanged, while CAGetRelatedProductsRequest builds the text from its fields.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007, 2009 "
			+ " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp.";
    
	/**
	 * Get the compatibility request string the in format accepted by the Compatibility Advisor.
	 * 
	 * @return the formatted request body
	 */
	public String getRequestXML();
}
