package com.ibm.eec.launchpad.runtime.services.script.javascript.simple;

import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * <code>SimpleScriptContext</code> is a basic implementation of
 * <code>IScriptContext</code> for a single scope.   All getters and setters
 * access the bindings for the singular scope.  The <code>Writer</code>
 * for script output defaults to <code>System.out</code>.
 */
public class SimpleScriptContext implements IScriptContext 
{
    static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Bindings for the context
     */
    Map bindings;
    
    Map globalBindings;

    /**
     * A <code>Writer</code> for Script output.
     */
    private Writer writer = new PrintWriter(System.out, true);
    
    /**
     * Create a context
     */
    public SimpleScriptContext()
    {
    	this(new HashMap());
    }

    /**
     * Create a context with bindings
     */
    public SimpleScriptContext(Map bindings)
    {
    	// Kept by reference, not copied: later changes to the caller's map show up in this
    	// context.
    	this.bindings = bindings;
    	this.globalBindings = new HashMap();
    }
    
    public Map getBindings()
    {
    	// Returns the live map, so changes made through it alter this context.
    	return bindings;
    }
    
    /**
     * Sets a <code>Writer</code> for script output. 
     *
     * @param writer  A <code>Writer</code> to be used for script output.
     */
    public void setWriter(Writer writer)
    {
    	this.writer = writer;
    }

    /**
     * Returns the <code>Writer</code> for script output.
     * @return The <code>Writer</code>
     */
    public Writer getWriter()
    {
    	return writer;
    }
    
	/**
	 * Retrieves the value of an attribute.
	 * @param name The name of the attribute to retrieve.
	 * @return The value of the attribute.  The value is <code>null</code> if
	 * there is no attribute of the given name.
	 */
	public Object getAttribute(String name) 
	{
		// Null both for a missing name and for a name bound to null.
		return getBindings().get(name);
	}

	/**
	 * Sets the value of an attribute. 
	 * @param name The name of the attribute to set
	 * @param value The value of the attribute to set 
	 */
	public void setAttribute(String name, Object value) 
	{
		// Goes through getBindings() so subclasses that supply their own bindings receive the
		// value. An existing value for the name is replaced.
		getBindings().put(name, value);
	}    
}
