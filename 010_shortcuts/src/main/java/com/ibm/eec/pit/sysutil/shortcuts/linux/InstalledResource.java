package com.ibm.eec.pit.sysutil.shortcuts.linux;

import java.io.File;

/**
 * Stores the ID and the file of an installed resource
 *
 */
 public class InstalledResource{
	private static final String copyright = "Licensed Materials - Property of Example Corp.(C) Copyright Example Corp. 2008 All Rights Reserved.US Government Users Restricted Rights - Use, duplicationor disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	/**
	 * Empty until it is set. The constructor and setID store whatever they are given, null
	 * included.
	 */
	private String id = new String();
	private File file = null;
	/**
	 * Creates a new InstalledResource from a String id and a File
	 * @param id	The ID of the resource
	 * @param file	The resource's associated file
	 */
	public InstalledResource(String id, File file){
		// Both values are stored as given, without any checks.
		this.id = id;
		this.file = file;
	}
	/**
	 * Sets the file associated with the resource
	 * @param file The file associated with the resource
	 */
	public void setFile(File file){
		this.file = file;
	}
	/**
	 * Returns the file associated with the resource
	 * @return The file associated with the resource
	 */
	public File getFile(){
		return this.file;
	}
	/**
	 * Sets the resource id
	 * @param id The resource ID
	 */
	public void setID(String id){
		this.id = id;
	}

	/**
	 * Returns the resource ID
	 * @return resource ID
	 */
	public String getID(){
		return this.id;
	}
}
