package com.ibm.eec.itasca.configdata.kb;

import com.ibm.eec.itasca.ItascaMain;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;

/**************************************************************************
 * 
 * Description: This DerbyCompatibilityKBDAO provides methods for storing and
 * retrieving data to and from the Embedded Derby Compatibility Knowledge Base. 
 * It extends JDBCCompatibilityKBDAO.
 * 
 **************************************************************************/

public class DerbyCompatibilityKBDAO extends JDBCCompatibilityKBDAO
{
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Acme Software " +
        "5724-S69 " +
        "(C) Copyright Acme Software 2008  All Rights Reserved. " +
        "US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with Acme Software.";

    /**
     * Holds connections returned through closeConnection until getConnection hands them out again.
     */
    ArrayList cachedConnections = new ArrayList();
    
	/**
	 * Constructor
	 * 
	 * @throws CompatibilityKBDAOException 
	 */
	public DerbyCompatibilityKBDAO() 
    	throws CompatibilityKBDAOException
    {
		// no custom construction
    }

	/**
	 * Constructor with DAO SQL filename
	 * 
	 * @param DAOSQLFilename the DAO SQL filename
	 * @throws CompatibilityKBDAOException 
	 */
	public DerbyCompatibilityKBDAO(String DAOSQLFilename) 
    	throws CompatibilityKBDAOException
    {
		super(DAOSQLFilename, "derby");
    }

	/**
	 * Get a connection to the database
	 * 
	 * @return Connection the Connection
	 */
     public synchronized Connection getConnection () throws CompatibilityKBDAOException
     {
		// Connections handed back through closeConnection are reused first, oldest first. A new
		// connection is opened only when the cache is empty. The method is synchronized so two
		// callers of it never remove the same cached connection.
		if ( ! cachedConnections.isEmpty() )
		    return (Connection)cachedConnections.remove( 0 );
     	
        try
        {
            // Loading the configured driver class lets it register with DriverManager before the
            // connection is requested.
            Class.forName(Configuration.getProperty("compatibility.database.jdbc.driver"));
       		String url = Configuration.getProperty("compatibility.database.jdbc.url");
       		// When the home directory is ".", the URL is used exactly as configured. Otherwise it
       		// is rewritten so the database path sits under the home directory.
       		if (!ItascaMain.getItascaHome().equals("."))
       		{	
       			url = updateURL(url);
       				
    	    } 
       		String id = Configuration.getProperty("compatibility.database.jdbc.id");
       		// The value of the ".encrypted" property is passed to the driver unchanged as the
       		// password.
       		String password = Configuration.getProperty("compatibility.database.jdbc.password.encrypted");
			return DriverManager.getConnection(url, id, password); 
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure, such as a missing driver class or a connection error, is printed and
            // rethrown. Only its message is carried over; the original exception is not attached
            // as the cause.
            throw new CompatibilityKBDAOException(e.getMessage());
        }
     }
 
     /**
      * updates the location of the db in the URL string
      * by prefixing the database path with the Itasca home directory
      * 
      */
     private String updateURL(String url)
     {
 	    // The configured URL must have at least three colon-separated parts, and only the third
 	    // part is kept. For example, "jdbc:derby:kbdb" with home "C:\itasca" becomes
 	    // "jdbc:derby:C:/itasca/kbdb". Any text after a further colon is dropped.
 	    String[] urlSplit = url.split(":");
 	    String itascaPath = ItascaMain.getItascaHome();
		// Backslashes become forward slashes so the path uses the same separator as the "/"
		// appended after it.
		itascaPath = itascaPath.replace("\\","/");
 	    String newUrl = "jdbc:derby:" + itascaPath + "/" + urlSplit[2];
 	    return newUrl;
     }  

     
     /**
      * The connection is not closed here. It goes back into the cache for the next getConnection
      * call, and the cache has no size limit.
      */
     protected synchronized void closeConnection( Connection connection )
     {
    	 cachedConnections.add( connection );
        }
               
 	 /**
 	  * Implements interface method
 	  * not supported for Derby DB
 	  * 
 	  */
 	 public void createImportDataEntry() 
 	 {
 		// Each of these operations always throws. They declare no throws clause, so
 		// CompatibilityKBDAOException has to be unchecked for this class to compile.
 		throw new CompatibilityKBDAOException
 			("Method \"createImportDataEntry\" is not supported for Derby DB.");
 	 }
 	 
 	 /**
 	  * Implements interface method
 	  * not supported for Derby DB
 	  * 
 	  */
 	 public void updateLastImported() 
 	 {
 		 throw new CompatibilityKBDAOException
 		 	("Method \"updateLastImported\" is not supported for Derby DB.");
 	 }
 	 
 	 /**
 	  * Implements interface method
 	  * not supported for Derby DB
 	  * 
 	  */
 	 public void setQuestionIndicator() 
 	 {
 		 throw new CompatibilityKBDAOException
 		 	("Method \"setQuestionIndicator\" is not supported for Derby DB.");
 	 }
 	 
 	 /**
 	  * Implements interface method
 	  * not supported for Derby DB
 	  * 
 	  */
 	 public void updateAssociation() 
 	 {
 		 throw new CompatibilityKBDAOException
			("Method \"updateAssociation\" is not supported for Derby DB.");
 	 }
 	 
 	 /**
 	  * Implements interface method
 	  * not supported for Derby DB
 	  * 
 	  */
 	 public void storeImportXML() 
 	 {
		throw new CompatibilityKBDAOException
			("Method \"storeImportXML\" is not supported for Derby DB.");
 	 }
 	 
 	 /**
 	  * Implements interface method
 	  * not supported for Derby DB
 	  * 
 	  */
 	 public void storeMetaXML() 
 	 {
		throw new CompatibilityKBDAOException
			("Method \"storeMetaXML\" is not supported for Derby DB.");
	 }
 	 
 	 /**
 	  * Implements interface method
 	  * not supported for Derby DB
 	  * 
 	  */
 	 public void storeQuestionableXML() 
 	 {
		throw new CompatibilityKBDAOException
			("Method \"storeQuestionableXML\" is not supported for Derby DB.");
 	 }

 	 /**
 	  * Implements interface method
 	  * not supported for Derby DB
 	  * 
 	  */
 	 public void setImportXMLTimestamp() 
 	 {	 
		throw new CompatibilityKBDAOException
			("Method \"setImportXMLTimestamp\" is not supported for Derby DB.");
 	 }
 	 
 	 /**
 	  * Implements interface method
 	  * not supported for Derby DB
 	  * 
 	  */
 	 public void setMetaXMLTimestamp() 
 	 {	 
		throw new CompatibilityKBDAOException
			("Method \"setMetaXMLTimestamp\" is not supported for Derby DB.");
	 }

 	 /**
 	  * Implements interface method
 	  * not supported for Derby DB
 	  * 
 	  */
 	 public void setQuestionableXMLTimestamp() 
 	 {	 
		throw new CompatibilityKBDAOException
			("Method \"setQuestionableXMLTimestamp\" is not supported for Derby DB.");
 	 }
 	
 	 
 	 /**
 	  * Implements interface method
 	  * not supported for Derby DB
 	  * 
 	  */
 	 public void setImportDoneTimestamp() 
 	 {	 
		throw new CompatibilityKBDAOException
			("Method \"setImportDoneTimestamp\" is not supported for Derby DB.");
	 }
 	 
 	 /**
 	  * Implements interface method
 	  * not supported for Derby DB
 	  * 
 	  */
 	 public void setProductField() 
 	 {	 
		throw new CompatibilityKBDAOException
			("Method \"setProductField\" is not supported for Derby DB.");
 	 }
 	 
 	 /**
 	  * Implements interface method
 	  * not supported for Derby DB
 	  * 
 	  */
 	 public void setRuleField() 
 	 {	 
		throw new CompatibilityKBDAOException
			("Method \"setRuleField\" is not supported for Derby DB.");
 	 }
 	 
 	 /**
 	  * Implements interface method
 	  * not supported for Derby DB
 	  * 
 	  */  
 	 public String createNewProduct() 
 	 {	 
		// Declared to return a String, but it always throws and never returns a value.
		throw new CompatibilityKBDAOException
			("Method \"createNewProduct\" is not supported for Derby DB.");
 	 }
 	 
 	 /**
 	  * Implements interface method
 	  * not supported for Derby DB
 	  * 
 	  */
 	 public String createNewOSSupportRule() 
 	 {	 
		throw new CompatibilityKBDAOException
			("Method \"createNewOSSupportRule\" is not supported for Derby DB.");
 	 }
 	 
 	 /**
 	  * Implements interface method
 	  * not supported for Derby DB
 	  * 
 	  */
 	 public void updateProductCollection() 
 	 {	 
		throw new CompatibilityKBDAOException
			("Method \"updateProductCollection\" is not supported for Derby DB.");
 	 }
 	 
 	 /**
 	  * Implements interface method
 	  * not supported for Derby DB
 	  * 
 	  */
 	 public void addApplicationBitness() 
 	 {	 
		throw new CompatibilityKBDAOException
			("Method \"addApplicationBitness\" is not supported for Derby DB.");
 	 }
 	 
 	 /**
 	  * Implements interface method
 	  * not supported for Derby DB
 	  * 
 	  */
 	 public void addOSSupportBitness() 
 	 {	 
		throw new CompatibilityKBDAOException
			("Method \"addOSSupportBitness\" is not supported for Derby DB.");
 	 }
 	 
 	 /**
 	  * Implements interface method
 	  * not supported for Derby DB
 	  * 
 	  */
 	 public void setOSSupportStatus() 
 	 {	 
		throw new CompatibilityKBDAOException
			("Method \"setOSSupportStatus\" is not supported for Derby DB.");
 	 }
 	 
}
