/*
 * Holds one HTTP reply as a status code and a body string, and sorts the body by which reply
 * element name it contains. Each check is a plain substring test on the whole body, so the checks
 * don't exclude each other. A body that mentions another element name, for example a synchResponse
 * that quotes getRuleResponse, makes more than one check true.
 */
package com.ibm.eec.itasca.compatadvisor;

public class ItascaHttpResponse {

    final static String COPYRIGHT = 
        "Licensed Materials - Property of Acme 5724-S69 (C) Copyright Acme Inc." + // $NON-NLS-1$
        " 2008  All Rights Reserved. US Government Users Restricted Rights - Use," +     // $NON-NLS-1$
        " duplication or disclosure restricted by GSA ADP Schedule Contract" +           // $NON-NLS-1$
        " with Acme Inc."; // $NON-NLS-1$

    /**
     * Stored as given; nothing in this class reads or interprets the code.
     */
    int status;
    String ivResponseStr;
    
    private static final String RESET_SESSION_RESPONSE = "resetSessionResponse";
    private static final String SYNCH_RESPONSE = "synchResponse";
    private static final String GETRULE_RESPONSE = "getRuleResponse";
    private static final String GETRELATEDPRODUCTS_RESPONSE = "getRelatedProductsResponse";
    
    public ItascaHttpResponse(int status, String responseStr) {
        this.status = status;
        ivResponseStr = responseStr;
    }

    public String getResponseStr() {
        return ivResponseStr;
    }

    public void setResponseStr(String responseStr) {
        ivResponseStr = responseStr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
        
    /**
     * Calls contains on the body, so a null body, from the constructor or setResponseStr, throws
     * NullPointerException here and in the three checks below.
     */
    public boolean isResetSessionResponse() {
        return getResponseStr().contains(RESET_SESSION_RESPONSE);
    }
    
    public boolean isSynchResponse() {
        return getResponseStr().contains(SYNCH_RESPONSE);
    }
    
    public boolean isGetRuleResponse() {
        return getResponseStr().contains(GETRULE_RESPONSE);
    }
    
    public boolean isGetRelatedProductsResponse() {
        return getResponseStr().contains(GETRELATEDPRODUCTS_RESPONSE);
    }
}
