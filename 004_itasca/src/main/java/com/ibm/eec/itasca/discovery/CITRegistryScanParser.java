package com.ibm.eec.itasca.discovery;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaProperties;
import com.ibm.eec.itasca.common.ItascaUtils;
import com.ibm.eec.itasca.compatadvisor.CAGetRelatedProductsRequest;
import com.ibm.eec.itasca.compatadvisor.CompatibilityAdvisorDirect;
import com.ibm.eec.itasca.compatadvisor.CompatibilityAdvisorResultParser;
import com.ibm.eec.itasca.topology.SoftwareController;
import com.ibm.eec.itasca.topology.SoftwareInstance;
import com.ibm.eec.itasca.topology.TargetHost;
import com.ibm.eec.itasca.xmlhelper.KBProduct;
import com.ibm.eec.itasca.xmlhelper.XMLLoaderHelper;
import com.ibm.eec.logging.ExpressLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 *  This class is responsible for parsing the Registry Scan output XML file
 * 
 */
public class CITRegistryScanParser extends XMLLoaderHelper {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-S69 (C) Copyright Example Vendor 2007, 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	// CLASS used by the logger entry/exit calls
	private static final String CLASS = "com.ibm.eec.itasca.discovery.CITRegistryScanParser";

	private static final boolean DEBUG = false;
	
    private static final String NAME  = "Name";
    private static final String VERSION = "Version";
    private static final String INSTALL_PATH = "InstallPath";
    private static final String ID = "Id";
    
    private Document ivDocument = null;
    private SoftwareController ivController = null;
    private TargetHost ivTargetHost = null;

    private static ExpressLogger svLogger = ItascaMain.getLogger();
    
    /* This flag determines if registry discovered products that have no exact match
     * in the KB are mapped to the product definition that is the closest match
     */
    private static boolean closestMatchEnabled = ItascaProperties.getBooleanProperty("com.ibm.eec.itasca.mapping.closestMatching", Boolean
            .parseBoolean("true")); //$NON-NLS-1$
    
	/**
	 * Parsing and instance creation both run here, so constructing the parser adds every mapped
	 * product to targetHost. The controller and host must be set before parseScan and
	 * createSoftwareInstance run.
	 */
	public CITRegistryScanParser(String xmlFileName, TargetHost targetHost, SoftwareController swController) {
		
		super(xmlFileName);
		if (ItascaMain.svDebugMode) {
			svLogger.captureFile(xmlFileName);
		}
        ivDocument = loadXML();
        ivController = swController;
        ivTargetHost = targetHost;
        
        Map registryMap = parseScan(ivDocument);
        
        createSoftwareInstance(registryMap);
	}
	
	public Map parseScan(Document xmlResource) {
		svLogger.entry(CLASS, "parseScan"); //$NON-NLS-1$
		Element rootElement = xmlResource.getDocumentElement();
        
		NodeList childNodes  = null;
		ArrayList keyList = new ArrayList();
		ArrayList infoList = new ArrayList();
		
		String id = null;
		String name  = null;
		String version  = null;
		String installPath  = null;
		
		// Scan the document for Id nodes
		childNodes = rootElement.getElementsByTagName(ID);
		for (int i = 0; i < childNodes.getLength(); i++) {
			id = getSimpleValue(childNodes.item(i)); 
			keyList.add(i, id);  // add each key to the list
		}
		
		childNodes = rootElement.getElementsByTagName(NAME);
		for (int i = 0; i < childNodes.getLength(); i++) {
			name = getSimpleValue(childNodes.item(i)); 
			
			if (name.equals(null)) {
				infoList.add(i, " "); //$NON-NLS-1$
			} else {
				infoList.add(i, name);
			}
		}
		// Append the Version field
		childNodes = rootElement.getElementsByTagName(VERSION);
		// set(i) needs an entry already added by the Name loop, so there must be at least as many
		// Name elements as Version or InstallPath elements.
		for (int i = 0; i < childNodes.getLength(); i++) {
			version = getSimpleValue(childNodes.item(i));

			// A blank value is stored as " " rather than "". Otherwise String.split drops trailing
			// empty fields and createSoftwareInstance would get fewer than three.
			if (version.equals(null) || version.equals("") || version.equals(" ")) {
				infoList.set(i, infoList.get(i) + "?" + " "); //$NON-NLS-1$ $NON-NLS-2$
			} else {
				infoList.set(i, infoList.get(i) + "?" + version); //$NON-NLS-1$
			}
		}
		// Append the InstallPath field
		childNodes = rootElement.getElementsByTagName(INSTALL_PATH);
		for (int i = 0; i < childNodes.getLength(); i++) {
			installPath = getSimpleValue(childNodes.item(i));
			
			if (installPath.equals(null) || installPath.equals("") || installPath.equals(" ")) {
				infoList.set(i, infoList.get(i) + "?" + " ");  
			} else { 
				installPath = fixPathEntry(installPath.toString());
				infoList.set(i, infoList.get(i) + "?" + installPath); //$NON-NLS-1$
			}
		}
			
		// Create a Hash Map
		 Map registryMap = new HashMap();
		
		 // Place the Key, Info values in to the hash map
		 for (int i=0; i<keyList.size(); i++)
			 registryMap.put(keyList.get(i), infoList.get(i));
		
		svLogger.exit(CLASS, "parseScan"); //$NON-NLS-1$ 
		return registryMap;
	}
	
	/**
	 * A product gets an instance only if its key resolves through the mapping. Unmatched entries
	 * are dropped without a status.
	 */
	private void createSoftwareInstance(Map registryMap) {
		svLogger.entry(CLASS, "createSoftwareInstance"); //$NON-NLS-1$
		
		String naturalKey = null;
		SoftwareInstance si = null;
		
		//Get Hash map Key,Values
		Set registryKeys = registryMap.keySet();
		
		Iterator iter = registryKeys.iterator();
		while (iter.hasNext()) {
			boolean exactMatchFound = false;
			String baseKey = (String)iter.next();
			baseKey = baseKey.trim();
			String registryInfo = registryMap.get(baseKey).toString();

			//Extract name, VRMF, and installpath values from Map
			String[] info = registryInfo.split("\\?"); //$NON-NLS-1$
			
			String name = info[0];  
			String fullVersion = info[1];
			String installPath = info[2];
			
			String version = null;
			String release = null;
			String mod = null;
			String fix = null;
			String closestVersion = null;
			
			if (! fullVersion.equals("")) { //$NON-NLS-1$
			  //Extract version, release, mod, and fix from Map
			  String[] vrmf = fullVersion.split("\\.");   //$NON-NLS-1$
			  if (vrmf.length >= 1)
				  version = vrmf[0];
			  if (vrmf.length >= 2)
			      release = vrmf[1];
			  if (vrmf.length >= 3)
			      mod = vrmf[2];
			  if (vrmf.length >= 4)
			      fix = vrmf[3];
			}	

			String specificKey = baseKey + fullVersion;
			naturalKey = ItascaMain.getMapping().lookupProducts(specificKey.trim());

			// if/else logic hierarchy:
			// check for exact match using the full specificKey
			if (naturalKey != null) // exactMatchFound
				exactMatchFound = true;
			// if closest matching is enabled, try to find the closest match
			else if (closestMatchEnabled) {
				// get the basekey with VR without M and F
				closestVersion = version + "." + release; //$NON-NLS-1$
				// This looks up on version and release only, e.g. "ABC6.1".
				String genericKey = baseKey + closestVersion;
				naturalKey = ItascaMain.getMapping().lookupProducts(genericKey.trim());
				if (naturalKey != null) {
					// Query the KB for related products to look for an exact or closest fix pack match
					KBProduct closestRelatedProduct = null;
					int closestFP = 0;
					
					List<KBProduct> relatedProducts = getRelatedProductsFromKnowledgeBase(naturalKey);
					if (relatedProducts != null) {

						Iterator<KBProduct> relatedProdIter = relatedProducts.iterator();
						while (relatedProdIter.hasNext()) {
							KBProduct relatedProd = relatedProdIter.next();
							String relatedProdVersion = relatedProd.getProductVersion();
		
							// See if we can find an exact FP match
							String[] relatedVerTokens = relatedProdVersion.split("\\.");
							// Related products whose leading tokens differ are skipped. A version
							// with fewer tokens is compared only on the tokens it has.
							if (((relatedVerTokens.length >= 1) && (!relatedVerTokens[0].equals(version)))
									|| ((relatedVerTokens.length >= 2) && (!relatedVerTokens[1].equals(release)))
									|| ((relatedVerTokens.length >= 3) && (!relatedVerTokens[2].equals(mod)))) {
								continue;
							}

							// Fix packs can be compared only when both versions carry a fourth
							// token.
							if (relatedVerTokens.length < 4 || (fix == null))
								continue;

							// have the same BVRM, compare fix packs
							String relFixPack = relatedVerTokens[3];
							try {
								int relatedFP = Integer.parseInt(relFixPack);
								int originalFP = Integer.parseInt(fix);
								
								// Is exact fix pack match?
								if (relatedFP == originalFP) {
									exactMatchFound = true;
									naturalKey = relatedProd.getProductKey();
									break;
								} else { 
									// Only match to a prior fix pack level, never a later one
									if ((relatedFP > closestFP) && (relatedFP < originalFP)) {
										closestRelatedProduct = relatedProd;
										closestFP = relatedFP;
									}
								}
								
							} catch (NumberFormatException nfe) {
								continue; // skip products with a non-numeric fix pack
							}
						}
						// With no earlier fix pack found, naturalKey stays the version/release
						// match.
						if (closestRelatedProduct != null)
							naturalKey = closestRelatedProduct.getProductKey();
					}
				}
			}

			if (naturalKey != null) {

				si = ivController.makeInstance(ivTargetHost, name, null, naturalKey, version, release, mod, fix, installPath, false, null);

				// Severity 2 status. The message shows the version/release level even when a fix
				// pack product was chosen.
				if (!exactMatchFound) {
					si.setMatchType("closest"); //$NON-NLS-1$
					si.addStatus(ItascaUtils.getResourceString("mapped_to_closest", ItascaUtils.buildParmsArray(name + " " +fullVersion, name + " " + closestVersion)), 2);  //$NON-NLS-1$			
				}
				
			    // Relate the software instance to the host's OS instance
				si.addRelationship(1, ivTargetHost.getOSinstance());
				ivTargetHost.addSoftwareInstance(si);
			}
		}
		svLogger.exit(CLASS, "createSoftwareInstance"); //$NON-NLS-1$
	}
	
	/**
	 * Returns null when the advisor produces no result file, and the caller then keeps the
	 * version/release match.
	 */
	private List<KBProduct> getRelatedProductsFromKnowledgeBase(String naturalKey) {
		
		List<KBProduct> relatedProducts = null;
		
		// Build the request object for related products at the future level
     	CAGetRelatedProductsRequest grpr = new CAGetRelatedProductsRequest(naturalKey, "future"); //$NON-NLS-1$
        if (ItascaMain.svDebugMode) {
            svLogger.message("getRelatedProductsRequest: " + grpr.getRequestXML()); //$NON-NLS-1$
        }

        // Run the Compatibility Advisor to see if related products exist in the knowledge base
		String getRelatedProdFilePath = CompatibilityAdvisorDirect.runCompatibilityAdvisor(grpr.getRequestXML(), "getRelatedProducts");
		if (getRelatedProdFilePath != null) {
			// Parse the results and create related products list
			CompatibilityAdvisorResultParser caParser = new CompatibilityAdvisorResultParser(getRelatedProdFilePath);
		    relatedProducts = caParser.parseGetRelatedProductsResponse();
		}
		return relatedProducts;
	}
	
	/**
	 * Only when getOSType() is 1 are slashes turned into backslashes and the two known short names
	 * expanded.
	 */
	private String fixPathEntry(String installPath) {
		// Change forward slash to backslash 
		if (ivTargetHost.getOSType() == 1) {
			installPath = installPath.replace('/', '\\');  // Changes every forward slash into a backslash

			// A "~" at index 0 does not trigger expansion. Other short names are kept as they are.
			if (installPath.indexOf('~')  > 0) {
				// Format "c:\PROGRA~1\IBMHTT~1\"
				String temp = "";
				// "c:/PROGRA~1/IBMHTT~1/" becomes "c:\Program Files\IBM HTTP Server\". Rebuilt
				// paths always end in a backslash, which the step below removes.
				StringTokenizer ip = new StringTokenizer(installPath, "\\");
				while (ip.hasMoreTokens()) {
					String token = ip.nextToken();
					if (token.equalsIgnoreCase("PROGRA~1"))
					  temp = temp + "Program Files\\";
					else if (token.equalsIgnoreCase("IBMHTT~1"))
					  temp = temp + "IBM HTTP Server\\";
					else
				  	  temp = temp + token + "\\";
				}
				installPath = temp;
			}
		}
		
		// Remove trailing slash or backslash 
		if (installPath.endsWith("\\") || installPath.endsWith("/")) {
			String sub = installPath.substring(0,installPath.length()-1);
			installPath = sub;
		}
		return installPath;
	}	

}
