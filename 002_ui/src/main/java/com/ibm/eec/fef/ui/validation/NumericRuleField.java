/*
 * Editor field for the four length and value bound rules, shown as one bordered spinner.
 * createControls builds the spinner with the range from getAllowed and writes its selection back
 * through the owning panel when focus leaves. populateControls reads the validator's current value
 * into the spinner, falling back to a default for each rule when there is none.
 */
package com.ibm.eec.fef.ui.validation;

import com.ibm.eec.fef.core.models.Validator.ValidatorRule;

import java.util.EnumSet;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Spinner;

public class NumericRuleField extends AbstractValidatorRuleField {
	
	private static final String copyright = "(C) Copyright Example Vendor 2007, 2009."; //$NON-NLS-1$

	public static final EnumSet<ValidatorRule> TYPES = EnumSet.of(
		ValidatorRule.MINIMUM_LENGTH,
		ValidatorRule.MAXIMUM_LENGTH,
		ValidatorRule.MINIMUM_VALUE,
		ValidatorRule.MAXIMUM_VALUE );
	
	/**
	 * Null until createControls runs; the other overrides dereference it without a check.
	 */
	private Spinner spinner;
	
	public NumericRuleField(ValidatorRulePanel parent, ValidatorRule type) {
		super(parent, type);
	}

	@Override
	public void doSetEnabled(boolean enabled) {
		spinner.setEnabled(enabled);
	}

	@Override
	protected void createControls(Composite parent) {
		parent.setLayout(GridLayoutFactory.fillDefaults().spacing(5, 0).numColumns(1).equalWidth(false).create());

		Composite spinnerParent = new Composite(parent, SWT.NONE);
		spinnerParent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
		spinnerParent.setLayout(new FillLayout());
		spinner = new Spinner(spinnerParent, SWT.BORDER);
		spinner.setMinimum(getAllowed()[0]);
		spinner.setMaximum(getAllowed()[1]);
		spinner.setToolTipText(getType().getHoverText());
		spinner.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// The value is committed only on focus loss. The panel suspends default-rule
				// removal around the write, so its validator listener keeps this row even when the
				// value equals the rule's default, provided the validator reports the change
				// during the write.
				NumericRuleField.this.getPanel().setValidatorValue(getType(), getValidator(), spinner.getSelection());
			}
		});
	}

	@Override
	protected void populateControls() {
		int value = getValidatorValue();
		// Skips setSelection when the spinner already shows the value.
		if (value != spinner.getSelection()) {
			spinner.setSelection(value);
		}
	}

	@Override
	public void startEditing() {
		// Using a disposed SWT widget throws, so focus is forced only while the spinner is alive.
		if (!spinner.isDisposed()) {
			spinner.forceFocus();
		}
	}

	@Override
	public void stopEditing() {		
	}

	@Override
	public EnumSet<ValidatorRule> getTypes() {
		return TYPES;
	}
	
	/**
	 * A missing validator, a null value or a non-Integer value all fall back to getDefault; for
	 * example, MAXIMUM_VALUE with no stored value yields Integer.MAX_VALUE.
	 */
	private int getValidatorValue() {
		int retval = 0;
		Object value = null;
		if (getValidator() != null) {
			value = getType().getValidatorValue(getValidator());
		}
		if (value != null && value instanceof Integer) {
			retval = (Integer)value;
		} else {
			retval = getDefault();
		}
		return retval;
	}

	/**
	 * Length rules default to 0, MINIMUM_VALUE to Integer.MIN_VALUE and MAXIMUM_VALUE to
	 * Integer.MAX_VALUE; each default lies inside the range getAllowed gives the spinner for that
	 * rule.
	 */
	private int getDefault() {
		switch (getType()) {
			case MINIMUM_LENGTH: return 0;
			case MAXIMUM_LENGTH: return 0;
			case MINIMUM_VALUE: return Integer.MIN_VALUE;
			case MAXIMUM_VALUE: return Integer.MAX_VALUE;
		}
		return 0;
	}	
	
	/**
	 * Returns the spinner range as { min, max }. The length rules start at 0; the value rules and
	 * any other type get the full int range.
	 */
	private int[] getAllowed() {
		switch (getType()) {
			case MINIMUM_LENGTH: return new int[] { 0, Integer.MAX_VALUE };
			case MAXIMUM_LENGTH: return new int[] { 0, Integer.MAX_VALUE };
			case MINIMUM_VALUE: return new int[] { Integer.MIN_VALUE, Integer.MAX_VALUE };
			case MAXIMUM_VALUE: return new int[] { Integer.MIN_VALUE, Integer.MAX_VALUE };
		}
		return new int[] { Integer.MIN_VALUE, Integer.MAX_VALUE };
	}
}
