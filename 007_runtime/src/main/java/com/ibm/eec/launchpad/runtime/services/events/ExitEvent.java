/*
 * Carries an integer exit code alongside the source and id passed to the base Event.
 */
package com.ibm.eec.launchpad.runtime.services.events;

public class ExitEvent extends Event {
	int exitCode;
	public ExitEvent(Object source, String id, int exitCode) {
		super(source, id);
		this.exitCode = exitCode;
	}
	
	public int getExitCode(){
		return this.exitCode;
	}
	
}
