package com.ibm.eec.itasca.topology;

import com.ibm.eec.itasca.compatadvisor.CAProblem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * A SoftwareInstance represents an instance of the software represented by a Software node
 * that has been discovered on a host.
 * The software instance is associated with a TargetHost.
 * 
 */
public class SoftwareInstance implements Cloneable
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-S69 (C) Copyright Example Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static final String CLASS = SoftwareInstance.class.getName();
	/** debug flag */
	private static final boolean DEBUG = false;
	
    /**
     * Values meant for ivMatchType. setMatchType accepts any non-null string, so these two are not
     * enforced.
     */
    public static final String EXACT_MATCH_TYPE = "exact";
    public static final String CLOSEST_MATCH_TYPE = "closest";
    
	/** map of config info of this instance. the key is the configinfo type */
	private Map<Integer, List<ConfigInfo>> ivConfigInfo = new HashMap<Integer, List<ConfigInfo>>();
    
    /** The holder for multiple HW Prereqs objects */
    private HWPrereqsHolder ivHardwarePrereqsHolder = null;
    	
	/** flag indicating whether the content should be installed on the target host */
	private boolean ivToInstall = true;
	
	/** name of the reponse file for the install */
	private String ivResponseFileName = null;
	
	/** corresponding software node */
	private SoftwareNode ivSoftwareNode = null;
	
	/** relationships of this instance */
	private Collection ivRelationships = new Vector();
	
	/** target host the node instance is running on */
	private TargetHost ivTarget = null;
	
	/** status of the installation */
	private Collection ivStatus = null;
	
	/** identifier used to represent the software instance within the topology. */
	private String ivAlias = null;

    /** the processor type for this software instance */
    private String ivProcType = null;

    /**
     * Only the protected constructor fills this from the topology. The public constructor leaves
     * it null until setReferenceId is called. A clone keeps the original's id, because clone()
     * does not reset it.
     */
    private String ivReferenceId = null;
    
    /** The problems detected for this software instance */
    private Collection<CAProblem> ivProblems = null;
    
    /** The prerequisites of this software instance */
    private ArrayList<AlternativePattern> ivPrereqs = new ArrayList<AlternativePattern>();
    
    /**
     * Starts as exact. setMatchType ignores null, so the setter can never make this null.
     */
    private String ivMatchType = EXACT_MATCH_TYPE;
    
	
	/**
	 * The target must be non-null, since getTopology() is called on it. ivTarget is assigned
	 * before setInstallLocation because creating a new install_directory entry reads the target's
	 * OS type string.
	 */
	protected SoftwareInstance( TargetHost target, SoftwareNode softwareNode, String installLocation, boolean toInstall, String responseFileName )
	{
		ivTarget = target;
		ivSoftwareNode = softwareNode;
		
		if ( installLocation != null )
			setInstallLocation( installLocation );
		
		ivToInstall = toInstall;
		ivResponseFileName = responseFileName;
		// Every instance built this way draws a fresh reference id from its target's topology.
		ivReferenceId = target.getTopology().getNextGeneratedReferenceId();
	}
	
    /**
     * Constructor for an instance without a target host.
     */
    public SoftwareInstance( SoftwareNode softwareNode, String installLocation, boolean toInstall, String responseFileName )
    {
        // No target and no reference id are set here; setTarget and setReferenceId supply them
        // later. A null installLocation leaves the config map empty.
        ivSoftwareNode = softwareNode;
        setInstallLocation( installLocation );
        ivToInstall = toInstall;
        ivResponseFileName = responseFileName;
    }

    /**
     * This methods clones a SoftwareInstance and returns the clone.
	 */
	public SoftwareInstance makeCopy()
	{
		SoftwareInstance copy = null;
		try
		{
			// clone() copies status, config info and HW prereqs deeply and gives the copy an empty
			// relationship collection.
			copy = (SoftwareInstance)clone();
		}
		catch (CloneNotSupportedException e) {}
	    
        // Add to the SoftwareNode's collection of SoftwareInstances
        getSoftwareNode().addInstance( copy );
		// The copy has been registered with its node, so later addDefaultConfig, setDefaultConfig
		// and setHardwarePrereqs calls on the node reach it as well.
		return copy;
	}
	
	
	/** 
	 * This method needs to be overridden to do deep cloning!
	 * 
	 * In a deep clone everything to the right of the 
	 * field an attributes is another object which is also cloned.
	 *
	 */
	protected Object clone() throws CloneNotSupportedException
	{
		// Perform the shallow clone first.
		SoftwareInstance clonedObject = (SoftwareInstance)super.clone();
		
		// Now do the deep clone
		
		// Copy status and their attributes
		clonedObject.ivStatus = null;

		// ivStatus on the clone was reset to null, so addStatus builds a fresh list. Reading the
		// original through getStatus() creates an empty list on the original if it had none.
		Iterator iter = getStatus().iterator();
		
		while (iter.hasNext())
		{
			Status origStatus = (Status)iter.next();
			// Each Status is cloned, not shared, so the two instances keep separate status lists.
			clonedObject.addStatus( (Status)origStatus.clone() );
		}

		// Copy config info and their attributes

		// Create a new map - one that does equals/hashCode comparison
		clonedObject.ivConfigInfo = new HashMap<Integer, List<ConfigInfo>>();

		// Entries are re-added with override true, so every entry, including several with the same
		// name, is appended as-is rather than merged.
		Iterator iter1 = getConfigInfo().values().iterator();
		while (iter1.hasNext())
		{
		    List configList = (List)iter1.next();
            Iterator iterator = configList.iterator();
            while (iterator.hasNext())
            {
                ConfigInfo element = (ConfigInfo)iterator.next();
                ConfigInfo clonedElement = (ConfigInfo)element.clone();
                // Place cloned ConfigInfo into this (new) SoftwareInstance
                clonedObject.addConfigInfo( clonedElement, true );
            }
		}		
		
        // Copy HW Prereqs and their attributes

        // Create a new prereqs holder for the cloned instance's node and target OS type
        clonedObject.ivHardwarePrereqsHolder = new HWPrereqsHolder( clonedObject.getSoftwareNode(), clonedObject.getTarget().getOSType() );

        // The clone's holder uses the target shared by the shallow clone, so a target is required.
        // getHWPrereqsHolder() creates the original's holder if it did not exist yet.
        Iterator<HWPrereqInfo> currentPrereqsIter =  getHWPrereqsHolder().getAllHWPrereqInfoObjects().iterator();
        while (currentPrereqsIter.hasNext())
        {
            HWPrereqInfo hwPrereqInfo = currentPrereqsIter.next();
            HWPrereqInfo clonedHWPrereqInfo = (HWPrereqInfo)hwPrereqInfo.clone();
            //  Place cloned HWPrereqInfo into this (new) SoftwareInstance with the override flag set to true.
            clonedObject.ivHardwarePrereqsHolder.setHWPrereqInfoObj( clonedHWPrereqInfo, true );
        }
		
		// Create a SoftwareInstance with no relationships.  
		// Relationships are handled by the SoftwareNode that contains it, 
		// it doesn't know about copies.
		clonedObject.ivRelationships = new Vector();
		
		// Fields not rebuilt above are shared. ivProblems and ivPrereqs point at the original's
		// collection objects, so adding a problem or prerequisite to one instance adds it to both.
		return clonedObject;
	}

    /**
     * Add a problem object to the collection of problems for this software instance.
     * @param problemToAdd
     * @return true if add is successful, false if not.
     */
    public boolean addProblem( CAProblem problemToAdd )
    {
        // getProblems() creates the list on first use, so this works even when no problems were
        // set.
        return getProblems().add( problemToAdd );
    }
	

	/**
	 * Add a status to the collection of status of this instance
	 * @param status status to add to collection
	 */
	public void addStatus( Status status )
	{
		if (getStatus() == null)
			setStatus( new LinkedList() );

		getStatus().add( status );
	}
	
	/**
	 * Convenience method that creates a status object with the specified message and level,
	 * then adds it to the collection of status objects within this SoftwareInstance.
	 * @param message status message
	 * @param level status level
	 */
	public void addStatus( String message, int level )
	{
		Status status = new Status( message, level );
		addStatus( status );
	}
	
	/**
	 * Returns status summary for the entire software instance.  The status summary is the Status object within
	 * the collection of Status objects that has the highest level.  If no status objects are present, 
	 * Status.OK_STATUS is returned.
	 * @return Status object with the highest status level
	 */
	public Status getStatusSummary()
	{
		// Starting from OK_STATUS means that if no stored status has a higher level, OK_STATUS
		// itself is returned. The strict comparison keeps the earlier of two statuses with equal
		// level.
		Status maxStatus =  Status.OK_STATUS;
		
		// Find status with highest level
		if (getStatus() != null)
		{
			Iterator iter = getStatus().iterator();
			
			while (iter.hasNext())
			{
				// Level 3 is treated as the top level. Once it is reached the scan stops, so the
				// first level-3 status found is the one returned.
				Status element = (Status)iter.next();
				if (element.getStatusLevel() > maxStatus.getStatusLevel())
				{
					maxStatus = element;
				}
				
				// No need to keep looking if we have found the highest
				if (maxStatus.getStatusLevel() == 3)
					break;
			}
		}
		
		return maxStatus;
	}
	
	/**
	 * This adds a new relationship to the instance. This convinience method
	 * creates and adds a <CODE>SoftwareRelationship</CODE> object.
	 */
	public void addRelationship( int type, SoftwareInstance target )
	{
		// The relationship constructor takes its reference id from this instance's target
		// topology, so a target must be set.
		getRelationships().add( new SoftwareRelationship( type, this, target ) );
	}

	/**
	 * convinience method for adding a new relationship to the instance.
	 * If the relationship source is not this software instance
	 * then the relationship is not added.
	 */
	public void addRelationship( SoftwareRelationship theRelationship )
	{
		// This is an identity check: a relationship whose source merely equals this instance is
		// still rejected, and nothing is reported.
		if (theRelationship.getSource() == this)
			getRelationships().add( theRelationship );
	}

	/**
	 * Returns the type of the relationship to the target software instance,
	 * or -1 if there is none.
	 */
	public int getRelationshipType( SoftwareInstance target )
	{
		int result = -1;
		
		Iterator iter = getRelationships().iterator();
		
		while (iter.hasNext())
		{
			SoftwareRelationship relationship = (SoftwareRelationship)iter.next();
			// Only the first relationship to a matching target counts, so with several
			// relationships to one target only the first type is returned. Stored relationships
			// must have a non-null target.
			if (relationship.getTarget().equals( target ))
			{
				result = relationship.getType();
				break;
			}
		}
		
		return result;
	}
		
	/**
	 * checks if software instance has a relationship to the target software instance
	 */
	public boolean hasRelationship( SoftwareInstance target )
	{
		// -1 is the not-found value; none of the RELATIONSHIP_TYPE constants is negative.
		return (getRelationshipType( target ) != -1);
	}
	
	/**
	 * clears out the configuration info for this Instance
	 *
	 */
	public void clearConfigInfo()
	{
		// Create a new, empty map
		setConfigInfo( new HashMap<Integer, List<ConfigInfo>>() );
	}
		
    /**
     * Add the ConfigInfo object to the internal collection.  The internal collection is a 
     * HashMap containing Integer keys (type) and values are a Collection of ConfigInfo objects for
     * that type.
     * 
     * @param theConfigInfo The ConfigInfo object to add.
     * @param overrideValue if true, then always add the ConfigInfo object; if false, an existing
     *                      ConfigInfo object with the same name gets the values of the new one.
     */
	public void addConfigInfo( ConfigInfo theConfigInfo, boolean overrideValue )
	{
	    /*
	     * Algo: 
	     * Check to see if key/type_collection exists.  If it does, get collection.  
	     * if it doesn't, create it.
	     * add configInfo to the collection.
	     * add collection to the map
	     */
		Integer type = new Integer( theConfigInfo.getType() );
		// Lists are keyed by the boxed type. Integer equality lets a new Integer find the existing
		// list.
		List<ConfigInfo> typeCollection = ivConfigInfo.get( type );
		
		// A new list only enters the map through the put at the end of this method. For an
		// existing list that put just stores the same list again.
		if (typeCollection == null)
			typeCollection = new LinkedList<ConfigInfo>();
		
		// Search collection to find ConfigInfo object with same name
		String key = theConfigInfo.getName();
		// The name is looked up within this type only; an entry with the same name under another
		// type is not found.
		ConfigInfo foundConfigInfo = getConfigFromList( key, typeCollection );
		
		// If not found, add configInfo object
		if (foundConfigInfo == null)
		{
			typeCollection.add( theConfigInfo );
		}
	    else if (overrideValue)
        {
            // Add the new object instead of setting values
            typeCollection.add( theConfigInfo );
        }
        else // replace the values of this instance 
        {
            // Merge in place: the existing object is updated, so holders of it see the new values.
            // setValue is not called, so the existing value is left as is.
            foundConfigInfo.setValueMapping( theConfigInfo.getValueMapping() );
            foundConfigInfo.setRequired( theConfigInfo.isRequired() );
            foundConfigInfo.setReference( theConfigInfo.getReference() );
            foundConfigInfo.setResponseFileKeyType( theConfigInfo.getResponseFileKeyType() );
            foundConfigInfo.setResponseFileKey( theConfigInfo.getResponseFileKey() );
            foundConfigInfo.setDescription( theConfigInfo.getDescription() );
            foundConfigInfo.setAction( theConfigInfo.getAction() );
            foundConfigInfo.setOverride( true ); // Always set internally to true
        }
		
		// Place collection into map
		ivConfigInfo.put( type, typeCollection );
	}
    
    /**
     * Add the HWPrereqInfo object to the HW prereqs holder of this software instance.
     * @param hwPrereqInfo The HWPrereqInfo object to add.
     * @param override override flag passed on to the holder
     */
    public void setHWPrereqInfo( HWPrereqInfo hwPrereqInfo, boolean override )
    {
        // Get the HW prereqs holder
        HWPrereqsHolder hwPrereqs = getHWPrereqsHolder();
        
        // getHWPrereqsHolder() creates the holder on first use, which requires a target.
        hwPrereqs.setHWPrereqInfoObj( hwPrereqInfo, override );
    }
	
	/**
	 * @param key
	 * @param typeCollection
	 */
	private ConfigInfo getConfigFromList( String key, List<ConfigInfo> typeCollection )
	{
		// Returns the first entry whose name equals key, or null. Stored entries must have
		// non-null names.
		ConfigInfo result = null;
		
		Iterator<ConfigInfo> i = typeCollection.iterator();
		
		// Iterate over collection and compare names
		while ((result == null) && i.hasNext())
		{
			ConfigInfo current = i.next();
			if (current.getName().equals( key ))
				result = current;
		}
		return result;
	}


	
	//
	// The following methods are SoftwareNode wrapper methods
	//
	
	/**
	 * Wrapper to perform <CODE>getDefaultConfig</CODE> call on SoftwareNode
	 * for this instance.
	 * @return <CODE>Set</CODE> of default config info
	 * @see com.ibm.eec.itasca.topology.SoftwareNode#getDefaultConfig()
	 */
	public Set getDefaultConfig()
	{
		// These wrappers all delegate to ivSoftwareNode, which must be non-null.
		return ivSoftwareNode.getDefaultConfig();
	}
	
	/**
	 * Wrapper to perform <CODE>getFixLevel</CODE> call on SoftwareNode
	 * for this instance.
	 * @return fixlevel for this software instance
	 * @see com.ibm.eec.itasca.topology.SoftwareNode#getFixLevel()
	 */
	public String getFixLevel()
	{
		return ivSoftwareNode.getFixLevel();
	}
	
	/**
	 * Wrapper to perform <CODE>getId</CODE> call on SoftwareNode
	 * for this instance.
	 * @return <CODE>String</CODE> software id (key)
	 * @see com.ibm.eec.itasca.topology.SoftwareNode#getId()
	 */
	public String getKey()
	{
		return ivSoftwareNode.getId();
	}
	
	/**
	 * Wrapper to perform <CODE>getModification</CODE> call on SoftwareNode
	 * for this instance.
	 * @return modification level
	 * @see com.ibm.eec.itasca.topology.SoftwareNode#getModification()
	 */
	public String getModification()
	{
		return ivSoftwareNode.getModification();
	}
	
	/**
	 * Wrapper to perform <CODE>getName</CODE> call on SoftwareNode
	 * for this instance.
	 * @return software instance name
	 * @see com.ibm.eec.itasca.topology.SoftwareNode#getName()
	 */
	public String getName()
	{
		return ivSoftwareNode.getName();
	}
	
	/**
	 * Wrapper to perform <CODE>getRelease</CODE> call on SoftwareNode
	 * for this instance.
	 * @return software instance release information
	 * @see com.ibm.eec.itasca.topology.SoftwareNode#getRelease()
	 */
	public String getRelease()
	{
		return ivSoftwareNode.getRelease();
	}
	
	/**
	 * Wrapper to perform <CODE>getVersion</CODE> call on SoftwareNode
	 * for this instance.
	 * @return version of the software instance
	 * @see com.ibm.eec.itasca.topology.SoftwareNode#getVersion()
	 */
	public String getVersion()
	{
		return ivSoftwareNode.getVersion();
	}
	
	/**
	 * Returns the complete version, release, modification and
	 * fix level formatted in a string with a "." separating each one.
	 * @return <CODE>String</CODE> of the complete software version
	 */
	public String getFullVersion()
	{
	    // Null parts are skipped, but every later part still gets its leading dot.
	    // "6","1",null,"3" gives "6.1.3", while null,"2",null,null gives ".2".
	    StringBuffer buffer = new StringBuffer();

		String version = getVersion();
		String release = getRelease();
		String mod = getModification();
		String fix = getFixLevel();
		
	    if (version != null)
	    {
	        buffer.append( version );
	    }
	    
	    if (release != null)
	    {
	        buffer.append( "." );
	        buffer.append( release );
	    }
	    
	    if (mod != null)
	    {
	        buffer.append( "." );
	        buffer.append( mod );
	    }

	    if (fix != null)
	    {
	        buffer.append( "." );
	        buffer.append( fix );
	    }
	    
        return buffer.toString();
	}

	public Map getConfigInfo()
	{
		// Returns the live map, not a copy; changes made by callers change this instance.
		return ivConfigInfo;
	}
	
	/**
	 * Return the HW prereqs holder object containing all HW prereqs of this software instance.
	 * The holder is created for the OS type of the target host on first access.
	 */
	public HWPrereqsHolder getHWPrereqsHolder()
	{
	    if (ivHardwarePrereqsHolder == null)
	    {
	        // The holder is built once for the target's OS type at first access. A later setTarget
	        // does not rebuild it.
	        ivHardwarePrereqsHolder = new HWPrereqsHolder( this.getSoftwareNode(), getTarget().getOSType() );
	    }
	    return ivHardwarePrereqsHolder;
	}
	
	/**
	 * Wrapper to perform <CODE>getHWPrereqsByPlatform</CODE> call on SoftwareNode
	 * for this instance. Use the target host's OS type.
	 * @return default HWPrereqsHolder or null if not found
	 * @see com.ibm.eec.itasca.topology.SoftwareNode#getHWPrereqsByPlatform(int)
	 */	
	public HWPrereqsHolder getDefaultHWPrereqs()
	{
	    // May return null when the node has no holder for this platform or platform 0.
	    return ivSoftwareNode.getHWPrereqsByPlatform( getTarget().getOSType() );  
	}

	/**
	 * Returns <CODE>ConfigInfo</CODE> object that contains the matching name.
	 * As the <CODE>ConfigInfo</CODE> name is unique to the <CODE>SoftwareInstance</CODE>, 
	 * no comparison is made by the value of the <CODE>ConfigInfo</CODE> object.
	 * A null is returned if no match is found for the <CODE>ConfigInfo</CODE> name within 
	 * the collection of values of the configInfo map.
	 * @param name
	 * @return <CODE>ConfigInfo</CODE> object
	 */
	public ConfigInfo getConfigInfoByName( String name )
	{
		ConfigInfo config = null;

		// name must be non-null. All types are searched, and the first match in HashMap iteration
		// order is returned, so same-named entries under different types give no fixed winner.
		Iterator i = getConfigInfo().values().iterator();
		
		while (i.hasNext() && (config == null))
		{
			Collection c = (Collection)i.next();
			Iterator j = c.iterator();
			
			while (j.hasNext() && (config == null))
			{
				ConfigInfo info = (ConfigInfo)j.next();
				if (name.equals( info.getName() ))
					config = info;
			}
		}
		
		return config;
	}

	/**
	 * Returns install directory of the config map.
	 * @return install directory of the config map
	 */
	public String getInstallLocation()
	{
		String installLoc = null;
		ConfigInfo installConfig = null;
		
		// Config info of type 3 holds the install directory
		List configList = (List)getConfigInfo().get( new Integer( 3 ) );
		
		// With several type-3 entries, only one whose name starts with install_directory is
		// picked. A single entry is taken whatever its name.
		if (configList != null && !configList.isEmpty())
		{
			// Minor performance optimization - if only 1 object, no need to search for key
			if (configList.size() > 1)
			{
				// Find the ConfigInfo that represents the install directory
				Iterator i = configList.iterator();
				while (i.hasNext())
				{
					ConfigInfo current = (ConfigInfo)i.next();
					if (current.getName().startsWith( "install_directory" ))
					{
						installConfig = current;
						break;
					}
				}
			}
			else // Just 1
			{
				installConfig = (ConfigInfo)configList.get( 0 );
			}
		}
			
		// Null when there is no type-3 entry or none matched.
		if (installConfig != null)
			installLoc = installConfig.getValue();
		
		return installLoc;
	}

	/**
	 * Sets the install directory (identified by the property key install_directory) to the 
	 * value of the installLocation parameter.
	 * @param installLocation installation location to set - if null, the property will be removed from
	 *                        the config info map if a match is found
	 */
	public void setInstallLocation( String installLocation )
	{
		ConfigInfo installConfig = null;
		List configList = (List)getConfigInfo().get( new Integer( 3 ) );
		// The setter takes the first type-3 entry without checking its name, while
		// getInstallLocation searches by name when there are several.
		if (configList != null && !configList.isEmpty())
		{
			// the first ConfigInfo within the list is taken as the install directory
			installConfig = (ConfigInfo)configList.get( 0 );
		}
			
		// Set the install directory if it exists & is not null
		if ((installConfig != null) && (installLocation != null))
			installConfig.setValue( installLocation );
		else if ((installLocation == null) && (installConfig != null))
		{
			// A null location removes the entry. The block below then does nothing, because
			// installLocation is null.
			configList.remove( installConfig );
		}
			
		// If it does not exist, create it
		if ( (configList == null) || (installConfig == null) )
		{
			// Create new general config info elem
			if (installLocation != null)
			{
				// The name carries the target's OS type string when a target is set. Type 3 is
				// the type getInstallLocation reads.
				String name = (getTarget() != null) ? "install_directory." + getTarget().getOSTypeAsString() : "install_directory";
				installConfig = new ConfigInfo( getSoftwareNode(), name, 3, installLocation, null, false, null, null, null, null, null, true );
				
				// Override true appends the new entry without merging it into an existing one.
				addConfigInfo( installConfig, true );
			}
		}
	}

	
	public String getResponseFileName()
	{
		return ivResponseFileName;
	}

	public void setResponseFileName( String responseFileName )
	{
		ivResponseFileName = responseFileName;
	}

	public boolean isToInstall()
	{
		return ivToInstall;
	}

	public void setToInstall( boolean toInstall )
	{
		ivToInstall = toInstall;
	}

	public Collection getRelationships()
	{
		return ivRelationships;
	}

	public SoftwareNode getSoftwareNode()
	{
		return ivSoftwareNode;
	}

	public void setConfigInfo( Map configInfos )
	{
		// A null map becomes an empty one, so getConfigInfo() never returns null after this
		// setter.
		if (configInfos == null)
			configInfos = new HashMap();
			
		ivConfigInfo = configInfos;
	}

	public TargetHost getTarget()
	{
		return ivTarget;
	}

	public void setTarget( TargetHost target )
	{
		ivTarget = target;
	}

	/**
	 * The list is created on first access, so callers always get a collection.
	 */
	public Collection getStatus()
	{
		if (ivStatus == null)
			ivStatus = new LinkedList();
		
		return ivStatus;
	}

	public void setStatus( Collection status )
	{
		ivStatus = status;
	}

	public String getAlias()
	{
		return ivAlias;
	}

	public void setAlias( String alias )
	{
		ivAlias = alias;
	}

	/**
	 * Retrieve the id for this particular software instance.
	 * The id is actually obtained from the the software node.
	 * @return String containing the id (should never be null).
	 */
	public String getId()
	{
	    return ivSoftwareNode.getId();
	}

	/**
	 * Retrieve the natural key for this particular software instance.
	 * The natural key is actually obtained from the the software node.
	 * @return String containing the natural key (should never be null).
	 */
	public String getNaturalKey()
	{
	    return ivSoftwareNode.getNaturalKey();
	}

	/**
	 * Gets the processor type tied to this version of the software (e.g. amd64, em64t, x86_64)
	 * @return processor type
	 */
	public String getProcType()
	{
	    return ivProcType;
	}

	/**
	 * Sets the processor type for the version of the software (e.g. amd64, em64t, x86_64)
	 * @param procType processor type
	 */
	public void setProcType( String procType )
	{
	    ivProcType = procType;
	}
	
	/**
	 * Returns a reference identifier used for lookups within a topology.
	 * @return reference id
	 */
	public String getReferenceId()
	{
		return ivReferenceId;
	}

	/**
	 * Sets a reference identifier used for lookups within a topology.
	 * @param referenceId The reference id to set.
	 */
	public void setReferenceId( String referenceId )
	{
		ivReferenceId = referenceId;
	}
    
    /**
     * Get the collection of problems that have been created for this software instance.
     * If no problems, there will be an empty collection.
     */
    public Collection<CAProblem> getProblems()
    {
        if (ivProblems == null)
        {
            ivProblems = new ArrayList<CAProblem>();
        }
     
        return ivProblems;
    }

    /**
     * Set the collection of problem objects for this software instance.
     */
    public void setProblems( Collection<CAProblem> problems )
    {
        // A null here is replaced by a new empty list on the next getProblems() call.
        ivProblems = problems;
    }

	
	/**
	 * Gets the native properties for the software node.
	 * @return Map of native properties
	 */
	public Map getProperties()
	{
		return ivSoftwareNode.getProperties();
	}
	
	/**
	 * Gets the value associated with the specified key
	 * that is found within the native properties of the
	 * software node.
	 * @param key native property key
	 * @return value of native property or null if not found
	 */
	public String getProperty( String key )
	{
		return ivSoftwareNode.getProperty( key );
	}
    
    /**
     * Adds a prerequisite to the ArrayList ivPrereqs unless one with the same
     * product key has already been added.  The prerequisite must be an alternative 
     * prerequisite.  
     * @param prereq prerequisite to add
     */
    public void addPrerequisite( AlternativePattern prereq )
    {         
       // Duplicates are judged by product key only: the first prerequisite added for a key is kept
       // and later ones are dropped. Stored keys must be non-null.
       Iterator<AlternativePattern> iter = ivPrereqs.iterator();
       boolean newPrereq = true;       
       while ( iter.hasNext() )
       {
           AlternativePattern addedPrereq = iter.next();

           if ( addedPrereq.getProductKey().equals( prereq.getProductKey() ) )
           {
               newPrereq = false;
           }
       }        
       if ( newPrereq )
       {
           ivPrereqs.add( prereq ); 
       }
    }
    
    /**
     * Return the ArrayList storing all the prerequisites of this version of software.
     * @return ivPrereqs
     */
    public ArrayList<AlternativePattern> getPrereqs()
    {
        // Returns the live list, so callers can add to it and bypass the product-key check.
        return ivPrereqs;
    }
    
    /**
     * Set the match type of this SoftwareInstance.  This value would be closest or exact.
     * @param matchType
     */
    public void setMatchType( String matchType )
    {
        // Null is ignored, so the previous match type stays.
        if ( matchType != null )
        {
            ivMatchType = matchType;
        }
    }
    
    /**
     * Get the match type of this SoftwareInstance.  This value would be closest or exact. 
     * @return ivMatchType
     */
    public String getMatchType()
    {
        return ivMatchType;
    }

}
