package com.ibm.eec.launchpad.runtime;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.util.Environment;
import com.ibm.eec.launchpad.runtime.util.Reflection;
import com.ibm.eec.launchpad.runtime.util.Strings;

/**
 * The Launchpad class reflectively creates an instance of the IStartup interface
 * and runs it on a new thread; that instance then receives its initialize() calls with the various 
 * 'checkpoint' ints (i.e. BEFORE_ANYTHING_INITIALIZED AFTER_EVERYTHING_INITIALIZED).
 * <br>
 * <br>The following environment value allows you to optionally specify a different implementation of IStartup (the one below is the default):
 * <br>
 * <br>LaunchPadUserExtensions=com.ibm.eec.launchpad.runtime.UserExtensions
 * <br>
 * <br>Only set the above value if you would like to override the default startup implementation in order to extend or change the startup behavior of the Launchpad application. 
 * <br>
 * <br>For example: In order to start the launchpad application using a custom IStartup impl you must do the following:
 * 
 * 1) Set the above environment value to a valid implementation of the IStartup interface.
 * 2) Within your startup implementation override the methods from UserExtensions to perform custom application startup logic.
 * 
 * <br>
 * <br>
 * NOTE: In order to keep this class open for extension and closed for modification
 * please DO NOT change this class but change the IStartup implementation
 * provided by the environment value above instead.
 * 
 * @see UserExtensions
 * @see com.ibm.eec.launchpad.runtime.IStartup
 */
public class Launchpad {
	
	static final String COPYRIGHT = "Licensed Materials - Property of Acme Holdings 5648-F10 (C) Copyright Acme Holdings 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Holdings.";
	
	static final String TEST = "";
	
	private static String[] commandLineArgs;
	private static IStartup startupService;

	/**
	 * Initializes an IStartup implementation, which in turn
	 * launches the launchpad application.
	 * @param args the String arguments passed in from the shell
	 * @see IStartup
	 */
	public static void main(String[] args) {
		setCommandLineArgs(args);
		// Arguments are stored before start(), so the startup thread sees them. main returns at
		// once while startup continues on the new thread.
		new Thread(getStartupService()).start();
	}
	
	/**
	 * Returns the implementation of the IStartup interface named by the
	 * LaunchPadUserExtensions environment value, which is normally <code>UserExtensions</code>
	 * @see UserExtensions
	 * @see IStartup
	 */
	protected static IStartup getStartupService() {
		// If both creation attempts fail the field stays null, and the next call tries again.
		if (startupService == null) {
			// The named class must implement IStartup. The cast sits outside createService's
			// fallback, so a wrong type throws ClassCastException here instead of falling back to
			// UserExtensions.
			startupService = (IStartup) createService("LaunchPadUserExtensions", UserExtensions.class); //$NON-NLS-1$
		}
		return startupService;
	}
	
	
	/**
	 * Instantiates the class named by the given environment key, falling back
	 * to the default class when none is named or the named one cannot be created.
	 */
	private static Object createService(String envKey, Class defaultClass) {
		String className = Environment.get(envKey);
		if (Strings.isNullOrBlankString(className)) {
			className = defaultClass.getName();
		}
		try {
			return Reflection.newInstance(className, null, null);
		} catch (Exception e) {
			// The failure is reported, then the default class is tried. When the environment
			// already named the default, it is simply tried a second time.
			StandardExceptionHandler.getInstance().handle(e);
			try {
				return Reflection.newInstance(defaultClass, null, null);
			} catch (Exception e1) {
				StandardExceptionHandler.getInstance().handle(e1);
				// Callers get null only when even the default class cannot be created.
				return null;
			}
		}
	}


	/**
	 * Returns the command line args passed in
	 * @return  a String[] representing the command line parameters passed in during startup
	 */
	public static String[] getCommandLineArgs() {
		// Null until setCommandLineArgs has been called. The stored array itself is returned.
		return commandLineArgs;
	}

	
	/**
	 * Stores the String[] that represents the command line parameters 
	 * passed into the launchpad application.
	 * @param commandLineArgs the command line parameters passed in during startup
	 */
	public static void setCommandLineArgs(String[] commandLineArgs) {
		Launchpad.commandLineArgs = commandLineArgs;
	}


}
