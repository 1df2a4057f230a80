/*
 * Turns a log message ID into readable text by looking up its pattern in the log.properties bundle
 * held by PropertiesService and filling in the event's parameters. This replaces the plain
 * parameter dump that LogEvent produces.
 */
package com.ibm.eec.launchpad.runtime.services.logging;

import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.util.Exceptions;
import com.ibm.eec.launchpad.runtime.util.LaunchpadUtilities;

public class LaunchpadLogEvent extends LogEvent 
{
	private static final long serialVersionUID = -7454229904483748515L;

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 "
		+ "(C) Copyright Example Vendor 2007 "
		+ " All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	public LaunchpadLogEvent(Object source, String logMessageID, Object[] params) {
		super(source, logMessageID, params);	
	}
	
	/**
	 * The throwable is its own source, under message ID LPV20010E, whose trailing E makes
	 * LogService log it as an exception; the three parameters are its toString, its source method
	 * name and its message.
	 */
	public LaunchpadLogEvent(Throwable throwable) {
		super(throwable, "LPV20010E", new Object[] {
				throwable.toString(), Exceptions.getSourceMethodName(throwable), throwable.getMessage()});
	}
	public String getFormattedMessage() {
		String messagePattern = getMessage(getMessageID());
		String message = LaunchpadUtilities.getDefault().formatmsg(messagePattern, getParams());
		return message;
	}
	
	private String getMessage(String id) {
		return (String) PropertiesService.getDefault().getProperty("log.properties", id, null);
	}
	
}
