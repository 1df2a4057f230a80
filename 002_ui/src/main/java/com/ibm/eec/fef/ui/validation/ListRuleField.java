/*
 * Editor field for the eight list-style validator rules, the valid and invalid prefixes,
 * substrings, suffixes and values. It reuses the text-field base and differs only in the rule set
 * it claims and in answering true to isMulti.
 */
package com.ibm.eec.fef.ui.validation;

import com.ibm.eec.fef.core.models.Validator.ValidatorRule;

import java.util.EnumSet;

public class ListRuleField extends AbstractTextRuleField {

	private static final String copyright = "(C) Copyright Example Vendor 2007."; //$NON-NLS-1$

	/**
	 * ValidatorRulePanel.addField tests this set before any other when choosing a field class for
	 * a rule.
	 */
	public static final EnumSet<ValidatorRule> TYPES = EnumSet.of(
		ValidatorRule.VALID_PREFIXES,
		ValidatorRule.VALID_SUBSTRINGS,
		ValidatorRule.VALID_SUFFIXES,
		ValidatorRule.VALID_VALUES,
		ValidatorRule.INVALID_PREFIXES,
		ValidatorRule.INVALID_SUBSTRINGS,
		ValidatorRule.INVALID_SUFFIXES,
		ValidatorRule.INVALID_VALUES);

	public ListRuleField(ValidatorRulePanel panel, ValidatorRule type) {
		super(panel, type);
	}

	@Override
	protected boolean isMulti() {
		return true;
	}

	@Override
	public EnumSet<ValidatorRule> getTypes() {
		return TYPES;
	}

}
