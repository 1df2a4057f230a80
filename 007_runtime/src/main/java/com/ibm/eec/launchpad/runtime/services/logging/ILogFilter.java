package com.ibm.eec.launchpad.runtime.services.logging;

/**
 * <code>ILogFilter</code> is a filter used to filter out messages
 * logged in the <code>LogService</code>.
 */
public interface ILogFilter 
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
	 * Returns true if the event should be allowed to proceed.
	 * Returns false if the log event should be filtered out.
	 * @param event log event
	 */
	public boolean filter(LogEvent event);
}
