/*
 * Base accessor whose text form is its current value, with null shown as "null".
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript.simple;

public abstract class PropertyAccessor implements IPropertyAccessor
{    
    @Override
    public String toString()
    {
        return String.valueOf(get());
    }
}
