/*
 * Shows a question dialog, titled from the plugin's resource strings, with OK and Cancel buttons
 * and two radio buttons below the message that choose between deleting and keeping a resource. The
 * constructor stores the two radio labels. createDialogArea turns them into radio buttons whose
 * listeners update the shouldDelete flag, and createButtonBar records which push button was
 * pressed as the return code. After open returns, a caller reads the return code for OK or Cancel
 * and shouldDeleteResource for the chosen option.
 */
package com.ibm.eec.launchpad.dialogs;

import com.ibm.eec.launchpad.LaunchpadPlugin;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DeleteResourceDialog extends MessageDialog
{     
	final static String COPYRIGHT =
 	    "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	private Button deleteButton;
	private Button keepButton;
	private String deleteText;
	private String keepText;
	/**
	 * Starts false to match the keep button, which createDialogArea selects at first; only the two
	 * radio listeners change it, so it keeps the last radio choice even if Cancel is pressed.
	 */
	private boolean shouldDelete = false;
	
	public DeleteResourceDialog(Shell parent, String _description, String _keepText, String _deleteText)
	{				
		super(parent, LaunchpadPlugin.getResourceString("delete_resource"), null, _description, MessageDialog.QUESTION, new String[] {LaunchpadPlugin.getResourceString("ok"), LaunchpadPlugin.getResourceString("cancel")}, 0);
		setDefaultImage( getQuestionImage() );
		
		// The labels are stored here because createDialogArea, which runs later when the dialog
		// opens, reads them through the getters to label the radio buttons.
		setKeepText(_keepText);
		setDeleteText(_deleteText);
	}
	
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea( parent );  
		
		Composite widgetComposite = new Composite(composite, SWT.NULL);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2; 
		widgetComposite.setLayout(gridLayout);
		
		deleteButton = new Button(widgetComposite, SWT.RADIO);
		deleteButton.setText(getDeleteText());
		deleteButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e) 
			{
				shouldDelete = true;
			}
		});
		
        GridData data = new GridData();
        // With two grid columns, spanning both puts each radio button on its own row.
        data.horizontalSpan = 2;
        deleteButton.setLayoutData(data);
		
		
		keepButton = new Button(widgetComposite, SWT.RADIO);
		keepButton.setText(getKeepText());
		keepButton.setSelection(true);		
		keepButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e) 
			{
				shouldDelete = false;
			}
		});
		
        data = new GridData();
        data.horizontalSpan = 2;
        keepButton.setLayoutData(data);
			
		return composite;
	}	
	
	protected Control createButtonBar( Composite parent )
	{
		Control c = super.createButtonBar( parent );
		
		// Index 0 is OK and index 1 is Cancel, following the label order passed to the super
		// constructor.
		getButton(0).addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e) 
			{
				setReturnCode(0);
			}
		});
		
		getButton(1).addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e) 
			{
				setReturnCode(1);
			}
		});
		
		return c;
	}
	
	/**
	 * Returns whether the resource should be deleted.
	 * 
	 * @return whether the resource should be deleted.
	 */
	public boolean shouldDeleteResource()
	{
		return shouldDelete;
	}

	private String getDeleteText()
	{
		return deleteText;
	}

	private void setDeleteText(String deleteText)
	{
		this.deleteText = deleteText;
	}

	private String getKeepText()
	{
		return keepText;
	}
	
	private void setKeepText(String keepText)
	{
		this.keepText = keepText;
	}
}
