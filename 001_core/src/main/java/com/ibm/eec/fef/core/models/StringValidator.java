package com.ibm.eec.fef.core.models;

import com.ibm.eec.fef.core.CorePlugin;

import org.eclipse.core.resources.IMarker;

/**
 * A <code>Validator</code> is some function implemented in a model that
 * validates some field of that model with respect to the set of
 * values (or laws or axioms or structural conditions) of that model.
 * The StringValidator is a specialized Validator that validates a single
 * String.
 *
 */
public abstract class StringValidator implements IValidator{
	
	private final static String copyright  = "(C) Copyright Example Corporation " + "2005, 2006" + ".";
	
	/** 
	 * Each validator has a severity value that is set as part of the
	 * validation result.
	 */
	private int severity;
	/** 
	 * Each validator has an error message set explicitly as part
	 * of the validation result.
	 */
	private String errorMessage;
	
	
	/**
	 * Validates a String.
	 * @param value the String to be validated. Can be null.
	 * @return true if validation succeeds
	 */
	abstract public boolean validate(String value);
	/**
	 *
	 * @param value
	 * 	the String to be validated. Can be null.
	 * @return
	 * 	true if validation succeeds
	 */
	public boolean validate(Object value) {
		// Null reaches the subclass as a null String, so validate(String) must accept null.
		if (null ==  value || value instanceof String) {
			return validate((String)value);
		}
		// Any other type fails with warning severity without calling validate(String).
		setErrorMessage(CorePlugin.getDefault().getResourceString("validator_value_is_not_string"));
		setSeverity(IMarker.SEVERITY_WARNING);
		return false;
	}

	/** 
	 * sets this error message on a failed validation
	 */
	protected void setErrorMessage(String message){
		this.errorMessage = message;
	}

	
	/**
	 * Get the error message for this validator.  Return
	 * value can be null if this method does not set the error
	 * message.
	 */
	public String getErrorMessage(){
		// This class never clears the message; it holds the last value set, so after a passing
		// validation it may still return an earlier failure's message unless the subclass resets
		// it.
		return this.errorMessage;
	}
	
	/** sets the severity.
	 *
	 */
	protected void setSeverity (int severity)
	{
		this.severity = severity;
	}	
	
	/**
	 * Get the severity for this validation. Some severity
	 * values will be defined by IMarker.
	 * @return
	 * 		the severity value
	 */
	public int getSeverity()
	{
		// Stays 0 until a severity is set.
		return this.severity;
	}
	

}
