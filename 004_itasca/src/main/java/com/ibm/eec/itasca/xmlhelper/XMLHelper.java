/*
 * Serializes a Topology into an XML document written through one FileWriter that the constructor
 * opens. writeTopology drives the output: it writes the encoding declaration and the root dce
 * element, then calls writeTarget for each target. writeTarget calls writeStatusMessage,
 * writeHardwareInfo and writeSoftware, and writeSoftware goes on into writeConfigInfo and
 * writeRelationship. Each writer takes an indentation level and passes level+1 or level+2 to its
 * children, so nesting in the file follows call depth. Callers must set ivTopology, and optionally
 * ivLocale and the two include flags, before calling writeTopology.
 */
package com.ibm.eec.itasca.xmlhelper;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.pit.PITSEHelper;
import com.ibm.eec.itasca.topology.ConfigInfo;
import com.ibm.eec.itasca.topology.HWInfo;
import com.ibm.eec.itasca.topology.HWPrereqInfo;
import com.ibm.eec.itasca.topology.HWPrereqsHolder;
import com.ibm.eec.itasca.topology.PortInfo;
import com.ibm.eec.itasca.topology.SoftwareInstance;
import com.ibm.eec.itasca.topology.SoftwareRelationship;
import com.ibm.eec.itasca.topology.Status;
import com.ibm.eec.itasca.topology.TargetHost;
import com.ibm.eec.itasca.topology.Topology;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base class for writing a topology as an XML file.
 */
public abstract class XMLHelper implements XMLSchemaNames {
	
	public static final String COPYRIGHT =
			"Licensed Materials - Property of Example Vendor "
			+ "(C) Copyright Example Vendor Corporation  "
			+ "All Rights Reserved.";
	/**
	 * Passed to the logger as the source class when the constructor logs an exception.
	 */
	private static final String CLASS = "com.ibm.eec.itasca.xmlhelper.XMLHelper";
	private static final boolean DEBUG = false;
	
	/**
	 * Written as an XML comment as the first child of every hardware element.
	 */
	protected static final String UNIT_MESSAGE = "All units are expressed in MB, or MHz";
	
	/**
	 * Root element attributes. writeTopology uses this array as it is, or copies it into a longer
	 * array with a locale attribute appended.
	 */
	protected static final String[] HEADER_ATTRIBUTES = {
			"xmlns=\"http://www.vendor.example/xmlns/prod/eec/itasca\"",
			"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"",
			"xsi:schemaLocation=\"http://www.vendor.example/xmlns/prod/eec/itasca config/itasca.xsd\" "
			};
	
	/**
	 * Declares ISO-8859-1, the same charset the constructor gives the FileWriter, so the declared
	 * and actual encodings match.
	 */
	protected static final String ENCODING_HEADER = 
			"<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";
	
	/**
	 * Platform line separator, so the line endings in the file depend on the system that writes
	 * it.
	 */
	protected static final String EOL = System.getProperty("line.separator");
	protected static final String TAB = "\t";
	/**
	 * Divider comment written before each target and once more before the root element is closed.
	 */
	protected static final String DIV = "<!-- - - - - - - - - - - - - - - - - - - - - -->"+EOL+EOL;
	protected static final String CDATA_START = "<![CDATA[";
	protected static final String CDATA_END = "]]>";
	
	protected static final String VALUE_TRUE = "true";
	protected static final String VALUE_FALSE = "false";
	/**
	 * Replaces password-type configuration values when credentials are excluded.
	 */
	protected static final String PASSWORD_MASK = "********";
	
	/**
	 * Opened once in the constructor and shared by every write method; output appears in the order
	 * of the write calls.
	 */
	protected FileWriter ivOutputFileWriter = null;
	/**
	 * Must be non-null before writeTopology runs; it supplies the targets and the topology-level
	 * status.
	 */
	protected Topology ivTopology = null;
	/**
	 * When non-null, its toString form becomes a locale attribute on the root element.
	 */
	protected Locale ivLocale = null;
	/**
	 * Decides whether targets carry userid and password attributes and whether password-type
	 * configuration values are written unmasked.
	 */
	protected boolean ivIncludeUserAndPassword = false;
	/**
	 * Decides whether status elements and messages are written for targets and software.
	 */
	protected boolean ivIncludeStatusAndMessages = false;
	
	/**
	 * Since this is an abstract class, this constructor only
	 * performs initialization of its members.
	 * @param fileName Name of the file to write.
	 */
	public XMLHelper(String fileName) {
		File file = new File(fileName);
		try {
			// If opening fails, the exception is only logged and ivOutputFileWriter stays null.
			ivOutputFileWriter = new FileWriter(file, StandardCharsets.ISO_8859_1);
		} catch (IOException e) {
			ItascaMain.getLogger().exception(CLASS, "constructor", e);
		}
	}
	
	/**
	 * Write the DCE response file. This is the main driver method
	 * for response file generation. It will simply drive through
	 * all tree nodes.
	 * @param level Current indentation level.
	 * @throws IOException
	 */
	protected void writeTopology(int level) throws IOException {
		ivOutputFileWriter.write(ENCODING_HEADER);
		ivOutputFileWriter.write(EOL+EOL);
		
		// With a locale such as en_US, the three header attributes are copied into a four-element
		// array whose last entry is locale="en_US".
		String[] attributes = null;
		if (ivLocale != null) {
			attributes = new String[HEADER_ATTRIBUTES.length + 1];
			for (int i=0; i < HEADER_ATTRIBUTES.length; i++) {
				attributes[i] = HEADER_ATTRIBUTES[i];
			}
			attributes[HEADER_ATTRIBUTES.length] =
					makeAttribute("locale", ivLocale.toString());
		}
		else {
			attributes = HEADER_ATTRIBUTES;
		}
		
		// The root start tag is at the given level, and each target is written one level deeper.
		ivOutputFileWriter.write(tabs(level) + 
				startElement("dce", attributes) + EOL);
		
		// Targets are written in the iteration order of getTargets.
		Iterator iter = ivTopology.getTargets().iterator();
		while (iter.hasNext()) {
			TargetHost aTarget = (TargetHost) iter.next();
			writeTarget(aTarget, level+1);
		}
		
		ivOutputFileWriter.write(EOL + tabs(level+1) + DIV);
		ivOutputFileWriter.write(tabs(level) + endElement("dce") + EOL);
	}
	
	/**
	 * Writes one target element. Its children come in a fixed order: optional status block,
	 * hardware, osType, the OS software instance, then each software instance.
	 */
	protected void writeTarget(TargetHost target, int level) throws IOException {
		String[] attributes = null;
		
		// Slot 0 is filled with the name attribute after this branch, so the name always comes
		// first. With credentials the order is name, userid, password, isEncrypted.
		if (ivIncludeUserAndPassword) {
			attributes = new String[4];
			attributes[1] = makeAttribute("userid", target.getUserName());
			// Both branches set isEncrypted to true. When no stored encrypted password exists, the
			// value from getX is passed through PITSEHelper.doE before it is written.
			if (target.getEncryptedPassword() == null) {
				PITSEHelper helper = new PITSEHelper();
				attributes[2] = makeAttribute("password", 
				helper.doE(String.copyValueOf(target.getX())));
				attributes[3] = makeAttribute("isEncrypted", VALUE_TRUE);
			} else {
				attributes[2] = makeAttribute("password", target.getEncryptedPassword());
				attributes[3] = makeAttribute("isEncrypted", VALUE_TRUE);
			}
		} else {
			attributes = new String[1];
		}
		
		attributes[0] = makeAttribute("name", target.getHostname());
		
		// A divider comment precedes every target's start tag.
		ivOutputFileWriter.write(EOL + tabs(level) + DIV +
					tabs(level) + startElement("target", attributes) + EOL);
		
		if (ivIncludeStatusAndMessages) {
			// if system is incorrect, then the status summary will be 
			// the SystemIncorrect status. Otherwise, use the target's status
			ivOutputFileWriter.write(tabs(level + 1) + startElement("status"));
			// If the topology-only summary has level 3 or more, it is written as it is. Below 3,
			// the higher of it and the target's own summary wins: topology 1 with target 2 writes
			// 2, but topology 3 with target 4 still writes 3.
			Status targetStatus = ivTopology.getTopologyOnlyStatusSummary();
			if (targetStatus.getStatusLevel() < 3) {
				Status status = target.getStatusSummary();
				if (status.getStatusLevel() > targetStatus.getStatusLevel()) {
					targetStatus = status;
					}
				}
			ivOutputFileWriter.write(targetStatus.getStatusLevelAsString());
			ivOutputFileWriter.write(endElement("status") + EOL);
			// any status found at topology level
			Iterator i = ivTopology.getTopologyOnlyStatus().iterator();
			while (i.hasNext()) {
				writeStatusMessage((Status) i.next(), level + 1);
			}
			// any status found at the target level
			i = target.getTargetOnlyStatus().iterator();
			while (i.hasNext()) {
				writeStatusMessage((Status) i.next(), level + 1);
			}
		}
		
		// hardware info
		if (target.getHWinfo() != null) {
			
			// The hardware element is left out entirely when the target has no hardware info.
			writeHardwareInfo(target.getHWinfo(), level+1);
		}
		
		// os type
		ivOutputFileWriter.write(tabs(level + 1) + startElement("osType") +
				target.getOSTypeAsString() + endElement("osType") + EOL);
		
		// os
		SoftwareInstance osInstance = target.getOSinstance();
		// The OS instance is written before the software list and separately from it.
		if (osInstance != null) {
			writeSoftware(osInstance, level + 1);
		}
		
		// software
		Iterator iter = target.getSoftware().iterator();
		while (iter.hasNext()) {
			SoftwareInstance aSoftwareInstance = (SoftwareInstance) iter.next();
			writeSoftware(aSoftwareInstance, level+1);
		}
		
		ivOutputFileWriter.write(tabs(level) + endElement("target") + EOL);
	}
	
	/**
	 * Writes a hardware element. Each scalar child appears only when its getter returns non-null.
	 * usedPorts and users appear whenever their collections are non-null, even when empty. Both
	 * disk sections are always written.
	 */
	protected void writeHardwareInfo(HWInfo hw, int level) throws IOException {
		String[] attributes = new String[3];
		attributes[0] = makeAttribute("name", hw.getHardwareName());
		attributes[1] = makeAttribute("naturalKey", hw.getNaturalKey());
		attributes[2] = makeAttribute("alias", hw.getReferenceId());
		
		// Children of the hardware element sit one level deeper than its tags.
		int indent = level+1;
		ivOutputFileWriter.write(tabs(level) + startElement("hardware", attributes) + EOL);
		
		// Add the unit disclaimer
		ivOutputFileWriter.write(makeComment(UNIT_MESSAGE, indent, true));
		
		// free temp space
		if (hw.getFreeTempSpace() != null) {
			ivOutputFileWriter.write(makeSimpleElement("actualFreeTempSpace", hw.getFreeTempSpace(), indent));
		}
		
		// num cpu
		if (hw.getNumberOfCPUs() != null) {
			ivOutputFileWriter.write(makeSimpleElement("numCPU", hw.getNumberOfCPUs(), indent));
		}
		
		// cpu manufacturer
		if (hw.getCPUManufacturer() != null) {
			ivOutputFileWriter.write(makeSimpleElement("cpuManufacturer", hw.getCPUManufacturer(), indent));
		}
		
		// cpuFamily
		if (hw.getCPUFamily() != null) {
			ivOutputFileWriter.write(makeSimpleElement("cpuFamily", hw.getCPUFamily(), indent));
		}
		
		// cpu speed
		if (hw.getCPUSpeed() != null) {
			ivOutputFileWriter.write(makeSimpleElement("cpuSpeed", hw.getCPUSpeed(), indent));
		}
		
		// memory
		if (hw.getMemory() != null) {
			ivOutputFileWriter.write(makeSimpleElement("memory", hw.getMemory(), indent));
		}
		
		// portInfo
		Collection ports = hw.getPortInfo();
		if (ports != null) {
			ivOutputFileWriter.write(tabs(indent) + startElement("usedPorts") + EOL);
			
			Iterator iter = ports.iterator();
			PortInfo portInfo;
			while (iter.hasNext()) {
				portInfo = (PortInfo)iter.next();
				ivOutputFileWriter.write(tabs(indent) + startElement("portInfo") + EOL);
				
				// Port fields are skipped when null or empty, unlike the hardware scalars above,
				// which are skipped only when null.
				if (portInfo.getPort() != null && !portInfo.getPort().equals("")) {
					ivOutputFileWriter.write(makeSimpleElement("port", portInfo.getPort(), indent+1));
				}
				if (portInfo.getConflictType() != null && !portInfo.getConflictType().equals("")) {
					ivOutputFileWriter.write(makeSimpleElement("conflictType", portInfo.getConflictType(), indent+1));
				}
				if (portInfo.getPortName() != null && !portInfo.getPortName().equals("")) {
					ivOutputFileWriter.write(makeSimpleElement("portName", portInfo.getPortName(), indent+1));
				}
				if (portInfo.getProtocol() != null && !portInfo.getProtocol().equals("")) {
					ivOutputFileWriter.write(makeSimpleElement("protocol", portInfo.getProtocol(), indent+1));
				}
				if (portInfo.getPID() != null && !portInfo.getPID().equals("")) {
					ivOutputFileWriter.write(makeSimpleElement("pid", portInfo.getPID(), indent+1));
				}
				if (portInfo.getProductName() != null && !portInfo.getProductName().equals("")) {
					ivOutputFileWriter.write(makeSimpleElement("productName", portInfo.getProductName(), indent+1));
				}
				if (portInfo.getDescription() != null && !portInfo.getDescription().equals("")) {
					ivOutputFileWriter.write(makeSimpleElement("description", portInfo.getDescription(), indent+1));
				}
				if (portInfo.getState() != null && !portInfo.getState().equals("")) {
					ivOutputFileWriter.write(makeSimpleElement("state", portInfo.getState(), indent+1));
				}
				if (portInfo.getUniqueID() != null && !portInfo.getUniqueID().equals("")) {
					ivOutputFileWriter.write(makeSimpleElement("uniqueID", portInfo.getUniqueID(), indent+1));	
				}
				if (portInfo.getIPVersion() != null && !portInfo.getIPVersion().equals("")) {
					ivOutputFileWriter.write(makeSimpleElement("ipversion", portInfo.getIPVersion(), indent+1));
				}
				
				ivOutputFileWriter.write(tabs(indent) + endElement("portInfo") + EOL);
			}
			
			ivOutputFileWriter.write(tabs(indent) + endElement("usedPorts") + EOL);
		}
		
		// userInfo
		Collection users = hw.getUserInfo();
		if (users != null) {
			
			ivOutputFileWriter.write(tabs(indent) + startElement("users") + EOL);
			
			Iterator iter = users.iterator();
			String userId;
			while (iter.hasNext()) {
				// Each user entry is cast to String and written as its own userid element.
				userId = (String)iter.next();
				ivOutputFileWriter.write(makeSimpleElement("userid", userId, indent+1));
			}
			
			ivOutputFileWriter.write(tabs(indent) + endElement("users") + EOL);
		}
		
		// actual free disk space
		ivOutputFileWriter.write(tabs(indent) + startElement("actualFreeDiskSpace") + EOL);

		{
			// Each partition becomes a disk element with path and mountPoint attributes and its
			// free space as text, for example a free space of 2048 is written as the text 2048.
			Iterator<HWInfo.PartitionInformation> i = hw.getDASDIterator();
			while (i.hasNext()) {
				HWInfo.PartitionInformation element = i.next();

				String path = element.getPartitionName();
				String mountPoint = element.getMountPoint();

				// Reuses the attributes array declared at the start of the method; a new array is
				// built for every disk.
				attributes = new String[2];
				attributes[0] = makeAttribute("path", path);
				attributes[1] = makeAttribute("mountPoint", mountPoint);
				String space = Long.toString(element.getFreeSpace());

				ivOutputFileWriter.write(tabs(indent+1) + startElement("disk", attributes) +
						space + endElement("disk")+ EOL);
			}
		}
		ivOutputFileWriter.write(tabs(indent) + endElement("actualFreeDiskSpace") + EOL);

		// now add estimateFreeDiskSpace
		attributes = new String[1];
		attributes[0] = makeAttribute("case", "maxInstall");
		ivOutputFileWriter.write(tabs(indent) + startElement("estimatedFreeDiskSpace", attributes) + EOL);

		{
			Iterator<HWInfo.PartitionInformation> i = hw.getEstimateDASDIteratorForMaxInstall();
			while (i.hasNext()) {
				HWInfo.PartitionInformation element = i.next();

				String path = element.getPartitionName();

				attributes = new String[1];
				attributes[0] = makeAttribute("path", path);
				String space = Long.toString(element.getFreeSpace());

				ivOutputFileWriter.write(tabs(indent+1) + startElement("disk", attributes) +
						space + endElement("disk")+ EOL);
			}
		}
		ivOutputFileWriter.write(tabs(indent) + endElement("estimatedFreeDiskSpace") + EOL);
		
		// Closed at the caller's level, one tab less than its children.
		ivOutputFileWriter.write(tabs(level) + endElement("hardware") + EOL);
	}
	
	/**
	 * Writes one message element with id and sev attributes. The text goes inside CDATA, so
	 * characters such as < and & in it are not parsed as markup.
	 */
	protected void writeStatusMessage(Status status, int level) throws IOException {
		// create attributes
		String[] attributes = new String[2];
		attributes[0] = makeAttribute("id", status.getMessageId());
		attributes[1] = makeAttribute("sev", status.getStatusLevelAsString());
		
		ivOutputFileWriter.write(
				tabs(level) + startElement("message", attributes));
		
		ivOutputFileWriter.write(cdata(status.getMessage()));
		
		ivOutputFileWriter.write(endElement("message") + EOL);
	}
	
	/**
	 * Writes a software element with attributes, then optional status, type, responseFile,
	 * configuration data, relationships and hardware prerequisites, in that order.
	 */
	protected void writeSoftware(SoftwareInstance software, int level) throws IOException {
		ArrayList attributeList = new ArrayList();
		// Falls back to the reference id. writeRelationship uses the same fallback, so
		// relationship text matches the alias attribute of the related instance.
		String alias = software.getAlias();
		if (alias == null) {
			alias = software.getReferenceId();
		}
		// exists is the inverse of isToInstall: an instance still to be installed is written with
		// exists="false".
		String exists = VALUE_TRUE;
		if (software.isToInstall()) {
			exists = VALUE_FALSE;
		}
		
		// Five attributes are always present. release, mod, fix and match are appended only when
		// non-null, in that order.
		attributeList.add(makeAttribute("alias", alias));
		attributeList.add(makeAttribute("name", software.getName()));
		attributeList.add(makeAttribute("naturalKey", software.getNaturalKey()));
		attributeList.add(makeAttribute("version", software.getVersion()));
		attributeList.add(makeAttribute("exists", exists));
		if (software.getRelease() != null) {
			attributeList.add(makeAttribute("release", software.getRelease()));
		}
		if (software.getModification() != null) {
			attributeList.add(makeAttribute("mod", software.getModification()));
		}
		if (software.getFixLevel() != null) {
			attributeList.add(makeAttribute("fix", software.getFixLevel()));
		}
		if (software.getMatchType() != null) {
			attributeList.add(makeAttribute("match", software.getMatchType()));
		}
		
		String[] attributes = convertToStringArray(attributeList);
		
		String start = startElement("software", attributes);
		ivOutputFileWriter.write(tabs(level) + start + EOL);
		
		// Writes the instance's summary level, then each of its status messages.
		if (ivIncludeStatusAndMessages) {
			ivOutputFileWriter.write(tabs(level+1) + startElement("status"));
			ivOutputFileWriter.write(software.getStatusSummary().getStatusLevelAsString());
			ivOutputFileWriter.write(endElement("status") + EOL);
			
			Iterator i = software.getStatus().iterator();
			while (i.hasNext()) {
				writeStatusMessage((Status)i.next(), level+1);
			}
		}
		
		// proc type
		String procType = software.getProcType();
		if (procType != null) {
			ivOutputFileWriter.write(tabs(level + 1) + 
					startElement("type") +
					procType +
					endElement("type") + EOL);
		}
		
		// response file name
		String responseFile = software.getResponseFileName();
		if (responseFile != null) {
			ivOutputFileWriter.write(tabs(level + 1) + 
					startElement("responseFile") +
					responseFile +
					endElement("responseFile") + EOL);
		}
		
		// configuring info
		if (this.containsConfigInfo(software)) {
			// The map's values are lists of ConfigInfo; the keys are not used for output.
			Collection configInfos = software.getConfigInfo().values();
			Iterator iter = configInfos.iterator();
			while (iter.hasNext()) {
				List list = (List)iter.next();
				Iterator iterator = list.iterator();
				while (iterator.hasNext()) {
					ConfigInfo configObj = (ConfigInfo)iterator.next();
					writeConfigInfo(configObj, level+1);
				}
			}
		}
		
		Collection relationships = software.getRelationships();
		// The relationships wrapper is written only when there is at least one relationship.
		if (relationships != null && relationships.size() > 0) {
			ivOutputFileWriter.write(tabs(level + 1) + startElement("relationships") + EOL);

			Iterator iter = relationships.iterator();
			while (iter.hasNext()) {
				SoftwareRelationship aRelationship = (SoftwareRelationship) iter.next();
				writeRelationship(aRelationship, level+2);
			}
			
			ivOutputFileWriter.write(tabs(level + 1) + endElement("relationships") + EOL);
		}
		
		// write the hw prereq stuff
		HWPrereqsHolder hwPrereqHolder = software.getHWPrereqsHolder(); 
		// Lower and upper bounds for temp and disk space, plus minimum RAM, are read up front. The
		// hardwarePrereqs wrapper is written only when the holder reports any prerequisite
		// objects.
		HWPrereqInfo minTempSpace = 
			hwPrereqHolder.getMinTempSpaceLowerBoundPrereq();
		HWPrereqInfo minTempSpaceUB =
			hwPrereqHolder.getMinTempSpaceUpperBoundPrereq();
		HWPrereqInfo minDiskSpace =
			hwPrereqHolder.getMinDiskSpaceLowerBoundPrereq();
		HWPrereqInfo minDiskSpaceUB =
			hwPrereqHolder.getMinDiskSpaceUpperBoundPrereq();
		HWPrereqInfo minRAM =
			hwPrereqHolder.getMinRamSizePrereq();
		if (!hwPrereqHolder.getAllHWPrereqInfoObjects().isEmpty()) {
			ivOutputFileWriter.write(tabs(level + 1) + startElement("hardwarePrereqs") + EOL);
			if (minTempSpace != null) {
				// create attributes
				attributes = new String[1];
				attributes[0] = makeAttribute("unit", minTempSpace.getPrereqUnit());
				// write the LB tag
				ivOutputFileWriter.write(tabs(level + 2) + startElement("temporarySpace", attributes) +
						minTempSpace.getPrereqStringValue() + endElement("temporarySpace") + EOL);
			}
			// An upper bound is written only when there is no lower bound or when it differs from
			// the lower bound in unit or value. Lower 100 MB with upper 100 MB writes only
			// temporarySpace; an upper bound of 200 MB writes both.
			if (minTempSpaceUB != null && (minTempSpace == null || !areHWPrereqValuesEqual(minTempSpace, minTempSpaceUB))) {
				// create attributes
				attributes = new String[1];
				attributes[0] = makeAttribute("unit", minTempSpaceUB.getPrereqUnit());
				// write the UB tag
				ivOutputFileWriter.write(tabs(level + 2) + startElement("temporarySpaceUB", attributes) +
						minTempSpaceUB.getPrereqStringValue() + endElement("temporarySpaceUB") + EOL);
			}
			if (minDiskSpace != null) {
				// create attributes
				attributes = new String[1];
				attributes[0] = makeAttribute("unit", minDiskSpace.getPrereqUnit());
				// write the LB tag
				ivOutputFileWriter.write(tabs(level + 2) + startElement("availableDriveSpace", attributes) +
						minDiskSpace.getPrereqStringValue() + endElement("availableDriveSpace") + EOL);
			}
			// Same rule as for temp space: a disk upper bound equal to the lower bound is not
			// repeated.
			if (minDiskSpaceUB != null && (minDiskSpace == null || !areHWPrereqValuesEqual(minDiskSpace, minDiskSpaceUB))) {
				// create attributes
				attributes = new String[1];
				attributes[0] = makeAttribute("unit", minDiskSpaceUB.getPrereqUnit());
				// write the UB tag
				ivOutputFileWriter.write(tabs(level + 2) + startElement("availableDriveSpaceUB", attributes) +
						minDiskSpaceUB.getPrereqStringValue() + endElement("availableDriveSpaceUB") + EOL);
			}
			// RAM has a single minimum and no upper bound element.
			if (minRAM != null) {
				// create attributes
				attributes = new String[1];
				attributes[0] = makeAttribute("unit", minRAM.getPrereqUnit());
				// write the RAM tag
				ivOutputFileWriter.write(tabs(level + 2) + startElement("RAM", attributes) +
						minRAM.getPrereqStringValue() + endElement("RAM") + EOL);
			}
			ivOutputFileWriter.write(tabs(level + 1) + endElement("hardwarePrereqs") + EOL);
		}
		
		ivOutputFileWriter.write(tabs(level) + endElement("software") + EOL);
	}
	
	/**
	 * Equal only when both the unit strings and the value strings match exactly. Units are
	 * compared first. Both prerequisites must have a non-null unit and value.
	 */
	private boolean areHWPrereqValuesEqual(HWPrereqInfo prereq1,
			HWPrereqInfo prereq2) {
		String value1 = prereq1.getPrereqStringValue();
		String value2 = prereq2.getPrereqStringValue();
		if (!prereq1.getPrereqUnit().equals(prereq2.getPrereqUnit())) {
			return false;
			}
		if (!value1.equals(value2)) {
			return false;
			}
		return true;
		}

	/**
	 * Returns true as soon as any ConfigInfo in any list has a non-null value, and stops both
	 * loops there. A null map, null lists or all-null values give false. An empty-string value
	 * still counts, although writeConfigInfo then writes nothing for it.
	 */
	protected boolean containsConfigInfo(SoftwareInstance software) {
		boolean found = false;
		Map infos = software.getConfigInfo();
		
		if (infos != null) {
			// iterate through each key-value pair in the configInfo Map.
			Iterator keyIter = infos.keySet().iterator();
			while (keyIter.hasNext() && !found) {
				Object key = keyIter.next();
				List configList = (List)infos.get(key);
				
				if (configList != null) {
					Iterator listIter = configList.iterator();
					while (listIter.hasNext() && !found) {
						ConfigInfo aConfig = (ConfigInfo)listIter.next();
						if (aConfig.getValue() != null) {
							found = true;
						}	
					}
				}
			}
			
		}
		
		return found;
	}
	
	/**
	 * Writes one configuration element whose tag depends on the type code: installDirectory,
	 * portNumber or configurationData.
	 */
	protected void writeConfigInfo(ConfigInfo configObj, int level) throws IOException {
		String[] attributes = null;
		String config_tag = null;
		
		String value = configObj.getValue();
		// A null value writes nothing at all.
		if (value == null) {
			return;
		}
		
		// type 2 is a password
		if (!ivIncludeUserAndPassword) {
			// Password values are masked unless they are reference values, which are written as
			// they are even without credentials.
			if (configObj.getType() == 2 &&
					!isConfigReferenceValue(value)) {
				value = PASSWORD_MASK;
			}
		}
		
		// Any & wraps the whole value in CDATA, so reference values such as &db/& end up inside
		// CDATA. The mask contains no &, so a masked value stays bare.
		if (value.indexOf('&') > -1) {
			value = cdata(value);
		}
			
		// type 3 is a directory, type 0 a port
		if (configObj.getType() == 3) {
			config_tag = "installDirectory";
		} else if (configObj.getType() == 0) {
			config_tag = "portNumber";
			
			//read config info for port number
			String recommendedPort = configObj.getDescription();
			String id = configObj.getReference();
			//the port is available only if no recommended port is given
			String available = VALUE_FALSE;
			attributes = null;
			
			// available is true only when no recommended port is given.
			if (recommendedPort == null) {
				available = VALUE_TRUE;
			}
			
			// Checked first, and it handles a null description. INPUT with an id writes only
			// portId. INPUT without an id leaves attributes null, so the tag has no attributes.
			if ("INPUT".equals(recommendedPort)) {
				if (id != null) {
					attributes = new String[1];
					attributes[0] = makeAttribute("portId", id);
				}
			}
			else if (recommendedPort == null && id == null) {
				attributes = new String [1];
				attributes[0] = makeAttribute("available", available);
			}
			//if it's not in the description field we know the port value is 
			//a portID, so don't have a recommended port attribute
			else if (recommendedPort == null) {
				attributes = new String [2]; 
				attributes[0] = makeAttribute("portId", id);
				attributes[1] = makeAttribute("available", available);
			}
			else if (id == null) {
				attributes = new String [2];
				attributes[0] = makeAttribute("available", available);
				attributes[1] = makeAttribute("recommendedPort", recommendedPort);
			}
			else {
				// Both present: portId, available="false" and recommendedPort, in that order.
				attributes = new String[3];
				attributes[0] = makeAttribute("portId", id);
				attributes[1] = makeAttribute("available", available);
				attributes[2] = makeAttribute("recommendedPort", recommendedPort);
			}
		}
		else { // type pwd or regular config info
			// Covers password-type and all other non-port, non-directory types.
			config_tag = "configurationData";
			
			// if reference string is present, add this as an attribute
			if (configObj.getReference() != null && configObj.getReference().trim().length() > 0) {	
				attributes = new String[3];
				attributes[2] = makeAttribute("reference", configObj.getReference());
			}
			else {
				attributes = new String[2];	
			}
			
			attributes[0] = makeAttribute("key", configObj.getName());
			attributes[1] = makeAttribute("type", configObj.getTypeAsString());	
		}
		
		// A value that is blank after trimming writes nothing. A CDATA-wrapped value is never
		// blank.
		if (value.trim().length() > 0) {
			ivOutputFileWriter.write(tabs(level) + 
					startElement(config_tag, attributes) + value + 
					endElement(config_tag) + EOL);
		}
	}
	
	/**
	 * An unknown type code leaves tag null and writes nothing. The element text is the related
	 * instance's alias, or its reference id when the alias is null.
	 */
	protected void writeRelationship(
			SoftwareRelationship relationship, int level) throws IOException {
		String tag = null;
		// relationship types: 0 uses, 1 on top of, 2 upgrade, 3 same machine
		switch (relationship.getType()) {
			case 0:
				tag = "uses";
				break;
			case 1:
				tag = "onTopOf";
				break;
			case 2:
				tag = "upgrade"; 
				break;
			case 3:
				tag = "onSameMachine";
				break;
			default:
				break;
		}
		
		if (tag != null) {
			String refId = relationship.getTarget().getAlias();
			if (refId == null) {
				refId = relationship.getTarget().getReferenceId();
			}
			ivOutputFileWriter.write(tabs(level) + 
					startElement(tag) + refId + endElement(tag) + EOL);
		}
	}
	
	/**
	 * Each entry is cast to String. A non-String entry raises ClassCastException.
	 */
	protected String[] convertToStringArray(ArrayList list) {
		String[] result = new String[list.size()];
		for (int i=0; i < result.length; i++) {
			result[i] = (String)list.get(i);
		}
		
		return result;
	}
	
	/**
	 * Creates an xml start element tag without attributes.
	 */
	protected String startElement(String tag) {
		return startElement(tag, null);
	}
	
	/**
	 * Attributes are joined with single spaces. For example, tag disk with path="a" gives <disk
	 * path="a">. A null array gives a bare tag.
	 */
	protected String startElement(String tag, String[] attributes) {
		StringBuffer buffer = new StringBuffer("<");
		buffer.append(tag);
		if (attributes != null) {
			for (int i=0; i < attributes.length; i++) {
				buffer.append(" ");
				buffer.append(attributes[i]);
			}
		}
		buffer.append(">");
		
		return buffer.toString();
	}
	
	protected String endElement(String tag) {
		return "</" + tag + ">";
	}
	
	protected String cdata(String text) {
		return CDATA_START + text + CDATA_END;
	}
	
	/**
	 * tabs(0) returns an empty string; tabs(3) returns three tab characters.
	 */
	protected String tabs(int count) {
		StringBuffer buffer = new StringBuffer();
		for (int i=0; i < count; i++) {
			buffer.append(TAB);
		}
		
		return buffer.toString();
	}
	
	/**
	 * The value is concatenated between double quotes as given: sev and 2 give sev="2".
	 */
	protected String makeAttribute(String name, String value) {
		return name + "=\""+value+"\"";
	}
	
	/**
	 * Builds an indented XML comment. includeEOL decides whether a line break follows, which
	 * writeHardwareInfo uses for the unit message.
	 */
	protected String makeComment(String message,int tabLevel, boolean includeEOL) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(tabs(tabLevel));
		buffer.append("<!-- ");
		buffer.append(message);
		buffer.append(" -->");
		if (includeEOL) {
			buffer.append(EOL);
		}
		return buffer.toString();
	}
	
	/**
	 * Builds one indented line: memory with 512 at indent 2 gives two tabs, then
	 * <memory>512</memory>, then EOL.
	 */
	protected String makeSimpleElement(String tag, String value, int indent) {
		StringBuffer buffer = new StringBuffer(tabs(indent));
		buffer.append(startElement(tag));
		buffer.append(value);
		buffer.append(endElement(tag));
		buffer.append(EOL);
		return buffer.toString();
	}
	
	/**
	 * True when the value starts with a single &, not with &&, and ends with /&. For example
	 * &host/& is true, &&host/& is false, and host/& is false.
	 */
	protected boolean isConfigReferenceValue(String configValue) {
		boolean result = false;
		String DELIM_START = "&";
		String DELIM_END = "/&";
		
		result = configValue.startsWith(DELIM_START) && !configValue.startsWith(DELIM_START + DELIM_START) && configValue.endsWith(DELIM_END);
		
		return result;
	}
	
}
