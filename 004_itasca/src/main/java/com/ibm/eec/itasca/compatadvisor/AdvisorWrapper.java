package com.ibm.eec.itasca.compatadvisor;

import com.ibm.eec.itasca.topology.Topology;

/**
 * An interface to the Compatibility Advisor.
 * 
 */
public interface AdvisorWrapper {
	/* Copyright Statement */
	public final static String COPYRIGHT = "Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007 "
			+ " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp.";
	
	/**
	 * Determine compatability information for the given topology. This method
	 * will send a request to the Advisor and wait for a reply.
	 * 
	 * @param candidateTopology
	 *            the <code>Topology</code> to be verified for compatibility.
	 * @return a <code>Topology</code> object that contains compatibility information.
	 */
	public Topology determineCompatibility(Topology candidateTopology);

}
