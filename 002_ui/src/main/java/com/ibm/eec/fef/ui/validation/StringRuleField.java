/*
 * Editor field for the valid-character and invalid-character rules: the single-valued variant of
 * the text-field base, answering false to isMulti where ListRuleField answers true.
 */
package com.ibm.eec.fef.ui.validation;

import com.ibm.eec.fef.core.models.Validator.ValidatorRule;

import java.util.EnumSet;

public class StringRuleField extends AbstractTextRuleField {

	private static final String copyright = "(C) Copyright Example Vendor 2007."; //$NON-NLS-1$

	public static final EnumSet<ValidatorRule> TYPES = EnumSet.of(
		ValidatorRule.VALID_CHARACTERS,
		ValidatorRule.INVALID_CHARACTERS);

	public StringRuleField(ValidatorRulePanel panel, ValidatorRule type) {
		super(panel, type);
	}

	@Override
	protected boolean isMulti() {
		return false;
	}

	@Override
	public EnumSet<ValidatorRule> getTypes() {
		return TYPES;
	}

}
