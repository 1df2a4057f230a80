/*
 * Creates the simple script engine, its contexts and JSCP parsers, returning a new instance on
 * every call. New contexts get ScriptService.getDefault() copied into their bindings, and
 * addCommonFunctions does the same for an existing context.
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript.simple;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.services.script.ScriptService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptEngine;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptFactory;
import com.ibm.eec.launchpad.runtime.services.script.jscp.IJSCPParser;
import com.ibm.eec.launchpad.runtime.services.script.jscp.SimpleJSCPParser;

import java.util.Map;

public class SimpleScriptFactory implements IScriptFactory
{
	final static String COPYRIGHT = 
		"Licensed Materials - Property of Acme 5648-F10 " + 
		"(C) Copyright Acme Corporation 2007  All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or " + 
		"disclosure restricted by GSA ADP Schedule Contract with Acme " + 
		"Corp.";
	public IScriptEngine createEngine() 
	{
		return new SimpleScriptEngine();
	}

	public IScriptContext createContext() 
	{
		SimpleScriptContext cx = new SimpleScriptContext();
        initialize(cx.getBindings());
        return cx;
	}

	public String wrapArray(String toll) 
	{
		return toll;
	}

    @SuppressWarnings("unchecked")
    protected void initialize(Map context) 
    {
		// putAll replaces any existing binding that has the same name as a default entry.
		context.putAll(ScriptService.getDefault());
    }

    /**
     * Failures while copying the defaults go to the StandardExceptionHandler and are not thrown to
     * the caller.
     */
    public void addCommonFunctions(IScriptContext context)
    {
        try 
        {
            initialize(context.getBindings());
        } 
        catch (Exception e) 
        {
            StandardExceptionHandler.getInstance().handle(e);
        }
    }
    
    public IJSCPParser createJSCPParser()
    {
    	return new SimpleJSCPParser();
    }
}
