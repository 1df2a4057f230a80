package com.ibm.eec.integrationbus.extensionpoints;

import com.ibm.eec.integrationbus.IntegrationBusPlugin;
import com.ibm.eec.integrationbus.utils.CommonConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Bus Type extension processor
 */
public class BusTypeExtensionProcessor {

    /**
     * Copyright label
     */
    private static final String copyright = "(C) Copyright Sample Works 2007, 2008."; //$NON-NLS-1$

    /**
     * Must stay declared above point. Field initializers run in textual order, and point is looked
     * up from this registry during construction.
     */
    private IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();

    /**
     * Extension point
     */
    private IExtensionPoint point = extensionRegistry.getExtensionPoint(CommonConstants.BUS_PLUGIN_ID,
        CommonConstants.BUS_TYPES);

    /**
     * Maps each registered bus type to its attributes. It is created on first use by
     * getBusTypeAttributeMap, so always read it through that method. A bus type only gets an entry
     * once its first attribute child is read, so one declared with no attribute children is never
     * stored and never listed.
     */
    private Map<BusTypeInfo, List<AttributeInfo>> busTypeAttributeMap;

    /**
     * Held for the life of the class. Extensions are read once, so bus types contributed after the
     * first getInstance call are not seen.
     */
    private static BusTypeExtensionProcessor processor;

    /**
     * Default constructor
     */
    private BusTypeExtensionProcessor() {
        super();
    }

    /**
     * Singleton pattern for the bus type extension processor
     * @return the extension processor
     */
    public static BusTypeExtensionProcessor getInstance() {
        if (processor == null) {
            processor = new BusTypeExtensionProcessor();
            // Loading happens only here, right after construction, so every later call returns the
            // same already filled map.
            processor.load();
        }
        return processor;
    }

    /**
     * Load in the extension points
     */
    private void load() {
        // When the extension point is not found, the registry returns null and the map stays
        // empty. The list getters then return empty lists, the string getters return the empty
        // string and getAttributeBundle returns null. Below, elements not named busType are
        // skipped without a log entry. A busType without an id is logged and skipped. A busType
        // whose key is already in the map is logged as taken, so the first registration read wins.
        // Each entry's bundle is the one named by the contributing extension's namespace
        // identifier.
        if (point != null) {
            // get an array of all of the extensions
            IExtension[] extensions = point.getExtensions();
            // for each extension
            for (int i = 0; i < extensions.length; i++) {
                // get the current extension
                IExtension currentExtension = extensions[i];
                // get this extensions configuration elements
                // a configuration element represents the xml tag
                // in the extension
                IConfigurationElement[] busTypeElements = currentExtension.getConfigurationElements();

                // for each configuration element
                for (IConfigurationElement busTypeElement : busTypeElements) {
                    // check if its name is bus type or not
                    if (busTypeElement.getName().equals(CommonConstants.BUS_TYPE)) {
                        // get the id
                        String uniqueId = busTypeElement.getAttribute(CommonConstants.BUS_TYPE_ID);
                        // get the description
                        String description = busTypeElement.getAttribute(CommonConstants.BUS_TYPE_DESCRIPTION);
                        // get the icon
                        String icon = busTypeElement.getAttribute(CommonConstants.BUS_TYPE_ICON);
                        // if the id isn't null
                        if (uniqueId != null) {
                            // get the bundle
                            Bundle bundle = Platform.getBundle(currentExtension.getNamespaceIdentifier());
                            // create a new bus info
                            BusTypeInfo busTypeInfo = new BusTypeInfo(uniqueId, description, icon, bundle);
                            // if this bus type hasn't been registered yet
                            if (!getBusTypeAttributeMap().containsKey(busTypeInfo)) {
                                // get all of its children
                                IConfigurationElement[] attributeElements = busTypeElement
                                    .getChildren(CommonConstants.BUS_TYPE_ATTRIBUTE_ELEMENT);
                                // for each attributes
                                for (int j = 0; j < attributeElements.length; j++) {
                                    // if there is not list for the bus type
                                    if (!getBusTypeAttributeMap().containsKey(busTypeInfo)) {
                                        // create a new list and put it into the map
                                        getBusTypeAttributeMap().put(busTypeInfo, new ArrayList<AttributeInfo>());
                                    }
                                    // get the element for the attribute
                                    IConfigurationElement configElement = attributeElements[j];
                                    // add the attribute to the attribute list
                                    getBusTypeAttributeMap().get(busTypeInfo).add(
                                        new AttributeInfo(configElement
                                            .getAttribute(CommonConstants.BUS_TYPE_NAME), configElement
                                            .getAttribute(CommonConstants.BUS_TYPE_DESCRIPTION), configElement
                                            .getAttribute(CommonConstants.BUS_TYPE_ICON), bundle));
                                }
                            } else {
                                // if we get here, the bus type id is already taken
                                IntegrationBusPlugin.getDefault().logErrorMessage(
                                    IntegrationBusPlugin.getResourceString("extensionNameTaken", new String[] //$NON-NLS-1$
                                        { uniqueId }));
                            }
                        } else {
                            // if we get here, the bus type has no id
                            IntegrationBusPlugin.getDefault().logErrorMessage(
                                IntegrationBusPlugin.getResourceString("extensionDoesNotHaveName", new String[] //$NON-NLS-1$
                                    { currentExtension.toString() }));
                        }
                    }
                }
            }
        }
    }

    /**
     * Gets the bus type attribute map
     * 
     * @return the bus type attribute map
     */
    private Map<BusTypeInfo, List<AttributeInfo>> getBusTypeAttributeMap() {
        // if the bus type attribute map hasn't been initiated
        if (busTypeAttributeMap == null) {
            // create the bus type attribute map
            busTypeAttributeMap = new HashMap<BusTypeInfo, List<AttributeInfo>>();
        }
        // return the map
        return busTypeAttributeMap;
    }

    /**
     * Gets the list of available bus types
     * 
     * @return a list of available bus type infos
     */
    public List<BusTypeInfo> getBusTypeInfoList() {
        // create a list
        List<BusTypeInfo> busTypeInfoList = new ArrayList<BusTypeInfo>();
        // put all of the bus infos into the list
        busTypeInfoList.addAll(getBusTypeAttributeMap().keySet());
        // return the list
        return busTypeInfoList;
    }

    /**
     * gets the list of a particular bus types list of attributes
     * 
     * @param busType to get a list for
     * @return the list of attributes
     */
    public List<String> getBusTypeAttributeList(String busType) {
        // create a new list
        List<String> attributeList = new ArrayList<String>();
        // get the bus type info by creating a new one
        List<AttributeInfo> attrInfoList = getBusTypeAttributeMap().get(new BusTypeInfo(busType, null, null, null));
        // if the list isnt null
        if (attrInfoList != null) {
            // for each info
            for (AttributeInfo info : attrInfoList) {
                // add the info's id
                attributeList.add(info.getId());
            }
            // return the attribute list
            return attributeList;
        }
        // if we get here, the list was null so return and empty list
        return attributeList;
    }

    /**
     * Gets the attribute description
     * 
     * @param busType that has that attribute
     * @param attributeId to get the description for
     * @return the description for you!
     */
    public String getAttributeDescription(String busType, String attributeId) {
        // Returned when the bus type or attribute is unknown. A matched attribute declared without
        // a description yields null instead, since getAttribute returns null for a missing XML
        // attribute.
        String description = CommonConstants.EMPTY_STRING;
        // get the info for the bus type and id
        AttributeInfo info = getAttributeInfo(busType, attributeId);
        // if info isn't null
        if (info != null) {
            // set the decription
            description = info.getDescription();
        }
        // return the descrption
        return description;
    }

    /**
     * Gets the attribute icon
     * 
     * @param busType that has that attribute
     * @param attributeId that has the specifie icon
     * @return the icon path relative to the plugin
     */
    public String getAttributeIcon(String busType, String attributeId) {
        // Same fallback as getAttributeDescription: empty string when nothing matches, null when
        // the matched attribute has no icon.
        String icon = CommonConstants.EMPTY_STRING;
        // get the info for the bus type and id
        AttributeInfo info = getAttributeInfo(busType, attributeId);
        // if the info isnt null
        if (info != null) {
            // get the icon path
            icon = info.getIcon();
        }
        // return the path
        return icon;
    }

    /**
     * Gets the attribute bundle
     * 
     * @param busType that has that attribute
     * @param attributeId that has the specifie bundle
     * @return the bundle of that attribute
     */
    public Bundle getAttributeBundle(String busType, String attributeId) {
        // Stays null for an unknown bus type or attribute. It is also null when the contributing
        // bundle could not be found at load time.
        Bundle bundle = null;
        AttributeInfo info = getAttributeInfo(busType, attributeId);
        if (info != null) {
            bundle = info.getBundle();
        }
        return bundle;
    }

    /**
     * Gets the attribute infor object based off of the bus type and attribute type
     * 
     * @param busType to get the attribute for
     * @param attributeId to look for
     * @return the requested attribute
     */
    private AttributeInfo getAttributeInfo(String busType, String attributeId) {
        // Lookups build a throwaway key from the bus type id with the other fields null, so they
        // rely on BusTypeInfo equality and hashing matching on the id. The loop does not stop at
        // the first hit. If two attributes share an id, the last one in declaration order is
        // returned. A null attributeId matches nothing.
        AttributeInfo attrInfo = null;
        // get the list of attributes
        List<AttributeInfo> attrInfoList = getBusTypeAttributeMap().get(
            new BusTypeInfo(busType, null, null, null));
        // unknown bus type or bus type without attributes
        if (attrInfoList == null) {
            // A bus type declared without attributes lands here too, since it was never put in the
            // map.
            return null;
        }
        // for each of the attribute infos
        for (AttributeInfo info : attrInfoList) {
            // if we found the specific attribute
            if (attributeId != null && attributeId.equals(info.getId())) {
                // set attrInfo to the current one
                attrInfo = info;
            }
        }
        // return the attribute info
        return attrInfo;
    }

    /**
     * Attribute information object. Formated like 
     * <br><code>
     * <table border="0" cellspacing="2">
     *   <tr>
     *     <td valign="top"><code>&lt;attribute</code></td>
     *     <td valign="top"><code>name="<em>anything you like</em>"</code></td>
     *   </tr>
     *   <tr>
     *     <td valign="top">&nbsp;</td>
     *     <td valign="top"><code>description="description of the attribute"</code></td>
     *   </tr>
     *   <tr>
     *     <td valign="top">&nbsp;</td>
     *     <td valign="top"><code>icon="icon of the attribute"/&gt;</code></td>
     *   </tr>
     * </table>
     * <br><br>  
     * Just a container to hold that information for passing between classes
     * </code>
     */
    private class AttributeInfo {

        /**
         * Attribute id
         */
        private String id;

        /**
         * Attribute description
         */
        private String description;

        /**
         * Attribute icon
         */
        private String icon;

        /**
         * Attributes bundle
         */
        private Bundle bundle;

        /**
         * Creates an attribute info
         * 
         * @param id of the attribute
         * @param description of the attribute
         * @param icon of the attribute
         * @param bundle the attribute came from
         */
        public AttributeInfo(String id, String description, String icon, Bundle bundle) {
            // Any of the strings may be null, because getAttribute returns null for a missing XML
            // attribute. The id comes from the attribute element's name attribute, not from an id
            // attribute.
            super();
            // set everything for the bundle
            setId(id);
            setDescription(description);
            setIcon(icon);
            setBundle(bundle);
        }

        /**
         * Gets the attributes description
         * 
         * @return the description
         */
        public String getDescription() {
            return description;
        }

        /**
         * Sets the attribute description
         * 
         * @param description the description to set
         */
        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Gets the attributes icon
         * 
         * @return the icon
         */
        public String getIcon() {
            return icon;
        }

        /**
         * Sets the attribute icon
         * 
         * @param icon the icon to set
         */
        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * Gets the attributes id
         * 
         * @return the id
         */
        public String getId() {
            return id;
        }

        /**
         * Sets the attributes id
         * 
         * @param id the id to set
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * Gets the bundle
         * 
         * @return the bundle
         */
        public Bundle getBundle() {
            return bundle;
        }

        /**
         * Sets the attributes bundle
         * 
         * @param bundle the bundle to set
         */
        public void setBundle(Bundle bundle) {
            this.bundle = bundle;
        }

    }

}
