/*
 * Starts the exported launchpad's Launchpad runtime class as an Eclipse Java application launch,
 * then deletes the working directory's parent once the process ends. The constructor only stores
 * the project and working directory. Calling run() or launch() reads them through private getters,
 * replaces any existing launch configuration with the same type and name, then creates and starts
 * a new private one.
 */
package com.ibm.eec.launchpad.ui;

import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.runtime.Launchpad;
import com.ibm.eec.launchpad.utils.Files;
import com.ibm.eec.launchpad.utils.eclipse.LaunchUtilities;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;

public class JavaLaunchpadLauncher implements Runnable {

	static final String COPYRIGHT =
		"Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$

	// Fields
	private IProject			project;
	private String				workingDirectory;

	public JavaLaunchpadLauncher(IProject project, String workingDirectory) {
		this.project = project;
		this.workingDirectory = workingDirectory;
	}

	/*
	 * @see Runnable#run()
	 */
	public void run() {
		try {
			// Always passes true for debug, and a CoreException is logged because Runnable.run
			// cannot throw it.
			launch(true);
		} catch (CoreException e) {
			LaunchpadPlugin.getDefault().logException(e);
		}
	}

	public void launch(boolean debug) throws CoreException {
		String type = IJavaLaunchConfigurationConstants.ID_JAVA_APPLICATION;
		IContainer container = getProject();
		String launchName = getLaunchName();
		boolean isPrivate = true;
		String workingDirectory = getWorkingDirectory();
		String vmArgs = getVMArgs();
		String mainType = getMainType();
		String programArgs = getProgramArgs();
		Map<String, String> env = getEnv();

		// Delete any conflicting launch configs
		ILaunchConfiguration configuration = LaunchUtilities.findLaunchConfiguration(type, launchName);
		// Deleting a same-named configuration first means each launch uses the current working
		// directory and arguments, not settings saved by an earlier launch.
		if (configuration != null)
			LaunchUtilities.delete(configuration);

		// Get ready for new launch
		configuration = LaunchUtilities.createNewLaunchConfiguration(type, container, launchName, isPrivate, workingDirectory, vmArgs, mainType, programArgs, env, true);
		LaunchUtilities.launch(configuration, new LaunchUtilities.LaunchTerminationListener() {
			public void terminated(IProcess process) {
				// This removes the working directory's parent, not the directory itself.
				// TestLaunchpad passes its temp export directory plus the first disk folder, so
				// the whole temp export is deleted.
				Files.removeDir(new File(JavaLaunchpadLauncher.this.getWorkingDirectory()).getParentFile());
			}
		}, debug);
	}

	private Map<String,String> getEnv() {
		Map<String,String> env = new HashMap<String,String>();
		// The map holds this single entry, which is passed to the new configuration.
		env.put("LaunchPadTest", "true");
		return env;
	}
	
	private String getProgramArgs() {
		return null;
	}

	private IContainer getProject() {
		return project;
	}

	private String getLaunchName() {
		return "TestJavaLaunchpad"; //$NON-NLS-1$
	}

	private String getWorkingDirectory() {
		return workingDirectory;
	}

	/*
	 * Return, if any, custom VM args
	 */
	private String getVMArgs() {
		return "-Dfile.encoding=UTF-8"; //$NON-NLS-1$
	}

	/*
	 * Return, if any, custom Main type
	 */
	private String getMainType() {
		return Launchpad.class.getName();
	}
}
