package com.ibm.eec.launchpad.pages;

import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.launchpad.parts.CommonGeneralOptionsPart;

import org.eclipse.ui.forms.IManagedForm;

/**
 * Page for the general options of the launchpad
 *
 */
public class GeneralPage extends AbstractPage
{
    /** Copyright */
    static final String COPYRIGHT = 
        "Licensed Materials - Property of Example Software 5648-F10 (C) " +
        "Copyright Example Software Inc. 2006  All Rights Reserved." +
        " US Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract with " +
        "Example Software Inc."; //$NON-NLS-1$

    /** commonOptions member data */
    private CommonGeneralOptionsPart commonOptions;

    /**
     * Constructor
     *
     * @param headerText header to display at top of page
     * @param helpId help context id for this page
     * @param pageId id of page
     */
    public GeneralPage( final String headerText, final String helpId, final String pageId )
    {
        // The column count is fixed at one, so getColumn(0) is the only column.
        super( headerText, 1, helpId, pageId );
    }

    /**
     * Sets the model and updates children with the new model
     */
    public void doSetModel()
    {
        // The part receives the whole model rather than a child.
        commonOptions.setModel( getModel() );
    }

    /**
     * Creates parts on the page
     *
     * @param form managed form wrapper for page
     */
    protected void doCreateParts( final IManagedForm form )
    {
        commonOptions = new CommonGeneralOptionsPart( this, getColumn( 0 ) );
    }

    /**
     * Determine those lower level models used by this page.
     *
     * @return array of models that are considered relevant by this page.
     */
    protected AbstractModel[] doGetRelevantModels()
    {
        // These five children are reported as relevant. This requires a model to be set.
        return new AbstractModel[] { getModel().getChild( "productName" ),        //$NON-NLS-1$
                                     getModel().getChild( "productVersion" ),     //$NON-NLS-1$
                                     getModel().getChild( "operatingSystems" ),   //$NON-NLS-1$
                                     getModel().getChild( "translationLanguages" ), //$NON-NLS-1$
                                     getModel().getChild( "preferredBrowser" ) }; //$NON-NLS-1$
    }

}
