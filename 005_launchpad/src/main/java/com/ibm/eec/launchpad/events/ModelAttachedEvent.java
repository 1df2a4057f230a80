package com.ibm.eec.launchpad.events;

import java.util.EventObject;

/**
 * A launchpad model was attached to its document; the model is the source.
 */
public class ModelAttachedEvent extends EventObject {
	final static String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved." + //$NON-NLS-1$
	" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$
	private static final long serialVersionUID = 1L;

	public ModelAttachedEvent(Object model) {
		super(model);
	}
}
