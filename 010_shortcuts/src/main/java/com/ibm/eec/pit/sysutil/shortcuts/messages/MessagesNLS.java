/*
 * Supplies the default message texts for the shortcuts tool as a ListResourceBundle: getContents
 * hands ResourceBundle a static table of key and text pairs, which it indexes once and then
 * answers getString lookups from. When this class is requested through ResourceBundle.getBundle,
 * the suffixed classes beside it serve matching locales and fall back to this table for any key
 * they lack.
 */
package com.ibm.eec.pit.sysutil.shortcuts.messages;

import java.util.ListResourceBundle;

public class MessagesNLS extends ListResourceBundle {

	/**
	 * Only a constant string held in the class; getContents does not return it, so it is never a
	 * bundle entry.
	 */
	private final static String copyright =
	"Licensed Materials - Property of Acme" +
	"5724-Q63" +
	"(C) Copyright Acme 2008 All Rights Reserved.US Government Users Restricted Rights - Use, duplication" +
	"or disclosure restricted by GSA ADP Schedule Contract with Acme."; //$NON-NLS-1$

	/**
	 * This method returns the messages of this bundle.  It is used by the
	 * ResourceBundle to return the appropriate locale resource bundle.
	 * 
	 */
	protected Object[][] getContents()
	{
		// The String[][] is handed back as Object[][]; each row must hold the key first and the
		// text second, which is the layout ListResourceBundle reads.
		return messages;
	}
    
	/**
	 * Texts use {0} and {1} as positional arguments in MessageFormat style, so a caller supplies
	 * one value for messages such as invalid_user and two for succesful_install or version_found.
	 */
	private static final String[][] messages = {
		{"invalid_type","{0} is not a valid Type.  The valid Types are (Application, Directory, Link, FSDevice)."},
		{"file_not_deleted_warning","The file: {0} could not be deleted.  Attempting to delete on exit."},
		{"invalid_param","Invalid parameter specified: {0} is not a valid parameter."},
		{"index_must_be_specified","An index file must be specified."},
		{"property_not_specified","The required property {0} was not specified.  This property must have a value."},
		{"index_file_does_not_exist","The index file specified: {0} does not exist."},
		{"invalid_user","The username {0} is invalid."},
		{"invalid_group","The group {0} is invalid."},
		{"succesful_install","The {0} entry {1} was installed successfully."},
		{"succesful_uninstall_with_id","Shortcut entry with ID {0} was uninstalled successfully."},
		{"succesful_uninstall","All files were uninstalled successfully."},
		{"unsupported_version","{0} Version {1} is not supported, shortcuts will not be installed."},
	    {"undetermined_version", "Could not determine the version of {0} that is installed.  Shortcuts may not work properly."},
		{"version_found","{0} version {1} was found."},
	    {"shortcuts_not_installed", "Unsupported versions of KDE and Gnome were found.  Shortcuts will not be installed."},
	    {"install_failed","Install for the {0} entry {1} failed."},
	    {"uninstall_failed","Uninstall failed."},
	    {"uninstall_id_does_not_exist","There are no shortcut entries associated with ID {0}."}
	
	};
}
