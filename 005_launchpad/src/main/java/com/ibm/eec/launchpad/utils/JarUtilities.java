package com.ibm.eec.launchpad.utils;

import com.ibm.eec.launchpad.LaunchpadPlugin;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.Bundle;

/**
 * Performs operations on JAR files.
 */
public class JarUtilities extends ZipUtilities {

	final static String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Takes the specified file from the jar and copies it to another location.
	 * 
	 * @param bundle
	 * @param jarName
	 * @param fileName
	 * @param outputLocation
	 * @return
	 */
	public static String extractFileFromJar(Bundle bundle, String jarName,
			String fileName, String outputLocation) {
		
		String path = null;
		InputStream in = null;
		JarInputStream jis = null;
		FileOutputStream fos = null;
		
		try {
			// The entry name must equal fileName exactly. Unlike doesFileExistInJar, no path
			// normalization is done here.
			in = FileLocator.openStream(bundle, new Path(jarName),
					false);
			jis = new JarInputStream(in);

			JarEntry entry = jis.getNextJarEntry();
			while (entry != null && path == null) {
				String entryName = entry.getName();
				if (entryName.equals(fileName)) {
						path = fileName;
						// Stopping here leaves jis positioned at this entry's data, so the reads
						// below copy only this entry.
						break;
				} 

				entry = jis.getNextJarEntry();
			}

			if (path != null) {
				File outputDir = new File(outputLocation);
				// Only the last name segment is kept. Entry "a/b/c.txt" is written to
				// outputLocation/c.txt.
				File outputFile = new File(outputDir, (new File(path)).getName());
				outputFile.getParentFile().mkdirs();
				path = outputFile.getAbsolutePath();

				fos = new FileOutputStream(outputFile);
				byte[] b = new byte[1024];
				int read = 0;
				// read returns -1 at the end of the current entry, not at the end of the archive.
				while ((read = jis.read(b)) >= 0)
					fos.write(b, 0, read);
				fos.close();
			}

			jis.close();
			in.close();
		} catch (Exception e) {
			LaunchpadPlugin.getDefault().logException(e);
			// Any failure is logged and reported as null, the same as when the entry is not found.
			path = null;
		} finally {
			closeQuietly(fos);
			closeQuietly(jis);
			closeQuietly(in);
		}

		return path;
	}

	/**
	 * @param plugin
	 * @param jarName
	 * @param file
	 * @return
	 */
	public static boolean doesFileExistInJar(Plugin plugin, String jarName, String file) {
		/*
		 * return true if the file exists
		 */
		boolean foundFile = false;
		InputStream in = null;
		JarInputStream jis = null;
		
		try {
			// Both the argument and each entry name pass through the same normalizePath call, so
			// the two sides are compared in one form.
			file = Files.normalizePath(file, false);
			in = FileLocator.openStream(plugin.getBundle(), new Path(jarName), false);
			jis = new JarInputStream(in);

			JarEntry entry = jis.getNextJarEntry();
			while (entry != null && !foundFile) {
				String compareFile = Files.normalizePath(entry.getName(), false);
				if (compareFile.equals(file)) {
					foundFile = true;
				}
				entry = jis.getNextJarEntry();
			}
			
			jis.close();
			in.close();
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			closeQuietly(jis);
			closeQuietly(in);
		}
		
		return foundFile;
	}
	
	/**
	 * Copies the contents of a JAR file to the specified location.
	 * 
	 * @param jarName
	 * @param outputLocation
	 * @return
	 */
	public static boolean unpackJar(String jarName, String outputLocation) {
		boolean retVal = true;
		
		try {
			// The local path is turned into a file URL and then opened as a stream.
			URL url = new File(jarName).toURI().toURL();
			
			retVal = unpackJar(url.openStream(), outputLocation);
		} catch (Exception e) {
			Logger.logException(e);
			
			retVal = false;
		}
		
		return retVal;
	}

	/**
	 * Extracts every entry under outputLocation and closes the stream on success. Any failure
	 * stops extraction, leaves already written files in place, and returns false.
	 */
	public static boolean unpackJar(InputStream in, String outputLocation) {
		boolean success = true;
		JarInputStream jis = null;
		FileOutputStream fos = null;
		try {
			jis = new JarInputStream(in);

			JarEntry entry = jis.getNextJarEntry();
			while (entry != null) {
				File outputDir = new File(outputLocation);
				File outputFile = new File(outputDir, entry.getName());
				// Entries whose canonical path leaves outputDir, such as "../x", abort the whole
				// unpack.
				if (!isWithinDirectory(outputDir, outputFile)) {
					throw new IOException("JAR entry is outside of the output location: " + entry.getName());
				}
				// For a directory entry only its parent is created. The directory itself appears
				// once a file inside it is written.
				outputFile.getParentFile().mkdirs();

				if (!entry.isDirectory()) {
					fos = new FileOutputStream(outputFile);
					byte[] b = new byte[1024];
					int read = 0;
					while ((read = jis.read(b)) >= 0)
						fos.write(b, 0, read);
					fos.close();
				}
				entry = jis.getNextJarEntry();
			}

			jis.close();
			in.close();
		} catch (Exception e) {
			Logger.logException(e);
			
			success = false;
		} finally {
			closeQuietly(fos);
			closeQuietly(jis);
			closeQuietly(in);
		}
		
		return success;
	}
	
	private static boolean isWithinDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		// The separator is appended so that base "/out" does not match "/out2/x". Target "/out/x"
		// does match.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}
	
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}
	
	/**
	 * Copies the contents of a JAR file to the specified location.
	 * 
	 * @param bundle
	 * @param jarName
	 * @param outputLocation
	 * @return
	 */
	public static boolean unpackJar(Bundle bundle, String jarName, String outputLocation) {
		InputStream in = null;
		
		try {
			in = FileLocator.openStream(bundle, new Path(jarName),
				false);
		} catch (Exception e) {
			Logger.logException(e);
			
			// If the jar cannot be opened, the method returns false before any extraction.
			return false;
		}
		
		return unpackJar(in, outputLocation);
	}

	/**
	 * Unpacks a JAR file, but first, refreshes the JAR file by rezipping up all
	 * it's files where the JAR file is located in the plugin's directory.
	 *
	 * @param bundle The bundle whose JAR file should be altered.
	 * @param jar The JAR file to refresh and then unpack.
	 * @param destination The directory to unpack.
	 */
	public static boolean unpackJarWithRefresh(Bundle bundle, String jar, String destination) {
		// The refresh runs first so the unpacked files reflect the current folder contents rather
		// than the old jar.
		JarUtilities.refreshJar(bundle, jar);

		return JarUtilities.unpackJar(bundle, jar, destination);
	}

	/**
	 * Rebuilds the JAR file from the extracted jar contents.
	 *
	 * @param bundle
	 * @param jar
	 */
	public static void refreshJar(Bundle bundle, String jar) {
		// Find the directory where the jar resources are.
		String directory = Strings.substring(jar, 0, -4);

		URL directoryURL = FileLocator.find(bundle, new Path(directory), null);
		// If the folder is not found in the bundle, the existing jar is left untouched.
		if (directoryURL != null) {
			try {
				URL root = FileLocator.find(bundle, new Path("/"), null);

				// The zip is written at the bundle root under the jar's name, overwriting that
				// file. A false result is not checked here.
				ZipUtilities.createZipFile(FileLocator.toFileURL(directoryURL).getPath(),
							FileLocator.toFileURL(root).getPath(),
							jar);
			} catch (IOException e) {
				LaunchpadPlugin.getDefault().logException(e);
			}
		}
	}
}
