package com.ibm.eec.fef.core.models;

/**
 * This is the interface that must be implemented by a validator. The
 * <code>validate()</code> function returns whether or not the passed in
 * value contained the proper data.
 * 
 */

public interface IValidator {

	/**
	 * Severity codes for getSeverity: MESSAGE is 0 and ERROR is 1.
	 */
	public static final int MESSAGE = 0;
	public static final int ERROR = 1;
	public static final String copyright = "(C) Copyright Example Corporation 2005, 2006."; //$NON-NLS-1$
	
	/**
	 * Performs validation on the AbstractModel
	 * 
	 * @param candidate object to be validated
	 * @return the new validation status
	 */
	public boolean validate(Object candidate);
	
	/**
	 * Gets the error message associated with the validator
	 * 
	 * @return the error message associated with the validator
	 */
	public String getErrorMessage();
	
	/**
	 * Gets the severity of this validator
	 * 
	 * @return severity of this validator
	 */
	public int getSeverity();
	
}
