/*
 * Evaluates script text with Rhino against the scope held by a context's RhinoScriptBindings and
 * converts the result back to a Java object.
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript.rhino;

import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptEngine;

import org.mozilla.javascript.Context;

public class RhinoScriptEngine implements IScriptEngine
{
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public Object eval(String script, IScriptContext context) throws Exception 
	{
		RhinoScriptBindings bindings;
		
		if (context == null)
		{
			bindings = new RhinoScriptBindings();
		}
		else
		{
			// Bindings that are not RhinoScriptBindings fail the cast with a ClassCastException,
			// which is a RuntimeException. Evaluation then uses fresh bindings and does not see
			// that context's values.
			try
			{
				bindings = (RhinoScriptBindings)context.getBindings();
			}
			catch (RuntimeException e)
			{
				bindings = new RhinoScriptBindings();
			}
		}
		
		Context rhinoContext = Context.enter();
		Object result;
		try
		{
			// The empty source name and line number 1 only label error reports, and the finally
			// block exits the Rhino context even when evaluation throws.
			result = rhinoContext.evaluateString(bindings.getScriptable(), script, "", 1, null);
		}
		finally
		{
			Context.exit();
		}
		
		// Unwraps the Rhino result into a plain Java value for callers.
		result = Context.jsToJava(result, Object.class);
		
		return result;
	}

}
