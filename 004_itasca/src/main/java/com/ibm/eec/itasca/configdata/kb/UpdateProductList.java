package com.ibm.eec.itasca.configdata.kb;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaProperties;
import com.ibm.eec.itasca.knowledgebase.CompatibilityKBItasca;
import com.ibm.eec.itasca.knowledgebase.CompatibilityKBItascaFactory;
import com.ibm.eec.itasca.xmlhelper.InputBuilder;
import com.ibm.eec.itasca.xmlhelper.KBProduct;
import com.ibm.eec.logging.ExpressLogger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class compares all of the available products in 
 * the instructions xml to the knowledge base.  Any products that 
 * are not already in the knowledge base will be added.  
 * 
 */

public class UpdateProductList 
{
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Acme Software " +
		"5724-S69 " +
		"(C) Copyright Acme Software 2007  All Rights Reserved. " + 
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with Acme Software.";

	private static final String CLASS = "com.ibm.eec.itasca.configdata.kb.UpdateProductList"; 
	private static final boolean DEBUG = false;

	private static ExpressLogger svLogger = ItascaMain.getLogger();

	/**
	 * The main method for running the product update
	 *
	 * @param args the command line arguments
	 */
	public static void main(String[] args) 
	{		
		UpdateProductList upl = new UpdateProductList();
		upl.updateProducts();
	}

	/* 
     *  Update the database with new products from the itasca instructions.
     */
    public void updateProducts () {

    	svLogger.entry(CLASS, "updateProducts");
        
		// Configuration is loaded before the product list and the DAO are obtained below.
		ItascaProperties.loadConfiguration(false);

	    // Use InputBuilder to retrieve the list of available products from the itasca instructions.
		Set<KBProduct> availProductsList = InputBuilder.getAvailableProducts();		
		Iterator<KBProduct> prodIterator = availProductsList.iterator();
		
    	// Use the DAO to retrieve the list of products which currently exist in the database so we do not 
		//	attempt to add duplicates.  The returned list is a map of products keyed by the product key
        CompatibilityKBItasca kb = CompatibilityKBItascaFactory.getCompatibilityKBDAO();
        // This map is read once before the loop and is not updated after each add. Two available
        // products that share a key are therefore both passed to addProduct.
        Map<String, KBProduct> dbProductList = kb.getAllProducts();

        // For each product returned from InputBuilder, check to see if the product is already
        // in the database.  If the products key is not found in the database then add the product.  
        while (prodIterator.hasNext()) {
        	KBProduct prod = prodIterator.next();
        	// A key that is absent, or that maps to null, counts as a new product. Products
        	// already stored are skipped, not updated.
        	if (dbProductList.get(prod.getProductKey()) == null)
        	{
        		svLogger.message("Adding new product: " + prod.getProductNameVersion() + " to the database.");
        		boolean rc = kb.addProduct(prod);
        		// A failed add is only logged, and the loop goes on with the remaining products.
        		if (!rc) {        			
        			svLogger.severe(CLASS, "updateProducts", "Encountered problems adding new product: " + 
        					prod.getProductNameVersion() + " to the database.");
        		}
        	}
        }
        svLogger.exit(CLASS, "updateProducts");
    }
}
