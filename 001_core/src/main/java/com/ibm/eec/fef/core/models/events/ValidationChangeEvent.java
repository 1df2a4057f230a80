package com.ibm.eec.fef.core.models.events;

import com.ibm.eec.fef.core.models.AbstractModel;

/**
 * An event object that indicates that the valid state of a model 
 * has changed.
 */
public class ValidationChangeEvent {

	private static final String copyright = "(C) Copyright IBM Corporation 2005, 2006.";

	/**
	 * Defaults describe a valid, warning-free state with no model and an empty error message.
	 */
	private AbstractModel model = null;
	private boolean valid = true;
	private boolean warningFree = true;
	private String errorMessage = "";
	
	//-- Constructors -------------------------------------------------------
	
	/**
	 * Default constructor, no model involved
	 */
	public ValidationChangeEvent() {
		// Leaves the model null; setModel can supply it later.
		super();
	}
	
	/**
	 * Constructor that takes a model that has changed valid state
	 * @param model the model containing changed validity
	 */
	public ValidationChangeEvent(AbstractModel model) {
		super();
		this.model = model;
	}
	
	/**
	 * Constructor that takes all valid related details.
	 * @param model the model whose valid state has changed
	 * @param valid the model's validity state
	 * @param warningFree the model's warning state
	 * @param error an error message describing the change
	 */
	public ValidationChangeEvent(AbstractModel model, boolean valid, boolean warningFree, String error) {
		// Delegates so the model is set in one place; the flags then override the valid,
		// warning-free defaults.
		this(model);
		this.valid = valid;
		this.warningFree = warningFree;
		// Stored as given, so a null argument replaces the empty default message.
		errorMessage = error;
	}

	//-- Public Methods ------------------------------------------------
	
	/**
	 * Getter for model
	 * @return model
	 */
	public AbstractModel getModel() {
		return model;
	}
	
	/**
	 * Setter for model
	 * @param model model to set
	 */
	public void setModel(AbstractModel model) {
		// Events are mutable; any holder of the reference can change the model, flags or message.
		this.model = model;
	}
	
	/**
	 * Getter for valid
	 * @return valid
	 */
	public boolean isValid() {
		return valid;
	}
	
	/**
	 * Setter for valid
	 * @param isValid boolean set
	 */
	public void setValid(boolean isValid) {
		this.valid = isValid;
	}
	
	/**
	 * Getter for warningFree
	 * @return warning free
	 */
	public boolean isWarningFree() {
		return warningFree;
	}
	
	/**
	 * Setter for warningFree
	 * @param isWarningFree boolean set
	 */
	public void setWarningFree(boolean isWarningFree) {
		this.warningFree = isWarningFree;
	}

	/**
	 * Getter for errorMessage
	 * @return error message
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
	
	/**
	 * Setter for errorMessage
	 * @param error the error message to set
	 */
	public void setErrorMessage(String error) {
		this.errorMessage = error;
	}

}
