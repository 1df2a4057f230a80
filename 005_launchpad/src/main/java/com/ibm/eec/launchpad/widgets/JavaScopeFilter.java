package com.ibm.eec.launchpad.widgets;

import com.ibm.eec.launchpad.LaunchpadPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.search.IJavaSearchScope;

/**
 * This class filters Java search scopes so that only those subclassing the
 * given type are shown
 */
public class JavaScopeFilter implements IJavaSearchScope {

	static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft 5648-F10 "
			+ "(C) Copyright Examplesoft Inc. 2007  "
			+ "All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Examplesoft Inc.";

	IJavaSearchScope scope;

	IType type;
	int i;

	/**
	 * Constructor
	 */
	public JavaScopeFilter(IJavaSearchScope scope, IType type) {
		this.scope = scope;
		this.type = type;
		// These setters forward to the wrapped scope, so they change the caller's scope object and
		// must run after it is assigned.
		setIncludesBinaries(true);
		setIncludesClasspaths(true);
	}

	/**
	 * Is the specified resource visible given the current scope?
	 */
	public boolean encloses(String resourcePath) {
		boolean valid = false;
		IPath path = new Path(resourcePath);
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IFile file = root.getFile(path);
		IJavaElement element = JavaCore.create(file);
		// A path that maps to no Java element is rejected even when the wrapped scope encloses it.
		if (element != null)
			valid = validate(element);
		// The hierarchy check has already run by now, even for paths outside the wrapped scope.
		if (scope.encloses(resourcePath) && valid)
			return true;
		else
			return false;
	}

	/**
	 * Is the specified java element visible given the current scope?
	 */
	public boolean encloses(IJavaElement element) {
		if (scope.encloses(element) && validate(element))
			return true;
		else
			return false;
	}

	/**
	 * Does the selected object subclass the given type?
	 */
	private boolean validate(IJavaElement element) {
		// Element types other than compilation unit and type, such as packages, are always
		// rejected.
		boolean valid = false;
		try {
			switch (element.getElementType()) {
			case IJavaElement.COMPILATION_UNIT:
				ICompilationUnit unit = (ICompilationUnit) element;
				// A compilation unit without a primary type is rejected.
				IType type = unit.findPrimaryType();
				if (type != null) {
					ITypeHierarchy superTypeHierarchy = type
							.newSupertypeHierarchy(null);
					// The local type shadows the field, so this.type is the required supertype; a
					// type's own hierarchy also contains itself, so the required type matches too.
					valid = superTypeHierarchy.contains(this.type);
				}
				break;
			case IJavaElement.TYPE:
				// This reuses the local declared in the previous case, which is still in scope
				// within the switch.
				type = (IType) element;

				ITypeHierarchy superTypeHierarchy = type
						.newSupertypeHierarchy(null);
				valid = superTypeHierarchy.contains(this.type);
				break;
			}
		} catch (Exception e) {
			// A failure while building the hierarchy is logged and the element is treated as not
			// matching.
			LaunchpadPlugin.getDefault().logException(e);
		}
		return valid;
	}

	/**
	 * Returns list of project/archive paths (for example, 'c:/projects/bar',
	 * 'myproject', 'd:/jdk1.4/rt.jar', etc). corresponding to this scope.
	 * <p>
	 * A path to prj refers to the corresponding workspace project.<br />
	 * A path to a jar or zip file is an absolute path using its platform
	 * specific path separators '/' or '\' depending of the platform.
	 * 
	 * @return list of project/archive paths
	 */
	public IPath[] enclosingProjectsAndJars() {
		return scope.enclosingProjectsAndJars();
	}

	/**
	 * @see IJavaSearchScope#includesBinaries()
	 */
	public boolean includesBinaries() {
		return scope.includesBinaries();
	}

	/**
	 * @see IJavaSearchScope#includesClasspaths()
	 */
	public boolean includesClasspaths() {
		return scope.includesClasspaths();
	}

	/**
	 * @see IJavaSearchScope#setIncludesBinaries(boolean)
	 */
	public void setIncludesBinaries(boolean includesBinaries) {
		scope.setIncludesBinaries(includesBinaries);
	}

	/**
	 * @see IJavaSearchScope#setIncludesClasspaths(boolean)
	 */
	public void setIncludesClasspaths(boolean includesClasspaths) {
		scope.setIncludesClasspaths(includesClasspaths);
	}
}
