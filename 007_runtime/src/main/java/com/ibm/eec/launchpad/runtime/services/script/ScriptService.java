/*
 * Hosts the launchpad's script engine and, when that engine is the simple one, also serves as the
 * map of script globals. These globals are constants, Java classes, and IFunction or
 * PropertyAccessor objects that forward script calls to the controller, utilities, properties,
 * environment and file services. The constructor publishes the static instance, asks ScriptFactory
 * for an engine and, only for SimpleScriptEngine, fills this map through initialize. initialize
 * nests the map built by getTop under "top" and adds the common functions at both levels. eval
 * hands script text to the engine, register grafts ScriptImplementation values into dotted paths
 * below "top", and parseJSCP runs content through a JSCP parser using a per-file property context.
 * The functions reach other services through their static getDefault accessors, so those services
 * must exist before a script calls them.
 */
package com.ibm.eec.launchpad.runtime.services.script;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.mvc.controller.LaunchpadController;
import com.ibm.eec.launchpad.runtime.mvc.model.actions.ExitLaunchpadAction;
import com.ibm.eec.launchpad.runtime.mvc.view.IToggle;
import com.ibm.eec.launchpad.runtime.mvc.view.LaunchpadView;
import com.ibm.eec.launchpad.runtime.mvc.view.pages.JSCPHelper;
import com.ibm.eec.launchpad.runtime.services.diskmapping.DiskMappingService;
import com.ibm.eec.launchpad.runtime.services.logging.LogService;
import com.ibm.eec.launchpad.runtime.services.preload.PreloadService;
import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptEngine;
import com.ibm.eec.launchpad.runtime.services.script.javascript.ScriptFactory;
import com.ibm.eec.launchpad.runtime.services.script.javascript.simple.IFunction;
import com.ibm.eec.launchpad.runtime.services.script.javascript.simple.PropertyAccessor;
import com.ibm.eec.launchpad.runtime.services.script.javascript.simple.ScriptImplementation;
import com.ibm.eec.launchpad.runtime.services.script.javascript.simple.SimpleScriptConstants;
import com.ibm.eec.launchpad.runtime.services.script.javascript.simple.SimpleScriptEngine;
import com.ibm.eec.launchpad.runtime.services.script.jscp.IJSCPParser;
import com.ibm.eec.launchpad.runtime.util.Environment;
import com.ibm.eec.launchpad.runtime.util.Files;
import com.ibm.eec.launchpad.runtime.util.LaunchpadUtilities;

import java.io.File;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * A raw HashMap so that script globals can be stored by name; keys are script identifiers and
 * values are constants, classes, nested maps, IFunction or PropertyAccessor objects. HashMap
 * accepts null values, so "null" and "this" are real keys whose lookups return null; only
 * containsKey tells them apart from absent names.
 */
public class ScriptService extends HashMap {
	
	static final String COPYRIGHT =
		  "Licensed Materials - Property of Example 5648-F10 (C) Copyright Example Corporation 2007, 2010 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	static {
		// Logs entry into the class's static initialisation, once per class load.
		LogService.getDefault().getExpressLogger().entry(
			ScriptService.class.getName(), "static"); //$NON-NLS-1$
	}
	
	/**
	 * Set once in the constructor; eval and getEngine both use it, and nothing here replaces it
	 * afterwards.
	 */
	IScriptEngine engine;
	private static final long serialVersionUID = 1122936298873663455L;

	/**
	 * Holds the most recently constructed service and stays null until a constructor runs; the
	 * script functions call getDefault at call time rather than capturing this.
	 */
	private static ScriptService instance;
	public static ScriptService getDefault() { return instance; }
	
	public IScriptEngine getEngine() { return engine; }
	
	public ScriptService() {
		LogService.getDefault().getExpressLogger().entry(this.getClass().getName(), "this"); //$NON-NLS-1$
		// Assigned before the engine is created and before initialize runs, so any getDefault
		// lookup made during setup already sees this object.
		instance = this;
		// For any engine other than SimpleScriptEngine the map stays empty, so "top" exists only
		// if register later creates it as a fresh HashMap.
		engine = ScriptFactory.getInstance().createEngine();
		// for the simple engine, this service (as a Map object) holds the script globals
		if (engine instanceof SimpleScriptEngine) 
			initialize((Map)this);		
		}
	
	/**
	 * Order matters here: getTop builds the nested "top" map, with its own copy of the common
	 * functions, before the globals below are added. addCommonFunctions runs last, so any common
	 * function replaces an earlier entry with the same key.
	 */
	protected void initialize(Map map) {
		map.put("top", getTop()); //$NON-NLS-1$
		map.put("undefined", SimpleScriptConstants.UNDEFINED); //$NON-NLS-1$
		map.put("null", null); //$NON-NLS-1$
		map.put("Class", Class.class); //$NON-NLS-1$
		map.put("System", System.class); //$NON-NLS-1$
		map.put("Math", Math.class); //$NON-NLS-1$
		map.put("this", null); //$NON-NLS-1$
		map.put("true", new Boolean(true)); //$NON-NLS-1$
		map.put("false", new Boolean(false)); //$NON-NLS-1$
		map.put("Arrays", Arrays.class); //$NON-NLS-1$
		map.put("NO_DISKID", "NO_DISKID"); //$NON-NLS-1$ //$NON-NLS-2$
		// VISIBLE maps to false and HIDDEN to true; likewise BACKGROUND is false and FOREGROUND is
		// true, so the names are aliases for the two boolean values.
		map.put("VISIBLE", Boolean.FALSE); //$NON-NLS-1$
		map.put("HIDDEN", Boolean.TRUE); //$NON-NLS-1$
		map.put("BACKGROUND", Boolean.FALSE); //$NON-NLS-1$
		map.put("FOREGROUND", Boolean.TRUE); //$NON-NLS-1$
		// Casts the first argument to String and evaluates it in the caller's context, so names
		// visible to the caller resolve the same way inside the evaluated text.
		map.put("eval", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
					Object[] arguments) throws Throwable {
				return ScriptService.getDefault().eval((String)arguments[0], context);
			}});
		// Ignores the first argument. The second is evaluated when it is a String and returned
		// unchanged otherwise: launchpadEval(x, "1+1") evaluates "1+1", while launchpadEval(x, 5)
		// returns 5. With fewer than two arguments the result is null.
		map.put("launchpadEval", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
					Object[] arguments) throws Throwable {
				if (arguments.length > 1) {
					if (arguments[1] instanceof String)
						return ScriptService.getDefault().eval((String)arguments[1], context);
					else return arguments[1];
				}
				else return null;
			}});
		map.put("javaEval", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
					Object[] arguments) throws Throwable {
				return ScriptService.getDefault().eval((String)arguments[0], context);
			}});
		// Always returns the empty string, whatever arguments are passed; browserString below
		// behaves the same way.
		map.put("browserEval", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
					Object[] arguments) throws Throwable {
				return ""; //$NON-NLS-1$
			}});
		// Returns the second argument, cast to String, when at least two are given, otherwise "".
		map.put("launchpadString", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
					Object[] arguments) throws Throwable {
				if (arguments.length > 1)
					return (String)arguments[1];
				else return ""; //$NON-NLS-1$
			}});
		map.put("javaString", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
					Object[] arguments) throws Throwable {
				return (String)arguments[0];
			}});
		map.put("browserString", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
					Object[] arguments) throws Throwable {
				return ""; //$NON-NLS-1$
			}});
		// Picks the first argument when LaunchpadUtilities reports a bidirectional locale and the
		// second otherwise; both must be present or the array access fails.
		map.put("bidiString", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
					Object[] arguments) throws Throwable {
				if (LaunchpadUtilities.getDefault().isBidiLocale()) return (String)arguments[0];
				else return (String)arguments[1];
			}});
		// showMessageDialog blocks the calling thread until the dialog is dismissed;
		// String.valueOf turns a null argument into the text "null".
		map.put("alert", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
					Object[] arguments) throws Throwable {
				JOptionPane.showMessageDialog( //TODO: define modality
					LaunchpadView.getDefault().getFrame(), String.valueOf(arguments[0]));
				return null;
			}});
		// A property rather than a function: reading the name calls get and assigning to it calls
		// set, both going through PropertiesService.
		map.put("fallBackLocale", new PropertyAccessor() { //$NON-NLS-1$
			public void set(Object value) {
				PropertiesService.getDefault().setProperty(null, "fallBackLocale", value); //TODO: the null is a hack //$NON-NLS-1$
			}

			public Object get() {
				return PropertiesService.getDefault().getFallBackLocale();
			}});
		map.put("DEFAULTCSS", "_DEFAULTCSS_");  //$NON-NLS-1$//$NON-NLS-2$
		map.put("loadCSSfiles", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
					Object[] arguments) throws Throwable {
				JSCPHelper.loadCSSFiles(context, arguments);
				return null;
				}});
		// Splits the call into a command and its arguments; for example command("ls", "-l",
		// "/tmp") runs "ls" with args {"-l", "/tmp"}. With zero arguments the array size becomes
		// -1 and Java throws NegativeArraySizeException.
		map.put("command", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
			 Object[] arguments) throws Throwable {
				 String[] args = new String[arguments.length - 1];
				 for (int i = 1; i < arguments.length; i++) {
					 args[i-1] = (String)arguments[i];
				 }
					 return LaunchpadUtilities.getDefault().command((String)arguments[0], 
						 args);
			 }});
		// Converts the found File to its absolute path string and passes null through when nothing
		// is found.
		map.put("findFile", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
				Object[] arguments) throws Throwable {
					File file = LaunchpadUtilities.getDefault().findFile((String)arguments[0], (String)arguments[1]);
					return (file != null) ? file.getAbsolutePath() : null;
				}});
		// The second argument must already be a Java String[], because the cast below fails for
		// any other type.
		map.put("findFileInPaths", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
				Object[] arguments) throws Throwable {
					return LaunchpadUtilities.getDefault().findFileInPaths((String)arguments[0],
							(String[])arguments[1], (String)arguments[2]);
				}});
		map.put("findTranslatedFileInDirectory", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
				Object[] arguments) throws Throwable {
					return LaunchpadUtilities.getDefault().findTranslatedFileInDirectory(
					//TODO: this might work better if we do the directory change, leaving share for
					// the core method
						(String)arguments[0], (String)arguments[1], (String)arguments[2]);
				}});
		map.put("findURL", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
				Object[] arguments) throws Throwable {
					return LaunchpadUtilities.getDefault().findURL((String)arguments[0], (String)arguments[1]);
				}});
		map.put("getEnv", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
					Object[] arguments) throws Throwable {
						return Environment.get((String)arguments[0]);
					}});
		// Resolves the property file from the calling context, so the same key can give different
		// values on different pages; the optional second argument is passed as the default, or
		// null when absent.
		map.put("property", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
				Object[] arguments) throws Throwable {
					return PropertiesService.getDefault().getProperty(PropertiesService.getPropertyFile(context),
							(String)arguments[0], arguments.length > 1 ? arguments[1] : null);
				}});
		// Positional arguments: program, String[] args, two required Booleans, then an optional
		// IToggle, String, IFunction and an Integer. The Integer becomes 5000 when it is absent or
		// null. The int result is boxed into an Integer for the script.
		map.put("runProgram", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
				Object[] arguments) throws Throwable {
					return new Integer(LaunchpadUtilities.getDefault().
						runProgram((String)arguments[0],(String[])arguments[1],((Boolean)arguments[2]).booleanValue(),
								((Boolean)arguments[3]).booleanValue(), 
								arguments.length > 4 ? (IToggle)arguments[4] : null,
								arguments.length > 5 ? (String)arguments[5] : null,
								arguments.length > 6 ? (IFunction)arguments[6] : null,
								arguments.length > 7 ?
										(arguments[7] == null ? 5000 :((Integer)arguments[7]).intValue())
										: 5000)); //TODO:handle errors
				}});
		// Casts both arguments to String before storing them in Environment; a non-String value
		// throws ClassCastException.
		map.put("setEnv", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
				Object[] arguments) throws Throwable {
					Environment.set((String)arguments[0],(String)arguments[1]);
					return null; //TODO: test
				}});
		// Writes into the property file chosen for the calling context, the same lookup that
		// property uses for reads.
		map.put("setProperty", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
				Object[] arguments) throws Throwable {
					PropertiesService.getDefault().setProperty(PropertiesService.getPropertyFile(context),
						(String)arguments[0], arguments[1]);
					return null; //TODO: test
				}});
		// Returns Boolean.TRUE when viewPage throws any Exception and Boolean.FALSE when it
		// returns normally, so a true result marks the failure case.
		map.put("viewNamedPage", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
				Object[] arguments) throws Throwable {
					try {LaunchpadController.getDefault().viewPage((String)arguments[0], (String)arguments[1],
						(String)arguments[2], arguments.length > 3 ? (IToggle)arguments[3] : null);
					}
					catch (Exception e) {
						return Boolean.TRUE;
					}
					return Boolean.FALSE;
				}});
		// Same as viewNamedPage except that null is passed as the second viewPage argument, so
		// each script argument shifts down by one position.
		map.put("viewPage", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
				Object[] arguments) throws Throwable {
					try {LaunchpadController.getDefault().viewPage((String)arguments[0], null,
						(String)arguments[1], arguments.length > 2 ? (IToggle)arguments[2] : null);
					}
					catch (Exception e) {
						return Boolean.TRUE;
					}
					return Boolean.FALSE;
				}});
		// Adds the common functions to the global map; getTop has already added its own set to the
		// nested "top" map.
		addCommonFunctions(map);
		// TODO: sort in the appropriate order and edit into "MVC".  "convenience" functions come later
		}
	
	/**
	 * Builds the map published as the "top" global. Most entries are PropertyAccessors with an
	 * empty set, so script assignments to them are ignored. Because get reads Environment on each
	 * access, values follow later environment changes instead of being captured when the map is
	 * built.
	 */
	protected Map getTop() {
		Map map = new HashMap();
		map.put("JAVA", Boolean.TRUE); //$NON-NLS-1$
		// Evaluates the java.specification.version system property on each read, for example "1.8"
		// or "17".
		map.put("JAVA_VERSION", new PropertyAccessor() { //$NON-NLS-1$

				public void set(Object value) {
				}

				public Object get() {
					return System.getProperty("java.specification.version"); //$NON-NLS-1$
				}			
			});
		map.put("ARCHITECTURE", new PropertyAccessor() { //$NON-NLS-1$
			public void set(Object value) {
			}

			public Object get() {
				//TODO: make an accessor
				return Environment.get("LaunchPadArch"); //$NON-NLS-1$
			}			
		});
		map.put("SCRIPT_FACTORY", new PropertyAccessor() { //$NON-NLS-1$
			public void set(Object value) {
			}
			
			public Object get() {
				//TODO: make an accessor
				return Environment.get("LaunchPadScriptFactory"); //$NON-NLS-1$
			}			
		});
		// Falls back to "Java" when LaunchPadBrowserName is not set in the environment.
		map.put("BROWSER", new PropertyAccessor() { //$NON-NLS-1$
			public void set(Object value) {
			}

			public Object get() {
				String value = Environment.get("LaunchPadBrowserName"); //$NON-NLS-1$
				return value == null ? "Java" : value; //$NON-NLS-1$
			}			
		});
		// Falls back to the Java specification version when LaunchPadBrowserVersion is unset,
		// mirroring JAVA_VERSION.
		map.put("BROWSERVERSION", new PropertyAccessor() { //$NON-NLS-1$
			public void set(Object value) {
			}

			public Object get() {
				String value = Environment.get("LaunchPadBrowserVersion"); //$NON-NLS-1$
				return value == null ? System.getProperty("java.specification.version") //$NON-NLS-1$
					: value;
			}			
		});
		// One of the few writable entries; an assigned value is cast to String and stored in the
		// environment, and reads return "" instead of null when it is unset.
		map.put("COMPATIBILITYVERSION", new PropertyAccessor() { //$NON-NLS-1$
			public void set(Object value) {
				Environment.set("LaunchPadCompatibilityVersion", (String)value); //$NON-NLS-1$
			}

			public Object get() {
				//TODO: overkill (w/JS)
				String value = Environment.get("LaunchPadCompatibilityVersion"); //$NON-NLS-1$
				return value == null ? "" : value; //$NON-NLS-1$
			}			
		});
		map.put("CONTENTDIR", new PropertyAccessor() { //$NON-NLS-1$
			public void set(Object value) {
			}

			public Object get() {
				return Environment.get("LaunchPadContentDirectory"); //$NON-NLS-1$
			}			
		});
		// Reads and writes take different paths: get reads LaunchPadLocale from the environment,
		// while set goes through the controller's setLocale.
		map.put("LOCALE", new PropertyAccessor() { //$NON-NLS-1$
			public void set(Object newValue) {
				LaunchpadController.getDefault().setLocale((String)newValue);
			}

			public Object get() {
				return Environment.get("LaunchPadLocale"); //$NON-NLS-1$
			}			
		});
		// Writable: an assignment only updates the LaunchPadLogFilter environment value.
		map.put("LOGFILTER", new PropertyAccessor() { //$NON-NLS-1$
			public void set(Object value) {
				Environment.set("LaunchPadLogFilter", (String)value); //$NON-NLS-1$
				//FIXME: call LogService to see "notified"
			}

			public Object get() {
				return Environment.get("LaunchPadLogFilter"); //$NON-NLS-1$
			}			
		});
		map.put("OS", new PropertyAccessor() { //$NON-NLS-1$
			public void set(Object value) {
			}
			
			public Object get() {
				return Environment.get("LaunchPadOS"); //$NON-NLS-1$
			}
		});
		map.put("OSTYPE", new PropertyAccessor() { //$NON-NLS-1$
			public void set(Object value) {
			}
			
			public Object get() {
				return Environment.get("LaunchPadOSType"); //$NON-NLS-1$
			}
		});
		// Returns File.separator, for example "/" on Unix-like systems and "\" on Windows.
		map.put("PATHSEPARATOR", new PropertyAccessor() { //$NON-NLS-1$
			public void set(Object value) {
			}
			
			public Object get() {
				return File.separator;
			}
		});
		map.put("RELATIVEDIR", new PropertyAccessor() { //$NON-NLS-1$
			public void set(Object value) {
			}

			public Object get() {
				return Environment.get("LaunchPadRelativeDirectory"); //$NON-NLS-1$
			}
		});
		map.put("SKINDIR", new PropertyAccessor() { //$NON-NLS-1$
			public void set(Object value) {
			}
			
			public Object get() {
				return Environment.get("LaunchPadSkinDirectory"); //$NON-NLS-1$
			}
		});
		map.put("STARTINGDIR", new PropertyAccessor() { //$NON-NLS-1$
			public void set(Object value) {
			}
			
			public Object get() {
				return Environment.get("LaunchPadBasePath"); //$NON-NLS-1$
			}
		});
		// Each TARGET entry prefers its LaunchPadTarget environment value and falls back to the
		// matching host value; for example an unset LaunchPadTargetOS yields LaunchPadOS.
		map.put("TARGETOS", new PropertyAccessor() { //$NON-NLS-1$
			public void set(Object value) {
			}
			
			public Object get() {
				String value = Environment.get("LaunchPadTargetOS"); //$NON-NLS-1$
				return value == null ? Environment.get("LaunchPadOS") : value; //$NON-NLS-1$
			}
		});
		map.put("TARGETOSTYPE", new PropertyAccessor() { //$NON-NLS-1$
			public void set(Object value) {
			}
			
			public Object get() {
				String value = Environment.get("LaunchPadTargetOSType"); //$NON-NLS-1$
				return value == null ? Environment.get("LaunchPadOSType") : value; //$NON-NLS-1$
			}
		});
		map.put("TARGETARCHITECTURE", new PropertyAccessor() { //$NON-NLS-1$
			public void set(Object value) {
			}
			
			public Object get() {
				String value = Environment.get("LaunchPadTargetArch"); //$NON-NLS-1$
				return value == null ? Environment.get("LaunchPadArch") : value; //$NON-NLS-1$
			}
		});
		// Delegates each read to DiskMappingService, so the label reflects the service's state at
		// the time of the read.
		map.put("diskLabel", new PropertyAccessor() { //$NON-NLS-1$
			public void set(Object value) {
			}

			public Object get() {
				return DiskMappingService.getDefault().getDiskLabel();
			}		
		});
		map.put("navigateTo", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
				Object[] arguments) throws Throwable {
					LaunchpadController.getDefault().setSelectedMenuItem((String)arguments[0]);
					return null;
				}});
		// Calls the one-argument overload when a locale argument is supplied and the no-argument
		// overload otherwise, including when arguments is null.
		map.put("getLocaleMapping", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
				Object[] arguments) throws Throwable {
				if (arguments != null && arguments.length > 0)
					return LaunchpadUtilities.getDefault().getLocaleMapping((String)arguments[0]);
				else
					return LaunchpadUtilities.getDefault().getLocaleMapping();
			}});
		map.put("isBidiLocale", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
				            Object[] arguments) throws Throwable {
				return LaunchpadUtilities.getDefault().isBidiLocale();
			}});
		map.put("getDiskMapping", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
       		     			   Object[] arguments) throws Throwable {
               return DiskMappingService.getDefault().getDiskMapping((String)arguments[0]);
 		}});
		map.put("showProgress", new IFunction() { //$NON-NLS-1$
 			public Object invoke(IScriptContext context, 
 		                 Object thisArgument,Object[] arguments) throws Throwable {
			   // The flag defaults to true when no argument is passed; a non-Boolean first
			   // argument throws ClassCastException.
			   LaunchpadUtilities.getDefault().
 		                 showProgress( arguments.length > 0 ? ((Boolean)arguments[0]).booleanValue() : true);
 		     return null;
		}});
		map.put("updateProgress", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					// The first argument is passed as an Integer and the second defaults to 100
					// when it is omitted.
					LaunchpadUtilities.getDefault().
						updateProgress( (Integer)arguments[0], arguments.length > 1 ? ((Integer)arguments[1]).intValue() : 100);
					return null;
				}});
		map.put("setProgressDescription", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					LaunchpadUtilities.getDefault().
						setProgressDescription((String)arguments[0]);
					return null;
				}});
		map.put("enableButton", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					LaunchpadUtilities.getDefault().
						enableButton((String)arguments[0], (Boolean)arguments[1]);
					return null;
				}});
		map.put("enableNext", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					LaunchpadUtilities.getDefault().
						enableNext(arguments.length > 0 ? ((Boolean)arguments[0]).booleanValue() : true);
					return null;
				}});
		map.put("enablePrevious", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					LaunchpadUtilities.getDefault().
						enablePrevious(arguments.length > 0 ? ((Boolean)arguments[0]).booleanValue() : true);
					return null;
				}});
		map.put("showButtonPanel", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					LaunchpadUtilities.getDefault().
						showButtonPanel(arguments.length > 0 ? ((Boolean)arguments[0]).booleanValue() : true);
					return null;
				}});
		map.put("renameButton", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					LaunchpadUtilities.getDefault().
						renameButton((String)arguments[0], (String)arguments[1]);
					return null;
				}});
		map.put("showButtons", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					LaunchpadUtilities.getDefault().
						showButtons(arguments.length > 0 ? ((Boolean)arguments[0]).booleanValue() : true);
					return null;
				}});
		map.put("enableButtons", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					LaunchpadUtilities.getDefault().
						enableButtons(arguments.length > 0 ? ((Boolean)arguments[0]).booleanValue() : true);
					return null;
				}});
		map.put("next", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					LaunchpadUtilities.getDefault().next();
					return null;
				}});
		map.put("previous", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					LaunchpadUtilities.getDefault().previous();
					return null;
				}});
		map.put("cancel", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					LaunchpadUtilities.getDefault().cancel();
					return null;
				}});
		// This entry is replaced by the following put under the same key, so scripts only ever
		// reach the overload-choosing version below.
		map.put("getPropertiesFile", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					LaunchpadUtilities.getDefault().getPropertiesFile();
					return null;
				}});
		map.put("getPropertiesFile", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					if (arguments != null && arguments.length > 0)
						return LaunchpadUtilities.getDefault().getPropertiesFile((String)arguments[0]);
					else
						return LaunchpadUtilities.getDefault().getPropertiesFile();
				}});
		map.put("setNavigationState", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					LaunchpadUtilities.getDefault().setNavigationState( 
						(String)arguments[0], (String)arguments[1], (Boolean)arguments[2]);
					return null;
				}});
		// Calls getNextItemPage but discards its result, so the script always receives null.
		map.put("getNextItemPage", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					LaunchpadUtilities.getDefault().getNextItemPage((String)arguments[0]);
					return null;
				}});
		map.put("showNavigation", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					LaunchpadUtilities.getDefault().showNavigationMenu((String)arguments[0], 
						arguments.length > 1 ? ((Boolean)arguments[1]).booleanValue() : true);
					return null;
				}});
		// Only the first argument is required; each of arguments 1 to 4 is passed as null when
		// absent, and the utility's String result is returned.
		map.put("showNotificationExpandedParams", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					String retVal = null;
					retVal = LaunchpadUtilities.getDefault().showNotificationExpandedParams((String)arguments[0], 
						arguments.length > 1 ? (String)arguments[1] : null,
						arguments.length > 2 ? (String)arguments[2] : null, 
						arguments.length > 3 ? arguments[3] : null,
						arguments.length > 4 ? arguments[4] : null);
					return retVal;
				}});
		map.put("activateNavigationMenu", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					LaunchpadUtilities.getDefault().activateNavigationMenu((String)arguments[0], 
						arguments.length > 1 ? ((Boolean)arguments[1]).booleanValue() : true);
					return null;
				}});
		map.put("setEnableNext", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				        Object thisArgument,Object[] arguments) throws Throwable {
					LaunchpadUtilities.getDefault().setEnableNext((String)arguments[0], 
						arguments.length > 1 ? ((Boolean)arguments[1]).booleanValue() : true);
					return null;
				}});

		// Gives "top" its own copy of the common functions so scripts can reach them through
		// either path.
		addCommonFunctions(map);
		
		return map;
	}
	
	/**
	 * Called twice per initialisation, once for the globals and once for the "top" map, with fresh
	 * function objects each time.
	 */
	protected void addCommonFunctions(Map map) { //TODO: this could be more evenly distributed with other wad of stuff above, which could go into similar groups
		map.put("changeLocale", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				    Object thisArgument,Object[] arguments) throws Throwable {
				LaunchpadController.getDefault().
					setLocale((String)arguments[0]);                                              
				return null;
			}});	
		map.put("directoryExists", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
				Object[] arguments) throws Throwable {
					return new Boolean(LaunchpadUtilities.getDefault().directoryExists(
					 //TODO: this might work better if we do the directory change, leaving share for
					// the core method
						(String)arguments[0], (String)arguments[1]));
				}});
		map.put("getBestOSMatch", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				    Object thisArgument,Object[] arguments) throws Throwable {
				return LaunchpadUtilities.getDefault().
					getBestOSMatch((Object)arguments[0]);                                              
			}});
		map.put("showPreloadedPage", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				    Object thisArgument,Object[] arguments) throws Throwable {
				PreloadService.getDefault().
					showPreloadedPage((String)arguments[0],
							arguments.length > 1 ? (String)arguments[1] : null);                                       
				return null;
			}});
		map.put("Exit", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				    Object thisArgument,Object[] arguments) throws Throwable {
				// prompt defaults to false. The exit code is taken from the second argument only
				// when exactly two arguments are passed; otherwise it comes from
				// LaunchPadExitCode. Integer.parseInt throws NumberFormatException when that code
				// is null or not numeric.
				boolean prompt = arguments.length == 0 ? false : ((Boolean)arguments[0]).booleanValue();
				String code = arguments.length == 2 ? (String)arguments[1] : Environment.get("LaunchPadExitCode"); //$NON-NLS-1$
				new ExitLaunchpadAction(prompt, Integer.parseInt(code)).run(); //TODO: need some encapsulation
				return null;
			}});
		map.put("readTextFile", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
				    Object thisArgument,Object[] arguments) throws Throwable {
				return Files.readText((String)arguments[0]);
			}});
		map.put("writeTextFile", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
					Object thisArgument,Object[] arguments) throws Throwable {
				// Appends only when exactly three arguments are given and the third is true; any
				// other call overwrites the file.
				boolean append = arguments.length == 3 ? 
						((Boolean)arguments[2]).booleanValue() : false;
				return Files.write((String)arguments[0],(String)arguments[1], append);
			}});
		map.put("fileExists", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
				Object[] arguments) throws Throwable {
				return Files.exists((String)arguments[0]);
			}});
		// TODO: the following need to be tested
		map.put("formatmsg", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, Object thisArgument,
				Object[] arguments) throws Throwable {
				// Every argument after the message pattern becomes a substitution value; for
				// example formatmsg(p, "a", "b") passes {"a", "b"}.
				return LaunchpadUtilities.
					getDefault().formatmsg((String)arguments[0],
						com.ibm.eec.launchpad.runtime.util.Arrays.asList(arguments,1,arguments.length).toArray());
			}});
		map.put("ternary", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
					Object thisArgument,Object[] arguments) throws Throwable {
				// Unboxes the first argument as a Boolean, so a null condition throws
				// NullPointerException rather than choosing a branch.
				if ((Boolean)arguments[0]) return arguments[1];
				else return arguments[2];
			}});
		// Supports only the operators "==" and "!=", both of which compare with equals; any other
		// operator string yields false. A null second argument throws NullPointerException.
		map.put("compare", new IFunction() { //$NON-NLS-1$
			public Boolean invoke(IScriptContext context, 
					Object thisArgument,Object[] arguments) throws Throwable {
				if (((String)arguments[0]).compareTo("==")==0) { //$NON-NLS-1$
					if (arguments[1].equals(arguments[2])) return true;
					else return false;
				}
				else if (((String)arguments[0]).compareTo("!=")==0) { //$NON-NLS-1$
					if (arguments[1].equals(arguments[2])) return false;
					else return true;
				}
				else return false;
			}});
		map.put("parseInt", new IFunction() { //$NON-NLS-1$
			public Integer invoke(IScriptContext context, 
					Object thisArgument,Object[] arguments) throws Throwable {
				return Integer.parseInt((String)arguments[0]);
			}});
		// Sleeps on the calling thread for the given number of milliseconds and then evaluates the
		// script synchronously, so the caller waits for both steps.
		map.put("setTimeout", new IFunction() { //$NON-NLS-1$
			public Object invoke(IScriptContext context, 
					Object thisArgument,Object[] arguments) throws Throwable {
				Thread.sleep(((Integer)arguments[0]).intValue());
				// only supported in the form (int, string)
				ScriptService.getDefault().eval((String)arguments[1], context);
				return null;
			}});
	}
	
	/**
	 * Hands the script to the engine unchanged; for the simple engine, names resolve against the
	 * globals held in this map.
	 */
	public Object eval(String script, IScriptContext context) throws Exception {
		Object result = engine.eval(script, context);
		return result;
	}
	
	/**
	 * A null array is a no-op; a ParseException from one implementation is passed to the standard
	 * handler, and registration continues with the next implementation.
	 */
	public void register(ScriptImplementation[] impls) {
		if (impls != null) {
			for (int i = 0; i < impls.length; i++) {
				ScriptImplementation impl = impls[i];
				try {
					register (impl);
				} catch (ParseException e) {
					StandardExceptionHandler.getInstance().handle(e);
				}
			}
		}
	}

	/**
	 * Walks the dotted id from this map, creating empty HashMaps for missing intermediate
	 * segments, and stores the value under the last segment. For example "a.b.c" becomes top, a,
	 * b, c: the walk descends top, a and b, then puts c.
	 */
	public void register(ScriptImplementation impl) throws ParseException {
		String id = impl.getId();
		// FIXME: the user can reference the top-level object
		id = "top." + id; //$NON-NLS-1$
		String[] tokens = getIDs(id);
		Map map = this;
		//TODO: hmm... I guess it's not totally unlikely that javascript functions
		// themselves are equivalent to "Maps"
		for (int i = 0; i < tokens.length; i++) {
			id = tokens[i];
			if (i < tokens.length - 1) {
				Object value = map.get(id);
				if (value instanceof Map) {
					map = (Map)value;
				}
				else {
					if (value == null) {
						value = new HashMap();
						map.put(id, value);
						map = (Map)value;
					}
					else {
						// An intermediate segment that exists but is not a Map cannot be descended
						// into; the error offset is the first position of that segment in the
						// original id.
						throw new ParseException(impl.getId(), impl.getId().indexOf(id));
						// might be good to have an exception that takes
						// id tokens instead, but for now...
					}
				}
			}
		}
		// After the loop, id holds the last segment and map is its parent, so an existing entry
		// with the same name is replaced.
		map.put(id, impl.getValue());
	}
	
	private static String[] getIDs(String id) {
		// The dot is escaped because split takes a regular expression, in which a bare dot matches
		// any character.
		return id.split("\\.");
	}
	// used to do JSCP processing; on failure the content is returned unchanged
	public String parseJSCP(String content, String filename) {
		// The initial value is always replaced: either by the parser output or, in the catch
		// block, by the original content.
		String retval = ""; //$NON-NLS-1$
		try {
			IJSCPParser parser = ScriptFactory.getInstance().createJSCPParser();
			// The context comes from the properties of the named file, so script expressions in
			// the content resolve against that file's properties.
			IScriptContext context = PropertiesService.getDefault().
				getPropertyScriptContext(filename);
			retval = parser.parse(content, context);
		}
		catch (Exception e) {
			LogService.getDefault().logException(e);
			retval = content;
		}
		return retval; 
	}
}
