/*
 * Adapts the javax.script SimpleScriptContext to IScriptContext by routing the single-scope
 * getBindings and setAttribute calls to the engine scope, so values set here are visible to
 * scripts evaluated with this context.
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript.java;

import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;

import java.util.Map;

import javax.script.SimpleScriptContext;

public class JavaScriptContext extends SimpleScriptContext implements IScriptContext
{
    static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public Map getBindings() 
    {
    	return getBindings(ENGINE_SCOPE);
    }
    
    public void setAttribute(String name, Object value) 
    {
   		setAttribute(name, value, ENGINE_SCOPE);
   	}
}
