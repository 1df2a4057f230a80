/*
 * Extends the JFace single-value input dialog with extra labelled text fields, each with a key and
 * its own optional validator. Register fields with addInputField before the dialog area is
 * created, because createDialogArea builds widgets only for the keys present at that moment. Each
 * edit in an extra field copies its text into the values map and reruns validateInput, where the
 * base validator runs first and the extra validators follow in registration order. getValue reads
 * back the base input for a null key, or an extra field's latest text.
 */
package com.ibm.eec.fef.ui.dialogs;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class MultipleInputDialog extends org.eclipse.jface.dialogs.InputDialog {
	private String label;
	private String errorMessage;
	private Map<String, Text> fields = new LinkedHashMap<String, Text>();
	private Map<String, String> labels = new LinkedHashMap<String, String>();
	private Map<String, String> values = new LinkedHashMap<String, String>();
	private Map<String, IInputValidator> validators = new LinkedHashMap<String, IInputValidator>();
	
	public MultipleInputDialog(
			Shell parentShell, 
			String dialogTitle, 
			String dialogMessage, 
			String label,
			String initialValue,
			IInputValidator validator) {
		super(parentShell, dialogTitle, dialogMessage, initialValue, validator);
		this.label = label == null ? "" : label; //$NON-NLS-1$
	}

	/**
	 * The asserts only run when assertions are enabled. Without them, a repeated key overwrites
	 * the earlier label, value and validator but keeps its first position in the linked maps.
	 */
	public void addInputField(String key, String label, String initialValue, IInputValidator validator) {
		assert key != null;
		assert ! values.containsKey(key);
		labels.put(key, label == null ? "" : label); //$NON-NLS-1$
		values.put(key, initialValue == null ? "" : initialValue); //$NON-NLS-1$
		validators.put(key, validator);
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout layout = (GridLayout) composite.getLayout();
		// The base area is laid out on a grid, and one more column is added so that every text can
		// have a label on its left.
		layout.numColumns++;
		Text originalText = null;
		// getChildren returns an array taken before the loop, so the labels created inside the
		// loop are not visited again.
		for (Control current : composite.getChildren()) {
			if (current.getLayoutData() == null || !(current.getLayoutData() instanceof GridData)) {
				current.setLayoutData(new GridData());
			}
			// Children before the base text (its message) widen to span both columns. The base
			// text gets the caller's label in front of it, and children after it get a blank label
			// so they stay in the second column.
			if (originalText == null && current instanceof Text) {
				originalText = (Text) current;
				Label originalLabel = new Label(composite, SWT.NONE);
				originalLabel.setText(label);
				originalLabel.moveAbove(originalText);
			} else if (originalText == null) {
				((GridData) current.getLayoutData()).horizontalSpan++;
			} else {
				Label emptyLabel = new Label(composite, SWT.NONE);
				emptyLabel.moveAbove(current);
			}
		}
		
		for (final String key : values.keySet()) {
			Label label = new Label(composite, SWT.NONE);
			label.setText(labels.get(key));
			// Each new pair goes directly after the base text, so keys added as A then B end up
			// ordered base, B, A.
			label.moveBelow(originalText);
			final Text text = new Text(composite, SWT.SINGLE | SWT.BORDER);
			text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			text.setText(values.get(key));
			text.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					values.put(key, text.getText());
					validateInput();
				}
			});
			text.moveBelow(label);
			fields.put(key, text);
		}
		return composite;
	}
	
	protected void validateInput() {
		super.validateInput();
		// The extra validators are consulted only when the base input is valid, and the first
		// non-null message ends the scan.
		if (getErrorMessage() == null) {
			String error = null;
			for (String key : values.keySet()) {
				String value = values.get(key);
				IInputValidator validator = validators.get(key);
				if (validator == null) {
					continue;
				} else {
					error = validator.isValid(value);
					if (error != null) {
						break;
					}
				}
			}
			if (error != null) {
				setErrorMessage(error);
			}
		}
	}

	/**
	 * Caches the message so that getErrorMessage reports whatever the most recent validation set.
	 */
	public void setErrorMessage(String errorMessage) {
		super.setErrorMessage(errorMessage);
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
	
	/**
	 * A null key returns the base dialog's value, and a key that was never registered returns
	 * null.
	 */
	public String getValue(String key) {
		if (key == null) {
			return super.getValue();
		} else {
			return values.get(key);
		}
	}
}
