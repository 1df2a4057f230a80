package com.ibm.eec.itasca.xmlhelper;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaUtils;
import com.ibm.eec.itasca.topology.ConfigInfo;
import com.ibm.eec.itasca.topology.HWInfo;
import com.ibm.eec.itasca.topology.HWPrereqInfo;
import com.ibm.eec.itasca.topology.PortInfo;
import com.ibm.eec.itasca.topology.SoftwareController;
import com.ibm.eec.itasca.topology.SoftwareInstance;
import com.ibm.eec.itasca.topology.SoftwareNode;
import com.ibm.eec.itasca.topology.Status;
import com.ibm.eec.itasca.topology.TargetHost;
import com.ibm.eec.itasca.topology.Topology;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class provides methods used in parsing an itasca input file.
 */
public class InputParser extends XMLLoaderHelper implements XMLSchemaNames {

	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM 5724-S69 " + //$NON-NLS-1$
		"(C) Copyright IBM Corporation 2007 " + //$NON-NLS-1$
		" All Rights Reserved. US Government Users Restricted Rights - " + //$NON-NLS-1$
		"Use, duplication or disclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
		"Contract with IBM Corp."; //$NON-NLS-1$

	private static final String CLASS = "com.ibm.eec.itasca.xmlhelper.InputParser"; //$NON-NLS-1$
	private static final boolean DEBUG = false;

	// Document object which models the entire XML file.
	private Document ivDocument = null;       
        	
	private Topology ivTopology = null;

	private SoftwareController ivController = null;
	
	private Map ivRelationshipsToBuild = new HashMap();
	
	/**
	 * Constructor. Loads the input file against the itasca schema and builds its topology.
	 * @param xmlFileName Name of XML Input File with initial product information.
	 * @param controller Reference to the SoftwareController that makes the software instances
	 * of the input topology.
	 */
	public InputParser(String xmlFileName, SoftwareController controller) {
		super(xmlFileName);
		ivController = controller;
		// The controller is stored before the document is loaded because buildTopology, run next,
		// builds software instances through it. The topology is built only if loadXML returns a
		// document.
		ivDocument = loadXML("/config/itasca.xsd"); //$NON-NLS-1$
		buildTopology();
	}

	/**
	 * This form loads no document, so ivDocument and ivTopology stay null and getTopology returns
	 * null.
	 */
	public InputParser() {
		// creates a parser without loading a document
		super(null);
	}
	
	/**
	 * Produces Topology object for the input, from Input.xml file.
	 */
	private void buildTopology() {
		ItascaMain.getLogger().entry(CLASS, "buildTopology"); //$NON-NLS-1$
		// When the document could not be loaded, ivTopology is left null.
		if (ivDocument != null) {
			// Get the first Node -- ROOT -- of the XML File.
			Element topLevelElement = ivDocument.getDocumentElement();
			// Get Locale information from document.
			String localeString = topLevelElement.getAttribute("locale"); //$NON-NLS-1$
			// The locale is set before any target is built, so everything built afterwards sees
			// the document's locale.
			ItascaUtils.setLocale(new Locale(localeString));
		
			// getElementsByTagName returns every "target" element below the root in document
			// order, not just direct children.
			NodeList targetNodes = topLevelElement.getElementsByTagName("target"); //$NON-NLS-1$
			// Initialize instance of Topology object that will be used by "builder" classes
			// to create instances of Target and related representations of itasca/input/xml
			ivTopology = new Topology();
		
			// ivTopology must exist before buildTarget runs, because each TargetHost is
			// constructed with it.
			for (int i = 0; i < targetNodes.getLength(); i++) {
				ivTopology.addTarget(buildTarget(targetNodes.item(i)));
			}
			// Relationships are resolved only after every target is added, because an alias may
			// name software on a later target.
			buildRelationships();
		}
		ItascaMain.getLogger().exit(CLASS, "buildTopology"); //$NON-NLS-1$
	}
	
	/**
	 * Turns the aliases collected by makeSoftwareInstance into relationships between instances.
	 * HashMap iteration order is unspecified, so instances are not visited in document order.
	 */
	private void buildRelationships() {
		ItascaMain.getLogger().entry(CLASS, "buildRelationships"); //$NON-NLS-1$
		
		// for every SoftwareInstance recorded in ivRelationshipsToBuild
		Iterator i = ivRelationshipsToBuild.keySet().iterator();
		
		while (i.hasNext()) {
			SoftwareInstance si = (SoftwareInstance)i.next();			
			Map relationshipMap = (Map)ivRelationshipsToBuild.get(si);
			Iterator j = relationshipMap.keySet().iterator();
			// for every integer type of relationship recorded for the SoftwareInstance
			while (j.hasNext()) {
				// Keys are the relationship codes set in makeSoftwareInstance: 0 uses, 1 onTopOf,
				// 2 upgrade, 3 onSameMachine.
				Integer relationshipTypeObj = (Integer)j.next();
				Collection aliases = (Collection)relationshipMap.get(relationshipTypeObj);
				// for every software instance associated with the given relationship type
				Iterator k = aliases.iterator();
				while (k.hasNext()) {
					String alias = (String)k.next();
					SoftwareInstance targetOfRelationship = ivTopology.getSoftwareByAlias(alias);
					// add the relationship between this instance and the target
					si.addRelationship(relationshipTypeObj.intValue(), targetOfRelationship);
				}
			}
		}
		
		ItascaMain.getLogger().exit(CLASS, "buildRelationships"); //$NON-NLS-1$
	}

	private TargetHost buildTarget(Node targetHostNode) {  // <Target></Target>
		ItascaMain.getLogger().entry(CLASS, "buildTarget");//$NON-NLS-1$
		TargetHost targetHost = null;
		NamedNodeMap attributes = targetHostNode.getAttributes();
		targetHost = new TargetHost(ivTopology, getAttributeValue("name", attributes)); //$NON-NLS-1$
		targetHost.setUserName(getAttributeValue("userid", attributes)); //$NON-NLS-1$
		boolean isEncrypted = false; 
		// Boolean.valueOf gives true only for "true" in any case. A missing attribute or any other
		// text gives false, so the password is then treated as plain text.
		isEncrypted = Boolean.valueOf(getAttributeValue("isEncrypted", attributes)).booleanValue(); //$NON-NLS-1$
		String passwordValue = getAttributeValue("password", attributes); //$NON-NLS-1$
		// Without a password attribute, neither the encrypted nor the plain password is set.
		if (passwordValue != null) {
			if (isEncrypted) {
				targetHost.setEncryptedPassword(passwordValue);
			}
			else {
			    // This toCharArray is potentially insecure because the String is not cleaned.
			    targetHost.setX(passwordValue.toCharArray());
			}		
		}
		NodeList childNodes = targetHostNode.getChildNodes();

		// Child nodes include text and whitespace nodes. Their names match no branch, so they are
		// skipped.
		for (int i = 0; i < childNodes.getLength(); i++) {
			// Node: either message, osType, software or HW elements to the Target elements.
			Node n = childNodes.item(i);
			String name = n.getNodeName();
			String value = getSimpleValue(n);		
			if ("osType".equals(name)) { //$NON-NLS-1$
				// A missing or unknown osType leaves code 0. The known codes are Windows 1, Linux
				// 2, i5OS 3, LinuxOnPower 4.
				int osType = 0; 
				if ("Windows".equals(value)) //$NON-NLS-1$
					osType = 1; 
				else if ("Linux".equals(value)) //$NON-NLS-1$
					osType = 2; 
				else if ("i5OS".equals(value)) //$NON-NLS-1$
					osType = 3; 
				else if ("LinuxOnPower".equals(value)) //$NON-NLS-1$
					osType = 4; 						
				// The OS type is set when this element is reached. Software elements that come
				// before it are built while the type is still unset, and that type feeds their
				// config keys and hardware prereqs.
				targetHost.setOSType(osType);
			}
			// Get Software information & create Software object and assign to iteration's Target
			else if ("software".equals(name)) { // <Software></Software> //$NON-NLS-1$
 				targetHost.addSoftwareInstance(makeSoftwareInstance(targetHost, n));
			}
			else if ("hardware".equals(name)) { // <Hardware></Hardware> //$NON-NLS-1$
 				// Each hardware element replaces the HWInfo set by an earlier one.
 				targetHost.setHWinfo(makeHWInfo(targetHost, n) );
			}
			else if ("status".equals(name)) {   // <status/> elements are ignored //$NON-NLS-1$
				
			}
			else if ("message".equals(name)) {  // <message></message> //$NON-NLS-1$
				targetHost.addStatus(makeStatusMessage(n));
			}
		}
		ItascaMain.getLogger().exit(CLASS, "buildTarget"); //$NON-NLS-1$
		return targetHost;
	}	
	/**
	 * Called from buildTarget. Returns HWInfo with all information about hardware specified in input.xml
	 * file under item n
	 * @param target
	 * @param n
	 * @return
	 */
	private HWInfo makeHWInfo(TargetHost target, Node n) {
		HWInfo hw = new HWInfo(target);
		Node child;
		NamedNodeMap attributes = n.getAttributes();
		hw.setHardwareName(getAttributeValue("name", attributes)); //$NON-NLS-1$
		hw.setReferenceId(getAttributeValue("alias", attributes)); //$NON-NLS-1$
		hw.setNaturalKey(getAttributeValue("naturalKey", attributes)); //$NON-NLS-1$
		
		
		NodeList children = n.getChildNodes(); 
		String childName;
		String childValue;
		
		// Ports are gathered across all usedPorts elements and set once after the loop. With no
		// usedPorts, an empty set is stored.
		Collection ports = new HashSet();

		for (int i = 0; i < children.getLength(); i++) {
			child = children.item(i);
			childName = child.getNodeName();
			childValue = getSimpleValue(child);
			if ("actualFreeTempSpace".equals(childName)) //$NON-NLS-1$
				hw.setFreeTempSpace(childValue);
			else if ("numCPU".equals(childName)) //$NON-NLS-1$
				hw.setNumberOfCPUs(childValue);
			else if ("cpuManufacturer".equals(childName)) //$NON-NLS-1$
				hw.setCPUManufacturer(childValue);
			else if ("cpuFamily".equals(childName)) //$NON-NLS-1$
				hw.setCPUFamily(childValue);
			else if ("cpuSpeed".equals(childName)) //$NON-NLS-1$
				hw.setCPUSpeed(childValue);
			else if ("memory".equals(childName)) //$NON-NLS-1$
				hw.setMemory(childValue);
			else if ("usedPorts".equals(childName)) { //$NON-NLS-1$
				NodeList thePorts = child.getChildNodes();
				for (int x = 0; x < thePorts.getLength(); x++) {
					// A PortInfo is made for every child, including whitespace, but only portInfo
					// elements are added. Port tags match ignoring case, unlike the other tags in
					// this file.
					PortInfo currentPort = new PortInfo(hw);
					String tag = thePorts.item(x).getNodeName();
					if (tag.equalsIgnoreCase("portInfo")) { //$NON-NLS-1$
						NodeList portAttributes = thePorts.item(x).getChildNodes();
						for (int p = 0; p < portAttributes.getLength(); p++) {
							Node portInfo = portAttributes.item(p); 
							tag = portInfo.getNodeName();
							if (tag.equalsIgnoreCase("conflictType"))  //$NON-NLS-1$
								currentPort.setConflictType(getSimpleValue(portInfo));
							else if (tag.equalsIgnoreCase("port"))  //$NON-NLS-1$
								currentPort.setPort(getSimpleValue(portInfo));
							else if (tag.equalsIgnoreCase("portName"))  //$NON-NLS-1$
								currentPort.setPortName(getSimpleValue(portInfo));
							else if (tag.equalsIgnoreCase("protocol"))  //$NON-NLS-1$
								currentPort.setProtocol(getSimpleValue(portInfo));
							else if (tag.equalsIgnoreCase("pid"))  //$NON-NLS-1$
								currentPort.setPID(getSimpleValue(portInfo));
							else if (tag.equalsIgnoreCase("productName"))  //$NON-NLS-1$
								currentPort.setProductName(getSimpleValue(portInfo));
							else if (tag.equalsIgnoreCase("description"))  //$NON-NLS-1$
								currentPort.setDescription(getSimpleValue(portInfo));
							else if (tag.equalsIgnoreCase("state"))  //$NON-NLS-1$
								currentPort.setState(getSimpleValue(portInfo));
							else if (tag.equalsIgnoreCase("uniqueID"))  //$NON-NLS-1$
								currentPort.setUniqueID(getSimpleValue(portInfo));
							else if (tag.equalsIgnoreCase("ipversion"))  //$NON-NLS-1$
								currentPort.setIPVersion(getSimpleValue(portInfo));
						}
						ports.add(currentPort);
					}
				}
			}
			else if ("users".equals(childName)) //$NON-NLS-1$
				hw.setUserInfo(makeListOfStringValues("userid", child.getChildNodes())); //$NON-NLS-1$
			else if ("actualFreeDiskSpace".equals(childName)) //$NON-NLS-1$
				setDiskInfo(hw, child.getChildNodes());
			else if ("estimatedFreeDiskSpace".equals(childName))  //$NON-NLS-1$
				setEstimatedDiskInfo(hw, child.getChildNodes());
			
		}
		hw.setPortsInfo(ports);
		return hw;
	}
		
	/**
	 * Long.decode accepts decimal, hex ("0x10" gives 16) and octal ("010" gives 8). Empty or
	 * non-numeric text throws NumberFormatException, which is not caught here and stops the parse.
	 */
	private void setDiskInfo(HWInfo hw, NodeList nodes) {
		Node n;
		for (int i = 0; i < nodes.getLength(); i++) {
			n = nodes.item(i);
			String value = getSimpleValue(n);
			if ("disk".equals(n.getNodeName())) { //$NON-NLS-1$
				String path =  getAttributeValue("path", n.getAttributes()); //$NON-NLS-1$
				String mountPoint = getAttributeValue("mountPoint", n.getAttributes()); //$NON-NLS-1$
				Long space = Long.decode(value);
				hw.addDASDInfo(path, mountPoint, space);
			}
		}		
	}
	
	private void setEstimatedDiskInfo(HWInfo hw, NodeList nodes) {
		Node n;
		for (int i = 0; i < nodes.getLength(); i++) {
			n = nodes.item(i);
			String value = getSimpleValue(n);
			if ("disk".equals(n.getNodeName())) { //$NON-NLS-1$
				String path =  getAttributeValue("path", n.getAttributes()); //$NON-NLS-1$
				// Estimated disk entries carry no mount point, so null is always passed.
				String mountPoint = null ;
				Long space = Long.decode(value);
				hw.addEstimateDASDInfoForMaxInstall(path, mountPoint, space);
			}
		}		
	}
	/**
	 * Makes a list of the string values for the given Node object as long as
	 * node's name is equal to string tag.
	 * 
	 * @param tag		This method makes a list of all the values of the children Nodes
	 * 					that have a node name equal to this string. 
	 * @param nodes		One or more nodes.
	 * @return
	 */
	private List makeListOfStringValues(String tag, NodeList nodes) {
		// Values keep document order. If no child matches, the list is empty.
		List values = new LinkedList();
		Node n;
		for (int i = 0; i < nodes.getLength(); i++) {
			n = nodes.item(i);
			String name = n.getNodeName();
			String value = getSimpleValue(n);			
			if (tag.equals(name)) 
				values.add(value);
		}
		return values;
	}

	/**
	 * Make software instance (Software) object to be created and added to Target object
	 * representing Target identified in Input.xml
	 *    
     * @param t			Target host on which software instance resides. Needed to make new 
     * 					instance of appropriate subclass of SoftwareInstance.
	 * @param n			Assumed to be Node identified by Software tag.
	 * @return Software 
	 */
	private SoftwareInstance  makeSoftwareInstance(TargetHost t, Node n) {
		// Children are read first and the instance is created afterwards. Config info, prereqs and
		// relationships need the instance, so they are attached once it exists. id and
		// installLocation are never read from the XML, so makeInstance always receives null for
		// them.
		SoftwareInstance si = null;
		String name = null;
		String alias = null;
		String id = null;
		String naturalKey = null;
		String version = null;
		String release = null;
		String modification = null;
		String fixLevel = null;
		String installLocation = null;
		String responseFileName = null;
		String procType = null;
		boolean install = true;
		String exists = null;
		String match = null;
		NamedNodeMap attributes = n.getAttributes();
		name = getAttributeValue("name", attributes); //$NON-NLS-1$
		alias = getAttributeValue("alias", attributes); //$NON-NLS-1$
		naturalKey = getAttributeValue("naturalKey", attributes); //$NON-NLS-1$
		version = getAttributeValue("version", attributes); //$NON-NLS-1$
		release = getAttributeValue("release", attributes); //$NON-NLS-1$
		modification = getAttributeValue("mod", attributes); //$NON-NLS-1$
		fixLevel = getAttributeValue("fix", attributes); //$NON-NLS-1$
		exists = getAttributeValue("exists", attributes); //$NON-NLS-1$
		match = getAttributeValue("match", attributes); //$NON-NLS-1$
		
		Node child;		
		String childName;
		String childValue;
		Collection messages = new LinkedList();
		// NOTE: InstallDirectory value and Parameter element node used to construct ConfigInfo objects;
		// however, they cannot be added to Software till it is defined.
		Node installDirNode = null;
		ArrayList configDataXMLNodes = null;
		ArrayList portNodes = null;
		      				
		NodeList children = n.getChildNodes();
		
		// Relationships are only built once all instances of the topology exist.
		// Integer keys are relationship types; Vector values are aliases for software instances
		// to which the type of relationship applies.
		Map relationships = new HashMap();
		// Wait to build and set prereqinfo till we have created the software instance.
		Node hwPrereqsNode = null;
		// Only exists="true" (any case) marks the software as already present. A missing attribute
		// or any other value means it is to be installed.
		if ((exists != null) && exists.equalsIgnoreCase("true")) { //$NON-NLS-1$
			install = false;
		}
		for (int i = 0; i < children.getLength(); i++) {
			child = children.item(i);
			childName = child.getNodeName();
			childValue = getSimpleValue(child);
			if ("responseFile".equals(childName)) { //$NON-NLS-1$
				responseFileName = childValue;
			}
			else if ("type".equals(childName)) { //$NON-NLS-1$
				procType = childValue;
			}			
			else if ("relationships".equals(childName)) { //$NON-NLS-1$
				NodeList relationshipList = child.getChildNodes();
				for (int j = 0; j < relationshipList.getLength();j ++) {
					Node relNode = relationshipList.item(j);
					String relNodeName = relNode.getNodeName();
					String relatedToAlias = getSimpleValue(relNode);
					// Child elements with other names, including whitespace nodes, keep -1 and are
					// ignored.
					int relationshipType = -1;
					if ("uses".equals(relNodeName))  //$NON-NLS-1$
						relationshipType = 0;
					else if ("onTopOf".equals(relNodeName)) //$NON-NLS-1$
						relationshipType = 1;
					else if ("upgrade".equals(relNodeName)) //$NON-NLS-1$
						relationshipType = 2;
					else if ("onSameMachine".equals(relNodeName)) //$NON-NLS-1$
						relationshipType = 3;
					
					// if found relationship
					if (relationshipType != -1) {
						Integer type = new Integer(relationshipType);
						// get the vector of other aliases (if any) with a relationship of this type
						Collection otherAliasesWithThisType = (Collection)relationships.get(type);
						// first alias of this type: start a new collection
						if (otherAliasesWithThisType == null)
							otherAliasesWithThisType = new Vector();
						// Store alias in a collection so we can build relationships later
						otherAliasesWithThisType.add(relatedToAlias);
						relationships.put(type, otherAliasesWithThisType);
					}
				}				
			}	
			else if ("status".equals(childName)) { // status elements are ignored //$NON-NLS-1$
				
			}  
			else if ("message".equals(childName)) { //$NON-NLS-1$
 				messages.add(makeStatusMessage(child));	
 			}
			else if ("installDirectory".equals(childName)) { //$NON-NLS-1$
				installDirNode = child;
			}
			else if ("portNumber".equals(childName)) { //$NON-NLS-1$
				if ( portNodes == null) {
					portNodes = new ArrayList();
				}
				portNodes.add(child);
			}			
			else if ("configurationData".equals(childName)) { //$NON-NLS-1$
				if (configDataXMLNodes == null) {
					configDataXMLNodes = new ArrayList();
				}
				configDataXMLNodes.add(child);
						
			}
			else if ("hardwarePrereqs".equals(childName)) { //$NON-NLS-1$
				hwPrereqsNode = child;
			}
		}
		// makeInstance is called only after the loop, because it needs responseFile, which may
		// appear anywhere among the children.
		si = ivController.makeInstance(
				t, name, id, naturalKey, version, release, modification, fixLevel, installLocation, install, responseFileName);
		if (alias != null)
			si.setAlias(alias);
		if (procType != null)
			si.setProcType(procType);
		if (messages.size() > 0)
			si.setStatus(messages);
		if (match != null)
		    si.setMatchType(match);

		if (installDirNode != null) {
			// Config info is added in a fixed order: install directory, then port numbers in
			// document order, then configuration data in document order.
			si.addConfigInfo(makeConfigInfo(si, installDirNode), true);
		}
		if (portNodes != null && !portNodes.isEmpty()) {
			for (int i = 0; i < portNodes.size(); i++) {
				Node portNode = (Node)portNodes.get(i);
				si.addConfigInfo(makeConfigInfo(si, portNode), true);
			}
		}
		if (configDataXMLNodes != null && !configDataXMLNodes.isEmpty()) {
		    for (int i = 0; i < configDataXMLNodes.size(); i++) {
		        Node configDataNode = (Node)configDataXMLNodes.get(i);
				// Configuration data uses the SoftwareNode overload, which takes key and type from
				// attributes. The install directory and ports derive them from the element name
				// instead.
				si.addConfigInfo(makeConfigInfo(si.getSoftwareNode(), configDataNode), true);
			}			
		}
		if (hwPrereqsNode != null) {
			NodeList hwPrereqsList = hwPrereqsNode.getChildNodes();
			hwPrereqsList.getLength();
			// Loop through list and create constraints as we go
			for (int i = 0; i < hwPrereqsList.getLength(); i++) {
				Node hwPrereqNode = hwPrereqsList.item(i);
				// Since the same limit could be set in multiple places, be sure to create a new
				// HWPrereqInfo for each limit we are setting.
				HWPrereqInfo hwPrereq_min = null;
				HWPrereqInfo hwPrereq_max = null;
				String value = getSimpleValue(hwPrereqNode);
				String unit = null;
				NamedNodeMap attrs = hwPrereqNode.getAttributes();
				if (attrs != null) {
					unit = getAttributeValue("unit", attrs); //$NON-NLS-1$
				}
				// Prereq codes: temporarySpace sets 0 and 1 from the same value, temporarySpaceUB
				// sets only 1, availableDriveSpace sets 2 and 3, availableDriveSpaceUB sets only
				// 3, RAM sets only 4. Each uses the target's OS type as known at this point.
				if (("temporarySpace").equals(hwPrereqNode.getNodeName())) { //$NON-NLS-1$
					hwPrereq_min = new HWPrereqInfo(0, value, unit, si.getTarget().getOSType());
					hwPrereq_max = new HWPrereqInfo(1, value, unit, si.getTarget().getOSType());
				}
				else if (("temporarySpaceUB").equals(hwPrereqNode.getNodeName())) { //$NON-NLS-1$
					hwPrereq_max = new HWPrereqInfo(1, value, unit, si.getTarget().getOSType());
				}
				else if (("availableDriveSpace").equals(hwPrereqNode.getNodeName())) { //$NON-NLS-1$
					hwPrereq_min = new HWPrereqInfo(2, value, unit, si.getTarget().getOSType());
					hwPrereq_max = new HWPrereqInfo(3, value, unit, si.getTarget().getOSType());
				}
				else if (("availableDriveSpaceUB").equals(hwPrereqNode.getNodeName())) { //$NON-NLS-1$
					hwPrereq_max = new HWPrereqInfo(3, value, unit, si.getTarget().getOSType());
				} 
				else if (("RAM").equals(hwPrereqNode.getNodeName())) { //$NON-NLS-1$
					hwPrereq_min = new HWPrereqInfo(4, value, unit, si.getTarget().getOSType());
				} 

				// min and max may not always both be created; but if they were set, we remember them
				if (hwPrereq_min != null) {
					si.setHWPrereqInfo(hwPrereq_min, true);
				}				
				if (hwPrereq_max != null) {
					si.setHWPrereqInfo(hwPrereq_max, true);
				}
			}
		}
		// Every instance is recorded, even with an empty map, in which case buildRelationships
		// adds nothing for it.
		ivRelationshipsToBuild.put(si, relationships);
		
		return si;
	}

	/**
	 * Makes ConfigInfo for a ConfigInfo node under a software instance node (the XML for this
	 * is more complicated than the makeConfigInfo for a node with a key)
	 * @param si
	 * @param n
	 * @return
	 */
	private ConfigInfo makeConfigInfo(SoftwareInstance si, Node n) {
		// Used for installDirectory and portNumber elements. The type comes from the element name,
		// and the key from that type and the target's OS type, so the key depends on osType being
		// set first.
		ItascaMain.getLogger().entry(CLASS, "makeConfigInfo", si.getName()); //$NON-NLS-1$
		
		// example: installDir="C:\Program Files\IBM\SDP71\rad"
		int type = ConfigInfo.getTypeFromString(n.getNodeName());
		String key = ConfigInfo.makeKey(type, si.getTarget().getOSType());
		String value = getSimpleValue(n);
		String reference = null;
		String description = null;
		// Only type 0 reads portId into reference and recommendedPort into description. Other
		// types leave both null.
		if (type == 0) {
			// port number: get reference attribute, if any
			NamedNodeMap att = n.getAttributes();
			Node portIdAtt = att.getNamedItem("portId"); //$NON-NLS-1$
			if (portIdAtt != null) {
				reference = portIdAtt.getNodeValue();
			}
			Node recommendedPortAtt = att.getNamedItem("recommendedPort"); //$NON-NLS-1$
			if (recommendedPortAtt != null) {
				description = recommendedPortAtt.getNodeValue();
			}					
		}
		ConfigInfo ci = new ConfigInfo(si.getSoftwareNode(), key,type, value, null, false, reference, null, null, description, null, true);
		
		ItascaMain.getLogger().exit(CLASS, "makeConfigInfo"); //$NON-NLS-1$
		return ci;				
	}
		
	/**
	 * Makes ConfigInfo from the given configuration data node.
	 * @param software
	 * @param n
	 * @return
	 */
	private ConfigInfo makeConfigInfo(SoftwareNode software, Node n) {
		ItascaMain.getLogger().entry(CLASS, "makeConfigInfo", software.getName()); //$NON-NLS-1$
		
		NamedNodeMap attributes = n.getAttributes();
		String key = getAttributeValue("key", attributes); //$NON-NLS-1$
		// Unlike the instance overload, the type comes from the "type" attribute and the key is
		// taken as written.
		int type = ConfigInfo.getTypeFromString(getAttributeValue("type", attributes)); //$NON-NLS-1$
		String reference = getAttributeValue("reference", attributes); //$NON-NLS-1$
		String value = getSimpleValue(n);
		ConfigInfo ci = new ConfigInfo(software, key,type, value, null, false, reference,null,null,null,null, true);
		ItascaMain.getLogger().exit(CLASS, "makeConfigInfo"); //$NON-NLS-1$
		return ci;		
		
	}
			
	/**
	 * Severity codes: ERROR 3, WARNING 2, EXISTS 1, OK 0, INFO -1. Matching is case-sensitive, and
	 * a missing or unknown sev gives 0, the same as OK.
	 */
	private Status makeStatusMessage(Node n) {
		NamedNodeMap attributes = n.getAttributes();
		String severityString = getAttributeValue("sev", attributes); //$NON-NLS-1$
		int sev = 0;
		if ("ERROR".equals(severityString)) //$NON-NLS-1$
			sev = 3;
		else if ("EXISTS".equals(severityString)) //$NON-NLS-1$
			sev = 1;
		else if ("INFO".equals(severityString)) //$NON-NLS-1$
			sev = -1;
		else if ("OK".equals(severityString)) //$NON-NLS-1$
			sev = 0;
		else if ("WARNING".equals(severityString)) //$NON-NLS-1$
			sev = 2;
		String message = getSimpleValue(n);
		return new Status(message, sev);
	}	
	
	/**
	 * Returns the Topology object corresponding to the contents of this 
	 * XMLHelper (input.xml). 
	 * 
	 * @return Topology corresponding to this parser.
	 */
	public Topology getTopology() {
		// Returns null if no document was loaded.
		return ivTopology;
	}
	
	
}
