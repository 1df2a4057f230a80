/*
 * Runs discovery against one target host on its own thread. Targets marked as duplicates are
 * skipped. For the rest it opens a connection through RXAProvider and reads topology info. It then
 * builds a list of discovery providers, with CIT first and then one per configured scanner name,
 * and runs install, scan and uninstall on each in turn. Once the connection is closed, it merges
 * the results of every provider whose scan succeeded into the target. If connecting or reading
 * topology info fails, the target gets a level-2 status and is flagged as failed.
 */
package com.ibm.eec.itasca.discovery;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaUtils;
import com.ibm.eec.itasca.topology.TargetHost;
import com.ibm.eec.itasca.topology.Topology;
import com.ibm.tivoli.remoteaccess.RemoteAccess;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DiscoveryThread extends Thread {

	public static final String COPYRIGHT =
		"Licensed Materials - Property of Example " +
		"5724-S69 (C) Copyright Example Corporation 2008 " +
		" All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or " +
		"disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final String CLASS = "com.ibm.eec.itasca.discovery.DiscoveryThread";
	private static final boolean DEBUG = false;
	
	private TargetHost ivTarget = null;
	private RXAProvider ivRXAProvider = null;
	private Topology ivScanTopology = null;
	private String[] ivScanners = null;
	private DiscoveryImpl ivDiscovery = null;
	
	public DiscoveryThread(TargetHost target,
				Topology scanTopology,
				String[] scanners,
				DiscoveryImpl discovery) {
		// The thread is named after the target's hostname, so target must be non-null here.
		setName(target.getHostname());
		ivTarget = target;
		ivScanTopology = scanTopology;
		ivScanners = scanners;
		ivDiscovery = discovery;
	}
	
	public void run() {
		ItascaMain.getLogger();
		// A target that has a duplicate set is left untouched: no connection is made and no status
		// is added.
		if (ivTarget.getDuplicate() != null) return;
		
		ivRXAProvider = new RXAProvider(ivTarget, ivScanTopology);
		boolean connectSuccessful = ivRXAProvider.connect();
		if (connectSuccessful) {
			boolean getInfoSuccessful = ivRXAProvider.getTopologyInfo();
			if (getInfoSuccessful) {
				TargetHost scanTarget = ivRXAProvider.getTargetHost();
				RemoteAccess ra = ivRXAProvider.getRemoteAccess();
				// Providers run one after another on this thread, in list order: CIT first, then
				// the scanners in array order.
				List<DiscoveryProvider> providers = new LinkedList<DiscoveryProvider>();
				//Always scan CIT information
				CITProvider cit = ivDiscovery.createCITProvider(ra, scanTarget);
				providers.add(cit);
				// ivScanners must be non-null; an empty array means only the CIT provider runs.
				for (int i = 0; i < ivScanners.length; i++) {
					providers.add(ivDiscovery.createProvider(ivScanners[i], ra, scanTarget));
				}
				Iterator iterator = providers.iterator();
				while (iterator.hasNext()) {
					DiscoveryProvider provider = (DiscoveryProvider) iterator.next();
					// install collectors
					boolean installed = provider.install();
					// The install result is kept apart from success because scan overwrites
					// success, and uninstall must follow install, not scan. This way collectors
					// are removed even when the scan fails.
					boolean success = installed;

					// scan
					if (success) {
						success = provider.scan();
					}

					// remove collectors
					if (installed) {
						provider.uninstall();
					}
					// Timeouts are checked after uninstall whatever the outcome and are recorded
					// on the target at status level 3.
					if (provider.timedOut()) {
						ivTarget.addStatus(provider.getTimeoutMessage(), 3);
					}
				}

				// The connection is closed before any merging, so the loop below works only with
				// data the providers already fetched.
				ivRXAProvider.closeConnection();
				Iterator i = providers.iterator();
				while (i.hasNext()) {
					DiscoveryProvider provider = (DiscoveryProvider) i.next();
					// Providers whose scan failed contribute nothing in this loop.
					if (provider.isScanSuccessful()) {
						provider.addResultsToTarget();
					}
				}
			} else {
				// Topology info could not be read: the target gets a level-2 discovery_failed
				// status and is flagged as failed.
				ivTarget.addStatus(ItascaUtils.getResourceString("discovery_failed",
						ivTarget.getHostname()),
						2);
				ivTarget.setDiscoveryFailed(true);
			}
		} else {
			// The same level-2 status and failure flag as above, here because the connection
			// itself failed.
			ivTarget.addStatus(ItascaUtils.getResourceString("discovery_failed",
							ivTarget.getHostname()),
							2);
			ivTarget.setDiscoveryFailed(true);
		}
	}
	
	public TargetHost getTarget() {
		return ivTarget;
	}
}
