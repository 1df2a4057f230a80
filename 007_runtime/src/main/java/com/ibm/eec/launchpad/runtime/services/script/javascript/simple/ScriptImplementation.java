/*
 * Pairs an id with a value that is an IFunction, an IPropertyAccessor or any other object. The
 * typed constructors only cast and delegate to the Object constructor. All three store the value
 * the same way, so no record is kept of which constructor was used.
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript.simple;

public class ScriptImplementation
{
    static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    String id;
    Object value;
    
    public ScriptImplementation(String id, IFunction impl)
    {
        this(id, (Object)impl);
    }
    
    public ScriptImplementation(String id, IPropertyAccessor accessor)
    {
        this(id, (Object)accessor);
    }
    
    public ScriptImplementation(String id, Object value)
    {
        this.id = id;
        this.value = value;
    }
    
    public String getId()
    {
        return id;
    }
    
    public Object getValue()
    {
        return value;
    }

}
