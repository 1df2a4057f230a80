package com.ibm.eec.launchpad;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The launchpad, launchpad wizard and launchpad essentials project natures: they mark a project's
 * kind and need no builder.
 */
public class LaunchpadProjectNature implements IProjectNature {
	static final String COPYRIGHT = Copyright.COPYRIGHT;

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
