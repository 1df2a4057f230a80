/*
 * Builds, stores, looks up and starts Eclipse launch configurations, mostly Java ones, and lets
 * callers learn when a launched process ends. Configurations start as working copies made through
 * the launch manager. The setter helpers fill them, each writing one or two attributes, and a copy
 * becomes persistent only through doSave. The launch methods start a configuration in run or debug
 * mode. The variants that take a LaunchTerminationListener bind it to one process and register it
 * with the debug plug-in, which calls terminated once and then removes the listener. The classpath
 * and JRE helpers produce runtime entries and installed VM lists for the classpath and VM setters.
 */
package com.ibm.eec.launchpad.utils.eclipse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IRuntimeClasspathEntry;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMInstallType;
import org.eclipse.jdt.launching.JavaRuntime;

public class LaunchUtilities {
	final static String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved." + //$NON-NLS-1$
			" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$
	

	/**
	 * One-shot listener for a single process. setProcess must be called before the listener is
	 * registered, because handleDebugEvents compares each event source with that field by
	 * identity.
	 */
	public static abstract class LaunchTerminationListener implements IDebugEventSetListener {
		IProcess process;
		protected void setProcess(IProcess process) {
			this.process = process;
		}		
		public void handleDebugEvents(DebugEvent[] events) {
			for (int i = 0; i < events.length; i++) {
				DebugEvent event = events[i];
				
				// Only a TERMINATE event whose source is the bound process counts; events for
				// other processes, or of other kinds, in the same batch are skipped.
				if ((event.getSource() == process) &&(event.getKind() == DebugEvent.TERMINATE)) {
						terminated(process);
						// Unregistering right after the callback makes the listener fire once, and
						// the break stops scanning the rest of the batch, so terminated cannot run
						// twice for one set of events.
						DebugPlugin.getDefault().removeDebugEventListener(this);
						break;
				}
			}	
		}
		public abstract void terminated(IProcess process);
	}

	
	/**
	 * Starts the configuration through the debug UI, which does not hand back the launch, so when
	 * a listener is given a background thread has to find the new process itself. The snapshot of
	 * launches taken before starting lets that thread tell this call's launch apart from older
	 * runs of the same configuration. The method returns at once; the listener is registered later
	 * on that thread, or never if the launch ends first.
	 */
	public static void launch(final ILaunchConfiguration configuration,final LaunchTerminationListener listener,boolean debug) throws CoreException {
		// Taken before DebugUITools.launch so the new launch is absent from it; both the polling
		// loop and launchEnded only read it through contains.
		final List<ILaunch> earlier = Arrays.asList(getLaunchManager().getLaunches());
		DebugUITools.launch(configuration,debug ? ILaunchManager.DEBUG_MODE : ILaunchManager.RUN_MODE);
		if (listener != null) {
			Thread thread = new Thread(new Runnable() {
				public void run() {
					IProcess process = null;
					// Polls every 100 ms until the debug UI reports a current process that has not
					// terminated and belongs to a launch of this configuration started by this call.
					// The thread also ends when interrupted or when such a launch has terminated.
					while (process == null || process.isTerminated() || earlier.contains(process.getLaunch()) || !configuration.equals(process.getLaunch().getLaunchConfiguration())) {
						// A process that has already terminated can never pass the loop test, so
						// this check ends the thread once the new launch is over instead of
						// polling on.
						if (launchEnded(configuration, earlier)) {
							return;
						}
						process = DebugUITools.getCurrentProcess();
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							// Restores the interrupt flag that sleep cleared; the listener is then
							// never registered.
							Thread.currentThread().interrupt();
							return;
						}
					}
					// The process is bound before addDebugEventListener, so the first event the
					// listener receives can already be matched against it.
					listener.setProcess(process);
					DebugPlugin.getDefault().addDebugEventListener(listener);
				}
			});
			thread.start();
		}
	}
	/**
	 * True when some launch missing from the snapshot runs this configuration and has terminated.
	 * Example: with launch A from before the call and launch B started by it, both of this
	 * configuration and both terminated, A is skipped because it is in earlier, and B makes the
	 * result true.
	 */
	private static boolean launchEnded(ILaunchConfiguration configuration, List<ILaunch> earlier) {
		for (ILaunch launch : getLaunchManager().getLaunches()) {
			if (!earlier.contains(launch) && configuration.equals(launch.getLaunchConfiguration()) && launch.isTerminated()) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Persists the working copy through doSave and returns the saved configuration it yields.
	 */
	public static ILaunchConfiguration save(ILaunchConfigurationWorkingCopy configuration) throws CoreException {
		return configuration.doSave();
	}
	/**
	 * Launches through the configuration itself rather than the debug UI, reporting progress to
	 * the given monitor.
	 */
	public static void launch(ILaunchConfiguration configuration,IProgressMonitor monitor,boolean debug) throws CoreException {
		configuration.launch(debug ? ILaunchManager.DEBUG_MODE : ILaunchManager.RUN_MODE,monitor);
	}
	/**
	 * Here the launch object comes back directly, so no polling thread is needed, and the listener
	 * is bound to the first process of that launch. If the launch has no processes, the listener
	 * is never registered and terminated never fires.
	 */
	public static void launch(ILaunchConfiguration configuration,IProgressMonitor monitor,LaunchTerminationListener listener, boolean debug) throws CoreException {
		ILaunch launch = configuration.launch(debug ? ILaunchManager.DEBUG_MODE : ILaunchManager.RUN_MODE,monitor);
		if (listener != null) {
			IProcess[] processes = launch.getProcesses();
			if (processes.length > 0) {
				listener.setProcess(processes[0]);
				DebugPlugin.getDefault().addDebugEventListener(listener);
			}			
		}
	}
	/**
	 * Launches through the debug UI in run or debug mode, with no way to learn when the run ends.
	 */
	public static void launch(ILaunchConfiguration configuration, boolean debug) throws CoreException {
		DebugUITools.launch(configuration,debug ? ILaunchManager.DEBUG_MODE : ILaunchManager.RUN_MODE);
	}
	/**
	 * Writes the debug UI private attribute by its literal key; true keeps the configuration out
	 * of the launch dialogs and history.
	 */
	public static void setPrivate(ILaunchConfigurationWorkingCopy configuration,boolean isPrivate) {
		configuration.setAttribute("org.eclipse.debug.ui.private", isPrivate); //$NON-NLS-1$
	}

	public static void setMainType(ILaunchConfigurationWorkingCopy configuration,String mainType) {
		configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, mainType);
	}
	public static void setWorkingDirectory(ILaunchConfigurationWorkingCopy configuration,String path) {
		configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY,path);
	}
	public static void setVMArguments(ILaunchConfigurationWorkingCopy configuration,String arguments) {
		configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, arguments);
	}
	public static void setProjectName(ILaunchConfigurationWorkingCopy configuration,String projectName) {
		configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME, projectName);
	}
	public static void setProgramArguments(ILaunchConfigurationWorkingCopy configuration,String arguments) {
		configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, arguments);
	}
	/**
	 * Stores the map as the environment; append true adds it to the native environment, and false
	 * replaces the native environment with it.
	 */
	public static void setEnvironment(ILaunchConfigurationWorkingCopy configuration,Map<String, String> env,boolean append) {
		configuration.setAttribute(ILaunchManager.ATTR_ENVIRONMENT_VARIABLES, env);
		configuration.setAttribute(ILaunchManager.ATTR_APPEND_ENVIRONMENT_VARIABLES, append);
	}
	/**
	 * Only switches stopping in main on; nothing here clears it again.
	 */
	public static void setStopInMain(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_STOP_IN_MAIN, true);
	}
	/**
	 * Serializes each runtime entry to its memento string, in the given order, which is the form
	 * the classpath attribute stores. It then turns off the default classpath so the explicit list
	 * is used. An empty array stores an empty list, with the default still off.
	 */
	public static void setClasspath(ILaunchConfigurationWorkingCopy configuration,IRuntimeClasspathEntry[] entries) throws CoreException {
		List<String> classpath = new ArrayList<String>();
		for (IRuntimeClasspathEntry entry : entries) {
			classpath.add(entry.getMemento() );
		}
		configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_CLASSPATH, classpath);
		configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_DEFAULT_CLASSPATH,false);
	}
	/**
	 * Same conversion as setClasspath, applied to the source lookup path and its default flag.
	 */
	public static void setSourcePath(ILaunchConfigurationWorkingCopy configuration,IRuntimeClasspathEntry[] entries) throws CoreException {
		List<String> classpath = new ArrayList<String>();
		for (IRuntimeClasspathEntry entry : entries) {
			classpath.add(entry.getMemento() );
		}
		configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_SOURCE_PATH, classpath);
		configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_DEFAULT_SOURCE_PATH,false);
	}
	public static void setClasspathProvider(ILaunchConfigurationWorkingCopy configuration,String provider) {
		configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_CLASSPATH_PROVIDER, provider);
	}
	public static void setSourcePathProvider(ILaunchConfigurationWorkingCopy configuration,String provider) {
		configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_SOURCE_PATH_PROVIDER, provider);
	}
	
	/**
	 * Marks archive entries as user classes so they go on the user classpath, not the bootstrap
	 * path.
	 */
	public static IRuntimeClasspathEntry createArchiveClasspathEntry(IPath path) {
		IRuntimeClasspathEntry entry =  JavaRuntime.newArchiveRuntimeClasspathEntry(path);
		entry.setClasspathProperty(IRuntimeClasspathEntry.USER_CLASSES);
		return entry;		
	}
	/**
	 * Same as the archive helper, for a path whose first segment names a classpath variable.
	 */
	public static  IRuntimeClasspathEntry createVariableClasspathEntry(IPath path) {
		IRuntimeClasspathEntry entry =  JavaRuntime.newVariableRuntimeClasspathEntry(path);
		entry.setClasspathProperty(IRuntimeClasspathEntry.USER_CLASSES);
		return entry;
		
	}
	/**
	 * The container path has no further segments naming a specific VM, so the entry stands for the
	 * workspace default JRE; it is marked as standard classes.
	 */
	public static  IRuntimeClasspathEntry createVMClasspathEntry() throws CoreException {
		IPath vmLibrariesPath = new Path(JavaRuntime.JRE_CONTAINER);
		IRuntimeClasspathEntry vmLibraries = JavaRuntime.newRuntimeContainerClasspathEntry(vmLibrariesPath, IRuntimeClasspathEntry.STANDARD_CLASSES);
		return vmLibraries;
	}
	/**
	 * Stores the portable string form of the JRE container path for the given VM.
	 */
	public static void setVM(ILaunchConfigurationWorkingCopy configuration, IVMInstall vm) {
		configuration.setAttribute(IJavaLaunchConfigurationConstants.ATTR_JRE_CONTAINER_PATH, JavaRuntime.newJREContainerPath(vm).toPortableString());
	}
	/**
	 * Flattens the installs of every registered VM type into one array, grouped by type in the
	 * order the types are returned; the array is empty when none are installed.
	 */
	public static IVMInstall[] getVMInstalls() {
		List<IVMInstall> list = new ArrayList<IVMInstall>();
		IVMInstallType[] types = JavaRuntime.getVMInstallTypes();
		for (int i = 0; i < types.length; i++) {
			IVMInstall[] jres = types[i].getVMInstalls();
			for (int j = 0; j < jres.length; j++) {
				list.add(jres[j]);
			}
		}
		return list.toArray(new IVMInstall[list.size()]);
	}
	public static void delete(ILaunchConfiguration configuration) throws CoreException {
			configuration.delete();
	}
	/**
	 * Linear search among the configurations of the given type by exact, case-sensitive name; the
	 * first match wins, and null means none matched.
	 */
	public static ILaunchConfiguration findLaunchConfiguration(String type,String name) throws CoreException {
		ILaunchConfiguration[] configurations = getLaunchConfigurations(type);
		for (int i = 0; i < configurations.length; i++) {
			ILaunchConfiguration configuration = configurations[i];
			if (configuration.getName().equals(name)) {
				return configuration;
			}
		}
		return null;
	}
	/**
	 * Creates an unsaved working copy and fills in the common Java attributes. The project name is
	 * set only when the container is a project; for a folder or a null container it stays unset.
	 */
	public static ILaunchConfigurationWorkingCopy createNewLaunchConfigurationWorkingCopy(String type,IContainer container,String launchName,boolean isPrivate,String workingDirectory,String vmArgs,String mainType,String programArgs,Map<String, String> env,boolean appendEnv) throws CoreException {
		ILaunchConfigurationWorkingCopy configuration = createNewLaunchConfigurationWorkingCopy(type,container,launchName);
		setPrivate(configuration,isPrivate);
		setWorkingDirectory(configuration,workingDirectory);
		setVMArguments(configuration, vmArgs);
		setMainType(configuration, mainType);
		setProgramArguments(configuration,programArgs);
		setEnvironment(configuration,env,appendEnv);
		if (container instanceof IProject) {
			setProjectName(configuration, container.getName());
		}
		return configuration;
	}
	/**
	 * Same as the working-copy variant, followed by a save, so the result is persisted.
	 */
	public static ILaunchConfiguration createNewLaunchConfiguration(String type,IContainer container,String launchName,boolean isPrivate,String workingDirectory,String vmArgs,String mainType,String programArgs,Map<String, String> env,boolean appendEnv) throws CoreException {
		ILaunchConfigurationWorkingCopy configuration = createNewLaunchConfigurationWorkingCopy(type,container,launchName,isPrivate,workingDirectory,vmArgs,mainType,programArgs,env,appendEnv);
		return configuration.doSave();
	}
	/**
	 * A null container keeps the configuration in workspace metadata; otherwise it is stored as a
	 * file in that container.
	 */
	public static ILaunchConfigurationWorkingCopy createNewLaunchConfigurationWorkingCopy(final String type,IContainer container,String launchName) throws CoreException {
		final ILaunchConfigurationType configurationType = getLaunchConfigurationType(type);
		return configurationType.newInstance(container, launchName);
	}
	public static ILaunchManager getLaunchManager() {
		return DebugPlugin.getDefault().getLaunchManager();		
	}
	/**
	 * Looks up a configuration type by its extension id; an unknown id gives null.
	 */
	public static ILaunchConfigurationType getLaunchConfigurationType(String id) {
		return  getLaunchManager().getLaunchConfigurationType(id);
	}
	public static ILaunchConfiguration[] getLaunchConfigurations(String type) throws CoreException {
		final ILaunchConfigurationType configurationType = getLaunchConfigurationType(type);	
		return getLaunchManager().getLaunchConfigurations(configurationType);
	}
}
