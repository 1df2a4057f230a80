package com.ibm.eec.launchpad.pages;

import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.parts.AdvancedAppearancePropertiesPart;
import com.ibm.eec.launchpad.parts.AppearanceSchemePart;

import org.eclipse.ui.forms.IManagedForm;

/**
 * Page for the appearance settings of the launchpad.
 */
public class AppearancePage extends AbstractPage
{
    /** Copyright */
    static final String COPYRIGHT = "Licensed Materials - Property of Example Software 5648-F10 (C) Copyright Example Software Inc. 2006, 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Inc."; //$NON-NLS-1$

    /** appearanceSchemePart member data */
    private AppearanceSchemePart appearanceSchemePart;

    /** advancedAppearancePropertiesPart member data */
    private AdvancedAppearancePropertiesPart advancedAppearancePropertiesPart;

    /**
     * Constructor
     */
    public AppearancePage( final String headerText
                         , final int numColumns
                         , final String helpId
                         , final String pageId )
    {
        super( headerText, numColumns, helpId, pageId );
    }

    /**
     *
     * Sets the appearance info model on the parts of this page
     *
     */
    public void doSetModel()
    {
        // The parts must already exist from doCreateParts. Both parts edit the same appearanceInfo
        // child, and both are cleared when there is no model.
        if( getModel() != null ) {
            // fill in the model
            appearanceSchemePart.setModel( getModel().getChild( "appearanceInfo" ) ); //$NON-NLS-1$
            advancedAppearancePropertiesPart.setModel( getModel().getChild( "appearanceInfo" ) ); //$NON-NLS-1$
        }
        else {
            appearanceSchemePart.setModel( null );
            advancedAppearancePropertiesPart.setModel( null );
        }
    }

    /**
     * Create the parts for this page
     *
     * @param form manages widgets on this page
     */
    protected void doCreateParts( final IManagedForm form )
    {
        appearanceSchemePart = new AppearanceSchemePart( this, getColumn( 0 ) );
        advancedAppearancePropertiesPart = new AdvancedAppearancePropertiesPart( this, getColumn( 0 ) );

    }

    /**
     * Determine those lower level models used by this page.
     *
     * @return array of models that are considered relevant by this page.
     */
    protected AbstractModel[] doGetRelevantModels()
    {
        // Requires a model; with none, this throws.
        return new AbstractModel[] { getModel().getChild( "appearanceInfo" ) }; //$NON-NLS-1$
    }

    /**
     * Convenience method for accessing the model for this page.
     *
     * @return model associated with this page.  If this page has no model, null is returned.
     */
    public LaunchpadModel getLaunchpadModel()
    {
        // The cast assumes the page's model is a LaunchpadModel.
        return (LaunchpadModel)getModel();
    }

    /**
     * Get the first disk name
     *
     * @return disk name
     */
    public String getFirstDisk()
    {
        // Unlike getTemplate, this has no null check and requires a model.
        return getLaunchpadModel().getFirstDisk();
    }

    /**
     * the name of the selected template
     *
     * @return template name
     */
    public String getTemplate()
    {
        // Returns an empty string, not null, when there is no model.
        String retVal = ""; //$NON-NLS-1$
        if( getLaunchpadModel() != null ) {
            retVal = getLaunchpadModel().getTemplate();
        }
        return retVal;
    }

    //----------------------------------------------------
    // Appearance Scheme related support
    //----------------------------------------------------

    /**
     * Update the appearance scheme to the default scheme
     *
     * @param confirm passed on to the appearance scheme part
     */
    public void updateAppearanceScheme( boolean confirm )
    {
        // Always applies this fixed scheme id. Only the confirm flag varies.
        appearanceSchemePart.updateAppearanceScheme( "crossBrandContemporaryAppearanceScheme", confirm ); //$NON-NLS-1$
    }

}
