/*
 * Static helpers for Java types in an Eclipse project, extending the Classes base class. They
 * split dotted class names, check whether a type exists, open a type's source in an editor and let
 * the user pick a type from a search dialog. The Text overload of browse reads the field,
 * delegates to the String overload and writes back only a non-null selection. The converters turn
 * Class arrays into name arrays and file paths into dotted names.
 */
package com.ibm.eec.launchpad.utils.eclipse;

import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.runtime.util.Classes;
import com.ibm.eec.launchpad.runtime.util.Strings;
import com.ibm.eec.launchpad.widgets.JavaScopeFilter;

import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;

public class ClassUtilities extends Classes {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	public static boolean doesClassExist(String fullyQualifiedClassName, IJavaProject project) throws JavaModelException {
		// findType returns null when the project cannot find a type with that name.
		IType imType = project.findType(fullyQualifiedClassName);
		if (imType != null) {
			return true;
		}

		return false;
	}

	public static String getPackageName(String fullyQualifiedClassName) {
		// For "a.b.C" the last dot is at index 3, so the result is "a.b"; a name without a dot
		// gives "".
		int index = fullyQualifiedClassName.lastIndexOf(".");
		if (index > -1) {
			return fullyQualifiedClassName.substring(0, index);
		}

		return "";
	}


	public static String getTypeName(String fullyQualifiedClassName) {
		int index = fullyQualifiedClassName.lastIndexOf(".");
		if (index > -1) {
			// For "a.b.C" this returns "C"; a name ending in a dot gives "".
			return fullyQualifiedClassName.substring(index + 1, fullyQualifiedClassName.length());
		} else {
			return fullyQualifiedClassName;
		}
	}

	/**
	 * Opens the class in an editor; returns whether an editor was opened.
	 */
	public static boolean openClass(String name, IJavaProject project) {
		boolean retval = false;
		// Any failure, including a lookup error, is swallowed, so the result stays false.
		try {
			IJavaElement result = findJavaFileElement(name, project);

			if (result != null) {
				if (JavaUI.openInEditor(result) != null) {
					retval = true;
				}
			}
		}
		catch (Exception e) {}

		return retval;
	}

	public static IJavaElement findJavaFileElement(String name, IJavaProject project) throws JavaModelException {
		// A name such as "a.b.C" becomes "a/b/C.java", which findElement treats as a path relative
		// to the project's package fragment roots.
		String path = new StringBuilder(String.valueOf(Strings.replaceDotsWithForwardSlashes(name))).append(".java").toString();
		return project.findElement(new Path(path));
	}

	/**
	 * Browse for a class.
	 * Class selected must be in the subtree of the type passed
	 */
	public static String browse(String initialClassNameFilter, IJavaProject jProject, Class<?> clazz) {
		// The search starts with the whole project as its scope.
		IJavaSearchScope scope = SearchEngine.createJavaSearchScope(new IJavaElement[] { jProject });

		try {
			if (clazz != null) {
				IType type = jProject.findType(clazz.getName());
				// When a class is given, the scope is wrapped together with the project's type of
				// the same name, as the subtree rule above requires.
				scope = new JavaScopeFilter(scope, type);
			}

			if (initialClassNameFilter == null || initialClassNameFilter.length() == 0) {
				// An empty or null filter is replaced by a wildcard pattern, so the dialog opens
				// with a non-empty filter.
				initialClassNameFilter = "**";
			}

			SelectionDialog dialog = JavaUI.createTypeDialog(Display.getDefault().getActiveShell(), PlatformUI.getWorkbench().getProgressService(), scope, 2, false, initialClassNameFilter);

			dialog.setTitle(LaunchpadPlugin.getResourceString("java.select.class.wizard.title"));
			// Cancel returns null; only the first selected type is used.
			if (dialog.open() != Window.OK || ((IType)dialog.getResult()[0]) == null)
				return null;


			IType selectedType = (IType)dialog.getResult()[0];
			return selectedType.getFullyQualifiedName();
		} catch (Exception exception) {
			// Any failure is logged and the method falls through to return null.
			LaunchpadPlugin.getDefault().logException(exception);
		}
		return null;
	}

	/**
	 * Browse for a class.
	 * Class selected must be in the subtree of the type passed
	 */
	public static void browse(Text classNameField, IJavaProject jProject, Class<?> type) {
		// The trimmed field text becomes the initial filter; the field is left unchanged when
		// nothing is chosen.
		String initialClassNameFilter = classNameField.getText().trim();
		String result = browse(initialClassNameFilter, jProject, type);
		if (result != null) {
			classNameField.setText(result);
		}
	}

	public static String[] toClassNameArray(Class<?>[] array) {
		// A null input gives null, not an empty array.
		if (array == null) {
			return null;
		}

		String[] strings = new String[array.length];
		for (int i = 0; i < array.length; i++) {
			// getName gives the binary name, so a nested class appears as "a.B$C".
			strings[i] = array[i].getName();
		}

		return strings;
	}

	/**
	 * Convert a file name to a fully-qualified class name.
	 * No check is made that the file is in a source folder.
	 */
	public static String convertToFullyQualifiedClassName(String className) {
		if (className.endsWith(".java")) {
			// Strips the ".java" suffix; for example, "src/a/B.java" becomes "src/a/B".
			className = className.substring(0, className.indexOf(".java"));
		}

		// Each run of slashes or backslashes becomes one dot; for example, "a\\b//C" becomes
		// "a.b.C". The source folder prefix is not removed, so "src/a/B" gives "src.a.B".
		return className.replaceAll("[\\\\/]+", ".");
	}
}
