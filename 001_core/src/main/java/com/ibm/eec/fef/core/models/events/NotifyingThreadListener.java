package com.ibm.eec.fef.core.models.events;

/**
 * A listener on a NotifyingThread
 */
public interface NotifyingThreadListener {

	/**
	 * ended is invoked on the finished thread itself, after its doRun has returned.
	 */
	String copyright = "(C) Copyright IBM Corporation 2005, 2006.";

	/**
	 * Indicates that the thread passed in has ended.
	 */
	public void ended(NotifyingThread thread);
}
