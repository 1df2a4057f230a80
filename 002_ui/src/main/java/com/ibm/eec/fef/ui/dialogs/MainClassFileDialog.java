/*
 * Tree dialog for picking main classes, either as .class files under directories or as classes
 * inside archives. setInput turns a list of Files into a map from top-level nodes to content
 * providers. Each archive becomes a ZipFile key with its own JarFileContentProvider, and each
 * directory becomes a file system element sharing one FileSystemElementContentProvider. getResult
 * unwraps the selection to Files and ClassFileElements. getClasses then turns those into dotted
 * class names using the directory roots recorded by setInput. close clears and disposes the shared
 * provider.
 */
package com.ibm.eec.fef.ui.dialogs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.zip.ZipFile;

import com.ibm.eec.fef.ui.UiPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.FileSystemElement;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.internal.wizards.datatransfer.MinimizedFileSystemElement;

public class MainClassFileDialog extends ElementTreeSelectionDialog {
	public static final String copyright = "(C) Copyright Example Vendor 2008.";

	private File root;
	/**
	 * Canonical paths of the top-level directories, used by getClasses to strip the root prefix.
	 */
	private Set<String> roots = new HashSet<String>();
	private Map<Object, ITreeContentProvider> input = new LinkedHashMap<Object, ITreeContentProvider>();
	private FileSystemElementContentProvider fileContentProvider = new FileSystemElementContentProvider();

	public MainClassFileDialog(Shell parent, final File root) {
		super(parent, new MixedClassLabelProvider(), new MixedClassFileContentProvider());
		this.root = root;
		// Categories put directories first, then files, other file system elements, archives, and
		// everything else. The default label comparison orders nodes within a category.
		setComparator(new ViewerComparator() {
			@SuppressWarnings("restriction")
			public int category(Object element) {
				if (element instanceof FileSystemElement) {
					File file = (File) ((FileSystemElement) element).getFileSystemObject();
					if (file.isDirectory())
						return 0;
					if (file.isFile())
						return 1;
					return 2;
				} else if (element instanceof ZipFile) {
					return 3;
				}
				return 4;
			}
		});
		// Among file system elements, only directories and .class files are kept; archive nodes
		// and their classes always pass.
		addFilter(new ViewerFilter() {

			@SuppressWarnings("restriction")
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				if (element instanceof FileSystemElement) {
					FileSystemElement fe = (FileSystemElement) element;
					File file = (File) fe.getFileSystemObject();
					if (file.isDirectory() || file.isFile() && file.getName().endsWith(".class"))
						return true;
					return false;
				} else
					return true;
			}
		});
		// Rejects an empty selection and any archive or directory, so only class entries can be
		// confirmed.
		setValidator(new ISelectionStatusValidator() {

			public IStatus validate(Object[] selection) {
				if (selection == null || selection.length == 0) {
					return new Status(IStatus.ERROR, UiPlugin.getPluginId(), IStatus.ERROR, "", null);
				}
				for (Object o : selection) {
					if (o instanceof ZipFile || (o instanceof File && ((File) o).isDirectory())
							|| (o instanceof FileSystemElement && ((FileSystemElement) o).isDirectory()))
						return new Status(IStatus.ERROR, UiPlugin.getPluginId(), IStatus.ERROR, "", null);
				}
				return new Status(IStatus.OK, UiPlugin.getPluginId(), IStatus.OK, "", null);
			}
		});
	}

	@Override
	public void setInput(@SuppressWarnings("rawtypes") Object elements) {
		input.clear();
		roots.clear();
		String rootName = null;
		if (elements instanceof List) {
			if (root != null) {
				rootName = root.getName();
				// A root at the top of the file system has no useful simple name, so its full
				// path, such as "/", is used instead.
				if (root.getParentFile() == null || root.getParentFile().equals(root))
					rootName = root.getAbsolutePath();
			}
			for (Object element : (List<?>) elements) {
				if (element instanceof File) {
					File file = (File) element;
					// Entries that are neither directories nor regular files are skipped.
					if (!file.isDirectory()) {
						if (!file.isFile()) {
							continue;
						}
						try {
							ZipFile zipFile = new ZipFile(file);
							input.put(zipFile, new JarFileContentProvider(zipFile));
							// The archive is closed at once; the providers and label provider here
							// only read its name. Files that cannot be opened as archives are
							// skipped without notice.
							zipFile.close();
						} catch (Exception e) {
							// not an issue
						}
						continue;
					}
					String name = file.getName();
					if (file.getParentFile() == null || file.getParentFile().equals(file))
						name = file.getAbsolutePath();
					// A directory below root is labelled relative to it. With root /home/u/proj,
					// the directory /home/u/proj/bin becomes "proj/bin", with leading separators
					// removed and the rest converted to the platform separator.
					if (root != null && file.getAbsolutePath().startsWith(root.getAbsolutePath()) && !root.equals(file)) {
						name = rootName
								+ File.separator
								+ file.getAbsolutePath()
										.substring(root.getAbsolutePath().length())
										.replaceAll("^[/\\\\]", "")
										.replaceAll("[/\\\\]", Matcher.quoteReplacement(File.separator));
					}
					MinimizedFileSystemElement fileSystemElement = new MinimizedFileSystemElement(name, null, true);
					fileSystemElement.setFileSystemObject(file);
					// Populates the element now, so hasChildren can count its children exactly.
					fileContentProvider.getChildren(fileSystemElement);
					input.put(fileSystemElement, fileContentProvider);
					try {
						roots.add(file.getCanonicalPath());
					} catch (IOException e) {
						roots.add(file.getAbsolutePath());
					}
				}
			}
		}
		// The shared provider must learn the new map before the viewer asks it for children, so
		// that nested root folders are hidden.
		fileContentProvider.inputChanged(null, null, input);
		super.setInput(input);
	}

	@SuppressWarnings("restriction")
	public Object[] getResult() {
		// FileSystemElements are replaced by their File objects; anything else, such as an
		// archive, is dropped from the returned array.
		Object[] result = super.getResult();
		if (result != null) {
			List<Object> files = new ArrayList<Object>(1);
			for (int i = 0; i < result.length; i++) {
				if (result[i] instanceof File) {
					files.add(result[i]);
				} else if (result[i] instanceof FileSystemElement) {
					result[i] = ((FileSystemElement) result[i]).getFileSystemObject();
					if (result[i] instanceof File)
						files.add(result[i]);
				} else if (result[i] instanceof ClassFileElement) {
					files.add(result[i]);
				}

			}
			result = files.toArray();
		}
		return result;
	}

	public String[] getClasses() {
		List<String> classes = new ArrayList<String>();
		if (getResult() == null)
			return new String[0];
		for (Object item : getResult()) {
			if (item instanceof ClassFileElement) {
				classes.add(((ClassFileElement) item).getPath());
			} else if (item instanceof File) {
				File f = (File) item;
				if (f.isFile() && f.getName().endsWith(".class")) {
					String path;
					try {
						path = f.getCanonicalPath();
					} catch (Exception e) {
						path = f.getAbsolutePath();
					}
					String shortpath = null;
					// When several roots match, the longest one wins. With roots /p and /p/bin,
					// the file /p/bin/com/A.class leaves "/com/A.class", which becomes "com.A".
					for (String root : roots) {
						if (path.startsWith(root)) {
							String myshortpath = path.substring(root.length());
							if (shortpath != null && shortpath.length() <= myshortpath.length())
								continue;
							shortpath = myshortpath;
						}
					}
					if (shortpath != null) {
						shortpath = shortpath.replaceAll("^[/\\\\]|\\.class$", "").replaceAll("[/\\\\]", ".");
						// A file that is exactly a root would leave an empty name, which is
						// skipped.
						if (shortpath.length() > 0)
							classes.add(shortpath);
					}
				}
			}
		}

		return classes.toArray(new String[0]);
	}

	/**
	 * Returns null when nothing usable was selected.
	 */
	public String getFirstClass() {
		String[] classes = getClasses();
		if (classes != null && classes.length > 0) {
			return classes[0];
		}
		return null;

	}
	
	@Override
	public boolean close(){
		boolean close = super.close();
		if (fileContentProvider != null){
			// Passing a null input clears the provider's root set before it is disposed.
			fileContentProvider.inputChanged(getTreeViewer(), null, null);
			fileContentProvider.dispose();
		}
		return close;
	}
}
