package com.ibm.eec.launchpad.runtime.util;

import com.ibm.eec.launchpad.runtime.Launchpad;
import com.ibm.eec.launchpad.runtime.LaunchpadConstants;
import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.services.logging.LogService;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Launchpad environment: the OS environment variables plus Launchpad
 * settings taken from the command line, batch scripts and property files.
 */
public class Environment {
	final static String COPYRIGHT =
		"Licensed Materials - Property of IBM 5648-F10 (C) Copyright IBM Corporation 2007"
			+ "  All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public static final String PATH = "PATH";
	public static final String MOZILLA_FIVE_HOME = "MOZILLA_FIVE_HOME";

	public static final String LAUNCHPAD_BROWSER_VERSION = "LaunchPadBrowserVersion";
	public static final String LAUNCHPAD_BROWSER_NAME = "LaunchPadBrowserName";
	public static final String LAUNCHPAD_BROWSER_PATH = "LaunchPadBrowserPath";
	public static final String LAUNCHPAD_DEFAULT_BROWSER = "LaunchPadDefaultBrowser";
	public static final String LAUNCHPAD_LOCALE = "LaunchPadLocale";
	public static final String LAUNCHPAD_LOG_FILTER = "LaunchPadLogFilter";
	public static final String LAUNCHPAD_LOG_FILTER_ORIG = "LaunchPadLogFilterOrig";
	public static final String LAUNCHPAD_TEST = "LaunchPadTest";
	public static final String LAUNCHPAD_USER_EXTENSIONS = "LaunchPadUserExtensions";
	public static final String LAUNCHPAD_LOG_PROPERTIES = "LaunchPadLogProperties";
	public static final String LAUNCHPAD_ICON = "LaunchPadIcon";
	public static final String LAUNCHPAD_SCRIPT_FACTORY = "LaunchPadScriptFactory";
	public static final String LAUNCHPAD_FILE_ENCODING = "LaunchPadFileEncoding";
	public static final String LAUNCHPAD_CLEAN_ENV = "LaunchPadCleanEnv";
	public static final String LAUNCHPAD_OS_TYPE = "LaunchPadOSType";
	public static final String LAUNCHPAD_OS = "LaunchPadOS";
	public static final String LAUNCHPAD_ARCHITECTURE = "LaunchPadArch";
	public static final String LAUNCHPAD_TARGET_OS = "LaunchPadTargetOS";
	public static final String LAUNCHPAD_TARGET_OS_TYPE = "LaunchPadTargetOSType";
	public static final String LAUNCHPAD_TARGET_ARCHITECTURE = "LaunchPadTargetArch";
	public static final String LAUNCHPAD_TEMP = "LaunchPadTemp";
	public static final String LAUNCHPAD_STARTING_DIR = "LaunchPadBasePath";
	public static final String LAUNCHPAD_BATCH_PATH = "LaunchPadBatchPath";
	public static final String LAUNCHPAD_RELATIVE_DIR = "LaunchPadRelativeDirectory";
	public static final String LAUNCHPAD_SKIN_DIR = "LaunchPadSkinDirectory";
	public static final String LAUNCHPAD_CONTENT_DIR = "LaunchPadContentDirectory";
	public static final String LAUNCHPAD_COMPATIBILITY_VERSION = "LaunchPadCompatibilityVersion";
	public static final String LAUNCHPAD_NO_HTA = "LaunchPadNoHTA";
	public static final String LAUNCHPAD_START_PAGE = "LaunchPadStartPage";
	public static final String LAUNCHPAD_DEBUG_PORT = "LaunchPadDebugPort";
	public static final String LAUNCHPAD_DEBUG_TRACE = "LaunchPadDebugTrace";
	public static final String LAUNCHPAD_JRE_PREFERRED = "LaunchPadJrePreferred";
	public static final String LAUNCHPAD_BROWSER_ENABLED = "LaunchPadBrowserEnabled";
	public static final String LAUNCHPAD_USE_SWING_BROWSER = "LaunchPadUseSwingBrowser";
	public static final String LAUNCHPAD_SHOULD_EXIT = "LaunchPadShouldExit";
	public static final String LAUNCHPAD_CLEANUP_TEMP = "LaunchPadCleanupTemp";
	public static final String LAUNCHPAD_SUCCESS_CODE = "LaunchPadSuccessCode";
	public static final String LAUNCHPAD_ERROR_CODE = "LaunchPadErrorCode";
	public static final String LAUNCHPAD_EXIT_CODE = "LaunchPadExitCode";

	/**
	 * Make keys all uppercase if we're Windows.
	 * 
	 * @param key input key
	 * @return converted key if Windows, key unchanged if null or if UNIX, UPPERCASE key for Windows
	 */
	private static String convertToUppercaseEnvKeyIfWindows(String key) {
		if (key == null) {
			return key;
		}
		
		// Windows variable names are case-insensitive, so all keys are stored in uppercase there.
		// On Windows, "LaunchPadTest" is stored as "LAUNCHPADTEST". Every get and set passes
		// through this, so lookups match either way.
		final String toUse = OperatingSystems.isUnix() ? key : key.toUpperCase();
		return toUse;
	}
	
	public static void set(String key, String value) {
		key = convertToUppercaseEnvKeyIfWindows(key);
		// HashMap accepts null values. Storing null makes get return its default, as for an unset
		// key.
		getEnvironmentHash().put(key, value);
	}

	public static String get(final String key) {
		return get(key, null);
	}
	
	public static String get(String key, final String defaultValue) {
		key = convertToUppercaseEnvKeyIfWindows(key);
		Object obj = getEnvironmentHash().get(key);
		return obj == null ? defaultValue : obj.toString();
	}

	/**
	 * Gets environment hash.  Must be careful because off VM ordering issues---
	 * it is possible that a batch-provided env var will get referenced before the
	 * batch script has executed and returned any values.
	 * 
	 * @return environment hash 
	 */
	private static HashMap<String, String> environmentHash;
	private static HashMap<String, String> getEnvironmentHash() {
		// Lazy initialization. createEnvMap must assign environmentHash before anything in
		// initializeEnv calls get or set. Otherwise every get would re-enter initializeEnv.
		if (environmentHash == null) {
			initializeEnv();
		}
		
		return environmentHash;
	}

	private static void initializeEnv() {
		createEnvMap();
		cleanupLaunchpadVars();

		initEnvVar(LAUNCHPAD_FILE_ENCODING, null, "UTF-8");

		initEnvVar(LAUNCHPAD_SHOULD_EXIT, null, "true");

		initEnvVar(LAUNCHPAD_SUCCESS_CODE, null, "0");
		initEnvVar(LAUNCHPAD_ERROR_CODE, null, "-1");
		// Unless something later sets the exit code, it reports the error code (-1 by default).
		initEnvVar(LAUNCHPAD_EXIT_CODE, null, get(LAUNCHPAD_ERROR_CODE));

		// Defaults to the canonical ./launchpad under the working directory. The OS, arch, locale
		// and browser commands below build their paths from this value.
		initEnvVar(LAUNCHPAD_BATCH_PATH, null, Files.getCanonicalPath("./launchpad"));
		set(LAUNCHPAD_BATCH_PATH, Files.normalizePlatformPath(get(LAUNCHPAD_BATCH_PATH), true));
		
		// Base path available at any time
		initEnvVar(LAUNCHPAD_STARTING_DIR, null, getBasePath());
		set(LAUNCHPAD_STARTING_DIR, Files.normalizePlatformPath(get(LAUNCHPAD_STARTING_DIR), true));
		
		initEnvVar(LAUNCHPAD_RELATIVE_DIR, null, "launchpad/");

		initEnvVar(LAUNCHPAD_ICON, null, "product.gif");
	
		// Puts every command-line pair in the hash, including names that no initEnvVar call reads.
		addEnvVarsFromCommandLine();

		initBatchVariables();

		initTempDir();
        initLocale();

		initEnvVar(LAUNCHPAD_OS_TYPE, null, OperatingSystems.isUnix() ? "unix" : "windows");

		initEnvVar(
			LAUNCHPAD_OS,
			OperatingSystems.isUnix()
				? new String[] {"uname"}
				: new String[] {
					get(LAUNCHPAD_BATCH_PATH) + "/" + "setLocal.bat",
					"getOS.bat"},
			null);

		initEnvVar(
			LAUNCHPAD_ARCHITECTURE,
				OperatingSystems.isUnix()
					? new String[]{get(LAUNCHPAD_BATCH_PATH) + "/SetArchitecture.sh"}
					: new String[]{get(LAUNCHPAD_BATCH_PATH) + "/setLocal.bat", "SetArchitecture.bat"},
				null);

		initEnvVar(LAUNCHPAD_BROWSER_VERSION, null, getBrowserVersion());
		
		setLaunchpadBrowserName();
        
		// Keeps the log filter as first resolved, so later changes to LaunchPadLogFilter can be
		// compared or undone.
		initEnvVar(LAUNCHPAD_LOG_FILTER_ORIG, null, get(LAUNCHPAD_LOG_FILTER));
    }

	private static void initBatchVariables() {
		// LaunchPadArch is computed only later in initializeEnv. At this point it is non-null only
		// if the OS environment or the command line already supplied it. When it is missing,
		// settings are loaded from the launchpad files instead.
		if (get(LAUNCHPAD_ARCHITECTURE) == null || isTestEnvironment()) {
			// If it's a test env or the setup has not been done yet, ensure we have source and initialize batch
			if (get(LAUNCHPAD_DEBUG_TRACE) == null) {
				set(LAUNCHPAD_DEBUG_TRACE, Boolean.TRUE.toString());	
			}
			
			// Existing values are never overwritten, so launchpadEnv (space-separated) wins over
			// java.properties ('=' separated) for the same key.
			addEnvVarsFromFile(
				get(LAUNCHPAD_STARTING_DIR),
				get(LAUNCHPAD_RELATIVE_DIR),
				"launchpadEnv",
				' ');

			addEnvVarsFromFile(
				get(LAUNCHPAD_STARTING_DIR),
				get(LAUNCHPAD_RELATIVE_DIR),
				"java.properties",
				'=');

			initEnvVar(LAUNCHPAD_TEST, null, Boolean.TRUE.toString());

			set(MOZILLA_FIVE_HOME, "");
		}
	}
	
	public static boolean isTestEnvironment() {
		return Boolean.TRUE.toString().equalsIgnoreCase(get(LAUNCHPAD_TEST));
	}

	/**
	 * Make a unique temp directory.
	 */
	private static void initTempDir() {
		initEnvVar(LAUNCHPAD_CLEANUP_TEMP, null, "true");
		// By default this is the canonical parent of the working directory.
		initEnvVar(LAUNCHPAD_TEMP, null, Files.getCanonicalPath("./.."));
		String tempDir = Files.normalizePlatformPath(get(LAUNCHPAD_TEMP), true);

		/* If this is *not* a temp dir created for us (eg, if it's a user-poined test
		 * dir), then create a unique directory.
		 */
		if (
			tempDir != null &&
			!(tempDir.indexOf("IBM_LaunchPad_") > 0 || tempDir.indexOf("launchpad_tooling") > 0 || tempDir.indexOf("IBM_LA~") > 0)){
			/* Create a new directory inside the temp directory --------------------------- */
			File dir = new File(tempDir, "IBM_LaunchPad_" + (int)(Math.random() * 10000));			
			dir.mkdirs();
			// Only "true", ignoring case, schedules the directory for deletion at exit.
			if (Boolean.valueOf(get(LAUNCHPAD_CLEANUP_TEMP)).booleanValue()) {
				Files.deleteOnExit(dir);
			}
			tempDir = dir.getAbsolutePath();
		}
		set(LAUNCHPAD_TEMP, tempDir);
	}


	/**
	 * Uses getenv or similar command to pull the contents (assume enabled)
	 * of the OS-assigned environment variables.
	 */
	private static void createEnvMap() {
		// Java 1.4 cannot enumerate environment variables through System.getenv. The map is filled
		// from the output of "env" or "set" instead.
		if (System.getProperty("java.version").matches("1\\.4.*")) {
			try {
				createEnvMapUsingSystemCommand();
			} catch (Exception e) {
				new LogService();
				StandardExceptionHandler.getInstance().handle(e);
			}
		} else {
			createEnvMapUsingGetEnv();
		}
	}
	
	public static PrintStream out = null;
	private final static String SKIN_DIR_ROOT = "skins/";

	/**
	 * Prints the contents of the env var hash to the output stream specified
	 * in the public 'out' property of this class.
	 */
	public static void print() {
		// Does nothing until a stream is assigned to out.
		if (out != null) {
			Map<String, String> env = getEnvironmentHash();
			print(env);
			out.println();
		}
	}

	/**
	 * Prints each entry of the map, sorted by key, to the public 'out' property.
	 * 
	 * @param <T> is the type of the key within the hash, which must allow
	 *     for comparison; <T> must extend Comparable
	 * @param <Y> is the type of the value within the hash
	 * @param map
	 */
	private static <T extends Comparable<? super T>, Y>
	void print(Map<T, Y> map) {
		List<T> keys = sortMap(map);
		for (T key : keys) {
			out.printf("%s=%s\n", key, map.get(key));
		}
	}
	
	/**
	 * @param <T> is a type of both the key within the hash (which must allow
	 *     for comparison and support 'comparable'); 
	 *     <T> must extend Comparable
	 */
	private static <T extends Comparable<? super T>> List<T> sortMap(Map<T, ?> map) {
		Set<T> keySet = map.keySet();
		List<T> list = new ArrayList<T>(keySet.size());
		for (T key : keySet) {
			list.add(key);
		}
		Collections.sort(list);
		return list;
	}

	private static void createEnvMapUsingGetEnv() {
		if (OperatingSystems.isUnix()) {
			environmentHash = new HashMap<String, String>(System.getenv());
		} else {
			Map<String, String> src = System.getenv();
			environmentHash = new HashMap<String, String>(src.size());
			// Keys are uppercased for case-insensitive lookup. If two names differ only in case,
			// they collapse into one entry, and whichever is copied last wins.
			for (String key : src.keySet().toArray(new String[0])) {	// Make a copy	
				environmentHash.put(key.toUpperCase(), src.get(key));
			}	
		}
	}

	/**
	 * Fills the env var hash from the output of a system command.
	 * Each line is <VAR_NAME>=<VAR_VALUE> pair.
	 */
	private static void createEnvMapUsingSystemCommand() throws IOException, InterruptedException {
		environmentHash = new HashMap<String, String>();
		String[] vars = Strings.lines(Processes.exec(OperatingSystems.isUnix() ? "env" : "cmd.exe /c set", true).getOutputString()); 
		for (int i = 0; i < vars.length; i++) {
			String line = vars[i];

			// Must be very careful to aggressively ignore errors here!---------------------------------
			try {
				// A line with no '=' makes indexOf return -1, and substring then throws. That line
				// is skipped. Only the first '=' splits the line.
				String[] pair = getTrimmedPair(line, '=');
				pair[0] = convertToUppercaseEnvKeyIfWindows(pair[0]);
				// Treat first '=' as delimiter then any other '=' are part of the value--------------------
				environmentHash.put(pair[0], pair[1]);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Determine and set browser name if not already known.
	 * 
	 * @return browser name;  null if no browser can be determined and
	 *             none is set
	 */
	private static String getBrowser() {
		String browser = get(LAUNCHPAD_DEFAULT_BROWSER);

		// Executing browser script ---------------------------------------------
		if (browser == null) {
			String[] cmd;
			if (OperatingSystems.isWindows()) {
				cmd = new String[]{"cmd", "/c",
						get(LAUNCHPAD_BATCH_PATH) + "\\setLocal.bat",
						"setBrowser.bat"};
			} else {
				cmd = new String[]{get(LAUNCHPAD_BATCH_PATH) + "/" + "browser.sh"};
			}

			try {
				String res = Processes.exec(cmd, getEnv(), true).getOutputString();
				// The last line of the script output is the browser name. On Unix the line before
				// it is the browser path.
				String[] result = res.split("\n");
				set(LAUNCHPAD_DEFAULT_BROWSER, (result[result.length-1].trim()));
				setLaunchpadBrowserName();
				if (OperatingSystems.isUnix() && result.length > 1) {
				    set(LAUNCHPAD_BROWSER_PATH, (result[result.length-2].trim()));
				}
				return result[result.length-1].trim();
			} catch (Exception e) {
				StandardExceptionHandler.getInstance().handle(e);
				return null;
			}
		} else {
			return browser;
		}		
	}
	
	private static void setLaunchpadBrowserName() {
	    if (OperatingSystems.isWindows()) {
	        set(LAUNCHPAD_BROWSER_NAME, get(LAUNCHPAD_DEFAULT_BROWSER));
		} else {
            final String defaultBrowser = get(LAUNCHPAD_DEFAULT_BROWSER);

            if (defaultBrowser == null || defaultBrowser.length() == 0) {
                return;
            }

            // Any name starting with 's' is reported as SeaMonkey. Otherwise the first letter is
            // uppercased, so "firefox" becomes "Firefox". A name containing ':' is cleared.
            String name = defaultBrowser.charAt(0) == 's' ? "SeaMonkey" : Character.toUpperCase(defaultBrowser.charAt(0)) + defaultBrowser.substring(1);
            if (name.indexOf(':') != -1) {
        		name = null;
        	}
            set(LAUNCHPAD_BROWSER_NAME, name);
		}
	}

    public static String[] getEnv() {
        // Reads the field directly, so get or set must already have run to initialize it.
        String[] env = new String[environmentHash.size()];
        Object[] envKeyVals = environmentHash.keySet().toArray();
        for (int i = 0; i < envKeyVals.length; i++) {
            env[i] = envKeyVals[i] + "=" + environmentHash.get(envKeyVals[i]);
        }
        return env;
    }

    /**
	 * Set browser version string (eg, Firefox 'x.y.z.f').  
	 */
	static String getBrowserVersion() {
		if (get(LAUNCHPAD_BROWSER_VERSION) != null) {
			return get(LAUNCHPAD_BROWSER_VERSION);
		}

		try {
			// Get the path to the default browser:
			String browser = getBrowser();
			// A null browser throws here. The handler below reports it and null is returned.
			if (OperatingSystems.isWindows() && browser.equals("IExplore")) {
				return getIExploreVersion();
			} else {
				String[] cmd = getBrowserCommand(new String[] {"-version"});

				if ((cmd != null) && (!getBrowser().equals("IExplore"))) {
					String res = Processes.exec(cmd, getEnv(), true).getOutputString().trim();
					// Look for the longest dotted version number in the output,
					// from four numeric parts down to two
					String browserVersion = null;
					// Tries four numeric parts, then three, then two. Each step removes the 5
					// characters of one "\d+\." group: lengths 18, 13, 8, then 3 ends the loop.
					// "Firefox 3.6.28" yields "3.6.28". With no match, null is stored.
					String patternStr = "\\d+\\.\\d+\\.\\d+\\.\\d+";
					while (patternStr.length() >= 8) {
						Pattern pattern = Pattern.compile(patternStr);
						Matcher matcher = pattern.matcher(res);
						if (matcher.find()){
							browserVersion = res.substring(matcher.start(), matcher.end());
							break;
						}
						patternStr = patternStr.substring(0, patternStr.length() - 5);
					}
					set(LAUNCHPAD_BROWSER_VERSION, browserVersion);
					return browserVersion;
				}

				// Reached when no browser command was found. Off Windows this always returns null.
				return getIExploreVersion();
			}
		} catch (Exception e) {
			StandardExceptionHandler.getInstance().handle(e);
			return null;
		}

	}

	private static String getIExploreVersion() throws Exception {
		if (!OperatingSystems.isWindows()) {
			return null;
		}
		String[] cmd = new String[]{
			get(LAUNCHPAD_BATCH_PATH) + "\\setLocal.bat",
			"readRegistry.bat",
			"\"HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Internet Explorer\"",
			"Version",
			"browserVersion",
			LAUNCHPAD_BROWSER_VERSION};
		String res = Processes.exec(cmd, getEnv(), true).getOutputString();
		String[] result = res.split("\n");
		// Keeps only the major version: "\"8.0.6001.18702\"" gives "8".
		return result[result.length-1].replace("\"", " ").trim().split("\\.")[0];
	}
	
	/**
	 * Determine command to run browser
	 * 
	 * @param args arguments to pass to the browser
	 * @return command that drives the browser;  null if no browser can be determined,
	 * or the default (assume iexplore if Windows).
	 */
	public static String[] getBrowserCommand(String[] args) {
		// Get the path to the default browser:
		String browserPath = get(LAUNCHPAD_BROWSER_PATH);
		if (OperatingSystems.isUnix()) {
			// On Unix a path containing ':' is a directory list to search, like PATH.
			if (browserPath == null || browserPath.indexOf(':') != -1) {
				String browserName = getBrowser(); // Will look up browser if necessary
				if (browserPath != null && browserName != null) {
					if (browserName == null || browserName.trim().length() == 0) {
						return null;
					}
					
					String dirs[] = browserPath.split(":");
					for (int i = 0; i < dirs.length; i++) {
						if (new File(dirs[i],browserName).exists()) {
							browserPath = new File(dirs[i],browserName).getAbsolutePath();
							break;
						}
					}
					// If no listed directory holds the browser, browserPath is still the colon
					// list. That list does not exist as a file, so null is returned.
					if (!new File(browserPath).exists()) {
						return null;
					}
				} else {
					browserPath = searchForBrowser();
					if (browserPath == null) 
						return null;
				}
					
				set(LAUNCHPAD_BROWSER_PATH, browserPath);
			}

			return Strings.append(new String[]{browserPath}, args);
		} else {
			if (browserPath != null) {
				return Strings.append(new String[]{browserPath}, args);
			} else {
				String defaultBrowser = getBrowser();

				String cmd[];				
				if (defaultBrowser.equals("Mozilla")) {
					cmd = new String[]{"cmd", "/c", "CALL",
									get(LAUNCHPAD_BATCH_PATH) + "\\setLocal.bat",
									"readRegistry.bat", "\"HKEY_LOCAL_MACHINE\\Software\\Clients\\StartMenuInternet\\MOZILLA.EXE\\shell\\open\\command\"",
									"@", "moz", LAUNCHPAD_BROWSER_PATH};	
				} else if (defaultBrowser.equals("Firefox")) {
					cmd = new String[]{"cmd", "/c", "CALL",
										get(LAUNCHPAD_BATCH_PATH) + "\\setLocal.bat",
										"readRegistry.bat", "\"HKEY_LOCAL_MACHINE\\Software\\Clients\\StartMenuInternet\\FIREFOX.EXE\\shell\\open\\command\"",
										"@", "moz", LAUNCHPAD_BROWSER_PATH};
				} else if (defaultBrowser.equals("SeaMonkey")) {
					cmd = new String[]{"cmd", "/c", "CALL",
										get(LAUNCHPAD_BATCH_PATH) + "\\setLocal.bat",
										"readRegistry.bat", "\"HKEY_LOCAL_MACHINE\\Software\\Clients\\StartMenuInternet\\SEAMONKEY.EXE\\shell\\open\\command\"",
										"@", "moz", LAUNCHPAD_BROWSER_PATH};
				} else {
					return Strings.append(new String[]{"cmd", "/c", "start", "\"\"", "iexplore.exe"}, args);
				}
				
				try {
					String res = Processes.exec(cmd, getEnv(), true).getOutputString();
					String[] result = res.split("\n");
					// An empty first output line means the registry key was not found. IExplore is
					// recorded and used.
					if (result[0].equals("")) {
						set(LAUNCHPAD_DEFAULT_BROWSER, "IExplore");
						return Strings.append(new String[]{"cmd", "/c", "start", "\"\"", "iexplore.exe"}, args);
					}
					// Quotes become spaces and are trimmed, and doubled backslashes collapse to
					// one. "\"C:\\\\Apps\\\\firefox.exe\"" becomes "C:\Apps\firefox.exe".
					browserPath = result[result.length-1].replace("\"", " ").trim().replaceAll("\\\\\\\\", "\\\\");
					// A result without ':' has no drive letter, so it is not treated as a path.
					if (browserPath == null || browserPath.indexOf(':') == -1) {
						return null;
					}
					set(LAUNCHPAD_BROWSER_PATH, browserPath);
					return Strings.append(new String[]{browserPath}, args);					
				} catch (Exception e) {
					StandardExceptionHandler.getInstance().handle(e);
					return null;
				}
			}	
		}
	}

	private static String searchForBrowser() {
		String res = findFile(LaunchpadConstants.SEAMONKEY_PATHS, "seamonkey");
		res = (res == null) ? findFile(LaunchpadConstants.FIREFOX_PATHS, "firefox") : res;
		res = (res == null) ? findFile(LaunchpadConstants.MOZILLA_PATHS, "mozilla") : res;
		
		return res;
	}
	
	/**
	 *  Find a file according to this precedence:<br>
	 *    - the name itself, relative to the current directory<br>
	 *    - locally within a directory specified in an array<br>
	 *    - within the operating system's "PATH" list of directories<br> 
	 * 
	 * @param dirList array of directory paths
	 * @param name file name
	 * @return absolute path to the file, or null if not found
	 */
	private static String findFile(String[] dirList, String name) {
		File file = new File(name);
		   
		if (file.isFile()) {
			return file.getAbsolutePath();
		} else {
			for (int i = 0; i < dirList.length; i++) {
				file = new File(dirList[i], name);
				if (file.isFile()) {
					return file.getAbsolutePath();
				}
			}
		}
		
		String pathVar = get(PATH, null);
	    // Split on ':' only, the Unix path separator.
	    String[] dirs = (pathVar == null) ? new String[]{} : pathVar.split(":"); 
		for (int i = 0; i < dirs.length; i++) {
			file = new File(dirs[i], name);
			// Directories with the browser's name are skipped. Only existing non-directory entries
			// count.
			if (file.exists() && !file.isDirectory()) {
				return file.getAbsolutePath();
			}
		}

		return null;
	}
	
	private static void initLocale() {
		initEnvVar(
				LAUNCHPAD_LOCALE,
				OperatingSystems.isUnix()
					? new String[] { get(LAUNCHPAD_BATCH_PATH) + "/GetLocale.sh" }
					: new String[] { get(LAUNCHPAD_BATCH_PATH) + "/setLocal.bat", "GetLocale.bat" },
				null);

		String locale = get(LAUNCHPAD_LOCALE);
		if (locale == null || locale.trim().length() == 0) {
		    locale = "en";
		} else if (locale.length() > 2 && !locale.toLowerCase().equals("pt_br") && !locale.toLowerCase().equals("zh_tw")) {
		    locale = locale.substring(0, 2);
		} else if (locale.toLowerCase().equals("pt_br")) {
			// pt_BR and zh_TW is a special case (must have '_' in the middle & uppercase second part as in "pt_BR").
			locale = "pt_BR"; 
		} else if (locale.toLowerCase().equals("zh_tw")) {
		    locale = "zh_TW";
		}

		set(LAUNCHPAD_LOCALE, locale);
	}

	/**
	 * Value precedence is: command-line argument, then a value already in the hash, then the last
	 * output line of the handsOn command, then defaultValue. Empty command output gives "" rather
	 * than null, so the default is not used in that case. A failing command is reported and falls
	 * through to the default.
	 */
	private static void initEnvVar(String varName, String[] handsOn, String defaultValue) {
		String value = findInArgs(varName, Launchpad.getCommandLineArgs());
		if (value == null) {
			value = get(varName);
			if (value == null && handsOn != null) {
				try {
					String res = Processes.exec(handsOn, true).getOutputString().trim();
					String[] result = res.split("\n");
					value = result[result.length-1];
				} catch (Exception e) {
					StandardExceptionHandler.getInstance().handle(e);
				}
			}
			if (value == null) {
				value = defaultValue;
			}
		}

		set(varName, value);
	}

	private static String findInArgs(String name, String[] args) {
		String value = null;
		int numArgs = args.length;
		// Arguments come in name/value pairs, so only even positions are compared as names. The
		// last match wins.
		for (int i = 0; i < numArgs; i = i + 2) {
			if (name.trim().equals(args[i].trim())) {
			    try {
			        value = args[i+1].trim();
		        } catch (Exception ex) {
		            return value;
		        }
			}
		}
		return value;
	}

	/**
	 * @return the root directory for the running instance of Launchpad Engine
	 */
	private static String getBasePath() {
		String fromLocation = get(LAUNCHPAD_BATCH_PATH);
		// Parent of the batch directory: "/opt/x/launchpad" resolves to "/opt/x".
		String basePathinit = fromLocation == null ? "./" : fromLocation
				+ "/../";
		String basePath = Files.getCanonicalPath(basePathinit);
		
		return Files.normalizePlatformPath(basePath, true);
	}
	
	/**
	 * Gets list of associated key-value pairs (one per line)
	 * Each pair uses 'delimiter' as a separator
	 *
	 * @param baseDir, if not a valid directory, ignored
	 * @param relativeDir, relative to baseDir
	 * @param fileName the simple file's name, not a path in any way
	 * @param separator
	 * @return array of key-value pair string arrays
	 */
	private static List getPairsFromFile(String baseDir, String relativeDir, String fileName, char separator) {

	    List pairs = new ArrayList();

	    try {
			File props = new File(baseDir + "/" + relativeDir, fileName);
			if (props.exists()) {
				String vars[] = Files.readLines(props).toArray(new String[0]);
				for (int i = 0; i < vars.length; i++) {
					final String line = vars[i];
					// Skips blank lines, '#' comments, and lines whose separator is missing or
					// first, which would give an empty key.
					if (!line.equals("") && !line.startsWith("#") && line.indexOf(separator) > 0) {
						try {
							pairs.add(getTrimmedPair(line, separator));
						} catch (Exception e) {
							// Ignore-- must skip lines with errors---
						}
					}
				}
			}
		} catch (Exception e) {
			StandardExceptionHandler.getInstance().handle(e);
		}

		return pairs;
	}

	/**
	 * @param line, non-null
	 * @return trimmed key-value pair, formatted as follows<br><br>
	 *		
	 *     pair[0]  = part before separator<br>
	 *     pair[1]  = part after separator<br>
	 *
	 *@throws IndexOutOfBoundsException if the line does not contain the separator 
	 */
	private static String[] getTrimmedPair(final String line, final char separator) {
		String[] pair = new String[2];
		
		// Splits at the first separator only, so "a=b=c" gives key "a" and value "b=c".
		int separatorPos = line.indexOf(separator);
		pair[0] = line.substring(0, separatorPos).trim();
		pair[1] = line.substring(separatorPos + 1).trim();

		return pair;
	}

	/**
	 * Adds environment variables from a file into the hash
	 *
	 * @param baseDir, if not a valid directory, ignored
	 * @param relativeDir, relative to baseDir
	 * @param fileName the simple file's name, not a path in any way
	 * @param separator
	 */
	private static void addEnvVarsFromFile(String baseDir, String relativeDir, String fileName, char separator) {
		List<String[]> pairs = getPairsFromFile(baseDir, relativeDir, fileName, separator);
		for (int i = 0; i < pairs.size(); i++) {
			String[] pair = pairs.get(i);
			// Do NOT override values that are already set
			if (get(pair[0]) == null) {
				set(pair[0], pair[1]);
			}
		}
	}


	/**
	 * Add all parameters as env vars for universal reference
	 */
	private static void addEnvVarsFromCommandLine() {
		final String argArr[] = Launchpad.getCommandLineArgs();
		if (argArr != null) {
			// 'parameter value'
			final int numElems = argArr.length;
			// Each name/value pair is stored as-is. An unpaired last argument throws, and the
			// handler reports it.
			for (int i = 0; i < numElems; i = i + 2) {
			    try {
				    set(argArr[i], argArr[i+1]);
                } catch (Exception ex) {
                	StandardExceptionHandler.getInstance().handle(ex);
                }
			}
		}
	}

	/**
	 * Drops inherited LaunchPad* variables, matched case-insensitively, so values left by a parent
	 * process do not override the defaults set next. LaunchPadTest is read first and put back
	 * afterwards. This runs only in a test environment or when cleaning is on.
	 */
	private static void cleanupLaunchpadVars() {
		if (!(isTestEnvironment() || shouldCleanEnv())) {
			return;
		}
		
		/* At this point, we know we wish to cleanup all except any testEnv------------------------
		 * since that flag has already been collected by now----------------------------------------
		 */ 
		final String testFlag = get(LAUNCHPAD_TEST);
	
		// Copy the keys first. Removing entries while iterating the live key set would throw
		// ConcurrentModificationException.
		final String[] keys = getEnvironmentHash().keySet().toArray(new String[0]);	// Make copy in order to prevent concurrent mod
		for (String key : keys) {
			if (key.matches("(?i)LaunchPad.*")) {
				getEnvironmentHash().remove(key);
			}
		}

		set(LAUNCHPAD_TEST, testFlag);
	}
	
	private static boolean shouldCleanEnv() {
		// Only the clean-env flag is taken from the command line here
		final String[] argArr = Launchpad.getCommandLineArgs();
		if (argArr != null) {
			// 'parameter value'
			final int numElems = argArr.length;
			for (int i = 0; i < numElems; i = i + 2) {
			    try {
				    if (LAUNCHPAD_CLEAN_ENV.equals(argArr[i])) {
				    	set(argArr[i], argArr[i+1]);
				    }
                } catch (Exception ex) {
                	StandardExceptionHandler.getInstance().handle(ex);
                }
			}
		}
		
		// A missing LaunchPadCleanEnv counts as "true", so cleaning is the default. Only the exact
		// lowercase "true" enables it, while the test flag is compared ignoring case.
		return Boolean.TRUE.toString().equals(get(LAUNCHPAD_CLEAN_ENV, Boolean.TRUE.toString()));
	}
	
	public static String getContentPath() {
		return getEnginePath() + getContentDir();
	}
	
	public static String getSkinPath() {
		return getEnginePath() + getSkinDir();
	}
	
	private static String getContentDir() {
		String dir = get(LAUNCHPAD_CONTENT_DIR);
		return Strings.isNullOrEmpty(dir) 
			? "content/"
			: dir;
	}
	
	private static String getSkinDir() {
		String dir = get(LAUNCHPAD_SKIN_DIR);
		return Strings.isNullOrEmpty(dir) ? getDefaultSkinDir() : dir;
	}
	
	private static String getDefaultSkinDir() {
		// If user did not specify which skin the engine is using, search it from
		// skins dir (should be only one folder under skins/)
		String[] dirNames = Files.getDirectoryNames(getEnginePath() + "/skins");
		// The skin is inferred only when skins/ holds exactly one folder. Otherwise this is null.
		if (dirNames != null && dirNames.length == 1) {
			return SKIN_DIR_ROOT + dirNames[0] + "/";
		}
		return null;
	}

	public static String getEnginePath() {
		return get(LAUNCHPAD_BATCH_PATH) + File.separatorChar;
	}
}
