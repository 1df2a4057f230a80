/*
 * Edits the yes/no validator rules IGNORE_CASE and NUMERIC_VALUE with a pair of radio buttons and
 * a small spacer between them. Selecting a button stores Boolean.TRUE or Boolean.FALSE through the
 * panel at once. populateControls selects yes only when the validator holds Boolean.TRUE. It
 * selects no in every other case, including when there is no validator or no value. There is no
 * separate edit mode, so startEditing only moves focus to the selected button and stopEditing does
 * nothing.
 */
package com.ibm.eec.fef.ui.validation;

import com.ibm.eec.fef.core.models.Validator.ValidatorRule;

import java.util.EnumSet;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class BooleanRuleField extends AbstractValidatorRuleField {
  private static final String copyright = "(C) Copyright IBM Corporation 2007."; //$NON-NLS-1$

  /**
   * Static so that getTypes can answer the base constructor's assertion before this object's
   * fields exist.
   */
  public static final EnumSet<ValidatorRule> TYPES = EnumSet.of(
      ValidatorRule.IGNORE_CASE, 
      ValidatorRule.NUMERIC_VALUE);

  private Button yesButton;
  private Button noButton;
  
  public BooleanRuleField(ValidatorRulePanel panel, ValidatorRule type) {
    super(panel, type);
  }
  
  public void doSetEnabled(boolean enable) {
    yesButton.setEnabled(enable);
    noButton.setEnabled(enable);
  }
  
  /**
   * Three columns hold yes, the spacer and no. Both radios share one parent, so SWT keeps them
   * mutually exclusive.
   */
  protected void createControls(Composite parent) {
    parent.setLayout(GridLayoutFactory.fillDefaults().spacing(0, 0).numColumns(3).equalWidth(false).create());
    
    //Yes Radio
    yesButton = new Button(parent, SWT.RADIO);
    yesButton.setText(IDialogConstants.YES_LABEL);
    yesButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
    yesButton.setToolTipText(getType().getHoverText(Boolean.TRUE));
    yesButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        getPanel().setValidatorValue(getType(), getValidator(), Boolean.TRUE);
      }
    });
    
    // A 5 by 5 composite with an empty label keeps a fixed gap between the two radios.
    Composite noButtonParent = new Composite(parent, SWT.NULL);
    noButtonParent.setLayoutData(GridDataFactory.swtDefaults().minSize(5, 5).hint(5, 5).align(SWT.BEGINNING, SWT.BEGINNING).create());
    noButtonParent.setLayout(new FillLayout());
    new Label(noButtonParent, SWT.NONE);

    //No Radio
    noButton = new Button(parent, SWT.RADIO);
    noButton.setText(IDialogConstants.NO_LABEL);
    noButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
    noButton.setToolTipText(getType().getHoverText(Boolean.FALSE));
    noButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        getPanel().setValidatorValue(getType(), getValidator(), Boolean.FALSE);
      }
    });

  }
  
  /**
   * setSelection does not send selection events, so filling the buttons here does not write the
   * value back. Each button is changed only when it differs from the value it should show.
   */
  protected void populateControls() {
    Object val = null;
    if (getValidator() != null) {
      val = getType().getValidatorValue(getValidator());
    }
    if (val != null && val instanceof Boolean && (Boolean)val) {
        if (!yesButton.getSelection()) {
          yesButton.setSelection(true);
          if (noButton.getSelection()) {
            noButton.setSelection(false);
          }
        }
      } else {
        if (!noButton.getSelection()) {
          noButton.setSelection(true);
          if (yesButton.getSelection()) {
            yesButton.setSelection(false);
          }
        }
    }
  }
  
  /**
   * Focuses the button that is currently selected; if neither is selected, focus does not move.
   */
  public void startEditing() {
    if (!yesButton.isDisposed() && yesButton.getSelection()) {
      yesButton.forceFocus();
    } else if (!noButton.isDisposed() && noButton.getSelection()) {
      noButton.forceFocus();
    }
  }
  
  public void stopEditing() {
  }
  
  public EnumSet<ValidatorRule> getTypes() {
    return TYPES;
  }

}
