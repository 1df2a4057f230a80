package com.ibm.eec.launchpad.runtime.mvc.controller;

import com.ibm.eec.launchpad.runtime.mvc.model.IModel;
import com.ibm.eec.launchpad.runtime.mvc.view.IView;

/**
 * Defines the protocol for a controller.
 */
public interface IController extends Runnable {

	/**
	 * Being Runnable, the controller is started through run. stop tears down what run built.
	 */
	final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Stop the controller.
	 */
	public void stop();

	/**
	 * Find a specific view.
	 */
	public IView getView(String identifier);

	/**
	 * Get the model.
	 */
	public IModel getModel();

}
