package com.ibm.eec.launchpad.runtime.services.events;

/**
 * <code>EventListener</code> is used as a hook to accept
 * notifications when an event happens.
 */
public interface EventListener extends java.util.EventListener{
	/**
	 * Accept the notification when there is an event. This
	 * method will get invoked when there is an <code>event</code>
	 * that this listener is currently listening for.
	 * @param event the event
	 */
	void notify(Event event);
}
