package com.ibm.eec.itasca.compatadvisor;

/**
 * The factory class for Advisor wrappers.
 * 
 */
public class AdvisorWrapperFactory {
	/* Copyright Statement */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007 "
			+ " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp.";
	
	/**
   * Get an instance of an <code>AdvisorWrapper</code>
   * It may implement different methods of communicating with the Compatibility Advisor.
   * 
   */
	public static AdvisorWrapper getAdvisorWrapper() {
		// Every call returns a new instance. Nothing is cached or shared between callers.
		return new AdvisorWrapperImpl();
	}
}
