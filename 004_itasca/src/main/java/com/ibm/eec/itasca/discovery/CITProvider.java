/*
 * Runs the CIT scanners on a remote target host and feeds their results into the target's
 * topology. install() copies a per-OS CIT zip into the remote temp directory and installs CIT
 * there. scan() runs whichever of the hardware, registry and signature scans configureScanners
 * enabled, downloads each result file into the local temp directory, and then uninstalls CIT and
 * deletes its remote directory. On Linux and UNIX the registry step also runs db2ls and turns its
 * output into software instances through a static key table. addResultsToTarget() hands the
 * downloaded files to the matching parsers and marks the target as failed when a requested scan
 * failed; the steps share ivInstallDir, which install sets, and the per-scan success flags.
 */
package com.ibm.eec.itasca.discovery;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaProperties;
import com.ibm.eec.itasca.common.ItascaUtils;
import com.ibm.eec.itasca.topology.SoftwareInstance;
import com.ibm.eec.itasca.topology.TargetHost;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Discovery provider whose work is split into install, scan, addResultsToTarget and uninstall; the
 * copy, install and scan steps set the inherited ivTimedOut flag when they catch a
 * ConnectException.
 */
public class CITProvider extends DiscoveryProvider
{  
	public static final String COPYRIGHT="" +
		"Licensed Materials - Property of IBM " +
		"5724-S69 " +
		"(C) Copyright IBM Corporation 2007  All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or " +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Class name passed as the source to every logger call in this class.
     */
    private final static String CLASS = "com.ibm.eec.itasca.discovery.CITProvider";
    private static final boolean DEBUG = false;
    /**
     * Subdirectory of the remote temp directory that the installer and uninstaller run from and
     * that deleteCitDir removes.
     */
    private final static String CIT_DIR_NAME = "cit";
    private final static String SCANNER_NAME = "CIT";
    /**
     * Scanner names used in the per-scan property lookups; for example SCANNER_NAME_HW is "CITHW".
     */
    private final static String SCANNER_NAME_HW = SCANNER_NAME + "HW";
    private final static String SCANNER_NAME_REG = SCANNER_NAME + "REG"; 
    private final static String SCANNER_NAME_SW = SCANNER_NAME + "SW";
    
    /**
     * Property suffixes that makePropertyName combines with an OS name or "ANY" to look up
     * discovery properties.
     */
    private final static String CIT_CONFIG_FILE        = "CONFIG_FILENAME";
    private final static String CIT_INI_FILE           = "INI_FILE";
    private final static String CIT_HOME_DIR           = "HOME_DIR";
    private final static String CIT_INSTALL_DIR        = "INSTALL_DIR";
    private final static String CIT_SPB_FILE           = "SPB_FILE";
    private final static String CIT_ZIP                = "ZIP";
    private final static String CIT_EXE_FILE           = "EXE_FILE";
    private final static String CIT_INI_DIR            = "INI_DIR";
    private final static String CIT_INI_WINNT_DIR      = "INI_WINNT_DIR";
    private final static String CIT_CATALOG_FILENAME   = "CATALOG_FILENAME";
    private final static String CIT_SCAN_CMD           = "SCAN_CMD";
    private final static String CIT_SCAN_FILE          = "SCAN_FILE";
    
    /**
     * The first db2ls command lists install paths; the second is completed with one path and
     * reports that path's editions as colon-separated lines.
     */
    private final static String DB2_INSTALL_PATHS      = "db2ls -c";
    private final static String DB2_EDITION_INFO  	   = "db2ls -c -p -q -b";
    /**
     * Map from edition-plus-version strings to software keys; createDB2LinuxKeyMap builds it on
     * first use, and all instances share it.
     */
    private static  Map ivDB2KeyMap                    = null;

    /**
     * Remote CIT install directory chosen by installCIT; the scans run from its bin subdirectory
     * and uninstallCIT passes it with -d.
     */
    private String ivInstallDir                        = null;
    /**
     * Local paths of the downloaded result files; each stays null when its scan was not requested
     * or failed.
     */
    private String ivHardwareScanFile                  = null;
    private String ivRegistryScanFile				   = null;
    private String ivSoftwareScanFile                  = null;
    private String ivConfigFileName                    = null;    
    /**
     * Instances created from db2ls output; addResultsToTarget links them to the target's OS
     * instance.
     */
    private ArrayList<SoftwareInstance> ivDB2ProductsLinux = new ArrayList<SoftwareInstance>();
    
    /**
     * No scan runs until configureScanners sets these flags; while a flag is false, the matching
     * isXScanSuccessful reports true.
     */
    private boolean ivDoHWScan      = false;
    private boolean ivDoSWScan      = false;
    private boolean ivDoRegScan     = false;
    /**
     * These start true so that a scan never requested cannot count as failed; the scan methods and
     * install() overwrite them.
     */
    private boolean ivHWScanSuccessful       = true;
    private boolean ivSWScanSuccessful       = true;
    private boolean ivRegScanSuccessful      = true;
    
    /**
     * User names read after a successful hardware scan on OS type 2 targets; null otherwise.
     */
    private Collection<String> ivUsers 		  = null;
    
    /**
     * Read once when the class loads, with true as the default; when set, addDB2toTarget falls
     * back to a version.release key.
     */
    private static boolean closestMatchEnabled = ItascaProperties.getBooleanProperty("com.ibm.eec.itasca.mapping.closestMatching", 
    		true);
    
    /**
     * 
     * @param ra the remote access to the target
     * @param targetHost the TargetHost to scan
     * @param discovery the discovery that created this provider
     */
    public CITProvider(RemoteAccess ra, TargetHost targetHost, DiscoveryImpl discovery)
    {
        super(ra, targetHost, discovery);
        // The config file name does not depend on the OS, so it is looked up under "ANY"; the same
        // value is used as the local source name under ivSourceDir and as the remote file name.
        ivConfigFileName = getDiscoveryProperty(makePropertyName("ANY", CIT_CONFIG_FILE));
        ivScannerName = SCANNER_NAME + " Scanner";
    }
    
    /**
     * Must be called before scan and addResultsToTarget, because both check these flags to decide
     * what to run and report.
     */
    protected void configureScanners(boolean hwScan, boolean regScan, boolean swScan){
    	ivDoHWScan = hwScan;
    	ivDoRegScan = regScan;
    	ivDoSWScan = swScan;
    }
    
    @Override
    protected boolean scan()
    {
        svLogger.entry(CLASS, "scan", ivHostName);
        // removeCIT runs even after failed scans, so the target is cleaned up either way; the
        // returned value reflects only the scans.
        boolean scansSuccessful = executeScans();
        removeCIT();
        svLogger.exit(CLASS, "scan", new Boolean (scansSuccessful));
        return scansSuccessful;
    }
        
    /**
     * Installs only if the copy succeeded, since installCIT runs the executable from the copied
     * directory.
     */
    private boolean deployCIT()
    {
        final String methodName = "deployCIT";
        svLogger.entry(CLASS, methodName, ivHostName);
        boolean putDir  = putCitDir();
        if(!putDir)
        {
            svLogger.warning(CLASS, methodName, ItascaUtils.getResourceString("cannot_make_cit_directory", ivHostName));
            svLogger.exit(CLASS, methodName,Boolean.FALSE);
            return false;
        }
        boolean install = installCIT();
        if(!install)
        {
            svLogger.severe(CLASS, methodName, ItascaUtils.getResourceString("cannot_install_cit", ivHostName));
            svLogger.exit(CLASS, methodName,Boolean.FALSE);
            return false;
        }
        
        svLogger.exit(CLASS, methodName,Boolean.TRUE);
        return true;
    }
    
   /**
    * Runs the enabled scans in the order hardware, registry, signature; a failed scan does not
    * stop later ones, and the combined result comes from isScanSuccessful.
    */
   private boolean executeScans()
    {
        final String methodName = "executeScans";
        svLogger.entry(CLASS, methodName);
        if (ivDoHWScan) {
        	ivHWScanSuccessful = executeCITHardwareScan();
        	// The result path is recorded only on success, joining the local temp dir, the
        	// separator and the scan file property.
        	if (isHWScanSuccessful())
        	{
            	// get hardware scan results if available
        		ivHardwareScanFile = ivLocalTempDir.toString() + LOCAL_FILE_SEP +
                	getDiscoveryProperty(makePropertyName("com.ibm.eec.itasca.",
                			SCANNER_NAME_HW, "ANY", CIT_SCAN_FILE));
        	} else
        	{
        		svLogger.severe(CLASS, methodName, ItascaUtils.getResourceString("cannot_execute_hwscan", ivHostName));
        	}
        }
    	
    	if (ivDoRegScan) {
    		ivRegScanSuccessful = executeCITRegistryScan(); 
        	if (isRegScanSuccessful())
        	{
        		// get registry scan results if available
        		ivRegistryScanFile = ivLocalTempDir.toString() + LOCAL_FILE_SEP +
            		getDiscoveryProperty(makePropertyName("com.ibm.eec.itasca.",
            				SCANNER_NAME_REG, "ANY", CIT_SCAN_FILE));
        	}
        	else
        	{
        		svLogger.severe(CLASS, methodName, ItascaUtils.getResourceString("cannot_execute_regscan", ivHostName));
        	}
        	
        	// db2ls runs whenever the registry scan was requested on Linux or UNIX, even if that
        	// scan failed; the instances it creates are linked later only when the registry scan
        	// succeeded.
        	if ( ivOsInfo.isLinux() || ivOsInfo.isUNIX())
        	{
        		// on Linux and UNIX, DB2 installations are looked up
        		// with an additional db2ls scan
        		getDB2OnLinux();
        	}
    	}

    	if (ivDoSWScan) {
        	ivSWScanSuccessful = executeCITSignatureScan();
        	if (isSWScanSuccessful())
        	{
        		// get signature scan result if available
        		ivSoftwareScanFile = ivLocalTempDir.toString() + LOCAL_FILE_SEP +
                	getDiscoveryProperty(makePropertyName("com.ibm.eec.itasca.",
                			SCANNER_NAME_SW, "ANY", CIT_SCAN_FILE));
        	}
        	else
        	{
        		svLogger.severe(CLASS, methodName, ItascaUtils.getResourceString("cannot_execute_swscan", ivHostName));
        	}
    	}

    	
    	
    	// if one or more specified scanner fails, we fail
        if ( !isScanSuccessful())
        {
        	svLogger.severe(CLASS, methodName, ItascaUtils.getResourceString("cannot_execute_cit", ivHostName));
        	svLogger.exit(CLASS, methodName, Boolean.FALSE);
			return false;
        }
        svLogger.exit(CLASS, methodName, Boolean.TRUE);
        return true;
    }
    
    
   /**
    * Executes the db2ls command so we can create db2 software instances on Linux
    */
   private void getDB2OnLinux()
   {
       final String methodName = "getDB2OnLinux";
       svLogger.entry(CLASS, methodName, ivHostName);
       ProgramOutput out     = null;
       
       try
       {
           // list the DB2 install paths
            String cmd = DB2_INSTALL_PATHS;
                    
            // Uses the ProgramOutput overload because stdout is needed; the hardware timeout
            // applies.
            out          = executeCommand(ItascaProperties.svHardwareTimeout, cmd, methodName);
            // A non-zero return code from the path listing skips all db2ls lookups without any log
            // entry.
            if(out.getReturnCode() == 0)
            {
                String output = out.getStdout();
                String str[] = output.split("\n");

                // each line represents an install path for db2 on Linux
                for(int i=0;i<str.length; i++)
                {
                    // Lines starting with '#' are skipped; the install path is the text before the
                    // first ':'.
                    if(!str[i].startsWith("#"))
                    {
                        String tokens[] = str[i].split(":");
                        String db2_inst_path = tokens[0];                        
                        // Example: path /opt/x gives the command "db2ls -c -p -q -b /opt/x".
                        cmd = DB2_EDITION_INFO + " " + db2_inst_path;

                        out = executeCommand(ItascaProperties.svHardwareTimeout,cmd, methodName);
                            
                        output = out.getStdout();
                        String editions[] = output.split("\n");

                        for (int j=0;j<editions.length;j++)
                        {
                            if(!editions[j].startsWith("#"))
                            {
                                // Each edition line needs at least four ':' fields (edition,
                                // version, fixpack, product name) and a four-part dotted version;
                                // a shorter line throws, and the catch below ends the remaining
                                // lookups.
                                String edition_tokens[] = editions[j].split(":");
                                String db2_edition = edition_tokens[0];
                                String db2_vrmf = edition_tokens[1].trim();
                                String db2_fixpack = edition_tokens[2].trim();
                                String db2_prod_name = edition_tokens[3];
                                // Version.Release.Modification.Fixpack
                                String[] vrmf = db2_vrmf.split( "\\." );
                                
                                // the fixpack may not show up in the version, so override
                                if (!(vrmf[3].equalsIgnoreCase(db2_fixpack)))
                                	db2_vrmf = vrmf[0] + "." + vrmf[1] + "." + vrmf[2] + "." + db2_fixpack;
                                
                                addDB2toTarget(db2_inst_path, db2_edition, db2_vrmf, db2_prod_name);
                            }
                        }
                    }
                }
            }
       }
       catch(Exception e)
       {
    	   // Any failure, whether a remote exception or malformed output, is logged and ends the
    	   // lookup; instances already added stay on the target.
    	   svLogger.exception(CLASS,"executeCITRegistryScan",e);
       }
       svLogger.exit(CLASS,"getDB2OnLinux");
   }
	    

   /**
    * This method creates software instances for db2 instances found on Linux
    * @param installPath the path to the db2 installation
    * @param db2ProductEdition        the DB2 edition to build the keymap
    * @param db2ProductVersion        the DB2 version to build the keymap
    * @param db2ProductName           the DB2 product name
    */
   private void addDB2toTarget(String installPath, String db2ProductEdition, String db2ProductVersion, String db2ProductName)
   {
       String fix = null;
       // The key table is static and is built on the first call in the process.
       if (ivDB2KeyMap == null) {
           createDB2LinuxKeyMap();
       }
       String db2Key = (String)ivDB2KeyMap.get(db2ProductEdition.trim() + db2ProductVersion);

        // Version.Release.Modification.Fixpack
        String[] vrmf = db2ProductVersion.split( "\\." );						
        // The version must have four dot-separated parts here; getDB2OnLinux always passes it in
        // that form.
        String version = vrmf[0];
        String release = vrmf[1];
        String mod     = vrmf[2];
        fix     = vrmf[3];
       if (db2Key != null)
       {
           // An exact match is added both to the target and to ivDB2ProductsLinux for the later
           // relationship step.
           SoftwareInstance si = ivDiscovery.getSWController().makeInstance(ivTargetHost,
                  db2ProductName, null, db2Key, version, release, mod, fix,
                   installPath, false, null);
           ivTargetHost.addSoftwareInstance(si);
           ivDB2ProductsLinux.add(si);
       }
       else if (closestMatchEnabled)
       {
           String shortVersion = version + "." + release;
           String genericKey = db2ProductEdition.trim() + shortVersion;
           db2Key = (String)ivDB2KeyMap.get(genericKey);
           if (db2Key != null) {
               SoftwareInstance si = ivDiscovery.getSWController().makeInstance(ivTargetHost,
                   db2ProductName, null, db2Key, version, release, mod, fix,
                   installPath, false, null);
               // The status records the mapping from the full version to the short one, and the
               // instance is marked "closest"; if the generic key is missing too, nothing is
               // added.
               si.addStatus(ItascaUtils.getResourceString("mapped_to_closest", ItascaUtils.buildParmsArray
            		   (db2ProductName + " " + db2ProductVersion,  db2ProductName + " " + shortVersion)),
                   2);
               si.setMatchType("closest");
               ivTargetHost.addSoftwareInstance(si);
               ivDB2ProductsLinux.add(si);
           }
       }
   }
   
   /**
    * Creates a realtionship between the target and the db2 products
    * found 
    */
   private void addDB2Relationship()
   {
       // Adds relationship type 1 to the target's OS instance for each collected instance.
       Iterator<SoftwareInstance> iter = ivDB2ProductsLinux.iterator();
       while (iter.hasNext())
       {
           SoftwareInstance si = (SoftwareInstance)iter.next();
           si.addRelationship(1, ivTargetHost.getOSinstance());
       }
   }
	    
    /**
     * Linux requires an additional scan to find db2 installations.  This method
     * populates a hash table for DB2 for Linux
     */
    private static void createDB2LinuxKeyMap()
    {
        // keys are edition + version, values are the software keys
        ivDB2KeyMap = new HashMap();
        
        ivDB2KeyMap.put("UDB_EXPRESS_EDITION9.5.0.0", "1190141840428" );
        ivDB2KeyMap.put("UDB_EXPRESS_EDITION9.5", "1190141840428" );
        
        ivDB2KeyMap.put("UDB_EXPRESS_EDITION9.1.0.0", "1B3F58AA46C76F3085256F0F006B402D" );
        ivDB2KeyMap.put("UDB_EXPRESS_EDITION9.1", "1B3F58AA46C76F3085256F0F006B402D" );
        
        ivDB2KeyMap.put("ENTERPRISE_SERVER_EDITION9.1.0.0", "9E61B641E91AAB5485256DE2007119F5" );
        ivDB2KeyMap.put("ENTERPRISE_SERVER_EDITION9.1", "9E61B641E91AAB5485256DE2007119F5" );
        
        ivDB2KeyMap.put("ENTERPRISE_SERVER_EDITION9.1.0.1", "1159302392554");
        
        ivDB2KeyMap.put("ENTERPRISE_SERVER_EDITION9.1.0.2", "1159302946477");
        
        ivDB2KeyMap.put("ENTERPRISE_SERVER_EDITION9.1.0.3", "1177425914733");

        ivDB2KeyMap.put("ENTERPRISE_SERVER_EDITION9.1.0.4", "1177427363549");
        
        ivDB2KeyMap.put("ENTERPRISE_SERVER_EDITION9.1.0.5", "1201023307175");
        
        ivDB2KeyMap.put("ENTERPRISE_SERVER_EDITION9.1.0.6", "1222720057320");

        ivDB2KeyMap.put("ENTERPRISE_SERVER_EDITION9.1.0.7", "1229616959266");

        ivDB2KeyMap.put("ENTERPRISE_SERVER_EDITION9.5.0.0", "49AFADE01F7AD8D085256E2900705ADF" );
        ivDB2KeyMap.put("ENTERPRISE_SERVER_EDITION9.5", "49AFADE01F7AD8D085256E2900705ADF" );
        
        ivDB2KeyMap.put("ENTERPRISE_SERVER_EDITION9.5.0.1", "1188500306115");

        ivDB2KeyMap.put("ENTERPRISE_SERVER_EDITION9.5.0.2", "1210186551407");
        
        ivDB2KeyMap.put("ENTERPRISE_SERVER_EDITION9.5.0.3", "1220981568988");

        ivDB2KeyMap.put("ENTERPRISE_SERVER_EDITION9.5.0.4", "1227637304128");
    }
    
    
    /**
     * Uninstalls CIT and, unless in debug mode, removes the CIT directory
     * from the target
     */
    private void removeCIT()
    {
        final String methodName = "removeCIT";
        // A failed uninstall is only logged as a warning, so the directory is still removed
        // afterwards.
        boolean uninstall = uninstallCIT();
        if(!uninstall)
        {
            svLogger.warning(CLASS, methodName, ItascaUtils.getResourceString("cannot_uninstall_cit", ivHostName));
        }
        
        // In debug mode the CIT directory is left on the target.
        if(!ItascaMain.svDebugMode)
        {
            deleteCitDir();
        }
    }
    
    /**
     * Copies the CIT zip file to the temp directory on the machine
     * being scanned
     * @return boolean true if successful 
     */
    private boolean putCitDir()
    {
        boolean success = false;        
    	try {
            // retrieve the filename for the zipfile for cit
            String zipProperty  = makePropertyName(ivOsName, CIT_ZIP);
            String resource = getDiscoveryProperty(zipProperty);
            // When no zip property exists for this OS, the method returns false without an
            // exception, which makes deployCIT fail.
            if (resource != null) {
            	// The zip is read from ivSourceDir plus the property value and placed into the
            	// remote temp directory, where installCIT expects the cit subdirectory.
            	ivRemoteAccess.putZIPFile(ivSourceDir + resource, ivRemoteAccess.getTempDir());
            	success = true;
            }
    	} catch (Exception e) {
    		// A ConnectException also marks the provider as timed out; every exception is logged
    		// and yields false.
    		if (e instanceof ConnectException) {
    			ivTimedOut = true;	
    		}
    		svLogger.exception(CLASS, "putCitDir", e);
    	}
        return success;
    }
    
    /**
     * Runs CIT .exe to install CIT via the spb. 
     *
     */
    private boolean installCIT()
    {
        int rc      = 0;
    	try {
	        String tmpDir                = ivLocalTempDir.toString() + LOCAL_FILE_SEP;
	        String installDirPropertyName = makePropertyName(ivOsName, CIT_INSTALL_DIR);
	        String iniDirPropertyName = makePropertyName(ivOsName, CIT_INI_DIR);
	        String iniFileName      = getDiscoveryProperty(iniDirPropertyName) + getDiscoveryProperty(makePropertyName("ANY",CIT_INI_FILE));
	        String cmd      = getDiscoveryProperty(makePropertyName(ivOsName, CIT_EXE_FILE));
	        String spbFile = getDiscoveryProperty(makePropertyName(ivOsName,CIT_SPB_FILE));
	        
	        // The local temp directory must exist before the ini file is downloaded into it and
	        // before parseCitIniFile reads it back.
	        ivLocalTempDir.mkdir();
	        
	        // if the CIT ini file is found get the previous install directory of CIT on this machine
	        if (ivRemoteAccess.exists(iniFileName))
	        {
	            // An ini file already on the target supplies the install directory, so its
	            // recorded location is passed to the installer.
	            ivRemoteAccess.getFile(iniFileName,tmpDir);
	            ivInstallDir = parseCitIniFile();
	        } else {
	        	// check for windows INI file
	            String iniDirPropertyName_NT = makePropertyName(ivOsName, CIT_INI_WINNT_DIR);
	            String iniFileName_NT      = getDiscoveryProperty(iniDirPropertyName_NT) + getDiscoveryProperty(makePropertyName("ANY",CIT_INI_FILE));
	            // The second ini location is checked only on Windows; otherwise the configured
	            // install directory is used.
	            if (ivOsInfo.isWindows() && ivRemoteAccess.exists(iniFileName_NT)) {
		            ivRemoteAccess.getFile(iniFileName_NT,tmpDir);
		            ivInstallDir = parseCitIniFile();
	            }
	            else
	            	ivInstallDir = getDiscoveryProperty(installDirPropertyName);
	        }
	        // parseCitIniFile returns null when no home line is found or reading fails; the
	        // configured directory is used in that case.
	        if (ivInstallDir == null)
	        	ivInstallDir = getDiscoveryProperty(installDirPropertyName);
	        
	        // The installer is run from the cit directory under the remote temp directory.
	        String remoteCitTmpDir = ivRemoteAccess.getTempDir() + ivOsInfo.getSeparator() + CIT_DIR_NAME;
	        ivRemoteAccess.setCurrentDirectory(remoteCitTmpDir);
	        if(ivOsInfo.isLinux())
	        {
	            // Only on Linux is the executable given mode 777 before it runs.
	            ivRemoteAccess.chmod( remoteCitTmpDir + ivOsInfo.getSeparator() + cmd, "777");
	        }
	        // Example: with executable X, spb S and directory /opt/cit, the command is X i itasca
	        // -s S -d "/opt/cit" -n; the quotes keep a directory with spaces as one argument.
	        cmd = cmd + " i itasca -s " + spbFile + " -d " + "\"" + ivInstallDir + "\"" + " -n";
	        // Success means return code 0 within the general timeout, including its doubled retry.
	        rc = executeCommand(cmd, "installCIT", ItascaProperties.svGeneralTimeout);
	        if (rc == 0)
	        	return true;
	        else
	        	return false;
    	} catch (Exception e) {
    		if (e instanceof ConnectException) {
    			ivTimedOut = true;	
    		}
    		svLogger.exception(CLASS, "installCIT", e);
    		return false;
    	}
    }

    /**
     * executes cit hardware scan
     *
     */
    private boolean executeCITHardwareScan()
    {
        final String methodName = "executeCITHardwareScan";
        svLogger.entry(CLASS, methodName, ivHostName);

        try 
        {
            String hwScanFile = getDiscoveryProperty(makePropertyName("com.ibm.eec.itasca.",
                    SCANNER_NAME_HW, "ANY", CIT_SCAN_FILE));
            // Scans run from the bin directory under ivInstallDir, so installCIT must have set it
            // first.
            ivRemoteAccess.setCurrentDirectory(ivInstallDir + ivOsInfo.getSeparator() + "bin");
            // transfering config file
            ivRemoteAccess.putFile(ivSourceDir + ivConfigFileName,ivConfigFileName);
            
            // The command is the per-OS scan command followed by -c with the config file and -o
            // with the output name; the config file was just copied into bin under that name.
            String cmd      =  getDiscoveryProperty(makePropertyName("com.ibm.eec.itasca.",
                    SCANNER_NAME_HW,getOSName(), CIT_SCAN_CMD))
                   + " -c " + ivConfigFileName
                   + " -o " + hwScanFile;

            int rc = executeCommand(cmd, methodName, ItascaProperties.svHardwareTimeout);
            // A non-zero return code fails the scan before the download and skips the user lookup.
            if (rc != 0)
            	return false;

            // get results out of remote bin dir from scan
            ivRemoteAccess.getFile(ivRemoteAccess.getCurrentDirectory() +  ivOsInfo.getSeparator() + hwScanFile,
                        ivLocalTempDir.toString() + LOCAL_FILE_SEP);
        } catch (Exception e) {
    		if (e instanceof ConnectException) {
    			ivTimedOut = true;	
    		}
    		svLogger.exception(CLASS, methodName, e);
    		svLogger.exit(CLASS, methodName, Boolean.FALSE);
    		return false;
    	}
        
        // for OS type 2 targets retrieve the user info from the target
        if (ivTargetHost.getOSType() == 2)
        {
        	// Runs outside the try, after the result file was fetched, and only for OS type 2
        	// targets.
        	SystemUtilities userChecker = new SystemUtilities(ivRemoteAccess, ivTargetHost.getHostname(), ivOsInfo);
        	ivUsers = userChecker.getUsersOnLinux();
        }
        svLogger.exit(CLASS, methodName, Boolean.TRUE);
        return true;
    }
    
    /**
     * executes cit registry scan
     *
     */
    private boolean executeCITRegistryScan()
    {
        final String methodName = "executeCITRegistryScan";
        svLogger.entry(CLASS, methodName, ivHostName);

        try 
        {
        	String regScanFile = getDiscoveryProperty(makePropertyName("com.ibm.eec.itasca.",
        			SCANNER_NAME_REG, "ANY", CIT_SCAN_FILE));
            // The registry scan passes -c with the config file name but does not upload that file;
            // the hardware scan's putFile is the shown step that places it in bin.
            ivRemoteAccess.setCurrentDirectory(ivInstallDir + ivOsInfo.getSeparator() + "bin");
            
            String cmd      =  getDiscoveryProperty(makePropertyName("com.ibm.eec.itasca.",
                    SCANNER_NAME_REG,getOSName(), CIT_SCAN_CMD))
                   + " -c " + ivConfigFileName
                   + " -o " + regScanFile;

            // The registry scan uses the hardware timeout.
            int rc = executeCommand(cmd, methodName, ItascaProperties.svHardwareTimeout);
            if (rc != 0)
            	return false;
            // get results out of remote bin dir from scan
            ivRemoteAccess.getFile(ivRemoteAccess.getCurrentDirectory() +  ivOsInfo.getSeparator() + regScanFile,
                        ivLocalTempDir.toString() + LOCAL_FILE_SEP);
        } catch (Exception e) {
    		if (e instanceof ConnectException) {
    			ivTimedOut = true;	
    		}
    		svLogger.exception(CLASS, methodName, e);
    		svLogger.exit(CLASS, methodName, Boolean.FALSE);
    		return false;
    	}
        svLogger.exit(CLASS, methodName, Boolean.TRUE);
        return true;
    }

    private boolean executeCITSignatureScan()
    {
        final String methodName = "executeCITSignatureScan";
        svLogger.entry(CLASS, methodName, ivHostName);

        try
        {
            String catalogFileName = getDiscoveryProperty(makePropertyName("com.ibm.eec.itasca.",
                    SCANNER_NAME_SW, "ANY", CIT_CATALOG_FILENAME));
            String swScanFile       = getDiscoveryProperty(makePropertyName("com.ibm.eec.itasca.",
                    SCANNER_NAME_SW, "ANY", CIT_SCAN_FILE));
            
            ivRemoteAccess.setCurrentDirectory(ivInstallDir + ivOsInfo.getSeparator() + "bin");
            // The signature catalog is uploaded into bin next to the config file and passed to the
            // scanner with -i.
            ivRemoteAccess.putFile(ivSourceDir + catalogFileName, catalogFileName);

            String cmd = getDiscoveryProperty(makePropertyName("com.ibm.eec.itasca.",
                    SCANNER_NAME_SW, getOSName(), CIT_SCAN_CMD))
                   + " -i " + catalogFileName
                   + " -c " + ivConfigFileName
                   + " -o " + swScanFile;

            // This is the only scan that uses the software timeout.
            int rc = executeCommand(cmd, methodName, ItascaProperties.svSoftwareTimeout);
            if (rc != 0)
            	return false;
            // get results out of remote bin dir from scan
            ivRemoteAccess.getFile(ivRemoteAccess.getCurrentDirectory() + ivOsInfo.getSeparator() +  swScanFile, 
            		ivLocalTempDir.toString() + LOCAL_FILE_SEP);
        } catch (Exception e) {
    		if (e instanceof ConnectException) {
    			ivTimedOut = true;	
    		}
    		svLogger.exception(CLASS, methodName, e);
    		svLogger.exit(CLASS, methodName, Boolean.FALSE);
    		return false;
    	}
    	svLogger.exit(CLASS, methodName,Boolean.TRUE);
        return true;
    }

    /**
     * Runs the CIT executable to remove CIT via the
     * spb in the remote tmp dir. 
     * @return boolean - true if successfull 
     *
     */
    private boolean uninstallCIT()
    {
        try 
        {
            // Uses the same executable and spb properties as installCIT, but with r instead of i
            // and without -n, and runs from the remote cit directory.
            String cmd      = getDiscoveryProperty(makePropertyName(getOSName(), CIT_EXE_FILE));
            String spbFile = getDiscoveryProperty(makePropertyName(getOSName(),CIT_SPB_FILE));
            ivRemoteAccess.setCurrentDirectory(ivRemoteAccess.getTempDir()+ ivOsInfo.getSeparator() + CIT_DIR_NAME);
            cmd = cmd + " r itasca -s " + spbFile + " -d " + "\"" + ivInstallDir + "\"";
            int rc = executeCommand(cmd, "uninstallCIT", ItascaProperties.svGeneralTimeout);
            if (rc == 0)
            	return true;
            else
            	return false;
      } catch (Exception e) {
    	  // Failures are only logged; unlike the install and scan steps, this catch does not
    	  // change ivTimedOut.
    	  svLogger.exception(CLASS, "uninstallCIT", e);
    	  return false;
      }
    }
    
    /**
     * Removes the CIT directory from the remote temp directory
     * @return boolean - true if successful 
     *
     */
    private boolean deleteCitDir()
    {
        final String methodName = "deleteCitDir";
        try
        {
	        //wait a tick so we can set the current directory to tmp dir before removing the cit dir
            Thread.sleep(500);
	        // Moves out of the cit directory first, because the installer and uninstaller left the
	        // current directory inside it.
	        ivRemoteAccess.setCurrentDirectory(ivRemoteAccess.getTempDir());
	        ivRemoteAccess.rm(ivRemoteAccess.getTempDir() + ivOsInfo.getSeparator() + CIT_DIR_NAME, true, true);
    	}
    	catch(Exception e)
    	{
    		// Errors become a warning and a false result, which uninstall() passes on.
    		svLogger.warning(CLASS, methodName, e.getLocalizedMessage());
    		return false;
    	}
        return true;
    }


    /**
     * This is the absolute path to the CIT hardware scan
     */
    public String getHardwareScanFile()
    {
        // Null until executeScans records a successful hardware scan.
        return ivHardwareScanFile;
    }
    
    /**
     * This is the absolute path to the CIT registry scan
     */
    public String getRegistryScanFile()
    {
        // Null until executeScans records a successful registry scan.
        return ivRegistryScanFile;
    }


    /**
     * This is the absolute path to the CIT signature scan
     */
    public String getSoftwareScanFile()
    {
        // Null until executeScans records a successful signature scan.
        return ivSoftwareScanFile;
    }

    /**
     * This method returns the list of db2 products found.
     * @return ArrayList containing the db2 software instances
     */
    public ArrayList<SoftwareInstance> getDB2ProuctsLinux()
    {
        // Returns the field's list itself, so callers see any later additions.
        return ivDB2ProductsLinux;
    }


    /**
     * parses the downloaded cit ini file for the install directory of CIT
     *
     */
    public String parseCitIniFile() 
    {
        String installDir = null;
        try
        {
            // Reads the local copy that installCIT downloaded into the local temp directory.
            File citIniFile         = new File(ivLocalTempDir.toString() + LOCAL_FILE_SEP + getDiscoveryProperty(makePropertyName("ANY",CIT_INI_FILE)));
            FileReader fileReader   = new FileReader(citIniFile);
            BufferedReader iniFileReader = new BufferedReader(fileReader);
            String iniFileLine           = iniFileReader.readLine();
            while(iniFileLine != null)
            {
               // The first line starting with the HOME_DIR property value wins; for example, with
               // prefix P the line "P = /opt/cit" gives "/opt/cit". A line without '=' gives
               // indexOf -1, so the whole line, trimmed, is returned.
               if(iniFileLine.startsWith(getDiscoveryProperty(makePropertyName("ANY", CIT_HOME_DIR))))
               {
                   // the value we need is after the = sign
                   installDir = iniFileLine.substring(iniFileLine.indexOf("=")+1).trim();
                   break;
               }
               iniFileLine = iniFileReader.readLine();
            }
            iniFileReader.close();
            fileReader.close();
        }
        catch(IOException ioe)
        {
        	// IO errors are only logged; a value found before the error is still returned,
        	// otherwise null.
        	svLogger.exception(CLASS, "parseCitIniFile", ioe);
        }
        return installDir;      
    }
    
    /**
     * Executes the command on the remote target. If the command times
     * out, it is executed a second time using twice the given timeout.
     * 
     * @param cmd the complete command to execute
     * @param methodName the name of the invoking method
     * @param timeout the timeout for the command
     * 
     * @throws Exception if the remote execution throws an exception
     */
    private int executeCommand(String cmd, String methodName, int timeout) throws Exception
    {
        // Example: timeout 60 gives a first run of 60; if it expires, a second run of 120 follows,
        // and only the second run's output is used.
        ProgramOutput out = ivRemoteAccess.run(cmd, timeout);
            
        if(out.isTimeoutExpired())
        {        
            svLogger.warning(CLASS, methodName, ItascaUtils.getResourceString("time_out", new String[] {cmd,Integer.toString(timeout+timeout)}));
             
            // try again, with the data from the first run being ignored
            out = ivRemoteAccess.run(cmd, timeout+timeout);
            if(out.isTimeoutExpired())
            {
                // already twice the default timeout so log a warning
                svLogger.warning(CLASS, methodName, ItascaUtils.getResourceString("time_out_final", new String[] {cmd,Integer.toString(timeout)}));
                // ivTimedOut is set only when the doubled run also expires; that run's return code
                // is still returned.
                ivTimedOut = true;
            }
        }
        // Any stderr text is logged as a warning, even when the command succeeded.
        if(!out.getStderr().equals(""))
        {
            svLogger.warning(CLASS, methodName, out.getStderr());
        }
        return out.getReturnCode();
    }
    
    /**
     * Same retry logic, but returns the whole output so callers can read stdout; the int-first
     * argument order selects this overload.
     */
    private ProgramOutput executeCommand(int timeout, String cmd, String methodName) throws Exception
    {
        ProgramOutput out = ivRemoteAccess.run(cmd, timeout);
            
        if(out.isTimeoutExpired())
        {        
            svLogger.warning(CLASS, methodName, ItascaUtils.getResourceString("time_out", new String[] {cmd,Integer.toString(timeout+timeout)}));
             
            // try again, with the data from the first run being ignored
            out = ivRemoteAccess.run(cmd, timeout+timeout);
            if(out.isTimeoutExpired())
            {
                // already twice the default timeout so log a warning
                svLogger.warning(CLASS, methodName, ItascaUtils.getResourceString("time_out_final", new String[] {cmd,Integer.toString(timeout)}));
                ivTimedOut = true;
            }
        }
        if(!out.getStderr().equals(""))
        {
            svLogger.warning(CLASS, methodName, out.getStderr());
        }
        return out;
    }

    @Override
    protected boolean addResultsToTarget() {
    	// Each block runs only for a scan that was both requested and successful.
    	if (isHWScanSuccessful() && ivDoHWScan) {
    		String hardwareFileName = getHardwareScanFile();
    		if (hardwareFileName != null) {
    			// The parser is constructed for its effect on the target; the object is not kept.
    			new CITHardwareScanParser(hardwareFileName, ivTargetHost, 
    					ivDiscovery.getSWController());
    		}
    		// add user information to target if it was collected
    		if (ivUsers != null) {
    			// ivUsers is set only for OS type 2 targets, so other hosts get no user info.
    			ivTargetHost.getHWinfo().setUserInfo(ivUsers);
    		}
    	} 
    	
    	if (isRegScanSuccessful() && ivDoRegScan) {
    		String registryFileName = getRegistryScanFile();
    		if (registryFileName != null) {
    			new CITRegistryScanParser(registryFileName, ivTargetHost,
    					ivDiscovery.getSWController());
    		}
    		
    		// db2ls results are linked only when the registry scan succeeded, although db2ls ran
    		// whether it succeeded or not.
    		if(!ivDB2ProductsLinux.isEmpty())
    		{
    			addDB2Relationship();
    		}
    	} 
    	
    	if (isSWScanSuccessful() && ivDoSWScan) {
    		String softwareFileName = getSoftwareScanFile();
    		new CITSoftwareScanParser(softwareFileName);
    	}
    	
    	// A failed requested scan marks the whole target's discovery as failed and adds a status;
    	// the method still returns true.
    	if (!isScanSuccessful()) {
    		ivTargetHost.addStatus(
                    ItascaUtils.getResourceString("discovery_failed", ivTargetHost.getHostname()),
                    2);
    		ivTargetHost.setDiscoveryFailed(true);
    	}
		return true;
    }

	/**
	 * A scan that was not requested counts as successful, so it cannot fail the combined result.
	 */
	private boolean isSWScanSuccessful() {
		if(!ivDoSWScan)
			return true;
		return ivSWScanSuccessful;
	}

	private boolean isHWScanSuccessful() {
		if(!ivDoHWScan)
			return true;
		return ivHWScanSuccessful;
	}

	private boolean isRegScanSuccessful() {
		if(!ivDoRegScan)
			return true;
		return ivRegScanSuccessful;
	}

	@Override
	protected boolean isScanSuccessful(){
		return isSWScanSuccessful() && isHWScanSuccessful() && isRegScanSuccessful();
	}

	/**
	 * calls deployCIT
	 */
	@Override
	protected boolean install() {
		// A failed deploy sets all three flags to false, but isScanSuccessful sees only the
		// requested scans; with none requested it stays true.
		boolean ret = deployCIT();
		if (!ret)
		{
			ivHWScanSuccessful = false;
			ivRegScanSuccessful = false;
			ivSWScanSuccessful = false;
			ivTargetHost.addStatus(
                 ItascaUtils.getResourceString("discovery_failed", ivTargetHost.getHostname()),
                 2);
			ivTargetHost.setDiscoveryFailed(true);
		}
		
		return ret;
	}

	/**
	 * calls deleteCitDir
	 */
	@Override
	protected boolean uninstall() {
		// Only deletes the remote directory; uninstallCIT runs inside scan through removeCIT.
		return deleteCitDir();
	}
	
	@Override
	protected String makePropertyName(String os, String prop) {
		// Every two-part property name gets the common prefix and the "CIT" scanner name; for
		// example (ivOsName, ZIP) becomes the four-part lookup of prefix, CIT, OS name and ZIP.
		return makePropertyName("com.ibm.eec.itasca.",
			     SCANNER_NAME, os, prop);
	}

}
