package com.ibm.eec.launchpad.utils;

import com.ibm.eec.fef.core.dom.DOMHandler;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.utils.eclipse.UIUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.w3c.dom.Document;

/**
 * LaunchpadPluginPlugin utilities are a grouping of methods that can be reused
 * throughout Launchpad plugins that performs a certain task.  This is for generic
 * helper methods that will be reused frequently.  For more specific utilities, see
 * more concrete Utilities classes.
 */
public class LaunchpadPluginUtilities {
	
	final static String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corporation 2006, 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Enables or disables the specified widget. If the widget is a composite
	 * it will recursively enable all children.
	 * 
	 * @param control
	 * @param enabled
	 */
	public static void enableComposite(final Control control, boolean enabled) {
		// Every descendant gets the same state, so individual enabled states set earlier are
		// overwritten.
		control.setEnabled(enabled);
		if (control instanceof Composite) {
			Control[] children = ((Composite) control).getChildren();
			for (int i = 0; i < children.length; i++)
				enableComposite(children[i], enabled);
		}
	}
	
	/**
	 * Gets the image data for the specified filename.
	 * 
	 * @param fileName Relative filename to the image.
	 * @return An ImageData or <code>null</code> if an error occurred.
	 */
	public static ImageData getImageData(String fileName) {
		ImageData data = null;
		try {
			// The image is loaded from a file system path. Any failure is logged and null is
			// returned.
			data = new ImageData(fileName);
		} catch (Exception e) {
			Logger.logException(e);
		}
		
		return data;
	}
	
	/**
	 * Returns a 'locale' string representation for the Locale.getDefault() value
	 * 
	 * @return String locale definition
	 */
	public static String getDefaultLocale() {
		// Only two codes carry a country: zh with country TW gives "zh_TW", and any pt locale
		// gives "pt_BR". Other locales return the bare language, e.g. "zh" for zh_CN.
		String language = Locale.getDefault().getLanguage();
		
		// Check for zh_TW
		if (language.equalsIgnoreCase("zh")) {
			// Check if it's zh_TW
			if (Locale.getDefault().getCountry().equalsIgnoreCase("tw"))
				language = "zh_TW";
		}
		if (language.equalsIgnoreCase("pt")) {
			language = "pt_BR";
		}
		return language;
	}
	
	/**
	 * Finds text that has newlines in it, and removes by replacing the
	 * tokens with a space.
	 * 
	 * @param property
	 * @return
	 */
	public static String formatForPropertyFile(String property) {
		String retVal = property;
		// Each character of line.separator is a separate delimiter, and runs of delimiters
		// collapse. So "a\n\nb" becomes "a b", and leading or trailing newlines are dropped.
		StringTokenizer st = new StringTokenizer(
			property, System.getProperty("line.separator"));
		
		int numTokens = st.countTokens();
		// With zero or one token, the input is returned unchanged, including any newline it
		// contains.
		if (numTokens > 1) {
			retVal = "";
			for (int i = 0; i < numTokens - 1; i++) {
				retVal += st.nextToken() + " ";
			}
			retVal += st.nextToken();
		}
		
		return retVal;
	}
	
	/**
	 * This will perform <code>initializeEditorForType(folder, types, editor)</code>
	 * with the first of these editors that is installed on the system.
	 * 
	 * @see initializeEditorForType(IFolder folder, String[] types, String editor)
	 *  
	 * @param folder
	 * @param types
	 * @param editors
	 */ 
	public static void initializeEditorForType(IFolder folder, String[] types, String[] editors) {
		boolean foundEditor = false;
		// Only the first installed editor in the array is applied. If none is installed, nothing
		// changes.
		for (int i = 0; i < editors.length && !foundEditor; i++) {
			foundEditor = LaunchpadPluginUtilities.isEditorInstalled(editors[i]);
			
			if (foundEditor) {
				LaunchpadPluginUtilities.initializeEditorForType(folder, types, editors[i]);
			}
		}
	}
	
	/**
	 * Sets the editor for the specified file types to the specified editor.
	 * This is recursive, so any child folders will have their contents set as well.
	 * 
	 * @param folder
	 * @param types
	 * @param editor
	 */
	public static void initializeEditorForType(IFolder folder, final String[] types, String editor) {
		File aFolder = new File(folder.getLocation().toOSString());
		File[] filesOfInterest = aFolder.listFiles(new FilenameFilter() {
			public boolean accept(File file, String name) {
				boolean accept = false;
				// Case-sensitive suffix match. A file matching any one type is accepted.
				for (int i = 0; i < types.length; i++)
					accept |= name.endsWith(types[i]);
				
				return accept;
			}
		});
		
		// listFiles returns null when the folder is missing or is not a directory.
		if (filesOfInterest != null) {
			for (int i = 0; i < filesOfInterest.length; i++) {
				// Only files directly in this folder are handled here. Subfolders are reached
				// through the recursion below.
				IDE.setDefaultEditor(folder.getFile(filesOfInterest[i].getName()), editor);
			}
		}
		
		try {
			// members throws if the folder does not exist in the workspace. The error is logged
			// and that branch stops.
			IResource[] members = folder.members();
			for (int i = 0; i < members.length; i++) {
				if (members[i] instanceof IFolder) {
					initializeEditorForType((IFolder) members[i], types, editor);
				}
			}
		} catch (Exception e) {
			LaunchpadPlugin.getDefault().logException(e);
		}
	}
	
	/**
	 * Gets the directory listing of files under the specified path, keyed by
	 * their path relative to parentDir. This is recursive, which means files in
	 * sub folders will be listed, but none of the sub folders are themselves
	 * put into the hash key.
	 * 
	 * @param directory
	 * @param parentDir
	 * @return
	 */
	public static HashMap<String, Long> getDirectoryListingHash(File directory, File parentDir) {
		HashMap<String, Long> fileHash = new HashMap<String, Long>();
		// A plain file yields one entry: its path relative to parentDir, mapped to the value from
		// getDirectorySizeRounded. Directories add no key of their own.
		if (directory.isDirectory()) {
			File[] files = directory.listFiles();
			for (int i = 0; i < files.length; i++)
				fileHash.putAll(getDirectoryListingHash(files[i], parentDir));
		} else {
			fileHash.put(Files.getRelativePath(directory, parentDir), new Long(Files.getDirectorySizeRounded(directory)));
		}
		
		return fileHash;
	}
	
	/**
	 * Gets the directory listing of files under the specified path, keyed by
	 * their path relative to parentDir. This is recursive, which means files in
	 * sub folders will be listed, but none of the sub folders are themselves
	 * put into the hash key.
	 * 
	 * @param directory
	 * @param parentDir
	 * @return
	 */
	public static HashMap<String, Long> getDirectoryListingHash(String directory, String parentDir) {
		return getDirectoryListingHash(new File(directory), new File(parentDir));
	}
	
	/**
	 * Finds out if the given editor is installed on the system.
	 * 
	 * @param editorName ID of the editor as defined in it's plugin.xml manifest.
	 * @return <code>true</code> if the editor is installed, <code>false</code>
	 * 		otherwise. 
	 */
	public static boolean isEditorInstalled(String editorName) {
		IEditorDescriptor desc = PlatformUI.getWorkbench().
			getEditorRegistry().findEditor(editorName);
		if (desc != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Finds the most relevant Launchpad project based on the current selection.
	 */
	public static IProject findMostRelevantLaunchpadProject() {
		// The current selection is tried first.
		IProject launchpadProject = LaunchpadPlugin.getDefault().getSelectionProject(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection(),
				"com.ibm.eec.launchpad.launchpadProjectNature",
				"com.ibm.eec.launchpad.LaunchpadEditor");
		
		// Couldn't find things, so just get one
		if (launchpadProject == null) {
			IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
			
			// Falls back to the first open workspace project that has the Launchpad nature and a
			// launchpad.xml. An exception from one project is logged and the search continues.
			for (int i = 0; i < projects.length && launchpadProject == null; i++) {
				try {
					if (projects[i].hasNature("com.ibm.eec.launchpad.launchpadProjectNature") &&
							projects[i].isOpen() && projects[i].getFile("launchpad.xml").exists()) {
						launchpadProject = projects[i];
					}
				} catch (Exception e) {
					LaunchpadPlugin.getDefault().logException(e);
				}
			}
		}
		
		return launchpadProject;
	}
	
	/**
	 * Finds the most relevant Launchpad model based on the current selection.
	 * It will find the launchpad project from findMostRelevantLaunchpadProject().
	 */
	public static LaunchpadModel findMostRelevantLaunchpadModel() {
		LaunchpadModel model = null;
		IProject launchpadProject = findMostRelevantLaunchpadProject();
		
		// The model stays null when no Launchpad project is found.
		if (launchpadProject != null)
			model = (LaunchpadModel) ModelRegistry.getModel(launchpadProject.getFile("launchpad.xml"), false);
		
		return model;
	}
	
	/**
	 * Gets the launchpad.xml file for the specified project using standard naming conventions.
	 * 
	 * @param project The project to get the launchpad.xml file for.
	 * @return The launchpad.xml file handle; the file itself may not exist.
	 */
	public static IFile getLaunchpadXML(IProject project) {
		return project.getFile("launchpad.xml");
	}
	
	/**
	 * Opens up the specified file in the Launchpad Editor.
	 * 
	 * @param input The launchpad.xml file to open.
	 * @param activate Not used; the editor is always opened as the active editor.
	 */
	public static IEditorPart openEditor(IFile input, boolean activate) throws PartInitException {
		// activate is ignored. The editor is always opened and activated.
		return UIUtilities.openEditor(input, "com.ibm.eec.launchpad.LaunchpadEditor", true);
	}
	
	/**
	 * Resets the cached value of the model so that the next call to access the launchpad
	 * model, the document is rebuilt.
	 * 
	 * Forcing the model refresh is only necessary if directly manipulating the file
	 * without the editor. For example, if you are programmatically creating or obtaining
	 * the file to manage the resource and not obtaining the file from the editor.
	 * 
	 * @param project The launchpad project to refresh.
	 */
	public static void forceLaunchpadModelRefresh(IProject project) {
		IFile file = project.getFile("launchpad.xml");
		// Marks the file so the registry rereads it on next access instead of returning the cached
		// model.
		ModelRegistry.setNeedsReading(file);
	}
	
	/**
	 * Saves the Launchpad model to the launchpad.xml file.
	 * 
	 * This method will also populate the model, and return it.
	 * 
	 * @param project The launchpad project to save using the project's Launchpad model.
	 * @return The LaunchpadModel object.
	 */
	public static LaunchpadModel saveModel(IProject project) throws CoreException {
		IFile file = project.getFile("launchpad.xml");
		LaunchpadModel launchpadModel = (LaunchpadModel) ModelRegistry.getPopulatedModel(file);
		
		String contents = DOMHandler.writeDOM((Document) launchpadModel.getNode());
		byte[] byteArray;
		
		try {
			// Uses the workspace encoding, falling back to the platform default if that encoding
			// is unsupported.
			byteArray = contents.getBytes(ResourcesPlugin.getEncoding());
		} catch(UnsupportedEncodingException e) {
			byteArray = contents.getBytes();
		}
		
		// FORCE writes the file even when the workspace is out of sync with the file system.
		file.setContents(new ByteArrayInputStream(byteArray), IResource.FORCE, null);
		file.refreshLocal(IResource.DEPTH_ONE, null);
		
		return launchpadModel;
	}
}
