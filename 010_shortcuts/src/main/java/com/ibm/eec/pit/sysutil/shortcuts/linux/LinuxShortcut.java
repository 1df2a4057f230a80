/*
 * Holds the settings of one desktop shortcut and turns them into installed files on Linux, and can
 * later remove those files using a log. Settings come in through the setters, or in bulk through
 * setProperties, which reads the keys named by the KEY_ constants. install reads NLS translations
 * and resolves group members. Then, for each target user, it installs icons, generates a .desktop
 * or .directory file with ShortcutFileGenerator, places it with ShortcutFileInstaller, and
 * collects every path in a shared vector that it records in the log file. uninstall reads back the
 * paths logged under the shortcut's ID and deletes them, so it needs the same ID and log file that
 * install used.
 */
package com.ibm.eec.pit.sysutil.shortcuts.linux;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>Class to represent and handle shortcuts in the
 * linux environment.</p>
 * 
 * <pre>
 * Example Usage:
 * 
 * LinuxShortcut shortcut = new LinuxShortcut();
 * 
 * shortcut.setName(NAME);
 * .
 * .
 * .
 * 
 * //installs shortcut
 * shortcut.install(shortcut_file);
 * </pre>
 */
public class LinuxShortcut {
	
	 private static final String copyright =
         "Licensed Materials - Property of ExampleCo" +
         "5724-Q63" +
         "(C) Copyright ExampleCo 2008 " +
         "All Rights Reserved." +
         "US Government Users Restricted Rights -" +
         " Use, duplication" +
         "or disclosure restricted by GSA ADP Schedule Contract" +
         " with ExampleCo.";
	
	//XSD elements
	public static final String KEY_desktopType ="desktopType";
	/**
	 * These are the exact keys setProperties looks up in its Properties argument. A few map to
	 * fields with other names: desktopSpecVersion feeds setVersion and tooltipComment feeds
	 * setComment.
	 */
	public static final String KEY_shortcutGroupName="shortcutGroupName";
	public static final String KEY_name="name";
	public static final String KEY_mergeMenuName="mergeMenuName";
	public static final String KEY_categories="categories";
	public static final String KEY_exec="exec";
	public static final String KEY_allUserVisible="allUserVisible";
	public static final String KEY_users="users";
	public static final String KEY_genericName="genericName";
	public static final String KEY_desktopSpecVersion="desktopSpecVersion";
	public static final String KEY_tooltipComment="tooltipComment";
	public static final String KEY_Icon="icon";
	public static final String KEY_shortcutOnDesktop="shortcutOnDesktop";
	public static final String KEY_shortcutInDesktopFolder="shortcutInDesktopFolder";
	public static final String KEY_desktopFolderName="desktopFolderName";
	public static final String KEY_desktopFolderIcon="desktopFolderIcon";
	public static final String KEY_path="path";
	public static final String KEY_terminal="terminal";
	public static final String KEY_url="url";
	public static final String KEY_noDisplay="noDisplay";
	public static final String KEY_hidden="hidden";
	public static final String KEY_onlyShowIn="onlyShowIn";
	public static final String KEY_notShowIn="notShowIn";
	public static final String KEY_tryExec="tryExec";
	public static final String KEY_mimeType="mimeType";
	public static final String KEY_startupNotify="startupNotify";
	public static final String KEY_fsType="fsType";
	public static final String KEY_mountPoint="mountPoint";
	public static final String KEY_readOnly="readOnly";
	public static final String KEY_unmountIcon="unmountIcon";
	public static final String KEY_parentDirectoryMergeMenuName="parentDirectoryMergeMenuName";
	public static final String KEY_rootFolderShortcutGroupName="rootFolderShortcutGroupName";
	public static final String KEY_group="group";
	public static final String KEY_id="id";
	public static final String KEY_NLSfolder="nlsFolder";
	public static final String KEY_NLSfile="nlsFile";
	public static final String KEY_overwrite="overwrite";
	public static final String KEY_instance="instance";
	/**
	 * These are the shortcut types install understands. It matches them case-insensitively and
	 * replaces any other value with APPLICATION before generating files.
	 */
	public static final String APPLICATION="Application";
	public static final String LINK="Link";
	public static final String DIRECTORY="Directory";
	public static final String FSDEVICE="FSDevice";
	
	//error codes used in check KDE and GNOME version function
	public static final int OK = 0;
	/**
	 * checkKdeAndGnomeVersion returns one of these codes. Codes 3 and 5 are used only when the KDE
	 * check finds the matching GNOME code already set.
	 */
	public static final int GNOME_VERSION_NOT_FOUND = 1;
	public static final int GNOME_VERSION_NOT_SUPPORTED = 2;
	public static final int KDE_AND_GNOME_VERSION_NOT_SUPPORTED = 3;
	public static final int KDE_VERSION_NOT_SUPPORTED = 4;
	public static final int KDE_AND_GNOME_VERSION_NOT_FOUND = 5;
	public static final int KDE_VERSION_NOT_FOUND = 6;
	
	//private member variables representing XSD elements;
	private String ivType = APPLICATION;
	/**
	 * The string fields start empty, and setProperties and install treat the empty string as "not
	 * set". Both keep a field unchanged when a supplied value is empty.
	 */
	private String ivShortcutGroupName = new String();
	private String ivName = new String();
	private String ivMergeMenuName = new String();
	private String ivExec= new String();
	/**
	 * The default is a one-element array holding "" rather than an empty array, so index 0 always
	 * exists until setCategories replaces the array.
	 */
	private String[] ivCategories =new String[] {""};
	private String ivVersion = new String();
	private String ivGenericName= new String();
	private String ivComment = new String();
	private String ivIcon = new String();
	private String ivPath = new String();
	private boolean ivTerminal;
	private String ivUrl = new String();
	private boolean ivNoDisplay;
	private boolean ivHidden;
	private String ivOnlyShowIn = new String();
	private String ivNotShowIn = new String();
	private String ivTryExec = new String();
	private String[] ivMimeType = new String[] {""};
	private String ivParentDirectoryMergeMenuName = new String();
	private String ivRootFolderShortcutGroupName = new String();
	private boolean ivStartupNotify;
	private String ivFsType = new String();
	private String ivMountPoint = new String();
	private boolean ivReadOnly;
	private String ivUnmountIcon = new String();
	/**
	 * With the default of true, install makes a single pass using only the first entry of ivUsers,
	 * and installs icons through the global paths.
	 */
	private boolean ivAllUserVisible = true;
	private boolean ivShortcutOnDesktop = false;
	private boolean ivShortcutInDesktopFolder = false;
	private String ivDesktopFolderName = new String();
	private String ivDesktopFolderIcon = new String();
	/**
	 * install reads index 0 of this array both in the global pass and in its "no users given"
	 * test. Any array stored here should therefore keep at least one element, and a lone "" means
	 * no users were named.
	 */
	private String[] ivUsers = new String[] {""};
	private String ivGroup = new String();
	private String ivID = new String();
	private String ivNLSfolder = new String();
	private String ivNLSfile = new String();
	/**
	 * When this is false, install routes each user through a ShortcutInstance and takes the names,
	 * categories and icon locations from that instance.
	 */
	private boolean ivOverwrite = true;	//default to true;
	private String ivInstance = new String();
	/**
	 * This is an accumulator shared by every icon, generator and installer call in install. The
	 * same vector is passed to recordInstalledFiles after each user, so the log receives
	 * everything gathered up to that point.
	 */
	private Vector ivInstalledResources = new Vector();
	/**
	 * install replaces these three maps with the result of ShortcutUtils.getNLSmap. Their entries
	 * are looked up by desktop-entry style keys such as "Name[en]".
	 */
	private HashMap ivTranslatedNames = new HashMap();
	private HashMap ivTranslatedDesktopFolderNames = new HashMap();
	private HashMap ivTranslatedComments = new HashMap();
	
	/**
	 * There is one helper per shortcut, built from the XSD directory given to the constructor. It
	 * is passed to the generator, installer and instance objects, so they all share its user
	 * lookups.
	 */
	private ShortcutUtils utils;
	
	
	/**
	 * This constructor falls back to "lib" as the XSD directory.
	 */
	public LinuxShortcut() {
		utils = new ShortcutUtils("lib");
	}
	
	public LinuxShortcut(String xsdDir) {
		utils = new ShortcutUtils(xsdDir);
	}
	
	/**
	 * Returns the same helper this shortcut uses internally, not a new one.
	 */
	public ShortcutUtils getShortcutUtils() {
		return utils;
	}
	
	/**
	 * Sets the properties of the shortcut based on the contents of the properties object
	 * 
	 * @param properties
	 */
	public void setProperties(Properties properties) {
		// Each block runs only when its key is present, and an empty value re-applies the current
		// getter value, so "desktopType=" leaves the type unchanged. Keys that are absent or empty
		// never reset a field to its default.
		if (properties.containsKey(KEY_desktopType)) {
			setType(!properties.getProperty(KEY_desktopType).equals("") ? properties.getProperty(KEY_desktopType) :
				getType());
		}
		
		if (properties.containsKey(KEY_shortcutGroupName)) {
			setShortcutGroupName(!properties.getProperty(KEY_shortcutGroupName).equals("") ? properties.getProperty(KEY_shortcutGroupName) : 
				getShortcutGroupName());
		}
		
		if (properties.containsKey(KEY_name)) {
			setName(!properties.getProperty(KEY_name).equals("") ? properties.getProperty(KEY_name)
					: getName());
		}
		
		if (properties.containsKey(KEY_mergeMenuName)) {
			setMergeMenuName(!properties.getProperty(KEY_mergeMenuName).equals("") ? properties.getProperty(KEY_mergeMenuName)
					: getMergeMenuName());
		}
		
		if (properties.containsKey(KEY_categories)) {

			if (!properties.getProperty(KEY_categories).equals("")) {
				// Values are split on commas and whitespace. For example, "Utility, Development"
				// becomes {"Utility","Development"}. A value made only of separators gives a
				// zero-length array, which replaces the one-element default.
				StringTokenizer categories = new StringTokenizer(properties.getProperty(KEY_categories),", \t\r\n\f");
				// countTokens is read before any token is consumed, so the array length matches
				// the number of nextToken calls in the loop.
				String[] strAry = new String[categories.countTokens()];
				for(int i=0; i<strAry.length; i++) {
					strAry[i] = categories.nextToken();
				}
				setCategories(strAry);
			}
		}
		
		if (properties.containsKey(KEY_exec)) {
			setExec(!properties.getProperty(KEY_exec).equals("") ? properties.getProperty(KEY_exec)
					: getExec());
		}
		
		if (properties.containsKey(KEY_allUserVisible)) {
			// Boolean.valueOf yields true only for "true" in any letter case. So "TRUE" sets true,
			// while "yes" or "1" set false rather than keeping the old value.
			setAllUserVisible(!properties.getProperty(KEY_allUserVisible).equals("") ? Boolean.valueOf(properties.getProperty(KEY_allUserVisible)).booleanValue()
					: getAllUserVisible());
		}
		
		if (properties.containsKey(KEY_users)) {
			if (!properties.getProperty(KEY_users).equals("")) {
				// The users list is tokenized like categories. install may later overwrite it with
				// group members, and uses it only when allUserVisible is false.
				StringTokenizer users = new StringTokenizer(properties.getProperty(KEY_users),", \t\r\n\f");
				String[] usersAry = new String[users.countTokens()];
				for(int i=0; i<usersAry.length; i++) {
					usersAry[i] = users.nextToken();
				}
				setUsers(usersAry);
		
			}
		}
		
		if (properties.containsKey(KEY_group)) {
			// The group is consulted by install only when allUserVisible is false.
			setGroup(!properties.getProperty(KEY_group).equals("") ? properties.getProperty(KEY_group)
					: getGroup());
		}
		
		if (properties.containsKey(KEY_id)) {
			// The ID is passed to every icon and file call and is the key uninstall uses to find
			// logged files, so it must match between install and uninstall.
			setID(!properties.getProperty(KEY_id).equals("") ? properties.getProperty(KEY_id)
					: getID());
		}
		
		if (properties.containsKey(KEY_genericName)) {
			setGenericName(!properties.getProperty(KEY_genericName).equals("") ? properties.getProperty(KEY_genericName)
					: getGenericName());
		}
		
		if (properties.containsKey(KEY_desktopSpecVersion)) {
			// desktopSpecVersion is stored as ivVersion and reaches generateShortcutFile through
			// getVersion.
			setVersion(!properties.getProperty(KEY_desktopSpecVersion).equals("") ? properties.getProperty(KEY_desktopSpecVersion)
					: getVersion());
		}
		
		if (properties.containsKey(KEY_tooltipComment)) {
			// tooltipComment is stored as the comment. install may later replace it with the
			// "Comment[en]" translation.
			setComment(!properties.getProperty(KEY_tooltipComment).equals("") ? properties.getProperty(KEY_tooltipComment)
					: getComment());
		}
			
		if (properties.containsKey(KEY_Icon)) {
			setIcon(!properties.getProperty(KEY_Icon).equals("") ? properties.getProperty(KEY_Icon)
					: getIcon());
		}
		
		if (properties.containsKey(KEY_shortcutOnDesktop)) {
			setShortcutOnDesktop(!properties.getProperty(KEY_shortcutOnDesktop).equals("") ? Boolean.valueOf(properties.getProperty(KEY_shortcutOnDesktop)).booleanValue()
					: getShortcutOnDesktop());
		}
		
		if (properties.containsKey(KEY_path)) {
			setPath(!properties.getProperty(KEY_path).equals("") ? properties.getProperty(KEY_path)
					: getPath());
		}
		
		if (properties.containsKey(KEY_terminal)) {
			setTerminal(!properties.getProperty(KEY_terminal).equals("") ? Boolean.valueOf(properties.getProperty(KEY_terminal)).booleanValue()
					: getTerminal());
		}
		
		if (properties.containsKey(KEY_hidden)) {
			setHidden(!properties.getProperty(KEY_hidden).equals("") ? Boolean.valueOf(properties.getProperty(KEY_hidden)).booleanValue()
					: getHidden());
		}
		
		if (properties.containsKey(KEY_url)) {
			setUrl(!properties.getProperty(KEY_url).equals("") ? properties.getProperty(KEY_url)
					: getUrl());
		}
		
		if (properties.containsKey(KEY_noDisplay)) {
			setNoDisplay(!properties.getProperty(KEY_noDisplay).equals("") ? Boolean.valueOf(properties.getProperty(KEY_noDisplay)).booleanValue()
					: getNoDisplay());
		}
		
		if (properties.containsKey(KEY_onlyShowIn)) {
			setOnlyShowIn(!properties.getProperty(KEY_onlyShowIn).equals("") ? properties.getProperty(KEY_onlyShowIn)
					: getOnlyShowIn());
		}
		
		if (properties.containsKey(KEY_notShowIn)) {
			setNotShowIn(!properties.getProperty(KEY_notShowIn).equals("") ? properties.getProperty(KEY_notShowIn)
					: getNotShowIn());
		}
		
		if (properties.containsKey(KEY_tryExec)) {
			setTryExec(!properties.getProperty(KEY_tryExec).equals("") ? properties.getProperty(KEY_tryExec)
					: getTryExec());
		}
		
		if (properties.containsKey(KEY_mimeType)) {
			if (!properties.getProperty(KEY_mimeType).equals("")) {
				StringTokenizer mimes = new StringTokenizer(properties.getProperty(KEY_mimeType),", \t\r\n\f");
				String[] mimeAry = new String[mimes.countTokens()];
				for(int i=0; i<mimeAry.length; i++) {
					mimeAry[i] = mimes.nextToken();
				}
				setMimeType(mimeAry);
			}
		}
		
		if (properties.containsKey(KEY_startupNotify)) {
			setStartupNotify(!properties.getProperty(KEY_startupNotify).equals("") ? Boolean.valueOf(properties.getProperty(KEY_startupNotify)).booleanValue()
					: getStartupNotify());
		}
		
		if (properties.containsKey(KEY_fsType)) {
			setFsType(!properties.getProperty(KEY_fsType).equals("") ? properties.getProperty(KEY_fsType)
					: getFsType());
		}
		
		if (properties.containsKey(KEY_mountPoint)) {
			setMountPoint(!properties.getProperty(KEY_mountPoint).equals("") ? properties.getProperty(KEY_mountPoint)
					: getMountPoint());
		}
		
		if (properties.containsKey(KEY_readOnly)) {
			setReadOnly(!properties.getProperty(KEY_readOnly).equals("") ? Boolean.valueOf(properties.getProperty(KEY_readOnly)).booleanValue()
					: getReadOnly());
		}
		
		if (properties.containsKey(KEY_overwrite)) {
			// Setting overwrite to "false" makes install use per-user ShortcutInstance objects. An
			// empty value keeps the default of true.
			setOverwrite(!properties.getProperty(KEY_overwrite).equals("") ? Boolean.valueOf(properties.getProperty(KEY_overwrite)).booleanValue()
					: getOverwrite());
		}
		
		if (properties.containsKey(KEY_instance)) {
			// The instance string is only passed on to ShortcutInstance, so it has an effect only
			// when overwrite is false.
			setInstance(!properties.getProperty(KEY_instance).equals("") ? properties.getProperty(KEY_instance)
					: getInstance());
		}
		
		if (properties.containsKey(KEY_unmountIcon)) {
			setUnmountIcon(!properties.getProperty(KEY_unmountIcon).equals("") ? properties.getProperty(KEY_unmountIcon)
					: getUnmountIcon());
		}
		
		if (properties.containsKey(KEY_parentDirectoryMergeMenuName)) {
			setParentDirectoryMergeMenuName(!properties.getProperty(KEY_parentDirectoryMergeMenuName).equals("") ? properties.getProperty(KEY_parentDirectoryMergeMenuName)
					: getParentDirectoryMergeMenuName());
		}
		
		if(properties.containsKey(KEY_rootFolderShortcutGroupName)) {
			setRootFolderShortcutGroupName(!properties.getProperty(KEY_rootFolderShortcutGroupName).equals("") ? properties.getProperty(KEY_rootFolderShortcutGroupName)
					: getRootFolderShortcutGroupName());
		}
		
		if(properties.containsKey(KEY_NLSfolder)) {
			// The NLS folder and file together choose where install looks for translations. Both
			// are passed unchanged to each of the three getNLSmap calls.
			setNLSfolder(!properties.getProperty(KEY_NLSfolder).equals("") ? properties.getProperty(KEY_NLSfolder)
					: getNLSfolder());	
		}
		
		if(properties.containsKey(KEY_NLSfile)) {
			setNLSfile(!properties.getProperty(KEY_NLSfile).equals("") ? properties.getProperty(KEY_NLSfile)
					: getNLSfile());	
		}
		
		if (properties.containsKey(KEY_shortcutInDesktopFolder)) {
			setShortcutInDesktopFolder(!properties.getProperty(KEY_shortcutInDesktopFolder).equals("") ? Boolean.valueOf(properties.getProperty(KEY_shortcutInDesktopFolder)).booleanValue()
					: getShortcutInDesktopFolder());
		}
		
		if(properties.containsKey(KEY_desktopFolderName)) {
			setDesktopFolderName(!properties.getProperty(KEY_desktopFolderName).equals("") ? properties.getProperty(KEY_desktopFolderName)
					: getDesktopFolderName());	
		}
		
		if(properties.containsKey(KEY_desktopFolderIcon)) {
			setDesktopFolderIcon(!properties.getProperty(KEY_desktopFolderIcon).equals("") ? properties.getProperty(KEY_desktopFolderIcon)
					: getDesktopFolderIcon());	
		}
	}
	
	/**
	 * Installs the shortcut
	 * 
	 * @param logfile File object pointing to installation log file
	 * @return true if installation was attempted on linux - false otherwise
	 * 
	 */
	public boolean install(File logfile) throws Exception {
		//only install to linux, do nothing if os is not linux
		if(ShortcutUtils.isLinux()) {
			
			//retrieved translated values from nls folder if it is present
			ivTranslatedNames = ShortcutUtils.getNLSmap(getNLSfolder(), getNLSfile(), "name", "Name");
			// Each call gets the property key to read and the desktop-entry key to build, so
			// comments come back under "Comment[...]" keys.
			ivTranslatedComments = ShortcutUtils.getNLSmap(getNLSfolder(), getNLSfile(), "tooltipComment", "Comment");
			// Desktop folder names reuse the "Name" entry key, which is why the English lookup
			// below also uses "Name[en]".
			ivTranslatedDesktopFolderNames = ShortcutUtils.getNLSmap(getNLSfolder(), getNLSfile(), "desktopFolderName", "Name");
			
			
			//always default name, comments, and desktopFoldername to English
			if(ivTranslatedNames != null && !ivTranslatedNames.isEmpty()) {
				// An English translation, when present, overrides whatever name setProperties or
				// setName stored. This happens before the locals below copy the name.
				if(ivTranslatedNames.containsKey("Name[en]")) {
					setName((String) ivTranslatedNames.get("Name[en]"));	
				}
			}
			
			if(ivTranslatedComments != null && !ivTranslatedComments.isEmpty()) {
				// getNLSmap may return null or an empty map; in either case the comment set
				// earlier stays in place.
				if(ivTranslatedComments.containsKey("Comment[en]")) {
					setComment((String) ivTranslatedComments.get("Comment[en]"));	
				}
			}
			
			if(ivTranslatedDesktopFolderNames != null && !ivTranslatedDesktopFolderNames.isEmpty()) {
				if(ivTranslatedDesktopFolderNames.containsKey("Name[en]")) {
					setDesktopFolderName((String) ivTranslatedDesktopFolderNames.get("Name[en]"));	
				}
			}

			
			//if group attribute is present and all user visible is not set,
			//retrieve the users that belong to the group and set these users
			//in the users field. if the group has no users and no users were
			//given, set the shortcut to be global
			if(!getGroup().equals("") && !getAllUserVisible()) {
				// Group members are looked up only for per-user installs. A null result with no
				// explicitly named users (only the default "" entry) switches the shortcut to a
				// single global install instead.
				String[] tempu = utils.getGroupUsers(getGroup());
				if (tempu == null) {
					if(getUsers().length <= 1 && getUsers()[0].equals("")) {
						setAllUserVisible(true);	
					}
				} else {
					// A non-null group result replaces any users given through setUsers or the
					// users property.
					setUsers(tempu);
				}
			}
			
			String[] inst_users = getUsers();
			
			// A global install makes one pass. Otherwise there is one pass per user: for example,
			// users {"u1","u2"} with allUserVisible false give two passes, with inst_users[0] and
			// inst_users[1].
			int inst_len = getAllUserVisible() ? 1 : inst_users.length;
			
			// These locals start from the shortcut's own values and are what the generator and
			// installer receive. In the non-overwrite branch they are replaced by instance values,
			// which then carry over into later passes.
			String name = getName();
			String comment = getComment();
			String shortcutgroupname = getShortcutGroupName();
			String mergemenuname = getMergeMenuName();
			String[] categories = getCategories();
			String rootFolderShortcutGroupName = getRootFolderShortcutGroupName();
			String icon = getIcon();
			String desktopfoldericon = getDesktopFolderIcon();
			
			//loop through all the user installing the necessary .desktop
			//entry and installing the necessary icons and .directory file
			for(int i=0; i<inst_len; i++) {
				// This variable is never read after being set here.
				int user_index = 0;
				// A user that fails validation is skipped entirely. No icons, shortcut files or
				// log entries are produced for that pass.
				if(utils.validateUser(inst_users[i], getAllUserVisible())) {
				
					//ensure a valid type is set if an overriding type was not supplied.
				    if(getType().equalsIgnoreCase(DIRECTORY)) {
				    		setType(DIRECTORY);
				    }
				    else if(getType().equalsIgnoreCase(APPLICATION)) {
				    		setType(APPLICATION);
				    }
				    else if(getType().equalsIgnoreCase(LINK)) {
				    		setType(LINK);
				    }
				    else if(getType().equalsIgnoreCase(FSDEVICE)) {
				    		setType(FSDEVICE);
				    }
				    else {
				    		setType(APPLICATION);
				    }
				    
				    String icol;
				    //if overwrite is not set, install a separate instance
				    if(!getOverwrite()) {	
						// A new ShortcutInstance is built for each user from the current shortcut
						// settings plus that user and the instance string. Its getters supply the
						// values used in place of the shortcut's own.
						ShortcutInstance 
							instanceInstall = new ShortcutInstance(utils, getType(), getShortcutGroupName(), getName(), getMergeMenuName(), 
								getCategories(), getAllUserVisible(), inst_users[i], getRootFolderShortcutGroupName(), getInstance());
							
						//use the values of the instance
						name = instanceInstall.getName();
						// The comment is not taken from the instance; it stays the shortcut's own,
						// possibly translated, comment.
						comment = getComment();
						shortcutgroupname = instanceInstall.getShortcutGroupName();
						mergemenuname = instanceInstall.getMergeMenuName();
						categories = instanceInstall.getCategories();
						rootFolderShortcutGroupName = instanceInstall.getRootFolderShortcutGroupName();
						
						//move icon file to correct location
						if(getAllUserVisible()) {
							//install global icon
							icol = instanceInstall.installIconInstanceGlobal(ivInstalledResources, getIcon(), getID());
							
							//if the shortcut is to be installed in a desktop folder
							if(getShortcutInDesktopFolder()) {
								// The desktop folder icon is only installed when the shortcut goes
								// into a desktop folder. Otherwise desktopfoldericon keeps the raw
								// value from getDesktopFolderIcon.
								desktopfoldericon = instanceInstall.installIconInstanceGlobal(ivInstalledResources, getDesktopFolderIcon(), getID());
							}
						}
						else {
							//install local icon for the user
							icol = instanceInstall.installIconInstanceLocal(ivInstalledResources, inst_users[i], getIcon(), getID());
							
							//if the shortcut is to be installed in a desktop folder
							if(getShortcutInDesktopFolder()) {
								desktopfoldericon = instanceInstall.installIconInstanceLocal(ivInstalledResources, inst_users[i], getDesktopFolderIcon(), getID());
							}
						}
					}
				    else {
				    		// The overwrite path installs icons directly: globally through the
				    		// static helper, or per user through the utils instance. Each call
				    		// returns the location that the generated file will reference.
				    		if(getAllUserVisible()) {
				    			//install global icon
								icol = ShortcutUtils.installIconGlobal(ivInstalledResources, getIcon(), getID());
								
								//if the shortcut is to be installed in a desktop folder
								if(getShortcutInDesktopFolder()) {
									// This is the same rule as the instance path: the folder icon
									// is installed only for desktop-folder shortcuts.
									desktopfoldericon = ShortcutUtils.installIconGlobal(ivInstalledResources, getDesktopFolderIcon(), getID());
								}
							}
							else {
								//install local icon for the user
								icol = utils.installIconLocal(ivInstalledResources, inst_users[i], getIcon(), getID());
								
								//if the shortcut is to be installed in a desktop folder
								if(getShortcutInDesktopFolder()) {
									desktopfoldericon = utils.installIconLocal(ivInstalledResources, inst_users[i], getDesktopFolderIcon(), getID());
								}
							}
				    }
					
				    //generate shortcut file
					ShortcutFileGenerator gen = new ShortcutFileGenerator(utils);
					// A fresh generator and installer are created for each pass, and both share
					// the utils helper and the ivInstalledResources vector.
					ShortcutFileInstaller installer = new ShortcutFileInstaller(utils);
					
					// DIRECTORY types produce a .directory file that carries only the translated
					// names. All other types go through generateShortcutFile, which also receives
					// comments and desktop folder names.
					if(getType().equals(DIRECTORY)) {
						 
						gen.generateDirectoryFile(ivInstalledResources, ivTranslatedNames, getID(), getAllUserVisible(), inst_users[i], shortcutgroupname, getType(),
								icol, comment, name, mergemenuname, categories,
								getParentDirectoryMergeMenuName(), rootFolderShortcutGroupName);
					}
					else {
						// icol and desktopfoldericon are the installed icon locations returned
						// above, not the raw icon settings. The remaining arguments come straight
						// from the getters.
						gen.generateShortcutFile(ivInstalledResources, ivTranslatedNames, ivTranslatedComments, ivTranslatedDesktopFolderNames, getID(), shortcutgroupname, name, mergemenuname, getType(), getVersion(), 
							getGenericName(), comment, icol, getExec(), getPath(), getTerminal(), getUrl(), getNoDisplay(), getHidden(), 
							getOnlyShowIn(), getNotShowIn(), getTryExec(), getMimeType(), categories, getStartupNotify(), getFsType(), getMountPoint(), 
							getReadOnly(), getUnmountIcon(), getAllUserVisible(), getShortcutOnDesktop(), getShortcutInDesktopFolder(), getDesktopFolderName(), desktopfoldericon, inst_users[i]);
					}	
				
					//install shortcut file
					installer.installShortcutFile(ivInstalledResources, getID(), shortcutgroupname, inst_users[i], categories, getType(), name, rootFolderShortcutGroupName);
				
					//record installed files
					ShortcutUtils.recordInstalledFiles(logfile, ivInstalledResources, true);
				}
			}
			
			// This returns true on Linux even when every user failed validation and nothing was
			// installed.
			return true;
		}
		
		// On other systems nothing is read, changed or written.
		return false;
	}
	
	/**
	 * Uninstalls the shortcut
	 * 
	 * @param logfile File object pointing to installation log file
	 * @return true if installed files were found - false otherwise
	 * 
	 */
	public boolean uninstall(File logfile) throws Exception {
		
		// A single installer is reused for every .directory entry found in the log.
		ShortcutFileInstaller installer = new ShortcutFileInstaller(utils);
		
		Iterator i;
		// Only the entries recorded under this shortcut's ID are returned, so the ID must be set
		// the same way it was at install time.
		Vector installedFiles = ShortcutUtils.retrieveInstalledFiles(logfile, getID());
		File file;
		
		boolean dirfile = false;
		
		//if no files exist then no files were installed
		if(installedFiles.isEmpty()) {
			// An empty result means nothing was logged for this ID. The method returns without
			// touching the log file.
			return false;
		}
		
		//remove each installed file
		for(i = installedFiles.iterator(); i.hasNext();) {
			file = (File) i.next();
			
			// Logged files that no longer exist are skipped, along with their directory cleanup
			// and .directory handling.
			if(file != null && file.exists()) {
				// If immediate deletion fails, the file is scheduled for removal when the JVM
				// exits, so the steps below still run.
				if(!file.delete()) {
					file.deleteOnExit();
				}
			
				// After a .desktop file is removed, its parent directory is deleted too if nothing
				// else is left in it.
				if(file.getName().endsWith(".desktop")) {
					File parentDir = new File(file.getParent());
					
					//if this subdirectory is empty delete the directory
					if(parentDir.list().length == 0) {
						if(!parentDir.delete()) {
							parentDir.deleteOnExit();	
						}
					}	
				} 
				
				// Seeing any .directory entry marks the log file for deletion at the end of the
				// method.
				if(file.getName().endsWith(".directory")) {
					dirfile = true;
					
					//retrieve directory file name, as well as the user name from the file path
					String name = file.getName();
					String username = null;
					// The extension is stripped to get the bare name. For example,
					// "tools.directory" becomes "tools".
					name = name.substring(0, name.indexOf(".directory"));
					
					//get the proper username to determine the home directory of
					Vector allUsers = utils.getAllValidUsers();
					// Every valid user's home directory is compared as a prefix of the file path.
					// If several match, the last one wins; if none match, username stays null and
					// null is passed to uninstallShortcutFile.
					for(int k=0; k<allUsers.size(); k++) {
						String homeDir = utils.getUserHomeDir((String) allUsers.get(k));
						if(file.getAbsolutePath().startsWith(homeDir)) {
							username = (String) allUsers.get(k);
						}
					}
				
					//uninstall shortcut file
					installer.uninstallShortcutFile(name, username);
				}
			}
		}
		
		//delete installation log file if a .directory file was removed
		if(dirfile) {
			// The log file is removed only when a .directory entry was processed. Logs that hold
			// only .desktop and icon entries are kept.
			if(!logfile.delete()) {
				logfile.deleteOnExit();
			}
		}
		
		// This returns true whenever the log had entries for this ID, even if none of those files
		// still existed.
		return true;
	}	
	
	/**
	 * GNOME is checked first. A code of 0 gives GNOME_VERSION_NOT_FOUND, codes 20 or 22 give
	 * GNOME_VERSION_NOT_SUPPORTED, and any other code leaves OK. The KDE result then overwrites
	 * that value: for example, GNOME 0 with KDE 30 returns KDE_VERSION_NOT_SUPPORTED (4), and
	 * GNOME 22 with KDE 0 returns KDE_VERSION_NOT_FOUND (6).
	 */
	public static int checkKdeAndGnomeVersion() throws IOException {
		int gnomecode = 0;
		int kdecode = 0;
		int errorCode = 0;
		
		kdecode = ShortcutUtils.determineKDEDesktopVersion();
		gnomecode = ShortcutUtils.determineGnomeDesktopVersion();
		
		
		if(gnomecode != 0) {
			switch (gnomecode) {
				case 20:
				case 22:
					errorCode = GNOME_VERSION_NOT_SUPPORTED;
					break;
			}
		}
		else {
			errorCode = GNOME_VERSION_NOT_FOUND;
		}
		
		if(kdecode != 0) {
			switch (kdecode) {
				case 30:
				case 31:
					// This is combined with the GNOME result only when GNOME was unsupported. For
					// example, GNOME 20 with KDE 31 gives 3.
					errorCode = (errorCode == GNOME_VERSION_NOT_SUPPORTED) ? KDE_AND_GNOME_VERSION_NOT_SUPPORTED :
						KDE_VERSION_NOT_SUPPORTED;
					break;
			}
		}
		else {
			// This is combined only when GNOME was also not found. For example, both codes 0 give
			// 5.
			errorCode = (errorCode == GNOME_VERSION_NOT_FOUND) ? KDE_AND_GNOME_VERSION_NOT_FOUND :
				KDE_VERSION_NOT_FOUND;	
		}
		
		return errorCode;
	}
	
	public String[] getCategories() {
		return ivCategories;
	}
	public void setCategories(String[] categories) {
		// The caller's array is stored as given, so later changes to that array change the
		// categories install uses.
		ivCategories = categories;
	}
	
	public String getParentDirectoryMergeMenuName() {
		return ivParentDirectoryMergeMenuName;
	}

	public void setParentDirectoryMergeMenuName(
			String parentDirectoryMergeMenuName) {
		ivParentDirectoryMergeMenuName = parentDirectoryMergeMenuName;
	}
	
	public String getRootFolderShortcutGroupName() {
		return ivRootFolderShortcutGroupName;
	}

	public void setRootFolderShortcutGroupName(
			String rootFolderShortcutGroupName) {
		ivRootFolderShortcutGroupName = rootFolderShortcutGroupName;
	}
	
	public String getComment() {
		return ivComment;
	}

	public void setComment(String comment) {
		ivComment = comment;
	}

	public String getExec() {
		return ivExec;
	}

	public void setExec(String exec) {
		ivExec = exec;
	}

	public String getFsType() {
		return ivFsType;
	}

	public void setFsType(String fsType) {
		ivFsType = fsType;
	}

	public String getGenericName() {
		return ivGenericName;
	}

	public void setGenericName(String genericName) {
		ivGenericName = genericName;
	}

	public boolean getHidden() {
		return ivHidden;
	}

	public void setHidden(boolean hidden) {
		ivHidden = hidden;
	}

	public String getIcon() {
		return ivIcon;
	}

	public void setIcon(String icon) {
		ivIcon = icon;
	}

	public String[] getMimeType() {
		return ivMimeType;
	}

	public void setMimeType(String[] mimeType) {
		ivMimeType = mimeType;
	}

	public String getMountPoint() {
		return ivMountPoint;
	}

	public void setMountPoint(String mountPoint) {
		ivMountPoint = mountPoint;
	}

	public boolean getNoDisplay() {
		return ivNoDisplay;
	}

	public void setNoDisplay(boolean noDisplay) {
		ivNoDisplay = noDisplay;
	}

	public String getNotShowIn() {
		return ivNotShowIn;
	}

	public void setNotShowIn(String notShowIn) {
		ivNotShowIn = notShowIn;
	}

	public String getOnlyShowIn() {
		return ivOnlyShowIn;
	}

	public void setOnlyShowIn(String onlyShowIn) {
		ivOnlyShowIn = onlyShowIn;
	}

	public String getPath() {
		return ivPath;
	}

	public void setPath(String path) {
		ivPath = path;
	}

	public boolean getReadOnly() {
		return ivReadOnly;
	}

	public void setReadOnly(boolean readOnly) {
		ivReadOnly = readOnly;
	}

	public String getMergeMenuName() {
		return ivMergeMenuName;
	}

	public void setMergeMenuName(String shortcutMergeName) {
		this.ivMergeMenuName = shortcutMergeName;
	}
	
	public String getShortcutGroupName() {
		return ivShortcutGroupName;
	}

	public void setShortcutGroupName(String shortcutGroupName) {
		this.ivShortcutGroupName = shortcutGroupName;
	}

	public String getName() {
		return ivName;
	}

	public void setName(String name) {
		ivName = name;
	}

	public boolean getStartupNotify() {
		return ivStartupNotify;
	}

	public void setStartupNotify(boolean startupNotify) {
		ivStartupNotify = startupNotify;
	}

	public boolean getTerminal() {
		return ivTerminal;
	}

	public void setTerminal(boolean terminal) {
		ivTerminal = terminal;
	}

	public String getTryExec() {
		return ivTryExec;
	}

	public void setTryExec(String tryExec) {
		ivTryExec = tryExec;
	}

	public String getType() {
		return ivType;
	}

	public void setType(String type) {
		// Any string is accepted here. install rewrites it to one of the four type constants on
		// each pass.
		ivType = type;
	}

	public String getUnmountIcon() {
		return ivUnmountIcon;
	}

	public void setUnmountIcon(String unmountIcon) {
		ivUnmountIcon = unmountIcon;
	}

	public String getUrl() {
		return ivUrl;
	}

	public void setUrl(String url) {
		ivUrl = url;
	}

	public String getVersion() {
		return ivVersion;
	}
	
	public void setVersion(String version) {
		ivVersion = version;
	}

	public String[] getUsers() {
		return ivUsers;
	}

	public void setUsers(String[] users) {
		// The array should keep at least one element, because install reads index 0 both for
		// global installs and in its no-users test.
		ivUsers = users;
	}

	public String getGroup() {
		return ivGroup;
	}

	public void setGroup(String group) {
		// The group is only used by install when allUserVisible is false, to replace the users
		// list with its members.
		ivGroup = group;
	}

	public String getID() {
		return ivID;
	}

	public void setID(String id) {
		// The ID is passed to every icon and file call during install and is the lookup key for
		// uninstall.
		ivID = id;
	}

	public boolean getOverwrite() {
		return ivOverwrite;
	}

	public void setOverwrite(boolean overwrite) {
		// Passing false makes install build a ShortcutInstance for each user instead of writing
		// under the shortcut's own names.
		ivOverwrite = overwrite;
	}
	
	public boolean getAllUserVisible() {
		return ivAllUserVisible;
	}

	public void setAllUserVisible(boolean userVisible) {
		// Passing false makes install loop over getUsers and use local icon paths. Passing true
		// makes a single global pass.
		ivAllUserVisible = userVisible;
	}
	
	public boolean getShortcutOnDesktop() {
		return ivShortcutOnDesktop;
	}

	public void setShortcutOnDesktop(boolean shortcutOnDesktop) {
		ivShortcutOnDesktop = shortcutOnDesktop;
	}
	
	public String getNLSfolder() {
		return ivNLSfolder;
	}

	public void setNLSfolder(String NLSfolder) {
		ivNLSfolder = NLSfolder;
	}

	public String getNLSfile() {
		return ivNLSfile;
	}

	public void setNLSfile(String NLSfile) {
		ivNLSfile = NLSfile;
	}
	
	public boolean getShortcutInDesktopFolder() {
		return ivShortcutInDesktopFolder;
	}

	public void setShortcutInDesktopFolder(boolean shortcutInDesktopFolder) {
		// Passing true makes install also install the desktop folder icon and pass the desktop
		// folder flag to generateShortcutFile.
		ivShortcutInDesktopFolder = shortcutInDesktopFolder;
	}
	
	public String getDesktopFolderName() {
		return ivDesktopFolderName;
	}

	public void setDesktopFolderName(String desktopFolderName) {
		ivDesktopFolderName = desktopFolderName;
	}
	
	public String getDesktopFolderIcon() {
		return ivDesktopFolderIcon;
	}

	public void setDesktopFolderIcon(String desktopFolderIcon) {
		ivDesktopFolderIcon = desktopFolderIcon;
	}
	
	public void setInstance(String instance) {
		// The instance string is only read when overwrite is false, where it is handed to the
		// ShortcutInstance constructor.
		ivInstance = instance;
	}

	public String getInstance() {
		return ivInstance;
	}
}
