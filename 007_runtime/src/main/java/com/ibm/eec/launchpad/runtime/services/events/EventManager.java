/*
 * Keeps a map from event id to the listeners registered for it, and on notify calls them
 * synchronously in the order they were added. A null id is a key like any other. Listeners added
 * under null receive every event, because notify first fires the event's own id and then, when
 * that id is non-null, also fires the null list.
 */
package com.ibm.eec.launchpad.runtime.services.events;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/*
 * Basis for a singleton mechanism that allows listeners to listen to
 * specific events and get notified when they happen.
 */
public class EventManager implements EventListener {
	
	HashMap<String, Vector<EventListener>> map;
	
	public EventManager() {
		map = new HashMap<String, Vector<EventListener>>();
	}
	
	public void notify(Event event) {
		String id = event.getId();
		fireNotifications(event, id);
		
		if (id != null) {
			fireNotifications(event, null);
		}
	}
	protected void fireNotifications(Event event, String id) {
		Vector<EventListener> vector = map.get(id);
		
		if (vector!= null) {
			Iterator<EventListener> iterator = vector.iterator();
			while (iterator.hasNext()) {
				EventListener listener = iterator.next();
				listener.notify(event);				
			}
		}		
	}
	
	public void add(EventListener listener, String id) {		
		Vector<EventListener> vector = map.get(id);
		if (vector == null) {
			vector = new Vector<EventListener>();
			map.put(id, vector);
		}
		if (!vector.contains(listener)) {
			vector.add(listener);
		}
	}
	
	/**
	 * Removing a listener leaves that id's list in the map, even if the list is now empty.
	 */
	public void remove(EventListener listener, String id) {
		Vector<EventListener> vector = map.get(id);
		if (vector != null) {
			vector.remove(listener);
		}
	}
}
