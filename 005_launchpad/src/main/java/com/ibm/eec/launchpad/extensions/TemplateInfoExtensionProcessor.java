package com.ibm.eec.launchpad.extensions;

import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.extensionpoints.ITemplateInfoProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.osgi.framework.Bundle;

/**
 * This is the extension processor for extensions of the "contentTemplates"
 * extension point, which contributes Template Providers
 * 
 */
public class TemplateInfoExtensionProcessor extends AbstractExtensionProcessor {

    static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * The instance is created eagerly, and its constructor loads the extensions, so a first call
     * to getInstance normally finds it already loaded.
     */
    private static TemplateInfoExtensionProcessor extensionProcessor = new TemplateInfoExtensionProcessor();

    // Providers are sorted in the order of this list; templates not listed here come first.
    private final String[] PREFERRED_TEMPLATE_ORDER = {    
		"DeploymentWizardEssentialsTemplate", 
		"DeploymentWizardTemplate", 
		"expressEssentialsLaunchpadTemplate", 
		"expressEssentialsFirststepsTemplate",
		"expressWizardTemplate",
		"expressLaunchpadTemplate",
		"expressFirststepsTemplate",
		"expressQuickStartTemplate",			    	
    };
   
    
    /**
     * the constructor, which does the actual loading
     */
    private TemplateInfoExtensionProcessor() {
        super();
        load();
    }

    /**
     * Gets the only instance of the extension processor
     * 
     * @return the singleton instance of this extension processor
     */
    public static TemplateInfoExtensionProcessor getInstance() {
        // Loads again only when isLoaded reports false, so callers always receive a processor that
        // has tried to read its extensions.
        if (!extensionProcessor.isLoaded())
            extensionProcessor.load();

        return extensionProcessor;
    }


	public List<?> getProvidersList() {
		List<?> list = super.getProvidersList();
		// The returned list is a new copy, so sorting never reorders the list held by the
		// superclass.
		List<ITemplateInfoProvider> sortedList = new ArrayList<ITemplateInfoProvider>(list.size());
		
		// Copy list and sort
		for (Iterator<?> i = list.iterator(); i.hasNext(); ) {
			// Every entry of the superclass list must be an ITemplateInfoProvider, or this cast
			// throws ClassCastException.
			ITemplateInfoProvider infoProvider = (ITemplateInfoProvider)i.next();	
			sortedList.add(infoProvider);
		}
		// Collections.sort is stable, so unlisted providers keep their relative registration
		// order, and so do any providers with equal names.
		Collections.sort(sortedList, new Comparator<ITemplateInfoProvider>() {
			public int compare(ITemplateInfoProvider object1, ITemplateInfoProvider object2) {
				// The sentinel index is -2146483648, which is a million above Integer.MIN_VALUE.
				// The largest difference, 7 - (-2146483648) = 2146483655, still fits in an int, so
				// the subtraction cannot overflow.
				return getIndex(object1) - getIndex(object2);
			}
		});
		return sortedList;
	}
    

	/**
	 * Get the index into the local list for the specified provider based on the template name on the
	 * provider. Providers with names not in the local list get a very low value, so they sort first.
	 * @param provider the provider to look up
	 * @return the index of the provider's template name in the preferred order
	 */
    private int getIndex(ITemplateInfoProvider provider) {
		String templateName = provider.getTemplateName();
		int index = -2146483648;
		for (int i = 0; i < PREFERRED_TEMPLATE_ORDER.length; i++) {
		    // The provider's template name must not be null, or equals throws
		    // NullPointerException.
		    if (templateName.equals(PREFERRED_TEMPLATE_ORDER[i]) ) {
		    	index = i;
		    	break;
		    }
        }
		return index;
	}
	/**
     * create the extension get any template info specified in the extension
     */
    protected void loadExtension(IConfigurationElement configElement, Bundle bundle) {
        try {
            ITemplateInfoProvider provider = (ITemplateInfoProvider)configElement.createExecutableExtension(getExtensionTagAttrib());

            // get the value of the hints and tips zip file attrib
            String hintsAndTipsZipFile = configElement.getAttribute(getExtensionTagHintsAndTipsZipFileAttrib());

            // check for collisions (two templates with the same name)
            Map providers = getProviderMap();
            // The first provider registered under a name wins. A later one with the same name is
            // only logged, and its hints and tips file, bundle and instance are not kept.
            if (providers.get(provider.getTemplateName()) == null) {                
                provider.setHintsAndTipsZipFile(hintsAndTipsZipFile);
                providers.put(provider.getTemplateName(), provider);
                getBundleMap().put(provider.getTemplateName(), bundle);
            } else {
                LaunchpadPlugin.getDefault().logErrorMessage(
                    LaunchpadPlugin.getDefault().format("plugin_extension_collision", //$NON-NLS-1$
                        new String[] {
                             "com.ibm.eec.launchpad.contentTemplates", //$NON-NLS-1$
                             provider.getTemplateName(),
                             configElement.getNamespace() + "." + provider.getTemplateName() })); //$NON-NLS-1$
            }
        } catch (Exception e) {
            // Any failure for one extension, such as class creation or the cast, is logged and
            // that extension is skipped. Loading continues with the rest.
            LaunchpadPlugin.getDefault().logException(e);
        }
    }

    
    /**
     * @return the id associated with the template providers
     */
    public String getPluginId() {
        return "com.ibm.eec.launchpad"; //$NON-NLS-1$
    }

    /**
     * @return the name of the extension point this processor handles
     */
    public String getExtensionPointId() {
        return "contentTemplates"; //$NON-NLS-1$
    }

    /**
     * @return the content template extension tag the processor looks for
     */
    public String getExtensionTag() {
        return "template"; //$NON-NLS-1$
    }

    /**
     * @return the content template extension tag attribute
     */
    public String getExtensionTagAttrib() {
        return "templateInfoProvider"; //$NON-NLS-1$
    }

    /**
     * @return the content template extension tag label attribute
     */
    public String getExtensionTagLabelAttrib() {
        return "label"; //$NON-NLS-1$
    }

    /**
     * @return the content template extension tag hintsAndTipsZipFile attribute
     */
    public String getExtensionTagHintsAndTipsZipFileAttrib() {
        return "hintsAndTipsZipFile"; //$NON-NLS-1$
    }
    
    
}
