/*
 * Evaluates script source against a context and returns its result.
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript;

public interface IScriptEngine {
    Object eval(String script, IScriptContext context) throws Exception;
}
