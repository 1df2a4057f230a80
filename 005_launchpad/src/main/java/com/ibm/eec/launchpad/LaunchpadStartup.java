package com.ibm.eec.launchpad;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IStartup;

/**
 * This class signals the plugin is initiating and registers the resource
 * change listener on the workspace
 */
public class LaunchpadStartup implements IStartup {
    static final String COPYRIGHT = "(C) Copyright Example Vendor 2007  All Rights Reserved."; //$NON-NLS-1$

    public LaunchpadStartup()
    {
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IStartup#earlyStartup()
     */
    public void earlyStartup() {
        // preparation
        ResourcesPlugin.getWorkspace().addResourceChangeListener(LaunchpadResourceChangeListener.getInstance(),
                IResourceChangeEvent.POST_CHANGE);

        // Get list of projects
        IProject[] projectList = ResourcesPlugin.getWorkspace()
                                                .getRoot()
                                                .getProjects();

        // The listener only reacts to later changes, so editors for launchpad projects already
        // open at startup are initialised here.
        for (int i = 0; i < projectList.length; i++) {
            // A failure for one project is logged and the remaining projects are still processed.
            try {
                // For every open project that is marked as a Launchpad nature
                if (projectList[i].isOpen() &&
                    projectList[i].hasNature("com.ibm.eec.launchpad.launchpadProjectNature")) { //$NON-NLS-1$
                    LaunchpadPlugin.getDefault().initializeEditors(projectList[i]);
                }
            } catch (CoreException e) {
            	LaunchpadPlugin.getDefault().logException(e);
            }
        }
    }
}
