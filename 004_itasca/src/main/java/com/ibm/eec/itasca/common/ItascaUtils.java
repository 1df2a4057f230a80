package com.ibm.eec.itasca.common;

import com.ibm.eec.itasca.ItascaMain;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is for utility methods that are not dependant on the UI, or any specific UI technology.
 * 
 */
public class ItascaUtils {
	/* Copyright Statement */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007 "
			+ " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp.";

	private static final String CLASS = "com.ibm.eec.itasca.common.ItascaUtils"; //$NON-NLS-1$

	/**
	 * Shared by every caller and thread. It starts as the JVM default locale and changes only
	 * through setLocale, which changes the result of every overload that takes no locale.
	 */
	private static Locale svLocale = Locale.getDefault();
	
	/**
	 * Local accessor function.
	 * 
	 * @return the locale
	 */
	public static Locale getLocale() {
		return svLocale;
	}

	/**
	 * Local modifier function.
	 * 
	 * @param locale the locale to set
	 */
	public static void setLocale(Locale locale) {
		// There is no null check. A null value reaches ResourceBundle.getBundle on the next
		// key-only lookup, which then throws NullPointerException.
		svLocale = locale;
	}

	/**
	 * Access a locale-dependent string in the MessagesNLS properties file, using the current locale.
	 * 
	 * @param key the resource string key
	 * @return the resource string
	 * @throws MissingResourceException
	 */
	public static String getResourceString(String key) throws MissingResourceException {
		return getResourceString(key, svLocale);
	}

	/**
	 * Access a locale-dependent string in the MessagesNLS properties file, using the passed in locale.
	 * 
	 * @param key the resource key
	 * @param loc the locale
	 * @return the resource string
	 * @throws MissingResourceException
	 */
	public static String getResourceString(String key, Locale loc) throws MissingResourceException {
		String retString = ""; //$NON-NLS-1$
		// The bundle is looked up outside the try block. A missing bundle, as opposed to a missing
		// key, still throws MissingResourceException to the caller.
		ResourceBundle resource = ResourceBundle.getBundle("com.ibm.eec.itasca.messages.MessagesNLS", loc); //$NON-NLS-1$
		try {
			retString = resource.getString(key);
		} catch (MissingResourceException e) {
			// A missing key is logged and swallowed, so callers get an empty string instead of an
			// exception.
			ItascaMain.getLogger().severe(CLASS, "getResourceString", "Resource for " + key + " does not exist for the " + loc + "locale."); //$NON-NLS-1$
            ItascaMain.getLogger().exception(CLASS, "getResourceString", e);
			retString = ""; //$NON-NLS-1$
		}
		return retString;
	}
	
	/**
	 * Retrieve the locale-dependent string identified by the <b>key</b>. The current locale will be
	 * used. The <b>parmString</b> parameter will be used to replace occurrences of "{0}" in the
	 * resource string that is retrieved.
	 * 
	 * @param key the resource string key
	 * @param parmString the string to be used to replace "{0}" in the string
	 * @return the resource string
	 */
	public static String getResourceString(String key, String parmString) {
		return getResourceString(key, svLocale, parmString);
	}

	/**
	 * Retrieve the locale-dependent string identified by the <b>key</b>. The current locale will be used.
	 * The <b>parms</b> parameter will be used to replace occurrences of "{0}" through "{[array length - 1]}"
	 * in the resource string that is retrieved.
	 * 
	 * @param key the resource string key
	 * @param parms the strings to be used to replace substitute strings {0} - {n} in the string
	 * @return the resource string
	 */
	public static String getResourceString(String key, String[] parms) {
		return getResourceString(key, svLocale, parms);
	}

	/**
	 * Retrieve the locale-dependent string identified by the <b>key</b>. The given locale will be used.
	 * The <b>parms</b> parameter will be used to replace occurrences of "{0}" through "{[array length - 1]}"
	 * in the resource string that is retrieved.
	 * 
	 * @param key the resource string key
	 * @param loc the locale
	 * @param parms the strings to be used to replace substitute strings {0} - {n} in the string
	 * @return the resource string
	 */
	public static String getResourceString(String key, Locale loc, String[] parms) {
		// If the key is missing the template is empty, so the formatted result is empty too.
		String template = getResourceString(key, loc);
		return getFormattedString(template, parms);
	}

	/**
	 * Retrieve the locale-dependent string identified by the <b>key</b>. The given locale will be used.
	 * The <b>parmString</b> parameter will be used to replace occurrences of "{0}" in the resource string
	 * that is retrieved.
	 * 
	 * @param key the resource string key
	 * @param loc the locale
	 * @param parmString the string to be used to replace "{0}" in the string
	 * @return the resource string
	 */
	public static String getResourceString(String key, Locale loc, String parmString) {
		// Only "{0}" gets a value. MessageFormat leaves "{1}" and higher as literal text when no
		// argument exists for them.
		return getResourceString(key, loc, new String[] {parmString});
	}
	
	/**
	 * Replace all occurrences of <b>sOldSubStr</b> in <b>sOldString</b> with <b>sNewSubStr</b>.
	 * 
	 * @param sOldString the old string to be searched
	 * @param sOldSubStr the search target
	 * @param sNewSubStr the replacement value
	 * @return the old string with <b>sOldSubStr</b> replaced with <b>sNewSubStr</b>
	 */
	public static String replaceSubStr(String sOldString, String sOldSubStr, String sNewSubStr) {
		// sOldSubStr is treated as a regular expression and sNewSubStr as a replacement pattern,
		// following String.replaceAll. Characters such as '.', '$' and '\' keep their regex
		// meanings.
		return sOldString.replaceAll(sOldSubStr, sNewSubStr); //$NON-NLS-1$
	}

	/**
	 * Format the string. Using MessageFormat.format does not work correctly in the case that you want a single apostrophe in a string. The
	 * method converts a single apostrophe to a double apostrophe to get around the problem.
	 * 
	 * @param unformattedStr the string to be formatted
	 * @param subArray the array of strings to be used to replace substitute strings {0} - {n} in the string
	 * @return the formatted string
	 */
	public static String getFormattedString(String unformattedStr, String[] subArray) {
		// MessageFormat treats a lone quote as the start of quoted text. "Can't open {0}" would
		// lose the quote and leave {0} unreplaced. Doubled, "Can''t open {0}" with "x" gives
		// "Can't open x". As a result, quotes in templates can no longer escape braces.
		unformattedStr = replaceSubStr(unformattedStr, "'", "''"); //$NON-NLS-1$
		return MessageFormat.format(unformattedStr, (Object[]) subArray);
	}
	
	/**
	 * Build an array of strings consisting of the passed-in strings.
	 * 
	 * @param s1 first string
	 * @param s2 second string
	 * @return the string array containing the two strings
	 */
	public static String[] buildParmsArray(String s1, String s2) {
		return buildParmsArray(s1, s2, null);
	}

	/**
	 * Build an array of strings consisting of the passed-in strings.
	 * 
	 * @param s1 first string
	 * @param s2 second string
	 * @param s3 third string
	 * @return the string array containing the three strings
	 */
	public static String[] buildParmsArray(String s1, String s2, String s3) {
		// A null third string produces a two-element array, so null cannot be passed as a real
		// third value.
		return s3 == null ? new String[] {s1, s2} : new String[] {s1, s2, s3};
	}

	/**
     * Helper to make getting files out of resource URLs simpler and portable. Be aware that this
     * will handle components of type Directory or File.
     * 
     * @param resourceName the resource name
     * @return the file
	 * @throws URISyntaxException 
     */
    public static File getFileAsResource(String resourceName) throws URISyntaxException
    {
    	// getResource returns null for an unknown name, which makes toString throw
    	// NullPointerException. A name without a leading '/' resolves relative to this class's
    	// package.
    	String urlString = ItascaUtils.class.getResource(resourceName).toString();
    	// Create the URI, but replace any " "s with "%20"s first so that the subsequent 
    	// getPath call will return a path that File will be able to utilize.
		URI sourceDirURI = new URI(urlString.replaceAll (" ", "%20")); //$NON-NLS-1$ //$NON-NLS-2$
    	
        // getPath decodes "%20" back to spaces, so File receives the plain filesystem path.
        return new File(sourceDirURI.getPath());
    }
}
