/*
 * Static file helpers for the runtime: reading and writing text and bytes (UTF-8 unless told
 * otherwise), copying single files and trees, path normalization and URL building, filtered
 * directory listing, recursive deletion, and small Swing dialogs for picking files or folders.
 * Byte reads go through read(InputStream) inherited from Streams. copy switches to the system cp
 * command when OperatingSystems reports a Unix separator. The String-taking wrappers hand
 * exceptions to StandardExceptionHandler and return null or false, while the File-taking versions
 * throw.
 */
package com.ibm.eec.launchpad.runtime.util;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Files extends Streams {

	static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor " +
		"5648-F10 (C) Copyright Sample Vendor 2007  All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	/**
	 * Buffer size used by the byte copy loop in copy.
	 */
	public static final int BLOCK_SIZE = 4096;
	
	// write the string to the file
	public static File createTempFile(String content, String prefix, String suffix, File directory) throws IOException {
		// File.createTempFile makes a new empty file with a unique name, in the system temp
		// directory when directory is null, which write then overwrites with the content as UTF-8.
		File file = File.createTempFile(prefix, suffix, directory);
		write(file, content, false);
		return file;
	}
	
	public static String readText(File file) throws IOException {
		// Decoded with the UTF-8 that write uses by default.
		return new String(read(file), "UTF-8");
	}	
	
	/**
	 * Decodes as UTF-8 like readText(File), but an IOException is passed to
	 * StandardExceptionHandler and null is returned instead of thrown.
	 */
	public static String readText(String filePath) {
		File file = new File(filePath);
		try {
			byte [] bytes = read(file);
			return new String(bytes, "UTF-8");	
		} catch (IOException e) {
			StandardExceptionHandler.getInstance().handle(e);
		}
		return null;
	}	
	
	public static String readText(URL url) {
		try {
			InputStream in = url.openStream();
			BufferedInputStream buffer = new BufferedInputStream(in);
			byte [] bytes = read(buffer);
			// Decodes with the platform default charset, not UTF-8 as the file overloads do; any
			// failure, including opening the URL, yields null after the handler runs.
			return new String(bytes);
		} catch (Exception e) {
			StandardExceptionHandler.getInstance().handle(e);
			return null;
		}
	}		
	
	/**
	 * Returns false after handing an IOException to StandardExceptionHandler, where the File
	 * overloads throw instead.
	 */
	public static boolean write(String filePath, String content, boolean append) {
		File file = new File(filePath);
		try {
			return write(file, content, append);
		} catch (IOException e) {
			StandardExceptionHandler.getInstance().handle(e);
			return false;
		}		
	}
	
	public static boolean write(File file, String content, boolean append) throws IOException {
		return write(file, content, append, "UTF-8");
	}
	
	/**
	 * Returns true whenever it returns; failures surface as IOException, an unknown encoding name
	 * included, since UnsupportedEncodingException is one.
	 */
	public static boolean write(File file, String content, boolean append, String encoding) throws IOException {
		
		// create directories as needed
		File parent = file.getParentFile();
		// Missing parent directories are created first; the mkdirs result is not checked, so a
		// failure there shows up as the FileOutputStream exception.
		if (parent != null)
			parent.mkdirs();

		// write bytes to file
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file, append));
		// close runs in finally so the file handle is released even when getBytes or write throws.
		try {
			out.write(content.getBytes(encoding));
		} finally {
			out.close();
		}
		
		// return success
		return true;
	}
	
	public static byte[] read(File file) throws IOException {
		long size = file.length();
		// A byte array cannot hold more than Integer.MAX_VALUE entries, so larger files are
		// rejected with a message-less IOException. A missing file has length 0 and fails in
		// FileInputStream with FileNotFoundException.
		if (size <= Integer.MAX_VALUE)
			return read(new BufferedInputStream(new FileInputStream(file)));
		throw new IOException();
	}	
	
	public static void copy(File in, File out) throws IOException, InterruptedException {
		// Off Unix the bytes are copied in BLOCK_SIZE chunks into a created or truncated target;
		// on Unix the system cp command does the copy.
		if(!OperatingSystems.isUnix()) {
			FileInputStream fis  = new FileInputStream(in);
			try {
				FileOutputStream fos = new FileOutputStream(out);
				try {
					byte[] buf = new byte[BLOCK_SIZE];
					int i = 0;
					// read returns the count actually filled, which can be less than BLOCK_SIZE,
					// so only that many bytes are written.
					while((i=fis.read(buf))!=-1) {
						fos.write(buf, 0, i);
					}
				} finally {
					fos.close();
				}
			} finally {
				fis.close();
			}
		} else {
			// The arguments go to exec as an array, so paths with spaces reach cp intact without
			// shell quoting.
			String [] args = new String [] {"cp", "-f", in.getAbsolutePath(),out.getAbsolutePath()};
			Process p = Runtime.getRuntime().exec(args);
			int status = p.waitFor();
			// waitFor blocks until cp ends and may throw InterruptedException; a non-zero exit
			// status becomes an IOException.
			if (status != 0)
				throw new IOException("cp exited with status " + status);
		}
	}
	
	/**
	 * Directories are mirrored: the target directory is created if missing and each child is
	 * copied to the same name beneath it. For a single file, an existing target directory means
	 * copying into it under the source name, so copyRecursive(a.txt, existing dir d) writes
	 * d/a.txt. Otherwise any missing parents of the target are created first.
	 */
	public static void copyRecursive(File from, File to) throws IOException, InterruptedException {
		if (from.isDirectory()) {
			if (!to.exists()) to.mkdirs();
			for (File file : from.listFiles()) copyRecursive(file, new File(to, file.getName()));
		} else {
			// ensure that target file is a file, directory if not already exist
			if (to.isDirectory()) 
				to = new File(to, from.getName());
			else if (to.getParentFile() != null && !to.getParentFile().exists()) 
				to.getParentFile().mkdirs();	
			
			copy(from, to);
		}
	}
	/**
	 * Cuts at the last dot only when that dot follows every / and \ and is not at position 0.
	 * "file.txt" gives "file". "dir.v2/file" stays as is because the dot (3) precedes the slash
	 * (6), and ".profile" also stays as is. With no dot, index -1 passes the check but is not
	 * above 0, so the name comes back unchanged.
	 */
	public static String truncateExtension(String fileName) {
		String extension = null;		
		int index = fileName.lastIndexOf('.');
		// If this dot is followed by a slash it is not a file extension
		if (index >= fileName.lastIndexOf('/') && index >= fileName.lastIndexOf('\\')) 
			// be sure that dot is not first item in file name
			extension = index > 0 ? fileName.substring(0, index) : fileName;
		else 
			extension = fileName;
		return extension;
	}
	
	public static boolean exists(String file) {
		return (new File(file)).exists();
	}
	
	/**
	 * Returns bare names, not paths, of the subdirectories; File.list gives null when
	 * parentDirectory is not a readable directory.
	 */
	public static String[] getDirectoryNames(final String parentDirectory) {
		String[] directoryNames = 
			new File(parentDirectory).list(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return (new File(dir, name)).isDirectory();
				}
			});
		return directoryNames;
	}
	
	public static boolean isDirectory(String directory) {
		return new File(directory).isDirectory();
	}
	
	public static String getAbsolutePath(String string) {
		return new File(string).getAbsolutePath();
	}
	
	public static File getExistingFile(String filepath) {
		File file = new File(filepath);
		// null signals absence, so callers must check before use.
		if (file.exists()) 
			return file;
		else 
			return null;
	}	
	
	/**
	 * Tries basePath/subpath/name for each subpath in array order and returns the first that
	 * exists, or null if none does. With base "/opt", subpaths {"a","b"} and name "x", it checks
	 * /opt/a/x and then /opt/b/x (separator shown as /).
	 */
	public static File getExistingFile(String basePath, String[] subpathsToSearch, String name)
	{
		File file = null;
		// A null or empty base yields paths relative to the working directory.
		basePath = (basePath==null || basePath.length()==0) ? "" : basePath + File.separatorChar;
		for (int index = 0; index < subpathsToSearch.length && file==null; index++) {
			String filePath = basePath + subpathsToSearch[index] + File.separatorChar + name;
			file = getExistingFile(filePath);
		}
		return file;
	}
	
	
	public static URL getURL(String file) throws MalformedURLException {
		// Going through toURI escapes characters such as spaces, which fileToURL does not.
		return new File(file).toURI().toURL();
	}
	
	public static URL fileToURL(String fullPath) {
		try {
			String htmlFile = "file://";
			char c = fullPath.charAt(0);
			if (c != '/' && c != '\\')
				htmlFile += "/";
			if("windows".equals(Environment.get("LaunchPadOSType")))
				if (fullPath.substring(0,2).equals("\\\\"))
					htmlFile += "/";
			htmlFile += fullPath;
			// Each backslash is replaced by rebuilding the string; the length does not change, so
			// i stays valid.
			for (int i = 0; i < htmlFile.length(); i++)
				if (htmlFile.charAt(i) == '\\')
					htmlFile = htmlFile.substring(0, i) + "/" + htmlFile.substring(i+1);
			return new URL (htmlFile);
		} catch (Exception e) {
			StandardExceptionHandler.getInstance().handle(e);
			return null;
		}
	}
	
	/**
	 * Collapses every run of / and \ into a single /, then adds or removes one trailing slash to
	 * match appendSlash, so "a\\b//c\" with false gives "a/b/c". null passes through, and "/" with
	 * false becomes the empty string.
	 */
	public static String normalizePath(String path, boolean appendSlash) {
		if (path != null) {
			// normalize separators
			path = path.replaceAll("[\\\\/]+", "/");
			// append separator at end if requested and necessary
			boolean pathEndsWithSlash = path.endsWith("/");
			if (appendSlash && !pathEndsWithSlash)
				path += "/";
			// remove separator at end if requested and necessary
			else if (pathEndsWithSlash && !appendSlash)
				path = path.substring(0,path.length()-1);
		}
		return path;
	}
	
	/**
	 * Joins the parts with / and normalizes, so doubled separators at the joins collapse: ("a/",
	 * "b") gives "a/b". With no parts the result is null.
	 */
	public static String normalizePath(boolean appendSlash, String... dirs) {
		String path = null;
		if (dirs.length > 0 ) {
			path = dirs[0];
			for (int i = 1; i < dirs.length; i++)
				 path += "/" + dirs[i];
			path = normalizePath(path,appendSlash);
		}
		return path;
	}
	
	public static String normalizePlatformPath(String path, boolean appendSlash) {
		if (path != null) {
			// normalize separators
			String replacement = Regex.quoteReplacement(File.separator);
			// Collapses separators like normalizePath but to File.separator. The separator first
			// passes through Regex.quoteReplacement because a backslash is an escape character in
			// a replaceAll replacement, which matters when the separator is \.
			path = path.replaceAll("[\\\\/]+", replacement);
			// append separator at end if requested and necessary
			boolean pathEndsWithSlash = path.endsWith(File.separator);
			if (appendSlash && !pathEndsWithSlash)
				path += File.separator;
			// remove separator at end if requested and necessary
			else if (pathEndsWithSlash && !appendSlash)
				path = path.substring(0,path.length()-1);
		}
		return path;
	}
	
	/**
	 * True for a regular file, or for a directory with a regular file at any depth; a tree of only
	 * empty directories, or a path that does not exist, gives false.
	 */
	public static boolean containsFiles(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++)
				if (containsFiles(files[i])) return true;
			return false;
		} else if (file.isFile()) 
			return true;
		else
			return false;
	}
	
	public static File[] addExtensionToFiles(File[] files, FileFilter filter, String suffix) {
		// Returns a parallel array in which accepted entries get suffix appended to their names;
		// nothing is renamed on disk.
		File[] newFiles = new File[files.length];
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (filter.accept(file))
				newFiles[i] = new File(file.getParent(), file.getName() + suffix);
			else 
				newFiles[i] = file;
		}
		return newFiles;
	}
	
	public static String[] getNames(File[] files) {
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++)
			names[i] = files[i].getName();
		return names;
	}
	
	public static File[] listFiles(
		File directory, 
		String[] inclusionFilters, 
		String[] exclusionFilters,
		boolean filterFiles, 
		boolean filterDirectories) 
	{
		// Matches names rather than absolute paths, and uses the filters as regular expressions
		// exactly as given.
		return listFiles(directory,inclusionFilters,exclusionFilters,filterFiles,filterDirectories,false,false);
	}
	
	public static File[] listFiles(
		File directory, 
		final String[] inclusionFilters, 
		final String[] exclusionFilters,
		final boolean filterFiles, 
		final boolean filterDirectories,
		final boolean filterUsingAbsolutePath,
		final boolean convertToRegularExpressions) 
	{
		if (convertToRegularExpressions) {
			Strings.convertToRegularExpressions(inclusionFilters);
			Strings.convertToRegularExpressions(exclusionFilters);
		}
		
		FileFilter filter = new FileFilter() {
			// Unfiltered kinds bypass both lists, exclusions included. Other entries need a
			// whole-name String.matches against some inclusion filter and against no exclusion
			// filter. With inclusion {".*\\.jar"} and exclusion {"test.*"}, lib.jar is accepted,
			// test.jar is included then excluded, and readme.txt is rejected.
			public boolean accept(File file) {
				// With no inclusion filters every candidate starts out accepted, so only
				// exclusions can reject it.
				boolean acceptable = (inclusionFilters.length == 0);
				
				// accept if it is a directory and we are not filtering them
				if (!filterDirectories && file.isDirectory())
					acceptable = true;
				// ... if it is a file and we are not filtering them
				else if (!filterFiles && file.isFile())
					acceptable = true;
				// ... apply filters
				else {
					// get absolute path or just name of file depending on filter properties
					String name = filterUsingAbsolutePath ? file.getAbsolutePath() : file.getName();
					
					// accept if the filename matches at least one of the inclusion filters if there are any
					for (int i = 0; i < inclusionFilters.length && !acceptable; i++)
						acceptable = acceptable || name.matches(inclusionFilters[i]);
					
					// accept if the filename matches none of the the exclusion filters
					for (int i = 0; i < exclusionFilters.length && acceptable; i++)
						acceptable = acceptable && !name.matches(exclusionFilters[i]);
				}
					
				return acceptable;
			}
		};	
		
		// File.listFiles returns null when directory is not a readable directory.
		return directory.listFiles(filter);
	}

	public static boolean compareFilePaths(String path1, String path2) throws IOException {
		if ((path1 != null) && (path2 != null)){
			return compareFilePaths(new File(path1),new File(path2));
		}
		return false;	
	} 
	
	/**
	 * Both paths are made canonical, so "." and ".." segments and links are resolved before
	 * comparing. File.compareTo follows the platform's rules for letter case, and a null argument
	 * gives false.
	 */
	public static boolean compareFilePaths(File path1, File path2) throws IOException {
		if ((path1 != null) && (path2 != null)) {
			File file1 = path1.getCanonicalFile();
			File file2 = path2.getCanonicalFile();
			if ((file1.compareTo(file2)) == 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Unlike readText, decodes with the encoding found under LaunchPadFileEncoding in Environment,
	 * passing the file.encoding system property as the fallback argument; Strings.lines splits the
	 * text.
	 */
	public static List<String> readLines(File file) throws IOException {
		String encoding = Environment.get("LaunchPadFileEncoding", System.getProperty("file.encoding"));
		byte[] bytes = read(file);
		String content = new String(bytes, encoding);
		String [] lines = Strings.lines(content);
		List<String> list = new ArrayList<String>();
		for (String line : lines) list.add(line);
		return list;
	}
	
	public static String[] getLines(File file) throws IOException {
		return readLines(file).toArray(new String[0]);
	}

	
	/**
	 * Looks on the classpath first and then as a file system path; returns null if neither finds
	 * it.
	 */
	public static URL getResource(String resource) {
		// first search for this resource on the classpath
		URL resourceURL = Files.class.getClassLoader().getResource(resource);
		
		// if we didn't find anything, try path on the file system
		if (resourceURL == null) {
			File file = new File(resource);
			if (file.exists()) {
				try {
					resourceURL = file.toURI().toURL();
				} catch (MalformedURLException e) {
					throw new RuntimeException(e);
				}
			}
		}
		
		// return what we found
		return resourceURL;
	}
	
	public static InputStream getResourceAsStream(String resource) throws IOException {
		URL url = getResource(resource);
		// The returned stream is open and the caller must close it; null means the resource was
		// not found.
		return (url == null) ? null : url.openStream();
	}
	
	public static PrintStream getPrintStream(String file) {
		try {
			// Creates or truncates the file; a missing directory or unwritable path becomes an
			// unchecked RuntimeException.
			return new PrintStream(new File(file));
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	
    public static boolean isFullPath(String fileName) {
        // A path counts as full when its absolute form equals the platform-normalized path without
        // a trailing separator, or when it starts with / or \. On Unix "/a/b" is full, while "a/b"
        // is not because its absolute form gains the working directory.
        if (fileName!=null && ((new File(fileName).getAbsolutePath().equals(normalizePlatformPath(fileName,false))) || (fileName.charAt(0) == '\\') 
        	|| (fileName.charAt(0) == '/'))) {
            return true;
        }
        return false;
    }
    
    public static void setDefaultEncoding(String encoding) {
    	// Only changes the system property, which readLines reads as its fallback on each call.
    	System.setProperty("file.encoding",encoding);
    }
    
    public static String getCanonicalPath(String filename){
		File file = new File(filename);
		try {
			// Falls back to the absolute path, which is left unresolved, when canonicalization
			// fails.
			return file.getCanonicalPath();
		} catch (IOException e) {
			return file.getAbsolutePath();
		}
	}
    
    public static File showOpenDialog(
    		File directory, 
    		File selectedFile,
    		javax.swing.filechooser.FileFilter filter, 
    		int mode, 
    		Component parent) 
    {
    	JFileChooser fileChooser = new JFileChooser();
    	fileChooser.setCurrentDirectory(directory);
    	fileChooser.setFileFilter(filter);
    	fileChooser.setFileSelectionMode(mode);
    	fileChooser.setSelectedFile(selectedFile);
    	// Blocks until the dialog closes; cancelling or dismissing it gives null.
    	int returnVal = fileChooser.showOpenDialog(parent);
        if(returnVal == JFileChooser.APPROVE_OPTION) return fileChooser.getSelectedFile();
        return null;
    }
    
    public static File showOpenDialog(File directory, Component parent)  {
    	JFileChooser fileChooser = new JFileChooser();
    	fileChooser.setCurrentDirectory(directory);
    	int returnVal = fileChooser.showOpenDialog(parent);
        if(returnVal == JFileChooser.APPROVE_OPTION) return fileChooser.getSelectedFile();
        return null;
    }
	
    /**
     * Shows the label, path field and browse button in an OK/Cancel dialog. On OK it returns the
     * field text as typed or browsed, which need not exist; otherwise it returns null.
     */
    public static String selectFolder(String text, String file, String browse, String title) {
	    FileSelectionPanel fileSelectionPanel = new FileSelectionPanel(text,file,browse);
	    int result = JOptionPane.showConfirmDialog(null, fileSelectionPanel, title, JOptionPane.OK_CANCEL_OPTION);
	    if (result == JOptionPane.OK_OPTION) {
	    	return fileSelectionPanel.textField.getText();
	    }
	    return null;
    }

    /**
     * Panel with the label on top and the path field plus browse button below. Browsing opens a
     * directories-only chooser that starts at the initial path and writes the chosen absolute path
     * into the field.
     */
    static class FileSelectionPanel extends JPanel implements ActionListener {
		private static final long serialVersionUID = 1L;
		JFileChooser fileChooser = new JFileChooser();
    	JLabel label = new JLabel();
    	JTextField textField = new JTextField();
    	JButton browseButton = new JButton();
		public FileSelectionPanel(String labelText, String fieldText, String buttonText) {
	    	super(new BorderLayout());
	    	fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	    	fileChooser.setCurrentDirectory(new File(fieldText));
	    	this.label.setText(labelText);
	    	this.label.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
	    	this.textField.setColumns(32);
	    	this.textField.setText(fieldText);
	    	this.browseButton.setText(buttonText);
	    	this.browseButton.addActionListener(this);
	        JPanel selectionPanel = new JPanel();
	        selectionPanel.add(this.textField);
	        selectionPanel.add(this.browseButton);
	        this.add(this.label, BorderLayout.PAGE_START);
	        this.add(selectionPanel,BorderLayout.CENTER);
		}
		public void actionPerformed(ActionEvent e) {
			int result = this.fileChooser.showOpenDialog(this);
			if (result == JFileChooser.APPROVE_OPTION) {
				File file = this.fileChooser.getSelectedFile();
				this.textField.setText(file.getAbsolutePath());
			}
		}
    }

 
	public static void deleteOnExit(final File directory) {
		// Each call registers another shutdown hook, and the deletion runs only when the JVM shuts
		// down normally.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				delete(directory,true);
			}
		});
	}
	
	/**
	 * Children are deleted first because File.delete fails on a non-empty directory. Only the top
	 * entry's result is returned, so failures below it are not reported.
	 */
	public static boolean delete(File file, boolean recursive) {
		if (recursive && file.isDirectory())
			for (File child : file.listFiles())
				delete(child,recursive);
		return file.delete();
	}	   
	
	public static void delete(File file, boolean recursive, boolean filesOnly) {
		if (recursive && file.isDirectory())
			for (File child : file.listFiles())
				delete(child,recursive,filesOnly);
		// With filesOnly, regular files are removed throughout the tree but every directory, the
		// top one included, remains.
		if (!filesOnly || file.isFile())
			file.delete();
	}	   
	
 }
