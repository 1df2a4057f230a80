/*
 * Prints each Throwable's stack trace to standard error and returns, without logging or
 * rethrowing; getDefault gives one shared instance.
 */
package com.ibm.eec.launchpad.runtime.exception.handlers;

public class PrintStrackTraceExceptionHandler implements IExceptionHandler {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	static PrintStrackTraceExceptionHandler handler = new PrintStrackTraceExceptionHandler();

	public static PrintStrackTraceExceptionHandler getDefault() {
		return handler;
	}

	/**
	 * Output goes to System.err through Throwable.printStackTrace and bypasses LogService.
	 */
	public void handle(Throwable e) {
		e.printStackTrace();
	}

}
