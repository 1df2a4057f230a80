/*
 * Holds shared constants for itasca code: the supported locale codes, the message bundle name, XML
 * tag names with matching map keys for hardware requirements, unit conversion factors, a schema
 * path and progress weights for the run's steps.
 */
package com.ibm.eec.itasca.common;

/**
 * This static class contains constants that are used by classes in itasca-common and in other projects.
 * Keys for system properties values should be here.
 */
public class CommonConstants
{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5724-S69 (C) Copyright Example Corporation 2007, 2009  "
			+ "All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Example Corp.";

	/**
	 * Codes take either a bare language form or language_COUNTRY form, so pt_BR and zh_TW sit
	 * beside plain zh.
	 */
	public static final String[] LOCALES_SUPPORTED =
	{ "de", "en", "es", "fr", "it", "ja", "ko","pt_BR", "zh", "zh_TW" };

	public static final String MAIN_BUNDLE_NAME = "com.ibm.eec.itasca.messages.MessagesNLS";

	// 	XML tag names
	public static final String MIN_DISK_SPACE = "Disk_Space";
	public static final String MIN_RAM = "Physical_Memory";
	public static final String MIN_TEMP_SPACE = "Temp_Disk_Space";
	public static final String MIN_NUM_CPU = "Number_Processors";
	public static final String MIN_PROCESSOR_SPEED = "Processor_Speed";
	
	// HashMap Keys
	public static final String INVISIBLE_KEY = "INVISIBLE";
	/**
	 * These map keys hold the same strings as the XML tag names above, so AVAILABLE_DISK_SPACE and
	 * MIN_DISK_SPACE are both "Disk_Space".
	 */
	public static final String AVAILABLE_DISK_SPACE = "Disk_Space";
	public static final String TEMP_SPACE = "Temp_Disk_Space";
    public static final String RAM = "Physical_Memory";
    public static final String NUM_CPU = "Number_Processors";
    public static final String PROCESSOR_SPEED = "Processor_Speed";
    
  // conversions
	public static final long BYTE_TO_KILOBYTE = 1024;
	public static final long KILOBYTE_TO_MEGABYTE = 1024;
	public static final long BYTE_TO_MEGABYTE = 1024*1024;
	public static final long GIGABYTE_TO_MEGABYTE = 1024;
	public static final long TERABYTE_TO_MEGABYTE = 1024*1024;
	/**
	 * The product is computed in int before widening to long; 1024*1024*1024 is 1073741824, which
	 * still fits below the int maximum of 2147483647.
	 */
	public static final long BYTE_TO_GIGABYTE =1024*1024*1024;
	
	public static final String LOCAL_SYSTEM = "localSystem";
    public static final String XML_SCHEMA_FILE_NAME = "/config/itasca.xsd";
	
    public static final double PERCENT_FREE_SPACE_WARNING_THRESHOLD = 10;
    
    /**
     * The step weights sum to 100 (10+30+10+10+20+10+10), so they can be read as percentages of
     * one whole run.
     */
    public static final int INPUT_TOPOLOGY_PERCENT_COMPLETE = 10; 
    public static final int DISCOVERY_PERCENT_COMPLETE = 30; 
    public static final int MERGED_TOPOLOGY_PERCENT_COMPLETE = 10; 
    public static final int GET_HW_PREREQ_COMPLETE = 10; 
    public static final int COMPATIBILITY_CHECKS_COMPLETE = 20; 
    public static final int ADDITIONAL_CHECKS_COMPLETE = 10; 
    public static final int WRITING_RESULTS_COMPLETE = 10; 
    
    
}
