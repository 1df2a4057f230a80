package com.ibm.eec.itasca.knowledgebase;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.configdata.kb.CompatibilityKBDAOException;
import com.ibm.eec.itasca.configdata.kb.CompatibilityKBException;
import com.ibm.eec.itasca.configdata.kb.DerbyCompatibilityKBDAO;
import com.ibm.eec.itasca.topology.ConfigInfo;
import com.ibm.eec.itasca.topology.HWPrereqInfo;
import com.ibm.eec.itasca.topology.HWPrereqsHolder;
import com.ibm.eec.itasca.xmlhelper.KBProduct;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Retrieves data from the topology and knowledge base used by Itasca.
 * 
 */

public class DerbyCompatibilityKBItasca extends DerbyCompatibilityKBDAO implements CompatibilityKBItasca {
  public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-S69 (C) Copyright Example Vendor Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
  
  // class name to be used for logging...
  private static final String CLASS = "com.ibm.eec.itasca.knowledgebase.DerbyCompatibilityKBItasca";
  
  /**
   * Names of statements looked up in the set returned by getSQLStatements(). Each method passes
   * one of them to buildSQLStatement together with its arguments.
   */
  private static final String XML_GET_PRODUCT_DEFAULT_CONFIG = "GET_PRODUCT_DEFAULT_CONFIG";
  private static final String XML_GET_PREVIOUS_VERSION_PRODUCT_NATURAL_KEY = "GET_PREVIOUS_VERSION_PRODUCT_NATURAL_KEY";
  private static final String XML_GET_PRODUCTS = "GET_PRODUCTS";
  private static final String XML_ADD_PRODUCT = "ADD_PRODUCT";
  private static final String XML_GET_PRODUCT_HW_PREREQ = "GET_PRODUCT_HW_PREREQ";

  
  public DerbyCompatibilityKBItasca() {
    super();
  }

  /**
   * Gets the default configuration options that are required for 
   *   a software product identified by the specified natural key. 
   * 
   * @param productNaturalKey the natural key of the product.
   * 
   * @return the configuration info objects for this product.
   * 
   * @see ConfigInfo
   */
  public ConfigInfo[] getProductDefaultConfig (String productNaturalKey) 
                                                      throws CompatibilityKBException {
    // Each row becomes one ConfigInfo, and an unknown product key yields an empty array rather
    // than null. Column 2 goes through KnowledgeBaseHelper.determineType. Column 5 goes through
    // Boolean.parseBoolean, so any value other than "true" in any case, including null, becomes
    // false.
    ItascaMain.getLogger().entry(CLASS, "getProductDefaultConfig", productNaturalKey);
    ArrayList configInfos = new ArrayList();
    
    Connection conn = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;
    
    try {
      String args[] = new String[1];
      args[0] = productNaturalKey;
      conn = getConnection();
      statement = buildSQLStatement(conn, getSQLStatements(), XML_GET_PRODUCT_DEFAULT_CONFIG, args);
      resultSet = statement.executeQuery();
      
      while (resultSet.next()) {
        // Build up a configInfo object
        ConfigInfo theConfigInfo = new ConfigInfo(null,
                                                   resultSet.getString(1),
                                                   KnowledgeBaseHelper.determineType(resultSet.getString(2)),
                                                   resultSet.getString(3),
                                                   resultSet.getString(4),
                                                   Boolean.parseBoolean(resultSet.getString(5)),
                                                   resultSet.getString(6),
                                                   resultSet.getString(7),
                                                   resultSet.getString(8),
                                                   resultSet.getString(9),
                                                   resultSet.getString(10),
                                                   false); 
        configInfos.add(theConfigInfo);
      }
      ItascaMain.getLogger().exit(CLASS, "getProductDefaultConfig");
      return (ConfigInfo[])configInfos.toArray(new ConfigInfo[0]);
    } catch (SQLException e) {
      ItascaMain.getLogger().exception(CLASS, "getProductDefaultConfig", e);
      throw new CompatibilityKBDAOException("SQLException: " + e.getLocalizedMessage());
    } finally {
      // Runs on both return and exception, so the connection is released even when a row fails to
      // convert.
      closeAll(conn, statement, resultSet);
    }
  }

  /**
   * Gets the previous version natural keys for the specified product 
   *   from the knowledge base.
   * 
   * @param productNaturalKey the natural key of the product.
   * 
   * @return the natural keys for other previous versions of this product.
   */
  public String[] getProductPreviousVersionNaturalKeys (String productNaturalKey) {
    // Follows the chain of previous versions one hop per query: each key found becomes the
    // argument of the next query. The array therefore runs from the nearest previous version
    // outward; for example, key C giving B, then B giving A, returns [B, A]. Only the first row of
    // each result is used. The walk stops at the first query that returns no row, so a product
    // with no previous version gives an empty array.
    ItascaMain.getLogger().entry(CLASS, "getProductPreviousVersionNaturalKeys", productNaturalKey);
    ArrayList previousVersionNaturalKeys = new ArrayList();
    
    Connection conn = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;
    
    try {
      conn = getConnection();
      boolean getPrevVersion = true;
      
      String args[] = new String[1];
      args[0] = productNaturalKey;
      
      while (getPrevVersion) {
        if (resultSet != null) {
          resultSet.close();
          statement.close();
        }
        statement = buildSQLStatement(conn, getSQLStatements(), XML_GET_PREVIOUS_VERSION_PRODUCT_NATURAL_KEY, args);
        resultSet = statement.executeQuery();
        
        if (resultSet.first()) {
          String nextKey = resultSet.getString(1);
          args[0] = nextKey;
          previousVersionNaturalKeys.add(nextKey);
          
        } else {
          getPrevVersion = false;
        }
      }
      ItascaMain.getLogger().exit(CLASS, "getProductPreviousVersionNaturalKeys");
      return (String[])previousVersionNaturalKeys.toArray(new String[0]);
    } catch (SQLException e) {
      ItascaMain.getLogger().exception(CLASS, "getProductPreviousVersionNaturalKeys", e);
      throw new CompatibilityKBDAOException("SQLException: " + e.getLocalizedMessage());     
    } finally {
      closeAll(conn, statement, resultSet);
    }
  }
  
  /**
   * Get all the software products from the knowledge base.
   * 
   * @return a map of <code>KBProduct</code> objects defined in the knowledge base, keyed by product key
   * @see KBProduct
   */
  public Map<String, KBProduct> getAllProducts() throws CompatibilityKBDAOException {
    // Products are keyed by column 2, the same value passed as the first KBProduct constructor
    // argument. If two rows share that value, the later row replaces the earlier one. Column 1 is
    // stored as the product UID.
    ItascaMain.getLogger().entry(CLASS, "getProducts");
    Map<String, KBProduct> productMap = new HashMap<String, KBProduct>();
    
    Connection conn = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;
    
    try {
      conn = getConnection();

      statement = buildSQLStatement(conn, getSQLStatements(), XML_GET_PRODUCTS, null);
      resultSet = statement.executeQuery();
      
      while (resultSet.next()) {
        // Build up a KBProduct object
        String prodUID = resultSet.getString(1); 
        KBProduct kbProd = new KBProduct(resultSet.getString(2), resultSet.getString(3));
        kbProd.setProductUID(prodUID);
        productMap.put(resultSet.getString(2), kbProd);
      }
      ItascaMain.getLogger().exit(CLASS, "getProducts");
      return productMap;
    } catch (SQLException e) {
      ItascaMain.getLogger().exception(CLASS, "getProducts", e);
      throw new CompatibilityKBDAOException("SQLException: " + e.getLocalizedMessage());
    } finally {
      closeAll(conn, statement, resultSet);
    } 
  }

  /**
   * Insert a new product into the KB
   * 
   * @param product - required data for new product
   * @return true if data was inserted
   * @throws CompatibilityKBException
   * 
   * @see KBProduct
   */
  public boolean addProduct(KBProduct product) throws CompatibilityKBException {
    Connection conn = null;
    PreparedStatement statement = null;
    // ADD_PRODUCT is built with six arguments. Only the key and name-version come from the
    // product; the other four are empty strings.
    String[] args = {product.getProductKey(), product.getProductNameVersion(), "", "", "", ""};
    try {
      conn = getConnection();
      statement = buildSQLStatement(conn, getSQLStatements(), XML_ADD_PRODUCT, args);
      // Returns true whenever the update completes, since the update count is not checked. A
      // failure surfaces as CompatibilityKBDAOException instead of false.
      statement.executeUpdate();
      return true;
    } catch (SQLException e) {
      ItascaMain.getLogger().exception(CLASS, "addProduct", e);
      throw new CompatibilityKBDAOException("SQLException: " + e.getLocalizedMessage());
    } finally {
      closeAll(conn, statement, null);
    }
  }
  
  /**
   * Returns one HWPrereqsHolder per platform named for this product, with the ANY prereqs copied
   * into each of them. Example: rows (memory, Win), (disk, Linux) and (cpu, ANY) give two holders:
   * platform 1 with memory and cpu, and platform 2 with disk and cpu. If every row is ANY, a
   * single holder for platform 0 is returned. With no rows the array is empty.
   */
  public HWPrereqsHolder[] getProductHWPrereqs(String naturalKey) {
    Connection conn = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;
    int platformType = -1;
    HWPrereqInfo prereq = null;
    Map<Integer, List<HWPrereqInfo>>hwPrereqMap = new HashMap<Integer, List<HWPrereqInfo>>();
    List<HWPrereqInfo> hwPrereqList = null;
    List<HWPrereqInfo> hwPrereqListANY = null;
    ArrayList<HWPrereqsHolder> allHWPrereqsHolder = new ArrayList<HWPrereqsHolder>();
    
    try {
      // Build up my SQL from XML...
      String[] args = {naturalKey};      
      conn = getConnection();
      statement = buildSQLStatement(conn, getSQLStatements(), XML_GET_PRODUCT_HW_PREREQ, args);
      resultSet = statement.executeQuery();
      
      while (resultSet.next()) {
        String prereqName = resultSet.getString(1);
        String prereqValue = resultSet.getString(2);
        // Column 3 is the platform name, converted below to a platform code, ignoring case: Win 1,
        // Linux 2, LinuxPower 4, ANY 0.
        String prereqPlatform = resultSet.getString(3);
        
        // Convert the name to a type
        int prereqType = HWPrereqInfo.getTypeFromString(prereqName);
        
        // Convert the string platform to a value
        if (prereqPlatform.equalsIgnoreCase("Win")) {
          platformType = 1;
        } else if (prereqPlatform.equalsIgnoreCase("Linux")) {
          platformType = 2;
        } else if (prereqPlatform.equalsIgnoreCase("LinuxPower")) {
          platformType = 4;
        } else if (prereqPlatform.equalsIgnoreCase("ANY")) {
          // platform type of 0 indicates any
          platformType = 0;
        } else {
          // Unrecognized platform name: this row is not grouped under any platform.
          continue;
        }
          
        // Build up the prereq object and add it to the map
        try {
          // A NumberFormatException raised while building the prereq drops only this row. It is
          // logged and the remaining rows are still read.
          prereq = new HWPrereqInfo(prereqType, prereqValue, platformType);

          Integer platformInt = new Integer(platformType);
          // Prereqs are grouped by platform code, keeping row order within each platform.
          hwPrereqList = hwPrereqMap.get(platformInt);
          if (hwPrereqList == null) {
            hwPrereqList = new ArrayList<HWPrereqInfo>();
          }
          hwPrereqList.add(prereq);
          hwPrereqMap.put(platformInt, hwPrereqList);

        } catch (NumberFormatException e) {
          ItascaMain.getLogger().exception(CLASS, "getProductHWPrereqs", e);
        }
      }
           
      // Create the HWPrereqsHolder array from the map
      hwPrereqListANY = new ArrayList<HWPrereqInfo>();
      // The map is a HashMap, so the order of holders in the returned array follows its key
      // iteration, not the row order.
      Set<Integer> platformSet = hwPrereqMap.keySet();
      Iterator<Integer> iter = platformSet.iterator();      

      // Prereqs for specific platforms are added to the array first;
      // ANY prereqs are merged into them afterwards.
      while (iter.hasNext()) {
        Integer osType = iter.next();
        hwPrereqList = hwPrereqMap.get(osType);
        HWPrereqsHolder prereqs = new HWPrereqsHolder(null, osType);
        
        // Platform 0 is held back only when other platforms exist. When ANY is the only platform,
        // it falls through and gets its own holder with code 0.
        if ((osType == 0) && !((osType == 0) && (platformSet.size() == 1))) {
          // Any special prereqs, hold off on adding them until later.
          hwPrereqListANY = new ArrayList<HWPrereqInfo>(hwPrereqList);
        } else {
          for (int i=0; i<hwPrereqList.size(); i++) {
            prereqs.setHWPrereqInfoObj(hwPrereqList.get(i), false);
          }
          allHWPrereqsHolder.add(prereqs);
        }
      }
      
      // Now, I will add in the special case ANY prereqs
      // to any of the existing holders.
      if (!hwPrereqListANY.isEmpty()) {
        // Runs after the loop, so ANY prereqs are appended after each holder's platform-specific
        // ones, whatever order the keys come in.
        for (int i=0; i<allHWPrereqsHolder.size(); i++) {
          HWPrereqsHolder holder = allHWPrereqsHolder.get(i);
          for (int j=0; j<hwPrereqListANY.size(); j++) {
            holder.setHWPrereqInfoObj(hwPrereqListANY.get(j), false);
          }
        }
      }
      
      return allHWPrereqsHolder.toArray(new HWPrereqsHolder[0]);
    } catch (SQLException e) {
      ItascaMain.getLogger().exception(CLASS, "getProductHWPrereqs", e);
      throw new CompatibilityKBDAOException("SQLException: " + e.getLocalizedMessage());  
    } finally {
      closeAll(conn, statement, null);
    }
  }



}
