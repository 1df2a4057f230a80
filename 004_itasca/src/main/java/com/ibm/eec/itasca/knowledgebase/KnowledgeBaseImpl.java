package com.ibm.eec.itasca.knowledgebase;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.compatadvisor.CAGetRelatedProductsRequest;
import com.ibm.eec.itasca.compatadvisor.CompatibilityAdvisorDirect;
import com.ibm.eec.itasca.compatadvisor.CompatibilityAdvisorResultParser;
import com.ibm.eec.itasca.topology.ConfigInfo;
import com.ibm.eec.itasca.topology.HWPrereqsHolder;
import com.ibm.eec.itasca.topology.SoftwareInstance;
import com.ibm.eec.itasca.topology.SoftwareNode;
import com.ibm.eec.itasca.xmlhelper.KBProduct;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class implements the KnowledgeBaseWrapper to interact
 * with the knowledge base.
 * 
 */

public class KnowledgeBaseImpl implements KnowledgeBaseWrapper {
  public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-S69 (C) Copyright Example Vendor Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

  private static final String CLASS = "com.ibm.eec.itasca.knowledgebase.KnowledgeBaseImpl";
  /**
   * When true, each retrieved config item and prereq lookup is logged at debug level.
   */
  private static final boolean DEBUG = true;

  /**
   * Caches of related products per natural key, shared by every instance because they are static.
   * Only non-empty results are stored, so a key with no related products, or whose advisor call
   * gave no result file, is queried again on every check.
   */
  private static Map<String, List<KBProduct>> svNewerInstances = new HashMap<String, List<KBProduct>>();
  private static Map<String, List<KBProduct>> svPreviousInstances = new HashMap<String, List<KBProduct>>();
  
  public KnowledgeBaseImpl() {
    super();
  }
  
  /**
   * Set the default configuration information for each software node
   * in the Set.
   * 
   * @param softwareNodes Set of SoftwareNode objects
   * @see SoftwareNode
   */
  public void getDefaultConfig(Set softwareNodes) {
    ItascaMain.getLogger().entry(CLASS, "getDefaultConfig");
    
    // A null or empty set returns without touching the knowledge base.
    if (softwareNodes != null && !softwareNodes.isEmpty()) {
      CompatibilityKBItasca kb = CompatibilityKBItascaFactory.getCompatibilityKBDAO();
      
      // First, get all of the configuration information for each product.
      for (Iterator iter = softwareNodes.iterator(); iter.hasNext(); ) {
        SoftwareNode aNode = (SoftwareNode)iter.next();
        String naturalKey = aNode.getNaturalKey();
        // Nodes without a natural key are skipped with a message, and the rest of the set is still
        // processed.
        if (naturalKey == null) {
          ItascaMain.getLogger().message("Natural key is not set for: " + aNode.getName());
          
          continue;
        }
        
        // Now, go get the configuration information from the knowledge base.
        ConfigInfo[] configInfos = kb.getProductDefaultConfig(naturalKey);
        Set defaultConfigSet = new HashSet(configInfos.length);
        for (int i=0; i<configInfos.length; i++) {
          if (DEBUG) {
            ItascaMain.getLogger().debug(CLASS, "getDefaultConfig", "Retrieved product " + naturalKey + " configInfo from KB: " + configInfos[i].getName());
          }
          defaultConfigSet.add(configInfos[i]);
        }
        // A node is updated only when the KB returned at least one item; otherwise its existing
        // default config is left as it was. Duplicates collapse according to ConfigInfo equality.
        if (!defaultConfigSet.isEmpty()) {
          aNode.setDefaultConfig(defaultConfigSet);
        }
      }
      ItascaMain.getLogger().exit(CLASS, "getDefaultConfig");
    }
  }

  /**
   * Set the hardware prereq information for each software node
   * in the Set.
   * 
   * @param softwareNodes Set of SoftwareNode objects
   * @see SoftwareNode
   */
  public void getHardwarePrereqs(Set softwareNodes) {
    ItascaMain.getLogger().entry(CLASS, "getHardwarePrereqs");

    if (softwareNodes != null && !softwareNodes.isEmpty()) {
      CompatibilityKBItasca kb = CompatibilityKBItascaFactory.getCompatibilityKBDAO();
      
      // First, get all of the prereq information for each product.
      for (Iterator iter = softwareNodes.iterator(); iter.hasNext(); ) {
        SoftwareNode aNode = (SoftwareNode)iter.next();
        String naturalKey = aNode.getNaturalKey();
        if (naturalKey == null) {
          ItascaMain.getLogger().message("Natural key is not set for: " + aNode.getName());
          
          continue;
        }
        
        // Now, go get the HW prereq information from the knowledge base.
        HWPrereqsHolder[] hwPrereqs = kb.getProductHWPrereqs(naturalKey);

        Set<HWPrereqsHolder> hwPrereqsSet = new HashSet<HWPrereqsHolder>(hwPrereqs.length);
        for (int i=0; i<hwPrereqs.length; i++) {
          if (DEBUG) {
            ItascaMain.getLogger().debug(CLASS, "getHardwarePrereqs", "Retrieved product " + naturalKey + " hw prereqs from KB");
          }
          // Each holder is tied back to its node before being put into the set.
          hwPrereqs[i].setNode(aNode);
          hwPrereqsSet.add(hwPrereqs[i]);
        }

        if (!hwPrereqsSet.isEmpty()) {
          aNode.setHardwarePrereqs(hwPrereqsSet);
        } else {
          if (DEBUG) {
            ItascaMain.getLogger().debug(CLASS, "getHardwarePrereqs", "No hw prerequisites found in the KB for product: " + naturalKey);
          }        
        }
      }
      ItascaMain.getLogger().exit(CLASS, "getHardwarePrereqs");
    }
  }

  /**
   * Determines whether these instances of software are related:
   * <ul>
   * <li>No relationship exists.</li>
   * <li>Instance 1 is a newer version than instance 2.</li>
   * <li>Instance 2 is a newer version than instance 1</li>
   * <li>The software instances are of the exact same version.</li>
   * </ul>
   * 
   * @return the integer code for the relationship.
   * 
   * @see SoftwareInstance
   */
  public int areSoftwareInstancesRelated(SoftwareInstance product1,
                                         SoftwareInstance product2) {
    // Return codes: 0 for the same natural key (ignoring case), 1 when product1 is newer than
    // product2, -1 when product1 is older, and -4 for no relationship. A "closest" match on either
    // side always gives -4, even for identical keys.
    int rc = -4;
    if (product1.getMatchType().equalsIgnoreCase("closest") ||
        product2.getMatchType().equalsIgnoreCase("closest")) {
      // Then, I will not consider these to be the same version.
      rc = -4;
    } else {  
      if (product1.getNaturalKey().equalsIgnoreCase(product2.getNaturalKey())) {
        rc = 0;
      } else if (isNewerVersion(product1, product2)) {
        rc = 1;
      } else if (isOlderVersion(product1, product2)) {
        rc = -1;
      }
    }
    return rc;
  }

  /**
   * True when product2's key appears among product1's previous versions. Membership is tested with
   * a KBProduct holding only the key, so the result rests on how KBProduct compares instances.
   */
  private boolean isNewerVersion(SoftwareInstance product1, SoftwareInstance product2) {
    String productKey1 = product1.getNaturalKey();
    boolean rc = false;
    
    // We need to make sure the maps is loaded before we try to check them...
    updatePreviousVersionsMap(productKey1);
    
    List<KBProduct> prevVersions = svPreviousInstances.get(productKey1);
    if (prevVersions != null && !prevVersions.isEmpty()) {
      rc = prevVersions.contains(new KBProduct(product2.getNaturalKey(), null));
    }
    return rc;
  }

  /**
   * Counterpart of isNewerVersion using the future versions list: true when product2's key appears
   * among product1's newer versions.
   */
  private boolean isOlderVersion(SoftwareInstance product1, SoftwareInstance product2) {
    String productKey1 = product1.getNaturalKey();
    boolean rc = false;
    
    // We need to make sure the maps is loaded before we try to check them...
    updateNewerVersionsMap(productKey1);
    
    List<KBProduct> newerVersions = svNewerInstances.get(productKey1);
    if (newerVersions != null && !newerVersions.isEmpty()) {
      rc = newerVersions.contains(new KBProduct(product2.getNaturalKey(), null));
    }
    return rc;
  }
  

  /**
   * Update the previous version map for the specified product natural key.
   * 
   * @param productKey the natural key.
   */
  private void updatePreviousVersionsMap(String productKey) {
    // Asks the compatibility advisor for "previous" related products only on a cache miss. A null
    // result path or an empty parsed list leaves the map unchanged.
    if (svPreviousInstances.get(productKey) == null) {
      CAGetRelatedProductsRequest grprPrevious = new CAGetRelatedProductsRequest(productKey, "previous");

      if (!ItascaMain.svDebugMode) {}
      ItascaMain.getLogger().message("getRelatedProductsRequest: " + grprPrevious.getRequestXML());

      String getRelatedProdFilePath =
        CompatibilityAdvisorDirect.runCompatibilityAdvisor(
                                          grprPrevious.getRequestXML(), 
                                          "getRelatedProducts");
      
      if (getRelatedProdFilePath != null) {
        CompatibilityAdvisorResultParser caParser = new CompatibilityAdvisorResultParser(getRelatedProdFilePath);
        List<KBProduct> relatedPrevProducts = caParser.parseGetRelatedProductsResponse();
        if (relatedPrevProducts != null && !relatedPrevProducts.isEmpty()) {
          svPreviousInstances.put(productKey, relatedPrevProducts);          
        }
      }
    }
  }
  
  /**
   * Update the newer version map for the specified product natural key.
   * 
   * @param productKey the natural key.
   */
  private void updateNewerVersionsMap(String productKey) {
    // Same as updatePreviousVersionsMap, but requests "future" related products.
    if (svNewerInstances.get(productKey) == null) {
      CAGetRelatedProductsRequest grprNewer = new CAGetRelatedProductsRequest(productKey, "future");

      if (!ItascaMain.svDebugMode) {}
      ItascaMain.getLogger().message("getRelatedProductsRequest: " + grprNewer.getRequestXML());

      String getRelatedProdFilePath =
        CompatibilityAdvisorDirect.runCompatibilityAdvisor(
                                          grprNewer.getRequestXML(), 
                                          "getRelatedProducts");
      
      if (getRelatedProdFilePath != null) {
        CompatibilityAdvisorResultParser caParser = new CompatibilityAdvisorResultParser(getRelatedProdFilePath);
        List<KBProduct> relatedNewerProducts = caParser.parseGetRelatedProductsResponse();
        if (relatedNewerProducts != null && !relatedNewerProducts.isEmpty()) {
          svNewerInstances.put(productKey, relatedNewerProducts);          
        }
      }
    }
  }

  /**
   * Returns the current map with newer instances
   * 
   * @return the map with newer instances
   */
  public static Map<String, List<KBProduct>> getNewerInstancesMap() {
    // Returns the live cache, not a copy, so changes made by the caller affect later version
    // checks.
    return svNewerInstances;
  }

  /**
   * Returns the current map with previous instances
   * 
   * @return the map with previous instances
   */
  public static Map<String, List<KBProduct>> getPreviousInstancesMap() {
    // Returns the live cache, not a copy, so changes made by the caller affect later version
    // checks.
    return svPreviousInstances;
  }

}
