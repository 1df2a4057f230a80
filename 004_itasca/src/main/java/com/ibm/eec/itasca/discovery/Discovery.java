package com.ibm.eec.itasca.discovery;

import com.ibm.eec.itasca.common.ItascaProgressMonitor;
import com.ibm.eec.itasca.topology.SoftwareController;
import com.ibm.eec.itasca.topology.TargetHost;
import com.ibm.eec.itasca.topology.Topology;

import java.net.ConnectException;

/**
 * Interface for scanning and discovery to create the topology.
 * 
 *
 */
public interface Discovery {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-S69 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Scans the targets and returns the topology (all targets with
	 * software/hardware components).
	 * 
	 * @param t   Topology - scan results will be added to this topology and the topology is returned
	 * @param ctrller  SoftwareController - used to create software instances
	 * @return   Topology containing target hosts and their resources identified by this scan
	 */
	public Topology scanTargets(Topology t, SoftwareController ctrller);
	
	/**
	 * Validates the specified user and password for connectivity to the
	 * specified target host.
	 * 
	 * @param t Target Host
	 * @param userID
	 * @param password
	 * @param verbose
	 * 
	 * @return whether the user and password are authorized on the target host
	 *           
	 * @throws ConnectException on a connectivity error
	 */
	public boolean validateUserAndPassword(TargetHost t, String userID, String password, boolean verbose) throws ConnectException;
	
	/**
	 * Set ProgressMonitor instance to accept progress monitor's percentage
	 * @param progMonitor  ProgressMonitor instance
	 */
	public void setItascaProgressMonitor(ItascaProgressMonitor progMonitor);

	/**
	 * Returns value of total percent completed 
	 * @return int  Percent value
	 */
	public int getItascaTotalPercentCompleted();
	
	/**
	 * Sets value of total percentage 
	 * @param percentCompleted  Percent value
	 */
	public void setItascaTotalPercentCompleted(int percentCompleted);
}
