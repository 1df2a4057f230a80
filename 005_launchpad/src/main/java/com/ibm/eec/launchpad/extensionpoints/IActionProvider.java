package com.ibm.eec.launchpad.extensionpoints;

/**
 * An appearance scheme with an action that runs when the scheme is chosen.
 */
public interface IActionProvider extends Runnable {
	final static String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved." + //$NON-NLS-1$
	" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$
}
