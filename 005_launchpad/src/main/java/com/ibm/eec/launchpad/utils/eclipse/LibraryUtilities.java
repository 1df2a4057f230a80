/*
 * Reads and edits a Java project's classpath. getResolvedClasspath expands the raw classpath one
 * level. Library and source entries pass through, variable entries are resolved through JavaCore,
 * and container entries are replaced by their contents, with the JRE container optionally left
 * out; project entries are dropped. getClasspathFiles turns that result into files for libraries
 * and, optionally, for source output folders, using the kind predicates to sort entries.
 * addLibrary and removeLibrary rewrite the whole raw classpath.
 */
package com.ibm.eec.launchpad.utils.eclipse;

import com.ibm.eec.launchpad.utils.ArrayUtilities;
import com.ibm.eec.launchpad.utils.Files;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

@SuppressWarnings("nls")
public class LibraryUtilities {

	final static String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved." + //$NON-NLS-1$
	" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

	/**
	 * Path prefix that marks the JRE container; startsWith also matches paths that add a VM type
	 * or install name after it.
	 */
	public static final String VM_CLASSPATH_ENTRY_PREFIX = "org.eclipse.jdt.launching.JRE_CONTAINER";
	
	/**
	 * Returns the raw, unresolved classpath as stored in the project.
	 */
	public static IClasspathEntry [] getLibraries(IJavaProject project) throws JavaModelException {
		return project.getRawClasspath();	
	}
	/**
	 * Keeps the order of the raw classpath, inserting container contents in place of the container
	 * entry. A variable that does not resolve is skipped without notice.
	 */
	public static IClasspathEntry [] getResolvedClasspath(IJavaProject project,boolean includeVMEntries) throws JavaModelException {
		IClasspathEntry [] entries = project.getRawClasspath();
		ArrayList<IClasspathEntry> resolvedEntries = new ArrayList<IClasspathEntry>();
		for (IClasspathEntry entry : entries) {
			if (isLibrary(entry) || isSource(entry)) {
				resolvedEntries.add(entry);
			} else if (isVariable(entry)) {
				IClasspathEntry variableEntry = JavaCore.getResolvedClasspathEntry(entry);
				if (variableEntry != null)
						resolvedEntries.add(variableEntry);
			} else if (isContainer(entry) && (includeVMEntries || ! isVM(entry))) {
				for (IClasspathEntry containerEntry : getContainerEntries(project,entry))
					resolvedEntries.add(containerEntry);
			}
        }
        return resolvedEntries.toArray(new IClasspathEntry [0]);
	}
	/**
	 * A library entry maps to its path found relative to the project. A source entry maps to its
	 * own output folder, or to the project's default output folder when it has none, and only when
	 * includeSourceEntries is true. Project entries and all other kinds yield no file.
	 */
	public static File [] getClasspathFiles(IJavaProject project,boolean includeVMEntries,boolean includeSourceEntries) throws JavaModelException {
		IClasspathEntry [] entries = getResolvedClasspath(project,includeVMEntries);
		ArrayList<File> files = new ArrayList<File>();
		for (IClasspathEntry  e : entries) {
			if (isLibrary(e)) {
				File resolvedFile = Files.findFile(e.getPath(), project.getProject());
				files.add(resolvedFile);
			} else if (includeSourceEntries && isSource(e)) {
				IPath outputLocation = e.getOutputLocation();
				if (outputLocation == null) {
					outputLocation = project.getOutputLocation();
				}
				File resolvedFile = Files.findFile(outputLocation, project.getProject());
				files.add(resolvedFile);
			} else if (isProject(e)) {
				continue;
			}
		}
		return files.toArray(new File [0]);
	}

    /**
     * Asks JavaCore for the container bound to this entry's path in the project and returns that
     * container's entries.
     */
    public static IClasspathEntry[] getContainerEntries(IJavaProject javaProject, IClasspathEntry entry) throws JavaModelException{
            // get at the entries
        IClasspathContainer container = JavaCore.getClasspathContainer(entry.getPath(), javaProject);
        return container.getClasspathEntries();
    }

	/**
	 * Appends the entry after the existing raw entries and writes the whole classpath back; the
	 * null monitor means no progress reporting.
	 */
	public static void addLibrary(IJavaProject project,IClasspathEntry entry) throws JavaModelException {
		project.setRawClasspath(ArrayUtilities.add(project.getRawClasspath(), new IClasspathEntry[] {entry}), null);
	}
	
	/**
	 * Writes back the raw classpath without the given entry, as ArrayUtilities.removeFrom computes
	 * it.
	 */
	public static void removeLibrary(IJavaProject project,IClasspathEntry entry) throws JavaModelException {
		project.setRawClasspath(ArrayUtilities.removeFrom(project.getRawClasspath(), entry), null);
	}
	
	public static boolean isLibrary(IClasspathEntry entry) {
		if (entry.getEntryKind() == IClasspathEntry.CPE_LIBRARY) {
			return true;
		}
		return false;
	}
	public static boolean isSource(IClasspathEntry entry) {
		if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE) {
			return true;
		}
		return false;
	}
	public static boolean isVariable(IClasspathEntry entry) {
		if (entry.getEntryKind() == IClasspathEntry.CPE_VARIABLE) {
			return true;
		}
		return false;		
	}
	public static boolean isContainer(IClasspathEntry entry) {
		if (entry.getEntryKind() == IClasspathEntry.CPE_CONTAINER) {
			return true;
		}
		return false;		
	}
	public static boolean isProject(IClasspathEntry entry) {
		if (entry.getEntryKind() == IClasspathEntry.CPE_PROJECT) {
			return true;
		}
		return false;				
	}
	/**
	 * True only for a container entry whose path string begins with the JRE container prefix.
	 */
	public static boolean isVM(IClasspathEntry entry) {
		if (isContainer(entry) && entry.getPath().toString().startsWith(VM_CLASSPATH_ENTRY_PREFIX)) {
			return true;
		}
		return false;						
	}
}
