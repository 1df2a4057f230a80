package com.ibm.eec.fef.core.models.events;

import com.ibm.eec.fef.core.models.AbstractModel;

/**
 * An event object that indicates that the content of a model has changed.
 */
public class ContentChangeEvent {

	private static final String copyright = "(C) Copyright IBM Corporation 2005, 2006.";

	private AbstractModel model = null;

	/**
	 * Constructor that takes the model that has changed
	 * @param model the changed model
	 */
	public ContentChangeEvent(AbstractModel model) {
		super();
		this.model = model;
	}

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
		this.model = model;
	}
}
