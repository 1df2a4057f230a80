/*
 * Provides the multi-page editor for a launchpad project file. doAddPages builds the welcome,
 * general, navigation, appearance and disk layout pages and registers the shared icons. doSetModel
 * hands the LaunchpadModel to every page after a one-time compatibility check that reads the
 * project's version property through LaunchpadPlugin and migrates matching older versions in
 * place. The migration sets a flag that the appearance hint scheduled by createPages reads later
 * on the UI thread. An incompatible project gets a message dialog, and the editor closes instead
 * of showing the model.
 */
package com.ibm.eec.launchpad;

import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.fef.ui.AbstractEditor;
import com.ibm.eec.launchpad.actions.QuickTestLaunchpadAction;
import com.ibm.eec.launchpad.actions.TestLaunchpadAction;
import com.ibm.eec.launchpad.actions.UpdateProjectAppearanceAction;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.pages.AppearancePage;
import com.ibm.eec.launchpad.pages.ContentPage;
import com.ibm.eec.launchpad.pages.DiskLayoutPage;
import com.ibm.eec.launchpad.pages.GeneralPage;
import com.ibm.eec.launchpad.pages.LaunchpadWelcomePage;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;
import com.ibm.eec.launchpad.utils.eclipse.UIUtilities;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class is the Eclipse editor implementation.
 * It displays information about the project (ie: startup file location,
 * appearance scheme, etc...)
 */
public class LaunchpadEditor extends AbstractEditor {

  static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. All Rights Reserved.";

  /**
   * Page references are kept so that doSetModel can pass the model, or null, to each page, and so
   * that getWelcomePage and updateAppearanceScheme can reach the welcome and appearance pages.
   */
  private LaunchpadWelcomePage page1;
  private GeneralPage page2;
  private ContentPage page3;
  private AppearancePage page4;
  private DiskLayoutPage page5;

  /**
   * Set on the first doSetModel call that has a model, so the compatibility check, its dialog and
   * any migration happen only once per editor instance; isEditorCompatible keeps the outcome for
   * later calls.
   */
  private boolean compatibilityCheckComplete = false;
  boolean isEditorCompatible = true;
  
  protected void createPages() {
    super.createPages();
    // If the editor needs to hint to the user that the appearance
    // would been updated, update the welcome page but don't set the
    // appearance unless it is a migration.
    
    Display.getDefault().asyncExec(new Runnable() {
      // asyncExec defers this to the UI thread after the current event finishes, so migrated is
      // read when the runnable runs, not when it is scheduled.
      public void run() {
        LaunchpadModel model = (LaunchpadModel)ModelRegistry.getPopulatedModel(getFile());
        // The hint applies only when the colour scheme is not the recommended one and the project
        // has no Java nature; the welcome page then refreshes its actions and hints. The scheme
        // itself is changed only for a project that migrateProject just upgraded.
        if(!model.getAppearanceInfoModel().isRecommendedColorScheme() && !ProjectUtilities.hasJavaNature(model)) {
          getWelcomePage().setNeedsAppearanceUpdate(true);
          getWelcomePage().updateActions();
          getWelcomePage().updateHintsAndTips();
          if (LaunchpadEditor.this.migrated)
          {
            UpdateProjectAppearanceAction.getInstance().update(LaunchpadEditor.this, true);
          }
        }
      }
    } );
  }
  
  
  protected void doAddPages() {
    // Pages are added in tab order. The last constructor argument of the form pages is a short
    // key, and "appearance" is the same key that updateAppearanceScheme passes to setActivePage.
    page1 = new LaunchpadWelcomePage();
    addPage(page1, LaunchpadPlugin.getResourceString("welcome.title")); //$NON-NLS-1$
    
    page2 = new GeneralPage(LaunchpadPlugin.getResourceString("general.title"),
                            "", "general"); //$NON-NLS-1$ //$NON-NLS-2$
    addPage(page2, LaunchpadPlugin.getResourceString("general.title")); //$NON-NLS-1$

    page3 = new ContentPage(LaunchpadPlugin.getResourceString("navigation.title"),
                            2,
                            "", "navigation"); //$NON-NLS-1$ //$NON-NLS-2$
    addPage(page3, LaunchpadPlugin.getResourceString("navigation.title")); //$NON-NLS-1$
    
    page4 = new AppearancePage(LaunchpadPlugin.getResourceString("appearance.title"),
                               1,
                               "", "appearance"); //$NON-NLS-1$ //$NON-NLS-2$
    addPage(page4, LaunchpadPlugin.getResourceString("appearance.title")); //$NON-NLS-1$
    
    page5 = new DiskLayoutPage(LaunchpadPlugin.getResourceString("disklayout.title"), 
                               1,
                               "", "disklayout"); //$NON-NLS-1$ //$NON-NLS-2$
    addPage(page5, LaunchpadPlugin.getResourceString("disklayout.title")); //$NON-NLS-1$

    // Set the part name
    setPartName(getFile().getProject().getName());
    
    // Create the images used by the launchpad model.
    addLaunchpadImages();
  }

  /**
   * Loads each file in IMAGES from the icons directory beside this class and registers it under
   * the ID at the same index in IMAGE_IDS, so the two arrays must stay aligned and IMAGE_IDS must
   * be at least as long. IDs already in the shared registry are skipped, so opening a second
   * editor creates no new Image. The stream is closed in finally whether or not the Image was
   * built.
   */
  private void addLaunchpadImages() {
    ImageRegistry imageRegistry = ImageManager.getImageRegistry();
    for (int i=0; i<IMAGES.length; i++) {
      if (imageRegistry.get(IMAGE_IDS[i]) == null) {
        InputStream stream = LaunchpadEditor.class.getResourceAsStream(ICON_DIR + IMAGES[i]);
        try {
          imageRegistry.put(IMAGE_IDS[i], new Image(Display.getDefault(), stream));
        } finally {
          if (stream != null) {
            try {
              stream.close();
            } catch (IOException e) {
              // The image is already loaded; nothing more to do.
            }
          }
        }
      }
    }
  }
  /**
   * Set by migrateProject when it rewrites the project's version; the deferred runnable in
   * createPages reads it to decide whether to apply the appearance update.
   */
  private boolean migrated = false;
  /**
   * Upgrades a project whose stored version has major 1 to 3 and minor 0 to 4, such as
   * "2.3.0.abc". The version property becomes this plugin's version, and compatibleVersions
   * becomes a pattern that accepts any 1.x to 3.x version. Other versions are left alone and still
   * return true. Any exception, including the one thrown when no version property exists, is
   * logged and gives false.
   */
  public boolean migrateProject(IProject project) {
    LaunchpadPlugin plugin = LaunchpadPlugin.getDefault();
    boolean success = true;
    try{
      String version = plugin.getProjectProperty(project, "version");
      if(version.matches("[123]\\.[01234]\\.\\d*\\.\\w*")){
        plugin.setProjectProperty(project, "version", LaunchpadPlugin.getDefault().getVersion());
        plugin.setProjectProperty(project, "compatibleVersions", "[123]\\.\\d*\\.\\d*\\.\\w*");
        this.migrated = true;
      }
    } catch (Exception e){
      success = false;
      plugin.logException(e);
    }
    return success;
  }
  
  /**
   * With a model, the first call decides compatibility: a compatible project goes to
   * migrateProject, while an incompatible one shows an information dialog naming the project and
   * marks the editor incompatible. A compatible editor then gives the same model to all five
   * pages; an incompatible one calls close(false) instead. A null model clears every page.
   */
  protected void doSetModel() {
    if (getModel() != null) {
      IProject project = getModel().getFile().getProject();
      if(!compatibilityCheckComplete){
        compatibilityCheckComplete = true;
        if(LaunchpadPlugin.getDefault().isCompatibleProject(project)){
          migrateProject(project);
        }
        else{
          MessageDialog.openInformation(null,
              LaunchpadPlugin.getResourceString("error"),
              LaunchpadPlugin.getDefault().format("incompatible_version", new String[]{project.getName()}));
          isEditorCompatible = false;
        }
      }
      if(isEditorCompatible){
        Assert.isTrue(getModel() instanceof LaunchpadModel);
        page1.setModel(getModel());
        page2.setModel(getModel());
        page3.setModel(getModel());
        page4.setModel(getModel());
        page5.setModel(getModel());
      }
      else{
        close(false);
      }
    }
    else {
      page1.setModel(null);
      page2.setModel(null);
      page3.setModel(null);
      page4.setModel(null);
      page5.setModel(null);
    }
  }


  /**
   * Builds a fresh array on each call, holding the shared test and quick-test action instances.
   */
  protected IAction[] getContextActions() {
    
    IAction[] actions = new IAction[] {    
        TestLaunchpadAction.getInstance(),
        QuickTestLaunchpadAction.getInstance(),        
      };    
    
    return actions;
  }

  
  /* (non-Javadoc)
   * @see com.ibm.eec.fef.ui.AbstractEditor#getIcon()
   */
  protected Image getIcon() {
    return ImageManager.getImage("mainFileImage");
  }

  
  /* (non-Javadoc)
   * @see com.ibm.eec.fef.ui.AbstractEditor#getErrorIcon()
   */
  protected Image getErrorIcon() {
  
  	// An invalid model shows the error icon even when it also has warnings; a missing model or a
  	// valid, warning-free one gives null.
  	Image errorImage = null;
  	
  	if ( getModel() != null ) {
      if ( !getModel().isValid() )
      	errorImage = ImageManager.getImage("error.gif");
      else if ( !getModel().isWarningFree() ) {
      	errorImage = ImageManager.getImage("warning.gif");
      }
  	}
    return errorImage;
  }

  public String getHelpPluginName() {
    return "com.ibm.eec.launchpad.doc"; //$NON-NLS-1$
  }

  
  /**
   * Delegates to UIUtilities.closeEditor and passes the save and wait flags through unchanged.
   */
  public boolean close(boolean save,boolean wait){
    return UIUtilities.closeEditor(this, save, wait);
  }
  
  /**
   * Return the LaunchpadWelcome page.
   * 
   * @return LaunchpadWelcomePage
   */
  public LaunchpadWelcomePage getWelcomePage() {
    return page1;
  }

  /**
   * This method will trigger an update of the appearance attributes of a file
   * @param promptOnClash
   */
  public void updateAppearanceScheme(boolean promptOnClash) {
    // Activates the appearance page first, then lets that page apply the scheme; promptOnClash is
    // passed through unchanged.
    setActivePage("appearance");
    page4.updateAppearanceScheme(promptOnClash);
  }

  public LaunchpadModel getModel() {

    // Narrows the superclass model to LaunchpadModel; any other model type fails here with a
    // ClassCastException.
    return (LaunchpadModel) super.getModel();
  }
  
  public LaunchpadModel getPopulatedModel() {
    // Asks ModelRegistry for the populated model of this editor's file instead of returning the
    // model the editor holds.
    IFile file = getFile();
    LaunchpadModel model = (LaunchpadModel)ModelRegistry.getPopulatedModel(file);
    return model;
  }
  
  private static final String ICON_DIR            = "icons/"; //$NON-NLS-1$
  
  /**
   * File names are read in parallel with IMAGE_IDS. Some files appear twice, so the same file is
   * loaded for two IDs; for example, main-file.gif backs both mainFileImage and javaMainFileImage.
   */
  private static final String[] IMAGES = {
    "action.gif", //$NON-NLS-1$
    "hardware-arch.gif", //$NON-NLS-1$
    "blank.gif", //$NON-NLS-1$
    "cheatsheet.gif", //$NON-NLS-1$
    "disc.gif", //$NON-NLS-1$
    "export.gif", //$NON-NLS-1$
    "export-translated.gif", //$NON-NLS-1$
    "import-translated.gif", //$NON-NLS-1$
    "OS_arch.gif", //$NON-NLS-1$
    "launchpad-only.gif", //$NON-NLS-1$
    "main-file.gif", //$NON-NLS-1$
    "launchpad-only.gif", //$NON-NLS-1$
    "main-file.gif", //$NON-NLS-1$
    "menu-item.gif", //$NON-NLS-1$
    "menu-item-anchor.gif", //$NON-NLS-1$
    "new-file.gif", //$NON-NLS-1$
    "new-folder.gif", //$NON-NLS-1$
    "OS_arch.gif", //$NON-NLS-1$
    "tabs.jpg", //$NON-NLS-1$
    "user_guide.gif", //$NON-NLS-1$
  };
  
  /**
   * Registry keys; getIcon looks up mainFileImage from this list.
   */
  private static final String[] IMAGE_IDS = {
    "newActionImage", //$NON-NLS-1$
    "architectureImage", //$NON-NLS-1$
    "blankImage", //$NON-NLS-1$
    "cheetsheetImage", //$NON-NLS-1$
    "discImage", //$NON-NLS-1$
    "exportImage", //$NON-NLS-1$
    "exportTranslatedFilesImage", //$NON-NLS-1$
    "importTranslatedFilesImage", //$NON-NLS-1$
    "convertProjectTypeImage", //$NON-NLS-1$
    "launchpadOnlyImage", //$NON-NLS-1$
    "mainFileImage", //$NON-NLS-1$
    "javaLaunchpadOnlyImage", //$NON-NLS-1$
    "javaMainFileImage", //$NON-NLS-1$
    "documentMenuItemImage", //$NON-NLS-1$
    "documentMenuItemAnchorImage", //$NON-NLS-1$
    "newFileImage", //$NON-NLS-1$
    "newFolderImage", //$NON-NLS-1$
    "osImage", //$NON-NLS-1$
    "tabsImage", //$NON-NLS-1$
    "userGuideImage", //$NON-NLS-1$
  };
}
