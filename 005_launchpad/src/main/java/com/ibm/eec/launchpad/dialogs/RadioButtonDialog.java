/*
 * Asks the user to pick one of several labelled options, shown as radio buttons under a question
 * message, with OK and Cancel buttons. The constructor sizes the button array to the labels and
 * stores the default index. createCustomArea builds one radio per label and selects the default.
 * Each button's listener writes its own position into selectedRadioButtonIndex, which callers read
 * through selectedRadioButtonIndex() after open.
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

public class RadioButtonDialog extends MessageDialog
{
	final static String COPYRIGHT =
 	    "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; 
 	
	String[] radioButtonLabels;
	Button radioButtons[];
	
	private int selectedRadioButtonIndex;
	
	public RadioButtonDialog(Shell parent, String title, String message, String[] radioButtonLabels, int defaultIndex)
	{				
		super(parent, title, null, message, MessageDialog.QUESTION, new String[] {LaunchpadPlugin.getResourceString("ok"), LaunchpadPlugin.getResourceString("cancel")}, 0);
		setDefaultImage( getQuestionImage() );
		this.radioButtonLabels = radioButtonLabels;
		radioButtons = new Button[radioButtonLabels.length];
		// A default outside 0 to labels.length - 1 leaves no radio selected. That index is still
		// returned until the user picks an option.
		selectedRadioButtonIndex = defaultIndex;
	}
	
	/**
	 * Finds the button by identity in radioButtons and returns its position, or -1 if the button
	 * is not in the array.
	 */
	private int getIndex(Button button)
	{
		for (int i = 0; i < radioButtons.length; i++)
		{
			if (radioButtons[i] == button) 
				return i;
		}
		
		return -1;
	}
	
	protected Control createCustomArea(Composite parent)
	{		
		Composite widgetComposite = new Composite(parent, SWT.NULL);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2; 
		widgetComposite.setLayout(gridLayout);
		
		for (int i = 0; i < radioButtonLabels.length; i++)
		{
			radioButtons[i] = new Button(widgetComposite, SWT.RADIO);
			radioButtons[i].setText(radioButtonLabels[i]);
			radioButtons[i].setSelection(i == selectedRadioButtonIndex);		
			radioButtons[i].addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e) 
				{
					selectedRadioButtonIndex = getIndex((Button) e.getSource());
				}
			});
		
	        GridData data = new GridData();
	        // Spanning both grid columns puts each radio button on its own row.
	        data.horizontalSpan = 2;
	        radioButtons[i].setLayoutData(data);
		}
			
		return widgetComposite;
	}	
	
	public int selectedRadioButtonIndex()
	{
		return selectedRadioButtonIndex;
	}
}
