package com.ibm.eec.itasca.compatadvisor;

/**
 * A helper class to build CA-compatible "GetRule" API requests.
 * 
 */
public class CAGetRuleRequest implements CARequest{
	/* Copyright Statement */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007 "
			+ " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp.";

	private final static String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?> "; //$NON-NLS-1$

	private static String REQUEST_BODY = 
		"<compat:getRuleRequest " +
		"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
		"xmlns:compat=\"http://www.ibm.com/compatibility/CompatibilityGUIPoC-v1\" " +
		"xsi:schemaLocation=\"http://www.ibm.com/compatibility/CompatibilityGUIPoC-v1 getRuleRequest.xsd\" "; //$NON-NLS-1$

	private String ivRuleID = null;

	/**
	 * CAGetRuleRequest constructor
	 * 
	 * @param ruleID the id of the rule whose text is wanted
	 */
	public CAGetRuleRequest(String ruleID) {
	    ivRuleID = ruleID;
	}

	/* (non-Javadoc)
	 * @see com.ibm.eec.itasca.compatadvisor.CARequest#getRequestXML()
	 */
	public String getRequestXML() {
		return (XML_HEADER + REQUEST_BODY + "ruleID=\"" + ivRuleID + "\" />"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
