/*
 * Hands out sequential decimal ID strings, starting at "1", from one static counter shared by
 * every instance.
 */
package com.ibm.eec.itasca.topology;

public class IdGenerator {
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-S69 " +
                                           "(C) Copyright Example Vendor 2007 " + 
                                           " All Rights Reserved. US Government Users " + 
                                           "Restricted Rights - Use, duplication or disclosure " + 
                                           "restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * Static, so separate IdGenerator objects draw from the same sequence; e.g. two generators
     * called in turn yield "1" then "2".
     */
    private static int svCounter = 1;
    
    public IdGenerator() {
        super();
    }
    
    public synchronized String getID() {
        // The method's own lock covers only one instance, so the class lock is what keeps two
        // generators from reading the same svCounter value.
        synchronized (IdGenerator.class) {
            String id = String.valueOf(svCounter);
            svCounter++;
            return id;
        }
    }
}
