/*
 * Asks the user for a key and a value in two text fields and, on finish, stores their trimmed text
 * for the caller to read through getKey and getValue. Every key release revalidates and updates
 * page completion: both fields must be non-blank, and then an optional PropertyWizardPageValidator
 * may reject the pair with its own error message. Label texts and missing-field messages come from
 * the constructor and must be set before doCreateControl reads them.
 */
package com.ibm.eec.launchpad.wizards.pages;

import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.validators.PropertyWizardPageValidator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class PropertyWizardPage extends EasyWizardPage {


    private Label keyLabel;
    private Text keyText;
    private Label valueLabel;
    private Text valueText;
    /**
     * Key and value stay empty until performFinish copies the trimmed field text into them.
     */
    private String key = "";  //$NON-NLS-1$
    private String value = "";  //$NON-NLS-1$
    private String keyLabelText = ""; //$NON-NLS-1$
    private String valueLabelText = ""; //$NON-NLS-1$
    private String missingKeyError = ""; //$NON-NLS-1$
    private String missingValueError = ""; //$NON-NLS-1$
    /**
     * Optional; when null only the blank-field checks apply.
     */
    private PropertyWizardPageValidator customValidator;
    
    /**
     * Uses the plugin's key and value label strings as the default labels.
     */
    public PropertyWizardPage(String pageName, String helpId, String title, String missingKeyError, String missingValueError, PropertyWizardPageValidator validator){
        this(pageName, helpId, title, missingKeyError, missingValueError, LaunchpadPlugin.getResourceString("key_with_colon"), LaunchpadPlugin.getResourceString("value_with_colon"), validator); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    public PropertyWizardPage(String pageName, String helpId, String title, String missingKeyError, String missingValueError, String keyLabelText, String valueLabelText, PropertyWizardPageValidator validator) {
        super(pageName, helpId);
        this.setTitle(title);
        this.setKeyLabelText(keyLabelText);
        this.setValueLabelText(valueLabelText);
        this.setMissingKeyError(missingKeyError);
        this.setMissingValueError(missingValueError);
        this.customValidator = validator;
    }

    public void doCreateControl(Composite parent) {
        GridLayout layout = new GridLayout();
        // Two columns pair each label with its text field.
        layout.numColumns = 2;
        parent.setLayout(layout);

        keyLabel = new Label(parent, SWT.NULL);
        keyLabel.setText(getKeyLabelText());

        keyText = new Text(parent, SWT.BORDER);
        GridData data = new GridData();
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = SWT.FILL;
        keyText.setLayoutData(data);
        // Revalidates on every key release and updates completion with the result.
        keyText.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                setPageComplete(validate());
            }
        });
        
        valueLabel = new Label(parent, SWT.NULL);
        valueLabel.setText(getValueLabelText());

        valueText = new Text(parent, SWT.BORDER);
        data = new GridData();
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = SWT.FILL;
        valueText.setLayoutData(data);
        valueText.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                setPageComplete(validate());
            }
        });

        // Shows the initial missing-key message before any typing.
        validate();
        
    }

    public boolean doIsPageComplete() {
        // The && means validate, which reads the text widgets, runs only after isInitialized
        // returns true.
        if (this.isInitialized()
            && validate()) {
            return true;
        } 

        return false;
    }
    
    public boolean validate() {

        boolean success = true;
        // Blank fields are reported as plain messages, not errors; only the custom validator sets
        // an error message.
        setMessage(null);
        setErrorMessage(null);

        // The key is checked first, so with both blank only the missing-key message shows.
        // Example: key " host " and value "  " pass the key test, the value trims to empty, the
        // missing-value message is set and false is returned without calling the validator.
        if (this.keyText.getText().trim().equals("")) {  //$NON-NLS-1$
            setMessage(this.getMissingKeyError());
            success = false;
        } else if (this.valueText.getText().trim().equals("")) { //$NON-NLS-1$
            setMessage(this.getMissingValueError()); 
            success = false;
        }

        //if everything looks ok, then proceed to custom validation
        if (success && customValidator != null){
            setErrorMessage(null);
            // The validator receives trimmed text and supplies its own message when it rejects the
            // pair.
            success = customValidator.validate(keyText.getText().trim(), valueText.getText().trim());
            if (!success){
                setErrorMessage(customValidator.getErrorMessage());
            }
        }
        
        return success;

    }   

    public boolean performFinish(){
        
        // Always returns true; all checks happen in validate.
        this.setKey(this.keyText.getText().trim());
        this.setValue(this.valueText.getText().trim());
        return true;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Label getKeyLabel() {
        return keyLabel;
    }

    public void setKeyLabel(Label keyLabel) {
        this.keyLabel = keyLabel;
    }

    public String getKeyLabelText() {
        return keyLabelText;
    }

    /**
     * Only updates the stored text; a label already created keeps its text, because
     * doCreateControl reads this once.
     */
    public void setKeyLabelText(String keyLabelText) {
        this.keyLabelText = keyLabelText;
    }

    public String getValueLabelText() {
        return valueLabelText;
    }

    public void setValueLabelText(String valueLabelText) {
        this.valueLabelText = valueLabelText;
    }

    public String getMissingKeyError() {
        return missingKeyError;
    }

    public void setMissingKeyError(String missingKeyError) {
        this.missingKeyError = missingKeyError;
    }

    public String getMissingValueError() {
        return missingValueError;
    }

    public void setMissingValueError(String missingValueError) {
        this.missingValueError = missingValueError;
    }
    
    
    
}
