package com.ibm.eec.launchpad.runtime;

import java.util.ArrayList;
import java.util.List;

/**
 * A UserExtensions subclass named by LaunchPadUserExtensions; it records the checkpoints it sees.
 */
public class TestExtensions extends UserExtensions {
	public static final List<Integer> CHECKPOINTS = new ArrayList<Integer>();

	public void initialize(int checkpoint) {
		CHECKPOINTS.add(checkpoint);
		super.initialize(checkpoint);
	}
}
