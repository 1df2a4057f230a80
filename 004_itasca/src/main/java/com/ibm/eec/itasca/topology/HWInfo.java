/*
 * Holds the hardware facts gathered for one TargetHost: CPU, memory and temp-space strings, port
 * and user collections, and the disk partitions of that host. Each partition added through
 * addDASDInfo goes into both a map keyed by partition name, used for direct lookups, and a sorted
 * set ordered by PartitionInformation.compareTo, used for iteration and path matching.
 * getPartitionName walks that set to find the longest mount point containing a path. Estimated
 * partitions for a maximum install are kept in their own map and list, never mixed with the
 * measured ones. The constructor needs a target whose topology supplies the generated reference
 * id.
 */
package com.ibm.eec.itasca.topology;

import com.ibm.eec.itasca.common.ItascaUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class HWInfo implements Cloneable
{
	public static final String COPYRIGHT = "" +
			"Licensed Materials - Property of IBM " +
			"5724-S69 " +
			"(C) Copyright IBM Corporation 2007 " +
			" All Rights Reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA ADP Schedule " +
			"Contract with IBM Corp.";

//    Data members
    private TargetHost ivTargetHost = null;
    private String ivReferenceId = null;
    private String ivNaturalKey = null;
    private String ivName = null; 
    private Collection ivPortInfo = null; //PortInfo
    private String ivNumberOfCPUs = null;
    private String ivCPUSpeed = null;
    private String ivCPUManufacturer = null;
    private String ivCPUFamily = null;
    private String ivMemory = null;
    private String ivFreeTempSpace = null;
    /**
     * Sorted by PartitionInformation.compareTo, which puts deeper mount points before their
     * ancestors. A partition whose mount point equals one already present compares as 0, so the
     * set does not add it, while ivDASDMap still stores it by name.
     */
    private SortedSet<PartitionInformation> ivDASDList = new TreeSet<PartitionInformation>();
    /**
     * Keyed by partition name; adding a second partition with the same name replaces the first
     * here but not in ivDASDList.
     */
    private Map<String, PartitionInformation> ivDASDMap = new HashMap<String, PartitionInformation>();
	private Map<String, PartitionInformation> ivEstimateDASDMapForMaxInstall = new HashMap<String, PartitionInformation>();
	/**
	 * Keeps insertion order and duplicates, unlike the sorted measured set.
	 */
	private List<PartitionInformation> ivEstimateDASDListForMaxInstall = new ArrayList<PartitionInformation>();
    private Collection ivUserInfo = null; //String user ids
    private String ivTempDir = null;

	public HWInfo(TargetHost target) {
		super();
		ivTargetHost = target;
		// The target, its topology and the reference id are all read here, so a null target throws
		// NullPointerException at construction.
		ivReferenceId = target.getTopology().getNextGeneratedReferenceId();
	}
	
    /**
     * Object.clone is shallow: the copy shares the same partition set, maps, port and user
     * collections as the original.
     */
    protected Object clone() throws CloneNotSupportedException 
    {
		return super.clone();
	}

    public String getReferenceId()
    {
    	return ivReferenceId;
    }
    
    public TargetHost getTargetHost()
	{
		return ivTargetHost;
	}

	public String getFreeTempSpace() {
		return ivFreeTempSpace;
	}

	public void setFreeTempSpace(String freeTempSpace) {
		ivFreeTempSpace = freeTempSpace;
	}

	public String getTempDir() {
		return ivTempDir;
	}

	public void setTempDir(String tempDir) {
		ivTempDir = tempDir;
	}
    
    public Collection getPortInfo() 
    {
		return ivPortInfo;
	}
    
    /**
     * toString casts every element of this collection to PortInfo.
     */
    public void setPortsInfo(Collection portInfo)
    {
    	ivPortInfo = portInfo;
    }

	public String getNumberOfCPUs() {
		return ivNumberOfCPUs;
	}

	public void setNumberOfCPUs(String numberOfCPUs) {
		ivNumberOfCPUs = numberOfCPUs;
	}

	public String getCPUSpeed() {
		return ivCPUSpeed;
	}

	public void setCPUSpeed(String CPUSpeed) {
		ivCPUSpeed = CPUSpeed;
	}

	public String getCPUManufacturer() {
		return ivCPUManufacturer;
	}

	public void setCPUManufacturer(String manufacturer) {
		ivCPUManufacturer = manufacturer;
	}

	public String getCPUFamily() {
		return ivCPUFamily;
	}

	public void setCPUFamily(String family) {
		ivCPUFamily = family;
	}

	public String getMemory() {
		return ivMemory;
	}

	public void setMemory(String memory) {
		ivMemory = memory;
	}
    
    public String getHardwareName() {
		return ivName;
	}
	
	public void setHardwareName(String name) {
		ivName = name;
	}

	public String getNaturalKey() {
		return ivNaturalKey;
	}

	public void setNaturalKey(String naturalKey) {
		ivNaturalKey = naturalKey;
	}

	public Collection getUserInfo() {
		return ivUserInfo;
	}

	/**
	 * toString casts every element of this collection to String.
	 */
	public void setUserInfo(Collection userInfo) {
		ivUserInfo = userInfo;
	}

	public void setReferenceId(String referenceId) {
		ivReferenceId = referenceId;
	}

    public void setGenericHWInfo() 
    {
		setNaturalKey("INVISIBLE");
		setHardwareName(ItascaUtils.getResourceString("TEXT-unknown"));
	}

	public String toString()
    {
        String EOL = System.getProperty("line.separator");
        String TAB = "\t";
        String newLine = EOL + TAB + TAB;
        String sep = TAB + TAB;
		StringBuffer buffer = new StringBuffer("HWINFO (");
		buffer.append(getReferenceId());
		buffer.append(") ");

		buffer.append(getHardwareName());
		buffer.append(sep + "NatKey: ");
		buffer.append(getNaturalKey());
		buffer.append(newLine + "CPU Manufacturer: ");
		buffer.append(getCPUManufacturer());
		buffer.append(newLine + "CPU Family: ");
		buffer.append(getCPUFamily());
		buffer.append(newLine + "CPU Speed: ");
		buffer.append(getCPUSpeed());
		buffer.append(sep + "Number CPUs: ");
		buffer.append(getNumberOfCPUs());
		buffer.append(newLine + "Free Temp Space: ");
		buffer.append(getFreeTempSpace());
		buffer.append(sep + "RAM: ");
		buffer.append(getMemory());
		buffer.append(newLine + "DASD: ");
		// Partitions print in the sorted set's order, deepest mount points first; estimated
		// partitions are not printed.
		Iterator i = ivDASDList.iterator();
		while (i.hasNext())
		{
			PartitionInformation element = (PartitionInformation)i.next();
			buffer.append(element);
		}

		// The port and user sections are left out entirely when their collections are null.
		if(getPortInfo() != null) {
			buffer.append(newLine + "Port Info: ");
			Iterator iter = getPortInfo().iterator();
			while (iter.hasNext()) {
				PortInfo port = (PortInfo)iter.next();
				buffer.append(port.toString());
			}
		}

		if(getUserInfo() != null) {
			buffer.append(newLine + "Users: ");
			Iterator iter = getUserInfo().iterator();
			while (iter.hasNext()) {
				String userid = (String)iter.next();
				// Every user id, the last included, is followed by ", ".
				buffer.append (userid+", ");
			}
		}
		return buffer.toString();
    }
	

	/**
	 * Always returns true, even when the sorted set ignores the partition for having a duplicate
	 * mount point. Each partition is tagged with the target's OS type, which later picks its path
	 * separator in compareTo.
	 */
	public boolean addDASDInfo(String partitionName, String mountPoint, long freeSpace)
	{
		boolean added = true;
		PartitionInformation info = new PartitionInformation(partitionName, mountPoint, freeSpace, getTargetHost().getOSType());
		ivDASDMap.put(info.getPartitionName(), info);
		ivDASDList.add(info);

		return added;
	}
	
	

	/**
	 * Add estimated partition Info for Max Install
	 */
	public void addEstimateDASDInfoForMaxInstall(String partitionName, String mountPoint, long estFreeSpace)
	{
		// Goes only to the estimate collections, so getPartitionName, getFreeSpace and
		// findPartitionsWithSpace never see these entries.
		PartitionInformation info = new PartitionInformation(partitionName, mountPoint, estFreeSpace, getTargetHost().getOSType());
		ivEstimateDASDMapForMaxInstall.put(info.getPartitionName(), info);
		ivEstimateDASDListForMaxInstall.add(info);
	}

	public Iterator<PartitionInformation> getDASDIterator()
	{
		return ivDASDList.iterator();
	}
	
	public Iterator<PartitionInformation> getEstimateDASDIteratorForMaxInstall()
	{
		return ivEstimateDASDListForMaxInstall.iterator();
	}
	
	public String getPartitionName(String path)
	{
		String name = null;
		
		// Look for the logical partition that is associated with this path value by finding the partition with the mount point
		// that best matches this path (ie. one that contains as much of the path as possible). Remember, logical partitions
		// can be nested within each other.
		if (path != null)
		{
			// Only a strictly longer match replaces the current winner, so on equal lengths the
			// partition met first in sort order is kept.
			int mountPointMatchedLength = 0; // The numbers of characters we matched.
			// Only Windows targets compare paths case-insensitively; both the path and each mount
			// point are upper-cased before matching.
			boolean caseInsensitive = getTargetHost().getOSType() == ConfigInfo.PLATFORM_WINDOWS;
			
			if (caseInsensitive)
				path = path.toUpperCase();
				
			Iterator<PartitionInformation> i = ivDASDList.iterator();
			while (i.hasNext())
			{
				PartitionInformation partition = i.next();
				String mountPoint = partition.getMountPoint();
				
				if (caseInsensitive)
					mountPoint = mountPoint.toUpperCase();
					
				// Example: with mount points "/" and "/opt", the path "/opt/app" falls under both,
				// and "/opt" wins because its length 4 beats 1. The path "/optical" does not fall
				// under "/opt", so "/" is returned.
				if (HWInfo.isUnderMountPoint(path, mountPoint) && mountPoint.length() > mountPointMatchedLength)
				{
					// We have a new winner.
					name = partition.getPartitionName();
					mountPointMatchedLength = mountPoint.length();
				}
			}
		}
		
		// Null when the path is null or lies under no known mount point.
		return name;
	}
	
	
	public PartitionInformation getPartitionInformation(String name)
	{
		// Looks up by partition name, not by mount point; null for an unknown name.
		return (PartitionInformation)ivDASDMap.get(name);
    }
	
	
	public long getFreeSpace(String partitionName)
	{
		// An unknown partition name yields 0, which callers cannot tell apart from a partition
		// with no free space.
		long freeSpace = 0L;
		PartitionInformation partition = (PartitionInformation)ivDASDMap.get(partitionName);
		if (partition != null)
			freeSpace = partition.getFreeSpace();
		return freeSpace;
	}
	
	
	public boolean hasPartitions()
	{
		return !ivDASDList.isEmpty();
	}
	
	/**
	 * Find the partitions that are big enough for the supplied size.
	 */
	public Collection<PartitionInformation> findPartitionsWithSpace(long requiredSpace)
	{
		// The result is a new TreeSet with the same ordering, so partitions that fit come back
		// deepest mount point first.
		Collection<PartitionInformation> c = new TreeSet<PartitionInformation>();
		Iterator<PartitionInformation> i = ivDASDList.iterator();
		while (i.hasNext())
		{
			PartitionInformation element = (PartitionInformation)i.next();
			// The test is inclusive: a partition with 500 free qualifies for a request of 500.
			if (element.getFreeSpace() >= requiredSpace)
				c.add(element);
		}
		return c;
	}

    /**
     * A non-static inner class, so each instance is bound to the HWInfo that created it.
     */
    public class PartitionInformation implements Comparable
    {
        private String ivPartitionName;
        private String ivMountPoint;
        private long ivFreeSpace;
        private int ivOSType;
        /**
         * Not set by the constructor, so it stays false until setIsInstallableDrive is called.
         */
        private boolean ivInstallableDrive;

        public PartitionInformation(String partitionName, String mountPoint, long freeSpace, int osType)
        {
            ivPartitionName = partitionName;
            ivMountPoint = mountPoint;
            ivFreeSpace = freeSpace;
            ivOSType = osType;
        }

        public boolean isInstallableDrive()
        {
            return ivInstallableDrive;
        }
    
        public void setIsInstallableDrive(boolean installable)
        {
            ivInstallableDrive = installable;
        }

		public String getMountPoint()
		{
			return ivMountPoint;
		}
	
		public long getFreeSpace()
		{
			return ivFreeSpace;
		}
	
		public String getPartitionName()
		{
			return ivPartitionName;
		}

		// Sort compare logic is intended to sort based on the hierarchy of the directory paths.
		public int compareTo(Object other)
		{
			// Any argument that is not a PartitionInformation throws ClassCastException here.
			PartitionInformation otherPI = (PartitionInformation)other;

			int result = 0;
			
			if (otherPI == this)
				result = 0;
			else if (otherPI.getMountPoint().equals(getMountPoint())) // Shouldn't happen but just in case.
				result = 0;
			else
			{
				// We always sort the other path first if it "contains" the current find. By this I mean, the find is an ancestor path to
				// the other path.
				String otherMountPoint = otherPI.getMountPoint();
				String mountPoint = getMountPoint();
				
				// Example: this "/opt" and other "/opt/app" gives 1, so "/opt" sorts after its
				// descendant. The test is a plain prefix test, so "/opt" also counts as an
				// ancestor of "/optical".
				if (otherMountPoint.startsWith(mountPoint))
					result = 1; // The other path contains the find as an ancestor. Put the other path first.
				else if (mountPoint.startsWith(otherMountPoint))
					result = -1; // The find contains the other path, so this path should sort first.
				else
				{
					// None of the paths are ancestors of one another.
					// The one with more path separators sorts first.
					char pathSep = ' ';
					// Only Windows and Linux set a separator, so other OS types count spaces.
					// Equal counts fall back to comparing the mount point strings.
					switch (getOSType())
					{
						// The separator comes from this partition's OS type, not from the other
						// partition's.
						case ConfigInfo.PLATFORM_WINDOWS : pathSep = '\\'; break;
						case ConfigInfo.PLATFORM_LINUX : pathSep = '/'; break;
					}

					int otherPathLen = HWInfo.countChar(otherMountPoint, pathSep);
					int pathLen = HWInfo.countChar(mountPoint, pathSep);
					
					// Example on Linux: this "/c" (one '/') against other "/a/b" (two) gives 1, so
					// "/a/b" sorts first.
					if (otherPathLen > pathLen)
						result = 1;
					else if (otherPathLen < pathLen)
						result = -1;
					else
						result = mountPoint.compareTo(otherMountPoint);
				}
			}

			return result;
		}
	
		public int getOSType()
		{
			return ivOSType;
		}
		
		public String toString()
		{
			StringBuffer sb = new StringBuffer();
			sb.append("Partition: ");
			sb.append(ivPartitionName);
			sb.append("  Mount Point: ");
			sb.append(ivMountPoint);
			sb.append(" Free Space: ");
			sb.append(ivFreeSpace);
			sb.append("; ");
			return sb.toString();
		}

    }
    
    /**
     * Examples: path "/opt" under mount "/opt" is true because the lengths are equal; any path
     * starting with "/" is under mount "/" because the mount ends with a separator; "/opt2" under
     * "/opt" is false because the next character is '2'.
     */
    private static boolean isUnderMountPoint(String path, String mountPoint)
    {
    	if (!path.startsWith(mountPoint))
    		return false;
    	if (path.length() == mountPoint.length() || mountPoint.endsWith("/") || mountPoint.endsWith("\\"))
    		return true;
    	char next = path.charAt(mountPoint.length());
    	return next == '/' || next == '\\';
    }

    /**
     * Counts every occurrence of c in s; the result is 0 for an empty string.
     */
    static int countChar(String s, char c)
    {
    	int count = 0;
    	for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) == c)
				count++;
    	
    	return count;
    }
	
}
