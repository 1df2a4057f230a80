/*
 * Binds a model to a text or CDATA node under an element; when active, setup asserts an element
 * parent that is not null and a text or CDATA node.
 */
package com.ibm.eec.fef.core.models.common;

import com.ibm.eec.fef.core.models.AbstractModel;

import org.eclipse.core.runtime.Assert;
import org.w3c.dom.Node;

public class TextModel extends AbstractModel {

	private static final String copyright = "(C) Copyright IBM Corporation 2005, 2006.";
	
	//-- Lifecycle Methods ---------------------------------------------
	
	/**
	 * @see com.ibm.eec.fef.core.models.AbstractModel#setupModel()
	 */
	protected void setupModel() {
		if (isActive()) {
			// This check comes first so the next assert never dereferences null.
			Assert.isTrue(getParent()!=null);
			Assert.isTrue(getParent().getNodeType()==Node.ELEMENT_NODE);
			Assert.isTrue(getNode().getNodeType()==Node.TEXT_NODE 
					   || getNode().getNodeType()==Node.CDATA_SECTION_NODE);
		}
	}
	
}
