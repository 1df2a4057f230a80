/*
 * One shared handler forwards each Throwable to a replaceable delegate, which by default rethrows
 * it as a RuntimeException; setDelegate changes the behaviour for every caller that goes through
 * getInstance.
 */
package com.ibm.eec.launchpad.runtime.exception.handlers;

public class StandardExceptionHandler implements IExceptionHandler {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private static StandardExceptionHandler instance = new StandardExceptionHandler();

	public static StandardExceptionHandler getInstance() {
		return instance;
	}

	IExceptionHandler delegate = RuntimeExceptionHandler.getInstance();

	private StandardExceptionHandler() {
	}

	public void handle(Throwable e) {
		delegate.handle(e);
	}

	/**
	 * Affects all later handle calls on the shared instance; a null argument makes handle throw
	 * NullPointerException.
	 */
	public void setDelegate(IExceptionHandler handler) {
		delegate = handler;
	}

}
