/*
 * Reads and writes the compatibility knowledge base held in DB2 for Itasca discovery, building on
 * the inherited DB2 DAO. Every method follows the same pattern: it takes a connection from
 * getConnection, builds a prepared statement from a named entry of getSQLStatements() through
 * buildSQLStatement, runs it and turns the rows into ConfigInfo, KBProduct, natural-key or
 * HWPrereqsHolder values. The connection, statement and result set are released with closeAll in a
 * finally block. Any SQLException is logged and rethrown as CompatibilityKBDAOException.
 */
package com.ibm.eec.itasca.knowledgebase;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.configdata.kb.CompatibilityKBDAOException;
import com.ibm.eec.itasca.configdata.kb.CompatibilityKBException;
import com.ibm.eec.itasca.configdata.kb.DB2CompatibilityKBDAO;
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

public class DB2CompatibilityKBItasca extends DB2CompatibilityKBDAO
        implements CompatibilityKBItasca
{
  public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5724-S69 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  private static final String CLASS = "com.ibm.eec.itasca.knowledgebase.DB2CompatibilityKBItasca";

  /**
   * Statement names handed to buildSQLStatement together with getSQLStatements(); each must match
   * an entry in that statement collection.
   */
  private static final String XML_GET_PRODUCT_DEFAULT_CONFIG = "GET_PRODUCT_DEFAULT_CONFIG";
  private static final String XML_GET_PREVIOUS_VERSION_PRODUCT_NATURAL_KEY = "GET_PREVIOUS_VERSION_PRODUCT_NATURAL_KEY";
  private static final String XML_GET_PRODUCTS = "GET_PRODUCTS";
  private static final String XML_ADD_PRODUCT = "ADD_PRODUCT";
  private static final String XML_GET_PRODUCT_HW_PREREQ = "GET_PRODUCT_HW_PREREQ";

  /*
   * (non-Javadoc)
   * @see com.ibm.eec.itasca.knowledgebase.CompatibilityKBItasca#getProductDefaultConfig(String)
   */
  public ConfigInfo[] getProductDefaultConfig(String productNaturalKey)
      throws CompatibilityKBException
  {
    ItascaMain.getLogger().entry(CLASS, "getProductDefaultConfig", productNaturalKey);
    ArrayList<ConfigInfo> configInfos = new ArrayList<ConfigInfo>();

    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;
    try
    {
      String[] parameterValues = { productNaturalKey };
      connection = getConnection();
      statement = buildSQLStatement(connection, getSQLStatements(), XML_GET_PRODUCT_DEFAULT_CONFIG,
          parameterValues);

      // Execute SQL statement
      resultSet = statement.executeQuery();

      // iterate over each row and form ConfigInfo objects
      while (resultSet.next())
      {
        // Columns 1 to 10 are read in order; column 2 is converted through
        // KnowledgeBaseHelper.determineType, and column 5 is parsed with Boolean.parseBoolean, so
        // any text other than "true" (any case), including null, becomes false.
        configInfos.add(new ConfigInfo(null, resultSet.getString(1), KnowledgeBaseHelper
            .determineType(resultSet.getString(2)), resultSet.getString(3), resultSet.getString(4),
            Boolean.parseBoolean(resultSet.getString(5)), resultSet.getString(6), resultSet
                .getString(7), resultSet.getString(8), resultSet.getString(9), resultSet.getString(10),
            false));
      }
      ItascaMain.getLogger().exit(CLASS, "getProductDefaultConfig");
      // With no rows the result is an empty array, never null.
      return configInfos.toArray(new ConfigInfo[0]);
    } catch (SQLException exception)
    {
      ItascaMain.getLogger().exception(CLASS, "getProductDefaultConfig", exception);
      throw new CompatibilityKBDAOException("SQLException: " + exception.getLocalizedMessage());
    } finally
    {
      // Runs on both the normal return and the exception path, so the connection is released
      // either way.
      closeAll(connection, statement, resultSet);
    }
  }

  /*
   * (non-Javadoc)
   * @see com.ibm.eec.itasca.knowledgebase.CompatibilityKBItasca#getProductPreviousVersionNaturalKeys(String)
   */
  public String[] getProductPreviousVersionNaturalKeys(String productNaturalKey)
  {
    ItascaMain.getLogger().entry(CLASS, "getProductPreviousVersionNaturalKeys", productNaturalKey);
    ArrayList<String> previousVersionNaturalKeys = new ArrayList<String>();

    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;
    try
    {
      connection = getConnection();
      // Walks the version chain one step per pass: starting from key A, if the query returns B, B
      // is added and becomes the next parameter; if B then yields C, C is added; when a query
      // yields no row the loop stops with the result [B, C].
      boolean getPrevVersion = true;
      String[] parameterValues = { productNaturalKey };

      // note that this loop will continue until no results are returned 
      //	from this SQL statement
      while (getPrevVersion)
      {
        // Closes the previous pass's result set and statement before building a new one on the
        // same connection; on the first pass resultSet is still null, so nothing is closed.
        if (resultSet != null)
        {
          resultSet.close();
          statement.close();
        }
        statement = buildSQLStatement(connection, getSQLStatements(),
            XML_GET_PREVIOUS_VERSION_PRODUCT_NATURAL_KEY, parameterValues);

        // Execute SQL statement
        resultSet = statement.executeQuery();
        // Only the first row of each result is used; further rows for the same key are ignored.
        if (resultSet.first())
        {
          productNaturalKey = resultSet.getString(1);
          previousVersionNaturalKeys.add(productNaturalKey);
          // query the next older version on the following pass
          parameterValues[0] = productNaturalKey;
        } else
          getPrevVersion = false;
      }

      ItascaMain.getLogger().exit(CLASS, "getProductPreviousVersionNaturalKeys");
      return previousVersionNaturalKeys.toArray(new String[0]);
    } catch (SQLException exception)
    {
      ItascaMain.getLogger().exception(CLASS, "getProductPreviousVersionNaturalKeys", exception);
      throw new CompatibilityKBDAOException("SQLException: " + exception.getLocalizedMessage());
    } finally
    {
      // Closes the connection and the statement and result set left from the last pass.
      closeAll(connection, statement, resultSet);
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.eec.itasca.knowledgebase.CompatibilityKBItasca#getAllProducts()
   */
  public Map<String, KBProduct> getAllProducts() throws CompatibilityKBDAOException
  {
    ItascaMain.getLogger().entry(CLASS, "getProducts" );
    Map<String, KBProduct> productMap = new HashMap<String, KBProduct>();
    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;
    
    try 
    {
      connection = getConnection();
      statement = buildSQLStatement(connection, getSQLStatements(), XML_GET_PRODUCTS, null);

      // Execute SQL statement
      resultSet = statement.executeQuery();
      
      while (resultSet.next())
      {
        // Column 2 is the product's natural key and column 3 the second constructor value; column
        // 1 becomes the product UID.
        KBProduct kbProd = new KBProduct(resultSet.getString(2), resultSet.getString(3));
        kbProd.setProductUID(resultSet.getString(1));
        
        // Keyed by natural key, so if two rows share a column 2 value, the later row replaces the
        // earlier one.
        productMap.put(resultSet.getString(2), kbProd);
      }
      
      ItascaMain.getLogger().exit(CLASS, "getProducts" );
      return productMap;
    } catch (SQLException exception)
    {
      ItascaMain.getLogger().exception(CLASS, "getProducts", exception);
      throw new CompatibilityKBDAOException("SQLException: " + exception.getLocalizedMessage());
    } finally
    {
      closeAll(connection, statement, resultSet);
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.eec.itasca.knowledgebase.CompatibilityKBItasca#addProduct(KBProduct)
   */
  public boolean addProduct(KBProduct product) throws CompatibilityKBException 
  {

    Connection connection = null;
    PreparedStatement statement = null;
    
    // The first two parameters come from the product; the remaining four are passed as empty
    // strings.
    String[] parameterValues = { product.getProductKey(), product.getProductNameVersion(), 
    								"", "", "", "" };
    
    try 
    {
      connection = getConnection();
      statement = buildSQLStatement(connection, getSQLStatements(), XML_ADD_PRODUCT, parameterValues);

      // Execute SQL statement
      statement.executeUpdate();
      // Returns true whenever executeUpdate completes; a failure throws instead, so false is never
      // returned.
      return true;

    } catch (SQLException exception)
    {
      ItascaMain.getLogger().exception( CLASS, "addProduct", exception);
      throw new CompatibilityKBDAOException("SQLException: " + exception.getLocalizedMessage());
    } 
    finally
    {
      // No query is run here, so there is no result set to close.
      closeAll(connection, statement, null);
    }
  }

  /**
   * Groups the product's hardware prereqs by platform code and returns one HWPrereqsHolder per
   * platform, with the platform-independent ("ANY") prereqs added to every holder.
   */
  public HWPrereqsHolder[] getProductHWPrereqs(String naturalKey) {

    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;
    // Each row that is kept sets this value in one of the branches below, so a value from an
    // earlier row is never reused.
    int platformType = -1;

    Map<Integer, List<HWPrereqInfo>> hwPrereqMap = new HashMap<Integer, List<HWPrereqInfo>>();
    ArrayList<HWPrereqsHolder> allHWPrereqsHolder = new ArrayList<HWPrereqsHolder>();

    try 
    {
      String[] parameterValues = { naturalKey };
      connection = getConnection();
      statement = buildSQLStatement(connection, getSQLStatements(), 
      										 XML_GET_PRODUCT_HW_PREREQ, parameterValues);

      // Execute SQL statement
      resultSet = statement.executeQuery();
      while (resultSet.next()) {

        String prereqName     = resultSet.getString(1);
        String prereqValue    = resultSet.getString(2);
        String prereqPlatform = resultSet.getString(3);

        // The type is derived from the prereq name before the platform is checked, even for rows
        // later skipped.
        int prereqType = HWPrereqInfo.getTypeFromString(prereqName);

        // platform codes: 1 = Win, 2 = Linux, 4 = LinuxPower, 0 = ANY
        if (prereqPlatform.equalsIgnoreCase("Win")) {
          platformType = 1;
        } else if (prereqPlatform.equalsIgnoreCase("Linux")) {
          platformType = 2;
        } else if (prereqPlatform.equalsIgnoreCase("LinuxPower")){
          platformType = 4;
        } else if (prereqPlatform.equalsIgnoreCase("ANY")){
          platformType = 0;
        } else {
          // Unrecognized platform name: this row is not grouped under any platform.
          continue;
        }

        // A NumberFormatException while building the prereq is logged and only that row is
        // dropped; later rows are still processed.
        try {
          HWPrereqInfo prereq = new HWPrereqInfo(prereqType, prereqValue, platformType);
          Integer platformInt = new Integer(platformType);
          List<HWPrereqInfo> hwPrereqList = hwPrereqMap.get(platformInt);
          if (hwPrereqList == null) {
            hwPrereqList = new ArrayList<HWPrereqInfo>();
          }
          hwPrereqList.add(prereq);
          // Storing the list again is needed only when it was just created; for an existing list
          // it puts back the same object.
          hwPrereqMap.put(platformInt, hwPrereqList);
        } catch (NumberFormatException e) {
          ItascaMain.getLogger().exception(CLASS, "getProductHWPrereqs", e);
        }
      }

      List<HWPrereqInfo> hwPrereqListANY = new ArrayList<HWPrereqInfo>();

      Set<Integer> platformSet = hwPrereqMap.keySet();
      Iterator<Integer> iter = platformSet.iterator();
      while (iter.hasNext()) {

        Integer osType = iter.next();
        List<HWPrereqInfo> hwPrereqList = hwPrereqMap.get(osType);
        // A holder is created for every platform, but the one made for ANY is used only when ANY
        // is the only platform.
        HWPrereqsHolder prereqs = new HWPrereqsHolder(null, osType);

        // Example: rows Win(a), Linux(b), ANY(c) give holders Win[a] and Linux[b], and c is set
        // aside; if ANY(c) is the only platform, it gets its own holder with code 0.
        if (osType.intValue() != 0 || 
           (osType.intValue() == 0 && platformSet.size() == 1)) {

          // ANY platform type prereq only appears in one HWPrereqsHolder object
          for (int i=0; i<hwPrereqList.size(); i++) {
            prereqs.setHWPrereqInfoObj(hwPrereqList.get(i), false);
          }
          allHWPrereqsHolder.add(prereqs);

        } else {
          // for ANY platform type prereq case, store it in hwPrereqListANY
          // so that we know it should be appended to all HWPrereqsHolder objects
          hwPrereqListANY = new ArrayList<HWPrereqInfo>(hwPrereqList);
        }
      }

      // update all HWPrereqsHolder objects with hwPrereqListANY for ANY platform case
      if (hwPrereqListANY.isEmpty() != true) {
        // Appends the ANY prereqs after each holder's platform-specific ones, giving Win[a,c] and
        // Linux[b,c] in the example above; holder order follows HashMap iteration and is not
        // sorted.
        for (int i=0; i<allHWPrereqsHolder.size(); i++) {
          HWPrereqsHolder holder = allHWPrereqsHolder.get(i);
          for (int j=0; j<hwPrereqListANY.size(); j++) {
            holder.setHWPrereqInfoObj(hwPrereqListANY.get(j), false);
          }
        }
      }
    } catch (SQLException exception) {

      ItascaMain.getLogger().exception( CLASS, "getProductHWPrereqs", exception);
      throw new CompatibilityKBDAOException("SQLException: " + exception.getLocalizedMessage());

    } finally {

      closeAll(connection, statement, resultSet);
    }

    // Returns an empty array when no rows were found or every row was skipped.
    return allHWPrereqsHolder.toArray(new HWPrereqsHolder[0]);
  }
}
