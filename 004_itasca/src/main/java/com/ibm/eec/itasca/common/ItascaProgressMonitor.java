/*
 * Lets long-running work report an amount of progress and a status message, and poll whether it
 * has been canceled so it can stop.
 */
package com.ibm.eec.itasca.common;

public interface ItascaProgressMonitor {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5724-S69 (C) Copyright Example Corporation 2007, 2009  "
		+ "All Rights Reserved. US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
		+ "Contract with Example Corp.";
	
	public void setProgress(int workDone);
	public void setStatusMessage(String statusMessage);
	public boolean isCanceled();
}
