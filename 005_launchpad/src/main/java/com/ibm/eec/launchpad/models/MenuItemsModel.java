package com.ibm.eec.launchpad.models;

import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ITreeItem;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.runtime.Constants;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This model represents the list of menu items of a launchpad.
 */
public class MenuItemsModel extends AbstractListModel implements ITreeItem {

   static final String COPYRIGHT = "Licensed Materials - Property of Example 5648-F10 (C) Copyright Example Corporation 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

   public static final String MENU_ITEM = "menuItem"; //$NON-NLS-1$

   private static final String MENU_ID_PREFIX = "menu_";

   private Object defaultLanguageListenerModel;

   private Object translationLanguagesListenerModel;


   /**
    * Constructor.
    */
   public MenuItemsModel() {
      /*
       * Must have at least 1 menu item in the list
       */
      setValidator(new Validator() {

         public boolean validate(String value) {
            boolean retVal = super.validate(value);
            if( getChildren("list").size() == 0 ) {
               retVal =  false;
               setErrorMessage(LaunchpadPlugin.getResourceString("navigation.menu.errors.noitems")); //$NON-NLS-1$
            }
            return retVal;
         }
         
      });
   }
   
   /**
    * Returns this model, which is its own child list model.
    */
   public AbstractListModel getChildListModel() {
      return this;
   }
   
   protected void setupModel() {
      // Old items are removed first so that binding again does not duplicate the list.
      removeChildren("list");
      if( isActive() ) {
         // The bound node must be an element, and each of its child nodes is cast to Element.
         Assert.isTrue(getNode().getNodeType() == Node.ELEMENT_NODE);
         NodeList nodeList = getNode().getChildNodes();
         for( int i = 0; i < nodeList.getLength(); i++ ) {
            Element element = (Element)nodeList.item(i);
            AbstractModel model = new MenuItemModel(this);
            model.setOptional(true);
            addChild("list", model);
            model.setNodes(getNode(), element);
         }
         
         // Whether an item is valid depends on files in the default language folder. A change
         // there triggers revalidation and marker cleanup.
         if( getLaunchpadModel().getDefaultLanguageModel() != defaultLanguageListenerModel ) {
         defaultLanguageListenerModel = getLaunchpadModel().getDefaultLanguageModel();
         getLaunchpadModel().getDefaultLanguageModel().addContentChangeListener(new IContentChangeListener() {
            /*
             * the validity of the children is dependent on files in the launchpad being present or absent.
             * If one of these files is either added or deleted, the children need to be revalidated.  
             */
            public void handleContentChange(ContentChangeEvent event) {
               validate();
               updateFileWarningMarkers();
            }
         });
         }
         if( getLaunchpadModel().getTranslationLanguagesModel() != translationLanguagesListenerModel ) {
         translationLanguagesListenerModel = getLaunchpadModel().getTranslationLanguagesModel();
         getLaunchpadModel().getTranslationLanguagesModel().addContentChangeListener(new IContentChangeListener() {
            /*
             * the validity of the children is dependent on the list of languages that are built.
             * If one of these languages is either added or deleted, the children need to be revalidated.  
             */
            public void handleContentChange(ContentChangeEvent event) {
               validate();
            }
         });
         }
      }
   }

    
    /**
     * Gets a Vector of all of the Menu Items in this Menu.
     * @return the menu items, including nested ones
     */
    public Vector<MenuItemModel> recursiveGetChildMenuItems() {
       // The list is cloned so that appending descendants does not change the child list. size is
       // fixed before the loop, so only top-level items are expanded here, each adding its own
       // subtree.
       Vector<MenuItemModel> retVal = (Vector<MenuItemModel>)getChildren("list").clone();
       int size = retVal.size();
       for( int i = 0; i < size; i++ ) {
          MenuItemModel mim = retVal.get(i);
          retVal.addAll(mim.recursiveGetChildMenuItems());
       }
       return retVal;
    }
    
    
    /**
     * Gets a Vector containing the ids for all the menu items
     * @return the ids of all menu items
     */
    public Vector<String> getAllMenuIds() {
        Vector<MenuItemModel> childItems = recursiveGetChildMenuItems();
        Vector<String> returnVector = new Vector<String>();
        for (int i=0; i<childItems.size(); i++) {
            returnVector.add(childItems.get(i).getMenuId());
        } 
        return returnVector;
    }

    /**
     * Validates the Ids Values for all the Children and returns a flag to indicate whether they are all okay
     * @return true if all children are okay and false otherwise
     */
    public boolean validateMenuIds() {
       boolean retVal = true;
       Vector<MenuItemModel> childModels = recursiveGetChildMenuItems();
       for (int i=0; i<childModels.size(); i++) {
          // &= validates every id, so each one sets its own message even after an earlier failure.
          retVal &= childModels.get(i).getChild("menuId").validate();
       }
       return retVal;
    }
    
    public String getDefaultLocale() {
        return ((LaunchpadModel)getParentModel()).getDefaultLocale();
    }
    
    protected void registerEditorPageIds() {
        registerEditorPageId(this.getClass(), "navigation");
    }
    
    /**
     * This returns "menu_n" for the smallest n from 1 that is not yet used. With ids menu_1 and
     * menu_2 it returns menu_3; with only menu_2 it returns menu_1.
     */
    public String getNewMenuItemId() {
        Vector<String> ids = getAllMenuIds();
        int counter = 1;
        String newId = MENU_ID_PREFIX + counter;
        boolean validId = false;
        
        while (validId == false) {
            validId = true;
            for(int i=0; validId == true && i<ids.size(); i++) {
                if (ids.get(i).equals(newId)) { 
                    validId = false;
                }
            }
            if (validId == false) {
                newId = MENU_ID_PREFIX + ++counter;
            }
        }
        return newId;
    }

    /**
     * Deletes warning markers for resources that are in the launchpadContent directory
     * but are not in the default locale directory.
     */
    private void updateFileWarningMarkers() {
       try {
          // This collects markers of every type anywhere under launchpadContent, including
          // subfolders.
          IMarker[] markers = getFile().getProject().getFolder("launchpadContent").findMarkers(null,true,IResource.DEPTH_INFINITE);

          for (int i=0; i<markers.length; i++) {
             String translatedContentDir = getFile().getProject().getFolder("launchpadContent" + Constants.SLASH + getDefaultLocale()).getProjectRelativePath().toOSString();

             // The marker's immediate parent folder is compared with the default locale folder.
             // With locale "en", a marker on launchpadContent/en/a.html is kept, while markers on
             // launchpadContent/fr/a.html and launchpadContent/en/img/b.gif are deleted.
             String markerPath = markers[i].getResource().getProjectRelativePath().removeLastSegments(1).toOSString();
             if (!markerPath.equals(
                   translatedContentDir)) {
                // this marker is in a folder that is not the default locale folder, so get rid of it
                markers[i].delete();
             }
          }

       } catch (CoreException e) {
          LaunchpadPlugin.getDefault().logException(e);
       }
    }
    
    /**
     * Returns the names of the translated files referenced in all of the menu items in this menu, stored 
     * as a Map where the filename is the key, and null is the value. The properties file of a menu item
     * is used if set, otherwise its document.
     * @return Map
     */
    public Map<String,String> getTranslatedFileNamesMap() {
       Vector<MenuItemModel> menuItems = recursiveGetChildMenuItems();
       Map<String,String> translatedFileNamesMap = new HashMap<String,String>();
       for (int i=0; i<menuItems.size(); i++) {
          MenuItemModel model = (MenuItemModel)menuItems.get(i);
          // A non-blank properties file takes precedence over the document. Items with neither are
          // skipped, and repeated names collapse into one key.
          if (model.getPropertiesFile() != null && !model.getPropertiesFile().trim().equals("")) { //$NON-NLS-1$
             translatedFileNamesMap.put(model.getPropertiesFile(), null);
          } else if (model.getDocument() != null && !model.getDocument().trim().equals("")) { //$NON-NLS-1$
             translatedFileNamesMap.put(model.getDocument(), null);
          }
       }
       return translatedFileNamesMap;
    }

   public LaunchpadModel getLaunchpadModel() {
     // This model must be a child of a LaunchpadModel, otherwise this cast fails.
     return (LaunchpadModel)getParentModel();
   }
   
    
}
