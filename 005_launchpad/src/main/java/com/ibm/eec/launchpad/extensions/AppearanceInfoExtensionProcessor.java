/*
 * Keeps one processor for the appearance scheme extension point and fills it from the platform
 * registry. getInstance hands it out, loading again whenever an earlier load found no registry,
 * and loadExtension builds each scheme's provider and files it and its contributing bundle under
 * the scheme's data name. The first provider seen for a data name keeps that name; later ones are
 * only logged.
 */
package com.ibm.eec.launchpad.extensions;

import java.util.HashMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.osgi.framework.Bundle;

import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.extensionpoints.IAppearanceInfoProvider;

/**
 * This is the extension processor for extensions of the "appearanceSchemes"
 * extension point, which contributes appearance scheme providers, keyed by their data name.
 */
public class AppearanceInfoExtensionProcessor extends AbstractExtensionProcessor {

    static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Created when the class initializes, so the constructor's load runs then; without a running
     * platform that load leaves isLoaded false.
     */
    private static AppearanceInfoExtensionProcessor extensionProcessor = new AppearanceInfoExtensionProcessor();

    private AppearanceInfoExtensionProcessor() {
        super();
        load();
    }

    /**
     * Gets the only instance of the extension processor
     * 
     * @return the singleton instance of this extension processor
     */
    public static AppearanceInfoExtensionProcessor getInstance() {
        // Retries a load that found no extension registry; once a load completes, later calls
        // return the same instance without reading the registry again.
        if (!extensionProcessor.isLoaded())
            extensionProcessor.load();

        return extensionProcessor;
    }

    /**
     * Narrows the inherited raw map's type so callers get providers without casts; it is the same
     * map the base class fills.
     */
    public HashMap<String, IAppearanceInfoProvider> getProviderMap() {
        return super.getProviderMap();
    }

    protected void loadExtension(IConfigurationElement configElement, Bundle bundle) {
        try {
            // The provider class is named by the appearanceInfoProvider attribute; if creating it
            // fails, the catch below logs the failure and this element is skipped.
            IAppearanceInfoProvider provider = (IAppearanceInfoProvider) configElement.createExecutableExtension(getExtensionTagAttrib());
            // For a duplicate data name the earlier registration stays, so the order of extensions
            // in the registry decides which scheme wins.
            if (getProviderMap().get(provider.getDataName()) == null) {
                getProviderMap().put(provider.getDataName(), provider);
                getBundleMap().put(provider.getDataName(), bundle);
            } else {
                // The message arguments are the extension point, the clashing data name, and the
                // contributing namespace joined to that name by a dot, e.g. "my.plugin.blue".
                LaunchpadPlugin.getDefault().logErrorMessage(
                    LaunchpadPlugin.getDefault().format("plugin_extension_collision", //$NON-NLS-1$
                        new String[] {
                             "com.ibm.eec.launchpad.appearanceSchemes", //$NON-NLS-1$
                             provider.getDataName(),
                             configElement.getNamespaceIdentifier() + "." + provider.getDataName() })); //$NON-NLS-1$
            }
        } catch (Exception e) {
            // Any exception, including a ClassCastException from a class that is not an
            // IAppearanceInfoProvider, is logged and loading goes on with the next element.
            LaunchpadPlugin.getDefault().logException(e);
        }
    }

    public String getPluginId() {
        return "com.ibm.eec.launchpad"; //$NON-NLS-1$
    }

    public String getExtensionPointId() {
        return "appearanceSchemes"; //$NON-NLS-1$
    }

    public String getExtensionTag() {
        return "appearanceScheme"; //$NON-NLS-1$
    }

    /**
     * @return the attribute naming the provider class
     */
    public String getExtensionTagAttrib() {
        return "appearanceInfoProvider"; //$NON-NLS-1$
    }
}
