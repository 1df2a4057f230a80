package com.ibm.eec.itasca.compatadvisor;

/**
 * A helper class to build CA-compatible "GetRelatedProducts" API requests.
 * 
 */
public class CAGetRelatedProductsRequest implements CARequest{
	/* Copyright Statement */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007 "
			+ " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp.";

	private static final String CLASS = "com.ibm.eec.itasca.compatadvisor.CAGetRelatedProductsRequest"; //$NON-NLS-1$
    private static final boolean DEBUG = false;

	private final static String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?> "; //$NON-NLS-1$
	
	private static String REQUEST_BODY = 
		"<compat:getRelatedProductsRequest " +
		"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
		"xmlns:compat=\"http://www.ibm.com/compatibility/CompatibilityGUIPoC-v1\" " +
		"xsi:schemaLocation=\"http://www.ibm.com/compatibility/CompatibilityGUIPoC-v1 getRelatedProductsRequest.xsd\" "; //$NON-NLS-1$
	
	/**
	 * Expected values for the type argument. The constructor does not check them.
	 */
	public final static String TYPE_FUTURE = "future"; //$NON-NLS-1$
	public final static String TYPE_PREVIOUS = "previous"; //$NON-NLS-1$
	public final static String ACTION_TYPE = "getRelatedProducts"; //$NON-NLS-1$
	public final static String OUTPUT_FILENAME = "CA_getRelatedProdOutput"; //$NON-NLS-1$
	
	private String ivNaturalKey = null;
	private String ivRelatedProductType = null;
	
	/**
	 * CAGetRelatedProductsRequest constructor
	 * 
	 * @param key
	 *            the <i>natural key</i> value for the desired product. This is
	 *            generally a GUID, UUID string or IFL key, but could be
	 *            anything.
	 * @param type
	 *            the relationship direction between the current product and related product.
	 * 			  Possible values include "future", "previous".
	 */
	public CAGetRelatedProductsRequest(String key, String type) {
	    ivNaturalKey = key; 
	    ivRelatedProductType = type;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.eec.itasca.compatadvisor.CARequest#getRequestXML()
	 */
	public String getRequestXML() {
		// Key and type are inserted without XML escaping, so neither may contain quotes, '<' or
		// '&'. A null value appears as the text "null".
		String END_REQUEST = "productID=\"" + ivNaturalKey + "\" type=\"" + ivRelatedProductType + "\" />"; //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
		// REQUEST_BODY ends partway through the element, so END_REQUEST must follow it to supply
		// the attributes and the closing "/>".
		return (XML_HEADER + REQUEST_BODY + END_REQUEST);
	}
}
