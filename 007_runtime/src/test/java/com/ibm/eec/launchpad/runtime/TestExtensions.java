package com.ibm.eec.launchpad.runtime;

import java.util.ArrayList;
import java.util.List;

import com.ibm.eec.launchpad.runtime.mvc.view.LaunchpadView;

/**
 * A UserExtensions subclass named by LaunchPadUserExtensions; it records the checkpoints it sees,
 * and once everything is started it prints what the window shows every half second (read by
 * DiskStartTest from a disk started by its launchpad.sh).
 */
public class TestExtensions extends UserExtensions {
	public static final List<Integer> CHECKPOINTS = new ArrayList<Integer>();

	public void initialize(int checkpoint) {
		CHECKPOINTS.add(checkpoint);
		super.initialize(checkpoint);
		if (checkpoint == AFTER_EVERYTHING_INITIALIZED) {
			new javax.swing.Timer(500, e -> System.out.println("SHOWN log panel " + LaunchpadView.getDefault().getLogPanel().isShowing()
				+ ": " + LaunchpadRuntimeTest.shownPage().replace('\n', ' '))).start();
		}
	}
}
