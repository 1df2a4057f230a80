package com.ibm.eec.itasca.discovery.mapping;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.xmlhelper.KBProduct;
import com.ibm.eec.itasca.xmlhelper.XMLLoaderHelper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the product mapping XML and fills static maps from scan ID to CH natural key for OS, HW
 * and SW products, plus the set of primary IBM software products. The maps are shared by every
 * instance.
 */
public class MappingInputParser extends XMLLoaderHelper
                               implements ProductMapping
{
  public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5724-S69 (C) Copyright Example Corp 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  //  The following strings must all match the XML used to formulate them
  static final String TAG_PRODUCT = "Product";
  static final String TAG_TYPE  = "type";
  static final String TAG_KEYS = "keys";
  static final String TAG_SCAN  = "scan";
  static final String TAG_CH    = "ch";

  static final String TAG_KEYMATCH = "keymatch";
  static final String TAG_VENDOR = "vendor";
  static final String TAG_NAME = "name";
  static final String TAG_VERSION = "version";
  
  // we are only interested in products which have a keymatch of "primary"
  // and vendor of "IBM".
  static final String PRIMARY_KEYMATCH = "primary";
  static final String VENDOR_IBM = "IBM";
  
  
  private static final String CLASS = "com.ibm.eec.itasca.discovery.mapping.MappingInputParser";
  private static final boolean DEBUG = false;
  
  /**
   * Filled once per class, not per instance; a later instance built from another file reuses
   * whatever the first successful load put here.
   */
  private static Map  svOSNaturalKeyMap = null;
  private static Map  svHWNaturalKeyMap = null;
  private static Map  svSWNaturalKeyMap = null;
  private static Set<KBProduct> svAvailableProductsList = null;
  /**
   * Set only after a document loaded and was walked, so a failed load leaves it false and the next
   * constructor tries again.
   */
  private static boolean svMapsBuilt = false;
  
  private Document ivDocument = null; 

  public MappingInputParser( String xmlFileName )
  { 
    super( xmlFileName );
    ItascaMain.getLogger().debug( CLASS, "buildHashMaps", xmlFileName );
    
    // Use the XML Loader Helper Class to load in the XML file
    ivDocument = loadXML(null);
    
    // If the SW, HW and etc. maps aren't already built load
    // them up.
    if ( !svMapsBuilt )
      buildHashMaps();
    
  }

  private void buildHashMaps()
  {
    ItascaMain.getLogger().entry( CLASS, "buildHashMaps" );    
    
    if ( ivDocument != null )
    {
      Element topLevelElement = (Element)ivDocument.getDocumentElement();
      
      // obtain the list of Product elements
      NodeList productElement = topLevelElement.getElementsByTagName( TAG_PRODUCT );
                  
      svOSNaturalKeyMap = new HashMap();
      svHWNaturalKeyMap = new HashMap();
      svSWNaturalKeyMap = new HashMap();
      // Keeps the available products in document order.
      svAvailableProductsList = new LinkedHashSet<KBProduct>();
      
      for ( int i = 0; i < productElement.getLength(); i++ )
        buildProduct( productElement.item( i ) );
      
      svMapsBuilt = true; 
      
    }

    ItascaMain.getLogger().exit( CLASS, "buildHashMaps" );
  }

  /**
   * Reads one Product element. Only the types OS, SW and HW, matched case-sensitively, are stored;
   * any other type is ignored. A scan ID seen again within the same type replaces the earlier
   * mapping.
   */
  private void buildProduct( Node productElementNode )
  {
    // gather the Product information from each of the product entry attributes
    // populate them all in the HW, SW, or OS list based upon the type of each
    // entry.

    // extract the type from the attributes.  The type will provide the OS, HW, or SW information
    // provide a handy pointer to the attributes map
    NamedNodeMap attributes = productElementNode.getAttributes();

    // return the type (HW, SW, or OS)
    String productType = getAttributeValue( TAG_TYPE, attributes );


		// fetch the list of keys from the <keys> container. The individual
		// nodes contain the actual keys for that product.
    Node keys = getContainedElement( productElementNode, TAG_KEYS );

		// the only thing that interests us here is the CH and SCAN ID natural keys
		//		used for the hashmap
		NodeList keyValues = keys.getChildNodes();

		// garner up the actual values mapping now.
		String scanKey = null;
		// If a product has several scan or ch children the last one wins; a missing one stays null
		// and is stored as a null key or value.
		String chKey = null;
		for ( int i = 0; i < keyValues.getLength(); i++ )
		{
		  Node key = keyValues.item( i );

		  // get the name of this key tag
		  String keyName = key.getNodeName();

		  // fetch the corresponding value contained by this key
		  String keyValue = getSimpleValue( key );

		  // now, sort out the scan and ch's for each product and add it
		  // to it's respective map slot.
		  if ( TAG_SCAN.equals( keyName ))
		    scanKey = keyValue;

		  else if ( TAG_CH.equals( keyName ))
		    chKey = keyValue;

		}

    if ( productType.equals( "OS" ) )
      svOSNaturalKeyMap.put( scanKey, chKey ); 
    
    else if ( productType.equals( "SW" ) )
    {
      // Only SW products can enter the available products set.
      svSWNaturalKeyMap.put( scanKey, chKey ); 
      
      // while we're in here, add this product to the list of available
      // products if it is marked as the proper type ("primary") and is
      // created by IBM.
      addToKBProductList(chKey, productElementNode);
    } 
    
    else if ( productType.equals( "HW" ) )
      svHWNaturalKeyMap.put( scanKey, chKey );  

  }
    
  /**
   * Never returns null: a scan ID absent from the HW map yields INVISIBLE and a warning.
   */
  public String lookupHardware( String key )
  {
    String naturalKey = null;
    
    if ( svHWNaturalKeyMap.containsKey(key) )
      naturalKey = (String) svHWNaturalKeyMap.get(key);
    if ( naturalKey == null )
    {
      ItascaMain.getLogger().warning( CLASS, "parseHardwareInformation", "Hardware not found in Natural Key Map for " + key + " Setting Natural Key to " + "INVISIBLE" );
      naturalKey = "INVISIBLE";
    }
    
    return naturalKey; 
  }  
  
  
  /* (non-Javadoc)
   * @see com.ibm.eec.itasca.discovery.mapping.ProductMapping#lookupProducts(java.lang.String)
   */
  public String lookupProducts( String key )
  {
    // Unlike the HW and OS lookups, an unknown ID returns null without a warning.
    String naturalKey = null;
    
    if ( svSWNaturalKeyMap.containsKey(key) )
      naturalKey = (String) svSWNaturalKeyMap.get(key);
    
    // Note, if the product isn't found here no warning is issued
    // and null is returned.
    
    return naturalKey; 
  }  
  
  /* (non-Javadoc)
   * @see com.ibm.eec.itasca.discovery.mapping.ProductMapping#lookupOperatingSystem(java.lang.String)
   */
  public String lookupOperatingSystem( String key )
  {
    // An unknown OS scan ID yields INVISIBLE and a warning, never null.
    String naturalKey = null;
    
    ItascaMain.getLogger().debug( CLASS, "lookedupOperatingSystem", "Key = " +key  );
    
    if ( svOSNaturalKeyMap.containsKey(key) )
      naturalKey = (String) svOSNaturalKeyMap.get(key);
    if ( naturalKey == null )
    {
      ItascaMain.getLogger().warning( CLASS, "lookedupOperatingSystem", "Operating System not found in Natural Key Map for " + key + " Setting Natural Key to " + "INVISIBLE" );
      naturalKey = "INVISIBLE";
    }
    
    return naturalKey; 
  }
  
  /**
   * Populates the Set with KBProduct objects if this product
   * matches the requirements of being IBM-created and
   * the keymatch type being "primary". Only these products
   * will be considered available.
   * 
   * For example: 
   * <Product keymatch="primary" vendor="IBM" type="SW" name="IBM Lotus Domino Enterprise Server 8.0.1" version="8.0.1">
   *   <keys>
   *     <ch>IBMLotusDominoEnterpriseServer</ch>
   *     <scan>IDLDES</scan>
   *   </keys>
   *   
   * Will be added to the list.
   * 
   * @param chKey This serves as a primary key for the lookupProduct() method.
   * @param productElement Node containing info about product
   */
  private void addToKBProductList(String chKey, Node productElement)
  {
    String name = null;
    String version = null;
    String matchType = null;
    String vendor = null;
    
    //  find our keymatch and vendor
    NamedNodeMap attributes = productElement.getAttributes();
    // Both attributes must be exactly primary and IBM; case matters.
    matchType = getAttributeValue( TAG_KEYMATCH, attributes );
    vendor = getAttributeValue( TAG_VENDOR, attributes );
    
    // we are only adding to the list if this is IBM and "primary"
    if (matchType.equals(PRIMARY_KEYMATCH) 
        && vendor.equals(VENDOR_IBM))
    {
      name = getAttributeValue( TAG_NAME, attributes );
      version = getAttributeValue( TAG_VERSION, attributes );
      
      // Build our KBProduct object
      KBProduct prod = new KBProduct(chKey, name, version);

      // An exact match will be forced for this KBProduct
      prod.setToExactMatch();
      
      // add to list
      svAvailableProductsList.add(prod);
    }
  }
  
  /**
   * @return Set<KBProduct> Holds all available products
   */
  public Set<KBProduct> getAvailableProducts()
  {
    // Returns the shared static set itself, so a change made by one caller is seen through every
    // instance; null until a document has been loaded.
    return svAvailableProductsList;
  }
}
