/*
 * Implements the workbench action that tests a launchpad project. Selecting a project enables the
 * action. Running it asks the user to save resources, then asks whether a Java launchpad should
 * run in browser or Java mode, then exports the project to a unique temp directory. The launchpad
 * is then started from that directory, either as a Java launch or as the native launchpad.sh or
 * launchpad.exe. Either way, the temp directory is deleted after the process ends. The
 * runJavaLaunchpad flag is set during the prompt and read during export and launch, so the prompt
 * must run first.
 */
package com.ibm.eec.launchpad.ui;

import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.launchpad.JCLPClasspathContainerInitializer;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.dialogs.LaunchpadMessageDialog;
import com.ibm.eec.launchpad.dialogs.RadioButtonDialog;
import com.ibm.eec.launchpad.dialogs.SaveResourceDialog;
import com.ibm.eec.launchpad.exporter.LaunchpadExporter;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.runtime.Constants;
import com.ibm.eec.launchpad.runtime.util.OperatingSystems;
import com.ibm.eec.launchpad.utils.ArrayUtilities;
import com.ibm.eec.launchpad.utils.Files;
import com.ibm.eec.launchpad.utils.ProcessStreamConsumer;
import com.ibm.eec.launchpad.utils.eclipse.UIUtilities;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.osgi.service.prefs.BackingStoreException;

public class TestLaunchpad implements IWorkbenchWindowActionDelegate {
	
	static final String				COPYRIGHT =
		"Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$

	/**
	 * Falls back to the project's launchpad.xml inside getLaunchpadXml, and is cleared on every
	 * selection change.
	 */
	private IFile						launchpadXml = null;
	private IProject					launchpadProject = null;
	/**
	 * Loaded on demand from launchpadXml; it stays null while there is neither a file nor a
	 * project.
	 */
	private LaunchpadModel				launchpadModel = null;
	protected boolean					exportExternalFiles = true;
	/**
	 * Keeps its previous value when a Java launchpad is tested with no active UI, because no
	 * prompt is shown then.
	 */
	protected boolean					runJavaLaunchpad = false;

	public TestLaunchpad() {}

	/**
	 * Used when no workbench selection is involved; any argument passed as null still gets the
	 * getters' on-demand defaults.
	 */
	public TestLaunchpad(IProject launchpadProject, IFile launchpadXml, LaunchpadModel launchpadModel) {
		this.setLaunchpadProject(launchpadProject);
		this.setLaunchpadXml(launchpadXml);
		this.setLaunchpadModel(launchpadModel);
	}
	
	public void dispose() {}

	public void init(IWorkbenchWindow window) {}
	
	/*
	 * @see org.eclipse.ui.IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		// exportLaunchpad returns null after a cancel or a failed export, and run(File) then does
		// nothing.
		run(exportLaunchpad());
	}
	
	private void run(File tempPath) {
		
		if (tempPath != null) {
			String tempDir = Files.normalizePath(tempPath.getAbsolutePath(), true);
			// For example, tempDir "/tmp/x" and first disk "disk1" give "/tmp/x/disk1" after
			// normalizing. The executable name is later appended to this string with no separator
			// added.
			String launchpadDir = Files.normalizePath(tempDir + Constants.SLASH + getLaunchpadModel().getFirstDisk(), true);
			
			// In Java mode, the launcher's termination listener deletes the parent of
			// launchpadDir, which is tempDir.
			if (runJavaLaunchpad) {
				JavaLaunchpadLauncher launcher = new JavaLaunchpadLauncher(getLaunchpadProject(), launchpadDir);
				launcher.run();

			} else {
				String launchpadExecutable = ""; //$NON-NLS-1$
				String launchpadCommand = launchpadDir;
				if (OperatingSystems.isUnix()) {
					launchpadExecutable = "launchpad.sh"; //$NON-NLS-1$
				} else {
					launchpadExecutable = "launchpad.exe"; //$NON-NLS-1$
					// The replacement "\\\\" is escaped once for Java and once for regex
					// replacement syntax, so each slash becomes a single backslash.
					launchpadCommand = launchpadCommand.replaceAll("/", "\\\\"); //$NON-NLS-1$ //$NON-NLS-2$
					tempDir = tempDir.replaceAll("/", "\\\\"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				launchpadCommand = launchpadCommand + launchpadExecutable;
				
				// turn off jre preferred and turn on browser enabled
				String[] cmdArray = new String[] { launchpadCommand, "LaunchPadJrePreferred", "false", "LaunchPadBrowserEnabled", "true" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				
				if (OperatingSystems.isWindows()) {
					// "-a" goes in at position 1, straight after the executable, ahead of the
					// name/value pairs.
					cmdArray = ArrayUtilities.insert(cmdArray, 1, new String[] { "-a" }); //$NON-NLS-1$
				}
				
				// The native process runs on its own thread so this caller does not wait for it;
				// that thread deletes tempDir afterwards.
				new LaunchpadThread(cmdArray, tempDir).start();
			}
		}
	}
	
	private File exportLaunchpad() {
		
		File tempPath = null;
		
		if ((getLaunchpadModel() != null) && (getLaunchpadProject() != null)) {

			SaveResourceDialog dialog = new SaveResourceDialog();
			int returnCode = dialog.promptToSaveResources();
			
			// Cancelling the save prompt skips everything, so null is returned.
			if (returnCode != Dialog.CANCEL) {
				
				// If this is a Java Launchpad, ask the user if they wish to run the Java version
				if (promptShouldRunJavaLaunchpad()) {
				
					String tempDir = Files.getUniqueTempDir();
					tempPath = new File(tempDir);
					
					LaunchpadExporter exporter = new LaunchpadExporter(tempPath.getAbsolutePath(), getLaunchpadProject());
	
					// Sets the inherited message field before the superclass builds the message
					// area from it, so the dialog shows the exporting text.
					ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(null) {
						protected Control createMessageArea(Composite composite) {
							message = LaunchpadPlugin.getResourceString("exporting_launchpad"); //$NON-NLS-1$
							Control control = super.createMessageArea(composite);
							return control;
						}
					};   
					// The export below runs on this thread and is given no monitor, so cancelling
					// could not stop it.
					progressMonitorDialog.setCancelable(false);
					progressMonitorDialog.open();
	
					// The arguments are the log-frame preference, whether to copy external files,
					// and true.
					IStatus status = exporter.exportProject(LaunchpadPlugin.getDefault().getPreferenceStore().getBoolean("showLogFramePreference"), exportExternalFiles, true); //$NON-NLS-1$
					
					// Java launches also need the runtime development jar refreshed
					if (runJavaLaunchpad) {
						JCLPClasspathContainerInitializer.refreshRuntimeDevelopmentJar();
					}
					
					progressMonitorDialog.close();
					
					// On failure the error is shown, the partial export is deleted, and null is
					// returned so nothing is launched.
					if (!status.isOK()) {
						LaunchpadMessageDialog.openError(null, LaunchpadPlugin.getResourceString("wizards.export.errors.exportfailedtitle"), status.getMessage()); //$NON-NLS-1$
						Files.removeDir(tempPath);
						tempPath = null;
					}
				}
			}
		}
		
		return tempPath;
	}
	
	/**
	 * Only JavaLaunchpads may be run in Java mode
	 * 
	 * @return false if the user cancelled the prompt
	 */
	private boolean promptShouldRunJavaLaunchpad() {
		
		// For non-Java launchpads no prompt is shown, runJavaLaunchpad is cleared and true is
		// returned; with no active UI, no prompt is shown and true is returned, leaving
		// runJavaLaunchpad at its current value.
		if (getLaunchpadModel() == null || !getLaunchpadModel().isJavaLaunchpad()) {
			runJavaLaunchpad = false;
		}
		// The prompt appears only for a Java launchpad while the UI is active.
		if (getLaunchpadModel() != null && getLaunchpadModel().isJavaLaunchpad() && UIUtilities.isUIActive()) {
		
			RadioButtonDialog dialog = new RadioButtonDialog(Display.getDefault().getActiveShell(), 
					getLaunchpadProject().getName(), 
					LaunchpadPlugin.getResourceString("welcome.actions.testjavalaunchpad.prompt"),
					new String[] {LaunchpadPlugin.getResourceString("welcome.actions.testjavalaunchpad.browser.option"), LaunchpadPlugin.getResourceString("welcome.actions.testjavalaunchpad.java.option")},
					getDefaultSelectionForTestJavaLaunchpadPrompt());
			
			if (dialog.open() == Dialog.CANCEL) {
				// Cancelling leaves runJavaLaunchpad unchanged and stops the export.
				return false;
			} else {
				// Index 1 is the second option, Java mode; index 0 is browser mode.
				runJavaLaunchpad = dialog.selectedRadioButtonIndex() == 1;
				ProjectScope scopeContext = new ProjectScope(getLaunchpadProject());
				IEclipsePreferences projectNode = scopeContext.getNode("com.ibm.eec.launchpad"); //$NON-NLS-1$
				if (projectNode != null) {
					// Storing the chosen index lets the next prompt preselect it. If flushing
					// fails, the choice is logged but still used for this run.
					projectNode.putInt("testJavaLaunchpadPromptSelection", dialog.selectedRadioButtonIndex()); //$NON-NLS-1$
					try {
						projectNode.flush();
					} catch (BackingStoreException e) {
						LaunchpadPlugin.getDefault().logException(e);
					}
				}
			}
		
		}
		
		return true;
	}
	
	private int getDefaultSelectionForTestJavaLaunchpadPrompt() {
		ProjectScope scopeContext = new ProjectScope(getLaunchpadProject());
		IEclipsePreferences projectNode = scopeContext.getNode("com.ibm.eec.launchpad"); //$NON-NLS-1$
		if (projectNode != null) {
			// With nothing stored, 0 preselects the browser option.
			return projectNode.getInt("testJavaLaunchpadPromptSelection", 0); //$NON-NLS-1$ 
		}
		return 0;
	}
	
	/**
	 * Runs the native launchpad command and cleans up its temp directory once the command exits.
	 */
	private class LaunchpadThread extends Thread {

		private String[] command;
		private String tempDir;
		
		public LaunchpadThread(String[] command, String tempDir) {
			this.command = command;
			this.tempDir = tempDir;
		}
		
		public void run() {
			try {
				// A null environment inherits this process's environment. The working directory is
				// the folder that holds the executable, command[0].
				Process p = Runtime.getRuntime().exec(command, null, new File(command[0]).getParentFile());

				// Both streams are drained on separate threads so the child cannot stall on a full
				// pipe.
				ProcessStreamConsumer outputConsumer = new ProcessStreamConsumer(p.getInputStream());
				ProcessStreamConsumer errorConsumer = new ProcessStreamConsumer(p.getErrorStream());
				
				outputConsumer.start();
				errorConsumer.start();
				
				p.waitFor();
				// The temp directory is deleted only after the process exits and a fixed 2000 ms
				// pause has passed.
				Thread.sleep(2000);

				Files.removeDir(new File(tempDir));
			} catch (Exception e) {
				// Any failure, including an interrupt, is logged, and the temp directory is then
				// left in place.
				LaunchpadPlugin.getDefault().logException(e);
			}
		}
	}
	
	/*
	 * @see IWorkbenchWindowActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// Clearing these makes the getters derive fresh values from the newly selected project.
		setLaunchpadModel(null);
		setLaunchpadXml(null);
		
		// Determine the launchpad project from the user selection
		setLaunchpadProject(LaunchpadPlugin.getDefault().getSelectionProject(selection, "com.ibm.eec.launchpad.launchpadProjectNature", "com.ibm.eec.launchpad.LaunchpadEditor")); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Enable the action only when a launchpad project is selected
		if (action != null) {
			// getSelectionProject may return null, which disables the action.
			action.setEnabled(getLaunchpadProject() != null);
		}
	}
	
	public LaunchpadModel getLaunchpadModel() {
		// Once loaded, the model is reused until setLaunchpadModel(null) clears it, as a selection
		// change does.
		if ((launchpadModel == null) && (getLaunchpadXml() != null)) {
			launchpadModel = (LaunchpadModel)ModelRegistry.getPopulatedModel(getLaunchpadXml());
		}
		return launchpadModel;
	}

	public void setLaunchpadModel(LaunchpadModel launchpadModel) {
		this.launchpadModel = launchpadModel;
	}

	public IProject getLaunchpadProject() {
		return launchpadProject;
	}
	
	public void setLaunchpadProject(IProject launchpadProject) {
		this.launchpadProject = launchpadProject;
	}
	
	public IFile getLaunchpadXml() {
		// With no project, this stays null, and so does the model.
		if ((launchpadXml == null) && (getLaunchpadProject() != null)) {
			// Default to the project's launchpad.xml
			launchpadXml = getLaunchpadProject().getFile("launchpad.xml"); //$NON-NLS-1$
		}
		return launchpadXml;
	}

	public void setLaunchpadXml(IFile launchpadXml) {
		this.launchpadXml = launchpadXml;
	}

	public void setExportExternalFiles(boolean exportExternalFiles) {
		this.exportExternalFiles = exportExternalFiles;
	}

}
