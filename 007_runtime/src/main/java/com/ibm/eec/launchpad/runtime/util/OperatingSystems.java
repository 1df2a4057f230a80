/*
 * Answers platform questions for the runtime. Unix versus Windows is decided only by whether
 * Constants.SLASH is "/", so isUnix and isWindows are always opposites and any other separator
 * counts as Windows. Mac detection instead reads the os.name system property.
 */
package com.ibm.eec.launchpad.runtime.util;

import com.ibm.eec.launchpad.runtime.Constants;

public class OperatingSystems {

	static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor " +
		"5648-F10 (C) Copyright Sample Vendor 2007, 2010  All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	public static boolean isUnix() {
		return Constants.SLASH.equals("/");
	}
	
	public static boolean isWindows() {
		return !Constants.SLASH.equals("/");
	}
	
	public static String getScriptExtension() {
		// Follows isWindows, so the choice rests on Constants.SLASH alone.
		return isWindows() ? ".bat" : ".sh";
	}
	
	public static boolean isMac() {
		return System.getProperty("os.name").startsWith("Mac");
	}
	
}
