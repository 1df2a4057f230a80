/*
 * Each method reads element 0 of the throwable's stack trace, the innermost frame where it was
 * created; an empty trace makes index 0 throw ArrayIndexOutOfBoundsException.
 */
package com.ibm.eec.launchpad.runtime.util;

/**
 * Utility methods for locating where a throwable originated.
 */
public class Exceptions {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	public static StackTraceElement getSource(Throwable throwable) {
		return throwable.getStackTrace()[0];
	}
	
	public static String getSourceClassName(Throwable throwable) {
		return throwable.getStackTrace()[0].getClassName();
	}
	
	public static String getSourceMethodName(Throwable throwable) {
		return throwable.getStackTrace()[0].getMethodName();
	}
	
	public static int getSourceLineNumber(Throwable throwable) {
		// The result is negative when the frame carries no line information.
		return throwable.getStackTrace()[0].getLineNumber();
	}
}
