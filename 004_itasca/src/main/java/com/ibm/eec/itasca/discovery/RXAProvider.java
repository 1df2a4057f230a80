/*
 * Connects to a target host through the remote access library, queries its operating system,
 * processor family, temp directory and free space, and records the results as a new TargetHost in
 * a Topology. connect must run first: it copies host name, user and password from the input host
 * into fields that the connection paths and buildTargetHost read. getTopologyInfo checks the
 * session, fills the OS and processor fields, then builds the output host and adds it to
 * ivTopology. Query failures are logged and leave the value null or zero instead of stopping the
 * run.
 */
package com.ibm.eec.itasca.discovery;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaUtils;
import com.ibm.eec.itasca.topology.HWInfo;
import com.ibm.eec.itasca.topology.TargetHost;
import com.ibm.eec.itasca.topology.Topology;
import com.ibm.eec.logging.ExpressLogger;
import com.ibm.tivoli.remoteaccess.LocalUNIXProtocol;
import com.ibm.tivoli.remoteaccess.LocalWindowsProtocol;
import com.ibm.tivoli.remoteaccess.OSInfo;
import com.ibm.tivoli.remoteaccess.ProcessorArchEnum;
import com.ibm.tivoli.remoteaccess.ProtocolSelector;
import com.ibm.tivoli.remoteaccess.REXECProtocol;
import com.ibm.tivoli.remoteaccess.RSHProtocol;
import com.ibm.tivoli.remoteaccess.RemoteAccess;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;
import com.ibm.tivoli.remoteaccess.SSHProtocol;
import com.ibm.tivoli.remoteaccess.WindowsProtocol;

public class RXAProvider {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5724-S69 (C) Copyright Example Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final String CLASS = "com.ibm.eec.itasca.discovery.RXAProvider";

	private static final boolean DEBUG = false;

	private RemoteAccess ivRemoteAccess = null;
	private OSInfo ivOSInfo = null;
	private ProcessorArchEnum ivProcessorArchInfo = null;
	
	/**
	 * This is null when the one-argument constructor is used, and getTopologyInfo adds to it.
	 * Discovery through getTopologyInfo therefore needs the two-argument constructor.
	 */
	private Topology ivTopology = null;
	private TargetHost ivInputTargetHost = null;
	private TargetHost ivOutputTargetHost = null;
	
	private String ivHostName = null;
	private String ivUserId = null;
	private String ivPassword = null;
	
	private ExpressLogger svLogger = ItascaMain.getLogger();
	
	private SystemUtilitiesProvider ivPasswordChecker = null;
	
	public RXAProvider (TargetHost inTarget, Topology inTopology) {
		
		ivTopology = inTopology;
		ivInputTargetHost = inTarget;
	}

	public RXAProvider (TargetHost inTarget) {
		
		ivInputTargetHost = inTarget;
	}
	
	public boolean connect() {
		
		
// First, get data from input target
		
		
		ivHostName = ivInputTargetHost.getHostname();
		ivUserId =  ivInputTargetHost.getUserName();
		char x[] = ivInputTargetHost.getX();
		// A null array means the stored password could not be recovered. Status 3 is recorded, no
		// protocol is attempted and ivPassword stays null.
		if (x == null) {
			ivInputTargetHost.addStatus(
					ItascaUtils.getResourceString("pw_decryption_failed",
					ivInputTargetHost.getHostname()), 
					3);
					return false;
		}  else {
			ivPassword = new String(x);
		}
		
		
		boolean connectionSuccessful = false;

		
		if (ivInputTargetHost.isLocalHost()) connectionSuccessful = getLocalAccessConnection();
		else connectionSuccessful = getRemoteAccessConnection();
		return connectionSuccessful;
		
	}

//////////////////////private methods///////////////////////////////////////////////////////////
	private boolean getRemoteAccessConnection() {

		RemoteAccess protocols[] = null;

		protocols = new RemoteAccess[4];
		// All four candidates share the user ID. RSH gets no password, and the others get the
		// password bytes in the platform default charset.
		protocols[0] = new WindowsProtocol(ivUserId, ivPassword.getBytes());
		protocols[1] = new SSHProtocol(ivUserId, ivPassword.getBytes());
		protocols[2] = new RSHProtocol(ivUserId);
		protocols[3] = new REXECProtocol(ivUserId, ivPassword.getBytes());
	
		try {
			// A selector instance keeps the exceptions of failed attempts, so an
			// authentication failure can be told apart from other connection errors.
			ProtocolSelector selector = new ProtocolSelector();
			ivRemoteAccess = selector.connect(ivHostName, protocols);
			if (ivRemoteAccess != null) {
                ivRemoteAccess.beginSession(ivHostName);
            	svLogger.info(CLASS, "getRemoteAccessConnection",
            			ItascaUtils.getResourceString("connected", 
            					new String[]{ivRemoteAccess.getHostname(), ivRemoteAccess.getClass().getName()}));
                return true;
			} else {
				Exception exceptions[] = selector.getExceptions();
				boolean hasAuthError = false;
				
				// The loop checks every failed attempt, and a single authentication exception
				// among them is enough to pick the message naming both host and user. An empty
				// array leaves the generic "cannot connect" message.
				for(int i=0; i<exceptions.length; i++) {
					if(exceptions[i] instanceof RemoteAccessAuthException) {
						hasAuthError = true;
					}
				}

				String message = null;
				if(hasAuthError) {
					message = 
						ItascaUtils.getResourceString("authentication_failed", new String[]{ivHostName, ivUserId});
				} else {
					message =
						ItascaUtils.getResourceString("cannot_connect_target", ivHostName);	
				}
				
				svLogger.warning(CLASS, "getRemoteAccessConnection",
						message);
				ivInputTargetHost.addStatus(
						message,
								2);
				return false;
			}
		} catch (Exception e) {
			svLogger.exception(CLASS, "getRemoteAccessConnection", e);
			return false;
		}
		
	}

	private boolean getLocalAccessConnection() {

		RemoteAccess protocols[] = null;

		protocols = new RemoteAccess[2];
		protocols[0] = new LocalWindowsProtocol(ivHostName);
		protocols[1] = new LocalUNIXProtocol(ivHostName);
		
		try {
			// The local path uses the static selector, so no per-attempt exceptions are examined
			// and every failure gets the generic message.
			ivRemoteAccess = ProtocolSelector.selectProtocol(ivHostName, protocols);
			if (ivRemoteAccess != null) {
				ivRemoteAccess.beginSession(ivHostName);
				svLogger.info(CLASS, "getLocalAccessConnection",
						ItascaUtils.getResourceString("connected", 
            					new String[]{ivRemoteAccess.getHostname(), ivRemoteAccess.getClass().getName()}));
				return true;
			} else {
				svLogger.warning(CLASS, "getLocalAccessConnection",
                     ItascaUtils.getResourceString( 
                		"cannot_connect_target", ivHostName ));
                ivInputTargetHost.addStatus(
                		ItascaUtils.getResourceString(
                				"cannot_connect_target", 
                				ivInputTargetHost.getHostname()), 
                				2);
				return false;
			}
		} catch (Exception e) {
					svLogger.exception(CLASS, "getLocalAccessConnection", e);
					return false;
		}

	}

	
	/**
	 * An exception from inSession counts as not in session, so getTopologyInfo stops before
	 * querying the host.
	 */
	private boolean testRxaConnect() {

		boolean inSession = false;
		try {
			inSession = ivRemoteAccess.inSession();
		} catch (Exception e) {
			svLogger.exception(CLASS, "testRxaConnect", e);
		}
		return inSession;
	}

	public void closeConnection() {
	    		    
		ivRemoteAccess.endSession();	

	}
	
	public boolean getTopologyInfo() {
		
		boolean test = testRxaConnect();
		if (!test) {
			svLogger.severe(CLASS, "getTopologyInfo",
					ItascaUtils.getResourceString("connection_failed", ivHostName));
			return false;
		}
		// Order matters: buildTargetHost reads ivOSInfo and ivProcessorArchInfo, so both queries
		// must run before it. Each query leaves its field null on failure.
		setOSInfo();
		setProcessorArchInfo();
		buildTargetHost();
		ivTopology.addTarget(ivOutputTargetHost);
		
		return true;
	}
	
	private void setOSInfo () {
	
		try {
			ivOSInfo = ivRemoteAccess.getOS();
		} catch (Exception e) {
			svLogger.exception(CLASS, "setOSInfo", e);
		}
	}
	
	private void setProcessorArchInfo () {
	
		try {
			ivProcessorArchInfo = ivRemoteAccess.getProcessorFamily();
		} catch (Exception e) {
			svLogger.exception(CLASS, "setProcessorArchInfo", e);
		}
	}

	private void buildTargetHost() {

		ivOutputTargetHost = new TargetHost(ivTopology, ivHostName);
		ivOutputTargetHost.setUserName(ivUserId);
		// toCharArray gives a new array, so the output host carries the same password as the input
		// host without sharing its array.
		char x[] = ivPassword.toCharArray();
		ivOutputTargetHost.setX(x);
		ivOutputTargetHost.setIsLocalHost(ivInputTargetHost.isLocalHost());
		// Comparing string forms after the null check means a missing processor family gives false
		// instead of an exception.
		boolean isLinuxPPC = getProcessorArchInfo() != null
				&& getProcessorArchInfo().toString().equals(ProcessorArchEnum.powerpc.toString());
		// OS types: 1 = Windows, 2 = Linux, 4 = Linux on PowerPC
		if (ivOSInfo != null && ivOSInfo.isWindows()) {
			ivOutputTargetHost.setOSType(1);
		} else if (ivOSInfo != null) {
			// An OS that is neither Windows nor Linux fails both Linux tests, so setOSType is
			// never called for it.
			if (ivOSInfo.isLinux() && !isLinuxPPC) {
				ivOutputTargetHost.setOSType(2);
			} else {
				if (ivOSInfo.isLinux()  && isLinuxPPC) {
					ivOutputTargetHost.setOSType(4);
				}
			}
		}
		HWInfo hwInfo = null;
		// HWInfo receives the output host, and buildHardwareInfo attaches it back with setHWinfo,
		// so the host must exist first.
		hwInfo = new HWInfo(ivOutputTargetHost);
		buildHardwareInfo(hwInfo);
	}

	private void buildHardwareInfo(HWInfo inHWInfo) {
		
		String tempDir = getTempDir();
		inHWInfo.setTempDir(tempDir);
		// Integer division truncates, so 1536 becomes 1 and 1023 becomes 0; a failed query also
		// ends up as "0".
		Long freeSpace = new Long(getFreeSpace(tempDir)/1024);
		inHWInfo.setFreeTempSpace(freeSpace.toString());	
		ivOutputTargetHost.setHWinfo(inHWInfo);
	}

	private String getTempDir() {
		String tempDir = null;
		try {
			tempDir = ivRemoteAccess.getTempDir();
		} catch (Exception e) {
			svLogger.exception(CLASS, "getTempDir", e);
		}
		return tempDir;
	}
	
	/**
	 * Returns 0 when the query throws, which is the same value as a reported free space of zero.
	 */
	private long getFreeSpace(String inDir) {
		long freeSpace = 0;
		try {
			freeSpace = ivRemoteAccess.getFreeSpace(inDir);
		} catch (Exception e) {
			svLogger.exception(CLASS, "getFreeSpace", e);
		}
		return freeSpace;
	}
	
	/**
	 * The checker is nulled after removal so a repeat call skips it; closeConnection still runs
	 * and needs the session opened by connect.
	 */
	public void cleanupAndCloseConnection() {
		if (ivPasswordChecker != null) {
			ivPasswordChecker.removePasswordCheckingSupport();
			ivPasswordChecker = null;
		}
		
		closeConnection();
	}
	
	public RemoteAccess getRemoteAccess() {
		return ivRemoteAccess;
	}

	public OSInfo getOSInfo() {
		return ivOSInfo;
	}
	
	public ProcessorArchEnum getProcessorArchInfo() {
		return ivProcessorArchInfo;
	}
	
	/**
	 * Null until getTopologyInfo has passed its session check.
	 */
	public TargetHost getTargetHost() {
		return ivOutputTargetHost;
	}
}
