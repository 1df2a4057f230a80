package com.ibm.eec.fef.ui.dialogs;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ComboInputDialog extends Dialog {

	private Button okButton;
	private String errorMessage;
	private Label errorLabel;

	private String label;
	private String title;
	private String value;
	private boolean isReadOnly = true;
	private IInputValidator validator;
	private Combo inputText;
	private List<String> items;

	/**
	 * Creates an input dialog with OK and Cancel buttons. Note that the dialog
	 * will have no visual representation (no widgets) until it is told to open.
	 * <p>
	 * Note that the <code>open</code> method blocks for input dialogs.
	 * </p>
	 * 
	 * @param parentShell
	 *            the parent shell
	 * @param dialogTitle
	 *            the dialog title, or <code>null</code> if none
	 * @param label
	 *            the dialog message, or <code>null</code> if none
	 * @param items
	 *            the choices offered in the combo, or <code>null</code> if none
	 * @param initialValue
	 *            the initial input value, or <code>null</code> if none
	 *            (equivalent to the empty string)
	 * @param isReadOnly
	 *            whether the combo only accepts the offered choices
	 * @param validator
	 *            an input validator, or <code>null</code>
	 */
	public ComboInputDialog(Shell parentShell, String dialogTitle, String label, List<String> items, String initialValue,
			boolean isReadOnly, IInputValidator validator) {
		super(parentShell);
		this.title = dialogTitle;
		value = initialValue;
		this.label = label;
		this.validator = validator;
		this.isReadOnly = isReadOnly;
		this.items = items;
	}

	/*
	 * (non-Javadoc) Method declared on Dialog.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// create OK and Cancel buttons by default
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/*
	 * (non-Javadoc) Method declared on Dialog.
	 */
	protected Control createDialogArea(Composite parent) {
		// create composite
		parent = (Composite) super.createDialogArea(parent);
		parent.setLayout(new GridLayout(1, false));
		// The message label is created only for a non-empty label, so the combo comes first when
		// there is none.
		if (label != null && !label.equals("")) {
			Label labelArea = new Label(parent, SWT.WRAP);
			// The width hint of 100 gives the wrapping label a width to wrap at instead of
			// stretching the dialog to one long line.
			labelArea.setLayoutData(GridDataFactory.fillDefaults().hint(100, -1).create());
			labelArea.setText(label);
		}
		// With READ_ONLY the user can only pick one of the offered items and cannot type.
		inputText = new Combo(parent, isReadOnly ? SWT.BORDER | SWT.READ_ONLY : SWT.BORDER);
		inputText.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).hint(100, -1).create());
		// Typing fires modify events, so value and the OK state follow every keystroke.
		inputText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				value = inputText.getText();
				validateInput();

			}
		});
		// Picking an item from the list is handled here as well, so both ways of input are
		// validated.
		inputText.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				value = inputText.getText();
				validateInput();
			}
		});
		errorLabel = new Label(parent, SWT.WRAP);
		errorLabel.setLayoutData(GridDataFactory.fillDefaults().hint(100, -1).grab(false, true).create());

		// Items are added before the initial text is set, so an initial value equal to an item
		// shows as that item.
		if (items != null) {
			for (String item : items) {
				inputText.add(item);
			}
		}
		// The errorLabel already exists here, so the modify event raised by setText can validate.
		// okButton is still null because the button bar is built after the dialog area.
		if (value != null)
			inputText.setText(value);
		return parent;
	}

	/**
	 * Validates the input.
	 * <p>
	 * Delegates the request to the supplied input validator object; if it
	 * finds the input invalid, the error message is displayed in the dialog's
	 * error label. Called whenever the text changes in the input field.
	 * </p>
	 */
	private void validateInput() {
		String errorMessage = null;
		if (validator != null) {
			errorMessage = validator.isValid(inputText.getText());
		}
		this.errorMessage = errorMessage;
		// A null error clears the label to an empty string.
		errorLabel.setText(this.errorMessage == null ? "" : this.errorMessage);
		updateButtons();
	}

	/**
	 * Updates the enablement of the OK button based on whether the receiver had
	 * errors.
	 * 
	 */
	private void updateButtons() {
		// OK is enabled only for a non-null, non-empty value with no error; an empty error message
		// counts as no error.
		boolean complete = value != null && !value.equals("") && (errorMessage == null || errorMessage.equals(""));
		// Validation can run before the button bar exists, from setText in createDialogArea.
		if (okButton != null) {
			okButton.setEnabled(complete);
		}
	}

	/*
	 * (non-Javadoc) Method declared on Window.
	 */
	public void create() {
		super.create();
		if (title != null) {
			getShell().setText(title);
		}
		// Validate once the buttons exist, so OK starts in the right state even when no initial
		// value was given.
		validateInput();
	}

	/**
	 * Returns the string typed into this input dialog.
	 * 
	 * @return the input string
	 */
	public String getValue() {
		return value;
	}

	protected Point getInitialSize() {
		// Fixed starting size of 400 by 180 pixels.
		return new Point(400, 180);
	}
}
