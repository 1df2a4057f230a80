/*
 * Creates matching engines, contexts and JSCP parsers for one script implementation, and adds
 * shared helper functions to a context.
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript;

import com.ibm.eec.launchpad.runtime.services.script.jscp.IJSCPParser;

public interface IScriptFactory {
    IScriptEngine createEngine();

    IScriptContext createContext();

    String wrapArray(String full);

    void addCommonFunctions(IScriptContext context);

    IJSCPParser createJSCPParser();
}
