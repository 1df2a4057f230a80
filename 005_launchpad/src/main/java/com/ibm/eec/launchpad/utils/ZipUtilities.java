package com.ibm.eec.launchpad.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips up file resoures.
 */
public class ZipUtilities {
	
	final static String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * 
	 * @param folderName The folder name to zip up.
	 * @param zipOutputFolder The folder the zip file is written to.
	 * @param zipFileName The name of the zip file.
	 * @return
	 */
	public static boolean createZipFile(String folderName, String zipOutputFolder, String zipFileName) {
		boolean success = true;

		ZipOutputStream out = null;
		
		try {
			// Create file.
			Iterator fileIterator = LaunchpadPluginUtilities.getDirectoryListingHash(folderName, folderName).
				keySet().iterator();
			
			File zipFile = new File(zipOutputFolder, zipFileName);
			zipFile.getParentFile().mkdirs();
			
			byte[] inputBuffer = new byte[4096];
			
			out = new ZipOutputStream(new FileOutputStream(zipFile.getAbsoluteFile()));
			
			while (fileIterator.hasNext()) {
				String relativePath = fileIterator.next().toString();
				// A forward slash works as the separator on every platform for java.io.
				FileInputStream in = new FileInputStream(folderName + '/' + relativePath);
				try {
				// Entry names always use '/', whatever the local separator.
				out.putNextEntry(new ZipEntry(formatZipEntryPath(relativePath)));
				
				int bytesRead = 0;
				// read returns -1 at end of file, which ends the copy.
				while ((bytesRead = in.read(inputBuffer)) > 0) {
					out.write(inputBuffer, 0, bytesRead);
				}
				
				out.closeEntry();
				} finally {
					in.close();
				}
			}
			out.close();
		} catch (Exception e) {
			success = false;
			Logger.logException(e);
			// out is null if the failure happened before the stream was created. A partially
			// written zip may remain on disk.
			try {out.close();} catch (Exception e1) {}
		}
		return success;
	}

	/**
	 * Converts the local separator to the Zip path separator, '/'
	 * @param rawPath
	 * 
	 * @return Path formatted for Zip entry.
	 */
	public static String formatZipEntryPath(String rawPath) {
		// Example: on Windows "a\b.txt" becomes "a/b.txt". Where the separator is already '/', the
		// path is unchanged.
		return rawPath.replace(File.separatorChar, '/');
	}
}
