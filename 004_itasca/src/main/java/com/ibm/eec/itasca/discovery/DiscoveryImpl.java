package com.ibm.eec.itasca.discovery;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaProgressMonitor;
import com.ibm.eec.itasca.common.ItascaProperties;
import com.ibm.eec.itasca.common.ItascaUtils;
import com.ibm.eec.itasca.topology.HWInfo;
import com.ibm.eec.itasca.topology.PortInfo;
import com.ibm.eec.itasca.topology.SoftwareController;
import com.ibm.eec.itasca.topology.SoftwareInstance;
import com.ibm.eec.itasca.topology.SoftwareRelationship;
import com.ibm.eec.itasca.topology.TargetHost;
import com.ibm.eec.itasca.topology.Topology;
import com.ibm.eec.logging.ExpressLogger;
import com.ibm.tivoli.remoteaccess.RemoteAccess;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

/**
 * This class implements the Discovery interface. It scans a list of target
 * hosts (hardware inventory, registry scanning and software scanning through
 * CIT, plus any other configured scanners) and collects the results in a
 * Topology.
 */

public class DiscoveryImpl implements Discovery
{
	/**
	 * Licence text kept as a public constant; nothing in this class reads it.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM " +
			"5724-S69 (C) Copyright IBM Corporation 2007  All Rights Reserved. " +
			"US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA ADP " +
			"Schedule Contract with IBM Corp.";

	final static private String CLASS = "com.ibm.eec.itasca.discovery.DiscoveryImpl";
	final static private boolean DEBUG = false;
	private final static String FS = System.getProperty("file.separator");
	private static ExpressLogger svLogger = ItascaMain.getLogger();
	/**
	 * Static, so RXA logging is set up at most once per JVM, by whichever scanTargets call runs
	 * first.
	 */
	private static boolean svRemoteLoggingHandled = false;

	private boolean ivPerformHWScan = false; //Whether hardware scanning is performed.
											 //Default is false
	private boolean ivPerformREGscan = false; //Whether registry scanning is performed.
											 //Default is false
	private boolean ivPerformSWScan = false; //Whether software scanning is performed.
											 //Default is false
	private SoftwareController ivSWController = null;
	/**
	 * Extra scanner names passed unchanged to every DiscoveryThread; may be null.
	 */
	private String[] ivScanners = null;
	/**
	 * Created by each validateUserAndPassword call for that call's connection and target host.
	 */
	private SystemUtilitiesProvider ivPasswordChecker;
	/**
	 * Running progress total. setItascaTotalPercentCompleted can seed it before a scan so
	 * discovery adds to progress already shown.
	 */
	private int ivTotalPercentCompleted;
	private ItascaProgressMonitor ivProgressMonitor = null;
	private Properties ivDiscoveryProperties = null;

	/**
	 * Constructs a Discovery object
	 * 
	 */
	public DiscoveryImpl(boolean citHWscan, boolean citRegScan, boolean citSWscan, String[] otherScanners)
	{
		// Loaded once per instance. If it is null, every getDiscoveryProperty lookup returns null.
		ivDiscoveryProperties = DiscoveryFactory.loadProperties();
		ivPerformHWScan = citHWscan;
		ivPerformREGscan = citRegScan;
		ivPerformSWScan = citSWscan;
		ivScanners = otherScanners;
	}
  
	/**
	 * Returns the value of the requested discovery property, or null if the
	 * property is not found.
	 * 
	 * @param propertyName
	 *            - name of the property
	 * @return String
	 *            - value of the requested property, or null if not found
	 */
	protected String getDiscoveryProperty(String propertyName)
	{
		String value = null;
		if (ivDiscoveryProperties != null) 
		{
			value = ivDiscoveryProperties.getProperty(propertyName);
		}
		
		return value;
	}
	
	/**
	 * Return the object holding all properties for discovery.
	 * @return Properties
	 */
	protected Properties getDiscoveryProperties() {
		return ivDiscoveryProperties;
	}
	
	/**
	 * Marks targets whose host names resolve to the same IP address and have
	 * the same OS type as duplicates.
	 */
	protected void checkForDuplicateHostnames(Topology topology) {
		
		svLogger.entry(CLASS, "checkForDuplicateHostnames");
		
		// The outer loop walks a copy while marks are also written to the live topology. That lets
		// the copy record which targets are already marked without changing the collection the
		// inner loop iterates.
		Topology topologyCopy = topology.makeCopy();
		
		TargetHost target1 = null;
		Collection targets1 = topologyCopy.getTargets();
		Iterator iter1 = targets1.iterator();
		
		while (iter1.hasNext())
		{
			TargetHost target2 = null;
			boolean duplicate = false;
			target1 = (TargetHost) iter1.next();
			// A target already marked as a duplicate is never used as the original for another
			// target.
			if (target1.getDuplicate() == null) {
				InetAddress ip2 = null;
				InetAddress ip1 = null;
				// The inner loop walks the live topology, so the marks land on the objects the
				// caller keeps.
				Collection targets2 = topology.getTargets();
				Iterator iter2 = targets2.iterator();
				
				while (iter2.hasNext() && !duplicate) {
					target2 = (TargetHost) iter2.next();
					
					// A target is never compared with itself, because equal host names are skipped
					// before any lookup.
					if (!target1.getHostname().equals(target2.getHostname())) {
						try {
							ip1 = InetAddress.getByName(target1.getHostname());
						}
						catch (Exception e) {
							svLogger.severe(CLASS, "checkForDuplicateHostnames", ItascaUtils.getResourceString(
									"error_resolving_ip", target1.getHostname()));
							svLogger.warning(CLASS, "checkForDuplicateHostnames", e.getMessage());
						}
						
						ip2 = null;
						try {
							ip2 = InetAddress.getByName(target2.getHostname());
						}
						catch (Exception e) {
							svLogger.severe(CLASS, "checkForDuplicateHostnames", ItascaUtils.getResourceString(
									"error_resolving_ip", target2.getHostname()));
							svLogger.warning(CLASS, "checkForDuplicateHostnames", e.getMessage());
						}
						// Both names must resolve, their textual addresses must match, and the OS
						// types must be equal. Only then is target2 marked as a duplicate of
						// target1.
						if (ip1 != null && ip2 != null &&
								ip1.getHostAddress().equals(ip2.getHostAddress()) && 
								(target1.getOSType() == target2.getOSType())) {
							target2.setDuplicate(target1);
							// Mirroring the mark into the copy makes the outer loop skip target2
							// later. target1 is therefore not also marked as a duplicate of
							// target2.
							topologyCopy.getTarget(target2.getHostname()).setDuplicate(target1);
						}
					}
				}
			}
		}
		svLogger.exit(CLASS, "checkForDuplicateHostnames");
	}
	
	/**
	 * Marks a target as local when its name resolves to a loopback address or to this machine's
	 * own address. A resolution failure is logged and leaves the flag unset.
	 */
	protected void checkAndSetLocalHost(TargetHost target) {
		InetAddress ip = null;
		
		try {
			ip = InetAddress.getByName(target.getHostname());
			if (ip.isLoopbackAddress() || ip.equals(InetAddress.getLocalHost())) {
				target.setIsLocalHost(true);
				svLogger.message("Target is localhost, credentials for localhost are not validated.");
			}
		}
		catch (Exception e) {
			svLogger.severe(CLASS, "checkAndSetLocalHost", ItascaUtils.getResourceString("error_resolving_ip", 
					target.getHostname()));
			svLogger.warning(CLASS, "checkAndSetLocalHost", e.getMessage());
		}
	}
	
	/**
	 * Scans the target hosts listed by the Topology.
	 * 
	 * @param Topology
	 *            representing the target hosts to scan.
	 * @return Topology object representing the scanned results. Returns with
	 *         properties filled in from the scan. Property names are defined by
	 *         the target properties file.
	 */
	public Topology scanTargets(Topology topology, SoftwareController swController)
	{
		svLogger.entry(CLASS, "scanTargets");
		// Kept for providers, which read it through getSWController.
		ivSWController = swController;
		
		// register log file handler for RXA logging, if needed
		handleRemoteLogging();

		// Duplicate marks are set on the input topology before any discovery thread is created.
		checkForDuplicateHostnames(topology);
		
		// create Topology object to hold scanned results
		Topology scanTopology = createScanTopology();

		// iterate through each target host and spawn off discovery threads --
		// one thread per target host
		TargetHost target = null;
		Collection targets = topology.getTargets();
		// Discovery's share of the progress bar is 30 points, split per target by integer
		// division. With 3 targets each adds 10; with 7 targets each adds 4, which is 28 in total.
		int size = targets.size();
		// establish the percentage of the progress monitor to be filled by each target
		// must update the overall progress for each target complete
		int TARGET_PERCENT = size > 0 ? 30 / size : 0;
		DiscoveryThread[] threads = new DiscoveryThread[size];
		Iterator iter = targets.iterator();
		// The i < size check keeps the index inside the thread array.
		for (int i = 0; iter.hasNext() && i < size; i++)
		{
			target = (TargetHost) iter.next();
			// start inventory for a target host
			// check if target host is the same as the localhost -- if so
			// mark the target as local host
			checkAndSetLocalHost(target);
			// The local-host flag is set before the thread for this target is created and started.
			threads[i] = new DiscoveryThread(target, scanTopology,
					ivScanners, this);
			if (ivProgressMonitor != null)
			{
				ivProgressMonitor.setStatusMessage(ItascaUtils.getResourceString("start_inventory_analysis_target", target.getHostname()));
			}
			// this call (to start()) invokes the run() method for this thread
			threads[i].start();
		}

		// wait for all of the threads to complete before returning
		for (int j = 0; j < threads.length; j++)
		{
			try
			{
				DiscoveryThread discoveryThread = threads[j];
				// Threads are joined in start order. A target's progress is reported only after it
				// and every earlier target have finished.
				discoveryThread.join();
				// Progress advances only when a monitor is set; without one,
				// ivTotalPercentCompleted is left unchanged.
				if (ivProgressMonitor != null)
				{
					ivTotalPercentCompleted += TARGET_PERCENT;
					ivProgressMonitor.setProgress(ivTotalPercentCompleted);
					ivProgressMonitor.setStatusMessage(ItascaUtils.getResourceString("complete_inventory_analysis_target", discoveryThread.getTarget().getHostname()));
				}
			} catch (InterruptedException e)
			{
				// An interrupted wait skips this target's progress share and moves on to the next
				// thread.
				svLogger.warning(CLASS, "scanTargets", "Thread number " + j + " was interupted.");
			}
		}

		// display the discovered information
		displayInfo(scanTopology);

		svLogger.exit(CLASS, "scanTargets");
		return scanTopology;
	}
	
	/**
	 * Writes the scanned topology to the debug log; it changes nothing.
	 */
	private void displayInfo(Topology scanTopology)
	{
		Collection scanTargets = scanTopology.getTargets();
		Iterator targetit = scanTargets.iterator();
		while (targetit.hasNext())
		{
			TargetHost newTarget = (TargetHost)targetit.next();
			svLogger.debug(CLASS, "displayInfo", "*********TARGET HOST INFORMATION**********");
			svLogger.debug(CLASS, "displayInfo", "The target host is " +newTarget.getHostname());
			svLogger.debug(CLASS, "displayInfo", "The user is " +newTarget.getUserName());
			svLogger.debug(CLASS, "displayInfo", "The platform is: " +newTarget.getOSType());
			HWInfo hwInfo = newTarget.getHWinfo();
			svLogger.debug(CLASS, "displayInfo", "*********HARDWARE INFORMATION**********");
			svLogger.debug(CLASS, "displayInfo", "The temp free space in MB is " +hwInfo.getFreeTempSpace());
			Collection portInfo = hwInfo.getPortInfo();
			if (portInfo != null)
			{
				Iterator ports = portInfo.iterator();
				while (ports.hasNext())
				{
					PortInfo port = (PortInfo)ports.next();
					svLogger.debug(CLASS, "displayInfo", "The port info has been added: " + port.toString());
				}
			}
			svLogger.debug(CLASS, "displayInfo", "The hardware name is: "+hwInfo.getHardwareName());
			svLogger.debug(CLASS, "displayInfo", "The natural key is: "+hwInfo.getNaturalKey());
			svLogger.debug(CLASS, "displayInfo", "The number of CPUs is: "+hwInfo.getNumberOfCPUs());
			svLogger.debug(CLASS, "displayInfo", "The CPU speed is in MHz is: " +hwInfo.getCPUSpeed());
			svLogger.debug(CLASS, "displayInfo", "The memory size in MB is: " +hwInfo.getMemory());
			
			Collection adminUsers = hwInfo.getUserInfo();
			if (adminUsers != null)
			{
				Iterator users = adminUsers.iterator();
				while (users.hasNext())
				{
					String user = (String)users.next();
					svLogger.debug(CLASS, "displayInfo", "This user has been added: " +user);
				}
			}
			SoftwareInstance os = newTarget.getOSinstance();
			svLogger.debug(CLASS, "displayInfo", "*********OPERATING SYSTEM INFORMATION**********");
			if (os != null)
				svLogger.debug(CLASS, "displayInfo", os.getName() +" with natural key "+os.getNaturalKey() +" is installed on " +newTarget.getHostname());

			if (newTarget.getSoftware() != null)
			{
				Collection software = newTarget.getSoftware();
				svLogger.debug(CLASS, "displayInfo", "*********SOFTWARE INFORMATION**********");
				Iterator softwareit = software.iterator();
				while (softwareit.hasNext())
				{
					SoftwareInstance instance = (SoftwareInstance)softwareit.next();
					svLogger.debug(CLASS, "displayInfo", instance.getName() +" with natural key "+instance.getNaturalKey() +" is installed on " +newTarget.getHostname());
					Collection relationships = instance.getRelationships();
					Iterator relationshipsit = relationships.iterator();
					while (relationshipsit.hasNext())
					{
						SoftwareRelationship r = (SoftwareRelationship)relationshipsit.next();
						svLogger.debug(CLASS, "displayInfo", instance.getName() +" has a "+r.getType() +" relationship with " +r.getTarget().getName());
					}
				}
			}
		}
	}

	/**
	 * Creates a CITProvider for the given target host, configured with the
	 * requested sub-scans. Synchronized so that only one thread at a time
	 * creates a provider.
	 * @param ra - a RemoteAccess object
	 * @param target - the target host to scan
	 * @return CITProvider - the provider object
	 */
	protected synchronized CITProvider createCITProvider(RemoteAccess ra, TargetHost target)
	{
		// The sub-scan flags come from the constructor and are the same for every target.
		CITProvider cit = new CITProvider(ra, target, this);
		// set the sub-scans to be performed, based upon user input
		cit.configureScanners(ivPerformHWScan, ivPerformREGscan, ivPerformSWScan);
						
		return cit;
	}
	
	
	/**
	 * Creates a DiscoveryProvider from a given provider type and
	 * RemoteAccess. Must be used in a synchronized manner to ensure
	 * that only one thread executes creating a provider.
	 * @param providerType - full name of the provider object to be 
	 * 			created, to include the package name
	 * @param ra - a RemoteAccess object
	 * @return DiscoveryProvider - the provider object
	 */
	protected synchronized DiscoveryProvider createProvider(String providerType, RemoteAccess ra,
																	TargetHost targetHost)
	{
		DiscoveryProvider provider = null;
		// The provider class needs a public constructor taking exactly (RemoteAccess, TargetHost,
		// DiscoveryImpl), because getConstructor only finds public constructors.
		Class[] constructorArgTypes = new Class[] {RemoteAccess.class, TargetHost.class, DiscoveryImpl.class};
		Object[] arglist = new Object[] {ra, targetHost, this};
		try {
			// providerType must be a fully qualified class name that is reachable through
			// Class.forName.
			Class cls = Class.forName(providerType);
			Constructor providerConstructor = cls.getConstructor(constructorArgTypes);
			// An exception thrown inside the provider's constructor arrives wrapped in
			// InvocationTargetException.
			provider = (DiscoveryProvider) providerConstructor.newInstance(arglist);
		} catch (ClassNotFoundException notFound) {
			svLogger.severe(CLASS, "createProvider", "ProviderName not known. ",
										new String[] {providerType});
		} catch (NoSuchMethodException noMethod) {
			svLogger.severe(CLASS, "createProvider", "No constructor for the provider. ",
					new String[] {providerType});
		} catch (IllegalArgumentException e) {
			svLogger.severe(CLASS, "createProvider", "Constructor error for the provider. ",
					new String[] {providerType});
		} catch (InstantiationException e) {
			svLogger.severe(CLASS, "createProvider", "Constructor error for the provider. ",
					new String[] {providerType});
		} catch (IllegalAccessException e) {
			svLogger.severe(CLASS, "createProvider", "Constructor error for the provider. ",
					new String[] {providerType});
		} catch (InvocationTargetException e) {
			svLogger.severe(CLASS, "createProvider", "Constructor error for the provider. ",
					new String[] {providerType});
		}
		// Null after any failure, so callers must check it before use.
		return provider;
	}

	private Topology createScanTopology()
	{
		Topology scanTopology = new Topology();
		return scanTopology;
	}
	
	/**
	 * Attempts to connect to the specified host using the specified
	 * userID and password. If connection is successful the userID and
	 * password is validated. 
	 *
	 * @param  targetHost the host to which to connect
	 * @param  userId user id for connecting to the server
	 * @param  password password for connecting to the server
	 * @param userExists true to verify the password of an existing user,
	 * 					false to verify the password for a new user.
	 * @return true if password is correct, false otherwise.
	 * @throws ConnectException if unable to connect to host
	 *
	 */
	public boolean validateUserAndPassword(TargetHost targetHost, String userId, String password,
										   boolean userExists) throws ConnectException
	{
		svLogger.entry(CLASS, "validateUserAndPassword", targetHost.getHostname());
		boolean validUser = false;
		// use an RXAProvider to open a connection to the target host.
		RXAProvider rxa = new RXAProvider(targetHost);
		// A failed connection throws ConnectException before the password checker is created or
		// used.
		if (!rxa.connect()) {
			throw new ConnectException(ItascaUtils.getResourceString("unable_to_connect_to_host", 
					targetHost.getHostname()));
		}
		// The checker is bound to the RemoteAccess and target host of this call.
		ivPasswordChecker = new SystemUtilitiesProvider(rxa.getRemoteAccess(), targetHost, this);
		if (userExists) {
			validUser = ivPasswordChecker.verifyExistingUserPassword(userId, password);
		}
		else {
			validUser = ivPasswordChecker.verifyNewUserPassword(userId, password);
		}
		// Only this call's connection is closed. The checker keeps the RemoteAccess it was built
		// with.
		rxa.cleanupAndCloseConnection();
		svLogger.exit(CLASS, "validateUserAndPassword", new Boolean(validUser));
		return validUser;
	}
	
	/**
	 * Enables RXA logging when the com.ibm.eec.logging.RemoteLogging
	 * property is true. The standard Itasca logging does not capture
	 * RXA trace/log output.
	 * 
	 * If enabled, trace output is always written to a file, and if
	 * debug logging is enabled then RXA messages are written to
	 * a separate file.
	 */
	private void handleRemoteLogging() {
		
		// The flag is set before setup, so a failed setup is not retried by later scans.
		if (!svRemoteLoggingHandled) {
			svRemoteLoggingHandled = true;
			
			String rxaLoggerName = "com.ibm.tivoli.remoteaccess.rxalogger";
			try {
				// Remote Access Trace and Logging is controlled by this property value
				boolean rxaLoggingEnabled = ItascaProperties.getBooleanProperty("com.ibm.eec.logging.RemoteLogging", Boolean.getBoolean("false"));
				// RXA log file name is derived using log dir and file name values
				String logDirName = ItascaProperties.getProperty("com.ibm.eec.logging.LogDir");
				// With separator "/", LogDir "logs" and LogFile "itasca", the prefix is
				// "logs/itasca" and the trace file is "logs/itasca-RXATrace.log".
				String logFileNamePrefix = logDirName + FS + ItascaProperties.getProperty("com.ibm.eec.logging.LogFile");
	
			    // suppress the standard Itasca logging, handle logging locally
			    if (rxaLoggingEnabled) {
			    		
			    	// Same name as the adapter logger created below, so RXA output reaches the
			    	// handlers added here.
			    	java.util.logging.Logger javaLogger = java.util.logging.Logger.getLogger(rxaLoggerName);
				    javaLogger.setLevel(java.util.logging.Level.FINEST);
				    // Keeps RXA output out of the parent and root handlers, so it appears only in
				    // the RXA files.
				    javaLogger.setUseParentHandlers(false);
				    
				    File logDir = new File(logDirName);
				    // A directory that cannot be created is only logged. The FileHandler below
				    // then throws, and the catch at the end ends the setup.
				    if (!logDir.exists()) {
				    	boolean created = logDir.mkdir();
				    	if (!created || !logDir.canWrite()) {
		    				svLogger.warning(CLASS, "handleRemoteLogging", "Failure writing to log directory: " + 
									logDir.getAbsolutePath() + ". RXA Logging disabled.");
				    	}
				    }
				    
				    // always log RXA trace output if RXA logging is enabled.
				    java.util.logging.Handler trcHndlr = new java.util.logging.FileHandler(logFileNamePrefix + "-RXATrace.log" , 10000000, 1, true);
				    // The trace file is capped at 10,000,000 bytes in a single file and is
				    // appended to across runs.
				    trcHndlr.setLevel(java.util.logging.Level.FINEST);
				    trcHndlr.setFormatter(new java.util.logging.SimpleFormatter());
				    javaLogger.addHandler(trcHndlr);
				    
				    // if itasca debug mode is enabled, use it to enable RXA (info) logging
				    if (svLogger.isDebugEnabled()) { 
					    // The message file keeps INFO and above, capped at 1,000,000 bytes in one
					    // appended file.
					    java.util.logging.Handler msgHndlr = new java.util.logging.FileHandler(logFileNamePrefix + "-RXAMessage.log", 1000000, 1, true);
					    msgHndlr.setLevel(java.util.logging.Level.INFO);
					    msgHndlr.setFormatter(new java.util.logging.SimpleFormatter());
					    javaLogger.addHandler(msgHndlr);
				    }
		
				    // create a RXA compatible logger and enable logging
				    com.ibm.tivoli.remoteaccess.log.Logger logger = com.ibm.tivoli.remoteaccess.log.JreLogAdapter.getLogger(rxaLoggerName);
				    // The logger must be installed before logging is started.
				    com.ibm.tivoli.remoteaccess.BaseProtocol.setLogger(logger);
				    com.ibm.tivoli.remoteaccess.BaseProtocol.startLogging();
			    }
			} catch (Exception e) {
				// Any failure leaves RXA logging off for the rest of the run, because the flag is
				// already set.
				svLogger.exception(CLASS, "Failure trying to enable RXA logging", e);
			}
		}
	}
	
	
	protected SoftwareController getSWController()
	{
		return ivSWController;
	}
	
	public void setItascaTotalPercentCompleted(int totalPercent) {
		ivTotalPercentCompleted = totalPercent;
	}
	
	public int getItascaTotalPercentCompleted() {
		return ivTotalPercentCompleted;
	}
	
	public void setItascaProgressMonitor(ItascaProgressMonitor progressMonitor) {
		ivProgressMonitor = progressMonitor;
	}
	
}
