/*
 * Gathers public string constants for callers to reference by name, such as keys for a default
 * instance, dependency problems and extension-name checks; the class holds only these fixed
 * values.
 */
package com.ibm.eec.integrationbus;

public class IntegrationBusPluginNLSKeys
{
    private static final String copyright = "(C) Copyright Example Vendor 2008, 2009.";
    public static final String DEFAULT_INSTANCE = "defaultInstance";
    public static final String OK = "ok";
    public static final String DEPENDENCY_PROBLEM = "dependencyProblem";
    public static final String EXTENSION_NAME_TAKEN = "extensionNameTaken";
    public static final String EXTENSION_DOES_NOT_HAVE_NAME
      = "extensionDoesNotHaveName";
    public static final String OUT_OF_CONTEXT_PROVIDER = "outOfContextProvider";
    public static final String INSUFFICIENT_PRIVILEGES = "insufficientPrivileges";
}
