/*
 * Parses the port scanner's XML output into PortInfo objects and stores them as the port list of a
 * given HWInfo. The constructor loads the file through the XML helper superclass and parses it at
 * once, so building the object is the whole operation. Each direct child of the root that has
 * children of its own becomes one PortInfo. That child's sub-elements are matched by name,
 * ignoring case, to the PortInfo setters, and unknown names are ignored.
 */
package com.ibm.eec.itasca.discovery;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.topology.HWInfo;
import com.ibm.eec.itasca.topology.PortInfo;
import com.ibm.eec.itasca.xmlhelper.XMLLoaderHelper;
import com.ibm.eec.logging.ExpressLogger;

import java.util.Collection;
import java.util.HashSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PMScanParser extends XMLLoaderHelper {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of Example 5724-S69 "
        + "(C) Copyright Example Corporation 2007 "
        + " All Rights Reserved. "
        + "US Government Users Restricted Rights - Use, duplication or "
        + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static final String CLASS = "com.ibm.eec.itasca.discovery.PMScanParser";
    /**
     * These tag names are compared with equalsIgnoreCase, so "port" and "PORT" both match.
     */
    private static final String CONFLICT_TYPE = "ConflictType";
    private static final String PORT = "Port";
    private static final String PORT_NAME = "PortName";
    private static final String PROTOCOL = "Protocol";
    private static final String PID = "PID";
    private static final String PRODUCT_NAME = "ProductName";
    private static final String DESCRIPTION = "Description";
    private static final String STATE = "State";
    private static final String UNIQUEID = "UniqueID";
    private static final String IPVERSION = "IPVersion";

    private Document ivDocument = null;
    private HWInfo ivHWInfo = null;

    /**
     * A single logger is shared by every instance.
     */
    private static ExpressLogger svLogger = ItascaMain.getLogger();

    //----------------------------------------------------------------------------------------
    // Constructor
    //
    //----------------------------------------------------------------------------------------
    public PMScanParser(String xmlFileName, HWInfo hwInfo) {
        super(xmlFileName);

        if (ItascaMain.svDebugMode) {
            // In debug mode, the raw XML file is captured by the logger before it is parsed.
            svLogger.captureFile(xmlFileName);
        }

        // loadXML reads the file name passed to the superclass constructor, and parsing starts as
        // soon as the document is loaded.
        ivDocument = loadXML();
        ivHWInfo = hwInfo;

        parseScan(ivDocument);
    }

    //----------------------------------------------------------------------------------------
    //
    // Start parsing PM scan results document
    //
    //----------------------------------------------------------------------------------------
    public void parseScan(Document xmlResource) {
        // Only the root element's direct children are examined; any deeper nesting beyond one
        // level of fields is ignored.
        Element rootElement = xmlResource.getDocumentElement();
        parsePortInfo(rootElement);
    } // End parseScan

    //----------------------------------------------------------------------------------------
    // Parse all port information 
    //
    //----------------------------------------------------------------------------------------
    public void parsePortInfo(Element rootElement) {
        svLogger.entry(CLASS, "parsePortInfo");
        PortInfo currentPort = null;
        Collection portInfo = new HashSet();
        // Child nodes can include whitespace text nodes. These have no children of their own, so
        // the check below skips them.
        NodeList ports = rootElement.getChildNodes();
        for (int i = 0; i < ports.getLength(); i++) {
            NodeList attributes = ports.item(i).getChildNodes();
            //Check for a blank line
            if (attributes.getLength() != 0) {
                // A new PortInfo is created for each non-empty child, and each is tied to the same
                // HWInfo.
                currentPort = new PortInfo(ivHWInfo);
                for (int x = 0; x < attributes.getLength(); x++) {
                    // If a tag repeats inside one entry, the last value wins.
                    String tag = attributes.item(x).getNodeName();
                    if (tag.equalsIgnoreCase(CONFLICT_TYPE)) {
                        currentPort.setConflictType(getSimpleValue(attributes.item(x)));
                    } else if (tag.equalsIgnoreCase(PORT)) {
                        currentPort.setPort(getSimpleValue(attributes.item(x)));
                    } else if (tag.equalsIgnoreCase(PORT_NAME)) {
                        currentPort.setPortName(getSimpleValue(attributes.item(x)));
                    } else if (tag.equalsIgnoreCase(PROTOCOL)) {
                        currentPort.setProtocol(getSimpleValue(attributes.item(x)));
                    } else if (tag.equalsIgnoreCase(PID)) {
                        currentPort.setPID(getSimpleValue(attributes.item(x)));
                    } else if (tag.equalsIgnoreCase(PRODUCT_NAME)) {
                        currentPort.setProductName(getSimpleValue(attributes.item(x)));
                    } else if (tag.equalsIgnoreCase(DESCRIPTION)) {
                        currentPort.setDescription(getSimpleValue(attributes.item(x)));
                    } else if (tag.equalsIgnoreCase(STATE)) {
                        currentPort.setState(getSimpleValue(attributes.item(x)));
                    } else if (tag.equalsIgnoreCase(UNIQUEID)) {
                        currentPort.setUniqueID(getSimpleValue(attributes.item(x)));
                    } else if (tag.equalsIgnoreCase(IPVERSION)
                            && currentPort.getConflictType().equalsIgnoreCase("active")) {//Only get IPVer if active connection.
                        currentPort.setIPVersion(getSimpleValue(attributes.item(x)));
                    }
                }
                // Entries are collected in a HashSet, so how duplicates are removed depends on
                // PortInfo's equality.
                portInfo.add(currentPort);
            }
        }
        // HWInfo's port list is replaced even when no entries were found, which leaves it set to
        // an empty set.
        ivHWInfo.setPortsInfo(portInfo);
        svLogger.debug(CLASS, "parsePortInfo", "Added Port Information for host: "
                + ivHWInfo.getTargetHost().getHostname());
        svLogger.exit(CLASS, "parsePortInfo");
    } //End parsePortInfo
} // End PMScanParser
