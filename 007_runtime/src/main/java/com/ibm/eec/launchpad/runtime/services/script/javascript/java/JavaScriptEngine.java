/*
 * Evaluates script text with a javax.script JavaScript engine, which is obtained when the object
 * is created. The context must be a javax.script ScriptContext; contexts from JavaScriptFactory
 * are.
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript.java;

import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptEngine;
import com.ibm.eec.launchpad.runtime.services.script.javascript.ScriptFactory;

import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class JavaScriptEngine implements IScriptEngine
{
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	ScriptEngine engine = new ScriptEngineManager().getEngineByName("JavaScript");

	public Object eval(String script, IScriptContext context) throws Exception
	{
		if (context == null)
		{
			// The shared factory may not be JavaScriptFactory, and if it returns another context
			// type the check below throws.
			context = ScriptFactory.getInstance().createContext();
		}

		// A context from another factory, such as a Rhino or simple context, cannot be passed to
		// the javax engine, so it is rejected with an exception rather than evaluated.
		if (context instanceof ScriptContext)
		{
			ScriptContext scriptContext = (ScriptContext)context;
			return engine.eval(script, scriptContext);
		}
		else
		{
			throw new RuntimeException("Context was not instance of ScriptContext when using javax script engine.");
		}
	}
}
