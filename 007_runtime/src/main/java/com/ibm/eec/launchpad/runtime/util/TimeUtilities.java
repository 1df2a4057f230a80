package com.ibm.eec.launchpad.runtime.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class provides utility methods for dates and waiting.
 */
public class TimeUtilities {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss.SSS"; //$NON-NLS-1$

	/**
	 * Returns the time "millis" as date and time, e.g. 2008-01-31 13:45:07.250.
	 */
	public static String getFormattedDate(long millis) {
		return new SimpleDateFormat(FORMAT).format(new Date(millis));
	}

	/**
	 * Returns the current date and time, formatted as getFormattedDate does.
	 */
	public static String getFormattedDateTime() {
		return getFormattedDate(System.currentTimeMillis());
	}

	/**
	 * Sleeps for "millis" milliseconds; an interruption ends the sleep early.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
