/*
 * Builds the launchpad editor's welcome page in two columns: column 0 holds an overview with links
 * to the other editor pages, and column 1 holds the actions list, the resource links and, once the
 * model has a template, a hints-and-tips part. The actions text is rebuilt from getActionsArray
 * each time it is asked for, so setNeedsAppearanceUpdate only changes what the page shows after a
 * later updateActions call. The hints part is added either while the parts are created or later
 * from a model-attached listener or updateHintsAndTips. The hintsAndTipsPartAdded flag lets only
 * the first of these calls try to add it.
 */
package com.ibm.eec.launchpad.pages;

import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.parts.common.FormTextPart;
import com.ibm.eec.launchpad.LaunchpadEditor;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.actions.ConvertProjectTypeAction;
import com.ibm.eec.launchpad.actions.ExportLaunchpadAction;
import com.ibm.eec.launchpad.actions.ExportTranslatedFilesAction;
import com.ibm.eec.launchpad.actions.ImportTranslatedFilesAction;
import com.ibm.eec.launchpad.actions.QuickTestLaunchpadAction;
import com.ibm.eec.launchpad.actions.ShowHintsAndTipsAction;
import com.ibm.eec.launchpad.actions.TestLaunchpadAction;
import com.ibm.eec.launchpad.actions.UpdateProjectAppearanceAction;
import com.ibm.eec.launchpad.events.IModelAttachedListener;
import com.ibm.eec.launchpad.events.ModelAttachedEvent;
import com.ibm.eec.launchpad.extensionpoints.ITemplateInfoProvider;
import com.ibm.eec.launchpad.extensions.TemplateInfoExtensionProcessor;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.ui.forms.IManagedForm;

public class LaunchpadWelcomePage extends AbstractWelcomePage
{
    static final String COPYRIGHT = "Licensed Materials - Property of IBM 5648-F10 (C) Copyright IBM Corporation 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    // Set once the Show Hints and Tips part has been added, so it is added only once.
    private boolean hintsAndTipsPartAdded = false;
    /**
     * Kept so updateActions can swap this part's text in place instead of creating a new part.
     */
    private FormTextPart actionPart;
    /**
     * Read only by getActionsArray; it controls whether the two project-conversion rows are
     * offered.
     */
    private boolean needsAppearanceUpdate;

    /**
     * The parts below are placed with getColumn(0) and getColumn(1), which matches the 2 given
     * here.
     */
    public LaunchpadWelcomePage()
    {
        super("", 2, "", "");
    }

    protected void doCreateParts(final IManagedForm form)
    {
        // Each row holds an image key (null here), a link title, a link target written as a
        // prefix, '?' and an id, and a description. The resource and action rows below use the
        // same four-slot order.
        String[][] links = { { null,LaunchpadPlugin.getResourceString("welcome.overview.general.title"),"pageId?general",LaunchpadPlugin.getResourceString("welcome.overview.general.description") },
           { null,LaunchpadPlugin.getResourceString("welcome.overview.navigation.title"),"pageId?navigation",LaunchpadPlugin.getResourceString("welcome.overview.navigation.description") },
           { null,LaunchpadPlugin.getResourceString("welcome.overview.appearance.title"),"pageId?appearance",LaunchpadPlugin.getResourceString("welcome.overview.appearance.description") },
           { null,LaunchpadPlugin.getResourceString("welcome.overview.disklayout.title"),"pageId?disklayout",LaunchpadPlugin.getResourceString("welcome.overview.disklayout.description") },
           { null,LaunchpadPlugin.getResourceString("welcome.overview.source.title"),"pageId?com.ibm.eec.fef.ui.pages.source.XMLEditor",LaunchpadPlugin.getResourceString("welcome.overview.source.description") } };
        new FormTextPart(this,getColumn(0), false,null,
           LaunchpadPlugin.getResourceString("welcome.overview.title"),null,
           createText(LaunchpadPlugin.getResourceString("welcome.overview.description")+getTabsText()+LaunchpadPlugin.getResourceString("welcome.overview.contents"), links, true),
           getImages(),this);

        // Created from getActionsText so that the same text builder serves both first display and
        // later refreshes.
        actionPart = new FormTextPart(this,getColumn(1), false,null,
                LaunchpadPlugin.getResourceString("welcome.actions.title"),null,
                getActionsText(),
                getImages(),this);

        // The context-help row has a null target and a null description, unlike the two linked
        // rows after it.
        links = new String[][] {  { "help.gif",LaunchpadPlugin.getResourceString("welcome.resources.contexthelp"),null,null } ,   //$NON-NLS-1$
                                  { "userGuideImage",LaunchpadPlugin.getResourceString("welcome.resources.usersguide"),"helpTopic?/com.ibm.eec.launchpad.doc/concepts/clpoverv.htm",LaunchpadPlugin.getResourceString("welcome.resources.usersguidedesc") },
                                  { "cheetsheetImage",LaunchpadPlugin.getResourceString("welcome.resources.cheatsheet"),"cheatsheetId?com.ibm.eec.launchpad.cheatsheets.usingtooling",LaunchpadPlugin.getResourceString("welcome.resources.cheatsheetdesc") } //$NON-NLS-1$
        };
        new FormTextPart(this,getColumn(1),false,null,
                LaunchpadPlugin.getResourceString("welcome.resources.title"),null,
                createText(LaunchpadPlugin.getResourceString("welcome.resources.description"),links,true),
                getImages(),this);

        // With no model, no hints part is added or scheduled here; updateHintsAndTips can still
        // add it later.
        if (getModel()!=null)
        {
            // An empty template name makes the page wait for the model-attached event before it
            // looks up a hints provider.
            if (!((LaunchpadModel)getModel()).getTemplate().equals(""))
            {
                addHintsAndTipsPart(form);
            }
            else
            {
                ((LaunchpadModel)getModel()).addModelAttachedListener(
                        new IModelAttachedListener()
                        {
                            public void modelAttached(ModelAttachedEvent mae)
                            {
                                // The part is added through UiPlugin.syncExec, so the widget
                                // creation and reflow run inside that call and not directly in the
                                // listener.
                                UiPlugin.syncExec
                                (
                                        new Runnable()
                                        {
                                             public void run()
                                             {
                                                 addHintsAndTipsPart(form);
                                                      
                                                }
                                        }
                                );       
                            }
                        }
                );
            }
        }
    }

    
    /**
     * Stores the flag only. Callers must call updateActions afterwards for the action list to
     * change.
     */
    public void setNeedsAppearanceUpdate(boolean b)
    {
         needsAppearanceUpdate = b;
    }
  
    /**
     * Replaces the action text, then lays out column 1 and reflows the whole form so that a longer
     * or shorter list resizes the page.
     */
    public void updateActions()
    {
        actionPart.getText().getFormText().setText(getActionsText(),true, false);
        getColumn(1).layout(true);
        getManagedForm().reflow(true);
    }
    
    /**
     * Does nothing if the hints part was already handled or if there is no model.
     */
    public void updateHintsAndTips()
    {
        this.addHintsAndTipsPart(getManagedForm());
    }

    private String getActionsText()
    {
        return createText(LaunchpadPlugin.getResourceString("welcome.actions.description"),
                getActionsArray(),false);
    }
    
    /**
     * Always returns seven rows. The last two are null unless their conditions hold. Example: with
     * needsAppearanceUpdate true and a project that has only the wizard nature, the convert row is
     * null because of the wizard check, but the update-appearance row is present because the
     * project lacks the Java nature.
     */
    private String[][] getActionsArray()
    {
        String[][] actions =
        {
                { "mainFileImage",LaunchpadPlugin.getResourceString("test_in_browser"),TestLaunchpadAction.class.getName(),LaunchpadPlugin.getResourceString("welcome.actions.testlaunchpaddesc") },  //$NON-NLS-1$
                { "launchpadOnlyImage",LaunchpadPlugin.getResourceString("quick_test_in_browser"),QuickTestLaunchpadAction.class.getName(),LaunchpadPlugin.getResourceString("welcome.actions.quicktestlaunchpaddesc") },  //$NON-NLS-1$
                { "exportImage",LaunchpadPlugin.getResourceString("export_launchpad"),ExportLaunchpadAction.class.getName(),LaunchpadPlugin.getResourceString("welcome.actions.exportdesc") }, //$NON-NLS-1$
                { "exportTranslatedFilesImage",LaunchpadPlugin.getResourceString("export_translated_files"),ExportTranslatedFilesAction.class.getName(),LaunchpadPlugin.getResourceString("welcome.actions.export.translatedfilesdesc") }, //$NON-NLS-1$
                { "importTranslatedFilesImage",LaunchpadPlugin.getResourceString("import_translated_files"),ImportTranslatedFilesAction.class.getName(),LaunchpadPlugin.getResourceString("welcome.actions.import.translatedfilesdesc") }, //$NON-NLS-1$
                (!ProjectUtilities.hasJavaNature(this)) &&
                (!ProjectUtilities.hasWizardNature(this)) &&
                (!ProjectUtilities.hasEssentialsNature(this)) &&
                needsAppearanceUpdate ?
                        new String[] { "convertProjectTypeImage",LaunchpadPlugin.getResourceString("convert_project_type"),ConvertProjectTypeAction.class.getName(),LaunchpadPlugin.getResourceString("welcome.actions.convertprojecttypedesc") } : null, //$NON-NLS-1$
                needsAppearanceUpdate && !ProjectUtilities.hasJavaNature(this) ? new String[] { "convertProjectTypeImage",LaunchpadPlugin.getResourceString("update_appearance_type"),UpdateProjectAppearanceAction.class.getName(),LaunchpadPlugin.getResourceString("welcome.actions.updateappearancedesc") } : null, //$NON-NLS-1$
        };
    
        return actions;
    }
    
    /**
     * Narrows the base editor to LaunchpadEditor with a cast, so the editor must be of that type.
     */
    @Override
    public LaunchpadEditor getEditor()
    {
        return (LaunchpadEditor) super.getEditor();
    }


    /**
     * The flag is set before the provider lookup. So if no provider is registered for the
     * template, or it has no hints zip file, later calls still add nothing.
     */
    private void addHintsAndTipsPart(final IManagedForm form)
    {
        if (getModel()!=null)
        {
            if (!hintsAndTipsPartAdded)
            {
                hintsAndTipsPartAdded = true;
                // Get the template name from the model
                String template = ((LaunchpadModel)getModel()).getTemplate();
                // Providers are found by looking up the model's template name in the extension
                // processor's provider map.
                ITemplateInfoProvider provider = (ITemplateInfoProvider) TemplateInfoExtensionProcessor.getInstance().getProviderMap().get(template);
                if (provider != null && provider.getHintsAndTipsZipFile() != null)
                {
                    String[][] hintsArray = 
                    {
                        { "cheetsheetImage",LaunchpadPlugin.getResourceString("welcome.hints.showHintsAndTips"),ShowHintsAndTipsAction.class.getName(),null }  //$NON-NLS-1$
                    };
	
                    // Both the title and the description put the provider's display name into
                    // formatted resource strings.
                    FormTextPart part = new FormTextPart(this,getColumn(1), false,null,
    
                            LaunchpadPlugin.getDefault().format("welcome.hints.title", new String[]{provider.getDisplayName()}),null, //$NON-NLS-1$
                            createText(LaunchpadPlugin.getDefault().format("welcome.hints.description", new String[]{provider.getDisplayName()}),hintsArray,false),  //$NON-NLS-1$
                            getImages(),this);
                    // The new part takes the extra vertical space. Column 1 itself stops growing
                    // and stays aligned to the top, so the other parts in that column keep their
                    // size.
                    part.setGrabVertical(true);
                    GridData data = (GridData) getColumn(1).getLayoutData();
                    data.grabExcessVerticalSpace = false;
                    data.verticalAlignment = SWT.TOP;
                    getColumn(1).layout(true);
                    form.reflow(true);
                }
            }
        }
    } 
    /**
     * The page depends on no specific models, so it returns an empty array.
     */
    protected AbstractModel[] doGetRelevantModels()
    {
       return new AbstractModel[] {};
    }
}
