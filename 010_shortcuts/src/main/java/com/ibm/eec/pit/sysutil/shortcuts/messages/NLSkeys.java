/*
 * Defines the string keys that tie callers of NLSutils.getResourceString to rows in the
 * MessagesNLS bundles. Bundles match on the string value, not the constant name, so each value
 * here must equal the first column of its row in every bundle class. These are compile-time
 * constants, so their values are copied into the classes that use them, and changing one means
 * recompiling those classes.
 */
package com.ibm.eec.pit.sysutil.shortcuts.messages;

/**
 * This class contains keys used to identify messages
 */
public class NLSkeys 
{	
	private static final String copyright = 
		"Licensed Materials - Property of Acme" +
		"5724-Q63" +
		"(C) Copyright Acme 2008 " +
		"All Rights Reserved." +
		"US Government Users Restricted Rights - Use, duplication" +
		"or disclosure restricted by GSA ADP Schedule Contract with Acme.";
	
	///////////////////////////////////////////////////////////
	//  Define the keys
	///////////////////////////////////////////////////////////
    public static final String INVALID_TYPE = "invalid_type";
    public static final String INVALID_PARAM = "invalid_param";
    public static final String FILE_NOT_DELETED_WARNING = "file_not_deleted_warning";
    public static final String INDEX_MUST_BE_SPECIFIED = "index_must_be_specified";
    public static final String PROPERTY_NOT_SPECIFIED = "property_not_specified";
    public static final String INDEX_FILE_DOES_NOT_EXIST = "index_file_does_not_exist";
    public static final String INVALID_USER = "invalid_user";
    public static final String INVALID_GROUP = "invalid_group";
    /**
     * Callers and bundles both reference this constant, so they stay in step whatever the value's
     * spelling. A hand-typed literal would have to copy the value exactly.
     */
    public static final String SUCCESSFUL_INSTALL = "succesful_install";
    public static final String SUCCESSFUL_UNINSTALL = "succesful_uninstall";
    public static final String SUCCESSFUL_UNINSTALL_WITH_ID = "succesful_uninstall_with_id";
    public static final String UNSUPPORTED_VERSION = "unsupported_version";
    public static final String UNDETERMINED_VERSION = "undetermined_version";
    public static final String VERSION_FOUND = "version_found";
    public static final String SHORTCUTS_NOT_INSTALLED = "shortcuts_not_installed";
    public static final String INSTALL_FAILED = "install_failed";
    public static final String UNINSTALL_FAILED = "uninstall_failed";
    public static final String UNINSTALL_ID_DOES_NOT_EXIST = "uninstall_id_does_not_exist";
    
}
