package com.ibm.eec.itasca.compatadvisor;

import com.ibm.eec.itasca.topology.Rule;

/**
 * Data associated with a Compatibility Advisor problem
 * where problems correspond with issues found by the CA
 * during Compatibility analysis. Not all of these are
 * rule-driven and sometimes <code>ivRule</code> will be null.
 * <p>
 * Problem types are as follows:
 * <ul>
 *   <li>missingPrereq - some other node missing</li>
 *   <li>unsupportedOS - unsupported operating system</li>
 *   <li>unverifiedRelationship - more research needed</li>
 *   <li>productNotFound - product missing from DB</li>
 *   <li>knownIncompatibility - known incompatibility</li>
 * </ul>
 */
public class CAProblem {
	/* Copyright Statement */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2008 "
			+ " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp.";
	
	private static final String CLASS = "com.ibm.eec.itasca.compatadvisor.CAProblem"; //$NON-NLS-1$
	
    private static final boolean DEBUG = false;

    /**
     * All fields start null and are filled only by the setters. A CAProblem has no required
     * fields.
     */
    private String ivProblemType = null;
	private String ivNodeKey = null;
	private String ivNodeRefID = null;
	private String ivDescription = null;
	private String ivRuleID = null;
	/**
	 * Stays null unless setRule is called. Problems not driven by a rule leave it null, so check
	 * before use.
	 */
	private Rule ivRule = null;
	
	/**
	 * Expected values for ivProblemType. setProblemType accepts any string, including values
	 * outside this list.
	 */
	public static final String MISSING_PREREQ = "missingPrereq"; //$NON-NLS-1$
    public static final String UNSUPPORTED_OS = "unsupportedOS"; //$NON-NLS-1$
    public static final String UNVERIFIED_RELATIONSHIP = "unverifiedRelationship"; //$NON-NLS-1$
    public static final String PRODUCT_NOT_FOUND = "productNotFound"; //$NON-NLS-1$
    public static final String KNOWN_INCOMPATIBILITY = "knownIncompatibility"; //$NON-NLS-1$

	/**
	 * Retrieve the problem type
	 * @return the type
	 */
	public String getProblemType() {
		return ivProblemType;
	}

	/**
	 * Retrieve the problem description
	 * @return the description
	 */
	public String getDescription() {
		return ivDescription;
	}
	
	/**
	 * Retrieve the rule ID
	 * @return the rule ID
	 */
	public String getRuleID() {
		return ivRuleID;
	}
	
	/**
	 * Retrieve the node natural key
	 * @return the key
	 */
	public String getNodeKey() {
		return ivNodeKey;
	}
	
	/**
	 * Retrieve the node reference ID
	 * @return the reference ID
	 */
	public String getNodeReferenceID() {
		return ivNodeRefID;
	}
	
	/**
	 * Retrieve the rule used for this problem
	 * @return the Rule
	 */
	public Rule getRule() {
		return ivRule;
	}
	
	/**
	 * Set the problem type
	 * @param problemType
	 */
	public void setProblemType(String problemType) {
		ivProblemType = problemType;
	}
	
	/**
	 * Set the description
	 * @param description
	 */
	public void setDescription(String description) {
		ivDescription = description;
	}
	
	/**
	 * Set the rule ID
	 * @param rule
	 */
	public void setRuleID(String rule) {
		ivRuleID = rule;
	}
	
	/**
	 * Set the node natural key
	 * @param key ivNodeKey to set
	 */
	public void setNodeKey(String key) {
		ivNodeKey = key;
	}

	/**
	 * Set the node reference ID
	 * @param id reference ID to set
	 */
	public void setNodeReferenceID(String id) {
		ivNodeRefID = id;
	}

	/**
	 * @param rule the rule to set
	 */
	public void setRule(Rule rule) {
		ivRule = rule;
	}

	/**
	 * @return the String that displays this object.
	 */
	@Override
	public String toString() {
		// Only the type and description are shown. Unset fields print as "null".
		String buffer = "Problem type: \"" + getProblemType() + "\" description: \"" + getDescription() + "\""; //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
		return buffer;
	}
}
