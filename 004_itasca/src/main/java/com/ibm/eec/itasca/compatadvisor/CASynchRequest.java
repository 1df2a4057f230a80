package com.ibm.eec.itasca.compatadvisor;

/**
 * A helper class to build CA-compatible "synch" API requests.
 * 
 */
public class CASynchRequest implements CARequest {
	/* Copyright Statement */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007 "
			+ " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp.";

    private static final String CLASS = "com.ibm.eec.itasca.compatadvisor.CASynchRequest"; //$NON-NLS-1$
    private static final boolean DEBUG = false;
    
	/**
	 * Passed to the CA alongside the request XML to name the kind of request.
	 */
	public final static String ACTION_TYPE = "synch"; //$NON-NLS-1$
	public final static String OUTPUT_FILENAME = "CA_output"; //$NON-NLS-1$
	
	private String ivCAInputString = null;
	
	/**
	 * CASynchRequest constructor
	 * 
	 * @param inputString the fully formatted XML API which can be sent to the CA
	 */
	public CASynchRequest (String inputString) {
		// Stored as given. It must already be a complete synch request, such as the output of
		// CompatibilityAdvisorConverter.toXMLInput, because getRequestXML adds nothing.
		ivCAInputString = inputString;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.eec.itasca.compatadvisor.CARequest#getRequestXML()
	 */
	public String getRequestXML() {
		return ivCAInputString;
	}
}
