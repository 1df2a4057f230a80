package com.ibm.eec.launchpad;

import com.ibm.eec.fef.core.CorePlugin;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.launchpad.models.DiskModel;
import com.ibm.eec.launchpad.models.DisksModel;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.runtime.util.Arrays;
import com.ibm.eec.launchpad.runtime.util.TimeUtilities;
import com.ibm.eec.launchpad.utils.Files;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Element;

/**
 * This class will monitor resource changes within the workspace.
 */
public class LaunchpadResourceChangeListener implements IResourceChangeListener {

    /** The Constant COPYRIGHT. */
    static final String COPYRIGHT = "(C) Copyright Example Vendor 2006, 2007  All Rights Reserved."; //$NON-NLS-1$

    private static final String LAUNCHPAD_PROJECT_DELTA_LOG = "delta.log"; //$NON-NLS-1$
    
	private static final String DISK_PREFIX = "disk"; //$NON-NLS-1$

	/**
	 * Eagerly created singleton with a private constructor, so the instance added as a workspace
	 * listener is always this one.
	 */
	private static final LaunchpadResourceChangeListener instance = new LaunchpadResourceChangeListener();
	
	private LaunchpadResourceChangeListener() {}
	
	/**
	 * Gets the single instance of LaunchpadResourceChangeListener.
	 *
	 * @return single instance of LaunchpadResourceChangeListener
	 */
	public static LaunchpadResourceChangeListener getInstance() {
		return instance;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IResourceChangeListener#resourceChanged(org.eclipse.core.resources.IResourceChangeEvent)
	 */
	public void resourceChanged(IResourceChangeEvent event)
	{
		try {
			// Returning true from visit descends into the delta's children and false prunes that
			// subtree.
			event.getDelta().accept(new IResourceDeltaVisitor() {
				public boolean visit(IResourceDelta delta) throws CoreException {
					if (delta.getResource() != null) {
						if (delta.getResource().getType() == IResource.ROOT) {
							// this is the workspace root, continue into the projects
							return true;
						} else if (delta.getResource().getType() == IResource.PROJECT) {
							// this is a project
							// only descend into accessible launchpad projects
							IProject project = (IProject)delta.getResource();
							
							// Only accessible projects with the launchpad nature are descended
							// into. Any exception from hasNature prunes that project instead of
							// ending the whole visit.
							try {
								if (project.isAccessible() &&
									project.hasNature("com.ibm.eec.launchpad.launchpadProjectNature")) { //$NON-NLS-1$
									return true;
								} else {
									return false;
								}
							} catch (Exception e) {
								return false;
							}
						}
						// files and folders fall through to check for add/remove
					} else {
						// resource must be invalid
						return true;
					}
					
					// do not process marker changes
					if (delta.getFlags() == IResourceDelta.MARKERS) {
						return false;
					}
					IFile newHtmlFile = null;
					IFile autorunFile = null;
					IFile launchpadIniFile = null;
					String diskName = null;
					IFile newJavaScriptFile = null;
					
					// The labels are padded to the same width so entries in delta.log line up.
					logResourceChange(delta, "Added   ", IResourceDelta.ADDED, IResourceDelta.ADDED_PHANTOM); //$NON-NLS-1$
					logResourceChange(delta, "Changed ", IResourceDelta.CHANGED); //$NON-NLS-1$
					logResourceChange(delta, "Copied  ", IResourceDelta.COPIED_FROM); //$NON-NLS-1$
					logResourceChange(delta, "Moved   ", IResourceDelta.MOVED_FROM); //$NON-NLS-1$
					logResourceChange(delta, "Removed ", IResourceDelta.REMOVED, IResourceDelta.REMOVED_PHANTOM); //$NON-NLS-1$
					logResourceChange(delta, "Replaced", IResourceDelta.REPLACED); //$NON-NLS-1$
					
					// Check for a new html resource, if found then add it to the html browser.
					if ((newHtmlFile = getNewHtmlFile(delta)) != null) {
						// The cast holds because the file lies beneath launchpadContent, so its
						// parent is always a folder and never the project.
						LaunchpadPlugin.getDefault().initializeHtmlFileEditor((IFolder)newHtmlFile.getParent());
					}
					// Check for a new javascript resource, if found then add it to the javascript list.
					if ((newJavaScriptFile = getNewJavaScriptFile(delta)) != null) {
						LaunchpadPlugin.getDefault().initializeJavaScriptFileEditor((IFolder)newJavaScriptFile.getParent());
					}
					
					// Check for a changed autorun file.
					if ((autorunFile = getChangedAutorunFile(delta)) != null) {
						// The markers are updated in a job rather than inline because the
						// workspace is locked against changes while POST_CHANGE listeners run. The
						// job's rule is the file itself, so it is serialised with other jobs on
						// that file.
						final IFile autorunFileCopy = autorunFile;
						WorkspaceJob job = 
							new WorkspaceJob(CorePlugin.getDefault().getResourceString("marker.message")) {
										public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
											updateAutorunMarkers(autorunFileCopy);
											return Status.OK_STATUS;
										}
									};
									job.setRule(autorunFileCopy);
									job.schedule();
					}
					
					// Check for a changed launchpad ini.
					if ((launchpadIniFile = getChangedLaunchpadIniFile(delta)) != null) {
						final IFile iniFileCopy = launchpadIniFile;
						WorkspaceJob job = 
							new WorkspaceJob(CorePlugin.getDefault().getResourceString("marker.message")) {
										public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
											updateLaunchpadIniMarkers(iniFileCopy);
											return Status.OK_STATUS;
										}
									};
									job.setRule(iniFileCopy);
									job.schedule();
					}
					
					// Check for a changed class file, if found then revalidate the launchpad.xml entries using classes.
					if (getNewClassFile(delta) != null) {
						// Any .class added, removed or changed under bin makes the project's
						// launchpad.xml revalidate its menuItems and userExtensionsClass entries.
						LaunchpadModel launchpadModel = (LaunchpadModel) ModelRegistry.getPopulatedModel(delta.getResource().getProject().getFile("launchpad.xml")); //$NON-NLS-1$
						launchpadModel.getChild("menuItems").validate(); //$NON-NLS-1$
						launchpadModel.getChild("userExtensionsClass").validate(); //$NON-NLS-1$
					}
					
					// Check for a new disk to add to the launchpad.xml
					if ((diskName = getNewDiskName(delta)) != null) {
						LaunchpadModel launchpadModel = (LaunchpadModel) ModelRegistry.getPopulatedModel(
								delta.getResource().getProject().getFile("launchpad.xml")); //$NON-NLS-1$
						DisksModel disksModel = launchpadModel.getDisksModel();
						Vector<?> disksVector = disksModel.getChildren("list"); //$NON-NLS-1$
						boolean diskNameExists = false;
						// |= keeps the scan going; the result is true if any existing disk name
						// matches ignoring case, so adding "Disk2" next to "disk2" adds nothing.
						for (int i = 0; i < disksVector.size(); i++) {
							diskNameExists |= ((DiskModel)disksVector.get(i)).getName().equalsIgnoreCase(diskName);
						}
						// Only add this disk if the name does not exist.
						if (!diskNameExists) {
							DiskModel diskModel = new DiskModel();
							diskModel.setOptional(true);
							// The model joins the list before its DOM element is created under the
							// disks node. Name, id and label are set only after the node exists.
							disksModel.addChild("list", diskModel); //$NON-NLS-1$
							diskModel.setNodes(disksModel.getNode(), DOMHelper.createElement((Element) disksModel.getNode(), "disk", true)); //$NON-NLS-1$
							diskModel.setName(diskName);
							diskModel.setId(diskName);
							// The label is the default disk title, a space, then the folder name,
							// e.g. "<title> disk3".
							diskModel.setLabel(disksModel.getDefaultDiskTitle() + " " + diskName); //$NON-NLS-1$
							diskModel.handleContentChange(null);
							disksModel.validate();
						}
					}
					
					return true;
				}
				
				/**
				 * This function will check for a resource change of a file or folder with one of the
				 * kinds given and log it to the project's delta.log, if that file exists.
				 * 
				 * @param delta the delta that is checked for a change in
				 * @param description description used for logging.
				 * @param resourceKinds types of change of the resources
				 */
				private void logResourceChange(IResourceDelta delta, String description,
						int ... resourceKinds) {
					// Check that delta is set to change
					IResource resource = null;
					if ((resource = getMatchingResourceChange(delta, new int[] {IResource.FILE, IResource.FOLDER}, resourceKinds)) != null) {
						// Do not log changes to the delta.log file itself
						if (!isLogResource(resource)) {
							// Get the project location
							String projectLocation = getProjectLocation(resource);
							
					        // Write formatted string to file
					        long timestamp = System.currentTimeMillis();
					        // An entry looks like "Added    (<date>):
					        // /proj/launchpadContent/a.html".
					        String message = description + " (" + TimeUtilities.getFormattedDate(timestamp) + "): " + resource.getFullPath() + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							try {
						        File logFile = new File(projectLocation, LAUNCHPAD_PROJECT_DELTA_LOG);
						        // Logging is opt-in: it happens only if delta.log already exists
						        // in the project directory, and the file is never created here.
						        if (logFile.exists()) {
						        	Files.write(logFile, message, true);
						        }
							} catch (IOException e) {
								LaunchpadPlugin.getDefault().logException(e);
							}
						}
					}	
				}
			});
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Gets the new html file.
	 *
	 * @param delta the delta
	 *
	 * @return the new html file
	 */
	private IFile getNewHtmlFile(IResourceDelta delta) {
		IFile returnFile = null;
		
		if (delta.getResource().getType() == IResource.FILE) {
		if (
			 	(delta.getResource().getName().endsWith(".htm") || //$NON-NLS-1$
				 delta.getResource().getName().endsWith(".html")) && //$NON-NLS-1$
				(delta.getKind() == IResourceDelta.ADDED || delta.getKind() == IResourceDelta.ADDED_PHANTOM)) {
			// check that the resource is in the launchpadContent folder.
			String launchpadContentDir = delta.getResource().getProject().getFolder("launchpadContent").getFullPath().toOSString(); //$NON-NLS-1$
			// Only files under the project's launchpadContent folder qualify. The paths are
			// compared as OS-specific strings by prefix.
			if (delta.getResource().getFullPath().toOSString().startsWith(launchpadContentDir))
				returnFile = (IFile)delta.getResource();
		}
		}
		
		return returnFile;
	}
	
	/**
	 * This will return the resource of the delta if it matches one of the following
	 * resource types and kinds, if not then it will return null.
	 * 
	 * @param delta the delta to process
	 * @param resourceTypes the types of resources to check (ex. IResource.FILE)
	 * @param resourceKinds the kinds of the resource (ex. IResourceDelta.CHANGED)
	 * @return the matching resource or null if not found
	 */
	private IResource getMatchingResourceChange(IResourceDelta delta, int[] resourceTypes,
			int ... resourceKinds) {
		IResource resource = delta.getResource();
		
		// Check resource type
		int type = resource.getType();
		// An empty types or kinds array matches anything.
		if (resourceTypes.length == 0 || Arrays.asList(resourceTypes).contains(type)) {
			// Now check resource kind
			int kind = delta.getKind();
			if (resourceKinds.length == 0 || Arrays.asList(resourceKinds).contains(kind)) {
				return resource;	// Matched!
			}
			// Values such as COPIED_FROM, MOVED_FROM and REPLACED are flags, not kinds.
			int flags = delta.getFlags();
			for (int i = 0; i < resourceKinds.length; i++) {
				if ((flags & resourceKinds[i]) != 0) {
					return resource;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Gets the project location.
	 * 
	 * @param resource the resource to get the project of
	 * @return the project location
	 */
	private String getProjectLocation(IResource resource) {
		IProject project = resource.getProject();
		// Null comes back for a resource with no project, such as the workspace root, or a project
		// whose location cannot be determined.
		if (project == null) return null;

		IPath location = project.getLocation();
		if (location == null) return null;
		
		location.makeAbsolute();
		File projectDirectory = location.toFile();
		if (projectDirectory == null) return null;
		return projectDirectory.getAbsolutePath();
	}
	
	/**
	 * Checks whether the resource is the delta.log file.
	 * 
	 * @param resource the resource
	 * @return true if the resource is the delta.log file
	 */
	private boolean isLogResource(IResource resource) {
		String resourceName = resource.getName();
		
		return LAUNCHPAD_PROJECT_DELTA_LOG.equals(resourceName);
	}
	
	/**
	 * Gets the changed autorun file.
	 *
	 * @param delta the delta
	 *
	 * @return the changed autorun file or null if not found
	 */
	private IFile getChangedAutorunFile(IResourceDelta delta) {
		return getChangedFileByName(delta, "autorun.inf"); //$NON-NLS-1$
	}
	
	/**
	 * Gets the changed launchpad ini file.
	 *
	 * @param delta the delta
	 *
	 * @return the changed launchpad ini file
	 */
	private IFile getChangedLaunchpadIniFile(IResourceDelta delta) {
		return getChangedFileByName(delta, "launchpad.ini"); //$NON-NLS-1$
	}
	
	/**
	 * Gets the changed file by name.
	 *
	 * @param delta the delta
	 * @param fileName the name of the file to find
	 *
	 * @return the changed file by name
	 */
	private IFile getChangedFileByName(IResourceDelta delta, String fileName) {
		IFile returnFile = null;
		
		if (delta.getResource().getType() == IResource.FILE) {
			// The name must match exactly and case-sensitively, and removals are ignored. The file
			// is accepted when the flags are 0 (e.g. a newly added file) or carry a content, move
			// or replace flag. A marker-only change is rejected, so the markers created by the
			// jobs do not retrigger them.
			if (
					delta.getResource().getName().equals(fileName) &&
					 // ignore removed files
					(delta.getKind() & (IResourceDelta.REMOVED | IResourceDelta.REMOVED_PHANTOM)) == 0 &&
					(  // The kind is a content change OR the file was moved or replaced
					 delta.getFlags() == 0 ||
					 (delta.getFlags() & (IResourceDelta.CONTENT | IResourceDelta.MOVED_FROM | IResourceDelta.MOVED_TO | IResourceDelta.REPLACED)) != 0)) {
				returnFile = (IFile)delta.getResource();
			}
		}
		
		return returnFile;
	}
		
	/**
	 * Update autorun markers.
	 *
	 * @param autorunFile the autorunFile
	 */
	private void updateAutorunMarkers(IFile autorunFile) {
		updateTodoMarkers(autorunFile, ";TODO");	//$NON-NLS-1$
	}
	
	/**
	 * Update launchpad ini markers.
	 *
	 * @param launchpadIniFile the launchpad.ini file
	 */
	private void updateLaunchpadIniMarkers(IFile launchpadIniFile) {
		updateTodoMarkers(launchpadIniFile, "#TODO"); //$NON-NLS-1$
	}
	
	/**
	 * Update the TODO tasks with the TODO text defined by todoToken parameter.
	 * 
	 * @param autorunFile the file to scan
	 * @param todoToken the todo token used to identify the line to put into the list
	 */
	public void updateTodoMarkers(IFile autorunFile, String todoToken) {
		Vector<String> autorunVector = Files.readLines(autorunFile.getLocation().toOSString());
		try {
			// Every marker of every type on the file is deleted before rescanning, so each run
			// replaces the task list instead of adding to it.
			autorunFile.deleteMarkers(null, true, IResource.DEPTH_ONE);
            for (int i = 0; i < autorunVector.size(); i++) {
                String todoString = autorunVector.get(i).toString();
                int todoIndex = todoString.indexOf(todoToken);
                if (todoIndex != -1) {
                    // A failure creating one marker is logged and the scan goes on with the next
                    // line.
                    try {
                        IMarker marker = autorunFile.createMarker(IMarker.TASK);
                        marker.setAttribute(IMarker.MESSAGE, todoString.substring(todoIndex));
                        marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_INFO);
                        marker.setAttribute(IMarker.LINE_NUMBER, i + 1);
                    } catch (CoreException ce) {
                    	LaunchpadPlugin.getDefault().logException(ce);
                    }
                }
            }
		} catch (CoreException e1) {
			LaunchpadPlugin.getDefault().logException(e1);
		}
	}
	
	/**
	 * Gets the new disk name.
	 * 
	 * @param delta the delta
	 * @return the new disk name
	 */
	private String getNewDiskName(IResourceDelta delta) {
		String returnString = null;
		
		if (delta.getResource().getType() == IResource.FOLDER) {
			if (
					(delta.getKind() == IResourceDelta.ADDED || delta.getKind() == IResourceDelta.ADDED_PHANTOM) &&
					(delta.getMovedFromPath() == null ||   // This occurs on a move within the workspace. 
						
					 !new File(delta.getMovedFromPath().toOSString()).getParentFile().getAbsolutePath().equals(
					  new File(delta.getFullPath().toOSString()).getParentFile().getAbsolutePath()))) {
				String diskName = delta.getResource().getName();
				// The prefix is matched ignoring case and the rest must parse as an int. "Disk3"
				// is accepted, but "disk", "diskA" and a suffix too large for an int are rejected.
				if (diskName.toLowerCase().startsWith(DISK_PREFIX)) {
					String diskSuffix = diskName.substring(DISK_PREFIX.length());
					try {
						Integer.parseInt(diskSuffix);
						// This is a valid directory to scan, everything after disk must be all numeric.
						returnString = diskName;
					} catch (NumberFormatException e) {
					}
				}
			}
		}
		return returnString;
	}
	/**
	 * Gets the new javascript file.
	 *
	 * @param delta the delta
	 *
	 * @return the new javascript file
	 */
	private IFile getNewJavaScriptFile(IResourceDelta delta) {
		IFile returnFile = null;
		
		if (delta.getResource().getType() == IResource.FILE) {
		if (
			 (delta.getResource().getName().endsWith(".js")) && //$NON-NLS-1$
				(delta.getKind() == IResourceDelta.ADDED || delta.getKind() == IResourceDelta.ADDED_PHANTOM)) {
			// check that the resource is in the launchpadContent folder.
			String launchpadContentDir = delta.getResource().getProject().getFolder("launchpadContent").getFullPath().toOSString(); //$NON-NLS-1$
			if (delta.getFullPath().toOSString().startsWith(launchpadContentDir))
				returnFile = (IFile)delta.getResource();
		}
		}
		
		return returnFile;
	}
	/**
	 * This function will check whether the delta is a class file in the bin folder
	 * that is being added, removed or changed.
	 * 
	 * @param delta the resource delta supplied by eclipse
	 * @return the class file or null if not found
	 */
	private IFile getNewClassFile(IResourceDelta delta) {
		IFile returnFile = null;
		
		if (delta.getResource().getType() == IResource.FILE) {
		if (
			 	(delta.getResource().getName().endsWith(".class")) && //$NON-NLS-1$
				(delta.getKind() & (IResourceDelta.ADDED | IResourceDelta.REMOVED | IResourceDelta.CHANGED | IResourceDelta.ADDED_PHANTOM | IResourceDelta.REMOVED_PHANTOM)) > 0) {
			// check that the resource is in the bin folder.
			String launchpadContentDir = delta.getResource().getProject().getFolder("bin").getFullPath().toOSString(); //$NON-NLS-1$
			// The handle is taken from the workspace root by path, so it is returned even for a
			// removed class file.
			if (delta.getFullPath().toOSString().startsWith(launchpadContentDir))
				returnFile = (IFile)ResourcesPlugin.getWorkspace().getRoot().getFile(delta.getFullPath());
		}
		}
		
		return returnFile;
	}
}
