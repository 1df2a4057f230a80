/*
 * Keeps the set of software nodes known to a topology and creates SoftwareInstance objects bound
 * to a target host. The constructor seeds the set with five placeholder OperatingSystem nodes, one
 * for each platform code including PLATFORM_ANY, all with the natural key "INVISIBLE". The second
 * makeInstance overload resolves that key to the placeholder matching the target's OS type. The
 * makeInstance overloads look up an existing node, or create and register one, before building the
 * instance and attaching it to that node. Lookups scan the set and return the first match, in
 * HashSet iteration order.
 */
package com.ibm.eec.itasca.topology;

import com.ibm.eec.itasca.common.ItascaUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SoftwareController {
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-S69 " +
                                           "(C) Copyright Example Vendor 2007 " + 
                                           " All Rights Reserved. US Government Users " + 
                                           "Restricted Rights - Use, duplication or disclosure " + 
                                           "restricted by GSA ADP Schedule Contract with Example Vendor.";
    
    /**
     * Raw set; every lookup casts each element to SoftwareNode, so any other object stored here
     * causes a ClassCastException during a lookup.
     */
    private Set softwareNodes = new HashSet();
    
    public SoftwareController() {
        super();
        // The placeholders have a null ID, so getNodeById never returns them; their names come
        // from resource strings.
        addNode(new OperatingSystem(this, ItascaUtils.getResourceString("TEXT-WINDOWS_UNKNOWN"), 
                                    null, "INVISIBLE", null, null, null, null, OperatingSystem.PLATFORM_WINDOWS));
        addNode(new OperatingSystem(this, ItascaUtils.getResourceString("TEXT-LINUX_UNKNOWN"), 
                                    null, "INVISIBLE", null, null, null, null, OperatingSystem.PLATFORM_LINUX));
        addNode(new OperatingSystem(this, ItascaUtils.getResourceString("TEXT-LINUX_POWER_UNKNOWN"), 
                                    null, "INVISIBLE", null, null, null, null, OperatingSystem.PLATFORM_LINUX_POWER));        
        addNode(new OperatingSystem(this, ItascaUtils.getResourceString("TEXT-I5OS_UNKNOWN"), 
                                    null, "INVISIBLE", null, null, null, null, OperatingSystem.PLATFORM_I5));
        addNode(new OperatingSystem(this, ItascaUtils.getResourceString("TEXT-unknown"), 
                                    null, "INVISIBLE", null, null, null, null, OperatingSystem.PLATFORM_ANY));
    }
    
    /**
     * Returns false when the set already holds an equal node, in which case nothing is added.
     */
    public boolean addNode(SoftwareNode newNode) {
        return getSoftwareNodes().add(newNode);
    }
    
    /**
     * If no node has this key, node is null and the overload below fails with a
     * NullPointerException, at node.addInstance at the latest.
     */
    public SoftwareInstance makeInstance(TargetHost target, String naturalKey, String installLocation, boolean toInstall, String responseFileName) {
        SoftwareNode node = getNodeByNaturalKey(naturalKey);
        return makeInstance(target, node, installLocation, toInstall, responseFileName);
    }
    
    public SoftwareInstance makeInstance(TargetHost target, String name, String id, String naturalKey, String version, String release, String modification, String fixLevel, String installLocation, boolean toInstall, String responseFileName) {
        SoftwareNode node = null;
        // A null natural key skips both lookups, so a fresh SoftwareNode is always created.
        if (naturalKey != null) {
            if (naturalKey.equals("INVISIBLE")) {
                // Example: a target with OS type 0x02 gets the Linux placeholder; an OS type that
                // matches no placeholder leaves node null, so a plain SoftwareNode keyed
                // "INVISIBLE" is created below.
                node = getOSByNaturalKey(naturalKey, target.getOSType());
            } else {
                node = getNodeByNaturalKey(naturalKey);
            }
        }
        if (node == null) {
            // The new node is added to softwareNodes, so a later lookup by the same key will
            // find it.
            node = new SoftwareNode(this, name, id, naturalKey, version, release, modification, fixLevel);
            addNode(node);
        }
        return makeInstance(target, node, installLocation, toInstall, responseFileName);
    }
    
    /**
     * The instance is built first and then registered with its node, so the node's instances
     * include every one made here.
     */
    public SoftwareInstance makeInstance(TargetHost target, SoftwareNode node, String installLocation, boolean toInstall, String responseFileName) {
        SoftwareInstance instance = new SoftwareInstance(target, node, installLocation, toInstall, responseFileName);
        node.addInstance(instance);
        return instance;
    }
    
    public SoftwareNode getNodeByName(String name) {
        Iterator i = getSoftwareNodes().iterator();
        SoftwareNode node = null;
        while (i.hasNext()) {
            SoftwareNode element = (SoftwareNode) i.next();
            // A null name argument matches nothing, while a node whose own name is null throws
            // NullPointerException here.
            if (element.getName().equals(name)) {
                node = element;
                break;
            }
        }
        return node;
    }

    public SoftwareNode getNodeById(String id) {
        Iterator i = getSoftwareNodes().iterator();
        SoftwareNode node = null;
        while (i.hasNext()) {
            SoftwareNode element = (SoftwareNode) i.next();
            // Nodes with a null ID are skipped, so a null argument never matches.
            if (element.getId() != null && element.getId().equals(id)) {
                node = element;
                break;
            }
        }
        return node;
    }
        
    public SoftwareNode getNodeByNaturalKey(String key) {
        Iterator i = getSoftwareNodes().iterator();
        SoftwareNode node = null;
        while (i.hasNext()) {
            SoftwareNode element = (SoftwareNode) i.next();
            if (element.getNaturalKey() != null && element.getNaturalKey().equals(key)) {
                node = element;
                break;
            }
        }
        return node;
    }

    public OperatingSystem getOSByNaturalKey(String key, int osPlatform) {
        Iterator i = getSoftwareNodes().iterator();
        OperatingSystem node = null;
        while (i.hasNext()) {
        	SoftwareNode element = (SoftwareNode) i.next();
            // The key match and the OperatingSystem type are both required; a plain SoftwareNode
            // keyed "INVISIBLE" is passed over even when it comes first.
            if (element.getNaturalKey() != null && element.getNaturalKey().equals(key) && element instanceof OperatingSystem) {
            	OperatingSystem os = (OperatingSystem) element;
				if (os.getPlatform() == osPlatform) {
					node = os;
					break;
				}
            }
        }
        return node;
    }

    public Set getSoftwareNodes() {
        return softwareNodes;
    }

    /**
     * Replaces the whole set, so the seeded placeholders are lost unless the new set contains
     * them.
     */
    public void setSoftwareNodes(Set softwareNodes) {
        this.softwareNodes = softwareNodes;
    }
}
