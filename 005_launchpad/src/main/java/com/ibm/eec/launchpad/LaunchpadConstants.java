/*
 * Collects the fixed strings, patterns and lookup tables the launchpad tooling shares. These cover
 * file and directory names inside a project and its export, file-extension filters, platform and
 * browser identifiers, Eclipse nature, extension point, editor and perspective ids, image keys and
 * preference keys. Being an interface, every field is implicitly public, static and final. Most
 * values are compile-time constants, but the label arrays call LaunchpadPlugin.getResourceString
 * or Locale.getDisplayName, so they are computed once, when the interface is initialized. Several
 * arrays are parallel tables that must stay in step index by index.
 */
package com.ibm.eec.launchpad;

import java.util.Locale;

/**
 * Extends the runtime constants interface, so a class implementing this one inherits both sets,
 * and a name declared in both resolves to this interface's value when reached through it.
 */
public interface LaunchpadConstants extends com.ibm.eec.launchpad.runtime.LaunchpadConstants {
    static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2006, 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    
    
    String VERSION_PROPERTY = "version";
    
    /**
     * Regex for a four-part version: the first part is a single 1, 2 or 3, the two middle parts
     * are any run of digits (empty allowed, since \d* can match nothing) and the last part is word
     * characters (also empty allowed). With String.matches the whole string must fit, so
     * "2.5.0.abc" matches while "4.0.0.x" and "2.5.0" do not.
     */
    String COMPATIBLE_VERSIONS = "[123]\\.\\d*\\.\\d*\\.\\w*";
    /**
     * Narrower than COMPATIBLE_VERSIONS because the second part is exactly one digit from 0 to 4:
     * "3.4.1.x" matches, but "3.5.0.x" and "3.10.0.x" do not. Every string matching this also
     * matches COMPATIBLE_VERSIONS.
     */
    String PREVIOUS_MIGRATABLE_VERSIONS = "[123]\\.[01234]\\.\\d*\\.\\w*";
    
    String COMPATIBLE_VERSION_PROPERTY = "compatibleVersions";
    
    String PROJECT_FILE = ".project";
    
    String DIRECTORY_BIN = "bin";
    
    String DIRECTORY_SOURCE = "src";
    
    String LAUNCHPAD_JAR = "launchpad.jar";
    
    String EXPRESS_LAUNCHPAD_SKIN_NAME = "expressLaunchpadSkin";
    
    String EXPRESS_LAUNCHPAD_MODERN_SKIN_NAME = "expressLaunchpadModernSkin";
    
    String EXPRESS_LAUNCHPAD_CONTEMPORARY_SKIN_NAME = "expressLaunchpadContemporarySkin";
    
    String EXPRESS_ESSENTIALS_SKIN_NAME = "expressLaunchpadEssentialsSkin";
    
    String EXPRESS_LAUNCHPAD_SKIN_JAR = "expressLaunchpadSkin.jar";
    
    String EXPRESS_LAUNCHPAD_MODERN_SKIN_JAR = "expressLaunchpadModernSkin.jar";
    
    String RUNTIME_JAR = "AZX_engine.jar";
    
    String RUNTIME_SRC_ZIP = "AZX_enginesrc.zip";
    
    String RUNTIME_SRC = "src";
    
    String RUNTIME_DOCS = "docs";
    
    String LOGGER_JAR = "AZC_ExpressLogger.jar";
    
    /**
     * The Java literal holds a single backslash character; the doubling is only source escaping.
     */
    String PROPERTY_CONTINUATION_CHARACTER = "\\";
    
    String LAUNCHPAD_EXE = "launchpad.exe";
    
    String LAUNCHPAD_SH = "launchpad.sh";
    
    String CLASSPATH_SH = "setClasspath.sh";
    
    String CLASSPATH_BAT = "setClasspath.bat";
    
    String ZIP_SUFFIX = ".zip";
    
    /**
     * A wildcard pattern, while ZIP_SUFFIX is a bare suffix, so the two are not interchangeable in
     * suffix tests.
     */
    String ALL_ZIPS_SUFFIX = "*.zip";
    
    String AUTORUN_INF = "autorun.inf";
    
    /**
     * Begins with a semicolon, the comment character of .inf files such as autorun.inf, while
     * LAUNCHPAD_INI_TODO begins with '#'.
     */
    String AUTORUN_INF_TODO = ";TODO";
    
    String LAUNCHPAD_INI = "launchpad.ini";
    
    /**
     * At runtime this string holds two backslashes between the names. Used as a replacement in
     * String.replaceAll, the pair collapses to one, giving launchpad\launchpad.bat.
     */
    String LAUNCHPAD_DOT_BAT = "launchpad\\\\launchpad.bat";
    
    /**
     * Regex counterpart of LAUNCHPAD_DOT_BAT: at runtime it reads launchpad\\launchpad\.bat. That
     * matches the text launchpad\launchpad.bat, with one backslash and a literal dot, so
     * launchpad\launchpadXbat does not match.
     */
    String LAUNCHPAD_DOT_BAT_REGEX = "launchpad\\\\launchpad\\.bat";
    
    String LAUNCHPAD_INI_TODO = "#TODO";
    
    String DOCUMENT_TEMPLATE_JAR = "documentTemplate.jar";
    
    String TEMPLATE_HTML_FILE = "template.html";
    
    String TEMPLATE_PROPERTIES_FILE = "template.properties";
    
    /**
     * Eclipse project nature ids; JAVA_NATURE is the JDT Java nature, so a project carrying it is
     * treated by Eclipse as a Java project.
     */
    String LAUNCHPAD_NATURE = "com.ibm.eec.launchpad.launchpadProjectNature";
    
    String JAVA_NATURE = "org.eclipse.jdt.core.javanature";
    
    String WIZARD_NATURE = "com.ibm.eec.launchpad.launchpadWizardProjectNature";
    
    String ESSENTIALS_NATURE = "com.ibm.eec.launchpad.launchpadEssentialsProjectNature";
    
    String EDITOR_ID = "com.ibm.eec.launchpad.LaunchpadEditor";
    
    
    String DOC_PLUGIN = "com.ibm.eec.launchpad.doc";
    
    String CONTENT_TEMPLATE_EXTENSION_POINT = "com.ibm.eec.launchpad.contentTemplates";
    
    String APPEARANCE_SCHEME_EXTENSION_POINT = "com.ibm.eec.launchpad.appearanceSchemes";
    
    String LAUNCHPAD_DESCRIPTOR = "launchpad.xml";
    
    String NO_BROWSER_FILES_DIR = "noBrowserFiles";
    
    String NO_JRE_FILES_DIR = "noJREFiles";
    
    String META_INF = "META-INF";
    
    String PROJECT_CONTENT_DIR = "launchpadContent";
    
    String PROJECT_LAUNCHPAD_DIR = "launchpad";
    
    String PROJECT_SKINS_DIR = "launchpadSkins";
    
    String HINTS_AND_TIPS_DIR = "hintsAndTips";
    
    String INCORRECT_DISK_FILES_DIR = "incorrectDiskFiles";
    
    String IMAGES_DIR = "launchpadImages";
    
    String ROOT_EXPORT_LOCATION = "/";
    
    /**
     * Export locations end in '/', so a file name can be appended directly:
     * CONTENT_EXPORT_LOCATION + CONTENT_PROPERTIES gives launchpad/content/content.properties.
     */
    String CONTENT_EXPORT_LOCATION = "launchpad/content/";
    
    String CONTENT_PROPERTIES = "content.properties";
    
    String NAVIGATION_PROPERTIES = "navigation.properties";
    
    String PRELOAD_PROPERTIES = "preload.properties";
    
    String BANNER_PROPERTIES = "banner.properties";
    
    String GLOBAL_PROPERTIES = "global.properties";
    
    String MAIN_PROPERTIES = "main.properties";
    
    /**
     * Unlike LAUNCHPAD_DIR and SKIN_DIR, this has no trailing '/', so appending a child name needs
     * a separator.
     */
    String DISKINFO_DIR = "launchpad/diskinfo";
    
    String LAUNCHPAD_DIR = "launchpad/";
    
    String SKIN_SUB_DIR = "skins/";
    
    /**
     * Textually equal to LAUNCHPAD_DIR + SKIN_SUB_DIR, but written as its own literal, so changing
     * either of those does not change this one.
     */
    String SKIN_DIR = "launchpad/skins/";
    
    String LIBRARY_DIR = "lib/";
    
    /**
     * One string of wildcard patterns joined by semicolons; IMAGE_EXTENSION_ARRAY holds the same
     * extensions as bare suffixes.
     */
    String IMAGE_EXTENSIONS = "*.gif;*.jpg;*.png;*.jpeg";
    
    /**
     * Lists lower- and upper-case spellings because endsWith is case-sensitive; a mixed-case name
     * such as photo.Gif matches none of the eight entries.
     */
    String[] IMAGE_EXTENSION_ARRAY = { ".gif", ".jpg", ".png", ".jpeg", ".GIF", ".JPG", ".PNG", ".JPEG" };
    
    String SPLASH_IMAGE_EXTENSIONS = "*.bmp";
    
    String[] SPLASH_IMAGE_EXTENSION_ARRAY = { ".bmp", ".BMP" };
    
    String ICON_EXTENSION = "*.ico";
    
    String[] ICON_EXTENSION_ARRAY = { ".ico", ".ICO" };
    
    String PROPERTIES_EXTENSION = "*.properties";

    String DOT_PROPERTIES = ".properties";

    String DOT_HTML = ".html";

    String DOT_HTM = ".htm";

    String DOT_JS = ".js";

    String DOT_INI = ".ini";

    String DOT_INF = ".inf";
    
    String[] HTML_EXTENSION_ARRAY = { ".html", ".htm" };

    String HTML_EXTENSIONS = "*.html;*.htm";
    
    String[] JAVA_EXTENSION_ARRAY = { ".java", ".class" };
    
    String JAVA_EXTENSIONS = "*.java;*.class";

    String DOT_JAVA = ".java";
    
    /**
     * Same two extensions as HTML_EXTENSIONS, but with one wildcard per entry rather than joined
     * by ';'.
     */
    String[] ASTERISK_DOT_HTML_EXTENSIONS = { "*.html", "*.htm" };
    
    String[] ALL_EXTENSIONS_ARRAY = { "*.*" };
    
    String TOOLING_TEMP_DIR = "launchpad_tooling";
    
    /**
     * Characters rejected in a single file name. The set includes ':' and '\', and neither this
     * nor the path set contains '/', '.', '-', '_' or space.
     */
    char[] INVALID_FILE_CHARACTERS = { '!', '\"', '#', '$', '%', '&', '\'', '(', ')', '*', ',', ':', ';', '<', '=', '>',
            '?', '@', '[', '\\', ']', '^', '`', '{', '|', '}', '~' };
    
    /**
     * This is INVALID_FILE_CHARACTERS without ':' and '\', so a full path may keep a drive colon
     * and backslash separators that a single name may not.
     */
    char[] INVALID_PATH_CHARACTERS = { '!', '\"', '#', '$', '%', '&', '\'', '(', ')', '*', ',', ';', '<', '=', '>', '?',
            '@', '[', ']', '^', '`', '{', '|', '}', '~' };
    
    /**
     * The double quote and the single quote, each held as a one-character string rather than a
     * char.
     */
    String[] PROPERTY_DELIMITERS = { "\"", "'" };
    
    String ALPHABET_UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    String ALPHABET_LOWER = "abcdefghijklmnopqrstuvwxyz";

    String ALPHABET = ALPHABET_UPPER + ALPHABET_LOWER;

    String NUMERIC = "0123456789";

    /**
     * Compile-time concatenation of 26 upper-case letters, 26 lower-case letters, 10 digits and
     * '_', 63 characters in all; a character c belongs to the set when indexOf(c) >= 0.
     */
    String ALPHANUMERIC_ = ALPHABET + NUMERIC + "_";
    
    String LANGUAGE_SELECTION_OPTION_SYSTEM = "system";
    
    String LANGUAGE_SELECTION_OPTION_DIALOG = "dialog";
    
    String LANGUAGE_SELECTION_OPTION_EMBEDDED = "embedded";
    
    /**
     * Parallel to LANGUAGE_SELECTION_OPTION_LABELS: the option at index i is shown with the label
     * at index i, so both arrays must keep the same order and a length of three.
     */
    String[] LANGUAGE_SELECTION_OPTIONS = { LANGUAGE_SELECTION_OPTION_SYSTEM,
            LANGUAGE_SELECTION_OPTION_DIALOG, LANGUAGE_SELECTION_OPTION_EMBEDDED };
    
    /**
     * Resolved through LaunchpadPlugin.getResourceString when the interface is initialized, not on
     * each access, so the labels keep the text obtained at that moment.
     */
    String[] LANGUAGE_SELECTION_OPTION_LABELS = {
            LaunchpadPlugin.getResourceString("general.language.selectiontype.system"),
            LaunchpadPlugin.getResourceString("general.language.selectiontype.dialog"),
            LaunchpadPlugin.getResourceString("general.language.selectiontype.embedded") };

    /**
     * Parallel to LOCALE_CODES, with 29 entries each. Index 6 pairs the Brazilian Portuguese name
     * with pt_BR, and indexes 8 and 9 take their labels from resource strings to pair with zh and
     * zh_TW. The no-argument getDisplayName() names each language in the JVM default locale at
     * initialization, and the trailing comma adds no element.
     */
    String[] LANGUAGE_LABELS = { Locale.ENGLISH.getDisplayName(), Locale.FRENCH.getDisplayName(),
            Locale.GERMAN.getDisplayName(), Locale.ITALIAN.getDisplayName(), Locale.JAPANESE.getDisplayName(),
            Locale.KOREAN.getDisplayName(), new Locale("pt", "BR").getDisplayName(),
            new Locale("es", "").getDisplayName(),
            LaunchpadPlugin.getResourceString("general.language.simplifiedchinese"),
            LaunchpadPlugin.getResourceString("general.language.traditionalchinese"),
            new Locale("ru", "").getDisplayName(), new Locale("cs", "").getDisplayName(),
            new Locale("hu", "").getDisplayName(), new Locale("pl", "").getDisplayName(),
            new Locale("ar", "").getDisplayName(), new Locale("da", "").getDisplayName(),
            new Locale("nl", "").getDisplayName(), new Locale("fi", "").getDisplayName(),
            new Locale("el", "").getDisplayName(), new Locale("he", "").getDisplayName(),
            new Locale("no", "").getDisplayName(), new Locale("pt", "").getDisplayName(),
            new Locale("sv", "").getDisplayName(), new Locale("tr", "").getDisplayName(),
            new Locale("bg", "").getDisplayName(), new Locale("hr", "").getDisplayName(),
            new Locale("ro", "").getDisplayName(), new Locale("sk", "").getDisplayName(),
            new Locale("sl", "").getDisplayName(), };

    /**
     * Codes use underscore form, as in pt_BR and zh_TW; any code inserted here needs its label at
     * the same index in LANGUAGE_LABELS.
     */
    String[] LOCALE_CODES = { "en", "fr", "de", "it", "ja", "ko", "pt_BR", "es", "zh", "zh_TW", "ru", "cs", "hu", "pl",
            "ar", "da", "nl", "fi", "el", "he", "no", "pt", "sv", "tr", "bg", "hr", "ro", "sk", "sl" };
    
    
    /**
     * Same pairing scheme as LANGUAGE_LABELS, here with ADVANCED_LOCALE_CODES and 13 entries each;
     * index 0 pairs the display name of Locale("be") with "be".
     */
    String[] ADVANCED_LANGUAGE_LABELS = { new Locale("be", "").getDisplayName(), new Locale("ca", "").getDisplayName(),
            new Locale("et", "").getDisplayName(), new Locale("fa", "").getDisplayName(),
            new Locale("hi", "").getDisplayName(), new Locale("id", "").getDisplayName(),
            new Locale("lv", "").getDisplayName(), new Locale("lt", "").getDisplayName(),
            new Locale("mk", "").getDisplayName(), new Locale("ms", "").getDisplayName(),
            new Locale("sr", "").getDisplayName(), new Locale("uk", "").getDisplayName(),
            new Locale("vi", "").getDisplayName(), };

    String[] ADVANCED_LOCALE_CODES = { "be", "ca", "et", "fa", "hi", "id", "lv", "lt", "mk", "ms", "sr", "uk", "vi" };

    String HTML_LAUNCHPAD_TYPE = "HTML";

    String HTML_WITH_JAVA_FALLBACK_LAUNCHPAD_TYPE = "HTMLWithJavaSupport";

    String HTML_WITH_WIZARD_SUPPORT_LAUNCHPAD_TYPE = "HTMLWithWizardSupport";

    /**
     * Two entries: the HTML type and a literal equal to HTML_WITH_WIZARD_SUPPORT_LAUNCHPAD_TYPE,
     * which compares equal to that constant.
     */
    String[] LAUNCHPAD_TYPES = { HTML_LAUNCHPAD_TYPE, "HTMLWithWizardSupport" };
    
    String FIREFOX = "Firefox";
    
    String MOZILLA = "Mozilla";
    
    String SEA_MONKEY = "SeaMonkey";
    
    String INTERNET_EXPLORER = "ie";
    
    String DEFAULT_BROWSER = "defaultBrowser";
    
    /**
     * A regex rather than a plain name: with String.matches it accepts any string starting with
     * Windows, such as "Windows XP". It does not accept lower-case "windows", the value of
     * WINDOWS.
     */
    String GENERIC_WINDOWS_ID = "Windows.*";

    String WINDOWS = "windows";

    /**
     * The platform values mix case (Linux, AIX, unix, windows), so comparisons must use exactly
     * these spellings or ignore case.
     */
    String LINUX = "Linux";

    String HPUX = "HP-UX";

    String AIX = "AIX";

    String SOLARIS = "SunOS";

    String UNIX = "unix";

    String X86 = "x86";

    String IA64 = "IA64";

    String AMD64 = "AMD64";

    String S390X = "s390x";

    String S390 = "s390";

    String PPC64 = "PPC64";

    String PPC32 = "PPC32";
    
    String SPARC = "SPARC";
    
    String SPARC64 = "SPARC64";
    
    String PARISC = "PARISC";
    
    
    /**
     * BROWSERS, BROWSER_NLS_KEYS and BROWSER_NAMES are parallel, with five entries each; the id at
     * index 3, "ie", pairs with the key general.browser.ie and the name resolved from it.
     */
    String[] BROWSERS = { DEFAULT_BROWSER, FIREFOX, MOZILLA, INTERNET_EXPLORER, SEA_MONKEY };
    
    String[] BROWSER_NLS_KEYS = { "general.browser.default", "general.browser.firefox", "general.browser.mozilla",
            "general.browser.ie", "general.browser.seamonkey" };

    /**
     * Built by looking up each key of BROWSER_NLS_KEYS in order during interface initialization.
     * Reordering BROWSER_NLS_KEYS reorders these names with it, but it does not reorder BROWSERS.
     */
    String[] BROWSER_NAMES = { LaunchpadPlugin.getResourceString(BROWSER_NLS_KEYS[0]),
            LaunchpadPlugin.getResourceString(BROWSER_NLS_KEYS[1]),
            LaunchpadPlugin.getResourceString(BROWSER_NLS_KEYS[2]),
            LaunchpadPlugin.getResourceString(BROWSER_NLS_KEYS[3]),
            LaunchpadPlugin.getResourceString(BROWSER_NLS_KEYS[4]), };
    
    String BASE_DISK_NAME = "disk";
    
    String EXPRESS_FIRSTSTEPS_TEMPLATE = "expressFirststepsTemplate";
    
    String EXPRESS_LAUNCHPAD_TEMPLATE = "expressLaunchpadTemplate";
    
    String EXPRESS_ESSENTIALS_FIRSTSTEPS_TEMPLATE = "expressEssentialsFirststepsTemplate";
    
    String EXPRESS_ESSENTIALS_LAUNCHPAD_TEMPLATE = "expressEssentialsLaunchpadTemplate";
    
    String EXPRESS_QUICKSTART_TEMPLATE = "expressQuickStartTemplate";
    
    String EXPRESS_WIZARD_TEMPLATE = "expressWizardTemplate";
    
    String DEPLOYMENT_WIZARD_ESSENTIALS_LAUNCHPAD_TEMPLATE = "DeploymentWizardEssentialsTemplate";
    
    String DEPLOYMENT_WIZARD_CLASSIC_LAUNCHPAD_TEMPLATE = "DeploymentWizardTemplate";
    
    String GENERAL_ID = "general";
    
    String NAVIGATION_ID = "navigation";
    
    String APPEARANCE_ID = "appearance";
    
    String DISK_LAYOUT_ID = "disklayout";
    
    int DEFAULT_WIZARD_WIDTH = 400;
    
    /**
     * The string forms of booleans, equal to what Boolean.toString(true) and
     * Boolean.toString(false) return.
     */
    String TRUE = "true";
    
    String FALSE = "false";
    
    /**
     * The angle brackets keep this marker apart from every entry of LOCALE_CODES and
     * ADVANCED_LOCALE_CODES, since none of them contains '<'.
     */
    String DEFAULT_LOCALE = "<defaultLocale>";
    
    String OS_IMAGE = "osImage";
    
    String ARCHITECTURE_IMAGE = "architectureImage";
    
    String BLANK_IMAGE = "blankImage";

    String DISC_IMAGE = "discImage";
    
    String DESCRIPTOR_IMAGE = "descriptorImage";
    
    String DOCUMENT_MENU_ITEM_IMAGE = "documentMenuItemImage";
    
    String DOCUMENT_MENU_ITEM_ANCHOR_IMAGE = "documentMenuItemAnchorImage";
    
    String NEW_FILE_IMAGE = "newFileImage";
    
    String NEW_FOLDER_IMAGE = "newFolderImage";
    
    String NEW_PROJECT_IMAGE = "newProjectImage";
    
    String ACTION_IMAGE = "newActionImage";
    
    String MAIN_FILE_IMAGE = "mainFileImage";
    
    String JAVA_MAIN_FILE_IMAGE = "javaMainFileImage";
    
    String EXPORT_IMAGE = "exportImage";
    
    String LAUNCHPAD_ONLY_IMAGE = "launchpadOnlyImage";
    
    String JAVA_LAUNCHPAD_ONLY_IMAGE = "javaLaunchpadOnlyImage";
    
    String CHEATSHEET_IMAGE = "cheetsheetImage";
    
    String TABS_IMAGE = "tabsImage";
    
    String USER_GUIDE_IMAGE = "userGuideImage";
    
    String EXPORT_TRANSLATED_FILES_IMAGE = "exportTranslatedFilesImage";
    
    String IMPORT_TRANSLATED_FILES_IMAGE = "importTranslatedFilesImage";
    
    String CONVERT_PROJECT_TYPE_IMAGE = "convertProjectTypeImage";
    
    String CHEAT_SHEET_USING_TOOLING = "com.ibm.eec.launchpad.cheatsheets.usingtooling";

    String LAUNCHPAD_PERSPECTIVE = "com.ibm.eec.launchpad.launchpadPerspective";

    String DEFAULT_TEXT_EDITOR = "org.eclipse.ui.DefaultTextEditor";

    String DEFAULT_HTML_EDITOR = "org.eclipse.wst.html.core.htmlsource.source";

    String DEFAULT_JAVASCRIPT_EDITOR = "org.eclipse.wst.javascript.ui.internal.editor.JSMultiPageEditorPart";
    
    
    /**
     * Each preference is found by its exact string, so these values must stay fixed and distinct.
     */
    String SWITCH_PERSPECTIVE_PREFERENCE = "switchPerspectivePreference";
    
    String SHOW_HINTS_AND_TIPS_PREFERENCE = "showHintsAndTipsPreference";
    
    String SHOW_LOG_FRAME_PREFERENCE = "showLogFramePreference";
    
    String SHOW_CHEAT_SHEET_PREFERENCE = "showCheatSheetPreference";
    
    String PROJECT_EXPORT_LOCATION_PREFERENCE = "projectExportLocationPreference";
    
    String PROJECT_EXPORT_ZIP_FILE_LOCATION_PREFERENCE = "projectExportZipFileLocationPreference";

    /**
     * Differs from PROJECT_EXPORT_ZIP_FILE_LOCATION_PREFERENCE only in word order; the two are
     * separate keys.
     */
    String PROJECT_EXPORT_ZIP_FILE_PREFERENCE = "projectExportLocationZipFilePreference";
    
    String TRANSLATED_FILE_EXPORT_LOCATION_PREFERENCE = "translatedFileExportLocationPreference";
    
    String TRANSLATED_FILE_EXPORT_ZIP_LOCATION_PREFERENCE = "translatedFileExportZipLocationPreference";
    
    String TRANSLATED_FILE_EXPORT_ZIP_SELECTION = "translatedFileExportZipSelection";
    
    String TRANSLATED_FILE_IMPORT_LOCATION_PREFERENCE = "translatedFileImportLocationPreference";
    
    String TRANSLATED_FILE_IMPORT_ZIP_LOCATION_PREFERENCE = "translatedFileImportZipLocationPreference";
    
    String TRANSLATED_FILE_IMPORT_ZIP_SELECTION_PREFERENCE = "translatedFileImportZipSelectionPreference";
    
    String TRANSLATED_FILE_IMPORT_CONVERSION_LANGUAGE_PREFERENCE = "translatedFileImportConversionLanguagePreference";
    
    String LAUNCHPAD_URI_BASE = "launchpad://";
    
    String MARKED_BY_USER_FOR_TRANSLATION = "MarkedByUserForTranslation";
    
    String PRIMARY_SELECTED_FOR_TRANSLATION_EXPORT_LIST = "primarySelectedForTranslationExportList";
    
    String CUSTOM_SELECTED_FOR_TRANSLATION_EXPORT_LIST = "customSelectedForTranslationExportList";
    
    /**
     * A regex for a literal dot, for use with String.split: "2.5.0.x".split(REGEX_DOT) gives four
     * parts, while split(".") returns an empty array because an unescaped dot matches every
     * character.
     */
    String REGEX_DOT = "\\.";
    String DOT_CLASS = ".class";

    String RUNTIME_PLUGIN_ID = "com.ibm.eec.launchpad.runtime";
    
    String APPEARANCE_SCHEME_CROSS_BRAND_CONTEMPORARY = "crossBrandContemporaryAppearanceScheme" ;
    String APPEARANCE_SCHEME_CROSS_BRAND_MODERN = "crossBrandModernAppearanceScheme" ;
    String APPEARANCE_SCHEME_CROSS_BRAND = "crossBrandAppearanceScheme" ;
    String APPEARANCE_SCHEME_EXPRESS_ESSENTIALS = "expressEssentialsAppearanceScheme" ;

    /**
     * The same literal as APPEARANCE_SCHEME_CROSS_BRAND_CONTEMPORARY, so the two constants compare
     * equal, but changing one leaves the other untouched.
     */
    String RECOMMENDED_APPEARANCE_SCHEME = "crossBrandContemporaryAppearanceScheme" ;

}
