package com.ibm.eec.launchpad.runtime.services.properties;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.mvc.controller.IRefresh;
import com.ibm.eec.launchpad.runtime.mvc.model.actions.ScriptAction;
import com.ibm.eec.launchpad.runtime.services.logging.ILogFilter;
import com.ibm.eec.launchpad.runtime.services.logging.LogService;
import com.ibm.eec.launchpad.runtime.services.logging.MessageFilter;
import com.ibm.eec.launchpad.runtime.services.script.ScriptService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.AbstractJavaScriptFactory;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.services.script.javascript.ScriptFactory;
import com.ibm.eec.launchpad.runtime.services.script.javascript.simple.SimpleScriptConstants;
import com.ibm.eec.launchpad.runtime.services.script.javascript.simple.SimpleScriptEngine;
import com.ibm.eec.launchpad.runtime.services.script.javascript.simple.SimpleScriptFactory;
import com.ibm.eec.launchpad.runtime.util.Environment;
import com.ibm.eec.launchpad.runtime.util.Files;
import com.ibm.eec.launchpad.runtime.util.LaunchpadUtilities;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * PropertiesService reads properties from the launchpad, skin and content directories.
 * <br>
 * Files can be organized according to locale, so that locale specific values override the
 * defaults.
 */

public class PropertiesService implements IRefresh {

	final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	public static final String DEFAULT_FALLBACK_LOCALE = "en";

	public static final String PROPERTY_KEY_CONTENT_DIRECTORY = "contentDirectory";

	public static final String PROPERTY_KEY_SKIN_DIRECTORY = "skinDirectory";

	public static final String PROPERTY_KEY_FALL_BACK_LOCALE = "fallBackLocale";

	public static final String CONTENT_DIR_DEFAULT = "content/";

	public static final String SKIN_DIR_ROOT = "skins/";

	public static final String GLOBAL_PROPERTIES = "global.properties";

	public static final String NAVIGATION_PROPERTIES = "navigation.properties";

	public static final String PRELOAD_PROPERTIES = "preload.properties";

	public static final String LOG_PROPERTIES = "log.properties";

	public static final String BANNER_PROPERTIES = "banner.properties";

	public static final String DISK_LABELS = "diskinfo/allDisks.labels";

	public static final String THIS_DISK = "diskinfo/thisDisk.properties";

	public static final String DOT_PROPERTIES = ".properties";

	public static final Object PROPERTY_FILE_KEY = "PROPERTY_FILE_KEY";

	private static final String FATAL = "F";

	static {
		LogService.getDefault().getExpressLogger().entry(PropertiesService.class.getName(), "static");
	}
	
	public static PropertiesService getDefault() {
		return instance;
	}

	public PropertiesService() {

		LogService.getDefault().getExpressLogger().entry(getClass().getName(), "this");

		// Set before loading, so getDefault() returns this instance while initialization runs.
		instance = this;
		clear();
		initialize();
	}

	/*
	 * This is needed for construction and for reinitialization. This sets properties to empty.
	 */
	protected void clear() {
		// New maps replace the old ones, so anything still holding the public maps keeps the old
		// contents.
		defaultPropertiesMap = new HashMap();
		specificPropertiesMap = new HashMap();
	}

	/*
	 * This is needed for construction and for reinitialization. This will attempt to load all of the
	 * properties.
	 */
	protected void initialize() {
		// The root global file is read first so its contentDirectory, skinDirectory and
		// fallBackLocale keys are available when the directories are resolved.
		loadDefaultAndLocaleProperties(Environment.get("LaunchPadBasePath") + Environment.get("LaunchPadRelativeDirectory"), "", GLOBAL_PROPERTIES, defaultPropertiesMap, getFallBackLocale());
		initializeContentDir();
		// Content global is read before the skin is resolved, so content can name the skin
		// directory.
		loadDefaultAndLocaleProperties(Environment.get("LaunchPadBasePath") + Environment.get("LaunchPadRelativeDirectory"), Environment.get("LaunchPadContentDirectory"), GLOBAL_PROPERTIES,
				defaultPropertiesMap, getFallBackLocale());

		initializeSkinDir();
		// With the skin known, global is read again through all three tiers, so content overrides
		// skin and skin overrides the root.
		loadProperties(Environment.get("LaunchPadBasePath") + Environment.get("LaunchPadRelativeDirectory"), GLOBAL_PROPERTIES, defaultPropertiesMap);

		// The OS type file and then the OS file load after global, so their keys override it.
		loadProperties(Environment.get("LaunchPadBasePath") + Environment.get("LaunchPadRelativeDirectory"), Environment.get("LaunchPadOSType") + DOT_PROPERTIES, defaultPropertiesMap);

		loadProperties(Environment.get("LaunchPadBasePath") + Environment.get("LaunchPadRelativeDirectory"), Environment.get("LaunchPadOS") + DOT_PROPERTIES, defaultPropertiesMap);

		// Each of these goes into its own group map, not the default map.
		loadProperties(LOG_PROPERTIES);
		loadProperties(PRELOAD_PROPERTIES);
		loadProperties(NAVIGATION_PROPERTIES);
		loadProperties(BANNER_PROPERTIES);
		loadProperties(DISK_LABELS);
		loadProperties(THIS_DISK);
	}

	protected void initializeContentDir() {
		// Precedence: a value already in the environment, then the contentDirectory property, then
		// "content/".
		if (Environment.get("LaunchPadContentDirectory") == null || Environment.get("LaunchPadContentDirectory").equals("")) {
			Environment.set("LaunchPadContentDirectory", (String) defaultPropertiesMap.get(PROPERTY_KEY_CONTENT_DIRECTORY));

			if (Environment.get("LaunchPadContentDirectory") == null || Environment.get("LaunchPadContentDirectory").equals("")) {
				Environment.set("LaunchPadContentDirectory", CONTENT_DIR_DEFAULT);
			}
		}

		// The following will set the contentDir in JavaScript.
		// But we only do it if we are in a JavaScript implementation.
		if (!(ScriptFactory.getInstance() instanceof SimpleScriptFactory)) {
			(new ScriptAction("top." + "CONTENTDIR='" + AbstractJavaScriptFactory.escapeString(Environment.get("LaunchPadContentDirectory")) + "';", null)).run();
		}
	}

	protected void initializeSkinDir() {
		if (Environment.get("LaunchPadSkinDirectory") == null || Environment.get("LaunchPadSkinDirectory").equals("")) {
			Environment.set("LaunchPadSkinDirectory", (String) defaultPropertiesMap.get(PROPERTY_KEY_SKIN_DIRECTORY));

			if (Environment.get("LaunchPadSkinDirectory") == null || Environment.get("LaunchPadSkinDirectory").equals("")) {
				Environment.set("LaunchPadSkinDirectory", getDefaultSkinDir());
			}
		}

		// The following will set the skinDir in JavaScript.
		// But we only do it if we are in a JavaScript implementation.
		if (!(ScriptFactory.getInstance() instanceof SimpleScriptFactory)) {
			(new ScriptAction("top." + "SKINDIR='" + AbstractJavaScriptFactory.escapeString(Environment.get("LaunchPadSkinDirectory")) + "';", null)).run();
		}
	}

	protected String getDefaultSkinDir() {
		// Exactly one subdirectory under skins becomes the skin, giving "skins/<name>/". None or
		// several return "".
		String[] directories = Files.getDirectoryNames(Environment.get("LaunchPadBasePath") + Environment.get("LaunchPadRelativeDirectory") + "/" + "skins");

		if (directories != null && directories.length == 1) {
			return SKIN_DIR_ROOT + directories[0] + "/";
		} else {
			String message = (String) findProperty(null, "skinDirNotDefined", "");

			// Filled lazily by concatenating the prefixes of all MessageFilters in order.
			if (Environment.get("LaunchPadLogFilter") == null) {

				Environment.set("LaunchPadLogFilter", getFiltersString());
			}

			// The dialog appears only when the message is non-empty and the filter string lacks
			// FATAL. A missing skinDirNotDefined key yields "", so no dialog is shown.
			if (!message.equals("") && Environment.get("LaunchPadLogFilter").indexOf(FATAL) == -1) {

				JOptionPane.showMessageDialog(null, message);

			}

			// An empty skin directory makes the skin tier read the root files again.
			return "";
		}
	}

	private String getFiltersString() {
		String filterString = "";
		List filters = LogService.getDefault().getFilters();

		for (int i = 0; i < filters.size(); i++) {
			ILogFilter filter = (ILogFilter) filters.get(i);

			if (filter instanceof MessageFilter) {
				MessageFilter messageFilter = (MessageFilter) filter;
				filterString = filterString + messageFilter.getFilterPrefixes();
			}
		}

		return filterString;
	}

	/**
	 * Load default, skin specific and content specific properties files.
	 */
	protected void loadProperties(String basePath, String fileName, Map properties) {

		String fallBackLocale = getFallBackLocale();

		// The skin is subservient to the locale (defaults for it come before locale overrides)
		// Then the localized content overrides the skins so that the content has final say.
		loadDefaultAndLocaleProperties(basePath, "", fileName, properties, fallBackLocale);
		loadDefaultAndLocaleProperties(basePath, Environment.get("LaunchPadSkinDirectory"), fileName, properties, fallBackLocale);
		loadDefaultAndLocaleProperties(basePath, Environment.get("LaunchPadContentDirectory"), fileName, properties, fallBackLocale);
	}

	/**
	 * Load default and current locale properties files.
	 * 
	 * This will load the default properties and then any properties defined specifically for the
	 * locale thus overriding the defaults. If the current locale differs from the fallback locale,
	 * the fallback locale's file is loaded last and only fills in missing keys.
	 */
	protected void loadDefaultAndLocaleProperties(String basePath, String localeDirectory, String fileName, Map properties, String fallBackLocale) {
		// A null directory skips loading, and an empty one means basePath itself. Directories are
		// joined to locale and file names by plain concatenation, so a non-empty one must end with
		// '/'.
		if (localeDirectory != null) {
			fallBackLocale = loadPropertiesFileAndGetLatestFallbackLocale(basePath, localeDirectory, fileName, properties, fallBackLocale, false);

			fallBackLocale = loadPropertiesFileAndGetLatestFallbackLocale(basePath, localeDirectory + Environment.get("LaunchPadLocale") + '/', fileName, properties, fallBackLocale, false);

			// The fallback locale directory is read last, filling only missing keys, and only when
			// it differs from the current locale. Example with locale de and fallback en under
			// content/: content/global.properties, then content/de/global.properties, then
			// content/en/global.properties.
			if(!Environment.get("LaunchPadLocale").equals(fallBackLocale)){
				fallBackLocale = loadPropertiesFileAndGetLatestFallbackLocale(basePath, localeDirectory + fallBackLocale + '/', fileName, properties, fallBackLocale, true);
			}
			
		}
	}

	/**
	 * Loads the specified properties file and returns the newest fall back locale
	 */
	private String loadPropertiesFileAndGetLatestFallbackLocale(String basePath, String localeDirectory, String fileName, Map properties, String fallBackLocale, boolean isFallBackLocale) {
		// A missing file is only logged and leaves the fallback locale unchanged.
		File file = new File(basePath, localeDirectory + fileName);
		if (file.exists()) {
			loadPropertiesFile(file.getAbsolutePath(), properties, isFallBackLocale);
			// Read from the whole destination map, so a fallBackLocale key loaded earlier into the
			// same map also changes the directory used next.
			fallBackLocale = getFallbackLocale(properties, fallBackLocale);
		} else {
			LogService.getDefault().logMessage(new Object(), "LPV20016I", new String[] { localeDirectory + fileName, basePath });
		}
		return fallBackLocale;
	}

	/**
	 * Returns the computed fallback locale including any file wide default
	 */
	private String getFallbackLocale(Map properties, String fallBackLocale) {

		Object storedFallbackLocale = properties.get(PROPERTY_KEY_FALL_BACK_LOCALE);

		if (storedFallbackLocale instanceof String) {
			fallBackLocale = (String) storedFallbackLocale;
		}

		return fallBackLocale;
	}

	/**
	 * Load key/value pairs from text file.
	 */
	public void loadPropertiesFile(String fileName, Map properties, boolean isFallBackLocale) {

		try {
			List lines = Files.readLines(new File(fileName));

			combineContinuedLines(lines);

			loadKeyValuePairs(fileName, lines, properties, isFallBackLocale);
		} catch (Exception e) {
			StandardExceptionHandler.getInstance().handle(e);
		}
	}

	/*
	 * Combine continued lines into a single line.
	 */
	private void combineContinuedLines(List lines) {
		String nextLine = "";
		String line = "";
		// Walks backward from the next-to-last line so chains of continued lines merge into one,
		// and removals never shift lines still to be visited. Example: "a\", "b\", "c" becomes
		// "bc" at index 1, then "abc" at index 0. A backslash on the very last line is kept. The
		// list must allow set and remove.
		for (int i = lines.size() - 2; i >= 0; i--) {
			line = (String) lines.get(i);
			if (line.length() > 0 && line.charAt(line.length() - 1) == '\\') {

				line = line.substring(0, line.length() - 1);
				nextLine = (String) lines.get(i + 1);
				line += nextLine;
				lines.set(i, line);
				lines.remove(i + 1);

			}
		}
	}

	/*
	 * Parse a set of lines of text in the format key = value; and load data into properties.
	 */
	private void loadKeyValuePairs(String fileName, List lines, Map map, boolean isFallBackLocale) {
		try {
			int i;
			String key;
			String line;
			String value;
			Object[] array;
			String endRE;
			String startRE;
			char delim;
			char endDelim;

			// An exception anywhere in the loop stops parsing the rest of the file, keeping the
			// entries already stored.
			for (i = 0; i < lines.size(); i++) {
				line = ((String) lines.get(i)).trim();

				// A line led by ':' counts as a comment; it is not read as an empty key.
				if (line.length() == 0 || line.charAt(0) == '#' || line.charAt(0) == '!' || line.charAt(0) == ':' || (line.length() > 1 && line.substring(0, 2).equals("//"))) {
					// Skip lines containing nothing but white space, and
					// those that start with a comment marker.

				} else {

					int split = 0;

					// The first of ':' or '=' separates key from value, so "a:b=c" gives key a and
					// value b=c. A separator at position 0, or none at all, leaves split at 0 or
					// -1, and the line is reported instead of stored.
					int col = line.indexOf(":");
					int eq = line.indexOf("=");

					if (eq > 0 && col < 0)
						split = eq;
					if (col > 0 && eq < 0)
						split = col;
					if (col > 0 && eq > 0) {
						if (eq < col)
							split = eq;
						if (col < eq)
							split = col;
					}

					if (col == -1 && eq == -1)
						split = -1;

					if (split > 0) {

						key = line.substring(0, split).trim();

						if (key.length() > 0) {
							value = line.substring(split + 1).trim();

							array = null;

							// A key with nothing after the separator takes the next non-blank line
							// as its value, whatever that line holds. That line is consumed and is
							// not parsed as an entry of its own.
							while (value.length() == 0 && i < lines.size() - 1) {
								i++;
								value = ((String) lines.get(i)).trim();
							}

							if (value.length() > 0) {
								String originalValue = value;
								endDelim = delim = value.charAt(0);
								// Only a value that both starts with '[' and ends with ']' is an
								// array. A leading quote makes it a quoted string, and anything
								// else is taken as-is.
								if (delim == '[' && value.charAt(value.length() - 1) == ']') {
									endDelim = ']';
								}

								split = 0;

								if (delim == '"' || delim == '\'' || (delim == '[' && endDelim == ']')) {
									endRE = "\\" + endDelim + "\\s*;?\\s*(#|//|/\\*.*\\*/\\s*$|$)";
									Matcher matcher = Pattern.compile(endRE).matcher(value);
									boolean matched = matcher.find(1);
									split = matched ? matcher.start() : -1;

									// With no closing delimiter, the value keeps its raw text,
									// opening delimiter included.
									if (split == -1) {
										LogService.getDefault().logMessage(fileName, "LPV20005S", new String[] { fileName.toString(), new StringBuilder().append(delim).toString(), key });
									} else {
										value = value.substring(1, split);
									}
								}

								if (delim == '"' || delim == '\'') {
									if (split >= 0) {
										// A newline followed by key = and the same quote inside
										// the value is reported like an unterminated quote.
										startRE = "\n[^=]+\\s*=\\s*\\" + delim;

										if (split <= value.length()) {
											value = value.substring(0, split);
										}

										Matcher matcher = Pattern.compile(startRE).matcher(value);
										if (matcher.find()) {
											LogService.getDefault().logMessage(fileName, "LPV20005S", new String[] { fileName.toString(), new StringBuilder().append(delim).toString(), key });
										}
									} else {
										LogService.getDefault().logMessage(fileName, "LPV20005S", new String[] { fileName.toString(), new StringBuilder().append(delim).toString(), key });
									}
								}

								// Parse the array
								if (delim == '[' && endDelim == ']') {
									try {
										// String Array
										String array_j = '[' + value + ']';
										array_j = ScriptFactory.getInstance().wrapArray(array_j);
										array = parseArray(fileName, array_j);
									} catch (Exception e) {
										// When evaluation fails, the property keeps the raw
										// bracketed text as a string. The message is logged only
										// when the outermost brackets close exactly at the last
										// character.
										boolean validString = true;
										int stackCtr = 0;

										for (int a = 0, length = originalValue.length(); a < length; a++) {
											char currentChar = originalValue.charAt(a);
											if (currentChar == '[') {
												stackCtr++;
											} else if (currentChar == ']') {
												stackCtr--;
												if (stackCtr == 0 && a == originalValue.length() - 1) {
													// Last character of a array, this will be a valid string
													validString = false;
													LogService.getDefault().logMessage(fileName, "LPV20018S", new String[] { fileName.toString(), value, key });
												}
											}
											if (validString) {
												value = originalValue;
											}

										}

									}

								}

								// Special characters have to be unescaped in value now.
								value = handleSpecialChars(fileName, value);

								assignValue(fileName, map, key, key, array != null ? array : (Object) value, isFallBackLocale);
							} else {
								// Reached when a key has an empty value and no non-blank line
								// follows.
								LogService.getDefault().logMessage(fileName, "LPV20028F", new String[] { line, fileName.toString() });
							}
						}
					} else {
						LogService.getDefault().logMessage(fileName, "LPV20027F", new String[] { line, fileName.toString() });
					}
				}
			}
		} catch (Exception e) {
			StandardExceptionHandler.getInstance().handle(e);
		}
	}

	private Object[] parseArray(String propertyFile, String value) throws Exception {
		// A result that is not an Object[] makes the cast throw, which sends the caller to its
		// raw-text fallback.
		Object object = ScriptService.getDefault().eval(value, getPropertyScriptContext(propertyFile));
		Object[] array = (Object[]) object;
		Object[] javaArray = SimpleScriptEngine.retypeArray(array);
		return javaArray;
	}

	/**
	 * Static, so one context per property file path is shared across instances and survives
	 * refresh().
	 */
	private static Map scriptContextMap = new HashMap();

	public IScriptContext getPropertyScriptContext(String propertyFile) {
		IScriptContext context = (IScriptContext) scriptContextMap.get(propertyFile);

		if (context == null) {
			context = ScriptFactory.getInstance().createContext();
			// The path is bound under PROPERTY_FILE_KEY so getPropertyFile can recover it, and the
			// context is bound to itself as "context".
			context.getBindings().put(PROPERTY_FILE_KEY, propertyFile);
			context.getBindings().put("context", context);
			scriptContextMap.put(propertyFile, context);
		}

		return context;
	}

	/*
	 * Keys of the form name[index] are stored in a nested map under name.
	 */
	private boolean assignValue(Object o, Map map, String origkey, String key, Object value, boolean isFallBackLocale) {
		boolean success = true;
		try {
			try {
				int i = key.indexOf("[");

				// Only a key shaped name[index] with at least one character between the brackets
				// is nested, and only one level deep. "a[b]" stores b in the map under a, "a[]" is
				// stored as a plain key, and "a[b][c]" stores the sub key "b][c".
				if (i > 0 && key.length() - 2 > i && key.charAt(key.length() - 1) == ']') {

					String subKey = key.substring(i + 1, key.length() - 1).trim();
					key = key.substring(0, i).trim();
					Object subMapDirty = map.get(key);

					if (!map.containsKey(key)) {
						subMapDirty = new HashMap();
						map.put(key, subMapDirty);
					} else if (subMapDirty instanceof String) {
						LogService.getDefault().logMessage(o, "LPV20003S", new String[] { o + "", key });
						success = false;
					}

					return assignValue(o, (Map) subMapDirty, origkey, subKey, value, isFallBackLocale);
				}

				// Processing a fallback locale?
				// It is only a fall back value if the key does not exist!!!
				if (isFallBackLocale && !map.containsKey(key)) {
					LogService.getDefault().logMessage(o, "LPV20006W", new String[] { o + "", origkey });
					success = false;
				}
				
				if (isFallBackLocale && map.containsKey(key))				
					return success;
				
				map.put(key, value);

			} catch (Exception e) {
				LogService.getDefault().logMessage(o, "LPV20004S", new String[] { o.toString(), e.getMessage(), key });
				success = false;
			}
		} catch (Exception e) {
			StandardExceptionHandler.getInstance().handle(e);
		}
		return success;
	}

	/*
	 * Special characters are unescaped when values are read from properties files. For example, a
	 * space separated from other words after a leading backslash is taken as a literal. Unicode
	 * characters are converted as well.
	 */
	private String handleSpecialChars(Object fileName, String value) {
		final int DEFAULT = 0;
		final int FIRST_ESCAPE_CHAR = 1;
		final int COLLECTING_UNICODE = 2;
		String retVal = "";
		int state = DEFAULT;

		try {
			for (int i = 0; i < value.length();) {
				char curChar = value.charAt(i);

				if (state == DEFAULT) {
					if (curChar != '\\') {
						retVal += curChar;
						i++;
					} else {
						state = FIRST_ESCAPE_CHAR;
					}
				} else if (state == FIRST_ESCAPE_CHAR) {
					// A backslash as the last character makes this read past the end. The
					// exception is handled and the text decoded so far is returned.
					char nextChar = value.charAt(i + 1);

					if (nextChar == 'u') {
						i += 2;
						state = COLLECTING_UNICODE;
					} else if (nextChar == ' ') {
						retVal += ' ';
						i += 2;
						state = DEFAULT;
					} else if (nextChar == '\'') {
						retVal += '\'';
						i += 2;
						state = DEFAULT;
					} else if (nextChar == '"') {
						retVal += '"';
						i += 2;
						state = DEFAULT;
					} else if (nextChar == '\\') {
						retVal += '\\';
						i += 2;
						state = DEFAULT;
					} else if (nextChar == 'r') {
						retVal += '\r';
						i += 2;
						state = DEFAULT;
					} else if (nextChar == 'n') {
						retVal += '\n';
						i += 2;
						state = DEFAULT;
					} else if (nextChar == 't') {
						retVal += '\t';
						i += 2;
						state = DEFAULT;
					} else {
						// An unknown escape is logged, and the rest of the value is dropped: a\qb
						// yields "a".
						LogService.getDefault().logMessage(SimpleScriptConstants.UNDEFINED, "LPV21035W", new String[] { nextChar + "", fileName.toString() });
						return retVal;
					}
				} else if (state == COLLECTING_UNICODE) {
					if (i + 4 <= value.length()) {
						String uniString = value.substring(i, i + 4);

						if (validateUnicodeChar(uniString)) {
							int letter = Integer.parseInt(uniString, 16);

							retVal += (char) letter;

							i += 4;
						}
					}

					state = DEFAULT;
				}
			}

			return retVal;
		} catch (Exception e) {
			StandardExceptionHandler.getInstance().handle(e);
		}

		return retVal;
	}

	private boolean validateUnicodeChar(String unicodeString) {
		int i = 0;
		boolean valid = true;

		try {
			for (i = 0; i < unicodeString.length() && valid == true; i++) {
				int uniChar = unicodeString.charAt(i);

				valid = uniChar >= 0x30 && uniChar <= 0x39 || uniChar >= 0x41 && uniChar <= 0x46 || uniChar >= 0x61 && uniChar <= 0x66;
			}
		} catch (Exception e) {
			StandardExceptionHandler.getInstance().handle(e);
			valid = false;
		}

		if (!valid) {
			// The loop has already moved past the failing character, so i - 1 points at it.
			LogService.getDefault().logMessage(unicodeString, "LPV21034W", new String[] { new StringBuilder().append(unicodeString.charAt(i - 1)).toString() });
		}

		return valid;
	}

	/*
	 * Find a property in the property manager. Uses key of group specified.
	 */
	private Object findProperty(String group, String key, Object defaultValue) {
		return findProperty(group, key, defaultValue, true);
	}

	/*
	 * Find a property in the property manager. Uses key of group specified. Converts to properties
	 * file name if entered key differs.
	 */
	private Object findProperty(String group, String property, Object defaultValue, boolean nested) {
		Object value = SimpleScriptConstants.UNDEFINED;

		try {
			// Check for array format on the property
			String arrayIndex = null;
			// A trailing bracket part selects inside a map value: "name[a[b]]" looks up name, then
			// a, then b. A value that is not a map is returned whole, and a missing index yields
			// null rather than the default.
			int i = property.indexOf('[');

			if (i > 0) {
				int j = property.lastIndexOf(']');

				if (j > i) {
					arrayIndex = property.substring(i + 1, j);
					property = property.substring(0, i);
				}
			}

			value = property(group, property, SimpleScriptConstants.UNDEFINED);

			// Use the second property as the array index for the primary one returned
			if (value != SimpleScriptConstants.UNDEFINED && value != null && value instanceof Map && arrayIndex != null) {
				i = arrayIndex.indexOf('[');

				while (i > 0 && value != null && value instanceof Map) {
					int j = arrayIndex.lastIndexOf(']');

					if (j > i) {
						value = ((Map) value).get(arrayIndex.substring(0, i));

						arrayIndex = arrayIndex.substring(i + 1, j);

						i = arrayIndex.indexOf('[');
					} else {
						i = -1;
					}
				}

				if (value != null && value instanceof Map) {
					value = ((Map) value).get(arrayIndex);
				}
			}
		} catch (Exception e) {
			value = SimpleScriptConstants.UNDEFINED;
			StandardExceptionHandler.getInstance().handle(e);
		}

		// Only an absent key uses the default; a key mapped to null is returned as null. With no
		// default either, the placeholder "** name - NO PROPERTY **" is returned.
		if (value == SimpleScriptConstants.UNDEFINED) {
			value = defaultValue;

			if (value == SimpleScriptConstants.UNDEFINED) {
				LogService.getDefault().logMessage(this, "LPV20024W", new String[] { property });
				value = "** " + property + " - NO PROPERTY **";
			}
		} else {
			if (nested && value instanceof String) {
				String s = (String) value;

				// With nested set, a string containing "<%" is evaluated for the group. If that
				// fails, the raw string is returned.
				if (s.indexOf("<%", 0) > -1) {

					try {
						value = ScriptService.getDefault().parseJSCP(s, group);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return value;
	}

	/**
	 * Sets the named property in the map for the group in which it was loaded.
	 * 
	 * @param propertyGroup
	 *            is the name of the group whose properties are being referenced
	 * @param key
	 *            is the name of the property whose value is to be reset
	 * @param newValue
	 *            is the new value to assign
	 * @return boolean returns true if the operation was successful
	 */
	public boolean setProperty(String propertyGroup, String key, Object newValue) {
		// The map is created if absent. With a null group the value goes into the map under the
		// null key, which property() checks before the default map, so it shadows the loaded
		// default.
		return assignValue(propertyGroup, getMap(propertyGroup, true), key, key, newValue, false);
	}

	/**
	 * Retrieve a named Property
	 * 
	 * @param propertyFile
	 *            is the name of the file
	 * @param property
	 *            is the name of the property
	 * @return the Object value attached to the property, or the default value.
	 */
	public Object getProperty(String propertyFile, String property, Object defaultValue, boolean nested) {
		return findProperty(propertyFile, property, defaultValue, nested);
	}

	/**
	 * Retrieve a named Property. This is the same as the getProperty(String, String, Object, boolean)
	 * method with nested values evaluated.
	 * 
	 * @param propertyFile
	 *            is the name of the file
	 * @param property
	 *            is the name of the property
	 * @param defaultValue
	 *            to return if the property does not exist
	 * @return the Object value attached to the property, or the default value.
	 */
	public Object getProperty(String propertyFile, String property, Object defaultValue) {
		return findProperty(propertyFile, property, defaultValue);
	}

	/**
	 * Get the default fallback locale for the system.
	 */
	public String getFallBackLocale() {
		// Called before any file is loaded, so the earliest loads use DEFAULT_FALLBACK_LOCALE
		// until a fallBackLocale key has been read.
		return (String) getProperty(null, PROPERTY_KEY_FALL_BACK_LOCALE, DEFAULT_FALLBACK_LOCALE);
	}

	/*
	 * Returns the specified property from the group's properties, falling back to the default
	 * properties.
	 */
	private Object property(String group, String key, Object defaultValue) {

		Map properties = getMap(group);

		// A group is loaded on its first lookup. Loading always creates its map, even with no
		// file, so a missing file is not retried.
		if (properties == null && group != null) {

			loadProperties(group);
			properties = getMap(group);
		}

		if (properties != null && properties.containsKey(key)) {

			return properties.get(key);
		} else if (getDefaultMap().containsKey(key)) {

			// If the key is not found in the group, return the property specified from the default map.
			return getDefaultMap().get(key);
		} else {

			return defaultValue;
		}
	}

	/**
	 * Group names go through getPropertiesFileName so loads and lookups share one key; null stays
	 * null.
	 */
	private String getKey(String propertiesFile) {
		if (propertiesFile != null) {
			return getPropertiesFileName(propertiesFile);
		}
		return propertiesFile;
	}

	public static String getPropertiesFileName(String propertiesFile) {
		return Files.truncateExtension(propertiesFile) + DOT_PROPERTIES;
	}

	/*
	 * Default group that returns properties for groups that have not yet had properties entered into
	 * them.
	 */
	public HashMap defaultPropertiesMap;

	private Map getDefaultMap() {
		return defaultPropertiesMap;
	}

	public HashMap specificPropertiesMap;

	// TODO - need a way to remove the properties files when done.
	private Map getMap(String propertiesFile) {
		Object key = getKey(propertiesFile);

		Map map = (Map) specificPropertiesMap.get(key);

		return map;

	}

	private Map getMap(String propertiesFile, boolean create) {
		String key = getKey(propertiesFile);

		Map map = (Map) specificPropertiesMap.get(key);

		if (create && map == null) {
			map = new HashMap();
			setMap(key, map);
		}

		return map;
	}

	private void setMap(String propertiesFile, Map map) {
		specificPropertiesMap.put(getKey(propertiesFile), map);
	}

	/**
	 * Load a properties file
	 * 
	 * @param propertiesFile
	 *            the file to load, or null to reload all default properties
	 */
	public boolean loadProperties(String propertiesFile) {

		// A null name reruns initialize() without clear(), so existing values stay unless a file
		// overrides them.
		if (propertiesFile == null) {

			initialize();
			return true;
		}

		propertiesFile = getPropertiesFileName(propertiesFile);
		// Reloading merges into the existing map, and keys no longer in the files are kept.
		loadProperties(Environment.get("LaunchPadBasePath") + Environment.get("LaunchPadRelativeDirectory"), propertiesFile, getMap(propertiesFile, true));
		return true;
	}

	protected static PropertiesService instance;

	/**
	 * Implement method of IRefresh
	 */
	public void refresh() {
		// clear() drops every value, including those set through setProperty, before reloading.
		clear();
		initialize();
	}

	public static String getPropertyFile(IScriptContext context) {
		return (String) context.getBindings().get(PROPERTY_FILE_KEY);
	}

	public static Object[] castJavascriptArray(Object[] array) {
		return array;
	}

	/*
	 * Find a property in the given map.
	 */
	private Object getPropertyHelper(String property, Map p, Object defaultValue) {
		Object value = SimpleScriptConstants.UNDEFINED;

		try {
			// Check for array format on the property
			String arrayIndex = null;
			int i = property.indexOf('[');

			if (i > 0) {
				int j = property.lastIndexOf(']');

				if (j > i) {
					arrayIndex = property.substring(i + 1, j);
					property = property.substring(0, i);
				}
			}

			value = p.get(property);

			if (value != SimpleScriptConstants.UNDEFINED && value != null && value instanceof Map && arrayIndex != null) {
				i = arrayIndex.indexOf('[');

				while (i > 0 && value != null && value instanceof Map) {
					int j = arrayIndex.lastIndexOf(']');

					if (j > i) {
						value = ((Map) value).get(arrayIndex.substring(0, i));

						arrayIndex = arrayIndex.substring(i + 1, j);

						i = arrayIndex.indexOf('[');
					} else {
						i = -1;
					}
				}

				if (value != null && value instanceof Map) {
					value = ((Map) value).get(arrayIndex);
				}
			}
		} catch (Exception e) {
			value = SimpleScriptConstants.UNDEFINED;
			StandardExceptionHandler.getInstance().handle(e);
		}

		// Unlike findProperty, a null value here also falls back to the default.
		if (value == SimpleScriptConstants.UNDEFINED || value == null) {
			value = defaultValue;

			if (value == SimpleScriptConstants.UNDEFINED) {
				LogService.getDefault().logMessage(this, "LPV20024W", new String[] { property });
				value = "** " + property + " - NO PROPERTY **";
			}
		}

		return value;
	}

	/**
	 * Returns the value associated with the given property in the global properties of the given
	 * locale. If no property exists then it returns the default value.
	 * 
	 * @param property
	 *            The property search for.
	 * @param alternateLocale
	 *            The locale whose global properties are searched.
	 * @param propertyFile
	 *            Not used.
	 * @param override
	 *            True will store the found value as a default property.
	 * @param defaultValue
	 *            The default value should no mapping for the property exist.
	 * @return Returns the value associated with the given property.
	 */
	public Object getPropertyAlternateLocale(String property, String alternateLocale, String propertyFile, boolean override, Object defaultValue) {
		final Map localeProperties = new HashMap();
		final String basePath = Environment.get("LaunchPadBasePath") + Environment.get("LaunchPadRelativeDirectory");

		// Reads global.properties for that locale from the root, then from the content directory,
		// which overrides it. Skin and fallback-locale files are not read.
		final String[] paths = new String[] { basePath + alternateLocale + "/", basePath + Environment.get("LaunchPadContentDirectory") + alternateLocale + "/" };

		String file;

		for (int a = 0; a < paths.length; a++) {
			file = LaunchpadUtilities.getDefault().findFileInPaths(null, new String[] { paths[a] }, PropertiesService.GLOBAL_PROPERTIES);
			if (file != null) {
				loadPropertiesFile(file, localeProperties, false);
			}
		}

		Object value = getPropertyHelper(property, localeProperties, defaultValue);

		// The stored value may be the default or the placeholder, and it then shadows the default
		// map for lookups with a null group.
		if (override) {
			setProperty(null, property, value);
		}

		return value;
	}

}
