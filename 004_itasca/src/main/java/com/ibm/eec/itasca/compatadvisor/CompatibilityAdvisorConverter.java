package com.ibm.eec.itasca.compatadvisor;

import com.ibm.eec.itasca.common.ItascaProperties;
import com.ibm.eec.itasca.topology.HWInfo;
import com.ibm.eec.itasca.topology.SoftwareInstance;
import com.ibm.eec.itasca.topology.SoftwareRelationship;
import com.ibm.eec.itasca.topology.TargetHost;
import com.ibm.eec.itasca.topology.Topology;

import java.util.Collection;
import java.util.Iterator;

/**
 * Converts an Itasca topology into the input format used
 * when calling the Compatibility Advisor's XML API.
 * 
 */
public class CompatibilityAdvisorConverter {
    
	/* Copyright Statement */
	static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007, 2008 "
			+ " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Read once at class load, so a property changed later is not seen.
	 */
	private final static String SESSION_ID = ItascaProperties.getProperty("com.ibm.eec.itasca.ca.SessionID");

	// XML input constants
	private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"; //$NON-NLS-1$
	/**
	 * Built once from SESSION_ID. Every request uses sequence "1".
	 */
	private static final String SYNCH_REQUEST = "<synchRequest sequence=\"1\" sessionID=\"" + SESSION_ID + "\">"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
	/**
	 * Appended in array order. The first two entries together form the opening compat:topology
	 * tag, so they must stay first and adjacent. The settings treat unknown relationships as
	 * compatible and unmatched prerequisite rules as incompatible.
	 */
	private static final String[] CA_CONFIGURATION = new String[] {
			"<compat:topology xmlns:compat=\"http://www.ibm.com/compatibility/topology-v1\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"" //$NON-NLS-1$
				+ " xmlns:fn=\"http://www.w3.org/2005/xpath-functions\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"", //$NON-NLS-1$
			" xsi:schemaLocation=\"http://www.ibm.com/compatibility/topology-v1 Topology.xsd\">", //$NON-NLS-1$
			"<configuration name=\"compatibility.advisor.unknown.interact.relationship\" value=\"compatible\" />",	 //$NON-NLS-1$
			"<configuration name=\"compatibility.advisor.unknown.ontopof.relationship\" value=\"compatible\" />", //$NON-NLS-1$
			"<configuration name=\"compatibility.advisor.unknown.upgrade.relationship\" value=\"compatible\" />", //$NON-NLS-1$
			"<configuration name=\"compatibility.advisor.unknown.samemachine.relationship\" value=\"compatible\" />",	 //$NON-NLS-1$
			"<configuration name=\"compatibility.advisor.unmatched.prereq.rule\" value=\"incompatible\" />", //$NON-NLS-1$
			"<configuration name=\"compatibility.topology.build.indirect.ontopof\" value=\"no\" />", //$NON-NLS-1$
			"<configuration name=\"compatibility.advisor.check.incompatibility\" value=\"yes\"/>"	//$NON-NLS-1$
	};
	/**
	 * Closing tags are appended in reverse of the opening order: topology first, then
	 * synchRequest.
	 */
	private static final String XML_FOOTER = "</compat:topology>"; //$NON-NLS-1$
	private static final String END_SYNCH_REQUEST = "</synchRequest>"; //$NON-NLS-1$
	
	/**
	 * Accumulates output across the helper methods. It is reset at the start of each toXMLInput,
	 * so an instance can be reused but not shared between threads.
	 */
	private String ivInputString = null;

	/**
	 * Create an XML representation of the topology, formatted for use by the Compatibility Advisor API.
	 * 
	 * @param theTopology an Itasca topology 
	 * @param inputString the string the XML is appended to
	 * @return the XML input for the Compatibility Advisor
	 */
	public String toXMLInput(Topology theTopology, String inputString) {
		// The caller's prefix is kept and the XML is appended after it.
		ivInputString = inputString;

		ivInputString += XML_HEADER;
		ivInputString += SYNCH_REQUEST;
		for (int i = 0; i < CA_CONFIGURATION.length; i++){
			ivInputString += CA_CONFIGURATION[i];
		}
		Collection targets = theTopology.getTargets();
		Iterator targetItr = targets.iterator();
		// Output each TargetHost into the XML file.
		while (targetItr.hasNext()) {
			TargetHost aTarget = (TargetHost) targetItr.next();
			// Hosts whose discovery failed are left out entirely. If every host failed, the output
			// still holds the header, configuration and footers.
			if (!aTarget.discoveryFailed()){
				convertTarget(aTarget);
			}
		}
		ivInputString += XML_FOOTER;
		ivInputString += END_SYNCH_REQUEST;
		
		return ivInputString;
	}

	/**
	 * Create an XML representation of the TargetHost.
	 * 
	 * @param target the <code>TargetHost</code> to be converted
	 */
	private void convertTarget(TargetHost target) {
		// Hostnames and other values are inserted without XML escaping, so they must not contain
		// quotes, '<' or '&'.
		ivInputString += "<host hostname=\"" + target.getHostname() + "\">"; //$NON-NLS-1$ //$NON-NLS-2
		HWInfo hwInfo = target.getHWinfo();
		// Reused below as the parent of the OS collection, linking the OS to this hardware.
		String hwReferenceID = hwInfo.getReferenceId();

		ivInputString += "<HWProduct name=\"" + hwInfo.getHardwareName() + "\" id=\"" + hwReferenceID + "\" key=\"" //$NON-NLS-1$ //$NON-NLS-2 //$NON-NLS-3
			 + hwInfo.getNaturalKey() + "\" type=\"hardware\">"; //$NON-NLS-1$

		// Create main operating system container object.
		SoftwareInstance os = target.getOSinstance();

		String osSWCollectionID = os.getReferenceId();
		ivInputString += "<installedSoftware>"; //$NON-NLS-1$

		// An OS key of "INVISIBLE", in any case, gets an empty constraints element instead of a
		// pinned OS node. The natural key must not be null.
		if (os.getNaturalKey().equalsIgnoreCase("INVISIBLE")) {
			ivInputString += "<SWCollection key=\"INVISIBLE\"" + " id=\"" + osSWCollectionID + "\""  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			 + " label=\"Unknown Operating System\"" + " parent=\"" + hwReferenceID + "\">"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
			ivInputString += "<constraints/>"; //$NON-NLS-1$
		}
		else {
			ivInputString += "<SWCollection key=\"VISIBLE\"" + " id=\"" + osSWCollectionID + "\"" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			 + " label=\"Operating System\"" + " parent=\"" + hwReferenceID + "\">"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			ivInputString += "<candidateNodes>"; //$NON-NLS-1$
			ivInputString += "<software name=\"" + os.getName() + "\" id=\"" + os.getReferenceId() + "\"" + " key=\"" + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			 os.getNaturalKey() + "\"" + " pinned=\"true\" type=\"os\"/>"; //$NON-NLS-1$ //$NON-NLS-2$
			ivInputString += "</candidateNodes>"; //$NON-NLS-1$
		}

		// Get all SoftwareInstance objects for this target.
		Collection softwareInstances = target.getSoftware();
		Iterator swInstanceItr = softwareInstances.iterator();

		// Checked before the loop so that a host without software adds no wrapper element.
		boolean hasSoftware = swInstanceItr.hasNext();
		if (hasSoftware)
		{
			ivInputString += "<installedSoftware>"; //$NON-NLS-1$
		}
		// Loop through each SoftwareInstance and convert.
		while (swInstanceItr.hasNext()) {
			SoftwareInstance anInstance = (SoftwareInstance) swInstanceItr.next();

			// Each product collection names the OS collection as its parent: products sit under
			// the OS as the OS sits under the hardware.
			ivInputString += "<SWCollection key=\"VISIBLE\"" + " id=\"" + anInstance.getReferenceId() + "\"" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			 + " label=\"" + anInstance.getAlias() + "\"" + " parent=\"" + osSWCollectionID + "\">"; //$NON-NLS-1$ //$NON-NLS-2 //$NON-NLS-3$ //$NON-NLS-4$
			// Relationships are written before candidateNodes inside each collection.
			convertRelationships(anInstance);
	
			ivInputString += "<candidateNodes>"; //$NON-NLS-1$
			convertSoftwareInstance(anInstance);
			ivInputString += "</candidateNodes>"; //$NON-NLS-1$

			ivInputString += "</SWCollection>"; //$NON-NLS-1$
		}
		if (hasSoftware)
		{
			ivInputString += "</installedSoftware>"; //$NON-NLS-1$
		}

		// Closes the OS collection and the outer installedSoftware opened before the software
		// loop.
		ivInputString += "</SWCollection>";  //$NON-NLS-1$
		ivInputString += "</installedSoftware>";  //$NON-NLS-1$
		ivInputString += "</HWProduct>"; //$NON-NLS-1$
		ivInputString += "</host>"; //$NON-NLS-1$
	}

	/**
	 * Create an XML representation of the relationships for this SoftwareInstance. This is the same information as in the
	 * SoftwareRelationship class, but in XML form.
	 *
	 * @param softwareInstance the <code>SoftwareInstance</code> for which the relationships need to be converted
	 */

	private void convertRelationships(SoftwareInstance softwareInstance) {
		Collection softwareRelationships = softwareInstance.getRelationships();
		Iterator softRelItr = softwareRelationships.iterator();

		boolean relationshipsExist = false;
		
		while (softRelItr.hasNext()) {
			// The opening tag is written only with the first relationship, so an instance without
			// relationships emits no element.
			if (!relationshipsExist) 
			{
				ivInputString += "<relationships>"; //$NON-NLS-1$
			}
			relationshipsExist = true;
			SoftwareRelationship relationship = (SoftwareRelationship) softRelItr.next();
			// Determine relationship type.
			int type = relationship.getType();
			String relationshipType = null;
			
			// Maps the numeric relationship type to a CA element name: 0 usage, 1 ontopof, 2
			// upgrade, 3 interaction.
			switch (type) {
				case 0:
					relationshipType = "usage"; //$NON-NLS-1$
					break;
				case 1:
					relationshipType = "ontopof"; //$NON-NLS-1$
					break;
				case 2:
					relationshipType = "upgrade"; //$NON-NLS-1$
					break;
				case 3:
					relationshipType = "interaction"; //$NON-NLS-1$
					break;
				default:
					break;
			}
			ivInputString += "<" + relationshipType + " id=\"" + relationship.getReferenceId() + "\">"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			ivInputString += "<target>"; //$NON-NLS-1$
			// Must match the id attribute emitted for the target node elsewhere in the same
			// request.
			ivInputString += "<nodeIDRef>" + relationship.getTarget().getReferenceId() + "</nodeIDRef>"; //$NON-NLS-1$ //$NON-NLS-2$
			ivInputString += "</target>"; //$NON-NLS-1$
			ivInputString += "</" + relationshipType + ">"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (relationshipsExist) 
		{
			ivInputString += "</relationships>"; //$NON-NLS-1$
		}
	}

	/**
	 * Create an XML representation of a <code>SoftwareInstance</code>.
	 *
	 * @param softwareInstance the <code>SoftwareInstance</code> to be converted
	 */
	private void convertSoftwareInstance(SoftwareInstance softwareInstance) 
	{
		// Every product is sent pinned, like the OS node.
		ivInputString += "<software name=\"" + softwareInstance.getName() + "\" " //$NON-NLS-1$ //$NON-NLS-2
				+ "id=\"" + softwareInstance.getReferenceId() + "\" " //$NON-NLS-1$ //$NON-NLS-2
				+ "key=\"" + softwareInstance.getNaturalKey() + "\" " //$NON-NLS-1$ //$NON-NLS-2
				+ "pinned=\"true\" type=\"product\"/>"; //$NON-NLS-1$
	}
}
