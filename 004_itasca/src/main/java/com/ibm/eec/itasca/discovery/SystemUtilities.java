package com.ibm.eec.itasca.discovery;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaProperties;
import com.ibm.eec.itasca.common.ItascaUtils;
import com.ibm.eec.logging.ExpressLogger;
import com.ibm.tivoli.remoteaccess.OSInfo;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccess;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Provides utility functions for working with a target system, such as 
 * validation of user passwords.
 *
 */
public class SystemUtilities {
	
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
	private static final String PROPERTY_FILE_NAME = "discovery.properties";

	private static final String PROPERTY_PREFIX = "com.ibm.eec.itasca.";
	private static final String EXISTING_USER_PASSWORD_CHECK_WIN = "EXISTING_USER_PASSWORD_CHECK_WIN";
	private static final String NEW_USER_PASSWORD_CHECK_WIN = "NEW_USER_PASSWORD_CHECK_WIN";
	private static final String EXISTING_USER_PASSWORD_CHECK_LINUX = "EXISTING_USER_PASSWORD_CHECK_LINUX";
	private static final String NEW_USER_PASSWORD_CHECK_LINUX = "NEW_USER_PASSWORD_CHECK_LINUX";

	/***************************************************************************
	 * Instance members
	 **************************************************************************/
	private RemoteAccess ivRemoteAccess = null;
	private String ivHostName = null;
	private OSInfo ivOsInfo = null;
	private String ivSourceDir;
	private String ivPasswordCheckerProgram;
	private String ivNewPasswordValidatorProgram;
	
	// Discovery properties
	private Properties ivDiscoveryProperties = new Properties();
	
	private boolean ivProgramsInstalled = false;
	private boolean ivTimedOut = false;
		
	/**
	 * Constructor
	 */
	public SystemUtilities(RemoteAccess ra, String hostName, OSInfo osInfo) {
		/*=================================================================
		 * Load the discovery property file
		 *=================================================================*/
		try {
			// The properties must be loaded before the program names are read from them further
			// down. On an IOException they are reset to an empty set, so every later lookup
			// returns null.
			ivDiscoveryProperties.load(
				PMProvider.class.getResourceAsStream(PROPERTY_FILE_NAME));
			
			// If the configuration properties have not yet been updated,
			// resolve the source directory from the System Property as a
			// resource; otherwise use the System Property as it is.
			//
			if (!ItascaProperties.svConfigPropertiesUpdated) {
				ivSourceDir = ItascaUtils.getFileAsResource(
					System.getProperty("com.ibm.eec.itasca.discovery.source.directory")).getPath();
			} else {
				ivSourceDir = System.getProperty("com.ibm.eec.itasca.discovery.source.directory");
			}
		} catch (IOException e) {
			ivDiscoveryProperties = new Properties();
			svLogger.exception(
				CLASS, 
				"constructor",
				e);
		} catch (Exception e) {
			svLogger.exception(
				CLASS, 
				"constructor",
				e);
		}
		
		/*=================================================================
		 * Initialize the utilities
		 *=================================================================*/
		ivRemoteAccess = ra;
		ivHostName = hostName;
		ivOsInfo = osInfo;
		// Only Windows and Linux get program names. On any other OS both names stay null, and
		// installPasswordCheckingSupport returns false.
		if (ivOsInfo.isWindows()) {
			ivPasswordCheckerProgram = 
				getProperty(EXISTING_USER_PASSWORD_CHECK_WIN);
			ivNewPasswordValidatorProgram = 
				getProperty(NEW_USER_PASSWORD_CHECK_WIN);
		} else if (ivOsInfo.isLinux()) {
			ivPasswordCheckerProgram = 
				getProperty(EXISTING_USER_PASSWORD_CHECK_LINUX);
			ivNewPasswordValidatorProgram = 
				getProperty(NEW_USER_PASSWORD_CHECK_LINUX);
		}
	}
	
	private boolean installPasswordCheckingSupport() {
		svLogger.entry(CLASS, "installPasswordCheckingSupport", ivHostName);
		
		// The copy runs at most once per instance. The flag is set only after the copy succeeds,
		// so a failed copy is tried again on the next call.
		if (!ivProgramsInstalled) {
			try {			
				if (ivOsInfo.isWindows() || ivOsInfo.isLinux()) {
					ivRemoteAccess.putFile(
						ivSourceDir + File.separator + ivPasswordCheckerProgram,
						ivRemoteAccess.getTempDir());
					// The new-user validator is copied only on Windows, because
					// verifyNewUserPassword never runs a program on Linux.
					if (ivOsInfo.isWindows()) {
						ivRemoteAccess.putFile(
							ivSourceDir + File.separator + ivNewPasswordValidatorProgram,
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

		// Only the requested program is checked for on the target, but installing copies every
		// program for this OS.
		if (!ivRemoteAccess.exists(
			ivRemoteAccess.getTempDir() + ivOsInfo.getSeparator() + program)) {
			if (!installPasswordCheckingSupport()) {
				svLogger.severe(CLASS, "verifyUser", 
						ItascaUtils.getResourceString("unable_to_install_pass_check", ivHostName));
				svLogger.exit(CLASS, "verifyUser", Boolean.FALSE);
				return false;
			}
		}
		// The program path goes in double quotes and each argument goes through quoteArgument, so
		// spaces or shell characters in the user id or password stay inside one argument.
		String commandBase = "\"" + ivRemoteAccess.getTempDir() + ivOsInfo.getSeparator() + program +
			"\" " + quoteArgument(userid) + " ";
		String command = commandBase + quoteArgument(password);
		/*
		 * Check password against the user id
		 */
		boolean validUser = false;
		try {
			// The logged form puts asterisks in place of the password, so only commandBase reaches
			// the log.
			int rc = executeCommand(command, commandBase + "********", "verifyUser", ItascaProperties.svGeneralTimeout);
			// Exit code 1 means the checker accepted the password and 0 means it rejected it. Any
			// other code, or an exception from the run, leaves the result false.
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
		// A null argument is passed on as the text "null" and does not fail.
		String value = String.valueOf(arg);
		if (ivOsInfo.isWindows()) {
			// On Windows the value is wrapped in double quotes. Backslashes are literal unless
			// they come before a quote. For example, a\"b becomes "a\\""b", and C:\dir\ becomes
			// "C:\dir\\" so the trailing backslash cannot escape the closing quote.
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
		// In debug mode the copied programs are left on the target.
		if (!ItascaMain.svDebugMode) {
			try {
				// Each removal is tried on its own, so one failure does not skip the other. Any
				// failure makes the result false.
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
		}
		return success;
	}
	
	public String getTimeoutMessage() {
		return ItascaUtils.getResourceString("scan_timed_out", ItascaUtils.buildParmsArray(ivHostName, "User Validation Scan"));
	}
	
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
 		// ivTimedOut is never cleared, so once one command times out, timedOut() stays true for
 		// the rest of this instance's life.
 		if (out.isTimeoutExpired()) {
			svLogger.warning(
					CLASS, methodName,
					"Execution timed out for command " + loggedCmd + " after " +
					timeout + " milliseconds.");
 			ivTimedOut = true;
 		}
 		// Stderr output is only logged and does not change the return code that callers see.
 		if (!out.getStderr().equals("")) {
 			svLogger.warning(
 					CLASS, methodName,
 					out.getStderr());
 		}
 		
 		return out;
 	}
 
 	/**
 	 * Returns the value of the specified property in the 
 	 * <code>PROPERTY_FILE_NAME</code> file.
 	 * 
 	 * @param key key name of the discovery property, without prefix
 	 * @return value of the discovery property
 	 */
 	private String getProperty(String key) {
 		// Keys get the prefix added, so EXISTING_USER_PASSWORD_CHECK_WIN is read as
 		// com.ibm.eec.itasca.EXISTING_USER_PASSWORD_CHECK_WIN. A missing key gives null.
 		return ivDiscoveryProperties.getProperty(PROPERTY_PREFIX + key);
 	}
 	
 	public Collection<String> getUsersOnLinux() {
 		Collection<String> users = new HashSet<String>();
 		// Takes the first colon-separated field of each passwd line, which gives one user name per
 		// line.
 		String command = "cat /etc/passwd | cut -d : -f1";
 		try {
 			ProgramOutput out = null;
			out = executeCommandWithOutput(command, command, "getUsersOnLinux", ItascaProperties.svGeneralTimeout);
			String output = out.getStdout();
			
			// The output is split on whitespace and the set drops duplicate names. If the command
			// throws, the set comes back empty.
			StringTokenizer tokenizer = new StringTokenizer(output);
			while (tokenizer.hasMoreTokens()) {
				users.add(tokenizer.nextToken());
			}
		} catch (Exception e) {
			svLogger.exception(
				CLASS,
				"getUsersOnLinux",
				e);
		}
		
		return users;
 	}

}
