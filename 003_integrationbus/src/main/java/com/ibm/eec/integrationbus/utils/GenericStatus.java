package com.ibm.eec.integrationbus.utils;

import org.eclipse.core.runtime.Status;

/**
 * GenericStatus extends eclipse's Status and provides methods to easily
 * set the message, code and severity. 
 *
 */
public class GenericStatus extends Status {

	/** copyright notice */
	private static final String copyright = "(C) Copyright Sample Works 2007."; //$NON-NLS-1$

	/**
	 *  Constructs a status with no message, and a code of OK.
 	 */
	public GenericStatus() {
		this(Status.OK,""); //$NON-NLS-1$
	}

	/**
	 * Constructs a status with the bus plugin id, the given status and message.
	 * Requires an <code>int</code> status
	 * @param status value this is a status integer status code (Status.OK, Status.ERROR etc)
	 * @param message to be associated with this status code
	 */
	public GenericStatus(int status, String message) {
		// The one int is used as both severity and code, so GenericStatus(Status.ERROR, msg) has
		// severity 4 and code 4.
		super(status, CommonConstants.BUS_PLUGIN_ID, status, message, null);
	}
	
	/**
	 * Constructs a status with the given plugin id, status and message.
	 * Requires a <code>boolean</code> status
	 * @param status true becomes an OK and false becomes an error
	 * @param message to be associated with this status code
	 * @param pluginId a string plugin identifier, to be associated
	 *  with this status.
	 */
	public GenericStatus(boolean status, String message, String pluginId) {
		// true gives OK (0) for both severity and code, false gives ERROR (4).
		super(status ? Status.OK : Status.ERROR, pluginId, 
			  status ? Status.OK : Status.ERROR, message, null);
	}
	
	/**
	 * Set the message associated with this status.
	 * 
	 * See also: getMessage() in <code>class Status</code>
	 * @param text to associate with this status to indicate what it was for
	 */
	public void setMessage(String text) {
		// Status declares setMessage protected, and overriding it here makes it public.
		super.setMessage(text);
	}	

	/**
	 * Gets the message associated with this status. 
	 * @return the string message or associated with this status or "" if none provided
	 */
	public String getMessage() {
		// Never returns null, which equals relies on when it calls getMessage().equals.
		String message = super.getMessage();
		if (message == null) {
			message = CommonConstants.EMPTY_STRING;
		}
		return message;
	}	

	/**
	 * Set the status code.
	 * 
	 * See also: getCode in <code>class Status</code>
	 * @param newCode to be associated with this status code
	 */
	public void setCode(int newCode) {
		super.setCode(newCode);
		// Severity is kept equal to the code, so a code that is not a valid severity value also
		// becomes the severity.
		super.setSeverity(newCode);
	}
	
	/**
	 * Set the status code
	 * 
	 * See also: getCode in <code>class Status</code>
	 * @param newCode newCode to be associated with this status code.
	 * false maps to Status.ERROR and true maps to OK.
	 */
	public void setCode(boolean newCode) {
		
		// Translate booleans into valid status codes.
		setCode(newCode ? Status.OK : Status.ERROR);
	
	}
	
	/**
	 * Checks whether the object passed in is equal to this object. Equality
	 * means that both objects are <code>GenericStatus</code>, have the same
	 * severity, the code and the message.
	 */
	public boolean equals(Object object) {
				
		if (object == null || ! (object instanceof GenericStatus)) {
			return false;
		}
		
		GenericStatus otherStatus = (GenericStatus) object;
		
		// Plugin id, exception and children are not compared, so statuses from different plugins
		// can be equal.
		return  (this.getSeverity() == otherStatus.getSeverity()) &&
				(this.getCode() == otherStatus.getCode()) &&
				(this.getMessage().equals(otherStatus.getMessage())); 
		
	} // end method equals

	/**
	 * Returns a hash code consistent with equals, based on the severity,
	 * the code and the message.
	 */
	public int hashCode() {
		int result = getSeverity();
		result = 31 * result + getCode();
		result = 31 * result + getMessage().hashCode();
		return result;
	} // end method hashCode
 

}
