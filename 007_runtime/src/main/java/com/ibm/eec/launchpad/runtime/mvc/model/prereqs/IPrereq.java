/*
 * Contract for a prerequisite test: check returns true when the prerequisite is met.
 */
package com.ibm.eec.launchpad.runtime.mvc.model.prereqs;

public interface IPrereq {	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
	
	public boolean check();
}
