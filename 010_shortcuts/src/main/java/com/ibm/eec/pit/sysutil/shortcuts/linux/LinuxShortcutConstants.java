/*
 * Holds the fixed strings the Linux shortcut code builds paths, commands and file text from:
 * platform values read once from system properties when the class loads, system and per-user
 * directory paths, desktop-entry keys and vfolder XML tags. Every field is public static final, so
 * nothing here changes after class initialization. Paths that begin with "/." are relative pieces
 * meant to follow a home directory, as when ShortcutFileInstaller appends
 * GNOME24_VFOLDER_MENU_LOCAL to a user's home.
 */
package com.ibm.eec.pit.sysutil.shortcuts.linux;

public class LinuxShortcutConstants
{
	private static final String copyright = 
		 "Licensed Materials - Property of Acme5724-Q63(C) Copyright Acme Inc. 2008 All Rights Reserved." + 
		 "US Government Users Restricted Rights - Use, duplication" + 
		 "or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";

	public static final String MAIN_BUNDLE_NAME =
		"com.ibm.eec.pit.sysutil.shortcuts.messages.MessagesNLS";

	/**
	 * These are read from system properties during class initialization, so later changes to the
	 * properties are not seen, and a value is null if its property is unset.
	 */
	public static final String OS_NAME          = System.getProperty("os.name");
	public static final String TEMP_DIR         = System.getProperty("java.io.tmpdir"); 
	/**
	 * NEWLN ends every line that ShortcutFileInstaller writes, so generated files use the running
	 * JVM's line separator, such as "\n" on Linux.
	 */
	public static final String NEWLN            = new String(System.getProperty("line.separator"));
	public static final String SLASH            = new String(System.getProperty("file.separator"));
	public static final String TAB              = "\t";
    public static final String PATH_SEPARATOR   = System.getProperty("path.separator");

	public static final String LINUX          = "Linux"; 
	public static final String CP_COMMAND     = "cp";
	public static final String CHOWN          = "chown";
	public static final String PASSWD         = "/etc/passwd"; 
	/**
	 * These are file names of architecture-specific native libraries, one per processor family,
	 * with no directory part.
	 */
	public static final String NATIVE_LIB_S390  = "AZY_ShortcutUtils_S390.so";
	public static final String NATIVE_LIB_S390x = "AZY_ShortcutUtils_S390x.so";
    public static final String NATIVE_LIB_IA32  = "AZY_ShortcutUtils_IA32.so";
    public static final String NATIVE_LIB_IA64  = "AZY_ShortcutUtils_IA64.so";
	public static final String NATIVE_LIB_PPC32 = "AZY_ShortcutUtils_PPC32.so";
	public static final String NATIVE_LIB_PPC64 = "AZY_ShortcutUtils_PPC64.so";
	
	/**
	 * Locale codes are in language or language_COUNTRY form, such as "pt_BR", and "zh" and "zh_TW"
	 * are listed as separate entries.
	 */
	public static final String[] LOCALES_SUPPORTED =
	{"de", "en", "es", "fr", "it", "ja", "ko", "pt_BR", "zh", "zh_TW"};
	
	/**
	 * Each suffix keeps its leading slash, so it lines up with the end of a shell path such as
	 * "/sbin/nologin".
	 */
	public static final String SHELLTYPE_NOLOGIN     = "/nologin";
	public static final String SHELLTYPE_FALSE       = "/false";
	public static final String SHELLTYPE_NONEXISTENT = "/nonexistent";
	public static final String SHELLTYPE_SHUTDOWN    = "/shutdown";
	public static final String SHELLTYPE_HALT        = "/halt";
	public static final String SHELLTYPE_SYNC        = "/sync";

	/**
	 * The system roots have no trailing slash; USER_HOME_DIR alone ends in "/", so a user name can
	 * follow directly, giving "/home/user1".
	 */
	public static final String SYSTEMDIR_BIN  = "/bin";
	public static final String SYSTEMDIR_VAR  = "/var";
	public static final String SYSTEMDIR_SBIN = "/sbin";
	public static final String SYSTEMDIR_ETC  = "/etc";
	public static final String SYSTEMDIR_SRV  = "/srv";
	public static final String SYSTEMDIR_USR  = "/usr";						   
	public static final String USER_HOME_DIR  = "/home/";
	public static final String ROOT_DIR       = "/root";
	public static final String ICON_DIR_ALL   = "/usr/share/icons";
	public static final String ICON_DIR_LOCAL = "/.local/share/icons";
	
	public static final String GNOME_VERSION_FILE1 = "/opt/gnome/share/gnome-about/gnome-version.xml";
	public static final String GNOME_VERSION_FILE2 = "/usr/share/gnome-about/gnome-version.xml";
	public static final String KDE_CONFIG_FILE1    = "/opt/kde3/bin/kde-config";
	public static final String KDE_CONFIG_FILE2    = "/usr/bin/kde-config";
	/**
	 * The leading space lets these flags be appended straight onto a kde-config path:
	 * KDE_CONFIG_FILE2 + KDE_CONFIG_VERSION gives "/usr/bin/kde-config --version".
	 */
	public static final String KDE_CONFIG_VERSION  = " --version";
	public static final String KDE_CONFIG_ICONPATH = " --path icon";
	
	/**
	 * The *_ALL paths are absolute system locations and the *_LOCAL paths are relative to a home
	 * directory. Both kinds end in "/" so a file name can follow: DESKTOP_ALL + "prod" +
	 * DESKTOP_EXT gives "/usr/share/applications/prod.desktop".
	 */
	public static final String DESKTOP_ALL              = "/usr/share/applications/";
	public static final String DESKTOP_LOCAL            = "/.local/share/applications/";
	public static final String DIRECTORIES_ALL          = "/usr/share/desktop-directories/";
	public static final String DIRECTORIES_LOCAL        = "/.local/share/desktop-directories/";				
	public static final String DESKTOP_FOLDER_LOCATION  = "/.local/share/";
	public static final String DESKTOP                  = "/Desktop/";
	public static final String APPLICATIONS_MENU_ALL    = "/etc/xdg/menus/";
	public static final String APPLICATIONS_MERGED      = "applications-merged/";
	public static final String APPLICATIONS_MENU_LOCAL  = "/.config/menus/";
	public static final String KDE_ICON_DIR             = "/opt/kde3/share/icons";
	/**
	 * These paths belong to the GNOME 2.4 vfolder menu layout. ShortcutFileInstaller uses
	 * GNOME24_MENU_ALL when no user is given, and otherwise uses the home directory +
	 * GNOME24_VFOLDER_MENU_LOCAL.
	 */
	public static final String GNOME24_DIRECTORIES_ALL  = "/opt/gnome/share/gnome/vfolders";
	public static final String GNOME24_MENU_ALL         = "/etc/opt/gnome/gnome-vfs-2.0/vfolders/applications-all-users.vfolder-info";
	public static final String GNOME24_VFOLDER_MENU_LOCAL = "/.gnome2/vfolders/applications.vfolder-info";
	
	public static final String DESKTOP_EXT      = ".desktop";
	public static final String DIRECTORY_EXT    = ".directory";
	public static final String MENU_EXT         = ".menu";
	public static final String PROPERTIES_EXT   = ".properties";
	public static final String APPLICATIONS_MENU= "applications.menu";
	   
	/**
	 * This header line starts a desktop entry file. The key constants after it end in "=", so a
	 * value is appended directly: NAME + "Tools" gives "Name=Tools".
	 */
	public static final String TOP_ENTRY     = "[Desktop Entry]";
	public static final String TYPE          = "Type=";
	public static final String NAME          = "Name=";
	public static final String DEFAULT_NAME  = "Acme Product";
	public static final String DEFAULT_TYPE  = "Application";
	public static final String DEFAULT_EXEC  = "Exec_Command_Needed";
	public static final String DEFAULT_CATEGORY = "Product";
	public static final String CATEGORIES    = "Categories=";
	
	//desktop standard keywords
	public static final String TYPE_APPLICATION = "Application";
	/**
	 * Together with TYPE_APPLICATION, these are the values for the Type key, and DEFAULTDIR_TYPE
	 * has the same text as TYPE_DIRECTORY. ShortcutFileInstaller compares its addType argument
	 * with TYPE_APPLICATION and TYPE_DIRECTORY using equals.
	 */
	public static final String TYPE_LINK        = "Link";
	public static final String TYPE_DIRECTORY   = "Directory";
	public static final String TYPE_FSDEVICE    = "FSDevice";
	public static final String DEFAULTDIR_TYPE  = "Directory";

	public static final String DESKTOP_STANDARD_VERSION  = "Version=";
	public static final String GENERICNAME               = "GenericName=";
	public static final String COMMENT                   = "Comment=";
	public static final String ICON                      = "Icon=";
	public static final String EXEC                      = "Exec=";
	public static final String PATH                      = "Path=";
	public static final String TERMINAL                  = "Terminal=";
	/**
	 * This is a bare value that pairs with DESKTOP_STANDARD_VERSION, giving "Version=1.0".
	 */
	public static final String DEFAULT_VERSION           = "1.0";
	public static final String NODISPLAY                 = "NoDisplay=";
	public static final String HIDDEN                    = "Hidden=";
	public static final String ONLYSHOWIN                = "OnlyShowIn=";
	public static final String NOTSHOWIN                 = "NotShowIn=";
	public static final String TRYEXEC                   = "TryExec=";
	public static final String MIMETYPE                  = "MimeType=";
	public static final String STARTUPNOTIFY             = "StartupNotify=";
	public static final String STARTUPWMCLASS            = "StartupWMClass=";
	public static final String URL                       = "URL=";
	public static final String DEV                       = "Dev=";
	public static final String FSTYPE                    = "FSType=";
	public static final String MOUNTPOINT                = "MountPoint=";
	public static final String READONLY                  = "ReadOnly=";
	public static final String UNMOUNTICON               = "UnmountIcon=";
	/**
	 * These are key names without the trailing "=", unlike NAME and COMMENT above.
	 */
	public static final String NLS_NAME                  = "Name";
	public static final String NLS_COMMENT               = "Comment";
	/**
	 * ShortcutFileInstaller matches these vfolder tags by plain, case-sensitive substring search.
	 * addDesktopDir inserts after the last VFOLDER_INFO_BEGIN, and addFolder and insertEntry test
	 * their tag argument against FOLDER_INFO_END.
	 */
	public static final String VFOLDER_INFO_BEGIN        = "<VfolderInfo>";
	public static final String VFOLDER_INFO_END          = "</VfolderInfo>";
	public static final String FOLDER_INFO_END           = "</Folder>";
	public static final String INCLUDE_INFO_END          = "</Include>";
	public static final String QUERY_INFO_END            = "</Query>";
	public static final String MERGEFILE_INFO_END        = "</MergeFile>";
	public static final String NAME_INFO_END             = "</Name>";
	
}
