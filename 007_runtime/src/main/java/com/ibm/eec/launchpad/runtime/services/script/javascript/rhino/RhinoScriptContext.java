/*
 * Single-scope context with Rhino-backed bindings that converts each Java value to a JavaScript
 * value before storing it.
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript.rhino;

import com.ibm.eec.launchpad.runtime.services.script.javascript.simple.SimpleScriptContext;

import org.mozilla.javascript.Context;

public class RhinoScriptContext extends SimpleScriptContext 
{
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Create a context
	 */
	public RhinoScriptContext()
	{
		super(new RhinoScriptBindings());
	}
	
	@Override
	public void setAttribute(String name, Object value) 
	{
		Context.enter();
		// javaToJS takes the scope from these bindings as the parent. The cast relies on
		// getBindings returning the RhinoScriptBindings given to the constructor. Enter and exit
		// bracket the conversion with a Rhino context on this thread.
		value = Context.javaToJS(value, ((RhinoScriptBindings)getBindings()).getScriptable());
		Context.exit();
		
		super.setAttribute(name, value);
	}
}
