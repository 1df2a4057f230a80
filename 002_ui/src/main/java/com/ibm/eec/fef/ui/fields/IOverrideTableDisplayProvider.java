package com.ibm.eec.fef.ui.fields;

/**
 * Supplies the text to display for an item.
 * @see AbstractField
 */
public interface IOverrideTableDisplayProvider
{

	/**
	 * Get the text to display.
	 * @return the text to display.
	 */
	public String getDisplayText();

}
