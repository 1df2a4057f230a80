package com.ibm.eec.launchpad.utils;

/**
 * If you have a class that contains a value that you wish
 * to be able to get or set, but need to only call the method,
 * you could use this interface.
 * 
 * To define the object, implement this interface with your class, 
 * like so:
 * 
 * new IPropertyAccessor<String>() {
 *    public String get() {
 *        return <some value>;
 *    }
 *    
 *    public void set(<value set to>) {
 *        <some value = value>;
 *    }
 * }
 */
public interface IPropertyAccessor<T> {	
	/**
	 * Returns the current value of the wrapped property.
	 */
	public T get();
	
	/**
	 * Stores the value into the wrapped property.
	 */
	public void set(T value);
}
