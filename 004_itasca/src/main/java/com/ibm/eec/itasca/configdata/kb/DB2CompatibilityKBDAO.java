package com.ibm.eec.itasca.configdata.kb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;

/**
 * This class is the repository access object for the Software Compatibility Manager.
 * It supports fetching connections to an underlying DB2 database.
 */
public class DB2CompatibilityKBDAO extends JDBCCompatibilityKBDAO {

	/* Copyright */
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Acme 5724-S69 (C) Copyright Acme Inc." + // $NON-NLS-1$
		" 2008  All Rights Reserved. US Government Users Restricted Rights - Use," +     // $NON-NLS-1$
		" duplication or disclosure restricted by GSA ADP Schedule Contract" +           // $NON-NLS-1$
		" with Acme Inc."; // $NON-NLS-1$

    /**
     * Holds connections handed back through closeConnection. They stay open and are given out
     * again before any new connection is made.
     */
    ArrayList cachedConnections = new ArrayList();
    
	/**
	 * 
	 * @throws CompatibilityKBDAOException if a database access error occurs.
	 */
	public DB2CompatibilityKBDAO() throws CompatibilityKBDAOException {
	    super();
	}

    /**
     * Fixes the database type to db2 for the parent's SQL file handling.
     */
    public DB2CompatibilityKBDAO(String DAOSQLFilename) throws CompatibilityKBDAOException {
        super(DAOSQLFilename, Configuration.KB_DATABASE_TYPE_DB2);
    }
	
 	/**
     *  This method returns a cached connection if one is available, otherwise it connects to the database.
	 * @return the connection to the database
     * @throws CompatibilityKBDAOException if a database access error occurs.
	 */
    @Override
    public synchronized Connection getConnection() throws CompatibilityKBDAOException {
	    // The oldest returned connection is reused first, as it is, without reconnecting.
	    if(!cachedConnections.isEmpty()){
	        return (Connection) cachedConnections.remove(0);
	    }
        
		try {
		    // Loads the configured driver class so it registers with DriverManager. The password
		    // key ends in ".encrypted", so getProperty returns it after undoE.
		    Class.forName(Configuration.getProperty(Configuration.KB_DATABASE_JDBC_DRIVER_PROPERTY));
		    String url = Configuration.getProperty(Configuration.KB_DATABASE_JDBC_URL_PROPERTY);
		    String id = Configuration.getProperty(Configuration.KB_DATABASE_JDBC_ID_PROPERTY);
		    String password = Configuration.getProperty(Configuration.KB_DATABASE_JDBC_PASSWD_PROPERTY);
			return DriverManager.getConnection(url, id, password);
		} catch (Exception e2) {
		    e2.printStackTrace();
			// Any failure, including a missing driver class or an unset property, ends here as
			// CompatibilityKBDAOException carrying only the message text.
			throw new CompatibilityKBDAOException(e2.getMessage());
		}
	}
	/**
     *  This method puts the connection back into the cache for later reuse.
	 * @param connection - the connection to the database
	 */
	@Override
	protected synchronized void closeConnection(Connection connection){
	    // The connection is not closed. It is queued for the next getConnection call on this
	    // instance.
	    cachedConnections.add(connection);
	}
}
