/*
 * Creates a new Java type in an Eclipse project by filling in one NewClassWizardPage and then
 * either opening the class creation wizard on that page or asking the page to create the type
 * directly. Each setter passes its value to the shared page, so all settings must be made before
 * create is called. The canBeModified flag on each setter controls whether the user may change
 * that field in the dialog. The static helpers turn a project folder name and a dotted package
 * name into JDT handles, and createClass runs the whole sequence with fixed defaults, reading the
 * result back from the page on either path.
 */
package com.ibm.eec.launchpad.utils.eclipse;

import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.runtime.util.Reflection;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.ui.wizards.NewClassCreationWizard;
import org.eclipse.jdt.ui.wizards.NewClassWizardPage;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Wrapper around a NewClassWizardPage that creates classes either through the
 * NewClassCreationWizard dialog or without any user interaction.
 *
 */
public class ClassBuilder {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * The single page that every setter writes to and that create reads the created type from; its
	 * settings last as long as this builder.
	 */
	NewClassWizardPage page = new NewClassWizardPage();

	/**
	 * Create a new ClassBuilder
	 *
	 */
	public ClassBuilder(String typeName) {
		// Sets the name as editable; a later setTypeName call replaces both the name and the
		// editable flag.
		page.setTypeName(typeName, true);
		// Enables the page's comment control, which setAddComments then configures.
		page.enableCommentControl(true);
	}

	public void setAddComments(boolean doAddComments, boolean canBeModified) {
		page.setAddComments(doAddComments, canBeModified);
	}

	public void setMethodStubSelection(boolean createMain, boolean createConstructors, boolean createInherited, boolean canBeModified) {
		page.setMethodStubSelection(createMain, createConstructors, createInherited, canBeModified);
	}

	public void setEnclosingType(IType type, boolean canBeModified) {
		page.setEnclosingType(type, canBeModified);
	}

	@SuppressWarnings("unchecked")
	public void setSuperInterfaces(List interfacesNames, boolean canBeModified) {
		page.setSuperInterfaces(interfacesNames, canBeModified);
	}

	public void setSuperClass(String name, boolean canBeModified) {
		// A null super class becomes the empty string, so the page never receives null;
		// createClass with a null superClassName ends up here with "".
		page.setSuperClass(name == null?"":name, canBeModified);
	}

	public void setPackageFragment(IPackageFragment pack, boolean canBeModified) {
		page.setPackageFragment(pack, canBeModified);
	}

	public void setPackageFragment(String packageFragment, String packageFragmentRoot, IProject project, boolean canBeModified) {
		// The strings are resolved through getPackageFragment, so a null or empty package name
		// passes a null fragment on to the page.
		page.setPackageFragment(getPackageFragment(packageFragment, packageFragmentRoot, project), canBeModified);
	}

	public void setPackageFragmentRoot(IPackageFragmentRoot root, boolean canBeModified) {
		page.setPackageFragmentRoot(root, canBeModified);
	}

	public void setPackageFragmentRoot(String packageFragmentRoot, IProject project, boolean canBeModified) {
		// The root name is a folder path relative to the project, such as "src".
		setPackageFragmentRoot(getPackageFragmentRoot(packageFragmentRoot, project), canBeModified);
	}

	public void setTypeName(String name, boolean canBeModified) {
		page.setTypeName(name, canBeModified);
	}

	/**
	 * Tries the wizard constructor taking only the page first, then the one
	 * that also takes the open-editor flag.
	 */
	private NewClassCreationWizard createNewClassCreationWizard(NewClassWizardPage page, boolean openEditorOnFinish) {
		try {
			// Both constructors are looked up reflectively, so only the one present at runtime has
			// to exist; this first form ignores openEditorOnFinish.
			return (NewClassCreationWizard)Reflection.newInstance(NewClassCreationWizard.class, new Class[] {NewClassWizardPage.class}, new Object[] {page});
		}
		catch (Exception e) {
			try {
				return (NewClassCreationWizard)Reflection.newInstance(NewClassCreationWizard.class, new Class[] {NewClassWizardPage.class, boolean.class}, new Object[] {page, new Boolean(openEditorOnFinish)});
			}
			catch (Exception e1) {
			}
		}
		// Reached only when neither constructor could be built, so the caller receives null.
		return null;
	}

	public IType create(IProgressMonitor monitor, boolean showDialog) {
		// showDialog also serves as openEditorOnFinish, so an editor is requested only when the
		// dialog is shown.
		return create(monitor, showDialog, showDialog);
	}


	public IType create(IProgressMonitor monitor, boolean showDialog, boolean openEditorOnFinish) {
		if (showDialog) {
			NewClassCreationWizard wizard = createNewClassCreationWizard(page, openEditorOnFinish);
			// The wizard starts with an empty selection, so its fields come from the values
			// already set on the page.
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			// open the dialog
			WizardDialog dialog = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
			dialog.create();
			// Dialog opening blocks until the user closes it, so getCreatedType below sees the
			// result of Finish or Cancel.
			dialog.open();
		} else {
			try {
				// Without a dialog the type is created directly, and progress is reported to the
				// monitor. CoreException and InterruptedException are logged and not rethrown, so
				// the caller only sees what getCreatedType returns.
				page.createType(monitor);
			}
			catch (CoreException e) {
				LaunchpadPlugin.getDefault().logException(e);
			}
			catch (InterruptedException e) {
				LaunchpadPlugin.getDefault().logException(e);
			}
		}

		// Both branches read the result from the same page.
		return page.getCreatedType();
	}

	public static IPackageFragmentRoot getPackageFragmentRoot(String packageFragmentRoot, IProject project) {
		// The folder is resolved relative to the project, and JavaCore maps it to its Java
		// element, which is cast to a package fragment root.
		return (IPackageFragmentRoot) JavaCore.create(project.getFolder(packageFragmentRoot));
	}

	public static IPackageFragment getPackageFragment(String packageFragment, String packageFragmentRoot, IProject project) {
		// A null or empty package name yields null rather than a fragment.
		if (packageFragment != null && packageFragment.length() > 0) {
			IFolder srcFolder = project.getFolder(packageFragmentRoot);
			// Dots become path separators under the root folder; for example, "a.b.c" under "src"
			// becomes the folder src/a/b/c, which is then mapped to a package fragment.
			return (IPackageFragment)JavaCore.create((IResource)srcFolder.getFolder(new Path(packageFragment.replace(".", "/"))));
		}
		return null;
	}

	public static IType createClass(IProgressMonitor monitor, String typeName, IType enclosingType, String[] superInterfacesNames, String superClassName, String packageFragment, String packageFragmentRoot, IProject project, boolean showDialog) throws CoreException, InterruptedException {
		boolean createMain = false;
		boolean createConstructors = true;
		boolean createInherited = true;
		boolean addComments = false;
		// Fields are editable only when the dialog is shown; in the silent path the values below
		// are final.
		boolean canBeModified = showDialog;

		// A null interface list becomes an empty array, so Arrays.asList below always gets an
		// array.
		if (superInterfacesNames == null)
			superInterfacesNames = new String[0];

		ClassBuilder builder = new ClassBuilder(typeName);

		builder.setPackageFragmentRoot(packageFragmentRoot, project, canBeModified);
		builder.setPackageFragment(packageFragment, packageFragmentRoot, project, canBeModified);

		builder.setSuperClass(superClassName, canBeModified);
		builder.setSuperInterfaces(Arrays.asList(superInterfacesNames), canBeModified);

		builder.setEnclosingType(enclosingType, canBeModified);
		// Sets the name again so that it carries canBeModified, replacing the editable flag the
		// constructor applied.
		builder.setTypeName(typeName, canBeModified);

		builder.setMethodStubSelection(createMain, createConstructors, createInherited, canBeModified);
		builder.setAddComments(addComments, canBeModified);

		IType type = builder.create(monitor, showDialog);

		return type;
	}

	public static IType createClass(IProgressMonitor monitor, String fullyQualifiedClassName, IType enclosingType, String[] superInterfacesNames, String superClassName, String packageFragmentRoot, IProject project, boolean showDialog) throws CoreException, InterruptedException {
		// Splits at the last dot; for example, "a.b.Foo" gives package "a.b" and type "Foo". A
		// name with no dot gives package "", which getPackageFragment turns into null.
		String packageFragment = ClassUtilities.getPackageName(fullyQualifiedClassName);
		String typeName = ClassUtilities.getTypeName(fullyQualifiedClassName);

		return createClass(monitor, typeName, enclosingType, superInterfacesNames, superClassName, packageFragment, packageFragmentRoot, project, showDialog);
	}
}
