package com.ibm.eec.itasca.configdata.kb;

/**
 * This class represents an exception caused by the compatibility advisor.
 */
public class CompatibilityAdvisorException extends CompatibilityException {

    /* copyright statement */
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Acme 5724-S69 (C) Copyright Acme Inc." + // $NON-NLS-1$
        " 2008  All Rights Reserved. US Government Users Restricted Rights - Use," +     // $NON-NLS-1$
        " duplication or disclosure restricted by GSA ADP Schedule Contract" +           // $NON-NLS-1$
        " with Acme Inc."; // $NON-NLS-1$

    
    /**
	 * Construct a CompatibilityAdvisorException with null as its error detail message.
	 */
	public CompatibilityAdvisorException() {
		// Configuration throws this type for a missing or unreadable property file, for a property
		// value outside its allowed set, and for a non-integer numeric property.
		super();
	}

	/**
	 * Construct a CompatibilityAdvisorException with the specified detail message.
	 * @param message - The detail message (which is later saved for later retrieval by
	 * the getMessage method).
	 */
	public CompatibilityAdvisorException(String message) {
		// Messages built by Configuration name the offending property or file, for example
		// "Property file does not exist: /compatibilityConfigFile.properties".
		super(message);
	}
	
	/**
     * Construct a CompatibilityAdvisorException with the specified detail message and cause.
	 * @param message - The detail message (which is later saved for later retrieval by
	 * the getMessage method).
	 * @param cause - the cause (which is later saved for the later retrieval by the
	 * getCause method.
	 */
	public CompatibilityAdvisorException(String message, Throwable cause) {
		// Configuration uses this form when reading a file fails with an IOException, so getCause
		// returns that IOException.
		super(message, cause);
	}
	
	/**
	 * Construct a CompatibilityAdvisorException with the specified cause.
	 * @param cause - the cause (which is later saved for the later retrieval by the
	 * getCause method.
	 */
	public CompatibilityAdvisorException(Throwable cause) {
		super(cause);
	}
}
