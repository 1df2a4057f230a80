package com.ibm.eec.pit.encryption;

import com.ibm.eec.pit.encryption.messages.ResourceManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is responsible for settings the access of files 
 * to user and groups specified in the access methods.
 */
public final class FileAccess {
	
  public final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-Q63 " +
  "(C) Copyright Example Vendor 2007  All Rights Reserved. " +
  "US Government Users Restricted Rights - Use, duplication or disclosure " +
  "restricted by GSA ADP Schedule Contract with Example Vendor.";
  
  private Map userPermissions;
  private Map groupPermissions;
  private static boolean unixOs = false;
  private static boolean windowsOs = false;

  static{
	String os_name = System.getProperty("os.name");
	// on any other platform both flags stay false
	if (os_name.indexOf("Windows") != -1){
	  windowsOs = true;
	} else if (os_name.indexOf("Linux") != -1){
	  unixOs = true;
	} else if (os_name.indexOf("HP-UX") != -1){
	  unixOs = true;
	} else if (os_name.indexOf("AIX") != -1){	
	  unixOs = true;
	}
  }


  
  /**
   * Creates a new blank FileAccess object.
   */
  public FileAccess() {
	userPermissions = null;
	groupPermissions = null;
  }
  /**
   * Grants read/write access to the userName.
   */
  public void setUserAccess(String userName){
	setUserAccess(userName,true,true);
  }

  /**
   * Grants read (and optional write) access to the userName.
   * By selecting just read the file access would be read only
   * (if supported by the OS). 
   * Passing false for read and write removes the entry of that 
   * user on Windows.
   */
  public void setUserAccess(String userName, boolean read, boolean write){
	if (userName == null) {
	  String message = ResourceManager.getMessage("100", "userName");
	  throw new IllegalArgumentException(message);
	}
	
	if (userPermissions != null){
	  if(isUnix())
		userPermissions = null; // on unix only the latest entry is kept
	  else if (!read && !write) { // neither read nor write: drop the existing entry
		userPermissions.remove(userName);
		return;
	  }
	}
	
	int permission = 0;	
	if (write){
	  permission = 6; // full access
	} else if (read) {
	  permission = 4; // read access
	} else if (isWindows()){
	  // on windows not having an entry is 
	  // the same as no access; so don't bother adding	
	  return;
	}
	
	// add entry to our hashmap
	if (userPermissions == null)
	  userPermissions = new HashMap();
	
	userPermissions.put(userName,new Integer(permission));
  }
  
  /**
   * Grants read/write access to the group.
   */
  public void setGroupAccess(String groupName){
	setGroupAccess(groupName,true,true);
  }

  /**
   * Grants read (and optional write) access to the group.
   * By selecting just read the file access would be read only
   * (if supported by the OS).
   * Passing false for read and write would remove access to that
   * group (for Windows OS's).
   */
  public void setGroupAccess(String groupName, boolean read, boolean write){
	if (groupName == null) {
	  String message = ResourceManager.getMessage("100", "groupName");
	  throw new IllegalArgumentException(message);
	}
	
	if (groupPermissions != null){
	  if(isUnix()) 
		  groupPermissions = null; // on unix only the latest entry is kept
	  else if (!read && !write) { // neither read nor write: drop the existing entry
		  groupPermissions.remove(groupName);
		  return;
	  }
	}
	
	int permission = 0;	
	if (write){
	  permission = 6; // full access
	} else if (read) {
	  permission = 4; // read access
	} else if (isWindows()){
	  // on windows not having an entry is 
	  // the same as no access; so don't bother adding	
	  return;
	}
	
	// add entry to our hashmap
	if (groupPermissions == null)
	  groupPermissions = new HashMap();
	
	groupPermissions.put(groupName,new Integer(permission));
  }
 
  /**
   * Sets the access of the <code>theFile</code> based on 
   * the users/groups set 
   * 
   * @param theFile - file to set permissions on
   * @throws IOException - if the permission command cannot be run
   * @see #setGroupAccess(String)
   * @see #setGroupAccess(String, boolean, boolean)
   * @see #setUserAccess(String)
   * @see #setUserAccess(String, boolean, boolean)
   */
  public void setFilePermission(File theFile) throws IOException{
	if (theFile == null) {
	  String message = ResourceManager.getMessage("100", "theFile");
	  throw new IllegalArgumentException(message);
	}
	if(!theFile.exists()) {
		// a missing file is only logged as a warning
		if (SimpleEncryptionUsingKeyStore.logger != null) SimpleEncryptionUsingKeyStore.logger.warning(
			    "com.ibm.eec.pit.encryption.FileAccess",
			    "setFilePermission",
			    ResourceManager.getMessage("117", theFile.getAbsolutePath()));  //$NON-NLS-1$
		return;
	}

	if(isWindows()){
	  applyWindowsPermissions(theFile);
	} else if (isUnix()){
	  applyUnixPermissions(theFile);
	} else {
	  if (SimpleEncryptionUsingKeyStore.logger != null) SimpleEncryptionUsingKeyStore.logger.warning(
		  "com.ibm.eec.pit.encryption.FileAccess",
		  "setFilePermission",
		  ResourceManager.getMessage("118", theFile.getAbsolutePath()));  //$NON-NLS-1$		
	}
  }
  

  private void applyWindowsPermissions(File theFile) throws IOException{
	// if we have no user specified give file creator full access
	if (userPermissions == null || userPermissions.isEmpty()){
	  setUserAccess(System.getProperty("user.name"));
	}
	StringBuffer builder = new StringBuffer("cmd /c echo Y|cacls \"" + theFile.getAbsolutePath() + "\" " + "/G ");
	int perm=0;
	//add userPermissions
	for (Iterator it = userPermissions.keySet().iterator(); it.hasNext(); ){
	  String user = (String)it.next();
	  perm = ((Integer)userPermissions.get(user)).intValue();
	  switch(perm){
	    case 4:
	      builder.append('"').append(user).append("\":R ");
	      break;
	    case 6:
	      builder.append('"').append(user).append("\":F ");
	      break;
	    default:
	      if (SimpleEncryptionUsingKeyStore.logger != null) SimpleEncryptionUsingKeyStore.logger.warning(
			"com.ibm.eec.pit.encryption.FileAccess",
			null,
			ResourceManager.getMessage("119", ((Integer)userPermissions.get(user)).toString()));  //$NON-NLS-1$	 	 
	  }
	}
    //add groupPermissions
	if (groupPermissions != null && !groupPermissions.isEmpty()){
	  for (Iterator it = groupPermissions.keySet().iterator(); it.hasNext(); ){
	    String group = (String)it.next();
	    perm = ((Integer)groupPermissions.get(group)).intValue();
	    switch(perm){
	      case 4:
		    builder.append('"').append(group).append("\":R ");
		    break;
	      case 6:
		    builder.append('"').append(group).append("\":F ");
		   break;
	      default:
	        if (SimpleEncryptionUsingKeyStore.logger != null) SimpleEncryptionUsingKeyStore.logger.warning(
			  "com.ibm.eec.pit.encryption.FileAccess",
			  null,
			  ResourceManager.getMessage("119", ((Integer)groupPermissions.get(group)).toString()));  //$NON-NLS-1$	 	 
	    }
	  }
	}
	int exitCode = runCommand(builder.toString(),null);
	
	if(exitCode != 0){
	  if (SimpleEncryptionUsingKeyStore.logger != null) SimpleEncryptionUsingKeyStore.logger.warning(
		  "com.ibm.eec.pit.encryption.FileAccess",
		  null,
		  ResourceManager.getMessage("120", new String[]{exitCode+"",builder.toString()}));  //$NON-NLS-1$	  
	}
    
  }
  private void applyUnixPermissions(File theFile) throws IOException{
	String user = System.getProperty("user.name");
	
	if (userPermissions != null && !userPermissions.isEmpty()) {
	  user = (String)userPermissions.keySet().iterator().next();  // get first user
	}
	
	String group = user;
	
	String modString = "600";
	
	if (groupPermissions != null && !groupPermissions.isEmpty()) {
	  group = (String)groupPermissions.keySet().iterator().next();  // get first group
	  switch(((Integer)groupPermissions.get(group)).intValue()){
	    case 4:
	      modString = "640";
	      break;
	    case 6:
	      modString = "660";
	      break;		  
	  }
	}
	
	String[] chownCmd = new String[3];
	chownCmd[0]="chown";
	chownCmd[1]= user +":"+group;
	chownCmd[2]= theFile.getAbsolutePath();
	int exitCode = runCommand(null,chownCmd);
	
	if(exitCode != 0){
	  StringBuffer cmdString = new StringBuffer();
	  for(int i=0; i < chownCmd.length;++i){
		cmdString.append(chownCmd[i]).append(" ");
	  }
	  if (SimpleEncryptionUsingKeyStore.logger != null) SimpleEncryptionUsingKeyStore.logger.warning(
		  "com.ibm.eec.pit.encryption.FileAccess",
		  null,
		  ResourceManager.getMessage("120", new String[]{exitCode+"", cmdString.toString()}));  //$NON-NLS-1$	  
	}
	
    String[] chmodCmd = new String[3];
    chmodCmd[0]="chmod";
    chmodCmd[1]=modString;
    chmodCmd[2]=theFile.getAbsolutePath();		
    
    int result = runCommand(null,chmodCmd);
    
	if(result != 0){
	  StringBuffer cmdString = new StringBuffer();
	  for(int i=0; i < chmodCmd.length;++i){
		cmdString.append(chmodCmd[i]).append(" ");
	  }
	  if (SimpleEncryptionUsingKeyStore.logger != null) SimpleEncryptionUsingKeyStore.logger.warning(
		  "com.ibm.eec.pit.encryption.FileAccess",
		  null,
		  ResourceManager.getMessage("120", new String[]{result+"", cmdString.toString()}));  //$NON-NLS-1$
	}		  	
  }
  
  private static int runCommand(String command, String[] commandArray) throws IOException{
	int exitCode=-99;
	Runtime run = Runtime.getRuntime();
	Process proc = null;
	
	if (command != null){
	  proc = run.exec(command,null,null);
	} else {
      proc = run.exec(commandArray,null,null);
	}
	
	try {
	exitCode = proc.waitFor();
	} catch (InterruptedException e) {
	  if (SimpleEncryptionUsingKeyStore.logger != null) SimpleEncryptionUsingKeyStore.logger.exception(
            "com.ibm.eec.pit.encryption.FileAccess",
            null,
            e);
	} finally {
	  proc.getOutputStream().close();
	  proc.getInputStream().close();
	  proc.getErrorStream().close();
	}
	return exitCode;
  }
  private static boolean isUnix(){
  return unixOs;	  
  }
  private static boolean isWindows(){
    return windowsOs;	  
  } 
}
