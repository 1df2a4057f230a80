package com.ibm.eec.launchpad.extensionpoints;

/**
 * An appearance scheme that names the runtime skin its launchpads use.
 */
public interface ISkinProvider {
	final static String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved." + //$NON-NLS-1$
	" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

	/** @return the skin, exported from the jar of that name at the root of the launchpad bundle */
	String getSkinName();
}
