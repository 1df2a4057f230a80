package com.ibm.eec.itasca.xmlhelper;

import com.ibm.eec.itasca.topology.ConfigInfo;
import com.ibm.eec.itasca.topology.HWInfo;
import com.ibm.eec.itasca.topology.HWPrereqInfo;
import com.ibm.eec.itasca.topology.HWPrereqsHolder;
import com.ibm.eec.itasca.topology.SoftwareController;
import com.ibm.eec.itasca.topology.SoftwareInstance;
import com.ibm.eec.itasca.topology.Status;
import com.ibm.eec.itasca.topology.TargetHost;
import com.ibm.eec.itasca.topology.Topology;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class is a helper class that loads the validation results.xml file.
 * 
 * The data model is in the Topology package. 
 * 
 */
public class ResultsHelper extends InputParser {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static final String CLASS = "com.ibm.eec.itasca.xmlhelper.ResultsHelper";

	/**
	 * Stays null when the file-name constructor is used, which makes getTopology defer to the
	 * topology InputParser loaded.
	 */
	private Topology ivTopology = null;  // if non-null, loaded from caller


	private static final boolean DEBUG = false;
	
	
	/**
	 * Inner class to contain a Status messages information.
	 * This is used for creating messages without having to go through the topology.
	 * 
	 */
	public class Message {
		private String ivMessageId;
		private String ivMessageText;
		private int ivMessageLevel;
		private String ivTargetHostName;
		private String ivSoftwareInstanceName;
		private String ivSoftwareAlias;
		
		/**
		 * Constructor with all fields set.
		 * This is private so that standard constructor will be used
		 * @param targetHostName
		 * @param softwareInstanceName
		 * @param alias
		 * @param messageId
		 * @param messageText
		 * @param messageLevel
		 */
		private Message(String targetHostName, String softwareInstanceName, String alias, String messageId, 
				String messageText, int messageLevel) {

			this.ivTargetHostName = targetHostName;
			this.ivSoftwareInstanceName = softwareInstanceName;
			this.ivSoftwareAlias = alias;
			this.ivMessageId = messageId;
			this.ivMessageText = messageText;
			this.ivMessageLevel = messageLevel;
		}
		
		/**
		 * Constructor for a status object of a target
		 * @param target
		 * @param statusObj
		 */
		public Message(TargetHost target, Status statusObj) {
			// Target messages have no software name or alias. Their text comes from
			// getMessageWithoutId, whereas software messages use getMessage.
			this(target.getHostname(), null, null, statusObj.getMessageId(), statusObj.getMessageWithoutId(),statusObj.getStatusLevel());
		}
		
		/**
		 * Constructor for a status object of Software
		 * @param software
		 * @param statusObj
		 */		
		public Message(SoftwareInstance software, Status statusObj) {
			// The alias falls back to the referenceID, so it matches the key that
			// getAllMessagesForSoftware looks software up by.
			this(software.getTarget().getHostname(), software.getName(), ResultsHelper.this.getSoftwareAliasOrRef(software), statusObj.getMessageId(), statusObj.getMessage(),statusObj.getStatusLevel());
		}
					
		public String getSoftwareAlias() {
			return this.ivSoftwareAlias;
		}		

		public String getSoftwareInstanceName() {
			return this.ivSoftwareInstanceName;
		}
		
		public String getTargetHostName() {
			return this.ivTargetHostName;
		}
		
		public void setSoftwareInstanceName(String string) {
			this.ivSoftwareInstanceName = string;
		}		

		public void setTargetHostName(String string) {
			this.ivTargetHostName = string;
		}
		
		public String getMessageId() {
			return this.ivMessageId;
		}
		
		public int getMessageLevel() {
			return this.ivMessageLevel;
		}
		
		public String getMessageText() {
			return this.ivMessageText;
		}
		
		public void setMessageId(String string) {
			this.ivMessageId = string;
		}
		
		public void setMessageLevel(int i) {
			this.ivMessageLevel = i;
		}
		
		public void setMessageText(String string) {
			this.ivMessageText = string;
		}
			
		/**
		 * Returns a string representation for the status message.
		 * This looks like:
		 *   INFO:  [XXXX9999I] host_name software_name message Text
		 *   
		 * @return	The string representation of the message.
		 */
		public String toString() {
			// The software name and its two trailing spaces are left out when it is null. A null
			// host is appended as the text "null", because that is how StringBuffer appends a null
			// string.
			StringBuffer s = new StringBuffer();
			s.append(Status.getStringStatus(this.getMessageLevel()));
			s.append(":  [" + this.getMessageId() + "] ");
			s.append(this.getTargetHostName());
			s.append("  ");
			
			if (this.getSoftwareInstanceName() != null) {
				s.append(this.getSoftwareInstanceName() + "  ");
			}			
			s.append(this.getMessageText());

			return s.toString();
		}
	}
	
	/**
	 * Constructor
	 * Load data from resultFileName
	 * 
	 * @param resultsFileName The filename of the results xml to be loaded.
	 */
	public ResultsHelper(String resultsFileName) {
		super(resultsFileName, new SoftwareController());
	}
	
	/**
	 * Constructor
	 * Loaded from caller
	 * 
	 * @param topology
	 */
	public ResultsHelper(Topology topology) {
		// Nothing is parsed on this path; every lookup in this class reads the given topology
		// instead.
		ivTopology = topology;
	}
	 
	/**
	 * Return the status level of the Topology.
	 * @return	The status level of the Topology.
	 */
	public int getTopologyStatus() {		
		int status = getTopology().getStatusSummary().getStatusLevel();
		
		return status;		
	}

	/**
	 * Return the status level for the target specified by hostname.
	 * If the target does not exist a level of UNKNOWN is returned.
	 * 
	 * @param hostname	The Target hostname we want a status level.
	 * @return	Target status level
	 */
	public int getTargetStatus(String hostname) {
		// Level 3 is returned as is when no target matches the hostname; the topology is never
		// consulted for it.
		int result = 3;
		TargetHost target = getTopology().getTarget(hostname);
		if (target != null) {
			result = target.getStatusSummary().getStatusLevel();
		}		
		return result;		
	}
	
	/**
	 * Returns a name/value list of the recommended ports for the 
	 * software instance identified by alias.
	 * The alias is used that is specified in the results xml doc, or the referenceID if
	 * there is no alias.
	 * 
	 * @param alias	The alias of the software to retrieve the ConfigInfo.
	 * @return	A Map of the ConfigInfo values to their recommended ports.
	 */
	public java.util.Map<String, String> getPortRecommendations(String alias) {
		Map<String, String> result = new HashMap<String, String>();
		
		// get the software to deal with
		SoftwareInstance software = getTopology().getSoftwareByAlias(alias);		
		
		if (software != null) {  // software was found, process it
			// get the ConfigInfos we are interested in
			Map siConfigInfoMap = software.getConfigInfo();
			List portConfigInfo = (List) siConfigInfoMap.get(new Integer(0));

			if (portConfigInfo != null) {
				// add all values found to the return value
				for (Iterator pciIterator = portConfigInfo.iterator(); pciIterator.hasNext();) {
					ConfigInfo portNumberConfigInfo = (ConfigInfo) pciIterator.next();
					String recommendPort = portNumberConfigInfo.getDescription();
					// Entries without a description are skipped. Entries with the same value
					// overwrite earlier ones, so the last one in the list wins.
					if (recommendPort != null) {
						result.put (portNumberConfigInfo.getValue(), recommendPort);
					}
				}
			}
		}
		
		// This is empty, never null, when the alias is unknown or the software has no list under
		// key 0.
		return result;
	}
	
	/**
	 * Returns the status value of the software identified by alias.
	 * The alias is used that is specified in the results xml doc, or the referenceID if
	 * there is no alias.
	 * If the software does not exist a level of UNKNOWN is returned.
	 * 
	 * @param alias	The alias of the software.
	 * @return	The status level of the software.
	 */
	public int getSoftwareStatus(String alias) {
		// Same fallback as getTargetStatus: an unknown alias yields 3 without reading any status.
		int result = 3;
		
		// get the software to deal with
		SoftwareInstance software = getTopology().getSoftwareByAlias(alias);		
		
		if (software != null) {  // software was found, process it
			result = software.getStatusSummary().getStatusLevel();
		}
		
		return result;
	}
			
	/**
	 * Get all the software for a specific target that has a software status
	 * other than OK or skip.
	 * 
	 * @param targetHostName	The target hostname.
	 * @return	The collection of Software aliases with a status other than OK or skip.
	 */
	public Collection<String> getSoftwareWithStatusInformation(String targetHostName) {
		// Entries are aliases, or referenceIDs where no alias is set, so each can be passed back
		// to the alias-based methods. An unknown host gives an empty list.
		List<String> softwareNames = new LinkedList<String>();
		TargetHost target = getTopology().getTarget(targetHostName);
		if (target != null) {
			// go through each software...			
			for (Iterator i = target.getSoftware().iterator(); i.hasNext();) {
				SoftwareInstance software = (SoftwareInstance) i.next();
				
				// if the status for the object is neither OK (0) nor skip (-2),
				if ((software.getStatusSummary().getStatusLevel() != 0) &&
						(software.getStatusSummary().getStatusLevel() != -2)) {					
					// this software is worth pursuing
					String alias = getSoftwareAliasOrRef(software);
					softwareNames.add(alias);
				}
			}		
		}
		
		return softwareNames;	
	}
	
    /**
     * Get the hostnames of all the targets that were part
     * of the validation process.
     * 
     * @return	A Collection which contains the hostnames for all the Targets.
     */
    public Collection getTargetHostnames() {
    	Collection names = getTopology().getTargetHostNames();
    	return names;
    }
        
    /**
     * Gets all the status messages for the entire topology.
     * 
     * @return	A Collection which contains all the Messages for the Targets and the Software.
     * @see		Message
     */
    public Collection<Message> getAllMessages() {    	
    	// Order is per target: the target's own messages first, then each of its software's
    	// messages in iteration order.
    	Collection<Message> messages = new LinkedList<Message>();
    	
    	// go through each target ...
    	for (Iterator i = getTopology().getTargets().iterator(); i.hasNext();) {
    		TargetHost target = (TargetHost) i.next();    		
			messages.addAll(getAllMessagesForTarget(target.getHostname())); 
						
    		// go through all of the targets software ...
    		for (Iterator j = target.getSoftware().iterator(); j.hasNext();) {
    			SoftwareInstance software = (SoftwareInstance) j.next();    			
    			
    			// The alias or referenceID is used here because getAllMessagesForSoftware looks
    			// software up by that key.
    			messages.addAll(getAllMessagesForSoftware(getSoftwareAliasOrRef(software)));    							
    		}
    	}
    	
    	return messages;
    }
    
    /**
     * Gets all the Target only status messages for target identified by hostname.
     *
     * @param hostname
     * @return	The collection of messages for the target.
     * @see		Message
     */
    public Collection<Message> getAllMessagesForTarget(String hostname) {    	
    	List<Message> messages = new LinkedList<Message>();
		TargetHost target = getTopology().getTarget(hostname);		
        if (target != null) {
			// Go through all the target level status objects ...			
			for (Iterator i = target.getTargetOnlyStatus().iterator(); i.hasNext();) {
				Status statusObj = (Status) i.next();    				    			
				messages.add(new Message(target, statusObj));
			}    		
        }
        
    	return messages;
    }
    
    /**
     * Gets all the status messages for software.
     * 
     * @param softwareAlias		The alias (or referenceID is there isn't a alias)
     * @return	The collection of messages for the software.
     * @see		Message
     */
    public Collection<Message> getAllMessagesForSoftware(String softwareAlias) {
    	List<Message> messages = new LinkedList<Message>();
    	
		SoftwareInstance software = getTopology().getSoftwareByAlias(softwareAlias);		
		
		if (software != null) {

			// go through all of the status objects
			for (Iterator i = software.getStatus().iterator(); i.hasNext();) {
				Status statusObj = (Status) i.next();
				
				messages.add(new Message(software, statusObj));
			} // (Done with all status messages for software)
		}
	
    	return messages;
    }
    
    /**
     * Gets those status messages for software that are other than 
     * 0 (zero or OK) or -2 (skip/unknown)
     * 
     * @param softwareAlias		The alias (or referenceID if there isn't a alias)
     * @return	The collection of messages for the software.
     * @see		Message
     */
    public Collection<Message> getNotOKMessagesForSoftware(String softwareAlias) {
    	List<Message> messages = new LinkedList<Message>();
    	
		SoftwareInstance software = getTopology().getSoftwareByAlias(softwareAlias);		
		
		if (software != null) {

			// go through all of the status objects
			for (Iterator i = software.getStatus().iterator(); i.hasNext();) {
				Status statusObj = (Status) i.next();
				
				// The filter tests each Status object's own level, not the software's summary
				// level as getSoftwareWithStatusInformation does.
				if (statusObj.getStatusLevel() != 0 && 
						statusObj.getStatusLevel() != -2) {
					messages.add(new Message(software, statusObj));
				}
				
			} // (Done with all status messages for software)
		}
	
    	return messages;
    }
    
    /* (non-Javadoc)
	 * @see com.ibm.eec.itasca.xmlhelper.InputParser#getTopology()
	 */
	public Topology getTopology() {
		// A caller-supplied topology takes precedence over anything InputParser loaded.
		if (ivTopology == null) {
			return super.getTopology();
		} else {
			return ivTopology;  // if non-null, loaded from caller
		}
	}
	
	/**
	 * Helper method to check for alias vs. referenceID
	 * @param software
	 * @return	The alias or referenceID for a software
	 */
	private String getSoftwareAliasOrRef(SoftwareInstance software) {
		String alias = software.getAlias();
		// Every Message, and every name returned to callers, goes through this fallback, so alias
		// lookups and returned keys stay consistent.
		if (alias == null) {   // if the alias wasn't set, use the referenceID
			alias = software.getReferenceId();
		}
		return alias;
	}
	
	/**
	 * Gets the HWPrereqsHolder container data.
	 * 
	 * @param softwareAlias  Key for the software
	 * @return The HWPrereqsHolder.
	 * @see HWPrereqsHolder
	 */
	public HWPrereqsHolder getHWPrereqsHolderForSoftware(String softwareAlias) {
		SoftwareInstance software = getTopology().getSoftwareByAlias(softwareAlias);		
		return software == null ? null : software.getHWPrereqsHolder();
	}
	
	/**
	 * Get the disk space needed (style string) for min install and additional for the most
	 * "restrictive" one (ie. largest value).
	 * 
	 * @param softwareAlias  Key for the software
	 * @return the disk space needed value (with units) as a string.
	 *         If there isn't the data null is returned.
	 */
	public String getDiskSpaceRequiredForSoftwareMinInstall(String softwareAlias) {
    	HWPrereqsHolder prereqHolder = getHWPrereqsHolderForSoftware(softwareAlias);    	
    	// Min install reads the lower-bound prereq and max install the upper-bound one. The value
    	// and unit are joined with one space, e.g. "512" and "MB" give "512 MB".
    	HWPrereqInfo prereq = prereqHolder == null ? null : prereqHolder.getMinDiskSpaceLowerBoundPrereq();    	
    	
    	if (prereq != null) {
    		// create a string of the value and its unit
    		String prereqStr = prereq.getPrereqStringValue() + " " + prereq.getPrereqUnit();
    		return prereqStr;
    	} else {
    		return null;
    	}
	}
	
	/**
	 * Get the disk space needed (style string) for max install and additional for the most
	 * "restrictive" one (ie. largest value).
	 * 
	 * @param softwareAlias  Key for the software
	 * @return the disk space needed value (with units) as a string.
	 *         If there isn't the data null is returned.
	 */
	public String getDiskSpaceRequiredForSoftwareMaxInstall(String softwareAlias) {
    	HWPrereqsHolder prereqHolder = getHWPrereqsHolderForSoftware(softwareAlias);    	
    	HWPrereqInfo prereq = prereqHolder == null ? null : prereqHolder.getMinDiskSpaceUpperBoundPrereq();    	
    	
    	if (prereq != null) {
    		// create a string of the value and its unit
    		String prereqStr = prereq.getPrereqStringValue() + " " + prereq.getPrereqUnit();
    		return prereqStr;
    	} else {
    		return null;
    	}
	}
	
	/**
	 * Finds the partitions that have an estimated amount of free space that is
	 * greater than the "most" restrictive disk space.
	 * 
	 * @param softwareAlias  Key for the software
	 * @return A list of partitions with enough space. If there isn't
	 *		a big enough space null is returned.
	 */
	public List<HWInfo.PartitionInformation> findPartitionsWithEstimatedFreeSpace(String softwareAlias) {
		// This stays null, not empty, until a partition qualifies, so callers must check for null.
		List<HWInfo.PartitionInformation> partitionList = null;
		SoftwareInstance software = getTopology().getSoftwareByAlias(softwareAlias);
		
		if (software == null) {
			return null;
		}
		Iterator<HWInfo.PartitionInformation> iter = software.getTarget().getHWinfo().getEstimateDASDIteratorForMaxInstall();
		
		HWPrereqsHolder prereqHolder = getHWPrereqsHolderForSoftware(softwareAlias);
		// With no upper-bound prereq no partition qualifies, and the method returns null.
		HWPrereqInfo diskSpaceUB = prereqHolder.getMinDiskSpaceUpperBoundPrereq();
		
		while (iter.hasNext()) {
			HWInfo.PartitionInformation partition = iter.next();
			long freeSpace = partition.getFreeSpace();
			// The comparison is strict and uses the raw long value. With a bound of 500,
			// partitions with 400, 500 and 600 free give only the 600 one.
			if (diskSpaceUB != null && freeSpace > diskSpaceUB.getPrereqLongValue()) {
				if (partitionList == null) {
					partitionList = new ArrayList<HWInfo.PartitionInformation>();
				}
				partitionList.add(partition);
			}
		}
		
		return partitionList;
	}
	
}
