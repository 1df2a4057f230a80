/*
 * Shows a model's boolean value as a single check box whose own text serves as the label, so the
 * superclass is given no label text and creates no separate label. A user click goes through
 * doCheck, which writes "true" or "false" into the model. Model changes come back through
 * handleContentChange, which sets the box from shouldShowChecked. Each direction detaches the
 * other direction's listener while it runs, so a change is not echoed back. Subclasses can
 * override doCheck and shouldShowChecked to map the box onto other values.
 */
package com.ibm.eec.fef.ui.fields;

import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.ViewChangeEvent;
import com.ibm.eec.fef.ui.AbstractEditor;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.parts.AbstractPart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;

public class BooleanField extends AbstractField {
	private final static String copyright = "(C) Copyright IBM Corporation 2005, 2007."; //$NON-NLS-1$
	private Button button = null;
	private SelectionListener selectionListener = null;

	public BooleanField(AbstractPart part, String labelText, String helpId) {
		super(part, null, helpId);
		
		button = part.getManagedForm().getToolkit().createButton(getComposite(), 
				labelText != null ? labelText : "", SWT.CHECK | SWT.FLAT); //$NON-NLS-1$
		button.setLayoutData(new GridData());
		button.setMenu(AbstractEditor.getMenuManager().createContextMenu(button));
		setHelp(button);
		setFont(button);
		setLabelText(labelText);
		setAccessibleName(button);

		// doCheck may return a state different from the clicked one, in which case the box is
		// reset to match that returned state.
		selectionListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				getModel().removeContentChangeListener(BooleanField.this);
				boolean selected = doCheck(button.getSelection());
				if (selected != button.getSelection()) {
					button.setSelection(selected);
				}
				getModel().addContentChangeListener(BooleanField.this);
			}
		};
		button.addSelectionListener(selectionListener);
	}
	
	public void doSetModel() {
	}

	public void handleViewChange(ViewChangeEvent event) {		
		UiPlugin.syncExec(new Runnable() {
			public void run() {
				if (getComposite().isDisposed())
					return;
				
				// An absent or inactive model disables the box. The superclass call that follows
				// then refreshes the checked state through handleContentChange.
				button.setEnabled(getModel() != null && getModel().isActive());
			}			
		});
		super.handleViewChange(event);
	}

	public void handleContentChange(final ContentChangeEvent event) {
		UiPlugin.syncExec(new Runnable() {
			public void run() {
				if (getComposite().isDisposed())
					return;
			
				// Ignores content events raised for any model other than this field's own.
				if (event.getModel() != getModel()) return;
				
				button.removeSelectionListener(selectionListener);
				if (getModel() != null && getModel().isActive()) {
					button.setSelection(shouldShowChecked());
				} else {
					// An inactive field always shows unchecked, whatever value is stored.
					button.setSelection(false);
				}
				button.addSelectionListener(selectionListener);
			}
		});		
	}
	
	public boolean doCheck(boolean selected) {
		getModel().setValue(new Boolean(selected).toString());
		return selected;
	}

	public boolean shouldShowChecked() {
		// Boolean parsing counts only "true", in any letter case, as checked, so any other stored
		// text, such as "yes", shows as unchecked.
		return new Boolean(getModel().getValue().toString()).booleanValue();
	}

	/* Accessors */

	public Button getButton() {
		return button;
	}
}
