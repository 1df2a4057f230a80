/*
 * Logs a Throwable through the shared LogService and falls back to printing the stack trace when
 * no log service is available; getDefault returns one shared instance.
 */
package com.ibm.eec.launchpad.runtime.exception.handlers;

import com.ibm.eec.launchpad.runtime.services.logging.LogService;

public class LogExceptionHandler implements IExceptionHandler {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	static LogExceptionHandler handler = new LogExceptionHandler();

	public static LogExceptionHandler getDefault() {
		return handler;
	}

	public void handle(Throwable e) {
		log(e);
	}

	/**
	 * Static, so callers can log without an instance; the LogService default is fetched on each
	 * call.
	 */
	public static void log(Throwable e) {
		LogService logService = LogService.getDefault();
		if (logService != null) {
			logService.logException(e);
		} else {
			e.printStackTrace();
		}
	}

}
