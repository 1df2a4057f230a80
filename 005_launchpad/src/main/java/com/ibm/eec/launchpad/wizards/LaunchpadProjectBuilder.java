/*
 * Builds a new launchpad workspace project from a template bundle and is meant to be executed as a
 * Runnable, with the outcome read back through successful() once run() returns. buildProject
 * creates the project, unpacks the template's content jar into it through a unique temp directory,
 * then opens it, adds natures and version properties and fills launchpad.xml with the product
 * details. For the Java launchpad type it also adds src and bin folders, a classpath and the
 * noJREFiles and launchpad folders. Only the full constructor sets the fields that buildProject
 * reads.
 */
package com.ibm.eec.launchpad.wizards;

import com.ibm.eec.fef.core.dom.DOMHandler;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.launchpad.JCLPClasspathContainerInitializer;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.actions.ShowHintsAndTipsAction;
import com.ibm.eec.launchpad.dialogs.LaunchpadMessageDialog;
import com.ibm.eec.launchpad.extensionpoints.ITemplateInfoProvider;
import com.ibm.eec.launchpad.extensions.TemplateInfoExtensionProcessor;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.runtime.Constants;
import com.ibm.eec.launchpad.utils.Files;
import com.ibm.eec.launchpad.utils.JarUtilities;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.cheatsheets.OpenCheatSheetAction;
import org.eclipse.ui.ide.IDE;
import org.osgi.framework.Bundle;
import org.w3c.dom.Document;

public class LaunchpadProjectBuilder implements Runnable {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

	/**
	 * Stays false until run() finishes; buildProject's result is stored here for successful().
	 */
	private boolean projectSuccessfullyCreated = false;
	private IProject project;
	private Shell shell;

	/**
	 * Compared case-insensitively with "HTMLWithJavaSupport" and "HTMLWithWizardSupport"; any
	 * other value gets only the base launchpad nature.
	 */
	private String launchpadType;
	private IPath projectLocation;
	private ITemplateInfoProvider templateInfoProvider;
	private String productName;
	private String productVersion;
	private String productEdition;
	private boolean shouldShowHintsAndTips;
	private boolean shouldShowCheatSheet;

	public LaunchpadProjectBuilder(Shell shell, IProject project, IPath projectLocation, ITemplateInfoProvider templateInfoProvider, String productName,
			String productVersion, String productEdition, String launchpadType, boolean shouldShowHintsAndTips, boolean shouldShowCheatSheet) {
		this.shell = shell;
		this.project = project;
		this.projectLocation = projectLocation;
		this.templateInfoProvider = templateInfoProvider;
		this.productName = productName;
		this.productVersion = productVersion;
		this.productEdition = productEdition;
		this.launchpadType = launchpadType;
		this.shouldShowHintsAndTips = shouldShowHintsAndTips;
		this.shouldShowCheatSheet = shouldShowCheatSheet;
	}

	/**
	 * Sets only the shell and project, so the template, product and type fields keep their
	 * defaults of null and false.
	 */
	public LaunchpadProjectBuilder(Shell shell, IProject project) {
		this.shell = shell;
		this.project = project;
	}

	@Override
	public void run() {
		projectSuccessfullyCreated = buildProject();
	}

	private boolean isJavaLaunchpadType() {
		return launchpadType.equalsIgnoreCase("HTMLWithJavaSupport");
	}

	/**
	 * Creates the workspace project from a fresh description; under the Eclipse resources API a
	 * null location means the default location inside the workspace.
	 */
	private boolean createProject(IProject project, IPath projectLocation) {

		IProjectDescription projectDesc = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
		projectDesc.setLocation(projectLocation);
		try {
			project.create(projectDesc, null);
			return true;
		} 
		catch (Exception e) {
			LaunchpadPlugin.getDefault().logException(e, false);
			// The error dialog is shown only when a workbench is running; the exception is logged
			// in every case.
			if (PlatformUI.isWorkbenchRunning()) {
				LaunchpadMessageDialog.openError(shell, LaunchpadPlugin.getResourceString("wizards.newproject.errors.createfailedtitle"), 
						LaunchpadPlugin.getResourceString("wizards.newproject.errors.projectcreatefailed")
						+ LaunchpadPlugin.getResourceString("check_log_file_for_details")); 
			}
			return false;
		}
	}

	/**
	 * Each phase runs only if every earlier step reported success, and results are combined with
	 * &=, so a single false return anywhere makes the whole import fail. For example, if writing
	 * the jar to disk returns false, unpacking, copying and the hints import are skipped and the
	 * error dialog is shown.
	 */
	private boolean importTemplateFiles() {
		boolean successful = true;
		String contentJar = templateInfoProvider.getContentJar();
		try {
			// The bundle that ships the template is looked up by template name in the extension
			// processor's map.
			Bundle bundle = (Bundle) TemplateInfoExtensionProcessor.getInstance().getBundleMap().get(templateInfoProvider.getTemplateName());
			JarUtilities.refreshJar(bundle, contentJar);
			InputStream contentStream = FileLocator.openStream(bundle, new Path(contentJar), false);

			String tempDir = Files.getUniqueTempDir();
			// contentJar now names the copy inside the temp directory, for example "content.jar"
			// becomes "<tempDir>/content.jar" after normalizing.
			contentJar = Files.normalizePath(tempDir + Constants.SLASH + contentJar, false);

			successful &= Files.writeStreamToFile(contentStream, contentJar);
			if (successful) {
				successful &= JarUtilities.unpackJar(contentJar, tempDir);
				// A failed delete of the extracted jar also counts as a failure, and because this
				// happens before copying, the jar itself is never copied into the project.
				successful &= new File(contentJar).delete();
			}

			if (successful) {
				// Everything unpacked is copied into the project root using the "ALL" mode, and
				// the temp directory is then removed.
				successful &= Files.copyDirectory(tempDir, project.getLocation().toOSString() + Constants.SLASH, "ALL");
				successful &= Files.removeDir(new File(tempDir));
			}

			if (successful) {
				// Hints and tips are imported only after the main content is in place.
				successful &= importHintsAndTipsFile(templateInfoProvider, project, bundle);
			}

		} 
		catch (IOException e) {
			successful = false;
			LaunchpadPlugin.getDefault().logException(e);
		}

		if (!successful) {
			LaunchpadMessageDialog.openError(shell, LaunchpadPlugin.getResourceString("wizards.newproject.errors.createfailedtitle"), 
					LaunchpadPlugin.getResourceString("wizards.newproject.errors.contentcreatedfailed")); 
		}
		return successful;
	}

	/**
	 * Copies a template's hints-and-tips zip into the project's hintsAndTips folder. A null zip
	 * name means there is nothing to import and returns true. Unlike importTemplateFiles, every
	 * step runs even after an earlier one returns false. Any exception is logged and turns the
	 * result into false.
	 */
	private boolean importHintsAndTipsFile(ITemplateInfoProvider provider, IProject launchpadProject, Bundle bundle)  {
		boolean successful = true;
		String hintsAndTipsZipFile = provider.getHintsAndTipsZipFile();
		if (hintsAndTipsZipFile != null) {
			try {
				JarUtilities.refreshJar(bundle, hintsAndTipsZipFile);
				Path hintsAndTipsZipPath = new Path(hintsAndTipsZipFile);
				FileLocator.openStream(bundle, hintsAndTipsZipPath, false).close(); // fails early if the file is missing from the bundle
				// A second stream is opened for the real copy because the first one was only a
				// presence check and has already been closed.
				InputStream inputStream = FileLocator.openStream(bundle, hintsAndTipsZipPath, false);
				String tempDir = Files.getUniqueTempDir();
				String hintsZipFile = Files.normalizePath(tempDir + Constants.SLASH + hintsAndTipsZipFile, false);
				successful &= Files.writeStreamToFile(inputStream, hintsZipFile);
				successful &= JarUtilities.unpackJar(hintsZipFile, tempDir);
				successful &= new File(hintsZipFile).delete();
				successful &= Files.copyDirectory(tempDir, launchpadProject.getLocation().toOSString() + Constants.SLASH + "hintsAndTips", "ALL");
				successful &= Files.removeDir(new File(tempDir));
			} 
			catch (Exception e) {
				LaunchpadPlugin.getDefault().logException(e);
				successful = false;
			}
		}
		return successful;
	}

	private void initializeProjectNature(IProject project) throws CoreException {
		// add launchpad platform project nature
		ProjectUtilities.addProjectNature(project, "com.ibm.eec.launchpad.launchpadProjectNature");

		// The Java and wizard natures are mutually exclusive; the base launchpad nature added
		// above is always present.
		if (isJavaLaunchpadType()) {
			ProjectUtilities.addProjectNature(project, "org.eclipse.jdt.core.javanature");
		} 
		else if (isWizardLaunchpadType()) {
			ProjectUtilities.addProjectNature(project, "com.ibm.eec.launchpad.launchpadWizardProjectNature");
		}
	}

	private boolean isWizardLaunchpadType() {
		return launchpadType.equalsIgnoreCase("HTMLWithWizardSupport");
	}

	/**
	 * Stores the plugin version and a compatibility pattern as project properties. The pattern
	 * needs four dot-separated parts whose first part is 1, 2 or 3, so "3.1.0.GA" matches and
	 * "4.0.0.x" does not. A CoreException shows an error dialog, is logged and gives false.
	 */
	private boolean initializeProjectVersion(IProject project) {
		boolean retVal = true;

		try {
			LaunchpadPlugin.getDefault().setProjectProperty(project, "version", 
					LaunchpadPlugin.getDefault().getVersion());
			LaunchpadPlugin.getDefault().setProjectProperty(project, "compatibleVersions", 
					"[123]\\.\\d*\\.\\d*\\.\\w*");
		}
		catch (CoreException ce) {
			retVal = false;
			LaunchpadMessageDialog.openError(shell, LaunchpadPlugin.getResourceString("wizards.newproject.errors.createfailedtitle"), 
					LaunchpadPlugin.getResourceString("wizards.newproject.errors.cannotwriteversion")); 
			LaunchpadPlugin.getDefault().logException(ce);
		}
		return retVal;
	}

	/**
	 * Decides whether to switch to the launchpad perspective. The stored preference "always" or
	 * "never" is obeyed without asking. Any other value asks only when a perspective is active and
	 * it is not already the launchpad one. The toggle dialog writes the user's choice back to the
	 * same preference key.
	 */
	private void promptForPerspective(IWorkbenchPage page) throws WorkbenchException {
		boolean shouldSwitch = false;

		String switchPerspective = LaunchpadPlugin.getDefault().getPreferenceStore().getString("switchPerspectivePreference");
		if (switchPerspective.equals("always")) {
			shouldSwitch = true;
		} 
		else if (switchPerspective.equals("never")) {
			shouldSwitch = false;
		} 
		else {
			IPerspectiveDescriptor descriptor = page.getPerspective();

			if (descriptor == null || descriptor.getId().equals("com.ibm.eec.launchpad.launchpadPerspective")) {
				shouldSwitch = false;
			} 
			else {
				MessageDialogWithToggle dialog = MessageDialogWithToggle.openYesNoQuestion(shell, 
						LaunchpadPlugin.getResourceString("wizards.newproject.switchperspective"), 
						LaunchpadPlugin.getDefault().format("wizards.newproject.changeperspective", new String[] { 
								LaunchpadPlugin.getResourceString("launchpad_perspective") }), null, false, 
								LaunchpadPlugin.getDefault().getPreferenceStore(), "switchPerspectivePreference");
				// 2 is the JFace id of the Yes button, so only Yes switches.
				shouldSwitch = (dialog.getReturnCode() == 2);
			}
		}

		if (shouldSwitch) {
			PlatformUI.getWorkbench().showPerspective("com.ibm.eec.launchpad.launchpadPerspective", PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		}
	}
	
	/**
	 * Adds the Java nature to an existing project and then its folders and classpath. It returns
	 * false when a later step failed and logged its error; a nature failure is thrown instead.
	 */
	public static boolean addJavaSupport(IProject project) throws CoreException {
		ProjectUtilities.addProjectNature(project, "org.eclipse.jdt.core.javanature");
		return initializeJavaFoldersAndSettings(project);
	}

	/**
	 * Steps run in a fixed order and stop at the first failure, so later steps never see a project
	 * that was only partly created.
	 */
	private boolean buildProject() {

		if (!createProject(project, projectLocation)) {
			return false;
		}

		// Import template files
		if (!importTemplateFiles()) {
			return false;
		}

		return initializeProjectAndModel();
	}

	/**
	 * Opening and refreshing at infinite depth must come first, because the template files were
	 * written with java.io, and the natures, model and editors need the workspace to see them.
	 */
	private boolean initializeProjectAndModel() {
		boolean successful = true;
		try {
			project.open(null);
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
			initializeProjectNature(project);
			initializeProjectVersion(project);
			if( PlatformUI.isWorkbenchRunning() )
				LaunchpadPlugin.getDefault().initializeEditors(project);

			// The model has to be written before addJavaSupport, because
			// createNoJREFilesFolderAndJavaSettings finds its template provider from the template
			// name saved here in launchpad.xml.
			LaunchpadModel launchpadModel = initializeLaunchpadModel();

			if (isJavaLaunchpadType()) {
				successful = addJavaSupport(project);
			} 
			else {
				// delete noJREFiles and launchpad dirs if
				// not Java
				Files.deleteDirectory(project.getLocation().toOSString() + Constants.SLASH + "noJREFiles");
				// Non-Java launchpads drop the Java-only noJREFiles and launchpad folders that the
				// template unpacked.
				Files.deleteDirectory(project.getLocation().toOSString() + Constants.SLASH + "launchpad");
			}

			// delete META-INF directory
			Files.deleteDirectory(project.getLocation().toOSString() + Constants.SLASH + "META-INF");
			// Post-creation steps run even when addJavaSupport returned false; the method still
			// returns false afterwards.
			performPostProjectBuiltSteps(launchpadModel);
		} 
		catch (CoreException e) {
			// WorkbenchException and PartInitException extend CoreException, so failures in the
			// post-creation steps also arrive here.
			successful = false;
			LaunchpadPlugin.getDefault().logException(e);
			LaunchpadMessageDialog.openError(shell, LaunchpadPlugin.getResourceString("wizards.newproject.errors.createfailedtitle"), 
					LaunchpadPlugin.getResourceString("wizards.newproject.errors.exception") 
					+ LaunchpadPlugin.getResourceString("check_log_file_for_details")); 
		}
		return successful;
	}

	/**
	 * Runs the template's own configuration callback first. It then shows hints and tips only if
	 * they were requested and the template supplies a zip, and opens the cheat sheet if requested.
	 * With a workbench running, it offers the perspective switch before opening launchpad.xml in
	 * the launchpad editor.
	 */
	private void performPostProjectBuiltSteps(LaunchpadModel launchpadModel) throws WorkbenchException, PartInitException {
		templateInfoProvider.runPostProjectCreationConfiguration(project, launchpadModel);

		if (shouldShowHintsAndTips) {
			if (templateInfoProvider.getHintsAndTipsZipFile() != null) {
				ShowHintsAndTipsAction.getInstance().showHintsFile(project);
			}
		}
		
		if( shouldShowCheatSheet ) {
			new OpenCheatSheetAction("com.ibm.eec.launchpad.cheatsheets.usingtooling").run();
		}
		
		if( PlatformUI.isWorkbenchRunning() ) {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IFile file = project.getFile("launchpad.xml");

			promptForPerspective(page);
			IDE.openEditor(page, file, "com.ibm.eec.launchpad.LaunchpadEditor", true);
		}
	}

	/**
	 * The two try blocks are independent, so the classpath is still attempted when folder or
	 * settings creation threw, and either failure makes the result false.
	 */
	private static boolean initializeJavaFoldersAndSettings(IProject project) {
		boolean successful = true;
		try {
			// Create src and bin folders
			createSrcAndBinFolders(project);

			// Create noJREFiles folder and Java Settings
			createNoJREFilesFolderAndJavaSettings(project);

		} 
		catch (Exception e) {
			LaunchpadPlugin.getDefault().logException(e);
			successful = false;
		}

		// Create classpath entries
		try {
			createClasspathEntries(project);
		} 
		catch (Exception e) {
			LaunchpadPlugin.getDefault().logException(e);
			successful = false;
		}

		return successful;
	}

	/**
	 * Loads the populated model for launchpad.xml, sets the product fields and writes the
	 * serialized DOM back over the file. The title joins name and version, so "Widget" and "2.0"
	 * give "Widget 2.0". The alt logo text is formatted from that title, and disk 0 is labelled
	 * with the default disk title followed by " disk 1".
	 */
	private LaunchpadModel initializeLaunchpadModel() throws CoreException {
		IFile file = project.getFile("launchpad.xml");
		LaunchpadModel launchpadModel = (LaunchpadModel) ModelRegistry.getPopulatedModel(file);

		launchpadModel.setProductName(productName);
		launchpadModel.setProductVersion(productVersion);
		launchpadModel.setProductEdition(productEdition);
		launchpadModel.setTitle(productName +  " " + productVersion);
		launchpadModel.setTemplate(templateInfoProvider.getTemplateName());
		launchpadModel.setAltLogoText(LaunchpadPlugin.getDefault().format(
				"generic_alt_logo_text", new String[] { launchpadModel.getTitle() }));
		launchpadModel.setDiskLabel(0, launchpadModel.getDisksModel().getDefaultDiskTitle() + " " + 
				"disk" + " 1");

		String contents = DOMHandler.writeDOM((Document) launchpadModel.getNode());
		byte[] byteArray = null;
		try {
			byteArray = contents.getBytes(ResourcesPlugin.getEncoding());
		} 
		catch (UnsupportedEncodingException e) {
			// An unsupported workspace encoding falls back to the platform default charset.
			byteArray = contents.getBytes();
		}
		// FORCE lets the write go through even if the workspace copy is out of sync with the file
		// on disk.
		file.setContents(new ByteArrayInputStream(byteArray), IResource.FORCE, null);
		file.refreshLocal(IResource.DEPTH_ONE, null);
		return launchpadModel;
	}

	/**
	 * A LinkedHashSet keeps insertion order and drops duplicates, giving src first, then the JCLP
	 * container, then the JRE. If building the JRE container entry throws, JRE_LIB variable
	 * entries are used instead.
	 */
	private static void createClasspathEntries(IProject project) throws JavaModelException {

		// Specify the source folder of the project
		Set<IClasspathEntry> newEntries = new LinkedHashSet<IClasspathEntry>();
		// The source path is the project's full path plus src, for example "/MyLaunchpad/src".
		newEntries.add(JavaCore.newSourceEntry(new Path(project.getFullPath().append("src").toOSString())));

		// Add JCLP_LIB to classpath
		newEntries.add(JavaCore.newContainerEntry(JCLPClasspathContainerInitializer.JCLP_LIB));

		try {
			// Add JRE container to classpath
			newEntries.add(JavaCore.newContainerEntry(new Path(JavaRuntime.JRE_CONTAINER)));
		} 
		catch (Exception e) {
			newEntries.add(JavaCore.newVariableEntry(new Path("JRE_LIB"), 
												new Path("JRE_SRC"), 
												new Path("JRE_SRCROOT")));
		}

		IJavaProject javaProj = JavaCore.create(project);
		// The existing entries are read before the classpath is overwritten, so they can be merged
		// back below.
		IClasspathEntry[] existingEntries = javaProj.getRawClasspath();

		// Set our entries as the classpath first
		javaProj.setRawClasspath(newEntries.toArray(new IClasspathEntry[0]), null);

		// Keep only those existing entries that can be added without error
		for (IClasspathEntry existingEntry : existingEntries) {
			// Each old entry is kept only if setting the classpath with it appended succeeds; any
			// entry for which setRawClasspath throws, such as one that conflicts with the new
			// entries, is silently left out.
			try {
				Set<IClasspathEntry> mergedEntries = new LinkedHashSet<IClasspathEntry>();
				mergedEntries.addAll(newEntries);
				mergedEntries.add(existingEntry);
				javaProj.setRawClasspath(mergedEntries.toArray(new IClasspathEntry[0]), null);
				// Valid, add to our new entries
				newEntries.add(existingEntry);
			} catch (Exception e) {
				// Add entry failed, exclude it
			}
		}
	}

	/**
	 * Points the Java output location at /<project>/bin and makes sure bin and src exist. Folder
	 * creation errors are logged rather than thrown.
	 */
	private static void createSrcAndBinFolders(IProject project) throws CoreException {
		// programatically add an output location bin folder and
		// program source files go into src
		IJavaProject javaProj = JavaCore.create(project);
		javaProj.setOutputLocation(javaProj.getPath().append("bin"), null);

		IFolder binFolder = project.getFolder("bin");
		try {
			if (!binFolder.exists()) {
				binFolder.create(true, true, null);
			}
		} 
		catch (Exception e) {
			LaunchpadPlugin.getDefault().logException(e);
		}
		// mark the bin folder as derived
		binFolder.setDerived(true);

		IFolder srcFolder = project.getFolder("src");
		try {
			if (!srcFolder.exists()) {
				srcFolder.create(true, true, null);
			}
		} 
		catch (Exception e) {
			LaunchpadPlugin.getDefault().logException(e);
		}
	}

	/**
	 * Makes sure the launchpad and noJREFiles folders exist, then fills them from the template's
	 * content jar again. It copies only those two subtrees, in "NOALL" mode. This restores the
	 * folders that initializeProjectAndModel deletes for non-Java projects when Java support is
	 * added later. Being static, its dialogs use the display's active shell.
	 */
	private static void createNoJREFilesFolderAndJavaSettings(IProject project) throws CoreException {
		// Create launchpad folder
		IFolder launchpadFolder = project.getFolder("launchpad");
		try {
			if (!launchpadFolder.exists()) {
				launchpadFolder.create(true, true, null);
			}
		} 
		catch (Exception e) {
			LaunchpadPlugin.getDefault().logException(e);
		}

		// Create noJREFiles folder
		IFolder noJREFilesFolder = project.getFolder("noJREFiles");
		try {
			if (!noJREFilesFolder.exists()) {
				noJREFilesFolder.create(true, true, null);
			}
		} 
		catch (Exception e) {
			LaunchpadPlugin.getDefault().logException(e);
		}

		// The template name recorded in launchpad.xml is what links an existing project back to
		// its provider.
		LaunchpadModel lpModel = (LaunchpadModel) ModelRegistry.getModel(project.getFile("launchpad.xml"), false);

		List templateProvidersList = TemplateInfoExtensionProcessor.getInstance().getProvidersList();
		ITemplateInfoProvider provider = null;

		// Linear search; the first provider whose template name equals the model's template is
		// used.
		for (int i = 0; i < templateProvidersList.size(); i++) {
			ITemplateInfoProvider candidate = (ITemplateInfoProvider) TemplateInfoExtensionProcessor.getInstance().getProvidersList().get(i);
			if (candidate.getTemplateName().equals(lpModel.getTemplate())) {
				provider = candidate;
				break;
			}
		}

		// With no matching provider an error dialog is shown and the method returns normally, so
		// the caller does not see an exception.
		if (provider == null) {
			LaunchpadMessageDialog.openError(Display.getDefault().getActiveShell(), 
					LaunchpadPlugin.getResourceString("wizards.newproject.errors.createfailedtitle"), 
					LaunchpadPlugin.getResourceString("wizards.newproject.errors.contentcreatedfailed")); 
			return;
		}

		boolean successful = true;
		String contentJar = provider.getContentJar();
		try {
			Bundle bundle = (Bundle) TemplateInfoExtensionProcessor.getInstance().getBundleMap().get(provider.getTemplateName());
			JarUtilities.refreshJar(bundle, contentJar);
			InputStream contentStream = FileLocator.openStream(bundle, new Path(contentJar), false);

			String tempDir = Files.getUniqueTempDir();
			contentJar = Files.normalizePath(tempDir + Constants.SLASH + contentJar, false);

			successful &= Files.writeStreamToFile(contentStream, contentJar);
			if (successful) {
				successful &= JarUtilities.unpackJar(contentJar, tempDir);
				successful &= new File(contentJar).delete();
			}

			if (successful) {
				successful &= Files.copyDirectory(tempDir + Constants.SLASH + "noJREFiles",
						project.getLocation().toOSString() + Constants.SLASH + "noJREFiles" + Constants.SLASH, "NOALL");
				successful &= Files.copyDirectory(tempDir + Constants.SLASH + "launchpad", project.getLocation().toOSString() + Constants.SLASH
						+ "launchpad" + Constants.SLASH, "NOALL");
				successful &= Files.removeDir(new File(tempDir));
			}
			// The refresh runs even when copying reported false, as long as no IOException was
			// thrown.
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
		} 
		catch (IOException e) {
			successful = false;
			LaunchpadPlugin.getDefault().logException(e);
		}

		if (!successful) {
			LaunchpadMessageDialog.openError(Display.getDefault().getActiveShell(), 
					LaunchpadPlugin.getResourceString("wizards.newproject.errors.createfailedtitle"), 
					LaunchpadPlugin.getResourceString("wizards.newproject.errors.contentcreatedfailed")); 
		}
	}

	/**
	 * Returns false before run() completes and whenever any step of buildProject failed.
	 */
	public boolean successful() {
		return projectSuccessfullyCreated;
	}
}
