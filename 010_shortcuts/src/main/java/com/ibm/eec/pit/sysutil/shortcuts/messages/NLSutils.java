package com.ibm.eec.pit.sysutil.shortcuts.messages;

import com.ibm.eec.pit.sysutil.shortcuts.linux.InstallLinuxShortcut;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class NLSutils
{
	private final static String CLASS = "com.ibm.eec.pit.sysutil.shortcuts.messages.NLSutils";
	
	/**
	 * This locale is shared by every caller in the JVM. setLocale changes the language of all
	 * later lookups that pass no locale.
	 */
	private static Locale LOCALE = Locale.getDefault();
	
	private static final String copyright = 
		"Licensed Materials - Property of Acme" +
		"5724-Q63" +
		"(C) Copyright Acme 2008 " +
		"All Rights Reserved." +
		"US Government Users Restricted Rights - Use, duplication" +
		"or disclosure restricted by GSA ADP Schedule Contract with Acme.";
	
	
	
	/**
	* getLocale( ) gives the current locale.
	* 
	*/
	public static Locale getLocale()
	{
	return LOCALE;
	}
	
	/**
	* setLocale( Locale ) will set the locale.
	* 
	*/
	public static void setLocale(Locale locale)
	{
	// A null locale is stored as given. Every later lookup without an explicit locale then throws
	// NullPointerException from ResourceBundle.getBundle.
	LOCALE = locale;
	}
	
	
	/**
	* getResourceString( String ) gives the resource string for specified key in
	* the current locale.
	* 
	* throws MissingResourceException if the resource bundle is not found.
	* 
	*/
	public static String getResourceString(String key)
	throws MissingResourceException
	{
	return getResourceString(key,LOCALE);
	}
	
	/**
	* getResourceString( String , Locale ) gives the resource string for
	* specified key in specified locale, or an empty string if the key is missing.
	* 
	* throws MissingResourceException if the resource bundle is not found.
	* 
	*/
	public static String getResourceString(String key,Locale locale)
	throws MissingResourceException
		{
			String returnval = "";
			// Lookup tries MessagesNLS_lang_country, then MessagesNLS_lang, then the default
			// locale and the base name. It throws MissingResourceException only when none of these
			// exists.
			ResourceBundle resourcebundle =
		ResourceBundle.getBundle("com.ibm.eec.pit.sysutil.shortcuts.messages.MessagesNLS", locale);
			// A key absent from the whole bundle chain is logged and gives an empty string, not an
			// exception.
			try {
				returnval = resourcebundle.getString(key);
			} catch (MissingResourceException e) {
				InstallLinuxShortcut.getLogger().severe(CLASS,"getResourceString",
						"Resource for " + key + " does not exist for the " + locale + "locale.");
				InstallLinuxShortcut.getLogger().exception(CLASS, "getResourceString", e);
			}
			return returnval;
		}
	
	/**
	* getResourceString( String , String ) gives the resource string for specified
	* key in the current locale with a single parameter as a string.
	* 
	*/
	public static String getResourceString(String key, String errString)
	{
	// getResourceString(key, null) does not compile, because null fits the String, String[] and
	// Locale overloads alike. Cast the null first.
	return getResourceString(key,LOCALE,errString);
	}
	
	/**
	* getResourceString( Sring , String[]) gives the resource string for specified
	* key in the current locale with parameter as a string array.
	* 
	*/
	public static String getResourceString(String key,String[] errStrings)
	{
	return getResourceString(key,LOCALE,errStrings);
	}
	
	/**
	* getResourceString( String , Locale , String[]) gives the resource string
	* for specified key in specified locale with parameter as a string array.
	* 
	*/
	public static String getResourceString(String key, Locale lang,String[] errStrings)
	{
	String returnStr = null;
	
	/*
	* Insert resource string in the message.
	*/
	returnStr = getFormattedString(getResourceString(key,lang),errStrings);
	
	return returnStr;
	} 
	
	/**
	* getResourceString( String, Locale , String) gives the resource string for
	* specified key in specified locale with single parameter as a string.
	* 
	*/
	public static String getResourceString(String key, Locale lang,String errParm)
	{
	// A null errParm appears as the text "null" in the message.
	return getResourceString(key, lang,new String[]{errParm});
	}
	
	public static String replaceSubStr(String sourceString,
									String strToMatch, 
									String strReplaceWith)
	{   
		// Both arguments are regular expressions. '.', '$' and '\' in them are not taken
		// literally.
		String result = sourceString.replaceAll(strToMatch, strReplaceWith);
		
		return result;
	}
	
	/**
	 * Quotes in s always come out literally. For example "it's {0}" with {"x"} gives "it's x".
	 */
	public static String getFormattedString(String s,
			                              String args[])
	{	
		////////////////////////
		// Need to double every single quote found in the message text.
		// This avoids the problem where single quote's in the message itself
		// will prevent the parameter substitution.
		////////////////////////
		s = replaceSubStr(s, "'", "''");
		
		// A placeholder with no matching argument stays in the output as written, so "{1}" with a
		// one-element array prints "{1}". Extra arguments are ignored.
		return MessageFormat.format( s, args );
	}
	
	/**
	* Appending two strings to form a string array. Used for perparing input for
	* buildParmsArray(String,String,String ).
	* 
	*/
	public static String[] buildParmsArray(String errParm1,String errParm2)
	{
		return buildParmsArray( errParm1, errParm2, null );
	}
	
	/**
	* appending three strings to form a string array.
	* 
	*/
	public static String[] buildParmsArray(String errParm1, 
			                             String errParm2,
			                             String errParm3)
	{
		// A null third parameter gives a two-element array, so null can never be passed as a third
		// argument.
		if( errParm3 == null )
		{
			return new String[] { errParm1, errParm2 };
		}
		else
		{
			return new String[] { errParm1, errParm2, errParm3 };
		}
	}
}
