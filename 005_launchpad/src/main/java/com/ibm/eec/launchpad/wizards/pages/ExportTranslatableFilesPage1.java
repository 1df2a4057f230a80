/*
 * Builds and runs a wizard page that exports a launchpad project's translatable files to a
 * directory or a zip file. createControl lays out a project combo, two destination radio buttons
 * with their text fields, and two checkbox tables: primary files and user-added custom files. When
 * getLaunchpadModel returns null, only a message label is shown. Each table's checked rows are
 * saved on the project as a "|"-separated path list and restored by initializeTable, and
 * validateAll recomputes page completeness after every edit. performFinish runs doPerformFinish,
 * which stages the checked files in a temporary directory and then zips or copies them to the
 * destination.
 */
package com.ibm.eec.launchpad.wizards.pages;

import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.dialogs.LaunchpadMessageDialog;
import com.ibm.eec.launchpad.exporter.LaunchpadExporter;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.utils.FileBuilder;
import com.ibm.eec.launchpad.utils.Files;
import com.ibm.eec.launchpad.utils.LaunchpadPluginUtilities;
import com.ibm.eec.launchpad.utils.TranslatedFile;
import com.ibm.eec.launchpad.utils.ZipUtilities;
import com.ibm.eec.launchpad.utils.eclipse.Dialogs;
import com.ibm.eec.launchpad.viewers.ExportTranslatedFileListLabelProvider;
import com.ibm.eec.launchpad.viewers.TranslatedFileListContentProvider;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchViewerSorter;

public class ExportTranslatableFilesPage1 extends WizardPage {
  final static String COPYRIGHT = "Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2006, 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$

  /**
   * Marker line that doPerformFinish prepends to every staged file whose path contains
   * ".properties"; the file's text is checked for it first, so a file that already has it is not
   * changed.
   */
  private final static String NLSFILEFORMATCOMMONLAUNCHPAD = "#NLS_FILEFORMAT_COMMON_LAUNCHPAD"; //$NON-NLS-1$

  /**
   * Column count of the container grid and of both groups. Each row adds up to it: label 1 plus
   * combo 4, and radio 1 plus text 3 plus browse 1.
   */
  private final static int NUM_COLUMNS = 5;

  private Label noLaunchpadProjectLabel;

  private Label projectLabel;

  private Combo projectCombo;

  private Button exportToDirectoryButton;

  private Text exportToDirectoryText;

  private Button browseDirectoryButton;

  private Button exportToZipButton;

  private Text exportToZipText;

  private Button browseZipButton;

  private CheckboxTableViewer primaryFileListViewer;

  private CheckboxTableViewer customFileListViewer;

  private Button addTranslatedFileButton;

  private Button removeTranslatedFileButton;

  /**
   * Holds the TranslatedFile rows given to the primary viewer as input. initializePrimaryTableData
   * clears and refills this same list object before setting it as input again.
   */
  private ArrayList primaryFileList = new ArrayList();

  /**
   * Same role as primaryFileList for the custom table. The add-file handler also reads it to build
   * the initial check list when none is stored yet.
   */
  private ArrayList customFileList = new ArrayList();

  /**
   * Cached model for the chosen project. getLaunchpadModel fills it lazily, and the combo listener
   * replaces it when another project is picked.
   */
  private LaunchpadModel launchpadModel;

  /**
   * Written inside the runnable that performFinish hands to the progress dialog, and read after
   * that dialog returns.
   */
  private boolean exportSuccess = true;

  /**
   * Reset to true at the start of each doPerformFinish. It becomes false only when the user
   * declines to overwrite an existing zip, which makes performFinish skip the success dialog and
   * return false.
   */
  private boolean overwriteZipFile = true;

  /**
   * @param pageName
   */
  public ExportTranslatableFilesPage1(String pageName) {
    super(pageName);
    // Title and description come from the plugin's resource bundle by key.
    setTitle(LaunchpadPlugin.getResourceString("wizards.translatedexport.1.title")); //$NON-NLS-1$
    setDescription(LaunchpadPlugin.getResourceString("wizards.translatedexport.1.description")); //$NON-NLS-1$
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl(Composite parent) {
    Composite container = new Composite(parent, SWT.NONE);
    PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
        "com.ibm.eec.launchpad.doc." //$NON-NLS-1$
            + "Wizards_Translated_Export_Page_1_context"); //$NON-NLS-1$
    GridLayout layout = new GridLayout();
    // getLaunchpadModel may search for a model here on first use. When it finds none, only the
    // message label is built, and the other widget fields stay null.
    if (getLaunchpadModel() != null) {
      layout.numColumns = NUM_COLUMNS;
      container.setLayout(layout);

      createProjectLabel(container);
      createProjectCombo(container);

      addSpacerLabel(container);

      createExportToDirectoryButton(container);
      createExportToDirectoryText(container);
      createBrowseDirectoryButton(container);

      // The radios get their initial state from a preference, and a selection listener does not
      // run for that programmatic setting. The text field and browse button enablement is
      // therefore synced by hand here and again for the zip row.
      exportToDirectoryText.setEnabled(exportToDirectoryButton.getSelection());
      browseDirectoryButton.setEnabled(exportToDirectoryButton.getSelection());

      createExportToZipButton(container);
      createExportToZipText(container);
      createZipBrowseButton(container);
      
      exportToZipText.setEnabled(exportToZipButton.getSelection());
      browseZipButton.setEnabled(exportToZipButton.getSelection());

      addSpacerLabel(container);

      Group primaryFilesGroup = new Group(container, SWT.None);
      GridLayout primaryFilesGroupLayout = new GridLayout();
      primaryFilesGroupLayout.numColumns = NUM_COLUMNS;
      primaryFilesGroup.setLayout(primaryFilesGroupLayout);
      primaryFilesGroup.setText(LaunchpadPlugin.getResourceString("wizards.translatedexport.1.primaryfiles")); //$NON-NLS-1$
      // The group spans all five columns and grabs space both ways, so the table inside grows with
      // the dialog.
      primaryFilesGroup.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).span(NUM_COLUMNS, SWT.DEFAULT).create());
      createPrimaryFileSelectionTable(primaryFilesGroup);

      addSpacerLabel(container);

      Group customFilesGroup = new Group(container, SWT.None);
      customFilesGroup.setText(LaunchpadPlugin.getResourceString("wizards.translatedexport.1.customfiles")); //$NON-NLS-1$
      GridLayout customFilesGroupLayout = new GridLayout();
      customFilesGroupLayout.numColumns = NUM_COLUMNS;
      customFilesGroup.setLayout(customFilesGroupLayout);
      // The table is created before the button composite, so the Add and Remove buttons sit below
      // it in the group's grid.
      createCustomFileSelectionTable(customFilesGroup);
      customFilesGroup.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).span(NUM_COLUMNS, SWT.DEFAULT).create());

      // Set up button composite
      Composite buttonComposite = new Composite(customFilesGroup, SWT.None);
      // Two columns put Add and Remove side by side. The composite spans the full width and is
      // centered.
      buttonComposite.setLayout(new GridLayout(2, false));
      GridData data = new GridData();
      data.horizontalSpan = NUM_COLUMNS;
      data.grabExcessHorizontalSpace = true;
      data.horizontalAlignment = SWT.CENTER;
      buttonComposite.setLayoutData(data);

      createAddTranslatedFileButton(buttonComposite);
      createRemoveTranslatedFileButton(buttonComposite);

    } else {
      // no launchpad model - display a message label

      layout.numColumns = 1;
      container.setLayout(layout);
      noLaunchpadProjectLabel = new Label(container, SWT.WRAP);
      noLaunchpadProjectLabel.setText(LaunchpadPlugin.getResourceString("no_valid_launchpad_projects")); //$NON-NLS-1$
    }

    // Completeness is computed once after all widgets exist. With no model, validateAll returns
    // true, so the page starts complete.
    setPageComplete(validateAll());
    setControl(container);
  }

  /**
   * @param parent
   */
  private void addSpacerLabel(Composite parent) {

    // An empty label one pixel high that spans every column, used only as a vertical gap between
    // rows.
    Label dummyLabel = new Label(parent, SWT.None);
    GridData data = new GridData();
    data.horizontalSpan = NUM_COLUMNS;
    data.heightHint = 1;
    dummyLabel.setLayoutData(data);
  }

  /**
   * @param parent
   */
  private void createProjectLabel(Composite parent) {
    projectLabel = new Label(parent, SWT.None);
    projectLabel.setText(LaunchpadPlugin.getResourceString("wizards.translatedexport.1.sourceproject")); //$NON-NLS-1$
  }

  /**
   * @param parent
   */
  private void createProjectCombo(Composite parent) {
    // Read-only, so only the project names added by initializeProjectCombo can be chosen.
    projectCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
    GridData data = new GridData();
    data.grabExcessHorizontalSpace = true;
    data.horizontalAlignment = SWT.FILL;
    data.horizontalSpan = 4;
    projectCombo.setLayoutData(data);
    projectCombo.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // Finds the first workspace project whose name equals the combo text by a linear scan.
        // Nothing changes if no name matches.
        IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        int i = 0;
        IProject selectedProject = null;
        while (i < projects.length && selectedProject == null) {
          if (projects[i].getName().equals(projectCombo.getText())) {
            selectedProject = projects[i];
          }
          i++;
        }
        if (selectedProject != null) {
          // Loads the model from the project's launchpad.xml through the registry. Both tables are
          // then rebuilt so their rows and check marks belong to the new project.
          setLaunchpadModel((LaunchpadModel)ModelRegistry.getPopulatedModel(selectedProject.getFile("launchpad.xml"))); //$NON-NLS-1$
          initializePrimaryTableData();
          initializeCustomTableData();
        }
      }
    });
    // Fills the combo after the listener is attached. The first project with the launchpad nature
    // is shown by default.
    initializeProjectCombo();
  }

  /**
   * @param parent
   */
  private void createExportToDirectoryButton(Composite parent) {

    exportToDirectoryButton = new Button(parent, SWT.RADIO);
    exportToDirectoryButton.setText(LaunchpadPlugin.getResourceString("wizards.export.2.exportdir")); //$NON-NLS-1$

    exportToDirectoryButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        exportToDirectoryText.setEnabled(exportToDirectoryButton.getSelection());
        browseDirectoryButton.setEnabled(exportToDirectoryButton.getSelection());
        setPageComplete(validateAll());
      }
    });

    // A single boolean preference drives both radios. This one is selected when the zip flag is
    // false, and the zip radio uses the same flag directly, so exactly one starts selected.
    exportToDirectoryButton.setSelection(!getPreferenceStore().getBoolean("translatedFileExportZipSelection")); //$NON-NLS-1$
  }

  /**
   * @param parent
   */
  private void createExportToDirectoryText(Composite parent) {

    exportToDirectoryText = new Text(parent, SWT.BORDER);
    GridData data = new GridData();
    data.horizontalSpan = 3;
    data.horizontalAlignment = SWT.FILL;
    data.grabExcessHorizontalSpace = true;
    exportToDirectoryText.setLayoutData(data);

    // Prefilled with the directory saved by doPerformFinish after an earlier export.
    exportToDirectoryText.setText(getPreferenceStore().getString("translatedFileExportLocationPreference")); //$NON-NLS-1$

    exportToDirectoryText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        setPageComplete(validateAll());
      }
    });
  }

  /**
   * @param parent
   */
  private void createBrowseDirectoryButton(Composite parent) {

    browseDirectoryButton = new Button(parent, SWT.PUSH);
    browseDirectoryButton.setText(UiPlugin.getResourceString("field_file_browse_label")); //$NON-NLS-1$

    browseDirectoryButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {

        // Starts the chooser with an empty initial path. A null result means the dialog was
        // cancelled, so the text is left as it was.
        String dir = Dialogs.promptForDirectory(getShell(), ""); //$NON-NLS-1$
        if (dir != null) {
          exportToDirectoryText.setText(dir);
        }

      }
    });
  }

  /**
   * @param parent
   *
   */
  private void createExportToZipButton(Composite parent) {

    exportToZipButton = new Button(parent, SWT.RADIO);
    exportToZipButton.setText(LaunchpadPlugin.getResourceString("wizards.export.2.exporttozip")); //$NON-NLS-1$

    exportToZipButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        exportToZipText.setEnabled(exportToZipButton.getSelection());
        browseZipButton.setEnabled(exportToZipButton.getSelection());
        setPageComplete(validateAll());
      }
    });

    exportToZipButton.setSelection(getPreferenceStore().getBoolean("translatedFileExportZipSelection")); //$NON-NLS-1$
  }

  /**
   * @param parent
   *
   */
  private void createExportToZipText(Composite parent) {

    exportToZipText = new Text(parent, SWT.BORDER);
    GridData data = new GridData();
    data.horizontalSpan = 3;
    data.horizontalAlignment = SWT.FILL;
    data.grabExcessHorizontalSpace = true;
    exportToZipText.setLayoutData(data);

    exportToZipText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        setPageComplete(validateAll());
      }
    });
    
    // The listener is added before setText, so loading the saved zip path already runs
    // validateAll. At that point the tables do not exist yet, which is why validateAll null-checks
    // the viewers.
    exportToZipText.setEnabled(exportToZipButton.getSelection());
    exportToZipText.setText(getPreferenceStore().getString("translatedFileExportZipLocationPreference")); //$NON-NLS-1$
  }

  /**
   * @param parent
   *
   */
  private void createZipBrowseButton(Composite parent) {

    browseZipButton = new Button(parent, SWT.PUSH);
    browseZipButton.setText(UiPlugin.getResourceString("field_file_browse_label")); //$NON-NLS-1$

    browseZipButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // The chooser filter offers only *.zip files; a null result keeps the current text.
        String zipFile = Dialogs.promptForFile(getShell(), new String[] { "*.zip" }); //$NON-NLS-1$
        if (zipFile != null) {
          exportToZipText.setText(zipFile);
        }
      }
    });
  }

  /**
   * get the main file selection table populated and ready to go
   * 
   * @param parent
   */
  private void createPrimaryFileSelectionTable(Composite parent) {

    // The primary table gets a height hint of 200, against 70 for the custom table. The property
    // name selects which stored list keeps this table's check marks.
    primaryFileListViewer = createNewFileListViewer(parent, 200, primaryFileList, "primarySelectedForTranslationExportList"); //$NON-NLS-1$

    // Rows are filled right away, and their check marks are restored from the project property.
    initializePrimaryTableData();
  }

  /**
   * get the custom file selection table populated and ready to go
   * 
   * @param parent
   */
  private void createCustomFileSelectionTable(Composite parent) {

    customFileListViewer = createNewFileListViewer(parent, 70, customFileList, "customSelectedForTranslationExportList"); //$NON-NLS-1$
    initializeCustomTableData();

    customFileListViewer.addSelectionChangedListener(new ISelectionChangedListener() {

      public void selectionChanged(SelectionChangedEvent event) {
        // Remove is enabled only while a custom row is selected.
        removeTranslatedFileButton.setEnabled(!customFileListViewer.getSelection().isEmpty());
      }
    });
  }

  /**
   * construct and return a table viewer
   * 
   * @param parent
   * @param height
   * @param contentList
   * @param selectionListProperty
   * @return CheckboxTableViewer
   */
  private CheckboxTableViewer createNewFileListViewer(Composite parent, int height, List<String> contentList, final String selectionListProperty) {

    // A checkbox list with a border and both scroll bars.
    CheckboxTableViewer fileViewer = CheckboxTableViewer.newCheckList(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);

    final Table table = fileViewer.getTable();
    GridData data = new GridData();
    data.horizontalSpan = NUM_COLUMNS;
    data.horizontalAlignment = SWT.FILL;
    data.grabExcessHorizontalSpace = true;
    data.verticalAlignment = SWT.FILL;
    data.grabExcessVerticalSpace = true;
    data.widthHint = 400;
    data.heightHint = height;
    table.setLayoutData(data);

    fileViewer.setLabelProvider(new ExportTranslatedFileListLabelProvider());
    fileViewer.setContentProvider(new TranslatedFileListContentProvider());
    // The sorter reorders rows independently of the backing list, so the selection listener finds
    // rows by path rather than by index.
    fileViewer.setSorter(new WorkbenchViewerSorter());

    table.addSelectionListener(new SelectionAdapter() {

      public void widgetSelected(SelectionEvent e) {

        // Events without a row skip the save step but still revalidate the page.
        if (e.item != null) {
          // The clicked row's data string is compared with each row's path, and the matching row
          // is also selected.
          String selectionString = ((TableItem)e.item).getData().toString();
          String selectionList = ""; //$NON-NLS-1$

          // select the item whose data matches the event item and
          // collect the paths of all checked items
          TableItem[] items = table.getItems();
          for (int ii = 0; ii < items.length; ii++) {
            String filePath = ((TranslatedFile)items[ii].getData()).getPath();

            if (filePath.equals(selectionString)) {
              table.setSelection(ii);
            }

            // The list is rebuilt from every checked row, each path followed by "|". For example,
            // checked rows a.properties and b.html give "a.properties|b.html|". With no rows
            // checked, an empty string is saved, which later restores every row unchecked.
            if (items[ii].getChecked()) {
              selectionList = selectionList + filePath + "|"; //$NON-NLS-1$
            }
          }

          try {
            getProject().setPersistentProperty(new QualifiedName("launchpad://", selectionListProperty), selectionList); //$NON-NLS-1$
          } catch (CoreException ex) {
            LaunchpadPlugin.getDefault().logException(ex);
          }
        }

        // Runs on every table selection event, so toggling a checkbox updates whether Finish is
        // enabled.
        setPageComplete(validateAll());
      }

    });

    return fileViewer;
  }

  /**
   * @param buttonComposite
   */
  private void createAddTranslatedFileButton(Composite buttonComposite) {
    addTranslatedFileButton = new Button(buttonComposite, SWT.PUSH);
    addTranslatedFileButton.setText(LaunchpadPlugin.getResourceString("add")); //$NON-NLS-1$
    addTranslatedFileButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // The chooser is restricted to files of the current project, and its path is normalized.
        // The result is checked for null before use.
        String file = Files
            .normalizePath(Dialogs.restrictedPropmptForFile(getShell(), new String[] { "*.*" }, getProject(), //$NON-NLS-1$
                LaunchpadPlugin.getResourceString("file_chooser"), LaunchpadPlugin.getResourceString("select_a_file")), false); //$NON-NLS-1$ //$NON-NLS-2$
        if (file != null) {
          try {
            Map translatedFileNamesMap = getLaunchpadModel().getCustomTranslatedFileNamesMap();
            // A path already present in the model's custom map is rejected with an error dialog
            // instead of being added twice.
            if (!translatedFileNamesMap.containsKey(file)) {
              // Flags the file with MarkedByUserForTranslation=true. The table is rebuilt from the
              // model's custom map further down.
              getProject().getFile(file).setPersistentProperty(new QualifiedName("launchpad://", "MarkedByUserForTranslation"), "true"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
              
              String selectedFiles = getProject().getPersistentProperty(new QualifiedName("launchpad://", "customSelectedForTranslationExportList")); //$NON-NLS-1$ //$NON-NLS-2$
              // When no list is stored yet, every row is shown checked, so the new list starts
              // with all the rows that are already listed.
              if (selectedFiles == null) {
                selectedFiles = ""; //$NON-NLS-1$
                for (int i = 0; i < customFileList.size(); i++) {
                  selectedFiles = selectedFiles + ((TranslatedFile)customFileList.get(i)).getPath() + "|"; //$NON-NLS-1$
                }
              }
              
              // The new path is appended so its row comes up checked. For example, "a.txt|"
              // becomes "a.txt|b.txt|".
              selectedFiles = selectedFiles + file + "|"; //$NON-NLS-1$
              getProject().setPersistentProperty(new QualifiedName("launchpad://", "customSelectedForTranslationExportList"), selectedFiles); //$NON-NLS-1$ //$NON-NLS-2$
              
              // The rebuild restores check marks from the list just stored.
              initializeCustomTableData();
              
            } else {
              LaunchpadMessageDialog.openError(null, LaunchpadPlugin.getResourceString("error"), LaunchpadPlugin.getDefault().format( //$NON-NLS-1$
                  "wizards.translatedexport.1.errors.filealreadyselected", new String[] { file })); //$NON-NLS-1$
            }
          } catch (CoreException ex) {
            // A CoreException from any of the property calls shows an error naming the file and is
            // logged; the table is not rebuilt.
            LaunchpadMessageDialog.openError(null, LaunchpadPlugin.getResourceString("error"), LaunchpadPlugin.getDefault().format( //$NON-NLS-1$
                "wizards.translatedexport.1.errors.cannotaddfile", new String[] { file })); //$NON-NLS-1$
            LaunchpadPlugin.getDefault().logException(ex);
          }
        }
      }
    });
  }

  /**
   * @param buttonComposite
   */
  private void createRemoveTranslatedFileButton(Composite buttonComposite) {
    removeTranslatedFileButton = new Button(buttonComposite, SWT.PUSH);
    removeTranslatedFileButton.setText(LaunchpadPlugin.getResourceString("remove")); //$NON-NLS-1$
    removeTranslatedFileButton.setEnabled(false);
    removeTranslatedFileButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // Uses the first selected row; -1 means no row is selected, and then nothing happens.
        int index = customFileListViewer.getTable().getSelectionIndex();
        if (index != -1) {
          String file = customFileListViewer.getTable().getItem(index).getData().toString();
          try {
            // The marker is set to "false" rather than removed. The path stays in the stored check
            // list, but initializeTable only touches rows that exist, so the leftover entry has no
            // effect.
            getProject().getFile(file).setPersistentProperty(new QualifiedName("launchpad://", "MarkedByUserForTranslation"), "false"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            initializeCustomTableData();
            // After the rebuild, Remove stays enabled while the table still has rows.
            removeTranslatedFileButton.setEnabled(customFileListViewer.getTable().getItemCount() != 0);
          } catch (CoreException ex) {
            LaunchpadMessageDialog.openError(null, LaunchpadPlugin.getResourceString("error"), LaunchpadPlugin.getDefault().format( //$NON-NLS-1$
                "wizards.translatedexport.1.errors.cannotremovefile", new String[] { file })); //$NON-NLS-1$
            LaunchpadPlugin.getDefault().logException(ex);
          }
        }
      }
    });
  }

  /**
   * Returns live validation instead of the flag last passed to setPageComplete.
   */
  public boolean isPageComplete() {

    return validateAll();
  }

  /**
   * @return boolean
   */
  private boolean validateAll() {
    // The checks run in order: destination format, drive root, writability, then at least one
    // checked file. Each later check runs only while success is still true. A missing entry uses
    // setMessage as a hint, while an invalid entry uses setErrorMessage.
    boolean success = true;
    if (getLaunchpadModel() != null) {
      setErrorMessage(null);
      setMessage(null);

      // Built from the directory text even in zip mode. It is rebuilt for whichever destination is
      // selected before the writability check.
      File exportDir = new File(getExportDirectory());
      
      if (exportToDirectoryButton.getSelection()) {

        // validate output dir
        success = exportDir.isDirectory();
        if (getExportDirectory().equals("")) { //$NON-NLS-1$
          setMessage(LaunchpadPlugin.getResourceString("wizards.export.2.errors.nodir")); //$NON-NLS-1$
        } else if (exportDir.isFile()) {
          setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.export.2.errors.invaliddir", //$NON-NLS-1$
              new String[] { exportDir.getAbsolutePath() }));
          success = false;
        } else {
          // validate filesystem compliance
          success = true;
          char invalidChar = Files.validatePathName(getExportDirectory());
          // A result of '\0' means no invalid character was found. Otherwise the offending
          // character is shown in the message.
          if (invalidChar != '\0') {
            success = false;
            setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.export.2.errors.invalidchar", //$NON-NLS-1$
                new String[] { "" + invalidChar })); //$NON-NLS-1$
          }
        }

      } else if (exportToZipButton.getSelection()) {
        // validate zip file

        // presence test
        if (getZipFileName().equals("")) { //$NON-NLS-1$
          success = false;
          setMessage(LaunchpadPlugin.getResourceString("wizards.export.2.errors.nozipfile")); //$NON-NLS-1$
        }

        // extension test - if this text is non empty
        if (success && !getZipFileName().endsWith(".zip")) { //$NON-NLS-1$
          success = false;
          setErrorMessage(LaunchpadPlugin.getResourceString("wizards.export.2.errors.badzipextension")); //$NON-NLS-1$
        }

        // validate filesystem compliance - if this text is non empty
        if (success) {
          // The parent part is checked as a path and the last part as a file name. The name is
          // checked only when the parent passes.
          char invalidChar = Files.validatePathName(new File(getZipFileName()).getParent());
          if (invalidChar == '\0') {
            invalidChar = Files.validateFileName(new File(getZipFileName()).getName());
          }
          if (invalidChar != '\0') {
            success = false;
            setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.export.2.errors.invalidchar", //$NON-NLS-1$
                new String[] { "" + invalidChar })); //$NON-NLS-1$
          }
        }

      }

      if (success) {
        File[] roots = File.listRoots();
        String rootString = ""; //$NON-NLS-1$
        File root;
        boolean foundRoot = false;
        // The root check applies to whichever destination is selected.
        String fileToValidate = exportToDirectoryButton.getSelection() ? getExportDirectory() : getZipFileName();
        
        // Uppercases a drive letter so it can match the roots from listRoots. For example,
        // "c:\out" becomes "C:\out", which then starts with the root "C:\".
        if (fileToValidate.indexOf(':') == 1) {
          fileToValidate = fileToValidate.substring(0, 1).toUpperCase() + fileToValidate.substring(1);
        }
        for (File root2 : roots) {
          root = root2;
          // ORs across every root. A relative path such as "out" matches no root and fails. On a
          // system whose only root is "/", any absolute path passes.
          foundRoot |= fileToValidate.startsWith(root.getAbsolutePath());
        }
        if (!foundRoot) {
          success = foundRoot;
          for (File root2 : roots) {
            root = root2;
            rootString = rootString + root.getAbsolutePath() + ", "; //$NON-NLS-1$
          }
          // Removes the trailing ", " after the last root name in the message.
          rootString = rootString.substring(0, rootString.length() - 2);
          setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.translatedexport.1.errors.invalidfileroot", new String[] {fileToValidate, rootString})); //$NON-NLS-1$
        }
      }
      
      if (success) {
        String fileToValidate = exportToDirectoryButton.getSelection() ? getExportDirectory() : getZipFileName();
        exportDir = new File(fileToValidate);
        File rootFile = exportDir;
        // The walk climbs to the nearest part of the path that exists, so the write test runs
        // there. The target itself may not exist yet.
        while (!rootFile.exists() && rootFile.getParentFile() != null) {
          rootFile = rootFile.getParentFile();
        }
        
        // canWrite is tested on the nearest existing ancestor. For example, "C:\new\x.zip", where
        // only C:\ exists, tests C:\.
        success = rootFile.canWrite();
        if (!success) {
          setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.translatedexport.1.errors.targetnotwriteable", new String[] {rootFile.getPath()})); //$NON-NLS-1$
        }
        
      }
      
      // The viewers are null while createControl is still building the page, for instance when the
      // zip text's modify listener fires. In that case the file check is skipped.
      if (success && primaryFileListViewer != null && customFileListViewer != null) {

        TableViewer[] viewers = { primaryFileListViewer, customFileListViewer };

        boolean oneFileSelected = false;

        for (int i = 0; i < viewers.length; i++) {
          TableItem[] items = viewers[i].getTable().getItems();
          // The inner loop stops once a checked row is found. The outer loop still runs but finds
          // nothing more to change.
          for (int j = 0; j < items.length && !oneFileSelected; j++) {
            oneFileSelected |= items[j].getChecked();
          }
        }

        success = oneFileSelected;
        if (!success) {
          setErrorMessage(LaunchpadPlugin.getResourceString("wizards.translatedexport.1.errors.nofilesselected")); //$NON-NLS-1$
        }
        
        return success;
      }
    }
    
    return success;
  }

  /**
   * Exports the whole project to a temporary directory and copies the checked files from it, or
   * from the workspace, into a staging directory. It then zips the staging directory or copies it
   * to the target directory. Copy results are combined with &=, so one failure marks the export
   * failed while the remaining files are still processed.
   */
  private boolean doPerformFinish() {
    boolean success = true;
    // Reset so that a declined overwrite from an earlier run does not carry over.
    overwriteZipFile = true;
    
    if (getLaunchpadModel() != null) {
      String tempDir = Files.getUniqueTempDir();
      
      // export project as LP
      LaunchpadExporter exporter = new LaunchpadExporter(tempDir, getLaunchpadModel().getFile().getProject());
      // Writes the full exported launchpad into tempDir. The primary files are picked up from that
      // output.
      exporter.exportProject(false, false);
      
      File firstDiskFile = new File(tempDir, getLaunchpadModel().getFirstDisk());
      String file, fileStagingArea;
      // Sets the overwrite answer kept by Files. Every copy below reads it back through
      // getOverwriteAnswer.
      Files.setOverwriteAnswer("NO"); //$NON-NLS-1$
      fileStagingArea = Files.getUniqueTempDir();
      
      // for LP files, pick up files in exported launchpad
      TableItem[] items = primaryFileListViewer.getTable().getItems();
      for (int i = 0; i < items.length; i++) {
        TableItem item = items[i];
        if (item.getChecked()) {
          // The normalized path is the key into the model's primary map. The map's value is the
          // file's name in the staging area, and the path itself is used when there is no entry.
          file = Files.normalizePath(((TranslatedFile)item.getData()).getPath(), false);

          // look up the target file name
          String targetFile = (String)getLaunchpadModel().getPrimaryTranslatedFileNamesMap().get(file);
          if (targetFile == null) {
            targetFile = file;
          }
          
          // fix image and content paths
          file = file.replaceFirst("launchpadContent", "launchpad/content/"); //$NON-NLS-1$ //$NON-NLS-2$
          file = file.replaceFirst("launchpadImages", "launchpad/content/"); //$NON-NLS-1$ //$NON-NLS-2$

          File fileToExport = new File(firstDiskFile.getAbsolutePath() + "/" + file); //$NON-NLS-1$
          // The destination is the directory that will hold the staged target path, so subfolders
          // are kept under the staging area.
          success &= Files.copyFile(fileToExport.getAbsolutePath(), new File(fileStagingArea + "/" + targetFile).getParent(), Files.getOverwriteAnswer()); //$NON-NLS-1$
          
          // if properties and no NLS comment - add it
          if (targetFile.contains(".properties")) { //$NON-NLS-1$
            if (!Files.readFileLinesAsString(fileStagingArea + "/" + targetFile).contains(NLSFILEFORMATCOMMONLAUNCHPAD)) { //$NON-NLS-1$
              // add the comment line
              FileBuilder newFile = new FileBuilder(fileStagingArea + "/" + targetFile); //$NON-NLS-1$
              newFile.load();
              newFile.prependLine(NLSFILEFORMATCOMMONLAUNCHPAD);
              newFile.store();
            }
          }          
        }
      }
      
      // delete exported project
      success &= Files.removeDir(tempDir);
      
      // for custom files, just pick up the files
      items = customFileListViewer.getTable().getItems();
      for (int i = 0; i < items.length; i++) {
        TableItem item = items[i];
        if (item.getChecked()) {
          file = ((TranslatedFile)item.getData()).getPath();
       
          // Copies from the file's file-system location in the workspace, keeping its
          // project-relative path under the staging area.
          success &= Files.copyFile(getProject().getFile(file).getLocation().toOSString(), new File(fileStagingArea + "/" + file).getParent(), Files.getOverwriteAnswer()); //$NON-NLS-1$
          
          // if properties and no NLS comment - add it
          if (file.contains(".properties")) { //$NON-NLS-1$
            if (!Files.readFileLinesAsString(fileStagingArea + "/" + file).contains(NLSFILEFORMATCOMMONLAUNCHPAD)) { //$NON-NLS-1$
              // add the comment line
              FileBuilder newFile = new FileBuilder(fileStagingArea + "/" + file); //$NON-NLS-1$
              newFile.load();
              newFile.prependLine(NLSFILEFORMATCOMMONLAUNCHPAD);
              newFile.store();
            }
          }          
        }
      }

      // zip if specified
      if (success && exportToZipButton.getSelection()) {
        // overwrite support
        File zipFile = new File(getZipFileName());
        if (zipFile.exists()) {
          // If the user declines, overwriteZipFile stays false. The staged files then go to the
          // directory text instead, and performFinish returns false.
          overwriteZipFile = LaunchpadMessageDialog.openQuestion(getShell(), LaunchpadPlugin.getResourceString("wizards.export.2.overwritelaunchpadtitle"), //$NON-NLS-1$
              LaunchpadPlugin.getDefault().format("wizards.export.2.overwritezipfile", //$NON-NLS-1$
                  new String[] { zipFile.getAbsolutePath()}));
        }
        
        if (overwriteZipFile) {
          tempDir = Files.getUniqueTempDir();
          String zipFileBaseName = new File(getZipFileName()).getName();
          
          // The staging area is zipped into a fresh temporary directory under the zip's base name.
          success &= ZipUtilities.createZipFile(fileStagingArea + "/", tempDir, zipFileBaseName); //$NON-NLS-1$
           
          if (success) {
            // The old zip is deleted only after the new one was built, so a failed build leaves
            // the existing file in place.
            zipFile.delete();
          }
          // Appending "/" and taking the parent gives the directory that holds the zip. For
          // example, "C:\out\t.zip" gives "C:\out".
          success &= Files.copyFile(tempDir + "/" + zipFileBaseName, new File(exportToZipText.getText() + "/").getParent(), Files.getOverwriteAnswer()); //$NON-NLS-1$ //$NON-NLS-2$
          
          success &= Files.removeDir(tempDir);

          // save preference
          getPreferenceStore().setValue("translatedFileExportZipLocationPreference", getZipFileName()); //$NON-NLS-1$
        } else {
          // copy the export to the directory instead
          Files.copyDirectory(fileStagingArea, exportToDirectoryText.getText(), Files.getOverwriteAnswer());
        }
        // In zip mode, staging is removed and both preferences are saved whether or not the zip
        // was overwritten.
        Files.removeDir(fileStagingArea);
        getPreferenceStore().setValue("translatedFileExportLocationPreference", exportToDirectoryText.getText()); //$NON-NLS-1$
        getPreferenceStore().setValue("translatedFileExportZipSelection", exportToZipButton.getSelection()); //$NON-NLS-1$
        return success;
      }

      // if no zip, and still going, copy to export dir and delete temp directory
      if (!success) {
        // On failure, the staged files are discarded and no preferences are saved.
        Files.removeDir(fileStagingArea);
      }
      if (success) {
        // Directory mode: the staged tree is copied to the target, then staging is deleted and the
        // preferences are saved.
        Files.copyDirectory(fileStagingArea, exportToDirectoryText.getText(), Files.getOverwriteAnswer());
        Files.removeDir(fileStagingArea);
        getPreferenceStore().setValue("translatedFileExportLocationPreference", exportToDirectoryText.getText()); //$NON-NLS-1$
        getPreferenceStore().setValue("translatedFileExportZipSelection", exportToZipButton.getSelection()); //$NON-NLS-1$
      }      
    }
    return success;
  }
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.wizard.IWizard#performFinish()
   */
  public boolean performFinish() {
    if (getLaunchpadModel() != null) {
      try {
        // fork=false and cancelable=false, so the runnable runs on the UI thread without a cancel
        // button. syncExec then runs doPerformFinish there as well.
        new ProgressMonitorDialog(getShell()).run(false, false, new IRunnableWithProgress() {
          public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
            UiPlugin.syncExec(new Runnable() {
              public void run() {
                exportSuccess = doPerformFinish();
              }
            });
          }
        });
      } catch (Exception e) {
        // Any exception from the dialog run, including InvocationTargetException, counts as a
        // failed export and is logged.
        exportSuccess = false;
        LaunchpadPlugin.getDefault().logException(e);
      }
  
      if (!exportSuccess) {
        LaunchpadMessageDialog.openError(null, LaunchpadPlugin
            .getResourceString("error"), LaunchpadPlugin.getResourceString("wizards.translatedexport.1.errors.exportfailed") + LaunchpadPlugin.getResourceString("check_log_file_for_details")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      } else if (exportSuccess && overwriteZipFile) {
        LaunchpadMessageDialog.openInformation(null, LaunchpadPlugin.getResourceString("wizards.translatedexport.1.successdialogtitle"), LaunchpadPlugin.getDefault() //$NON-NLS-1$
            .format("wizards.translatedexport.1.successdialogmessage", new String[] { exportToDirectoryButton.getSelection() ? exportToDirectoryText.getText() : exportToZipText.getText() })); //$NON-NLS-1$
      }
    }


    // With no model, the wizard may close. Otherwise it stays open when the export failed or the
    // overwrite was declined.
    return getLaunchpadModel() != null ? exportSuccess && overwriteZipFile : true;
  }

  private String getExportDirectory() {
    // Trimmed, so surrounding spaces do not affect validation.
    return exportToDirectoryText.getText().trim();
  }

  private String getZipFileName() {
    return exportToZipText.getText().trim();
  }
  
  public LaunchpadModel getLaunchpadModel() {
    // Keeps trying the lookup on each call while it has returned nothing. A null result is the "no
    // project" case checked by createControl, validateAll and performFinish.
    if (launchpadModel == null) {
      launchpadModel = LaunchpadPluginUtilities.findMostRelevantLaunchpadModel();
    }

    return launchpadModel;
  }

  /**
   * @param launchpadModel
   */
  private void setLaunchpadModel(LaunchpadModel launchpadModel) {
    this.launchpadModel = launchpadModel;
  }

  /**
   * @return IProject
   */
  private IProject getProject() {
    // Callers rely on a model being present; every shown call site is reached only when one was
    // found.
    return getLaunchpadModel().getProject();
  }

  /**
   * @return IPreferenceStore
   */
  private IPreferenceStore getPreferenceStore() {
    return LaunchpadPlugin.getDefault().getPreferenceStore();
  }

  /**
   * @param fileName
   */
  private boolean isFileMarkedForTranslationByUser(String fileName) {
    return getLaunchpadModel().isFileMarkedForTranslationByUser(fileName);
  }

  /**
   * Initializes the project combo.
   */
  private void initializeProjectCombo() {
    // Adds each open project with the launchpad nature, storing the IProject under its name. A
    // CoreException from one project is logged and the loop moves on to the next.
    IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
    boolean projectSet = false;

    for (int i = 0; i < projects.length; i++) {
      try {
        if (projects[i].isOpen() && projects[i].hasNature("com.ibm.eec.launchpad.launchpadProjectNature")) { //$NON-NLS-1$
          projectCombo.add(projects[i].getName());
          projectCombo.setData(projects[i].getName(), projects[i]);
          if (!projectSet) {
            projectCombo.setText(projects[i].getName());
            projectSet = true;
          }
        }
      } catch (CoreException e) {
        LaunchpadPlugin.getDefault().logException(e);
      }
    }

    IProject selectedProject = LaunchpadPlugin.getDefault().getSelectionProject(new StructuredSelection(), "com.ibm.eec.launchpad.launchpadProjectNature", //$NON-NLS-1$
        "com.ibm.eec.launchpad.LaunchpadEditor"); //$NON-NLS-1$

    try {
      // A project found from the workbench selection replaces the default choice when it is open
      // and has the launchpad nature.
      if (selectedProject != null && selectedProject.isOpen() && selectedProject.hasNature("com.ibm.eec.launchpad.launchpadProjectNature")) { //$NON-NLS-1$
        projectCombo.setText(selectedProject.getName());
      }
    } catch (CoreException e) {
      LaunchpadPlugin.getDefault().logException(e);
    }
  }

  private void initializePrimaryTableData() {
    // The model's cached maps are cleared first. The primary map is then read again, and each key
    // becomes a TranslatedFile row.
    getLaunchpadModel().clearPrimaryTranslatedFileNamesMaps();

    primaryFileList.clear();
    Set keyList = getLaunchpadModel().getPrimaryTranslatedFileNamesMap().keySet();
    Iterator keyIterator = keyList.iterator();

    while (keyIterator.hasNext()) {
      primaryFileList.add(new TranslatedFile((String)keyIterator.next()));
    }
    // The input must be set before initializeTable, because the table items only exist after
    // setInput.
    primaryFileListViewer.setInput(primaryFileList);
    initializeTable(primaryFileListViewer, "primarySelectedForTranslationExportList"); //$NON-NLS-1$

  }

  private void initializeCustomTableData() {
    // Same steps as the primary table, but for the custom map and its own stored check list.
    getLaunchpadModel().clearCustomTranslatedFileNamesMap();

    customFileList.clear();
    Set keyList = getLaunchpadModel().getCustomTranslatedFileNamesMap().keySet();
    Iterator keyIterator = keyList.iterator();

    while (keyIterator.hasNext()) {

      customFileList.add(new TranslatedFile((String)keyIterator.next()));
    }

    customFileListViewer.setInput(customFileList);
    initializeTable(customFileListViewer, "customSelectedForTranslationExportList"); //$NON-NLS-1$
  }

  /**
   * @param viewer
   * @param selectionListProperty
   */
  private void initializeTable(TableViewer viewer, String selectionListProperty) {
    // Reads the stored check list for this table. A read failure is logged and treated like a list
    // that was never stored.
    TableItem[] items = viewer.getTable().getItems();
    String selectedFiles = null;
    try {
      selectedFiles = getProject().getPersistentProperty(new QualifiedName("launchpad://", selectionListProperty)); //$NON-NLS-1$
    } catch (CoreException e) {
      LaunchpadPlugin.getDefault().logException(e);
    }

    // selectedFileList stays null when no list was stored. StringTokenizer skips empty tokens, so
    // "a|b|" gives [a, b].
    ArrayList selectedFileList = null;
    if (selectedFiles != null) {
      selectedFileList = new ArrayList();
      StringTokenizer st = new StringTokenizer(selectedFiles, "|"); //$NON-NLS-1$
      while (st.hasMoreTokens()) {
        selectedFileList.add(st.nextToken());
      }
    }
    
    for (int i = 0; i < items.length; i++) {
      TranslatedFile tf = (TranslatedFile)items[i].getData();
      // Null means no list was ever saved, so every row is checked. Otherwise only listed paths
      // are checked, and an empty stored string leaves every row unchecked.
      items[i].setChecked(selectedFileList == null || selectedFileList.contains(tf.getPath()));
    }
  }
}
