package com.ibm.eec.launchpad.extensions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Base of the processors of the launchpad plug-in's extension points: load() walks the extension
 * point and hands each element of the processor's tag to loadExtension, which registers its
 * provider in the provider map (kept in registration order) and its bundle in the bundle map.
 */
public abstract class AbstractExtensionProcessor {

    static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private HashMap providerMap = new LinkedHashMap();

    private HashMap bundleMap = new HashMap();

    private boolean loaded = false;

    /**
     * Reads the contributions to the extension point; without a running platform nothing is
     * loaded and isLoaded stays false.
     */
    public void load() {
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        if (registry == null) {
            return;
        }
        IExtensionPoint point = registry.getExtensionPoint(getPluginId(), getExtensionPointId());
        if (point != null) {
            IExtension[] extensions = point.getExtensions();
            for (int i = 0; i < extensions.length; i++) {
                Bundle bundle = Platform.getBundle(extensions[i].getNamespaceIdentifier());
                IConfigurationElement[] elements = extensions[i].getConfigurationElements();
                for (int j = 0; j < elements.length; j++) {
                    if (elements[j].getName().equals(getExtensionTag())) {
                        loadExtension(elements[j], bundle);
                    }
                }
            }
        }
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * @return the providers in the order they were registered
     */
    public List<?> getProvidersList() {
        return new ArrayList(providerMap.values());
    }

    /**
     * @return the providers, keyed by their name
     */
    public HashMap getProviderMap() {
        return providerMap;
    }

    /**
     * @return the bundles that contributed the providers, keyed by provider name
     */
    public HashMap getBundleMap() {
        return bundleMap;
    }

    /**
     * Creates and registers the provider of one element of the extension point.
     */
    protected abstract void loadExtension(IConfigurationElement configElement, Bundle bundle);

    public abstract String getPluginId();

    public abstract String getExtensionPointId();

    public abstract String getExtensionTag();
}
