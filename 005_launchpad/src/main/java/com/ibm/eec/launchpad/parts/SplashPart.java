package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.ui.fields.FileField;
import com.ibm.eec.fef.ui.fields.TextField;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.extensionpoints.IAppearanceInfoProvider;
import com.ibm.eec.launchpad.extensions.AppearanceInfoExtensionProcessor;
import com.ibm.eec.launchpad.pages.AppearancePage;
import com.ibm.eec.launchpad.runtime.Constants;
import com.ibm.eec.launchpad.utils.Files;
import com.ibm.eec.launchpad.utils.JarUtilities;

import java.io.File;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;

public class SplashPart extends AbstractPart {
	static final String COPYRIGHT =
		"Licensed Materials - Property of Acme Software " + //$NON-NLS-1$
		"5648-F10 " + //$NON-NLS-1$
		"(C) Copyright Acme Software 2006 " +	 //$NON-NLS-1$
		" All Rights Reserved. US Government Users " + //$NON-NLS-1$
		"Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
		"restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$
	
	private FileField splashField;
	private TextField durationField;

	/**
	 * 
	 * Constructor for this part. Builds the part.
	 * 
	 * @param page the part's page
	 * @param parent the parent composite
	 */
	public SplashPart(AbstractPage page, Composite parent) {
		super(page, parent);

		/* Set the section's title. */
		getSection().setText(
				LaunchpadPlugin.getResourceString("appearance.splashscreen.title")); //$NON-NLS-1$
		setHelpId("Appearance_Splash_context"); //$NON-NLS-1$
		
		/* Keep track of our parent so nested classes can call on
		 * it later. */
		final Composite parentComposite = parent;
		
		
		splashField = new FileField(this,
				LaunchpadPlugin.getResourceString("appearance.splashscreen.image"), //$NON-NLS-1$
				LaunchpadPlugin.getResourceString("import"), //$NON-NLS-1$
				"") { //$NON-NLS-1$
	
			/* (non-Javadoc)
			 * @see
			 * com.ibm.eec.fef.ui.fields.FileField#doBrowse()
			 */
			@Override
			public String doBrowse() {
				// Only .bmp files are offered. The chosen file is copied into the project, and the
				// field receives its project-relative path, or null when the dialog is cancelled.
				String path = browseForImageFile("*.bmp", parentComposite.getShell()); //$NON-NLS-1$
				return imageImportHelper(path);
			}

		};
		durationField = new TextField(this,
				LaunchpadPlugin.getResourceString("appearance.splashscreen.duration"), //$NON-NLS-1$
				"", //$NON-NLS-1$
				false);
	}
	
	/**
	 * Common image import code.
	 * 
	 * @param path Image Path
	 * 
	 * @return Relative Image Path or null.
	 */
	private String imageImportHelper(String path) {
		String file = null;
		if (path != null) {
			try {
				// Refresh first so the workspace matches the disk before the import writes into
				// it. A failed refresh is only logged, and the import still runs.
				getModel().getFile().getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
			}
			catch (CoreException ce) {
				LaunchpadPlugin.getDefault().logException(ce);
			}
			String importDir = "launchpadImages"; //$NON-NLS-1$
			Files.importFileToProject(path, importDir, 
					getModel().getFile().getProject(), "ALL"); //$NON-NLS-1$
			// The stored path is relative to the project and keeps only the file name. For
			// example, C:\pics\intro.bmp becomes launchpadImages, the slash constant and intro.bmp
			// joined, so two images with the same name map to the same path.
			file = Files.normalizePath(importDir + Constants.SLASH 
					+ new File(path).getName(), false);
		}
		return file;
	}
	
	/**
	 * Browse for an image file. Search extension is specified.
	 *
	 * @param extension extension filter list
	 * @param shell the dialog's parent shell
	 * 
	 * @return selected file path
	 */
	private String browseForImageFile(String extension, Shell shell) {
		FileDialog fileDialog = new FileDialog(shell);
		fileDialog.setFilterExtensions(new String[] {extension});
		return fileDialog.open();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.eec.fef.ui.parts.AbstractPart#doSetModel()
	 */
	@Override
	protected void doSetModel() {
		// Without a model, both fields are detached rather than left bound to the previous model.
		if (getModel() != null) {
			splashField.setModel(getModel().getChild("splash")); //$NON-NLS-1$
			durationField.setModel(getModel().getChild("splashDuration")); //$NON-NLS-1$
		} else {
			splashField.setModel(null);
			durationField.setModel(null);
		}
	}
	

	/**
	 * Extracts the provider's banner, logo and icon images from its jar
	 * and writes them out to a temp directory.
	 * 
	 * @param provider Provider that contains the image locations
	 * @param tmpDir directory the images are written to
	 * 
	 * @return the extracted files
	 */
	private String[] writeImageFilesToTemp(IAppearanceInfoProvider provider, String tmpDir) {
		// Banner, logo and icon are read in that order, and the returned array keeps the same
		// order.
		String[] fileNames = new String[] { provider.getBanner(getTemplate()),
				provider.getLogo(getTemplate()),
				provider.getIcon(getTemplate()) };
		String[] returnFiles = new String[fileNames.length];
		Bundle bundle = (Bundle) AppearanceInfoExtensionProcessor.getInstance()
				.getBundleMap().get(provider.getDataName());
		String jarFile = provider.getJarFile();
		
		// The jar is refreshed once, before any file is extracted from it.
		JarUtilities.refreshJar(bundle, jarFile);
		for (int i = 0; i < fileNames.length; i++) {
			returnFiles[i] = JarUtilities.extractFileFromJar(bundle, jarFile,
					fileNames[i], tmpDir);
		}
		
		return returnFiles;
	}

	/**
	 * <p>Returns the selected template</p>
	 * @return the selected template
	 */
	private String getTemplate() {
		// Assumes this part sits on an AppearancePage; any other page throws ClassCastException.
		return ((AppearancePage)getPage()).getTemplate();
	}
}
