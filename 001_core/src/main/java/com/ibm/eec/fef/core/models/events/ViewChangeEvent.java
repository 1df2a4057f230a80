package com.ibm.eec.fef.core.models.events;

import com.ibm.eec.fef.core.models.AbstractModel;

/**
 * An event object that indicates that the view of a model (its nodes) has changed. It carries
 * the model as ContentChangeEvent does.
 */
public class ViewChangeEvent extends ContentChangeEvent {

	private static final String copyright = "(C) Copyright IBM Corporation 2005, 2006.";

	/**
	 * Constructor that takes the model that has changed
	 * @param model the changed model
	 */
	public ViewChangeEvent(AbstractModel model) {
		super(model);
	}
}
