/*
 * Supplies javax.script-based contexts and engines. The constructor checks that a JavaScript
 * engine is registered and throws otherwise; ScriptFactory relies on this to fall back to another
 * factory. createContext adds the base class's common functions to each new context.
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript.java;

import com.ibm.eec.launchpad.runtime.services.script.javascript.AbstractJavaScriptFactory;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptEngine;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class JavaScriptFactory extends AbstractJavaScriptFactory
{
    static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public JavaScriptFactory()
    {
        ScriptEngineManager scriptEngineManager = new ScriptEngineManager();

        ScriptEngine engine = scriptEngineManager.getEngineByName("JavaScript");

        // getEngineByName returns null when no engine answers to the name JavaScript, so
        // construction fails here instead of later at evaluation.
        if (engine == null)
        {
            throw new UnsupportedOperationException();
        }
    }

	public IScriptContext createContext() 
	{
		JavaScriptContext context = new JavaScriptContext();
		
		addCommonFunctions(context);
		
		return context;
	}

	public IScriptEngine createEngine() 
	{
		return new JavaScriptEngine();
	}


}
