package com.ibm.eec.integrationbus;

import com.ibm.eec.fef.core.dom.DOMHandler;
import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.integrationbus.extensionpoints.BusTypeExtensionProcessor;
import com.ibm.eec.integrationbus.extensionpoints.BusTypeInfo;
import com.ibm.eec.integrationbus.persistence.IBusSerializable;
import com.ibm.eec.integrationbus.utils.GenericStatus;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.IStatus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents the Bus for a single component.
 */
public class ComponentIntegrationBus
	implements IBusSerializable
{
	private static final String copyright = "(C) Copyright Example Corporation 2007, 2009."; //$NON-NLS-1$

	/**
	 * A Map from bus type Strings to Collections of BusMembers (represents the core of the Bus model). 
	 */
	private Map<String, Collection<BusMember>> busMemberMap;

	/**
	 * A Map from Strings (provider ids) to BusMemberProviders 
	 */
	private Map<String, IBusMemberProvider> busMemberProviderMap;

	/**
	 * The current validity state of the bus model.
	 */
	private boolean valid;
	
	/**
	 * Enumeration of the possible provider validity states.
	 */
	public static enum ProviderValidityType
	{
	    /**
	     * This is the state that a consumer is in if no provider supplies
	     * the Bus Member Attribute it consumes.
	     */
	    NOT_PROVIDED,
	    
	    /**
	     * This is the state that a consumer is in if the Bus Member Attribute
	     * is only provided in some other Availability Context (which is not
	     * currently in effect).
	     */
	    NOT_PROVIDED_IN_CURRENT_CONTEXT,
	    
	    /**
	     * This is the state that a provider is in if all of its dependencies
	     * are met.
	     */
	    PROVIDED,
	    
	    /**
	     * This is the state that a provider is in if its dependencies are met,
	     * but the Bus Member Attribute should not be consumed.
	     */
	    CONSUMPTION_PROHIBITED
	}
	
	/**
	 * Indicates if the last serialized form of this bus that was read in resulted in
	 * a deserialization error.
	 */
	private boolean hadDeserializationError = false;
	
	/**
	 * This is the availability context of the component that this bus exists within.
	 */
	private AvailabilityContext availabilityContext;
	
	/*
	 * This is a tool-specific handler that supplies the messages for validation problems; it may be null.
	 */
	private IBusErrorHandler errorHandler;
	
	/*
	 * This is a handy way to associate a Map with this object. Basically, if a class needs to store arbitrary data, the
	 * data map can be used to do this in a type-safe way. (i.e., instead of using instanceof, you can extend
	 * ComponentIntegrationBus the class will store its own data using the data map, and then simply cast the bus to its
	 * proper type and access the data directly).
	 */
	private Map<Object, Object> dataMap;

	/**
	 * Element name for bus.
	 */
	public static final String	INTEGRATION_BUS_ELEMENT			= "integrationBus";			//$NON-NLS-1$

	/**
	 * Element name for bus member map.
	 */
	public static final String	BUS_MEMBER_MAP_ELEMENT			= "busMemberMap";			//$NON-NLS-1$

	/**
	 * This constructor creates a bus with only default instances.
	 */
	public ComponentIntegrationBus()
	{
		// Seeds one default instance for each registered bus type.
		initializeDefaultInstances();
	}

	/**
	 * Returns the Map of type Strings to Collections of BusMembers.
	 * 
	 * @return The bus member map.
	 */
	private Map<String, Collection<BusMember>> getBusMemberMap()
	{
		if (this.busMemberMap == null)
		{
			this.busMemberMap = new HashMap<String, Collection<BusMember>>();
		}
		return this.busMemberMap;
	}
	
	/**
	 * Adds a Bus Member Provider to this Component Integration Bus.
	 * 
	 * @param id
	 * 		The unique identifier of the Bus Member Provider.
	 * @param provider
	 * 		The provider of Bus Member Attributes.
	 * @return
	 * 		The existing bus member if one already existed in the bus (for that id), null otherwise.
	 */
	public IBusMemberProvider addBusMemberProvider(String id, IBusMemberProvider provider)
	{
		// Replaces any provider already stored under this id and returns it, or null if there was
		// none.
		return getMutableBusMemberProviderMap().put(id, provider);
	}
	
	private Map<String, IBusMemberProvider> getMutableBusMemberProviderMap()
	{
		if (this.busMemberProviderMap == null)
		{
			this.busMemberProviderMap = new HashMap<String, IBusMemberProvider>();
		}
		return this.busMemberProviderMap;
	}
	
	/**
	 * Returns an unmodifiable map from Bus Member Provider ids to Bus Member Providers.
	 * 
	 * @return The provider map.
	 */
	public Map<String, IBusMemberProvider> getBusMemberProviderMap()
	{
		// A read-only view of the live map, so later registrations show through it.
		return Collections.unmodifiableMap(getMutableBusMemberProviderMap());
	}
	
	/**
	 * Serializes this to a file.
	 * 
	 * @param file
	 *            The file to write the serialized data to.
	 * @return True if the serialization completed without error, false otherwise.
	 */
	public boolean serialize(File file)
	{
		boolean success = true;
		try
		{
			// Create the DOM from the bus map.
			Document doc = getBusAsDOM();

			// Write the parsed document back out to the file.
			success = writeSerializedBus(doc, file);
			// Reaching this line means the DOM was built. writeSerializedBus logs its own write
			// errors and does not rethrow them.
			this.setHadDeserializationError(false);
		}
		catch (Exception e)
		{
			IntegrationBusPlugin.getDefault().logException(e);
			success = false;
		}

		return success;
	}

	/**
	 * Returns the bus as a DOM. 
	 */
	public Document getBusAsDOM() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.newDocument();
		Element rootElement = doc.createElement(INTEGRATION_BUS_ELEMENT);
		doc.appendChild(rootElement);
		writeSelfToDom(rootElement);
		return doc;
		
	}
	
	/**
	 * Deserializes the specified file, and returns the resulting ComponentIntegrationBus.
	 * 
	 * @param file
	 *            The file to load the bus from.
	 * @return The resulting ComponentIntegrationBus.
	 */
	public ComponentIntegrationBus deserialize(File file)
	{
		try
		{ 
			// Cleared up front so that a successful load clears a failure recorded by an earlier
			// load.
			this.setHadDeserializationError(false);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// The bus file needs no external entities or DTDs.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(file);
			// loadFromDom replaces the members rather than merging them. validate then recomputes
			// provider statuses against the loaded members.
			loadFromDom(doc.getDocumentElement());
			validate();
			return this;
		}
		catch (Exception e)
		{
			IntegrationBusPlugin.getDefault().logException(e);
			// On failure only the members are reset, to the defaults; the providers and
			// availability context stay as they were. Callers get null and should check
			// hadDeserializationError.
			resetBus();
			this.setHadDeserializationError(true);
			return null;
		}
	}

	/**
	 * Resets the bus; this is called in case of an error caused by bogus XML in the bus file.
	 */
	private void resetBus()
	{
		// Only members are reset; providers and the availability context are kept.
		getBusMemberMap().clear();
		initializeDefaultInstances();
	}

	public void writeSelfToDom(Element parent) {
		// Members of every type go into a single busMemberMap element, and loadFromDom regroups
		// them by their own bus type.
		getAvailabilityContext().writeSelfToDom(parent);
		Element busMemberMapElement = DOMHelper.createElement(parent, BUS_MEMBER_MAP_ELEMENT, true);
		for (Collection<BusMember> members : getBusMemberMap().values())
		{
			for (BusMember member : members)
			{
				member.writeSelfToDom(busMemberMapElement);
			}
		}
	}
	
	public void loadFromDom(Element parent) {
		// If the document has no availabilityContext element, the current context is kept as is.
		getBusMemberMap().clear();
		Element availabilityContextElement = DOMHelper.getElement(parent, "availabilityContext", false, false); //$NON-NLS-1$
		if (availabilityContextElement != null) {
			getAvailabilityContext().loadFromDom(availabilityContextElement);
		}
		Element busMemberMapElement = DOMHelper.getElement(parent, BUS_MEMBER_MAP_ELEMENT, false, false);
		if (busMemberMapElement != null) {
			NodeList busMemberList = busMemberMapElement.getChildNodes();
			for (int i = 0; i < busMemberList.getLength(); i++) {
				Node node = busMemberList.item(i);
				// Whitespace text nodes and other element names are skipped.
				if ((node.getNodeType() == Node.ELEMENT_NODE) && node.getNodeName().equals("busMemberElement")) { //$NON-NLS-1$
					BusMember member = new BusMember();
					member.loadFromDom((Element) node);
					// Each member carries its own type, since all types are written flat into one
					// busMemberMap element. A member equal to one already loaded is dropped.
					addBusMember(member.getBusType(), member);
				}
			}
		}
		// Defaults are added after the loaded members, so a loaded member equal to a default one
		// keeps its loaded state.
		initializeDefaultInstances();		
	}
	
	/**
	 * Writes the bus to an xml file
	 * 
	 * @param doc
	 *            The Document that completely represents the bus.
	 * @param file
	 *            The file to write the Document to.
	 * @return Whether or not the write was successfull.
	 */
	private boolean writeSerializedBus(Document doc, File file)
	{
		boolean success = true;
		try
		{
			// Create the file (and it's parent directories) if it
			// doesn't already exist.
			if (!file.exists())
			{
				// Only runs for a new file. The result of mkdirs is not checked, so a failure
				// shows up when FileWriter opens the file.
				file.getParentFile().mkdirs();
			}

			// Write out the Document (use the Java utilities
			// so it uses the encoding of the platform).
			FileWriter fw = new FileWriter(file);
			try
			{
				fw.write(DOMHandler.writeDOM(doc));
			}
			finally
			{
				fw.close();
			}
		}
		catch (Exception e)
		{
			IntegrationBusPlugin.getDefault().logException(e);
			success = false;
		}

		return success;
	}

	/**
	 * Returns <code>true</code> if this bus is valid, <code>false</code> otherwise.
	 * 
	 * @return Is the bus valid.
	 */
	public boolean isValid()
	{
		return this.valid;
	}

	/**
	 * Sets the validity of this bus.
	 * 
	 * @param valid
	 *            Is this bus valid.
	 */
	private void setValid(boolean valid)
	{
		this.valid = valid;
	}

	/**
	 * Initializes this bus with the default list of bus types (as defined by the busType extension point.)
	 */
	private void initializeDefaultInstances()
	{
		// Loop through each of the bus types registered in the bus type extension point and
		// create a unique, default bus instance...
		List<BusTypeInfo> typeList = BusTypeExtensionProcessor.getInstance().getBusTypeInfoList();

		for (BusTypeInfo type : typeList)
		{
			// Every default instance uses the id "defaultInstance", a localized description and no
			// filter.
			addBusMember(type.getName(), new BusMember(type.getName(),
					"defaultInstance", //$NON-NLS-1$
					IntegrationBusPlugin.getResourceString("defaultInstance"), //$NON-NLS-1$
					null));
		}
	}

	/**
	 * Creates a new BusMember with the given type, id, description, and filter. If the id passed in is not unique, a
	 * unique id is generated. This method returns the actual id that the member is created with.
	 * 
	 * @param type
	 * 		The Bus Member Type of the new member.
	 * @param id
	 * 		The Bus Member id of the new member.
	 * @param description
	 * 		The description of the new member.
	 * @param filter
	 * 		The Bus Member Instance Filter (if any) of the new member.
	 * @return 
	 * 		A String version of the Bus Member id.
	 */
	public String createBusMember(String type, String id, String description, BusMemberInstanceFilter filter)
	{
		BusMember newMember = null;
		String newId = id;
		int ctr = 0;

		// Loop until we know we have a unique id.
		while (getBusMember(type, newId) != null)
		{
			// Uniqueness is checked only within the given type. For example, if "db" and "db1"
			// exist, the member is created as "db2".
			newId = id + ++ctr;
		}

		// Now add the new element, with the possibly incremented name.
		newMember = new BusMember(type, newId, description, filter);
		// A false result means an equal member is already present, and the caller receives null.
		if (addBusMember(type, newMember))
		{
			return newId;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Adds a BusMember to this bus.
	 * 
	 * @param type
	 * 		The Bus Member Type which this Bus Member is an instance of.
	 * @param newMember
	 * 		The BusMember to add to the bus.
	 * @return
	 * 		False if an equal BusMember is already in the bus, true otherwise.
	 */
	private boolean addBusMember(String type, BusMember newMember)
	{
		boolean success = false;

		Collection<BusMember> members = getBusMemberMap().get(type);

		// If there isn't a Collection of this type yet,
		// then make one, and add the element to it.
		if (members == null)
		{
			// Duplicates are decided by BusMember equality. Set iteration order is unspecified, so
			// the order of written members and returned ids can vary.
			members = new HashSet<BusMember>();
			getBusMemberMap().put(type, members);
		}

		// Now add the new bus element to the Collection.
		if (!members.contains(newMember))
		{
			members.add(newMember);
			success = true;
		}

		return success;
	}

	/**
	 * Modifies an existing BusElement.
	 * 
	 * @param type
	 * 		The Bus Member Type that the given Bus Member Instance Id corresponds to.
	 * @param id
	 * 		The Bus Member Instance Id that a Bus Member Description is being modified for.
	 * @param newDescription
	 * 		The new Bus Member Description to assign
	 * @param filter
	 *      The filter for this element, or null if the element is not being filtered.
	 * @return
	 * 		The result of the modification attempt.
	 */
	public boolean modifyBusMember(String type, String id, String newDescription, BusMemberInstanceFilter filter)
	{
		BusMember member;
		boolean modifySuccessful = true;
		member = getBusMember(type, id);
		if (member != null)
		{
			member.setDescription(newDescription);
			if (filter != null)
			{
				// A clone is stored so later changes to the caller's filter do not reach the
				// member. A null filter clears the member's filter.
				member.setFilter((BusMemberInstanceFilter) filter.clone());
			}
			else
			{
				member.setFilter(filter);
			}
			modifySuccessful = true;
		}
		else
		{
			modifySuccessful = false;
		}

		return modifySuccessful;
	}

	/**
	 * Returns the list of ids for the specified bus type, attribute, filter and context.
	 * 
	 * @param type
	 * 		the bus type
	 * @param attributes
	 * 		An array of the Attributes that must be provided by each of the returned BusMembers.
	 * @param filter
	 *      The BusMemberInstanceFilter that returned instances must match, or <code>null</code> if no filter is
	 *      specified.
	 * @param context
	 * 		The availability context that the bus element should be looked for in.
	 * @return 
	 * 		The list of ids for this bus type.
	 */
	public List<String> getInstanceIds(String type, String[] attributes, BusMemberInstanceFilter filter, AvailabilityContext context)
	{
		List<String> returnList = new ArrayList<String>(); // this is the list to populate and return.

		// Get the Collecition of the passed in type
		Collection<BusMember> members = getBusMemberMap().get(type);

		if (members != null)
		{
			for (BusMember member : members)
			{
				// Without a filter, only attribute availability in the given context decides. With
				// a filter, the member's own filter must match it.
				if (member.hasAttributeProviders(attributes, context)
						&& ((filter == null) || ((member.getFilter() != null) && member.getFilter().matchesOtherFilter(filter))))
				{
					// Add the instance id to the list
					returnList.add(member.getInstanceId());
				}
			}
		}

		return returnList;
	}

	/**
	 * Determines if the given bus address corresponds to a Bus Member which exists in this ComponentIntegrationBus.
	 * 
	 * @param busAddress
	 * 		The bus address to validate.
	 * @return
	 * 		Returns true if so, otherwise returns false.
	 */
	public boolean isValidBusAddress(final String busAddress)
	{
		boolean valid = false;
		String[] tokens = BusAddress.splitAddressString(busAddress);
		// An address must split into exactly three tokens: bus type, instance id and attribute id.
		// Any other count is invalid. The instance must exist under that type and provide the
		// attribute in the bus's current context.
		if (tokens.length == 3) // valid bus addres has three parts.
		{
			List<String> idList = getInstanceIds(tokens[0], new String[]{tokens[2]}, null, getAvailabilityContext());
			if (idList.size() > 0)
			{
				for (String id : idList)
				{
					// Once true, the flag stays true for the rest of the loop.
					valid |= tokens[1].equals(id);
				}
			}
		}
		return valid;
	}


	/**
	 * Are there any BusMemberProviders in any of the BusMembers in this bus, and with *no* consideration for available
	 * components.
	 * 
	 * @return 
	 * 		Whether or not the bus has any member providers.
	 */
	public boolean doesBusHaveAnyProviderAttributes(AvailabilityContext context)
	{
		boolean hasProviderAttributes = false;

		// The loop stops as soon as one type reports a provider attribute.
		for (Iterator<String> typeIterator = getBusMemberMap().keySet().iterator(); typeIterator.hasNext() && !hasProviderAttributes;)
		{
			String currType = typeIterator.next();
			hasProviderAttributes |= doesTypeHaveProviderAttributes(currType, context);
		}

		return hasProviderAttributes;
	}

	/**
	 * Does the BusMembers of a given type have any BusMemberAttributes being provided by them, and with *no*
	 * consideration for available components.
	 * 
	 * @param type 
	 * 		The Bus Member Type of the bus to look for BusMemberAttributes on.
	 * @return 
	 * 		Whether or not the specified type has any member providers.
	 */
	public boolean doesTypeHaveProviderAttributes(String type, AvailabilityContext context)
	{
		boolean hasProviderAttributes = false;

		// The type must already be a key in the member map.
		for (Iterator<BusMember> memberIterator = getBusMemberMap().get(type).iterator(); memberIterator.hasNext()
				&& !hasProviderAttributes;)
		{
			// Get the current bus member
			BusMember member = memberIterator.next();
			hasProviderAttributes |= doesBusMemberHaveProviderAttributes(member, context);
		}

		return hasProviderAttributes;
	}

	/**
	 * Does the BusMember exist, and are there any BusMemberAttributes being provided by it, and with *no* consideration
	 * for available components.
	 * 
	 * @param member 
	 * 		The BusMember to look for BusMemberAttributes on.
	 * @return 
	 * 		Whether or not the specified BusMember has any providers.
	 */
	private boolean doesBusMemberHaveProviderAttributes(BusMember member, AvailabilityContext context)
	{
		if (getProvidedAttributesForBusMember(member, context).size() > 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * Does the BusMember exist, and are there any BusMemberAttributes being provided by it
	 * 
	 * @param barrerType
	 *            The Bus Member Type of the BuMember
	 * @param instanceId
	 *            The identier of the Bus Member Instance
	 * @return True of False based on whether or not the specified BusMember has any providers.
	 */
	public boolean doesBusMemberHaveProviderAttributes(String barrerType, String instanceId, AvailabilityContext context)
	{
		// An unknown type or id gives a null member, which yields an empty list and so false.
		return doesBusMemberHaveProviderAttributes(getBusMember(barrerType, instanceId), context);
	}

	/**
	 * Get a list of all the BusMemberAttributes that are being provided by a certian BusMember
	 * 
	 * @param barrerType
	 * 		The Bus Member Type of the BuMember
	 * @param instanceId
	 * 		The identier of the Bus Member Instance
	 * @return 
	 * 		The list of BusMemberAttributes that are being provided by the specified BusMember, otherwise an empty list is
	 *         returned.
	 */
	public List<BusMemberAttribute> getProvidedAttributesForBusMember(String barrerType, String instanceId, AvailabilityContext context)
	{
		return getProvidedAttributesForBusMember(getBusMember(barrerType, instanceId), context);
	}

	/**
	 * Get a list of all the BusMemberAttributes that are being provided by a certian BusMember
	 * 
	 * @param member 
	 * 		The BusMember that we should be looking for BusMemberAttributes on.
	 * @return 
	 * 		The list of BusMemberAttributes that are being provided by the specified BusMember, otherwise an empty list is
	 *         returned.
	 */
	private List<BusMemberAttribute> getProvidedAttributesForBusMember(BusMember member, AvailabilityContext context)
	{
		List<BusMemberAttribute> returnList = new ArrayList<BusMemberAttribute>();

		if (member != null)
		{
			Set<BusMemberAttribute> attributes = member.getAttributes();

			for (BusMemberAttribute attribute : attributes)
			{
				if (attribute.hasProviders(context))
				{
					returnList.add(attribute);
				}
			}
		}
		// Else return the empty list
		return returnList;
	}

	/**
	 * Returns the BusMember with the given Bus Member Type and Bus Member id, if such exists, null otherwise.
	 * 
	 * @param type
	 * 		The Bus Member Type.
	 * @param id
	 * 		The Bus Member id.
	 * @return
	 * 		The BusMember with the given Bus Member Type and Bus Member id, if such exists, null otherwise.
	 */
	public BusMember getBusMember(String type, String id)
	{
		BusMember returnElement = null;

		// Make sure we have a Collection of bus elements that have the supplied type.
		Collection<BusMember> members = getBusMemberMap().get(type);
		if (members != null)
		{
			for (BusMember member : members)
			{
				if (member.getInstanceId().equals(id))
				{
					returnElement = member;
					break;
				}
			}
		}

		return returnElement;
	}

	/**
	 * Does the BusMember exist in the Bus.
	 * 
	 * @param type
	 * 		the bus type to look for on.
	 * @param id
	 * 		the id of the element to look for.
	 * @return 
	 * 		true if found
	 */
	public boolean doesBusMemberExist(String type, String id)
	{
		BusMember member = getBusMember(type, id);

		if (member != null)
		{
			return true;
		}

		return false;
	}

	/**
	 * Returns the BusMember Description for a given a Bus Member Type and Bus Member Instance Id, if it's a valid
	 * reference.
	 * 
	 * @param type
	 * 		The Bus Member Type of the BusMember.
	 * @param id
	 * 		The Bus Member Instance id of the BusMember.
	 * @return 
	 * 		The description (or null if the reference is invalid).
	 */
	public String getBusMemberDescription(String type, String id)
	{
		BusMember member = getBusMember(type, id);
		if (member == null)
		{
			return null;
		}
		return member.getDescription();
	}

	/**
	 * Returns a List of BusMemberAttributes that they are either being provided, consumed or defined by a certian Bus
	 * Member Provider.
	 * 
	 * @param provider 
	 * 		The BusMemberProvider that you are looking at the Bus Member Attributes for.
	 * @return 
	 * 		The List of Bus Member Attributes that they are either being provided, consumed or defined by the Bus
	 *         Member Provider.
	 */
	public List<BusMemberAttribute> getBusMemberAttributes(IBusMemberProvider provider)
	{
		// Build a list of all of the BusMemberAttributes
		// that are provided or consumed by this Bus Member Provider.
		List<BusMemberAttribute> returnList = new ArrayList<BusMemberAttribute>();

		for (Collection<BusMember> members : getBusMemberMap().values())
		{
			for (BusMember member : members)
			{
				for (BusMemberAttribute attribute : member.getAttributes())
				{
					getBusMemberAttributesHelper(provider, returnList, attribute);
				}
			}
		}
		// A fresh list is built on each call, and the caller cannot modify it.
		return Collections.unmodifiableList(returnList);
	}
	
	/*
	 * This iterates through the attribute, and all of its children (recursively)
	 * to get all attributes and atributes children that are consumed or provided by the given provider.
	 */
	private void getBusMemberAttributesHelper(IBusMemberProvider provider, List<BusMemberAttribute> returnList, BusMemberAttribute attribute) {
		
		// Children are visited first, so they appear in the result before their parent.
		for (BusMemberAttribute child : attribute.getChildAttributes()) {
			getBusMemberAttributesHelper(provider, returnList, child);
		}
		
		// Index 0 holds consumers and index 1 providers. An attribute is added at most once even
		// when the provider both consumes and provides it.
		final List[] participants = new List[]{attribute.getTopLevelConsumers(), attribute.getTopLevelProviders()};
		boolean addedMemberAttribute = false;
		for (int k = 0; (k < participants.length) && !addedMemberAttribute; k++)
		{
			for (int l = 0; (l < participants[k].size()) && !addedMemberAttribute; l++)
			{
				AttributeParticipant particpant = (AttributeParticipant) participants[k].get(l);
				if (particpant.getBusMemberProviderId().equals(provider.getId()))
				{
					returnList.add(attribute);
					addedMemberAttribute = true;
				}
			}
		}
		
	}

	/**
	 * Sets the Bus Member Attributes participated in by a given Bus Member Provider.
	 * 
	 * @param provider 
	 * 		The Bus Member Provider whose attributes we will set.
	 * @param participants 
	 * 		The Bus Member Attributes that the Bus Member Provider participates in.
	 * @return 
	 * 		Whether or not this operation was performed, and if it was, did it succeed. If this value is false then that
	 *         means the operation was not performed, if it is true then it means that the operation was performed.
	 */
	public boolean setAttributeParticipants(IBusMemberProvider provider, AttributeParticipant[] participants)
	{
		return setAttributeParticipants(provider, participants, false);
	}

	/**
	 * Sets the Bus Member Attributes participated in by a given Bus Member Provider.
	 * 
	 * @param provider 
	 * 		The Bus Member Provider whose attributes we will set.
	 * @param participants 
	 * 		The Bus Member Attributes that the Bus Member Provider participates in.
	 * @param skipValidation
	 * 		Whether the bus should not be validated afterwards.
	 * @return 
	 * 		Whether or not this operation was performed, and if it was, did it succeed. If this value is false then that
	 *         means the operation was not performed, if it is true then it means that the operation was performed.
	 */
	public boolean setAttributeParticipants(IBusMemberProvider provider, AttributeParticipant[] participants,
			boolean skipValidation)
	{
		boolean success = true;

		List<BusMemberAttribute> oldAttributes = getBusMemberAttributes(provider);
		int oldAttributeSize = oldAttributes.size();

		// Removing existing participants always needs a validation.
		if ((oldAttributeSize > 0) && (participants == null))
		{
			skipValidation = false;
		}

		// If the Bus Member Provider is bad then we can't continue
		if (provider != null)
		{
			String providerId = provider.getId();
			// A blank id fails the call, but validation and listener notification below still run.
			if ((providerId == null) || provider.getId().trim().equals(""))
			{
				success = false;
			}

			// If there are participants to add then we are in a souce of something changing as such we 
			// want to set the new attributes in.
			if (success && (participants != null))
			{
				// Loop through all of the participants and make sure they are listed on the bus
				for (int i = 0; (i < participants.length) && success; i++)
				{
					AttributeParticipant participant = participants[i];
					// Every participant must name an existing member before anything changes. This
					// way a failing call does not leave half of the new participants attached.
					if (getBusMember(participant.getType(), participant.getInstanceId()) == null)
					{
						success = false;
					}
				}

				if (success)
				{
					// Register the provider under its id.
					// There is an assumption that each Bus Member Provider
					// has a unique id.
					getMutableBusMemberProviderMap().remove(providerId);
					getMutableBusMemberProviderMap().put(providerId, provider);

					// Clear out any participants in the busMember for the specified provider Id.
					// This is done before adding the participants in to keep from having every change
					// add in duplicate participants!!!
					clearAttributeParticipants(provider);

					// Loop through each of the participants and add them to the specified member.
					for (AttributeParticipant participant : participants)
					{
						Collection<BusMember> members = getBusMemberMap().get(participant.getType());

						if (members != null)
						{
							for (Iterator<BusMember> memberIterator = members.iterator(); memberIterator.hasNext();)
							{
								BusMember member = memberIterator.next();
								// Does the current bus member have the instance id we are looking for
								// then add the participant to this bus member.
								if (member.getInstanceId().equals(participant.getInstanceId()))
								{
									// Now try and find the attribute that will have the new attribute participant
									// added to it.
									// Top level attribute participants need to track attributeId, but nested ones
									// need to track relative path to the top level.
									// That way as a component moves around the relative path to top level is consistent.
									String [] attributeChain = participant.getAttributeId().split("/");
									for (BusMemberAttribute attribute : member.getAttributes())
									{
									    // Only the first path segment is matched against top-level
									    // attributes. For example, "a/b/c" attaches to top-level
									    // attribute "a", which receives the participant with its
									    // full path.
									    if (attribute.getAttributeId().equals(attributeChain[0]))
									    {
									        attribute.addAttributeParticipant(participant);
									    }
									}
								}
							}
						}
					}
				}
				// Else some participant isn't on the bus, so drop the provider's participants
				else
				{
					// The provider's earlier participants are dropped, but it stays in the
					// provider map and the call returns false.
					clearAttributeParticipants(provider);
				}
			}
			// Else if there are no attribute participants simply remove the provider from the provider map
			else if (success)
			{
				// The status is reset on the instance registered under this id, which may differ
				// from the argument, before that entry is removed.
				IBusMemberProvider gonner = getBusMemberProviderMap().get(providerId);
				if (gonner != null)
				{
					gonner.setBusStatus(new GenericStatus(IStatus.OK, IntegrationBusPlugin.getResourceString("ok"))); //$NON-NLS-1$
				}
				getMutableBusMemberProviderMap().remove(providerId);
				clearAttributeParticipants(provider);
			}
		}
		else
		{
			success = false;
		}

		// This runs whether or not the update succeeded.
		if (!skipValidation)
		{
			validate();
		}
		
		// Listeners are notified on every outcome, including failure and null-free rejection.
		if (provider instanceof IBusMemberProviderChangeNotifier) {
			IBusMemberProviderChangeNotifier notifier = (IBusMemberProviderChangeNotifier) provider;
			notifier.notifyListeners();
		}
		
		return success;
	}

	/**
	 * Removes all participants of the given provider from every attribute on the bus.
	 */
	private void clearAttributeParticipants(IBusMemberProvider provider)
	{
		String providerId = provider.getId();
		for (Collection<BusMember> members : getBusMemberMap().values())
		{
			for (BusMember member : members)
			{
				for (BusMemberAttribute attribute : member.getAttributes())
				{
					 attribute.removeParticipantsForProvider(providerId);
				}
			}
		}
	}

	private boolean validationEnabled = true;
	/**
	 * When false, validate() skips all checks and returns true, even when called from
	 * setAttributeParticipants.
	 */
	public void setValidationEnabled(boolean validationEnabled) {
		this.validationEnabled = validationEnabled;
	}
	
	/**
	 * Validates an individual provider, and resets its status.
	 *  
	 * @param provider
	 * 		The provider to validate.
	 */
	public void validateProvider(IBusMemberProvider provider) {
		// Only attributes this provider consumes or provides are checked. The bus-level flag can
		// be set to false here but is never set back to true.
		provider.setBusStatus(new GenericStatus(IStatus.OK, IntegrationBusPlugin.getResourceString("ok")));
		List<BusMemberAttribute> attributes = getBusMemberAttributes(provider);
		for (BusMemberAttribute attribute : attributes) {
			busMemberAttributeValidationHelper(attribute);
		}
	}
	
	/** 
	 * Performs a validation check that determines if the Bus Model is valid and
	 * sets the validity state of this bus. If a Bus Member Provider fails validation
	 * then the Bus Member Provider's validity state is also set.
	 * 
	 * @return
	 * 		Is the Bus valid or not.
	 */
	public boolean validate()
	{
		// Assume valid; the helper can only set this to false. With validation disabled this
		// always returns true and leaves provider statuses untouched.
		setValid(true);
		
		if (validationEnabled) {
			// Clear out the old Bus Status that was placed on the bus element
			Set<String> providerIdSet = getMutableBusMemberProviderMap().keySet();
			for (String providerId : providerIdSet)
			{
				// Every registered provider is reset to OK first, because the helper only ever
				// writes ERROR statuses. When one provider fails on several attributes, the last
				// error written is the one kept.
				getMutableBusMemberProviderMap().get(providerId).setBusStatus(new GenericStatus(IStatus.OK, IntegrationBusPlugin.getResourceString("ok"))); //$NON-NLS-1$
			}
		
			for (Collection<BusMember> members : getBusMemberMap().values())
			{
				// Loop through all the bus members.
				for (BusMember member : members)
				{
					// Loop through all of the bus member attributes.
					for (BusMemberAttribute attribute : member.getAttributes())
					{
						busMemberAttributeValidationHelper(attribute);
					}
				}
			}
		}

		return valid;
	}
	
	private void busMemberAttributeValidationHelper(BusMemberAttribute attribute) {

		Map<AttributeParticipant, ComponentIntegrationBus.ProviderValidityType> validityMap = new HashMap<AttributeParticipant, ComponentIntegrationBus.ProviderValidityType>();

		// Loop through all of the consumer participants and build a map with the default provider validity type
		// set (NOT_PROVIDED); consumers outside the bus context count as PROVIDED.
		for (AttributeParticipant consumerParticipant : attribute.getTopLevelConsumers())
		{
			// A consumer whose availability context does not cover a non-empty bus context is
			// outside the current context. It is counted as PROVIDED so it never raises an error.
			// With an empty bus context, every consumer starts as NOT_PROVIDED and needs a
			// matching provider.
			if (!getAvailabilityContext().isEmpty()
			        && !consumerParticipant.getAvailabilityContext().isSupersetOf(getAvailabilityContext())
			        )
			{
				validityMap.put(consumerParticipant, ComponentIntegrationBus.ProviderValidityType.PROVIDED);
			}
			else // the bus context is empty or the consumer participant's availability context is a superset of it
			{
				validityMap.put(consumerParticipant, ComponentIntegrationBus.ProviderValidityType.NOT_PROVIDED);
			}
		}

		Map<AttributeParticipant, AttributeParticipant> wrongContextMap = new HashMap<AttributeParticipant, AttributeParticipant>();

		// If the consumer list is not empty for the current bus member attribute then
		// we need to look and see if everyone has what they need.
		if (!attribute.getTopLevelConsumers().isEmpty())
		{
			// Loop through all of the provider participants and see if they have
			// some sort of related consumer.
			for (AttributeParticipant providerParticipant : attribute.getTopLevelProviders())
			{
				IBusMemberProvider provider = getMutableBusMemberProviderMap().get(
						providerParticipant.getBusMemberProviderId());

				// Does the provider participant related to a real Bus Member Provider.
				if (provider != null)
				{
					for (AttributeParticipant consumerParticipant : attribute.getTopLevelConsumers())
					{
						if (getAvailabilityContext().isEmpty())
						{
							if (providerParticipant.getAvailabilityContext().isEmpty()
							        || providerParticipant.getAvailabilityContext().isSupersetOf(consumerParticipant.getAvailabilityContext())
							)
							{
								validityMap.put(consumerParticipant, ComponentIntegrationBus.ProviderValidityType.PROVIDED);
							}
							else // empty overall context, and a non-empty provider context that doesn't cover the consumer context
							{
								// Once any provider has marked this consumer PROVIDED, a later
								// non-covering provider must not downgrade it. Provider order
								// therefore does not change the final state. wrongContextMap keeps
								// the last non-covering provider seen before that point.
								if (validityMap.get(consumerParticipant) != ComponentIntegrationBus.ProviderValidityType.PROVIDED)
								{
									validityMap.put(consumerParticipant,
											ComponentIntegrationBus.ProviderValidityType.NOT_PROVIDED_IN_CURRENT_CONTEXT);
									wrongContextMap.put(consumerParticipant, providerParticipant);
								}
							}
						}
						// non-empty overall context
						else
						{
							// consumer context is empty and provider context is empty or a superset of bus context, mark as provided
							if (consumerParticipant.getAvailabilityContext().isEmpty())
							{
								if (providerParticipant.getAvailabilityContext().isEmpty()
								        || providerParticipant.getAvailabilityContext().isSupersetOf(getAvailabilityContext())
								)
								{
									validityMap.put(consumerParticipant, ComponentIntegrationBus.ProviderValidityType.PROVIDED);
								}
								else // non-empty, non-covering provider context.
								{
									if (validityMap.get(consumerParticipant) != ComponentIntegrationBus.ProviderValidityType.PROVIDED)
									{
										validityMap.put(consumerParticipant,
												ComponentIntegrationBus.ProviderValidityType.NOT_PROVIDED_IN_CURRENT_CONTEXT);
										wrongContextMap.put(consumerParticipant, providerParticipant);
									}
								}
							}
							// Both bus context and consumer context are non-empty
							else
							{
								AvailabilityContext intersectionContext = consumerParticipant.getAvailabilityContext().intersection(
										providerParticipant.getAvailabilityContext());

								// Provided if the provider context is empty, or its overlap with the consumer covers the bus context.
								if (providerParticipant.getAvailabilityContext().isEmpty()
										|| (!intersectionContext.isEmpty() && intersectionContext.isSupersetOf(getAvailabilityContext())))
								{
									validityMap.put(consumerParticipant, ComponentIntegrationBus.ProviderValidityType.PROVIDED);
								}
								// only mark the consumer as out of context if there is no intersection between the provider and consumer.
								else
								{
									// A partial overlap that does not cover the bus context leaves
									// the consumer in its earlier state, usually NOT_PROVIDED.
									// Only a provider with no overlap at all reports the
									// out-of-context case.
									if (validityMap.get(consumerParticipant) != ComponentIntegrationBus.ProviderValidityType.PROVIDED && intersectionContext.isEmpty())
									{
										validityMap.put(consumerParticipant,
												ComponentIntegrationBus.ProviderValidityType.NOT_PROVIDED_IN_CURRENT_CONTEXT);
										wrongContextMap.put(consumerParticipant, providerParticipant);
									}
								}
							}
						}
					}
				}
			}

			// Loop through all of the participants and see which ones were not provided.
			for (Iterator<AttributeParticipant> participantIterator = validityMap.keySet().iterator(); participantIterator.hasNext();)
			{
				AttributeParticipant participant = participantIterator.next();
				// Errors go to the provider that owns the consumer participant, not to the
				// provider of the attribute. Consumers whose provider is not registered get no
				// status.
				IBusMemberProvider provider = getMutableBusMemberProviderMap().get(participant.getBusMemberProviderId());

				// If the provider is null (because the physical component probably just went away), do
				// nothing here...
				if (provider != null)
				{
					ProviderValidityType validityType = validityMap.get(participant);

					String errorMessage = null;

					// If one of the necessary components is not provided, something is wrong,
					// so log the problem and mark the bus as invalid.
					if (validityType != ComponentIntegrationBus.ProviderValidityType.PROVIDED)
					{
						setValid(false);

						if (validityType == ProviderValidityType.NOT_PROVIDED)
						{
							if (getErrorHandler() != null)
							{
								errorMessage = getErrorHandler().getMissingProviderMessage(attribute, provider, participant);
							}

							if ((errorMessage == null) || errorMessage.trim().equals("")) //$NON-NLS-1$
							{
								errorMessage = IntegrationBusPlugin.getResourceString("dependencyProblem", new String[]
								{ provider.getTitle() }); 
							}

							provider.setBusStatus(new GenericStatus(IStatus.ERROR,
									errorMessage));
						}
						else if (validityType == ProviderValidityType.NOT_PROVIDED_IN_CURRENT_CONTEXT)
						{
							// wrongContextMap always has an entry for a
							// NOT_PROVIDED_IN_CURRENT_CONTEXT consumer, because both maps are
							// written together. The recorded provider passed the null check above,
							// so this lookup finds a registered provider.
							IBusMemberProvider outOfContextProvider = getMutableBusMemberProviderMap()
									.get(wrongContextMap.get(participant).getBusMemberProviderId());

							if (getErrorHandler() != null)
							{
								errorMessage = getErrorHandler().getOutOfContextProviderMessage(attribute, outOfContextProvider, participant);
							}

							if ((errorMessage == null) || errorMessage.trim().equals("")) //$NON-NLS-1$
							{
								errorMessage = IntegrationBusPlugin.getResourceString("outOfContextProvider",
										new String[]
										{ outOfContextProvider.getTitle() }); 
							}
							provider.setBusStatus(new GenericStatus(IStatus.ERROR,
									errorMessage));
						}
					}

					// now check privileges
					if (validityType == ProviderValidityType.PROVIDED)
					{
						List<AttributeParticipant> providerParticipants = attribute.getTopLevelProviders();
						boolean hasPrivileges = false;
						// A provider participant with no privileges grants access at once.
						// Otherwise each iteration overwrites hasPrivileges, so the outcome is the
						// check against the last provider in the list.
						for (AttributeParticipant providerParticipant : providerParticipants)
						{
							if (providerParticipant.getPrivileges().isEmpty())
							{
								hasPrivileges = true;
								break;
							}
							hasPrivileges = participant.getPrivileges().containsAll(providerParticipant.getPrivileges());
						}

						if (!hasPrivileges)
						{
							setValid(false);

							if (getErrorHandler() != null)
							{
								errorMessage = getErrorHandler().getInsufficientPrivilegeMessage(attribute, provider, participant);
							}

							if ((errorMessage == null) || errorMessage.trim().equals("")) //$NON-NLS-1$
							{
								errorMessage = IntegrationBusPlugin.getResourceString("insufficientPrivileges",
										new String[]
										{ attribute.getAttributeId() });
							}

							provider.setBusStatus(new GenericStatus(IStatus.ERROR,
									errorMessage));
						}
					}
				}
			}
		}


		// Children are validated even when this attribute has no consumers, so nested problems are
		// still reported.
		List<BusMemberAttribute> children = attribute.getChildAttributes();
		for (BusMemberAttribute child : children) {
			busMemberAttributeValidationHelper(child);
		}
	}
	
	/**
	 * Checks if the given ComponentIntegrationBus is identical in content to this bus.
	 * 
	 * @param other
	 * 		The ComponentIntegrationBus being compared to this one.
	 * @return 
	 * 		Returns true if so, otherwise returns false.
	 */
	public boolean identicalTo(IBusSerializable other)
	{
		boolean isEqual = true;
		if (other == this) {
			return true;
		}
		else {
			if ((other == null) || !(other instanceof ComponentIntegrationBus)) {
				return false;
			}
		}
		
		if (other instanceof ComponentIntegrationBus)
		{
			Set memberSet = getBusMemberMap().keySet();
			Set otherSet = ((ComponentIntegrationBus) other).getBusMemberMap().keySet();

			// Members are compared only when the availability contexts match.
			isEqual = ((ComponentIntegrationBus) other).getAvailabilityContext().identicalTo(getAvailabilityContext());
			// Only check members if avaiability context is the same.
			if (isEqual) {
				if (memberSet.size() == otherSet.size())
				{
					// First check the key set loop
					for (Iterator<String> memberMapIterator = memberSet.iterator(); memberMapIterator.hasNext() && isEqual;)
					{
						// Get the collection of members
						String type = memberMapIterator.next();

						Collection<BusMember> myMembers = getBusMemberMap().get(type);
						Collection<BusMember> otherMembers = ((ComponentIntegrationBus) other).getBusMemberMap().get(type);

						// Members are compared by BusMember equality, and the comparison is
						// independent of order.
						isEqual = (otherMembers != null) && (myMembers.size() == otherMembers.size()) && myMembers.containsAll(otherMembers)
								&& otherMembers.containsAll(myMembers);
					}
				}
				else
				{
					isEqual = false;
				}
			}
			else
			{
				isEqual = false;
			}
		}
		return isEqual;
	}

	/**
	 * Creates a dependency graph among the Bus Member Providers. The graph is represented as a Map, where the keys are
	 * possible consumers (represented by BusMemberProviders), and the values are lists of Attribute providers that the
	 * key requires that must run before the consumer can execute.
	 * 
	 * @return 
	 * 		The dependency graph as a Map.
	 */
	public Map<IBusMemberProvider, List<AttributeParticipant>> getDependencyGraph()
	{
		// This is the Map that will be returned.
		Map<IBusMemberProvider, List<AttributeParticipant>> dependencyGraph = new HashMap<IBusMemberProvider, List<AttributeParticipant>>();

		for (Iterator<IBusMemberProvider> providerIterator = getMutableBusMemberProviderMap().values().iterator(); providerIterator
				.hasNext();)
		{
			IBusMemberProvider provider = providerIterator.next();
			// An attribute shared by several providers is visited once per provider. The contains
			// check below keeps each consumer's list free of repeats.
			List<BusMemberAttribute> attributes = getBusMemberAttributes(provider);

			for (BusMemberAttribute attribute : attributes)
			{
				getDependencyGraphHelper(dependencyGraph, attribute);
			}
		}

		return dependencyGraph;
	}

	/*
	 * This method gathers the dependency graph data for a given attribute and all of its child
	 * attributes (recursively).
	 */
	private void getDependencyGraphHelper(Map dependencyGraph, BusMemberAttribute attribute) {

		for (BusMemberAttribute childAttribute : attribute.getChildAttributes()) {
			getDependencyGraphHelper(dependencyGraph, childAttribute);
		}

		List<AttributeParticipant> providers = attribute.getTopLevelProviders();
		if (providers.size() > 0)
		{
			List<AttributeParticipant> consumers = attribute.getTopLevelConsumers();
			if (consumers.size() > 0)
			{
				for (AttributeParticipant consumerParticipant : consumers)
				{
					IBusMemberProvider consumer = getMutableBusMemberProviderMap().get(
							consumerParticipant.getBusMemberProviderId());

					// If the consumer is null then just ignore this attribute
					if (consumer != null)
					{
						// If there is no entry in the map for this consumer
						// then add one...
						if (dependencyGraph.get(consumer) == null)
						{
							// Keys are consuming providers only, so a provider that consumes
							// nothing has no entry.
							List<AttributeParticipant> participantList = new ArrayList<AttributeParticipant>();
							dependencyGraph.put(consumer, participantList);
						}

						// Now add this provider to the consumer's list of provider list.
						List<AttributeParticipant> providerList = (List<AttributeParticipant>) dependencyGraph.get(consumer);
						// We only want to add it if it isn't already in the list!
						AttributeParticipant providerParticipant = providers.get(0);
						if (!providerList.contains(providerParticipant))
						{
							providerList.add(providerParticipant);
						}
					}
				}	
			}
		}
	}
	
	public boolean hadDeserializationError() {
		return hadDeserializationError;
	}

	private void setHadDeserializationError(boolean hadDeserializationError) {
		this.hadDeserializationError = hadDeserializationError;
	}
	
	/**
	 * Created on first use. The live map is returned, so callers' changes are kept.
	 */
	public Map<Object, Object> getDataMap()
	{
		if (this.dataMap == null)
		{
			this.dataMap = new HashMap<Object, Object>();
		}
		return this.dataMap;
	}
	
	public AvailabilityContext getAvailabilityContext() {
		if (availabilityContext == null) {
			this.availabilityContext = new AvailabilityContext();
		}
		// Else nothing to do.
		return availabilityContext;
	}
	
	public void changeContext(String contextString) {
		// Replaces the context with a single value and revalidates, so provider statuses reflect
		// the new context at once.
		getAvailabilityContext().setSingleContext(contextString);
		validate();
	}
	
	public IBusErrorHandler getErrorHandler() {
		return errorHandler;
	}

	public void setErrorHandler(IBusErrorHandler handler) {
		errorHandler = handler;
	}
}
