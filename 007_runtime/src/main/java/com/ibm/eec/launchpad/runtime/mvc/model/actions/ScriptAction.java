/*
 * Runnable that evaluates a script string against a script context through the shared script
 * service. Any exception during evaluation goes to the standard exception handler instead of
 * reaching the caller of run.
 */
package com.ibm.eec.launchpad.runtime.mvc.model.actions;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.services.script.ScriptService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.services.script.javascript.ScriptFactory;

public class ScriptAction implements Runnable
{
	static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	private IScriptContext context;
	private String script;

	public ScriptAction(String script, IScriptContext context)
	{
		this.script = script;
		this.context = context;
		
		// Callers may pass null to have a new context created by the script factory.
		if (this.context == null)
			this.context = ScriptFactory.getInstance().createContext();
	}
	
	public void run()
	{
		try
		{
			// The evaluation result is discarded; only the script's side effects matter.
			ScriptService.getDefault().eval(script, context);
		}
		catch (Exception e)
		{
			StandardExceptionHandler.getInstance().handle(e);
		}
	}
}
