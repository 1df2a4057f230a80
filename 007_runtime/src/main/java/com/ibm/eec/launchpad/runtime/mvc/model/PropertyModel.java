package com.ibm.eec.launchpad.runtime.mvc.model;

import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;

/**
 * Implementation of ModelLeaf that maps getValue to a property and setValue to a
 * property. Note that this class <i>cannot</i> be used for caching. It should be used to access
 * static properties
 * 
 * 
 */
public class PropertyModel extends ModelLeaf {
    final static String COPYRIGHT = "Licensed Materials - Property of IBM 5648-F10 (C) Copyright IBM Corporation 2007  " +
            "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
            "GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Use PropertiesService to set and get a property from the PropertyModel
     * 
     */

    /**
     * The name of the property file
     */
    String propertyFile;

    /**
     * The key in the properties file; used to access a value from the property file
     */
    String key;

    /**
     * The basic constructor.
     */
    public PropertyModel(String f, String k) {
        // The inherited value field is never read. getValue and setValue go to PropertiesService
        // on every call.
        propertyFile = f;
        key = k;
    }

    /**
     * 
     * @see com.ibm.eec.launchpad.runtime.mvc.model.ModelLeaf#setValue(java.lang.Object)
     */
    public void setValue(Object value) {
        // Nothing is held locally, so a later getValue reflects any change made to the same file
        // and key.
        PropertiesService.getDefault().setProperty(propertyFile, key, value);
    }

    public void setProperty(Object value) {
        setValue(value);
    }

    public Object getValue() {
        // Null when the key is absent.
        return getValue(null);
    }

    protected Object getValue(Object def) {
        return PropertiesService.getDefault().getProperty(propertyFile, key, def);
    }

    public String getProperty() {
        return getProperty(null);
    }

    public String getProperty(Object def) {
        // Throws ClassCastException if the stored value is not a String.
        return (String) getValue(def);
    }

    /**
     * @see com.ibm.eec.launchpad.runtime.mvc.model.IModel#getText()
     */
    public String getText() {
        // Unlike ModelLeaf.getText, this returns null when the key is unset.
        return getProperty();
    }

}
