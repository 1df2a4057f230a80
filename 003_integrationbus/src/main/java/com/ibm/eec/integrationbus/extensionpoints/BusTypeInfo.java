package com.ibm.eec.integrationbus.extensionpoints;

import org.osgi.framework.Bundle;

/**
 * A bus type contributed to the extension point com.ibm.eec.integrationbus.busTypes. Two infos
 * are equal when their ids are.
 */
public class BusTypeInfo {

    private static final String copyright = "(C) Copyright Example Vendor 2008, 2009."; //$NON-NLS-1$

    private String id;

    private String description;

    private String icon;

    private Bundle bundle;

    /**
     * Creates a bus type info
     * 
     * @param id of the bus type
     * @param description of the bus type
     * @param icon path of the bus type, relative to its bundle
     * @param bundle the bus type came from
     */
    public BusTypeInfo(String id, String description, String icon, Bundle bundle) {
        super();
        this.id = id;
        this.description = description;
        this.icon = icon;
        this.bundle = bundle;
    }

    /**
     * Gets the bus type's id, which is its name on the bus
     * 
     * @return the id
     */
    public String getName() {
        return id;
    }

    public boolean equals(Object other) {
        return other instanceof BusTypeInfo && String.valueOf(id).equals(String.valueOf(((BusTypeInfo) other).id));
    }

    public int hashCode() {
        return String.valueOf(id).hashCode();
    }
}
