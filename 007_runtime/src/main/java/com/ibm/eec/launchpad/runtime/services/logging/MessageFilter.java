package com.ibm.eec.launchpad.runtime.services.logging;

import com.ibm.eec.launchpad.runtime.util.Strings;

public class MessageFilter implements ILogFilter 
{
	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 "
	+ "(C) Copyright Example Vendor 2007 "
	+ " All Rights Reserved. "
	+ "US Government Users Restricted Rights - Use, duplication or disclosure "
	+ "restricted by GSA ADP Schedule Contract with Example Vendor.";

	char[] filterPrefixes;
	
	public MessageFilter(String filterPrefixes)
	{
		// A null string leaves no characters, so the filter then rejects every event.
		if(filterPrefixes == null){
			this.filterPrefixes = new char[0];
		}else
			this.filterPrefixes = Strings.getUniqueChars(filterPrefixes);
	}
	
	/** 
	 * Lets the event through only when the last character of its
	 * messageID is one of the filter characters.
	 */
	public boolean filter(LogEvent event) 
	{
		// Only the final character is compared: with "ESW", "LPV20010E" passes, while a null or
		// empty ID is always rejected.
		boolean filter = false;
		
		String messageID = event.getMessageID();
		// Compare the messageID's last character with each filter character
		if (messageID != null && messageID.length() > 0)
        {
			char lastChar = messageID.charAt(messageID.length() - 1);

			for (int i=0;i<filterPrefixes.length && !filter;i++)
			{
				filter = lastChar == filterPrefixes[i];
			}
        }
		return filter;
	}
	
	public char[] getFilterPrefixes()
	{
		// Returns the internal array.
		return filterPrefixes;
	}

}
