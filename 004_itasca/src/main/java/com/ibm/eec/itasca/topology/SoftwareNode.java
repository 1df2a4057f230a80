package com.ibm.eec.itasca.topology;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A SoftwareNode represents a piece of software within a product catalog.  The term "product" is also used.  
 * It offers version information as well as default configuration information and native properties.
 * It also contains a back reference to the SoftwareController that contains it.</br>
 *  
 */
public class SoftwareNode
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-S69 (C) Copyright Example Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/** SoftwareController that owns the SoftwareNode */
	private SoftwareController ivController = null;
	
	/** Name of the software product */
	private String ivName = null;
	
	/** Unique identifier (key) representing the software element */
	private String ivId = null;
	
	/** Natural key representing the software element */
	private String ivNaturalKey = null;
	
	/** The version of the software */
	private String ivVersion = null;
	
	/** The release of the software */
	private String ivRelease = null;
	
	/** The modification level of the software */
	private String ivModification = null;
	
	/** The fixlevel of the software */
	private String ivFixLevel = null;
	
	/** Set of all software instances represented by this node - may be null */
	private Set<SoftwareInstance> ivInstances = null;
	
	/** Set of all the default configuration information for this software */
	private Set<ConfigInfo> ivDefaultConfig = null;

	private Set<HWPrereqsHolder> ivHardwarePrereqs = null;
	
	/** Properties that are native to the SoftwareNode that represent information from a product catalog */
	private Map ivProperties = null;	
    
    
    /**
     * The controller must be non-null. It receives this node before ivProperties is created:
     * getProperties() creates the map on demand, but getProperty and addProperty read the field
     * directly.
     */
    public SoftwareNode(SoftwareController controller, String name, String id, String naturalKey, 
            String version, String release, String modification, String fixlevel)
    {
        ivVersion = version;
        ivRelease = release;
        ivModification = modification;
        ivFixLevel = fixlevel;
        ivName = name;
        ivId = id;
        ivNaturalKey = naturalKey;
        ivController = controller;
        
        // Add node to controller
        controller.addNode(this);
        
        ivProperties = new HashMap();
    }
	
	/**
	 * Gets the value of a native property.
	 * A null is returned if the property by this key
	 * does not exist.
	 * @param key property key representing property information
	 * @return the value of the property or null if not found
	 */
	public String getProperty( String key )
	{
		// Reads the field directly, so it relies on ivProperties being non-null, including after
		// setProperties.
		return (String)ivProperties.get( key );
	}
	
	/**
	 * Add a property to the internal collection of properties.
	 * @param key Key used to identify the property
	 * @param value Value representing the property
	 * @return String representing the old property or null if no property 
	 *         existed under the key value
	 */
	public String addProperty( String key, String value )
	{
		// Replaces any existing value and returns the one it replaced.
		return (String)ivProperties.put( key, value ); 
	}
	
	
	public Map getProperties()
	{
		if (ivProperties == null)
			ivProperties = new HashMap();
		
		return ivProperties;
	}
	
	/**
	 * Set the properties object.
	 * @param properties Map containing the properties.
	 */
	public void setProperties( Map properties )
	{
		ivProperties = properties;
	}
	
	
	/**
	 * This adds a new default configuration to the set of defaults.  
	 * The configuration data is also sent to all instances.
	 * A config info object that is already in the set is not added again.
	 */
	public void addDefaultConfig( ConfigInfo configInfo )
	{
		if (getDefaultConfig() == null)
			setDefaultConfig( new HashSet() );
		
		// Duplicates are judged by ConfigInfo equals/hashCode. Only an entry that is new to the
		// set is pushed to the existing instances.
		if (!getDefaultConfig().contains( configInfo ))
		{
			getDefaultConfig().add( configInfo );
			if (getInstances() != null)
			{
				Iterator iter = getInstances().iterator();
				while (iter.hasNext())
				{
					SoftwareInstance element = (SoftwareInstance)iter.next();
					// The entry goes to every existing instance whatever its platform, unlike
					// addInstance, which copies only the defaults for one platform.
					configInfo.copyForSoftwareInstance( element );
				}
			}
		}
	}
	
	/**
	 * getDefaultConfigByPlatform(int platform)
	 * Return the default configurations that are associate to the
	 * specific platform.
	 * @param platform
	 * @return a Set of default configuration info objects.
	 */
	public Set getDefaultConfigByPlatform( int platform )
	{
		// Platform 0 entries apply to every platform: for platform 2 the result holds the entries
		// tagged 2 and those tagged 0.
		Set result = new HashSet();
		
		Iterator iter = getDefaultConfig().iterator();
		while (iter.hasNext())
		{
			ConfigInfo element = (ConfigInfo)iter.next();
			// If it matches specific platform or has platform 0.
		    if ((element.getPlatform() == platform) || (element.getPlatform() == 0))
				result.add( element );
		}
		
		return result;
	}
	
    /**
     * Retrieve the HWPrereqsHolder object containing all HW prereqs for a specific
     * platform (or platform 0), from the set of holders.
     * @return HWPrereqsHolder or null if not found
     */	
	public HWPrereqsHolder getHWPrereqsByPlatform( int platform )
	{
	    // A platform-specific holder is preferred; a platform-0 holder is returned only when no
	    // platform-specific holder exists.
	    HWPrereqsHolder hwPrereqs = null;
	    
		Set<HWPrereqsHolder> hwPrereqsSet = getHardwarePrereqs();
		Iterator<HWPrereqsHolder> iter = hwPrereqsSet.iterator();
		while (iter.hasNext())
		{
			HWPrereqsHolder prereqHolder = iter.next();
			if (prereqHolder.getPlatform() == platform)
				return prereqHolder;
			if (prereqHolder.getPlatform() == 0)
				hwPrereqs = prereqHolder;
		}
	    
	    return hwPrereqs;
	}
	
    /**
     * Get the Set() containing HWPrereqsHolder objects that contain
     * the HW Prereqs information for this object.
     * If null, a new Set will be created.
     */
    public Set<HWPrereqsHolder> getHardwarePrereqs()
    {
        if (ivHardwarePrereqs == null)
        {
            ivHardwarePrereqs = new HashSet<HWPrereqsHolder>();
        }
        return ivHardwarePrereqs;
    }
    
    /**
     * Set the Set containing HWPrereqsHolder objects that contain
     * the HW Prereqs information for this object.
     * All HW prereqs are set for all software instances belonged to this object.
     */
    public void setHardwarePrereqs( Set<HWPrereqsHolder> hwPrereqs )
    {  
    	// hwPrereqs must be non-null once instances exist. Every holder is copied to every
    	// instance with no platform filter.
    	ivHardwarePrereqs = hwPrereqs;
    	
		if (getInstances() != null)
		{
			Iterator iter = getInstances().iterator();
			while (iter.hasNext())
			{
				SoftwareInstance instance = (SoftwareInstance)iter.next();
				Iterator<HWPrereqsHolder> iterator = hwPrereqs.iterator();
				while (iterator.hasNext())
				{
					HWPrereqsHolder hwPrereqsHolder = iterator.next();
					hwPrereqsHolder.copyForSoftwareInstance( instance );
				}
			}
		}
    }
    
	
	/** 
	 * This adds a new software instance to the node.  The instance
	 * is added to the set of instances.
	 */
	public void addInstance( SoftwareInstance instance )
	{
		// Only instances that point at this node are accepted; others are ignored without notice.
		if (instance.getSoftwareNode().equals( this ))
		{
			if (getInstances() == null)
				setInstances( new HashSet() );
			
			getInstances().add( instance );
		}
	}
	
	/** 
	 * This creates a new software instance for the node, copies the default
	 * config of the platform into it and adds it to the set of instances.
	 */
	public void addInstance( String installLocation, boolean toInstall, String responseFileName, int platform,
							 TargetHost target )
	{
		// The constructor draws a reference id from the target's topology. The defaults are
		// filtered by the platform argument, not by the target's OS type, and the instance joins
		// the set only after they are copied.
		SoftwareInstance instance = new SoftwareInstance( target, this, installLocation, toInstall, responseFileName );
		// First add default config info for target platform.
		Set newConfigs = getDefaultConfigByPlatform( platform );
		
		Iterator iter = newConfigs.iterator();
		while (iter.hasNext())
		{
			ConfigInfo element = (ConfigInfo)iter.next();
			element.copyForSoftwareInstance( instance );
		}
		
		addInstance( instance );
	}
	
	public SoftwareController getController()
	{
		return ivController;
	}

	public Set getDefaultConfig()
	{
		if (ivDefaultConfig == null)
			ivDefaultConfig = new HashSet();
		
		return ivDefaultConfig;
	}

	public String getFixLevel()
	{
		return ivFixLevel;
	}

	public Set getInstances()
	{
		// Null until the first instance is added or setInstances is called.
		return ivInstances;
	}

	public String getId()
	{
		return ivId;
	}

	public String getModification()
	{
		return ivModification;
	}

	public String getName()
	{
		return ivName;
	}

    /**
     * Sets the name of the software node. 
     * @param name
     */
	public void setName( String name )
	{
	    ivName = name;
	}
	
	public String getRelease()
	{
		return ivRelease;
	}

	public String getVersion()
	{
		return ivVersion;
	}

	public void setDefaultConfig( Set defaultConfig )
	{
		// Every entry is copied to every existing instance with no platform filter. defaultConfig
		// must be non-null once instances exist.
		ivDefaultConfig = defaultConfig;

		if (getInstances() != null)
		{
			Iterator iter = getInstances().iterator();
			while (iter.hasNext())
			{
				SoftwareInstance instance = (SoftwareInstance)iter.next();
				
				Iterator iterator = defaultConfig.iterator();
				while (iterator.hasNext())
				{
					ConfigInfo configElem = (ConfigInfo)iterator.next();
					configElem.copyForSoftwareInstance( instance );
				}
			}
		}
	}


	public void setInstances( Set instances )
	{
		ivInstances = instances;
	}

	/**
	 * Accessor for property 'ivNaturalKey'.
	 * @return the ivNaturalKey
	 */
	public String getNaturalKey()
	{
		return ivNaturalKey;
	}
	
	/**
	 * Sets the id of the software node.
	 * The id is usually obtained from the 
	 * product definition catalog and should
	 * be unique.
	 * @param id product id
	 */
	public void setId( String id )
	{
	    ivId = id;
	}
	
	/**
	 * Sets the natural key for the software node.
	 * The key is usually obtained from the 
	 * product definition catalog and should
	 * be unique.
	 * @param naturalKey product natural key
	 */
	public void setNaturalKey( String naturalKey )
	{
	    ivNaturalKey = naturalKey;
	}

}
