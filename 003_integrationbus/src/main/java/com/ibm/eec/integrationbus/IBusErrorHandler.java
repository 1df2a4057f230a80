package com.ibm.eec.integrationbus;

/**
 * Provides a way for a consuming plugin to produce error messages appropriate
 * to a scenario.
 */
public interface IBusErrorHandler
{
	/**
	 * Allow for formatted presentation of a missing provider scenario 
	 * with missing attribute, consumer, and provider
	 * @param attribute the missing attribute
	 * @param consumer the AttributeParticipant consuming the attribute
	 * @param provider the bus member provider involved
	 * @return String with a message for the missing provider scenario
	 */
	public String getMissingProviderMessage(BusMemberAttribute attribute,
		IBusMemberProvider provider, AttributeParticipant consumer);
	
	/**
	 * Allow for formatted presentation of an out of context provider 
	 * scenario with missing attribute, consumer, and provider
	 * @param attribute the missing attribute
	 * @param consumer the AttributeParticipant consuming the attribute
	 * @param provider the bus member provider involved
	 * @return String with a message for the out of context provider scenario
	 */
	public String getOutOfContextProviderMessage(BusMemberAttribute attribute,
		IBusMemberProvider provider, AttributeParticipant consumer);
	
	/**
	 * Allow for formatted presentation of an insufficient privileges 
	 * provider scenario with missing attribute, consumer, and provider
	 * @param attribute the missing attribute
	 * @param consumer the AttributeParticipant consuming the attribute
	 * @param provider the bus member provider involved
	 * @return String with a message for the insufficient privileges scenario
	 */
	public String getInsufficientPrivilegeMessage(BusMemberAttribute attribute,
		IBusMemberProvider provider, AttributeParticipant consumer);
}
