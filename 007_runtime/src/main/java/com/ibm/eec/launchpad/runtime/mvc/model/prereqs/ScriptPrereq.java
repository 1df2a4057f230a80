/*
 * Prerequisite decided by a script evaluated through the shared script service, with the result
 * judged by the simple engine's truthiness rule. Any exception counts as not met: it goes to the
 * standard exception handler and check returns false.
 */
package com.ibm.eec.launchpad.runtime.mvc.model.prereqs;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.services.script.ScriptService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.services.script.javascript.simple.SimpleScriptEngine;

public class ScriptPrereq implements IPrereq
{
	static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	private IScriptContext context;
	private String script;

	public ScriptPrereq(String script, IScriptContext context)
	{
		// Unlike ScriptAction, a null context is stored as is and handed to eval unchanged.
		this.context = context;
		this.script = script;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.eec.launchpad.runtime.mvc.model.prereqs.IPrereq#check()
	 */
	public boolean check()
	{
		try
		{
			// isTruthy turns whatever value eval returns into the boolean result.
			return SimpleScriptEngine.isTruthy(ScriptService.getDefault().eval(script, context));
		}
		catch (Exception e)
		{
			StandardExceptionHandler.getInstance().handle(e);
			return false;
		}
	}
}
