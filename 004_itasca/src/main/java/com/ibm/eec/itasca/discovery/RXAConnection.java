/*
 * Opens a command session to one target host through the remote access library and keeps it for
 * later use. connect chooses the local or the remote path from the host's local flag. Each path
 * builds an array of candidate protocols, lets ProtocolSelector pick one, begins a session on it
 * and stores it in ivRemoteAccess. Failures are logged and recorded as a status on the target host
 * rather than thrown. disconnect and getRemoteAccess depend on that field having been set by
 * connect.
 */
package com.ibm.eec.itasca.discovery;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaUtils;
import com.ibm.eec.itasca.topology.TargetHost;
import com.ibm.eec.logging.ExpressLogger;
import com.ibm.tivoli.remoteaccess.LocalUNIXProtocol;
import com.ibm.tivoli.remoteaccess.LocalWindowsProtocol;
import com.ibm.tivoli.remoteaccess.ProtocolSelector;
import com.ibm.tivoli.remoteaccess.REXECProtocol;
import com.ibm.tivoli.remoteaccess.RSHProtocol;
import com.ibm.tivoli.remoteaccess.RemoteAccess;
import com.ibm.tivoli.remoteaccess.SSHProtocol;
import com.ibm.tivoli.remoteaccess.WindowsProtocol;

public class RXAConnection {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5724-S69 (C) Copyright Example Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final String CLASS = "com.ibm.eec.itasca.discovery.RXAConnection";
	private static final boolean DEBUG = false;

	private ExpressLogger svLogger = ItascaMain.getLogger();
	/**
	 * Assigned only by the two connection paths. It stays null if no protocol is selected, and it
	 * keeps the selected protocol even when beginSession then throws.
	 */
	private RemoteAccess ivRemoteAccess = null;
	private TargetHost ivTargetHost = null;

	public RXAConnection (TargetHost inHost) {

		ivTargetHost = inHost;
	}

	public boolean connect() {

		boolean connectionSuccessful = false;

		if (ivTargetHost.isLocalHost()) connectionSuccessful = getLocalAccessConnection();
		else connectionSuccessful = getRemoteAccessConnection();
		return connectionSuccessful;
		
	}

	/**
	 * Requires a connect that selected a protocol; if connect was never called, or the selector
	 * returned null, the field is still null here.
	 */
	public void disconnect() {
	    		    
		ivRemoteAccess.endSession();	
	}


//////////////////////private methods///////////////////////////////////////////////////////////
	private boolean getRemoteAccessConnection() {

		String hostName = ivTargetHost.getHostname();
		String userId =  ivTargetHost.getUserName();
		char password[] = ivTargetHost.getX();
		// A null array means the stored password could not be recovered, so the host gets status 3
		// and no protocol is tried.
		if (password == null) {
			ivTargetHost.addStatus(
					ItascaUtils.getResourceString("pw_decryption_failed",
					ivTargetHost.getHostname()), 
					3);
					return false;
		}
		
		String passwordStr = new String(password);

		RemoteAccess protocols[] = null;

		// All four candidates share the user ID. RSHProtocol gets no password, and the others get
		// the password bytes in the platform default charset.
		protocols = new RemoteAccess[4];
		protocols[0] = new WindowsProtocol(userId, passwordStr.getBytes());
		protocols[1] = new SSHProtocol(userId, passwordStr.getBytes());
		protocols[2] = new RSHProtocol(userId);
		protocols[3] = new REXECProtocol(userId, passwordStr.getBytes());
	
		try {
			// A session is begun only when the selector returns a protocol; a null return is
			// reported as "cannot connect" with status 2.
			ivRemoteAccess = ProtocolSelector.selectProtocol(hostName, protocols);
			if (ivRemoteAccess != null) {
                ivRemoteAccess.beginSession(hostName);
            	svLogger.info(CLASS, "getRemoteAccessConnection",
            			"Connected to " + ivRemoteAccess.getHostname() + " with protocol " + ivRemoteAccess.getClass().getName());
                return true;
			} else {
				svLogger.warning(CLASS, "getRemoteAccessConnection",
						ItascaUtils.getResourceString("cannot_connect_target", hostName));
				ivTargetHost.addStatus(
						ItascaUtils.getResourceString(
								"cannot_connect_target", 
								ivTargetHost.getHostname()), 
								2);
				return false;
			}
		} catch (Exception e) {
			svLogger.exception(CLASS, "getRemoteAccessConnection", e);
			return false;
		}
	}

	private boolean getLocalAccessConnection() {

		String hostName = ivTargetHost.getHostname();
		RemoteAccess protocols[] = null;

		protocols = new RemoteAccess[2];
		protocols[0] = new LocalWindowsProtocol(hostName);
		protocols[1] = new LocalUNIXProtocol(hostName);
		
		try {
			ivRemoteAccess = ProtocolSelector.selectProtocol(hostName, protocols);
			if (ivRemoteAccess != null) {
				ivRemoteAccess.beginSession(hostName);
				svLogger.info(CLASS, "getLocalAccessConnection",
						"Connected to " + ivRemoteAccess.getHostname() + " with protocol " + ivRemoteAccess.getClass().getName());
				return true;
			} else {
				svLogger.warning(CLASS, "getLocalAccessConnection",
                     ItascaUtils.getResourceString( 
                		"cannot_connect_target", hostName ));
                ivTargetHost.addStatus(
                		ItascaUtils.getResourceString(
                				"cannot_connect_target", 
                				ivTargetHost.getHostname()), 
                				2);
				return false;
			}
		} catch (Exception e) {
					svLogger.exception(CLASS, "getLocalAccessConnection", e);
					return false;
		}
	}
	
	/**
	 * Callers in this package or in subclasses run commands over the session that connect opened.
	 */
	protected RemoteAccess getRemoteAccess () {
		return ivRemoteAccess;
	}
}
