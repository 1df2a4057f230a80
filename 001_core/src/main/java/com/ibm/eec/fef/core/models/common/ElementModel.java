/*
 * Models a DOM element whose value is its text content. Reading returns the element text when
 * attached and an empty string otherwise. Writing sets the text, then detaches the node if the
 * model is optional and the value is empty, and attaches it otherwise.
 */
package com.ibm.eec.fef.core.models.common;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;

import org.eclipse.core.runtime.Assert;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ElementModel extends AbstractModel {

	private static final String copyright = "(C) Copyright IBM Corporation 2005, 2006.";

	//-- Constructors --------------------------------------------------
	
	public ElementModel() {
		super();
	}
	
	//-- To override ----------------------------------------------------
	
	/**
	 * @see com.ibm.eec.fef.core.models.AbstractModel#doGetValue()
	 */
	protected Object doGetValue() {
		Object retval = "";
		if (isAttached()) {
			retval = DOMHelper.getElementText((Element)getNode());
		}
		return retval;
	}
	
	/**
	 * @see com.ibm.eec.fef.core.models.AbstractModel#doSetValue(Object)
	 */
	protected void doSetValue(Object value) {
		DOMHelper.setElementText((Element)getNode(), value.toString());
		// The text is set before this check, so a detached optional element is left holding empty
		// text.
		if (isOptional() && value.equals("")) {
			detachNode();
		} else {
			attachNode();
		}
	}

	//-- Lifecycle Methods ---------------------------------------------
	
	/**
	 * @see com.ibm.eec.fef.core.models.AbstractModel#setupModel()
	 */
	protected void setupModel() {
		if (isActive()) {
			// Unlike the attribute and text models, a null parent passes this check.
			Assert.isTrue((getParent()==null) || (getParent().getNodeType()==Node.ELEMENT_NODE));
			Assert.isTrue(getNode().getNodeType()==Node.ELEMENT_NODE);
		}
	}

}
