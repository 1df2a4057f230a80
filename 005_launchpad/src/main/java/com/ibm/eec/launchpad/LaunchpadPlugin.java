/*
 * Acts as the plug-in activator and shared helper. It keeps the singleton instance, looks up and
 * formats localized strings, writes log entries, sets preference defaults at start, and finds the
 * project for a selection or the active editor. It also stores name=value project properties
 * inside the project description's comment, separated by unescaped semicolons. Backslashes and
 * semicolons are escaped on write and unescaped on read. setProjectProperty dispatches to add,
 * update or remove, and getProjectProperty reads values back. isCompatibleProject and the editor's
 * migration both depend on the version and compatibleVersions properties kept this way.
 */
package com.ibm.eec.launchpad;

import com.ibm.eec.launchpad.utils.LaunchpadPluginUtilities;
import com.ibm.eec.launchpad.utils.eclipse.PluginUtilities;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;
import com.ibm.eec.launchpad.utils.eclipse.StateUtilities;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class LaunchpadPlugin extends AbstractUIPlugin implements IStartup {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. All Rights Reserved.";

	// The shared instance.
	private static LaunchpadPlugin plugin;

	// Resource bundle.
	private ResourceBundle resourceBundle;
  
  /**
   * Cached bundle version, filled on the first getVersion call.
   */
  private String version;
	
  // Matches a position not preceded by an odd number of escape characters.
  public static String ESCAPE =  "\\\\"; //$NON-NLS-1$
  /**
   * A negative lookbehind rejects a position that follows a non-backslash character and then an
   * odd number of backslashes. Splitting on this plus ";" therefore breaks "a=x\;y;b=z" into
   * "a=x\;y" and "b=z", but not at the escaped semicolon. The repeat bound keeps the lookbehind
   * length finite, as Java requires.
   */
  public static String ESCAPE_REGEX = "(?<![^" + ESCAPE + "]" + ESCAPE + "(?:" + ESCAPE + ESCAPE + "){0,256})"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  
  /**
   * The plain delimiters are used to build strings; the _REGEX variants are their regex forms for
   * split and replaceAll, where "|" must be escaped.
   */
  public static String PROJECT_FILE_PROPERTY_DELIMITER = ";"; //$NON-NLS-1$
  public static String PROJECT_FILE_PROPERTY_ARRAY_DELIMITER = "|"; //$NON-NLS-1$
  public static String PROJECT_FILE_PROPERTY_DELIMITER_REGEX = ";"; //$NON-NLS-1$
  public static String PROJECT_FILE_PROPERTY_ARRAY_DELIMITER_REGEX = "\\|"; //$NON-NLS-1$
	public static String PLUGIN_ID = "com.ibm.eec.launchpad"; //$NON-NLS-1$
  
  

	/**
	 * The constructor.
	 */
	public LaunchpadPlugin() {
		super();
		// The instance registers itself as soon as the framework constructs it, so getDefault
		// works before start runs. A missing bundle leaves resourceBundle null, and
		// getResourceString then returns keys as they are.
		plugin = this;
		try {
			resourceBundle = ResourceBundle.getBundle(
					"com.ibm.eec.launchpad.LaunchpadPluginResources"); //$NON-NLS-1$
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}
	}

	/**
	 * This method is called upon plug-in activation.
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);

    initializePreferencesStore();	  
	}

	/**
	 * This method is called when the plug-in is stopped.
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}
  
  /**
	 * Returns the shared instance.
	 */
	public static LaunchpadPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the string from the plugin's resource bundle
	 */
	public static String getResourceString(String key){
    // Falls back to the key itself when there is no bundle or the key is missing.
    ResourceBundle bundle = getDefault().getResourceBundle();
		try {
			return (bundle != null) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * Returns the plugin's resource bundle.
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

  /**
   * Both content folders get the HTML editor setup; only launchpadContent also gets the JavaScript
   * one.
   */
  public void initializeEditors(IProject project){
    initializeHtmlFileEditor(project.getFolder("launchpadContent"));
    initializeHtmlFileEditor(project.getFolder("incorrectDiskFiles"));
    initializeJavaScriptFileEditor(project.getFolder("launchpadContent"));
  }
  
  public void initializeHtmlFileEditor(IFolder folder){
    // Passes the extensions and a list of editor IDs for them to LaunchpadPluginUtilities for the
    // given folder.
    LaunchpadPluginUtilities.initializeEditorForType(folder, new String[]{".htm", ".html"}, new String[]{"org.eclipse.wst.html.core.htmlsource.source", "org.eclipse.ui.DefaultTextEditor"});
  }

  public void initializeJavaScriptFileEditor(IFolder folder){
    LaunchpadPluginUtilities.initializeEditorForType(folder, new String[]{".js"}, new String[]{"org.eclipse.wst.javascript.ui.internal.editor.JSMultiPageEditorPart", "org.eclipse.ui.DefaultTextEditor"});
  }
  
  /**
   * Prefers the selection, which must hold exactly one element that adapts to an IResource whose
   * project is accessible and has the given nature. Otherwise it falls back to the project of the
   * active editor's input file, under the same test. Exceptions in either step are swallowed, and
   * null means neither source produced a project.
   */
  public IProject getSelectionProject(ISelection selection, String nature, String editorID){
    IProject retval = null;
    if((selection instanceof IStructuredSelection) && (((IStructuredSelection)selection).size() == 1)){
      Object object = ((IStructuredSelection)selection).getFirstElement();
      if(object instanceof IAdaptable){
        try{
          IAdaptable adaptable = (IAdaptable)object;
          IResource resource = (IResource)adaptable.getAdapter(IResource.class);
          if((resource != null) && ((resource.getProject() != null) && ProjectUtilities.isAccessibleProjectWithNature(resource.getProject(), nature))){
            retval = resource.getProject(); 
          } 
        }
        catch(Exception e){}          
      }
    } 
    if(retval == null) {
      try{
        IFile file = StateUtilities.getActiveEditorInputFile();
        if((file != null) && ProjectUtilities.isAccessibleProjectWithNature(file.getProject(), nature)){
          retval = file.getProject(); 
        }
      }
      catch(Exception e){}
    }
  
    return retval;
  }

  public void logErrorMessage(String message, String code) {
    // The code argument becomes the status plug-in ID, and the severity is ERROR.
    getLog().log(new Status(IStatus.ERROR, code, IStatus.ERROR, message, null));
  }

  public void logErrorMessage(String message) {
    logErrorMessage(message, LaunchpadPlugin.PLUGIN_ID);
  }
  
  public void logMessage(String message) {
    logMessage(message, LaunchpadPlugin.PLUGIN_ID);
  }

  public void logMessage(String message, String code) {
    getLog().log(new Status(IStatus.INFO, code, IStatus.OK, message, null));
  }
 
  
  public void logException(Throwable e) {
    logException(e, true);
  }

  /**
   * Optionally prints the stack trace, then unwraps an InvocationTargetException to its target. A
   * CoreException is logged with its own status. Anything else becomes an ERROR status carrying
   * the exception, with its message as text or, if that is null, its toString.
   */
  public void logException(Throwable e, boolean traceStackToConsole) {

    if (traceStackToConsole) {
      e.printStackTrace();
    }
    
    String message = null;
    if (e instanceof InvocationTargetException)
      e = ((InvocationTargetException)e).getTargetException();
  
    IStatus status = null;
  
    if (e instanceof CoreException) {
      status = ((CoreException)e).getStatus();
    }
  
    else { 
      message = e.getMessage();
      if (message == null)
        message = e.toString();
  
      status = new Status(IStatus.ERROR,PLUGIN_ID,IStatus.OK,message, e);
    }
    getLog().log(status);
  }

  public String format(String key, Object[] args) {
    // Normalizes apostrophes for MessageFormat: doubled quotes are first collapsed, then every
    // quote is doubled, so quotes in the resource text print literally instead of opening a quoted
    // section. For example, "Can't open {0}" becomes "Can''t open {0}" and formats to "Can't open
    // proj".
    return MessageFormat.format(getResourceString(key).replaceAll("''", "'").replaceAll("'","''"), args);
  }
  
  /**
   * getString returns an empty string when a key has neither a value nor a default, so each
   * default is set only in that case; saving then persists the store.
   */
  private void initializePreferencesStore() {

    IPreferenceStore prefs = getDefault().getPreferenceStore();

    String switchPers = prefs.getString("switchPerspectivePreference");    
    if (switchPers.equals(""))
      prefs.setDefault("switchPerspectivePreference", "prompt");
    
    String showHAT = prefs.getString("showHintsAndTipsPreference");
    if (showHAT.equals("")) 
      prefs.setDefault("showHintsAndTipsPreference", true);

    String showLogFrame = prefs.getString("showLogFramePreference");
    if (showLogFrame.equals("")) 
      prefs.setDefault("showLogFramePreference", true);
    
    String showCheetSheet = prefs.getString("showCheatSheetPreference");
    if (showCheetSheet.equals("")) 
      prefs.setDefault("showCheatSheetPreference", true);
    
    getDefault().savePluginPreferences();
  }
  
  
  /**
   * A null value removes the property. Otherwise each backslash is doubled and each semicolon gets
   * a backslash before it, so "a;b\c" is stored as "a\;b\\c". The pair is appended if absent, or
   * rewritten when the stored value differs from the escaped new value.
   */
  public void setProjectProperty(IProject project, String propertyName, String propertyValue) throws CoreException {

    // We need the latest state of the project file, so force a refresh.
    refreshLocal(project.getFile(".project"), IResource.DEPTH_ONE, new NullProgressMonitor());
    
    String existingProperty = null;
    
    if (propertyValue == null) {
      removeProjectProperty(project, propertyName);
    } 
    else {
      propertyValue = propertyValue.replaceAll(ESCAPE, ESCAPE+ESCAPE);
      propertyValue = propertyValue.replaceAll(PROJECT_FILE_PROPERTY_DELIMITER_REGEX, ESCAPE+PROJECT_FILE_PROPERTY_DELIMITER);
      
      if ((existingProperty = getProjectProperty(project, propertyName)) == null) {
        addNewProjectProperty(project, propertyName, propertyValue);
      } 
      else if (!existingProperty.equals(propertyValue)) {
        updateProjectProperty(project, propertyName, propertyValue);
      }
      
      // Nothing to do if the existingProperty equals propertyValue
    }
  }
  
  /**
   * Splits the comment on unescaped semicolons, replaces the entry that starts with name= and
   * rejoins all entries with a semicolon after each. The trailing delimiter yields no empty entry
   * because String.split drops trailing empty strings.
   */
  private void updateProjectProperty(IProject project, String propertyName, String propertyValue) throws CoreException {

    IProjectDescription desc = project.getDescription();
    
    // Retrieve the properties stored in the project comment
    String props = desc.getComment();
    String[] properties = (props == null ? new String[0] : props.split(ESCAPE_REGEX+PROJECT_FILE_PROPERTY_DELIMITER_REGEX));
    String newProps = "";
  
    for (int i=0; i < properties.length; i++) {
      if (properties[i].startsWith(propertyName + "=")) {
        properties[i] = propertyName + "=" + propertyValue;
      }
      newProps += properties[i] + PROJECT_FILE_PROPERTY_DELIMITER;
    }
    
    // Update the label on the project
    desc.setComment(newProps);
    project.setDescription(desc, null);
  }
  
  /**
   * Returns the first entry that starts with name=, undoing escapes in the reverse order of
   * setProjectProperty: "\;" becomes ";" and then "\\" becomes "\", so "a\;b\\c" reads back as
   * "a;b\c". Requiring the "=" keeps "version" from matching an entry such as "versionX=". Returns
   * null for a null comment or when no entry matches.
   */
  public String getProjectProperty(IProject project, String propertyName) throws CoreException {
    
    String property = null;
    
    IProjectDescription desc = project.getDescription();

    // Retrieve the properties stored in the project comment
    String comment = desc.getComment();
    String[] properties = (comment == null ? new String[0] : comment.split(ESCAPE_REGEX+PROJECT_FILE_PROPERTY_DELIMITER_REGEX));
  
    for (int i=0; property == null && i < properties.length; i++) {
      if (properties[i].startsWith(propertyName + "=")) { //$NON-NLS-1$
        property = properties[i].substring(properties[i].indexOf("=")+1)
                                  .replaceAll(ESCAPE+PROJECT_FILE_PROPERTY_DELIMITER_REGEX, PROJECT_FILE_PROPERTY_DELIMITER)
                                  .replaceAll(ESCAPE+ESCAPE, ESCAPE);
      }
    }
    return property;  
  }
  
  /**
   * Rebuilds the comment from every entry except those starting with name=, ending each kept entry
   * with a semicolon.
   */
  private void removeProjectProperty(IProject project, String propertyName) throws CoreException {
    
    IProjectDescription desc = project.getDescription();
    
    // Retrieve the properties stored in the project comment
    String props = desc.getComment();
    
    String[] properties = (props == null ? new String[0] : props.split(ESCAPE_REGEX+PROJECT_FILE_PROPERTY_DELIMITER_REGEX));

    String newProps = "";
    
    for (int i=0; i < properties.length; i++) {
      if (properties[i].startsWith(propertyName + "=")) {
        // Don't keep this property
      } 
      else {
        newProps += properties[i] + PROJECT_FILE_PROPERTY_DELIMITER;
      }
    }
    
    desc.setComment(newProps);
    
    project.setDescription(desc, null);
  }
  
  /**
   * Appends name=value; to the comment, first adding a semicolon when existing text lacks one at
   * its end so the new entry never merges with the previous one; a null comment starts empty.
   */
  private void addNewProjectProperty(IProject project, String propertyName, String propertyValue) throws CoreException {

    IProjectDescription desc = project.getDescription();
    
    String comment = desc.getComment();    

    if (comment == null) {
      comment = "";
    }
    // If not already terminated by ";", terminate the current property first...
    else if (comment.length() > 0 && !comment.endsWith(PROJECT_FILE_PROPERTY_DELIMITER)) {
      comment+= PROJECT_FILE_PROPERTY_DELIMITER;
    }
    
    desc.setComment(comment + propertyName + "=" + propertyValue + PROJECT_FILE_PROPERTY_DELIMITER); 

    project.setDescription(desc, null);
  }
  
  /**
   * Refreshes the resource unless the workspace tree is locked; failures are ignored.
   */
  public static void refreshLocal(IResource resource, int depth, IProgressMonitor monitor) {
    try {
      // A locked tree means the workspace is delivering resource changes, when refreshes are not
      // allowed.
      if(!resource.getWorkspace().isTreeLocked()){     
        resource.refreshLocal(depth, monitor);
      }
    } catch (CoreException e) {
    }
  }

  /**
   * Used for Version checking
   * @param project 
   * @return true if compatible otherwise false
   */
  public boolean isCompatibleProject(IProject project){
      // A project is compatible when its stored version looks like 1.x.y.z to 3.x.y.z, such as
      // "3.1.0.abc". Otherwise the project's compatibleVersions property is used as a regex
      // against this plugin's version. A missing property makes Pattern.matches throw, which is
      // logged and yields false.
      boolean retVal = true;
      try{
        retVal = Pattern.matches("[123]\\.\\d*\\.\\d*\\.\\w*", getProjectProperty(project, "version"));
        if(!retVal) retVal = Pattern.matches(getProjectProperty(project, "compatibleVersions"), getDefault().getVersion());
      } catch(Exception e){
        retVal = false;
        logException(e);
      }
      return retVal;
  }  
  
  public String getVersion(){
    if(version == null){
      version = PluginUtilities.getVersion(getBundle());
    }
    return version;
  }
  
  public void earlyStartup() {}
  
  // TODO - Move this out of the plugin
  public LaunchpadEditor getActiveEditor() {
    // Returns the active editor only when it is a LaunchpadEditor, and null otherwise.
    IEditorPart editor = StateUtilities.getActiveEditor();
    if (editor instanceof LaunchpadEditor)
      return (LaunchpadEditor)editor;
    else
      return null;
  }

}
