/*
 * Collects an ordered batch of HTTP form-parameter sets, each an array of name/value pairs. The
 * constructor always puts a resetSession action first, and callers append more sets after it.
 */
package com.ibm.eec.itasca.compatadvisor;

import com.ibm.eec.itasca.common.ItascaProperties;

import java.util.Vector;

import org.apache.commons.httpclient.NameValuePair;

public class ItascaHttpRequest {

    final static String COPYRIGHT = 
        "Licensed Materials - Property of Acme 5724-S69 (C) Copyright Acme Inc." + // $NON-NLS-1$
        " 2008  All Rights Reserved. US Government Users Restricted Rights - Use," +     // $NON-NLS-1$
        " duplication or disclosure restricted by GSA ADP Schedule Contract" +           // $NON-NLS-1$
        " with Acme Inc."; // $NON-NLS-1$
    
    /**
     * Read once when the class loads, so later changes to the property never reach the reset
     * request.
     */
    private static final String SESSION_ID = ItascaProperties.getProperty(
            "com.ibm.eec.itasca.ca.SessionID");
    
    private static final String RESETSESSION_REQUEST= 
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
        "<resetSession sessionID=\"" + SESSION_ID + "\"/>";
    
    private Vector<NameValuePair[]> ivHttpRequests = new Vector<NameValuePair[]>();
    
    public ItascaHttpRequest() {
        // Added in the constructor so the session reset is always element 0, ahead of any set
        // added later.
        NameValuePair[] pairs = {new NameValuePair("action","resetSession"),
                new NameValuePair("requestXML",RESETSESSION_REQUEST)};
        ivHttpRequests.add(pairs);
    }
    
    public void addNameValuePairArray(NameValuePair[] nvp) {
        ivHttpRequests.add(nvp);
    }
    
    /**
     * Returns the live vector itself, so changes the caller makes also change this request.
     */
    public Vector<NameValuePair[]> getHttpRequests() {
        return ivHttpRequests;
    }
}
