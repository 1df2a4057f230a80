/*
 * Presents an SWT Spinner as a text-valued decorated field. The creator builds the spinner,
 * getText turns its integer selection into a string, and setText parses the string back. Listeners
 * registered here hear of both typed edits and selection changes.
 */
package com.ibm.eec.fef.ui.decorated;

import org.eclipse.jface.fieldassist.IControlCreator;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Spinner;

public class DecoratedSpinnerField extends DecoratedAbstractField {
	private static final String copyright =
		"(C) Copyright IBM Corporation 2007."; 

	/**
	 * The range runs from 0 up to Integer.MAX_VALUE, so the spinner holds only non-negative
	 * values.
	 */
	private static IControlCreator spinnerCreator = new IControlCreator() {
		@Override
		public Control createControl(Composite parent, int style) {
			Spinner spinner = new Spinner(parent, style);
			spinner.setMinimum(0);
			spinner.setMaximum(Integer.MAX_VALUE);
			return spinner;
		}
	};

	public DecoratedSpinnerField(Composite parent, int decoration) {
		super(parent, decoration, spinnerCreator);
	}
	
	public String getText() {
		return String.valueOf(getSpinner().getSelection());
	}
	
	/**
	 * For example, "42" selects 42, and getText then returns "42".
	 */
	public void setText(String text) {
		try {
			getSpinner().setSelection(Integer.parseInt(text));
		} catch (Exception e) {
			// non-numeric text leaves the selection unchanged
		}
	}
	
	/**
	 * The selection listener turns each SelectionEvent into a ModifyEvent carrying its data,
	 * widget, item and detail. The same listener therefore also fires when the value changes
	 * through a selection.
	 */
	public void addModifyListener(final ModifyListener listener) {
		((Spinner)getControl()).addModifyListener(listener);
		((Spinner)getControl()).addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Event event = new Event();
				event.data = e.data;
				event.widget = e.widget;
				event.item = e.item;
				event.detail = e.detail;
				
				listener.modifyText(new ModifyEvent(event));
			}
		});
	}
	
	public void setToolTipText(String toolTipText) {
		((Spinner)getControl()).setToolTipText(toolTipText);
	}
	
	public Spinner getSpinner() {
		return (Spinner)getControl();
	}
}
