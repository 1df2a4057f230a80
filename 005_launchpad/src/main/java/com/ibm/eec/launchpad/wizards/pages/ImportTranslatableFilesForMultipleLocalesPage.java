/*
 * Lets the user import translated files into a launchpad project from either a directory or a zip
 * archive. It lists the candidate files, flags problems, and copies the checked ones on finish.
 * The shared fileList of TranslatedFile objects is the viewer's input. Any change of project,
 * source radio or path text clears and rebuilds it through loadImportDataFromDirectory or
 * loadImportDataFromZip, which recompute each file's error type, reset check marks and revalidate.
 * Error type 2 marks a file the model generates: it is greyed, unchecked and never copied, while
 * type 1 only warns of an overwrite. performFinish runs doPerformFinish inside a progress dialog,
 * which copies the checked files and saves the source choice and paths as preferences.
 */
package com.ibm.eec.launchpad.wizards.pages;

import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.dialogs.LaunchpadMessageDialog;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.utils.Files;
import com.ibm.eec.launchpad.utils.JarUtilities;
import com.ibm.eec.launchpad.utils.TranslatedFile;
import com.ibm.eec.launchpad.utils.eclipse.Dialogs;
import com.ibm.eec.launchpad.viewers.ImportTranslatedFileListLabelProvider;
import com.ibm.eec.launchpad.viewers.TranslatedFileListContentProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.model.WorkbenchViewerSorter;

/**
 * This class extends EasyWizardPage and is used to present the interface to
 * import a set of translated files for multiple locales
 * 
 * 
 */

public class ImportTranslatableFilesForMultipleLocalesPage extends EasyWizardPage {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp."; //$NON-NLS-1$
	
	private Label projectLabel;
	private Combo projectCombo;
	private Button importDirectoryButton;
	private Text importDirectoryText;
	private Button importDirectoryBrowseButton;
	private Button importZipButton;
	private Text importZipText;
	private Button importZipBrowseButton;
	/**
	 * Its table input is always the fileList object, and the listeners and helpers rely on each
	 * TableItem's data being the matching TranslatedFile.
	 */
	private TableViewer primaryFileListViewer;	
	/**
	 * Model of the target project, supplying the project and the translated and generated file
	 * name maps; it must be non-null whenever a reload runs, because the warning step calls
	 * getProject on it.
	 */
	private LaunchpadModel launchpadModel;
	/**
	 * Table rows, cleared and refilled in place by each loader so the viewer input object stays
	 * the same; each TranslatedFile holds a relative path, a selected flag, a message and an error
	 * type of 0, 1 or 2.
	 */
	private ArrayList<TranslatedFile> fileList = new ArrayList<TranslatedFile>();    
    /**
     * Row index stored by the hover listener; the tooltip is only recomputed when a newly computed
     * row differs from this value.
     */
    private int previousItem = -1;
    /**
     * Guards initializeTableRowListeners, which every reload calls, so the table gets a single
     * mouse-move listener.
     */
    private boolean rowListenersAdded = false;
    
    /**
     * The grid has five columns: the project combo spans four after its label, and each path text
     * spans three between its radio button and its browse button.
     */
    private final static int NUM_COLUMNS = 5;
    /**
     * Written from inside the progress runnable in performFinish, since the anonymous class cannot
     * assign a local variable, and read after the dialog returns.
     */
    private boolean importSuccess = true;

	/**
	 * Constructor
	 * 
	 * @param pageName
	 */
    public ImportTranslatableFilesForMultipleLocalesPage(String pageName, LaunchpadModel model) {
		// The model passed here is used until the user picks a project in the combo, which
		// replaces it with the model loaded from that project's launchpad.xml.
		super(pageName, "Wizards_Translated_Import_Multiple_Locale_context"); //$NON-NLS-1$
		setLaunchpadModel(model);
        setTitle(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.title")); //$NON-NLS-1$
		setDescription(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.description")); //$NON-NLS-1$
	}    
    
	/**
	 * Create the page controls
	 * 
	 * @param parent
	 */
    public void doCreateControl(Composite parent) {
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

        // The saved preference decides which source radio starts selected; the text and browse
        // controls of the other source are disabled so only one path is editable.
        boolean importZipButtonSelected = getPreferenceStore().getBoolean("translatedFileImportZipSelectionPreference"); //$NON-NLS-1$
        importZipButton.setSelection(importZipButtonSelected);
        importZipText.setEnabled(importZipButtonSelected);
        importZipBrowseButton.setEnabled(importZipButtonSelected);
        importDirectoryText.setEnabled(!importZipButtonSelected);
        importDirectoryBrowseButton.setEnabled(!importZipButtonSelected);
        importDirectoryButton.setSelection(!importZipButtonSelected);
        
        addSpacerLabel(parent);
        // The viewer must exist before either loader runs, because both set its input and read its
        // table items.
        createPrimaryFileListViewer(parent);
        if (importZipButtonSelected) {
        	loadImportDataFromZip(importZipText.getText());
        } else {
        	loadImportDataFromDirectory(importDirectoryText.getText());
        }
        
        setPageComplete(validateAll());
    }
    
    private void createProjectLabel(Composite parent) {
        projectLabel = new Label(parent, SWT.NONE);
        projectLabel.setText(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.targetproject")); //$NON-NLS-1$
    }
    
    private void createProjectCombo(Composite parent) {
        projectCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
        GridData data = new GridData();
        data.grabExcessHorizontalSpace = true;
        data.widthHint = 385;
        // Spans the remaining four grid columns so the combo fills the row after its label.
        data.horizontalSpan = NUM_COLUMNS-1;
        projectCombo.setLayoutData(data);
        projectCombo.addSelectionListener(new SelectionAdapter() {
        	// Resolves the chosen name to a workspace project, loads that project's launchpad
        	// model, and reloads the list from whichever source radio is on, so warnings reflect
        	// the new target project.
        	public void widgetSelected(SelectionEvent e) {                
                // We need to get the project from the combo box name, then find and set the launchpad model
                IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
                IProject selectedProject = null;
                // The loop stops at the first project whose name equals the combo text.
                for (int i=0; i<projects.length && selectedProject==null; i++) {                    					
					if (projects[i].getName().equals(projectCombo.getText())) {
						selectedProject = projects[i];
					}
				}
                // If no project matches, the current model is kept.
                if (selectedProject != null) {
                	setLaunchpadModel((LaunchpadModel) ModelRegistry.getPopulatedModel(selectedProject.getFile("launchpad.xml"))); //$NON-NLS-1$
                }
                if (importDirectoryButton.getSelection()) {
                	loadImportDataFromDirectory(importDirectoryText.getText());                	
                } else {
                	loadImportDataFromZip(importZipText.getText());                	
                }
                initializeWarningMessagesInFileList();
            }
        });        
        initializeProjectCombo();
    }    

    private void createImportDirectoryButton(Composite parent) {
    	importDirectoryButton = new Button(parent, SWT.RADIO);    	        
        importDirectoryButton.setText(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.importfromdir")); //$NON-NLS-1$
        importDirectoryButton.addSelectionListener(new SelectionAdapter() {
            // SWT sends a selection event to a radio button both when it gains and when it loses
            // selection, so the enable states are taken from getSelection rather than assumed.
            public void widgetSelected(SelectionEvent e) {
            	boolean selected = importDirectoryButton.getSelection();
            	importDirectoryText.setEnabled(selected);
            	importDirectoryBrowseButton.setEnabled(selected);
            	importZipText.setEnabled(!selected);
            	importZipBrowseButton.setEnabled(!selected);
                // The list is reloaded from the directory on every event of this button, including
                // the one sent when it loses selection.
                loadImportDataFromDirectory(importDirectoryText.getText());
                setPageComplete(validateAll());
            }
        });        
    }    
    
    private void createImportDirectoryText(Composite parent) {
        importDirectoryText = new Text(parent, SWT.BORDER);
        GridData data = new GridData();
        data.horizontalSpan = NUM_COLUMNS - 2;
        data.widthHint = 400;
        importDirectoryText.setLayoutData(data);
        // The saved path is set before the modify listener is attached, so filling it in does not
        // trigger a load before the table viewer exists.
        importDirectoryText.setText(getPreferenceStore().getString("translatedFileImportLocationPreference")); //$NON-NLS-1$
        importDirectoryText.addModifyListener(new ModifyListener(){
        	// Each text change reloads the whole list from disk and revalidates the page.
        	public void modifyText(ModifyEvent e){                
                loadImportDataFromDirectory(importDirectoryText.getText());
                setPageComplete(validateAll());
        	}
        });
    }
    
    private void createImportDirectoryBrowseButton(Composite parent) {
    	importDirectoryBrowseButton = new Button(parent, SWT.PUSH);            
    	importDirectoryBrowseButton.setText(UiPlugin.getResourceString("field_file_browse_label"));    	 //$NON-NLS-1$
    	importDirectoryBrowseButton.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e){                
                String dir = Dialogs.promptForDirectory(getShell(), ""); //$NON-NLS-1$
                // A null result leaves the field unchanged; otherwise setText fires the modify
                // listener, which reloads the list.
                if(dir != null)
                	importDirectoryText.setText(dir);                
            }        
    	});        
    }    
    
    private void createImportZipButton(Composite parent) {
    	importZipButton = new Button(parent, SWT.RADIO); 
        importZipButton.setText(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.importfromzip")); //$NON-NLS-1$
        importZipButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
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
    
    private void createImportZipText(Composite parent) {
        importZipText = new Text(parent, SWT.BORDER);
        GridData data = new GridData();
        data.horizontalSpan = NUM_COLUMNS - 2;
        data.widthHint = 400;
        importZipText.setLayoutData(data);
        // Same ordering as the directory text: the saved zip path is filled in before the listener
        // is added.
        importZipText.setText(getPreferenceStore().getString("translatedFileImportZipLocationPreference")); //$NON-NLS-1$
        importZipText.addModifyListener(new ModifyListener(){
        	public void modifyText(ModifyEvent e){ 
            	loadImportDataFromZip(importZipText.getText());
            	setPageComplete(validateAll());
        	}
        });
    }
    
    private void createImportZipBrowseButton(Composite parent) {
    	importZipBrowseButton = new Button(parent, SWT.PUSH);            
    	importZipBrowseButton.setText(UiPlugin.getResourceString("field_file_browse_label"));    	 //$NON-NLS-1$
    	importZipBrowseButton.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e){                
                String zipFile = Dialogs.promptForFile(getShell(), new String [] {"*.zip"}); //$NON-NLS-1$
                // The chosen file goes into the text field, whose modify listener then reloads the
                // list from the zip.
                if (zipFile != null){
                	importZipText.setText(zipFile);
                }
            }        
    	});        
    }
    
    private void createPrimaryFileListViewer(Composite parent) {
    	// SWT.CHECK puts a check box in each row; the check state, not the row selection, decides
    	// which files are imported.
    	Table table = new Table(parent, SWT.CHECK|SWT.SINGLE|SWT.FULL_SELECTION|SWT.HIDE_SELECTION|SWT.BORDER|SWT.V_SCROLL|SWT.H_SCROLL);
    	primaryFileListViewer = new TableViewer(table);
    	
        // Only three columns are created; the first is a fixed 20-pixel column, and the label
        // provider supplies the text for the path and message columns.
        TableColumn column = new TableColumn(table, SWT.CENTER, 0);
        column.setText(""); //$NON-NLS-1$
        column.setWidth(20);
        column.setMoveable(false);
        column.setResizable(false);

        column = new TableColumn(table, SWT.LEFT, 1);
        column.setText(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.sourcefile")); //$NON-NLS-1$
        column.setWidth(300);
        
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
        
    	primaryFileListViewer.setLabelProvider(new ImportTranslatedFileListLabelProvider());
    	primaryFileListViewer.setContentProvider(new TranslatedFileListContentProvider());

    	primaryFileListViewer.setSorter(new WorkbenchViewerSorter());

        // The viewer keeps a reference to this same list, which the loaders clear and refill
        // before calling setInput again.
        primaryFileListViewer.setInput(getFileList());
      
        table.addSelectionListener(new SelectionAdapter(){
            // Check box toggles also arrive here. The row whose file path equals the string form
            // of the event item's data is selected, and its checked state is copied into the
            // file's selected flag so it survives later refreshes and drives the hover tooltip.
            public void widgetSelected(SelectionEvent e){            	
            	if (e.item != null) {
        			String selectionString = ((TableItem) e.item).getData().toString();            			
        			TableItem [] items = table.getItems();
        			for (int i=0; i<items.length;i++) {
        				TranslatedFile tf = (TranslatedFile) items[i].getData();
        				if (tf.getPath().equals(selectionString)) {
        					table.setSelection(i);
        					tf.setSelected(items[i].getChecked());           					
        					break;
        				}
        			}
        			primaryFileListViewer.refresh();
            	}
            	// Greying unchecks type 2 rows again, so they cannot stay checked after a click;
            	// the page is then revalidated.
            	grayTableItemsWithErrors();
                setPageComplete(validateAll());
            }
        });      
    }
    
    private void addSpacerLabel(Composite parent) {
        // Fills a full grid row with a 1-pixel-high label to separate the control groups.
        Label dummyLabel = new Label(parent, SWT.NONE);
        GridData data = new GridData();
        data.horizontalSpan = NUM_COLUMNS;
        data.heightHint = 1;
        dummyLabel.setLayoutData(data);
    }    
    	
    /**
     * Adds every open project with the launchpad nature, and the first one found becomes the combo
     * text. The project returned by getSelectionProject replaces it when that project is open and
     * has the nature too. A CoreException while checking a project is logged and that project is
     * skipped.
     */
    private void initializeProjectCombo() {    	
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
        IProject selectedProject = LaunchpadPlugin.getDefault().getSelectionProject(new StructuredSelection(), "com.ibm.eec.launchpad.launchpadProjectNature", "com.ibm.eec.launchpad.LaunchpadEditor"); //$NON-NLS-1$ //$NON-NLS-2$
        try {
            if ((selectedProject != null) && selectedProject.isOpen() && selectedProject.hasNature("com.ibm.eec.launchpad.launchpadProjectNature")) { //$NON-NLS-1$
            	projectCombo.setText(selectedProject.getName());                
            }
        } catch (CoreException e) {
            LaunchpadPlugin.getDefault().logException(e);
        }
    }  

    /**
     * Lists files from the chosen directory that lie under the model's base directories, storing
     * each path relative to that directory. A null, missing or non-directory path leaves the list
     * empty, but the table is still refreshed and the page revalidated.
     */
    private void loadImportDataFromDirectory(String directory) {
    	// Clear the list and reload
    	getFileList().clear();
    	
    	if (directory != null) {
    		  directory = directory.trim();
    		  File dir = new File (directory);
    		  List<String> tempList = new ArrayList<String>();
    		  // Load any files that exist in the locale directories
    		  if (dir.exists() && dir.isDirectory()) {
    			  // Only subfolders named like a base directory are scanned; for example, the base
    			  // "nl" scans "/tmp/in/nl" and every file below it.
    			  ArrayList<String> baseDirectoryList = getBaseDirectoryList();
    			  // This is the main loop that loads the needed files
    			  for (int i = 0; i < baseDirectoryList.size(); i++) {
    				  File baseDir = new File(directory, baseDirectoryList.get(i));
    				  if (baseDir.exists() && baseDir.isDirectory()) {
    					  tempList.addAll(Files.getRecursiveFileList(baseDir, -100));
    				  }
    			  }
    			  // We loop separately and remove the base directory from the path so that it does not display on GUI
    			  for (int i=0; i<tempList.size(); i++) {
    				  String file = tempList.get(i).toString();
    				  // Files whose path does not start with the directory's normalized path are left
    				  // out. The prefix plus one separator is removed: for directory "/tmp/in",
    				  // the file "/tmp/in/nl/a.html" becomes "nl/a.html".
    				  if(file.startsWith(dir.getPath())) {
        				  file = file.substring(dir.getPath().length()+1);
        				  getFileList().add(new TranslatedFile(Files.normalizePath(file, false)));    					  
    				  }
    			  }
    		  }    		  
    	}                
    	// Warnings come first because they refresh the viewer from the new list and set the error
    	// types that initializeTableSelection reads when choosing each check state.
    	initializeWarningMessagesInFileList();
    	initializeTableSelection();
        primaryFileListViewer.setInput(getFileList());     
        initializeTableRowListeners();
    }
    
    /**
     * Reads entry names from the archive without extracting it. A non-directory entry is listed
     * when its normalized name, with any leading slash removed, starts with one of the base
     * directories. The path must end with ".zip" exactly; a read failure is logged, and entries
     * added before it stay in the list.
     */
    private void loadImportDataFromZip(String zipFile) {
    	// Clear the list and reload
    	getFileList().clear();
    	if (zipFile != null) {
	    	zipFile = zipFile.trim();
	    	File file = new File(zipFile);
            if (file.exists() && zipFile.endsWith(".zip")) { //$NON-NLS-1$
	            ArrayList<String> baseDirectoryList = getBaseDirectoryList();
            	FileInputStream in = null;
            	try {
					in = new FileInputStream(zipFile);
					JarInputStream jis = new JarInputStream(in);
	            
					JarEntry entry = jis.getNextJarEntry();
					while (entry != null) {
						if (! entry.isDirectory()) {
							String fileName = Files.normalizePath(entry.getName(), false);
							if (fileName.startsWith("/")) { //$NON-NLS-1$
                            	fileName = fileName.substring(1);
							}
							boolean foundMatch = false;
						    for (int i=0; i<baseDirectoryList.size() && !foundMatch; i++) {
								// A plain string prefix test on the whole name, so no path
								// separator is required after the base directory name.
								if (fileName.startsWith(baseDirectoryList.get(i))) {
									foundMatch = true;
								}
							}
						    if (foundMatch) {
								getFileList().add(new TranslatedFile(Files.normalizePath(fileName, false)));
						    }							
						}
		                entry = jis.getNextJarEntry();
					}
					jis.close();
					in.close();
				} catch (Exception e) {
					LaunchpadPlugin.getDefault().logException(e);
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							LaunchpadPlugin.getDefault().logException(e);
						}
					}
				}
            }    		
    	}                
    	initializeWarningMessagesInFileList();
    	initializeTableSelection();
        primaryFileListViewer.setInput(getFileList());     
        initializeTableRowListeners();
    }
    
    /**
     * Type 2 rows are always unchecked; every other row gets the check state held in its file's
     * selected flag.
     */
    private void initializeTableSelection() {
		TableItem [] items = primaryFileListViewer.getTable().getItems();
		for (TableItem item: items) {
			TranslatedFile tf = (TranslatedFile) item.getData();
			item.setChecked( (tf.getErrorType() == 2) ? false : tf.isSelected());
		}
    }
    
    private void initializeTableRowListeners() {
    	if (rowListenersAdded) {
    		return;
    	}
    	rowListenersAdded = true;
    	final Table table = primaryFileListViewer.getTable();

    	// Maps the pointer position to a row and shows that file's message as the table tooltip.
    	table.addMouseMoveListener(new MouseMoveListener () {

    		public void mouseMove(MouseEvent e) {
    			// Offset by the height of the table header
    			int hoveredItem = (e.y-table.getHeaderHeight()) / table.getItemHeight();
    			if (previousItem != hoveredItem) {
    				// For example, with a 20-pixel header and 18-pixel rows, y = 60 gives
    				// (60-20)/18 = 2; with the scroll bar at 5, this becomes row 7, so the bar's
    				// selection is treated as the number of rows scrolled.
    				hoveredItem = hoveredItem + table.getVerticalBar().getSelection();
    				// Rows outside the table leave the current tooltip unchanged.
    				if (hoveredItem>=0 && hoveredItem<table.getItemCount()) {
    					// Show the file's message as a tooltip when it is selected or can't be imported
    					TranslatedFile tf = (TranslatedFile)table.getItem(hoveredItem).getData();
    					if (tf.isSelected() || tf.getErrorType() == 2) {
    						table.setToolTipText(tf.getErrorMessage());                    		
    					} else {
    						table.setToolTipText(""); //$NON-NLS-1$
    					}
    				}
    				previousItem = hoveredItem;                   
    			}                            
    		}
    	});	
    }

    /**
     * Recomputes each file's status against the current project. A path that is a key in the
     * generated files map becomes type 2 with an error; otherwise, a path already in the project
     * becomes type 1 with an overwrite warning; anything else stays type 0 with no message. It
     * then refreshes the viewer, greys type 2 rows and revalidates, so the model and viewer must
     * exist.
     */
    private void initializeWarningMessagesInFileList() {    	
    	// Clear out warnings
		Iterator<TranslatedFile> iter = getFileList().iterator();
		IProject project = getLaunchpadModel().getProject();
		while (iter.hasNext()) {
			TranslatedFile translatedFile = iter.next();
			// All three fields are reset first, so status from a previous project or source does
			// not linger.
			translatedFile.setErrorMessage(""); //$NON-NLS-1$
			translatedFile.setTranlsatedPath(""); //$NON-NLS-1$
			translatedFile.setErrorType(0);
			String path = translatedFile.getPath();						
			// Check for generated files - can't overwrite generated files
			if (isGeneratedFile(path) && translatedFile.getErrorMessage().equals("")) { //$NON-NLS-1$
			    translatedFile.setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.translatedimport.1.errors.generatedfile",new String [] {path})); //$NON-NLS-1$
				translatedFile.setErrorType(2);
			}
			// Check for file existing - can overwrite translations, but not generator files
			if (translatedFile.getErrorMessage().equals("") && project.getFile(path).exists()) { //$NON-NLS-1$
			    translatedFile.setErrorMessage(LaunchpadPlugin.getDefault().format("wizards.translatedimport.1.warnings.overwrite",new String [] {path})); //$NON-NLS-1$
				translatedFile.setErrorType(1);
			}	
    	}
		primaryFileListViewer.refresh();
    	grayTableItemsWithErrors();    	    	
        setPageComplete(validateAll());    	    	
    }
        
    private void grayTableItemsWithErrors() {
    	TableItem [] items = primaryFileListViewer.getTable().getItems();
    	for (TableItem i: items) {
    		TranslatedFile tf = (TranslatedFile)i.getData();
    		// Greyed rows are also unchecked, so validateAll and doPerformFinish treat them as not
    		// chosen.
    		if (tf.getErrorType() == 2) {
    			i.setGrayed(true);
    			i.setChecked(false);
    		} else {
    			i.setGrayed(false);
    		}
    	}
    }
    
	private boolean isGeneratedFile(String path) {
        // An exact, case-sensitive key match on the relative path.
        Map<String,String> generatedFilesMap = getLaunchpadModel().getGeneratedTranslatedFileNames();
        return generatedFilesMap.keySet().contains(path);
    }
    
    /**
     * Collects the first path segment of each translated file name in the model, without
     * duplicates. For example, "nl/en/index.html" gives "nl", and a name with no slash is kept
     * whole. The order follows the map's key iteration.
     */
    private ArrayList<String> getBaseDirectoryList() {
    	Map translatedFileMap = getLaunchpadModel().getAllTranslatedFileNamesMap();
    	Iterator keyIterator = translatedFileMap.keySet().iterator();
    	ArrayList<String> baseDirectoryList = new ArrayList<String>();
    	while (keyIterator.hasNext()) {
    		String baseDir = keyIterator.next().toString();    		
    		int index = baseDir.indexOf("/"); //$NON-NLS-1$
    		if (index !=-1) {
    			baseDir = baseDir.substring(0,index);
    		}
    		if (!baseDirectoryList.contains(baseDir)) {
    			baseDirectoryList.add(baseDir);
    		}
    	}
    	return baseDirectoryList;
    }
    
    /**
	 * Determine if this page is complete
	 */
	public boolean doIsPageComplete() {
		// Uses the same check that the listeners apply through setPageComplete.
		return validateAll();
	}
	
	/**
	 * Clears both messages, then checks the active source in order so only the first problem is
	 * shown. An empty path gives a plain prompt message, while a missing path or the wrong kind of
	 * path gives an error. Only when the source passes does it require at least one checked row
	 * whose file is not type 2.
	 */
	private boolean validateAll(){
		boolean valid = true;
		setErrorMessage(null);
		setMessage(null);
        
        if (importDirectoryButton.getSelection()) {
        	File dir = new File(importDirectoryText.getText().trim());
        	if (importDirectoryText.getText().trim().equals("")) { //$NON-NLS-1$
    		   valid = false;
    		   setMessage(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.specifydirectory")); //$NON-NLS-1$
        	} else if (!dir.exists()) {
    		   valid = false;
    		   setErrorMessage(LaunchpadPlugin.getDefault().format("utility.errors.dirdoesnotexist", new String [] {dir.getPath()})); //$NON-NLS-1$
    	    } else if (!dir.isDirectory()) {
    		   valid = false;
    		   setErrorMessage(LaunchpadPlugin.getResourceString("wizards.export.2.errors.invaliddir")); //$NON-NLS-1$
    	    }
        } else if (importZipButton.getSelection()) {
            File zipFile = new File(importZipText.getText().trim());
            // The zip checks run in this order: extension, then existence, then that the path is
            // not a directory; the extension test looks only at the final name part.
            if (importZipText.getText().trim().equals("")) { //$NON-NLS-1$
    		   valid = false;
    		   setMessage(LaunchpadPlugin.getResourceString("wizards.export.2.errors.nozipfile")); //$NON-NLS-1$
        	} else if (!zipFile.getName().endsWith(".zip")) { //$NON-NLS-1$
        	   valid = false;
        	   setErrorMessage(LaunchpadPlugin.getResourceString("wizards.export.2.errors.badzipextension")); //$NON-NLS-1$
            } else if (!zipFile.exists()) {
               valid = false;
               setErrorMessage(LaunchpadPlugin.getDefault().format("utility.errors.filedoesnotexist", new String [] {zipFile.getPath()})); //$NON-NLS-1$
            } else if (zipFile.isDirectory()) {
        	   valid = false;
        	   setErrorMessage(LaunchpadPlugin.getDefault().format("utility.errors.notafile", new String [] {zipFile.getPath()})); //$NON-NLS-1$
        	}                    	
        }
 
        if (valid) {
        	// Check for one selected in the list of files
        	TableItem [] items = primaryFileListViewer.getTable().getItems();
        	boolean oneSelected = false;
            for (TableItem item: items) {
            	if (item.getChecked()) {
            		TranslatedFile tf = (TranslatedFile) item.getData();
            		// See if file overwrites a generator file
            		oneSelected |= tf.getErrorType() == 2 ? false : true;
            	}            	
            }
            if (!oneSelected) {
        		valid = false;
        		setErrorMessage(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.errors.onefileselected")); //$NON-NLS-1$
            }
        }
        
        return valid;
	}
        
    /**
     * Copies each checked non-generated file from the source into the same relative path in the
     * project. It returns false if any unpack, copy, cleanup or refresh step reports failure, but
     * a failure does not stop the remaining files.
     */
    private boolean doPerformFinish() {
    	boolean success = true;
    	String sourceLocation = importDirectoryText.getText().trim();
    	if (importZipButton.getSelection()) {
    		// Unjar to a temp directory
    		sourceLocation = Files.getUniqueTempDir();
    		success &= JarUtilities.unpackJar(importZipText.getText(), sourceLocation);    		
    	}
    	// Reset the overwrite answer to off
    	Files.setOverwriteAnswer("NO"); //$NON-NLS-1$
    	// Copy the selected files to the project
    	TableItem [] items = primaryFileListViewer.getTable().getItems();
        for (TableItem item: items) {
        	if (item.getChecked()) {
        		TranslatedFile tf = (TranslatedFile) item.getData();
        		
        		// See if file overwrites a generator file - shouldn't need to check, but just in case
        		if (tf.getErrorType() != 2) {
                	String projectLocation = getLaunchpadModel().getProject().getLocation().toOSString();
                	File targetFile = new File(projectLocation + "/" + tf.getPath()); //$NON-NLS-1$
                	// Both paths are canonicalized and must stay inside the project and source
                	// directories; a path such as "../x.html" that resolves outside either one is
                	// skipped without marking failure.
                	if (!isInsideDirectory(new File(projectLocation), targetFile)
                			|| !isInsideDirectory(new File(sourceLocation), new File(sourceLocation + "/" + tf.getPath()))) { //$NON-NLS-1$
                		continue;
                	}
                    // copyFile gets the target's parent directory, so the copied file keeps its
                    // own name.
                    success &= Files.copyFile(sourceLocation + "/" + tf.getPath(), targetFile.getParent(),Files.getOverwriteAnswer());					 //$NON-NLS-1$
        			if (Files.getOverwriteAnswer() == "CANCEL") { //$NON-NLS-1$
        				break;
        			}
    			}
    		}            	
        }
        if (importZipButton.getSelection()) {
        	// Clear the files out of temporary directory
        	success &= Files.removeDir(sourceLocation);        	
        }
        // Refresh the project
        try{
        	// Refreshes the whole project tree so the workspace picks up files written directly
        	// through java.io.
        	getLaunchpadModel().getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
        } catch (CoreException e) {
        	success = false;
        	LaunchpadPlugin.getDefault().logException(e);
        }
                
        //save the preferred file import zip radio button selection
        getPreferenceStore().setValue("translatedFileImportZipSelectionPreference", importZipButton.getSelection()); //$NON-NLS-1$
        //save the preferred file import location
        getPreferenceStore().setValue("translatedFileImportLocationPreference", importDirectoryText.getText()); //$NON-NLS-1$
        //save the preferred file import zip location
        getPreferenceStore().setValue("translatedFileImportZipLocationPreference", importZipText.getText()); //$NON-NLS-1$

        // The three preferences saved above are stored whatever the outcome, and doCreateControl
        // reads them back the next time the page is built.
        return success;
    }

	/**
	 * Called by the wizard when the dialog performs a finish. This kicks off
	 * everything.
	 */
	public boolean performFinish() {
		
		// Put up a progress bar since this may take a while
		try {
			// doPerformFinish reads widget state, which SWT allows only on the UI thread; with
			// fork false, the operation runs on that thread, and the second false gives no cancel
			// button.
			new ProgressMonitorDialog(getShell()).run(false, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					UiPlugin.syncExec(new Runnable() {
						public void run() {
							importSuccess = doPerformFinish();
						}});
				}
			});
		} catch (Exception e) {
			// Any exception from the dialog run, including one wrapped from the operation, counts
			// as a failed import.
			importSuccess = false;
			LaunchpadPlugin.getDefault().logException(e);
		}
		
		if (!importSuccess) {
			LaunchpadMessageDialog.openError(null, LaunchpadPlugin.getResourceString("error"), LaunchpadPlugin.getResourceString("wizards.translatedimport.1.errors.importfailure")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return importSuccess;
	}

	/**
	 * Resolves both files to canonical paths, removing "." and ".." parts and symbolic links, and
	 * requires the file path to start with the base path plus a separator. For example, the base
	 * "/ws/proj" gives the prefix "/ws/proj/", so "/ws/proj2/a.html" is rejected. The base itself
	 * is rejected as well, and any IOException counts as outside.
	 */
	private static boolean isInsideDirectory(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	private LaunchpadModel getLaunchpadModel() {
		return launchpadModel;
	}	
    
	private void setLaunchpadModel(LaunchpadModel launchpadModel) {
		this.launchpadModel = launchpadModel;
	}
    
    /**
     * Raw ArrayList view of fileList; callers cast its elements back to TranslatedFile.
     */
    private ArrayList getFileList() {
    	return fileList;
    }      
    
    /**
     * Gets the preference store for the plugin
     *
     */
    private IPreferenceStore getPreferenceStore() {
    	// All three import preferences of this page are kept in the plugin's preference store.
    	return LaunchpadPlugin.getDefault().getPreferenceStore();
    }    
}
