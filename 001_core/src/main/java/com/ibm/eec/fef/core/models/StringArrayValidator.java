package com.ibm.eec.fef.core.models;

import com.ibm.eec.fef.core.CorePlugin;

import org.eclipse.core.resources.IMarker;

/**
 * A <code>StringArrayValidator</code> is an <code>IValidator</code> that
 * validates a <code>String[]</code>.  It holds the severity and
 * errorMessage fields of the validation result.
 *
 */
public abstract class StringArrayValidator implements IValidator {
	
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
     * Validates a String array
     * @param value the String array to be validated. Can be null.
     * @return true if validation succeeds
     */
    abstract public boolean validate(String[] value);
    
	/* (non-Javadoc)
	 * @see com.ibm.eec.fef.core.models.IValidator#validate(java.lang.Object)
	 */
	public boolean validate(Object value) {
		// Null is passed on as a null array, so subclasses must accept null.
		if (null ==  value || value instanceof String[]) {
			return validate((String[])value);
		}
		else if (value instanceof String)
		{
			// A single String is wrapped in a one-element array, e.g. "a" becomes {"a"}.
			String[] actual = new String []{(String)value}; 
			return validate (actual);
		}
		// Any other type fails with warning severity without reaching the subclass.
		setErrorMessage(CorePlugin.getDefault().getResourceString("validator_value_is_not_string_array"));
		setSeverity(IMarker.SEVERITY_WARNING);
		return false;
	}
	
	//  sets the error message
	protected void setErrorMessage(String message){
		this.errorMessage = message;
	}

	/**
	 * Get the error message for this validator.  Return
	 * value can be null if this validator does not set the error
	 * message.
	 */
	public String getErrorMessage(){
		// Only the type check in this class sets the message; it keeps the last value until
		// overwritten, so a passing validation may still return an earlier message unless the
		// subclass resets it.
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
		return this.severity;
	}
	
}
