package com.ibm.eec.itasca.discovery.mapping;

/**
 * Mapping interface for different types of products
 */
public interface ProductMapping
{
   /**
    * Each lookup takes a scan ID and gives the CH natural key. In MappingInputParser only
    * lookupProducts returns null for an unknown ID; the hardware and OS lookups return INVISIBLE
    * instead.
    */
   static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5724-S69 (C) Copyright Example Corp 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";


  
  /**
   * Returns the Natural Key for hardware types
   * @param chID A Hardware scan product id
   * @return String The Natural Key is returned as a string, could also be <code>null</code> 
   */
  public String lookupHardware(String chID);
  
  
  /**
   * Returns the Natural Key for Software products
   * @param chID A software product scan ID.
   * @return String The Natural Key is returned as a string, could also be <code>null</code> 
   */
  public String lookupProducts(String chID);
  
  /**
   * Returns the Natural Key for Operating System types
   * @param chID An OS Scan product ID.
   * @return String The Natural Key is returned as a string, could also be <code>null</code> 
   */
  public String lookupOperatingSystem(String chID);

}
