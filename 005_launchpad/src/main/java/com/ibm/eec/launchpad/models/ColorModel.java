/*
 * Validates a color as three whitespace-separated decimal numbers, each no greater than 255. Only
 * digits and spaces are allowed as characters. The check first runs the base validation, then
 * counts tokens, then checks each value, keeping the error message of the first failure.
 */
package com.ibm.eec.launchpad.models;

import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.eec.launchpad.LaunchpadPlugin;

import java.util.StringTokenizer;

/**
 * Model for the color related tags.
 */

public class ColorModel extends ElementModel {
	static final String COPYRIGHT = com.ibm.eec.launchpad.Copyright.COPYRIGHT; //$NON-NLS-1$

	private static final String VALID_COLOR_CHARACTERS = "0123456789 ";
	private static final int MAX_COLOR_VALUE = 255;
	
	/**
	 * Constructor.
	 */
	public ColorModel() {
		setValidator(new Validator() {
			{
				setValidCharacters(VALID_COLOR_CHARACTERS);
			}
			public boolean validate(String value) {
				boolean success = super.validate(value);				
				// The default delimiters split on whitespace. For example, "255 128 0" gives three
				// tokens and passes, while "12 34" gives two and fails as malformed.
				StringTokenizer st = new StringTokenizer(value);
				if (success && (st.countTokens() != 3)){
					success = false;
					setErrorMessage(LaunchpadPlugin.getResourceString("validator.appearanceinfomodel.malformedcolor"));
				}
				if (success){
					// No token has been consumed yet, so this count is always 3 at this point.
					int numTokens = st.countTokens();
					// The loop stops at the first value over 255. For "300 999 0", the message
					// names "300".
					for( int i =0; i<numTokens && success; i++){
						String colorValue = st.nextToken();
						int num;
						try {
							num = Integer.parseInt(colorValue);
						} catch (NumberFormatException e) {
							// Only digits can reach here, so an unparsable value exceeds the int range.
							num = Integer.MAX_VALUE;
						}
						if (num > MAX_COLOR_VALUE){
							success = false;
							setErrorMessage(LaunchpadPlugin.getDefault().format("validator.colormodel.colorvaluetoobig", new String[]{colorValue}));
						}											
					}					
				}				
				return success;
			}
		});
	}
}
