package com.ibm.eec.launchpad.pages;

import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.launchpad.parts.AdvancedDiskPropertiesPart;
import com.ibm.eec.launchpad.parts.BasicDiskInformationPart;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.ui.forms.IManagedForm;

/**
 * Page that displays disk layout.
 */
public class DiskLayoutPage extends AbstractPage
{
    /** Copyright */
    static final String COPYRIGHT =
        "Licensed Materials - Property of Example Software 5648-F10 (C) " + //$NON-NLS-1$
        "Copyright Example Software Inc. 2006, 2007  All Rights Reserved." + //$NON-NLS-1$
        " US Government Users Restricted Rights - Use, duplication or " + //$NON-NLS-1$
        "disclosure restricted by GSA ADP Schedule Contract with " + //$NON-NLS-1$
        "Example Software Inc."; //$NON-NLS-1$

    /** basicDiskInformationPart member data */
    private BasicDiskInformationPart basicDiskInformationPart;

    /** advancedDiskPropertiesPart member data */
    private AdvancedDiskPropertiesPart advancedDiskPropertiesPart;

    /**
     * Constructor
     *
     * @param headerText header to display at top of page
     * @param numColumns attribute indicating number of columns in page
     * @param helpId help context id for this page
     * @param pageId id of disk layout page
     */
    public DiskLayoutPage( final String headerText
                         , final int numColumns
                         , final String helpId
                         , final String pageId )
    {
        super( headerText, numColumns, helpId, pageId );
    }

    /**
     * Sets the model and updates children with the new model
     */
    public void doSetModel()
    {
        //----------------------------------------------------
        // Clear the advanced properties part first.
        advancedDiskPropertiesPart.setModel( null );

        // The advanced part stays empty until a disk is picked, while the basic part receives the
        // whole model.
        basicDiskInformationPart.setModel( getModel() );
    }

    /**
     * Creates parts on the page and sets up listeners
     *
     * @param form managed form wrapper for page
     */
    protected void doCreateParts( final IManagedForm form )
    {
        basicDiskInformationPart = new BasicDiskInformationPart( this, getColumn( 0 ) );
        advancedDiskPropertiesPart = new AdvancedDiskPropertiesPart( this, getColumn( 0 ) );

        // The disks table selection drives both the disk properties part and the advanced part. An
        // empty selection yields a null first element, which clears both.
        basicDiskInformationPart.getDisksInformationPart().addSelectionChangedListener( new ISelectionChangedListener () {
            public void selectionChanged( final SelectionChangedEvent event )
            {
                // The event source is assumed to be a TableViewer holding AbstractModel elements.
                final StructuredSelection selection = (StructuredSelection)((TableViewer)event.getSource()).getSelection();
                final AbstractModel model = (AbstractModel)selection.getFirstElement();
                basicDiskInformationPart.getDiskPropertiesPart().setModel( model );
                advancedDiskPropertiesPart.setModel( model );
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
        // Only the disks child is reported as relevant. This requires a model.
        return new AbstractModel[] { getModel().getChild( "disks" ) };             //$NON-NLS-1$
    }
}
