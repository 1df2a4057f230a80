/*
 * Holds only string constants and gives no behaviour: each field pairs a Java name with a fixed
 * lookup string, and callers read the fields directly. Apart from a short run of flat
 * single-segment values at the top, the values are dotted paths such as
 * "wizards.export.2.errors.nodir", grouped in the source by their leading segments. The class has
 * no shared mutable state and no required call order. Adding or renaming an entry means editing a
 * literal here, and any external text keyed on that string must match it character for character.
 */
package com.ibm.eec.launchpad;

/**
 * The class declares no constructor, so Java supplies a public no-argument one, and an instance
 * would carry nothing because every field is static. Each field is a compile-time constant: the
 * compiler copies the literal into each class that uses it. A changed value therefore reaches a
 * caller only after that caller is recompiled.
 */
public class LaunchpadPluginNLSKeys {
    
    /**
     * This is the only field without the public modifier, so only code in the same package can
     * read it. The five literals are joined at compile time into one constant string. Every space
     * in the result comes from the literals themselves, which is why the second and third pieces
     * meet with two spaces between them.
     */
    static final String  COPYRIGHT                                        = "Licensed Materials - Property of Example Corp " //$NON-NLS-1$
            + "5648-F10 (C) Copyright Example Corp 2006, 2007" //$NON-NLS-1$
            + "  All Rights Reserved. US Government Users Restricted " //$NON-NLS-1$
            + "Rights - Use, duplication or disclosure restricted by " //$NON-NLS-1$
            + "GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    /**
     * From here down to NO_LANGUAGES_SELECTED, each value is the field name in lower case,
     * underscores kept and no dots used. That makes the two easy to convert in either direction
     * within this block only. The trailing marker is the Eclipse convention that tells its
     * string-externalization check to leave the first literal on the line alone.
     */
    public static final String  IMPORT                                    = "import";                                                                 //$NON-NLS-1$

    public static final String  EDIT                                      = "edit";                                                                   //$NON-NLS-1$

    public static final String  REMOVE                                    = "remove";                                                                 //$NON-NLS-1$

    public static final String  ADD                                       = "add";                                                                    //$NON-NLS-1$

    public static final String  ERROR                                     = "error";                                                                  //$NON-NLS-1$
    
    /**
     * The underscores in this value are part of one flat key, not a nesting level. Unlike most
     * keys further down, it does not share a dotted prefix with related entries.
     */
    public static final String  CHECK_LOG_FILE_FOR_DETAILS                = "check_log_file_for_details";                                                                  //$NON-NLS-1$
    
    public static final String  UNABLE_TO_REMOVE_RESOURCES                = "unable_to_remove_resources";            
    
    public static final String  DELETE_RESOURCE                           = "delete_resource";

    public static final String  YES                                       = "yes";                                                                    //$NON-NLS-1$

    public static final String  NO                                        = "no";                                                                     //$NON-NLS-1$

    public static final String  OK                                        = "ok";                                                                     //$NON-NLS-1$

    public static final String  FILE                                      = "file";                                                                   //$NON-NLS-1$

    public static final String  CANCEL                                    = "cancel";                                                                 //$NON-NLS-1$
    
    /**
     * These four values form two pairs that differ only by a leading "quick_". "test_in_browser"
     * is therefore the tail of "quick_test_in_browser", and "test_java_launchpad" is the tail of
     * "quick_test_java_launchpad". An endsWith test on either shorter value would match both
     * members of its pair, while equals keeps them apart.
     */
    public static final String  TEST_IN_BROWSER                           = "test_in_browser";   
    
    public static final String  QUICK_TEST_IN_BROWSER                     = "quick_test_in_browser";  
    
    public static final String  TEST_JAVA_LAUNCHPAD                       = "test_java_launchpad";  
    
    public static final String  QUICK_TEST_JAVA_LAUNCHPAD                 = "quick_test_java_launchpad";      
    
    /**
     * "export_launchpad" here and "exporting_launchpad" a few lines below are separate strings.
     * The dotted "disklayout.diskproperties.exportlaunchpad" further down is separate again, so
     * changing one of the three affects no other.
     */
    public static final String  EXPORT_LAUNCHPAD                          = "export_launchpad";                                                                        

    public static final String  EXPORT_TRANSLATED_FILES                   = "export_translated_files";                                                                        

    public static final String  IMPORT_TRANSLATED_FILES                   = "import_translated_files";                                                                        

    public static final String  CONVERT_PROJECT_TYPE                      = "convert_project_type";                                                                        

    public static final String  UPDATE_APPEARANCE_TYPE                    = "update_appearance_type";                                                                        

    public static final String  LAUNCHPAD_PERSPECTIVE                     = "launchpad_perspective";                                                                        

    public static final String  GENERIC_ALT_LOGO_TEXT                     = "generic_alt_logo_text";                                                                        
    
    /**
     * This is a flat key like its neighbours, so it has no tie to the dotted "wizards" or
     * "exporter" error keys later in the file, even where the wording overlaps.
     */
    public static final String  OPERATION_CANCELLED                       = "operation_cancelled";  
    
    public static final String  INVALID_TEMPLATE                          = "invalid_template";     
    
    public static final String  INCOMPATIBLE_VERSION                      = "incompatible_version"; 
    
    public static final String  EXPORTING_LAUNCHPAD                       = "exporting_launchpad";     
    
    /**
     * The two collision keys share the "_collision" ending but are separate literals. No code here
     * builds one from the other.
     */
    public static final String  PLUGIN_EXTENSION_COLLISION                = "plugin_extension_collision";
    
    public static final String  GENERATED_FILE_COLLISION                  = "generated_file_collision";       
    
    public static final String  FILE_CHOOSER                              = "file_chooser";  

    public static final String SELECT_A_FILE                              = "select_a_file"; //$NON-NLS-1$

    public static final String  KEY                                       = "key";                                                                    //$NON-NLS-1$

    public static final String  VALUE                                     = "value";                                                                  //$NON-NLS-1$

    /**
     * This value is not made by adding anything to KEY at run time; it is its own literal.
     * Renaming KEY or its value leaves this entry unchanged, and the same holds for VALUE and
     * VALUE_WITH_COLON.
     */
    public static final String  KEY_WITH_COLON                            = "key_with_colon";                                                         //$NON-NLS-1$

    public static final String  VALUE_WITH_COLON                          = "value_with_colon";                                                       //$NON-NLS-1$

    public static final String  EXPORT_SUCCESSFUL                         = "export_successful";                                                      //$NON-NLS-1$

    /**
     * Both of these end a flat block. The next entries switch to dotted values, so the
     * lower-cased-name rule noted for this block does not carry on below.
     */
    public static final String  NO_VALID_LAUNCHPAD_PROJECTS               = "no_valid_launchpad_projects";                                            //$NON-NLS-1$

    public static final String  NO_LANGUAGES_SELECTED                     = "no_languages_selected";                                                  //$NON-NLS-1$

    //-------------------------------------------------------------------------
    // Keys for the "welcome" folder
    public static final String  WELCOME_TITLE                             = "welcome.title";                                                          //$NON-NLS-1$

    /**
     * "welcome.overview.title" sits one level below "welcome.title", declared just above. The two
     * are distinct strings, and the shorter is not a prefix of the longer at a dot boundary
     * because "overview" comes between them.
     */
    public static final String  WELCOME_OVERVIEW_TITLE                    = "welcome.overview.title";                                                 //$NON-NLS-1$

    public static final String  WELCOME_OVERVIEW_DESCRIPTION              = "welcome.overview.description";                                           //$NON-NLS-1$

    /**
     * Together with the overview title and description, this gives three leaf keys directly under
     * "welcome.overview.". The paired title and description keys that follow add a further segment
     * (general, navigation, appearance, disklayout, source) before the leaf.
     */
    public static final String  WELCOME_OVERVIEW_CONTENTS                 = "welcome.overview.contents";                                              //$NON-NLS-1$

    public static final String  WELCOME_OVERVIEW_GENERAL_TITLE            = "welcome.overview.general.title";                                         //$NON-NLS-1$

    public static final String  WELCOME_OVERVIEW_GENERAL_DESCRIPTION      = "welcome.overview.general.description";                                   //$NON-NLS-1$

    public static final String  WELCOME_OVERVIEW_NAVIGATION_TITLE         = "welcome.overview.navigation.title";                                      //$NON-NLS-1$

    public static final String  WELCOME_OVERVIEW_NAVIGATION_DESCRIPTION   = "welcome.overview.navigation.description";                                //$NON-NLS-1$

    public static final String  WELCOME_OVERVIEW_APPEARANCE_TITLE         = "welcome.overview.appearance.title";                                      //$NON-NLS-1$

    public static final String  WELCOME_OVERVIEW_APPEARANCE_DESCRIPTION   = "welcome.overview.appearance.description";                                //$NON-NLS-1$

    /**
     * From here on, underscores in a field name do not map one to one onto the dots or words of
     * its value. DISK_LAYOUT becomes the single segment "disklayout", so a value cannot be
     * produced mechanically from its field name.
     */
    public static final String  WELCOME_OVERVIEW_DISK_LAYOUT_TITLE        = "welcome.overview.disklayout.title";                                      //$NON-NLS-1$

    public static final String  WELCOME_OVERVIEW_DISK_LAYOUT_DESCRIPTION  = "welcome.overview.disklayout.description";                                //$NON-NLS-1$

    public static final String  WELCOME_OVERVIEW_SOURCE_TITLE             = "welcome.overview.source.title";                                          //$NON-NLS-1$

    public static final String  WELCOME_OVERVIEW_SOURCE_DESCRIPTION       = "welcome.overview.source.description";                                    //$NON-NLS-1$

    /**
     * This key follows the same "welcome.overview.<topic>.<leaf>" shape as its neighbours, with
     * "tabs" as the topic segment.
     */
    public static final String  WELCOME_OVERVIEW_TABS_DESCRIPTION         = "welcome.overview.tabs.description";                                      //$NON-NLS-1$

    public static final String  WELCOME_ACTIONS_TITLE                     = "welcome.actions.title";                                                  //$NON-NLS-1$

    public static final String  WELCOME_ACTIONS_DESCRIPTION               = "welcome.actions.description";                                            //$NON-NLS-1$

    /**
     * "welcome.actions.export" is a leaf key in its own right and also the start of
     * "welcome.actions.export.translatedfilesdesc" below. Its description, by contrast, is the
     * sibling "welcome.actions.exportdesc", written as one segment with no dot before "desc".
     */
    public static final String  WELCOME_ACTIONS_EXPORT                    = "welcome.actions.export";                                                 //$NON-NLS-1$

    /**
     * Here "desc" is fused into one segment, "testlaunchpaddesc", while the Java launchpad test
     * entries below spread over "welcome.actions.testjavalaunchpad." with separate segments. The
     * two styles sit side by side under the same "welcome.actions." prefix.
     */
    public static final String WELCOME_ACTIONS_TEST_LAUNCHPAD_DESC        = "welcome.actions.testlaunchpaddesc";  //$NON-NLS-1$

    public static final String WELCOME_ACTIONS_QUICK_TEST_LAUNCHPAD_DESC  = "welcome.actions.quicktestlaunchpaddesc";  //$NON-NLS-1$
    
    /**
     * This prompt and the two option keys that follow share the prefix
     * "welcome.actions.testjavalaunchpad.". The options add a further ".option" segment, after
     * "browser" and "java" respectively.
     */
    public static final String WELCOME_ACTIONS_TEST_JAVA_LAUNCHPAD_PROMPT  = "welcome.actions.testjavalaunchpad.prompt";
    
    public static final String WELCOME_ACTIONS_TEST_JAVA_LAUNCHPAD_BROWSER_OPTION  = "welcome.actions.testjavalaunchpad.browser.option";
    
    public static final String WELCOME_ACTIONS_TEST_JAVA_LAUNCHPAD_JAVA_OPTION    = "welcome.actions.testjavalaunchpad.java.option";

    public static final String  WELCOME_ACTIONS_EXPORT_DESC               = "welcome.actions.exportdesc";                                             //$NON-NLS-1$

    public static final String WELCOME_ACTIONS_EXPORT_TRANSLATED_FILES_DESC   = "welcome.actions.export.translatedfilesdesc";   //$NON-NLS-1$

    public static final String WELCOME_ACTIONS_IMPORT_TRANSLATED_FILES_DESC   = "welcome.actions.import.translatedfilesdesc";   //$NON-NLS-1$

    /**
     * Both descriptions use a fused "...desc" segment. The field for the appearance entry includes
     * PROJECT, but its value "welcome.actions.updateappearancedesc" does not.
     */
    public static final String WELCOME_ACTIONS_CONVERT_PROJECT_TYPE_DESC  = "welcome.actions.convertprojecttypedesc";  //$NON-NLS-1$

    public static final String WELCOME_ACTIONS_UPDATE_PROJECT_APPEARANCE_DESC = "welcome.actions.updateappearancedesc"; //$NON-NLS-1$

    /**
     * The resource entries come in label and description pairs. Each description is written as a
     * fused segment ending in "desc", such as "usersguidedesc" beside "usersguide".
     */
    public static final String  WELCOME_RESOURCES_TITLE                   = "welcome.resources.title";                                                //$NON-NLS-1$

    public static final String  WELCOME_RESOURCES_DESCRIPTION             = "welcome.resources.description";                                          //$NON-NLS-1$

    public static final String  WELCOME_RESOURCES_CONTEXT_HELP            = "welcome.resources.contexthelp";                                          //$NON-NLS-1$

    public static final String  WELCOME_RESOURCES_USERS_GUIDE             = "welcome.resources.usersguide";                                           //$NON-NLS-1$

    public static final String  WELCOME_RESOURCES_USERS_GUIDE_DESC        = "welcome.resources.usersguidedesc";                                       //$NON-NLS-1$

    public static final String  WELCOME_RESOURCES_CHEAT_SHEET             = "welcome.resources.cheatsheet";                                           //$NON-NLS-1$

    public static final String  WELCOME_RESOURCES_CHEAT_SHEET_DESC        = "welcome.resources.cheatsheetdesc";                                       //$NON-NLS-1$

    public static final String  WELCOME_HINTS_TITLE                       = "welcome.hints.title";                                                    //$NON-NLS-1$

    /**
     * This value uses camelCase, "showHintsAndTips", while its neighbours are all lower case. Java
     * string equality is case sensitive, so "welcome.hints.showhintsandtips" would be a different
     * key.
     */
    public static final String 	WELCOME_HINTS_SHOW_HINTS_AND_TIPS		  = "welcome.hints.showHintsAndTips";
    
    public static final String  WELCOME_HINTS_DESCRIPTION                 = "welcome.hints.description";                                              //$NON-NLS-1$

    /**
     * Both error keys sit one level deeper, under "welcome.hints.errors.", so they share the hints
     * prefix with the title and description above.
     */
    public static final String  WELCOME_HINTS_ERRORS_FAILED_TO_LOAD       = "welcome.hints.errors.failedtoload";                                      //$NON-NLS-1$

    public static final String  WELCOME_HINTS_ERRORS_CANT_FIND_FILE       = "welcome.hints.errors.cantfindfile";                                      //$NON-NLS-1$

    /**
     * The second segment here is the singular "action", not the "actions" used by the entries
     * above. This key therefore does not start with "welcome.actions." and falls outside that
     * group in any prefix comparison.
     */
    public static final String  WELCOME_ACTION_RUN_ERROR                  = "welcome.action.run.error";                                               //$NON-NLS-1$

    //-------------------------------------------------------------------------
    // Keys for the "general" folder

    public static final String  GENERAL_TITLE                             = "general.title";                                                          //$NON-NLS-1$

    /**
     * "general.product.title" and "general.product.titlename", a few lines below, are separate
     * keys. The first is a string prefix of the second, but not at a dot boundary.
     */
    public static final String  GENERAL_PRODUCT_TITLE                     = "general.product.title";                                                  //$NON-NLS-1$

    /**
     * The last segments here are camelCase ("productName", "productVersion", "productEdition"), so
     * their exact case is part of the key.
     */
    public static final String  GENERAL_PRODUCT_PRODUCT_NAME              = "general.product.productName";                                            //$NON-NLS-1$

    public static final String  GENERAL_PRODUCT_PRODUCT_VERSION           = "general.product.productVersion";                                         //$NON-NLS-1$

    public static final String  GENERAL_PRODUCT_PRODUCT_EDITION           = "general.product.productEdition";                                         //$NON-NLS-1$

    public static final String  GENERAL_PRODUCT_TITLE_NAME                = "general.product.titlename";                                              //$NON-NLS-1$

    /**
     * The second segment is camelCase, "operatingSystem". Besides the operating system entries,
     * the architecture entries that follow share this same "general.operatingSystem." prefix, with
     * no separate level of their own.
     */
    public static final String  GENERAL_OPERATING_SYSTEM_TITLE            = "general.operatingSystem.title";                                          //$NON-NLS-1$

    public static final String  GENERAL_OPERATING_SYSTEM_WINDOWS          = "general.operatingSystem.windows";                                        //$NON-NLS-1$

    public static final String  GENERAL_OPERATING_SYSTEM_LINUX            = "general.operatingSystem.linux";                                          //$NON-NLS-1$

    public static final String  GENERAL_OPERATING_SYSTEM_AIX              = "general.operatingSystem.aix";                                            //$NON-NLS-1$

    public static final String  GENERAL_OPERATING_SYSTEM_SUNOS            = "general.operatingSystem.sunos";                                          //$NON-NLS-1$

    public static final String  GENERAL_OPERATING_SYSTEM_HPUX             = "general.operatingSystem.hpux";                                           //$NON-NLS-1$

    public static final String  GENERAL_OPERATING_SYSTEM_X86              = "general.operatingSystem.x86";                                            //$NON-NLS-1$

    public static final String  GENERAL_OPERATING_SYSTEM_AMD64            = "general.operatingSystem.amd64";                                          //$NON-NLS-1$

    public static final String  GENERAL_OPERATING_SYSTEM_IA64             = "general.operatingSystem.ia64";                                           //$NON-NLS-1$

    public static final String  GENERAL_OPERATING_SYSTEM_S390             = "general.operatingSystem.s390";                                           //$NON-NLS-1$

    /**
     * "general.operatingSystem.s390" is a string prefix of "general.operatingSystem.s390x". A
     * startsWith test on the shorter key would match both, so only equals tells them apart. The
     * same holds for sparc and sparc64 further down.
     */
    public static final String  GENERAL_OPERATING_SYSTEM_S390X            = "general.operatingSystem.s390x";                                          //$NON-NLS-1$

    public static final String  GENERAL_OPERATING_SYSTEM_PPC64            = "general.operatingSystem.ppc64";                                          //$NON-NLS-1$

    public static final String  GENERAL_OPERATING_SYSTEM_PPC32            = "general.operatingSystem.ppc32";                                          //$NON-NLS-1$
    
    public static final String  GENERAL_OPERATING_SYSTEM_SPARC            = "general.operatingSystem.sparc";  
    
    public static final String  GENERAL_OPERATING_SYSTEM_SPARC64          = "general.operatingSystem.sparc64";
    
    public static final String  GENERAL_OPERATING_SYSTEM_PARISC           = "general.operatingSystem.parisc";
    
    /**
     * The browser entries mix one camelCase leaf, "preferredBrowser", with lower-case leaves for
     * the default choice and each named browser.
     */
    public static final String  GENERAL_BROWSER_TITLE                     = "general.browser.title";                                                  //$NON-NLS-1$

    public static final String  GENERAL_BROWSER_DESCRIPTION               = "general.browser.description";                                            //$NON-NLS-1$

    public static final String  GENERAL_BROWSER_PREFERRED_BROWSER         = "general.browser.preferredBrowser";                                       //$NON-NLS-1$

    public static final String  GENERAL_BROWSER_DEFAULT                   = "general.browser.default";                                                //$NON-NLS-1$

    public static final String  GENERAL_BROWSER_IE                        = "general.browser.ie";                                                     //$NON-NLS-1$

    public static final String  GENERAL_BROWSER_MOZILLA                   = "general.browser.mozilla";                                                //$NON-NLS-1$

    public static final String  GENERAL_BROWSER_FIREFOX                   = "general.browser.firefox";                                                //$NON-NLS-1$

    public static final String  GENERAL_BROWSER_SEA_MONKEY                = "general.browser.seamonkey";                                              //$NON-NLS-1$

    /**
     * The JRE and library entries each use a plain title and description pair under their own
     * second segment.
     */
    public static final String  GENERAL_JRE_TITLE                         = "general.jre.title";                                                      //$NON-NLS-1$

    public static final String  GENERAL_JRE_DESCRIPTION                   = "general.jre.description";                                                //$NON-NLS-1$

    public static final String  GENERAL_LIBRARIES_TITLE                   = "general.libraries.title";                                                //$NON-NLS-1$

    public static final String  GENERAL_LIBRARIES_DESCRIPTION             = "general.libraries.description";                                          //$NON-NLS-1$

    public static final String  GENERAL_LANGUAGE_TITLE                    = "general.language.title";                                                 //$NON-NLS-1$

    /**
     * The three selection-type values extend "general.language.selectiontype", which is itself a
     * leaf key declared a few lines below. One string is both a key and the prefix of three
     * others.
     */
    public static final String  GENERAL_LANGUAGE_SELECTION_TYPE_EMBEDDED  = "general.language.selectiontype.embedded";                              //$NON-NLS-1$

    public static final String  GENERAL_LANGUAGE_SELECTION_TYPE_DIALOG    = "general.language.selectiontype.dialog";                                //$NON-NLS-1$

    public static final String  GENERAL_LANGUAGE_SELECTION_TYPE_SYSTEM    = "general.language.selectiontype.system";                                //$NON-NLS-1$

    /**
     * The leaf here is camelCase, "defaultLanguage", while the language-name leaves below are all
     * lower case. For example, "norwegianbokmal" and "norwegiannynorsk" differ only in their last
     * word.
     */
    public static final String  GENERAL_LANGUAGE_DEFAULT_LANGUAGE         = "general.language.defaultLanguage";                                     //$NON-NLS-1$

    public static final String  GENERAL_LANGUAGE_SELECTION_TYPE           = "general.language.selectiontype";                                       //$NON-NLS-1$

    public static final String  GENERAL_LANGUAGE_LANGUAGES                = "general.language.languages";                                           //$NON-NLS-1$

    public static final String  GENERAL_LANGUAGE_TRADITIONAL_CHINESE      = "general.language.traditionalchinese";                                  //$NON-NLS-1$

    public static final String  GENERAL_LANGUAGE_SIMPLIFIED_CHINESE       = "general.language.simplifiedchinese";                                   //$NON-NLS-1$

    public static final String  GENERAL_LANGUAGE_PORTUGUESE               = "general.language.portuguese";                                          //$NON-NLS-1$

    public static final String  GENERAL_LANGUAGE_NORWEGIAN_BOKMAL         = "general.language.norwegianbokmal";                                     //$NON-NLS-1$

    public static final String  GENERAL_LANGUAGE_NORWEGIAN_NYNORSK        = "general.language.norwegiannynorsk";                                    //$NON-NLS-1$

    /**
     * Both segments after "general." are camelCase, and the second leaf is the plural
     * "advancedLanguages". A lookup must reproduce that exact case and the trailing "s".
     */
    public static final String  GENERAL_ADVANCED_LANGUAGE_TITLE           = "general.advancedLanguage.title";                                       //$NON-NLS-1$

    public static final String  GENERAL_ADVANCED_LANGUAGE_ADVANCED_LANGUAGE = "general.advancedLanguage.advancedLanguages";                         //$NON-NLS-1$

    public static final String  GENERAL_JAVA_SETTINGS_TITLE               = "general.java.settings.title";                                          //$NON-NLS-1$

    /**
     * "general.java.settings.jre.locations" and "general.java.settings.jre.location" differ only
     * by a final "s". The singular is a string prefix of the plural, so the two are easy to
     * confuse in a prefix match.
     */
    public static final String  GENERAL_JAVA_SETTINGS_JRE_LOCATIONS       = "general.java.settings.jre.locations";                                  //$NON-NLS-1$

    public static final String  GENERAL_JAVA_SETTINGS_JRE_PLATFORM        = "general.java.settings.jre.platform";                                   //$NON-NLS-1$

    public static final String  GENERAL_JAVA_SETTINGS_JRE_LOCATION        = "general.java.settings.jre.location";                                   //$NON-NLS-1$
    
    /**
     * Though declared after the Java settings entries, this value still starts with
     * "general.language." and belongs with the language keys by prefix. The order of declarations
     * has no effect on the values.
     */
    public static final String  GENERAL_LANGUAGE_SELECT_SPLASH_IMAGE     = "general.language.select.splash.image"; //$NON-NLS-1$

    //-------------------------------------------------------------------------
    // Keys for the "navigation" folder and its subfolders and views
    public static final String  NAVIGATION_TITLE                                    = "navigation.title";                                                 //$NON-NLS-1$

    /**
     * All context-menu, remove, error and properties entries for the menu extend
     * "navigation.menu.". The advanced entries below instead use "navigation.advanced.".
     */
    public static final String  NAVIGATION_MENU_TITLE                               = "navigation.menu.title";                                            //$NON-NLS-1$

    public static final String  NAVIGATION_MENU_CONTEXTMENU_ADD                     = "navigation.menu.contextmenu.add";                                  //$NON-NLS-1$

    public static final String  NAVIGATION_MENU_CONTEXTMENU_REMOVE                  = "navigation.menu.contextmenu.remove";                               //$NON-NLS-1$

    public static final String  NAVIGATION_MENU_CONTEXTMENU_EDIT_HTML               = "navigation.menu.contextmenu.edithtml";                             //$NON-NLS-1$

    public static final String  NAVIGATION_MENU_CONTEXTMENU_EDIT_PROPERTIES         = "navigation.menu.contextmenu.editproperties";                       //$NON-NLS-1$

    /**
     * The removal prompts sit under "navigation.menu.remove.". "confirmremoveresource" and
     * "confirmremoveoneresource" are separate single segments, so neither is a prefix of the
     * other.
     */
    public static final String  NAVIGATION_MENU_REMOVE_REMOVE_FILE_PROMPT          = "navigation.menu.remove.removefileprompt";                          //$NON-NLS-1$

    public static final String  NAVIGATION_MENU_REMOVE_REMOVE_ITEM                  = "navigation.menu.remove.removeitem";                                //$NON-NLS-1$

    public static final String  NAVIGATION_MENU_REMOVE_CONFIRM_REMOVE_RESOURCE      = "navigation.menu.remove.confirmremoveresource";                     //$NON-NLS-1$

    public static final String  NAVIGATION_MENU_REMOVE_CONFIRM_REMOVE_ONE_RESOURCE  = "navigation.menu.remove.confirmremoveoneresource";                  //$NON-NLS-1$

    public static final String  NAVIGATION_MENU_ERRORS_NO_ITEMS                     = "navigation.menu.errors.noitems";                                   //$NON-NLS-1$

    /**
     * The user-extensions entries nest one level deeper, as
     * "navigation.advanced.userextensions.description" and
     * "navigation.advanced.userextensions.label".
     */
    public static final String  NAVIGATION_ADVANCED_TITLE                           = "navigation.advanced.title";                                        //$NON-NLS-1$

    public static final String  NAVIGATION_ADVANCED_USER_EXTENSIONS_DESCRIPTION     = "navigation.advanced.userextensions.description";                   //$NON-NLS-1$

    public static final String  NAVIGATION_ADVANCED_USER_EXTENSIONS_LABEL           = "navigation.advanced.userextensions.label";                         //$NON-NLS-1$

    public static final String  NAVIGATION_MENU_PROPERTIES_TITLE                    = "navigation.menu.properties.title";                                 //$NON-NLS-1$

    public static final String  NAVIGATION_MENU_PROPERTIES_NAME                     = "navigation.menu.properties.name";                                  //$NON-NLS-1$

    public static final String  NAVIGATION_MENU_PROPERTIES_TOOLTIP                  = "navigation.menu.properties.tooltip";                               //$NON-NLS-1$

    /**
     * "link.type" spans two segments. The document and action link keys that follow end in
     * ".document.link" and ".action.link", so all three share "navigation.menu.properties." but
     * not a common "link." level.
     */
    public static final String  NAVIGATION_MENU_PROPERTIES_LINK_TYPE                = "navigation.menu.properties.link.type";                             //$NON-NLS-1$

    public static final String  NAVIGATION_MENU_PROPERTIES_DOCUMENT_LINK            = "navigation.menu.properties.document.link";                         //$NON-NLS-1$

    public static final String  NAVIGATION_MENU_PROPERTIES_ACTION_LINK              = "navigation.menu.properties.action.link";                           //$NON-NLS-1$

    public static final String  NAVIGATION_MENU_PROPERTIES_TYPE                     = "navigation.menu.properties.type";                                  //$NON-NLS-1$

    public static final String  NAVIGATION_MENU_PROPERTIES_SECTION                  = "navigation.menu.properties.section";                               //$NON-NLS-1$

    public static final String  NAVIGATION_MENU_PROPERTIES_ACTION                   = "navigation.menu.properties.action";                                //$NON-NLS-1$

    public static final String  NAVIGATION_MENU_PROPERTIES_DESCRIPTION              = "navigation.menu.properties.description";                           //$NON-NLS-1$

    /**
     * "navigation.menu.properties.prereq" is a leaf key and also the prefix of ".prereq.java" and
     * ".prereq.javascript". The ".java" value is also a string prefix of ".javascript", so only an
     * exact match separates the last two.
     */
    public static final String NAVIGATION_MENU_PROPERTIES_PREREQ                    = "navigation.menu.properties.prereq"; //$NON-NLS-1$
    
    public static final String NAVIGATION_MENU_PROPERTIES_PREREQ_JAVA              = "navigation.menu.properties.prereq.java"; //$NON-NLS-1$
    
    public static final String NAVIGATION_MENU_PROPERTIES_PREREQ_JAVASCRIPT              = "navigation.menu.properties.prereq.javascript"; //$NON-NLS-1$
    
    /**
     * The leaf is camelCase, "menuId". The wizard's own key for this field, further down, is the
     * lower-case "wizards.navigation.1.menuid", a different string.
     */
    public static final String NAVIGATION_MENU_PROPERTIES_MENU_ID                   = "navigation.menu.properties.menuId"; //$NON-NLS-1$

    public static final String  NAVIGATION_MENU_PROPERTIES_ERRORS_EDITOR            = "navigation.menu.properties.errors.editor";                         //$NON-NLS-1$

    public static final String NAVIGATION_MENU_PROPERTIES_ERRORS_DUPLICATE_ID        = "navigation.menu.properties.errors.duplicateid"; //$NON-NLS-1$
    
    /**
     * The field name has no WARNING word, but the value carries a "warning" segment, which puts it
     * in a subgroup separate from the "errors" keys beside it.
     */
    public static final String NAVIGATION_MENU_PROPERTIES_SPACE_IN_DOC_NAME          = "navigation.menu.properties.warning.spaceindocname"; //$NON-NLS-1$
    
    public static final String  NAVIGATION_DOCUMENT_PROPERTIES_TITLE                = "navigation.document.properties.title";                             //$NON-NLS-1$

    public static final String  NAVIGATION_DOCUMENT_PROPERTIES_DOCUMENT             = "navigation.document.properties.document";                          //$NON-NLS-1$

    /**
     * As with the prerequisite keys, "navigation.document.properties.document" is both a leaf and
     * the prefix of its ".java" and ".html" variants.
     */
    public static final String  NAVIGATION_DOCUMENT_PROPERTIES_DOCUMENT_JAVA        = "navigation.document.properties.document.java";                              //$NON-NLS-1$

    public static final String  NAVIGATION_DOCUMENT_PROPERTIES_DOCUMENT_HTML        = "navigation.document.properties.document.html";

    public static final String  NAVIGATION_DOCUMENT_PROPERTIES_PROPERTIES_FILE      = "navigation.document.properties.propertiesfile";                    //$NON-NLS-1$

    public static final String  NAVIGATION_DOCUMENT_PROPERTIES_ANCHOR               = "navigation.document.properties.anchor";                            //$NON-NLS-1$

    /**
     * The error keys share "navigation.document.properties.errors.". The last of them,
     * "htmlfilelocationwarning", also sits under "errors" even though its leaf ends in "warning".
     */
    public static final String  NAVIGATION_DOCUMENT_PROPERTIES_ERRORS_MISPLACED_FILE = "navigation.document.properties.errors.misplacedfile";             //$NON-NLS-1$

    public static final String NAVIGATION_DOCUMENT_PROPERTIES_ERRORS_WRONG_LOCALE_DIR  = "navigation.document.properties.errors.wronglocaledir";

    public static final String NAVIGATION_DOCUMENT_PROPERTIES_ERRORS_MISPLACED_PROP_FILE  = "navigation.document.properties.errors.misplacedpropfile";    
    
    public static final String NAVIGATION_DOCUMENT_PROPERTIES_ERRORS_FILE_NOT_IN_CONTENT  = "navigation.document.properties.errors.filenotincontent";    
    
    public static final String NAVIGATION_DOCUMENT_PROPERTIES_ERRORS_HTML_FILE_LOCATION_WARNING  = "navigation.document.properties.errors.htmlfilelocationwarning"; 
    
    public static final String  NAVIGATION_ACTION_PROPERTIES_TITLE                  = "navigation.action.properties.title";                               //$NON-NLS-1$

    /**
     * "navigation.action.properties.action" prefixes both ".action.java" and ".action.javascript",
     * and the ".java" form is a string prefix of the ".javascript" form.
     */
    public static final String  NAVIGATION_ACTION_PROPERTIES_ACTION                 = "navigation.action.properties.action";                              //$NON-NLS-1$

    public static final String  NAVIGATION_ACTION_PROPERTIES_ACTION_JAVA            = "navigation.action.properties.action.java";                                  //$NON-NLS-1$

    public static final String  NAVIGATION_ACTION_PROPERTIES_ACTION_JAVASCRIPT             = "navigation.action.properties.action.javascript";      
    
    /**
     * In this run, each field name ends with the same lower camelCase word as its value's final
     * segment. For example, NAVIGATION_WIZARD_PROPERTIES_enableNext maps to
     * "navigation.wizard.properties.enableNext", so the field suffix shows the exact case the key
     * needs.
     */
    public static final String  NAVIGATION_WIZARD_PROPERTIES_TITLE                  = "navigation.wizard.properties.title";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_ACTION                  = "navigation.wizard.properties.action";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_activate                  = "navigation.wizard.properties.activate";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_show                  = "navigation.wizard.properties.show";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_enable                  = "navigation.wizard.properties.enable";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_state                  = "navigation.wizard.properties.state";                               //$NON-NLS-1$
    
    /**
     * "enableButtons" and the three "enable..." keys after it all sit at the same depth under
     * "navigation.wizard.properties.". There is no "enableButtons." level above them, and the same
     * flat layout is used for the "show..." keys.
     */
    public static final String  NAVIGATION_WIZARD_PROPERTIES_enableButtons                  = "navigation.wizard.properties.enableButtons";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_enableNext                  = "navigation.wizard.properties.enableNext";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_enablePrevious                  = "navigation.wizard.properties.enablePrevious";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_enableCancel                  = "navigation.wizard.properties.enableCancel";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_showButtons                  = "navigation.wizard.properties.showButtons";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_showNext                  = "navigation.wizard.properties.showNext";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_showPrevious                  = "navigation.wizard.properties.showPrevious";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_showCancel                  = "navigation.wizard.properties.showCancel";                               //$NON-NLS-1$
    
    /**
     * The text, action and item entries follow the same flat pattern: one camelCase leaf per key,
     * all directly under "navigation.wizard.properties.".
     */
    public static final String  NAVIGATION_WIZARD_PROPERTIES_nextText                  = "navigation.wizard.properties.nextText";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_previousText                  = "navigation.wizard.properties.previousText";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_cancelText                  = "navigation.wizard.properties.cancelText";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_enterAction                  = "navigation.wizard.properties.enterAction";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_exitAction                  = "navigation.wizard.properties.exitAction";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_nextAction                  = "navigation.wizard.properties.nextAction";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_previousAction                  = "navigation.wizard.properties.previousAction";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_cancelAction                  = "navigation.wizard.properties.cancelAction";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_nextItem                  = "navigation.wizard.properties.nextItem";                               //$NON-NLS-1$
    
    public static final String  NAVIGATION_WIZARD_PROPERTIES_previousItem                  = "navigation.wizard.properties.previousItem";                               //$NON-NLS-1$
        
    //-------------------------------------------------------------------------
    // Keys for the "appearance" folder
    public static final String  APPEARANCE_TITLE                                  = "appearance.title";                                                 //$NON-NLS-1$

    /**
     * Both scheme keys extend "appearance.appearancescheme.". The colour chooser and image entries
     * that follow each add their own second segment.
     */
    public static final String  APPEARANCE_APPEARANCE_SCHEME_DESCRIPTION          = "appearance.appearancescheme.description";                           //$NON-NLS-1$

    public static final String  APPEARANCE_APPEARANCE_SCHEME_TITLE                = "appearance.appearancescheme.title";                                //$NON-NLS-1$

    public static final String  APPEARANCE_COLORCHOOSER_TITLE                     = "appearance.colorchooser.title";                                    //$NON-NLS-1$

    /**
     * The four colour leaves ("backgroundcolor", "textcolor", "highlightcolor", "rollovercolor")
     * are single lower-case segments under "appearance.colorchooser.".
     */
    public static final String  APPEARANCE_COLORCHOOSER_BACKGROUND_COLOR          = "appearance.colorchooser.backgroundcolor";                          //$NON-NLS-1$

    public static final String  APPEARANCE_COLORCHOOSER_TEXT_COLOR                = "appearance.colorchooser.textcolor";                                //$NON-NLS-1$

    public static final String  APPEARANCE_COLORCHOOSER_HIGHLIGHT_COLOR           = "appearance.colorchooser.highlightcolor";                           //$NON-NLS-1$

    public static final String  APPEARANCE_COLORCHOOSER_ROLLOVER_COLOR            = "appearance.colorchooser.rollovercolor";                           //$NON-NLS-1$

    public static final String  APPEARANCE_IMAGES_TITLE                           = "appearance.images.title";                                          //$NON-NLS-1$

    /**
     * Each image entry is one leaf under "appearance.images.". The error and warning entries below
     * add another segment before their leaf.
     */
    public static final String  APPEARANCE_IMAGES_BANNER                          = "appearance.images.banner";                                         //$NON-NLS-1$

    public static final String  APPEARANCE_IMAGES_NAVIGATION                      = "appearance.images.navigation";                                     //$NON-NLS-1$

    public static final String  APPEARANCE_IMAGES_CONTENT                         = "appearance.images.content";                                        //$NON-NLS-1$

    public static final String  APPEARANCE_IMAGES_BACKGROUND                      = "appearance.images.background";                                     //$NON-NLS-1$

    public static final String  APPEARANCE_IMAGES_FOOTER                          = "appearance.images.footer";                                         //$NON-NLS-1$

    public static final String  APPEARANCE_IMAGES_LOGO                            = "appearance.images.logo";                                           //$NON-NLS-1$

    public static final String  APPEARANCE_IMAGES_ICON                            = "appearance.images.icon";                                           //$NON-NLS-1$

    public static final String  APPEARANCE_IMAGES_ERRORS_IMPORT_FAILURE           = "appearance.images.errors.importfailure";                           //$NON-NLS-1$

    public static final String  APPEARANCE_IMAGES_ERRORS_WRONG_LOCATION           = "appearance.images.errors.wronglocation";                           //$NON-NLS-1$

    /**
     * The field name has no ERRORS word, but its value is "appearance.images.errors.imagetootall",
     * so it groups with the two error keys above by prefix. The height-mismatch entry on the next
     * line uses a "warnings" segment instead.
     */
    public static final String  APPEARANCE_IMAGES_IMAGE_TOO_TALL                  = "appearance.images.errors.imagetootall";                            //$NON-NLS-1$

    public static final String  APPEARANCE_IMAGES_WARNINGS_HEIGHT_MISMATCH      = "appearance.images.warnings.heightmismatch";                           //$NON-NLS-1$

    /**
     * The alt-text label and its description are separate leaves, "logoalttext" and
     * "logoalttextdesc". The first is a string prefix of the second.
     */
    public static final String  APPEARANCE_ADVANCED_LOGO_ALT_TEXT                  = "appearance.advanced.logoalttext";                           //$NON-NLS-1$
    
    public static final String  APPEARANCE_ADVANCED_LOGO_ALT_TEXT_DESC             = "appearance.advanced.logoalttextdesc";      
    
    /**
     * This title is declared after the two advanced leaves it heads. The order of declarations in
     * the class does not affect any value.
     */
    public static final String  APPEARANCE_ADVANCED_TITLE                         = "appearance.advanced.title";                                        //$NON-NLS-1$

    /**
     * The confirm-dialog title and message share "appearance.confirmdialog.", written as one
     * segment, while the field names split it into CONFIRM_DIALOG.
     */
    public static final String APPEARANCE_CONFIRM_DIALOG_TITLE = "appearance.confirmdialog.title"; //$NON-NLS-1$
    
    public static final String APPEARANCE_CONFIRM_DIALOG_MESSAGE = "appearance.confirmdialog.message"; //$NON-NLS-1$
    
    /**
     * The SPLASH fields map to the longer segment "splashscreen", and the two error leaves nest
     * further under "appearance.splashscreen.errors.".
     */
    public static final String APPEARANCE_SPLASH_TITLE = "appearance.splashscreen.title"; //$NON-NLS-1$
    
    public static final String APPEARANCE_SPLASH_IMAGE = "appearance.splashscreen.image"; //$NON-NLS-1$
    
    public static final String APPEARANCE_SPLASH_DURATION = "appearance.splashscreen.duration"; //$NON-NLS-1$
    
    public static final String APPEARANCE_SPLASH_ERRORS_CONVERSION = "appearance.splashscreen.errors.conversion"; //$NON-NLS-1$
    
    public static final String APPEARANCE_SPLASH_ERRORS_DURATION = "appearance.splashscreen.errors.duration"; //$NON-NLS-1$
    
    //-------------------------------------------------------------------------
    // Keys for the "disklayout" folder
    public static final String  DISK_LAYOUT_TITLE                                               = "disklayout.title";                                                         //$NON-NLS-1$

    /**
     * The DISK_INFO fields map to the segment "diskinformation". The three duplicate checks below
     * are separate leaves under its "errors." level.
     */
    public static final String  DISK_LAYOUT_DISK_INFO_TITLE                                     = "disklayout.diskinformation.title";                                         //$NON-NLS-1$

    public static final String  DISK_LAYOUT_DISK_INFO_DISK_LAYOUT                               = "disklayout.diskinformation.disklayout";                                    //$NON-NLS-1$

    public static final String  DISK_LAYOUT_DISK_INFO_ERRORS_DUPLICATE_NAME                     = "disklayout.diskinformation.errors.duplicatename";                          //$NON-NLS-1$

    public static final String  DISK_LAYOUT_DISK_INFO_ERRORS_DUPLICATE_ID                       = "disklayout.diskinformation.errors.duplicateid";                            //$NON-NLS-1$

    public static final String  DISK_LAYOUT_DISK_INFO_ERRORS_DUPLICATE_LABEL                    = "disklayout.diskinformation.errors.duplicatelabel";                         //$NON-NLS-1$

    public static final String  DISK_LAYOUT_DISK_PROPERTIES_TITLE                               = "disklayout.diskproperties.title";                                          //$NON-NLS-1$

    /**
     * The disk-property leaves "label", "diskid" and "exportlaunchpad" sit directly under
     * "disklayout.diskproperties.". The removal entries add a "remove." level.
     */
    public static final String  DISK_LAYOUT_DISK_PROPERTIES_LABEL                               = "disklayout.diskproperties.label";                                          //$NON-NLS-1$

    public static final String  DISK_LAYOUT_DISK_PROPERTIES_DISK_ID                             = "disklayout.diskproperties.diskid";                                         //$NON-NLS-1$

    public static final String  DISK_LAYOUT_DISK_PROPERTIES_EXPORT_LAUNCHPAD                    = "disklayout.diskproperties.exportlaunchpad";                                //$NON-NLS-1$

    /**
     * The removal keys come in two sets of three under "disklayout.diskproperties.remove.":
     * "prompt", "keep", "delete" and "diskprompt", "keepdisk", "removedisk". "keep" is a string
     * prefix of "keepdisk".
     */
    public static final String  DISK_LAYOUT_DISK_PROPERTIES_REMOVE_PROMPT                       = "disklayout.diskproperties.remove.prompt";                                  //$NON-NLS-1$

    public static final String  DISK_LAYOUT_DISK_PROPERTIES_REMOVE_KEEP                         = "disklayout.diskproperties.remove.keep";                                    //$NON-NLS-1$

    public static final String  DISK_LAYOUT_DISK_PROPERTIES_REMOVE_DELETE                       = "disklayout.diskproperties.remove.delete";                                  //$NON-NLS-1$

    public static final String  DISK_LAYOUT_DISK_PROPERTIES_REMOVE_DISK_PROMPT                  = "disklayout.diskproperties.remove.diskprompt";                              //$NON-NLS-1$

    public static final String  DISK_LAYOUT_DISK_PROPERTIES_REMOVE_KEEP_DISK                    = "disklayout.diskproperties.remove.keepdisk";                                //$NON-NLS-1$

    public static final String  DISK_LAYOUT_DISK_PROPERTIES_REMOVE_REMOVE_DISK                  = "disklayout.diskproperties.remove.removedisk";                              //$NON-NLS-1$

    public static final String  DISK_LAYOUT_ADVANCED_DISK_PROPERTIES_TITLE                      = "disklayout.advanceddiskproperties.title";                                  //$NON-NLS-1$

    /**
     * The custom-properties and custom compatibility-check entries each add their own third
     * segment under "disklayout.advanceddiskproperties.". The expression and regex leaves live
     * only under "customcompatchecks.".
     */
    public static final String  DISK_LAYOUT_ADVANCED_DISK_PROPERTIES_CUSTOM_PROPERTIES_TITLE   = "disklayout.advanceddiskproperties.customproperties.title";                 //$NON-NLS-1$

    public static final String  DISK_LAYOUT_ADVANCED_DISK_PROPERTIES_CUSTOM_COMPAT_CHECKS_TITLE = "disklayout.advanceddiskproperties.customcompatchecks.title";             //$NON-NLS-1$

    public static final String  DISK_LAYOUT_ADVANCED_DISK_PROPERTIES_CUSTOM_COMPAT_CHECKS_EXPRESSION = "disklayout.advanceddiskproperties.customcompatchecks.expression"; //$NON-NLS-1$

    public static final String  DISK_LAYOUT_ADVANCED_DISK_PROPERTIES_CUSTOM_COMPAT_CHECKS_REGEX = "disklayout.advanceddiskproperties.customcompatchecks.regex";               //$NON-NLS-1$

    /**
     * Both disk-viewer entries sit under "disklayout.diskviewer."; "treelabel" is one fused
     * segment.
     */
    public static final String  DISK_LAYOUT_DISK_VIEWER_REMOVE_PROMPT                           = "disklayout.diskviewer.remove.prompt";                                      //$NON-NLS-1$

    public static final String  DISK_LAYOUT_DISK_VIEWER_TREE_LABEL                              = "disklayout.diskviewer.treelabel";                                          //$NON-NLS-1$
    
    //-------------------------------------------------------------------------
    // Keys for the "wizards" folder

    // Keys for the "Disk Property" wizard

    public static final String WIZARDS_DISK_PROPERTY_TITLE                  = "wizards.diskproperty.title";                                        //$NON-NLS-1$
    
    /**
     * The disk-property wizard keys use "wizards.diskproperty." with no page segment. Their
     * duplicate-key error adds an "errors." level, while the two "missing" leaves do not.
     */
    public static final String WIZARDS_DISK_PROPERTY_DESCRIPTION            = "wizards.diskproperty.description";                                  //$NON-NLS-1$
    
    public static final String WIZARDS_DISK_PROPERTY_MISSING_KEY            = "wizards.diskproperty.missingkey";                                   //$NON-NLS-1$
    
    public static final String WIZARDS_DISK_PROPERTY_MISSING_VALUE          = "wizards.diskproperty.missingvalue";                                 //$NON-NLS-1$
    
    public static final String WIZARDS_DISK_PROPERTY_ERRORS_DUPLICATE_KEY   = "wizards.diskproperty.errors.duplicatekey";                            //$NON-NLS-1$
    
    // Keys for the "Disk Compatibility Check" wizard

    public static final String WIZARDS_DISK_COMPAT_TITLE                    = "wizards.diskcompat.title";                                     //$NON-NLS-1$
    
    /**
     * These follow the same shape under "wizards.diskcompat.". The expression and regex leaves
     * here are separate strings from the similar leaves under
     * "disklayout.advanceddiskproperties.customcompatchecks.".
     */
    public static final String WIZARDS_DISK_COMPAT_DESCRIPTION              = "wizards.diskcompat.description";                               //$NON-NLS-1$
    
    public static final String WIZARDS_DISK_COMPAT_EXPRESSION               = "wizards.diskcompat.expression";                                //$NON-NLS-1$
    
    public static final String WIZARDS_DISK_COMPAT_REGEX                    = "wizards.diskcompat.regex";                                     //$NON-NLS-1$
    
    public static final String WIZARDS_DISK_COMPAT_MISSING_EXPRESSION       = "wizards.diskcompat.missingexpression";                         //$NON-NLS-1$
    
    public static final String WIZARDS_DISK_COMPAT_MISSING_REGEX            = "wizards.diskcompat.missingregex";                              //$NON-NLS-1$
    
    public static final String WIZARDS_DISK_COMPAT_ERRORS_DUPLICATE_EXPRESSION   = "wizards.diskcompat.errors.duplicateexpression";                  //$NON-NLS-1$
    
    // Keys for the "Navigation Entry" wizard 
    public static final String WIZARDS_NAVIGATION_TITLE                             = "wizards.navigation.title";                                        //$NON-NLS-1$

    // Keys for Page 1 of the "Navigation Entry" wizard 
    public static final String WIZARDS_NAVIGATION_1_TITLE                           = "wizards.navigation.1.title";                                      //$NON-NLS-1$

    /**
     * The page marker "1" is an ordinary text segment inside the value, so
     * "wizards.navigation.1.title" and "wizards.navigation.title" are unrelated keys as far as
     * string comparison goes.
     */
    public static final String WIZARDS_NAVIGATION_1_DESCRIPTION_LABEL               = "wizards.navigation.1.descriptionlabel";                           //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_1_BASIC_INFO                      = "wizards.navigation.1.basicinfo";                                  //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_1_LOCATION_INFO                   = "wizards.navigation.1.locationinfo";                               //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_1_ADVANCED_INFO                   = "wizards.navigation.1.advancedinfo";                               //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_1_MENU                            = "wizards.navigation.1.menu";                                       //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_1_TOOLTIP                         = "wizards.navigation.1.tooltip";                                    //$NON-NLS-1$

    /**
     * As with the menu properties keys, "wizards.navigation.1.prereq" is a leaf and the prefix of
     * its ".java" and ".javascript" variants.
     */
    public static final String WIZARDS_NAVIGATION_1_PREREQ                          = "wizards.navigation.1.prereq";                                     //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_1_PREREQ_JAVA                    = "wizards.navigation.1.prereq.java";                        //$NON-NLS-1$
    
    public static final String WIZARDS_NAVIGATION_1_PREREQ_JAVASCRIPT                    = "wizards.navigation.1.prereq.javascript";         
    
    public static final String WIZARDS_NAVIGATION_1_TOPLEVEL                        = "wizards.navigation.1.toplevel";                                   //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_1_CHILD                           = "wizards.navigation.1.child";                                      //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_1_PARENTS                         = "wizards.navigation.1.parents";                                    //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_1_TOP_LEVEL                       = "wizards.naviagtion.1.toplevel";                                   //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_1_TYPE_DESCRIPTIONS               = "wizards.navigation.1.typedescription";                            //$NON-NLS-1$

    /**
     * The four "new..." leaves ("newdoc", "newsection", "newanchor", "newaction") are single fused
     * segments directly under the page-1 prefix.
     */
    public static final String WIZARDS_NAVIGATION_1_NEW_DOC                         = "wizards.navigation.1.newdoc";                                     //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_1_NEW_SECTION                     = "wizards.navigation.1.newsection";                                 //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_1_NEW_ANCHOR                      = "wizards.navigation.1.newanchor";                                  //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_1_NEW_ACTION                      = "wizards.navigation.1.newaction";                                  //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_1_ERRORS_MENU                     = "wizards.navigation.1.errors.menu";                                //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_1_ERRORS_TOOLTIP                  = "wizards.navigation.1.errors.tooltip";                             //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_1_MENU_ID                         = "wizards.navigation.1.menuid";                                     //$NON-NLS-1$
    
    public static final String WIZARDS_NAVIGATION_1_ERRORS_NO_MENU_ID               = "wizards.navigation.1.errors.nomenuid";                            //$NON-NLS-1$

    /**
     * The three "...prefix" error leaves ("invalidnameprefix", "invalidtooltipprefix",
     * "invalidprereqprefix") sit beside the other page-1 errors under
     * "wizards.navigation.1.errors.".
     */
    public static final String WIZARDS_NAVIGATION_1_ERRORS_INVALID_NAME_PREFIX      = "wizards.navigation.1.errors.invalidnameprefix";                   //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_1_ERRORS_INVALID_TOOLTIP_PREFIX   = "wizards.navigation.1.errors.invalidtooltipprefix";                //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_1_ERRORS_INVALID_PREREQ_PREFIX    = "wizards.navigation.1.errors.invalidprereqprefix";                 //$NON-NLS-1$

    // Keys for Page 2a of the "Navigation Entry" wizard
    public static final String  WIZARDS_NAVIGATION_2A_TITLE                                     = "wizards.navigation.2a.title";                                      //$NON-NLS-1$

    /**
     * The page segment is "2a", letter included. Pages 2b and 2c below use their own literal
     * segments, so no numeric ordering is implied by the strings.
     */
    public static final String  WIZARDS_NAVIGATION_2A_TITLE_LABEL                               = "wizards.navigation.2a.titlelabel";                                 //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2A_SECTION_TITLE                             = "wizards.navigation.2a.sectiontitle";                               //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2A_SECTION_TITLE_LABEL                       = "wizards.navigation.2a.sectiontitlelabel";                          //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2A_IMPORT                                    = "wizards.navigation.2a.import";                                     //$NON-NLS-1$

    /**
     * "wizards.navigation.2a.document" prefixes ".document.java" and ".document.html". The
     * ".newdocument" group below repeats that shape with a separate leaf.
     */
    public static final String  WIZARDS_NAVIGATION_2A_DOCUMENT                                  = "wizards.navigation.2a.document";                                   //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2A_DOCUMENT_JAVA                             = "wizards.navigation.2a.document.java";                                //$NON-NLS-1$
    
    public static final String  WIZARDS_NAVIGATION_2A_DOCUMENT_HTML                             = "wizards.navigation.2a.document.html";
    
    public static final String  WIZARDS_NAVIGATION_2A_PROP_FILE                                 = "wizards.navigation.2a.propfile";                                   //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2A_CREATE                                    = "wizards.navigation.2a.create";                                     //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2A_NEW_DOCUMENT                              = "wizards.navigation.2a.newdocument";                                //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2A_NEW_DOCUMENT_JAVA                         = "wizards.navigation.2a.newdocument.java";                             //$NON-NLS-1$
    
    public static final String  WIZARDS_NAVIGATION_2A_NEW_DOCUMENT_HTML                         = "wizards.navigation.2a.newdocument.html"; 
    
    public static final String  WIZARDS_NAVIGATION_2A_NEW_PROP_FILE                             = "wizards.navigation.2a.newpropfile";                                //$NON-NLS-1$

    /**
     * The page-2a errors share "wizards.navigation.2a.errors.". Their leaves are fused words such
     * as "invaliddocname" and "invalidhtmlextension".
     */
    public static final String  WIZARDS_NAVIGATION_2A_ERRORS_INVALID_DOC_NAME                   = "wizards.navigation.2a.errors.invaliddocname";                      //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2A_ERRORS_INVALID_HTML_EXTENSION             = "wizards.navigation.2a.errors.invalidhtmlextension";                 //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2A_ERRORS_INVALID_IMAGE_EXTENSION            = "wizards.navigation.2a.errors.invalidimageextension";            //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2A_ERRORS_NO_FILE_NAME                       = "wizards.navigation.2a.errors.nofilename";                          //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2A_ERRORS_NO_CLASS_NAME                      = "wizards.navigation.2a.errors.noclassname";                         //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2A_ERRORS_INVALID_PROP_NAME                  = "wizards.navigation.2a.errors.invalidpropname";                     //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2A_ERRORS_INVALID_PROP_EXTENSION             = "wizards.navigation.2a.errors.invalidpropextension";            //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2A_ERRORS_IMPORT_FAILED                      = "wizards.navigation.2a.errors.importfailed";                        //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2A_ERRORS_FILE_EXISTS                        = "wizards.navigation.2a.errors.fileexists";                          //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2A_ERRORS_CREATE_FAILED                      = "wizards.navigation.2a.errors.createfailed";                        //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2A_ERRORS_GENERIC_FAILURE                    = "wizards.navigation.2a.errors.genericfailure";                      //$NON-NLS-1$

    /**
     * "failuretitle" is a leaf beside "genericfailure" under the same errors prefix. Neither
     * string is a prefix of the other.
     */
    public static final String  WIZARDS_NAVIGATION_2A_ERRORS_FAILURE_TITLE                      = "wizards.navigation.2a.errors.failuretitle";                        //$NON-NLS-1$

    // Keys for Page 2b of the "Navigation Entry" wizard
    public static final String  WIZARDS_NAVIGATION_2B_TITLE                                     = "wizards.navigation.2b.title";                                      //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2B_TITLE_LABEL                               = "wizards.navigation.2b.titlelabel";                                 //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2B_DESCRIPTION_LABEL                         = "wizards.navigation.2b.descriptionlabel";                           //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2B_EXISTING_DOCS                             = "wizards.navigation.2b.existingdocs";                               //$NON-NLS-1$

    /**
     * Page 2b's anchor label and its "errors.noanchor" leaf are separate strings. The field names
     * pair them, but no code links them.
     */
    public static final String  WIZARDS_NAVIGATION_2B_ANCHOR                                    = "wizards.navigation.2b.anchor";                                     //$NON-NLS-1$

    public static final String  WIZARDS_NAVIGATION_2B_ERRORS_NO_ANCHOR                          = "wizards.navigation.2b.errors.noanchor";                            //$NON-NLS-1$

    // Keys for Page 2c of the "Navigation Entry" wizard
    public static final String WIZARDS_NAVIGATION_2C_TITLE                                      = "wizards.navigation.2c.title";                                      //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_2C_TITLE_LABEL                                = "wizards.navigation.2c.titlelabel";                                 //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_2C_ACTION                                     = "wizards.navigation.2c.action";                                     //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_2C_ACTION_JAVA                                = "wizards.navigation.2c.action.java";                              //$NON-NLS-1$

    public static final String WIZARDS_NAVIGATION_2C_ACTION_JAVASCRIPT                          = "wizards.navigation.2c.action.javascript";   
    
    /**
     * "wizards.navigation.2c.errors.noaction" is a leaf and also the prefix of "...noaction.java".
     * The invalid-prefix error beside them is a separate fused leaf.
     */
    public static final String  WIZARDS_NAVIGATION_2C_ERRORS_NO_ACTION                          = "wizards.navigation.2c.errors.noaction";                      //$NON-NLS-1$
    
    public static final String  WIZARDS_NAVIGATION_2C_ERRORS_NO_ACTION_JAVA                     = "wizards.navigation.2c.errors.noaction.java";                 //$NON-NLS-1$
    
    public static final String  WIZARDS_NAVIGATION_2C_ERRORS_INVALID_ACTION_PREFIX              = "wizards.navigation.2c.errors.invalidactionprefix";         
    
    // Keys for the "Disk" wizard

    // Keys for Page 1 of the "Disk" wizard

    public static final String  WIZARDS_DISK_TITLE                                              = "wizards.disk.title";                                               //$NON-NLS-1$

    /**
     * "wizards.disk.title" has no page segment, while the page entries below start with
     * "wizards.disk.1.".
     */
    public static final String  WIZARDS_DISK_1_TITLE                                            = "wizards.disk.1.title";                                             //$NON-NLS-1$

    public static final String  WIZARDS_DISK_1_TITLE_LABEL                                      = "wizards.disk.1.titlelabel";                                        //$NON-NLS-1$

    public static final String  WIZARDS_DISK_1_DESCRIPTION_LABEL                                = "wizards.disk.1.descriptionlabel";                                  //$NON-NLS-1$

    public static final String  WIZARDS_DISK_1_DISK_INDEX                                       = "wizards.disk.1.diskindex";                                         //$NON-NLS-1$

    public static final String  WIZARDS_DISK_1_DISK_LABEL                                       = "wizards.disk.1.disklabel";                                         //$NON-NLS-1$

    public static final String  WIZARDS_DISK_1_DISK_ID_LABEL                                    = "wizards.disk.1.diskidlabel";                                       //$NON-NLS-1$

    public static final String  WIZARDS_DISK_1_ERRORS_NO_DISK_INDEX                             = "wizards.disk.1.errors.nodiskindex";                                //$NON-NLS-1$

    public static final String  WIZARDS_DISK_1_ERRORS_NO_DISK_LABEL                             = "wizards.disk.1.errors.nodisklabel";                                //$NON-NLS-1$

    public static final String  WIZARDS_DISK_1_ERRORS_NO_DISK_ID                                = "wizards.disk.1.errors.nodiskid";                                   //$NON-NLS-1$

    /**
     * "invalidindex" and "invaliddiskindex" are two separate error leaves under
     * "wizards.disk.1.errors.". Changing one does not touch the other.
     */
    public static final String  WIZARDS_DISK_1_ERRORS_INVALID_INDEX                             = "wizards.disk.1.errors.invalidindex";                               //$NON-NLS-1$

    public static final String  WIZARDS_DISK_1_ERRORS_DUPLICATE_NAME                            = "wizards.disk.1.errors.duplicatename";                              //$NON-NLS-1$

    public static final String  WIZARDS_DISK_1_ERRORS_DUPLICATE_LABEL                           = "wizards.disk.1.errors.duplicatelabel";                             //$NON-NLS-1$

    public static final String  WIZARDS_DISK_1_ERRORS_DUPLICATE_ID                              = "wizards.disk.1.errors.duplicateid";                                //$NON-NLS-1$

    public static final String  WIZARDS_DISK_1_ERRORS_INVALID_DISK_INDEX                        = "wizards.disk.1.errors.invaliddiskindex";                           //$NON-NLS-1$

    public static final String  WIZARDS_DISK_1_ERRORS_DIR_CREATE_FAILED                         = "wizards.disk.1.errors.dircreatefailed";                            //$NON-NLS-1$

    public static final String  WIZARDS_DISK_1_ERRORS_INVALID_LABEL_PREFIX                      = "wizards.disk.1.errors.invalidlabelprefix";                         //$NON-NLS-1$

    // Keys for the "New Launchpad Project" wizard
    public static final String  WIZARDS_NEW_PROJECT_TITLE                                       = "wizards.newproject.title";                                         //$NON-NLS-1$

    /**
     * "switchperspective" and "changeperspective" are separate leaves directly under
     * "wizards.newproject.". The error entries below add an "errors." level.
     */
    public static final String 	WIZARDS_NEW_PROJECT_SWITCH_PERSPECTIVE                          = "wizards.newproject.switchperspective";                             //$NON-NLS-1$

    public static final String WIZARDS_NEW_PROJECT_CHANGE_PERSPECTIVE                          = "wizards.newproject.changeperspective";                              //$NON-NLS-1$
    
    public static final String  WIZARDS_NEW_PROJECT_ERRORS_CREATE_FAILED_TITLE                  = "wizards.newproject.errors.createfailedtitle";                      //$NON-NLS-1$

    public static final String	WIZARDS_NEW_PROJECT_ERRORS_CONTENT_CREATE_FAILED									 = "wizards.newproject.errors.contentcreatedfailed";  //$NON-NLS-1$

    public static final String  WIZARDS_NEW_PROJECT_ERRORS_EXCEPTION                            = "wizards.newproject.errors.exception";                              //$NON-NLS-1$

    public static final String  WIZARDS_NEW_PROJECT_ERRORS_PROJECT_CREATE_FAILED                = "wizards.newproject.errors.projectcreatefailed";                    //$NON-NLS-1$

    public static final String  WIZARDS_NEW_PROJECT_ERRORS_CANNOT_WRITE_VERSION                 = "wizards.newproject.errors.cannotwriteversion";                     //$NON-NLS-1$

    // Page descriptions of the "New Launchpad Project" wizard
    public static final String  WIZARDS_NEW_PROJECT_1_DESCRIPTION                               = "wizards.newproject.1.description";                                 //$NON-NLS-1$

    /**
     * The page-description keys put the page number before the leaf, as in
     * "wizards.newproject.1.description", matching the page-2 entries that follow.
     */
    public static final String  WIZARDS_NEW_PROJECT_2_DESCRIPTION                               = "wizards.newproject.2.description";                                 //$NON-NLS-1$

    // Keys for Page 2 of the "New Launchpad Project" wizard
    public static final String  WIZARDS_NEW_PROJECT_2_PRODUCT_NAME                              = "wizards.newproject.2.productname";                                 //$NON-NLS-1$

    public static final String  WIZARDS_NEW_PROJECT_2_PRODUCT_VERSION                           = "wizards.newproject.2.productversion";                              //$NON-NLS-1$

    public static final String  WIZARDS_NEW_PROJECT_2_EDITION                                   = "wizards.newproject.2.edition";                                     //$NON-NLS-1$

    public static final String  WIZARDS_NEW_PROJECT_2_CONTENT_TEMPLATE                          = "wizards.newproject.2.contenttemplate";                             //$NON-NLS-1$

    /**
     * "wizards.newproject.2.launchpadtype" is both a leaf and the prefix of its three variants.
     * ".html" is also a string prefix of ".htmlwithjavasupport" and ".htmlwithwizardsupport", so
     * only exact matching keeps the four apart.
     */
    public static final String  WIZARDS_NEW_PROJECT_2_LAUNCHPAD_TYPE                            = "wizards.newproject.2.launchpadtype";                               //$NON-NLS-1$

    public static final String  WIZARDS_NEW_PROJECT_2_LAUNCHPAD_TYPE_HTML                       = "wizards.newproject.2.launchpadtype.html";                          //$NON-NLS-1$

    public static final String  WIZARDS_NEW_PROJECT_2_LAUNCHPAD_TYPE_HTML_WITH_JAVA_SUPPORT     = "wizards.newproject.2.launchpadtype.htmlwithjavasupport";           //$NON-NLS-1$

    public static final String  WIZARDS_NEW_PROJECT_2_LAUNCHPAD_TYPE_HTML_WITH_WIZARD_SUPPORT   = "wizards.newproject.2.launchpadtype.htmlwithwizardsupport";          //$NON-NLS-1$

    public static final String  WIZARDS_NEW_PROJECT_2_HINTS_AND_TIPS                            = "wizards.newproject.2.hintsandtips";                               //$NON-NLS-1$

    public static final String  WIZARDS_NEW_PROJECT_2_CHEATSHEET                                = "wizards.newproject.2.cheatsheet";                                 //$NON-NLS-1$

    public static final String  WIZARDS_NEW_PROJECT_2_ERRORS_NO_NAME                            = "wizards.newproject.2.errors.noname";                               //$NON-NLS-1$

    public static final String  WIZARDS_NEW_PROJECT_2_ERRORS_NO_VERSION                         = "wizards.newproject.2.errors.noversion";                            //$NON-NLS-1$

    // Keys for the "Export" wizard

    // The main title of the "Export" wizard
    public static final String  WIZARDS_EXPORT_TITLE                                            = "wizards.export.title";                                             //$NON-NLS-1$

    /**
     * The failure title sits directly under "wizards.export.errors." with no page segment, unlike
     * the page-2 errors below.
     */
    public static final String  WIZARDS_EXPORT_ERRORS_EXPORT_FAILED_TITLE                       = "wizards.export.errors.exportfailedtitle";                          //$NON-NLS-1$

    // Keys for Page 2 of the "Export" wizard
    public static final String  WIZARDS_EXPORT_2_TITLE                                          = "wizards.export.2.title";                                           //$NON-NLS-1$

    public static final String  WIZARDS_EXPORT_2_TITLE_LABEL                                    = "wizards.export.2.titlelabel";                                      //$NON-NLS-1$

    /**
     * "exportdir", "exporttozip" and "zipfile" are single fused leaves under "wizards.export.2.".
     * The directory-creation title and text form a separate "createdir..." pair.
     */
    public static final String  WIZARDS_EXPORT_2_EXPORT_LABEL                                   = "wizards.export.2.exportlabel";                                     //$NON-NLS-1$

    public static final String  WIZARDS_EXPORT_2_EXPORT_DIR                                     = "wizards.export.2.exportdir";                                       //$NON-NLS-1$

    public static final String  WIZARDS_EXPORT_2_EXPORT_TO_ZIP                                  = "wizards.export.2.exporttozip";                                     //$NON-NLS-1$

    public static final String  WIZARDS_EXPORT_2_ZIP_FILE                                       = "wizards.export.2.zipfile";                                         //$NON-NLS-1$

    public static final String  WIZARDS_EXPORT_2_CREATE_DIR_TITLE                               = "wizards.export.2.createdirtitle";                                  //$NON-NLS-1$

    public static final String  WIZARDS_EXPORT_2_CREATE_DIR_TEXT                                = "wizards.export.2.createdirtext";                                   //$NON-NLS-1$

    /**
     * The page-2 error leaves share "wizards.export.2.errors.". They are fused words such as
     * "badzipextension" and "dircreatefailed".
     */
    public static final String  WIZARDS_EXPORT_2_ERRORS_NO_DIR                                  = "wizards.export.2.errors.nodir";                                    //$NON-NLS-1$

    public static final String  WIZARDS_EXPORT_2_ERRORS_INVALID_DIR                             = "wizards.export.2.errors.invaliddir";                               //$NON-NLS-1$

    public static final String  WIZARDS_EXPORT_2_ERRORS_NO_ZIP_FILE                             = "wizards.export.2.errors.nozipfile";                                //$NON-NLS-1$

    public static final String  WIZARDS_EXPORT_2_ERRORS_BAD_ZIP_EXTENSION                       = "wizards.export.2.errors.badzipextension";                          //$NON-NLS-1$

    public static final String  WIZARDS_EXPORT_2_ERRORS_FILE_EXISTS                             = "wizards.export.2.errors.fileexists";                               //$NON-NLS-1$

    public static final String  WIZARDS_EXPORT_2_ERRORS_INVALID_CHAR                            = "wizards.export.2.errors.invalidchar";                              //$NON-NLS-1$

    public static final String  WIZARDS_EXPORT_2_ERRORS_DIR_CREATE_FAILED                       = "wizards.export.2.errors.dircreatefailed";                          //$NON-NLS-1$

    public static final String  WIZARDS_EXPORT_2_ERRORS_NO_PROJECT                              = "wizards.export.2.errors.noproject";                                //$NON-NLS-1$

    /**
     * The overwrite leaves ("overwritelaunchpadtitle", "overwritelaunchpad", "overwritezipfile")
     * sit directly under the page-2 prefix. "overwritelaunchpad" is a string prefix of
     * "overwritelaunchpadtitle".
     */
    public static final String  WIZARDS_EXPORT_2_OVERWRITE_LAUNCHPAD_TITLE                      = "wizards.export.2.overwritelaunchpadtitle";                         //$NON-NLS-1$

    public static final String  WIZARDS_EXPORT_2_OVERWRITE_LAUNCHPAD                            = "wizards.export.2.overwritelaunchpad";                              //$NON-NLS-1$

    public static final String  WIZARDS_EXPORT_2_OVERWRITE_ZIP_FILE                             = "wizards.export.2.overwritezipfile";                                //$NON-NLS-1$

    /**
     * This value has no page segment: it is "wizards.export.successmessage", directly under the
     * wizard prefix.
     */
    public static final String  WIZARDS_EXPORT_SUCCESS_MESSAGE                                  = "wizards.export.successmessage";   
    
    // Keys for the "Export Translated Files" wizard

    public static final String  WIZARDS_TRANSLATED_EXPORT_TITLE                          = "wizards.translatedexport.title";                      //$NON-NLS-1$
    
    /**
     * The translated-export keys all go through page "1" after "wizards.translatedexport.", apart
     * from the bare wizard title just above.
     */
    public static final String  WIZARDS_TRANSLATED_EXPORT_1_TITLE                      = "wizards.translatedexport.1.title";                                      //$NON-NLS-1$
    
    public static final String  WIZARDS_TRANSLATED_EXPORT_1_DESCRIPTION   = "wizards.translatedexport.1.description";         //$NON-NLS-1$
    
    public static final String  WIZARDS_TRANSLATED_EXPORT_1_PRIMARY_FILES       = "wizards.translatedexport.1.primaryfiles";        //$NON-NLS-1$
    
    public static final String  WIZARDS_TRANSLATED_EXPORT_1_CUSTOM_FILES                 = "wizards.translatedexport.1.customfiles";               //$NON-NLS-1$
    
    public static final String  WIZARDS_TRANSLATED_EXPORT_1_SOURCE_PROJECT               = "wizards.translatedexport.1.sourceproject";             //$NON-NLS-1$
    
    /**
     * Each error leaf is a fused word under "wizards.translatedexport.1.errors.". The
     * success-dialog title and message below sit outside that errors level.
     */
    public static final String  WIZARDS_TRANSLATED_EXPORT_1_ERRORS_EXPORT_FAILED    = "wizards.translatedexport.1.errors.exportfailed";          //$NON-NLS-1$
  
    public static final String  WIZARDS_TRANSLATED_EXPORT_1_ERRORS_NO_FILE_SELECTED         = "wizards.translatedexport.1.errors.nofilesselected";               //$NON-NLS-1$
    
    public static final String  WIZARDS_TRANSLATED_EXPORT_1_ERRORS_FILE_ALREADY_SELECTED    = "wizards.translatedexport.1.errors.filealreadyselected";      //$NON-NLS-1$
     
    public static final String  WIZARDS_TRANSLATED_EXPORT_1_ERRORS_CANNOT_ADD_FILE    = "wizards.translatedexport.1.errors.cannotaddfile";      //$NON-NLS-1$
    
    public static final String  WIZARDS_TRANSLATED_EXPORT_1_ERRORS_CANNOT_REMOVE_FILE    = "wizards.translatedexport.1.errors.cannotremovefile";      //$NON-NLS-1$
    
    public static final String  WIZARDS_TRANSLATED_EXPORT_1_ERRORS_INVALID_FILE_ROOT    = "wizards.translatedexport.1.errors.invalidfileroot";      //$NON-NLS-1$
    
    public static final String  WIZARDS_TRANSLATED_EXPORT_1_ERRORS_TARGET_NOT_WRITEABLE    = "wizards.translatedexport.1.errors.targetnotwriteable";      //$NON-NLS-1$
    
    public static final String  WIZARDS_TRANSLATED_EXPORT_1_SUCCESS_DIALOG_TITLE   = "wizards.translatedexport.1.successdialogtitle";              //$NON-NLS-1$
    
    public static final String  WIZARDS_TRANSLATED_EXPORT_1_SUCCESS_DIALOG_MESSAGE   = "wizards.translatedexport.1.successdialogmessage";              //$NON-NLS-1$
  
    /**
     * The add and remove entries are single fused leaves, "addtranslatedfile" and
     * "removetranslatedfile", directly under the page-1 prefix.
     */
    public static final String  WIZARDS_TRANSLATED_EXPORT_1_ADD_TRANSLATED_FILE = "wizards.translatedexport.1.addtranslatedfile";                     //$NON-NLS-1$
 
    public static final String  WIZARDS_TRANSLATED_EXPORT_1_REMOVE_TRANSLATED_FILE = "wizards.translatedexport.1.removetranslatedfile";                     //$NON-NLS-1$
      
    // Keys for the "Import Translated Files" wizard
    
    public static final String WIZARDS_TRANSLATED_IMPORT_TITLE = "wizards.translatedimport.title";                 //$NON-NLS-1$
    
        // Keys for Page 0 of the "Import Translated Files" wizard
     
    public static final String WIZARDS_TRANSLATED_IMPORT_SELECT_METHOD = "wizards.translatedimport.selectmethod";          
    
    /**
     * Although grouped as a page-0 set, these values have no page segment. Like the
     * selection-method key above, they sit directly under "wizards.translatedimport.".
     */
    public static final String WIZARDS_TRANSLATED_IMPORT_IMPORT_SINGLE = "wizards.translatedimport.importsingle";
     
    public static final String WIZARDS_TRANSLATED_IMPORT_IMPORT_MULTIPLE = "wizards.translatedimport.importmultiple";
    
    // Keys for Page 1 of the "Import Translated Files" wizard
    
    public static final String  WIZARDS_TRANSLATED_IMPORT_1_TITLE                      = "wizards.translatedimport.1.title";                                      //$NON-NLS-1$
      
    /**
     * Page-1 entries here start with "wizards.translatedimport.1.". "importfiles" is a string
     * prefix of "importfilesto" declared two lines below.
     */
    public static final String WIZARDS_TRANSLATED_IMPORT_1_DESCRIPTION = "wizards.translatedimport.1.description";                 //$NON-NLS-1$
    
    public static final String WIZARDS_TRANSLATED_IMPORT_1_IMPORT_FILES = "wizards.translatedimport.1.importfiles";      
    
    public static final String WIZARDS_TRANSLATED_IMPORT_1_IMPORT_FILES_TO = "wizards.translatedimport.1.importfilesto";
    
    public static final String WIZARDS_TRANSLATED_IMPORT_1_TARGET_PROJECT = "wizards.translatedimport.1.targetproject";
     
    /**
     * The two source options are parallel leaves, "importfromdir" and "importfromzip".
     * "sourcefile" and "importfileas" follow as separate fused leaves.
     */
    public static final String WIZARDS_TRANSLATED_IMPORT_1_IMPORT_FROM_DIR = "wizards.translatedimport.1.importfromdir";
    
    public static final String WIZARDS_TRANSLATED_IMPORT_1_IMPORT_FROM_ZIP = "wizards.translatedimport.1.importfromzip";
    
    public static final String WIZARDS_TRANSLATED_IMPORT_1_SOURCE_FILE = "wizards.translatedimport.1.sourcefile";	
    
    public static final String WIZARDS_TRANSLATED_IMPORT_1_IMPORT_FILE_AS = "wizards.translatedimport.1.importfileas";
    
    public static final String WIZARDS_TRANSLATED_IMPORT_1_WARNINGS_AND_ERRORS = "wizards.translatedimport.1.warningsanderrors";
  
    public static final String WIZARDS_TRANSLATED_IMPORT_1_SPECIFY_DIRECTORY = "wizards.translatedimport.1.specifydirectory";
        
    /**
     * The error leaves share "wizards.translatedimport.1.errors.". The overwrite entry below
     * instead uses a "warnings." level of its own.
     */
    public static final String WIZARDS_TRANSLATED_IMPORT_1_ERRORS_INVALID_FILE = "wizards.translatedimport.1.errors.invalidfile";
    
    public static final String WIZARDS_TRANSLATED_IMPORT_1_ERRORS_GENERATED_FILE = "wizards.translatedimport.1.errors.generatedfile";
    
    public static final String WIZARDS_TRANSLATED_IMPORT_1_ERRORS_CANNOT_FIND_FILE = "wizards.translatedimport.1.errors.cannotfindfile";  
     
    public static final String  WIZARDS_TRANSLATED_IMPORT_1_WARNINGS_OVERWRITE  = "wizards.translatedimport.1.warnings.overwrite";                                      //$NON-NLS-1$
    
    public static final String  WIZARDS_TRANSLATED_IMPORT_1_ERRORS_ONE_FILE_SELECTED  = "wizards.translatedimport.1.errors.onefileselected";                                      //$NON-NLS-1$
    
    public static final String WIZARDS_TRANSLATED_IMPORT_1_ERRORS_IMPORT_FAILURE = "wizards.translatedimport.1.errors.importfailure";
     
    // Keys for the "utility" folder
    public static final String  UTILITY_ERRORS_FILE_DOES_NOT_EXIST                              = "utility.errors.filedoesnotexist";                                  //$NON-NLS-1$

    /**
     * The utility errors share "utility.errors.". The file and directory checks come in parallel
     * pairs, such as "filedoesnotexist" and "dirdoesnotexist", or "notafile" and "notadir".
     */
    public static final String  UTILITY_ERRORS_NOT_A_FILE                                       = "utility.errors.notafile";                                          //$NON-NLS-1$

    public static final String  UTILITY_ERRORS_DIR_DOES_NOT_EXIST                               = "utility.errors.dirdoesnotexist";                                   //$NON-NLS-1$

    public static final String  UTILITY_ERRORS_NOT_A_DIR                                        = "utility.errors.notadir";                                           //$NON-NLS-1$

    public static final String  UTILITY_ERRORS_CANNOT_IMPORT_FILE                               = "utility.errors.cannotimportfile";                                  //$NON-NLS-1$

    public static final String  UTILITY_ERRORS_CANNOT_IMPORT_DIR                                = "utility.errors.cannotimportdir";                                   //$NON-NLS-1$

    /**
     * "utility.overwrite" is a string prefix of "utility.overwritetitle", but not at a dot
     * boundary. The two are separate leaves.
     */
    public static final String  UTILITY_OVERWRITE_TITLE                                         = "utility.overwritetitle";                                           //$NON-NLS-1$

    public static final String  UTILITY_OVERWRITE                                               = "utility.overwrite";                                                //$NON-NLS-1$

    // Keys for the "exporter" package
    public static final String  EXPORTER_ERRORS_NO_PROJECT                                      = "exporter.errors.noproject";                                        //$NON-NLS-1$

    /**
     * Each exporter error is one fused leaf under "exporter.errors.". The "create..." leaves, for
     * example, each name what was being created in a single word.
     */
    public static final String  EXPORTER_ERRORS_WRONG_NATURE                                    = "exporter.errors.wrongnature";                                      //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_EXCEPTION_OCCURRED                              = "exporter.errors.exceptionoccurred";                                //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_NO_DESCRIPTOR                                   = "exporter.errors.nodescriptor";                                     //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_INVALID_PROJECT                                 = "exporter.errors.invalidproject";                                   //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_EXPORT_DIR_FULL                                 = "exporter.errors.exportdirfull";                                    //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_CANNOT_CREATE_ZIP                               = "exporter.errors.cannotcreatezip";                                  //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_CANNOT_REMOVE_ZIP                               = "exporter.errors.cannotremovezip";                                  //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_CHMOD_ERROR                                     = "exporter.errors.chmoderror";                                       //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_START_SCRIPT_ERROR                              = "exporter.errors.startscripterror";                                 //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_CREATE_NAVIGATION                               = "exporter.errors.createnavigation";                                 //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_CREATE_PRELOAD                                  = "exporter.errors.createpreload";                                    //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_CREATE_IMAGES                                   = "exporter.errors.createimages";                                     //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_CREATE_DISK_INFO                                = "exporter.errors.creatediskinfo";                                   //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_CREATE_DISK_LABEL                               = "exporter.errors.createdisklabel";                                  //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_APPEARANCE_PROPERTIES                           = "exporter.errors.appearanceproperties";                             //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_LAUNCHPAD_FILES                                 = "exporter.errors.launchpadfiles";                                   //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_SKIN_FILES                                      = "exporter.errors.skinfiles";                                        //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_CONTENT_FILES                                   = "exporter.errors.contentfiles";                                     //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_LANGUAGE_SETTINGS                               = "exporter.errors.languagesettings";                                                                   //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_SKIN_NAME                                       = "exporter.errors.skinname";                                         //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_HEADER_INFO                                     = "exporter.errors.headerinfo";                                       //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_BANNER_INFO                                     = "exporter.errors.bannerinfo";                                       //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_FILE_EXPORT_FAILURE                             = "exporter.errors.fileexportfailure";                                //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_CANNOT_OPEN_PROJECT                             = "exporter.errors.cannotopenproject";                                //$NON-NLS-1$

    public static final String  EXPORTER_ERRORS_ZIP_FILE_EXISTS                                 = "exporter.errors.zipfileexists";                                    //$NON-NLS-1$

    /**
     * These values start with "provider.", not "exporter.", even though they follow the exporter
     * keys. "provider.crossbrand.displayname" shares "provider.crossbrand." with the modern and
     * contemporary variants, which add a segment before "displayname".
     */
    public static final String  PROVIDER_CROSS_BRAND_DISPLAY_NAME                               = "provider.crossbrand.displayname";                                  //$NON-NLS-1$

    public static final String  PROVIDER_CROSS_BRAND_MODERN_DISPLAY_NAME                        = "provider.crossbrand.modern.displayname";                           //$NON-NLS-1$

    public static final String  PROVIDER_CROSS_BRAND_CONTEMPORARY_DISPLAY_NAME                  = "provider.crossbrand.contemporary.displayname";                     //$NON-NLS-1$

    public static final String  PROVIDER_ESSENTIALS_DISPLAY_NAME                                = "provider.essentials.displayname";                                  //$NON-NLS-1$

    // Keys for the "validator" package
    public static final String  VALIDATOR_APPEARANCE_INFO_MODEL_MALFORMED_COLOR                 = "validator.appearanceinfomodel.malformedcolor";                     //$NON-NLS-1$

    /**
     * The second segment of each validator key is a lower-cased model name, such as
     * "menuitemmodel", "operatingsystemmodel" or "diskmodel". The leaf then names the check.
     */
    public static final String  VALIDATOR_MENU_ITEM_MODEL_FILE_NOT_IN_PROJECT                   = "validator.menuitemmodel.filenotinproject";                         //$NON-NLS-1$
    
    public static final String 	VALIDATOR_MENU_ITEM_MODEL_INVALID_PROP_EXTENSION	= "validator.menuitemmodel.invalidpropextension"; //$NON-NLS-1$

    public static final String  VALIDATOR_MENU_ITEM_MODEL_BASE_NAME_MISMATCH                    = "validator.menuitemmodel.basenamemismatch";                         //$NON-NLS-1$

    public static final String  VALIDATOR_MENU_ITEM_MODEL_INVALID_ANCHOR                        = "validator.menuitemmodel.invalidanchor";                            //$NON-NLS-1$

    /**
     * The leaf is "filenotinutf8", a single segment with the digit included.
     */
    public static final String  VALIDATOR_MENU_ITEM_MODEL_FILE_NOT_IN_UTF8                  = "validator.menuitemmodel.filenotinutf8";                         //$NON-NLS-1$
    
    public static final String  VALIDATOR_OPERATING_SYSTEM_MODEL_NO_ARCH_SELECTED               = "validator.operatingsystemmodel.noarchselected";                    //$NON-NLS-1$

    public static final String  VALIDATOR_LAUNCHPAD_MODEL_INVALID_BROWSER                       = "validator.launchpadmodel.invalidbrowser";                          //$NON-NLS-1$ 

    public static final String  VALIDATOR_LAUNCHPAD_MODEL_MUST_HAVE_ONE_DISK                    = "validator.launchpadmodel.musthaveonedisk";                         //$NON-NLS-1$

    /**
     * "colormodel" and "appearanceinfomodel" are separate second segments, so the two colour
     * checks do not share a prefix beyond "validator.".
     */
    public static final String  VALIDATOR_COLOR_MODEL_COLOR_VALUE_TOO_BIG                       = "validator.colormodel.colorvaluetoobig";                            //$NON-NLS-1$

    public static final String  VALIDATOR_DISK_MODEL_DUPLICATE_EXPRESSION                       = "validator.diskmodel.duplicateexpression";                          //$NON-NLS-1$

    public static final String  VALIDATOR_DISK_MODEL_DUPLICATE_KEY                              = "validator.diskmodel.duplicatekey";    
    
    // Keys for Launchpad Preferences
    public static final String	PREFERENCES_SWITCH_TITLE                        = "preferences.switchtitle";                         //$NON-NLS-1$
    
    /**
     * The three switch choices ("noswitch", "alwaysswitch", "promptswitch") are leaves beside
     * "switchtitle" under "preferences.", with no shared "switch." level.
     */
    public static final String	PREFERENCES_NO_SWITCH                        = "preferences.noswitch";                         //$NON-NLS-1$
    
    public static final String	PREFERENCES_ALWAYS_SWITCH                        = "preferences.alwaysswitch";                         //$NON-NLS-1$
    
    public static final String	PREFERENCES_PROMPT_SWITCH                        = "preferences.promptswitch";                         //$NON-NLS-1$
    
    public static final String	PREFERENCES_SHOW_LOG_FRAME                        = "preferences.showlogframe";                         //$NON-NLS-1$
    
    public static final String	PREFERENCES_SHOW_HINTS                        = "preferences.showhints";                         //$NON-NLS-1$
    
    /**
     * The value is "preferences.showcheatsheet", in the same lower-case style as
     * "preferences.showhints" above.
     */
    public static final String PREFERENES_SHOW_CHEAT_SHEET = "preferences.showcheatsheet"; //$NON-NLS-1$
    
    // Keys for Save Resource Dialog 
    public static final String SAVE_RESOURCE_DIALOG_TITLE                       = "saveresourcedialog.title";
    /**
     * Both dialog entries share the single fused segment "saveresourcedialog".
     */
    public static final String SAVE_RESOURCE_DIALOG_DESCRIPTION                 = "saveresourcedialog.description";
    
    //Keys for the Java action wizard 
    public static final String JAVA_CLASS_FILE_DOES_NOT_EXIST = "java.class_file_does_not_exist"; //$NON-NLS-1$
    
    /**
     * Under "java.", these leaves use underscores inside one segment, as in
     * "class_does_not_exist". The error entries below use dots instead, as in
     * "java.error.invalid.class.type".
     */
    public static final String JAVA_CLASS_DOES_NOT_EXIST = "java.class_does_not_exist"; //$NON-NLS-1$
    
    public static final String JAVA_ERROR_INVALID_CLASS_TYPE = "java.error.invalid.class.type"; //$NON-NLS-1$
    
    public static final String JAVA_ERROR_INVALID_CLASS_IDENTIFIER = "java.error.invalid.class.identifier"; //$NON-NLS-1$
    
    public static final String JAVA_ERROR_SPECIFY_CLASS = "java.error.specify.class"; //$NON-NLS-1$
    
    /**
     * "java.error.specify.class" is a string prefix of "java.error.specify.class.of.type", so a
     * startsWith test on the first would also match the second.
     */
    public static final String JAVA_ERROR_SPECIFY_CLASS_OF_TYPE = "java.error.specify.class.of.type"; //$NON-NLS-1$
     
    public static final String JAVA_SELECT_CLASS_WIZARD_TITLE = "java.select.class.wizard.title"; //$NON-NLS-1$
    
    /**
     * The CONVERT fields have no JAVA word in their names, but every value here starts with
     * "java.convert.action.". The confirm, complete and failed entries each add their own segment
     * before "title" or "message".
     */
    public static final String CONVERT_ACTION_TITLE = "java.convert.action.title"; //$NON-NLS-1$
    
    public static final String CONVERT_LAUNCHPAD_TYPE_ACTION_CONFIRM_MESSAGE = "java.convert.action.confirm.message"; //$NON-NLS-1$
    
    public static final String CONVERT_LAUNCHPAD_TYPE_ACTION_COMPLETE_TITLE = "java.convert.action.complete.title"; //$NON-NLS-1$
    
    public static final String CONVERT_LAUNCHPAD_TYPE_ACTION_COMPLETE_MESSAGE = "java.convert.action.complete.message"; //$NON-NLS-1$
 
    public static final String CONVERT_LAUNCHPAD_TYPE_ACTION_FAILED_TITLE = "java.convert.action.failed.title"; //$NON-NLS-1$
    
    public static final String CONVERT_LAUNCHPAD_TYPE_ACTION_FAILED_MESSAGE = "java.convert.action.failed.message"; //$NON-NLS-1$
 
    /**
     * These values start with "appearance.", so they share that leading segment with the
     * appearance keys declared earlier. Their "appearance.update.action." level is distinct from
     * every other level under that prefix.
     */
    public static final String UPDATE_APPEARANCE_ACTION_TITLE = "appearance.update.action.title"; //$NON-NLS-1$
    
    public static final String UPDATE_APPEARANCE_ACTION_CONFIRM_MESSAGE = "appearance.update.action.confirm.message"; //$NON-NLS-1$
    
    public static final String UPDATE_APPEARANCE_ACTION_COMPLETE_MESSAGE = "appearance.update.action.complete.message"; //$NON-NLS-1$
}
