package com.ibm.eec.launchpad.runtime;

/**
 * The initialize() method of this interface is called to notify the user of 
 * critical launchpad startup-related "checkpoints" during application startup.
 * This interface is intended to extend the startup behavior of the launchpad 
 * application, allowing a power user an opportunity to execute custom
 * actions/code during application startup. 
 * By default the Launchpad class initializes an instance of UserExtensions class 
 * which has startup behavior which can be overridden.
 * 
 * The UserExtensions class has
 * methods which are invoked upon each application "checkpoint" such as 
 * BEFORE_ANYTHING_INITIALIZED and AFTER_EVERYTHING_INITIALIZED.
 * 
 * Subclass the UserExtensions class and override these methods allowing for
 * customization of application startup behavior.
 *  
 * @see com.ibm.eec.launchpad.runtime.Launchpad
 * @see com.ibm.eec.launchpad.runtime.UserExtensions
 */
public interface IStartup extends Runnable {

	/**
	 * Copyright notice.
	 */
	static final String COPYRIGHT = "Licensed Materials - Property of Acme Holdings 5648-F10 (C) Copyright Acme Holdings 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Holdings."; //$NON-NLS-1$

	/**
	 * These values are case labels in one switch in UserExtensions, together with the checkpoints
	 * it derives from them, so all must stay distinct or that switch no longer compiles. The 1000
	 * steps leave room for derived values, e.g. preload at MAX_VALUE - 20000 between the model and
	 * controller pairs.
	 */
	int BEFORE_ANYTHING_INITIALIZED = Integer.MIN_VALUE + 1000;
	int AFTER_EVERYTHING_INITIALIZED = Integer.MAX_VALUE - 1000;
	int BEFORE_MODEL_INITIALIZED = Integer.MAX_VALUE - 22000;
	int AFTER_MODEL_INITIALIZED = Integer.MAX_VALUE - 21000;
	int BEFORE_CONTROLLER_INITIALIZED = Integer.MAX_VALUE - 12000;
	int AFTER_CONTROLLER_INITIALIZED = Integer.MAX_VALUE - 11000;

	/**
	 * Called multiple times between the beginning of the applications
	 * startup and the end of the applications startup.
	 * @param checkpoint one of the uniquely defined constants that
	 * indicates a particular point of time during the application's
	 * startup sequence.
	 */
	void initialize(int checkpoint);

}
