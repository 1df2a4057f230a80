/*
 * Prints each logged event's toString to standard output and, when the event's source is a
 * Throwable, follows it with that throwable's stack trace.
 */
package com.ibm.eec.launchpad.runtime.services.logging;

public class SysoutLogListener implements ILogListener 
{
	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 "
		+ "(C) Copyright Example Vendor 2007 "
		+ " All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Example Vendor.";

	public void logged(LogEvent event) 
	{
		System.out.println(event.toString());
		if (event.getSource() instanceof Throwable)
		{
			((Throwable)event.getSource()).printStackTrace();
		}
	}

}
