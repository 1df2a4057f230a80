/*
 * Defines the message keys looked up in the headless resource bundle through
 * HeadlessPlugin.getResourceString and format. The shown callers use these constants only for the
 * three usage-message keys and pass the other keys as identical string literals, so changing a
 * value here also means changing those literals and the bundle entries.
 */
package com.ibm.eec.launchpad.headless;

/**
 * Keys used for message text.
 */
public class HeadlessPluginNLSKeys {

  static final String COPYRIGHT =
   "Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$
    
  /**
   * Formatted with one argument, the offending option.
   */
  public static final String UNKNOWN_OPTION = "unknown_option"; //$NON-NLS-1$
  /**
   * Formatted with one argument, the switch that is missing its value.
   */
  public static final String ARGUMENT_EXPECTED = "argument_expected"; //$NON-NLS-1$
  public static final String NO_EXPORT_PERMISSION = "no_export_permission"; //$NON-NLS-1$
  public static final String NO_PROJECT = "no_project"; //$NON-NLS-1$
  public static final String NO_EXPORT_LOCATION = "no_export_location"; //$NON-NLS-1$
  public static final String NO_VERSION = "no_version"; //$NON-NLS-1$
  public static final String NO_EDITION = "no_edition"; //$NON-NLS-1$
  public static final String NO_TYPE = "no_type"; //$NON-NLS-1$
  public static final String NO_TEMPLATE = "no_template"; //$NON-NLS-1$
  /**
   * The usage keys are printed after each failure message unless -silent is given.
   */
  public static final String EXPORT_USAGE_MESSAGE = "export_usage_message"; //$NON-NLS-1$
  public static final String IMPORT_USAGE_MESSAGE = "import_usage_message"; //$NON-NLS-1$
  public static final String CREATE_USAGE_MESSAGE = "create_usage_message"; //$NON-NLS-1$
  public static final String PROJECT_IMPORT_FAILED = "project_import_failed"; //$NON-NLS-1$
  public static final String IMPORT_SUCCESS = "import_success"; //$NON-NLS-1$
  /**
   * Formatted with the project name. RESOURCE_DOES_NOT_EXIST is formatted with the expected
   * project folder.
   */
  public static final String RESOURCE_EXISTS = "resource_exists"; //$NON-NLS-1$
  public static final String RESOURCE_DOES_NOT_EXIST = "resource_does_not_exist"; //$NON-NLS-1$
  public static final String PROJECT_CREATE_FAILED = "project_create_failed"; //$NON-NLS-1$
  public static final String CREATE_SUCCESS = "create_success"; //$NON-NLS-1$
  public static final String INVALID_TEMPLATE = "invalid_template"; //$NON-NLS-1$
  public static final String INVALID_TYPE = "invalid_type"; //$NON-NLS-1$
  public static final String INVALID_WIZARD_TYPE = "invalid_wizard_type"; //$NON-NLS-1$
  public static final String INVALID_ESSENTIALS_TYPE = "invalid_essentials_type"; //$NON-NLS-1$
  public static final String PROJECT_ALREADY_EXISTS = "project_already_exists"; //$NON-NLS-1$
  public static final String EXPORT_SUCCESS = "export_success"; //$NON-NLS-1$
}
