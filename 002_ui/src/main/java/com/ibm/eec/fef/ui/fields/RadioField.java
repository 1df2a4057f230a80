package com.ibm.eec.fef.ui.fields;

import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.ViewChangeEvent;
import com.ibm.eec.fef.ui.AbstractEditor;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.parts.AbstractPart;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;

/**
 * A row in an editor showing a radio button whose selection is kept in sync
 * with a boolean value of the model.
 */
public class RadioField extends AbstractField {
    private static final String copyright = "(C) Copyright Example Corp 2009.";

    private Button button = null;
    private SelectionListener selectionListener = null;

    /**
     * RadioField.class constructor
     * 
     * @param part
     *            - the part that this field appears in
     * @param labelText
     *            - the label text of the radio button
     * @param helpId
     *            - the key for this field's help text from a properties file
     */
    public RadioField(AbstractPart part, final String labelText, String helpId) {
        // Null label text goes to the superclass; the label text is shown on the button itself and
        // also passed to setLabelText below.
        super(part, null, helpId);

        button = part.getManagedForm().getToolkit()
                .createButton(part.getComposite(), labelText != null ? labelText : "", SWT.RADIO | SWT.FLAT); //$NON-NLS-1$
        button.setLayoutData(GridDataFactory.fillDefaults()
                .span(part.COLUMNS, -1).indent(12, 0).create());
        button.setMenu(AbstractEditor.getMenuManager().createContextMenu(
                button));
        setHelp(button);
        setFont(button);
        setLabelText(labelText);
        setAccessibleName(button);

        // Listen for selection events
        selectionListener = new SelectionAdapter() {
            // Writes the new selection to the model, then shows the value doCheck returns.
            public void widgetSelected(SelectionEvent e) {
                // Silence the model
                getModel().removeContentChangeListener(RadioField.this);
                boolean newValue = doCheck(button.getSelection());
                // An override of doCheck may refuse or change the value, so the button is set to
                // match what was actually stored.
                if (newValue != button.getSelection()) {
                    button.setSelection(newValue);
                }
                getModel().addContentChangeListener(RadioField.this);
            }
        };
        button.addSelectionListener(selectionListener);
    }

    @Override
    public void doSetModel() {
        // should do nothing since all of the listeners are set up in the
        // constructor
    }

    @Override
    public void handleViewChange(ViewChangeEvent event) {
        UiPlugin.syncExec(new Runnable() {

            public void run() {
                if (!getComposite().isDisposed()) {
                    button.setEnabled(getModel() != null && getModel().isActive());
                }
            }

        });
        super.handleViewChange(event);
    }

    /**
     * Handles the changed value of a boolean model
     * 
     * @param event
     *            - the event to handle
     */
    public void handleContentChange(final ContentChangeEvent event) {
        UiPlugin.syncExec(new Runnable() {

            public void run() {
                // Skips work once the widgets are disposed, and ignores events raised by any model
                // other than the current one.
                if (!getComposite().isDisposed()
                        && event.getModel() == getModel()) {
                    // The selection listener is off while the button is set from the model, so the
                    // value is not written back into the model.
                    button
                            .removeSelectionListener(selectionListener);

                    // With no model, or an inactive one, the button always shows unselected.
                    if (getModel() != null && getModel().isActive()) {
                        button.setSelection(shouldShowSelected());
                    } else {
                        button.setSelection(false);
                    }
                    // Listen for user selections again
                    button.addSelectionListener(selectionListener);
                }
            }

        });
    }

    /**
     * Set the button. Override this method if the value set on the button
     * should be different from the one set on the model.
     * 
     * @param newValue
     *            - the new value to be set on the button and model
     * @return the new value that was actually set
     */
    public boolean doCheck(boolean newValue) {
        // The model holds the value as the text "true" or "false".
        getModel().setValue(new Boolean(newValue).toString());
        return newValue;
    }

    /**
     * Determine whether the button should be checked. Override this method if
     * the value of the button should be different the one from the model.
     * 
     * @return true if button should be checked and false otherwise
     */
    public boolean shouldShowSelected() {
        // Any value whose text is not "true", ignoring case, shows as unselected.
        return new Boolean(getModel().getValue().toString()).booleanValue();
    }

    /**
     * Accessor for the button for this field
     * 
     * @return Button - the button for this field
     */
    public Button getButton() {
        return button;
    }

}
