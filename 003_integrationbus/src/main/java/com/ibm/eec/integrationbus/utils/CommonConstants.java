package com.ibm.eec.integrationbus.utils;

/**
 * Class filled with common constants that are used throughout products
 */
public class CommonConstants {

    /**
     * Copyright notice
     */
    private static final String copyright = "(C) Copyright Sample Works 2007."; //$NON-NLS-1$

    /**
     * Empty string for all to use
     */
    public static final String EMPTY_STRING = ""; //$NON-NLS-1$

    public static final String DEFAULT_INSTANCE = "defaultInstance"; //$NON-NLS-1$

    /**
     * Id of the bus plugin
     */
    public static final String BUS_PLUGIN_ID = "com.ibm.eec.integrationbus"; //$NON-NLS-1$

    /**
     * Extension point id, looked up under BUS_PLUGIN_ID. The busType elements inside it carry id,
     * description and icon.
     */
    public static final String BUS_TYPES = "busTypes"; //$NON-NLS-1$

    public static final String BUS_TYPE = "busType"; //$NON-NLS-1$

    public static final String BUS_TYPE_ID = "id"; //$NON-NLS-1$

    /**
     * Used as the id of each attribute child element, where busType itself uses id.
     */
    public static final String BUS_TYPE_NAME = "name"; //$NON-NLS-1$

    public static final String BUS_TYPE_DESCRIPTION = "description"; //$NON-NLS-1$

    public static final String BUS_TYPE_ATTRIBUTE_ELEMENT = "attribute"; //$NON-NLS-1$

    public static final String BUS_TYPE_ICON = "icon"; //$NON-NLS-1$
}
