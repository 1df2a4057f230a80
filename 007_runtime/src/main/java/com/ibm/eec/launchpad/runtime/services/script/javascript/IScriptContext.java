/*
 * Defines the state a script run sees: an output writer, a bindings map and keyed attributes.
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript;

import java.io.Writer;
import java.util.Map;

public interface IScriptContext {
    String CONTEXT_KEY = "context";

    void setWriter(Writer writer);
    Writer getWriter();

    Map getBindings();

    void setAttribute(String key, Object value);
    Object getAttribute(String key);
}
