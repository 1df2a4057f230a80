package com.ibm.eec.itasca.knowledgebase;

import com.ibm.eec.itasca.configdata.kb.Configuration;

/**
 * This factory generates an instance of one of the
 * CompatibilityKBItasca class implementations.  
 * These classes add more methods to the
 * DAO layer in the KB layer.
 */
public class CompatibilityKBItascaFactory 
{
  public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5724-S69 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Returns an implementation of CompatibilityKBItasca interface. The 
   * implementation to return is based on the configuration defined in 
   * the system properties.
   *  
   * @return a CompatibilityKBItasca implementation, or null if none is configured.
   */
  public static CompatibilityKBItasca getCompatibilityKBDAO() 
  {
    CompatibilityKBItasca compatibilityKBItasca = null;
		// Both property values are compared case-sensitively. database needs
		// compatibility.database.type of derby or db2; any other combination, and xml, leaves the
		// result null.
		String KBtype = Configuration.getProperty("compatibility.kb.type");
				
		if (KBtype.equals("database")) {
		  String databaseType = Configuration.getProperty("compatibility.database.type");
			if (databaseType.equals("derby"))
			{
			  compatibilityKBItasca = new DerbyCompatibilityKBItasca();		    
      }
      else if (databaseType.equals("db2"))
      {
        compatibilityKBItasca = new DB2CompatibilityKBItasca();
      }
		}
		else if (KBtype.equals("xml")) 
		{
      // No XML implementation is provided; null is returned.
		}
		
    // A new DAO object is made on every call; callers get null when nothing matches and must check
    // for it.
    return compatibilityKBItasca;
  }
    
}
