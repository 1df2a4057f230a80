package com.ibm.eec.integrationbus;

import org.eclipse.core.runtime.IStatus;

public interface IBusMemberProvider
{
	/**
	 * Interface fields are implicitly public, static and final.
	 */
	public static String copyright = "(C) Copyright Example Vendor 2007."; 
	
	/**
	 * Get the id for the provider 
	 * @return id string
	 */
	public String getId();
	
	/**
	 * Set a status for the Bus Member provider     
	 * @param status the new status  
	 */
	public void setBusStatus(IStatus status); 
	
	/**
	 * Get the previously set status for the Bus Member provider      
	 * @return the previously set status  
	 */
	public IStatus getBusStatus(); 
	
	/**
	 * Get the title of the object
	 * @return the title of the object
	 */
	public String getTitle();
}
