/*
 * Holds the details of one network port seen on a host's hardware, such as its number, protocol,
 * state, owning process ID and conflict type, all kept as strings. Each instance takes a reference
 * ID from the owning topology when it is built. toString formats every field into an indented,
 * multi-line report.
 */
package com.ibm.eec.itasca.topology;

public class PortInfo implements Cloneable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-S69 " +
										   "(C) Copyright Example Vendor 2007 " + 
										   " All Rights Reserved. US Government Users " + 
										   "Restricted Rights - Use, duplication or disclosure " + 
										   "restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	private HWInfo ivHWInfo = null;
	private String ivReferenceId = null;
	
	private String ivConflictType = null;
	private String ivPort = null;
	private String ivName = null;
	private String ivProtocol = null;
	private String ivPID = null;				
	private String ivProductName = null;
	private String ivDescription = null;
	private String ivState = null;	
	private String ivUniqueID = null;
	private String ivIPVersion = null;
	
	/**
	 * Platform line separator, read once per object so the report uses the local line ending.
	 */
	private String EOL = System.getProperty("line.separator");
	private String TAB = "\t";
	/**
	 * Each field after the first is written on its own line, indented by two tabs.
	 */
	private String newLine = EOL + TAB + TAB;
	
	/**
	 * hardware must be non-null and reach a topology through its target host; each construction
	 * draws the topology's next generated reference ID.
	 */
	public PortInfo(HWInfo hardware) {
		ivHWInfo = hardware;
		ivReferenceId = hardware.getTargetHost().getTopology().getNextGeneratedReferenceId();
	}
	
	/**
	 * clone method
	 */
	protected Object clone() throws CloneNotSupportedException
	{
		// Object.clone copies fields by reference, so the copy shares the same HWInfo and keeps
		// the same reference ID.
		return super.clone();
	}

	public String getReferenceId() {
		return ivReferenceId;
	}
	
	/**
	 * Replaces the ID drawn at construction.
	 */
	public void setReferenceId(String referenceId) {
		this.ivReferenceId = referenceId;
	}
	

	public HWInfo getHWInfo() {
		return ivHWInfo;
	}
	
	public String getPortName() {
		return ivName;
	}
	
	public void setPortName(String name) {
		ivName = name;
	}
	
	public void setPort(String port) {
		ivPort = port;
	}
	
	public String getPort() {
		return ivPort;
	}

	public void setState(String state) {
		ivState = state;		
	}
	
	public String getState() {
		return ivState;
	}	
	
	public void setProtocol(String protocol) {
		ivProtocol = protocol;		
	}
	
	public String getProtocol() {
		return ivProtocol;
	}
	
	public void setPID(String pid) {
		ivPID = pid;		
	}
	
	public String getPID() {
		return ivPID;		
	}
	
	public void setProductName(String prdName) {
		ivProductName = prdName;		
	}
	
	public String getProductName() {
		return ivProductName;		
	}

	public void setConflictType(String conflict) {
		ivConflictType = conflict;		
	}
	
	public String getConflictType() {
		return ivConflictType;		
	}

	public void setDescription(String desc) {
		ivDescription = desc;
	}
	
	public String getDescription() {
		return ivDescription;		
	}
	
	public void setUniqueID(String id) {
		ivUniqueID = id;
	}
	
	public String getUniqueID() {
		return ivUniqueID;		
	}
	
	public void setIPVersion(String ipversion) {
		ivIPVersion = ipversion;
	}
	public String getIPVersion() {
		return ivIPVersion;		
	}
	
	/**
	 * Example: reference ID "7" and port "80" start the report "PORTINFO (7) Port: 80", followed
	 * by lines such as "\t\tProtocol: TCP"; a field never set prints as "null".
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer("PORTINFO (");
		buffer.append(getReferenceId());
	
		buffer.append(") Port: ");
		buffer.append(getPort());
		buffer.append(newLine +  "ConflictType: ");
		buffer.append(getConflictType());
		buffer.append(newLine + "PortName: ");
		buffer.append(getPortName());
		buffer.append(newLine + "Protocol: ");
		buffer.append(getProtocol());
		buffer.append(newLine + "PortState: ");
		buffer.append(getState());
		buffer.append(newLine + "PID: ");
		buffer.append(getPID());
		buffer.append(newLine + "IPVersion: ");
		buffer.append(getIPVersion());
		buffer.append(newLine + "ProgramName: ");
		buffer.append(getProductName());
		buffer.append(newLine + "Description: ");
		buffer.append(getDescription());

		return buffer.toString();		
	}
}
