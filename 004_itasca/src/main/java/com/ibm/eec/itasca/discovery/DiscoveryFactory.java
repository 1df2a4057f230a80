/*
 * Builds the Discovery object from the comma-separated scanner list in the
 * com.ibm.eec.itasca.discovery.scanners property. Each name goes through getProvider, which either
 * returns a provider class name (PORTS), sets the static registry flag (REGISTRY), ignores
 * HARDWARE or logs a warning. The flags and the collected provider names then go to DiscoveryImpl.
 * loadProperties separately reads discovery.properties from this class's package.
 */
package com.ibm.eec.itasca.discovery;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaProperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 *  Creates Discovery targets and resources
 * 
 */

public class DiscoveryFactory {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-S69 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	// PROPERTY FILE NAME
	private static final String PROPERTY_FILE_NAME = "discovery.properties"; //$NON-NLS-1$

	// CLASS used by the logger calls
	private static final String CLASS = "com.ibm.eec.itasca.discovery.DiscoveryFactory";
	
	private static final String SCANNER_PROPERTY_NAME = "com.ibm.eec.itasca.discovery.scanners"; //$NON-NLS-1$
	
	private static final String HW_SCANNER = "HARDWARE"; //$NON-NLS-1$
	private static final String REG_SCANNER = "REGISTRY"; //$NON-NLS-1$
	private static final String PORT_SCANNER = "PORTS"; //$NON-NLS-1$

	/**
	 * Hardware scanning is on whatever the configuration says; listing HARDWARE only keeps
	 * getProvider from warning.
	 */
	private static final boolean svPerformHWScan = true;    // flag to indicate whether or not to perform Hardware scan
	/**
	 * Only getProvider sets this, and only to true, so once REGISTRY has been seen it stays on for
	 * every later getDiscovery call.
	 */
	private static boolean svPerformRegistryScan = false;
	private static final boolean svPerformSoftwareScan = false;  // flag to indicate whether or not to perform Software scan

	/*
	 * Discovery factory method. Instantiates a DiscoveryImpl object with
	 *    the scanners configured in the Itasca properties.
	 * 
	 * @return A version of the discovery object
	 */
	public static Discovery getDiscovery (){
		
		List<String> providerNames = new ArrayList<String>();
		Iterator<String> i = parseScannerNames(ItascaProperties.getProperty (SCANNER_PROPERTY_NAME)).iterator();
		
		while (i.hasNext()){
			// The whole list must be walked before DiscoveryImpl is built, because getProvider
			// sets the registry flag as a side effect.
			String name = getProvider (i.next());
			if (name != null)
				providerNames.add(name);
		}
		
		String[] nameArray = new String[providerNames.size()];
		nameArray = providerNames.toArray (nameArray);
		
		// Example: "PORTS, REGISTRY, HARDWARE" gives one provider name (PMProvider) with hardware
		// and registry on and software off.
		Discovery d = new DiscoveryImpl(svPerformHWScan, svPerformRegistryScan, svPerformSoftwareScan, nameArray);
        return d;
    }
	
	public static Properties loadProperties()
	{
		Properties discoveryProperties = new Properties();
		InputStream in = null;
		try {
			in = DiscoveryFactory.class.getResourceAsStream(PROPERTY_FILE_NAME);
			discoveryProperties.load(in);
		} catch (IOException e) {
			ItascaMain.getLogger().exception(CLASS, "loadProperties", e); //$NON-NLS-1$
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					ItascaMain.getLogger().exception(CLASS, "loadProperties", e); //$NON-NLS-1$
				}
			}
		}
		return discoveryProperties;
	}
	
	/**
	 * StringTokenizer drops empty segments, so "PORTS,,REGISTRY" yields two names. A blank segment
	 * such as " " survives as "" after trim and draws the unknown-scanner warning.
	 */
	static List<String> parseScannerNames (String scannerList){
		List<String> names = new ArrayList<String>();
		StringTokenizer tokenizer = new StringTokenizer(scannerList, ","); //$NON-NLS-1$
		while (tokenizer.hasMoreTokens()){
			names.add (tokenizer.nextToken().trim());
		}
		return names;
	}
	
	/**
	 * Matching is case-sensitive, so "ports" is logged as unknown and returns null.
	 */
	static String getProvider (String scannerName){
		String providerName = null;
		if (!scannerName.equals (HW_SCANNER)){
			if (scannerName.equals (REG_SCANNER))
				svPerformRegistryScan = true;
			else if (scannerName.equals (PORT_SCANNER))
			    providerName = PMProvider.class.getName();
			else
				ItascaMain.getLogger().warning(CLASS, "getProvider", "Unknown scanner in configuration", new String[]{scannerName});
		}
		return providerName;
	}

}
