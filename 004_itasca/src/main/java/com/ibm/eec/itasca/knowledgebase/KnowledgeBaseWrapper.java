package com.ibm.eec.itasca.knowledgebase;

import com.ibm.eec.itasca.topology.SoftwareInstance;

import java.util.Set;

/**
 * Interface for access to the software and hardware knowledge base.
 *
 */
public interface KnowledgeBaseWrapper {
	
	 /**
	  * Interface fields are implicitly public, static and final, so this string is a constant
	  * shared by every implementor. The result codes below overlap in sign: NOT_RELATED, RELATED
	  * and UNKNOWN are negative just like OLDER_VERSION. Callers must therefore match each code by
	  * equality and never by testing for less than zero.
	  */
	 static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	 
	 /** Constant that shows that the first of two versions is older than the second */
	 public static final int OLDER_VERSION = -1;
	 
	 /** Constant that shows that the first of two versions is same as the second */
	 public static final int SAME_VERSION = 0;
	 
	 /** Constant that shows that the first of two versions is newer than the second*/
	 public static final int NEWER_VERSION = 1;
	 
	 /** Constant that shows that the two compared software instances are not related. */
	 public static final int NOT_RELATED = -2;
	 
	 /** Constant that shows that the two compared software instances are related. */
	 public static final int RELATED = -3;
	 
	 /** Constant that shows that the relationship could not be determined */
	 public static final int UNKNOWN = -4;
	
	/** Method to get default configurations for one or more software products
	 * @param dstList  set of software instances to get default configurations for
	 */
	public void getDefaultConfig ( Set dstList);
	
	/** Method to get hardware prereq instances for one or more software products
	 * @param dstList  set of software instances to get hardware prereq instances for
	 */
	public void getHardwarePrereqs ( Set dstList);
	
	/** 
	 * Check if the two given instances are related.
	 * Return one of the results in below. 
	 * - NEWER_VERSION or OLDER_VERSION 
	 * - SAME_VERSION
	 * - NOT_RELATED 
	 * - RELATED 
	 * - UNKNOWN
	 */
	public int areSoftwareInstancesRelated(SoftwareInstance inst11, SoftwareInstance inst2);
	
}
