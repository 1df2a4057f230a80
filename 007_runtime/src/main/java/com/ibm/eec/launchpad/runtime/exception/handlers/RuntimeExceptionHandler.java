/*
 * Turns every handled Throwable into an unchecked exception, so handle never returns normally; the
 * private constructor leaves getInstance's object as the only instance.
 */
package com.ibm.eec.launchpad.runtime.exception.handlers;

public class RuntimeExceptionHandler implements IExceptionHandler {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private static RuntimeExceptionHandler instance = new RuntimeExceptionHandler();

	public static RuntimeExceptionHandler getInstance() {
		return instance;
	}

	private RuntimeExceptionHandler() {
	}

	public void handle(Throwable e) {
		// Wrapping keeps the original as the cause, so checked exceptions can escape callers that
		// do not declare them.
		throw new RuntimeException(e);
	}

}
