package com.ibm.eec.integrationbus;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.integrationbus.persistence.IBusSerializable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Provides an abstract representation of a Bus Member's attribute
 */

public class BusMemberAttribute implements IBusSerializable, Comparable

{

    private static final String copyright = "(C) Copyright Example Vendor 2007, 2009.";
    
	/**
	 * attributeId - External representation of the attribute
	 */
	private String attributeId = null;
	
	/**
	 * consumers - The list of consumers of this attribute
	 */
	private List<AttributeParticipant> consumers = null;
	
	/**
	 * providers - The list of providers of this attribute
	 */
	private List<AttributeParticipant> providers = null;
	
	/**
	 * childAttributes - The list of children attributes of this attribute
	 */
	private List<BusMemberAttribute> childAttributes = null;
	
	/**
	 * parent - Pointer to this attribute's parent attribute
	 */
	private BusMemberAttribute parent = null;
	
	/**
	 * busMember - Pointer to the bus member that represents this attribute
	 */
	private BusMember busMember = null;
	
	public static final String BUS_MEMBER_ATTRIBUTE_ELEMENT
		= "busMemberAttribute";
	public static final String ID_ELEMENT = "id";
	public static final String CONSUMERS_ELEMENT = "consumers";
	public static final String PROVIDERS_ELEMENT = "providers";
	public static final String CHILDREN = "children";
	
	/**
	 * Create an initialized bus member attribute with no parent
	 * @param member Bus Member representing this attribute
	 * @param id External representation of this attribute
	 */
	public BusMemberAttribute(BusMember member, String id)
	{
		this(member, id, null);
	}
	
	/**
	 * Create an initialized bus member attribute
	 * @param member Bus Member representing this attribute
	 * @param id External representation of this attribute
	 * @param parent The parent attribute of this attribute, if it is not top-level
	 */
	private BusMemberAttribute(BusMember member, String id, BusMemberAttribute parent)
	{
		setBusMember(member);
		setAttributeId(id);
		setParent(parent);
	}
	
	/**
	 * Create an uninitialized bus member attribute
	 * @param member Bus Member representing this attribute
	 */
	protected BusMemberAttribute(BusMember member)
	{
		setBusMember(member);
	}
	
	/**
	 * Write a representation of this class to the supplied document
	 * @param parent The parent node
	 */
	public void writeSelfToDom(Element parent)
	{
		// Only write out the busMemberAttribute if there are consumers
		// or providers of it.  Trim out the parts of the tree that don't
		// contain values.
		if (getConsumers().size() > 0 || getProviders().size() > 0)
		{
			// For a non-leaf attribute, getConsumers and getProviders gather its own and its
			// descendants' lists, so an interior node is written when it or any leaf below it has
			// participants.
			Element busMemberAttElement
				= DOMHelper.createElement(parent,
					BusMemberAttribute.BUS_MEMBER_ATTRIBUTE_ELEMENT, true);
			
			// Write out the ID
			Element attributeIdElement
				= DOMHelper.createElement(busMemberAttElement,
					BusMemberAttribute.ID_ELEMENT, true);
			DOMHelper.setElementText(attributeIdElement, getAttributeId());
	
			// Write out the consumers
			Element consumersElement
				= DOMHelper.createElement(busMemberAttElement,
					BusMemberAttribute.CONSUMERS_ELEMENT, true);
			for (AttributeParticipant consumer : internalGetConsumers())
			{
				consumer.writeSelfToDom(consumersElement);
			}
	
			// Write out the providers
			Element providersElement
				= DOMHelper.createElement(busMemberAttElement,
					BusMemberAttribute.PROVIDERS_ELEMENT, true);
	
			for (AttributeParticipant provider : internalGetProviders())
			{
				provider.writeSelfToDom(providersElement);
			}
			
			// Write out the children
			Element childrenElement
				= DOMHelper.createElement(busMemberAttElement,
					BusMemberAttribute.CHILDREN, true);
			
			// Each child applies the same check, so empty branches are dropped. The children
			// element itself is always written, possibly empty.
			for (BusMemberAttribute child : getChildAttributes())
			{
				child.writeSelfToDom(childrenElement);
			}
		}
	}
	
	/**
	 * Read in an object from a serialized DOM document
	 * @param parent The node representing the state of this object
	 */
	public void loadFromDom(Element parent) 
	{
		// Grab the id
		Element idElement =
			DOMHelper.getElement(parent,
				BusMemberAttribute.ID_ELEMENT, false, false);
		// The id, consumers and providers elements are used without null checks, so all three must
		// be present; only children is optional.
		Text text = DOMHelper.getText(idElement, false, false);
		setAttributeId(text.getNodeValue());
		
		// Clear out anything existing
		clearAttributeParticipants();
		
		// Read in the consumers
		Element consumerElement =
			DOMHelper.getElement(parent,
				BusMemberAttribute.CONSUMERS_ELEMENT, false, false);

		NodeList consumerList = consumerElement.getChildNodes();
		
		for (int i = 0; i < consumerList.getLength(); i++)
		{
			Node node = consumerList.item(i);
			
			// Whitespace text nodes and any element not named attributeParticipant are skipped.
			if (node.getNodeType() == Node.ELEMENT_NODE &&
				node.getNodeName().equals("attributeParticipant"))
			{
				AttributeParticipant participant = 
					new AttributeParticipant();
				participant.loadFromDom((Element) node);
				internalGetConsumers().add(participant);
			}
		}
			
		// Read in the providers
		Element providerElement =
			DOMHelper.getElement(parent,
				BusMemberAttribute.PROVIDERS_ELEMENT, false, false);

		NodeList providerList = providerElement.getChildNodes();
		
		for (int i = 0; i < providerList.getLength(); i++)
		{
			Node node = providerList.item(i);
			
			if (node.getNodeType() == Node.ELEMENT_NODE &&
				node.getNodeName().equals("attributeParticipant"))
			{
				AttributeParticipant participant = 
					new AttributeParticipant();
				participant.loadFromDom((Element) node);
				internalGetProviders().add(participant);
			}
		}
		
		Element childrenElement =
			DOMHelper.getElement(parent,
				BusMemberAttribute.CHILDREN, false, false);
		
		// Existing children are kept, with their participants cleared above, and loaded children
		// are appended after them without a duplicate check.
		if (childrenElement != null)
		{
			NodeList childAttributeList = childrenElement.getChildNodes();
			
			for (int i = 0; i < childAttributeList.getLength(); i++)
			{
				Node node = childAttributeList.item(i);
				
				if (node.getNodeType() == Node.ELEMENT_NODE &&
					node.getNodeName().equals(
						BusMemberAttribute.BUS_MEMBER_ATTRIBUTE_ELEMENT))
				{
					// The child shares this attribute's bus member. Its parent link is set only
					// after its own load finishes, so during that load its composite id is just
					// its own id.
					BusMemberAttribute bma = new BusMemberAttribute(
						getBusMember());
					bma.loadFromDom((Element) node);
					addChildAttribute(bma);
					bma.setParent(this);
				}
			}
		}
	}
	
	/**
	 * Are there any providers for this bus member attribute?
	 * @param context AvailabilityContext to match
	 * @return boolean for providers of this attribute or it's children
	 */
	public boolean hasProviders(AvailabilityContext context)
	{
		// True if a provider here or in any descendant has an availability context that is a
		// superset of the given one. The search stops at the first match.
		boolean hasProviders = false;
		List<AttributeParticipant> providers = internalGetProviders();
		for (AttributeParticipant participant : providers)
		{
			if (participant.getAvailabilityContext().isSupersetOf(context))
			{
				hasProviders = true;
				break;
			}
		}
		
		if (!isLeaf() && !hasProviders)
		{
			Iterator<BusMemberAttribute> childIterator 
				= getChildAttributes().iterator();
			while (childIterator.hasNext() && !hasProviders)
			{
				hasProviders |= childIterator.next().hasProviders(context);
			}
		}

		return hasProviders;
	}
	
	/**
	 * Clear out all of the consumers and providers currently associated with
	 * this attribute.
	 */
	private void clearAttributeParticipants()
	{
		internalGetConsumers().clear();
		internalGetProviders().clear();
		for (BusMemberAttribute attribute : getChildAttributes())
		{
			attribute.clearAttributeParticipants();
		}
	}
	
	/**
	 * Get the consumer list for this attribute
	 * @return The list of consumers for this attribute
	 */
	private List<AttributeParticipant> internalGetConsumers()
	{
		if (consumers == null)
		{
			consumers = new ArrayList<AttributeParticipant>();
		}
		return consumers;
	}
	
	/**
	 * Get the provider list for this attribute
	 * @return The list of providers for this attribute
	 */
	private List<AttributeParticipant> internalGetProviders()
	{
		if (providers == null)
		{
			providers = new ArrayList<AttributeParticipant>();
		}
		return providers;
	}
	
	/**
	 * Get the consumer list for this attribute
	 * @return The list of consumers for this attribute
	 */
	public List<AttributeParticipant> getConsumers()
	{
		// For a non-leaf this is a new list holding the node's own participants and the leaves',
		// gathered recursively. For a leaf it is a read-only view of the live list.
		if (!isLeaf())
		{
			List<AttributeParticipant> consumerList
				= new ArrayList<AttributeParticipant>(internalGetConsumers());
			for (BusMemberAttribute attribute : getChildAttributes())
			{
				consumerList.addAll(attribute.getConsumers());
			}
			
			return consumerList;
		}
		else
		{
			return Collections.unmodifiableList(internalGetConsumers());
		}
	}
	
	/**
	 * Get the consumer list for this attribute
	 * @return The list of consumers for this attribute
	 */
	public List<AttributeParticipant> getTopLevelConsumers()
	{
		// Always this attribute's own consumers, leaf or not, as a read-only view.
		return Collections.unmodifiableList(internalGetConsumers());
	}
	
	/**
	 * Get the provider list for this attribute
	 * @return The list of providers for this attribute
	 */
	public List<AttributeParticipant> getProviders()
	{
		// Same rule as getConsumers: interior nodes report their own and their leaves' providers.
		if (!isLeaf())
		{
			List<AttributeParticipant> providerList
				= new ArrayList<AttributeParticipant>(internalGetProviders());
			for (BusMemberAttribute attribute : getChildAttributes())
			{
				providerList.addAll(attribute.getProviders());
			}
			
			return providerList;
		}
		else
		{
			return Collections.unmodifiableList(internalGetProviders());
		}
	}
	
	/**
	 * Get the provider list for this attribute
	 * @return The list of providers for this attribute
	 */
	public List<AttributeParticipant> getTopLevelProviders()
	{
		return Collections.unmodifiableList(internalGetProviders());
	}
	
	/**
	 * Add a new attribute participant to this attribute
	 * @param participant The attribute participant to add
	 */
	public void addAttributeParticipant(AttributeParticipant participant)
	{
		// First, trim the attribute down by one level
		String[] attributeChain = participant.getAttributeId().split("/");
		
		// The first segment names this level and is never compared with this attribute's id. For
		// "a/b/c" added at "a", the id becomes "b/c" and passes to child "b", created if absent.
		// Then "c" passes to child "c", where a one-segment id is stored. The participant's own id
		// is rewritten along the way.
		if (attributeChain.length > 1)
		{
			// We have to trim the id and pass it down
			String attributeId = "";
			attributeId = attributeId.concat(attributeChain[1]);
			for (int i = 2; i < attributeChain.length; i++)
			{
				attributeId = attributeId.concat("/");
				attributeId = attributeId.concat(attributeChain[i]);
			}
			participant.setAttributeId(attributeId);
			
			// Check to see if we've already recorded the child attribute
			BusMemberAttribute child = getChildById(attributeChain[1]);
			
			// If not, create one
			if (child == null)
			{
				child = new BusMemberAttribute(getBusMember(),
					attributeChain[1], this);
				addChildAttribute(child); // And add it as a child
			}
			child.addAttributeParticipant(participant);
		}
		else
		{
			// We're at the spot to add it!  Add the appropriate participant
			if (participant.getParticipantType()
				== AttributeParticipant.ParticipantType.CONSUMER)
			{
				internalGetConsumers().add(participant);
			}
			else
			{
				// Every type other than CONSUMER is filed as a provider.
				internalGetProviders().add(participant);
			}
		}
	}
	
	/**
	 * Remove all of the consumers/providers associated with the passed-in
	 * member attribute provider.
	 * @param providerId String of the Bus provider
	 */
	public void removeParticipantsForProvider(String providerId)
	{
		// Removal goes through the iterator so each list can shrink while it is walked.
		// Participants with no provider id are never removed. Child attributes stay in the tree
		// even when left empty.
		List<AttributeParticipant>[] participantLists =
			new List[]{internalGetConsumers(), internalGetProviders()};
		
		for (List<AttributeParticipant> participantList : participantLists)
		{
			Iterator<AttributeParticipant> participants =
				participantList.listIterator();
			
			while (participants.hasNext())
			{
				AttributeParticipant participant = participants.next();
				if (participant.getBusMemberProviderId() != null &&
					participant.getBusMemberProviderId().equals(providerId))
				{
					participants.remove();
				}
			}
		}
		
		// Recursively iterate children
		for (BusMemberAttribute attribute : getChildAttributes())
			attribute.removeParticipantsForProvider(providerId);
	}
	
	/**
	 * Get the list of child bus member attributes
	 * @return List of child bus member attributes
	 */
	public List<BusMemberAttribute> getChildAttributes()
	{
		if (childAttributes == null)
		{
			childAttributes = new ArrayList<BusMemberAttribute>();
		}
		
		// This is the live list, so changes to it alter the tree directly.
		return childAttributes;
	}
	
	/**
	 * Add a child bus member attribute
	 * @param attribute Attribute to be added
	 * @return True of the attribute was able to be added
	 */
	public boolean addChildAttribute(BusMemberAttribute attribute)
	{
		// Neither adding nor removing touches the child's parent link; callers set it themselves
		// or use the three-argument constructor.
		return getChildAttributes().add(attribute);
	}
	
	/**
	 * Remove a child bus member attribute
	 * @param attribute Attribute to be removed
	 * @return True if the attribute was removed
	 */
	public boolean removeChildAttribute(BusMemberAttribute attribute)
	{
		// Removal uses equals, which matches on local id only, so the first child with that id is
		// removed.
		return getChildAttributes().remove(attribute);
	}
	
	/**
	 * Get a child bus member attribute by it's ID
	 * @param id Attribute to search for
	 * @return BusMemberAttribute that is a child, or null if not found
	 */
	public BusMemberAttribute getChildById(String id)
	{
		BusMemberAttribute attribute = null;
		
		for (BusMemberAttribute child : getChildAttributes())
		{
			if (child.getAttributeId().equals(id))
			{
				attribute = child;
				break;
			}
		}
		
		return attribute;
	}
	
	/**
	 * Get the leaf status of this attribute
	 * @return True if this attribute is a leaf
	 */
	public boolean isLeaf()
	{
		if (getChildAttributes().size() == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Get the top level status of this attribute
	 * @return True if this attribute is top-level
	 */
	public boolean isTopLevelAttribute()
	{
		if (getParent() == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Get an address for this bus member attribute: bus type, instance id
	 * and composite attribute id, separated by newlines
	 * @return String with the address of this attribute
	 */
	public String getBusAddress()
	{
		// Example: bus type T, instance 1 and composite id a/b give "T\n1\na/b".
		return new StringBuilder(String.valueOf(getBusMember().getBusType()))
					.append("\n")
					.append(getBusMember().getInstanceId())
					.append("\n")
					.append(getCompositeAttributeId()).toString(); 
	}
	
	/**
	 * Get an attribute ID that has the easy form -- that is, parent/one/two
	 * @return String with the composite attribute ID
	 */
	public String getCompositeAttributeId()
	{
		// Walks up to the root, prefixing each ancestor's id. Grandchild "c" under "b" under root
		// "a" gives "a/b/c", the same form addAttributeParticipant takes apart.
		String compositeKey = getAttributeId();
		BusMemberAttribute bma = this;
		
		while (bma.getParent() != null)
		{
			compositeKey = bma.getParent().getAttributeId()
				+ "/" + compositeKey;
			bma = bma.getParent();
		}
		
		return compositeKey;
	}
	
	/**
	 * Gets the child with the associated composite ID
	 * @return BusMemberAttribute with the corresponding compositeKey
	 */
	public BusMemberAttribute getChildWithCompositeAttributeId(
		String compositeAttribute)
	{
		BusMemberAttribute returnAttribute = null;
		
		// Depth-first, pre-order search that returns the first match. Each node recomputes its
		// composite id by walking to the root.
		if (getCompositeAttributeId().equals(compositeAttribute))
		{
			returnAttribute = this;
		}
		else
		{
			Iterator iterator = getChildAttributes().iterator();
			while (iterator.hasNext())
			{
				BusMemberAttribute attribute = 
					(BusMemberAttribute) iterator.next();
				BusMemberAttribute tempAttr = 
					attribute.getChildWithCompositeAttributeId(
						compositeAttribute);
				
				if (tempAttr != null)
				{
					returnAttribute = tempAttr;
					break;
				}
			}
		}
		
		return returnAttribute;
	}
	
	/**
	 * Get the attribute ID of the member atributte
	 * @return String attributeId 
	 */
	public String getAttributeId()
	{
		return attributeId;
	}
	
	/**
	 * Set the attribute ID of the member atributte
	 * @param attributeId The attribute ID
	 */
	public void setAttributeId(String attributeId)
	{
		this.attributeId = attributeId;
	}
	
	/**
	 * Equals method performs comparisons between the BusMemberAttribute's
	 * @param other Other BusMemberAttribute to be compared
	 * @return True if the passed in object is equal to this object
	 */
	@Override
	public boolean equals(Object other)
	{
		// Equality looks only at the local attribute id, not at the parent, bus member or
		// participants; identicalTo is the deep comparison.
		if (other == null)
		{
			return false;
		}
		else if (!(other instanceof BusMemberAttribute))
		{
			return false;
		}
		else if (!((BusMemberAttribute)other)
					.getAttributeId().equals(getAttributeId()))
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * toString method returns a String that represents the BusMemberAttribute
	 * @return String with this bus member attribute's id
	 */
	public String toString()
	{
		return getAttributeId();
	}
	
	/**
	 * Compare two BusMemberAttributes by their attribute IDs
	 * @param other The compared object
	 * @return -1 if other is not a BusMemberAttribute, otherwise the
	 *         comparison of the attribute IDs
	 */
	@SuppressWarnings("unchecked")
	public int compareTo(Object other)
	{
		// Anything that is not a BusMemberAttribute orders after this one; attributes order by
		// local id.
		if (!(other instanceof BusMemberAttribute))
		{
			return -1;
		}
		else
		{
			return getAttributeId().compareTo(
				((BusMemberAttribute) other).getAttributeId());
		}
	}
	
	/**
	 * Compare two BusMemberAttributes for identity, including their
	 * children, consumers and providers
	 * @param other The IBusSerializable object to compare
	 * @return true if these two objects are identical
	 */
	@SuppressWarnings("unchecked")
	public boolean identicalTo(IBusSerializable other)
	{
		boolean isEqual = true;
		
		if (other == this)
		{
			return true;
		}
		else if (other == null || !(other instanceof BusMemberAttribute))
		{
			return false;
		}
		else if (other instanceof BusMemberAttribute)
		{
			BusMemberAttribute otherAttribute = (BusMemberAttribute) other;
			
			isEqual &= getAttributeId().equals(
				otherAttribute.getAttributeId());
			// For non-leaf attributes these are the attribute's own and its leaves' participants.
			List<AttributeParticipant>[] myParticipants =
				new List[]{getConsumers(), getProviders()};
			List<AttributeParticipant>[] otherParticipants =
				new List[]{otherAttribute.getConsumers(),
					otherAttribute.getProviders()};
			
			// Check sublists
			for (BusMemberAttribute childAttribute : getChildAttributes())
			{
				// Only checks that each of our children's ids appears among the other's children.
				isEqual &= otherAttribute.getChildAttributes()
					.contains(childAttribute);
			}
			
			for (int i = 0; isEqual && i < myParticipants.length; i++)
			{
				isEqual = myParticipants[i].size() == 
					otherParticipants[i].size();
				
				// If the lengths are the same, start comparing sorted lists
				if (isEqual)
				{
					// Sorting needs AttributeParticipant to be comparable. Participants that
					// compare as equal collapse into one set entry, which is why the size check
					// uses the original lists.
					Iterator<AttributeParticipant> mine =
						new TreeSet<AttributeParticipant>(myParticipants[i])
							.iterator();
					Iterator<AttributeParticipant> theirs =
						new TreeSet<AttributeParticipant>(otherParticipants[i])
							.iterator();
					
					while (isEqual && mine.hasNext()
						   && theirs.hasNext())
					{
						isEqual = mine.next().identicalTo(theirs.next());
					}
				}
			}
			
			return isEqual;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Get a hashcode for this object based on its composite attribute ID
	 * @return int The hashcode of this object
	 */
	@Override
	public int hashCode()
	{
		// Based on the local id, matching equals.
		return String.valueOf(getAttributeId()).hashCode();
	}
	
	/**
	 * Get the parent of this attribute
	 * @return The parent BusMemberAttribute of this attribute
	 */
	public BusMemberAttribute getParent()
	{
		return parent;
	}
	
	/**
	 * Set the parent of this attribute
	 * @param parent The parent of this attribute
	 */
	protected void setParent(BusMemberAttribute parent)
	{
		this.parent = parent;
	}

    /**
     * Get the busMember associated with this attribute
     * @return The bus member of this attribute
     */
    public BusMember getBusMember()
    {
        return busMember;
    }

    /**
     * Set the busMember associated with this attribute
     * @param busMember The bus member of this attribute
     */
    private void setBusMember(BusMember busMember)
    {
        this.busMember = busMember;
    }
}
