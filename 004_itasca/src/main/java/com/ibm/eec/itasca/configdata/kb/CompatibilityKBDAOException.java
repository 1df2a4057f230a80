package com.ibm.eec.itasca.configdata.kb;

/**
 * This class is the Exception to classes supporting the data access object interface for
 * compatibility manager. 
 */
public class CompatibilityKBDAOException extends CompatibilityKBException {
    /* Copyright */
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Acme 5724-S69 (C) Copyright Acme Inc." + // $NON-NLS-1$
        " 2008  All Rights Reserved. US Government Users Restricted Rights - Use," +     // $NON-NLS-1$
        " duplication or disclosure restricted by GSA ADP Schedule Contract" +           // $NON-NLS-1$
        " with Acme Inc."; // $NON-NLS-1$

    /**
     * Constructor.
     * Construct an CompatibilityKBDAOException with the specified detail message.
     * @param message - The detail message (which is later saved for later retrieval by
     * the getMessage method).
     */
    public CompatibilityKBDAOException(String message) {
        // DB2CompatibilityKBDAO.getConnection passes only the message of the underlying failure
        // here. The original exception is not kept as a cause.
        super(message);
    }

    /**
     * Constructor.
     * Construct an CompatibilityKBDAOException with null as its error detail message.
     */
    public CompatibilityKBDAOException() {
        super();
    }
}
