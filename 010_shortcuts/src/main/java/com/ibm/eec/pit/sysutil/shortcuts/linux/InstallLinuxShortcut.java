/*
 * Runs a Linux desktop shortcut install or uninstall from name/value pairs on the command line,
 * writing results to a shared static logger. The log destination is read first by setLogFile, then
 * logKdeAndGnomeVersion checks the desktop, and only then main copies each option into a
 * LinuxShortcut, checks the required values and calls install or uninstall with the index file.
 * Both later steps use the LOG field set in setLogFile, so that call must come first. Every
 * failure ends the process with exit status 2, and success ends it with 0.
 */
package com.ibm.eec.pit.sysutil.shortcuts.linux;

import com.ibm.eec.logging.ExpressLogFactory;
import com.ibm.eec.logging.ExpressLogger;
import com.ibm.eec.pit.sysutil.shortcuts.messages.NLSutils;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Main entry point for the linux shortcut installer java application
 *
 */
public class InstallLinuxShortcut {
    private static final String copyright = "Licensed Materials - Property of Example Corp.(C) Copyright Example Corp. 2008 All Rights Reserved.US Government Users Restricted Rights - Use, duplicationor disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
    /**
     * Passed as the source class name on every log call.
     */
    private static final String CLASS = "com.ibm.eec.pit.sysutil.shortcuts.linux.InstallLinuxShortcut";
    /**
     * Relative path, so it is resolved against the process working directory when getLogger looks
     * for it.
     */
    private static final String LOG_PROPERTIES = "AZY_LinuxShortcutInstaller.properties"; //$NON-NLS-1$
    /**
     * Created lazily by getLogger and shared by every static method here.
     */
    private static ExpressLogger LOG = null;

    /**
     * Option names below are matched with equalsIgnoreCase, so "-NAME" and "-name" select the same
     * setting.
     */
    private static final String KEY_log = "-log"; //$NON-NLS-1$
    private static final String KEY_properties = "-properties"; //$NON-NLS-1$
    private static final String KEY_uninstall = "-uninstall"; //$NON-NLS-1$
    private static final String KEY_id = "-id"; //$NON-NLS-1$
    private static final String KEY_shortcutGroupName = "-shortcutGroupName"; //$NON-NLS-1$
    private static final String KEY_Name = "-name"; //$NON-NLS-1$
    private static final String KEY_mergeMenuName = "-mergeMenuName"; //$NON-NLS-1$
    private static final String KEY_categories = "-categories"; //$NON-NLS-1$
    private static final String KEY_exec = "-exec"; //$NON-NLS-1$
    private static final String KEY_index = "-index"; //$NON-NLS-1$
    private static final String KEY_desktopType = "-desktopType"; //$NON-NLS-1$
    private static final String KEY_allUserVisible = "-allUserVisible"; //$NON-NLS-1$
    private static final String KEY_users = "-users"; //$NON-NLS-1$
    private static final String KEY_genericName = "-genericName"; //$NON-NLS-1$
    private static final String KEY_desktopSpecVersion = "-desktopSpecVersion"; //$NON-NLS-1$
    private static final String KEY_tooltipComment = "-tooltipComment"; //$NON-NLS-1$
    private static final String KEY_Icon = "-icon"; //$NON-NLS-1$
    private static final String KEY_shortcutOnDesktop = "-shortcutOnDesktop"; //$NON-NLS-1$
    private static final String KEY_shortcutInDesktopFolder = "-shortcutInDesktopFolder"; //$NON-NLS-1$
    private static final String KEY_desktopFolderName = "-desktopFolderName"; //$NON-NLS-1$
    private static final String KEY_desktopFolderIcon = "-desktopFolderIcon"; //$NON-NLS-1$
    private static final String KEY_path = "-path"; //$NON-NLS-1$
    private static final String KEY_terminal = "-terminal"; //$NON-NLS-1$
    private static final String KEY_url = "-url"; //$NON-NLS-1$
    private static final String KEY_noDisplay = "-noDisplay"; //$NON-NLS-1$
    private static final String KEY_hidden = "-hidden"; //$NON-NLS-1$
    private static final String KEY_onlyShowIn = "-onlyShowIn"; //$NON-NLS-1$
    private static final String KEY_notShowIn = "-notShowIn"; //$NON-NLS-1$
    private static final String KEY_tryExec = "-tryExec"; //$NON-NLS-1$
    private static final String KEY_mimeType = "-mimeType"; //$NON-NLS-1$
    private static final String KEY_startupNotify = "-startupNotify"; //$NON-NLS-1$
    private static final String KEY_fsType = "-fsType"; //$NON-NLS-1$
    private static final String KEY_mountPoint = "-mountPoint"; //$NON-NLS-1$
    private static final String KEY_readOnly = "-readOnly"; //$NON-NLS-1$
    private static final String KEY_unmountIcon = "-unmountIcon"; //$NON-NLS-1$
    private static final String KEY_parentDirectoryMergeMenuName = "-parentDirectoryMergeMenuName"; //$NON-NLS-1$
    private static final String KEY_rootFolderShortcutGroupName = "-rootFolderShortcutGroupName"; //$NON-NLS-1$
    private static final String KEY_group = "-group"; //$NON-NLS-1$
    private static final String KEY_NLSfolder = "-nlsFolder"; //$NON-NLS-1$
    private static final String KEY_NLSfile = "-nlsFile"; //$NON-NLS-1$
    private static final String KEY_overwrite = "-overwrite"; //$NON-NLS-1$
    private static final String KEY_instance = "-instance";//$NON-NLS-1$

    /**
     * Main Entry Point into the LinuxShortcut installer program.
     * @param args parameters passed at runtime
     */
    public static void main(String[] args){
    	// Must run before logKdeAndGnomeVersion, which writes through LOG directly rather than
    	// through getLogger.
    	setLogFile(args);
    	logKdeAndGnomeVersion();

    	LinuxShortcut shortcut = new LinuxShortcut();

    	ShortcutUtils shortcutUtils = shortcut.getShortcutUtils();

    	boolean indexSpecified = false;
    	boolean uninstall = false;
    	String indexFile = null;
    	String id = null;

    	// Arguments are consumed as pairs, so an odd count or fewer than two skips all parsing and
    	// validation and falls through to exit status 0.
    	if((args.length >= 2) && ((args.length % 2) == 0)){

    		//grab all the parameters
    		for(int i = 0 ; i < args.length - 1 ; i = i + 2){

    		    String argument = args[i];
    			String value = args[i+1];

    			// Already handled by setLogFile before this loop, so the pair is only skipped
    			// here.
    			if(argument.equalsIgnoreCase(KEY_log)){
    			    continue;
    			} else if(argument.equalsIgnoreCase(KEY_uninstall)){
    				// Uninstall mode stays on even if a later -index pair replaces indexFile, so
    				// with both given the last path wins but uninstall still runs.
    				uninstall = true;
    				indexSpecified = true;
    				indexFile = value;
    			} else if(argument.equalsIgnoreCase(KEY_id)){
    				id = value;
    				// The id is stored here and set again just before uninstall.
    				shortcut.setID(id);
    			} else if(argument.equalsIgnoreCase(KEY_NLSfolder)){
    				shortcut.setNLSfolder(value);
    			} else if (argument.equalsIgnoreCase(KEY_overwrite)) {
    				// Boolean.valueOf yields true only for "true" in any letter case; any other
    				// text, including "yes" or "1", gives false.
    				shortcut.setOverwrite(Boolean.valueOf(value));
    			} else if (argument.equalsIgnoreCase(KEY_instance)) {
    					shortcut.setInstance(value);
    			} else if(argument.equalsIgnoreCase(KEY_NLSfile)){
    				shortcut.setNLSfile(value);
    			} else if(argument.equalsIgnoreCase(KEY_properties)){ //if -properties is specified, load the properties
    				Properties properties = new Properties();
    				try{
    					// A load failure is logged and ends the run with status 2, so
    					// setProperties is never reached with the empty placeholder.
    					properties = ShortcutUtils.loadUTFPropertiesFile(value);
        			} catch(Exception e){
                    	 getLogger().exception(CLASS, "main", e); //$NON-NLS-1$
        	             System.exit(2);
        			 }
    				shortcut.setProperties(properties);
    			} else if (argument.equalsIgnoreCase(KEY_shortcutGroupName)){
    				shortcut.setShortcutGroupName(value);

    			} else if (argument.equalsIgnoreCase(KEY_mergeMenuName)){
    				shortcut.setMergeMenuName(value);

    			} else if (argument.equalsIgnoreCase(KEY_Name)){
    				shortcut.setName(value);

    			} else if (argument.equalsIgnoreCase(KEY_exec)){
    				shortcut.setExec(value);

    			} else if (argument.equalsIgnoreCase(KEY_index)){
    				indexSpecified = true;
    				indexFile = value;

    			} else if (argument.equalsIgnoreCase(KEY_categories)){
    				// Splits on commas and whitespace with delimiters dropped, e.g. "Utility,
    				// Development" gives ["Utility", "Development"]; an empty value gives a
    				// zero-length array, which the categories check later rejects.
    				StringTokenizer lexer = new StringTokenizer(value,", \t\r\n\f",false); //$NON-NLS-1$
    				String[] categories = new String[lexer.countTokens()];
    				for(int j = 0; j < categories.length;j++){
    					categories[j] = lexer.nextToken();
    				}
    				shortcut.setCategories(categories);

    			} else if (argument.equalsIgnoreCase(KEY_desktopType)){
    				shortcut.setType(value);

    			} else if (argument.equalsIgnoreCase(KEY_allUserVisible)){
    				shortcut.setAllUserVisible(Boolean.valueOf(value));

    			} else if (argument.equalsIgnoreCase(KEY_users)){
    				StringTokenizer lexer = new StringTokenizer(value,", \t\r\n\f",false); //$NON-NLS-1$
    				// With no tokens the users setting is left as it was instead of being replaced
    				// by an empty array.
    				if(lexer.countTokens() != 0){
	    				String[] users = new String[lexer.countTokens()];
	    				for(int j = 0; j < users.length;j++){
	    					users[j] = lexer.nextToken();
	    				}
	    				shortcut.setUsers(users);
    				}
    			} else if (argument.equalsIgnoreCase(KEY_group)){
    				shortcut.setGroup(value);

    			} else if (argument.equalsIgnoreCase(KEY_genericName)){
    				shortcut.setGenericName(value);

    			} else if (argument.equalsIgnoreCase(KEY_desktopSpecVersion)){
    				shortcut.setVersion(value);

    			} else if (argument.equalsIgnoreCase(KEY_tooltipComment)){
    				shortcut.setComment(value);

    			} else if (argument.equalsIgnoreCase(KEY_Icon)){
    				shortcut.setIcon(value);

    			} else if (argument.equalsIgnoreCase(KEY_shortcutOnDesktop)){
    				shortcut.setShortcutOnDesktop(Boolean.valueOf(value));

    			} else if (argument.equalsIgnoreCase(KEY_shortcutInDesktopFolder)){
    				shortcut.setShortcutInDesktopFolder(Boolean.valueOf(value));

    			} else if (argument.equalsIgnoreCase(KEY_desktopFolderName)){
    				shortcut.setDesktopFolderName(value);

    			} else if (argument.equalsIgnoreCase(KEY_desktopFolderIcon)){
    				shortcut.setDesktopFolderIcon(value);

    			} else if (argument.equalsIgnoreCase(KEY_path)){
    				shortcut.setPath(value);

    			} else if (argument.equalsIgnoreCase(KEY_terminal)){
    				shortcut.setTerminal(Boolean.valueOf(value));

    			} else if (argument.equalsIgnoreCase(KEY_url)){
    				shortcut.setUrl(value);

    			} else if (argument.equalsIgnoreCase(KEY_noDisplay)){
    				shortcut.setNoDisplay(Boolean.valueOf(value));

    			} else if (argument.equalsIgnoreCase(KEY_hidden)){
    				shortcut.setHidden(Boolean.valueOf(value));

    			} else if (argument.equalsIgnoreCase(KEY_onlyShowIn)){
    				shortcut.setOnlyShowIn(value);

    			} else if (argument.equalsIgnoreCase(KEY_notShowIn)){
    				shortcut.setNotShowIn(value);

    			} else if (argument.equalsIgnoreCase(KEY_tryExec)){
    				shortcut.setTryExec(value);

    			} else if (argument.equalsIgnoreCase(KEY_mimeType)){
    				StringTokenizer lexer = new StringTokenizer(value,", \t\r\n\f",false); //$NON-NLS-1$
    				String[] mimeType = new String[lexer.countTokens()];
    				for(int j = 0; j < mimeType.length;j++){
    					mimeType[j] = lexer.nextToken();
    				}
    				shortcut.setMimeType(mimeType);

    			} else if (argument.equalsIgnoreCase(KEY_startupNotify)){
    				shortcut.setStartupNotify(Boolean.valueOf(value));

    			} else if (argument.equalsIgnoreCase(KEY_fsType)){
    				shortcut.setFsType(value);

    			} else if (argument.equalsIgnoreCase(KEY_mountPoint)){
    				shortcut.setMountPoint(value);

    			} else if (argument.equalsIgnoreCase(KEY_readOnly)){
    				shortcut.setReadOnly(Boolean.valueOf(value));

    			} else if (argument.equalsIgnoreCase(KEY_unmountIcon)){
    				shortcut.setUnmountIcon(value);

    			} else if (argument.equalsIgnoreCase(KEY_parentDirectoryMergeMenuName)){
    				shortcut.setParentDirectoryMergeMenuName(value);

    			} else if (argument.equalsIgnoreCase(KEY_rootFolderShortcutGroupName)){
    				shortcut.setRootFolderShortcutGroupName(value);

    			} else {
    				// Any unrecognised option aborts the whole run, even if the other pairs were
    				// valid.
    				getLogger().severe(CLASS, "main", NLSutils.getResourceString("invalid_param",argument)); //$NON-NLS-1$
    				System.exit(2);
    			}

    		}

    		// Either -index or -uninstall must appear; without one nothing is installed and the
    		// run exits with status 2.
    		if(indexSpecified){
    			if(uninstall){
    				File index = new File(indexFile);
    				boolean uninstalled = false;
    				try{
    					// A missing index file is fatal for uninstall because it is the only input
    					// passed to uninstall.
    					if(index.exists()){
        					shortcut.setID(id);
    						uninstalled = shortcut.uninstall(index);
    						if(uninstalled){
    							// Without an id the uninstall is reported as a whole; with an id,
    							// the general success message is added only when the index file no
    							// longer exists afterwards.
    							if(id == null){
    							    getLogger().info(CLASS, "main", NLSutils.getResourceString("succesful_uninstall")); //$NON-NLS-1$
    							} else {
    								getLogger().info(CLASS, "main", NLSutils.getResourceString("succesful_uninstall_with_id",id)); //$NON-NLS-1$ //$NON-NLS-2$
    								if (!index.exists()){
    									getLogger().info(CLASS, "main", NLSutils.getResourceString("succesful_uninstall")); //$NON-NLS-1$
    								}
    							}
    						} else {
                                // A false result is treated as the given id not being found and is
                                // only logged, so the process still exits with status 0.
                                getLogger().info(CLASS, "main", NLSutils.getResourceString("uninstall_id_does_not_exist",id)); //$NON-NLS-1$ //$NON-NLS-2$
    						}
    					} else {
    						getLogger().severe(CLASS, "main", NLSutils.getResourceString("index_file_does_not_exist",index.getAbsolutePath())); //$NON-NLS-1$ //$NON-NLS-2$
    						getLogger().severe(CLASS, "main", NLSutils.getResourceString("uninstall_failed")); //$NON-NLS-1$ //$NON-NLS-2$
    						System.exit(2);
    					}
    				} catch(Exception e){
    					getLogger().exception(CLASS, "main", e); //$NON-NLS-1$
    					getLogger().severe(CLASS, "main", NLSutils.getResourceString("uninstall_failed")); //$NON-NLS-1$ //$NON-NLS-2$
    					System.exit(2);
    				}
				} else {
					// Required-value checks run in this order and stop at the first failure, so
					// only one missing option is reported per run.
					if(shortcut.getShortcutGroupName() == null || shortcut.getShortcutGroupName().equals("")){ //$NON-NLS-1$
						getLogger().severe(CLASS, "main", NLSutils.getResourceString("property_not_specified","-shortcutGroupName")); //$NON-NLS-1$ //$NON-NLS-2$
						System.exit(2);
					}
					//a missing name is always an error, an empty one only for applications
					if(shortcut.getName() == null || (shortcut.getName().equals("") && //$NON-NLS-1$
							shortcut.getType().equalsIgnoreCase("Application"))){ //$NON-NLS-1$
						getLogger().severe(CLASS, "main", NLSutils.getResourceString("property_not_specified","-name")); //$NON-NLS-1$ //$NON-NLS-2$
						System.exit(2);
					}
					if(shortcut.getMergeMenuName() == null || shortcut.getMergeMenuName().equals("")){ //$NON-NLS-1$
						getLogger().severe(CLASS, "main", NLSutils.getResourceString("property_not_specified","-mergeMenuName")); //$NON-NLS-1$ //$NON-NLS-2$
						System.exit(2);
					}
					// Joining with an empty separator gives "" both for a zero-length array and
					// for one whose entries are all empty.
					if(shortcut.getCategories() == null || String.join("", shortcut.getCategories()).equals("")){ //$NON-NLS-1$
						getLogger().severe(CLASS, "main", NLSutils.getResourceString("property_not_specified","-categories")); //$NON-NLS-1$ //$NON-NLS-2$
						System.exit(2);
					}
		    	// User or group checks apply only when the shortcut is not visible to all users.
		    	if(!shortcut.getAllUserVisible()){
		    		//if -group is specified, check that it has users
		    		if (shortcut.getGroup() != null && !shortcut.getGroup().equals("")){ //$NON-NLS-1$
		    			String[] users = null;
		    			try{
		    				// An IOException is logged and leaves users null, so it ends in the
		    				// same invalid-group exit as a group with no users.
		    				users = shortcutUtils.getGroupUsers(shortcut.getGroup());
		    			} catch(IOException e){
		    				getLogger().exception(CLASS, "main", e); //$NON-NLS-1$
		    			}
		    			if(users == null){
			    			getLogger().severe(CLASS, "main", NLSutils.getResourceString("invalid_group",shortcut.getGroup())); //$NON-NLS-1$ //$NON-NLS-2$
			    			System.exit(2);
			    		}
		    		} else { //validate the user name(s)
			    		String[] user = shortcut.getUsers();
			    		for (int j = 0 ; j < user.length ; j++){
			    			// An invalid user name is only logged; the install still goes ahead.
			    			if(!shortcutUtils.validateUser(user[j], shortcut.getAllUserVisible())){
			    				getLogger().severe(CLASS, "main", NLSutils.getResourceString("invalid_user",user[j])); //$NON-NLS-1$ //$NON-NLS-2$
			    			}
			    		}
		    		}
		    	}
		    	//set shortcut type, or throw error
		    	if(shortcut.getType().equalsIgnoreCase("Directory")){ //$NON-NLS-1$
		    		shortcut.setType("Directory"); //$NON-NLS-1$
				} else if(shortcut.getType().equalsIgnoreCase("Application")){ //$NON-NLS-1$
					shortcut.setType("Application"); //$NON-NLS-1$
				} else if(shortcut.getType().equalsIgnoreCase("Link")){ //$NON-NLS-1$
					shortcut.setType("Link"); //$NON-NLS-1$
				} else if(shortcut.getType().equalsIgnoreCase("FSDevice")){ //$NON-NLS-1$
					shortcut.setType("FSDevice"); //$NON-NLS-1$
		    	} else {
		    		getLogger().severe(CLASS, "main", NLSutils.getResourceString("invalid_type",shortcut.getType())); //$NON-NLS-1$ //$NON-NLS-2$
		    		System.exit(2);
		    	}

		    	boolean installed = false;

		    	try{
		    		// indexFile is non-null here because reaching this branch requires -index or
		    		// -uninstall to have supplied it.
		    		installed = shortcut.install(new File(indexFile));
		    	} catch(Exception e){
		    		getLogger().exception(CLASS, "main", e); //$NON-NLS-1$
		    		// An exception and a false result both log the install failure with the type
		    		// and name and exit with status 2.
		    		getLogger().info(CLASS, "main", NLSutils.getResourceString("install_failed",NLSutils.buildParmsArray( //$NON-NLS-1$ //$NON-NLS-2$
	    					shortcut.getType(),shortcut.getName()))); //$NON-NLS-1$ //$NON-NLS-2$
		    		System.exit(2);
		    	}
		    	if(installed){
		    		getLogger().info(CLASS, "main", NLSutils.getResourceString("succesful_install",NLSutils.buildParmsArray( //$NON-NLS-1$ //$NON-NLS-2$
	    					shortcut.getType(),shortcut.getName())));//$NON-NLS-1$
		    	} else {
		    		getLogger().info(CLASS, "main", NLSutils.getResourceString("install_failed",NLSutils.buildParmsArray( //$NON-NLS-1$ //$NON-NLS-2$
	    					shortcut.getType(),shortcut.getName()))); //$NON-NLS-1$ //$NON-NLS-2$
		    		System.exit(2);
		    	}
    		 }
			} else {
				getLogger().severe(CLASS, "main", NLSutils.getResourceString("index_must_be_specified")); //$NON-NLS-1$ //$NON-NLS-2$
				System.exit(2);
			}
        }
    	// Reached after a successful install or uninstall, or when the argument count was odd or
    	// below two.
    	System.exit(0);
    }

    /**
     * Determines if the log file was specified and sets it
     * @param args Arguments specified at runtime
     */
    public static void setLogFile(String[] args){
    	// Creates the logger before any log setting is changed so the setters below act on the
    	// shared instance.
    	LOG = getLogger();
        if((args.length >= 2) && ((args.length % 2) == 0)) {
            // Scans the same pairs main parses; if -log appears more than once, the last one's
            // settings are the ones left.
            for(int i = 0 ; i < args.length - 1 ; i = i + 2) {
                String argument = args[i];
                String value = args[i + 1];
                if(argument.equalsIgnoreCase(KEY_log)) {
                	// Making the path absolute guarantees a leading "/", which the index checks
                	// below rely on.
                	String fileName = new File(value).getAbsolutePath();
                	// No "/" after the first character means the file sits directly under the
                	// root, e.g. "/install.log" gives directory "/", basename "install" and
                	// extension ".log".
                	if(fileName.indexOf("/", 1) == -1){ //log used a file in the root directory
                		LOG.setLogDir("/"); //$NON-NLS-1$
                		// Uses the first dot only to detect an extension; the split itself uses
                		// the last dot, so "/a.b.log" gives basename "a.b" and extension ".log".
                		if(fileName.indexOf(".") == -1){ // No Extension //$NON-NLS-1$
                			LOG.setLogBasename(fileName.substring(1));
                			LOG.setLogExtension(""); //$NON-NLS-1$
                		} else {
                			LOG.setLogBasename(fileName.substring(1,fileName.lastIndexOf("."))); //$NON-NLS-1$
                			LOG.setLogExtension(fileName.substring(fileName.lastIndexOf("."))); //$NON-NLS-1$
                		}
                	} else {
	                	// e.g. "/tmp/logs/install.log" gives directory "/tmp/logs", basename
	                	// "install" and extension ".log".
	                	LOG.setLogDir(fileName.substring(0,fileName.lastIndexOf("/"))); //$NON-NLS-1$
	                	// A last dot before the last "/" belongs to a directory name, e.g.
	                	// "/opt/my.dir/install" has no extension; with no dot at all, -1 is also
	                	// less than the slash index.
	                	if(fileName.lastIndexOf(".") < fileName.lastIndexOf("/")){ // No Extension //$NON-NLS-1$
	                		LOG.setLogBasename(fileName.substring(fileName.lastIndexOf("/") + 1)); //$NON-NLS-1$
	                		LOG.setLogExtension(""); //$NON-NLS-1$
	                	} else {
	                		LOG.setLogBasename(fileName.substring(fileName.lastIndexOf("/") + 1,fileName.lastIndexOf("."))); //$NON-NLS-1$
	                		LOG.setLogExtension(fileName.substring(fileName.lastIndexOf("."))); //$NON-NLS-1$
	                	}
		            }
                }
             }
        }
    }

    /**
     * Logs the KDE and Gnome Version.  Exits if neither desktop is in use.
     */
    public static void logKdeAndGnomeVersion(){
    	try{
    		// Each return code picks one case below; only code 3 stops the program, and any code
    		// not listed logs nothing and continues.
    		int retVal = LinuxShortcut.checkKdeAndGnomeVersion();
    		switch (retVal){
    			case 0 : // both versions found
    				LOG.info(CLASS,"logKdeAndGnomeVersion",NLSutils.getResourceString("version_found", //$NON-NLS-1$
    						NLSutils.buildParmsArray("Gnome",ShortcutUtils.getGnomeVersionAsString()))); //$NON-NLS-1$
    				LOG.info(CLASS,"logKdeAndGnomeVersion",NLSutils.getResourceString("version_found", //$NON-NLS-1$
    						NLSutils.buildParmsArray("KDE",ShortcutUtils.getKDEVersionAsString()))); //$NON-NLS-1$
    				break;
    			case 1: // Gnome version undetermined
    				LOG.warning(CLASS,"logKdeAndGnomeVersion",NLSutils.getResourceString("undetermined_version","Gnome")); //$NON-NLS-1$  //$NON-NLS-2$
    				break;
    			case 2: // Gnome version unsupported
    				LOG.severe(CLASS,"logKdeAndGnomeVersion", //$NON-NLS-1$
    						NLSutils.getResourceString("unsupported_version",
    								NLSutils.buildParmsArray("Gnome", //$NON-NLS-1$
    										ShortcutUtils.getGnomeVersionAsString())));
    				break;
    			case 4: // KDE version unsupported
    				LOG.severe(CLASS,"logKdeAndGnomeVersion",NLSutils.getResourceString("unsupported_version",NLSutils.buildParmsArray("Kde",ShortcutUtils.getKDEVersionAsString()))); //$NON-NLS-1$ //$NON-NLS-2$
    				break;
    			case 5: // neither version determined
    				LOG.warning(CLASS,"logKdeAndGnomeVersion",NLSutils.getResourceString("undetermined_version","KDE")); //$NON-NLS-1$  //$NON-NLS-2$
    				LOG.warning(CLASS,"logKdeAndGnomeVersion",NLSutils.getResourceString("undetermined_version","Gnome")); //$NON-NLS-1$  //$NON-NLS-2$
    				break;
    			case 6: // KDE version undetermined
    				LOG.warning(CLASS,"logKdeAndGnomeVersion",NLSutils.getResourceString("undetermined_version","KDE")); //$NON-NLS-1$  //$NON-NLS-2$
    				break;
    			// The only fatal outcome: with no supported desktop in use, the process exits with
    			// status 2 before any arguments are parsed.
    			case 3: // no supported desktop in use
    				LOG.severe(CLASS,"logKdeAndGnomeVersion",NLSutils.getResourceString("shortcuts_not_installed")); //$NON-NLS-1$ //$NON-NLS-2$
    				System.exit(2);
    		}
    	} catch(Exception e){
    		// Any exception while probing the desktop versions is logged and the run continues as
    		// if the check had passed.
    		getLogger().exception(CLASS, "logKdeAndGnomeVersion", e); //$NON-NLS-1$
    	}
    }

    /**
     * Gets the one and only instance of ExpressLogger, if it exists.
     * If it does not it checks to see if a properties file for the logger exists, and creates it as necessary.
     *
     * @return Logger for this application
     */
    public static ExpressLogger getLogger(){
        // Once created, the same logger is returned on every later call, so settings made by
        // setLogFile persist.
        if(LOG != null){
            return LOG;
        }
        File file = new File(LOG_PROPERTIES);
        // Without the properties file in the working directory, the logger is built from an empty
        // Properties object, i.e. its defaults.
        if (!file.exists()) {
            Properties props = new Properties();
            LOG = ExpressLogFactory.createExpressLogger(props);
        } else {
            LOG = ExpressLogFactory.createExpressLogger(LOG_PROPERTIES);
        }
        // Info output is switched on only when the logger is first created, so success messages
        // logged at info level are written.
        ExpressLogger.setInfoEnabled(true);
        return LOG;
    }
}
