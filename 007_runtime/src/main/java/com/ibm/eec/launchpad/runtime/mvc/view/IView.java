/*
 * Contract for a view in the model-view-controller layer: createView builds its contents, and the
 * view exposes the model and controller it is paired with.
 */
package com.ibm.eec.launchpad.runtime.mvc.view;

import com.ibm.eec.launchpad.runtime.mvc.controller.IController;
import com.ibm.eec.launchpad.runtime.mvc.model.IModel;

public interface IView
{
	static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	void createView();
	
	IModel getModel();	
	
	IController getController();	
}
