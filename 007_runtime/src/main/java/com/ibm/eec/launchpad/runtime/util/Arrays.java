package com.ibm.eec.launchpad.runtime.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provides utility methods that extend the abilities of Java's native Arrays.
 */
public class Arrays {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Returns a <code>List</code> containing all of the elements in "array" in proper sequence,
	 * starting at "start" and ending at "end" - 1.
	 * @param array the array.
	 * @param start the start index which is inclusive.
	 * @param end the end index which is exclusive.
	 * @return a <code>List</code> containing all of the elements in the subarray or "null",
	 * if "array" is "null".
	 */
	@SuppressWarnings("unchecked")
	public static List asList(Object[] array, int start, int end) {
		if(array == null) return null;
		// The capacity is "end", not "end - start"; it only presizes the list. A negative "end"
		// throws IllegalArgumentException, and "start" >= "end" gives an empty list.
		List list = new ArrayList(end);
		for(int i = start; i < end; i++) {
			list.add(array[i]);
		}
		return list;
	}
	
	/**
	 * Returns a {@link List} of {@link Character} objects representing the characters in "chars" in
	 * proper sequence, starting at index 0 and ending at index "chars.length" - 1.
	 * @param chars the characters; must not be "null".
	 * @return a {@link List} of {@link Character} objects representing the characters in "chars" in
	 * proper sequence, starting at index 0 and ending at index "chars.length" - 1.
	 */
	public static List asList(char[] chars) {
		// "chars.length" is read before the null check in the three-argument overload, so a null
		// "chars" throws NullPointerException here instead of returning null.
		return asList(chars, 0, chars.length);
	}
	
	/**
	 * Returns a {@link List} of {@link Character} objects representing the characters in "chars" in
	 * proper sequence, starting at "start" and ending at "end" - 1.
	 * @param chars the characters.
	 * @param start the start index which is inclusive.
	 * @param end the end index which is exclusive.
	 * @return a {@link List} of {@link Character} objects representing the characters in "chars" in
	 * proper sequence, starting at "start" and ending at "end" - 1 or "null", if "chars" is
	 * "null".
	 */
	@SuppressWarnings("unchecked")
	public static List asList(char[] chars, int start, int end) {
		if(chars == null) return null;
		List list = new ArrayList(end);
		for(int i = start; i < end; i++) {
			list.add(new Character(chars[i]));
		}
		return list;
	}
	
	/**
	 * Pushes "objects" onto the front of "array" and returns resulting array.  That is, the return
	 * array is guaranteed to contain all of the objects in "objects" in the front of the array,
	 * followed by the objects in "array".
	 * @return an array formed by pushing "objects" onto the front of "array".
	 */
	public static <T> T[] push(T[] array, T... objects) {
		// The result takes its component type from "array", not from "objects", so every element
		// of "objects" must be storable in it. Otherwise System.arraycopy throws
		// ArrayStoreException. A null "array" throws NullPointerException.
		Object[] temp = (Object[]) Array.newInstance(array.getClass().getComponentType(), array.length + objects.length);
		// "objects" goes first and "array" after it. For example, push({c, d}, a, b) gives {a, b,
		// c, d} of length 2 + 2 = 4.
		System.arraycopy(objects, 0, temp, 0, objects.length);
		System.arraycopy(array, 0, temp, objects.length, array.length);
		return (T[]) temp;
	}
	
	@SuppressWarnings("unchecked")
	public static List<Integer> asList(int... ints) {
		ArrayList<Integer> list = new ArrayList(ints.length);
		for(int i = 0; i < ints.length; i++) {
			list.add(Integer.valueOf(ints[i]));
		}
		return list;
	}
	
	/**
	 * Returns <code>true</code> if "array" (java.util.Arrays.asList(array)) contains all of the
	 * objects contained in "objects" and <code>false</code> otherwise.
	 */
	public static <T> boolean containsAll(T[] array, T... objects) {
		// Matching uses equals(), and a null in "objects" matches a null in "array". An empty
		// "objects" returns true.
		List<T> list = java.util.Arrays.asList(array);
		for(int i = 0; i < objects.length; i++) {
			T object = objects[i];
			if(!list.contains(object)) return false;
		}
		return true;
	}
	
	/**
	 * Returns <code>true</code> if "objects" contains at least one element in
	 * "array" (java.util.Arrays.asList(array)).
	 * @param <T> the type of the array.
	 * @param array the array; must not be "null".
	 * @param objects the objects.
	 * @return <code>true</code> if "objects" contains at least one element in
	 * "array" or <code>false</code> otherwise.
	 */
	public static <T> boolean containsOne(T[] array, T... objects) {
		// An empty "objects" returns false, because the loop never runs.
		List<T> list = java.util.Arrays.asList(array);
		for(int i = 0; i < objects.length; i++) {
			T object = objects[i];
			if(list.contains(object)) return true;
		}
		return false;
	}
}
