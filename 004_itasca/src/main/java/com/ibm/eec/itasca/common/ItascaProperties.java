package com.ibm.eec.itasca.common;

import com.ibm.eec.itasca.ItascaMain;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Holds the configuration keys and their defaults, and merges defaults, JVM properties and the
 * AZQ_Global.properties file into the JVM-wide System properties. Every read and write goes
 * through System properties, so any code calling System.getProperty sees the merged values once a
 * load has run.
 */
public class ItascaProperties {

	// ***************************************************
	// Fields
	// ***************************************************
	public static final String COPYRIGHT          = "Licensed Materials - Property of Acme Vendor 5724-S69 (C) Copyright Acme Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.";
	
    /**
     * This is passed as the source class name in every log call from this class.
     */
    public static final String CLASS              = "com.ibm.eec.itasca.common.ItascaProperties";
    public static final boolean DEBUG             = false;
    protected static final String NL              = System.getProperty("line.separator");

    protected static final String EMPTY           = "";
    
    /**
     * The file is looked up directly under ItascaMain.getItascaHome(), joined with FILE_SEP.
     */
    public static final String ITASCA_PROPERTIES_FILE  = "AZQ_Global.properties";
    
    // Names of the properties whose values are locations relative to Itasca Home
    public static List<String> propertiesWithPath = new ArrayList<String>();
    
    //Flag set to true once the paths referencing the Itasca Home have been updated
    public static boolean svConfigPropertiesUpdated = false;
           
    // ---------------------------------------------------
    // LOGGING PROPERTIES
    // ---------------------------------------------------
    // log file metadata
    public static final String EXPRESS_LOGGER_LOG_FILE          = "com.ibm.eec.logging.LogFile";
    public static final String DEFAULT_LOG_FILE                 = "AZQ_Itasca";

    public static final String EXPRESS_LOGGER_LOG_DIR           = "com.ibm.eec.logging.LogDir";
    public static final String DEFAULT_LOG_DIR                  = "./logs";

    public static final String EXPRESS_LOGGER_LOG_SIZE          = "com.ibm.eec.logging.LogSize";
    public static final String DEFAULT_LOG_SIZE_STRING          = "100";

    // propagates ALL (Itasca) or RXA log contents down the stdout/stderr streams of the JVM forking the logging component
    //
    public static final String EXPRESS_LOGGER_FORK_OUTPUT       = "com.ibm.eec.logging.ForkOutput";
    public static final String DEFAULT_FLAG_FORK                = "off";

    // turns debug log level logging on/off 
    public static final String EXPRESS_LOGGER_DEBUGLOGGING        = "com.ibm.eec.logging.DebugLevelLogging";
    public static final String DEFAULT_FLAG_DEBUGLOGGING          = "false";

    // turns trace log level logging on/off 
    public static final String EXPRESS_LOGGER_TRACELOGGING        = "com.ibm.eec.logging.TraceLevelLogging";
    public static final String DEFAULT_FLAG_TRACELOGGING          = "false";

    // turns info log level logging on/off 
    public static final String EXPRESS_LOGGER_INFOLOGGING         = "com.ibm.eec.logging.InfoLevelLogging";
    public static final String DEFAULT_FLAG_INFOLOGGING           = "false";

    // turns warning log level logging on/off 
    public static final String EXPRESS_LOGGER_WARNINGLOGGING      = "com.ibm.eec.logging.WarningLevelLogging";
    public static final String DEFAULT_FLAG_WARNINGLOGGING        = "true";

    // turns severe log level logging on/off 
    public static final String EXPRESS_LOGGER_SEVERELOGGING       = "com.ibm.eec.logging.SevereLevelLogging";
    public static final String DEFAULT_FLAG_SEVERELOGGING         = "true";

    // turns remote (RXA) logging on/off 
    public static final String EXPRESS_LOGGER_REMOTELOGGING       = "com.ibm.eec.logging.RemoteLogging";
    public static final String DEFAULT_FLAG_REMOTELOGGING         = "false";
    
    public static final String DERBY_LOG_LOCATION_PROPERTY        = "derby.stream.error.file";
    public static final String DEFAULT_DERBY_LOG_LOCATION_VALUE    = "derby.log";
    
    // ---------------------------------------------------
    // TIMEOUT PROPERTIES
    // ---------------------------------------------------
    public static final String GENERAL_TIMEOUT                  = "com.ibm.eec.itasca.discovery.GeneralTimeout";
    public static final String DEFAULT_GENERAL_TIMEOUT          = "5000";
    
    public static final String SCAN_HARDWARE_TIMEOUT            = "com.ibm.eec.itasca.discovery.HardwareTimeout";
    public static final String DEFAULT_HARDWARE_TIMEOUT         = "15000";
    
    public static final String SCAN_SOFTWARE_TIMEOUT            = "com.ibm.eec.itasca.discovery.SoftwareTimeout";
    public static final String DEFAULT_SOFTWARE_TIMEOUT         = "60000";
    
    public static final String SCAN_PORTSCAN_TIMEOUT            = "com.ibm.eec.itasca.discovery.PortScanTimeout";
    public static final String DEFAULT_PORTSCAN_TIMEOUT         = "10000";
    
    public static final String SCAN_FILE_TIMEOUT                = "com.ibm.eec.itasca.discovery.FileTimeout";
    public static final String DEFAULT_FILE_TIMEOUT             = "120000";

    /**
     * These are in milliseconds and start at 0. The static block sets them to 5000, 15000, 60000,
     * 10000 and 120000 before any caller can read them.
     */
    public static int svGeneralTimeout                          = 0;
    public static int svHardwareTimeout                         = 0;
    public static int svSoftwareTimeout                         = 0;
    public static int svPortScanTimeout                         = 0;
    public static int svFileTimeout                             = 0;
    
    //
    // static initializer
    //
    static{
        try{
            svGeneralTimeout = new Integer(DEFAULT_GENERAL_TIMEOUT).intValue();
            svHardwareTimeout = new Integer(DEFAULT_HARDWARE_TIMEOUT).intValue();
            svSoftwareTimeout = new Integer(DEFAULT_SOFTWARE_TIMEOUT).intValue();
            svPortScanTimeout = new Integer(DEFAULT_PORTSCAN_TIMEOUT).intValue();
            svFileTimeout = new Integer(DEFAULT_FILE_TIMEOUT).intValue();
        } catch( NumberFormatException nfe ){
            // The default strings are literals that parse, so this branch runs only if one of
            // those constants is edited to non-numeric text.
            ItascaMain.getLogger().exception(CLASS, "static", "Unable to set default timeout values", nfe);
        }
        
        // These forward references compile and yield the key text only because the referenced
        // fields are compile-time String constants, which are inlined. If one became a
        // non-constant initializer, null would be added here, since it is assigned later in
        // textual order. The list itself is already initialized above this block.
        addToListOfPropertiesWithPath(ItascaProperties.ITASCA_CA_CONFIG_FILE_PROPERTY);
        addToListOfPropertiesWithPath(ItascaProperties.INSTALL_PACKAGES_SOURCE_DIR);
        addToListOfPropertiesWithPath(ItascaProperties.PRODUCT_MAPPING_PROPERTY);
        addToListOfPropertiesWithPath(ItascaProperties.ITASCA_KS);
    }
    

    // ---------------------------------------------------
    // ADVANCED PROPERTIES
    // ---------------------------------------------------
    // Default properties file for the Compatibility Advisor
    public static final String ITASCA_CA_CONFIG_FILE_PROPERTY     = "com.ibm.eec.itasca.ca.config";
    public static final String DEFAULT_ITASCA_CA_CONFIG_FILE      = "/config/compatibilityConfigFile.properties"; 
    
    public static final String ITASCA_CA_URL                      = "com.ibm.eec.itasca.ca.url";
    public static final String ITASCA_CA_SESSION_ID               = "com.ibm.eec.itasca.ca.SessionID";
    
    public static final String CA_KEY_COMPATIBILITY_PROPERTY_FILE = "compatibility.property.file";
    public static final String INSTALL_PACKAGES_SOURCE_DIR        = "com.ibm.eec.itasca.discovery.source.directory";
    public static final String DEFAULT_DISCOVERY_SOURCE           = "/util/";

    // Default product mapping file
    public static final String PRODUCT_MAPPING_PROPERTY           = "com.ibm.eec.itasca.discovery.mapping";
    public static final String DEFAULT_PRODUCT_MAPPING_SOURCE     = "/config/DefaultMappingv110.xml";
    
    // ITASCA key store
    public static final String ITASCA_KS                          = "com.ibm.eec.itasca.pit.ks";
    public static final String DEFAULT_ITASCA_KS                  = "/config/itascaks";
    
    /**
     * This is not a compile-time constant, so it is assigned in textual order, after the static
     * block above has run. Code in that block must not read it, or it will see null.
     */
    public static final String FILE_SEP = System.getProperty("file.separator");
    
    // Used to determine whether or not to attempt a closest match
    public static final String CLOSEST_MATCH_VALUE                  = "com.ibm.eec.itasca.mapping.closestMatching";
    public static final String DEFAULT_CLOSEST_MATCH_VALUE          = "true";
    
    // ***************************************************
    // Properties
    // ***************************************************
    private static boolean svConfigurationLoaded = false;

    public static Properties getProperties() {
        // *****************************************************
        // Load the properties once
        // *****************************************************
        if(!svConfigurationLoaded)
            loadConfiguration();
        
        // This returns the live System properties object, so changes made through it affect the
        // whole JVM.
        return System.getProperties();
    }

    // *******************************************************
    // Process: getProperty
    //
    // This method returns the property value associated with
    // the input property key. This method helps prevent the
    // re-loading of the properties file.
    // *******************************************************
    public static String getProperty(String key) {
        // *****************************************************
        // Load the properties once
        // *****************************************************
        if(!svConfigurationLoaded)
            loadConfiguration();

        return System.getProperty(key);
    }

    // *******************************************************
    // Process: setProperty
    //
    // This method sets the value for the input property key.
    // The routine makes sure the properties file was loaded.
    // *******************************************************
    public static void setProperty(String key, String value) {
        // *****************************************************
        // Load the properties once
        // *****************************************************
        if(!svConfigurationLoaded)
            loadConfiguration();

        // A value set here before the first load is overridden if the file defines the same key.
        // That is because the load runs first and this call then overwrites whatever the merge
        // produced for the key.
        System.setProperty(key, value);
    }

    // *******************************************************
    // Process: loadConfiguration()
    //
    // This routine performs the following operations:
    // 1) Fork System properties
    // 2) Load/Update default properties from the config file.
    // 3) Update System properties
    // 4) Cache Timeout properties
    //
    // Properties loaded from the properties configuration file
    // take precedence over Java properties passed on the
    // command line, which take precedence over the default
    // properties specified within the code.  
    // *******************************************************
    public static void loadConfiguration() {
        loadConfiguration(false);
    }

    public static void loadConfiguration(boolean forceReload) {
        // *****************************************************
        // Make sure you only load the properties once
        // *****************************************************
        if(svConfigurationLoaded && !forceReload)
            return;

        // *****************************************************
        // Use defaults (if the corresponding system property 
        // does not exist).
        // *****************************************************
        Properties newProperties = new Properties();
        // The order of the three putAll calls sets precedence, each overriding the one before:
        // code defaults, then JVM properties, then the file. Reordering them changes which source
        // wins.
        newProperties.putAll(getDefaultProperties());
        
        // *****************************************************
        // Fork the System properties
        // *****************************************************
        newProperties.putAll(System.getProperties());
        
        // *****************************************************
        // Load the properties file
        // *****************************************************
        Properties propertiesFromFile = new Properties();
        FileInputStream fIn = null;
        try {
            // *****************************************************
            // Get the properties
            // *****************************************************            
            String propertiesFile = ItascaMain.getItascaHome() + FILE_SEP + ITASCA_PROPERTIES_FILE;
            File itascaFile = new File(propertiesFile);
            // A missing file is not an error. It is only logged, the merge continues with defaults
            // and JVM properties, and no path prefixing happens.
            if(!itascaFile.exists() )
                ItascaMain.getLogger().message(CLASS, "loadConfiguration", "Properties file does not exist.");
            else {
                fIn = new FileInputStream(propertiesFile);
                propertiesFromFile.load(fIn);
                
                // *******************************************************
                // If Itasca Home is not ".", we need to update the paths 
                // for all of the properties referencing locations
                // *******************************************************
                if ( !ItascaMain.getItascaHome().equals(".")){
                    updateConfigPropertiesPath(propertiesFromFile);
                    svConfigPropertiesUpdated= true;
                }
            }
            
        } catch (Exception e) {
            // Any failure while reading or prefixing is logged and not rethrown. Whatever entries
            // the file had yielded before the failure are still applied below.
            ItascaMain.getLogger().exception(CLASS, "load", e);
        } finally {
            try {
                if (fIn != null)
                    fIn.close();
            } catch (Exception e) {
                ItascaMain.getLogger().exception(CLASS, "load", "Unable to close properties file", e);
            }
        }
        
        // *****************************************************
        // Over-write the properties with those loaded from file
        // *****************************************************
        newProperties.putAll(propertiesFromFile);
        
        // Expose the Compatibility Advisor config location under its own key
        String compatibilityPath = newProperties.getProperty(ITASCA_CA_CONFIG_FILE_PROPERTY);
        // This cannot be null, because the defaults always supply the CA config key. Removing that
        // default would let setProperty throw NullPointerException here. Because this runs after
        // the file overlay, it also overrides any value the file gave for this key.
        newProperties.setProperty(CA_KEY_COMPATIBILITY_PROPERTY_FILE ,compatibilityPath);
 
        // *****************************************************
        // Disable the system-wide overlapping file lock check
        // *****************************************************
        newProperties.setProperty("sun.nio.ch.disableSystemWideOverlappingFileLockCheck", "true");
        
        // *****************************************************
        // Set the System properties
        // *****************************************************
        System.setProperties(newProperties);
        
        // *****************************************************
        // Cache the Timeout Properties
        // *****************************************************
        svConfigurationLoaded = true;
        cacheProperties();

        // *****************************************************
        // Log the Properties   
        // *****************************************************           
        ItascaMain.getLogger().info(CLASS, "load", propertiesToString());
    }

    /**
     * This runs on every load and re-derives the five cached timeouts from the merged properties.
     * Until the first load, they hold the code defaults set in the static block.
     */
    protected static void cacheProperties(){
        // *****************************************************
        // Cache the Timeout Properties
        // *****************************************************
    	svGeneralTimeout = getPositiveNumericProperty(GENERAL_TIMEOUT, DEFAULT_GENERAL_TIMEOUT);
    	svHardwareTimeout = getPositiveNumericProperty(SCAN_HARDWARE_TIMEOUT, DEFAULT_HARDWARE_TIMEOUT);
    	svSoftwareTimeout = getPositiveNumericProperty(SCAN_SOFTWARE_TIMEOUT, DEFAULT_SOFTWARE_TIMEOUT);
    	svPortScanTimeout = getPositiveNumericProperty(SCAN_PORTSCAN_TIMEOUT, DEFAULT_PORTSCAN_TIMEOUT);
    	svFileTimeout = getPositiveNumericProperty(SCAN_FILE_TIMEOUT, DEFAULT_FILE_TIMEOUT);
    }

    public static String propertiesToString() {
    	// Calling this before any load triggers a full load first, because getProperties loads on
    	// first use.
    	Properties logProps = getProperties();
    	
        StringBuilder buffer = new StringBuilder("LOGGING Properties"); buffer.append(NL);

        // *****************************************************
        // Prepare Properities to dump in the trace log
        // *****************************************************
        // log file metadata
        buffer.append(EXPRESS_LOGGER_LOG_FILE); buffer.append("="); buffer.append(logProps.getProperty(EXPRESS_LOGGER_LOG_FILE)); buffer.append(NL);
        buffer.append(EXPRESS_LOGGER_LOG_DIR);  buffer.append("="); buffer.append(logProps.getProperty(EXPRESS_LOGGER_LOG_DIR));  buffer.append(NL);
        buffer.append(EXPRESS_LOGGER_LOG_SIZE); buffer.append("="); buffer.append(logProps.getProperty(EXPRESS_LOGGER_LOG_SIZE)); buffer.append(NL);

        // propagates ALL (Itasca) or RXA log contents down the stdout/stderr streams of the JVM forking the logging component
        buffer.append(EXPRESS_LOGGER_FORK_OUTPUT); buffer.append("="); buffer.append(logProps.getProperty(EXPRESS_LOGGER_FORK_OUTPUT)); buffer.append(NL);

        // turns debug log level logging on/off 
        buffer.append(EXPRESS_LOGGER_DEBUGLOGGING); buffer.append("="); buffer.append(logProps.getProperty(EXPRESS_LOGGER_DEBUGLOGGING)); buffer.append(NL);

        // turns trace log level logging on/off 
        buffer.append(EXPRESS_LOGGER_TRACELOGGING); buffer.append("="); buffer.append(logProps.getProperty(EXPRESS_LOGGER_TRACELOGGING)); buffer.append(NL);

        // turns info log level logging on/off 
        buffer.append(EXPRESS_LOGGER_INFOLOGGING); buffer.append("="); buffer.append(logProps.getProperty(EXPRESS_LOGGER_INFOLOGGING)); buffer.append(NL);

        // turns warning log level logging on/off 
        buffer.append(EXPRESS_LOGGER_WARNINGLOGGING); buffer.append("="); buffer.append(logProps.getProperty(EXPRESS_LOGGER_WARNINGLOGGING)); buffer.append(NL);

        // turns severe log level logging on/off 
        buffer.append(EXPRESS_LOGGER_SEVERELOGGING); buffer.append("="); buffer.append(logProps.getProperty(EXPRESS_LOGGER_SEVERELOGGING)); buffer.append(NL);

        // turns remote (RXA) logging on/off 
        buffer.append(EXPRESS_LOGGER_REMOTELOGGING); buffer.append("="); buffer.append(logProps.getProperty(EXPRESS_LOGGER_REMOTELOGGING)); buffer.append(NL);

        buffer.append(NL);
        
        buffer.append("TIMEOUT Properties"); buffer.append(NL);
        buffer.append(GENERAL_TIMEOUT); buffer.append("="); buffer.append(logProps.getProperty(GENERAL_TIMEOUT)); buffer.append(NL);
        buffer.append(SCAN_HARDWARE_TIMEOUT); buffer.append("="); buffer.append(logProps.getProperty(SCAN_HARDWARE_TIMEOUT)); buffer.append(NL);
        buffer.append(SCAN_SOFTWARE_TIMEOUT); buffer.append("="); buffer.append(logProps.getProperty(SCAN_SOFTWARE_TIMEOUT)); buffer.append(NL);
        buffer.append(SCAN_PORTSCAN_TIMEOUT); buffer.append("="); buffer.append(logProps.getProperty(SCAN_PORTSCAN_TIMEOUT)); buffer.append(NL);
        buffer.append(SCAN_FILE_TIMEOUT); buffer.append("="); buffer.append(logProps.getProperty(SCAN_FILE_TIMEOUT)); buffer.append(NL);
        buffer.append(NL);

        buffer.append("ADVANCED Properties"); buffer.append(NL);
        buffer.append(ITASCA_CA_CONFIG_FILE_PROPERTY); buffer.append("="); buffer.append(logProps.getProperty(ITASCA_CA_CONFIG_FILE_PROPERTY)); buffer.append(NL);
        buffer.append(PRODUCT_MAPPING_PROPERTY); buffer.append("="); buffer.append(logProps.getProperty(PRODUCT_MAPPING_PROPERTY)); buffer.append(NL);
        buffer.append(ITASCA_KS); buffer.append("="); buffer.append(logProps.getProperty(ITASCA_KS)); buffer.append(NL);
        buffer.append(NL);

        return buffer.toString();
    }

    // *******************************************************
    // Process: getDefaultProperties()
    // *******************************************************
    protected static Properties getDefaultProperties() {
    	Properties properties = new Properties();

        // log file metadata
        properties.setProperty(EXPRESS_LOGGER_LOG_FILE, DEFAULT_LOG_FILE);
        properties.setProperty(EXPRESS_LOGGER_LOG_DIR,  DEFAULT_LOG_DIR);
        properties.setProperty(EXPRESS_LOGGER_LOG_SIZE, DEFAULT_LOG_SIZE_STRING);

        // propagates ALL (Itasca) or RXA log contents down the stdout/stderr streams of the JVM forking the logging component
        properties.setProperty(EXPRESS_LOGGER_FORK_OUTPUT, DEFAULT_FLAG_FORK);

        // turns debug log level logging on/off 
        properties.setProperty(EXPRESS_LOGGER_DEBUGLOGGING, DEFAULT_FLAG_DEBUGLOGGING);

        // turns trace log level logging on/off 
        properties.setProperty(EXPRESS_LOGGER_TRACELOGGING, DEFAULT_FLAG_TRACELOGGING);

        // turns info log level logging on/off 
        properties.setProperty(EXPRESS_LOGGER_INFOLOGGING, DEFAULT_FLAG_INFOLOGGING);

        // turns warning log level logging on/off 
        properties.setProperty(EXPRESS_LOGGER_WARNINGLOGGING, DEFAULT_FLAG_WARNINGLOGGING);

        // turns severe log level logging on/off 
        properties.setProperty(EXPRESS_LOGGER_SEVERELOGGING, DEFAULT_FLAG_SEVERELOGGING);

        // turns remote (RXA) logging on/off 
        properties.setProperty(EXPRESS_LOGGER_REMOTELOGGING, DEFAULT_FLAG_REMOTELOGGING);

        // Derby (Default) Log File location (Property meant for Derby, so is not prefixed with com.ibm.eec.)
        properties.setProperty(DERBY_LOG_LOCATION_PROPERTY,  DEFAULT_LOG_DIR + "/" + DEFAULT_DERBY_LOG_LOCATION_VALUE);
        
        // Timeout Properties
        properties.setProperty(GENERAL_TIMEOUT, DEFAULT_GENERAL_TIMEOUT);
        properties.setProperty(SCAN_HARDWARE_TIMEOUT, DEFAULT_HARDWARE_TIMEOUT);
        properties.setProperty(SCAN_SOFTWARE_TIMEOUT, DEFAULT_SOFTWARE_TIMEOUT);
        properties.setProperty(SCAN_PORTSCAN_TIMEOUT, DEFAULT_PORTSCAN_TIMEOUT);
        properties.setProperty(SCAN_FILE_TIMEOUT, DEFAULT_FILE_TIMEOUT);
        
        // Advanced Properties
        properties.setProperty(ItascaProperties.ITASCA_CA_CONFIG_FILE_PROPERTY, DEFAULT_ITASCA_CA_CONFIG_FILE);
        properties.setProperty(ItascaProperties.INSTALL_PACKAGES_SOURCE_DIR, ItascaProperties.DEFAULT_DISCOVERY_SOURCE);
        properties.setProperty(ItascaProperties.PRODUCT_MAPPING_PROPERTY, ItascaProperties.DEFAULT_PRODUCT_MAPPING_SOURCE);
        properties.setProperty(ItascaProperties.CLOSEST_MATCH_VALUE,ItascaProperties.DEFAULT_CLOSEST_MATCH_VALUE);
        properties.setProperty(ITASCA_KS,DEFAULT_ITASCA_KS);

        return properties;
    }

    // *******************************************************
    // Process: printDefaultProperties()
    // *******************************************************
    public static void printDefaultProperties() {
        // The output is valid properties-file text. Lines starting with "#" are comments, and the
        // " = " form at the end still loads, because Properties.load trims blanks around the
        // separator.
        System.out.println("# ***************************************************");
        System.out.println("# Logging Properties                                 ");
        System.out.println("# ---------------------------------------------------");
        System.out.println("# " + EXPRESS_LOGGER_LOG_FILE + " : Name of the Log File (without .log suffix)");
        System.out.println("# " + EXPRESS_LOGGER_LOG_DIR  + "  : Name of the Log File Directory");
        System.out.println("# " + EXPRESS_LOGGER_LOG_SIZE + " : Maximum Log File Size in KB");

        System.out.println("# " + EXPRESS_LOGGER_FORK_OUTPUT          + "          : Fork Output to Standard Out (off/exception/on)");
        System.out.println("# " + EXPRESS_LOGGER_DEBUGLOGGING         + "   : Turn Debug Tracing On/Off (true/false)");
        System.out.println("# " + EXPRESS_LOGGER_TRACELOGGING         + "   : Turn Tracing On/Off (true/false)");
        System.out.println("# " + EXPRESS_LOGGER_INFOLOGGING          + "    : Turn Info Tracing On/Off (true/false)");
        System.out.println("# " + EXPRESS_LOGGER_WARNINGLOGGING       + " : Turn Warning Tracing On/Off (true/false)");
        System.out.println("# " + EXPRESS_LOGGER_SEVERELOGGING        + "  : Turn Severe Tracing On/Off (true/false)");
        System.out.println("# " + EXPRESS_LOGGER_REMOTELOGGING        + "       : Turn Remote (RXA) Logging On/Off (true/false)");

        System.out.println("# ***************************************************");
        System.out.println(EXPRESS_LOGGER_LOG_FILE + "=" + DEFAULT_LOG_FILE);
        System.out.println(EXPRESS_LOGGER_LOG_DIR +  "=" + DEFAULT_LOG_DIR);
        System.out.println(EXPRESS_LOGGER_LOG_SIZE +  "=" + DEFAULT_LOG_SIZE_STRING);

        System.out.println(EXPRESS_LOGGER_FORK_OUTPUT +  "=" + DEFAULT_FLAG_FORK);
        System.out.println(EXPRESS_LOGGER_DEBUGLOGGING +  "=" + DEFAULT_FLAG_DEBUGLOGGING);
        System.out.println(EXPRESS_LOGGER_TRACELOGGING +  "=" + DEFAULT_FLAG_TRACELOGGING);
        System.out.println(EXPRESS_LOGGER_INFOLOGGING +  "=" + DEFAULT_FLAG_INFOLOGGING);
        System.out.println(EXPRESS_LOGGER_WARNINGLOGGING +  "=" + DEFAULT_FLAG_WARNINGLOGGING);
        System.out.println(EXPRESS_LOGGER_SEVERELOGGING +  "=" + DEFAULT_FLAG_SEVERELOGGING);
        System.out.println(EXPRESS_LOGGER_REMOTELOGGING +  "=" + DEFAULT_FLAG_REMOTELOGGING);

        System.out.println();

        System.out.println("# ***************************************************");
        System.out.println("# Timeout Properties (Values are in milliseconds)    ");
        System.out.println("# ---------------------------------------------------");
        System.out.println("# " + GENERAL_TIMEOUT + ":  Default Timeout Value");
        System.out.println("# " + SCAN_HARDWARE_TIMEOUT + ": Timeout Value for Hardware Scans");
        System.out.println("# " + SCAN_SOFTWARE_TIMEOUT + ": Timeout Value for Software Scans");
        System.out.println("# " + SCAN_PORTSCAN_TIMEOUT + ": Timeout Value for Port Scans");
        System.out.println("# " + SCAN_FILE_TIMEOUT + ":     Timeout Value for File Transfers");
        System.out.println("# ***************************************************");
        System.out.println(GENERAL_TIMEOUT + "=" + DEFAULT_GENERAL_TIMEOUT);
        System.out.println(SCAN_HARDWARE_TIMEOUT + "=" + DEFAULT_HARDWARE_TIMEOUT);
        System.out.println(SCAN_SOFTWARE_TIMEOUT + "=" + DEFAULT_SOFTWARE_TIMEOUT);
        System.out.println(SCAN_PORTSCAN_TIMEOUT + "=" + DEFAULT_PORTSCAN_TIMEOUT);
        System.out.println(SCAN_FILE_TIMEOUT + "=" + DEFAULT_FILE_TIMEOUT);
        System.out.println();

        System.out.println("# ***************************************************");
        System.out.println("# Advanced Configurations                            ");
        System.out.println("# ---------------------------------------------------");
        System.out.println("# " + ItascaProperties.ITASCA_CA_CONFIG_FILE_PROPERTY  + ": Location of the Compatibility Advisor Properties File");
        System.out.println("# com.ibm.eec.itasca.ca.log4j:  Location of the Log4J Properties File (used by CA)");
        System.out.println("# com.ibm.eec.istasca.discovery.source.directory: Location of Discovery Executable Files");
        System.out.println("# ***************************************************");
        System.out.println(ItascaProperties.ITASCA_CA_CONFIG_FILE_PROPERTY  + "=" + DEFAULT_ITASCA_CA_CONFIG_FILE);
        System.out.println("# This directory should end with a slash             ");
        System.out.println(ItascaProperties.INSTALL_PACKAGES_SOURCE_DIR  + "=" + DEFAULT_DISCOVERY_SOURCE);
        System.out.println(ItascaProperties.PRODUCT_MAPPING_PROPERTY + "=" + DEFAULT_PRODUCT_MAPPING_SOURCE);
        System.out.println(ItascaProperties.ITASCA_KS + "=" + DEFAULT_ITASCA_KS);
        
        System.out.println("# *******************************");
        System.out.println("# Derby Log File Location");
        System.out.println(DERBY_LOG_LOCATION_PROPERTY + " = " + DEFAULT_LOG_DIR + "/" + DEFAULT_DERBY_LOG_LOCATION_VALUE);
    }
    
    /**
     * This routine returns the boolean property value
     * associated with property.
     *
     * @param property Name of the property
     * @param defaultValue Default value
     * @return Boolean value associated with property.
     */
    public static boolean getBooleanProperty(String property, boolean defaultValue){
        // Boolean(String) gives true only for "true" in any case. Null or any other text gives
        // false, not defaultValue. The default applies only when the lookup itself throws, for
        // example System.getProperty rejecting a null or empty key.
        boolean value = false;
        String stringValue = null;

        try {
            stringValue = getProperty(property);
            value = new Boolean(stringValue).booleanValue();
        }
        catch (Exception e) {
            value = defaultValue;
            ItascaMain.getLogger().exception(CLASS, "Property '"+ property + "' has an invalid boolean value '"+value+"'", null);
        }
        
        return value;
    }
    
    /**
     * Zero is accepted. Null, non-numeric or negative text falls back to the default. For example,
     * "-5" for the hardware timeout gives 15000, and "abc" gives the same.
     */
    private static int getPositiveNumericProperty(String property, String defaultValue) {
    	// The -1 sentinel is what routes a parse failure into the fallback below, since a failed
    	// parse leaves it unchanged.
    	int value = -1;
    	String stringValue = null;
        try {
            stringValue = getProperty(property);
            value = new Integer(stringValue).intValue();
        } catch (Exception e) {
            // *****************************************************
            // Do nothing at this point, we'll enter the if statement
            // *****************************************************
        }

        if(value < 0) {
            ItascaMain.getLogger().exception(CLASS, "Property '"+ property + "' has an invalid integer value '"+stringValue+"'", null);
            try {
                     value = new Integer(defaultValue).intValue();
            }catch( NumberFormatException nfe ){
                // This is reached only if the default text itself does not parse. The result is
                // then 0, not a negative value.
                value = 0;
                ItascaMain.getLogger().exception(CLASS, "Default Value '"+ defaultValue + "' is an invalid integer value", nfe);
            }
        }

        return value;
    }
    
    /**
     * This method is used when the Itasca Home directory is not ".".
     * This routine updates specific locations referenced within the Properties,
     * replacing them with fully-qualified locations including the Itasca Home
     * location.
     */
    protected static void updateConfigPropertiesPath( Properties properties){
        String path;
        String newPath;

        // Only names in propertiesWithPath are rewritten. Every other entry in the given
        // Properties is untouched, and the object is changed in place.
        Iterator<String> namesIterator = getPropertiesWithPath().iterator();
        while(namesIterator.hasNext()){
            String propertyName = namesIterator.next();
            path = properties.getProperty(propertyName);
            if (path == null)
                continue;
            // For example, a home of "/opt/itasca" and a file value "config/map.xml" give
            // "/opt/itasca/config/map.xml". No check is made for a leading separator, so the
            // default form "/config/..." would produce a doubled separator.
            newPath = ItascaMain.getItascaHome() + ItascaProperties.FILE_SEP + path;
            properties.setProperty(propertyName, newPath);
        }
    }
    
    /**
     * This method returns the List of Properties Names referencing locations
     * that must be updated if Itasca Home is not ".".
     *
     * @return The List of Properties Names referencing locations
     * 
     */
    protected static List<String> getPropertiesWithPath(){
        return propertiesWithPath;
    }
    
    /**
     * This method is used as a convenience to populate the list of Properties Names referencing locations
     * that must be updated if Itasca Home is not ".".
     *
     * @param propertyName The name of the property
     *
     */
    protected static void addToListOfPropertiesWithPath(String propertyName){
        getPropertiesWithPath().add(propertyName);
    }
}
