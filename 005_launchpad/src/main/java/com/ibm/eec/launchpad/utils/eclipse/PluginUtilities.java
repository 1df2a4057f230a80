/*
 * Reads a bundle's version string from its Bundle-Version manifest header.
 */
package com.ibm.eec.launchpad.utils.eclipse;

import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;

public class PluginUtilities {
	public static String getVersion(Bundle bundle) {
		return (String)bundle.getHeaders().get(Constants.BUNDLE_VERSION);
	}	

}
