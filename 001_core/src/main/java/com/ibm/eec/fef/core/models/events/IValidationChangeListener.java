/*
 * A single-method callback for receiving ValidationChangeEvent objects, which carry validity,
 * warning state and a message.
 */
package com.ibm.eec.fef.core.models.events;

public interface IValidationChangeListener {

	String copyright = "(C) Copyright IBM Corporation 2005, 2006.";

	void handleValidationChange(ValidationChangeEvent event);

}
