package com.ibm.eec.itasca.topology;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaProgressMonitor;
import com.ibm.eec.itasca.common.ItascaUtils;
import com.ibm.eec.itasca.compatadvisor.CAProblem;
import com.ibm.eec.itasca.discovery.Discovery;
import com.ibm.eec.itasca.discovery.DiscoveryFactory;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Topology Analyzer class. Analyzes the topology to find Itasca specific checks. Adds Itasca specific status messages and produces the 
 * final topology. 
 */
public class TopologyAnalyzer {

	public static final String COPYRIGHT = "Licensed Materials - Property of ExampleVendor 5724-S69 (C) Copyright ExampleVendor Ltd 2007, 2009  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with ExampleVendor Ltd.";


	private static final String CLASS = "com.ibm.eec.itasca.TopologyAnalyzer";

	//optional monitor that receives progress status messages
	private ItascaProgressMonitor ivProgressMonitor = null;


	/**
	 * Associates topologies found by discovery and Compatibility Adviser. Performs 
	 * additional Software Collector specific checks.
	 * 
	 * @param mergedTopology current known topology
	 * @param caResultsTopology topology with analysis results from CA
	 * @param itascaResultsTopology final topology which can either be passed in or null
	 * @return the final topology
	 */
	public Topology analyzeTopologies(Topology mergedTopology, Topology caResultsTopology, Topology itascaResultsTopology) {
		ItascaMain.getLogger().entry(CLASS, "analyzeTopologies");		

		// Passing an existing topology lets results from several runs collect in it. Hosts already
		// present are not copied again.
		if(itascaResultsTopology == null) {
			//create empty topology to hold the result
			itascaResultsTopology = new Topology();
		}

		//perform additional Itasca specific analysis and merge into final topology
		performItascaChecksAndMerge(mergedTopology, caResultsTopology, itascaResultsTopology);
		return itascaResultsTopology;
	}

	/**
	 * Performs Itasca specific checks then merges the analysed targets and software instances into the final topology
	 * 
	 * @param mergedTopology current known topology
	 * @param caResultsTopology topology with analysis results from CA
	 * @param itascaResultsTopology final topology
	 */
	private void performItascaChecksAndMerge(Topology mergedTopology, Topology caResultsTopology, 
			Topology itascaResultsTopology) {
		ItascaMain.getLogger().entry(CLASS, "performItascaChecksAndMerge");

		Collection caResultsTargets = caResultsTopology.getTargets();
		for (Iterator caResultsTargetsItr = caResultsTargets.iterator();
		caResultsTargetsItr.hasNext();) {
			TargetHost caTarget = (TargetHost) caResultsTargetsItr.next(); 	

			Collection softwareInstances = caTarget.getSoftware();
			Iterator softwareInstancesItr = softwareInstances.iterator();
			
			ArrayList usedPorts = new ArrayList();
			usedPorts = findUsedPorts(caTarget);

			//The counter maintains a list of the last estimated free space of all partitions
			//for the target. This list stores the most conservative estimate after considering
			//the pre requisites of the previously installed software instances
			Map<String, long[]> partitionAvailFreeSpaceCounter = getInitialFreeSpaceMap(caTarget);
			
			while(softwareInstancesItr.hasNext()) {
				SoftwareInstance caSoftwareInstance = (SoftwareInstance) softwareInstancesItr.next();

				// Add status so that there is output even if no prereqs pass
				ArrayList<AlternativePattern> prereqs = caSoftwareInstance.getPrereqs();
				if (!prereqs.isEmpty()) {
					String message;
					if (caSoftwareInstance.isToInstall())
						message = (ItascaUtils.getResourceString("prereqs", caSoftwareInstance.getName()));
					else
						message = (ItascaUtils.getResourceString("prereqs_installed_sw", caSoftwareInstance.getName()));
					// Severity -2 marks the header line and -1 marks the numbered detail lines
					// below it.
					caSoftwareInstance.addStatus(message, -2);
					for (int i = 0; i < prereqs.size(); i++) {
						AlternativePattern prereq = prereqs.get(i);
						String prereqName = prereq.getProductName();
						String version = prereq.getProductVersion();
						caSoftwareInstance.addStatus(ItascaUtils.getResourceString("prereq_list", ItascaUtils.buildParmsArray(Integer.toString(i+1), prereqName + " " + version)), -1);
					}
				}

				//go through each problem and translate based on the rules imported into the KB
				Collection<CAProblem> instanceProblems = caSoftwareInstance.getProblems();
				Iterator<CAProblem> instanceProbsItr = instanceProblems.iterator();
				while(instanceProbsItr.hasNext()) {
					CAProblem aProblem = (CAProblem)instanceProbsItr.next();
					Rule probRule = aProblem.getRule();
					// A problem is reported when it has no rule or when its rule is applicable.
					if ((probRule != null && probRule.isApplicable()) || probRule == null) {

						// These parameters will be set depending on the type of CAProblem
						int severity = 0;
						String message = "";

						String productName = caSoftwareInstance.getName(); 
						String probType = aProblem.getProblemType();
						// Problems on instances to install get severity 3 only if discovery of
						// their host succeeded. Otherwise, and for installed software, they get
						// severity 2.
						if (caSoftwareInstance.isToInstall() && !caSoftwareInstance.getTarget().discoveryFailed()) {
							severity = 3;
						}
						else {
							severity = 2;
						}
						if (probType.equals("missingPrereq")) {
							//create list of components for which this problem applies (if not applicable to all)
							ArrayList<String> applicableComponents = new ArrayList<String>();
							if (probRule != null)
								applicableComponents = probRule.getApplicableComponents();
							else
								message = (ItascaUtils.getResourceString("missing_prereq_general", aProblem.getDescription()));
							String applicableCompList = "";
							// The message is rebuilt on every element, so the last element decides
							// which message is used. An "All Components" entry gives the general
							// message and keeps the severity from above. Component entries build a
							// comma list, for example "A, B", and lower the severity to 2.
							for (int i = 0; i < applicableComponents.size(); i++) {								
								if (applicableComponents.get(i).equalsIgnoreCase("All Components")) {
									message = (ItascaUtils.getResourceString("missing_prereq_general", aProblem.getDescription()));
								} else {
									if (i==(applicableComponents.size()-1)) {
										applicableCompList += applicableComponents.get(i);
									} else {
										applicableCompList += applicableComponents.get(i)+", ";
									}
									message = (ItascaUtils.getResourceString("missing_prereq_components", ItascaUtils.buildParmsArray(aProblem.getDescription(), applicableCompList)));
									severity = 2;
								}
							}
						}
						else if(probType.equals("unsupportedOS")) {
							String osName = caSoftwareInstance.getTarget().getOSinstance().getName();
							if(caSoftwareInstance.isToInstall()) {
								message = (ItascaUtils.getResourceString("unsupported_os", ItascaUtils.buildParmsArray(productName, osName, aProblem.getDescription())));
							} else {
								message = (ItascaUtils.getResourceString("installed_unsupported_os", ItascaUtils.buildParmsArray(productName, osName, aProblem.getDescription())));
							}
							severity = 2;
						}
						else if(probType.equals("productNotFound")) {
							message = (ItascaUtils.getResourceString("product_not_in_kb", productName));
							severity = 2;
						}
						else if(probType.equals(CAProblem.KNOWN_INCOMPATIBILITY)) {
							message = (ItascaUtils.getResourceString("incompatibility", aProblem.getDescription()));
						}
						//add the status to the SI
						caSoftwareInstance.addStatus(message, severity);

						if (probRule != null) {
							//Go through the possible alternative actions
							ArrayList<AlternativePattern> altPatterns = (ArrayList<AlternativePattern>)probRule.getAlternativePatterns();
							//Two counters to add correct numbering to status messages; j for OS problems, x for OS independent problems
							int j=0,x=0;
							for (int i = 0; i < altPatterns.size(); i++) {
								AlternativePattern pattern = altPatterns.get(i);
								//productname, versionMatch, version, platform
								String altProductName = pattern.getProductName();
								String versionMatch = pattern.getVersionMatch();
								String version = pattern.getProductVersion();
								String osType = caSoftwareInstance.getTarget().getOSTypeAsString();
								// LinuxOnPower targets are matched as plain Linux, in both the
								// name check and the platform check.
								if (osType.equalsIgnoreCase("LinuxOnPower"))
									osType = "Linux";
								String firstParam, secondParam = altProductName, thirdParam = versionMatch, fourthParam = version;
								if (probType.equals("unsupportedOS")) {
									//only list alternatives whose product name contains the OS type
									if (altProductName.contains(osType)) {
										j++;
										firstParam = Integer.toString(j);
										caSoftwareInstance.addStatus(ItascaUtils.getResourceString("alternative_pattern_os", new String[] {firstParam, secondParam, thirdParam, fourthParam}), -1);
									}
								} else {
									//Deal with all applicable platforms
									ArrayList<String> applicablePlatforms = pattern.getApplicablePlatforms();
									for (int z = 0; z < applicablePlatforms.size(); z++) {
										String applicablePlat = applicablePlatforms.get(z);
										// A target OS type of "ANY" accepts every platform entry.
										if (applicablePlat.equalsIgnoreCase(osType) || applicablePlat.equalsIgnoreCase("All OS Platforms") || applicablePlat.equalsIgnoreCase("All supported OS versions") || osType.equalsIgnoreCase("ANY")) {
											x++;
											firstParam = Integer.toString(x);
											caSoftwareInstance.addStatus(ItascaUtils.getResourceString("alternative_pattern", new String[] {firstParam, secondParam, thirdParam, fourthParam}), -1);
										}
									}
								}
							}
						}
					}
				}				


				// upgrade relationships will have their own port results
				boolean softwareInstanceHasUpgradeRelationship =false;

				Collection softwareRelationships = caSoftwareInstance.getRelationships();				
				Iterator softwareRelationshipsItr = softwareRelationships.iterator();			
				while(softwareRelationshipsItr.hasNext()) {
					SoftwareRelationship aSoftwareRelationship = (SoftwareRelationship) softwareRelationshipsItr.next();

					// Relationship type 2 is treated as an upgrade. Such instances skip the
					// discovered-port check and the disk space check, but still get the RAM and
					// user id checks.
					if(aSoftwareRelationship.getType() == 2) {
						softwareInstanceHasUpgradeRelationship = true;

					}
				}

				// Perform any additional checks if the installed software is set to be installed.
				if(caSoftwareInstance.isToInstall()) {
	
					//Check for port collisions with other software instances to install
					checkForPortCollision(caSoftwareInstance);
					
					if(!softwareInstanceHasUpgradeRelationship) {
						// Check for any port collisions
						Map caSIConfigInfo = caSoftwareInstance.getConfigInfo();
						// Get list of any port info returned from discovery
						Collection portInfo = caTarget.getHWinfo().getPortInfo();

						int status = 2;
						if(portInfo != null && !portInfo.isEmpty()) {
							//Check that software instance has any port info
	
							List portNumbers = (List) caSIConfigInfo.get(new Integer(0));
							if(portNumbers != null) {
								// Send message to the monitor for additional port checks only if 
								//there are port numbers to check for collision
								if(ivProgressMonitor != null)
									ivProgressMonitor.setStatusMessage(ItascaUtils.getResourceString("additional_checks_ports", 
											ItascaUtils.buildParmsArray(caSoftwareInstance.getName() + " " + caSoftwareInstance.getFullVersion(),
													caTarget.getHostname())));

								for(Iterator portNumberItr = portNumbers.iterator(); portNumberItr.hasNext();) {
									ConfigInfo portNumberConfig = (ConfigInfo) portNumberItr.next();
									// Port values must parse as integers. Both the configured
									// value and the discovered port are parsed.
									int portNumber = Integer.parseInt(portNumberConfig.getValue());
									boolean alreadyAdded = false;
									for(Iterator portInfoItr = portInfo.iterator(); portInfoItr.hasNext();) {
										PortInfo pInfo = (PortInfo) portInfoItr.next();
										int inUsePort = Integer.parseInt(pInfo.getPort());
										if(portNumber == inUsePort) {
	
											String portConflictMessage = "";
											if(pInfo.getConflictType() != null && !pInfo.getConflictType().equals("")) {
												portConflictMessage = ItascaUtils.getResourceString("port_conflict", 
														ItascaUtils.buildParmsArray(pInfo.getPort(), pInfo.getConflictType()));
											}
	
											if(pInfo.getProtocol() != null && !pInfo.getProtocol().equals(""))
												portConflictMessage = portConflictMessage + ", " + ItascaUtils.getResourceString("TEXT-port_protocol", pInfo.getProtocol());
	
											if(pInfo.getPortName() != null && !pInfo.getPortName().equals(""))
												portConflictMessage = portConflictMessage + ", " + ItascaUtils.getResourceString("TEXT-port_name", pInfo.getPortName());
	
											if(pInfo.getProductName() != null && !pInfo.getProductName().equals(""))
												portConflictMessage = portConflictMessage + ", " + ItascaUtils.getResourceString("TEXT-port_product_name", pInfo.getProductName());
	
											if(pInfo.getDescription() != null && !pInfo.getDescription().equals("")) 
												portConflictMessage = portConflictMessage + ", " + ItascaUtils.getResourceString("TEXT-port_description", pInfo.getDescription());
	
											// The same in-use port can appear in several
											// discovered entries. The port is reassigned only on
											// the first match, but conflict details are still
											// added for every matching entry.
											if(!alreadyAdded) {
												boolean portInUse = true;
												int nextPort = portNumber;
												//Iterate to find the next available port
												while(portInUse) {
													nextPort += 1;
													portInUse = false; 
													if (usedPorts.contains(Integer.toString(nextPort))) {
														portInUse = true; 
													}
												}
												portNumberConfig.setDescription(Integer.toString(nextPort));
												// Recording the new port stops a later instance on
												// this target from being moved onto the same one.
												usedPorts.add(Integer.toString(nextPort));
												
												//Add this info to the status
												caSoftwareInstance.addStatus(ItascaUtils.getResourceString("port_in_use", ItascaUtils.buildParmsArray(Integer.toString(portNumber),
														Integer.toString(nextPort))), status);
												alreadyAdded = true;
											}
											if(!portConflictMessage.equals("")) {
												caSoftwareInstance.addStatus(portConflictMessage, -1);
											}
	
										}
									}
	
	
								}
							}
						}
					
					
						//Estimate and update the amount of space available for each partition as packages get installed
						partitionAvailFreeSpaceCounter = checkForAvailableDiskSpace(caTarget, caSoftwareInstance, partitionAvailFreeSpaceCounter);

					}

					checkForAvailableRAM(caTarget, caSoftwareInstance);
					
					performUserIdCheck(caSoftwareInstance);
					
				}

				//Add a copy of the software instance to the matching target of the final topology, if present
				TargetHost itascaResultsTarget = itascaResultsTopology.getTarget(caTarget.getHostname());
				if(itascaResultsTarget != null) {
					itascaResultsTarget.addSoftwareInstance(caSoftwareInstance.makeCopy());
				}

			}

			//Set the max install estimated space for the file systems
			Iterator partitionIter = partitionAvailFreeSpaceCounter.keySet().iterator();
			while (partitionIter.hasNext()) {
				String partitionName = (String) partitionIter.next();
				long[] estFreeSpace = (long[]) partitionAvailFreeSpaceCounter.get(partitionName);
				caTarget.getHWinfo().addEstimateDASDInfoForMaxInstall(partitionName, null, estFreeSpace[1]);
			}

		
			//Check if the final topology already includes this target host, otherwise add it.
			TargetHost itascaResultsTarget = itascaResultsTopology.getTarget(caTarget.getHostname());									
			// The target is copied only after all of its instances carry their statuses, so the
			// copy includes them.
			if(itascaResultsTarget == null) {
				itascaResultsTopology.addTarget(caTarget.makeCopy());
			}

		}

		//Copy relationships found by Compatiblitiy adviser to final topology
		caResultsTopology.copyRelationshipsToTopology(itascaResultsTopology);

		//Copy topology only status
		Collection caResultsTopologyOnlyStatus = caResultsTopology.getTopologyOnlyStatus();
		Iterator statusIter = caResultsTopologyOnlyStatus.iterator();
		while(statusIter.hasNext()) {
			itascaResultsTopology.addStatus((Status) statusIter.next());
		}

		ItascaMain.getLogger().exit(CLASS, "performItascaChecksAndMerge");

	}

	/**
	 * Finds used ports from the hardware and any software instances
	 * 
	 * @param target target host object
	 * @return list of used ports
	 */
	private ArrayList findUsedPorts(TargetHost target) {
		// This collects ports from discovery and from every software instance on the target, both
		// installed and to install. Each port is stored once, as a string, so matching is by exact
		// text.
		ArrayList usedPorts = new ArrayList();		
		
		//Check for used ports returned from discovery
		Collection portInfo = target.getHWinfo().getPortInfo();
		if(portInfo != null && !portInfo.isEmpty()) 	
			for(Iterator portInfoItr = portInfo.iterator(); portInfoItr.hasNext();) {
				PortInfo pInfo = (PortInfo) portInfoItr.next();
				String portNumber = pInfo.getPort();
				if (!usedPorts.contains(portNumber)) {
					usedPorts.add(portNumber);
				}
			}
		
		//Check for used ports requested by any software instances
		Collection softwareInstances = target.getSoftware();
		Iterator softwareInstancesItr = softwareInstances.iterator();
		while(softwareInstancesItr.hasNext()) {
			SoftwareInstance caSoftwareInstance = (SoftwareInstance) softwareInstancesItr.next();
			Map caSIConfigInfo = caSoftwareInstance.getConfigInfo();
			List portNumbers = (List) caSIConfigInfo.get(new Integer(0));
			if(portNumbers != null) 
				for(Iterator portNumberItr = portNumbers.iterator(); portNumberItr.hasNext();) {
					String portNumber = ((ConfigInfo) portNumberItr.next()).getValue();
					if (!usedPorts.contains(portNumber)) {
						usedPorts.add(portNumber);
					}
				}
		}
		return usedPorts;
	}

	/**
	 * Estimate the amount of free space left on the partitions for the target's hardware.
	 * Successively estimate free space partition by partition, as the software installs are observed.
	 * 
	 * If the space left on the install partition drops below 10% of its previous estimate,
	 * the user is notified that a subsequent install may fail.
	 * 
	 * @param target      current target being processed
	 * @param softwareInstance     software instance defined to be installed
	 * @param freeSpaceCounterMap holds the estimate of free space left for each partition for the current target
	 *        This takes into account all of the previously installed software instances 
	 * @return updated freeSpaceCounter for input to the next software instance
	 */
	private Map<String, long[]> checkForAvailableDiskSpace(TargetHost target, SoftwareInstance softwareInstance, 
			Map<String, long[]> freeSpaceCounterMap) {

		// This map is the caller's map, not a copy. Its arrays are changed in place, so the
		// returned map is the same object.
		Map<String, long[]> freeSpaceCounter = freeSpaceCounterMap;

		HWInfo hw = target.getHWinfo();


		//get prereqs for software to be installed: min/max temp space, min/max disk space
		HWPrereqInfo minTempSpaceLB = softwareInstance.getHWPrereqsHolder().getHWPrereqInfoObj(0);
		HWPrereqInfo minTempSpaceUB = softwareInstance.getHWPrereqsHolder().getHWPrereqInfoObj(1);
		HWPrereqInfo minDiskSpaceLB = softwareInstance.getHWPrereqsHolder().getHWPrereqInfoObj(2);
		HWPrereqInfo minDiskSpaceUB = softwareInstance.getHWPrereqsHolder().getHWPrereqInfoObj(3);


		//check if temp dir and install partition are the same
		String tempSpacePartition = hw.getPartitionName(hw.getTempDir());
		String installPartition = hw.getPartitionName(softwareInstance.getInstallLocation());

		//If the install partition is not writable, do not estimate the disk space and set an error
		HWInfo.PartitionInformation partInfo = hw.getPartitionInformation(installPartition);
		// For a partition marked not installable, disk requirements are dropped, so only temp
		// space is checked and nothing is deducted from the estimate.
		if (partInfo != null && !partInfo.isInstallableDrive()) {
			softwareInstance.addStatus(ItascaUtils.getResourceString("non_writable_drive", installPartition), 3);
			minDiskSpaceLB = null;
			minDiskSpaceUB = null;
		}

		//Fall back to the minimum requirements when no maximum is given
		if(minTempSpaceUB == null) minTempSpaceUB = minTempSpaceLB;
		if(minDiskSpaceUB == null) minDiskSpaceUB = minDiskSpaceLB;

		boolean[] checkMinMax = {false, false}; //checkMinMax[0] is to check minimum req, checkMinMax[1] is for max req

		// The minimum requirements will only be checked if its entry exists in the KB
		if (minTempSpaceLB != null || minDiskSpaceLB != null)
			checkMinMax[0] = true;
		//if maximum info is not in the KB then the minimum requirements will get checked again
		if (minTempSpaceUB != null || minDiskSpaceUB != null)
			checkMinMax[1] = true;



		if(ivProgressMonitor != null && (checkMinMax[0] || checkMinMax[1]))
			ivProgressMonitor.setStatusMessage(ItascaUtils.getResourceString("additional_checks_disk_space",
					ItascaUtils.buildParmsArray(softwareInstance.getName() + " " + softwareInstance.getFullVersion(), target.getHostname())));

		
		boolean warnedDiskSpace = false, warnedTempSpace = false, warnedLowLevels = false, samePartition = false;

		if (tempSpacePartition != null && installPartition != null)
			samePartition = tempSpacePartition.equalsIgnoreCase(installPartition);


		//This loop is for minimum and maximum requirements respectively,
		//minimum requirements will be checked only if the KB has an entry
		for (int i = 0; i < checkMinMax.length; i++) {
			
			if (checkMinMax[i]) {

				HWPrereqInfo minTempSpacePrereq = null, minDiskSpacePrereq = null;

				if (i == 0) {
					minTempSpacePrereq = minTempSpaceLB;
					minDiskSpacePrereq = minDiskSpaceLB;
				}
				else {
					minTempSpacePrereq = minTempSpaceUB;
					minDiskSpacePrereq = minDiskSpaceUB;
				}

				// The install partition must have an entry from getInitialFreeSpaceMap for the
				// space checks to run.
				long[] installPartitionSpaceAvail = (long[]) freeSpaceCounter.get(installPartition); 	



				long minTempSpaceReq = 0;
				long minDiskSpaceReq = 0;

				if (minTempSpacePrereq != null)
					//temp space required is specified
					try {
						minTempSpaceReq = convertToMB(minTempSpacePrereq.getPrereqLongValue(), minTempSpacePrereq.getPrereqUnit());
					} catch (NumberFormatException e1) {
						ItascaMain.getLogger().warning(CLASS, "checkForAvailableDiskSpace", "NumberFormatException: " + e1.getMessage());
						minTempSpaceReq = 0;
					}
				if (minDiskSpacePrereq != null)
					//disk space required is specified
					try {
						minDiskSpaceReq = convertToMB(minDiskSpacePrereq.getPrereqLongValue(), minDiskSpacePrereq.getPrereqUnit());
					} catch (NumberFormatException e2) {
						ItascaMain.getLogger().warning(CLASS, "checkForAvailableDiskSpace", "NumberFormatException: " + e2.getMessage());
						minDiskSpaceReq = 0;
					}


				// When temp space and install location share a partition, their sum is compared
				// against that one estimate. For example, 200 MB temp plus 800 MB disk needs 1000
				// MB.
				if (samePartition) {

					//total of temp + install requirements (mb) versus cumulative free space
					long totalSpaceRequirement = minTempSpaceReq + minDiskSpaceReq;

					if (totalSpaceRequirement > installPartitionSpaceAvail[i]) {
						if (i == 0) {
							long range1 = installPartitionSpaceAvail[1];
							long range2 = installPartitionSpaceAvail[0];
							// The range is shown as slot 1 (after maximum requirements) to slot 0
							// (after minimum requirements). For example, "300 - 500" means the
							// estimate lies between 300 and 500 MB. When both slots are equal, a
							// single number is shown.
							String range = String.valueOf(range1) + " - " + String.valueOf(range2);
							if (range1 == range2)
								range = String.valueOf(range2);

							softwareInstance.addStatus(ItascaUtils.getResourceString("not_enough_disk_space", ItascaUtils.buildParmsArray(installPartition, 
									String.valueOf(totalSpaceRequirement), range)),
									3);
							warnedDiskSpace = true;
						}
						else if (!warnedDiskSpace)
							softwareInstance.addStatus(ItascaUtils.getResourceString("not_enough_disk_space_possible", installPartition), 2);
					}

				} else {

					if (tempSpacePartition != null) {

						long[] tempSpaceAvail = (long[]) freeSpaceCounter.get(tempSpacePartition);

						if (minTempSpaceReq > tempSpaceAvail[i]) {
							if (i == 0) {
								//it is an error to go below the user's minimum
								long range1 = tempSpaceAvail[1];
								long range2 = tempSpaceAvail[0];
								String range = String.valueOf(range1) + " - " + String.valueOf(range2);
								if (range1 == range2)
									range = String.valueOf(range2);

								softwareInstance.addStatus(ItascaUtils.getResourceString("not_enough_temp_space", ItascaUtils.buildParmsArray(tempSpacePartition, 
										String.valueOf(minTempSpaceReq), range)), 
										3);
								warnedTempSpace = true;
							}
							else if (!warnedTempSpace)
								//it is more likely that subsequent installs will fail - risk once min has being met
								softwareInstance.addStatus(ItascaUtils.getResourceString("not_enough_temp_space_possible", tempSpacePartition), 2);
						}
					}

					if (installPartition != null) {

						if (minDiskSpaceReq > installPartitionSpaceAvail[i]) {
							if (i == 0) {
								//it is an error to go below the user's minimum
								long range1 = installPartitionSpaceAvail[1];
								long range2 = installPartitionSpaceAvail[0];
								String range = String.valueOf(range1) + " - " + String.valueOf(range2);
								if (range1 == range2)
									range = String.valueOf(range2);

								softwareInstance.addStatus(ItascaUtils.getResourceString("not_enough_disk_space", ItascaUtils.buildParmsArray(installPartition, 
										String.valueOf(minDiskSpaceReq), range)), 
										3);
								warnedDiskSpace = true;
							}
							else if (!warnedDiskSpace)
								//it is more likely that subsequent installs will fail - risk once min has being met
								softwareInstance.addStatus(ItascaUtils.getResourceString("not_enough_disk_space_possible", installPartition), 2);
						}

					}

				}		

				if (installPartition != null) {

					long originalValue = installPartitionSpaceAvail[i];
					long updatedValue;

					updatedValue = originalValue - minDiskSpaceReq;

					if (!warnedDiskSpace) {
						// The risk threshold is 10% of the estimate before this install. For
						// example, with 1000 MB left and an 950 MB requirement, 50 is below 100
						// and a low-space warning is added. The warning is skipped once a hard
						// shortage was already reported.
						long riskValue = Math.round(originalValue*0.1);
						if (updatedValue < riskValue) {
							if (i == 0) {
								softwareInstance.addStatus(ItascaUtils.getResourceString("low_disk_space_min_install", installPartition), 2);
								warnedLowLevels = true;
							}
							else if (!warnedLowLevels)
								softwareInstance.addStatus(ItascaUtils.getResourceString("low_disk_space_max_install", installPartition), 2);
						}
					}

					// Only the disk requirement is deducted, never the temp requirement. This
					// tally carries into the next software instance on the same target, so install
					// order changes which instance gets warned.
					installPartitionSpaceAvail[i] = updatedValue;
					freeSpaceCounter.put(installPartition, installPartitionSpaceAvail);		

				}

			}

		}

		return freeSpaceCounter;
	}

	/**
	 * Check for available RAM based on the prereqs entry
	 * 
	 * @param caTarget     current target being processed
	 * @param caSoftwareInstance    software to be installed
	 */
	private void checkForAvailableRAM(TargetHost caTarget, SoftwareInstance caSoftwareInstance) {

		//check if total RAM prereq is provided
		HWPrereqInfo prereqRAM = caSoftwareInstance.getHWPrereqsHolder().getHWPrereqInfoObj(4);
		if (prereqRAM != null) {

			//Get the amount of RAM available from the discovered info
			String memory = caTarget.getHWinfo().getMemory();

			if(memory != null) {

				if(ivProgressMonitor != null)
					ivProgressMonitor.setStatusMessage(ItascaUtils.getResourceString("additional_checks_ram",
							ItascaUtils.buildParmsArray(caSoftwareInstance.getName() + " " + caSoftwareInstance.getFullVersion(),
									caTarget.getHostname())));
				// If the RAM prereq is greater than the discovered RAM, add an error status
				try {
					//scale the discovered RAM by 1024/1000 before checking
					long actualRAM = Long.parseLong(memory);
					// The discovered figure is scaled up by 1024/1000 before it is compared with
					// the requirement in MB. For example, 2000 becomes 2048, so a 2048 MB
					// prerequisite passes. A non-numeric value is logged and adds no status.
					long bufferRAM = actualRAM * 1024L / 1000L;
					long minRAMRequired = convertToMB(prereqRAM.getPrereqLongValue(), prereqRAM.getPrereqUnit());					
				
					if (minRAMRequired > bufferRAM) { 
						caSoftwareInstance.addStatus(ItascaUtils.getResourceString("not_enough_ram", ItascaUtils.buildParmsArray(caTarget.getHostname(),
								memory, String.valueOf(minRAMRequired))),
								3);
					}
				}
				catch (NumberFormatException e) {
					ItascaMain.getLogger().warning(CLASS, "checkForAvailableRAM", "NumberFormatException: " + e.getMessage());
				}
			}
		}		
	}

	/**
	 * Convert a number and unit to a long number of MB
	 * @param value value in the given unit
	 * @param unit
	 * @return value in MB
	 */
	private long convertToMB(long value, String unit) {

		long mbValue = value; 

		// MB and any unrecognised unit pass through unchanged. KB uses integer division, so 1500
		// KB gives 1 MB. 2 GB gives 2048 and 1 TB gives 1048576. The unit must not be null.
		if (unit.equalsIgnoreCase("KB")) {
			mbValue = value / 1024L;
		} else if (unit.equalsIgnoreCase("GB")) {
			mbValue = value * 1024L; 
		} else if (unit.equalsIgnoreCase("TB")) {
			mbValue = value * 1024L*1024L;
		}

		return mbValue;
	}

	/**
	 * Append messages for alternate partitions that have enough space for installing
	 * the package that we couldn't install in the default partition
	 * @param softwareInstance
	 * @param partitionsWithSpace
	 */
	private void addMessagesForAlternatePartitions(SoftwareInstance softwareInstance,
			Collection<com.ibm.eec.itasca.topology.HWInfo.PartitionInformation> partitionsWithSpace){

		Iterator<HWInfo.PartitionInformation> partitionSpaceItr = partitionsWithSpace.iterator();
		while(partitionSpaceItr.hasNext()) {
			HWInfo.PartitionInformation info = partitionSpaceItr.next();
			softwareInstance.addStatus(ItascaUtils.getResourceString("alternative_partition", 
					ItascaUtils.buildParmsArray(info.getPartitionName(), new Long(info.getFreeSpace()).toString())), -1);
		}
	}

	/**
	 * Goes through the configuration info values of the specified software 
	 * instance to see if a userid is entered and if a discovered user would 
	 * match the user that would be created based on the configuration data. If 
	 * it does, then see if password is correct.
	 * 
	 * @param softwareInstance
	 */
	private void performUserIdCheck(SoftwareInstance softwareInstance) {
	    TargetHost target = softwareInstance.getTarget();
	    String hostname = target.getHostname();
	    Map idsToCheck = new HashMap();
	    
	    // Password configs name their user id config through their reference.
	    Collection passwordConfigs = (Collection) softwareInstance.getConfigInfo().get(new Integer(2));
	    if (passwordConfigs != null) {
	        Iterator i = passwordConfigs.iterator();
	        while (i.hasNext()) {
	            ConfigInfo passwordConfigObj = (ConfigInfo) i.next();
	            String userConfigName = passwordConfigObj.getReference();
	            //get&resolve the user
	            ConfigInfo userIdConfigObj = softwareInstance.getConfigInfoByName(userConfigName);
	            if (userIdConfigObj != null) {
	                String reference = userIdConfigObj.getReference();
	                // The user id is skipped when it refers to a type 6 config that resolves to
	                // false. It is also skipped when that config is true and the first key 7
	                // config is "localSystem".
	                boolean checkUserId = true;
	                
	                if (reference != null) {
	                    ConfigInfo referredObj = softwareInstance.getConfigInfoByName(reference);
	                    if (referredObj != null && referredObj.getType() == 6) {
	                        if (Boolean.valueOf(getConfigInfoValue(softwareInstance, referredObj)).booleanValue()) {
	                            //get/resolve service account type
	                            Collection serviceAccountTypeConfigs = (Collection) softwareInstance.getConfigInfo().get(new Integer(7));
	                            if (serviceAccountTypeConfigs != null) {
	                                Iterator serviceAccountTypeConfigsItr = serviceAccountTypeConfigs.iterator();
	                                if (serviceAccountTypeConfigsItr.hasNext()) {
	                                    ConfigInfo serviceAccountTypeConfiginfo = (ConfigInfo) serviceAccountTypeConfigsItr.next();
	                                    if (serviceAccountTypeConfiginfo.getValue().equalsIgnoreCase("localSystem")) {
	                                        checkUserId = false;
	                                    }
	                                }
	                            }
	                        } else {
	                            checkUserId = false;
	                        }
	                    }
	                }
	                if (checkUserId) {
	                    // Keyed by user id, so if two password configs resolve to the same user,
	                    // only the last password is validated.
	                    idsToCheck.put(getConfigInfoValue(softwareInstance, userIdConfigObj), getConfigInfoValue(softwareInstance, passwordConfigObj));
	                }
			    }
			}
	    }
	    
	    Discovery discoveryTool = DiscoveryFactory.getDiscovery();
	    
	    Collection knownUserIds = null;
	    if (target.getHWinfo() != null) {
	        knownUserIds = target.getHWinfo().getUserInfo(); 
	        if (knownUserIds == null) {
	            // An empty collection means every user id is treated as a new user.
	            knownUserIds = new Vector();
	        }
	    }
	    
	    for (Iterator i = idsToCheck.keySet().iterator(); i.hasNext();) {
	        String userid = (String) i.next();
	        boolean userExists = knownUserIds.contains(userid);
	        boolean idOK = true;
	        try {
	            ItascaMain.getLogger().info(CLASS, "performUserIdCheck", "Validating " + userid + " on " + target);
	            idOK = discoveryTool.validateUserAndPassword(target, userid, (String) idsToCheck.get(userid), userExists);
	        } catch (ConnectException ce) {
	            ItascaMain.getLogger().severe(CLASS, "performUserIdCheck", ItascaUtils.getResourceString("unable_to_connect_to_host", hostname));
	            ItascaMain.getLogger().exception(CLASS, "performUserIdCheck", ce);
	        }
	        if (!idOK) {
	            if (userExists) {
	                softwareInstance.addStatus(ItascaUtils.getResourceString("invalid_password", ItascaUtils.buildParmsArray(userid, target.getHostname())), 3);
	            } else {
	                softwareInstance.addStatus(ItascaUtils.getResourceString("invalid_password_new_user_not_to_policy", ItascaUtils.buildParmsArray(userid, target.getHostname())), 3);
	            }
	        }
	    }
	    
	}
	private String getConfigInfoValue(SoftwareInstance si, ConfigInfo config) {
	    final String REF_START_DELIM = "&";
	    final String REF_END_DELIM = "/&";
	    String value = config.getValue();
	    // A value of the form "&name/&" is replaced by the resolved value of the config named
	    // "name", and this repeats for chains of references. For example, "&adminUser/&" resolves
	    // through the config "adminUser". A value starting with "&&" is kept as literal text.
	    if (value.startsWith(REF_START_DELIM) && value.endsWith(REF_END_DELIM) && !value.startsWith(REF_START_DELIM + REF_START_DELIM)) {
	        String nextConfigName = value.substring(1, value.lastIndexOf(REF_END_DELIM));
	        ConfigInfo nextConfig = si.getConfigInfoByName(nextConfigName);
	        value = getConfigInfoValue(si, nextConfig);
	    }
	    return value;
	}
	
	/**
	 * Goes through the configuration info values of all the software 
	 * instances to check if a port entered for the newly installed software instance is the  
	 * same as any of the other new software instances to be installed. If they are the same, a warning message is 
	 * sent that the port collides with another port number. The port number for the newly installed 
	 * software instance is not changed.
	 * 
	 * @param mergedSoftwareInstance 	Merged sofware instance.
	 * 
	 */
	private void checkForPortCollision(SoftwareInstance mergedSoftwareInstance) {
		Map mergedSIConfigInfo = mergedSoftwareInstance.getConfigInfo();
		
		List portNumbers = (List) mergedSIConfigInfo.get(new Integer(0));
		TargetHost target = mergedSoftwareInstance.getTarget();
		if(portNumbers != null) {
			for(Iterator portNumberItr = portNumbers.iterator(); portNumberItr.hasNext();) {
				ConfigInfo portNumberConfig = (ConfigInfo) portNumberItr.next();
				// A port value that is not an integer throws NumberFormatException here.
				int portNumber = Integer.parseInt(portNumberConfig.getValue());
				Collection software2 = target.getSoftware();
				Iterator softwareItr = software2.iterator();
				while (softwareItr.hasNext()) {
					SoftwareInstance si2 = (SoftwareInstance) softwareItr.next();
					// Instances are matched by reference id, not by identity. Only other instances
					// marked to install are compared.
					if (!si2.getReferenceId().equals(mergedSoftwareInstance.getReferenceId())) { //skip the instance itself
						if(si2.isToInstall()) { // To compare ports, softwareInstance2 must be in the list of packages to install.
							Map configInfo = si2.getConfigInfo();
							List portNumbers2 = (List) configInfo.get(new Integer(0));
	
							if(portNumbers2 != null) {
								for(Iterator portNumberItr2 = portNumbers2.iterator(); portNumberItr2.hasNext();) {
									ConfigInfo portNumberConfig2 = (ConfigInfo) portNumberItr2.next();
									int portNumber2 = Integer.parseInt(portNumberConfig2.getValue());
	
									if(portNumber == portNumber2) {
										mergedSoftwareInstance.addStatus(ItascaUtils.getResourceString("software_instance_port_conflict",
													ItascaUtils.buildParmsArray(Integer.toString(portNumber), 
															mergedSoftwareInstance.getName() + " " + mergedSoftwareInstance.getFullVersion(),  
																si2.getName() + " " + si2.getFullVersion())), 2);
									}						
								}
							}
						}
					}
				}
	
			}
		}
	}
	
	/**
	 * Each partition maps to a two-slot array of MB estimates, both starting at the discovered
	 * free space. Slot 0 tracks what remains after the minimum requirements of each install, and
	 * slot 1 what remains after the maximum requirements. The arrays are updated in place by
	 * checkForAvailableDiskSpace, so the map is a running tally for one target.
	 */
	private Map<String, long[]> getInitialFreeSpaceMap(TargetHost host) {
		
		Map<String, long[]> partitionAvailFreeSpace = new HashMap<String, long[]>();
		
		Iterator<HWInfo.PartitionInformation> partitionIter = host.getHWinfo().getDASDIterator();
		while (partitionIter.hasNext()) {
			HWInfo.PartitionInformation partition = (HWInfo.PartitionInformation) partitionIter.next();
			long freeSpace = partition.getFreeSpace();
			long[] freeSpaceArray = {freeSpace, freeSpace};
			partitionAvailFreeSpace.put(partition.getPartitionName(), freeSpaceArray);
		}
		return partitionAvailFreeSpace;
	}
	
	public void setItascaProgressMonitor(ItascaProgressMonitor progressMonitor) {
		ivProgressMonitor = progressMonitor;
	}
}
