package com.ibm.eec.launchpad.runtime;

/**
 * The Java [actionClass] of a menu item in the test disk.
 */
public class TestAction implements Runnable {
	public static int runs;

	public void run() {
		runs++;
	}
}
