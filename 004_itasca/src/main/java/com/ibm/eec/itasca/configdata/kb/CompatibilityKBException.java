package com.ibm.eec.itasca.configdata.kb;

/**
 * This class represents an exception caused by the compatibility knowledge base.
 */
public class CompatibilityKBException extends CompatibilityException {

    /* copyright statement */
	public static final String COPYRIGHT = 
    "Licensed Materials - Property of Acme 5724-S69 (C) Copyright Acme Inc." + // $NON-NLS-1$
    " 2008  All Rights Reserved. US Government Users Restricted Rights - Use," +     // $NON-NLS-1$
    " duplication or disclosure restricted by GSA ADP Schedule Contract" +           // $NON-NLS-1$
    " with Acme Inc."; // $NON-NLS-1$

	/**
	 * Construct an CompatiblityKBException with the specified detail message.
	 * @param message - The detail message (which is later saved for later retrieval by
	 * the getMessage method).
	 */
	public CompatibilityKBException(String message) {
		// This is the base of CompatibilityKBDAOException, so catching this type also catches data
		// access failures.
		super(message);
	}
	
	/**
	 * Construct a CompatibilityKBException with null as its error detail message.
	 */
	public CompatibilityKBException() {
		super();
	}

	/**
     * Construct a CompatibilityKBException with the specified detail message and cause.
	 * @param message - The detail message (which is later saved for later retrieval by
	 * the getMessage method).
	 * @param cause - the cause (which is later saved for the later retrieval by the
	 * getCause method.
	 */
	public CompatibilityKBException(String message, Throwable cause) {
		// Use this form when wrapping a lower-level failure, so getCause keeps the original
		// exception and its stack trace.
		super(message, cause);
	}
	
	/**
	 * Construct an CompatiblityKBException with the specified cause.
	 * @param cause - the cause (which is later saved for the later retrieval by the
	 * getCause method.
	 */
	public CompatibilityKBException(Throwable cause) {
		super(cause);
	}
}
