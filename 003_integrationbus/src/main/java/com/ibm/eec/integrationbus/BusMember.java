/*
 * Models one member instance of a bus type: its id, type, description, optional instance filter
 * and set of BusMemberAttribute objects, persisted to and from a DOM subtree. Both the constructor
 * and loadFromDom fill the attributes from the bus type's attribute list, obtained from
 * BusTypeExtensionProcessor for the current bus type, so the type must be set first. The filter is
 * cloned when given to the constructor and cloned again on every getFilter call. equals and
 * hashCode look only at identity fields, while identicalTo compares every field and pairs up the
 * attributes after sorting.
 */
package com.ibm.eec.integrationbus;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.integrationbus.extensionpoints.BusTypeExtensionProcessor;
import com.ibm.eec.integrationbus.persistence.IBusSerializable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This class represents a bus member on the bus.
 *
 */
public class BusMember implements IBusSerializable {

    private static final String copyright = "(C) Copyright Example Vendor 2007, 2008."; //$NON-NLS-1$

    private String instanceId;
    private String busType;
    /**
     * Created lazily by getAttributes; whether two attributes count as duplicates is decided by
     * BusMemberAttribute's own equals and hashCode.
     */
    private Set<BusMemberAttribute> attributes; 
    /**
     * Holds either the clone made by the constructor or the exact reference given to setFilter;
     * getFilter never hands this object out directly.
     */
    private BusMemberInstanceFilter filter;
    /**
     * Defaults to the empty string so identicalTo can call equals on it even when the DOM carried
     * no description text.
     */
    private String description = "";
    
    //	 DOM Element/Attribute names
    public static final String BUS_MEMBER_ELEMENT = "busMemberElement"; //$NON-NLS-1$
    public static final String ID_ELEMENT = "instanceId"; //$NON-NLS-1$
	public static final String DESCRIPTION_ID_ELEMENT = "description"; //$NON-NLS-1$
    public static final String ATTRIBUTES_ELEMENT = "attributes"; //$NON-NLS-1$    
	public static final String BUS_TYPE_ELEMENT = "busType"; //$NON-NLS-1$
	
    
    /**
     * Constructor.
     * 
     *  @param type the bus type that corresponds to this member
     *  @param instanceId a unique id assigned to instance
     *	@param description the nickname of the bus member
     */
	public BusMember(String type, String instanceId, String description, BusMemberInstanceFilter filter) {
		setBusType(type);
		setInstanceId(instanceId);
		setDescription(description);
		if ( filter != null ) {
			// Cloning here keeps the caller's later changes to their filter from reaching this
			// member.
			BusMemberInstanceFilter filterClone = (BusMemberInstanceFilter)filter.clone();
			setFilter(filterClone);
		} else {
			setFilter(filter);
		}
		// Must run after setBusType, because the attribute list is looked up by getBusType.
		initializeAttributes();
		
	}

	protected BusMember(){}
	
	private void initializeAttributes(){
		// add all attributes that are defined for this member's type
		List<String> attributeList = BusTypeExtensionProcessor.getInstance().getBusTypeAttributeList(getBusType());
		// A bus type with no attribute list simply yields no attributes rather than an error.
		if ( attributeList != null ) {
			for (String attribute : attributeList) {
				getAttributes().add( new BusMemberAttribute(this, attribute) );
			}
		}

	}
	
    /**
     * Return the attributes for this Bus Member
     * 
     * @return Set of BusMemberAttributes
     */
	public Set<BusMemberAttribute> getAttributes() {
		if ( attributes == null )
			attributes = new HashSet<BusMemberAttribute>();
		return attributes;
	}

	/**
	 * Turn the object into a DOM representation and add to the specified DOM Element.  
	 * @param parent DOM Element in which the object will be persisted
	 */	
	public void writeSelfToDom(Element parent) {
	
	    Element busMemberElement = DOMHelper.createElement(parent, BUS_MEMBER_ELEMENT, true);
	    
	    Element instanceIdElement =  DOMHelper.createElement(busMemberElement, ID_ELEMENT, true);
	    DOMHelper.setElementText(instanceIdElement, getInstanceId());
	    
	    Element descriptionElement =  DOMHelper.createElement(busMemberElement, DESCRIPTION_ID_ELEMENT, true);
	    DOMHelper.setElementText(descriptionElement, getDescription());	    
	    
		Element busTypeElement =  DOMHelper.createElement(busMemberElement, BUS_TYPE_ELEMENT, true);
		DOMHelper.setElementText(busTypeElement, getBusType());
			
	    Element busMemberAttributesElement =  DOMHelper.createElement(busMemberElement, ATTRIBUTES_ELEMENT, true);
	    // The attributes element is written even when the set is empty, and attributes appear in
	    // HashSet iteration order.
	    for (BusMemberAttribute attribute : getAttributes()) {
	    	attribute.writeSelfToDom(busMemberAttributesElement);
	    }

	    // A filter element is written only when a filter is set, and what gets written is a clone
	    // from getFilter.
	    if ( filter != null ) {	
	    	getFilter().writeSelfToDom(busMemberElement);
	    }
	}

	/**
	 * This method will load the object from the DOM Element.
	 *  
	 * @param parent A DOM Element in which the object is persisted. 
	 */
	public void loadFromDom(Element parent) {
		
		// clear the existing attributes before loading the persisted ones
		getAttributes().clear();
		
		// Instance id and bus type text are used without a null check, so both elements are
		// required; the description is optional and keeps its previous value when it has no text.
		Element instanceIdElement = DOMHelper.getElement(parent, ID_ELEMENT, false, false);
		setInstanceId(DOMHelper.getText(instanceIdElement, false, false).getNodeValue());

		Element descriptionElement = DOMHelper.getElement(parent, DESCRIPTION_ID_ELEMENT, false, false);
		Text text = DOMHelper.getText(descriptionElement, false, false);
		if (text != null) {
			setDescription(text.getNodeValue());
		}

		Element busTypeElement = DOMHelper.getElement(parent, BUS_TYPE_ELEMENT, false, false);
		text = DOMHelper.getText(busTypeElement, false, false);
		// Set before initializeAttributes runs below, since that method looks up the attribute
		// list by this type.
		setBusType(text.getNodeValue());
				
		Element busMemberAttributesElement = DOMHelper.getElement(parent, ATTRIBUTES_ELEMENT, false, false);
		// The attributes element is required because getChildNodes is called on it; only element
		// children named busMemberAttribute are loaded, each owned by this member.
		NodeList busMemberAttributeNodeList = busMemberAttributesElement.getChildNodes();
		for(int i=0; i < busMemberAttributeNodeList.getLength(); i++){
			Node node = busMemberAttributeNodeList.item(i);
			if( (node.getNodeType() == Node.ELEMENT_NODE) && (node.getNodeName().equals("busMemberAttribute")) ){
				BusMemberAttribute attribute = new BusMemberAttribute(this);
				attribute.loadFromDom((Element)node);
				// Loaded attributes go in before initializeAttributes adds the type's current
				// definitions; whether a loaded attribute and a defined one with the same name are
				// kept once depends on BusMemberAttribute's equality.
				getAttributes().add(attribute);
			}
		}
		// add the attributes currently defined for the bus type
		initializeAttributes();

		// Without a busMemberFilter element the current filter is left as it was, not cleared.
		Element filterElement = DOMHelper.getElement(parent, "busMemberFilter", false, false);
		BusMemberInstanceFilter filter = new BusMemberInstanceFilter();
		if ( filterElement != null ) {
			filter.loadFromDom(filterElement);
			setFilter(filter);
		} 
	}
	
 	public boolean hasAttributeProviders(String[] attributeNames, AvailabilityContext context) {
		// A null or empty name array gives true. Each name needs at least one attribute whose
		// composite-id child has providers in the context, and the loop stops at the first name
		// without one; for example, {"a","b"} with only "a" provided gives false.
		boolean hasAttributesProviders = true;

		if (attributeNames != null) {

			for (int i = 0; i< attributeNames.length && hasAttributesProviders; i++) {
				hasAttributesProviders = false;

				for (BusMemberAttribute attribute : getAttributes()) {
					BusMemberAttribute providerAttribute = attribute.getChildWithCompositeAttributeId(attributeNames[i]);
					if (providerAttribute != null) {
						if (providerAttribute.hasProviders(context)) {
							hasAttributesProviders = true;
						}
					}
				}
			}
		}

		return hasAttributesProviders;
   }
	
	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getBusType() {
		return busType;
	}

	public void setBusType(String busType) {
		this.busType = busType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public BusMemberInstanceFilter getFilter() {
		BusMemberInstanceFilter returnVal = null;
		if ( filter != null ) {
			// A fresh clone is made per call, so changing the returned filter does not change this
			// member; use setFilter to replace it.
			returnVal = (BusMemberInstanceFilter)filter.clone();
		}
		return returnVal;
	}
	
	/**
	 * Returns the match from the first top-level attribute that resolves the composite id, or
	 * null; if several resolve it, HashSet order decides which one is returned.
	 */
	public BusMemberAttribute getBusMemberAttributeById(String id) {
		BusMemberAttribute attr = null;
		Iterator<BusMemberAttribute> iterator = getAttributes().iterator();
		while ( iterator.hasNext() ) {
			BusMemberAttribute tempAttribute = iterator.next();
			tempAttribute = tempAttribute.getChildWithCompositeAttributeId(id);
			if ( tempAttribute != null ) {
				attr = tempAttribute;
				break;
			}
		}
		return attr;
	}	
	
	public void setFilter(BusMemberInstanceFilter filter) {
		// Unlike the constructor, this stores the reference without cloning, so the caller's later
		// changes show through.
		this.filter = filter;
	}


	public boolean equals(Object other) {
		// Only instance id and bus type decide equality, so members that differ in description,
		// filter or attributes are still equal; hashCode uses the instance id alone, which keeps
		// it consistent with this.
		if (other != null && other instanceof BusMember) {
			if (((BusMember)other).getInstanceId().equals(getInstanceId())
				 && ((BusMember)other).getBusType().equals(getBusType())) {

				return true;
			}
		}
		return false;
	}
	
	public boolean identicalTo(IBusSerializable other) {
		
		boolean isEqual = true;
		
		if (other == this)
			return true;

		if (other == null || (other instanceof BusMember == false))
			return false;
		
		if (other instanceof BusMember) {
			BusMember otherMember = (BusMember)other;
			isEqual &= getInstanceId().equals(otherMember.getInstanceId());
			isEqual &= getDescription().equals(otherMember.getDescription());
		    isEqual &= getBusType().equals(otherMember.getBusType());
		    
		    // getFilter clones on each call, so the two calls compare distinct copies.
		    if (this.getFilter() != null) {
		    	isEqual &= this.getFilter().identicalTo(otherMember.getFilter());
		    } else {
		    	isEqual &= otherMember.getFilter() == null;
		    }
		    
			// Both sets are sorted into TreeSets so pairs line up by BusMemberAttribute's natural
			// ordering, which this comparison relies on.
			if ( getAttributes().size() ==  otherMember.getAttributes().size() ) {
				TreeSet<BusMemberAttribute> mySorted = new TreeSet<BusMemberAttribute>(this.getAttributes());
				TreeSet<BusMemberAttribute> theirSorted = new TreeSet<BusMemberAttribute>(otherMember.getAttributes());
				Iterator<BusMemberAttribute> i1 = mySorted.iterator();
				Iterator<BusMemberAttribute> i2 = theirSorted.iterator();
				// The walk stops at the first attribute pair that is not identical.
				while ( isEqual && i1.hasNext() && i2.hasNext() ) {
					BusMemberAttribute bma1 = i1.next();
					BusMemberAttribute bma2 = i2.next();
					isEqual &= bma1.identicalTo(bma2);
				}
			} else {
				isEqual = false; // sizes are not equal
			}
		}
		
		
		return isEqual;
	}
	
	public int hashCode() {
		return getInstanceId().hashCode();
	}
	
	public String toString() {
		// Only the instance id is shown; type and description are left out.
		return getInstanceId();
	}
}
