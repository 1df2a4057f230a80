/*
 * Discards every Throwable it is given; getDefault returns one shared instance, useful as a
 * delegate when errors must be silenced.
 */
package com.ibm.eec.launchpad.runtime.exception.handlers;

public class NullExceptionHandler implements IExceptionHandler {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	static NullExceptionHandler handler = new NullExceptionHandler();

	public static NullExceptionHandler getDefault() {
		return handler;
	}

	/**
	 * Returns normally, so the caller carries on as if nothing failed.
	 */
	public void handle(Throwable e) {
		// do nothing
	}

}
