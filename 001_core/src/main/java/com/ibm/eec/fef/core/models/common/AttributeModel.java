/*
 * Binds a model to a DOM attribute node; when the model is active, setup asserts that the node is
 * an attribute and that its parent is a non-null element.
 */
package com.ibm.eec.fef.core.models.common;

import com.ibm.eec.fef.core.models.AbstractModel;

import org.eclipse.core.runtime.Assert;
import org.w3c.dom.Node;

public class AttributeModel extends AbstractModel {

	private static final String copyright = "(C) Copyright IBM Corporation 2005, 2006.";

	//-- Lifecycle Methods ---------------------------------------------
	
	/**
	 * @see com.ibm.eec.fef.core.models.AbstractModel#setupModel()
	 */
	protected void setupModel() {
		if (isActive()) {
			// This check comes before the next one, which would dereference a null parent.
			Assert.isTrue(getParent()!=null);
			Assert.isTrue(getParent().getNodeType()==Node.ELEMENT_NODE);
			Assert.isTrue(getNode().getNodeType()==Node.ATTRIBUTE_NODE);
		}
	}

}
