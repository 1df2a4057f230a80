/*
 * Get and set pair through which a script property reads and writes a value held elsewhere.
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript.simple;

public interface IPropertyAccessor 
{
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	void set(Object value);
	Object get();
}
