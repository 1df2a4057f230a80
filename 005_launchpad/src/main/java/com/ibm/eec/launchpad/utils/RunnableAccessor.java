package com.ibm.eec.launchpad.utils;

/**
 * Similar in use as an IPropertyAccessor, but implements the
 * Runnable interface as well. This allows a get and a set
 * to be defined with access to local variables, and be passed
 * around as easily as if it were data.
 */
public interface RunnableAccessor<T> extends Runnable, IPropertyAccessor<T> {

}
