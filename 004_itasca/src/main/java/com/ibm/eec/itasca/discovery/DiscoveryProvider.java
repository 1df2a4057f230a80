package com.ibm.eec.itasca.discovery;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaProperties;
import com.ibm.eec.itasca.common.ItascaUtils;
import com.ibm.eec.itasca.topology.TargetHost;
import com.ibm.eec.logging.ExpressLogger;
import com.ibm.tivoli.remoteaccess.OSInfo;
import com.ibm.tivoli.remoteaccess.ProcessorArchEnum;
import com.ibm.tivoli.remoteaccess.RemoteAccess;

import java.io.File;
import java.net.ConnectException;
import java.net.URISyntaxException;
import java.util.Properties;

/**
 * 
 * The DiscoveryProvider class defines the interface for all discovery providers
 * - i.e. classes providing scanning for hardware (inventory), software,
 * network configuration, etc.
 *
 */
public abstract class DiscoveryProvider {

	/**
	 * Licence text kept as a public constant; nothing in this class reads it.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM " +
			"5724-S69 (C) Copyright IBM Corporation 2007  All Rights Reserved. " +
			"US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA ADP " +
			"Schedule Contract with IBM Corp.";

	final private static String CLASS = "com.ibm.eec.itasca.discovery.DiscoveryProvider";
	final private static boolean DEBUG = false;

	// ExpressLogger from main method
	protected static ExpressLogger svLogger = ItascaMain.getLogger();

	// local system/OS file separator
	protected static final String LOCAL_FILE_SEP = System.getProperty("file.separator");
	protected static final String DOT = ".";
	protected static final String ANY_OS = "ANY";
	/**
	 * Prefix for the system property names read by the constructor.
	 */
	protected static final String PROPERTY_PREFIX = "com.ibm.eec.itasca.";
	protected static final String QUOTE = "\"";
	protected TargetHost ivTargetHost;
	protected RemoteAccess ivRemoteAccess = null;
	protected String ivHostName = null;
	protected OSInfo ivOsInfo = null;
	protected ProcessorArchEnum ivProcessorArchInfo = null;
	// references discovery class (used for calling back methods declared in
	// that class)
	protected DiscoveryImpl ivDiscovery;
	/**
	 * Derived in the constructor from the processor family; false when that family is unknown.
	 */
	protected boolean ivIsLinuxPPC = false; // remote system is Linux/PPC
	// what character separates path tokens on the target system (based on the
	// target OS type)
	protected String ivTargetPathSeparator = null;
	/**
	 * A per-host directory under java.io.tmpdir, so parallel scans of different hosts do not share
	 * files.
	 */
	protected File ivLocalTempDir = null;
	// directory containing discovery source files (e.g., source files used for
	// SW deployment)
	protected String ivSourceDir;
	protected String ivOsName; // common name for OS type (Win, Linux,
								// LinuxPower or ANY)
	protected boolean ivTimedOut = false;
	/**
	 * Named in getTimeoutMessage together with the host name.
	 */
	protected String ivScannerName;

	/**
	 * saves the RemoteAccess object for this installer.
	 * 
	 * @param remoteAccess
	 *            a RemoteAccess object to use for scanning the target
	 * @param targetHost
	 *            the target host to scan
	 * @param discoveryObj -
	 *            reference to Discovery object which invoked this provider
	 */
	public DiscoveryProvider(RemoteAccess remoteAccess, TargetHost targetHost, DiscoveryImpl discoveryObj) {

		ivTargetHost = targetHost;
		ivDiscovery = discoveryObj;
		ivRemoteAccess = remoteAccess;
		// Cached once; later provider code reads ivHostName rather than the target.
		ivHostName = targetHost.getHostname();
		ivOsInfo = null;
		ivProcessorArchInfo = null;
		try {
			// On ConnectException the OS info, path separator and processor family are logged and
			// stay null.
			ivOsInfo = ivRemoteAccess.getOS();
			ivTargetPathSeparator = String.valueOf(ivOsInfo.getSeparator());
			ivProcessorArchInfo = ivRemoteAccess.getProcessorFamily();
		} catch (ConnectException e) {
			svLogger.exception(CLASS, "DiscoveryProvider", e);
		}
		// use the Java environment temp directory for storing temporary files
		// (such as scan results/parsing files, etc). Must append the target
		// host name in order to avoid conflicts between interleaved scans
		// using the same local directory (which can happen when running
		// against multiple target hosts)
		String temp = System.getProperty("java.io.tmpdir");
		
		// since host name may include a ':' character, which is illegal for
		// Windows file names, replace it with a '.' 
		// so IPv6 addresses don't break discovery on Windows platforms
		String hostName = new String(ivHostName);
		if (hostName.contains(":")) {
			hostName = hostName.replace(':', '.');
		}
		
		// Handles tmpdir with or without a trailing separator: "/tmp/" and "/tmp" both give
		// "/tmp/<host>".
		if (temp.endsWith(LOCAL_FILE_SEP)) {
			ivLocalTempDir = new File(temp + hostName);
		} else {
			ivLocalTempDir = new File(temp + LOCAL_FILE_SEP + hostName);
		}
		// determine if the remote system is Linux/PPC platform (if architecture
		// is not defined, assume not)
		ivIsLinuxPPC = (ivProcessorArchInfo != null && ivProcessorArchInfo.toString().equals(
								ProcessorArchEnum.powerpc.toString()));
		
		// set source dir (based on whether itasca properties are in use or not)
		
		try {
			// Before the configuration properties are updated, the directory is resolved as a
			// resource path. After that, the property value is used as given.
			if (!ItascaProperties.svConfigPropertiesUpdated) {
				ivSourceDir = ItascaUtils.getFileAsResource(
						System.getProperty(PROPERTY_PREFIX + "discovery.source.directory")).getPath();
			} else {
				ivSourceDir = System.getProperty(PROPERTY_PREFIX + "discovery.source.directory");
			}
		} catch (URISyntaxException e) {
			svLogger.exception(CLASS, "constructor", e);
		}
		
		// When set, a trailing separator is guaranteed, so callers can append file names directly.
		if (ivSourceDir != null) {
			ivSourceDir = (ivSourceDir.endsWith(LOCAL_FILE_SEP) ? ivSourceDir: ivSourceDir
										+ LOCAL_FILE_SEP);
		}
		// Must come after ivIsLinuxPPC is set, because getOSName reads it.
		ivOsName = getOSName();

	}

	/**
	 * Perform the scans for this provider.
	 */
	protected abstract boolean scan();

	/**
	 * Install the scan components for this provider.
	 */
	protected abstract boolean install();

	/**
	 * Cleanup the scan components for this provider.
	 */
	protected abstract boolean uninstall();

	/**
	 * Add this scan results to the target host.
	 */
	protected abstract boolean addResultsToTarget();

	/**
	 * Returns an object containing all property values conveyed by the current 
	 * discovery properties file.
	 * 
	 * @return Properties
	 *            - all property values
	 */
	protected Properties getDiscoveryProperties() {		
		// All providers created by the same DiscoveryImpl get the same Properties object.
		return ivDiscovery.getDiscoveryProperties();
	}

	/**
	 * Returns the value of the requested discovery property, or null if the
	 * property is not found.
	 * 
	 * @param propertyName
	 *            - name of the property
	 * @return String
	 *            - requested property value
	 */
	protected String getDiscoveryProperty(String propertyName) {
		return ivDiscovery.getDiscoveryProperty(propertyName);
	}

	/**
	 * Gathers the name for the OS being inventoried.
	 * 
	 * @return String
	 */
	protected String getOSName() {
		
		// "ANY" remains for any target that is neither Windows nor Linux, or whose OS is unknown.
		String osName = ANY_OS;
		if (ivOsInfo == null)
			return osName;
		if (ivOsInfo.isWindows())
			osName = "Win";
		else if (ivOsInfo.isLinux() && !ivIsLinuxPPC)
			osName = "Linux";
		else if (ivOsInfo.isLinux() && ivIsLinuxPPC)
			osName = "LinuxPower";

		return osName;
	}

	/**
	 * Builds a property name, given the various property name components. The
	 * result looks like this:
	 * <prefix><os>.<scanner>.<prop>
	 * 
	 * @param prefix
	 * @param os
	 * @param scanner
	 * @param prop
	 * @return String
	 */
	protected String makePropertyName(String prefix, String scanner, String os, String prop) {

		// The scanner argument comes before os, but os is placed first in the result. For example,
		// ("com.ibm.eec.itasca.", "cit", "Win", "timeout") gives
		// "com.ibm.eec.itasca.Win.cit.timeout".
		return prefix + os + DOT + scanner + DOT + prop;
	}

	/**
	 * Builds a property name, given the prop name. The result looks like this:
	 * <prefix><os>.<scanner>.<prop>
	 * 
	 * @param scanner
	 * @param prop
	 * @return
	 */
	protected abstract String makePropertyName(String scanner, String prop);

	/**
	 * Creates an appropriate warning message to be displayed in the event a scan times out.
	 * @return String - timeout message
	 */
	public String getTimeoutMessage() {

		return ItascaUtils.getResourceString("scan_timed_out",
								ItascaUtils.buildParmsArray(ivHostName, ivScannerName));
	}

	/**
	 * Indicates whether a given scan timed out.
	 * @return boolean - true, if timed out. False, otherwise.
	 */
	public boolean timedOut() {
		// False unless a subclass sets ivTimedOut.
		return ivTimedOut;
	}

	/**
	 * Conveys whether the scan for this provider was successful.
	 * @return true - successful. False - otherwise.
	 */
	protected abstract boolean isScanSuccessful();
	
}
