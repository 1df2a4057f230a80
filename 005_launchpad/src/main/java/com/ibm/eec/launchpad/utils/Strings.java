package com.ibm.eec.launchpad.utils;

/**
 * Supplements the com.ibm.eec.launchpad.runtime.util.Strings class with more methods.
 */
public class Strings extends com.ibm.eec.launchpad.runtime.util.Strings {

	/**
	 * Returns a new array, with each element being formatted with the given args.
	 * 
	 * @param format
	 * @param array
	 * @param args
	 * @return
	 */
	public static String[] formatArray(String format, String[] array, Object... args) {
		String[] newArray = new String[array.length];
		
		// args is rebuilt once and reused. Slot 0 is overwritten for each element below.
		args = ArrayUtilities.push(args, new Object[]{null});
		
		for (int i = 0; i < array.length; i++) {
			// Each array element fills the first format argument.
			args[0] = array[i];
			
			newArray[i] = String.format(format, args);
		}
		
		return newArray;
	}
}
