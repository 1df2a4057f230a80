package com.ibm.eec.itasca.configdata.kb;

/**
 * This interface represents access to the compatibility manager knowledge base,
 * either from a database or file.
 */
public interface CompatibilityKBDAO {
    /* Copyright */
    String COPYRIGHT = 
       "Licensed Materials - Property of Acme 5724-S69 (C) Copyright Acme Inc." + // $NON-NLS-1$
       " 2007  All Rights Reserved. US Government Users Restricted Rights - Use," +     // $NON-NLS-1$
       " duplication or disclosure restricted by GSA ADP Schedule Contract" +           // $NON-NLS-1$
       " with Acme Inc."; // $NON-NLS-1$
}
