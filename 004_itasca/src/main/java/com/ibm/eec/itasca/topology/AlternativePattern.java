/*
 * A plain holder for a version-match string, a product key, name and version, and a list of
 * platform strings, all filled in through setters after the no-argument constructor.
 */
package com.ibm.eec.itasca.topology;

import java.util.ArrayList;

public class AlternativePattern 
{
	public static final String COPYRIGHT = "" +
			"Licensed Materials - Property of IBM " +
			"5724-S69 " +
			"(C) Copyright IBM Corporation 2008 " +
			" All Rights Reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA ADP Schedule " +
			"Contract with IBM Corp.";

	private static final String CLASS = AlternativePattern.class.getName();
	private static final boolean DEBUG = false;

//  Data members
	private String ivVersionMatch = null;
	private String ivProductKey = null;
	private String ivProductName = null;
	private String ivProductVersion = null;
	/**
	 * Stays null until the first addApplicablePlatform call, so a pattern with no platforms added
	 * has no list at all.
	 */
	private ArrayList<String> ivApplicablePlatforms = null;


    public AlternativePattern()
    {
    } 
    
    public String getVersionMatch()
    {
    	return ivVersionMatch;
    }
    
    public void setVersionMatch(String versionMatch)
    {
    	ivVersionMatch = versionMatch;
    }
    
    public String getProductKey()
    {
    	return ivProductKey;
    }

    public void setProductKey(String productKey)
    {
    	ivProductKey = productKey;
    }
    
    public String getProductName()
    {
    	return ivProductName;
    }

    public void setProductName(String productName)
    {
    	ivProductName = productName;
    }
    
    public String getProductVersion()
    {
    	return ivProductVersion;
    }

    public void setProductVersion(String productVersion)
    {
    	ivProductVersion = productVersion;
    }
    
    public ArrayList<String> getApplicablePlatforms()
    {
    	// Returns the live list rather than a copy, or null when no platform was ever added;
    	// callers must check for null.
    	return ivApplicablePlatforms;
    }

    public void addApplicablePlatform(String applicablePlatform)
    {
    	// Lazy creation; duplicates and null entries are appended as given.
    	if (ivApplicablePlatforms == null)
    		ivApplicablePlatforms = new ArrayList<String>();
    	
    	ivApplicablePlatforms.add(applicablePlatform);
    }
    
}
