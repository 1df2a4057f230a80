/*
 * Lists the classes of one archive that a JDT main-method search reports, for display as a flat
 * tree. The search runs over a scope naming only this archive's path. The scope's encloses(String)
 * callback records every resource path the search asks about as a ClassFileElement in a sorted
 * set. The set is built on the first getChildren call and then reused, so every element gets the
 * same list, and getParent always answers the archive. dispose closes the archive.
 */
package com.ibm.eec.fef.ui.dialogs;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.internal.debug.ui.launcher.MainMethodSearchEngine;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

public class JarFileContentProvider implements ITreeContentProvider {
	public static final String copyright = "(C) Copyright Example Vendor 2008.";

	private ZipFile file;
	/**
	 * Null until the first successful search; afterwards, the cached result.
	 */
	private Set<ClassFileElement> classes;
	
	public JarFileContentProvider(ZipFile file) {
		this.file = file;
	}

	public Object[] getChildren(Object parentElement) {
		if (classes == null){
			classes = new TreeSet<ClassFileElement>();
			// A failed or cancelled search returns whatever classes were collected before it, but
			// is not cached, so the search runs again on the next call.
			try{
				new MainMethodSearchEngine().searchMainMethods(new ProgressMonitorDialog(Display.getDefault().getActiveShell()), 
						new IJavaSearchScope(){
							public void setIncludesClasspaths(boolean includesClasspaths) {
							}
							public void setIncludesBinaries(boolean includesBinaries) {
							}
							public boolean includesClasspaths() {
								return true;
							}
							public boolean includesBinaries() {
								return true;
							}
							public IPath[] enclosingProjectsAndJars() {
								// The only location searched is this archive, identified by its
								// file name.
								return new IPath[]{new Path(file.getName())};
							}
							public boolean encloses(IJavaElement element) {
								return true;
							}
							public boolean encloses(String resourcePath) {
								// Paths have the form archive|entry. For example,
								// "/x/a.jar|com/foo/Main.class" gives classless "com/foo/Main",
								// path "com.foo.Main" and name "Main". Paths without exactly one
								// "|" are not recorded but still count as enclosed.
								String[]elements = resourcePath.split(Pattern.quote("|"));
								if (elements.length == 2){
									String classless = elements[1].replaceAll("\\.class$", "");
									String path = classless.replace('/', '.');
									String name = new File(classless).getName();
									classes.add(new ClassFileElement(file, path, name));
								}
								return true;
							}
					
				}, true);
			}catch(Exception e){
				Set<ClassFileElement> partial = classes;
				classes = null;
				return partial.toArray();
			}
		}
		return classes.toArray();
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public Object getParent(Object element) {
		return file;
	}

	public boolean hasChildren(Object element) {
		// Class elements are leaves. Before the first search other elements are reported as
		// expandable. After it, they are expandable only if some class was found.
		if (element instanceof ClassFileElement)
			return false;
		if (classes != null && classes.isEmpty())
			return false;
		return true;
	}

	public void dispose() {
		try {
			file.close();
		} catch (IOException e) {
			// not an issue
		}
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
