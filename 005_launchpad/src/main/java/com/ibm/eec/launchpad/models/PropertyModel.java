package com.ibm.eec.launchpad.models;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.common.ElementModel;

import org.w3c.dom.Element;

/**
 * Model class for properties in launchpad.xml
 * File format: - PROPERTY ELEMENT - + key = ---- a property key + value = ---- a property value - END PROPERTY ELEMENT -
 */
public class PropertyModel extends AbstractModel
{
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** Key attribute value */
	public static final String KEY = "key";

	/** Value attribute value */
	public static final String VALUE = "value";

	/** Default value for value attribute */
	public static final String DEFAULT_VALUE = "DEFAULT";

	/** Invalid characters in a property key */
	public static final String INVALID_PROPERTY_CHARACTERS = "\"'=:[]()`~!@#$%^&*+{}|\\;<>,./?";

	/**
	 * Constructor
	 */
	public PropertyModel()
	{
		// The key must be non-empty and may not contain any of INVALID_PROPERTY_CHARACTERS. The
		// value only has to be non-empty.
		AbstractModel model =  new ElementModel();
		model.setValidator(new Validator() {
			{
				setMinimumLength(1);
				setInvalidCharacters(INVALID_PROPERTY_CHARACTERS);
			}
		});
		addChild(KEY, model);
		model = new ElementModel();
		model.setValidator(new Validator() {
			{
				setMinimumLength(1);
			}
		});
		addChild(VALUE, model);
	}

	/**
	 * @see AbstractModel#setupModel()
	 */
	protected void setupModel()
	{
		// There is no isActive check here. getNode() must be an Element, or the cast throws
		// ClassCastException.
		getChild(KEY).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), KEY, true, true));
		getChild(VALUE).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), VALUE, true, true));
	}

	/**
	 * @return Returns the KEY for this model as a String
	 */
	public String getKey()
	{
		// This relies on the key child having a non-null value.
		return getChild(KEY).getValue().toString();
	}

		/**
		 * @return Returns the VALUE for this model as a String
		 */
	public String getPropertyValue()
	{
		return getChild(VALUE).getValue().toString();
	}
}
