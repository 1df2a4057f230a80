/*
 * Holds one consumer or provider binding between a bus member instance and an attribute. Along
 * with that binding it carries a provider id, a string data map, an availability context and a set
 * of privilege names, and converts all of it to and from a DOM subtree. writeSelfToDom creates an
 * attributeParticipant element under the parent it is given, but loadFromDom reads the fields
 * directly from the element it is handed, so the caller must pass that attributeParticipant
 * element back. The data map, privileges and availability context are created lazily by their
 * getters, so a null or absent value behaves as empty everywhere.
 */
package com.ibm.eec.integrationbus;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.integrationbus.persistence.IBusSerializable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This class represents a bus participant.
 *
 */
public class AttributeParticipant implements IBusSerializable, Comparable<AttributeParticipant> {

    private static final String copyright = "(C) Copyright Example Vendor 2007, 2008."; //$NON-NLS-1$

    /**
     * Written under BusMember.BUS_TYPE_ELEMENT, so a participant and a member share the same
     * element name for the bus type.
     */
    private String type;
	private String instanceId;
    private String attributeId;
    private String busMemberProviderId;
    /**
     * Holds the very map given to the constructor, not a copy, so later changes made by the caller
     * show up here; it stays null until getDataMap first runs.
     */
    private Map<String, String> dataMap;
    private ParticipantType participantType;
    private AvailabilityContext availabilityContext;
    /**
     * Stays null until getPrivileges first runs; it is filled only through addPrivilege,
     * removePrivilege, the returned set, or loadFromDom.
     */
    private Set<String> privileges;
    
    /**
     * The constant name is written to the DOM and parsed back with valueOf, so renaming a constant
     * stops earlier saved data from loading.
     */
    public enum ParticipantType {
    	CONSUMER, PROVIDER
    }
    
    
    //	 DOM Element/Attribute names
    public static final String ATTRIBUTE_PARTICIPANT_ELEMENT = "attributeParticipant"; //$NON-NLS-1$
    public static final String INSTANCE_ID_ELEMENT = "instanceId"; //$NON-NLS-1$
	public static final String ATTRIBUTE_ID_ELEMENT = "attributeId"; //$NON-NLS-1$
	public static final String PROVIDER_ID_ELEMENT = "providerId"; //$NON-NLS-1$    
	public static final String DATA_MAP_ELEMENT = "dataMap"; //$NON-NLS-1$
	public static final String DATA_MAP_ENTRY_ELEMENT = "dataMapEntry"; //$NON-NLS-1$
	public static final String KEY_ELEMENT = "key"; //$NON-NLS-1$
	public static final String VALUE_ELEMENT = "value"; //$NON-NLS-1$
	public static final String PARTICIPANT_TYPE_ELEMENT = "participantType"; //$NON-NLS-1$
	public static final String PRIVILEGES = "privileges"; //$NON-NLS-1$
	public static final String PRIVILEGE = "privilege"; //$NON-NLS-1$    
    
    /**
     * Constructor.
     * 
     * @param type the bus type that corresponds to this participant
     * @param instanceId the bus member instance id to which this participant belongs 
     * @param attributeId the id of the attribute this member will use
     */
	public AttributeParticipant(String type, String instanceId, String attributeId, String busMemberProviderId, Map<String,String> dataMap, ParticipantType participantType) {
		// Passing a null context is harmless: getAvailabilityContext later supplies an empty one,
		// so this participant equals one built with an explicitly empty context.
		this(type, instanceId, attributeId, busMemberProviderId, dataMap, participantType, null);
	}
    /**
     * Constructor.
     * 
     * @param type the bus type that corresponds to this participant
     * @param instanceId the bus member instance id to which this participant belongs 
     * @param attributeId the id of the attribute this member will use
     */
	public AttributeParticipant(String type, String instanceId, String attributeId, String busMemberProviderId, Map<String,String> dataMap, ParticipantType participantType, AvailabilityContext availabilityContext) {
		setType(type);
		setInstanceId(instanceId);
		setAttributeId(attributeId);
		setBusMemberProviderId(busMemberProviderId);
		setDataMap(dataMap);
		setParticipantType(participantType);
		setAvailabilityContext(availabilityContext);
	}
	
	/**
	 * Leaves every field null, so the string ids and participantType must be set, as loadFromDom
	 * does, before writeSelfToDom, toString or equals are called.
	 */
	protected AttributeParticipant(){}

	/**
	 * Turn the object into a DOM representation and add to the specified DOM Element.  
	 * @param parent DOM Element in which the object will be persisted
	 */	
	public void writeSelfToDom(Element parent) {
	
	    Element attributeParticipantElement = DOMHelper.createElement(parent, ATTRIBUTE_PARTICIPANT_ELEMENT, true);
	    
	    Element attributeParticipantInstanceIdElement =  DOMHelper.createElement(attributeParticipantElement, INSTANCE_ID_ELEMENT, true);
	    DOMHelper.setElementText(attributeParticipantInstanceIdElement, getInstanceId());
	    
	    Element attributeParticipantAttributeIdElement = DOMHelper.createElement(attributeParticipantElement, ATTRIBUTE_ID_ELEMENT, true);
	    DOMHelper.setElementText(attributeParticipantAttributeIdElement, getAttributeId());
	    
	    Element attributeParticipantProviderIdElement = DOMHelper.createElement(attributeParticipantElement, PROVIDER_ID_ELEMENT, true);
	    DOMHelper.setElementText(attributeParticipantProviderIdElement, getBusMemberProviderId());
	    
        // The dataMap element is written even when the map is empty; each entry becomes a
        // dataMapEntry holding key and value children, in the map's iteration order.
        Element dataMapElement = DOMHelper.createElement(attributeParticipantElement, DATA_MAP_ELEMENT, true);
	    Iterator<String> keyIterator = getDataMap().keySet().iterator();
	    while ( keyIterator.hasNext() ) {
	    	String key = keyIterator.next();
	    	Element dataMapEntryElement = DOMHelper.createElement(dataMapElement, DATA_MAP_ENTRY_ELEMENT, true);
	    	Element keyElement = DOMHelper.createElement(dataMapEntryElement, KEY_ELEMENT, true);
	    	DOMHelper.setElementText(keyElement,key);
	    	Element valueElement = DOMHelper.createElement(dataMapEntryElement, VALUE_ELEMENT, true);
	    	DOMHelper.setElementText(valueElement, getDataMap().get( key));
	    }
	    
	    Element attributeParticipantTypeElement = DOMHelper.createElement(attributeParticipantElement, PARTICIPANT_TYPE_ELEMENT, true);
	    // participantType must be non-null here, because name() is called on the field itself and
	    // no lazy getter supplies a default.
	    String xmlValue = this.participantType.name();
	    DOMHelper.setElementText(attributeParticipantTypeElement, xmlValue );
	    
	    Element busTypeElement =  DOMHelper.createElement(attributeParticipantElement, BusMember.BUS_TYPE_ELEMENT, true);
		DOMHelper.setElementText(busTypeElement, getType());	    
	    
		// Contexts and privileges are written only when non-empty. On load, an absent element
		// leaves the lazy getter to supply an empty one, so a round trip still yields an equal
		// participant.
		if (!getAvailabilityContext().isEmpty()) {
			getAvailabilityContext().writeSelfToDom(attributeParticipantElement);
		}
		
		if (!getPrivileges().isEmpty()) {
			Element privilegesElement = DOMHelper.createElement(attributeParticipantElement, PRIVILEGES, true);
			Iterator<String> privileges = getPrivileges().iterator();
			while (privileges.hasNext()) {
				String privilege = privileges.next();
				Element privilegeElement = DOMHelper.createElement(privilegesElement, PRIVILEGE, true);
				DOMHelper.setElementText(privilegeElement, privilege);
			}
		}
	
	}

	/**
	 * This method will load the object from the DOM Element.
	 *  
	 * @param parent A DOM Element in which the object is persisted. 
	 */
	public void loadFromDom(Element parent) {
		
		// The Text objects for instance id, attribute id, provider id, participant type and bus
		// type are used without a null check, so each of those elements must be present with text.
		Element instanceIdElement = DOMHelper.getElement(parent, INSTANCE_ID_ELEMENT, false, false);
		Text text = DOMHelper.getText(instanceIdElement, false, false);
		setInstanceId(text.getNodeValue());
		Element attributeIdElement = DOMHelper.getElement(parent, ATTRIBUTE_ID_ELEMENT, false, false);
		text = DOMHelper.getText(attributeIdElement, false, false);
		setAttributeId(text.getNodeValue());
		Element attributeProviderIdElement = DOMHelper.getElement(parent, PROVIDER_ID_ELEMENT, false, false);
		text = DOMHelper.getText(attributeProviderIdElement, false, false);
		setBusMemberProviderId(text.getNodeValue());
		
		Element dataMapElement = DOMHelper.getElement(parent, DATA_MAP_ELEMENT, false, false);
		// Entries are added into the existing map rather than replacing it, so loading twice into
		// one object merges the two maps; privileges are handled the same way below.
		if ( dataMapElement != null ) {
			NodeList children = dataMapElement.getChildNodes();
			for(int i= 0; i < children.getLength(); i++){
				Node child = children.item(i);
				if(child.getNodeName().equals(DATA_MAP_ENTRY_ELEMENT) && child instanceof Element){
					String key = DOMHelper.getElementText( DOMHelper.getElement((Element)child, KEY_ELEMENT, false, false)) ;
					String value = DOMHelper.getElementText( DOMHelper.getElement((Element)child, VALUE_ELEMENT, false, false)) ;
					// An entry is dropped when its key or value text is empty; for example, key
					// "a" with an empty value never reaches the map.
					if ( !key.equals("") && !value.equals("") ) {
						getDataMap().put(key, value);
					}
					
				}
			}
		}
		
		Element attributeTypeElement = DOMHelper.getElement(parent, PARTICIPANT_TYPE_ELEMENT, false, false);
		text = DOMHelper.getText(attributeTypeElement, false, false);
		// valueOf accepts only the exact names CONSUMER or PROVIDER; any other text throws
		// IllegalArgumentException and aborts the rest of the load.
		setParticipantType(ParticipantType.valueOf(text.getNodeValue()));

		Element busTypeElement = DOMHelper.getElement(parent, BusMember.BUS_TYPE_ELEMENT , false, false);
		text = DOMHelper.getText(busTypeElement, false, false);
		setType(text.getNodeValue());
		
		// When no availabilityContext element is found, the field keeps whatever value it had
		// before.
		Element attributeParticipantElement = DOMHelper.getElement(parent, AvailabilityContext.AVAILABILITY_CONTEXT , false, false);
		if (attributeParticipantElement != null) {
			AvailabilityContext context = new AvailabilityContext();
			context.loadFromDom(attributeParticipantElement);
			setAvailabilityContext(context);
		}
		
		Element privilegesElement = DOMHelper.getElement(parent, PRIVILEGES, false, false);
		if (privilegesElement != null) {
			NodeList children = privilegesElement.getChildNodes();
			for(int i= 0; i < children.getLength(); i++){
				Node child = children.item(i);
				if(child.getNodeName().equals(PRIVILEGE) && child instanceof Element){
					getPrivileges().add(DOMHelper.getElementText((Element)child));
				}
			}
		}
		
	}
    
	public String getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(String attributeId) {
		this.attributeId = attributeId;
	}

	public String getBusMemberProviderId() {
		return busMemberProviderId;
	}

	/**
	 * This setter and those for participant type, type, availability context and data map are
	 * private. After construction, callers can change only the instance id, the attribute id, and
	 * the contents of the live map, set and context.
	 */
	private void setBusMemberProviderId(String busMemberProvider) {
		this.busMemberProviderId = busMemberProvider;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}
	
	public ParticipantType getParticipantType() {
		return participantType;
	}

	private void setParticipantType(ParticipantType participantType) {
		this.participantType = participantType;
	}

	public String getType() {
		return type;
	}

	private void setType(String type) {
		this.type = type;
	}
    
	/**
	 * The empty context created here is kept, so the returned object is live and changing it
	 * alters this participant's equals result and DOM output.
	 */
	public AvailabilityContext getAvailabilityContext() {
		if (availabilityContext == null) {
			availabilityContext = new AvailabilityContext();
		}
		return availabilityContext;
	}

	private void setAvailabilityContext(AvailabilityContext availabilityContext) {
		this.availabilityContext = availabilityContext;
	}
	
	
	/**
	 * @return the dataMap
	 */
	public Map<String, String> getDataMap() {
		// Returns the live map, so a put by a caller changes equals and hashCode; see the hashCode
		// rule before mutating a participant held in a hash set.
		if ( dataMap == null )
			dataMap = new HashMap<String,String>();
		return dataMap;
	}

	/**
	 * @param dataMap the dataMap to set
	 */
	private void setDataMap(Map<String, String> dataMap) {
		this.dataMap = dataMap;
	}	
	
	public Set<String> getPrivileges() {
		if (privileges == null) {
			privileges = new HashSet<String>();
		}
		return privileges;
	}

	/**
	 * Adding a name already present leaves the set unchanged.
	 */
	public void addPrivilege(String privilege) {
		getPrivileges().add(privilege);
	}
	
	public void removePrivilege(String privilege) {
		getPrivileges().remove(privilege);
	}
	
	/**
	 * hashCode uses the same fields as this text, except the availability context.
	 */
	public String toString() {
		// String.valueOf stops a null type from failing, but getParticipantType().name() still
		// requires a non-null participant type.
		return new StringBuilder(String.valueOf(getType()))
				.append("\n")
				.append(getInstanceId())
				.append("\n")
				.append(getAttributeId())
				.append("\n")
				.append(getBusMemberProviderId())
				.append("\n")
				.append(getDataMap())
				.append("\n")
				.append(getParticipantType().name())
				.append("\n")
				.append(getAvailabilityContext())
				.append("\n")
				.append(getPrivileges()).toString();
	}

	/**
	 * Identity for persistence is plain equality here, so it includes the availability context.
	 */
	public boolean identicalTo(IBusSerializable other) {
		return equals(other);
	}

	public boolean equals(Object other) {
		// Each field comparison is ANDed into isEqual and all of them run even after a mismatch;
		// the string fields of this object must be non-null because equals is called on them.
		boolean isEqual = true;
		
		if (other == this)
			return true;

		if (other == null || (other instanceof AttributeParticipant == false))
			return false;
		
		if (other instanceof AttributeParticipant) {
			AttributeParticipant otherParticipant = (AttributeParticipant)other;
			isEqual &= getType().equals(otherParticipant.getType());
			isEqual &= getInstanceId().equals(otherParticipant.getInstanceId());
		    isEqual &= getAttributeId().equals(otherParticipant.getAttributeId());
			isEqual &= getBusMemberProviderId().equals(otherParticipant.getBusMemberProviderId());
			isEqual &= getDataMap().equals(otherParticipant.getDataMap());
			isEqual &= getParticipantType().equals(otherParticipant.getParticipantType());
			// Availability contexts compare as sets, so context order is irrelevant; hashCode
			// leaves this field out, which still keeps equal participants with equal hashes.
			isEqual &= getAvailabilityContext().equals(otherParticipant.getAvailabilityContext());
			isEqual &= getPrivileges().equals(otherParticipant.getPrivileges());
		}
		
		
		return isEqual;
	}
	
	/**
	 * Any change to a field other than the availability context, or to the data map or the
	 * privileges, changes the hash. Do not mutate a participant while it is stored in a hash-based
	 * collection.
	 */
	public int hashCode() {
		// Uses the usual 31-multiplier chain, and String.valueOf turns a null id into the text
		// "null" instead of throwing. For example, with only type "t" and instance id "i" the
		// first two steps give 31 * 116 + 105 = 3701.
		int result = String.valueOf(getType()).hashCode();
		result = 31 * result + String.valueOf(getInstanceId()).hashCode();
		result = 31 * result + String.valueOf(getAttributeId()).hashCode();
		result = 31 * result + String.valueOf(getBusMemberProviderId()).hashCode();
		result = 31 * result + getDataMap().hashCode();
		// Hashing the constant's name rather than the enum value gives a stable number across
		// runs, since Enum.hashCode is identity based.
		result = 31 * result + getParticipantType().name().hashCode();
		result = 31 * result + getPrivileges().hashCode();
		return result;
	}


	public int compareTo(AttributeParticipant other) {
		// A null other yields -1. Otherwise only attribute ids are compared, so "alpha" against
		// "beta" is negative, and two participants with the same attribute id compare as 0
		// whatever their other fields.
		int value = -1;

		if (other != null) {
			value = getAttributeId().compareTo(other.getAttributeId());
		}
		return value;
	}
}
