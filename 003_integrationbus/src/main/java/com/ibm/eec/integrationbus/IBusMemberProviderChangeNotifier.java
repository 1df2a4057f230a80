package com.ibm.eec.integrationbus;

/**
 * Provides a notifier for changes to a busMemberProvider
 */
public interface IBusMemberProviderChangeNotifier
{
	static final String copyright = "(C) Copyright Example Vendor 2009."; 
	
	/**
	 * Listeners added here are the ones notifyListeners reaches; removing one stops further calls
	 * to it.
	 */
	public void addBusMemberProviderChangeListener(IBusMemberProviderChangeListener listener);
	public void removeBusMemberProviderChangeListener(IBusMemberProviderChangeListener listener); 
	
	// will notify all listeners that there has been a change
	public void notifyListeners();
}
