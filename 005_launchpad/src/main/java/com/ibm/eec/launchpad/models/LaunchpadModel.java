package com.ibm.eec.launchpad.models;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.dom.PrinterHinter;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.eec.launchpad.LaunchpadConstants;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.LaunchpadResourceChangeListener;
import com.ibm.eec.launchpad.events.IModelAttachedListener;
import com.ibm.eec.launchpad.events.ModelAttachedEvent;
import com.ibm.eec.launchpad.extensionpoints.ITemplateInfoProvider;
import com.ibm.eec.launchpad.extensions.TemplateInfoExtensionProcessor;
import com.ibm.eec.launchpad.runtime.UserExtensions;
import com.ibm.eec.launchpad.utils.Files;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;
import com.ibm.eec.launchpad.validators.ClassTypeValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents the XML launchpad file and the contents in it.
 * <p>
 * Mostly, this class just delegates to the models it owns.
 */
public class LaunchpadModel extends AbstractModel {

   static final String COPYRIGHT = "Licensed Materials - Property of Example 5648-F10 (C) Copyright Example Corporation 2006, 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

   public static final String MENU_ITEMS = "menuItems";

   public static final String OPERATING_SYSTEMS = "operatingSystems";
   
   public static final String LANGUAGES = "translationLanguages";
   
   public static final String PREFERRED_BROWSER = "preferredBrowser";
   
   public static final String USER_EXTENSIONS_CLASS = "userExtensionsClass";
   
   public static final String PRODUCT_NAME = "productName";
   
   public static final String PRODUCT_VERSION = "productVersion";
   
   public static final String PRODUCT_EDITION = "productEdition";
   
   public static final String TEMPLATE = "template";
   
   public static final String APPEARANCE_INFO = "appearanceInfo";
   
   public static final String DISKS = "disks";

   private Vector modelAttachedListeners;

   private PrinterHinter printerHinter;
   
  private Map<String,String> primaryTranslatedFilesMap;

  private Map<String,String> customTranslatedFileMap;

   /**
    * Constructor.
    * @param file the file that underlies this model
    */
   public LaunchpadModel(IFile file) {
      // The file must be set by the superclass first, because several child models below are built
      // from getFile() and getProject().
      super(file);

      // Each child is registered under a key that is also the name of the XML element it is bound
      // to in setupModel. A new child needs its key added there and in getPrinterHinter.
      AbstractModel model = new MenuItemsModel();
      addChild(MENU_ITEMS, model);
      
      model = new OperatingSystemsModel(getFile());
      model.setOptional(true);
      addChild(OPERATING_SYSTEMS,model);
      
      model = new TranslationLanguagesModel(getFile());
      addChild(LANGUAGES, model);
      
      model = new ElementModel() {
         protected void registerEditorPageIds() {
            registerEditorPageId(this.getClass(), "general");
         }
      };
      // The trimmed value must exactly match one entry of LaunchpadConstants.BROWSERS, and the
      // match is case-sensitive. A null value fails without setting an error message.
      model.setValidator(new Validator() {
         public boolean validate(String value) {
            boolean retVal = false;
            if (value != null) {
                value = value.trim();
                for (int i=0; i < LaunchpadConstants.BROWSERS.length; i++) {
                    // The |= keeps scanning after a match. Any single match makes the value valid.
                    retVal |= LaunchpadConstants.BROWSERS[i].equals(value);
                }
                if (retVal == false) {
                    setErrorMessage(LaunchpadPlugin.getDefault().format("validator.launchpadmodel.invalidbrowser", new String[] {value}));
                }
            }
            return retVal;
        }
      });
      addChild(PREFERRED_BROWSER,model);
      
      model = new ElementModel() {
         protected void registerEditorPageIds() {
            registerEditorPageId(this.getClass(), "general");
         }
      };
      // The class check only runs for projects with the Java nature. In any other project every
      // value passes, including an empty one.
      model.setValidator(new ClassTypeValidator(JavaCore.create(getProject()), UserExtensions.class, false, true) {
         public boolean validate(String value) {
            // only need to validate UserExtensions for Java Launchpads
            if (isJavaLaunchpad() && !super.validate(value)) return false;
            return true;
         }
      });
      addChild(USER_EXTENSIONS_CLASS,model);
      
      model = new ElementModel() {
         protected void registerEditorPageIds() {
            registerEditorPageId(this.getClass(), "general");
         }
      };
      // The value is trimmed first, so with a minimum length of 1 a name made only of whitespace
      // is rejected.
      model.setValidator(new Validator() {
         {
            setMinimumLength(1);
         }
         public boolean validate(String value) {
            value = value == null ? "" : value.trim(); //$NON-NLS-1$
            return super.validate(value);
         }
      });
      addChild(PRODUCT_NAME, model);
      
      model = new ElementModel() {
         protected void registerEditorPageIds() {
            registerEditorPageId(this.getClass(), "general");
         }
      };
      model.setValidator(new Validator() {
         {
            setMinimumLength(1);
         }
         protected Object doGetValue() {
           return LaunchpadModel.this.getValue().toString().trim();
         }
         public boolean validate(String value) {
            value = value.trim();
            return super.validate(value);
         }
      });
      addChild(PRODUCT_VERSION,model);
      
      model = new ElementModel() {
         protected void registerEditorPageIds() {
            registerEditorPageId(this.getClass(), "general");
         }
      };
      model.setOptional(true);
      addChild(PRODUCT_EDITION,model);
      
      model = new ElementModel();
      // Valid values are read from the template providers that are registered when this model is
      // built. Providers registered later are not accepted until a new model is created.
      model.setValidator(new Validator() {
          String knownTemplates = ""; //$NON-NLS-1$
          {
        	  knownTemplates+= "["; //$NON-NLS-1$
              List templates = TemplateInfoExtensionProcessor.getInstance().getProvidersList();
              String[] validValues = new String[templates.size()];
              for (int i=0;i<templates.size();i++) {
                   validValues[i]= ((ITemplateInfoProvider) templates.get(i)).getTemplateName();
                   knownTemplates += validValues[i];
                   // The list is comma-separated with no trailing comma. Providers "a" and "b"
                   // give "[a,b]", and no providers give "[]".
                   if (i <templates.size()-1) knownTemplates+= ","; //$NON-NLS-1$
               }
             setValidValues(validValues);
             knownTemplates += "]"; //$NON-NLS-1$
          }
          public boolean validate(String value) {
              boolean success = super.validate(value);
              if(!success){
            	  setErrorMessage(LaunchpadPlugin.getDefault().format("invalid_template", new String[] {knownTemplates})); //$NON-NLS-1$
              }
              return success;
          }
      });
      addChild(TEMPLATE,model);
      
      model = new AppearanceInfoModel();
      addChild(APPEARANCE_INFO,model);
      
      // The model is final so the validator can read its list. An empty disk list fails even when
      // the base validation passes.
      final AbstractModel diskModel = new DisksModel();
      diskModel.setValidator(new Validator() {

        public boolean validate(String value) {
            boolean success = super.validate(value);
            if(diskModel.getChildren("list").size()==0){
            	success=false;

            	setErrorMessage(LaunchpadPlugin.getResourceString("validator.launchpadmodel.musthaveonedisk")); //$NON-NLS-1$
            }
            return success;
        }
	  });
      addChild(DISKS, diskModel);
      
   }

   /**
    * Sets the nodes for this model. Calls <code>setNodes</code> on each of this element's subelements
    * and notifies the model attached listeners, or clears the nodes when the model is not active.
    */
   protected void setupModel() {
      // When active, every child is bound to its element under the document root. When inactive,
      // every child is detached with null nodes.
      if( isActive() ) {
         Element document = ((Document)getNode()).getDocumentElement();
         getChild(MENU_ITEMS).setNodes(document, DOMHelper.getElement(document, MENU_ITEMS, true, true));
         getChild(OPERATING_SYSTEMS).setNodes(document, DOMHelper.getElement(document, OPERATING_SYSTEMS, true, true));
         getChild(LANGUAGES).setNodes(document, DOMHelper.getElement(document, LANGUAGES, true, true));
         getChild(PREFERRED_BROWSER).setNodes(document, DOMHelper.getElement(document, PREFERRED_BROWSER, true, true));
         getChild(USER_EXTENSIONS_CLASS).setNodes(document, DOMHelper.getElement(document, USER_EXTENSIONS_CLASS, true, true));
         getChild(PRODUCT_NAME).setNodes(document, DOMHelper.getElement(document, PRODUCT_NAME, true, true));
         getChild(PRODUCT_VERSION).setNodes(document, DOMHelper.getElement(document, PRODUCT_VERSION, true, true));
         getChild(PRODUCT_EDITION).setNodes(document, DOMHelper.getElement(document, PRODUCT_EDITION, true, true));
         getChild(TEMPLATE).setNodes(document,DOMHelper.getElement(document, TEMPLATE, true, true));
         getChild(APPEARANCE_INFO).setNodes(document, DOMHelper.getElement(document, APPEARANCE_INFO, true, true));
         getChild(DISKS).setNodes(document, DOMHelper.getElement(document, DISKS, true, true));
         
         // Listeners are notified only after all children are bound, so a listener can read any
         // child. Each listener gets its own event.
         for (int i=0; i < getModelAttachedListeners().size(); i++) {
            ((IModelAttachedListener)getModelAttachedListeners().get(i)).modelAttached(new ModelAttachedEvent(this));
         }
        
      } else {
         getChild(MENU_ITEMS).setNodes(null, null);
         getChild(OPERATING_SYSTEMS).setNodes(null, null);
         getChild(LANGUAGES).setNodes(null, null);
         getChild(PREFERRED_BROWSER).setNodes(null, null);
         getChild(USER_EXTENSIONS_CLASS).setNodes(null, null);
         getChild(PRODUCT_NAME).setNodes(null, null);
         getChild(PRODUCT_VERSION).setNodes(null, null);
         getChild(PRODUCT_EDITION).setNodes(null, null);
         getChild(TEMPLATE).setNodes(null,null);
         getChild(APPEARANCE_INFO).setNodes(null, null);
         getChild(DISKS).setNodes(null, null);
         
      }
   }
  
   /**
    * The hinter is built once and reused. elementOrder sets the order in which the children are
    * written out, with one extra blank line between elements.
    */
   protected PrinterHinter getPrinterHinter() {
     if (printerHinter == null) {
      printerHinter = new PrinterHinter();
      printerHinter.additionalLinesBetweenElements = 1;
      Vector<String> elementOrder = new Vector<String>();
      elementOrder.add(PRODUCT_NAME);
      elementOrder.add(PRODUCT_VERSION);
      elementOrder.add(PRODUCT_EDITION);
      elementOrder.add(TEMPLATE);
      elementOrder.add(OPERATING_SYSTEMS);
      elementOrder.add(LANGUAGES);
      elementOrder.add(PREFERRED_BROWSER);
      elementOrder.add(USER_EXTENSIONS_CLASS);
      elementOrder.add(MENU_ITEMS);
      elementOrder.add(APPEARANCE_INFO);
      elementOrder.add(DISKS);
      printerHinter.elementOrder = elementOrder;
     }
    return printerHinter;
   }

   public boolean isTopLevelModel() {
      return true;
   }
    
   public String getFirstDisk() {
	   return ((DisksModel)getChild(DISKS)).getFirstDisk();
   }
   

   /**
    * The cast assumes every child in the disks list is a DiskModel.
    */
   public Vector<DiskModel> getDiskModels() {
	   return (Vector<DiskModel>) getChild(DISKS).getChildren("list");
   }
  
   public DisksModel getDisksModel() {
       return (DisksModel)getChild(DISKS);
   }
   
   /**
    * Gets the top level <code>MenuItemModel</code>s for the different menu items
    * @return A <code>Vector</code> containing the top level <code>MenuItemModel</code>s
    */
   public Vector<MenuItemModel> getTopLevelMenuItemModels() {
      // The result is a copy, so callers can change it without changing the menu's child list.
      Vector<?> origChildren = getChild(MENU_ITEMS).getChildren("list");
      Vector<MenuItemModel> models = new Vector<MenuItemModel>(origChildren.size());
      for (Object object : origChildren) {
         MenuItemModel model = (MenuItemModel) object;
         models.add(model);
      }
      return models;
   }

   /**
    * Gets the preferred browser for this launchpad.
    * @return the preferred browser for this launchpad
    */
   public String getPreferredBrowser() {
      return (String)getChild(PREFERRED_BROWSER).getValue();
   }
   
   public String getUserExtensionsClass() {
      return (String)getChild(USER_EXTENSIONS_CLASS).getValue();
   }
   
   public String getDefaultLocale() {
      return (String)getChild(LANGUAGES).getChild("default").getValue();
   }

   public Vector<LanguageModel> getSelectedLanguages() {
      return ((TranslationLanguagesModel)getChild(LANGUAGES)).getSelectedLanguages();
   }
   
   public String getProjectDirectory() {
      return getFile().getProject().getLocation().toOSString();
   }
   
   public String getProductVersion() {
      return (String)getChild(PRODUCT_VERSION).getValue();
   }

   public String getProductName() {
      return (String)getChild(PRODUCT_NAME).getValue();
   }

   public String getProductEdition() {
      return (String)getChild(PRODUCT_EDITION).getValue();
   }
      
   public OperatingSystemsModel getOperatingSystemsModel() {
       return (OperatingSystemsModel)getChild(OPERATING_SYSTEMS);
   }
   
   public AppearanceInfoModel getAppearanceInfoModel() {
       return (AppearanceInfoModel)getChild(APPEARANCE_INFO);
   }
   
   public TranslationLanguagesModel getTranslationLanguagesModel() {
       return (TranslationLanguagesModel)getChild(LANGUAGES);
   }
   
   public AbstractModel getDefaultLanguageModel() {
       return ((TranslationLanguagesModel)getChild(LANGUAGES)).getDefaultLanguage();
   }
   
   public String getTemplate() {
      return (String)getChild(TEMPLATE).getValue();
   }

   public boolean isJavaLaunchpad() {
      return ProjectUtilities.hasJavaNature(getProject());
   }

   public boolean isWizardLaunchpad() {
      return ProjectUtilities.hasWizardNature(getProject());
   }
   
   public boolean isEssentialsLaunchpad(){
	   return ProjectUtilities.hasEssentialsNature(getProject());
   }
   
   public boolean shouldExportToAllDisks() {
      return ((DisksModel)getChild(DISKS)).exportLaunchpadToEveryDisk();
   }
   
   /**
    * Returns the names of the primary translated files (the generated files and the files referenced
    * by the menu items and the appearance info) as a Map where the filename is the key.
    * Does not return files that have been marked for translation by the user.
    * The map is built on first use and cached.
    * @return a Map with the filename as key and null as value
    * @see #getCustomTranslatedFileNamesMap()
    */
   public Map<String,String> getPrimaryTranslatedFileNamesMap() {
     // The map is built on first use and then kept. It does not follow later changes to menu
     // items, appearance info or the default locale until clearPrimaryTranslatedFileNamesMaps is
     // called.
     if (primaryTranslatedFilesMap == null) {
        primaryTranslatedFilesMap = new HashMap<String,String>();
      // Every value is null, so overlapping keys from the three sources simply merge.
      primaryTranslatedFilesMap.putAll(getGeneratedTranslatedFileNames());
      primaryTranslatedFilesMap.putAll(((MenuItemsModel)getChild(MENU_ITEMS)).getTranslatedFileNamesMap());
      primaryTranslatedFilesMap.putAll(((AppearanceInfoModel)getChild(APPEARANCE_INFO)).getTranslatedFileNamesMap());
     }
      return primaryTranslatedFilesMap;
   }
   
   /**
    * @return a Map with the key being the filename of a generated translation file in the default
    * locale folder and the value being null.
    */
   public Map<String,String> getGeneratedTranslatedFileNames() {
     // A new map is built on every call; nothing is cached here.
     Map<String,String> filesMap = new HashMap<String,String>();
     if(!isEssentialsLaunchpad()){
    	 // With default locale "en" this key is "launchpadContent/en/banner.properties".
    	 // Essentials launchpads get content.properties instead of banner and navigation, and
    	 // every launchpad gets global.properties.
    	 filesMap.put("launchpadContent/"+getDefaultLocale()+"/"+"banner.properties",null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	 filesMap.put("launchpadContent/"+getDefaultLocale()+"/"+"navigation.properties",null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
     }else{
    	 filesMap.put("launchpadContent/"+getDefaultLocale()+"/"+"content.properties",null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
     }
     filesMap.put("launchpadContent/"+getDefaultLocale()+"/"+"global.properties",null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      return filesMap;
   }
   
   /**
    * Returns the names of the files that have been marked for translation by the user, as a Map
    * where the filename is the key. The map is built on first use and cached; it is empty if there
    * are no such files.
    * @return a Map with the key being the filename of a file that has been marked for translation by the user
    * and the value being null.
    */
   public Map<String,String> getCustomTranslatedFileNamesMap() {
      if (customTranslatedFileMap == null) {
         customTranslatedFileMap = new HashMap<String,String>();
         // This walks every file in the project once. The property name and the value "true" must
         // stay the same as in isFileMarkedForTranslationByUser.
         List<String> fileList = getFileNamesWithPropertyValue(new QualifiedName("launchpad://", "MarkedByUserForTranslation"),"true"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
         for (int i=0; i<fileList.size(); i++) {
            customTranslatedFileMap.put(fileList.get(i), null);
         }
      } 
      return customTranslatedFileMap;
   }

   /**
    * Gets all the file names that are or need to be translated pertaining to this model. 
    * @see #getPrimaryTranslatedFileNamesMap()
    * @see #getCustomTranslatedFileNamesMap()
    */
   public Map<String,String> getAllTranslatedFileNamesMap() {
     // A new map is returned on each call, so changes to it do not reach the cached maps.
     HashMap<String,String> map = new HashMap<String,String>();
     map.putAll(getPrimaryTranslatedFileNamesMap());
     map.putAll(getCustomTranslatedFileNamesMap());
     return map;
   }
   
   /**
    * Clears the cached map of primary translated files.
    */
   public void clearPrimaryTranslatedFileNamesMaps() {
     // The cached map is cleared before the reference is dropped, so any caller still holding it
     // sees it empty. If nothing was cached yet, this call builds the map only to clear it.
     getPrimaryTranslatedFileNamesMap().clear();
     primaryTranslatedFilesMap = null;
   }

   public void clearCustomTranslatedFileNamesMap() {
      getCustomTranslatedFileNamesMap().clear();
      customTranslatedFileMap = null;
   }

   
   /**
    * Returns the Eclipse {@link IProject} for this launchpad project.
    * @return the Eclipse {@link IProject} for this launchpad project
    */
   public IProject getProject() {
      // This requires the launchpad file to sit directly in the project root, because only then is
      // its parent the project.
      return (IProject)getFile().getParent();
   }

   public IJavaProject getJavaProject() {
      return JavaCore.create(getProject());
   }

   /**
    * Checks the resource to see if it is marked for translation by the user.
    * @param fileName the name of the file
    * @return boolean
    */
   public boolean isFileMarkedForTranslationByUser(String fileName) {
      boolean marked = false;
      try {
         IFile file = getProject().getFile(fileName);
         // Only the exact value "true" counts as marked. A CoreException is logged and the file is
         // treated as unmarked.
         String markedByUser = file.getPersistentProperty(new QualifiedName("launchpad://", "MarkedByUserForTranslation")); //$NON-NLS-1$ //$NON-NLS-2$
			marked = markedByUser!=null && markedByUser.equals("true"); //$NON-NLS-1$
      } catch (CoreException ce) {
         marked = false;
         LaunchpadPlugin.getDefault().logException(ce);
      }
      return marked;
   }
   
   /**
    * Recursively goes through all files in the LP and checks the property value specified.
    * 
    * @param propertyName QualifiedName with the property name to check
    * @param propertyValue expected value of the property
    * @return A list of filenames that have the property.
    */
   public List<String> getFileNamesWithPropertyValue(QualifiedName propertyName, String propertyValue) {
      List files = new ArrayList();
      getFile().getProject().getName();
      // The whole project tree is scanned. A CoreException on one file is logged, that file is
      // skipped and the scan goes on.
      List<IFile> allFiles = Files.getRecursiveFileList(getFile().getProject());
      for (int i=0; i<allFiles.size(); i++) {
         IFile file = allFiles.get(i);
         try {
            String value = file.getPersistentProperty(propertyName);
            if (value != null && value.equals(propertyValue)) {
               // The stored names are project-relative paths passed through Files.normalizePath.
               files.add(Files.normalizePath(file.getProjectRelativePath().toOSString(),false));
            }
         } catch (CoreException e) {
            LaunchpadPlugin.getDefault().logException(e);
         }
      }
      return files;
   }
   
   
   
   public void setProductName(String name) {
       getChild(PRODUCT_NAME).setValue(name);
   }
   
   public void setProductVersion(String version) {
       getChild(PRODUCT_VERSION).setValue(version);
   }
   
   public void setProductEdition(String edition) {
       getChild(PRODUCT_EDITION).setValue(edition);
   }
   
   public void setTitle(String title) {
       getChild(APPEARANCE_INFO).getChild("title").setValue(title);
   }
   
   public String getTitle() {
   	return ((AppearanceInfoModel)getChild(LaunchpadModel.APPEARANCE_INFO)).getTitle();
   }
   
   public void setAltLogoText(String altLogoText) {
       getChild(APPEARANCE_INFO).getChild("logoAltText").setValue(altLogoText);
   }
   
   public void setTemplate(String template) {
       getChild(TEMPLATE).setValue(template);
   }
   
   /**
    * An index at or beyond the disk count is ignored. A negative index reaches Vector.get and
    * throws.
    */
   public void setDiskLabel(int diskIndex, String label) {
      Vector<DiskModel> v =  getDiskModels();
      if (diskIndex < v.size()) {
         DiskModel model = (DiskModel)v.get(diskIndex);
         model.setLabel(label);
      }
   }
   
   public String[] getDiskNamesArray() {
      Vector v =  getDiskModels();

      String[] diskNames = new String[v.size()];
      for (int i=0; i<diskNames.length; i++) {
         diskNames[i] = ((DiskModel)v.get(i)).getName();
      }
      return diskNames;
   }
   
   /**
    * Delegates to LaunchpadResourceChangeListener.updateTodoMarkers.
    */
   public void updateTodoMarkers(IFile file, String todoMarker) {
     LaunchpadResourceChangeListener.getInstance().updateTodoMarkers(file, todoMarker);
   }
   
   /**
    * Returns the listeners to be notified when the model is attached, creating the Vector on first use.
    * @return the Vector of model attached listeners
    */
   public Vector getModelAttachedListeners() {
     // The Vector is created on first use, so this never returns null.
     if (modelAttachedListeners == null) {
       modelAttachedListeners = new Vector();
     }
     
     return modelAttachedListeners;
     
   }
   
   /**
    * adds the specified listener to the Vector of listeners to be notified of a model attach
    * @param listener the listener to add
    */
   public void addModelAttachedListener(IModelAttachedListener listener) {
      getModelAttachedListeners().add(listener);
   }
   
}
