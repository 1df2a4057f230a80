/*
 * Loads style sheets into the JavaScript client page bound to a script context. For each name it
 * probes the skin directory, then its current-locale subdirectory (or the fallback locale's). Next
 * it probes the content directory and its locale subdirectory the same way. Every file that exists
 * is loaded, in that order. The special name DEFAULTCSS expands into global.css plus a sheet named
 * after the page's properties file, handled by one recursive call.
 */
package com.ibm.eec.launchpad.runtime.mvc.view.pages;

import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.util.Environment;
import com.ibm.eec.launchpad.runtime.util.Files;

import java.io.File;

public class JSCPHelper
{
	static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	public static final String DEFAULTCSS = "_DEFAULTCSS_";
    public static final String GLOBAL_CSS = "global.css";
    
    public static void loadCSSFiles(IScriptContext context, Object[] CSSFiles)
    {
    	// Looked up once and reused for every sheet loaded, including those from the recursive
    	// call.
    	JavaScriptClientPage jscp = JavaScriptClientPage.getComponent(context);
    	
		// A null or empty array loads nothing.
		if (CSSFiles != null && CSSFiles.length > 0)
    	{
    		String fallBackLocale = PropertiesService.getDefault().getFallBackLocale();
    		for (int i = 0; i < CSSFiles.length; i++)
    		{ 
	    		//if CSS filename equals "_DEFAULTCSS_"
	    		//this is a special case, in this case we load the global css file
	    		//and a css file named after the properties file
	    		if(CSSFiles[i].equals(DEFAULTCSS))
	    		{    
	    			// The second name is the properties file name after Files.truncateExtension,
	    			// with ".css" appended.
	    			String[] cssFiles = {GLOBAL_CSS, Files.truncateExtension(jscp.getPropertiesFileName())+".css"};
	    			// The expanded names are never DEFAULTCSS themselves, so this recursion goes
	    			// one level deep.
	    			loadCSSFiles(context, cssFiles);
	    		}
	    		else
	    		{
		    		// Paths are joined with no added separators, so the directory values must
		    		// carry their own trailing "/": base "/lp/", relative "app/", skin "skin/" and
		    		// "a.css" give "/lp/app/skin/a.css".
		    		File file = Files.getExistingFile(Environment.get("LaunchPadBasePath") + Environment.get("LaunchPadRelativeDirectory") + Environment.get("LaunchPadSkinDirectory") + (String)CSSFiles[i]);
		    		// A null result means no such file, and that location is skipped.
		    		if(file!=null)
		    			jscp.loadStyles(file);
		    	
		    		// The current-locale copy is loaded after the generic copy from the same
		    		// directory, with "/" added after the locale.
		    		file = Files.getExistingFile(Environment.get("LaunchPadBasePath") + Environment.get("LaunchPadRelativeDirectory") + Environment.get("LaunchPadSkinDirectory") + Environment.get("LaunchPadLocale") + "/" + (String)CSSFiles[i]);
			    	if(file != null)
			    		jscp.loadStyles(file);
			    	else if (!fallBackLocale.equals(Environment.get("LaunchPadLocale")))
			    	{
			    		file = Files.getExistingFile(Environment.get("LaunchPadBasePath") + Environment.get("LaunchPadRelativeDirectory") + Environment.get("LaunchPadSkinDirectory") + fallBackLocale + "/" + (String)CSSFiles[i]);
						if(file != null)
							jscp.loadStyles(file);
			    	}

		    		// Content-directory sheets for this name load after all of its skin-directory
		    		// sheets.
		    		file = Files.getExistingFile(Environment.get("LaunchPadBasePath") + Environment.get("LaunchPadRelativeDirectory") + Environment.get("LaunchPadContentDirectory") + (String)CSSFiles[i]);
		    		if(file != null)
		    			jscp.loadStyles(file);
	
			    	// Same locale-then-fallback pattern as for the skin directory.
			    	file = Files.getExistingFile(Environment.get("LaunchPadBasePath") + Environment.get("LaunchPadRelativeDirectory") + Environment.get("LaunchPadContentDirectory") + Environment.get("LaunchPadLocale") + "/" + (String)CSSFiles[i]);
			    	if(file != null)
			    		jscp.loadStyles(file);
			    	//look for a css file in the fallback locale if it is not equal to the "selected" locale
			    	else if (!fallBackLocale.equals(Environment.get("LaunchPadLocale")))
			    	{
			    		file = Files.getExistingFile(Environment.get("LaunchPadBasePath") + Environment.get("LaunchPadRelativeDirectory") + Environment.get("LaunchPadContentDirectory") + fallBackLocale + "/" + (String)CSSFiles[i]);
						if(file != null)
							jscp.loadStyles(file);
			    	}
	    		}	    		
    		}
    	}
    }
}
