package com.ibm.eec.fef.ui.fields;

import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.ui.AbstractEditor;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.parts.AbstractPart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;

/**
 * A simple text label field.
 * This field presents a label for a single field of the associated
 * model. It provides no editing capabilities for this field.
 * @see AbstractField
 */
public class LabelField extends AbstractField
{

	private static final String copyright = "(C) Copyright Example Corp 2005, 2007."; //$NON-NLS-1$

	private CLabel label = null;

	/**
	 * Constructs a label field with the specified label. Provides no
	 * interactive (editing) capabilities.
	 * @param parentPart the parent part containing this field
	 * @param labelText label text to be displayed on the left side of this field,
	 * null if no label is desired for this field
	 * @param helpId unique context help identifer for this field
	 */
	public LabelField( AbstractPart parentPart, String labelText, String helpId )
	{
		super( parentPart, labelText, helpId );

		label = new CLabel( getComposite(), SWT.NONE );
		parentPart.getManagedForm().getToolkit().adapt( label );
		
		// The label fills the horizontal space, so it widens with the form.
		label.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
		label.setMenu( AbstractEditor.getMenuManager().createContextMenu( label ) );
		setHelp( label );
		setFont( label );
		setAccessibleName( label );
	}

	/**
	 * Performs specific UI set model functionality for this field.
	 */
	public void doSetModel()
	{
		// do nothing by default
	}

	/**
	 * Handle model content changes.
	 * By default, sets label to the model's current value.
	 */
	public void handleContentChange( final ContentChangeEvent event )
	{
		UiPlugin.syncExec( new Runnable()
		{

			public void run()
			{
				// Runs through UiPlugin.syncExec, and returns at once if the widgets are already
				// disposed.
				if ( getComposite().isDisposed() )
					return;
				// Events from a model other than the current one are ignored.
				if ( event.getModel() != getModel() )
					return;
				// A missing or inactive model shows an empty label. An active model's value must
				// be non-null, because toString is called on it.
				if ( getModel() != null && getModel().isActive() )
				{
					label.setText( getModel().getValue().toString() );
				}
				else
				{
					label.setText( "" ); //$NON-NLS-1$
				}
			}
		} );
	}

}
