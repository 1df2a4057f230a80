package com.ibm.eec.integrationbus.persistence;

import org.w3c.dom.Element;

/**
 * Interface that you must implement to be able to participate in serialization
 * with the plugins.
 *
 */
public interface IBusSerializable {

	/** copyright notice */
	public static final String copyright = "(C) Copyright Sample Works 2007."; //$NON-NLS-1$

	/**
	 * This tells the receiver to write fields to the parent element.
	 * @param parent to attach yourself to and to write fields
	 */
	public void writeSelfToDom(Element parent);

	/**
	 *  Asks the receiver to load fields from the inbound element
	 * @param parent to bring attributes from
	 */
	public void loadFromDom(Element parent);

	/**
	 * Asks the receiver if it is identical to another object.
	 * @param other to compare to
	 * @return true if the parameter is identical, false otherwise
	 */
	public boolean identicalTo(IBusSerializable other);

}
