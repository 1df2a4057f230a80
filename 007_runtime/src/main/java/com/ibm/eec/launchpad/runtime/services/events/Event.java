package com.ibm.eec.launchpad.runtime.services.events;

import java.util.EventObject;

/**
 * An event sent through an EventManager to the listeners of its id.
 */
public class Event extends EventObject {
	private static final long serialVersionUID = 1L;

	String id;

	public Event(Object source, String id) {
		super(source);
		this.id = id;
	}

	public String getId() {
		return this.id;
	}
}
