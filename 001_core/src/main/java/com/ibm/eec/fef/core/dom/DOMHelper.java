/*
 * Static shortcuts for finding, creating and attaching the children and attributes of an element.
 * The get methods return an existing node first and create one only when asked. The attach flags
 * let a caller build a node now and add it to the parent later with attachNode. getText also
 * collapses an element to a single text child, and setElementText relies on this. A null parent
 * gives null, or nothing happens.
 */
package com.ibm.eec.fef.core.dom;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class DOMHelper {
	// ============
	// Constants
	// ============
	private static final String copyright = "(C) Copyright Sample Vendor 2005, 2007."; //$NON-NLS-1$
	// ===========
	// DOM Helper
	// ===========
	public static Attr createAttr(Element parent, String attrName, boolean attach) {
		Attr attr = null;
		if(parent != null) {
			// This always makes a new attribute; attaching it replaces any attribute of the same
			// name already on the element, as setAttributeNode does.
			attr = parent.getOwnerDocument().createAttribute(attrName);
			if(attach) {
				parent.setAttributeNode(attr);
			}
		}
		return attr;
	}
	public static Attr getAttr(Element parent, String attrName, boolean create, boolean attach) {
		Attr attr = null;
		if(parent != null) {
			attr = parent.getAttributeNode(attrName);
			if(attr == null && create) {
				attr = parent.getOwnerDocument().createAttribute(attrName);
				if(attach) {
					parent.setAttributeNode(attr);
				}
			}
		}
		return attr;
	}
	public static Element createElement(Element parent, String elementName, boolean attach) {
		Element element = null;
		if(parent != null) {
			element = parent.getOwnerDocument().createElement(elementName);
			if(attach) {
				parent.appendChild(element);
			}
		}
		return element;
	}
	public static Element getElement(Element parent, String elementName, boolean create, boolean attach) {
		Element element = null;
		if(parent != null) {
			NodeList list = parent.getChildNodes();
			for(int i=0; i<list.getLength(); i++) {
				Node node = list.item(i);
				// Only direct children count, and the first one whose node name matches is
				// returned; a prefixed name must be given with its prefix.
				if(node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(elementName)) {
					return (Element)node;
				}
			}
			if(create) {
				element = parent.getOwnerDocument().createElement(elementName);
				if(attach) {
					parent.appendChild(element);
				}
			}
		}
		return element;
	}
	public static Text getText(Element parent, boolean create, boolean attach) {
		Text text = null;
		if(parent != null) {
			// Index of the one kept node: it becomes 1 at the first text child and stays there, so
			// each later child shifts into that slot and is merged or removed.
			int numberPreserved = 0;
			NodeList list = parent.getChildNodes();
			while(list.getLength() > numberPreserved) {
				Node n = list.item(numberPreserved);
				if(n.getNodeType() == Node.TEXT_NODE) {
					if(text == null) {
						text = (Text)n;
						numberPreserved++;
					}
					else {
						// For the children text "a", <b/> and CDATA "c", the result is one text
						// node "ac", and <b/> is removed.
						text.appendData(n.getNodeValue());
						parent.removeChild(n);
					}
				}
				else {
					if(n.getNodeType() == Node.CDATA_SECTION_NODE) {
						// --TODO: Are we happy to merge them into one TextNode?  Isn't this somewhere we DO care?
						if(text == null) {
							text = parent.getOwnerDocument().createTextNode(""); //$NON-NLS-1$
						}
						text.appendData(n.getNodeValue());
						parent.removeChild(n);
					}
					else {
						// Elements, comments and any other non-text children are removed, so
						// calling this discards the element's child structure.
						parent.removeChild(n);
					}
				}
			}
			if(text == null && create) {
				text = parent.getOwnerDocument().createTextNode(""); //$NON-NLS-1$
				if(attach) {
					parent.appendChild(text);
				}
			}
			else {
				// This covers the case where only CDATA was found: the new node built from it is
				// not attached yet, and it is appended whatever the attach flag says.
				if(text != null && text.getParentNode() != parent) {
					parent.appendChild(text);
				}
			}
		}
		return text;
	}	
	public static String getElementText(Element element) {
		String retval = ""; //$NON-NLS-1$
		if(element != null) {
			NodeList list = element.getChildNodes();
			for(int i=0; i<list.getLength(); i++) {
				Node n = list.item(i);
				if(n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
					// Only direct text and CDATA children are joined; text inside child elements
					// is ignored.
					retval += n.getNodeValue();
				}
			}
		}
		return retval;
	}
	public static void setElementText(Element element, String text) {
		if(element != null) {
			if(text == null || text.length() == 0) {
				NodeList list = element.getChildNodes();
				while(list.getLength() > 0) {
					element.removeChild(list.item(0));
				}
			}
			else {
				// getText removes every other child first, so the element ends up holding only
				// this text.
				DOMHelper.getText(element, true, true).setNodeValue(text);
			}
		}
	}
	public static void attachNode(Node parent, Node node) {
		if(parent != null && node != null && !isAttached(parent, node)) {
			// Only element parents are handled: for any other parent, attach does nothing and
			// isAttached is false, so detach does nothing either.
			if(parent.getNodeType() == Node.ELEMENT_NODE) {
				if(node.getNodeType() == Node.ATTRIBUTE_NODE) {
					((Element)parent).setAttributeNode((Attr)node);
				}
				else {
					parent.appendChild(node);
				}
			}
		}
	}
	public static void detachNode(Node parent, Node node) {
		if(parent != null && node != null && isAttached(parent, node)) {
			if(parent.getNodeType() == Node.ELEMENT_NODE) {
				if(node.getNodeType() == Node.ATTRIBUTE_NODE) {
					((Element)parent).removeAttributeNode((Attr)node);
				}
				else {
					parent.removeChild(node);
				}
			}
		}
	}
	public static boolean isAttached(Node parent, Node node) {
		boolean retval = false;
		if(parent != null && node != null) {
			if(parent.getNodeType() == Node.ELEMENT_NODE) {
				if(node.getNodeType() == Node.ATTRIBUTE_NODE) {
					// An attribute has no parent node in the DOM, so its owner element is compared
					// instead.
					retval = ((Attr)node).getOwnerElement() == parent;
				}
				else {
					retval = node.getParentNode() == parent;				
				}
			}
		}		
		return retval;
	}
}
