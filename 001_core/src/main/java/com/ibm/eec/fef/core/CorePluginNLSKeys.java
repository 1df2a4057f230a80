/*
 * Holds the keys that the core plugin looks up in its resource bundle
 * com.ibm.eec.fef.core.CorePluginResources through CorePlugin.getResourceString and
 * CorePlugin.format. The value of each constant, not its name, is what the properties file must
 * contain. When a key is absent, or the bundle failed to load, the lookup logs the exception and
 * returns the key itself, so the raw key text is shown in its place. When arguments are passed,
 * format first turns every '' into ' and then every ' into '', so an apostrophe in the bundle text
 * prints literally: "can't {0}" becomes "can''t {0}" and formats to "can't X".
 */
package com.ibm.eec.fef.core;

/**
 * Every member is a compile-time String constant, so the compiler copies these values into the
 * code of the classes that use them; changing a value means recompiling those callers, not just
 * this class.
 */
public class CorePluginNLSKeys {

	private static final String copyright = "(C) Copyright Example Vendor 2006."; //$NON-NLS-1$
	//com.ibm.eec.fef.core
	public static final String SOURCE_MESSAGE = "source.message"; //$NON-NLS-1$
	/**
	 * MarkerManager.addSourceMarker passes the literal "marker.message" as its job name rather
	 * than this constant, so the two strings must stay identical.
	 */
	public static final String MARKER_MESSAGE = "marker.message"; //$NON-NLS-1$
	//com.ibm.eec.fef.core.model.ModelElement
	public static final String LOADING = "loading"; //$NON-NLS-1$
	/**
	 * The deprecation keys come in four forms (element, element with attribute, attribute, value),
	 * and each needs its own bundle entry or the bare key is shown.
	 */
	public static final String DOM_DEPRECATED_ELEMENT = "dom_deprecated_element"; //$NON-NLS-1$
	public static final String DOM_DEPRECATED_ELEMENT_WITH_ATTRIBUTE = "dom_deprecated_element_with_attribute"; //$NON-NLS-1$
	public static final String DOM_DEPRECATED_ATTRIBUTE = "dom_deprecated_attribute"; //$NON-NLS-1$
	public static final String DOM_DEPRECATED_VALUE = "dom_deprecated_value"; //$NON-NLS-1$
	/**
	 * The required-field errors are split into element, attribute and value forms, in the same way
	 * as the deprecation keys above.
	 */
	public static final String MODEL_ELEMENT_REQUIRED_ERROR = "model_element_required_error"; //$NON-NLS-1$
	public static final String MODEL_ATTRIBUTE_REQUIRED_ERROR = "model_attribute_required_error"; //$NON-NLS-1$
	public static final String MODEL_VALUE_REQUIRED_ERROR = "model_value_required_error"; //$NON-NLS-1$

	//com.ibm.eec.fef.core.validation
	public static final String VALIDATOR_FILE_DOES_NOT_EXIST = "validator_file_does_not_exist"; //$NON-NLS-1$
	/**
	 * The string and string-array type-mismatch messages are separate entries, so the wording of
	 * each can be changed on its own.
	 */
	public static final String VALIDATOR_VALUE_IS_NOT_STRING = "validator_value_is_not_string"; //$NON-NLS-1$
	public static final String VALIDATOR_VALUE_IS_NOT_STRING_ARRAY = "validator_value_is_not_string_array"; //$NON-NLS-1$
	/**
	 * The value ends in _error although the constant name does not, so the bundle entry must use
	 * the value as written here.
	 */
	public static final String VALIDATOR_VALUE_IS_INVALID = "validator_value_is_invalid_error"; //$NON-NLS-1$
	public static final String VALIDATOR_VALUE_MUST_CONTAIN_AT_LEAST = "validator_value_must_contain_at_least"; //$NON-NLS-1$
	public static final String VALIDATOR_VALUE_CANNOT_CONTAIN_MORE_THAN = "validator_value_cannot_contain_more_than"; //$NON-NLS-1$
	public static final String VALIDATOR_VALUE_MUST_BE_AT_LEAST = "validator_value_must_be_at_least"; //$NON-NLS-1$
	public static final String VALIDATOR_VALUE_CANNOT_BE_MORE_THAN = "validator_value_cannot_be_more_than"; //$NON-NLS-1$
	public static final String VALIDATOR_VALUE_BEGINS_WITH_INVALID_PREFIX = "validator_value_begins_with_invalid_prefix"; //$NON-NLS-1$
	public static final String VALIDATOR_VALUE_BEGINS_WITHOUT_VALID_PREFIX = "validator_value_begins_without_valid_prefix"; //$NON-NLS-1$
	public static final String VALIDATOR_VALUE_ENDS_WITH_INVALID_SUFFIX = "validator_value_ends_with_invalid_suffix"; //$NON-NLS-1$
	public static final String VALIDATOR_VALUE_ENDS_WITHOUT_VALID_SUFFIX = "validator_value_ends_without_valid_suffix"; //$NON-NLS-1$
	public static final String VALIDATOR_VALUE_CONTAINS_INVALID_CHARACTER = "validator_value_contains_invalid_character"; //$NON-NLS-1$
	public static final String VALIDATOR_VALUE_DOES_NOT_CONTAIN_VALID_SUBSTRING = "validator_value_does_not_contain_valid_substring"; //$NON-NLS-1$
	public static final String VALIDATOR_VALUE_CONTAINS_INVALID_SUBSTRING = "validator_value_contains_invalid_substring"; //$NON-NLS-1$
	public static final String VALIDATOR_VALUE_MUST_BE_AN_INTEGER = "validator_value_must_be_an_integer"; //$NON-NLS-1$

	/**
	 * This boolean option has a title, a label and two hover keys, one for the yes state and one
	 * for the no state; the numeric-value option at the end of the class follows the same pattern.
	 */
	public static final String VALIDATOR_IGNORE_CASE_TITLE = "validator_ignore_case_title"; //$NON-NLS-1$
	public static final String VALIDATOR_IGNORE_CASE_LABEL = "validator_ignore_case_label"; //$NON-NLS-1$
	public static final String VALIDATOR_IGNORE_CASE_HOVER_YES = "validator_ignore_case_hover_yes"; //$NON-NLS-1$
	public static final String VALIDATOR_IGNORE_CASE_HOVER_NO = "validator_ignore_case_hover_no"; //$NON-NLS-1$

	/**
	 * Each option that takes a single setting uses a title, label and hover triple, and the values
	 * follow the pattern option_title, option_label, option_hover, so the keys for a new option
	 * are built in the same way.
	 */
	public static final String VALIDATOR_MINIMUM_LENGTH_TITLE = "validator_minimum_length_title"; //$NON-NLS-1$
	public static final String VALIDATOR_MINIMUM_LENGTH_LABEL = "validator_minimum_length_label"; //$NON-NLS-1$
	public static final String VALIDATOR_MINIMUM_LENGTH_HOVER = "validator_minimum_length_hover"; //$NON-NLS-1$
	public static final String VALIDATOR_MAXIMUM_LENGTH_TITLE = "validator_maximum_length_title"; //$NON-NLS-1$
	public static final String VALIDATOR_MAXIMUM_LENGTH_LABEL = "validator_maximum_length_label"; //$NON-NLS-1$
	public static final String VALIDATOR_MAXIMUM_LENGTH_HOVER = "validator_maximum_length_hover"; //$NON-NLS-1$

	public static final String VALIDATOR_MINIMUM_VALUE_TITLE = "validator_minimum_value_title"; //$NON-NLS-1$
	public static final String VALIDATOR_MINIMUM_VALUE_LABEL = "validator_minimum_value_label"; //$NON-NLS-1$
	public static final String VALIDATOR_MINIMUM_VALUE_HOVER = "validator_minimum_value_hover"; //$NON-NLS-1$
	public static final String VALIDATOR_MAXIMUM_VALUE_TITLE = "validator_maximum_value_title"; //$NON-NLS-1$
	public static final String VALIDATOR_MAXIMUM_VALUE_LABEL = "validator_maximum_value_label"; //$NON-NLS-1$
	public static final String VALIDATOR_MAXIMUM_VALUE_HOVER = "validator_maximum_value_hover"; //$NON-NLS-1$

	/**
	 * The valid and invalid list options (characters, values, prefixes, substrings, suffixes)
	 * repeat the triple; each valid key differs from its invalid partner only in that word of the
	 * value.
	 */
	public static final String VALIDATOR_VALID_CHARACTERS_TITLE = "validator_valid_characters_title"; //$NON-NLS-1$
	public static final String VALIDATOR_VALID_CHARACTERS_LABEL = "validator_valid_characters_label"; //$NON-NLS-1$
	public static final String VALIDATOR_VALID_CHARACTERS_HOVER = "validator_valid_characters_hover"; //$NON-NLS-1$
	public static final String VALIDATOR_VALID_VALUES_TITLE = "validator_valid_values_title"; //$NON-NLS-1$
	public static final String VALIDATOR_VALID_VALUES_LABEL = "validator_valid_values_label"; //$NON-NLS-1$
	public static final String VALIDATOR_VALID_VALUES_HOVER = "validator_valid_values_hover"; //$NON-NLS-1$
	public static final String VALIDATOR_VALID_PREFIXES_TITLE = "validator_valid_prefixes_title"; //$NON-NLS-1$
	public static final String VALIDATOR_VALID_PREFIXES_LABEL = "validator_valid_prefixes_label"; //$NON-NLS-1$
	public static final String VALIDATOR_VALID_PREFIXES_HOVER = "validator_valid_prefixes_hover"; //$NON-NLS-1$
	public static final String VALIDATOR_VALID_SUBSTRINGS_TITLE = "validator_valid_substrings_title"; //$NON-NLS-1$
	public static final String VALIDATOR_VALID_SUBSTRINGS_LABEL = "validator_valid_substrings_label"; //$NON-NLS-1$
	public static final String VALIDATOR_VALID_SUBSTRINGS_HOVER = "validator_valid_substrings_hover"; //$NON-NLS-1$
	public static final String VALIDATOR_VALID_SUFFIXES_TITLE = "validator_valid_suffixes_title"; //$NON-NLS-1$
	public static final String VALIDATOR_VALID_SUFFIXES_LABEL = "validator_valid_suffixes_label"; //$NON-NLS-1$
	public static final String VALIDATOR_VALID_SUFFIXES_HOVER = "validator_valid_suffixes_hover"; //$NON-NLS-1$
	public static final String VALIDATOR_INVALID_CHARACTERS_TITLE = "validator_invalid_characters_title"; //$NON-NLS-1$
	public static final String VALIDATOR_INVALID_CHARACTERS_LABEL = "validator_invalid_characters_label"; //$NON-NLS-1$
	public static final String VALIDATOR_INVALID_CHARACTERS_HOVER = "validator_invalid_characters_hover"; //$NON-NLS-1$
	public static final String VALIDATOR_INVALID_VALUES_TITLE = "validator_invalid_values_title"; //$NON-NLS-1$
	public static final String VALIDATOR_INVALID_VALUES_LABEL = "validator_invalid_values_label"; //$NON-NLS-1$
	public static final String VALIDATOR_INVALID_VALUES_HOVER = "validator_invalid_values_hover"; //$NON-NLS-1$
	public static final String VALIDATOR_INVALID_PREFIXES_TITLE = "validator_invalid_prefixes_title"; //$NON-NLS-1$
	public static final String VALIDATOR_INVALID_PREFIXES_LABEL = "validator_invalid_prefixes_label"; //$NON-NLS-1$
	public static final String VALIDATOR_INVALID_PREFIXES_HOVER = "validator_invalid_prefixes_hover"; //$NON-NLS-1$
	public static final String VALIDATOR_INVALID_SUBSTRINGS_TITLE = "validator_invalid_substrings_title"; //$NON-NLS-1$
	public static final String VALIDATOR_INVALID_SUBSTRINGS_LABEL = "validator_invalid_substrings_label"; //$NON-NLS-1$
	public static final String VALIDATOR_INVALID_SUBSTRINGS_HOVER = "validator_invalid_substrings_hover"; //$NON-NLS-1$
	public static final String VALIDATOR_INVALID_SUFFIXES_TITLE = "validator_invalid_suffixes_title"; //$NON-NLS-1$
	public static final String VALIDATOR_INVALID_SUFFIXES_LABEL = "validator_invalid_suffixes_label"; //$NON-NLS-1$
	public static final String VALIDATOR_INVALID_SUFFIXES_HOVER = "validator_invalid_suffixes_hover"; //$NON-NLS-1$

	/**
	 * The numeric option closes the list with the same yes and no hover pair as the ignore-case
	 * option, each with its own bundle entry.
	 */
	public static final String VALIDATOR_NUMERIC_VALUE_TITLE = "validator_numeric_value_title"; //$NON-NLS-1$
	public static final String VALIDATOR_NUMERIC_VALUE_LABEL = "validator_numeric_value_label"; //$NON-NLS-1$
	public static final String VALIDATOR_NUMERIC_VALUE_HOVER_YES = "validator_numeric_value_hover_yes"; //$NON-NLS-1$
	public static final String VALIDATOR_NUMERIC_VALUE_HOVER_NO = "validator_numeric_value_hover_no"; //$NON-NLS-1$

}
