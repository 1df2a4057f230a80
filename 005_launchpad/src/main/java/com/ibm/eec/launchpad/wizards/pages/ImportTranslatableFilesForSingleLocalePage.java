package com.ibm.eec.launchpad.wizards.pages;

import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.dialogs.LaunchpadMessageDialog;
import com.ibm.eec.launchpad.models.LanguageModel;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.utils.Files;
import com.ibm.eec.launchpad.utils.JarUtilities;
import com.ibm.eec.launchpad.utils.TranslatedFile;
import com.ibm.eec.launchpad.utils.eclipse.Dialogs;
import com.ibm.eec.launchpad.viewers.ImportTranslatedFileListLabelProvider;
import com.ibm.eec.launchpad.viewers.TranslatedFileListContentProvider;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.model.WorkbenchViewerSorter;

/*
 *  <p/> <p>Importing translated files which were converted to a single locale. The user can convert the translated file to another supported locale if desired.</p>
 */
public class ImportTranslatableFilesForSingleLocalePage extends EasyWizardPage
{
	final static String COPYRIGHT = "Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$

	/**
	 * Targeting project label
	 */
	private Label projectLabel;

	/**
	 * Project selection combo
	 */
	private Combo projectCombo;

	/**
	 * Import from directory button
	 */
	private Button importDirectoryButton;

	/**
	 * Import from directory text field containing the directory we are importing from.
	 */
	private Text importDirectoryText;

	/**
	 * Button to browse to the directory to import
	 */
	private Button importDirectoryBrowseButton;

	/**
	 * Import from zip button
	 */
	private Button importZipButton;

	/**
	 * Import from zip text field containing the zip file we are importing from.
	 */
	private Text importZipText;

	/**
	 * Button to browse to the zip file to import
	 */
	private Button importZipBrowseButton;

	/**
	 * This viewer shows the files available for import.
	 */
	private TableViewer primaryFileListViewer;

	/**
	 * Import destination locale language label
	 */
	private Label convertPathLabel;

	/**
	 * Import destination locale language combo
	 */
	private Combo convertPathCombo;

	/*
	 * The launchpad model for the project with the files being imported
	 */
	private LaunchpadModel launchpadModel;

	/**
	 * List of files to be displayed in the import table
	 */
	private ArrayList<TranslatedFile> fileList = new ArrayList<TranslatedFile>();

	/**
	 * The previous item in the table for tracking mouse movements and setting the hover tool tips
	 */
	private int previousItem = -1;

	/**
	 * Whether the mouse move listener for the table tool tips has been added
	 */
	private boolean tableRowListenersAdded = false;
	
	/**
	 * Reference to the wizard page that has the selected language index.
	 * The selected language is the language to convert the import files into.
	 */
	private ImportTranslatableFilesPage1 page1;

	/** Number of columns in the page layout */
	private static final int NUM_COLUMNS = 5;

	/**
	 * Boolean to return whether the import was a success.
	 */
	private boolean importSuccess = true;

	/**
	 * Constructor for the import page
	 * @param pageName the name of this wizard page
	 * @param model the launchpad model for the selected project
	 * @param page1 the page holding the selected conversion language
	 */
	public ImportTranslatableFilesForSingleLocalePage(String pageName, LaunchpadModel model, ImportTranslatableFilesPage1 page1)
	{
		super(pageName, "Wizards_Translated_Import_Single_Locale_context"); //$NON-NLS-1$
		// The model must be set before doCreateControl, which reads its languages and base
		// directories.
		setLaunchpadModel(model);

		setTitle(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.title")); //$NON-NLS-1$
		setDescription(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.description")); //$NON-NLS-1$
		
		this.page1 = page1;
	}

	/* (non-Javadoc)
	 * @see com.ibm.eec.fef.ui.wizards.EasyWizardPage#doCreateControl(org.eclipse.swt.widgets.Composite)
	 */
	public void doCreateControl(Composite parent)
	{
		GridLayout layout = new GridLayout();
		layout.numColumns = NUM_COLUMNS;
		parent.setLayout(layout);

		createProjectLabel(parent);
		createProjectCombo(parent);

		addSpacerLabel(parent);
		
		createImportDirectoryButton(parent);
		createImportDirectoryText(parent);
		createImportDirectoryBrowseButton(parent);
		createImportZipButton(parent);
		createImportZipText(parent);
		createImportZipBrowseButton(parent);

		// The saved choice decides which radio is selected. Only the text and browse button of the
		// selected source are enabled.
		boolean importZipButtonSelected = getPreferenceStore().getBoolean("translatedFileImportZipSelectionPreference"); //$NON-NLS-1$
		
		this.importZipButton.setSelection(importZipButtonSelected);
		this.importZipText.setEnabled(importZipButtonSelected);
		this.importZipBrowseButton.setEnabled(importZipButtonSelected);
		
		this.importDirectoryText.setEnabled(!importZipButtonSelected);
		this.importDirectoryBrowseButton.setEnabled(!importZipButtonSelected);
		this.importDirectoryButton.setSelection(!importZipButtonSelected);

		addSpacerLabel(parent);

		// Add a group for the rest of the buttons and table
		Group fileTableGroup = new Group(parent, SWT.NONE);
		GridLayout fileTableGroupLayout = new GridLayout();
		fileTableGroupLayout.numColumns = NUM_COLUMNS;
		fileTableGroup.setLayout(fileTableGroupLayout);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalSpan = NUM_COLUMNS;
		data.horizontalAlignment = SWT.FILL;

		fileTableGroup.setLayoutData(data);
		fileTableGroup.setText(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.importfiles")); //$NON-NLS-1$
		
		createConvertPathLabel(fileTableGroup);
		createConvertPathCombo(fileTableGroup);
		// The viewer and the language combo must exist before the first load, because loading sets
		// the viewer input and converting paths reads the combo.
		createPrimaryFileListViewer(fileTableGroup); // creates the listbox with source files

		// Load the data for the last used import location
		if (importZipButtonSelected)
		{
			loadImportDataFromZip(importZipText.getText());
		}
		else
		{
			loadImportDataFromDirectory(importDirectoryText.getText());	
		}

		// Validation reads the radios, texts and table, so it runs only after all of them are
		// built.
		setPageComplete(validateAll());
	}

	/**
	 * Creates the label for the target project
	 */
	private void createProjectLabel(Composite parent)
	{
		projectLabel = new Label(parent, SWT.NONE);
		projectLabel.setText(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.targetproject")); //$NON-NLS-1$
	}

	/**
	 * Creates the combo for selecting the target project for the import
	 */
	private void createProjectCombo(Composite parent)
	{
		this.projectCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.widthHint = 385;
		data.horizontalSpan = NUM_COLUMNS - 1;
		projectCombo.setLayoutData(data);
		projectCombo.addSelectionListener(new SelectionAdapter() {
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
				IProject selectedProject = null;
				for (int i = 0; i < projects.length && selectedProject == null; i++)
				{
					if (projects[i].getName().equals(projectCombo.getText()))
					{
						selectedProject = projects[i];
					}
				}	
				if (selectedProject != null)
				{
					// The model is reloaded from the chosen project's launchpad.xml. If no
					// workspace project has the combo's name, the current model stays.
					setLaunchpadModel((LaunchpadModel)ModelRegistry.getPopulatedModel(selectedProject.getFile("launchpad.xml"))); //$NON-NLS-1$
				}
				// The base directories and default locale come from the model, so the file list is
				// reloaded for the active source.
				if (importDirectoryButton.getSelection())
				{
					loadImportDataFromDirectory(importDirectoryText.getText());
				}
				else
				{
					loadImportDataFromZip(importZipText.getText());
				}
				
				// Compute the errors associated with the files in the list
				initializeWarningMessagesInFileList();
			}
		});
		initializeProjectCombo();
	}

	/**
	 * Creates the button for importing from a directory
	 */
	private void createImportDirectoryButton(Composite parent)
	{
		this.importDirectoryButton = new Button(parent, SWT.RADIO);
		this.importDirectoryButton.setText(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.importfromdir")); //$NON-NLS-1$
		this.importDirectoryButton.addSelectionListener(new SelectionAdapter()
		{
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e)
			{
				// Enablement follows getSelection(), so the handler behaves correctly even when it
				// runs for the radio that is losing its selection.
				boolean selected = importDirectoryButton.getSelection();
				importDirectoryText.setEnabled(selected);
				importDirectoryBrowseButton.setEnabled(selected);
				importZipText.setEnabled(!selected);
				importZipBrowseButton.setEnabled(!selected);
				loadImportDataFromDirectory(importDirectoryText.getText());
				
				setPageComplete(validateAll());
			}
		});
	}

	/**
	 * Creates the text field for the directory we are importing from
	 */
	private void createImportDirectoryText(Composite parent)
	{
		this.importDirectoryText = new Text(parent, SWT.BORDER);
		GridData data = new GridData();
		data.horizontalSpan = NUM_COLUMNS - 2;
		data.widthHint = 400;
		this.importDirectoryText.setLayoutData(data);
		this.importDirectoryText.setText(getPreferenceStore().getString("translatedFileImportLocationPreference")); //$NON-NLS-1$
		this.importDirectoryText.addModifyListener(new ModifyListener()
		{
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
			 */
			public void modifyText(ModifyEvent e)
			{
				// Every edit rescans the directory and revalidates the page.
				loadImportDataFromDirectory(importDirectoryText.getText());
				
				setPageComplete(validateAll());
			}
		});
	}

	/**
	 * Creates the button for prompting the user to enter the directory to import
	 */
	private void createImportDirectoryBrowseButton(Composite parent)
	{
		importDirectoryBrowseButton = new Button(parent, SWT.PUSH);
		importDirectoryBrowseButton.setText(UiPlugin.getResourceString("field_file_browse_label"));
		importDirectoryBrowseButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				String dir = Dialogs.promptForDirectory(getShell(), ""); //$NON-NLS-1$
				// Null means the dialog was cancelled. Setting the text fires the modify listener,
				// which reloads the list.
				if (dir != null)
				{
					importDirectoryText.setText(dir);
				}
			}
		});
	}
	
	/**
	 * Creates the button for importing from a zip
	 */
	private void createImportZipButton(Composite parent)
	{
		this.importZipButton = new Button(parent, SWT.RADIO);
		this.importZipButton.setText(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.importfromzip")); //$NON-NLS-1$
		this.importZipButton.addSelectionListener(new SelectionAdapter()
		{
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e)
			{
				boolean selected = importZipButton.getSelection();
				importZipText.setEnabled(selected);
				importZipBrowseButton.setEnabled(selected);
				importDirectoryText.setEnabled(!selected);
				importDirectoryBrowseButton.setEnabled(!selected);
				loadImportDataFromZip(importZipText.getText());
				setPageComplete(validateAll());
			}
		});
	}

	/**
	 * Creates the text field for the zip we are importing from
	 */
	private void createImportZipText(Composite parent)
	{
		this.importZipText = new Text(parent, SWT.BORDER);
		GridData data = new GridData();
		data.horizontalSpan = NUM_COLUMNS - 2;
		data.widthHint = 400;
		this.importZipText.setLayoutData(data);
		this.importZipText.setText(getPreferenceStore().getString("translatedFileImportZipLocationPreference")); //$NON-NLS-1$
		this.importZipText.addModifyListener(new ModifyListener()
		{
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
			 */
			public void modifyText(ModifyEvent e)
			{
				loadImportDataFromZip(importZipText.getText());
				setPageComplete(validateAll());
			}
		});
	}

	/**
	 * Creates the button for prompting the user to enter the zip file to import
	 */
	private void createImportZipBrowseButton(Composite parent)
	{
		importZipBrowseButton = new Button(parent, SWT.PUSH);
		importZipBrowseButton.setText(UiPlugin.getResourceString("field_file_browse_label"));
		importZipBrowseButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				String zipFile = Dialogs.promptForFile(getShell(), new String[] {"*.zip"}); //$NON-NLS-1$
				if (zipFile != null)
				{
					importZipText.setText(zipFile);
				}
			}
		});
	}

	/**
	 * Creates the viewer and table for selecting the properties/JSP/html files
	 */
	private void createPrimaryFileListViewer(Composite parent)
	{
		// add the table
		final Table table = new Table(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.CHECK | SWT.FULL_SELECTION | SWT.HIDE_SELECTION);
		this.primaryFileListViewer = new TableViewer(table);

		// add enable/disable column
		TableColumn column = new TableColumn(table, SWT.CENTER, 0);
		// Column 0 only holds the SWT.CHECK box, so it has no header and a fixed 20 pixel width.
		column.setText("");
		column.setWidth(20); // ensures the checkbox gets displayed
		column.setMoveable(false); // no reordering of columns
		column.setResizable(false); // no resizing of columns

		// add file path column
		column = new TableColumn(table, SWT.LEFT, 1);
		column.setText(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.sourcefile")); //$NON-NLS-1$
		column.setWidth(300);

		// add warnings and errors column
		column = new TableColumn(table, SWT.LEFT, 2);
		column.setText(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.warningsanderrors")); //$NON-NLS-1$
		column.setWidth(300);
		
		table.setHeaderVisible(true);

		GridData data = new GridData();
		data.horizontalSpan = NUM_COLUMNS;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.verticalAlignment = GridData.FILL;
		data.grabExcessVerticalSpace = true;
		data.heightHint = 200;
		table.setLayoutData(data);

		// setup the label provider
		this.primaryFileListViewer.setLabelProvider(new ImportTranslatedFileListLabelProvider());

		// setup the content provider
		this.primaryFileListViewer.setContentProvider(new TranslatedFileListContentProvider());

		// setup the sorter
		this.primaryFileListViewer.setSorter(new WorkbenchViewerSorter());
		
		// wire in the model
		this.primaryFileListViewer.setInput(getFileList());

		// Keep the selected state of the files in sync with the check boxes
		table.addSelectionListener(new SelectionAdapter()
		{
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e)
			{
				if (e.item != null)
				{
					// The clicked row is found by comparing its data's string form with each
					// file's path. Its checkbox state is then copied into the file's selected
					// flag.
					final String selectionString = ((TableItem) e.item).getData().toString();
					final TableItem[] items = table.getItems();
					// syncronize the selected field with checked boxes
					for (int i = 0; i < items.length; i++)
					{
						final TranslatedFile tf = (TranslatedFile) items[i].getData();
						if (tf.getPath().equals(selectionString))
						{
							table.setSelection(i);
							tf.setSelected(items[i].getChecked());
							break;
						}
					}
					
					primaryFileListViewer.refresh();
				}
				
				// Rows with major errors are grayed and unchecked again after every click, so such
				// a row cannot stay checked.
				grayTableItemsWithErrors();
				setPageComplete(validateAll());
			}
		});
	}

	/**
	 * Creates the label for choosing which language to convert the selected file to
	 */
	private void createConvertPathLabel(Composite parent)
	{
		this.convertPathLabel = new Label(parent, SWT.NONE);
		this.convertPathLabel.setText(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.importfilesto"));

		GridData data = new GridData();
		data.horizontalSpan = 2;
		this.convertPathLabel.setLayoutData(data);
	}

	/**
	 * Creates the combo for choosing which language to convert the selected file to.
	 */
	private void createConvertPathCombo(Composite parent)
	{
		this.convertPathCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		
		// get the selected languages of the model to populate the combo
		Vector<LanguageModel> selectedLanguages = getLaunchpadModel().getSelectedLanguages();
		
		// add a destination in the combo box for each selected locale
		for (int i = 0; i < selectedLanguages.size(); i++)
		{
			LanguageModel model = (LanguageModel) selectedLanguages.get(i);
			this.convertPathCombo.add(model.getText());
			// The display text is mapped to the locale value, which convertPathToSelectedLocale
			// looks up by the combo text.
			this.convertPathCombo.setData(model.getText(), model.getValue());
		}
		
		// Set the destination language as the one that matches the one the user selected in page 1.
		boolean languageSet = false;
		// The index from page1 is applied directly, so page1 must list languages in the same order
		// as getSelectedLanguages().
		if (page1.getSelectedLanguageIndex() != -1)
		{
			this.convertPathCombo.select(page1.getSelectedLanguageIndex());
			languageSet = true;
		}
		// Without a choice from page1, the first language is used. With no selected languages the
		// combo stays empty, and its text is "".
		if (selectedLanguages.size() > 0)
		{
			if (!languageSet)
			{
				this.convertPathCombo.select(0);
			}
		}

		this.convertPathCombo.addSelectionListener(new SelectionAdapter() {
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				initializeWarningMessagesInFileList();
				initializeTableSelection();
				initializeWarningMessagesInFileList();
				// The choice is written back to page1 so both pages agree on the language.
				page1.setLanguageSelectionIndex(convertPathCombo.getSelectionIndex());
			}
		});
		
		GridData data = new GridData();
		data.horizontalSpan = 3;
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
	}

	/**
	 * Adds an empty 1 pixel high label for a visual break between the sections
	 */
	private void addSpacerLabel(Composite parent)
	{
		Label dummyLabel = new Label(parent, 0);
		GridData data = new GridData();
		data.horizontalSpan = NUM_COLUMNS;
		// The label is 1 pixel high and spans all columns, so the next control starts on a new
		// row.
		data.heightHint = 1;
		dummyLabel.setLayoutData(data);
	}

	/**
	 * Initializes the project combo with the list of launchpad projects and chooses the project that is
	 * currently highlighted in the package explorer, if any.
	 * If no launchpad project is highlighted, it initializes the combo with the first project name.
	 */
	private void initializeProjectCombo()
	{
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		boolean projectSet = false;
		for (int i = 0; i < projects.length; i++)
		{
			try {
				// isOpen() is tested first because hasNature throws CoreException for a closed
				// project. The first launchpad project found becomes the default.
				if (projects[i].isOpen() && 
						projects[i].hasNature("com.ibm.eec.launchpad.launchpadProjectNature")) { //$NON-NLS-1$
					this.projectCombo.add(projects[i].getName());
					this.projectCombo.setData(projects[i].getName(), projects[i]);
					if (!projectSet)
					{
						this.projectCombo.setText(projects[i].getName());
						projectSet = true;
					}
				}
			} catch (CoreException e) {
				LaunchpadPlugin.getDefault().logException(e);
			}			
		}
		
		// A launchpad project selected in the workbench replaces the default. Setting the combo
		// text does not fire its selection listener, so the model still comes from the constructor
		// until the user picks a project.
		IProject selectedProject = LaunchpadPlugin.getDefault().getSelectionProject(
			new StructuredSelection(), "com.ibm.eec.launchpad.launchpadProjectNature", "com.ibm.eec.launchpad.LaunchpadEditor"); //$NON-NLS-1$ //$NON-NLS-2$
		
		try {
			if (selectedProject != null &&
					selectedProject.isOpen() && 
					selectedProject.hasNature("com.ibm.eec.launchpad.launchpadProjectNature")) { //$NON-NLS-1$
					this.projectCombo.setText(selectedProject.getName());
			}
		} catch (CoreException e) {
			LaunchpadPlugin.getDefault().logException(e);
		}
	}
	
	/**
	 * Loads the translated files to import from the directory selected.
	 * It sets the fileList field with a file for each page source file containing the file path
	 * and warning messages, if any, for that file.
	 * 
	 * @param directory the directory containing the translated files with the exact same directory structure as the launchpad model.
	 */
	private void loadImportDataFromDirectory(String directory)
	{
		// The list is cleared first, so an empty, missing or non-directory path leaves the table
		// empty.
		getFileList().clear();
		if (directory != null)
		{
			directory = directory.trim();
			File dir = new File(directory);
			List<String> tempList = new ArrayList<String>();
			if (dir.exists() && dir.isDirectory())
			{
				ArrayList<String> baseDirectoryList = getBaseDirectoryList();
				for (int i = 0; i < baseDirectoryList.size(); i++)
				{
					// Only the model's base directories under the chosen root are scanned, so
					// unrelated folders there are never listed.
					File baseDir = new File(directory, baseDirectoryList.get(i));
					if (baseDir.exists() && baseDir.isDirectory())
					{
						tempList.addAll(Files.getRecursiveFileList(baseDir, -100));
					}
				}
				
				for (int i = 0; i < tempList.size(); i++)
				{
					String file = tempList.get(i).toString();
					// Listed paths are made relative by cutting the directory and one separator.
					// With directory "/tmp/in", the path "/tmp/in/web/en/a.html" becomes
					// "web/en/a.html". Paths that do not start with the directory are dropped.
					if (file.startsWith(directory))
					{
						file = file.substring(directory.length());
						if (file.startsWith(File.separator) || file.startsWith("/")) //$NON-NLS-1$
						{
							file = file.substring(1);
						}
						getFileList().add(new TranslatedFile(Files.normalizePath(file, false)));
					}
				}
			}
		}
		initializeWarningMessagesInFileList();
		initializeTableSelection();
		this.primaryFileListViewer.setInput(getFileList());
		initializeTableRowListeners();
	}
	
	/**
	 * Loads the translated files from the zip file provided.
	 * It sets the fileList field with a file for each page source file containing the file path
	 * and warning messages, if any, for that file.
	 * @param zipFile the zip file containing the translated files with the exact same directory structure as the launchpad model.
	 */
	private void loadImportDataFromZip(String zipFile)
	{
		// The list is cleared first, so a missing file or a non-".zip" name leaves the table
		// empty.
		getFileList().clear();
		if (zipFile != null)
		{
			zipFile = zipFile.trim();
			File file = new File(zipFile);
			if (file.exists() && zipFile.endsWith(".zip")) //$NON-NLS-1$
			{
				ArrayList<String> baseDirectoryList = getBaseDirectoryList();
				try
				{
					FileInputStream in = new FileInputStream(zipFile);
					try
					{
					// JarInputStream also reads plain zip archives. It consumes a leading manifest
					// entry itself, so that entry is never listed.
					JarInputStream jis = new JarInputStream(in);
					JarEntry entry = jis.getNextJarEntry();
					while (entry != null)
					{
						if (!entry.isDirectory())
						{
							// strip a leading / before matching the entry against the base directories
							String fileName = Files.normalizePath(entry.getName(), false);
							if (fileName.startsWith("/"))
							{
								fileName = fileName.substring(1);
							}
							boolean foundMatch = false;
							for (int i = 0; i < baseDirectoryList.size() && !foundMatch; i++) // Exit the loop after a match is found
							{
								if (fileName.startsWith(baseDirectoryList.get(i)))
								{
									foundMatch = true;
								}
							}
							
							// A relative entry name with a ".." segment could resolve outside the
							// directory it is later unpacked or copied into, so such entries are
							// never listed even when their first segment matches a base directory.
							if (foundMatch && !hasParentSegment(fileName))
							{
								getFileList().add(new TranslatedFile(Files.normalizePath(fileName, false)));
							}
						}
						entry = jis.getNextJarEntry();
					}
					jis.close();
					}
					finally
					{
					in.close();
					}
				}
				catch (Exception ex)
				{
					// A read failure is only logged, and any entries listed before it stay in the
					// table.
					LaunchpadPlugin.getDefault().logException(ex);
				}
			}
		}
		
		initializeWarningMessagesInFileList();
		initializeTableSelection();

		this.primaryFileListViewer.setInput(getFileList());
		initializeTableRowListeners();
	}

	/**
	 * Determines whether a relative path contains a parent directory segment.
	 * @param path the relative path to check
	 * @return true if any segment of the path is ".."
	 */
	private static boolean hasParentSegment(String path)
	{
		// Both '/' and '\' count as separators, so "web/../x" and "web\..\x" give true while
		// "a..b/c" gives false because only a whole ".." segment counts.
		for (String segment : path.split("[/\\\\]")) //$NON-NLS-1$
		{
			if (segment.equals("..")) //$NON-NLS-1$
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Initializes the table selection with the "selected" field of each file object for the list in the table.
	 */
	private void initializeTableSelection()
	{
		TableItem[] items = this.primaryFileListViewer.getTable().getItems();
		for (TableItem item : items)
		{
			TranslatedFile tf = (TranslatedFile) item.getData();
			// error type 2 is a major error
			item.setChecked((tf.getErrorType() != 2) && tf.isSelected());
		}
	}
	
	/** 
	 * Adds mouse over ability so the user can see the error descriptio as a tool tip
	 */
	private void initializeTableRowListeners()
	{
		final Table table = this.primaryFileListViewer.getTable();
		if (tableRowListenersAdded)
		{
			return;
		}
		tableRowListenersAdded = true;
		table.addMouseMoveListener(new MouseMoveListener()
		{
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.MouseMoveListener#mouseMove(org.eclipse.swt.events.MouseEvent)
			 */
			public void mouseMove(MouseEvent e)
			{
				// The hovered row is the pixel offset below the header divided by the row height,
				// plus the first visible row taken from the scroll bar. With a 20 pixel header, 18
				// pixel rows, y = 65 and the bar at 3, this is (65 - 20) / 18 = 2, and 2 + 3 = 5.
				int hoveredItem = (e.y - table.getHeaderHeight()) / table.getItemHeight();
				if (previousItem != hoveredItem + table.getVerticalBar().getSelection())
				{
					hoveredItem = hoveredItem + table.getVerticalBar().getSelection();

					// Moving below the last row gives an index past getItemCount(), so the tooltip
					// is left as it was.
					if (hoveredItem >= 0 && hoveredItem < table.getItemCount())
					{
						final TranslatedFile tf = (TranslatedFile) table.getItem(hoveredItem).getData();
						// The tooltip shows the message only for selected files or files with a
						// major error, and is cleared otherwise.
						if (tf.isSelected() || tf.getErrorType() == 2)
						{
							table.setToolTipText(tf.getErrorMessage());
						}
						else
						{
							table.setToolTipText("");
						}
					}
					previousItem = hoveredItem;
				}
			}
		});
	}

	/**
	 * Sets up warning messages for each of the files on the list box.
	 * Error types: 0 no error, 1 warning, 2 major error.
	 */
	private void initializeWarningMessagesInFileList()
	{
		Iterator<TranslatedFile> iter = getFileList().iterator();
		final IProject project = getLaunchpadModel().getProject();

		while (iter.hasNext())
		{
			TranslatedFile translatedFile = (TranslatedFile) iter.next();
			// The message, type and translated path are reset on every pass so results for a
			// previously chosen locale or project do not remain.
			translatedFile.setErrorMessage("");
			translatedFile.setTranlsatedPath("");
			translatedFile.setErrorType(0);// initially no error
			
			// Conversion of default locale to selected locale name
			String path = translatedFile.getPath();

			// Convert file names so they are converted to the right locale
			String translatedPath = convertPathToSelectedLocale(path);
			
			// Record the converted path if the name could be converted
			if (!translatedPath.equals(path))
			{
				translatedFile.setTranlsatedPath(translatedPath);
			}
			
			// Check the pattern and see that the default locale is present in the base file
			if ((path.indexOf("/" + getLaunchpadModel().getDefaultLocale() + "/") == -1) &&
					(new File(path).getName().indexOf("_" + getLaunchpadModel().getDefaultLocale()) == -1))
			{
				translatedFile.setErrorMessage(LaunchpadPlugin.getDefault().format(
						"wizards.translatedimport.1.errors.invalidfile", new String[] {getLaunchpadModel().getDefaultLocale(), path, new File(path).getName()}));
				translatedFile.setErrorType(2);
			}
			
			// Check to see if the user is trying to import a generated file
			if (isGeneratedFile(translatedPath))
			{
				if (translatedFile.getErrorMessage().equals(""))
				{
					translatedFile.setErrorMessage(LaunchpadPlugin.getDefault().format(
							"wizards.translatedimport.1.errors.generatedfile", new String[] {path}));
					translatedFile.setErrorType(2);
				}
			}
			
			// Check to see if the file will overwrite an existing other locale file
			if (translatedFile.getErrorMessage().equals(""))
			{
				if (project.getFile(translatedPath).exists())
				{
					translatedFile.setErrorMessage(LaunchpadPlugin.getDefault().format(
							"wizards.translatedimport.1.warnings.overwrite", new String[] {translatedPath}));
					translatedFile.setErrorType(1);
				}
			}
			
			// Check to see if the file exists in the project, is generated or is a known translated file.
			// If none of these, then we cannot import it.
			if (translatedFile.getErrorMessage().equals(""))
			{
				// A file is importable only if it exists in the project, is a generated file, or
				// is one of the model's known translated file names. If none of these holds, it is
				// a major error.
				if (!project.getFile(path).exists() && !isGeneratedFile(path) &&
					!getLaunchpadModel().getAllTranslatedFileNamesMap().values().contains(path))
				{
					translatedFile.setErrorMessage(LaunchpadPlugin.getDefault().format(
							"wizards.translatedimport.1.errors.cannotfindfile", new String[] {path}));
					translatedFile.setErrorType(2);
				}
			}
			
			// A file without a major error always has its translated path set, even when no locale
			// was replaced.
			if (translatedFile.getErrorType() != 2)
			{
				translatedFile.setTranlsatedPath(translatedPath);
			}
		}
		
		this.primaryFileListViewer.refresh();
		grayTableItemsWithErrors();
		setPageComplete(validateAll());
	}
	
	/**
	 * Get and iterate through the files in the table and set the check boxes and gray them
	 * out if there is an error.
	 */
	private void grayTableItemsWithErrors()
	{
		final TableItem[] items = this.primaryFileListViewer.getTable().getItems();
		for (TableItem item : items)
		{
			TranslatedFile tf = (TranslatedFile) item.getData();
			if (tf.getErrorType() == 2) {
				item.setGrayed(true);
				item.setChecked(false);
			} else {
				item.setGrayed(false);
			}
		}
	}

	/**
	 * Checks the file name and determines if it is a generated file based on files auto-generated for the model
	 * @param path the path and name of the file
	 * @return true if this file has been generated by launchpad for the model
	 * false if this is a source file used by the model
	 */
	private boolean isGeneratedFile(String path)
	{
		Map<String, String> generatedFilesMap = getLaunchpadModel().getGeneratedTranslatedFileNames(); 
		
		return generatedFilesMap.keySet().contains(path);
	}
	
	/**
	 * Converts the default locale in the file path to the selected locale in the origin combo
	 * @param path the file path to convert to the selected locale in the origin combo
	 * @return the converted path
	 */
	private String convertPathToSelectedLocale(String path)
	{
		// The directory form takes precedence, and only the first occurrence is replaced. With the
		// default "en" and the chosen value "de", "web/en/a.html" becomes "web/de/a.html".
		if (path.indexOf("/" + getLaunchpadModel().getDefaultLocale() + "/") != -1)
		{
			// locale as a directory in the path
			path = path.replaceFirst("/" + getLaunchpadModel().getDefaultLocale() + "/", "/" + this.convertPathCombo.getData(this.convertPathCombo.getText()) + "/");
		}
		else if (new File(path).getName().indexOf("_" + getLaunchpadModel().getDefaultLocale()) != -1)
		{
			String fileName = new File(path).getName().replaceFirst("_" + getLaunchpadModel().getDefaultLocale(), "_" + this.convertPathCombo.getData(this.convertPathCombo.getText()));
			path = Files.normalizePath(new File(path).getParent() + "/" + fileName, false);
		}
		
		// A path that has neither form comes back unchanged.
		return path;
	}
	
	/**
	 * Get the first part of the paths of the translated files of the model.
	 * 
	 * @return list with the first part of the paths of the translated files.
	 */
	private ArrayList<String> getBaseDirectoryList()
	{
		Map translatedFileMap = getLaunchpadModel().getAllTranslatedFileNamesMap();
		Iterator keyIterator = translatedFileMap.keySet().iterator();
		ArrayList<String> baseDirectoryList = new ArrayList<String>();

		while (keyIterator.hasNext())
		{
			// get the full resource name
			String baseDir = keyIterator.next().toString();
			// The base directory is the first path segment of each translated file name, so
			// "web/en/a.html" gives "web". A name without '/' is used whole, and duplicates are
			// added only once.
			int index = baseDir.indexOf("/");
			if (index != -1)
			{
				baseDir = baseDir.substring(0, index);
			}

			if (!baseDirectoryList.contains(baseDir))
			{
				baseDirectoryList.add(baseDir);
			}
		}
		return baseDirectoryList;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.eec.fef.ui.wizards.EasyWizardPage#doIsPageComplete()
	 */
	public boolean doIsPageComplete()
	{
		return validateAll();
	}

	/**
	 * Validates the entire form for completion
	 * @return true if the page is complete
	 * 		false if it is invalid
	 */
	private boolean validateAll()
	{
		boolean valid = true;

		// Clear the page messages
		setErrorMessage(null);
		setMessage(null);

		// if importing from a directory
		if (this.importDirectoryButton.getSelection())
		{
			File dir = new File(this.importDirectoryText.getText().trim());
			// if directory is blank:
			if (this.importDirectoryText.getText().trim().equals(""))
			{
				valid = false;
				setMessage(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.specifydirectory"));
			}
			// if directory does not exist:
			else if (!dir.exists())
			{
				valid = false;
				setErrorMessage(LaunchpadPlugin.getDefault().format("utility.errors.dirdoesnotexist", new String[] {dir.getPath()}));
			}		
			// if directory is invalid:
			else if (!dir.isDirectory())
			{
				valid = false;
				setErrorMessage(LaunchpadPlugin.getResourceString("wizards.export.2.errors.invaliddir"));
			}
		}
		// if importing from zip file
		else if (this.importZipButton.getSelection())
		{
			File zipFile = new File(this.importZipText.getText().trim());
			// The zip checks run in order: blank, then extension, then existence, then not a
			// directory. Only the first failure is reported.
			if (this.importZipText.getText().trim().equals(""))
			{
				valid = false;
				setMessage(LaunchpadPlugin.getResourceString("wizards.export.2.errors.nozipfile"));
			}
			else if (!zipFile.getName().endsWith(".zip"))
			{
				valid = false;
				setErrorMessage(LaunchpadPlugin.getResourceString("wizards.export.2.errors.badzipextension"));
			}
			// if the zip file does not exist:
			else if (!zipFile.exists())
			{
				valid = false;
				setErrorMessage(LaunchpadPlugin.getDefault().format("utility.errors.filedoesnotexist", new String[] {zipFile.getPath()}));
			}
			// if the zip file is not a zip file, but rather a directory
			else if (zipFile.isDirectory())
			{
				valid = false;
				setErrorMessage(LaunchpadPlugin.getDefault().format("utility.errors.notafile", new String[] {zipFile.getPath()}));
			}
		}

		// The page needs at least one checked row whose file has no major error; checked rows with
		// major errors do not count.
		if (valid)
		{
			// Check for one file selected
			TableItem[] items = this.primaryFileListViewer.getTable().getItems();
			boolean oneSelected = false;
			for (TableItem item : items)
			{
				if (item.getChecked())
				{
					TranslatedFile tf = (TranslatedFile) item.getData();
					oneSelected = oneSelected | (tf.getErrorType() != 2);
				}
			}
			if (!oneSelected)
			{
				valid = false;
				setErrorMessage(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.errors.onefileselected"));
			}
		}
		
		return valid;
	}
	
	/**
	 * Performs the actual work  
	 * @return true if there were no errors during the import
	 *         false if there was an error
	 */
	private boolean doPerformFinish()
	{
		boolean success = true;
		String sourceLocation = this.importDirectoryText.getText().trim();
		
		// If the location is a zip file, unpack it
		
		if (this.importZipButton.getSelection())
		{
			// unzip into a temp dir
			sourceLocation = Files.getUniqueTempDir();
			success = success & JarUtilities.unpackJar(this.importZipText.getText().trim(), sourceLocation);
		}
		
		// The overwrite answer is reset before each import so a choice from an earlier run does
		// not carry over.
		Files.setOverwriteAnswer("NO"); //$NON-NLS-1$
		
		// For each item selected (not grayed), import the file
		TableItem[] items = this.primaryFileListViewer.getTable().getItems();
		for (TableItem item : items)
		{
			if (item.getChecked())
			{
				TranslatedFile tf = (TranslatedFile) item.getData();

				if (tf.getErrorType() != 2)
				{
					File translatedPath = new File(tf.getTranlsatedPath());
					File basePath = new File(tf.getPath());
					// When the locale is a directory, only the parent changes and the file name
					// stays the same. For example, "web/en/a.html" becomes "web/de/a.html", so a
					// plain copy into the new parent is enough.
					if (!translatedPath.getParent().equals(basePath.getParent()))
					{
						success = success & Files.copyFile(sourceLocation + "/" + tf.getPath(),
								new File(getLaunchpadModel().getProject().getLocation().toOSString() +
								"/" + tf.getTranlsatedPath()).getParent(), Files.getOverwriteAnswer());//$NON-NLS-1$
					}
					else
					{
						// copy the translated file to temp location and rename

						String tempDir = Files.getUniqueTempDir();
						success = success & Files.copyFile(sourceLocation + "/" + tf.getPath(), tempDir, Files.getOverwriteAnswer());

						String translatedFileBaseName = new File(tf.getTranlsatedPath()).getName();

						success = success & new File(tempDir, new File(tf.getPath()).getName()).renameTo
							(new File(tempDir, translatedFileBaseName));

						// copy to real location from temp location
						success = success & Files.copyFile(tempDir + "/" + translatedFileBaseName,
								getLaunchpadModel().getProject().getLocation().toOSString() + "/" + new File(tf.getTranlsatedPath()).getParent(),
								Files.getOverwriteAnswer());//$NON-NLS-1$

						// delete temp files and dirs
						success = success & Files.removeDir(tempDir);
					}
					
					// Cancel importing if cancel was selected in the overwrite prompt
					if (Files.getOverwriteAnswer() == "CANCEL") //$NON-NLS-1$
					{
						break;
					}
				}
			}
		}
		
		// remove temp dir if the user imported from ZIP
		if (this.importZipButton.getSelection())
		{
			// The temp directory is only created for zip imports, so it is only removed in that
			// case.
			success = success & Files.removeDir(sourceLocation);
		}
		
		// refresh project
		try
		{
			// The files are written through java.io, so the workspace only sees them after this
			// refresh.
			getLaunchpadModel().getProject().refreshLocal(IProject.DEPTH_INFINITE, null);
		}
		catch (CoreException e)
		{
			success = false;
			LaunchpadPlugin.getDefault().logException(e);
		}
		
		// Save import values/choices to preference store
		getPreferenceStore().setValue("translatedFileImportZipSelectionPreference", importZipButton.getSelection()); //$NON-NLS-1$
		getPreferenceStore().setValue("translatedFileImportLocationPreference", importDirectoryText.getText()); //$NON-NLS-1$
		getPreferenceStore().setValue("translatedFileImportZipLocationPreference", importZipText.getText()); //$NON-NLS-1$
		// The language name is stored, not its index, as the preference for the next import.
		getPreferenceStore().setValue("translatedFileImportConversionLanguagePreference", convertPathCombo.getItem(convertPathCombo.getSelectionIndex())); //$NON-NLS-1$

		return success;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.eec.fef.ui.wizards.EasyWizardPage#performFinish()
	 */
	public boolean performFinish()
	{
		try {
			// With fork = false the runnable runs on the UI thread, and with cancelable = false
			// the dialog cannot be cancelled. doPerformFinish reads widgets and may prompt, so it
			// must run on the UI thread.
			new ProgressMonitorDialog(this.getShell()).run(false, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
					UiPlugin.syncExec(new Runnable() { public void run() {
						importSuccess = doPerformFinish();
					}});
				}});
		}
		catch (Exception ex)
		{
			// Any exception from the dialog run counts as a failed import, and the error dialog
			// below is shown.
			importSuccess = false;
			LaunchpadPlugin.getDefault().logException(ex);
		}
		
		if (!importSuccess)
		{
			LaunchpadMessageDialog.openError(null, LaunchpadPlugin.getResourceString("error"), LaunchpadPlugin.getResourceString("wizards.translatedimport.1.errors.importfailure"));
		}
		
		return this.importSuccess;
	}
	
	/**
	 * Sets the index of the selected conversion language in the convertPathCombo.
	 * 
	 * @param index the index of the language in the combo box
	 */
	public void setLanguageSelectionIndex(int index)
	{
		// page1 may call this before the controls are created; in that case there is nothing to
		// update.
		if (this.convertPathCombo != null)
		{
			this.convertPathCombo.select(index);
			initializeWarningMessagesInFileList();
		}
	}
	
	/**
	 * Obtains the launchpad model for the project selected for this wizard
	 * @return the launchpadModel
	 */
	private LaunchpadModel getLaunchpadModel()
	{
		return launchpadModel;
	}
	
	/**
	 * Sets the launchpad model for the project selected for this wizard
	 * @param launchpadModel the launchpadModel to set
	 */
	private void setLaunchpadModel(LaunchpadModel launchpadModel)
	{
		this.launchpadModel = launchpadModel;
	}
	
	/**
	 * Returns array list of files for the table
	 * @return the list of files
	 */
	private ArrayList getFileList()
	{
		return fileList;
	}

	/**
	 * Convenience method to get the plugin preference store.
	 * @return The plugin preference store.
	 */
	private IPreferenceStore getPreferenceStore()
	{
		return LaunchpadPlugin.getDefault().getPreferenceStore();
	}	
}
