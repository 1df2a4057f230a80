package com.ibm.eec.integrationbus;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.integrationbus.persistence.IBusSerializable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds an unordered set of context names in which duplicates collapse. isSupersetOf treats an
 * empty set as unfiltered.
 */
public class AvailabilityContext implements IBusSerializable {

	private static final String copyright = "(C) Copyright Example Vendor 2008, 2009."; //$NON-NLS-1$
	
	private Set<String> contextList;
	
	//	 DOM Element/Attribute names
    public static final String AVAILABILITY_CONTEXT = "availabilityContext"; //$NON-NLS-1$
    public static final String CONTEXT = "context"; //$NON-NLS-1$
	
	public AvailabilityContext(){
		
	}
	
	/**
	 * Simple convenience constructor, passes the contexts to addContexts(String[]) method
	 * @param contexts
	 */
	public AvailabilityContext(String[] contexts) {
		// contexts must not be null. A repeated name is kept once, so {"a","a","b"} gives a and b.
		this.addContexts(contexts);
	}
	
	/**
	 * Copies the names into a new set that is not shared with the original. A null original gives
	 * an empty context.
	 */
	public static AvailabilityContext newInstance(AvailabilityContext originalContext) {
		AvailabilityContext newContext = new AvailabilityContext();
		if (originalContext != null) {
			Set<String> contextSet = originalContext.getContextSet();
			for (String context : contextSet) {
				newContext.addContext(context);
			}
			
			return newContext;
		} else {
			return newContext;
		}
	}
	
	private Set<String> getMutableContextSet() {
		if (contextList == null) {
			contextList = new HashSet<String>();
		}
		return contextList;
	}
	
	/**
	 * A read-only view that still reflects later changes to this context.
	 */
	public Set<String> getContextSet() {
		return Collections.unmodifiableSet(getMutableContextSet());
	}
	
	
	/**
	 * Sets this class to have the one and only context that is passed in.
	 * If it already has one then it clears and resets it.
	 * @param context
	 * @return
	 */
	public boolean setSingleContext(String context) {
		getMutableContextSet().clear();
		return getMutableContextSet().add(context);
	}
	
	
	public boolean addContext(String context) {
		return getMutableContextSet().add(context);
	}
	
	/**
	 * Adds each context in turn; returns false if any was already present.
	 * @param contexts
	 */
	public boolean addContexts(String[] contexts) {
		boolean retVal = true;
		for (String context : contexts) {
			boolean returnStatus = getMutableContextSet().add(context);
			if (!returnStatus) {
				retVal = false;
			}
		}
		return retVal;
	}
	
	public boolean removeContext(String context) {
		return getMutableContextSet().remove(context);
	}
	
	/**
	 * Removes each context in turn; returns false if any was not present.
	 * @param contexts
	 */
	public boolean removeContexts(String[] contexts) {
		boolean retVal = true;
		for (String context : contexts) {
			boolean returnStatus = getMutableContextSet().remove(context);
			if (!returnStatus) {
				retVal = false;
			}
		}
		
		return retVal;
	}

	public boolean hasContext(String context) {
		return getMutableContextSet().contains(context);
	}
	
	/**
	 * True if any name is present. An empty array gives false, and every name is checked.
	 */
	public boolean hasOneContext(String[] contexts) {
		boolean hasOne = false;
		for (String context : contexts) {
			hasOne |= hasContext(context);
		}
		
		return hasOne;
	}
	
	
	public boolean isEmpty(){
		return getContextSet().isEmpty();
	}
	
	public boolean isSupersetOf(AvailabilityContext other) {
		boolean isSuperset = false;
		
		// If other is null or this isn't filtered by context, this is considered a superset
		if (other == null || getContextSet().isEmpty()) {
			isSuperset = true;
		} else {
			// An empty other context is contained in any set, so this branch returns true for it.
			isSuperset = getContextSet().containsAll(other.getContextSet());
		}
		
		return isSuperset;
	}
	
	/**
	 * other must not be null. Disjoint sets, e.g. {a} with {b}, give an empty context, which
	 * isSupersetOf treats as unfiltered.
	 */
	public AvailabilityContext intersection(AvailabilityContext other) {
		Set<String> newContextSet = new HashSet<String>();
		for (String context : this.getContextSet()) {
			newContextSet.add(context);
		}
		newContextSet.retainAll(other.getContextSet());
		return new AvailabilityContext(newContextSet.toArray(new String[0]));
	}

	public boolean identicalTo(IBusSerializable other) {
		boolean identical = false;
		
		if (other instanceof AvailabilityContext){
			Set<String> otherList =  ((AvailabilityContext)other).getContextSet();
			identical = otherList.containsAll(getContextSet()) && getContextSet().containsAll(otherList);
		}
		
		return identical;
	}
	
	/**
	 * Compares set contents only. Order and insertion history do not matter.
	 */
	public boolean equals(Object other) {
		if (other != null && other instanceof AvailabilityContext && 
				((AvailabilityContext)other).identicalTo(this)) {
			return true;
		}
		
		return false;
	}

	public int hashCode() {
		return getMutableContextSet().hashCode();
	}

	/**
	 * Adds to the current contexts without clearing them first.
	 */
	public void loadFromDom(Element parent) {
		
	    NodeList children = parent.getChildNodes();
		for(int i=0; i < children.getLength(); i++){
			Node child = children.item(i);
			if(child.getNodeName().equals(CONTEXT) && child instanceof Element){
				String context = DOMHelper.getElementText((Element)child);
				addContext(context);
			}
		}
		
	}
	
	public void writeSelfToDom(Element parent) {
		
		Element rootElement = DOMHelper.createElement(parent, AVAILABILITY_CONTEXT, true);
		
		for (String context : getContextSet()) {
			Element contextElement =  DOMHelper.createElement(rootElement, CONTEXT, true);
			DOMHelper.setElementText(contextElement, context);
		}
		
	}
	
	public String toString() {
		return getContextSet().toString();
	}

}
