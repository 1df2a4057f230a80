/*
 * Finds the workspace project behind editor objects, resources and the current selection, and
 * checks or adds project natures. getProject maps editor pages, parts and models to the project of
 * their file, and hasNature and the nature shortcuts use it before asking the project.
 * findActiveProject prefers a selection whose resources all lie in one accessible project, and
 * otherwise falls back to the file in the active editor. addProjectNature calls hasNatureId first
 * so the same nature id is not added twice.
 */
package com.ibm.eec.launchpad.utils.eclipse;

import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.launchpad.IProjectProvider;
import com.ibm.eec.launchpad.LaunchpadPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.ISelection;

public class ProjectUtilities {
	
	final static String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved." + //$NON-NLS-1$
	" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

	/**
	 * Wraps the project as a Java model element; JavaCore.create does not check whether the
	 * project has the Java nature.
	 */
	public static IJavaProject getJavaProject(IProject project) {
		return JavaCore.create(project);
	}
	public static IJavaProject getJavaProject(IProjectProvider provider) {
		return getJavaProject(provider.getProject());
	}
	
	
	public static boolean hasJavaNature(Object object) {
		return hasNature(object,JavaCore.NATURE_ID);
	}

	public static boolean hasWizardNature(Object object) {
		return hasNature(object,"com.ibm.eec.launchpad.launchpadWizardProjectNature"); //$NON-NLS-1$
	}
	public static boolean hasEssentialsNature(Object object) {
		return hasNature(object,"com.ibm.eec.launchpad.launchpadEssentialsProjectNature"); //$NON-NLS-1$
	}
	
	/**
	 * Returns false for a null or inaccessible project, such as a closed one, and logs and returns
	 * false if the nature lookup throws.
	 */
	public static boolean hasNature(Object object,String natureId) {
		IProject project = getProject(object);
		if (project == null || ! project.isAccessible()) {
			return false;
		}
		try {
			return project.hasNature(natureId);
		} catch (Exception e) {
			LaunchpadPlugin.getDefault().logException(e);
		}
		return false;
	}

	/**
	 * Pages, models and parts resolve through the project of their file, a part through its page's
	 * file; any other object is cast to IProject, so null comes back as null.
	 */
	public static IProject getProject(Object object) {
		IProject project;
		if (object instanceof AbstractPage) {
			project = ((AbstractPage)object).getFile().getProject();
		} else if (object instanceof AbstractPart) {
			project = ((AbstractPart)object).getPage().getFile().getProject();
		} else if (object instanceof AbstractModel) {
			project = ((AbstractModel)object).getFile().getProject();
		} else {
			project = (IProject)object;
		}
		return project;
	}

	/**
	 * Unlike hasNature, this lets the CoreException from hasNature reach the caller.
	 */
	public static boolean isAccessibleProjectWithNature(IProject project, String nature) throws CoreException{
		if(project != null && 
				project.isAccessible() && 
					project.hasNature(nature) ){
			return true;
		}
		return false;
	}
	
	public static IProject findActiveProject() {
		return findActiveProject(StateUtilities.getSelection());
	}
	
	
	/**
	 * Only IResource elements count: the first one fixes the candidate project, and each later
	 * resource must have the identical project. Example: files in projects P and Q give null from
	 * the selection, and so does a single file in a closed project; in both cases the file in the
	 * active editor then decides.
	 */
	public static IProject findActiveProject(ISelection selection) {
		IProject project = null;
		Object[] selectedElements = StateUtilities.getSelectedElements(selection);
		if ((selectedElements != null) && (selectedElements.length > 0)) {
			boolean allElementsPartOfSameProject = true;
			for (int i = 0; i < selectedElements.length; i++) {
				Object element = selectedElements[i];
				if (element instanceof IResource) {
					IProject elementProject = ((IResource)element).getProject();
					if (project == null) {
						project = elementProject;
					}
					allElementsPartOfSameProject &= (project == elementProject);
				}
			}
			// if there is more than one project in the selection, or the selection
			// is not part of an accessible project, we'll just ignore the selection
			if ((project != null) && (! allElementsPartOfSameProject || ! project.isAccessible())) {
				project = null;
			}
		}
		if (project == null) {
			IFile file = StateUtilities.getActiveEditorInputFile();
			if (file != null) {
				project = file.getProject();
			}
		}
		return project;
	}

	/**
	 * Appends the id after the existing natures and writes the description back; if the id is
	 * already listed, nothing changes.
	 */
	public static void addProjectNature(IProject project,String natureId) throws CoreException {
		if (! hasNatureId(project,natureId)) {
			IProjectDescription description = project.getDescription();
			String[] natures = description.getNatureIds();
			String[] newNatures = new String[natures.length + 1];
			System.arraycopy(natures, 0, newNatures, 0, natures.length);
			newNatures[natures.length] = natureId;
			description.setNatureIds(newNatures);
			project.setDescription(description,null);
		}
	}
	/**
	 * Resyncs the whole project tree with the file system, without a progress monitor.
	 */
	public static void refresh(IProject project) throws CoreException {
		project.refreshLocal(IResource.DEPTH_INFINITE, null);		
	}
	/**
	 * Scans the nature ids declared in the project description for an exact string match.
	 */
	public static boolean hasNatureId(IProject project,String natureId) throws CoreException {
		IProjectDescription description = project.getDescription();
		String[] natures = description.getNatureIds();
		for (String nature : natures) {
			if (nature.equals(natureId) ) {
				return true;
			}
		}	
		return false;
	}

}
