/*
 * Loads a software-scan XML file through the inherited loader and parses it as soon as the object
 * is constructed. Parsing visits each MatchedSignature element anywhere under the root and reads
 * its guid attribute into a list that is local to parseScan.
 */
package com.ibm.eec.itasca.discovery;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.xmlhelper.XMLLoaderHelper;
import com.ibm.eec.logging.ExpressLogger;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 *  This class is responsible for parsing the Software Scan output XML file
 * 
 */
public class CITSoftwareScanParser extends XMLLoaderHelper {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-S69 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	// CLASS used by the logger entry/exit calls
	private static final String CLASS = "com.ibm.eec.itasca.discovery.CITSoftwareScanParser";
	
	private static final boolean DEBUG = false;
	private static final String NAME  = "Name";
    private static final String MATCHED_SIGNATURE = "MatchedSignature";
    /**
     * Attribute names are looked up in lower case: guid here, and NAME is lowered to name before
     * its lookup in parseScan.
     */
    private static final String GUID = "guid";

    private Document ivDocument = null;
    
    private static ExpressLogger svLogger = ItascaMain.getLogger();
    
    /**
     * Creating the object runs the whole scan, so callers need only the constructor. In debug mode
     * the raw file goes to the logger before it is loaded.
     */
    public CITSoftwareScanParser(String xmlFileName) {
		super(xmlFileName);
		if (ItascaMain.svDebugMode) {
			svLogger.captureFile(xmlFileName);
		}
        ivDocument = loadXML();
        parseScan(ivDocument);
	}
	
	/**
	 * getElementsByTagName searches all descendants in document order, so list index i is the
	 * position of the i-th MatchedSignature in the file, not only among direct children of the
	 * root.
	 */
	public void parseScan(Document xmlResource) {
		svLogger.entry(CLASS, "parseScan"); //$NON-NLS-1$
		Element rootElement = xmlResource.getDocumentElement();
        
		NodeList childNodes  = null;
		ArrayList software = new ArrayList();
		
		// Collect the guid attribute of each MatchedSignature node
		childNodes = rootElement.getElementsByTagName(MATCHED_SIGNATURE);
		for (int i = 0;  i < childNodes.getLength(); i++) {
			NamedNodeMap signatureAttributes = (childNodes.item(i)).getAttributes();
			String guid = getAttributeValue(GUID, signatureAttributes);
			getAttributeValue(NAME.toLowerCase(), signatureAttributes);
			software.add(i, guid);
		}
		
		svLogger.exit(CLASS, "parseScan"); //$NON-NLS-1$ 
	}
}
