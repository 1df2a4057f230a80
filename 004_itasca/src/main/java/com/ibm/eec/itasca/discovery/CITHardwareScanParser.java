/*
 * Reads a hardware scan XML file and writes its contents into a target host: the hardware record,
 * its partitions and users, and an operating system instance. The constructor loads the document
 * through the inherited loadXML, stores the host and the software controller, and then calls
 * parseScan, which runs the hardware pass and then the OS pass on the root element. Each pass
 * looks up tags by name anywhere in the document and, where several elements share a tag, mostly
 * keeps the last one's value. Each pass ends by building a dotted key and translating it through
 * the mapping returned by ItascaMain.getMapping(): the hardware key gives the hardware natural
 * key, and the OS key gives the natural key of the OS instance made by the controller.
 */
package com.ibm.eec.itasca.discovery;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaUtils;
import com.ibm.eec.itasca.topology.HWInfo;
import com.ibm.eec.itasca.topology.OperatingSystem;
import com.ibm.eec.itasca.topology.SoftwareController;
import com.ibm.eec.itasca.topology.SoftwareInstance;
import com.ibm.eec.itasca.topology.TargetHost;
import com.ibm.eec.itasca.xmlhelper.XMLLoaderHelper;
import com.ibm.eec.logging.ExpressLogger;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is used to parse a hardware scan xml file and provide methods
 * that allow the resulting data to loaded in to the Topology Model 
 * 
 */

public class CITHardwareScanParser  extends XMLLoaderHelper
{
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Acme Software " +
		"5724-S69 " +
		"(C) Copyright Acme Software 2007 " + 
		" All Rights Reserved. " +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with Acme Software." ;

    /**
     * Passed as the class argument to every logger entry, exit, debug and warning call in this
     * class.
     */
    private static final String CLASS = "com.ibm.eec.itasca.discovery.CITHardwareScanParser"; 
    private static final boolean DEBUG = true;
    /**
     * Tag names given to getElementsByTagName and getContainedElement; the edition and marker
     * words further down are instead searched for inside the OS Name text.
     */
    private static final String CPU_CLOCK_SPEED = "MaxClockSpeed";   
    private static final String TOTAL_MEMORY = "TotalPhysical";
    private static final String OS_NAME = "Name";
    private static final String OS_MAJORVERSION = "MajorVersion";
    private static final String OS_MINORVERSION = "MinorVersion";
    private static final String OS_SUBVERSION = "SubVersion";
    private static final String PARTITION_INFO = "Partition";
    private static final String DRIVE_ACCESS_POINT = "FSAccessPoint";
    private static final String DRIVE_MOUNT_POINT = "FSMountPoint";
    private static final String DRIVE_FREE_SIZE = "FSFreeSize";
    private static final String PARTITION_MEDIA_TYPE = "MediaType"; 
    private static final String USERNAME = "UserName";
    /**
     * VISTA and R2 are both matched inside the OS name and, when found, written as their own
     * segment of the OS key.
     */
    private static final String VISTA = "Vista";  
    private static final String R2 = "R2";
    private static final String STANDARD = "Standard";
    private static final String ADVANCED = "Advanced";
    private static final String DATACENTER = "Datacenter";
    private static final String PROFESSIONAL = "Professional";
    private static final String ENTERPRISE = "Enterprise";
    private static final String BUSINESS = "Business";
    private static final String ULTIMATE = "Ultimate";
    private static final String SERVER = "Server";
    private static final String OS_ARCH = "OSArch";
    private static final String MANUFACTURER = "Manufacturer";
    private static final String FAMILY = "Family";
    private static final String PRODUCT = "Product";
    private static final String SERIAL_NUMBER = "SerialNumber";
    private static final String HW_TYPE = "Type";
    private static final String SUSE = "SUSE";
    private static final String PATCHLEVEL = "PATCHLEVEL";

    
  

    // class fields
    private Document ivDocument = null;
    /**
     * The host receives every parsed value; the controller is only used to build the OS instance
     * in parseOSInformation.
     */
    private TargetHost ivTargetHost = null;
    private SoftwareController ivController = null;
    private static ExpressLogger svLogger = ItascaMain.getLogger();

    /**
     * Constructor
     * 
     * @param xmlFileName the name of the xml file to parse
     * @param targetHost the target host
     * @param swController the software controller used to create the OS instance
     */
    public CITHardwareScanParser(String xmlFileName, TargetHost targetHost,SoftwareController swController)
    {
        // The helper keeps the file name, which loadXML reads and getXMLFilename returns when a
        // failed number conversion captures the file.
        super(xmlFileName);
        if(ItascaMain.svDebugMode)
        {
        	// In debug mode the logger keeps a copy of the scan file.
        	svLogger.captureFile(xmlFileName);
        }
        // The host and controller must be assigned before parseScan, because both parse methods
        // read them.
        this.ivDocument = this.loadXML();
        this.ivTargetHost = targetHost;
        this.ivController = swController;
        parseScan(ivDocument); 
    }
    
	/**
	 * Parses the hardware and the operating system information
	 * of the scan document into the target host.
	 * 
	 * @param xmlResource the scan document
	 */
	
	public void parseScan(Document xmlResource)
	{
		// Hardware and OS parsing each read straight from the root element and share only the
		// target host they write to.
		Element rootElement = xmlResource.getDocumentElement();
		parseHardwareInformation(rootElement);
		parseOSInformation(rootElement);
	}
	
	/**
	 * Parses hardware information.
	 * 
	 * @param rootElement the root element of the xml document
	 */

	public void parseHardwareInformation(Element rootElement)
	{
    	svLogger.entry(CLASS, "parseHardwareInformation");

    	String naturalKey = null;

		// The host's HWInfo is changed in place; nothing is returned.
		HWInfo hwInfo = ivTargetHost.getHWinfo();
			
    	String manufacturerHW = null;
    	String product = null;
    	String serial = null;
    	String hwType = null;
    	
        String cpuManufacturer = null;
        String cpuFamily = null;
        
        // set the Hardware Name, Serial and Model
        // MANUFACTURER and PRODUCT Tags are used in order to get the hardware manufacturer
        // @ index 0
        NodeList manufacturerList = rootElement.getElementsByTagName(MANUFACTURER);
        // getElementsByTagName searches all descendants in document order, so item(0) is the first
        // Manufacturer, Product, SerialNumber and Type element in the whole file.
        manufacturerHW = getSimpleValue(manufacturerList.item(0));
        NodeList productList = rootElement.getElementsByTagName(PRODUCT);
        product = getSimpleValue(productList.item(0));
        NodeList serialList = rootElement.getElementsByTagName(SERIAL_NUMBER);
        serial = getSimpleValue(serialList.item(0));
        NodeList hwTypeList = rootElement.getElementsByTagName(HW_TYPE);
        hwType = getSimpleValue(hwTypeList.item(0));
        // With manufacturer M, type T, product P and serial S this gives "M T, Model: P, Serial:
        // S", where the labels are localized resource strings.
        hwInfo.setHardwareName(manufacturerHW + " " + hwType  + ", " + ItascaUtils.getResourceString("TEXT-Model") + ": " 
        		+ product + ", " + ItascaUtils.getResourceString("TEXT-Serial")
        		+ ": " + serial);
        //set the CPUManufacturer
        // @ index 1
        cpuManufacturer = getSimpleValue(manufacturerList.item(1));
        hwInfo.setCPUManufacturer(cpuManufacturer);
    
           
        // Get CPU Info; Family and Speed
        NodeList cpuFamilyList = rootElement.getElementsByTagName(FAMILY);
        cpuFamily = getSimpleValue(cpuFamilyList.item(0));
        hwInfo.setCPUFamily(cpuFamily);
        
        String cpuSpeed = null;
        NodeList cpuSpeedList = rootElement.getElementsByTagName(CPU_CLOCK_SPEED);
        // Only the last MaxClockSpeed value survives the loop, so every CPU is reported with that
        // one speed.
        for(int i=0; i< cpuSpeedList.getLength(); i++)
        {
        	cpuSpeed = getSimpleValue(cpuSpeedList.item(i));
        }
        // A null or non-numeric value gives null here and the localized unknown text is stored;
        // "2400" becomes the Float 2400.0 and is stored as "2400.0".
        Float speed = convertStringToFloat(cpuSpeed);
        if (speed != null)
        {
        	cpuSpeed = speed.toString();
        }
        else
        {
        	cpuSpeed = ItascaUtils.getResourceString("TEXT-unknown");
        }
        hwInfo.setCPUSpeed(cpuSpeed);
        
        // The CPU count is the number of MaxClockSpeed elements, so four such elements give "4"
        // and none give "0".
        Integer numberOfCPUs = new Integer (cpuSpeedList.getLength());
        hwInfo.setNumberOfCPUs(numberOfCPUs.toString());     
            
        // Total physical memory, divided by 1024
        String physicalMemory = null;
        NodeList memoryList = rootElement.getElementsByTagName(TOTAL_MEMORY);
        // As with CPU speed, only the last TotalPhysical value is kept.
        for(int i=0; i< memoryList.getLength(); i++)
        {
        	physicalMemory = getSimpleValue(memoryList.item(i));
        }  
        Long memory = convertStringToLong(physicalMemory);
        if (memory !=null)
        {
        	// Integer division drops the remainder: 2097152 gives "2048" and 1023 gives "0".
        	physicalMemory = new Long((memory)/1024).toString();
        }
        else
        {
            physicalMemory = ItascaUtils.getResourceString("TEXT-unknown");
        }
        hwInfo.setMemory(physicalMemory);
        
        //get the partition info
        NodeList partitionNodes = rootElement.getElementsByTagName(PARTITION_INFO);
        for (int i=0; i< partitionNodes.getLength(); i++)
        {
        	// Each partition counts as installable unless its media type rules it out below.
        	boolean installableDrive = true;
        	Node current = partitionNodes.item(i);
        	String name = getSimpleValue(getContainedElement(current, DRIVE_ACCESS_POINT));
        	String mountPoint = getSimpleValue(getContainedElement(current, DRIVE_MOUNT_POINT));
        	String freeSpaceString = getSimpleValue(getContainedElement(current, DRIVE_FREE_SIZE));
        	String mediaType = getSimpleValue(getContainedElement(current, PARTITION_MEDIA_TYPE));
        	
        	// -1 stands for an unknown free size, kept when FSFreeSize is missing or not a whole
        	// number; 10485760 becomes 10240.
        	long freeSpace = -1;
        	if (freeSpaceString != null)
        	{
        		Long freeSpaceValue = convertStringToLong(freeSpaceString);
        		if (freeSpaceValue != null)
        		{
        			freeSpace = (freeSpaceValue.longValue() / 1024); // in MB
        		}
        	}
        	
        	// The match ignores case, and a missing media type matches neither value, so the
        	// partition stays installable.
        	if ("Removable Disk".equalsIgnoreCase(mediaType) ||
        			"CD-ROM".equalsIgnoreCase(mediaType))
        	{
        		installableDrive = false;
        	}
        	// The partition is registered under its access point name and fetched back by that
        	// same name to set the installable flag, so both calls must use the same name.
        	hwInfo.addDASDInfo( name, mountPoint, freeSpace);
        	hwInfo.getPartitionInformation( name).setIsInstallableDrive(installableDrive);
        }    
        
        // Users Array
        ArrayList users = new ArrayList();
        NodeList usersList = rootElement.getElementsByTagName(USERNAME);
        for (int i=0; i< usersList.getLength(); i++)
        {
        	// User names are kept in document order.
        	users.add(i,getSimpleValue(usersList.item(i)));
        }
        hwInfo.setUserInfo(users);
        svLogger.debug(CLASS, "parseHardwareInformation" , "Added Hardware Information for host: " + ivTargetHost.getHostname() );      
        
        // The key keeps its trailing dot, and trim removes only whitespace; missing parts appear
        // as "null" through string concatenation, for example "M.P.T.".
        String key = (manufacturerHW + "." + product + "." + hwType + "."); 
        key = key.trim();
        hwInfo.setNaturalKey(ItascaMain.getMapping().lookupHardware(key));
        
        svLogger.exit(CLASS, "parseHardwareInformation");

	}
	
	
	/**
	 * Reads the OS fields from the scan, derives an edition and markers from the OS name, builds a
	 * dotted key, maps it to a natural key and attaches a new OS instance to the host.
	 */
	public void parseOSInformation(Element rootElement)
	{
    	svLogger.entry(CLASS, "parseOSInformation");
    	String naturalKey = null;
   
    	 // OS methods 
       /*     <simp name="Name">Microsoft Windows Server 2003, Datacenter Edition</simp>
            <simp name="MajorVersion">5</simp>
            <simp name="MinorVersion">2</simp>
            <simp name="SubVersion">3790</simp>
            <simp name="OSArch">AMD64</simp>
        */
        String name = null;
        // Each version field takes the value of the last element with its tag.
        String majorversion = null;
        String minorversion = null;
        String subversion = null; //sp level
        String edition = null; //standard, advanced, enterprise, datacenter
        String osArch = null; // 64 bit or 32 bit 
        String level = null;


        boolean isVista = false;
        boolean isR2 = false;

        //Get OS Name; SPLevel
        
        NodeList OSNameList = rootElement.getElementsByTagName(OS_NAME);
        for(int i=0; i< OSNameList.getLength(); i++)
        {
        	name = getSimpleValue(OSNameList.item(i));
        }      
        NodeList OSMajorVersion = rootElement.getElementsByTagName(OS_MAJORVERSION);
        for(int i=0; i< OSMajorVersion.getLength(); i++)
        {
         	majorversion = getSimpleValue(OSMajorVersion.item(i));
        }
        NodeList OSMinorVersion = rootElement.getElementsByTagName(OS_MINORVERSION);
        for(int i=0; i< OSMinorVersion.getLength(); i++)
        {
         	minorversion = getSimpleValue(OSMinorVersion.item(i));
        }      
        NodeList OSSubVersion = rootElement.getElementsByTagName(OS_SUBVERSION);
        for(int i=0; i< OSSubVersion.getLength(); i++)	
        {
        	// keep the text after ':' (58), otherwise the text before '.' (46)
        	subversion = getSimpleValue(OSSubVersion.item(i));
        	// Both tests need the separator after the first character: "abc: 2" gives "2",
        	// "3790.1830" gives "3790", and "3790" with neither gives an empty string; only the
        	// last SubVersion element's result is kept.
        	if (subversion.indexOf(58) > 0)
        	{
        		subversion = subversion.substring(subversion.indexOf(58) + 1);
        		subversion = subversion.trim();
        	}
        	else if (subversion.indexOf(46) > 0)
        	{
        		subversion = subversion.substring(0,(subversion.indexOf(46)));
        		subversion = subversion.trim();        		
        	}
        	else
        	{
        		subversion = "";
        	}
        }
        
        // indexOf > 0 means the marker must follow some other text, so a name that starts with
        // "Vista" is not flagged.
        if (name.indexOf(VISTA) > 0)
        {
        	isVista = true;
        }
        
        /*
         *  For Suse
         *  Suse is unique in its Service Level, so find the PatchLevel=<SPLEVEL>
         *  <simp name="Name">SUSE Linux Enterprise Server 10 Beta9 64-bit (PATCHLEVEL = 2)</simp>
         *  <simp name="MajorVersion">2</simp>
         *  <simp name="MinorVersion">6</simp>
         *  <simp name="SubVersion">16</simp>
         *  <simp name="OSArch">Unknown</simp>
         *   
         * Check Name for patchlevel 
         * If found, this will be the SPLevel
         */
        if(name.indexOf(SUSE) > -1)		// we found SUSE
        {
           // The patch level is the trimmed text after the first '=' that follows the PATCHLEVEL
           // tag, and is used only when the tag is not at the very start of the name.
           int j = name.indexOf(PATCHLEVEL);     // look for the tag in the Name string
            if (j>0)			// if found
            {
            	level = name.substring(name.indexOf('=',j) + 1);	// grab the rest of the string from the =
            	level = level.trim();    				// remove any leading or trailing whitespace
            }
        }
        
       
        
        //OS Architecture: 64bit or 32bit
        NodeList OSArch = rootElement.getElementsByTagName(OS_ARCH);
        // The last OSArch value decides the 32-bit or 64-bit key layout below.
        for(int i=0; i< OSArch.getLength(); i++)
        {
         	osArch = getSimpleValue(OSArch.item(i));
        }      
        
        // OS Edition
        if (name.indexOf(STANDARD) > 0)
        {
        	edition = STANDARD;        	
        }
        else if (name.indexOf(PROFESSIONAL) > 0)
        {
        	edition = PROFESSIONAL;
        }
        else if (name.indexOf(ENTERPRISE) > 0)
        {
        	edition = ENTERPRISE;
        }
        else if (name.indexOf(ADVANCED) > 0)
        {
        	edition = ADVANCED;
        }
        else if (name.indexOf(DATACENTER) > 0)
        {
        	edition = DATACENTER;
        }
        else if (name.indexOf(BUSINESS) > 0)
        {
        	edition = BUSINESS;
        }
        else if (name.indexOf(ULTIMATE) > 0)
        {
        	edition = ULTIMATE;
        }
        else 
        {
        	edition = SERVER;               
        }
        // R2 is also matched anywhere after the first character, including inside longer words.
        if (name.indexOf(R2) >0)
        {
        	isR2= true;
        }

        String key;
        // "AMD64" has "64" at index 3 and takes the 64-bit branch; inside each branch Vista takes
        // precedence over R2, and R2 over a SUSE patch level.
        if ((osArch.indexOf("64") > 0) || (osArch.indexOf("ppc64") > 0))
        {
        	if (isVista)
            {
                key = majorversion + "."
                    + minorversion + "."
                    + subversion + "."
                    + VISTA + "."
                    + osArch + "."
                    + edition;
            }
            else if (isR2)
            {
                key = majorversion + "."
                + minorversion + "."
                + subversion + "."
                + R2 + "."
                + osArch + "."
                + edition;
            }
            else
            {
                if(level!=null)
                {
                	key = majorversion + "."
                	+ minorversion + "."
                	+ subversion + "."
                	+ level + "."                	
                	+ osArch + "."
                	+ edition;
                }
                else
                {
                	// The sample Windows values give subversion "" from "3790", so the key is
                	// "5.2..AMD64.Datacenter".
                	key = majorversion + "."
                	+ minorversion + "."
                	+ subversion + "."
                	+ osArch + "."
                	+ edition;
                }
            }
        	
        }
        else
        {
            // The keys in this branch have the same layout but leave out the architecture segment.
            if (isVista)
            {
                key = majorversion + "."
                    + minorversion + "."
                    + subversion + "."
                    + VISTA + "."
                    + edition;
            }
            else if (isR2)
            {
                key = majorversion + "."
                + minorversion + "."
                + subversion + "."
                + R2 + "."
                + edition;
            }
            else if(level!=null)
            {
                 key = majorversion + "."
                	+ minorversion + "."
                	+ subversion + "."
                	+ level + "."
                	+ edition;
          
            }
            else
            {
                 key = majorversion + "."
                	+ minorversion + "."
                	+ subversion + "."
                	+ edition;
            }
        }        	      
        
        // trim removes only outer whitespace, so empty segments such as ".." stay in the key.
        key = key.trim();
        svLogger.debug(CLASS, "parseOSInformation" , "OS Key is: " + key );
        svLogger.debug(CLASS, "parseOSInformation" , "OS Key is: " + key );
    	// The mapping turns the raw key into the natural key stored on the OS; the result
    	// "INVISIBLE", compared ignoring case, also adds a status to the host.
    	naturalKey = ItascaMain.getMapping().lookupOperatingSystem(key);
           
        // mark the host as INVISIBLE if necessary
        if (naturalKey.equalsIgnoreCase("INVISIBLE"))
        {
        	// The status text is the localized os_invisible message filled in with the OS name,
        	// passed with code 2.
        	ivTargetHost.addStatus(ItascaUtils.getResourceString("os_invisible", name), 2);
        }
        
        // The OS is built from the natural key, the three version parts and the host's OS type,
        // with the remaining arguments left null.
        OperatingSystem os = new OperatingSystem(ivController, name, null, naturalKey, majorversion, minorversion,  
                subversion,null, ivTargetHost.getOSType());

        // The controller makes the instance for this host, and the host then stores it as its OS
        // instance.
        SoftwareInstance osInstance =  ivController.makeInstance(ivTargetHost, os,null,false, null);
        svLogger.debug(CLASS, "parseOSInformation" , "MAKING OS INSTANCE: " + name + " " + naturalKey);

        ivTargetHost.setOSinstance(osInstance);
        
        svLogger.exit(CLASS, "parseOSInformation");
       
	}

	/**
	 * converts a string to a Long type
	 * 
	 * @param s the string to convert
	 * @return  the Long
	 */
	private Long convertStringToLong(String s)
	{
		Long L = null;
		try
		{
			// new Long also throws NumberFormatException for a null string, so a missing value
			// ends in the warning, the file capture and a null result.
			L = new Long(s);
		}
		catch (NumberFormatException e)
		{
			svLogger.warning(CLASS, "convertStringToLong", e.getMessage() );
			svLogger.captureFile(getXMLFilename());
		}
		return L;
	}
	
	/**
	 * converts a string to a Float type
	 * 
	 * @param s the string to convert
	 * @return  the Float
	 */
	private Float convertStringToFloat(String s)
	{
		Float F = null;
	   	try
		{
	   		// Unlike convertStringToLong, a null string returns null here without a warning or a
	   		// file capture.
	   		if (s != null)
	   		{
	   			F = new Float(s);
	   		}
		}
	    catch (NumberFormatException e)
		{
		    svLogger.warning(CLASS, "convertStringToFloat", e.getMessage());
		    svLogger.captureFile(getXMLFilename());
		}
		return F;
	}
	
		 

}
