package com.ibm.eec.fef.core.models.events;

import java.util.Iterator;
import java.util.Vector;

/**
 * A simple extended Thread that provides the ability to 
 * notify listeners when the Thread's execution ends. 
 */
public abstract class NotifyingThread extends Thread {
	
	private static final String copyright = "(C) Copyright IBM Corporation 2005, 2006.";

	private Vector listeners = new Vector();
	
	//-- To Override -------------------------------------------------------
	
	/**
	 * Should be overridden to do the actual work of run()
	 */
	abstract public void doRun();
	
	//-- Public API ---------------------------------------------------------
	
	/**
	 * Performs the run by calling doRun() and then notifyListeners.
	 */
	public final void run() { // ...derived classes should use the doRun method 
		// Listeners are told on this thread, after doRun returns; if doRun throws, they are not
		// told.
		doRun();
		notifyListeners();
	}
	
	/**
	 * Adds a listener.
	 * @param listener the listener to add
	 */
	public void addListener(NotifyingThreadListener listener) {
		// Duplicates are ignored, so each listener hears about a run at most once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	/**
	 * Removes a listener
	 * @param listener the listener to remove
	 */
	public void removeListener(NotifyingThreadListener listener) {
		listeners.remove(listener);
	}
	
	//-- Protected Methods ----------------------------------------------------
	
	/**
	 * Notifies listeners that this thread has ended.
	 */
	protected void notifyListeners() {
		// Iterates over a copy, so a listener may add or remove listeners while being notified
		// without a ConcurrentModificationException.
		for (Iterator it = ((Vector)(listeners.clone())).iterator(); it.hasNext();) {
			((NotifyingThreadListener)it.next()).ended(this);
		}
	}

}
