/*
 * String and character constants shared by the runtime for building paths, file names and text;
 * the other interfaces here extend it so their users inherit these values.
 */
package com.ibm.eec.launchpad.runtime;

import java.io.File;

/**
 * Common string and character values used.
 * 
 */
public interface Constants {

	/**
	 * Copyright notice.
	 */
	static final String COPYRIGHT = "Licensed Materials - Property of Acme Holdings 5648-F10 (C) Copyright Acme Holdings 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Holdings."; //$NON-NLS-1$

	static final String EMPTY_STRING = "";
	/**
	 * Platform dependent, for example a backslash on Windows, whereas FORWARD_SLASH is always "/".
	 */
	static final String SLASH = File.separator;
	static final String FORWARD_SLASH = "/";
	static final String NEWLINE = "\n";
	static final String UTF_8 = "UTF-8";
	static final String SPACE = " ";
	static final String UNDERSCORE = "_";
	static final String PIPE = "|";
	static final String DOT = ".";
	/**
	 * Built from DOT, so the value is ".jar".
	 */
	static final String DOT_JAR = DOT + "jar"; //$NON-NLS-1$
	static final String DOT_JAVA = DOT + "java"; //$NON-NLS-1$
	static final String DOT_CLASS = DOT + "class"; //$NON-NLS-1$

	/**
	 * Same character as NEWLINE, for char comparisons.
	 */
	static final char NEWLINE_CHAR = '\n';
}
