package com.ibm.eec.launchpad.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Supplements the com.ibm.eec.launchpad.runtime.util.Arrays class (push) with more methods.
 */
public class ArrayUtilities extends com.ibm.eec.launchpad.runtime.util.Arrays {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Returns a new array with "objects" inserted at "index" of "array".
	 */
	public static <T> T[] insert(T[] array, int index, T[] objects) {
		List<T> list = new ArrayList<T>(Arrays.asList(array));
		list.addAll(index, Arrays.asList(objects));
		return list.toArray(newArray(array, list.size()));
	}

	/**
	 * Returns a new array with "objects" appended to "array".
	 */
	public static <T> T[] add(T[] array, T[] objects) {
		return insert(array, array.length, objects);
	}

	/**
	 * Returns a new array without the elements of "array" that equal "object".
	 */
	public static <T> T[] removeFrom(T[] array, T object) {
		List<T> list = new ArrayList<T>(Arrays.asList(array));
		list.removeAll(Arrays.asList(object));
		return list.toArray(newArray(array, list.size()));
	}

	/**
	 * Joins "array" with "delimiter" between the elements.
	 */
	public static String getDelimitedList(String[] array, String delimiter) {
		return String.join(delimiter, array);
	}

	@SuppressWarnings("unchecked")
	private static <T> T[] newArray(T[] array, int length) {
		return (T[]) Array.newInstance(array.getClass().getComponentType(), length);
	}
}
