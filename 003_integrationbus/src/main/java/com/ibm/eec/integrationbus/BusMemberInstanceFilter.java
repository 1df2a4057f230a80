/*
 * Holds a filter as string-to-string pairs and stores it to or reads it from a DOM tree.
 * writeSelfToDom creates one busMemberFilter element under the given parent, with a pair child for
 * each entry holding key and value text. loadFromDom must instead be given that busMemberFilter
 * element itself, because it scans the element's own children for pairs. matchesOtherFilter tests
 * whether this filter meets every entry of another filter.
 */
package com.ibm.eec.integrationbus;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.integrationbus.persistence.IBusSerializable;

import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class BusMemberInstanceFilter extends HashMap<String, String>
	implements IBusSerializable
{
	private static final String copyright = "(C) Copyright Example Vendor 2007."; 
	
	/*
	 * Some predetermined values for the filter.  Bus Members aren't
	 * required to use any of them.
	 */
	public static final String OS = "os";
	public static final String ARCHITECTURE = "architecture";
	
	/*
	 * IBusSerializable keys
	 */
	public static final String BUS_MEMBER_FILTER_ELEMENT = "busMemberFilter";
	public static final String PAIR_ELEMENT = "pair";
	public static final String KEY_ELEMENT = "key";
	public static final String VALUE_ELEMENT = "value";
	
	@SuppressWarnings("unchecked")
	public void writeSelfToDom(Element parent)
	{
		Element filterElement
			= DOMHelper.createElement(parent,
				BusMemberInstanceFilter.BUS_MEMBER_FILTER_ELEMENT, true);

		// Entries come out in the HashMap's iteration order, so the order of pair elements is not
		// fixed.
		Iterator<String> keyIterator = keySet().iterator();
		
		while (keyIterator.hasNext())
		{
			String key = keyIterator.next();
			Element pairElement =
				DOMHelper.createElement(filterElement,
					BusMemberInstanceFilter.PAIR_ELEMENT, true);
			
			Element keyElement = DOMHelper.createElement(pairElement,
				BusMemberInstanceFilter.KEY_ELEMENT, true);
			DOMHelper.setElementText(keyElement, key);
			
			Element valueElement = DOMHelper.createElement(pairElement,
				BusMemberInstanceFilter.VALUE_ELEMENT, true);
			DOMHelper.setElementText(valueElement, get(key));
		}
	}
	
	public void loadFromDom(Element parent)
	{
		NodeList list = parent.getChildNodes();
		
		for (int i = 0; i < list.getLength(); i++)
		{
			Node node = list.item(i);
			
			if (node.getNodeType() == Node.ELEMENT_NODE &&
				node.getNodeName().equals(BusMemberInstanceFilter.PAIR_ELEMENT))
			{
				Element filterElement = (Element) node;
				
				if (filterElement != null)
				{
					// A pair that lacks either its key or its value child is skipped and adds
					// nothing.
					Element keyElement = DOMHelper.getElement(filterElement,
						BusMemberInstanceFilter.KEY_ELEMENT, false, false);
					Element valueElement = DOMHelper.getElement(filterElement,
							BusMemberInstanceFilter.VALUE_ELEMENT, false, false);
					
					if (keyElement != null && valueElement != null)
					{
						Text keyText = DOMHelper.getText(
							keyElement, false, false);
						Text valueText = DOMHelper.getText(
							valueElement, false, false);
						
						// Entries are added to what the map already holds; a repeated key keeps
						// the value from the last pair read.
						put(keyText.getNodeValue(), valueText.getNodeValue());
					}
				}
			}
		}
	}
	
	public boolean identicalTo(IBusSerializable other)
	{
		// Relies on HashMap equality: true only for a map with exactly the same key and value
		// pairs.
		return this.equals(other);
	}
	
	/**
	 * Every key in other must map to an equal value here; keys only this filter has are ignored.
	 * Example: this {os=linux, architecture=x86} matches other {os=linux} but not {os=win}.
	 */
	public boolean matchesOtherFilter(BusMemberInstanceFilter other)
	{
		boolean matches = true;
		
		Iterator<String> keyIterator = other.keySet().iterator();
		while (keyIterator.hasNext() && matches)
		{
			String key = keyIterator.next();
			String value = other.get(key);
			
			if (value != null && !value.equals(get(key)))
			{
				matches = false;
			}
			else if (value == null && get(key) != null)
			{
				matches = false;
			}
		}
		
		return matches;
	}
}
