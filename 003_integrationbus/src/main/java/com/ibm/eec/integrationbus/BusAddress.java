package com.ibm.eec.integrationbus;

/**
 * This class represents a bus address. An address consists of a newline separated tuple of strings in the form
 * "type, participant instance id, attribute id".  The participant instance id is used to find/locate the participant
 * on the bus in which this address is being unicast.     
 */
public class BusAddress {

    private static final String copyright = "(C) Copyright Example Vendor 2007."; //$NON-NLS-1$

    //	 Address separator used during event address processing
    public static final String BUS_ADDRESS_SEPARATOR = "\n"; //$NON-NLS-1$    
    public static final String BUS_ATTRIBUTE_SEPARATOR = "/"; //$NON-NLS-1$
    
    /**
     * Convert the address details into a string.
     * @param type, the encompassing bus's ID
     * @param instanceId, the id of the participant in the scope of the bus
     * @param attributeId, the attribute id
     * @return String representation. This should be used to populate events so that
     * they can be addressed to a specific participant
     */
    public static String createAddressString(String type, String instanceId, String attributeId) {
		// ("t","i","a") gives "t\ni\na". A part that itself contains a newline produces extra
		// fields when split.
		return type + BusAddress.BUS_ADDRESS_SEPARATOR + instanceId + BusAddress.BUS_ADDRESS_SEPARATOR + attributeId;
    }

    /**
     * Split a string address into its type, participant instance Id,
     * and attribute id.  
     * @param addressString String destination address of format (type, participant instance Id, attribute id) separated by newlines
     * @return Strings which were split according to the current address convention
     */
	public static String[] splitAddressString(String addressString) {
   		// split drops trailing empty strings, so an address built with an empty attribute id, such
   		// as "t\ni\n", yields two elements, not three.
   		return addressString.split(BUS_ADDRESS_SEPARATOR);
	}
}
