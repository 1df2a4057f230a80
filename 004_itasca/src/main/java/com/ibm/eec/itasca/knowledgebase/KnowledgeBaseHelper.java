/*
 * Turns the knowledge base's text names for configuration option types into the integer codes the
 * rest of the code uses. The string constants are the accepted names, and determineType compares
 * its argument against them in turn, ignoring case. Any name it does not know is logged as a
 * warning and yields 0, the same code as a port number.
 */
package com.ibm.eec.itasca.knowledgebase;

import com.ibm.eec.itasca.ItascaMain;

/**
 * All of the KB constants in one place...  :)
 * 
 */
public class KnowledgeBaseHelper {
  public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-S69 (C) Copyright Example Vendor Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
  
  private static final String CLASS = "com.ibm.eec.itasca.knowledgebase.KnowledgeBaseHelper";

  /**
   * Each name below maps to the code given by its place in determineType, from 0 for port number
   * up to 10 for create server.
   */
  public static final String DB_TYPE_PORT_NUMBER = "port number";
  public static final String DB_TYPE_SYSTEM_USER_ACCOUNT = "system user account";
  public static final String DB_TYPE_SYSTEM_USER_ACCOUNT_PASSWORD = "system user account password";
  public static final String DB_TYPE_INSTALL_DIRECTORY = "install directory";
  public static final String DB_TYPE_RESPONSE_FILE = "response file";
  public static final String DB_TYPE_SERVER_NAME = "server name";
  public static final String DB_TYPE_INSTALL_AS_SERVICE = "install as service";
  public static final String DB_TYPE_SERVICE_ACCOUNT_TYPE = "service account type";
  public static final String DB_TYPE_INSTALL_TYPE = "install type";
  public static final String DB_TYPE_REQUIRED_EXISTING_FILE = "required existing file";
  public static final String DB_TYPE_CREATE_SERVER = "create server";
  
  public KnowledgeBaseHelper() {
    super();
  }

  /**
   * This determines the KB type...  If you have the name version, it will convert
   * it to the int version that Itasca code uses.
   * 
   * @param configType the KB name for the type 
   * @return the int code for the type
   */
  public static int determineType(String configType) {
    // The default is port number...
    int type = 0;

    // The comparisons ignore case, so "Install Directory" matches the install directory name and
    // returns 3. A null configType throws NullPointerException here, because equalsIgnoreCase is
    // called on it.
    if (configType.equalsIgnoreCase(DB_TYPE_PORT_NUMBER)) {
      type = 0;
    } else if (configType.equalsIgnoreCase(DB_TYPE_SYSTEM_USER_ACCOUNT)) {
      type = 1;
    } else if (configType.equalsIgnoreCase(DB_TYPE_SYSTEM_USER_ACCOUNT_PASSWORD)) {
      type = 2;
    } else if (configType.equalsIgnoreCase(DB_TYPE_INSTALL_DIRECTORY)) {
      type = 3;
    } else if (configType.equalsIgnoreCase(DB_TYPE_RESPONSE_FILE)) {
      type = 4;
    } else if (configType.equalsIgnoreCase(DB_TYPE_SERVER_NAME)) {
      type = 5;
    } else if (configType.equalsIgnoreCase(DB_TYPE_INSTALL_AS_SERVICE)) {
      type = 6;
    } else if (configType.equalsIgnoreCase(DB_TYPE_SERVICE_ACCOUNT_TYPE)) {
      type = 7;
    } else if (configType.equalsIgnoreCase(DB_TYPE_INSTALL_TYPE)) {
      type = 8;
    } else if (configType.equalsIgnoreCase(DB_TYPE_REQUIRED_EXISTING_FILE)) {
      type = 9;
    } else if (configType.equalsIgnoreCase(DB_TYPE_CREATE_SERVER)) {
      type = 10;
    } else {
      // The type keeps its default of 0, so the caller cannot tell an unknown name from "port
      // number". Only this warning records the difference.
      ItascaMain.getLogger().warning(CLASS, "determineType", "Unknown type!: " + configType);
    }
    return type;
  }
  
}
