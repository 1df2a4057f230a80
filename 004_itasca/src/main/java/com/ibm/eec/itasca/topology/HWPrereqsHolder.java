package com.ibm.eec.itasca.topology;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps at most one HWPrereqInfo per type code for one SoftwareNode and platform. clone is
 * shallow, so a clone and its original share the same map.
 */
public class HWPrereqsHolder implements Cloneable
{
	public static final String COPYRIGHT =
		"Licensed Materials - Property of Example Vendor 5724-S69 "+
		"(C) Copyright Example Vendor 2009 " +
		" All Rights Reserved. US Government Users " +
		"Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Example Vendor.";
	private static final String CLASS = "com.ibm.eec.itasca.topology.HWPrereqInfo";
	private static final boolean DEBUG = false;

	private SoftwareNode ivNode = null;
	private int ivPlatform;
	private Map<Integer, HWPrereqInfo> ivHWPrereqInfoCollection = new HashMap<Integer, HWPrereqInfo>();

	public HWPrereqsHolder(SoftwareNode node, int platform)
	{
		ivNode = node;
		ivPlatform = platform;
	}
	
	/**
	 * Add a HWPRereqInfo object to ivHWPrereqInfoCollection at the appropriate key.
	 * @param type the type of the prereq
	 * @param hwPrereq the HWPrereqInfo object to add to the internal collection
	 */
	private void addToCollectionofHWPrereqInfo(int type, HWPrereqInfo hwPrereq)
	{
		if(hwPrereq != null)
		{
	        // A second put for the same type replaces the first, so callers must decide whether
	        // replacing is allowed.
	        ivHWPrereqInfoCollection.put(new Integer(type), hwPrereq);
		}
	}
	
	/**
	 * If the platform for this HWPrereqsHolder is either ANY, the same as the OS type
	 * of the given software instance's target, or the OS type of that target is ANY,
	 * then copy the HWPrereqInfo objects over to the given SoftwareInstance
	 * @param instance the SoftwareInstance to where these HWPrereqInfo objects could be copied
	 */
	public void copyForSoftwareInstance(SoftwareInstance instance)
	{
		// The copy happens when either side is PLATFORM_ANY or the platforms are equal. For
		// example, a Linux holder copies onto a Linux or ANY target but not onto a Windows one.
		if(this.ivPlatform == OperatingSystem.PLATFORM_ANY || instance.getTarget().getOSType() == this.ivPlatform || instance.getTarget().getOSType() == OperatingSystem.PLATFORM_ANY)
		{
			Collection<HWPrereqInfo> hwPrereqInfoObjects = getAllHWPrereqInfoObjects();
			Iterator<HWPrereqInfo> iter = hwPrereqInfoObjects.iterator();
			while(iter.hasNext())
			{
				HWPrereqInfo prereqInfo = iter.next();
				instance.setHWPrereqInfo(prereqInfo, false);
			}
		}
	}

	/**
	 * Add a HWPRereqInfo object to ivHWPrereqInfoCollection
	 * @param hwPrereq HWPRereqInfo object to add
	 * @param override if set to true, override the already existing entry
	 * with the one given
	 */
	public void setHWPrereqInfoObj(HWPrereqInfo hwPrereq, boolean override)
	{
		if(hwPrereq!=null)
		{
			int type = hwPrereq.getPrereqType();
			// Types that getTypeFromString could not resolve are -1 and are dropped without
			// notice. Any other value, even one outside 0 to 4, is still stored.
			if(type != -1)
			{
				HWPrereqInfo existingPrereq = ivHWPrereqInfoCollection.get(new Integer(type));
				// Without override, the first prereq stored for a type wins and later ones are
				// ignored.
				if(existingPrereq == null || override)
				{
					addToCollectionofHWPrereqInfo(type, hwPrereq);
				}
			}
		}
	}
	
	/**
	 * find a HWPRereqInfo object 
	 * @param type the type of HWPrereqInfo object to search for
	 * @return the HWPrereqInfo object with the specified type or
	 * null if no such object exists
	 */
	public HWPrereqInfo getHWPrereqInfoObj(int type)
	{
		return ivHWPrereqInfoCollection.get(new Integer(type));
	}
	
	/**
	 * clone method
	 */
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
	
	/**
	 * @return all the HWPrereqInfo objects that were set for this node
	 */
	public Collection<HWPrereqInfo> getAllHWPrereqInfoObjects()
	{
		// This is the map's live values view. It reflects later additions, and removing from it
		// removes from the holder.
		return ivHWPrereqInfoCollection.values();
	}
	
	/**
	 * @return the SoftwareNode corresponding to this object
	 */
	public SoftwareNode getNode()
	{
		return ivNode;
	}
	
	/**
	 * @param node the SoftwareNode corresponding to this object
	 */
	public void setNode(SoftwareNode node)
	{
		ivNode = node;
	}
	
	/**
	 * @return the HWPrereqInfo object specifying the minimum temporary space lower bound 
	 */
	public HWPrereqInfo getMinTempSpaceLowerBoundPrereq() 
	{
		// The int is autoboxed to an Integer, so it equals the keys built with new Integer(type).
		return ivHWPrereqInfoCollection.get(HWPrereqInfo.TYPE_MIN_TEMP_SPACE_LOWER_BOUND);		
	}
	
	/**
	 * @return the HWPrereqInfo object specifying the minimum temporary space upper bound 
	 */
	public HWPrereqInfo getMinTempSpaceUpperBoundPrereq() 
	{
		return ivHWPrereqInfoCollection.get(HWPrereqInfo.TYPE_MIN_TEMP_SPACE_UPPER_BOUND);		
	}
	
	/**
	 * @return the HWPrereqInfo object specifying the minimum disk space lower bound 
	 */
	public HWPrereqInfo getMinDiskSpaceLowerBoundPrereq() 
	{
		return ivHWPrereqInfoCollection.get(HWPrereqInfo.TYPE_MIN_DISK_SPACE_LOWER_BOUND);		
	}
	
	/**
	 * @return the HWPrereqInfo object specifying the minimum disk space upper bound 
	 */
	public HWPrereqInfo getMinDiskSpaceUpperBoundPrereq() 
	{
		return ivHWPrereqInfoCollection.get(HWPrereqInfo.TYPE_MIN_DISK_SPACE_UPPER_BOUND);		
	}
	
	/**
	 * @return the HWPrereqInfo object specifying the minimum RAM space required 
	 */
	public HWPrereqInfo getMinRamSizePrereq() 
	{
		return ivHWPrereqInfoCollection.get(HWPrereqInfo.TYPE_MIN_RAM_SIZE);				
	}
	
	/**
	 * @return the platform for this object
	 */
	public int getPlatform()
	{
		return ivPlatform;
	}
	
	/**
	 * Set the platform for this object
	 * @param platform the platform for this object
	 */
	public void setPlatform(int platform)
	{
		ivPlatform = platform;	
	}
}
