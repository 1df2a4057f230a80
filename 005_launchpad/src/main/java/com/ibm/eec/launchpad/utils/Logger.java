package com.ibm.eec.launchpad.utils;

import com.ibm.eec.launchpad.LaunchpadPlugin;

/**
 * Logger is used to make logging very easy. Each method
 * forwards to the Launchpad plugin's log.
 */
public class Logger {
	
	final static String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Logs the exception.
	 * 
	 * @param e The exception to log.
	 */
	public static void logException(Exception e) {
		// Each method looks up the plugin instance at call time and forwards to it unchanged.
		LaunchpadPlugin.getDefault().logException(e);
	}
	
	/**
	 * Logs an error message.
	 * 
	 * @param message
	 */
	public static void logErrorMessage(String message) {
		// Logs at error level through the plugin.
		LaunchpadPlugin.getDefault().logErrorMessage(message);
	}
	
	/**
	 * Logs an error message.
	 * 
	 * @param message The message to place in the log.
	 * @param key An identifier for this message.
	 */
	public static void logErrorMessage(String message, String key) {
		// The key is passed through to the plugin unchanged.
		LaunchpadPlugin.getDefault().logErrorMessage(message, key);
	}
	
	/**
	 * Logs a message.
	 * 
	 * @param message
	 */
	public static void logMessage(String message) {
		// Logs an informational message through the plugin.
		LaunchpadPlugin.getDefault().logMessage(message);
	}
	
	/**
	 * Logs a message.
	 * 
	 * @param message The message to place in the log.
	 * @param key An identifier for this message.
	 */
	public static void logMessage(String message, String key) {
		LaunchpadPlugin.getDefault().logMessage(message, key);
	}
}
