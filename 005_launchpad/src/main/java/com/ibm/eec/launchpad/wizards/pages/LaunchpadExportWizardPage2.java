/*
 * Builds the second page of the project export wizard. The page offers a combo of open workspace
 * projects with the launchpad nature, and a radio pair choosing export to a directory or to a zip
 * file, each with a text field and a browse button. Initial values come from plugin preferences.
 * The combo shows the first matching project, replaced by the project resolved from the passed
 * selection when there is one. Every radio change and every edit of the directory or zip text
 * reruns validateAll, which sets the page message or error and the completion flag; isPageComplete
 * also calls it directly. The public getters expose the choices, and in zip mode
 * getExportDirectory derives the directory from the zip path.
 */
package com.ibm.eec.launchpad.wizards.pages;

import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.utils.Files;
import com.ibm.eec.launchpad.utils.eclipse.Dialogs;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class LaunchpadExportWizardPage2 extends WizardPage {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2006, 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private Label projectLabel;
	private Combo projectCombo;
	private Button exportDirectoryButton;
	private Text exportDirectoryText;
	private Button exportDirectoryBrowseButton;
	private Button exportZipButton;
	private Text exportZipText;
	private Button exportZipBrowseButton;
	
	/**
	 * May be null. It is used only to preselect a project in the combo.
	 */
	private IStructuredSelection selection;
	private IPreferenceStore preferenceStore;
	
	public LaunchpadExportWizardPage2(String pageName, IStructuredSelection _selection) {
		super(pageName);
		selection = _selection;
		setTitle(LaunchpadPlugin.getResourceString("wizards.export.2.title")); //$NON-NLS-1$
		setDescription(LaunchpadPlugin.getResourceString("wizards.export.2.titlelabel")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.eec.launchpad.doc.Wizards_Export_Project_context"); //$NON-NLS-1$
		Composite container = new Composite(parent, SWT.NULL);
		// Three columns fill row by row in creation order: the project label and the combo
		// spanning two cells, then directory radio, text and browse button, then zip radio, text
		// and browse button.
		GridLayout layout = new GridLayout(3, false);
		container.setLayout(layout);
		
		createProjectLabel(container);
		createProjectCombo(container);
		createExportDirectoryButton(container);
		createExportDirectoryText(container);
		createExportDirectoryBrowseButton(container);
		createExportZipButton(container);
		createExportZipText(container);
		createExportZipBrowseButton(container);
		
		String zipPreference = getPreferenceStore().getString("projectExportLocationZipFilePreference"); //$NON-NLS-1$
		// Any value other than exactly "true", including a missing one, starts the page in
		// directory mode.
		if (zipPreference == null) {
			zipPreference = "false"; //$NON-NLS-1$
		}
		boolean showZipPreference = zipPreference.equals("true"); //$NON-NLS-1$
		// These overloads set the radio states and widget enabling directly, because setSelection
		// in code fires no listener that would do it.
		createExportDirectoryButton(showZipPreference);
		createExportZipButton(showZipPreference);
		
		
		setControl(container);
		// Runs validation once so the initial preference values already decide whether Next/Finish
		// is enabled.
		setPageComplete(validateAll());
	}

	/**
	 * Create the "Project:" label widget
	 */
	private void createProjectLabel(Composite container) {
		projectLabel = new Label(container, SWT.NONE);
		projectLabel.setText(LaunchpadPlugin
				.getResourceString("wizards.export.2.exportlabel")); //$NON-NLS-1$
	}

	/**
	 * Create the project list widget
	 */
	private void createProjectCombo(Composite container) {
		projectCombo = new Combo(container, SWT.READ_ONLY | SWT.DROP_DOWN);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		data.horizontalSpan = 2;
		data.widthHint = 400;

		projectCombo.setLayoutData(data);

		initializeProjectCombo();
	}

	/**
	 * Create the "Export Directory:" button widget
	 */
	private void createExportDirectoryButton(Composite container) {
		exportDirectoryButton = new Button(container, SWT.RADIO);
		exportDirectoryButton.setText(LaunchpadPlugin
				.getResourceString("wizards.export.2.exportdir")); //$NON-NLS-1$
		
		exportDirectoryButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				exportDirectoryText.setEnabled(true);
				exportDirectoryBrowseButton.setEnabled(true);
				exportZipText.setEnabled(false);
				exportZipBrowseButton.setEnabled(false);
				setPageComplete(validateAll());
			}

		});
	}

	/**
	 * Create the "Export Directory" text field
	 */
	private void createExportDirectoryText(Composite container) {
		exportDirectoryText = new Text(container, SWT.BORDER);
		// Asks for keyboard focus as soon as the field exists; setVisible requests focus again
		// each time the page is shown.
		exportDirectoryText.forceFocus();
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		exportDirectoryText.setLayoutData(data);
		
		String location = getPreferenceStore().getString("projectExportLocationPreference"); //$NON-NLS-1$
		exportDirectoryText
				.setText(location != null ? location : ""); //$NON-NLS-1$
	}

	/**
	 * Create the "Export Directory..." button
	 */
	private void createExportDirectoryBrowseButton(Composite container) {
		exportDirectoryBrowseButton = new Button(container, SWT.PUSH);
		exportDirectoryBrowseButton.setText(UiPlugin.getResourceString("field_file_browse_label")); //$NON-NLS-1$

		exportDirectoryBrowseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String dir = Dialogs.promptForDirectory(getShell(), ""); //$NON-NLS-1$
				// A null result from the dialog leaves the field unchanged.
				if (dir != null) {
					exportDirectoryText.setText(dir);
				}
			}
		});
		
		// This listener is attached only after the text has been filled from preferences. Attached
		// earlier, that setText would run validateAll before exportZipButton and the other widgets
		// it reads exist.
		exportDirectoryText.addModifyListener(
				new ModifyListener() {
					public void modifyText(ModifyEvent e) {
						setPageComplete(validateAll());
					}
				});
	}

	/**
	 * Create the "Export to zip file" button widget
	 */
	private void createExportZipButton(Composite container) {
		exportZipButton = new Button(container, SWT.RADIO);
		exportZipButton.setText(LaunchpadPlugin
				.getResourceString("wizards.export.2.exporttozip")); //$NON-NLS-1$

		exportZipButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				exportZipText.setEnabled(true);
				exportZipBrowseButton.setEnabled(true);
				exportDirectoryText.setEnabled(false);
				exportDirectoryBrowseButton.setEnabled(false);
				setPageComplete(validateAll());
			}
		});
	}
	
	/**
	 * Create the "ZipFile" text field
	 */
	private void createExportZipText(Composite container) {
		exportZipText = new Text(container, SWT.BORDER);
		// The listener comes before the preference text is set below, so that setText already
		// triggers validateAll. Every widget validateAll reads exists by this point.
		exportZipText.addModifyListener(
				new ModifyListener() {
					public void modifyText(ModifyEvent e) {
						setPageComplete(validateAll());
					}
				});
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		exportZipText.setLayoutData(data);
		// The zip radio is still unselected here, so the field starts disabled.
		// createExportZipButton(boolean) later applies the real mode.
		exportZipText.setEnabled(exportZipButton.getSelection());

		String location = getPreferenceStore().getString("projectExportZipFileLocationPreference"); //$NON-NLS-1$
		exportZipText.setText(location != null ? location : ""); //$NON-NLS-1$
	}
	
	/**
	 * Create the "Export Zip..." button
	 */
	private void createExportZipBrowseButton(Composite container) {
		exportZipBrowseButton = new Button(container, SWT.PUSH);
		exportZipBrowseButton.setText(UiPlugin.getResourceString("field_file_browse_label")); //$NON-NLS-1$

		exportZipBrowseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String zipFile = Dialogs.promptForFile(getShell(), new String[] { "*.zip" }); //$NON-NLS-1$
				if (zipFile != null) {
					exportZipText.setText(zipFile);
				}
			}
		});
	}
	
	/**
	 * These two overloads create nothing. They apply a mode: true selects zip and enables its
	 * widgets, and the directory pair gets the opposite state.
	 */
	private void createExportDirectoryButton(boolean showZipPreference) {
		exportDirectoryButton.setSelection(!showZipPreference);
		exportDirectoryText.setEnabled(!showZipPreference);
		exportDirectoryBrowseButton.setEnabled(!showZipPreference);
	}

	private void createExportZipButton(boolean showZipPreference) {
		exportZipButton.setSelection(showZipPreference);
		exportZipText.setEnabled(showZipPreference);
		exportZipBrowseButton.setEnabled(showZipPreference);
	}

	/**
	 * Get the selected project
	 */
	public IProject getSelectedProject() {
		// Uses the combo text as the key into the data map filled by initializeProjectCombo. Text
		// that is not a key, such as an empty combo, gives null.
		return (IProject) projectCombo.getData(projectCombo.getText());
	}

	/**
	 * Get the export directory
	 */
	public String getExportDirectory() {
		// Directory mode returns the trimmed field. In zip mode, "C:\out\site.zip" gives "C:\out",
		// and a bare "site.zip" has no parent, so the result is "".
		String exportDir = "";  //$NON-NLS-1$

		if (exportDirectoryButton.getSelection()) {
			exportDir = exportDirectoryText.getText().trim();
		} else {
			String zipString = exportZipText.getText() != null ? exportZipText
					.getText()
					: ""; //$NON-NLS-1$
			// Parent dir of zip file location
			exportDir = new File(zipString).getParent();
			if (exportDir == null) {
				exportDir = ""; //$NON-NLS-1$
			}
		}

		return exportDir;
	}
	
	/**
	 * Get the zip file name
	 */
	public String getZipFileName() {
		return exportZipText.getText().trim();
	}
	
	/**
	 * Get the zip button's selection
	 */
	public boolean exportToZipFile() {
		return exportZipButton.getSelection();
	}
	
	/**
	 * Validate the directory name selected.
	 */
	private boolean validateAll() {
		// Clears earlier messages first, so only the outcome of this run is shown.
		setErrorMessage(null);
		setMessage(null);
		File exportDir = new File(getExportDirectory());
		boolean success = !projectCombo.getText().trim().equals(""); //$NON-NLS-1$

		if (!success) {
			setMessage(LaunchpadPlugin.getResourceString("wizards.export.2.errors.noproject")); //$NON-NLS-1$
		} else {
			// In the empty-directory branch success keeps the isDirectory result. The other
			// branches overwrite it, so a directory that does not exist yet still passes when it
			// is not a file and its characters are valid.
			success = exportDir.isDirectory();

			if (getExportDirectory().equals("")) { //$NON-NLS-1$
				setMessage(LaunchpadPlugin.getResourceString("wizards.export.2.errors.nodir")); //$NON-NLS-1$
			} else if (exportDir.isFile()) {
				setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.export.2.errors.invaliddir", new String[] { exportDir.getAbsolutePath() })); //$NON-NLS-1$
				success = false;
			} else {
				success = true;
				// A returned char of 0 means no invalid character was found; any other value is
				// the offending character and is shown in the error.
				char invalidChar = Files.validatePathName(getExportDirectory());

				if (invalidChar != 0) {
					success = false;
					setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.export.2.errors.invalidchar", new String[] { invalidChar + "" })); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}

		if (success && exportZipButton.getSelection()) {
			// Zip checks run only if the directory checks passed and zip mode is on; each later
			// check also requires all earlier ones to have passed.
			if (getZipFileName().equals("")) { //$NON-NLS-1$
				success = false;
				setMessage(LaunchpadPlugin.getResourceString("wizards.export.2.errors.nozipfile")); //$NON-NLS-1$
			}
			
			// The suffix test is case-sensitive, so "site.ZIP" is rejected.
			if (success && !getZipFileName().endsWith(".zip")) { //$NON-NLS-1$
				success = false;
				setErrorMessage(LaunchpadPlugin.getResourceString("wizards.export.2.errors.badzipextension")); //$NON-NLS-1$
			}
			
			if (success) {
				// Validate the parent path first, then the file name.
				char invalidChar = Files.validatePathName(new File(getZipFileName()).getParent());
				if (invalidChar == 0) {
					invalidChar = Files.validateFileName(new File(getZipFileName()).getName());
				}
				if (invalidChar != 0) {
					success = false;
					setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.export.2.errors.invalidchar", new String[] { invalidChar + "" })); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		
		if (success)
		{
			
			// The target must start with one of the file system roots.
			File[] roots = File.listRoots();
			// Check that the zip or export directory will be going onto a valid root node
			boolean foundRoot = false;
	    	
			String fileToValidate = exportDirectoryButton.getSelection()? getExportDirectory(): getZipFileName();
			// Force Windows drive letters to upper case, to play well with the getAbsolutePath() call
			if (fileToValidate.indexOf(':')==1)
			{
				fileToValidate = fileToValidate.substring(0,1).toUpperCase() + fileToValidate.substring(1);
			}
			
			for (File root : roots) {
				// The OR keeps the result true once any root matches.
				foundRoot |= fileToValidate.startsWith(root.getAbsolutePath());
			}
	
			if (!foundRoot)
			{
				success = foundRoot;
				String rootString = ""; //$NON-NLS-1$
				for (File root : roots) {
					// Builds the root list for the message, with a trailing ", " after the last
					// entry.
					rootString = rootString + root.getAbsolutePath() + ", "; //$NON-NLS-1$
				}
				setErrorMessage(LaunchpadPlugin.getDefault().format(
						"wizards.translatedexport.1.errors.invalidfileroot", //$NON-NLS-1$
	    		new String[] { fileToValidate, rootString}));
			}
		}

		if (success)
		{
			String fileToValidate = exportDirectoryButton.getSelection()? getExportDirectory(): getZipFileName();
			// Check that the root has write-permissions. Assume we inherit that privilege down the line.
			File rootFile = new File(fileToValidate);
			// Walks up to the topmost ancestor, for example "C:\out\site.zip" becomes "C:\". Only
			// that root's write permission is tested.
			while (rootFile.getParentFile() != null)
			{
				rootFile = rootFile.getParentFile();
			}
			// canWrite is false for a missing or unwritable root, and this rejects the page.
			success = rootFile.canWrite();
			if (!success)
			{
				setErrorMessage(LaunchpadPlugin.getDefault().format(
						"wizards.translatedexport.1.errors.targetnotwriteable", //$NON-NLS-1$
						new String[] { rootFile.getPath()}));
			}
		}

		return success;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.DialogPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			exportDirectoryText.setFocus();
		}
	}

	/**
	 * Completion is recomputed on every query, so each call also refreshes the page messages.
	 */
	public boolean isPageComplete() {
		return validateAll();
	}
	
	public IPreferenceStore getPreferenceStore(){
		// The plugin preference store is fetched once and cached for later reads.
		if (preferenceStore == null) {
			preferenceStore = LaunchpadPlugin.getDefault().getPreferenceStore();
		}
		return preferenceStore;

	}
	
	/**
	 * Iterate through the launchpad projects in the workspace and put them in the combo.
	 */
	private void initializeProjectCombo() {
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
				.getProjects();
		boolean projectSet = false;

		for (int i = 0; i < projects.length; i++) {
			try {
				// Only open projects with the launchpad nature are listed. The name is the item
				// text and the IProject is stored under that name for getSelectedProject.
				if (projects[i].isOpen()
						&& projects[i]
								.hasNature("com.ibm.eec.launchpad.launchpadProjectNature")) { //$NON-NLS-1$
					projectCombo.add(projects[i].getName());

					// put the project into the combo data to store a relation
					// between the project name and project itself.
					projectCombo.setData(projects[i].getName(), projects[i]);

					//Set the first launchpad project in the combo
					if (!projectSet) {
						// The first matching project becomes the default; a matching selection
						// below can replace it.
						projectCombo.setText(projects[i].getName());
						projectSet = true;
					}
				}
			} catch (CoreException e) {
				// hasNature can throw CoreException. The exception is logged, that project is
				// skipped, and the loop goes on.
				LaunchpadPlugin.getDefault().logException(e);
			}
		}
		
		// A project resolved from the workbench selection takes priority when it is open and has
		// the launchpad nature; since such a project was listed above, its name matches an item in
		// the read-only combo.
		if (selection != null) {
			IProject selectedProject = LaunchpadPlugin.getDefault()
					.getSelectionProject(selection,
							"com.ibm.eec.launchpad.launchpadProjectNature", //$NON-NLS-1$
							"com.ibm.eec.launchpad.LaunchpadEditor"); //$NON-NLS-1$
			
			try {
				if (selectedProject != null && selectedProject.isOpen()
						&& selectedProject.hasNature("com.ibm.eec.launchpad.launchpadProjectNature")) { //$NON-NLS-1$
					projectCombo.setText(selectedProject.getName());
				}
			} catch (CoreException e) {
				LaunchpadPlugin.getDefault().logException(e);
			}
		}

	}

}
