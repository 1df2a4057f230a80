package com.ibm.eec.itasca.xmlhelper;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaProperties;
import com.ibm.eec.itasca.discovery.mapping.MappingInputParser;
import com.ibm.eec.itasca.pit.PITSEHelper;
import com.ibm.eec.itasca.topology.ConfigInfo;
import com.ibm.eec.itasca.topology.SoftwareController;
import com.ibm.eec.itasca.topology.SoftwareInstance;
import com.ibm.eec.itasca.topology.TargetHost;
import com.ibm.eec.itasca.topology.Topology;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Class which builds command file for a given topology
 */
public class InputBuilder extends XMLHelper {
    
    /**
     * Tag for product
	 */
    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor " +
              "5724-S69 (C) Copyright Sample Vendor 2007  All Rights Reserved. " +
              "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
              "Contract with Sample Vendor.";
    
	private static final String CLASS = "com.ibm.eec.itasca.xmlhelper.InputBuilder";
	private static final boolean DEBUG  = false;
	
	public static final String WINDOWS = "Windows";
	public static final String LINUX = "Linux";
	public static final String LINUX_POWER = "LinuxOnPower";
	public static final String I5 = "i5OS";
	public static final String UNKNOWN_OS = "ANY";
	
    /**
     * Read once when the class loads; later changes to the property are not seen.
     */
    public static String svMappingFile = ItascaProperties.getProperty("com.ibm.eec.itasca.discovery.mapping");

	private static Set<KBProduct> svProductList = null;
	
	private SoftwareController ivController = null; 
	
    // Set up map of potential relationships when building
    // temporary topology from simple inputs.  
    private Map ivRelationshipsToAdd = null;
    
    /**
     * A null locale falls back to the JVM default. The controller is fetched once and used for
     * every software instance made here.
     */
    public InputBuilder(String fileName, Locale locale) {
        super(fileName);
        ivTopology = new Topology();
        ivIncludeStatusAndMessages = false;
        ivIncludeUserAndPassword = true;  // need for subsequent runs
        ivRelationshipsToAdd = new HashMap();
        if (locale != null) {
            ivLocale = locale;
        } else {
            ivLocale = Locale.getDefault();
        }
        ivController = ItascaMain.getController();
    }
    
    /**
     * Build XML input file 
     * @throws IOException
     */
    public void buildInputFile() throws IOException {
        // Relationships are resolved only now, after all software has been added, so addSoftware
        // calls may come in any order relative to the aliases they refer to.
        addRelationships();
        writeTopology(0);
        // Flushes so the content reaches the file; the writer is not closed here.
        ivOutputFileWriter.flush();
    }
    
    /**
     * Add relationships to topology
     */
    private void addRelationships() {
        // Keys are the aliases recorded by addSoftware, each mapped to that instance's
        // relationship map.
        for (Iterator iter = ivRelationshipsToAdd.keySet().iterator(); iter.hasNext();) {
            String swAlias = (String)iter.next();
            SoftwareInstance sw = ivTopology.getSoftwareByAlias(swAlias);
            addRelationships(sw, (Map)ivRelationshipsToAdd.get(swAlias));
        }
    }
    
    /**
     * Add relationships for a given software instance
     * @param sw software instance to add relationships to
     * @param relationships map of relationship id to list of targets
     */
    private void addRelationships(SoftwareInstance sw, Map relationships) {
      ItascaMain.getLogger().entry(CLASS, "addRelationships", sw.getName());
      // An empty map logs only entry and exit.
      if (relationships.size() > 0) {
        for (Iterator iter = relationships.keySet().iterator(); iter.hasNext();) {
          String typeString = (String)iter.next();
          int type = getRelationshipType(typeString);
          List targetNames = (List)relationships.get(typeString);
          for (Iterator iterator = targetNames.iterator(); iterator.hasNext();) {
            String targetAlias = (String)iterator.next();
            // set up relationship with the software instance
            // that should already have been added to the topology.
            SoftwareInstance relationshipTarget = 
              ivTopology.getSoftwareByAlias(targetAlias);
            // An alias with no matching instance is logged and skipped; the remaining targets are
            // still processed.
            if (relationshipTarget != null) {
              sw.addRelationship(type, relationshipTarget);
            } else {
              ItascaMain.getLogger().severe(CLASS, "addRelationships", 
                "Target of relationship not found.  Source: " + sw.getAlias() + 
                "  Relationship type: " + typeString + "  Target: " + targetAlias);
            }
          }
        }
      }
      ItascaMain.getLogger().exit(CLASS, "addRelationships");
    }
    
    // Maps a relationship name to its type code; -1 if unknown
    private int getRelationshipType(String typeString) {
        int result = -1;
        if (typeString.equals("uses")) {
            result = 0;
        } else if (typeString.equals("ontopof")) {
            result = 1;
        } else if (typeString.equals("upgrade")) {
            result = 2;
        }
        return result;
    }
    
    /**
     * Add a target to topology
     * @param hostName name of target
     * @param userId user ID for target
     * @param password password for target
     * @param passwordIsEncrypted password encrypted
     * @param osTypeString operating system type
     */
    public void addTargetHost(String hostName, String userId, String password, boolean passwordIsEncrypted,
            String osTypeString) {
        // The password is masked so it never reaches the log.
        ItascaMain.getLogger().entry(CLASS, "addTargetHost", new String[] {hostName, userId, "*****", osTypeString}); 
        // A host name already in the topology is ignored, so the first call's user, password and
        // OS type are kept.
        if (!ivTopology.getTargetHostNames().contains(hostName)) {
          TargetHost target = new TargetHost(ivTopology, hostName);
          target.setUserName(userId);
          if (passwordIsEncrypted) {
              target.setEncryptedPassword(password);
          } else {
              target.setX(password.toCharArray());
          }
          // OS type code; 0 when the name is not recognized
          int osType = 0;
          // Comparing from the constant tolerates a null type string. UNKNOWN_OS and any unlisted
          // name also leave 0.
          if (WINDOWS.equals(osTypeString)) {
              osType = 1;
          } else if (LINUX.equals(osTypeString)) {
              osType = 2;
          } else if (I5.equals(osTypeString)) {
              osType = 3;
          } else if (LINUX_POWER.equals(osTypeString)) {
              osType = 4;
          }
          target.setOSType(osType);
          ivTopology.addTarget(target);
        }
        ItascaMain.getLogger().exit(CLASS, "addTargetHost");
    }
    
    /**
     * Add a software instance
     * @param hostname name of host that hosts this software instance
     * @param name name of software
     * @param fullVersion version of software
     * @param naturalKey natural key for this software type.
     * @param alias alias to be associated with this instace
     * @param responseFile response file, if any
     * @param matchType match type
     * @param relationships relationships
     */
    public SoftwareInstance addSoftware(String hostname, String name, String fullVersion, String naturalKey, String alias, 
    		String responseFile, String matchType, Map relationships ) {
      // Passes exists as false, so makeInstance receives true in that position.
      SoftwareInstance sw = addSoftware(hostname, name, fullVersion, naturalKey, alias, responseFile, false, 
                               matchType, relationships, null);
      return sw;
    }
    
    /**
     * Add a software instance
     * @param hostname name of host that hosts this software instance
     * @param name name of software
     * @param fullVersion version of software
     * @param naturalKey natural key for this software type.
     * @param alias alias to be associated with this instace
     * @param exists true if this instance already exists, false if not.
     * @param matchType match type
     * @param relationships relationships
     * @param installLocation the install location for existing software, or
     *        the install root for products to be newly installed.
     */
    public SoftwareInstance addSoftware(String hostname, String name, String fullVersion, String naturalKey, String alias, 
    		boolean exists, String matchType, Map relationships, String installLocation ) {
      // No response file is passed for this form.
      SoftwareInstance sw = addSoftware(hostname, name, fullVersion, naturalKey, alias, null, exists, 
                               matchType, relationships, installLocation);
      return sw;
    }
    
    /**
     * Add a software instance
     * @param hostname name of host that hosts this software instance
     * @param name name of software
     * @param fullVersion version of software
     * @param naturalKey natural key for this software type.
     * @param alias alias to be associated with this instace
     * @param responseFile response file, if any
     * @param exists true if this instance already exists, false if not.
     * @param matchType match type
     * @param relationships relationships
     * @param installLocation the install location for existing software, or
     *        the install root for products to be newly installed.
     */
    private SoftwareInstance addSoftware(String hostname, String name, String fullVersion, String naturalKey, String alias, 
    		String responseFile, boolean exists, String matchType, Map relationships, String installLocation ) {
        ItascaMain.getLogger().entry(CLASS, "addSoftware", 
        		              new String[] {hostname, name, fullVersion, naturalKey, alias, responseFile});
        SoftwareInstance sw = null;
        TargetHost target = ivTopology.getTarget(hostname);
        if (target != null) {
            // Four dot-separated version parts; any part not present in the string stays null.
            String[] versionInfo = new String[4];
            for (int i=0; i<versionInfo.length; i++) {
            	versionInfo[i] = null;
            }
            if (fullVersion != null && !fullVersion.equals("")) {
            	String fullVersionCopy = new String(fullVersion);
            	int previousLoc = 0;
            	int currentLoc = fullVersionCopy.indexOf('.', previousLoc);
            	int i=0;
            	while (i<versionInfo.length && currentLoc > 0) {
            		versionInfo[i] = fullVersionCopy.substring(previousLoc, currentLoc);
            		previousLoc = currentLoc + 1;
            		currentLoc = fullVersionCopy.indexOf('.', previousLoc);
            		i++;
            	}
            	// This picks up the text after the last dot, or the whole string when it has no
            	// dot, when a slot remains.
            	if (i<versionInfo.length) {
            		versionInfo[i] = fullVersionCopy.substring(previousLoc);
            	}
            }
        	sw = ivController.makeInstance(target, name, null, naturalKey,
        			versionInfo[0], versionInfo[1], versionInfo[2], versionInfo[3], 
        			null, !exists, responseFile);
            sw.setAlias(alias);
            sw.setMatchType(matchType);
            if ( installLocation != null ) {
            	sw.setInstallLocation(installLocation);
            }
            // The instance joins its host now. Its relationships are attached only in
            // buildInputFile.
            target.addSoftwareInstance(sw);
            
            // Map potential relationships.  The map at this point is a map of 
            // relationship type to a list of the alises of the targets.
            if (relationships != null) {
                // Stored by alias, so a later call with the same alias replaces the earlier map.
                ivRelationshipsToAdd.put(alias, relationships);
            }
        } else {
            // An unknown host adds nothing and the method returns null, so addTargetHost must be
            // called for the host first.
            ItascaMain.getLogger().severe(CLASS, "addSoftware", "TARGET " + hostname + " NOT FOUND." +
                              "  Software " + name + "  " + fullVersion + " not added");
        }
        ItascaMain.getLogger().exit(CLASS, "addSoftware");
        return sw;
    }
    
    /**
     * Utility method for using plain text password in building an input file. 
     * @param plainPassword password in plain text
     * @return encrypted password
     */
    public static String encryptPassword(String plainPassword) {
    	PITSEHelper helper = new PITSEHelper();
    	return helper.doE(plainPassword);
    }
    
    /**
     * Utility method to set a port number in building an input file.  
     * OS type is retrieved from the target host associated with the software instance.
     * @param si software instance
     * @param portNumber port number
     * @param portId port ID
     */
    public static void addPort(SoftwareInstance si, String portNumber, String portId) {
    	// The config name carries the OS type of the instance's host, so the instance must already
    	// have a target.
    	String name = "port_number." + si.getTarget().getOSTypeAsString();
        ConfigInfo portConfig = new ConfigInfo(si.getSoftwareNode(), name, 
                0, portNumber, null, false, portId, null, null, "INPUT", null, true);
        si.addConfigInfo(portConfig, true);
    }
    
	/**
	 * Utility method to retrieve product list.  A Set of KBProduct objects 
	 * is returned.
	 */
    public static Set<KBProduct> getAvailableProducts() {
		// The mapping file is parsed again on every call, and the shared static list is replaced
		// each time.
		MappingInputParser mip = new MappingInputParser(svMappingFile);
		svProductList = mip.getAvailableProducts();
    	return svProductList;
    }
}
