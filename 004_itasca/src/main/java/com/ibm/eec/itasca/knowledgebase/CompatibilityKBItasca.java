package com.ibm.eec.itasca.knowledgebase;

import com.ibm.eec.itasca.configdata.kb.CompatibilityKBDAO;
import com.ibm.eec.itasca.configdata.kb.CompatibilityKBException;
import com.ibm.eec.itasca.topology.ConfigInfo;
import com.ibm.eec.itasca.topology.HWPrereqsHolder;
import com.ibm.eec.itasca.xmlhelper.KBProduct;

import java.util.Map;

/** 
 * This interface defines the additional compatibility KB methods
 * required for Itasca discovery.
 */
public interface CompatibilityKBItasca extends CompatibilityKBDAO
{
  /**
   * Extends the base compatibility DAO with the queries discovery needs. In the DB2 implementation
   * previous versions come back nearest first, getAllProducts keeps the last row for a repeated
   * natural key, addProduct throws rather than returning false on a SQL failure, and hardware
   * prereqs for platform ANY are added to every other platform's holder.
   */
  public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5724-S69 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Returns all default configurations for the given product natural key.
   *
   * @param naturalKey The compatibility KB natural key of the product.
   * @return ConfigInfo[] All default configurations associated with the product.
   * @throws CompatibilityKBException
   */
  public ConfigInfo[] getProductDefaultConfig ( String naturalKey )
      throws CompatibilityKBException;
      
  /**
   * Returns all previous product versions' natural keys.
   *
   * @param naturalKey The compatibility KB natural key of the product.
   * @return String[] All natural keys of the product's previous versions.
   */
  public String[] getProductPreviousVersionNaturalKeys( String naturalKey );
    
  /**
    * This method returns all KBProduct objects from the Compatibility KB.
    * 
    * @return Map<String natural key, KBProduct> A map of all the KBProducts 
    * currently in the KB.  The map's key for each entry is the
    * natural key (CH id) of the product.
    */
  public Map<String, KBProduct> getAllProducts( );

  /**
   * Add a product into the knowledge base
   *
   * @param prod new product
   * @return whether or not the operation is successful
   */
  public boolean addProduct(KBProduct prod);

    /**
    * Return an array of hardware prereqs for the matching product's 
    * natural key.
    * 
    * @param productNaturalKey
    * @return the hardware prereqs grouped by platform
    */
  public HWPrereqsHolder[] getProductHWPrereqs(String productNaturalKey);

}
