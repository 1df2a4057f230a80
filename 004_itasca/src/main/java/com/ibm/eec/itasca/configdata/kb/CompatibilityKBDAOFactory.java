package com.ibm.eec.itasca.configdata.kb;

/**
 * This class is responsible for setting up the data access layer for compatibility 
 * manager. This factory reads the configuration properties to determine which data access object
 * to use for the compatibility manager.
 */
public class CompatibilityKBDAOFactory {

    /*Copyright */
    public static final String COPYRIGHT = 
        "Licensed Materials - Property of Acme 5724-S69 (C) Copyright Acme Inc." + // $NON-NLS-1$
        " 2008  All Rights Reserved. US Government Users Restricted Rights - Use," +     // $NON-NLS-1$
        " duplication or disclosure restricted by GSA ADP Schedule Contract" +           // $NON-NLS-1$
        " with Acme Inc."; // $NON-NLS-1$


    /**
     * This static method returns a CompatiblityKBDAO which is used to access the compatibility
     * manager knowledge base.
     * @return CompatibilityKBDAO to access the compatibility manager knowledge base.
     */
    public static CompatibilityKBDAO getCompatibilityKBDAO() {
        // Stays null when the KB type is xml, or when the database type is neither db2 nor derby,
        // so callers must handle a null result.
        CompatibilityKBDAO compatibilityKBDAO = null;

        //The Configuration determines the type of KBDAO to return.
        String KBtype = Configuration.getProperty(Configuration.KB_TYPE_PROPERTY);

        // The type comes from Configuration, so a system property with the same key wins over the
        // file. A missing type throws NullPointerException here. A new DAO is built on every call,
        // so DB2 connection caches are not shared between calls.
        if (KBtype.equals(Configuration.KB_TYPE_DATABASE)) {
            String databaseType = Configuration.getProperty(Configuration.KB_DATABASE_TYPE_PROPERTY);
            if (databaseType.equals(Configuration.KB_DATABASE_TYPE_DB2)) {
                compatibilityKBDAO = new DB2CompatibilityKBDAO();
            } else if (databaseType.equals(Configuration.KB_DATABASE_TYPE_DERBY)) {
                compatibilityKBDAO = new DerbyCompatibilityKBDAO();
            }
        } else if (KBtype.equals(Configuration.KB_TYPE_XML)) {
            
        }
        return compatibilityKBDAO;
    }
    
    public static void main(String [] args) {
        
    }
}
