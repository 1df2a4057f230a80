package com.ibm.eec.launchpad.runtime.services.logging;

import java.util.EventListener;

/**
 * <code>ILogListener</code> listens to logging events in the <code>LogService</code>.
 */
public interface ILogListener extends EventListener 
{
	/**
	 * Interface fields are implicitly public, static and final, so every implementing class sees
	 * this constant.
	 */
	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 "
		+ "(C) Copyright Example Vendor 2007 "
		+ " All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Notify the listener that a message has just been logged.
	 * @param event log event
	 */
	public void logged(LogEvent event);
}
