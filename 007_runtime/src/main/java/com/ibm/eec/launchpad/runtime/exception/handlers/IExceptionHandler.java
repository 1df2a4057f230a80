/*
 * Declares the single callback that receives a Throwable; the implementations in this package
 * decide whether it is logged, printed, rethrown or ignored.
 */
package com.ibm.eec.launchpad.runtime.exception.handlers;

public interface IExceptionHandler {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	public abstract void handle(Throwable e);

}
