package com.ibm.eec.fef.core.models;

import org.eclipse.core.resources.IMarker;

/** 
 * This is a validator that aggregates multiple validators.
 * The  validate method of this class returns the conjunction
 * of results for the set of validators specified in the
 * constructor.  Note that the validate method will return false
 * if any of the validators in the list returns false. In this
 * case, this validator will have the severity and message from
 * the validator that failed.  
 */
public class MultiValidator extends Validator {

	private Validator[] validators;
	
    public MultiValidator(Validator...validators)
	{
		this.validators = validators;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.eec.fef.core.models.Validator#validate(java.lang.String)
	 * This method will return true only if all validators for this
	 * class return true.  If this method returns false 
	 * the severity and error message for this validator will be those
	 * set in the offending validator.
	 */
	@Override
	public boolean validate(String data) {
		boolean result = true;
		// With no validators, or only nulls, the result is true with warning severity and a null
		// message.
		setSeverity(IMarker.SEVERITY_WARNING);
		setErrorMessage(null);
		if(null != validators) {
			for (Validator v : validators) {
				if(null != v) {
					result = v.validate(data);
					// Copied after every validator run, so on success the severity and message are
					// those of the last validator run, not the defaults.
					setSeverity(v.getSeverity());
					setErrorMessage(v.getErrorMessage());
					if (!result) break;
				}
			}
		}
		return result;
	}

}
