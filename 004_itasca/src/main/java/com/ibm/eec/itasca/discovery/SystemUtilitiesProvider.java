package com.ibm.eec.itasca.discovery;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaProperties;
import com.ibm.eec.itasca.common.ItascaUtils;
import com.ibm.eec.itasca.topology.TargetHost;
import com.ibm.eec.logging.ExpressLogger;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccess;

import java.net.ConnectException;
import java.util.Collection;
import java.util.HashSet;
import java.util.StringTokenizer;

/**
 * Provides utility functions for working with a target system. This class 
 * must extend {@link DiscoveryProvider} but not all operations apply to 
 * this provider.
 *
 */
public class SystemUtilitiesProvider extends DiscoveryProvider {
	
	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007  All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA " +
		"ADP Schedule Contract with IBM Corp."; 
	
	/***************************************************************************
	 * Statics
	 **************************************************************************/
	private static final String CLASS = SystemUtilitiesProvider.class.getName();
	private static final boolean DEBUG = false;
	private static ExpressLogger svLogger = ItascaMain.getLogger();
	private static final String SCANNER_NAME = "SYSUTIL";

	private static final String EXISTING_USER_PASSWORD_CHECK = "EXISTING_USER_PASSWORD_CHECK";
	private static final String NEW_USER_PASSWORD_CHECK = "NEW_USER_PASSWORD_CHECK";

	/***************************************************************************
	 * Instance members
	 **************************************************************************/
	private RemoteAccess ivRemoteAccess = null;
	private String ivPasswordCheckerProgram;
	private String ivNewPasswordValidatorProgram;
	
 	private boolean ivProgramsInstalled = false;
 	private boolean ivTimedOut = false;
	
	/**
	 * Constructor
	 */
	public SystemUtilitiesProvider(
		RemoteAccess ra, 
		TargetHost targetHost,
		DiscoveryImpl discovery) {
		
		super(
			ra,
			targetHost,
			discovery);
			
		ivRemoteAccess = ra;
		// Program names come from per-OS keys built by makePropertyName, so each platform has its
		// own entries. ivOsName, ivOsInfo, ivHostName and ivSourceDir are inherited.
		ivPasswordCheckerProgram = getDiscoveryProperty(
			makePropertyName(ivOsName, EXISTING_USER_PASSWORD_CHECK));
		ivNewPasswordValidatorProgram = getDiscoveryProperty(
			makePropertyName(ivOsName, NEW_USER_PASSWORD_CHECK));
	}
	
	private boolean installPasswordCheckingSupport() {
		svLogger.entry(CLASS, "installPasswordCheckingSupport", ivHostName);
		// The copy runs at most once until the support is removed. The flag is set only after the copy succeeds,
		// so a failed copy is tried again on the next call.
		if (!ivProgramsInstalled) {
			try {			
				if (ivOsInfo.isWindows() || ivOsInfo.isLinux()) {
					ivRemoteAccess.putFile(
						ivSourceDir + ivOsInfo.getSeparator() + ivPasswordCheckerProgram,
						ivRemoteAccess.getTempDir());
					// The new-user validator is copied only on Windows, because
					// verifyNewUserPassword never runs a program on Linux.
					if (ivOsInfo.isWindows()) {
						ivRemoteAccess.putFile(
							ivSourceDir + ivOsInfo.getSeparator() + ivNewPasswordValidatorProgram,
							ivRemoteAccess.getTempDir());
					}
					
				} else {
					return false;
				}
			} catch (Exception e) {
				svLogger.exception(
						CLASS, 
						"installPasswordCheckingSupport",
						e);
				svLogger.exit(CLASS, "installPasswordCheckingSupport", Boolean.FALSE);
				return false;
			}
		}
		svLogger.exit(CLASS, "installPasswordCheckingSupport", Boolean.TRUE);
		ivProgramsInstalled = true;
		return true;
	}
	
	/**
	 * Verifies the specified user password against an existing user id. 
	 *  
	 * @return true if the user id and password match
	 */
	public boolean verifyExistingUserPassword(String userid, String password) throws ConnectException {
		return verifyUser(userid, password, ivPasswordCheckerProgram);
	}

	/**
	 * Verifies the specified user password against a new user id. 
	 *  
	 * @return true if the password is accepted for the new user id
	 */
	public boolean verifyNewUserPassword(String userid, String password) throws ConnectException {
		boolean result = true;
		if (ivOsInfo.isLinux()) {
			// There is no generic method to verify a new Linux user password.
			// In fact creating a (dummy) Linux user to verify the password
			// faces a problem when this user is to be used for real creation
			// W/ a different password 
			
			result = true;
		} else {
			result = verifyUser(userid, password, ivNewPasswordValidatorProgram);
		}
		return result;
	}
	
	private boolean verifyUser(String userid, String password, String program) throws ConnectException {
		String[] params = {userid, program};
		svLogger.entry(CLASS, "verifyUser", params);

		// Only the requested program is checked for, but installing copies every program for this
		// OS.
		if (!ivRemoteAccess.exists(
			ivRemoteAccess.getTempDir() + ivOsInfo.getSeparator() + program)) {
			if (!installPasswordCheckingSupport()) {
				svLogger.severe(CLASS, "verifyUser", 
						ItascaUtils.getResourceString("unable_to_install_pass_check", ivHostName));
				svLogger.exit(CLASS, "verifyUser", Boolean.FALSE);
				return false;
			}
		}
		// The quoted path and the quoteArgument calls keep the user id and the password as one
		// argument each.
		String commandBase = "\"" + ivRemoteAccess.getTempDir() + ivOsInfo.getSeparator() + program +
			"\" " + quoteArgument(userid) + " ";
		String command = commandBase + quoteArgument(password);
		/*
		 * Check password against the user id
		 */
		boolean validUser = false;
		try {
			// Asterisks stand in for the password in the logged command.
			int rc = executeCommand(command, commandBase + "********", "verifyUser", ItascaProperties.svGeneralTimeout);
			// Exit code 1 means accepted and 0 means rejected. Any other code, or an exception
			// from the run other than a connection failure, leaves the result false.
			switch(rc) {
			case 0:
				validUser = false;
				break;
			case 1:
				validUser = true;
				break;
			default:
				svLogger.severe(CLASS, "verifyUser", 
						ItascaUtils.getResourceString("error_validating_user", 
								ItascaUtils.buildParmsArray(userid, ivHostName)));
				break;
			}
		} catch (ConnectException ce) {
			throw ce;
		} catch (Exception fnfe) {
			svLogger.severe(CLASS, "verifyUser", 
					ItascaUtils.getResourceString("pass_checker_not_found", ivHostName));
			svLogger.exit(CLASS, "verifyUser", Boolean.FALSE);
		}
		
		svLogger.exit(CLASS, "verifyUser", Boolean.valueOf(validUser));
		return validUser;
	}
	
	/**
	 * Quotes a single command line argument for the target system so that
	 * it is passed to the program as one literal argument.
	 */
	private String quoteArgument(String arg) {
		// A null argument is passed on as the text "null".
		String value = String.valueOf(arg);
		if (ivOsInfo.isWindows()) {
			// On Windows, backslashes are doubled only before a quote or the closing quote, and a
			// quote becomes "". For example, a\"b becomes "a\\""b" and C:\dir\ becomes "C:\dir\\".
			StringBuilder sb = new StringBuilder("\"");
			int backslashes = 0;
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				if (c == '\\') {
					backslashes++;
					continue;
				}
				if (c == '"') {
					for (int j = 0; j < backslashes * 2; j++) {
						sb.append('\\');
					}
					sb.append("\"\"");
				} else {
					for (int j = 0; j < backslashes; j++) {
						sb.append('\\');
					}
					sb.append(c);
				}
				backslashes = 0;
			}
			for (int j = 0; j < backslashes * 2; j++) {
				sb.append('\\');
			}
			sb.append('"');
			return sb.toString();
		}
		// Other systems use single quotes, closing and reopening them around each embedded quote:
		// it's becomes 'it'\''s'.
		return "'" + value.replace("'", "'\\''") + "'";
	}
	
	public boolean removePasswordCheckingSupport() {
		// Remove the copied password checking programs
		boolean success = true;
		// In debug mode the copied programs stay on the target.
		if (!ItascaMain.svDebugMode) {
			try {
				// The two removals are tried separately, and either failure makes the result
				// false.
				ivRemoteAccess.rm(
					ivRemoteAccess.getTempDir() + ivOsInfo.getSeparator() + ivPasswordCheckerProgram,
					true, true);
			} catch (Exception e) {
				svLogger.exception(
					CLASS,
					"removePasswordCheckingSupport",
					e);
				success = false;
			}		
			try {
				ivRemoteAccess.rm(
					ivRemoteAccess.getTempDir() + ivOsInfo.getSeparator() + ivNewPasswordValidatorProgram,
					true, true);
			} catch (Exception e) {
				svLogger.exception(
					CLASS,
					"removePasswordCheckingSupport",
					e);
				success = false;
			}		
			ivProgramsInstalled = false;
		}
		return success;
	}
	
	@Override
	public String getTimeoutMessage() {
		return ItascaUtils.getResourceString("scan_timed_out", ItascaUtils.buildParmsArray(ivHostName, "User Validation Scan"));
	}
	
	@Override
	public boolean timedOut() {
		return ivTimedOut;
	}
	
 	private int executeCommand(String cmd, String loggedCmd, String methodName, int timeout)
 		throws Exception {
		ProgramOutput out = executeCommandWithOutput(cmd, loggedCmd, methodName, timeout);
		return out.getReturnCode();
	}

	// loggedCmd is the form of the command that may be written to the log
	private ProgramOutput executeCommandWithOutput(String cmd, String loggedCmd, String methodName, int timeout) 
		throws Exception {
 		ProgramOutput out = ivRemoteAccess.run(cmd, timeout);
 		// Once set, ivTimedOut is never cleared, so timedOut() stays true after any single
 		// timeout.
 		if (out.isTimeoutExpired()) {
			svLogger.warning(
					CLASS, methodName,
					ItascaUtils.getResourceString("time_out",
							new String[]{loggedCmd,Integer.toString(timeout)}));
 			ivTimedOut = true;
 		}
 		// Stderr output is only logged and does not change the return code.
 		if (!out.getStderr().equals("")) {
 			svLogger.warning(
 					CLASS, methodName,
 					out.getStderr());
 		}
 		
 		return out;
 	}
 
 	@Override
 	protected String makePropertyName(String os, String prop) {
 		// Supplies the fixed prefix and SCANNER_NAME, so every key this provider reads is scoped
 		// to this scanner and the OS name.
 		return makePropertyName(
 			"com.ibm.eec.itasca.",
			SCANNER_NAME,
			os, prop);
 	}

	public Collection<String> getUsersOnLinux() {
		Collection<String> users = new HashSet<String>();
		// Takes the first colon-separated field of each passwd line, one user name per line.
		String command = "cat /etc/passwd | cut -d : -f1";
		try {
			ProgramOutput out = null;
			out = executeCommandWithOutput(command, command, "getUsersOnLinux", ItascaProperties.svGeneralTimeout);
			String output = out.getStdout();

			// The output is split on whitespace and duplicate names are dropped. If the command
			// throws, the set comes back empty.
			StringTokenizer tokenizer = new StringTokenizer(output);
			while (tokenizer.hasMoreTokens()) {
				users.add(tokenizer.nextToken());
			}
		} catch (Exception e) {
			svLogger.exception(CLASS, "getUsersOnLinux", e);
		}

		return users;
	}

	/**
	 * This step and the hooks below return true, so this provider never reports a failed step.
	 */
	@Override
	protected boolean addResultsToTarget() {
		// Not used by this provider
		return true;
	}

	@Override
	protected boolean install() {
		// Not used by this provider 
		return true;
	}

	@Override
	protected boolean isScanSuccessful() {
		// Not used by this provider
		return true;
	}

	@Override
	protected boolean scan() {
		// Not used by this provider
		return true;
	}

	@Override
	protected boolean uninstall() {
		// Not used by this provider
		return true;
	}
}
