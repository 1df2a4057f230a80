package com.ibm.eec.fef.ui.fields;

import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.ui.parts.AbstractPart;

import org.eclipse.swt.layout.GridData;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A field for text.
 * This text should be formatted using HTML styles.
 * @see AbstractField
 */
public class FormTextField extends AbstractField
{

	private static final String copyright = "(C) Copyright Example Corp 2005, 2009."; //$NON-NLS-1$

	private FormText text = null;

	/**
	 * Constructs a formatted text field with the specified label. This text should
	 * be formatted using HTML styles.
	 * 
	 * @param parentPart the parent part containing this field
	 * @param labelText label text to be displayed on the left side of this field,
	 * null if no label is desired for this field
	 * @param helpId unique context help identifer for this field
	 */
	public FormTextField( AbstractPart parentPart, String labelText, String helpId )
	{
		super( parentPart, labelText, helpId, 2, GridData.FILL_VERTICAL );
		FormToolkit toolkit = parentPart.getManagedForm().getToolkit();
		// The false argument turns off the toolkit's focus tracking for this control.
		text = toolkit.createFormText( getComposite(), false );

		GridData gd = new GridData( GridData.FILL_HORIZONTAL );
		// The preferred width is 200 pixels. FILL_HORIZONTAL still lets the control take spare
		// space.
		gd.widthHint = 200;
		text.setLayoutData( gd );

		setHelp( text );
		setFont( text );
		// The accessible name is set only when a label text is given.
		if (labelText != null) setAccessibleName( text );

	}

	/**
	 * Gets the formatted text field.
	 * @return the text field for this field.
	 */
	public FormText getFormText() {
		// Callers set the displayed content through this control, since handleContentChange
		// ignores model changes.
		return text;
	}
	
	/**
	 * Performs specific UI set model functionality for this field.
	 */
	public void doSetModel()
	{
	}

	/**
	 * Handle model content changes.
	 * By default, does nothing.
	 */
	public void handleContentChange( final ContentChangeEvent event )
	{
	}

}
