package com.ibm.eec.fef.core.models.common;

import com.ibm.eec.fef.core.models.AbstractModel;

/**
 * Model with no DOM node behind it; the value lives in a public field and setupModel checks
 * nothing.
 */
public class DummyModel extends AbstractModel {
	
	private static final String copyright = "(C) Copyright IBM Corporation 2005, 2006.";

	public boolean active = true;
	public String value = "";
	
	//-- Lifecycle Methods ---------------------------------------------

	public DummyModel() {
		super();
	}
	
	public DummyModel(String value) {
		super();
		this.value=value;
	}
	
	//-- Public API ---------------------------------------------
	
	/**
	 * Proxy for active property
	 * @return true, if the model is active
	 */
	public boolean isActive() {
		return active;
	}

	//-- To override ---------------------------------------------
	
	/**
	 * @see com.ibm.eec.fef.core.models.AbstractModel#doGetValue()
	 */
	public Object doGetValue() {
		return value;
	}
	
	/**
	 * @see com.ibm.eec.fef.core.models.AbstractModel#doSetValue(java.lang.Object)
	 */
	public void doSetValue(Object value) {
		// A non-String value throws ClassCastException here; null is stored as is.
		this.value = (String)value;
	}

	/**
	 * NO-OP for dummy model
	 */
	public void setupModel() {
	}

}
