package com.ibm.eec.launchpad.runtime;

/**
 * Constants specific to the launchpad runtime. 
 * 
 */
public interface LaunchpadConstants extends Constants {
		
	/**
	 * Copyright notice.
	 */
	static final String COPYRIGHT = "Licensed Materials - Property of Acme Holdings 5648-F10 (C) Copyright Acme Holdings 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Holdings."; //$NON-NLS-1$
	
	static final String LAUNCHPADENV = "launchpadEnv";
	
	/**
	 * Base directory name used for placing Launchpad related content.
	 */
	static final String LAUNCHPAD_DIR = "launchpad/";

	/**
	 * The default directory name used within LAUNCHPAD_DIR for placing content. 
	 */
	static final String DEFAULT_CONTENT_DIR = "content/";

	/**
	 * The default directory name used within LAUNCHPAD_DIR for placing Launchpad skins. 
	 */
	static final String DEFAULT_SKIN_DIR = "skins/";
	
	/**
	 * The name of the file that contains Java-related properties.
	 */
	static final String JAVA_SETTINGS="java.properties";

	/** Possible mozilla absolute path names on a Unix system. */
	static final String[] MOZILLA_PATHS = { "/usr/X11R6/bin", "/usr/local/bin", "/usr/bin", "/opt/mozilla", "/usr/mozilla", "/usr/mozilla/sfw/lib/mozilla" };
	/**
	 * Bare executable name. The candidate directories are kept separately in MOZILLA_PATHS, and
	 * the same split is used for firefox and seamonkey below.
	 */
	static final String MOZILLA_BASENAME = "mozilla";
	/** Possible firefox absolute path names on a Unix system. */
	static final String[] FIREFOX_PATHS = { "/usr/X116R/bin", "/usr/local/bin", "/usr/bin", "/opt/firefox", "/usr/firefox", "/usr/firefox/sfw/lib/firefox" };
	static final String FIREFOX_BASENAME = "firefox";
	/** Possible seamonkey absolute path names on a Unix system. */
	static final String[] SEAMONKEY_PATHS = { "/usr/X11R6/bin", "/usr/local/bin", "/usr/bin", "/opt/seamonkey", "/usr/seamonkey", "/usr/mozilla/sfw/lib/mozilla", "/usr/local/seamonkey/"};
	static final String SEAMONKEY_BASENAME = "seamonkey";

	

	
	/**
	 * Implicitly public static final, like every interface field. The doubled backslashes are Java
	 * escapes; the value holds single ones, as a registry path expects.
	 */
	final String IE_REGISTRY_LOCATION = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Internet Explorer";


	/**
	 * The height of the static progress footer.
	 */
	static final int PROGRESS_STATIC_FOOTER_HEIGHT = 64;

	/**
	 * File name only; no directory is included.
	 */
	static final String DEFAULT_BACKGROUND_IMAGE = "splash_default.jpg";
	
	/**
	 * Key names, not dimensions: these constants hold strings, not sizes.
	 */
	static final String LANGUAGE_SELECT_WIDTH = "langSelectWidth";
	static final String LANGUAGE_SELECT_HEIGHT = "langSelectHeight";
}
