/*
 * Creates one shared EventManager lazily on the first getDefault call and defines the id strings
 * for show-GUI and exit events.
 */
package com.ibm.eec.launchpad.runtime.services.events;

public class LaunchpadEventManager extends EventManager {
	public static final String SHOW_GUI_ID = "launchpad_show_GUI";
	public static final String EXIT_ID = "launchpad_exit";
	private static LaunchpadEventManager instance;
	
	public static LaunchpadEventManager getDefault() {
		if (instance == null) {
			instance = new LaunchpadEventManager();
		}
		return instance;
	}
	
}
