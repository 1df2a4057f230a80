package com.ibm.eec.launchpad.runtime.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * This class provides utility methods for jar files.
 */
public class Jars {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Returns the value of "attribute" in the manifest of the jar named "jarName" on the class
	 * path.
	 * @throws FileNotFoundException if no such jar is on the class path.
	 */
	public static String getManifestValue(String jarName, String attribute) throws Exception {
		String[] entries = System.getProperty("java.class.path").split(File.pathSeparator); //$NON-NLS-1$
		for (int i = 0; i < entries.length; i++) {
			File file = new File(entries[i]);
			if (file.getName().equals(jarName) && file.isFile()) {
				try (JarFile jar = new JarFile(file)) {
					Manifest manifest = jar.getManifest();
					return manifest == null ? null : manifest.getMainAttributes().getValue(attribute);
				}
			}
		}
		throw new FileNotFoundException(jarName);
	}
}
