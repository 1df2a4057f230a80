package com.ibm.eec.launchpad.runtime.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * This class provides utility methods for creating objects and reaching fields by reflection.
 */
public class Reflection {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Creates an instance of the named class with the constructor taking "types".
	 * @param className the class name; an unknown or null name throws.
	 * @param types the constructor's parameter types, or "null" for the no-argument constructor.
	 * @param args the constructor's arguments, or "null".
	 */
	public static Object newInstance(String className, Class[] types, Object[] args) throws Exception {
		return newInstance(Class.forName(className), types, args);
	}

	public static Object newInstance(Class cls, Class[] types, Object[] args) throws Exception {
		Constructor constructor = cls.getDeclaredConstructor(types == null ? new Class[0] : types);
		constructor.setAccessible(true);
		return constructor.newInstance(args == null ? new Object[0] : args);
	}

	/**
	 * Returns the value of a field that "cls" declares, even if it is not accessible.
	 */
	public static Object getAccessProtectedField(Class cls, Object object, String fieldName) throws Exception {
		Field field = cls.getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(object);
	}

	/**
	 * Sets a field that "cls" declares, even if it is not accessible.
	 */
	public static void setAccessProtectedField(Class cls, Object object, String fieldName, Object value) throws Exception {
		Field field = cls.getDeclaredField(fieldName);
		field.setAccessible(true);
		field.set(object, value);
	}
}
