/*
 * Supplies Rhino contexts and engines. ScriptFactory uses it only when no specified or
 * javax.script factory was obtained and the Rhino ContextFactory class loads. Each context gets
 * the base class's common functions before it is returned.
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript.rhino;

import com.ibm.eec.launchpad.runtime.services.script.javascript.AbstractJavaScriptFactory;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptEngine;

public class RhinoScriptFactory extends AbstractJavaScriptFactory 
{
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public IScriptContext createContext() 
	{
		RhinoScriptContext context = new RhinoScriptContext();
		
		addCommonFunctions(context);
		
		return context;
	}

	public IScriptEngine createEngine() 
	{
		return new RhinoScriptEngine();
	}
}
