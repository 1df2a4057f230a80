/*
 * Chooses the IScriptFactory implementation that the runtime uses and hands out that one shared
 * instance. createInstance tries these factories in order and stops at the first non-null result:
 * a class named in the environment setting LaunchPadScriptFactory, then the javax.script factory,
 * then Rhino, then SimpleScriptFactory. The chosen class name is written back to that same
 * setting.
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript;

import com.ibm.eec.launchpad.runtime.services.script.javascript.java.JavaScriptFactory;
import com.ibm.eec.launchpad.runtime.services.script.javascript.rhino.RhinoScriptFactory;
import com.ibm.eec.launchpad.runtime.services.script.javascript.simple.SimpleScriptFactory;
import com.ibm.eec.launchpad.runtime.util.Environment;
import com.ibm.eec.launchpad.runtime.util.Reflection;

public class ScriptFactory 
{
    /**
     * Set while the class loads, so the selection runs once and getInstance never returns a
     * different object afterwards.
     */
    private static IScriptFactory instance = createInstance();

    static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";


    public static IScriptFactory getInstance()
    {
        return instance;
    }

    private ScriptFactory()
    {
        // empty private constructor
    }

    private static IScriptFactory createInstance()
    {
        IScriptFactory instance = getSpecifiedFactory();

        if (instance == null)
        {
            instance = getJavaScriptFactory();            
        }
        
        if (instance == null)
        {
            instance = getRhinoScriptFactory();
        }
        
        if (instance == null)
        {
            instance = getSimpleScriptFactory();
        }
 		
		// getSimpleScriptFactory always returns an object, so instance is non-null here.
		Environment.set("LaunchPadScriptFactory", instance.getClass().getName());
        
        return instance;
    }
    
    private static IScriptFactory getSpecifiedFactory()
    {    
    	IScriptFactory result = null;
    	
    	try {
			// Any Throwable from creating or casting the named class is swallowed and yields null,
			// so the next option is tried.
			result = (IScriptFactory)Reflection.newInstance(Environment.get("LaunchPadScriptFactory"), null, null);
		}
		catch (Throwable t) {
		}
    	
        return result;
    }
    
    private static IScriptFactory getJavaScriptFactory()
    {
        try {
            // A runtime without javax.script fails here and falls through to Rhino. The
            // constructor also throws when no JavaScript engine is registered, and the catch turns
            // that into null.
            Class.forName("javax.script.ScriptEngineManager");
            return new JavaScriptFactory();

        } catch (Throwable t) {
            // ignore
        }

        return null;
    }

    private static IScriptFactory getRhinoScriptFactory()
    {
        try {
            Class.forName("org.mozilla.javascript.ContextFactory");
            return new RhinoScriptFactory();
        }
        catch (Throwable t)
        {
           // ignore
        }

        return null;
    }

    private static IScriptFactory getSimpleScriptFactory()
    {        
        return new SimpleScriptFactory();
    }


}
