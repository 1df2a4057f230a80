/*
 * Presents a Rhino top-level scope as a Map from String to Object. The constructor builds the
 * scope with the standard JavaScript objects, put converts Java values with javaToJS, and get
 * unwraps wrapped Java objects again; remove and entrySet act on the scope's properties directly.
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript.rhino;

import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Wrapper;

/**
 * The bindings of a Rhino script context: a map over the variables of a Rhino top-level scope.
 * Values put in are wrapped for JavaScript; values read are Java objects again.
 */
public class RhinoScriptBindings extends AbstractMap<String, Object>
{
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private final ScriptableObject scope;

	public RhinoScriptBindings()
	{
		// The context is needed only to build the scope; the scope stays usable after exit.
		Context context = Context.enter();
		try {
			scope = context.initStandardObjects();
		} finally {
			Context.exit();
		}
	}

	/**
	 * Returns the scope that scripts run in.
	 */
	public Scriptable getScriptable()
	{
		return scope;
	}

	@Override
	public Object get(Object key)
	{
		Object value = ScriptableObject.getProperty(scope, String.valueOf(key));
		// A property the scope lacks reads as null, like a missing map key.
		if (value == Scriptable.NOT_FOUND)
			return null;
		return value instanceof Wrapper ? ((Wrapper) value).unwrap() : value;
	}

	@Override
	public Object put(String key, Object value)
	{
		// Reads the old value first so put can return it as Map requires.
		Object old = get(key);
		// javaToJS needs a current context, hence the enter and exit around it.
		Context.enter();
		try {
			ScriptableObject.putProperty(scope, key, Context.javaToJS(value, scope));
		} finally {
			Context.exit();
		}
		return old;
	}

	@Override
	public Object remove(Object key)
	{
		Object old = get(key);
		ScriptableObject.deleteProperty(scope, String.valueOf(key));
		return old;
	}

	@Override
	public Set<Entry<String, Object>> entrySet()
	{
		// The set is built afresh from the scope's ids on each call, so editing it does not change
		// the scope.
		Set<Entry<String, Object>> entries = new LinkedHashSet<Entry<String, Object>>();
		Object[] ids = scope.getIds();
		for (int i = 0; i < ids.length; i++) {
			String key = String.valueOf(ids[i]);
			entries.add(new SimpleEntry<String, Object>(key, get(key)));
		}
		return entries;
	}
}
