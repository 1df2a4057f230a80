/*
 * Java implementation of a script function. invoke receives the calling context, the object the
 * call is made on and the argument array, and may throw any Throwable.
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript.simple;

import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;

public interface IFunction 
{
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
	Object invoke(IScriptContext context, Object thisObject, Object[] args) throws Throwable;
}
