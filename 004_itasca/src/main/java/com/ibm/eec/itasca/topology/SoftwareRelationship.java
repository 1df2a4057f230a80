package com.ibm.eec.itasca.topology;

import java.util.Collection;
import java.util.LinkedList;

/**
 * A Relationship that represents a relationship between two SoftwareInstances.
 *
*/
public class SoftwareRelationship
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-S69 (C) Copyright Example Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * toString labels 0 through 7. setType does not check its argument, and other values print as
	 * unknown.
	 */
	public static final int RELATIONSHIP_TYPE_USES = 0;
	public static final int RELATIONSHIP_TYPE_ON_TOP_OF = 1;
	public static final int RELATIONSHIP_TYPE_UPGRADE = 2;
	public static final int RELATIONSHIP_TYPE_ON_SAME_MACHINE = 3;
	public static final int RELATIONSHIP_TYPE_CONTAINMENT = 4;
	public static final int RELATIONSHIP_TYPE_DEPENDENCY = 5;
	public static final int RELATIONSHIP_TYPE_INDIRECT_ON_TOP_OF = 6;
	public static final int RELATIONSHIP_TYPE_INTERACTION = 7;
	
	/** type of relationship */
	private int ivType;
	
	/** source of the relationship */
	private SoftwareInstance ivSource = null;
	
	/** target of relationship */
	private SoftwareInstance ivTarget = null;
	
	/** reference id used to identify the relationship within a topology */
	private String ivReferenceId = null;
	
	/** rules defined for the relationship */
	private Collection ivRules = null;
	
	/**
	 * The source must have a target with a topology. The reference id comes from the same
	 * generator that SoftwareInstance uses.
	 */
	public SoftwareRelationship( int type, SoftwareInstance source, SoftwareInstance target )
	{
		ivType = type;
		ivSource = source;
		ivTarget = target;
		ivReferenceId = source.getTarget().getTopology().getNextGeneratedReferenceId();
	}

	/**
	 * Adds a rule object to the collection of rules for this
	 * relationship.
	 * @param ruleToAdd <CODE>Rule</CODE> to add to the collection
	 * @return true if added successfully to the collection
	 */
	public boolean addRule( Rule ruleToAdd )
	{
		return getRules().add( ruleToAdd );
	}
	
	public SoftwareInstance getSource()
	{
		return ivSource;
	}

	public SoftwareInstance getTarget()
	{
		return ivTarget;
	}

	public int getType()
	{
		return ivType;
	}

	/**
	 * The source is fixed at construction; only the target and the type can change afterwards.
	 */
	public void setTarget( SoftwareInstance target )
	{
		ivTarget = target;
	}
	
	public void setType( int type )
	{
		ivType = type;
	}

	/**
	 * Gets the reference identifier.
	 */
	public String getReferenceId()
	{
		return ivReferenceId;
	}

	/**
	 * Sets the reference identifier.
	 */
	public void setReferenceId( String referenceId )
	{
		ivReferenceId = referenceId;
	}
	
	/**
	 * Source and target must be non-null, since the reference ids of both are read.
	 */
	public String toString()
	{
		// Used to provide legible string format
		StringBuffer buffer = new StringBuffer( "SoftwareRelationship (" );

		buffer.append( getReferenceId() );
		buffer.append( ") FROM " );
		buffer.append( getSource().getReferenceId() );
		buffer.append( " TO " );
		buffer.append( getTarget().getReferenceId() );
		buffer.append( "  -- TYPE: " );
		
		switch (getType())
		{
			case RELATIONSHIP_TYPE_USES:
				buffer.append( "Uses" );
				break;
			case RELATIONSHIP_TYPE_ON_TOP_OF:
				buffer.append( "On top of" );
				break;
			case RELATIONSHIP_TYPE_UPGRADE:
				buffer.append( "Upgrade" );
				break;
			case RELATIONSHIP_TYPE_ON_SAME_MACHINE:
				buffer.append( "On Same Machine" );
				break;
			case RELATIONSHIP_TYPE_CONTAINMENT:
				buffer.append( "Containment" );
				break;
			case RELATIONSHIP_TYPE_DEPENDENCY:
				buffer.append( "Dependency" );
				break;
			case RELATIONSHIP_TYPE_INDIRECT_ON_TOP_OF:
				buffer.append( "Indirect on top of" );
				break;
			case RELATIONSHIP_TYPE_INTERACTION:
				buffer.append( "Interaction" );
				break;
			default:
				buffer.append( "*** UNKNOWN RELATIONSHIP TYPE***" );
				break;
		}

		return buffer.toString();
	}

	/**
	 * Gets collection of rules associated with the <CODE>SoftwareRelationship</CODE>.
	 * @return Rules for this relationship
	 */
	public Collection getRules()
	{
		// The list is created on first access, so addRule always has a collection to add to.
		if (ivRules == null)
		    ivRules = new LinkedList();
		
		return ivRules;
	}

	/**
	 * Sets the rules for this <CODE>SoftwareRelationship</CODE>.
	 * @param rules Rules for this relationship
	 */
	public void setRules( Collection rules )
	{
		ivRules = rules;
	}
}
