/*
 * Holds a set of string-validation rules (length bounds, an integer range, numeric-only input,
 * allowed or forbidden prefixes, suffixes, substrings, characters and whole values, case folding,
 * and file existence) and checks a value against them in validate. validate stops at the first
 * failing rule and records its message through the inherited setErrorMessage. The nested
 * ValidatorRule enum gives each rule an attribute key plus UI texts, and converts between loosely
 * typed Object values and the validator's fields. getValidator builds a validator from an
 * attribute map keyed by those rule ids, and getAttributeMap writes one back. Every rule setter
 * fires a PropertyChangeEvent to registered listeners when the stored value changes.
 */
package com.ibm.eec.fef.core.models;

import com.ibm.eec.fef.core.CorePlugin;

import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 *  This class defines a validator that has a variety of settings for validating
 *  attribute values. 
 */
public class Validator extends StringValidator implements Cloneable {
	private final static String copyright = "(C) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$	
	
	// Attribute key values
	private static final String MINIMUM_LENGTH = "validator_minimumLength"; //$NON-NLS-1$
	private static final String MAXIMUM_LENGTH = "validator_maximumLength"; //$NON-NLS-1$
	private static final String MINIMUM_VALUE = "validator_minimumValue"; //$NON-NLS-1$
	private static final String MAXIMUM_VALUE = "validator_maximumValue"; //$NON-NLS-1$
	private static final String IGNORE_CASE = "validator_ignoreCase"; //$NON-NLS-1$
	private static final String VALID_PREFIXES = "validPrefixes"; //$NON-NLS-1$
	private static final String INVALID_PREFIXES = "invalidPrefixes"; //$NON-NLS-1$
	private static final String VALID_SUFFIXES = "validSuffixes"; //$NON-NLS-1$
	private static final String INVALID_SUFFIXES = "invalidSuffixes"; //$NON-NLS-1$
	private static final String VALID_CHARACTERS = "validCharacters"; //$NON-NLS-1$
	private static final String INVALID_CHARACTERS = "invalidCharacters"; //$NON-NLS-1$
	private static final String VALID_VALUES = "validValues"; //$NON-NLS-1$
	private static final String INVALID_VALUES = "invalidValues"; //$NON-NLS-1$
	private static final String VALID_SUBSTRINGS = "validSubstrings"; //$NON-NLS-1$
	private static final String INVALID_SUBSTRINGS = "invalidSubstrings"; //$NON-NLS-1$
	
	/**
	 * Each constant ties a rule to its attribute-map key, which toString returns, and to title,
	 * label and hover strings read from plugin resources; all of them are loaded through
	 * CorePlugin.getDefault() when the enum class initializes. The Integer, String and String[]
	 * rules return null from getValidatorValue at their unset default and ignore values of the
	 * wrong type, while the two Boolean rules treat any non-Boolean as false.
	 */
	public static enum ValidatorRule {
		IGNORE_CASE("validator_ignoreCase", CorePlugin.getDefault().getResourceString("validator_ignore_case_title"), CorePlugin.getDefault().getResourceString("validator_ignore_case_label"), null) { // $NON-NLS-2$ //$NON-NLS-1$
			// Overridden because getValidatorValue never returns null for this rule: the default
			// is false, so only a validator that ignores case counts as non-default.
			public boolean hasDefaultValue(Validator validator) {
				if(validator.getIgnoreCase()) {
					return false;
				}
				return true;
			}
			
			// Autoboxes the flag, so this never returns null.
			public Object getValidatorValue(Validator validator) {
				return (Object) validator.getIgnoreCase();
			}

			public void setValidatorValue(Validator validator, Object _value) {
				// Anything that is not a Boolean, including null, resets ignore case to false
				// rather than leaving it unchanged.
				if(_value instanceof Boolean && _value != null) {
					validator.setIgnoreCase(((Boolean)_value).booleanValue());
				} else {
					validator.setIgnoreCase(false);
				}
			}
			
			public String getHoverText(Object _value) {
				// Identity check: null or the Boolean.FALSE constant selects the no text, and any
				// other object selects the yes text.
				if(_value == null || _value == Boolean.FALSE) {
					return CorePlugin.getDefault().getResourceString("validator_ignore_case_hover_no"); //$NON-NLS-1$
				}
				return CorePlugin.getDefault().getResourceString("validator_ignore_case_hover_yes"); //$NON-NLS-1$
			}
		},
		MINIMUM_LENGTH("validator_minimumLength", CorePlugin.getDefault().getResourceString("validator_minimum_length_title"), CorePlugin.getDefault().getResourceString("validator_minimum_length_label"), CorePlugin.getDefault().getResourceString("validator_minimum_length_hover")) { // $NON-NLS-3$ //$NON-NLS-1$
			public Object getValidatorValue(Validator validator) {
				Object retval = null;
				// A minimum length of 0 means no minimum, so it is reported as null, which also
				// makes hasDefaultValue true.
				if(validator.getMinimumLength() != 0) {
					retval = new Integer(validator.getMinimumLength());
				}
				return retval;
			}

			public void setValidatorValue(Validator validator, Object _value) {
				// Values that are neither Integer nor null are ignored; null clears the minimum to
				// 0.
				if(_value instanceof Integer || _value == null) { 
					int min = _value == null ? 0 : ((Integer)_value).intValue();
					// The maximum is read before the minimum changes so it can be raised to match:
					// with maximum 5, setting minimum 8 also sets maximum 8. A maximum of 0 means
					// no limit and is left alone.
					int max = validator.getMaximumLength();
					validator.setMinimumLength(min);
					if(max > 0 && min > max) validator.setMaximumLength(min); // If the new minimum length is more than the current maximum, adjust the maximum length.
				}
			}
		},
		MAXIMUM_LENGTH("validator_maximumLength", CorePlugin.getDefault().getResourceString("validator_maximum_length_title"), CorePlugin.getDefault().getResourceString("validator_maximum_length_label"), CorePlugin.getDefault().getResourceString("validator_maximum_length_hover")) { // $NON-NLS-3$ //$NON-NLS-1$
			public Object getValidatorValue(Validator validator) {
				Object retval = null;
				// Both 0 and Integer.MAX_VALUE count as no maximum and are reported as null.
				if(validator.getMaximumLength() != 0 && validator.getMaximumLength() != Integer.MAX_VALUE) {
					retval = new Integer(validator.getMaximumLength());
				}
				return retval;
			}

			public void setValidatorValue(Validator validator, Object _value) {
				if(_value instanceof Integer || _value == null) { 
					// null stores 0, meaning no maximum, and leaves the minimum alone. Otherwise a
					// maximum below the current minimum pulls the minimum down: with minimum 10,
					// setting maximum 4 also sets minimum 4.
					int max = _value == null ? 0 : ((Integer)_value).intValue();
					int min = validator.getMinimumLength();
					validator.setMaximumLength(max);
					if(max > 0 && max < min) validator.setMinimumLength(max); // If the new maximum length is less than the current minimum, adjust the minimum length.
				}
			}
		},
		MINIMUM_VALUE("validator_minimumValue", CorePlugin.getDefault().getResourceString("validator_minimum_value_title"), CorePlugin.getDefault().getResourceString("validator_minimum_value_label"), CorePlugin.getDefault().getResourceString("validator_minimum_value_hover")) { // $NON-NLS-3$ //$NON-NLS-1$
			public Object getValidatorValue(Validator validator) {
				Object retval = null;
				// Integer.MIN_VALUE is the unbounded sentinel and shows as null.
				if(validator.getMinimumValue() != Integer.MIN_VALUE) {
					retval = new Integer(validator.getMinimumValue());
				}
				return retval;
			}

			public void setValidatorValue(Validator validator, Object _value) {
				if(_value instanceof Integer || _value == null) { 
					// null restores the Integer.MIN_VALUE sentinel. A minimum above the current
					// maximum raises the maximum: with maximum 100, setting minimum 150 also sets
					// maximum 150.
					int min = _value == null ? Integer.MIN_VALUE : ((Integer)_value).intValue();
					int max = validator.getMaximumValue();
					validator.setMinimumValue(min);
					if(min > max) validator.setMaximumValue(min); // If the new minimum value is more than the current maximum, adjust the maximum value.
				}
			}
		},
		MAXIMUM_VALUE("validator_maximumValue", CorePlugin.getDefault().getResourceString("validator_maximum_value_title"), CorePlugin.getDefault().getResourceString("validator_maximum_value_label"), CorePlugin.getDefault().getResourceString("validator_maximum_value_hover")) { // $NON-NLS-3$ //$NON-NLS-1$
			public Object getValidatorValue(Validator validator) {
				Object retval = null;
				// Integer.MAX_VALUE is the unbounded sentinel and shows as null.
				if(validator.getMaximumValue() != Integer.MAX_VALUE) {
					retval = new Integer(validator.getMaximumValue());
				}
				return retval;
			}

			public void setValidatorValue(Validator validator, Object _value) {
				if(_value instanceof Integer || _value == null) { 
					// null restores Integer.MAX_VALUE. A maximum below the current minimum lowers
					// the minimum: with minimum 10, setting maximum -5 also sets minimum -5.
					int max = _value == null ? Integer.MAX_VALUE : ((Integer)_value).intValue();
					int min = validator.getMinimumValue();
					validator.setMaximumValue(max);
					if(max < min) validator.setMinimumValue(max); // If the new maximum value is less than the current minimum, adjust the minimum value.
				}
			}
		},
		VALID_CHARACTERS("validCharacters", CorePlugin.getDefault().getResourceString("validator_valid_characters_title"), CorePlugin.getDefault().getResourceString("validator_valid_characters_label"), CorePlugin.getDefault().getResourceString("validator_valid_characters_hover")) { // $NON-NLS-3$ //$NON-NLS-1$
			// Returned as stored; hasDefaultValue is true only while it is null, so an empty
			// string counts as a set value.
			public Object getValidatorValue(Validator validator) {
				return validator.getValidCharacters();
			}

			public void setValidatorValue(Validator validator, Object _value) {
				// Only a String or null is stored; other types leave the setting unchanged.
				if(_value instanceof String || _value == null) { 
					validator.setValidCharacters((String)_value);
				}
			}
		},
		VALID_VALUES("validValues", CorePlugin.getDefault().getResourceString("validator_valid_values_title"), CorePlugin.getDefault().getResourceString("validator_valid_values_label"), CorePlugin.getDefault().getResourceString("validator_valid_values_hover")) { // $NON-NLS-3$ //$NON-NLS-1$
			public Object getValidatorValue(Validator validator) {
				return validator.getValidValues();
			}

			public void setValidatorValue(Validator validator, Object _value) {
				// Only a String[] or null is accepted; a List or any other type is ignored here,
				// unlike getValidator, which also converts Lists.
				if(_value instanceof String[] || _value == null) { 
					validator.setValidValues((String[])_value);
				}
			}
		},
		VALID_PREFIXES("validPrefixes", CorePlugin.getDefault().getResourceString("validator_valid_prefixes_title"), CorePlugin.getDefault().getResourceString("validator_valid_prefixes_label"), CorePlugin.getDefault().getResourceString("validator_valid_prefixes_hover")) { // $NON-NLS-3$ //$NON-NLS-1$
			public Object getValidatorValue(Validator validator) {
				return validator.getValidPrefixes();
			}

			public void setValidatorValue(Validator validator, Object _value) {
				if(_value instanceof String[] || _value == null) { 
					validator.setValidPrefixes((String[])_value);
				}
			}
		},
		VALID_SUBSTRINGS("validSubstrings", CorePlugin.getDefault().getResourceString("validator_valid_substrings_title"), CorePlugin.getDefault().getResourceString("validator_valid_substrings_label"), CorePlugin.getDefault().getResourceString("validator_valid_substrings_hover")) { // $NON-NLS-3$ //$NON-NLS-1$
			public Object getValidatorValue(Validator validator) {
				return validator.getValidSubstrings();
			}

			public void setValidatorValue(Validator validator, Object _value) {
				if(_value instanceof String[] || _value == null) { 
					validator.setValidSubstrings((String[])_value);
				}
			}
		},
		VALID_SUFFIXES("validSuffixes", CorePlugin.getDefault().getResourceString("validator_valid_suffixes_title"), CorePlugin.getDefault().getResourceString("validator_valid_suffixes_label"), CorePlugin.getDefault().getResourceString("validator_valid_suffixes_hover")) { // $NON-NLS-3$ //$NON-NLS-1$
			public Object getValidatorValue(Validator validator) {
				return validator.getValidSuffixes();
			}

			public void setValidatorValue(Validator validator, Object _value) {
				if(_value instanceof String[] || _value == null) { 
					validator.setValidSuffixes((String[])_value);
				}
			}
		},
		INVALID_CHARACTERS("invalidCharacters", CorePlugin.getDefault().getResourceString("validator_invalid_characters_title"), CorePlugin.getDefault().getResourceString("validator_invalid_characters_label"), CorePlugin.getDefault().getResourceString("validator_invalid_characters_hover")) { // $NON-NLS-3$ //$NON-NLS-1$
			public Object getValidatorValue(Validator validator) {
				return validator.getInvalidCharacters();
			}

			public void setValidatorValue(Validator validator, Object _value) {
				if(_value instanceof String || _value == null) { 
					validator.setInvalidCharacters((String)_value);
				}
			}
		},
		INVALID_VALUES("invalidValues", CorePlugin.getDefault().getResourceString("validator_invalid_values_title"), CorePlugin.getDefault().getResourceString("validator_invalid_values_label"), CorePlugin.getDefault().getResourceString("validator_invalid_values_hover")) { // $NON-NLS-3$ //$NON-NLS-1$
			public Object getValidatorValue(Validator validator) {
				return validator.getInvalidValues();
			}

			public void setValidatorValue(Validator validator, Object _value) {
				if(_value instanceof String[] || _value == null) { 
					validator.setInvalidValues((String[])_value);
				}
			}
		},
		INVALID_PREFIXES("invalidPrefixes", CorePlugin.getDefault().getResourceString("validator_invalid_prefixes_title"), CorePlugin.getDefault().getResourceString("validator_invalid_prefixes_label"), CorePlugin.getDefault().getResourceString("validator_invalid_prefixes_hover")) { // $NON-NLS-3$ //$NON-NLS-1$
			public Object getValidatorValue(Validator validator) {
				return validator.getInvalidPrefixes();
			}

			public void setValidatorValue(Validator validator, Object _value) {
				if(_value instanceof String[] || _value == null) { 
					validator.setInvalidPrefixes((String[])_value);
				}
			}
		},
		INVALID_SUBSTRINGS("invalidSubstrings", CorePlugin.getDefault().getResourceString("validator_invalid_substrings_title"), CorePlugin.getDefault().getResourceString("validator_invalid_substrings_label"), CorePlugin.getDefault().getResourceString("validator_invalid_substrings_hover")) { // $NON-NLS-3$ //$NON-NLS-1$
			public Object getValidatorValue(Validator validator) {
				return validator.getInvalidSubstrings();
			}

			public void setValidatorValue(Validator validator, Object _value) {
				if(_value instanceof String[] || _value == null) { 
					validator.setInvalidSubstrings((String[])_value);
				}
			}
		},
		INVALID_SUFFIXES("invalidSuffixes", CorePlugin.getDefault().getResourceString("validator_invalid_suffixes_title"), CorePlugin.getDefault().getResourceString("validator_invalid_suffixes_label"), CorePlugin.getDefault().getResourceString("validator_invalid_suffixes_hover")) { // $NON-NLS-3$ //$NON-NLS-1$
			public Object getValidatorValue(Validator validator) {
				return validator.getInvalidSuffixes();
			}

			public void setValidatorValue(Validator validator, Object _value) {
				if(_value instanceof String[] || _value == null) { 
					validator.setInvalidSuffixes((String[])_value);
				}
			}
		},
		NUMERIC_VALUE("numericValue", CorePlugin.getDefault().getResourceString("validator_numeric_value_title"), CorePlugin.getDefault().getResourceString("validator_numeric_value_label"), null) { // $NON-NLS-2$ //$NON-NLS-1$
			// As with IGNORE_CASE, the getter always yields a Boolean, so the default test looks
			// at the flag itself.
			public boolean hasDefaultValue(Validator validator) {
				if(validator.isNumericValue()) {
					return false;
				}
				return true;
			}
			
			public Object getValidatorValue(Validator validator) {
				return (Object) validator.isNumericValue();
			}

			public void setValidatorValue(Validator validator, Object _value) {
				// Any non-Boolean, including null, turns numeric-only checking off.
				if(_value instanceof Boolean && _value != null) {
					validator.setNumericValue(((Boolean)_value).booleanValue());
				} else {
					validator.setNumericValue(false);
				}
			}
			
			public String getHoverText(Object _value) {
				// null or the Boolean.FALSE constant yields the no hover text; the no-argument
				// getHoverText passes null and so lands here too.
				if(_value == null || _value == Boolean.FALSE) {
					return CorePlugin.getDefault().getResourceString("validator_numeric_value_hover_no"); //$NON-NLS-1$
				}
				return CorePlugin.getDefault().getResourceString("validator_numeric_value_hover_yes"); //$NON-NLS-1$
				
			}
		};
		
		/**
		 * Replaced by the constructor; toolTipText stays null for IGNORE_CASE and NUMERIC_VALUE,
		 * whose hover text comes from their own getHoverText(Object).
		 */
		private String id = ""; //$NON-NLS-1$
		private String titleText = ""; //$NON-NLS-1$
		private String labelText = ""; //$NON-NLS-1$
		private String toolTipText = ""; //$NON-NLS-1$
		
		/**
		 * Returns the rule's setting as an Object, or null where the rule treats the setting as
		 * unset.
		 */
		public abstract Object getValidatorValue(Validator validator);
		/**
		 * Applies a loosely typed value to the validator; each constant decides which types it
		 * accepts and how null is treated.
		 */
		public abstract void setValidatorValue(Validator validator, Object _value);
		
		private ValidatorRule(String _id, String _titleText, String _labelText, String _toolTipText) {
			// A null id falls back to the constant name; every constant here supplies its own id.
			id = _id == null ? name() : _id;
			titleText = _titleText;
			labelText = _labelText;
			toolTipText = _toolTipText;
		}
		
		public String toString() {
			// The id is the key used in attribute maps by getValidator and getAttributeMap;
			// property-change events use name() instead, e.g. MINIMUM_LENGTH rather than
			// validator_minimumLength.
			return id;
		}
		
		/**
		 * Return the tool tip text for this rule.
		 */
		public String getHoverText() {
			// Delegates with null, so constants that override getHoverText(Object) return their
			// text for an unset value.
			return getHoverText(null); 
		}
		
		/**
		 * Return the tool tip text for this rule.
		 */
		public String getHoverText(Object _value) {
			return toolTipText;
		}
		
		/**
		 * Get the label to be displayed to the right of the rule in the UI.
		 */
		public String getLabelText() {
			return labelText;
		}
		
		/**
		 * Get the title text for this rule.
		 */
		public String getTitleText() {
			return titleText;
		}
		
		public boolean hasDefaultValue(Validator validator) {
			// Rules whose getter returns null for the unset state are at their default; the two
			// Boolean rules override this because their getter never returns null.
			if(getValidatorValue(validator) == null) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Listeners told about rule changes by the setters; clone replaces it so copies don't share
	 * listeners.
	 */
	private ListenerList propertyChangeListeners = new ListenerList();
	private boolean ignoreCase = false;
	/**
	 * 0 means no minimum length; validate checks it only when positive.
	 */
	private int minimumLength = 0;
	/**
	 * 0 means no maximum length; validate checks it only when positive.
	 */
	private int maximumLength = 0;
	/**
	 * The int extremes mean no bound; getAttributeMap and the rule getters treat them as unset.
	 */
	private int maximumValue = Integer.MAX_VALUE;
	private int minimumValue =  Integer.MIN_VALUE;
	/**
	 * For the allowed lists, null or an empty array disables the check in validate; for the
	 * forbidden lists, only null skips the check and an empty array simply matches nothing.
	 */
	private String[] validPrefixes = null;
	private String[] invalidPrefixes = null;
	private String[] validSuffixes = null;
	private String[] invalidSuffixes = null;
	private String invalidCharacters = null;
	private String validCharacters = null;
	private String[] validValues = null;
	private String[] invalidValues = null;
	private String[] validSubstrings = null;
	private String[] invalidSubstrings = null;
	/**
	 * These fields drive the file-existence check run at the end of validate; file is resolved
	 * from fileModel on first use and then kept.
	 */
	private boolean checkFileExistance = false;
	private boolean isNumericValue = false;
	private AbstractModel fileModel = null;
	private IFile file = null;
	private String fileExistanceError = null;
	
	/**
	 * Uses severity 1; the severity itself is handled by the inherited setSeverity.
	 */
	public Validator() {
		this(1);
	}
	public Validator(int _severity) {
		super();
		setSeverity(_severity);
	}
	
	/**
	 * The copy from super.clone() gets a fresh, empty listener list, so listeners registered on
	 * this validator are not notified of changes made to the clone.
	 */
	public Object clone() throws CloneNotSupportedException {
		Validator retval = (Validator)super.clone();
		retval.propertyChangeListeners = new ListenerList();
		return retval;
	}
	
	public void notifyListeners(PropertyChangeEvent _event) {
		// A null event is replaced by one with this validator as source and no property name or
		// values.
		if(_event == null) {
			_event = new PropertyChangeEvent(this, null, null, null);
		}
		// Works on a snapshot array of the listeners, so removing one inside the loop doesn't
		// disturb the iteration.
		Object[] listeners = propertyChangeListeners.getListeners();
		for(int i = 0; i < listeners.length; i++) {
			try {
				((IPropertyChangeListener)listeners[i]).propertyChange(_event);
			} catch(Exception _ex) {
				// A listener that throws is logged and unregistered, so it can't stop the
				// remaining listeners from being called or throw again on later changes.
				CorePlugin.getDefault().logException(_ex, CorePlugin.getDefault().getPluginId());
				removePropertyChangeListener((IPropertyChangeListener)listeners[i]);
			}
		}
	}

	public void addPropertyChangeListener(IPropertyChangeListener _listener) {
		propertyChangeListeners.add(_listener);
	}
	
	public void removePropertyChangeListener(IPropertyChangeListener _listener) {
		propertyChangeListeners.remove(_listener);
	}
	
	/**
	 * If the <code>attributes</code> Map contains one or more validator rule keys,
	 * this function will parse the Map to retrieve the validator
	 * arguments from it.
	 * 
	 * @param attributes
	 * @return Validator The validator, or null if the Map contains no validator rule keys.
	 */
	public static Validator getValidator(Map<String, Object> attributes) {
		Validator validator = null;
		if(attributes != null) {
			// A key present with a null value still counts, so a map from getAttributeMap of a
			// default validator, where every key is present, yields a non-null default Validator.
			boolean containsRules = false;
			// Check if the input or attribute map contains any validator rules.
			for(ValidatorRule rule : ValidatorRule.values()) {
				if(attributes.containsKey(rule.toString())) {
					containsRules = true;
					break;
				}
			}
			if(containsRules) {
				// Starts from defaults; the Boolean flags below are applied only when their value
				// is a Boolean, so null or other types leave them false.
				validator = new Validator();
				// Compute the various rule parameters.
				if(attributes.get(ValidatorRule.IGNORE_CASE.toString()) instanceof Boolean) {
					Boolean ignoreCase = (Boolean)attributes.get(ValidatorRule.IGNORE_CASE.toString());
					if(ignoreCase != null) {
						validator.setIgnoreCase(ignoreCase.booleanValue());
					}
				}
				if(attributes.get(ValidatorRule.NUMERIC_VALUE.toString()) instanceof Boolean) {
					Boolean numericValue = (Boolean)attributes.get(ValidatorRule.NUMERIC_VALUE.toString());
					if(numericValue != null) {
						validator.setNumericValue(numericValue.booleanValue());
					}
				}
				// Lengths are applied only when positive. They go through the plain setters, so
				// unlike ValidatorRule a minimum above the maximum is stored as given: minimum 8
				// with maximum 5 makes every value fail one of the two length checks.
				if(attributes.get(ValidatorRule.MINIMUM_LENGTH.toString()) instanceof Integer) {
					Integer minimumLength = (Integer)attributes.get(ValidatorRule.MINIMUM_LENGTH.toString());
					if(minimumLength.intValue() > 0) {
						validator.setMinimumLength(minimumLength.intValue());
					}
				}
				if(attributes.get(ValidatorRule.MAXIMUM_LENGTH.toString()) instanceof Integer) {
					Integer maximumLength = (Integer)attributes.get(ValidatorRule.MAXIMUM_LENGTH.toString());
					if(maximumLength.intValue() > 0) {
						validator.setMaximumLength(maximumLength.intValue());
					}
				}
				// The sentinels Integer.MIN_VALUE and Integer.MAX_VALUE are skipped because they
				// already equal the defaults.
				if(attributes.get(ValidatorRule.MINIMUM_VALUE.toString()) instanceof Integer) {
					Integer minimumValue = (Integer)attributes.get(ValidatorRule.MINIMUM_VALUE.toString());
					if(minimumValue.intValue() > Integer.MIN_VALUE) {
						validator.setMinimumValue(minimumValue.intValue());
					}
				}
				if(attributes.get(ValidatorRule.MAXIMUM_VALUE.toString()) instanceof Integer) {
					Integer maximumValue = (Integer)attributes.get(ValidatorRule.MAXIMUM_VALUE.toString());
					if(maximumValue.intValue() < Integer.MAX_VALUE) {
						validator.setMaximumValue(maximumValue.intValue());
					}
				}
				// List rules accept either a String[] or a List via toStringArray; anything else,
				// including a missing key, stores null.
				validator.setValidPrefixes(toStringArray(attributes.get(ValidatorRule.VALID_PREFIXES.toString())));
				validator.setInvalidPrefixes(toStringArray(attributes.get(ValidatorRule.INVALID_PREFIXES.toString())));
				validator.setValidSuffixes(toStringArray(attributes.get(ValidatorRule.VALID_SUFFIXES.toString())));
				validator.setInvalidSuffixes(toStringArray(attributes.get(ValidatorRule.INVALID_SUFFIXES.toString())));
				// The character rules are cast directly, so a non-String value there throws
				// ClassCastException; missing keys store null.
				validator.setValidCharacters((String)attributes.get(ValidatorRule.VALID_CHARACTERS.toString()));
				validator.setInvalidCharacters((String)attributes.get(ValidatorRule.INVALID_CHARACTERS.toString()));
				validator.setValidValues(toStringArray(attributes.get(ValidatorRule.VALID_VALUES.toString())));
				validator.setInvalidValues(toStringArray(attributes.get(ValidatorRule.INVALID_VALUES.toString())));
				validator.setValidSubstrings(toStringArray(attributes.get(ValidatorRule.VALID_SUBSTRINGS.toString())));
				validator.setInvalidSubstrings(toStringArray(attributes.get(ValidatorRule.INVALID_SUBSTRINGS.toString())));
			}
		}
		return validator;
	}
	
	/**
	 * Create an argument Map of this Validator. The Map is a list of key
	 * and value pairs that represent the rules of the Validator.
	 * The following rules are set.
	 * 
	 * MinimumLength		Integer
	 * MaximumLength		Integer
	 * MinimumValue		Integer
	 * MaximumValue		Integer
	 * IgnoreCase			Boolean
	 * ValidPrefixes		List
	 * InvalidPrefixes	List
	 * ValidSuffixes		List
	 * InvalidSuffixes	List
	 * ValidCharacters	String
	 * InvalidCharacters	String
	 * ValidValues		List
	 * InvalidValues		List
	 * ValidSubstrings	List
	 * InvalidSubstrings	List			
	 * NumericValue		Boolean
	 * 
	 * Depending upon the values of the Validator rules, some of the values in the Map
	 * may be null. For example, if the Validator does not have a valid prefix set,
	 * the value of the VALID_PREFIXES entry will be null.
	 * 
	 * @return Map The Map containing the rule-value pairs of this Validator.
	 */
	 public Map getAttributeMap() {
		// LinkedHashMap keeps the insertion order below, so callers iterating the map see the
		// rules in a fixed order. Every rule key is always present, with null for unset rules.
		Map retval = new LinkedHashMap();
		if(getMinimumLength() > 0) {
			retval.put(ValidatorRule.MINIMUM_LENGTH.toString(), new Integer(getMinimumLength()));
		} else {
			retval.put(ValidatorRule.MINIMUM_LENGTH.toString(), null);
		}
		if(getMaximumLength() > 0) {
			retval.put(ValidatorRule.MAXIMUM_LENGTH.toString(), new Integer(getMaximumLength()));
		} else {
			retval.put(ValidatorRule.MAXIMUM_LENGTH.toString(), null);
		}
		// The range is written as a pair: if either bound is set, both are stored, so minimum 5
		// with no maximum yields MINIMUM_VALUE 5 and MAXIMUM_VALUE 2147483647.
		if(getMinimumValue() == Integer.MIN_VALUE && getMaximumValue() == Integer.MAX_VALUE) {
			retval.put(ValidatorRule.MINIMUM_VALUE.toString(), null);
			retval.put(ValidatorRule.MAXIMUM_VALUE.toString(), null);
		} else {
			retval.put(ValidatorRule.MINIMUM_VALUE.toString(), new Integer(getMinimumValue()));
			retval.put(ValidatorRule.MAXIMUM_VALUE.toString(), new Integer(getMaximumValue()));
		}
		if(getIgnoreCase()) {
			retval.put(ValidatorRule.IGNORE_CASE.toString(), new Boolean(getIgnoreCase()));
		} else {
			retval.put(ValidatorRule.IGNORE_CASE.toString(), null);
		}
		// Arrays are copied into new Lists, so changing the map doesn't alter this validator's
		// arrays.
		retval.put(ValidatorRule.VALID_PREFIXES.toString(), toList(getValidPrefixes()));
		retval.put(ValidatorRule.INVALID_PREFIXES.toString(), toList(getInvalidPrefixes()));
		retval.put(ValidatorRule.VALID_SUFFIXES.toString(), toList(getValidSuffixes()));
		retval.put(ValidatorRule.INVALID_SUFFIXES.toString(), toList(getInvalidSuffixes()));
		retval.put(ValidatorRule.VALID_CHARACTERS.toString(), getValidCharacters());
		retval.put(ValidatorRule.INVALID_CHARACTERS.toString(), getInvalidCharacters());
		retval.put(ValidatorRule.VALID_VALUES.toString(), toList(getValidValues()));
		retval.put(ValidatorRule.INVALID_VALUES.toString(), toList(getInvalidValues()));
		retval.put(ValidatorRule.VALID_SUBSTRINGS.toString(), toList(getValidSubstrings()));
		retval.put(ValidatorRule.INVALID_SUBSTRINGS.toString(), toList(getInvalidSubstrings()));
		if(isNumericValue()) {
			retval.put(ValidatorRule.NUMERIC_VALUE.toString(), new Boolean(isNumericValue));
		} else {
			retval.put(ValidatorRule.NUMERIC_VALUE.toString(), null);
		}
		return retval;
	}
	
	/**
	 * Accepts the two shapes used for list rules: a String[] is returned as is, and a List is
	 * copied into a new String[], which throws ArrayStoreException if an element isn't a String.
	 * Other types, including null, give null.
	 */
	private static String[] toStringArray(Object object) {
		if(object instanceof String[]) {
			return (String[])object;
		}
		if(object instanceof List) {
			return (String[])((List)object).toArray(new String[0]);
		}
		return null;
	}
	
	/**
	 * Copies the array into a new Vector; null stays null so unset rules map to null.
	 */
	private static List toList(String[] strings) {
		if(strings == null) {
			return null;
		}
		List retval = new Vector();
		retval.addAll((Collection)Arrays.asList(strings));
		return retval;
	}
	
	/**
	 * Splits a string into one-character strings, e.g. "a-b" becomes {"a", "-", "b"}; an empty
	 * string gives an empty array and null throws NullPointerException.
	 */
	public static String[]  stringToStringArray(String value) {
		String[] array = new String[value.length()];
		char[] c_array = value.toCharArray();
		for (int i=0; i<c_array.length; i++) {
			array[i]=String.valueOf(c_array[i]);	
		}
		return array;
	}
	
	/**
	 * Runs the checks in a fixed order and stops at the first failure, so at most one message is
	 * recorded per call; true means every enabled check passed. The value must be non-null because
	 * its length is read right away. The length limits come first and exclusively: if either
	 * fails, nothing else runs. Rule checks compare the case-folded value with case-folded rule
	 * entries.
	 */
	public boolean validate(String originalValue) {
		boolean valid = true;
		String _value = updateCase(originalValue);
		// Messages show at most 45 characters of the original value: a 100-character value appears
		// as its first 21 characters, "...", and its last 21.
		String ellipsizedValue = computeEllipsizedValue(originalValue, 45);
		int minimumLength = getMinimumLength();
		int maximumLength = getMaximumLength();
		if (minimumLength > 0 && _value.length() < minimumLength) {
			setErrorMessage(CorePlugin.getDefault().format("validator_value_must_contain_at_least", new String[] {ellipsizedValue, new Integer(minimumLength).toString()})); //$NON-NLS-1$
			valid = false;
		} else if (maximumLength > 0 && _value.length() > maximumLength)  {
			setErrorMessage(CorePlugin.getDefault().format("validator_value_cannot_contain_more_than",  //$NON-NLS-1$
					new String[] {ellipsizedValue, new Integer(maximumLength).toString()})); 
			valid = false;
		}else {
			try {
				// Any value that parses as an int is range-checked whether or not numeric-only is
				// on; a value that doesn't parse, including the empty string, fails only when
				// numeric-only is on and the value is non-empty.
				int x = Integer.parseInt(_value.toString());
				if(_value.length() > 0 && x < getMinimumValue()) {
					setErrorMessage(CorePlugin.getDefault().format("validator_value_must_be_at_least",  //$NON-NLS-1$
									new String[] {ellipsizedValue, new Integer(getMinimumValue()).toString()}));
					valid = false;
				} else if(_value.length() > 0 && x > getMaximumValue()) {
					setErrorMessage(CorePlugin.getDefault().format("validator_value_cannot_be_more_than",  //$NON-NLS-1$
									new String[] {ellipsizedValue, new Integer(getMaximumValue()).toString()}));
					valid = false;
				}
			} catch(NumberFormatException _ex) {
				if(isNumericValue() && _value.length() > 0) {
					setErrorMessage(CorePlugin.getDefault().format("validator_value_must_be_an_integer", new String[] {ellipsizedValue})); //$NON-NLS-1$
					valid = false;
				}
			}
			// Valid values apply only to non-empty values and non-empty lists and need an exact
			// match after case folding: with ignore case, the list {"Yes","No"} accepts "YES"
			// because both sides become lowercase.
			if(valid && _value.length() > 0 && getValidValues() != null && getValidValues().length > 0 &&
					!Arrays.asList(updateCase(getValidValues())).contains(_value)) {
				
				setErrorMessage(CorePlugin.getDefault().format("validator_value_is_invalid_error", new String[] {ellipsizedValue})); //$NON-NLS-1$
				valid = false;
			}
			// Each forbidden prefix is tried until one matches, and the message names that entry
			// in its case-folded form. An empty entry matches every value, since startsWith("") is
			// true; suffixes and substrings below follow the same pattern with endsWith and
			// indexOf.
			if(valid && getInvalidPrefixes() != null) {
				String[] invalidPrefixes = updateCase(getInvalidPrefixes());
				for(int i = 0; valid && i < invalidPrefixes.length; i++) {
					if(_value.startsWith(invalidPrefixes[i])) {
						setErrorMessage(CorePlugin.getDefault().format("validator_value_begins_with_invalid_prefix",  //$NON-NLS-1$
										new String[] {ellipsizedValue, invalidPrefixes[i]}));
						valid = false;
					}
				}
			}
			if (valid && getInvalidSuffixes() != null) {
				String[] invalidSuffixes = updateCase(getInvalidSuffixes());
				for(int i = 0; valid && i < invalidSuffixes.length; i++) {
					if(_value.endsWith(invalidSuffixes[i])) {
						setErrorMessage(CorePlugin.getDefault().format("validator_value_ends_with_invalid_suffix",  //$NON-NLS-1$
										new String[] {ellipsizedValue, invalidSuffixes[i]}));
						valid = false;
					}
				}
			}
			if (valid && getInvalidSubstrings() != null) {
				String[] invalidSubstrings = updateCase(getInvalidSubstrings());
				for(int i = 0; valid && i < invalidSubstrings.length; i++) {
					if(_value.indexOf(invalidSubstrings[i]) != -1) {
						setErrorMessage(CorePlugin.getDefault().format("validator_value_contains_invalid_substring", //$NON-NLS-1$
								new String[] {ellipsizedValue, invalidSubstrings[i]}));
						valid = false;
					}
				}
			}
			// Unlike the valid-values check, this also applies to an empty value, so an empty
			// string in the list rejects empty input.
			if(valid && getInvalidValues() != null && Arrays.asList(updateCase(getInvalidValues())).contains(_value)) {
				setErrorMessage(CorePlugin.getDefault().format("validator_value_is_invalid_error",  //$NON-NLS-1$
								new String[] {ellipsizedValue}));
				valid = false;
			}
			// Each character of the forbidden set is looked up in the value; the first one found
			// is reported.
			if(valid && getInvalidCharacters() != null) {
				String invalidCharacters = updateCase(getInvalidCharacters());
				for(int i = 0; valid && i < invalidCharacters.length(); i++) {
					if(_value.indexOf(invalidCharacters.charAt(i)) != -1) {
						setErrorMessage(CorePlugin.getDefault().format("validator_value_contains_invalid_character",  //$NON-NLS-1$
										new String[] {ellipsizedValue, (new Character(invalidCharacters.charAt(i))).toString()}));
						valid = false;
					}
				}
			}
			// Allowed prefixes, suffixes and substrings each need at least one entry to match; an
			// empty value or an empty list skips the check, so an empty value always passes these
			// three.
			if(valid && getValidPrefixes() != null && getValidPrefixes().length > 0 && _value.length() > 0) {
				String[] validPrefixes = updateCase(getValidPrefixes());
				valid = false;
				for(int i = 0; !valid && i < validPrefixes.length; i++) {
					if(_value.startsWith(validPrefixes[i])) {
						valid = true;
					}
				}
				if(!valid) {
					setErrorMessage(CorePlugin.getDefault().format("validator_value_begins_without_valid_prefix",  //$NON-NLS-1$
									new String[] {ellipsizedValue}));
				}
			}
			if(valid && getValidSuffixes() != null && getValidSuffixes().length > 0 && _value.length() > 0) {
				String[] validSuffixes = updateCase(getValidSuffixes());
				valid = false;
				for(int i = 0; !valid && i < validSuffixes.length; i++) {
					if(_value.endsWith(validSuffixes[i])) {
						valid = true;
					}
				}
				if(!valid) {
					setErrorMessage(CorePlugin.getDefault().format("validator_value_ends_without_valid_suffix",  //$NON-NLS-1$
									new String[] {ellipsizedValue}));
				}
			}
			if(valid && getValidSubstrings() != null && getValidSubstrings().length > 0 && _value.length() > 0) {
				String[] validSubstrings = updateCase(getValidSubstrings());
				valid = false;
				for(int i = 0; !valid && i < validSubstrings.length; i++) {
					if(_value.indexOf(validSubstrings[i]) != -1) {
						valid = true;
					}
				}
				if(!valid) {
					setErrorMessage(CorePlugin.getDefault().format("validator_value_does_not_contain_valid_substring",  //$NON-NLS-1$
							new String[] {ellipsizedValue}));
				}
			}
			// Every character of the value must appear in the allowed set; the message reports the
			// character at the same position in the original value, so it shows the user's own
			// case.
			if(valid && getValidCharacters() != null && getValidCharacters().length() > 0 && _value.length() > 0) {
				String validCharacters = updateCase(getValidCharacters());
				for(int i = 0; valid && i < _value.length(); i++) {
					if(validCharacters.indexOf(_value.charAt(i)) == -1) {
						setErrorMessage(CorePlugin.getDefault().format("validator_value_contains_invalid_character",  //$NON-NLS-1$
										new String[] {ellipsizedValue, (new Character(originalValue.charAt(i))).toString()}));
						valid = false;
					}
				}
			}
			// The subclass hook and the file check run only after all built-in rules pass, and
			// both receive the original, unfolded value.
			if(valid) {
				valid = checkCustomValidation(originalValue);
			}
			if(valid && shouldCheckFileExistance()) {
				valid = checkFileExistance(originalValue);
			}
		}
		return valid;
	}
	
	/**
	 * Compute a string of an ellipsized (shorted) value
	 */
	public String computeEllipsizedValue(String inputValue, int maxLength) {
		// Null or blank input, and input no longer than maxLength, come back unchanged.
		String ellipsizeValue=null;
		String ell = "..."; //$NON-NLS-1$
		
		if (inputValue != null && !inputValue.trim().equals("")) { //$NON-NLS-1$
			int inputValueLength = inputValue.length();
			try {
				if (inputValueLength > maxLength) {
					int lastCharPosition = inputValueLength-1;
					//divide by 2 to balance the ellipsize string to the left and right of the original string
					int textBeforeAndAfterEllipse = (maxLength - ell.length())/2;
					ellipsizeValue = inputValue.substring(0,textBeforeAndAfterEllipse) + ell;
					ellipsizeValue += inputValue.substring(lastCharPosition - textBeforeAndAfterEllipse + 1);
				}
			}catch(Exception e) {
				ellipsizeValue=inputValue; //Return the un-ellipsized value
				CorePlugin.getDefault().logException(e, CorePlugin.getDefault().getPluginId());
			}
		}
		return ellipsizeValue==null?inputValue:ellipsizeValue;
	}
	
	/**
	 * Hook for subclasses to add a rule after the built-in checks; returning false fails validate,
	 * and an override needs to set its own message since none is set here.
	 */
	protected boolean checkCustomValidation(String _value) {
		return true;
	}
	
	/**
	 * Resolves the value against the location of the validator's file, re-registers the resolved
	 * paths as watched for fileModel, and fails on the first path that does not exist. With no
	 * file and no model there is nothing to resolve against, and the check passes.
	 */
	protected boolean checkFileExistance(String _value) {
		boolean retval = true;
		// The file is taken from the model only while it is still null, so it is resolved once and
		// a later model given to setCheckFileExistance doesn't replace it.
		if(getFile() == null && fileModel != null) {
			setFile(fileModel.getFile());
		}
		if(getFile() != null) {
			// Earlier registrations for this model are dropped first, so the watched set follows
			// the current value rather than accumulating old paths.
			ModelRegistry.removeWatchedFiles(fileModel);
			File[] files = getFiles(getFile(), _value);
			for(int i = 0; i < files.length; i++) {
				try {
					// Add an external file or folder to the list of watched files/folders.
					IFile[] externalFiles = getFile().getWorkspace().getRoot().findFilesForLocation(new Path(files[i].getCanonicalPath()));
					for(int j = 0; j < externalFiles.length; j++) {
						ModelRegistry.addWatchedFile(externalFiles[j], fileModel);
					}
					// Containers at the same location are registered too; errors from
					// canonicalizing the path or looking it up are swallowed, so they never affect
					// the existence result.
					IResource[] externalFolders = getFile().getWorkspace().getRoot().findContainersForLocation(new Path(files[i].getCanonicalPath()));
					for(int j = 0; j < externalFolders.length; j++) {
						ModelRegistry.addWatchedFile(externalFolders[j], fileModel);
					}									
				} catch(Exception _x2) {
				}
				if(!files[i].exists()) {
					// The replacements first turn '' into ' and then double every ', so
					// MessageFormat prints apostrophes literally whether or not the resource
					// string already escaped them: can't and can''t both print can't. {0} receives
					// the full path and {1} the file name.
					setErrorMessage(MessageFormat.format(getFileExistanceErrorString().replaceAll("''", "'").replaceAll("'", "''"), files[i].toString(), files[i].getName())); //$NON-NLS-2$ //$NON-NLS-1$
					return false;
				}
			}
		}
		return retval;
	}
	
	/**
	 * Returns an empty array when getFile can't resolve a path, which makes the existence check
	 * pass; overrides may return several files, since checkFileExistance loops over all of them.
	 */
	protected File[] getFiles(IFile baseFile, String filename) {
		File file = getFile(baseFile, filename);
		File[] fileList = new File[] {};
		if(file != null) {
			fileList = new File[] {file};
		}
		return fileList;
	}
	
	/**
	 * Resolves filename against the parent folder of baseFile in the local file system, e.g. base
	 * proj/conf/a.xml and filename lib/x.jar give proj/conf/lib/x.jar. If that file doesn't exist
	 * and filename looks absolute, filename is used as is instead. A null parent location leaves
	 * the result null.
	 */
	protected File getFile(IFile baseFile, String filename) {
		IPath parentPath = baseFile.getParent().getLocation();
		File file = null;
		if(parentPath != null) {
			file = new File(parentPath.toFile(), filename);
			// Absolute means a drive-letter form such as C:\x on Windows, where the second
			// character is ':', or a leading slash elsewhere; a bare / or \ is never taken as
			// absolute.
			if(!file.exists() && !filename.equals("/") && !filename.equals("\\") && 		//$NON-NLS-2$ //$NON-NLS-1$
					(
							(Platform.getOS().equals(Platform.OS_WIN32) && filename.length() > 1 && filename.charAt(1) == ':') || //$NON-NLS-1$
							(!Platform.getOS().equals(Platform.OS_WIN32) && filename.length() > 1 && filename.startsWith("/")) //$NON-NLS-1$
					)) {
				file = new File(filename);
			}
		}
		return file;
	}

	/**
	 * @return Returns the invalidCharacters.
	 */
	public String getInvalidCharacters() {
		return invalidCharacters;
	}

	/**
	 * @param _invalidCharacters The invalidCharacters to set.
	 */
	public void setInvalidCharacters(String _invalidCharacters) {
		// Each rule setter stores the value and, only if it differs from the old one, fires an
		// event named after the ValidatorRule constant's name(), e.g. INVALID_CHARACTERS, carrying
		// the old and new values. Strings and arrays are compared by reference, so passing an
		// equal but distinct object still fires an event.
		String old = invalidCharacters;
		invalidCharacters = _invalidCharacters;
		if(old != _invalidCharacters) {
			notifyListeners(new PropertyChangeEvent(this, ValidatorRule.INVALID_CHARACTERS.name(), old, invalidCharacters));
		}
	}

	/**
	 * @return Returns the invalidPrefixes.
	 */
	public String[] getInvalidPrefixes() {
		return invalidPrefixes;
	}

	/**
	 * @param _invalidPrefixes The invalidPrefixes to set.
	 */
	public void setInvalidPrefixes(String[] _invalidPrefixes) {
		String[] old = invalidPrefixes;
		invalidPrefixes = _invalidPrefixes;
		if(old != _invalidPrefixes) {
			notifyListeners(new PropertyChangeEvent(this, ValidatorRule.INVALID_PREFIXES.name(), old, invalidPrefixes));
		}
	}

	/**
	 * @return Returns the invalidSuffixes.
	 */
	public String[] getInvalidSuffixes() {
		return invalidSuffixes;
	}

	/**
	 * @param _invalidSuffixes The invalidSuffixes to set.
	 */
	public void setInvalidSuffixes(String[] _invalidSuffixes) {
		String[] old = invalidSuffixes;
		invalidSuffixes = _invalidSuffixes;
		if(old != _invalidSuffixes) {
			notifyListeners(new PropertyChangeEvent(this, ValidatorRule.INVALID_SUFFIXES.name(), old, invalidSuffixes));
		}
	}

	/**
	 * @return Returns the invalidValues.
	 */
	public String[] getInvalidValues() {
		return invalidValues;
	}

	/**
	 * @param _invalidValues The invalidValues to set.
	 */
	public void setInvalidValues(String[] _invalidValues) {
		String[] old = invalidValues;
		invalidValues = _invalidValues;
		if(old != _invalidValues) {
			notifyListeners(new PropertyChangeEvent(this, ValidatorRule.INVALID_VALUES.name(), old, invalidValues));
		}
	}

	/**
	 * @return Returns the invalidSubstrings.
	 */
	public String[] getInvalidSubstrings() {
		return invalidSubstrings;
	}

	/**
	 * @param _invalidSubstrings The invalidSubstrings to set.
	 */
	public void setInvalidSubstrings(String[] _invalidSubstrings) {
		String[] old = invalidSubstrings;
		invalidSubstrings = _invalidSubstrings;
		if(old != _invalidSubstrings) {
			notifyListeners(new PropertyChangeEvent(this, ValidatorRule.INVALID_SUBSTRINGS.name(), old, invalidSubstrings));
		}
	}

	/**
	 * @return Returns the maximumLength.
	 */
	public int getMaximumLength() {
		return maximumLength;
	}

	/**
	 * @param _maximumLength The maximumLength to set.
	 */
	public void setMaximumLength(int _maximumLength) {
		int old = maximumLength;
		maximumLength = _maximumLength;
		if(old != _maximumLength) {
			notifyListeners(new PropertyChangeEvent(this, ValidatorRule.MAXIMUM_LENGTH.name(), old, maximumLength));
		}
	}

	/**
	 * @return Returns the minimumLength.
	 */
	public int getMinimumLength() {
		return minimumLength;
	}

	/**
	 * @param _minimumLength The minimumLength to set.
	 */
	public void setMinimumLength(int _minimumLength) {
		int old = minimumLength;
		minimumLength = _minimumLength;
		if(old != _minimumLength) {
			notifyListeners(new PropertyChangeEvent(this, ValidatorRule.MINIMUM_LENGTH.name(), old, minimumLength));
		}
	}

	/**
	 * @return Returns the minimumValue.
	 */
	public int getMinimumValue() {
		return minimumValue;
	}

	/**
	 * @param _minimumValue The minimumValue to set.
	 */
	public void setMinimumValue(int _minimumValue) {
		int old = minimumValue;
		minimumValue = _minimumValue;
		if(old != _minimumValue) {
			notifyListeners(new PropertyChangeEvent(this, ValidatorRule.MINIMUM_VALUE.name(), old, minimumValue));
		}
	}

	/**
	 * @return Returns the maximumValue.
	 */
	public int getMaximumValue() {
		return maximumValue;
	}

	/**
	 * @param _maximumValue The maximumValue to set.
	 */
	public void setMaximumValue(int _maximumValue) {
		int old = maximumValue;
		maximumValue = _maximumValue;
		if(old != _maximumValue) {
			notifyListeners(new PropertyChangeEvent(this, ValidatorRule.MAXIMUM_VALUE.name(), old, maximumValue));
		}
	}

	/**
	 * @return Returns the validCharacters.
	 */
	public String getValidCharacters() {
		return validCharacters;
	}

	/**
	 * @param _validCharacters The validCharacters to set.
	 */
	public void setValidCharacters(String _validCharacters) {
		String old = validCharacters;
		validCharacters = _validCharacters;
		if(old != _validCharacters) {
			notifyListeners(new PropertyChangeEvent(this, ValidatorRule.VALID_CHARACTERS.name(), old, validCharacters));
		}
	}

	/**
	 * @return Returns the validPrefixes.
	 */
	public String[] getValidPrefixes() {
		return validPrefixes;
	}

	/**
	 * @param _validPrefixes The validPrefixes to set.
	 */
	public void setValidPrefixes(String[] _validPrefixes) {
		String[] old = validPrefixes;
		validPrefixes = _validPrefixes;
		if(old != _validPrefixes) {
			notifyListeners(new PropertyChangeEvent(this, ValidatorRule.VALID_PREFIXES.name(), old, validPrefixes));
		}
	}

	/**
	 * @return Returns the validSuffixes.
	 */
	public String[] getValidSuffixes() {
		return validSuffixes;
	}

	/**
	 * @param _validSuffixes The suffixes to set.
	 */
	public void setValidSuffixes(String[] _validSuffixes) {
		String[] old = validSuffixes;
		validSuffixes = _validSuffixes;
		if(old != _validSuffixes) {
			notifyListeners(new PropertyChangeEvent(this, ValidatorRule.VALID_SUFFIXES.name(), old, validSuffixes));
		}
	}

	/**
	 * @return Returns the validValues.
	 */
	public String[] getValidValues() {
		return validValues;
	}

	/**
	 * @param _validValues The validValues to set.
	 */
	public void setValidValues(String[] _validValues) {
		String[] old = validValues;
		validValues = _validValues;
		if(old != _validValues) {
			notifyListeners(new PropertyChangeEvent(this, ValidatorRule.VALID_VALUES.name(), old, validValues));
		}
	}

	/**
	 * @return Returns the validSubstrings.
	 */
	public String[] getValidSubstrings() {
		return validSubstrings;
	}

	/**
	 * @param _validSubstrings The validSubstrings to set.
	 */
	public void setValidSubstrings(String[] _validSubstrings) {
		String[] old = validSubstrings;
		validSubstrings = _validSubstrings;
		if(old != _validSubstrings) {
			notifyListeners(new PropertyChangeEvent(this, ValidatorRule.VALID_SUBSTRINGS.name(), old, validSubstrings));
		}
	}
	
	/**
	 * @return Returns the isNumericValue.
	 */
	public boolean isNumericValue() {
		return isNumericValue;
	}


	/**
	 * @param _isNumericValue the isNumericValue to set.
	 */
	public void setNumericValue(boolean _isNumericValue) {
		boolean old = isNumericValue;
		isNumericValue = _isNumericValue;
		if(old != _isNumericValue) {
			notifyListeners(new PropertyChangeEvent(this, ValidatorRule.NUMERIC_VALUE.name(), old, isNumericValue));
		}
	}

	/**
	 * Stores the check settings without firing any event and keeps the cached file; a null error
	 * string makes getFileExistanceErrorString fall back to the resource default.
	 */
	public void setCheckFileExistance(boolean _check, AbstractModel _model, String _errorString) {
		checkFileExistance = _check;
		fileModel = _model;
		fileExistanceError = _errorString;
	}
	
	public boolean shouldCheckFileExistance() {
		return checkFileExistance;
	}
	
	public String getFileExistanceErrorString() {
		// The default message is loaded once and cached in the field, so later calls return the
		// same string.
		if(fileExistanceError == null) {
			fileExistanceError = CorePlugin.getDefault().getResourceString("validator_file_does_not_exist");
		}
		return fileExistanceError;
	}
	
	/**
	 * Fires under the IGNORE_CASE constant name, and only when the flag actually flips.
	 */
	public void setIgnoreCase(boolean _ignore) {
		boolean old = ignoreCase;
		ignoreCase = _ignore;
		if(old != _ignore) {
			notifyListeners(new PropertyChangeEvent(this, ValidatorRule.IGNORE_CASE.name(), old, ignoreCase));
		}
	}
	
	public boolean getIgnoreCase() {
		return ignoreCase;
	}
	
	/**
	 * Not reported to listeners; checkFileExistance uses it to cache the file resolved from
	 * fileModel, and subclasses may set it directly.
	 */
	protected void setFile(IFile _file) {
		file = _file;
	}
	
	protected IFile getFile() {
		return file;
	}
	
	/**
	 * Lowercases with the default locale only when ignore case is on; otherwise, and for null, the
	 * input is returned unchanged.
	 */
	private String updateCase(String _input) {
		String retval = _input;
		if(_input != null && getIgnoreCase()) {
			retval = _input.toLowerCase();
		}
		return retval;
	}
	
	/**
	 * Returns a new lowercased array when ignore case is on, leaving the stored rule array
	 * untouched, and its entries must then be non-null. Otherwise the same array is returned.
	 */
	private String[] updateCase(String[] _input) {
		String[] retval = _input;
		if(_input != null && getIgnoreCase()) {
			retval = new String[_input.length];
			for(int i = 0; i < _input.length; i++) {
				retval[i] = _input[i].toLowerCase();
			}
		}
		return retval;
	}
}
