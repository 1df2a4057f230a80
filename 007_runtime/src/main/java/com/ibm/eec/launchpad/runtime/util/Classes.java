package com.ibm.eec.launchpad.runtime.util;

/**
 * This class is the base of the utility classes for classes.
 */
public class Classes {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
}
