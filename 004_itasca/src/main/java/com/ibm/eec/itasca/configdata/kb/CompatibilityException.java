package com.ibm.eec.itasca.configdata.kb;

/**
 * Base of the exceptions of the compatibility knowledge base and advisor. It is unchecked, so
 * the methods that throw its subclasses need no throws clauses.
 */
public class CompatibilityException extends RuntimeException {
    /* copyright statement */
	public static final String COPYRIGHT = 
    "Licensed Materials - Property of Acme 5724-S69 (C) Copyright Acme Inc." + // $NON-NLS-1$
    " 2008  All Rights Reserved. US Government Users Restricted Rights - Use," +     // $NON-NLS-1$
    " duplication or disclosure restricted by GSA ADP Schedule Contract" +           // $NON-NLS-1$
    " with Acme Inc."; // $NON-NLS-1$

	private static final long serialVersionUID = 1L;

	public CompatibilityException() {
		super();
	}

	public CompatibilityException(String message) {
		super(message);
	}

	public CompatibilityException(String message, Throwable cause) {
		super(message, cause);
	}

	public CompatibilityException(Throwable cause) {
		super(cause);
	}
}
