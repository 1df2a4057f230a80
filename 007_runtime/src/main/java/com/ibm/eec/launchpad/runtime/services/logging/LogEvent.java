/*
 * Records one log entry: a source object, a message ID, its parameters and the creation time in
 * milliseconds. toString builds the line that listeners such as SysoutLogListener print. It calls
 * getFormattedMessage, which subclasses override to render real message text in place of the raw
 * parameter list.
 */
package com.ibm.eec.launchpad.runtime.services.logging;

import com.ibm.eec.launchpad.runtime.util.Exceptions;
import com.ibm.eec.launchpad.runtime.util.Strings;
import com.ibm.eec.launchpad.runtime.util.TimeUtilities;

import java.util.EventObject;

public class LogEvent extends EventObject 
{
	private static final long serialVersionUID = 1329503648428567194L;
	
	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 "
		+ "(C) Copyright Example Vendor 2007 "
		+ " All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Example Vendor.";

	private long timestamp;
    private String messageID;
    private Object[] params;

    public LogEvent(Object source, String logMessageID, Object[] params) 
    {
        super(source);
        this.setTimestamp(System.currentTimeMillis());
        this.messageID = logMessageID;
        this.params = params;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String logMessageID) {
        this.messageID = logMessageID;
    }

    public Object[] getParams() {
        return params;
    }

    public void setParams(Object[] params) {
        this.params = params;
    }

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	/**
	 * Produces "(date) source [messageID]: message", with the date formatted by TimeUtilities and
	 * the message from whichever getFormattedMessage the runtime class supplies.
	 */
	public String toString() {
		return new StringBuilder("(")
			.append(TimeUtilities.getFormattedDate(getTimestamp()))
			.append(") ")
			.append(getSourceString())
			.append(" [")
			.append(getMessageID())
			.append("]: ")
			.append(getFormattedMessage())
			.toString();
	}
	
	/**
	 * Chooses the label by type in this order: a Throwable gives the class name Exceptions reports
	 * for it, a String is used as is, a Class gives its own name, and any other object gives its
	 * class name; a null source yields an empty string.
	 */
	protected String getSourceString() {
		Object source = getSource();
		String sourceText = "";
		if (source instanceof Throwable) {
			Throwable t = (Throwable) source;
			sourceText = Exceptions.getSourceClassName(t);
		}
		else if (source instanceof String) {
			sourceText = (String) source;
		}
		else if (source instanceof Class) {
			sourceText = ((Class)source).getName();
		}
		else if (source != null) {
			sourceText = source.getClass().getName();
		}
		return sourceText;
	}
	public String getFormattedMessage() {
		return new StringBuilder("[params=")
			.append(Strings.deepToString(getParams()))
			.append("]")
			.toString();
	}
}
