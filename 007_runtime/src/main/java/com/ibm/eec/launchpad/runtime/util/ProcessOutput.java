/*
 * Wraps a started process and collects its standard output and error through two
 * InputStreamConsumer objects, both built with one class-wide encoding that is chosen when the
 * class loads. Callers should call waitFor, which waits for the process and then joins both
 * consumers, before they read the exit value or the collected strings.
 */
package com.ibm.eec.launchpad.runtime.util;

import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class ProcessOutput {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private Process process;
	InputStreamConsumer errConsumer;
	InputStreamConsumer inConsumer;

	public ProcessOutput(Process process) {
		this.process = process;
		this.errConsumer = new InputStreamConsumer(process.getErrorStream(), encoding);
		this.inConsumer = new InputStreamConsumer(process.getInputStream(), encoding);
	}

	private static String encoding;

	// Initialize encoding
	static {
		// Set first because getDefaultEncoding runs chcp, and the ProcessOutput for that run is
		// built during this same initializer, so it reads with this value.
		encoding = findSupportedEncoding(null);
		encoding = getDefaultEncoding();
	}

	private static String getDefaultEncoding() {
		String encoding = null;
		// On Windows, ask the console for its active code page and build a
		// Cp<n> encoding name from it. If that fails or the encoding is not
		// supported, fall back to the first supported default encoding.
		if (OperatingSystems.isWindows()) {
			try {
				// For a reply such as "Active code page: 437", the text after the colon is
				// trimmed, giving "Cp437".
				ProcessOutput outputString = Processes.exec("cmd /c chcp", true);
				String outputStr = outputString.getOutputString();
				int ndx = outputStr.indexOf(":");
				String cp = outputStr.substring(ndx + 1).trim();
				encoding = "Cp" + cp;
			} catch (Exception e) {
				encoding = null;
			}
			encoding = findSupportedEncoding(encoding);
		}
		// On other systems nothing is probed and null is returned, which becomes the class-wide
		// encoding.
		return encoding;
	}

	private static String findSupportedEncoding(String encoding) {
		// the trailing null is returned when none of the defaults is supported
		String[] encodings = { "Cp1252", "Cp850", "Cp437", "ASCII", null };

		int index = 0;
		// The check runs before each assignment, so a supported argument is returned untouched.
		while (index < encodings.length && !isSupportedEncoding(encoding)) {
			encoding = encodings[index];
			index++;
		}
		return encoding;
	}

	private static boolean isSupportedEncoding(String encoding) {
		if (encoding == null)
			return false;
		try {
			// The writer is only a probe; its constructor throws UnsupportedEncodingException for
			// an unknown charset name.
			if (new OutputStreamWriter(System.out, encoding) != null)
				return true;
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		return false;
	}

	public int getExitValue() {
		// Process.exitValue throws IllegalThreadStateException while the process still runs, so
		// call waitFor first; toString has the same rule.
		return process.exitValue();
	}

	public String getErrorString() {
		return errConsumer.consumed();
	}

	public String getOutputString() {
		return inConsumer.consumed();
	}

	public ProcessOutput waitFor() throws InterruptedException {
		this.process.waitFor();
		// The consumers are joined after the process ends, so the collected strings hold all of
		// its output.
		this.errConsumer.join();
		this.inConsumer.join();
		return this;
	}

	public String toString() {
		return "Return code: " + getExitValue() + "\nOutput:\n" + getOutputString() + "\nError:\n"
				+ getErrorString();
	}
}
