/*
 * All the exec overloads lead to one that calls Runtime.exec with a command array, an optional
 * environment and an optional working directory, then wraps the Process in a ProcessOutput. A
 * single-string command is first split on whitespace. When wait is set, the call blocks until the
 * process and its output consumers finish.
 */
package com.ibm.eec.launchpad.runtime.util;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

public class Processes {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public Processes() {
	}

	public static ProcessOutput exec(String command, boolean wait) throws IOException, InterruptedException {
		return exec(command, (String[]) null, wait);
	}

	public static ProcessOutput exec(String[] command, boolean wait) throws IOException, InterruptedException {
		return exec(command, (String[]) null, wait);
	}

	public static ProcessOutput exec(String[] command, String[] envp, boolean wait)
			throws IOException, InterruptedException {
		return exec(command, envp, null, wait);
	}

	public static ProcessOutput exec(String command, String[] envp, boolean wait)
			throws IOException, InterruptedException {
		return exec(command, envp, null, wait);
	}

	public static ProcessOutput exec(String command, String workingDirectory, boolean wait)
			throws IOException, InterruptedException {
		return exec(command, (String[]) null, workingDirectory, wait);
	}

	public static ProcessOutput exec(String[] command, String workingDirectory, boolean wait)
			throws IOException, InterruptedException {
		return exec(command, (String[]) null, workingDirectory, wait);
	}

	public static ProcessOutput exec(String command, String[] envp, String workingDirectory, boolean wait)
			throws IOException, InterruptedException {
		return exec(getCommand(command), envp, workingDirectory, wait);
	}

	public static ProcessOutput exec(String[] command, String[] envp, String workingDirectory, boolean wait)
			throws IOException, InterruptedException {
		// A null working directory becomes a null File, and a null envp is passed through, so the
		// child inherits the current directory and environment.
		return exec(
				Runtime.getRuntime().exec(command, envp, workingDirectory == null ? null : new File(workingDirectory)),
				wait);
	}

	private static String[] getCommand(String command) {
		// StringTokenizer splits on its default whitespace delimiters and does not handle quotes:
		// "cmd /c chcp" becomes three tokens, and a quoted path that contains spaces is split
		// apart.
		StringTokenizer tok = new StringTokenizer(command);
		int numTokens = tok.countTokens();
		String[] tokens = new String[numTokens];
		for (int i = 0; i < numTokens; i++) {
			tokens[i] = tok.nextToken();
		}
		return tokens;
	}

	private static ProcessOutput exec(Process process, boolean wait) throws InterruptedException {
		// The exit value and output strings are only complete after waitFor, so a caller passing
		// false must call it later.
		ProcessOutput out = new ProcessOutput(process);
		if (wait)
			out.waitFor();
		return out;
	}
}
