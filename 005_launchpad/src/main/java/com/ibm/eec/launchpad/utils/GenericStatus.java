package com.ibm.eec.launchpad.utils;

import com.ibm.eec.launchpad.LaunchpadPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Uses an Eclipse IStatus object to pass around values between
 * components. This is purely a convenience class, since this indicates
 * that something returning this object returns a value, as well as other
 * status values.
 */
public class GenericStatus extends Status {
	
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corporation 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Creates an OK status with an empty message.
	 */
	public GenericStatus() {
		// The default status is OK with an empty message.
		this(true, "");
	}
	
	/**
	 * The status is initialized with the given settings. If the status
	 * is OK, the severity is set as ok, and no error code. If it has a return
	 * code that is not OK, the severity is set to ERROR. Additional status codes
	 * other than true/false can be set later by calling setCode() directly.
	 *
	 * @param ok If the status is OK or not.
	 * @param message
	 */
	public GenericStatus(boolean ok, String message) {
		// Severity and code start out equal: OK for true, ERROR for false. No exception is
		// attached.
		super((ok ? IStatus.OK : IStatus.ERROR), LaunchpadPlugin.PLUGIN_ID, (ok ? IStatus.OK : IStatus.ERROR), message, null);
	}
	
	/**
	 * Sets the message of this status.
	 */
	public void setMessage(String message) {
		// Status.setMessage is protected. This override makes it public.
		super.setMessage(message);
	}
	
	/**
	 * Sets the value to a code other than true or false.
	 * The severity is set to the same value.
	 */
	public void setCode(int code) {
		// The code is also used as the severity, so callers should pass an IStatus severity
		// constant such as OK, WARNING or ERROR.
		super.setCode(code);
		super.setSeverity(code);
	}
	
	/**
	 * Simplifies setting codes since true/false is the easiest code to set
	 * to this object.
	 * @param code
	 */
	public void setCode(boolean code) {
		this.setCode((code ? IStatus.OK : IStatus.ERROR));
	}
}
