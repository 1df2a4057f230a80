/*
 * Declares two no-argument methods, each returning a String, for implementers to supply.
 */
package com.ibm.eec.fef.ui.fields;

/**
 * Supplies pseudo code.
 */
public interface IPseudoCodeProvider
{

	public String getPseudoCode();

	public String createPseudoCode();


}
