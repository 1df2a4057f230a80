package com.ibm.eec.integrationbus;

/**
 * Provides a  listener for changes to a BusMemberProvider
 */
public interface IBusMemberProviderChangeListener
{
	static final String copyright = "(C) Copyright Example Vendor 2009."; 
	
	/**
	 * Called with the provider whose state changed.
	 */
	public void handleChange(IBusMemberProvider provider);
}
