/*
 * Builds the JavaScript environment that launchpad scripts run in. For each script context, the
 * factory's single engine evaluates a generated init script that imports Java packages, defines
 * global helper functions and constants, and fills a global top object with environment values and
 * UI, file and navigation helpers. The first context to be initialized also evaluates the user
 * extension files and copies every new global they define onto top. That top object is then cached
 * and rebound into later contexts. Many generated functions look up a variable named context when
 * they are called, so it must be visible in the script scope; escapeString quotes Java values for
 * embedding in single-quoted script literals.
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.mvc.controller.LaunchpadController;
import com.ibm.eec.launchpad.runtime.mvc.view.IToggle;
import com.ibm.eec.launchpad.runtime.mvc.view.LaunchpadView;
import com.ibm.eec.launchpad.runtime.mvc.view.pages.JavaScriptClientPage;
import com.ibm.eec.launchpad.runtime.services.diskmapping.DiskMappingService;
import com.ibm.eec.launchpad.runtime.services.preload.PreloadService;
import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.services.script.ScriptService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.simple.IFunction;
import com.ibm.eec.launchpad.runtime.services.script.jscp.AdvancedJSCPParser;
import com.ibm.eec.launchpad.runtime.services.script.jscp.IJSCPParser;
import com.ibm.eec.launchpad.runtime.util.Arrays;
import com.ibm.eec.launchpad.runtime.util.Environment;
import com.ibm.eec.launchpad.runtime.util.Files;
import com.ibm.eec.launchpad.runtime.util.LaunchpadUtilities;
import com.ibm.eec.launchpad.runtime.util.Regex;
import com.ibm.eec.launchpad.runtime.util.Strings;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public abstract class AbstractJavaScriptFactory implements IScriptFactory
{

	static final String COPYRIGHT = "Licensed Materials - Property of IBM 5648-F10 (C) Copyright IBM Corporation 2007, 2010  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Common top object taken from the first initialized context; null until then, and reused for
	 * every later context of this factory instance.
	 */
	private Object top;
	/**
	 * Engine used by every eval in this class; assigned once by the instance initializer below.
	 */
	private IScriptEngine engine;

	{
		// Runs during construction before any subclass field initializers, so an overriding
		// createEngine cannot depend on the subclass's own fields.
		engine = createEngine();
	}

	public String wrapArray(String array)
	{
		// The result only runs where launchpadImportContext is already defined, that is after the
		// init script; for example wrapArray("a") yields with(launchpadImportContext){
		// PropertiesService.castJavascriptArray(a) };.
		return withImport("PropertiesService.castJavascriptArray(" + array + ")"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** 
	 * Adds a set of common javascript functions to the specified script context.
	 * 
	 * @param context
	 */
	public void addCommonFunctions(final IScriptContext context)
	{
		try
		{
			// Evaluation errors are already reported inside initializeJavaScriptContext; this
			// catch covers failures such as building the init script, which happens outside that
			// method's try.
			initializeJavaScriptContext(context);
		}
		catch (Exception e)
		{
			StandardExceptionHandler.getInstance().handle(e);
		}
	}

    static boolean print = false;
	/**
	 * initializeJavaScriptContext() - evaluate the init script in the context and attach the common top object
	 * @param context
	 */
	protected void initializeJavaScriptContext(IScriptContext context)
	{
		// Built fresh for each context, so the environment values baked into the top constants
		// reflect the moment of this call.
		String javaScriptInitScript = getJavaScriptInitScript();
		try
		{
			engine.eval(javaScriptInitScript, context);
			
			// Skipped when evaluation throws, so a failed init leaves the context without the
			// shared top or the user extensions.
			useCommonTop(context);
			
		}
		catch (Exception e)
		{
			StandardExceptionHandler.getInstance().handle(e);
		}
	}

	private void useCommonTop(IScriptContext context)
	{
		// The first context keeps the top it just built and evaluates the user extensions into it;
		// later contexts have their freshly built top replaced by this cached one, so extensions
		// are evaluated only once per factory and state set on top is shared.
		if(top == null){
			// we don't have common top so initialize it
			top = addUserExtensionsToTop( context );
		}
		else{
			// use the common top object
			Map bindings = context.getBindings();
			// This replaces the top that this context's init script just built, so the helpers and
			// extensions already on the shared object become visible here.
			bindings.put("top", top); //$NON-NLS-1$
		}
	}
	
	/**
	 * add user extensions to the common top object
	 * @param context
	 */
	public Object addUserExtensionsToTop( IScriptContext context ){
		// Finds the globals the extension scripts define by comparing binding keys before and
		// after evaluation; this relies on script globals appearing as keys of the context
		// bindings.
		Map bindings = context.getBindings();
		
		String userExtensions = getUserExtensions();
		try
		{
			// Copied into a new list so the snapshot does not change as the bindings map gains
			// keys.
			Collection previousCollection = new ArrayList( bindings.keySet() );
			// Evaluated in the same context so extension globals land in its bindings, where the
			// comparison below can find them.
			engine.eval(userExtensions, context);
			Collection newCollection = new ArrayList( bindings.keySet() );
			// Example: keys {top, print} before and {top, print, myHelper} after leave only
			// myHelper.
			newCollection.removeAll(previousCollection);
			
			// add each user extension property to top
			addUserExtensionObjectsToTop(context, newCollection);
			
		}
		catch (Exception e)
		{
			// A failing extension script is reported and skipped; top is still returned, possibly
			// missing some extensions.
			StandardExceptionHandler.getInstance().handle(e);
		}
		// This is the top object that the init script created in this context.
		return bindings.get("top"); //$NON-NLS-1$
	}
	
	/** 
	 * Copies each of the given global bindings onto the top object.
	 * 
	 * @param context
	 */
	private void addUserExtensionObjectsToTop(IScriptContext context, Collection userExtensionProperties) throws Exception
	{
		// Generates one assignment per name, so [a, b] gives top.a=a;top.b=b; and an empty
		// collection evaluates an empty script.
		StringBuffer buffer = new StringBuffer();
		
		Object[] array = userExtensionProperties.toArray();
		for(int i = 0; i < array.length ; ++i)
		{
			// Binding keys are treated as strings; a non-string key fails this cast and the
			// exception reaches addUserExtensionsToTop's handler.
			String id = (String)array[i];
			buffer.append("top.").append(id).append('=').append(id).append(';'); //$NON-NLS-1$
		}
		engine.eval(buffer.toString(), context);
	}

	
	/** 
	 * Returns an init script for this context.
	 */
	private String getJavaScriptInitScript()
	{
		// Order matters: the importer variable is declared before the with block that uses it,
		// then come the globals and the unprefixed common functions, then top is created before
		// anything is assigned onto it, and then the top. copies of the common functions and the
		// top functions follow.
		return IMPORT + withImport(Strings.concat(FUNCTIONS_AND_PROPERTIES, "\n") + addCommonFunctions("") + "top = new Object();\n" + addCommonFunctions("top.") + getTopFunctions()); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	
	/**
	 * Static, so the package list is computed once at class loading; each listed class is used
	 * only to obtain its package name, and the JavaImporter makes those packages visible to
	 * unqualified names inside withImport blocks.
	 */
	private static final String IMPORT = "var launchpadImportContext = new JavaImporter(" + getPackageImportNames() + ");\n"; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Wrapping in with(...) lets scripts write LaunchpadUtilities or Strings instead of full
	 * Packages paths.
	 */
	private static String withImport(String script){ return "with(launchpadImportContext){ " + script + " };"; } //$NON-NLS-1$ //$NON-NLS-2$
	
	private static String getPackageImportNames()
	{
		// Builds the JavaImporter argument list from these packages, passing the Packages. prefix
		// and a comma separator to Strings.concat.
		return Strings.concat( new String[]{
				IToggle.class.getPackage().getName(),
				JavaScriptClientPage.class.getPackage().getName(),
				LaunchpadController.class.getPackage().getName(),
				PreloadService.class.getPackage().getName(),
				PropertiesService.class.getPackage().getName(),
				ScriptService.class.getPackage().getName(),
				AdvancedJSCPParser.class.getPackage().getName(),
				LaunchpadUtilities.class.getPackage().getName(),
				Arrays.class.getPackage().getName(),
				IFunction.class.getPackage().getName(),
				DiskMappingService.class.getPackage().getName(),
				Files.class.getPackage().getName(),
				LaunchpadView.class.getPackage().getName()
			}, "Packages.", "", "," ); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/** 
	 * Returns a script expression that copies the current function's arguments into an array.
	 */
	private static String arguments(){ return "Array.prototype.slice.apply(arguments, [0])"; } //$NON-NLS-1$
	/**
	 * Evaluated at class loading, so fallBackLocale is fixed then and becomes en if
	 * PropertiesService has no default yet. print and println are defined only when the engine has
	 * none, and eval is replaced so evaluation goes through ScriptService with the current
	 * context. launchpadEval evaluates its Java argument only when it is a string and otherwise
	 * returns it as is. command copies the arguments after the command ID into a Java String
	 * array, so command('x','a','b') passes ['a','b']. runProgram turns a falsy timeout, including
	 * 0, into 5000.
	 */
	private static final String[] FUNCTIONS_AND_PROPERTIES = {
		"Class = java.lang.Class;", //$NON-NLS-1$
		"System = java.lang.System;", //$NON-NLS-1$
		"Arrays = java.util.Arrays;", //$NON-NLS-1$
		"NO_DISKID = 'NO_DISKID';", //$NON-NLS-1$
		"VISIBLE = false;", //$NON-NLS-1$
		"HIDDEN = true;", //$NON-NLS-1$
		"BACKGROUND = false;", //$NON-NLS-1$
		"FOREGROUND = true;", //$NON-NLS-1$
		"unescape = function(text){ return Strings.unescape(text); };", //$NON-NLS-1$
		"if(typeof print == 'undefined'){ print = function(text){ context.getWriter().write(text); }; };", //$NON-NLS-1$
		"if(typeof println == 'undefined'){ println = function(text){ context.getWriter().write(text); context.getWriter().write('\\n'); }; };", //$NON-NLS-1$
		"parseJSCP = function(script,context){ AdvancedJSCPParser.parseJSCP(script,context); };", //$NON-NLS-1$
		"alert = function(text){ Packages.javax.swing.JOptionPane.showMessageDialog(LaunchpadView.getDefault().getFrame(), text); return text;};", //$NON-NLS-1$
		"findURL = function(diskID, filename) { return LaunchpadUtilities.getDefault().findURL(diskID, filename); };", //$NON-NLS-1$
		"loadCSSfiles = function() { " + "JSCPHelper.loadCSSFiles(context, " + arguments() + "); };",  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		"setProperty = function(key, value) { PropertiesService.getDefault().setProperty(PropertiesService.getPropertyFile(context), key, value); };", //$NON-NLS-1$
		"DEFAULTCSS = '_DEFAULTCSS_';", //$NON-NLS-1$
		"eval = function(script) { return ScriptService.getDefault().eval(script,context); };", //$NON-NLS-1$
		"javaEval = eval;", //$NON-NLS-1$
		"browserEval = function(script){return '';};", //$NON-NLS-1$
		"launchpadEval = function(scriptForBrowser, scriptForJava){ if(typeof scriptForJava == 'string'){ return eval(scriptForJava); }else{ return scriptForJava; } };", //$NON-NLS-1$
		"javaString = function(text){ return text; };", //$NON-NLS-1$
		"browserString = function(text){ return ''; };", //$NON-NLS-1$
		"launchpadString = function(textForBrowser, textForJava){ return textForJava; };", //$NON-NLS-1$
		"bidiString = function(rtl, ltr){ if(top.isBidiLocale()) { return rtl; } else { return ltr; } };",  //$NON-NLS-1$
		"fallBackLocale = '" + escapeString(getFallbackLocale()) + "';",  //$NON-NLS-1$ //$NON-NLS-2$
		"command = function(commandID){ var commandArgs; if(arguments.length > 1){ commandArgs = java.lang.reflect.Array.newInstance(java.lang.String, arguments.length-1); for (var i = 1; i < arguments.length; i++){commandArgs[i - 1] = arguments[i];} } else { commandArgs = java.lang.reflect.Array.newInstance(java.lang.String, 0); } return LaunchpadUtilities.getDefault().command(commandID, commandArgs); };", //$NON-NLS-1$
		"findFile = function(diskID, baseFileName){ var file = LaunchpadUtilities.getDefault().findFile(diskID, baseFileName); return file != null ? file.getAbsolutePath() : null; };", //$NON-NLS-1$
		"findFileInPaths = function(diskID, paths, baseFileName){ return LaunchpadUtilities.getDefault().findFileInPaths(diskID, paths, baseFileName); };", //$NON-NLS-1$
		"findTranslatedFileInDirectory = function(diskID, directory, templateFileName){ return LaunchpadUtilities.getDefault().findTranslatedFileInDirectory(diskID, directory, templateFileName); };", //$NON-NLS-1$
		"getEnv = function(key, defaultValue){ return Environment.get(key, typeof defaultValue == 'undefined' ? null : defaultValue); };", //$NON-NLS-1$
		"setEnv = function(key, value){ return Environment.set(key, value); };", //$NON-NLS-1$
		"getToggle = function(element){ if(element && element.toggle) return element; return null; };", //$NON-NLS-1$
		"getCallback = function(callback){ if(callback) return new IFunction(){ invoke: function(){ try{ callback(arguments[2][0]); }catch(e){ alert(e); }; } }; return null; };", //$NON-NLS-1$
		"getToggle = function(element){ return new IToggle(){ toggle: function(){ try{ element.toggle(); }catch(e){}; } }; };", //$NON-NLS-1$
		"runProgram = function(diskID, command, wait, isSilent, element, workingDirectory, callback, timeout){ return LaunchpadUtilities.getDefault().runProgram(diskID, command, wait, isSilent, getToggle(element), workingDirectory ? workingDirectory : null, callback ? getCallback(callback) : null, timeout ? timeout : 5000); };", //$NON-NLS-1$
		"property = function(key, defaultValue) { var propertyFile = PropertiesService.getPropertyFile(context); var propertyValue = PropertiesService.getDefault().getProperty(propertyFile, key, typeof defaultValue == 'undefined' ? null : defaultValue); return propertyValue; }; ", //$NON-NLS-1$
		"viewNamedPage = function(diskID, windowID, file, element){ try{ " + //$NON-NLS-1$
			        " LaunchpadController.getDefault().viewPage(diskID, windowID, file, getToggle(element)); return false; " + //$NON-NLS-1$
		        "} catch (e){ return true; }};", //$NON-NLS-1$
		"viewPage = function(diskID, file, element){ try{ LaunchpadController.getDefault().viewPage(diskID, null, file, getToggle(element)); return false; }catch (e){ alert(e); return true; }};", //$NON-NLS-1$
		"setTimeout = function(script, milliseconds){ try{ java.lang.Thread.currentThread().sleep(milliseconds);}catch(e){}; return ScriptService.getDefault().eval(script,context);};", //$NON-NLS-1$
	};

	/** 
	 * Returns a set of functions and properties for the global 'top' object.
	 */
	private String getTopFunctions()
	{
		final String topDot = "top."; //$NON-NLS-1$
		// Values come from Environment and system properties when the script is built and are
		// baked in as string literals; TARGETOS, TARGETOSTYPE and TARGETARCHITECTURE fall back to
		// the host values when no target is set. isBidiLocale rereads the locale on every call and
		// is true only for ar or he. showProgress treats a missing argument as true, and
		// updateProgress treats a falsy total as 100, so updateProgress(30) reports 30 of 100.
		String[] functions =
		{
					topDot + "UNDEFINED = undefined;", //$NON-NLS-1$
					topDot + "JAVA = true;", //$NON-NLS-1$
					topDot + "JAVA_VERSION = '" + System.getProperty("java.specification.version") + "';", //$NON-NLS-1$
					topDot + "SCRIPT_FACTORY = '" + Environment.get("LaunchPadScriptFactory") + "';", //$NON-NLS-1$
					topDot + "BROWSER = '" + escapeString(Environment.get("LaunchPadBrowserName", "Java")) + "';", //$NON-NLS-1$
					topDot + "BROWSERVERSION = '" + Environment.get("LaunchPadBrowserVersion", System.getProperty("java.specification.version")) + "';", //$NON-NLS-1$
					topDot + "BROWSERPATH = '" + escapeString(Environment.get("LaunchPadBrowserPath", "")) + "';", //$NON-NLS-1$
					topDot + "LOCALE = '" + escapeString(Environment.get("LaunchPadLocale")) + "';", //$NON-NLS-1$
					topDot + "LOGFILTER = '" + escapeString(Environment.get("LaunchPadLogFilter")) + "';", //$NON-NLS-1$
					topDot + "COMPATIBILITYVERSION = '" + escapeString(Environment.get("LaunchPadCompatibilityVersion", "")) + "';", //$NON-NLS-1$
					topDot + "PATHSEPARATOR = '" + Strings.escapeBackslashes(File.separator) + "';", //$NON-NLS-1$
					topDot + "CONTENTDIR = '" + escapeString(Environment.get("LaunchPadContentDirectory")) + "';", //$NON-NLS-1$
					topDot + "RELATIVEDIR = '" + escapeString(Environment.get("LaunchPadRelativeDirectory")) + "';", //$NON-NLS-1$
					topDot + "SKINDIR = '" + escapeString(Environment.get("LaunchPadSkinDirectory")) + "';", //$NON-NLS-1$
					topDot + "STARTINGDIR = '" + escapeString(Environment.get("LaunchPadBasePath")) + "';", //$NON-NLS-1$
					topDot + "OS = '" + escapeString(Environment.get("LaunchPadOS")) + "';", //$NON-NLS-1$
					topDot + "OSTYPE = '" + escapeString(Environment.get("LaunchPadOSType")) + "';", //$NON-NLS-1$
					topDot + "ARCHITECTURE = '" + escapeString(Environment.get("LaunchPadArch")) + "';", //$NON-NLS-1$
					topDot + "TARGETOS = '" + escapeString(Environment.get("LaunchPadTargetOS", Environment.get("LaunchPadOS"))) + "';", //$NON-NLS-1$
					topDot + "TARGETOSTYPE = '" + escapeString(Environment.get("LaunchPadTargetOSType", Environment.get("LaunchPadOSType"))) + "';", //$NON-NLS-1$
					topDot + "TARGETARCHITECTURE = '" + escapeString(Environment.get("LaunchPadTargetArch", Environment.get("LaunchPadArch"))) + "';", //$NON-NLS-1$ //$NON-NLS-2$
					topDot + "isBidiLocale = function(){ top.LOCALE = Environment.get(Environment.LAUNCHPAD_LOCALE); return top.LOCALE == 'ar' || top.LOCALE == 'he'; };",  //$NON-NLS-1$
					topDot + "getLocaleMapping = function(mapName) { return LaunchpadUtilities.getDefault().getLocaleMapping(mapName); };", //$NON-NLS-1$
					topDot + "getDiskMapping = function(disk) { return DiskMappingService.getDefault().getDiskMapping(disk); };", //$NON-NLS-1$
					topDot + "navigateTo = function(menuID){ LaunchpadController.getDefault().setSelectedMenuItem(menuID); };", //$NON-NLS-1$
					topDot + "fileExists = function(file){ return Files.exists(file); };", //$NON-NLS-1$
					topDot + "readTextFile = function(file){ return Files.readText(file); };", //$NON-NLS-1$
					topDot + "writeTextFile = function(file, text, append){ if(!append) append = false; return Files.write(file, text, append); };", //$NON-NLS-1$
					topDot + "formatmsg = function(message){ return LaunchpadUtilities.getDefault().formatmsg(message, com.ibm.eec.launchpad.runtime.util.Arrays.asList(arguments, 1, arguments.length).toArray()); };", //$NON-NLS-1$
					topDot + "ternary = function(booleanValue, resultIfTrue, resultIfFalse) { if (booleanValue) return resultIfTrue; else return resultIfFalse; };", //$NON-NLS-1$
					topDot + "compare = function(comparisonType, value1, value2) {" + //$NON-NLS-1$
								"if (comparisonType == \"==\") return (value1==value2); " + //$NON-NLS-1$
	                               "else if (comparisonType == \"!=\") return (value1!=value2);" + //$NON-NLS-1$
	                               "else return false; };", //$NON-NLS-1$
	                topDot + "showProgress = function(show) { if(show == null) show = true; LaunchpadUtilities.getDefault().showProgress(show); }", //$NON-NLS-1$
	                topDot + "updateProgress = function(completed, total) { if(!total) total=100; LaunchpadUtilities.getDefault().updateProgress(completed, total); }", //$NON-NLS-1$
	                topDot + "setProgressDescription = function(text) { LaunchpadUtilities.getDefault().setProgressDescription(text); }", //$NON-NLS-1$
	                topDot + "enableNext = function(enable) { LaunchpadUtilities.getDefault().enableNext(enable); }", //$NON-NLS-1$
	                topDot + "enablePrevious = function(enable) { LaunchpadUtilities.getDefault().enablePrevious(enable); }", //$NON-NLS-1$
	                topDot + "showButtonPanel = function(enable) { LaunchpadUtilities.getDefault().showButtonPanel(enable); }", //$NON-NLS-1$
	                topDot + "renameButton = function(originalTet, replacementText) { LaunchpadUtilities.getDefault().renameButton(originalTet, replacementText); }", //$NON-NLS-1$
	                topDot + "enableButtons = function(enable) { LaunchpadUtilities.getDefault().enableButtons(enable); }", //$NON-NLS-1$
	                topDot + "nextPage = function() { LaunchpadUtilities.getDefault().next(); }", //$NON-NLS-1$
	                topDot + "previousPage = function() { LaunchpadUtilities.getDefault().previous(); }", //$NON-NLS-1$
	                topDot + "cancel = function() { LaunchpadUtilities.getDefault().cancel(); }", //$NON-NLS-1$
	                topDot + "showButtons = function(enable) { LaunchpadUtilities.getDefault().showButtons(enable); }", //$NON-NLS-1$
	                topDot + "enableButton = function(buttonName, enable) { LaunchpadUtilities.getDefault().enableButton(buttonName, enable); }", //$NON-NLS-1$
	                topDot + "getPropertiesFile = function() { return LaunchpadUtilities.getDefault().getPropertiesFile(); }", //$NON-NLS-1$
	                topDot + "getPropertiesFile = function(menuID) { if(arguments.length == 0) return LaunchpadUtilities.getDefault().getPropertiesFile(); return LaunchpadUtilities.getDefault().getPropertiesFile(menuID); }", //$NON-NLS-1$
	                topDot + "next = function(){ LaunchpadUtilities.getDefault().next(); };", //$NON-NLS-1$
	                topDot + "getNextItem = function(menuID) { LaunchpadUtilities.getDefault().getNextItemPage(menuID);}", //$NON-NLS-1$
	                topDot + "activateNavigationMenu = function(menuID, activate) { LaunchpadUtilities.getDefault().activateNavigationMenu(menuID, activate); }", //$NON-NLS-1$
	                topDot + "showNavigationMenu = function(menuID, show) { LaunchpadUtilities.getDefault().showNavigationMenu(menuID, show); }", //$NON-NLS-1$
	                topDot + "showNotificationExpandedParams = function(content, id, type, parent, document) { LaunchpadUtilities.getDefault().showNotificationExpandedParams(content, id, type, parent, document) ; } ",
		};
		// Joined with newlines; entries without a trailing semicolon rely on the line break to end
		// the statement.
		return Strings.concat( functions, "\n" ); //$NON-NLS-1$
	}

	/**
	 * getUserExtensions() - get the user extensions from content directory.  Also includes the secure user extensions.
	 */
	private static String getUserExtensions(){
		
		// Secure extensions come first, so definitions in userExtensions.js run after them and can
		// reassign them; a missing file adds only a newline.
		StringBuffer scriptBuffer = new StringBuffer(10);
		// The file name is appended directly to the content path string, with no separator added.
		File userExtensions = new File(Environment.getContentPath() + "userExtensions.js"); //$NON-NLS-1$ 
        File secureExtensions = new File(Environment.getContentPath() + "secureUserExtensions.js"); //$NON-NLS-1$ 
        
        // append the secure extensions first
        scriptBuffer.append(getUserExtensionScriptContent(secureExtensions)).append('\n');
        // now append the userExtensions
        scriptBuffer.append(getUserExtensionScriptContent(userExtensions)).append('\n');
        
        return scriptBuffer.toString();
	}
	
    /**
     * get the JavaScript file and return the contents inside the script tags
     * @param userExtensions File containing the JavaScript
     * @return String the JavaScript from the input file
     */
    private static String getUserExtensionScriptContent(File userExtensions){
    	// Returns the text between the first <script> and the first </script> after it, ignoring
    	// anything outside the tags; a missing file, a failed read or a missing tag gives an empty
    	// string. Example: for <script>a=1;</script> the start index 0 moves past the 8-character
    	// tag to 8, the end tag is found at 12, and the result is a=1;.
    	if( userExtensions.isFile() ){
    		String scriptStartTag = "<script>"; //$NON-NLS-1$
    		String scriptEndTag = "</script>"; //$NON-NLS-1$
    		
    	    String script = ""; //$NON-NLS-1$
    	    try
    	    {
    	    	// On a read failure script stays empty, so the tag search below finds nothing and
    	    	// an empty string is returned.
    	    	script = Files.readText( userExtensions );
    	    }
    	    catch (IOException e)
    	    {
    	    	StandardExceptionHandler.getInstance().handle(e);
    	    }
    	    
    	    // parse the script in between the <script> tags
    	    int scriptStartTagIndex = script.indexOf(scriptStartTag);
    	    if( scriptStartTagIndex > -1 ){
    	    	// we found an opening tag, now look for a ending tag
    	    	scriptStartTagIndex += scriptStartTag.length();
    	    	int scriptEndTagIndex = script.indexOf(scriptEndTag, scriptStartTagIndex);
    	    	if( scriptEndTagIndex > -1 ){
    	    		// Only the first tagged block is used; any later script blocks in the same
    	    		// file are not evaluated.
    	    		return script.substring(scriptStartTagIndex, scriptEndTagIndex);
    	    	}
    	    }
    	}
    	
    	return ""; //$NON-NLS-1$
    }
    
	/**
	 * getFallbackLocale() - get the bundled fall back locale from Launchpad properties.
	 */
	private static String getFallbackLocale(){
		// Called while the static script array is built, so if no default service exists at that
		// point the result is en.
		final PropertiesService propertiesService = PropertiesService.getDefault();
		if(propertiesService != null){
			// en is passed to Strings.get as the default for the service's fallback locale.
			return Strings.get( propertiesService.getFallBackLocale(), "en" ); //$NON-NLS-1$
		}
		return "en"; //$NON-NLS-1$
	}
	
	/** 
	 * Returns a set of common functions.
	 * 
	 * @param parentObjectDot
	 */
	protected String addCommonFunctions(String parentObjectDot)
	{
		// Called twice by the init script, once with an empty prefix for globals and once with
		// top., so each function exists in both places. Exit with no arguments exits without
		// confirmation and with the success code from Environment; with one argument, only the
		// exit code is defaulted. changeLocale also keeps top.LOCALE in step with the controller's
		// locale.
		String[] functions =
		{
					parentObjectDot + "changeLocale = function(locale){ LaunchpadController.getDefault().setLocale(locale); top.LOCALE = locale; };", //$NON-NLS-1$
					parentObjectDot + "directoryExists = function(diskID,directory){ return LaunchpadUtilities.getDefault().directoryExists(diskID, directory); };", //$NON-NLS-1$
					parentObjectDot + "getBestOSMatch = function(labelArray){ return LaunchpadUtilities.getDefault().getBestOSMatch(labelArray); };", //$NON-NLS-1$
					parentObjectDot + "showPreloadedPage = function(pageID,anchor){ PreloadService.getDefault().showPreloadedPage(pageID,typeof anchor == 'undefined' ? null : anchor); };", //$NON-NLS-1$
					parentObjectDot + "Exit = function(shouldConfirmExit, exitCode){ " +  //$NON-NLS-1$
					                     "if(arguments.length < 2) exitCode = Environment.get(Environment.LAUNCHPAD_SUCCESS_CODE); " + //$NON-NLS-1$
					                     "if(arguments.length < 1) shouldConfirmExit = false; " + //$NON-NLS-1$
					                     "LaunchpadController.getDefault().exit(shouldConfirmExit, exitCode); };", //$NON-NLS-1$
		};
		return Strings.concat(functions, "\n"); //$NON-NLS-1$
	}

	/** 
	 * Returns a new parser for this context.
	 */
	public IJSCPParser createJSCPParser()
	{
		// A new parser is returned on each call; none is cached.
		return new AdvancedJSCPParser();
	}

	public static String escapeString( String string )
	{
		// Null passes through unchanged.
		if(string == null) return null;
		
		// Backslashes are doubled first so the backslashes added by the later steps are not
		// doubled again; for example C:\a'b becomes C:\\a\'b. Carriage returns and newlines become
		// \r and \n escapes, so the value stays on one line inside a single-quoted literal.
		string = string.replaceAll("\\\\", "\\\\\\\\" ); //$NON-NLS-1$
		// Regex.quote and quoteReplacement make the pattern and the replacement literal, so the
		// quote and the backslash are not read as regex syntax.
		string = string.replaceAll(Regex.quote("'"), Regex.quoteReplacement("\\'")); //$NON-NLS-2$ //$NON-NLS-3$
		string = string.replaceAll(Regex.quote("\r"), Regex.quoteReplacement("\\r")); //$NON-NLS-2$ //$NON-NLS-3$
		string = string.replaceAll(Regex.quote("\n"), Regex.quoteReplacement("\\n")); //$NON-NLS-2$ //$NON-NLS-3$
		return string;
	}

}
