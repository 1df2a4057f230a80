package com.ibm.eec.pit.sysutil.shortcuts.linux;

import static com.ibm.eec.pit.sysutil.shortcuts.linux.LinuxShortcutConstants.NEWLN;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Writes freedesktop-style .desktop, .directory and .menu files, either system-wide or under one
 * user's home. Each created file is recorded through ShortcutUtils.addInstalledFiles.
 */
public class ShortcutFileGenerator {

// Attributes
///////////////
	
	// Unique copyright identifier
	private static final String copyright = "Licensed Materials - Property of IBM" +
		"5724-Q63(C) Copyright IBM Corp. 2008 All Rights Reserved." +
		"US Government Users Restricted Rights - Use, duplication" +
		"or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	// .desktop files (shortcuts) on the Desktop or in a Menu folder
	private File desktopFile; // In a Menu folder = /usr/share/applications/ or $HOME/.local/share/applications/
	// The 2 files below may not be created
	private File desktopShortcutFile; // On the Desktop itself = $HOME/Desktop/
	private File desktopFolderFile; // Link to a folder on the Desktop = $HOME/Desktop/FOLDERNAME.desktop
	private String desktopFileLocation = "/usr/share/applications/";
	private String desktopFileLocationLocal = "/.local/share/applications/";

	// The 1 file below may not be created, will be copied from desktopFile
	// for each user if previously created. So this one is an intermediate one.
	private File desktopShortcutInFolderFile; // In a Folder = $HOME/.local/share/FOLDERNAME/.desktop
	
	// .directory files
	private File directoryFile; // In a .directory file = /usr/share/desktop-directories/ 
	private String directoryFileLocation = "/usr/share/desktop-directories/";
	private String directoryFileLocationLocal = "/.local/share/desktop-directories/";
	
	// .menu files
	private File menuFile; // In .menu file = /etc/xdg/menus/applications-merged/
	private String menuFileLocation = "/etc/xdg/menus/applications-merged/";
	private String menuFileLocationLocal = "/.config/menus/applications-merged/";
	
	// Helper object
	private ShortcutUtils utils = null;
	
// Operations
///////////////
	
	public ShortcutFileGenerator(ShortcutUtils u) {
		// utils must not be null. Every public method dereferences it first.
		utils = u;
	}
	
	/**
	 * Writes the main .desktop file, then the optional folder link and Desktop copies, for one
	 * user or for every valid user. Every file created is added to installedFiles under
	 * installTag.
	 */
	public void generateShortcutFile(Vector installedFiles, HashMap nameTranslations, HashMap commentTranslations, HashMap linkTranslations, String installTag,
			String userName, String shortcutName, String fileName, String type, String version,
			String genericName, String comment, String icon, String exec, String path,
			boolean terminal, String url, boolean noDisplay, boolean hidden, String onlyShowIn, String notShowIn,
			String tryExec, String[] mimeTypes, String[] category, boolean startupNotify,
			String fsType, String mountPoint, boolean readOnly, String unmountIcon,
			boolean forAllUsers, boolean desktopShortcut, boolean folderShortcut, String folderName, String folderIcon, String desktopId) throws IOException, Exception {
				
		// If validateUser rejects the user, nothing is written and the method returns silently.
		if (!utils.validateUser(desktopId, forAllUsers))
			return;
		
		setFileNames(utils, forAllUsers, desktopId, userName, folderName, shortcutName, null, desktopShortcut, folderShortcut);

		// DESKTOP FILE
		// .desktop in /usr/share/applications
		FileOutputStream fos = new FileOutputStream(desktopFile);
		// .desktop files are written as UTF-8, as the freedesktop desktop entry format requires.
		OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
		outputRequiredDesktopFileContents(writer, type, exec, url, icon, shortcutName);
		outputCommonDesktopFileContents(writer, version, genericName, comment, path, terminal);
		outputOtherDesktopFileContents(writer, noDisplay, hidden, onlyShowIn, notShowIn, tryExec, mimeTypes, category, startupNotify, fsType, mountPoint, readOnly, unmountIcon);
		outputTranslatedFields(writer, nameTranslations);
		outputTranslatedFields(writer, commentTranslations);
		// The writer must be closed before readFileUTF8 below reads desktopFile back. Otherwise
		// the copies could miss unflushed text.
		writer.close();
		fos.close();
		
		// Add desktopFile to installed files list
		ShortcutUtils.addInstalledFiles(desktopFile, installedFiles, installTag);
		
		// FOLDER SHORTCUT
		if ( folderShortcut ) {
			// The copies are made from what was written to desktopFile. readFileUTF8 ends every
			// line, including the last, with NEWLN.
			String desktopFileContents = readFileUTF8(desktopFile.getAbsolutePath());
			if ( !forAllUsers ) {
				FileOutputStream fosDf = new FileOutputStream(desktopFolderFile);
				OutputStreamWriter writerDf = new OutputStreamWriter(fosDf, "UTF-8");
				// The folder link is a Type=Link entry whose URL is the per-user folder. Because
				// exec is empty, outputStringWithDefault still writes "Exec=Exec_Command_Needed".
				outputRequiredDesktopFileContents(writerDf, "Link", "", desktopShortcutInFolderFile.getParent(), folderIcon, folderName);
				outputTranslatedFields(writerDf, linkTranslations);
				writerDf.close();
				fosDf.close();
				// A trailing colon with no group makes chown set the group to the user's login
				// group. Files created by this process are handed to the target user this way.
				ShortcutUtils.runSysCmd(new String[]{"chown", desktopId + ":", desktopFolderFile.getAbsolutePath()}, true);
				// Add desktopFolderFile to installed files list
				ShortcutUtils.addInstalledFiles(desktopFolderFile, installedFiles, installTag);
				
				writeFileUTF8(desktopId, desktopShortcutInFolderFile.getAbsolutePath(), desktopFileContents);
				// Add desktopShortcutInFolderFile to installed files list
				ShortcutUtils.addInstalledFiles(desktopShortcutInFolderFile, installedFiles, installTag);
				ShortcutUtils.runSysCmd(new String[]{"chown", desktopId + ":", desktopShortcutInFolderFile.getAbsolutePath()}, true);
			} else {
				// For all users
				Vector users = null;
				
				// Get a list of all valid users
				users = utils.getAllValidUsers();

				// With no user list, folder shortcuts are skipped. For desktop shortcuts below,
				// the method returns instead.
				if ( users != null ) {
					for ( int i = 0; i < users.size(); i++ ) {
						// Link to the folder on the user's Desktop
						File tmpDesktopFolderFile = new File(utils.getUserHomeDir((String) users.get(i)) + "/Desktop/"
								+ File.separator + folderName + ".desktop");
						ShortcutUtils.validateDir(tmpDesktopFolderFile.getParent(), (String) users.get(i));
						
						FileOutputStream fosDf = new FileOutputStream(tmpDesktopFolderFile);
						OutputStreamWriter writerDf = new OutputStreamWriter(fosDf, "UTF-8");
						outputRequiredDesktopFileContents(writerDf, "Link", "", utils.getUserHomeDir((String) users.get(i)) +
								"/.local/share/" + folderName + File.separator, folderIcon, folderName);
						outputTranslatedFields(writerDf, linkTranslations);
						writerDf.close();
						fosDf.close();
						ShortcutUtils.runSysCmd(new String[]{"chown", (String) users.get(i) + ":", tmpDesktopFolderFile.getAbsolutePath()}, true);
						// Add tmpDesktopFolderFile to installed files list
						ShortcutUtils.addInstalledFiles(tmpDesktopFolderFile, installedFiles, installTag);
						
						// Copy the shortcut into the user's .local/share folder
						File folderPath = new File(utils.getUserHomeDir((String) users.get(i)) + "/.local/share/" + folderName + File.separator);
						ShortcutUtils.validateDir(folderPath.getAbsolutePath(), (String) users.get(i));
						// folderPath is validated first, so the canonical path is taken on an
						// existing directory. The copy keeps desktopFile's name.
						File tmpDeskShorFile = new File(folderPath.getCanonicalFile() + File.separator + desktopFile.getName());
						ShortcutUtils.copyFile(desktopFile, tmpDeskShorFile);
						ShortcutUtils.runSysCmd(new String[]{"chown", (String) users.get(i) + ":", tmpDeskShorFile.getAbsolutePath()}, true);
						// Add tmpDeskShorFile to installed files list
						ShortcutUtils.addInstalledFiles(tmpDeskShorFile, installedFiles, installTag);
					}
				}
			}
		}

		// DESKTOP SHORTCUT
		if ( desktopShortcut ) {
			String desktopFileContents = readFileUTF8(desktopFile.getAbsolutePath());
			if ( !forAllUsers ) {
				writeFileUTF8(desktopId, desktopShortcutFile.getAbsolutePath(), desktopFileContents);
				// Add desktopShortcutFile to installed files list
				ShortcutUtils.addInstalledFiles(desktopShortcutFile, installedFiles, installTag);
				ShortcutUtils.runSysCmd(new String[]{"chown", desktopId + ":", desktopShortcutFile.getAbsolutePath()}, true);
			} else {
				Vector users = null;
				
				// Get a list of all valid users
				users = utils.getAllValidUsers();

				if ( users == null )
					return; // ERROR

				for ( int i = 0; i < users.size(); i++ ) {
					// Despite its name, tmpDesktopFile is the user's Desktop directory, not a
					// .desktop file.
					File tmpDesktopFile = new File(utils.getUserHomeDir((String) users.get(i)) + "/Desktop/" + File.separator);
					ShortcutUtils.validateDir(tmpDesktopFile.getAbsolutePath(), (String) users.get(i));
					File tmpDeskShorFile = new File(tmpDesktopFile.getCanonicalFile() + File.separator + desktopFile.getName());
					ShortcutUtils.copyFile(desktopFile, tmpDeskShorFile);
					ShortcutUtils.runSysCmd(new String[]{"chown", (String) users.get(i) + ":", tmpDeskShorFile.getAbsolutePath()}, true);
					// Add tmpDeskShorFile to installed files list
					ShortcutUtils.addInstalledFiles(tmpDeskShorFile, installedFiles, installTag);
				}
			}
		}
	}
	
	/**
	 * Writes the .directory file and either creates the .menu file or adds a submenu entry to an
	 * existing one.
	 */
	public void generateDirectoryFile(Vector installedFiles, HashMap nameTranslations, String installTag,
			boolean forAllUsers, String desktopId, String folderName, String genericName,
			String icon, String comment, String displayName, String menuName, String[] includeCats,
			String parentMenuName, String menuFileScope) throws IOException, Exception {
		
		if (!utils.validateUser(desktopId, forAllUsers))
			return;
		
		// The arguments shift here: folderName fills the userName slot and displayName the
		// shortcutName slot, so the .directory and .menu files are named after folderName. The
		// folder slot gets null, which is harmless because neither shortcut flag is set.
		setFileNames(utils, forAllUsers, desktopId, folderName, null, displayName, menuFileScope, false, false);

		// DIRECTORY FILE
		FileOutputStream fos = new FileOutputStream(directoryFile);
		OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
		outputDirFileContents(writer, "Directory", displayName, comment, icon);
		outputTranslatedFields(writer, nameTranslations);
		writer.close();
		fos.close();
		
		// Add directoryFile to installed files list
		ShortcutUtils.addInstalledFiles(directoryFile, installedFiles, installTag);
		
		// GNOME 2.4: also copy the directory file into the vfolders directory
		if ( ShortcutUtils.determineGnomeDesktopVersion() == 24 & forAllUsers ) {
			File tmpDirectoryFile = new File("/opt/gnome/share/gnome/vfolders" + File.separator + directoryFile.getName());
			ShortcutUtils.copyFile(directoryFile, tmpDirectoryFile);
			// Add tmpDirectoryFile to installed files list
			ShortcutUtils.addInstalledFiles(tmpDirectoryFile, installedFiles, installTag);
		}
		
		// FOLDER MENU ENTRY
		// Menu File exists?
		if (!menuFile.exists()) {
			// Not exists
			BufferedWriter w = new BufferedWriter( new FileWriter(menuFile));
			outputMenuFileContents(w, menuName, folderName, includeCats);
			w.close();

			// Add menuFile to installed files list
			ShortcutUtils.addInstalledFiles(menuFile, installedFiles, installTag);

		} else {
			// Exists
			// Get the menu entry
			addMenuEntry(desktopId, menuFile.getAbsolutePath(), menuName, parentMenuName, folderName, includeCats);
		}
	}
	
	/*
	 * Sets the paths where the .directory files, .menu files, and the various
	 * types of .desktop files will be placed.
	 */
	private void setFileNames(ShortcutUtils util, boolean forAllUsers, String userToChangeTo, String userName, String folderName, String shortcutName, String menuFileScope, boolean isDesktopShortcut, boolean isFolderShortcut)
	throws IOException,Exception{
		String userHomeDir = "";
		String menuFilePartial = "";
		
		// Check for valid persona name
		if (userName == null) {
			// A null name cannot form any file name, so setup stops before any file is created.
			throw new Exception();
		}

		if (forAllUsers) {

			// Desktop files should be placed in the following location for system wide instances
			if (!ShortcutUtils.validateDir(desktopFileLocation, userToChangeTo))
				throw new IOException();
			// Example: location "/usr/share/applications/", userName "app" and shortcutName
			// "Editor" give /usr/share/applications/appEditor.desktop. The same name is reused for
			// every copy.
			desktopFile = new File(desktopFileLocation + userName + shortcutName + ".desktop");

			// Directory files should be placed in the following location for system wide instances
			if (!ShortcutUtils.validateDir(directoryFileLocation, userToChangeTo))
				throw new IOException();
			directoryFile = new File(directoryFileLocation + userName + ".directory");

			// Menu folder files should be placed in the following location for system wide instances
			if (!ShortcutUtils.validateDir(menuFileLocation, userToChangeTo))
				throw new IOException();
			
			// Only change the DEFAULT menu.
			if (menuFileScope == null || menuFileScope.equalsIgnoreCase("")) {
				menuFile = new File(menuFileLocation + userName + ".menu");
			} else {
				// Change specified menu
				menuFile = new File(menuFileLocation + menuFileScope + ".menu");
			}
			
		} else {

			userHomeDir = util.getUserHomeDir(userToChangeTo);
			
			// Directory files should be placed in the following location for per-user instances
			if (!ShortcutUtils.validateDir(userHomeDir + directoryFileLocationLocal, userToChangeTo))
				throw new IOException();
			directoryFile = new File(userHomeDir + directoryFileLocationLocal + userName + ".directory");

			// Desktop files should be placed in the following location for per-user instances
			if (!ShortcutUtils.validateDir(userHomeDir + desktopFileLocationLocal, userToChangeTo))
				throw new IOException();
			desktopFile = new File(userHomeDir + desktopFileLocationLocal + userName + shortcutName + ".desktop");

			// Desktop shortcuts should be placed in the following location for per-user instances
			if ( isFolderShortcut ) {
				// "/Desktop/" followed by File.separator yields a doubled slash, which
				// java.io.File collapses on Unix paths.
				desktopFolderFile = new File(userHomeDir + "/Desktop/" + File.separator + folderName + ".desktop");
				if (!ShortcutUtils.validateDir(userHomeDir + "/.local/share/" + folderName + File.separator, userToChangeTo))
					throw new IOException();
				desktopShortcutInFolderFile = new File(userHomeDir + "/.local/share/" + folderName + File.separator + desktopFile.getName());
			}
			
			if ( isDesktopShortcut ) {
				if (!ShortcutUtils.validateDir(userHomeDir + "/Desktop/", userToChangeTo))
					throw new IOException();
				desktopShortcutFile = new File(userHomeDir + "/Desktop/" + File.separator + desktopFile.getName());
			}
			
			// Only change the DEFAULT menu.
			menuFilePartial = menuFileScope != null && !menuFileScope.equalsIgnoreCase("") ? menuFileScope + ".menu" : userName + ".menu";
			
			// Menu folder files should be placed in the following location for per-user instances
			if (!ShortcutUtils.validateDir(userHomeDir + menuFileLocationLocal, userToChangeTo))
				throw new IOException();
			menuFile = new File(userHomeDir + menuFileLocationLocal + menuFilePartial);
		}
	}
	
	/*
	 * Writes the [Desktop Entry] header and the Name, Type, Exec, URL and Icon keys.
	 */
	private void outputRequiredDesktopFileContents(Writer w, String type,
			String exec, String url, String icon, String shortcutName) throws IOException {

		outputToFiles(w, "[Desktop Entry]" + NEWLN);
		
		// Name is required (only).  A default is not provided
		outputStringWithDefault(w, shortcutName, "Name=", "");

		// Type is required.  Default is "Application"
		outputStringWithDefault(w, type, "Type=", "Application");

		// Command is probably required.  A default is provided.
		outputStringWithDefault(w, exec, "Exec=", "Exec_Command_Needed");

		// Url is probably not required, but no default is available
		outputStringWithDefault(w, url, "URL=", "");

		// If icon wasn't provided we should leave it out
		outputString(w, icon, "Icon=" + icon + NEWLN);
	}

	/*
	 * Writes the Version, GenericName, Comment, Path and Terminal keys.
	 */
	private void outputCommonDesktopFileContents(Writer w, String version,
			String genericName, String comment, String path, boolean terminal) throws IOException {

		// Default Version
		outputStringWithDefault(w, version, "Version=", "1.0");

		// Optional fields
		outputString(w, genericName, "GenericName=" + genericName + NEWLN);
		outputString(w, comment, "Comment=" + comment  + NEWLN);
		outputString(w, path, "Path=" + path  + NEWLN);
		// Boolean keys are always written, as "true" or "false".
		outputToFiles(w, "Terminal=" + terminal  + NEWLN);
	}

	/*
	 * Writes the remaining optional keys of a .desktop file.
	 */
	private void outputOtherDesktopFileContents(Writer w, boolean noDisplay, boolean hidden, String onlyShowIn,
			String notShowIn, String tryExec, String[] mimeTypes, String[] category, boolean startupNotify,
			String fsType, String mountPoint, boolean readOnly, String unmountIcon) throws IOException {

		// Optional fields
		outputToFiles(w, "NoDisplay=" + noDisplay + NEWLN);
		outputToFiles(w, "Hidden=" + hidden + NEWLN);
		outputString(w, onlyShowIn, "OnlyShowIn=" + onlyShowIn + NEWLN);
		outputString(w, notShowIn, "NotShowIn=" + notShowIn + NEWLN);
		outputString(w, tryExec, "TryExec=" + tryExec + NEWLN);
		// For {"a","b"} this writes "MimeType=a;b;" followed by NEWLN, all on the key's line.
		outputStringArray(w, mimeTypes,"MimeType=");
		
		String catString = null;
		// category must not be null. An empty array leaves catString null, so no Categories line
		// is written. {"Utility","Development"} gives "Utility;Development;".
		if(category.length != 0)
		{
			catString = category[0] + ";";
			for(int pos = 1; pos < category.length; pos++)
			{
				catString += category[pos] + ";";
			}
		}
		outputString(w, catString, "Categories=" + catString + NEWLN);
		outputToFiles(w, "StartupNotify=" + startupNotify + NEWLN);
		outputString(w, fsType, "FSType=" + fsType + NEWLN);
		outputString(w, mountPoint, "MountPoint=" + mountPoint + NEWLN);
		outputToFiles(w, "ReadOnly=" + readOnly + NEWLN);
		outputString(w, unmountIcon, "UnmountIcon=" + unmountIcon + NEWLN);
	}
	
	/*
	 * Writes each non-empty translation as a key=value line.
	 */
	private void outputTranslatedFields(Writer w, HashMap translations) throws IOException {
		
		if ( (translations == null) || translations.isEmpty() )
			return;
		
		// HashMap iteration order is unspecified, so translated lines may appear in any order.
		// Keys are written exactly as given.
		Iterator it = translations.keySet().iterator();
		
		while (it.hasNext()) {
			String key = (String) it.next();
			String value = (String) translations.get(key);
			if ((value != null) && !value.equals(""))
				outputToFiles(w, (key + "=" + value + NEWLN));
		}
	}
	
	/*
	 * Writes the contents of a .directory file.
	 */
	private void outputDirFileContents(Writer w, String type, String name,
			String comment, String icon) throws IOException {

		outputToFiles(w, "[Desktop Entry]" + NEWLN);
		// Name is required (only).  A default is not provided
		outputStringWithDefault(w, name, "Name=", "");

		// Type is required.  Default is "Directory"
		outputStringWithDefault(w, type, "Type=", "Directory");

		// If icon wasn't provided we should leave it out
		outputString(w, icon, "Icon=" + icon + NEWLN);

		// Optional fields
		outputString(w, comment, "Comment=" + comment + NEWLN );

	}

	/*
	 * Writes a new .menu file with one submenu under Applications.
	 */
	private void outputMenuFileContents(Writer w, String genericName, String folderName, String[] includeCats) throws IOException {
		int gnomeVersion = ShortcutUtils.determineGnomeDesktopVersion();
		String include = "";
		
		outputToFiles(w, "<Menu>" + NEWLN);
		// top level name
		outputToFiles(w, "\t<Name>Applications</Name>" + NEWLN);
		if (gnomeVersion >= 220)
			outputToFiles(w, "\t  <MergeFile type=\"parent\">/etc/xdg/menus/applications.menu</MergeFile>" + NEWLN);
		// subfolder name
		outputToFiles(w, "\t  <Menu>" + NEWLN);
		outputToFiles(w, "\t    <Name>" + genericName + "</Name>" + NEWLN);
		// A reported version of 0 never gets DontShowIfEmpty.
		if (gnomeVersion < 26 & gnomeVersion != 0)
			outputToFiles(w, "\t    <DontShowIfEmpty/>" + NEWLN);
		outputToFiles(w, "\t    <Directory>" + folderName + ".directory" + "</Directory>" + NEWLN);
		outputToFiles(w, "\t    <Include>" + NEWLN);
		// includeCats must not be null. An empty array writes one empty <Category></Category>
		// element.
		if(includeCats.length != 0)
		{
			for(int pos = 0; pos < includeCats.length; pos++)
			{
				outputToFiles(w, "\t      <Category>" + includeCats[pos] + "</Category>" + NEWLN);
			}
		}
		else
		{
			outputToFiles(w, "\t      <Category>" + include + "</Category>" + NEWLN);
		}
		outputToFiles(w, "\t    </Include>" + NEWLN);
		outputToFiles(w, "\t  </Menu>" + NEWLN);
		outputToFiles(w, "</Menu>" + NEWLN);
	}

	/*
	 * Outputs text to a user's file.
	 */
	private void outputToFiles(Writer w, String s) throws IOException {

		// A null writer turns every output call into a no-op.
		if (w != null)
			w.write(s);
	}
	
	/*
	 * Writes writeStr only if s is not empty.
	 */
	private void outputString(Writer w, String s, String writeStr) throws IOException {

		if ((s == null) || (s.length() == 0))
			return;

		outputToFiles(w, writeStr);
	}
	
	/*
	 * Writes str followed by s, or by defStr if s is empty.
	 */
	private void outputStringWithDefault(Writer w, String s, String str,
			String defStr) throws IOException {

		if ((s == null) || (s.length() == 0))
			outputToFiles(w, str + defStr + NEWLN);
		else
			outputToFiles(w, str + s + NEWLN);
	}
	
	/*
	 * Writes the header once, then each array element followed by ';', then one NEWLN.
	 */
	private void outputStringArray(Writer w, String[] strArray, String header) throws IOException {

		if (strArray == null || strArray.length == 0)
			return;
		
		outputToFiles(w, header);
		for(int pos = 0; pos < strArray.length; pos++)
		{
			outputToFiles(w, strArray[pos] + ";");
		}
		outputToFiles(w, NEWLN);
	}

	/*
	 * Add a new menu entry if the named parent menu exists
	 */
	private void addMenuEntry(String desktopId, String fname, String name, String parentName, String dirName, String[] cats) throws Exception {

		// This string should be changed if the contents of the menu file change.
		String menuEntry = "<Name>" + name + "</Name>";

		String menuFileBuffer = readFile(fname);

		// If current entry doesn't exist
		if (menuFileBuffer.indexOf(menuEntry) == -1) {

			// Add the new one under the parent, if the parent exists
			String parentEntry = "<Name>" + parentName + "</Name>";
			if (menuFileBuffer.indexOf(parentEntry) != -1) {
				StringBuffer sb = new StringBuffer(menuFileBuffer);
				addFolder(sb, name, parentName, dirName, cats);
				writeFile(desktopId, fname, sb.toString());
			}
		}
	}

	/**
	 * Inserts the XML for a new submenu into the buffer, inside the named parent menu.
	 */
	private void addFolder(StringBuffer menuFileBuffer, String name, String parentName, String dirName, String[] cats) throws Exception {
		// Insert new menu after parent
		int index = 0;
		String menuStartTag = "<Name>" + parentName + "</Name>";

		// Locate the parent menu
		index = menuFileBuffer.indexOf(menuStartTag);

		if (index != -1) {
			// Add the new menu after this one
			String menu = generateMenuContents(name, dirName, cats);
			// The new menu goes right after the parent's <Name> element, so it lands inside the
			// parent <Menu> as a submenu. If the parent is not found, nothing is inserted, but the
			// caller still rewrites the file with the same text.
			menuFileBuffer.insert(index+menuStartTag.length(), menu);
		}
	}

	/*
	 * Generate the XML for a new menu entry. // Sample: // <Menu> //
	 * <Name>Mozilla Phoenix Menu</Name> //
	 * <Directory>Mozilla
	 * Phoenix.directory</Directory> // <Include> //
	 * <Category>Phoenix</Category> // </Include> // </Menu>
	 * @throws Exception 
	 */
	private String generateMenuContents(String name, String dirName, String[] cats) throws Exception {

		StringBuffer proto = new StringBuffer();
		
		// Tab used for the indentation of file contents
		String TAB = "\t";

		// The leading NEWLN starts the block on a fresh line after </Include>. There is no
		// trailing newline because the existing text continues directly after it.
		proto.append(NEWLN);
		proto.append(TAB + "<Menu>" + NEWLN);
		proto.append(TAB + "  <Name>" + name + "</Name>" + NEWLN);
		proto.append(TAB + "  <Directory>" + dirName + ".directory" + "</Directory>" + NEWLN);
		proto.append(TAB + "  <Include>" + NEWLN);
		if(cats.length != 0)
		{
			for (int pos = 0; pos < cats.length; pos++)
			{
				proto.append(TAB + "      <Category>" + cats[pos] + "</Category>" + NEWLN);
			}
		}
		proto.append(TAB + "  </Include>" + NEWLN);
		proto.append(TAB + "</Menu>");

		return proto.toString();
	}
	
	/*
	 * Reads a whole file using the platform default encoding.
	 */
	private String readFile(String file) throws IOException {
		String contents;
		BufferedInputStream bis = null;
		bis = new BufferedInputStream(new FileInputStream(file));

		DataInputStream dis = new DataInputStream(bis);
		// The whole file is read in one go, sized by available() on a freshly opened file stream.
		byte[] data = new byte[dis.available()];
		dis.readFully(data);
		dis.close();
		// Decoding uses the platform default charset, the same one writeFile and FileWriter use
		// for menu files, so menu text round-trips consistently.
		contents = new String(data, 0, data.length);
		return contents;
	}
	
	/*
	 * Reads a UTF-8 file line by line, normalizing line endings to NEWLN.
	 */
	private String readFileUTF8(String filePath) throws IOException {
		StringBuffer fileContents = new StringBuffer();
		FileInputStream fInputStream = new FileInputStream(filePath);
		InputStreamReader iStreamReader = new InputStreamReader(fInputStream, "UTF-8");
		BufferedReader reader = new BufferedReader(iStreamReader);
		String line = null;
		
		while ((line = reader.readLine()) != null) {
			fileContents.append(line);
			fileContents.append(NEWLN);
		}
		
		reader.close();
		iStreamReader.close();
		fInputStream.close();
		return fileContents.toString();
	}
	
	/*
	 * Writes contents to the file using the platform default encoding.
	 */
	private void writeFile(String desktopId, String menu, String contents) throws Exception {
		File theFile = new File(menu);
		String theDir = theFile.getParent();
		File dir = new File(theDir);
		
		// The parent directory is prepared for desktopId before the file is opened.
		ShortcutUtils.validateDir(dir.getAbsolutePath(), desktopId);

		BufferedOutputStream out = null;
		out = new BufferedOutputStream(new FileOutputStream(menu));
		DataOutputStream dos = new DataOutputStream(out);
		byte[] data = contents.getBytes();
		dos.write(data, 0, data.length);
		dos.close();
	}
	
	/*
	 * Writes contents to the file as UTF-8.
	 */
	private void writeFileUTF8(String desktopId, String filePath, String contents) throws Exception {
		File theFile = new File(filePath);
		String theDir = theFile.getParent();
		File dir = new File(theDir);
		
		// The parent directory is prepared for desktopId before writing. Text is encoded as UTF-8,
		// matching readFileUTF8.
		ShortcutUtils.validateDir(dir.getAbsolutePath(), desktopId);
		
		FileOutputStream fos = null;
		fos = new FileOutputStream(filePath);
		OutputStreamWriter osWriter = new OutputStreamWriter(fos, "UTF-8");
		osWriter.write(contents);
		osWriter.close();
	}

}
