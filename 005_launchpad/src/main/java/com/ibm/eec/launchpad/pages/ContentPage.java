package com.ibm.eec.launchpad.pages;

import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.launchpad.events.MenuItemAddedEvent;
import com.ibm.eec.launchpad.events.MenuItemCreationListener;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.parts.ActionPropertiesPart;
import com.ibm.eec.launchpad.parts.AdvancedNavigationPart;
import com.ibm.eec.launchpad.parts.DocumentPropertiesPart;
import com.ibm.eec.launchpad.parts.MenuItemPropertiesPart;
import com.ibm.eec.launchpad.parts.NavigationPart;
import com.ibm.eec.launchpad.parts.WizardPropertiesPart;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.IManagedForm;

/**
 * Page that handles the navigation menu for the launchpad.
 *
 */
public class ContentPage extends AbstractPage
{
    /** Copyright */
    static final String COPYRIGHT = 
        "Licensed Materials - Property of Example Software 5648-F10 (C) " +
        "Copyright Example Software Inc. 2006  All Rights Reserved." +
        " US Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract with " +
        "Example Software Inc."; //$NON-NLS-1$

    /** navPart member data */
    private NavigationPart navPart;

    /** propertiesPart member data */
    private MenuItemPropertiesPart propertiesPart;
    
    /** documentPropertiesPart member data */
    private DocumentPropertiesPart documentPropertiesPart;

    /** actionPropertiesPart member data */
    private ActionPropertiesPart actionPropertiesPart;
    
    /** wizardPropertiesPart member data */
    private WizardPropertiesPart wizardPropertiesPart;

    /** advancedNavigationPart member data */
    private AdvancedNavigationPart advancedNavigationPart;
    
    /**
     * Constructor
     *
     * @param headerText header to display at top of page
     * @param numColumns attribute indicating number of columns in page
     * @param helpId help context id for this page
     * @param pageId id of content page
     */
    public ContentPage( final String headerText
                      , final int numColumns
                      , final String helpId
                      , final String pageId )
    {
        super( headerText, numColumns, helpId, pageId );
    }

    /**
     * Called when model is set
     */
    public void doSetModel()
    {
        //----------------------------------------------------
        // Clear the property parts first.
        propertiesPart.setModel( null );
        // Each guard must match the condition used in doCreateParts, since a part is created only
        // when its condition holds and its field stays null otherwise.
        if( documentPropertiesPart != null ) {
            documentPropertiesPart.setModel( null );
        }
        actionPropertiesPart.setModel( null );
        
        // The wizard part exists only if the project had the wizard nature when the parts were made.
        if( wizardPropertiesPart != null ) {
            wizardPropertiesPart.setModel( null );
        }
        
        if( getModel() != null ) {
            navPart.setModel( getModel() );
            // The advanced part exists only for Java launchpads.
            if( advancedNavigationPart != null ) {
                advancedNavigationPart.setModel( getLaunchpadModel().getChild( "userExtensionsClass" ) ); //$NON-NLS-1$
            }
        }
        else {
            navPart.setModel( null );
            if( advancedNavigationPart != null ) {
                advancedNavigationPart.setModel( null );
            }
        }
    }

    /**
     * Creates parts on the page and sets up listeners
     *
     * @param form managed form wrapper for page
     */
    protected void doCreateParts( final IManagedForm form )
    {
        navPart = new NavigationPart( this, getColumn( 0 ) );
        // The model must already be set when parts are created, since creation depends on the
        // launchpad type.
        if(  getLaunchpadModel().isJavaLaunchpad() ) {
            advancedNavigationPart = new AdvancedNavigationPart( this, getColumn( 0 ) );
        }
        propertiesPart = new MenuItemPropertiesPart( this, getColumn( 1 ) );
        if (!getLaunchpadModel().isEssentialsLaunchpad()) {
            documentPropertiesPart = new DocumentPropertiesPart( this, getColumn( 1 ) );
        }
        actionPropertiesPart = new ActionPropertiesPart( this, getColumn(1));
        if( ProjectUtilities.hasNature( getFile().getProject(), "com.ibm.eec.launchpad.launchpadWizardProjectNature" ) ) { //$NON-NLS-1$
            wizardPropertiesPart = new WizardPropertiesPart( this, getColumn(1) );
        }
        // The menu item part is given the detail parts it works with. The document part is passed
        // only when it was created.
        if ((!ProjectUtilities.hasEssentialsNature(this))) {
            propertiesPart.setDocumentPropertiesPart( documentPropertiesPart );    
        }
        propertiesPart.setActionPropertiesPart( actionPropertiesPart );
        if( ProjectUtilities.hasNature( getFile().getProject(), "com.ibm.eec.launchpad.launchpadWizardProjectNature" ) ) { //$NON-NLS-1$
            propertiesPart.setWizardPropertiesPart( wizardPropertiesPart );
        }
        
        navPart.addSelectionChangedListener( new ISelectionChangedListener() {
            public void selectionChanged( final SelectionChangedEvent event )
            {
                // Only the first selected item drives the properties part. An empty selection
                // leaves the last model shown.
                final TreeItem[] itemList = ((TreeViewer)event.getSource()).getTree().getSelection();
                if( itemList.length > 0 ) {
                    final AbstractModel model = (AbstractModel)itemList[ 0 ].getData();
                    propertiesPart.setModel( model );
                }
            }
        } );
        
        navPart.addMenuItemCreationListener( new MenuItemCreationListener() {
            public void itemAdded( final MenuItemAddedEvent event )
            {
                // The property fields are refreshed after an item is added to the navigation tree.
                propertiesPart.refreshFields();
            }
        } );
    }
    
    /**
     * Determine those lower level models used by this page.
     *
     * @return array of models that are considered relevant by this page.
     */
    protected AbstractModel[] doGetRelevantModels()
    {
        // Only the menuItems child is reported as relevant. This requires a model.
        return new AbstractModel[] { getModel().getChild( "menuItems" ) };                           //$NON-NLS-1$
    }
    
    /**
     * Convenience method for accessing the model for this page.
     * 
     * @return model associated with this page.  If this page has no model, null is returned.
     */
    public LaunchpadModel getLaunchpadModel()
    {
        return (LaunchpadModel)getModel();
    }
}
