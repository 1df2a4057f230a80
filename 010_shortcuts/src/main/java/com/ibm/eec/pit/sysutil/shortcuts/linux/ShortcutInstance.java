/*
 * Gives one installation of a Linux desktop menu entry or menu directory its own instance number.
 * From that number it derives the names, categories and icon files that keep this installation
 * apart from earlier ones. The constructor either takes a positive instance number as given or
 * calls findInstance, which scans the matching desktop-directories or applications folder for
 * names already in use. Once the number is settled, the getters and the two icon installers append
 * it to the stored values, except for instance 1, which leaves them unchanged.
 */
package com.ibm.eec.pit.sysutil.shortcuts.linux;

import java.io.File;
import java.util.Vector;

public class ShortcutInstance {
	private static final String licenseNotice = "Licensed Materials - Property of Example Corp";
	private static final String programNumber = "5724-Q63";
	private static final String copyrightNotice = "(C) Copyright Example Corp. 2006-2008 All Rights Reserved.";
	private static final String rightsNotice = "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	  
	private String type = new String();
	private String shortcutGroupName = new String();
	private String name = new String();
	private String mergeMenuName = new String();
	private String[] categories = {""};
	private String user = new String();
	private String rootFolderShortcutGroupName = new String();
	
	private boolean allUserVisible = false;

	/**
	 * Wrapped around the instance number only in getName for Directory entries, e.g. "Tools {2}";
	 * setInstancePrefix and setInstancePostfix replace them.
	 */
	private String instancePrefix = "{";
	private String instancePostfix = "}";
	/**
	 * The value 1 marks the first instance, whose names get no suffix; every getter and icon
	 * installer tests for this value.
	 */
	private int instanceNumber = 1;
	
	private ShortcutUtils shortcutUtils;
  
	public ShortcutInstance(ShortcutUtils sUtils, 
							String type,
							String shortcutGroupName,
							String name,
							String mergeMenuName,
							String[] categories,
							boolean allUserVisible,
							String user,
							String rootFolderShortcutGroupName,
							String instance){
		
		this.type = type;
		shortcutUtils = sUtils;
		this.shortcutGroupName = shortcutGroupName;
		this.name = name;
		this.mergeMenuName = mergeMenuName;
		this.categories = categories;
		this.allUserVisible = allUserVisible;
		this.user = user;
		this.rootFolderShortcutGroupName = rootFolderShortcutGroupName;

		// A positive number is used as given. Zero, a negative number or a non-numeric string
		// (null included, which parseInt rejects with NumberFormatException) makes findInstance
		// search upward from 1 instead.
		try{
			int temp = Integer.parseInt(instance);
			if ( temp > 0 )
				instanceNumber = temp;
			else
				this.findInstance();
		}catch(NumberFormatException nfe ){
			this.findInstance();
		
		}

	}
	
	/**
	 * Copies a readable icon file into /usr/share/icons, records it in installedResources under
	 * linkName and returns the copy's path. A name that is not a readable file is returned
	 * unchanged. If validateDir rejects the folder, nothing is copied or recorded, and the source
	 * file's absolute path is returned.
	 */
	public String installIconInstanceGlobal(Vector installedResources, 
				String iconName,String linkName)throws Exception{
		
		File source = null, iconDir = null;
		String[] cmd = null;
	
		File icon = new File(iconName);
		if(icon.isFile() && icon.canRead()){
			source = icon;
			iconDir = new File("/usr/share/icons");

			if (ShortcutUtils.validateDir(iconDir.getAbsolutePath(),null)){
				// Instance 1 keeps the source file name, so cp is given the directory itself as
				// its target.
				if(instanceNumber == 1){
						cmd = new String[]{"cp", source.getAbsolutePath(), iconDir.getAbsolutePath()};
					
						icon = new File(iconDir.getAbsolutePath()+LinuxShortcutConstants.SLASH+source.getName());
				}else{
					// The instance number goes before the last extension: "app.png" with instance 3
					// becomes "app3.png", and "app" becomes "app3".
					int dot = source.getName().lastIndexOf(".");
					if (dot < 0)
						dot = source.getName().length();
					String iconNameWithoutExt = source.getName().substring(0, dot);
					String iconNameExt = source.getName().substring(dot,source.getName().length());

					iconNameWithoutExt += instanceNumber;
					String newIconName = iconNameWithoutExt+iconNameExt;
				
					cmd = new String[]{"cp", source.getAbsolutePath(), iconDir.getAbsolutePath()+LinuxShortcutConstants.SLASH+newIconName};
					
					icon = new File(iconDir.getAbsolutePath()+LinuxShortcutConstants.SLASH+newIconName);
					
				}
				ShortcutUtils.runSysCmd(cmd, true);
				installedResources.add(new InstalledResource(linkName,icon)); 
			}
		
		
			return icon.getAbsolutePath();
		}
		return iconName;
	}

	/**
	 * Works like installIconInstanceGlobal, but the target is .local/share/icons under the home
	 * directory that shortcutUtils reports for user, and validateDir is given that user.
	 */
	public String installIconInstanceLocal(Vector installedResources,String user,
				String iconName, String linkName)throws Exception{
	
		File source = null, iconDir = null;
		String[] cmd = null;
		String homedir = shortcutUtils.getUserHomeDir(user);
		File icon = new File(iconName);

		if(icon.isFile() && icon.canRead()){
			source = icon;
			iconDir = new File(homedir + "/.local/share/icons");
							
			if (ShortcutUtils.validateDir(iconDir.getAbsolutePath(),user)){
				if(instanceNumber == 1){
						cmd = new String[]{"cp", source.getAbsolutePath(), iconDir.getAbsolutePath()};
				
						icon = new File(iconDir.getAbsolutePath()+LinuxShortcutConstants.SLASH+source.getName());
				}else{
					// Uses the same renaming as the global case: "app.png" at instance 2 becomes
					// "app2.png".
					int dot = source.getName().lastIndexOf(".");
					if (dot < 0)
						dot = source.getName().length();
					String iconNameWithoutExt = source.getName().substring(0, dot);
					String iconNameExt = source.getName().substring(dot,
					source.getName().length());
					iconNameWithoutExt += instanceNumber;
					String newIconName = iconNameWithoutExt+iconNameExt;
			
					cmd = new String[]{"cp", source.getAbsolutePath(), iconDir.getAbsolutePath()+LinuxShortcutConstants.SLASH+newIconName};
						
					icon = new File(iconDir.getAbsolutePath()+LinuxShortcutConstants.SLASH+newIconName);
	
				}
				ShortcutUtils.runSysCmd(cmd, true);

				installedResources.add(new InstalledResource(linkName,icon)); 
			}				
			return icon.getAbsolutePath();
		}
		return iconName;
	}
	public void setInstancePrefix(String prefix){
		this.instancePrefix = prefix;	
	}
	public void setInstancePostfix(String postfix){
		this.instancePostfix = postfix;	
	}
 	/**
 	 * Instance 1 returns the stored name; other instances append the number, e.g. "Tools" at
 	 * instance 3 becomes "Tools3".
 	 */
 	public String getShortcutGroupName(){
		if(instanceNumber==1)
			return shortcutGroupName;
		else
			return shortcutGroupName+instanceNumber;
	}
	
	/**
	 * Only Directory entries get a visible suffix; other types keep their name for every instance.
	 */
	public String getName(){
		if(instanceNumber==1)
			return name;
		else if(type.equalsIgnoreCase("Directory"))
			return name+" "+instancePrefix+instanceNumber+instancePostfix;
		else
			return name;
	}
	
	public String getMergeMenuName(){
		if (instanceNumber==1)
			return mergeMenuName;
		else
			return mergeMenuName+instanceNumber;
	}
	
	/**
	 * Builds a new array, so the stored categories stay as they are; e.g. {"Office"} at instance 2
	 * gives {"Office2"}.
	 */
	public String[] getCategories(){
		if(instanceNumber == 1)
			return categories;
		String[] result = new String[categories.length];
		for(int i =0; i< categories.length; i++)
			result[i] = categories[i]+instanceNumber;
		return result;
	}
	
	public String getInstanceNumber(){
		return Integer.toString(instanceNumber);
	}
	/**
	 * An empty root folder name stays empty for every instance rather than becoming just the
	 * number.
	 */
	public String getRootFolderShortcutGroupName(){
		if(instanceNumber == 1 ) 
			return rootFolderShortcutGroupName;
		else
			if(!"".equals(rootFolderShortcutGroupName))
				return rootFolderShortcutGroupName+instanceNumber;
		else return rootFolderShortcutGroupName;
	}
	/* Increases the instance number until no existing menu file uses the resulting name. */
	public void findInstance(){
		// This local name shadows the field; the field is reached as this.name when .desktop files
		// are matched.
		String name = shortcutGroupName;
		boolean fileFound = false;
	
		String homedir = null;
		if(!this.allUserVisible)
			homedir = shortcutUtils.getUserHomeDir(this.user);
		String ext = null; 
		File directory =null;
		// Directory entries are looked for as .directory files in desktop-directories, and all
		// other types as .desktop files in applications. The folder is system-wide or under the
		// user's home, depending on allUserVisible.
		if(type.equalsIgnoreCase("Directory")){
			ext = ".directory";
			if (this.allUserVisible)
				directory = new File("/usr/share/desktop-directories/");
			else
				directory = new File(homedir + "/.local/share/desktop-directories/");
		}else{
			ext = ".desktop";
			if (this.allUserVisible)
				directory = new File("/usr/share/applications/");
			else
				directory = new File(homedir + "/.local/share/applications/");
		}
		// If the folder does not exist, instanceNumber keeps its current value, so a first
		// installation stays at 1.
		if (directory.exists() && directory.isDirectory()){
			String[] files = directory.list();
				// Each pass checks one candidate number against all listed files. A match bumps
				// instanceNumber and starts another pass, and a pass with no match ends the loop.
				// For example, with App.directory and App2.directory present, the passes try App,
				// App2 and App3 and stop at 3.
				while (!fileFound){
					int i = instanceNumber;
					if (instanceNumber!= 1)
						name = shortcutGroupName+instanceNumber;
					for(int j = 0; j < files.length; j++){
						File file = new File(files[j]);
						if(!file.isDirectory()){
							String fileName = file.getName();
						
							if (type.equalsIgnoreCase("Directory")){
								if (fileName.equalsIgnoreCase(name+ext)) {
									instanceNumber +=1;
								break;
								}
							}else{
								 // A .desktop file is matched on the group name, then the instance
								 // number, then the entry name; e.g. group "App", instance 2 and
								 // entry "Editor" give "App2Editor.desktop".
								 if (fileName.equalsIgnoreCase(name+this.name+ext)) {
       						 		instanceNumber +=1;
       							break;
								}
							}
						}
					}
					if (i == instanceNumber)
						fileFound = true;
				
				} 
		}
	
	}
}
