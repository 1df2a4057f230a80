package com.ibm.eec.fef.core;

/**
 * Shared string constants; each literal carries a NON-NLS marker so Eclipse tooling treats it as
 * never translated.
 */
public class ConstantStrings
{
	private static final String copyright = "(C) Copyright Example Vendor 2004, 2008."; //$NON-NLS-1$
	public static final String EMPTY_STRING = "";//$NON-NLS-1$
 
	public static final String SPACE = " ";//$NON-NLS-1$

	/**
	 * The character to append to the label of a required field.
	 */
	public static final String REQUIRED_CHARACTER = "*";//$NON-NLS-1$
	
	/**
	 * The id of the source page in the XMLEditor.
	 */
	public static final String EDITOR_SOURCE_PAGE_ID = "com.ibm.eec.fef.ui.pages.source.XMLEditor";//$NON-NLS-1$
	public static final String DOT = ".";//$NON-NLS-1$
	public static final String DIRECTORY_UP = ".." ;//$NON-NLS-1$
	public static final String ELLIPSE = "..." ;//$NON-NLS-1$
	/**
	 * A plain int, so unlike the strings above it needs no NON-NLS marker.
	 */
	public static final int DEFAULT_VALUE_LENGTH_FOR_ERROR_MESSAGES = 45 ;
}
