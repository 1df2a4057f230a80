/*
 * Drains an input stream on its own thread once started, reading it line by line and discarding
 * each line until end of stream, then closing it; any exception on the way is logged through the
 * plugin.
 */
package com.ibm.eec.launchpad.utils;

import com.ibm.eec.launchpad.LaunchpadPlugin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Thread that reads and discards a process output stream.
 */
public class ProcessStreamConsumer extends Thread {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corporation 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private InputStream is;

	public ProcessStreamConsumer(InputStream _is) {
		this.is = _is;
	}

	public void run() {
		try {
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);

			// The loop body is empty because lines are read only to consume them, and the loop
			// ends when readLine returns null at end of stream.
			while (br.readLine() != null) {}
			is.close();
			br.close();
		} catch (Exception e) {
			LaunchpadPlugin.getDefault().logException(e);
		}
	}
}
