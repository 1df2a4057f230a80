package com.ibm.eec.itasca.topology;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaProperties;
import com.ibm.eec.itasca.common.ItascaUtils;
import com.ibm.eec.itasca.knowledgebase.KnowledgeBaseFactory;
import com.ibm.eec.itasca.knowledgebase.KnowledgeBaseWrapper;
import com.ibm.eec.logging.ExpressLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Merges two Topology objects generating a merged Topology
 *
 * The merged Topology is a combination of the input, provided by the user/CLI,
 * and the Discovery Topology, which is discovered from the targets. <p>The
 * discovery topology is the starting point of the merge. Duplicate targets in
 * the input topology are merged into a single target during the merge
 * operation.</p><p>Targets or software that cannot be merged are reported in
 * the results topology.</p>
 */
public class TopologyMerger
{
   public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5724-S69 (C) Copyright Example Vendor Corporation 2007, 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp."; //$NON-NLS-1$
   private static final String CLASS = "com.ibm.eec.itasca.topology.TopologyMerger";
   private static final boolean DEBUG = false;
   private static ExpressLogger svLogger = ItascaMain.getLogger();

   private Topology ivDiscoveryTopology = null;
   private Topology ivInputTopology = null;
   private Topology ivMergedTopology = null;
   private Topology ivResultsTopology = null;

   /**
    * Constructor
    *
    * @param inputTopology     Topology input to the CLI in a file
    * @param discoveryTopology discovered Topology from targets
    */
   public TopologyMerger(Topology inputTopology, Topology discoveryTopology)
   {
      this.ivInputTopology = inputTopology;
      this.ivDiscoveryTopology = discoveryTopology;
   }

   /**
    * Perform the merge operation
    *
    * @return the merged topology
    *
    */
   public Topology merge()
   {
      // With neither topology set, this returns null and getMergedTopology calls merge again on
      // every call.
      if (ivDiscoveryTopology != null) {
         ivMergedTopology = ivDiscoveryTopology.makeCopy(); // start with discovery

         // Merge in duplicate targets
         Collection targets = ivInputTopology.getTargets();
         Iterator iter = targets.iterator();
         while (iter.hasNext()) {
            TargetHost targetHost = (TargetHost)iter.next();
            // Targets marked as a duplicate are skipped here. Their software reaches the merge
            // through the primary target in mergeDuplicateTargets.
            if (targetHost.getDuplicate() == null)
               addTargetToMerged(mergeDuplicateTargets(targetHost));
         }

         // Input relationships are copied only when both ends can be found in the merged topology.
         // Running earlier would drop relationships to software that addTargetToMerged has not yet
         // added.
         mergeSoftwareRelationships(); // must be done last to ensure all objects exist
      } else if (ivInputTopology != null) {
          ivMergedTopology = ivInputTopology.makeCopy();

          Collection mergedTopologyTargets = ivMergedTopology.getTargets();
          Iterator iter = mergedTopologyTargets.iterator();
          while (iter.hasNext()) {
             TargetHost mergedTargetHost = (TargetHost)iter.next();

             // Without discovery there is no hardware data, so a generic HWInfo stands in.
             if (mergedTargetHost.getHWinfo() == null)
             {
                HWInfo hwInfo = new HWInfo(mergedTargetHost);
                hwInfo.setGenericHWInfo();
                mergedTargetHost.setHWinfo(hwInfo);
             }
             if (mergedTargetHost.getOSinstance() == null)
             {
                SoftwareController swController = ItascaMain.getController();
                SoftwareNode node = null;
                // pick an unknown OS node matching the target's OS type
                if (mergedTargetHost.getOSType() == 1)
                    node = swController.getNodeByName(ItascaUtils.getResourceString("TEXT-WINDOWS_UNKNOWN")); //$NON-NLS-1$
                else if (mergedTargetHost.getOSType() == 2)
                    node = swController.getNodeByName(ItascaUtils.getResourceString("TEXT-LINUX_UNKNOWN")); //$NON-NLS-1$
                else if (mergedTargetHost.getOSType() == 4)
                    node = swController.getNodeByName(ItascaUtils.getResourceString("TEXT-LINUX_POWER_UNKNOWN")); //$NON-NLS-1$
                else if (mergedTargetHost.getOSType() == 3)
                    node = swController.getNodeByName(ItascaUtils.getResourceString("TEXT-I5OS_UNKNOWN")); //$NON-NLS-1$
                else
                    node = swController.getNodeByName(ItascaUtils.getResourceString("TEXT-unknown")); //$NON-NLS-1$
               SoftwareInstance osInstance = swController.makeInstance(mergedTargetHost, node, null, false, null);
               mergedTargetHost.setOSinstance(osInstance);
            }
         }
      }

      return ivMergedTopology;
   }
   /**
    * Merge duplicates of the given target from the InputTopology into that target.
    * Each duplicate gets a status message and a copy of it is added to the
    * results topology.
    *
    * @param mergedTarget the target host from the input topology
    * @return the target host from the input topology
    */
   public TargetHost mergeDuplicateTargets(TargetHost mergedTarget)
   {
	   HashMap aliasMap = new HashMap();
	   //initially its empty .. it may be filled up in mergeTargets()
	   // if there is a duplicate software and need it for mergeTargetRelationships()
      // Find all duplicates of the input target in the input topology
      Collection targets = ivInputTopology.getTargets();
      Iterator iter = targets.iterator();

      // aliasMap is shared across all duplicates of this target. Entries from earlier duplicates
      // stay in effect for later ones.
      while (iter.hasNext()) {
         TargetHost target2 = (TargetHost)iter.next();
         // Don't compare target to itself
         if (!mergedTarget.getHostname().equals(target2.getHostname())) {
            TargetHost discoveryTarget = ivDiscoveryTopology.getTarget(mergedTarget.getHostname());
            // Duplicates are merged only when the primary was discovered with a platform equal to
            // its input OS type. Otherwise they are neither merged nor reported here.
            if (
               target2.isDuplicateOf(mergedTarget)
                 && discoveryTarget != null
                 && (discoveryTarget.getOS().getPlatform() == mergedTarget.getOSType())) {
               target2.addStatus(ItascaUtils.getResourceString("duplicate_target", ItascaUtils.buildParmsArray(target2.getHostname(), mergedTarget.getHostname())), -1); //$NON-NLS-1$
               // This mutates the input topology's own target, which is then passed on to
               // addTargetToMerged with the duplicates' software included.
               mergeTargets(mergedTarget, target2, aliasMap);
               mergeTargetRelationships(mergedTarget, target2, aliasMap);
               getResultsTopologyPrivate().addTarget(target2.makeCopy());  //We just want his duplicate message; therefore copy it to results
            }
         }
      }

      return mergedTarget;
   }

   /**
    * Merges the software of a second Target Host into the merged target
    *
    * @param mergedTarget the target receiving the software
    * @param target2 the target whose software is merged in
    * @param aliasMap filled with duplicate aliases of target2 mapped to the merged target's aliases
    */
   public void mergeTargets(TargetHost mergedTarget, TargetHost target2, HashMap aliasMap)
   {
      boolean duplicateFound = false;
      Collection t2Software = target2.getSoftware();
      Iterator itr1 = t2Software.iterator();
      while (itr1.hasNext()) {
         duplicateFound = false;
         SoftwareInstance t2Instance = (SoftwareInstance)itr1.next();
         Collection mSoftware = mergedTarget.getSoftware();
         Iterator itr2 = mSoftware.iterator();
         while (itr2.hasNext() && !duplicateFound) {
            SoftwareInstance mInstance = (SoftwareInstance)itr2.next();
            // Duplicates need the same natural key, the same install location and the same
            // isToInstall flag. Locations compare exactly here (null equals null), unlike the case
            // and separator handling in addTargetToMerged.
            if (     (mInstance.getNaturalKey().equals(t2Instance.getNaturalKey()))
                  && (mInstance.getInstallLocation() == null ? t2Instance.getInstallLocation() == null : mInstance.getInstallLocation().equals(t2Instance.getInstallLocation()))
                  && (mInstance.isToInstall() == t2Instance.isToInstall())) {
               duplicateFound = true;
               // Maps target2's alias to the surviving alias, so mergeTargetRelationships can
               // repoint relationships that referred to the dropped instance.
               aliasMap.put(t2Instance.getAlias(), mInstance.getAlias());
            }
         }
         if (!duplicateFound) {
            t2Instance.addStatus(ItascaUtils.getResourceString("software_instance_merged", ItascaUtils.buildParmsArray(t2Instance.getName(), mergedTarget.getHostname())), -1); //$NON-NLS-1$
            SoftwareInstance si2 = t2Instance.makeCopy();
            // Added only after the inner loop has finished, so the inner iterator is never
            // invalidated. The copy does take part in comparisons for the rest of target2's
            // software, so a repeat within target2 is reported as a duplicate.
            mergedTarget.addSoftwareInstance(si2);
         } else {
            t2Instance.addStatus(ItascaUtils.getResourceString("softwre_instance_duplicate", ItascaUtils.buildParmsArray(t2Instance.getName(), mergedTarget.getHostname())), -1); //$NON-NLS-1$
         }
      }
      return;
   }
   public void mergeTargetRelationships(
      TargetHost mergedTarget,
      TargetHost target2,
      HashMap aliasMap) {
      // A null map and an empty map behave the same: target2's aliases are used unchanged.
      if (aliasMap == null) { //merge all relationships
         Iterator t2s =target2.getSoftware().iterator();
         while (t2s.hasNext()) {
            SoftwareInstance t2Instance = (SoftwareInstance)t2s.next();
            Iterator t2r = t2Instance.getRelationships().iterator();
            while (t2r.hasNext()) {
               SoftwareRelationship t2Relationship = (SoftwareRelationship)t2r.next();
               String sourceAlias = t2Relationship.getSource().getAlias();
               String targetAlias = t2Relationship.getTarget().getAlias();
               SoftwareInstance mInstance = mergedTarget.getSoftwareByAlias(sourceAlias);
               if (mInstance != null)
                  if (!mInstance.hasRelationship(mergedTarget.getSoftwareByAlias(targetAlias)))
                     mInstance.addRelationship(t2Relationship.getType(), mergedTarget.getSoftwareByAlias(targetAlias));
            }

         }
      } else if (aliasMap.isEmpty()) { //merge all
         Iterator t2s =target2.getSoftware().iterator();
         while (t2s.hasNext()) {
            SoftwareInstance t2Instance = (SoftwareInstance)t2s.next();
            Iterator t2r = t2Instance.getRelationships().iterator();
            while (t2r.hasNext()) {
               SoftwareRelationship t2Relationship = (SoftwareRelationship)t2r.next();
               String sourceAlias = t2Relationship.getSource().getAlias();
               String targetAlias = t2Relationship.getTarget().getAlias();
               SoftwareInstance mInstance = mergedTarget.getSoftwareByAlias(sourceAlias);
               if (mInstance != null)
                  if (!mInstance.hasRelationship(mergedTarget.getSoftwareByAlias(targetAlias)))
                     mInstance.addRelationship(t2Relationship.getType(), mergedTarget.getSoftwareByAlias(targetAlias));
            }

         }
      } else {
         Iterator t2s =target2.getSoftware().iterator();
         while (t2s.hasNext()) {
            SoftwareInstance t2Instance = (SoftwareInstance)t2s.next();
            Iterator t2r = t2Instance.getRelationships().iterator();
            while (t2r.hasNext()) {
               SoftwareRelationship t2Relationship = (SoftwareRelationship)t2r.next();
               String sourceAlias = t2Relationship.getSource().getAlias();
               // Aliases of instances dropped as duplicates are rewritten to the merged target's
               // aliases. Aliases not in the map are used as they are.
               if (aliasMap.containsKey(sourceAlias))
                  sourceAlias = (String)aliasMap.get(sourceAlias);
               String targetAlias = t2Relationship.getTarget().getAlias();
               if (aliasMap.containsKey(targetAlias))
                  targetAlias = (String)aliasMap.get(targetAlias);
               SoftwareInstance mInstance = mergedTarget.getSoftwareByAlias(sourceAlias);
               // A relationship whose source alias is not on the merged target is dropped, and one
               // already present is not added again.
               if (mInstance != null)
                  if (!mInstance.hasRelationship(mergedTarget.getSoftwareByAlias(targetAlias)))
                     mInstance.addRelationship(t2Relationship.getType(), mergedTarget.getSoftwareByAlias(targetAlias));
            }

         }
      }


   }
   /**
    * Merge SoftwareRelationships Only from input topology
    */
   private void mergeSoftwareRelationships()
   {
      // Get relationships from input topology
      Collection inputRelationships = getInputTopology().getSoftwareRelationships();
      SoftwareRelationship relationshipToCopy;
      SoftwareInstance mergedSource, mergedTarget;

      Iterator iter = inputRelationships.iterator();
      while (iter.hasNext()) {
         relationshipToCopy = (SoftwareRelationship)iter.next();
         // Lookup source & target in merged topology
         mergedSource = ivMergedTopology.findSoftwareInstance(relationshipToCopy.getSource());
         mergedTarget = ivMergedTopology.findSoftwareInstance(relationshipToCopy.getTarget());
         // Add relationship to merged
         if ((mergedSource != null) && (mergedTarget != null)) // both exist
            mergedSource.addRelationship(relationshipToCopy.getType(), mergedTarget);
      }
   }

   private void addTargetToMerged(TargetHost targetHost)
   {
      TargetHost mergedTargethost = null;
      boolean targetOK = true;
      mergedTargethost = ivMergedTopology.getTarget(targetHost.getHostname());
      if (mergedTargethost == null) {
         // no matching target host from discovery
         TargetHost resultsCopy = targetHost.makeCopy();
         resultsCopy.setTopology(getResultsTopologyPrivate());
         getResultsTopologyPrivate().addTarget(resultsCopy);
         resultsCopy.addStatus(ItascaUtils.getResourceString("target_not_found", targetHost.getHostname()), 3); //$NON-NLS-1$
         targetOK = false;
      } else if (mergedTargethost.discoveryFailed()) {
         // input target failed in the discovery phase
         TargetHost resultsCopy = targetHost.makeCopy();
         resultsCopy.setTopology(getResultsTopologyPrivate());
         getResultsTopologyPrivate().addTarget(resultsCopy);
         // get the statuses and copy them
         Iterator iter = mergedTargethost.getStatus().iterator();
         while (iter.hasNext())
         {
            resultsCopy.addStatus((Status)iter.next());
         }
         targetOK = false;
      } else if (targetHost.getOSType() == 0) {
         targetOK = true;
      } else if (mergedTargethost.getOS().getPlatform() != targetHost.getOSType()) {
         // Unlike the two cases above, the results entry is a copy of the discovered target, with
         // its software removed so only the OS mismatch is reported.
         TargetHost resultsCopy = mergedTargethost.makeCopy();
         resultsCopy.addStatus(ItascaUtils.getResourceString("target_wrong_os", ItascaUtils.buildParmsArray(mergedTargethost.getOS().getPlatformAsString(), targetHost.getOSTypeAsString())), 3); //$NON-NLS-1$
         resultsCopy.removeAllSWInstances();
         resultsCopy.setTopology(getResultsTopologyPrivate());
         getResultsTopologyPrivate().addTarget(resultsCopy);
         targetOK = false;
      }
      if (targetOK) { // have a target host in the merged topology
         Collection inputSoftware = targetHost.getSoftware();
         Collection mergedSoftware = mergedTargethost.getSoftware();

         KnowledgeBaseWrapper kb = KnowledgeBaseFactory.getKnowledgeBase();
         // install locations compare case insensitively on Windows (OS type 1)
         boolean caseSensitive = targetHost.getOSType() == 1 ? false : true;

         // Snapshot of the discovered software taken before any input is processed. The loop below
         // adds copies to mergedTargethost, so each input instance is compared only against what
         // was there at the start, never against copies added for earlier input instances.
         Collection fixedMergedSoftware = new LinkedList();

         Iterator tempIter = mergedSoftware.iterator();
         while (tempIter.hasNext())
         {
            fixedMergedSoftware.add(tempIter.next());
         }

         Iterator iter = inputSoftware.iterator();
         while (iter.hasNext()) { // loop thru the input software
            Iterator mergedIterator = fixedMergedSoftware.iterator();

            SoftwareInstance si = (SoftwareInstance)iter.next();
            if (si.isToInstall()) {
               boolean productsRelated = false;
               if(si.getInstallLocation() == null)
                  si.addStatus(ItascaUtils.getResourceString("install_dir_not_provided", si.getName()), 2); //$NON-NLS-1$

               while (mergedIterator.hasNext()) {
                  SoftwareInstance mergedSI = (SoftwareInstance)mergedIterator.next();
                  // Per the branches below, 0 means same product and version, -1 means the
                  // discovered version is newer, and 1 means it is older. Any other value means a
                  // different product, which only matters when the locations are equal.
                  int related = kb.areSoftwareInstancesRelated(si, mergedSI);
                  // areInstallLocationsEqual is false when either location is null. An input
                  // instance with no install location therefore always takes the
                  // different-location branch.
                  if (areInstallLocationsEqual(mergedSI, si, caseSensitive)) {
                    // it's the same location
                     if (related == 0) {
                        // same product, same version and same install loc
                        mergedSI.setAlias(si.getAlias()); // use the user provided alias
                         mergedSI.addStatus(ItascaUtils.getResourceString("sw_exists_same_location", ItascaUtils.buildParmsArray(mergedSI.getName(), mergedSI.getInstallLocation())), 1); //$NON-NLS-1$
                         productsRelated = true;
                     } else if (related == -1) {
                        // same product, installed version is newer, same loc
                        mergedSI.addStatus(ItascaUtils.getResourceString("product_downgrade", ItascaUtils.buildParmsArray(si.getName() + " " + si.getFullVersion(), mergedSI.getName() + " " + mergedSI.getFullVersion(), targetHost.getHostname())), 3); //$NON-NLS-1$ //$NON-NLS-2$
                         mergedSI.setAlias(si.getAlias()); // change the alias for validation and relationships
                       productsRelated = true;
                     } else if (related == 1) {
                        // same product, discovered lower version than what
                        // was input.  add the input version to merged
                        SoftwareInstance newCopy = si.makeCopy();
                        mergedTargethost.addSoftwareInstance(newCopy);
                        newCopy.setTarget(mergedTargethost);
                        newCopy.addRelationship(1, mergedTargethost.getOSinstance());
                        newCopy.addRelationship(2, mergedSI);
                        newCopy.addStatus(ItascaUtils.getResourceString("product_upgrade", ItascaUtils.buildParmsArray(si.getName() + " " + si.getFullVersion(), mergedSI.getName() + " " + mergedSI.getFullVersion(), si.getInstallLocation())), 2); //$NON-NLS-1$ //$NON-NLS-2$
                        productsRelated = true;
                     } else {
                        // diff prod, same location
                        SoftwareInstance newCopy = si.makeCopy();
                        mergedTargethost.addSoftwareInstance(newCopy);
                        newCopy.setTarget(mergedTargethost);
                        newCopy.addRelationship(1, mergedTargethost.getOSinstance());
                        newCopy.addStatus(ItascaUtils.getResourceString("install_dir_used", ItascaUtils.buildParmsArray(newCopy.getInstallLocation(), mergedSI.getName())), 2); //$NON-NLS-1$
                        productsRelated = true;
                     }
                  } else {
                    // it's a different location
                     if (related == 0) {
                        // If only the discovered location is null, nothing is added or relabelled.
                        // productsRelated still becomes true, so no plain copy is added at line
                        // 396 either.
                        if (si.getInstallLocation() != null
                       && mergedSI.getInstallLocation() != null) {
                           // same product and version but different location
                           // so add in the input topology version
                           SoftwareInstance newCopy = si.makeCopy();
                           mergedTargethost.addSoftwareInstance(newCopy);
                           newCopy.setTarget(mergedTargethost);
                           newCopy.addRelationship(1, mergedTargethost.getOSinstance());
                           newCopy.addStatus(ItascaUtils.getResourceString("sw_exists_diff_location", ItascaUtils.buildParmsArray(newCopy.getName(), mergedSI.getInstallLocation())), 1); //$NON-NLS-1$
                        } else if (si.getInstallLocation() == null) {
                           // user did not provide a location, so use the discovered info
                           mergedSI.setAlias(si.getAlias()); // use the user provided alias
                           mergedSI.addStatus(ItascaUtils.getResourceString("sw_exists", ItascaUtils.buildParmsArray(si.getName(), targetHost.getHostname())), 1); //$NON-NLS-1$
                        }
                        productsRelated = true;
                     } else if (related == -1) {
                        // same product, a newer version is already installed;
                        // add the input version.
                        SoftwareInstance newCopy = si.makeCopy();
                        mergedTargethost.addSoftwareInstance(newCopy);
                        newCopy.setTarget(mergedTargethost);
                        newCopy.addRelationship(1, mergedTargethost.getOSinstance());
                        newCopy.addStatus(ItascaUtils.getResourceString("newer_version_exists", ItascaUtils.buildParmsArray(newCopy.getName(), mergedSI.getInstallLocation())), 1); //$NON-NLS-1$
                        productsRelated = true;
                     } else if (related == 1) {
                        // same product, an older version is already installed;
                        // add the input version.
                        SoftwareInstance newCopy = si.makeCopy();
                        mergedTargethost.addSoftwareInstance(newCopy);
                        newCopy.setTarget(mergedTargethost);
                        newCopy.addRelationship(1, mergedTargethost.getOSinstance());
                        newCopy.addStatus(ItascaUtils.getResourceString("older_version_exists", ItascaUtils.buildParmsArray(newCopy.getName(), mergedSI.getInstallLocation())), 1); //$NON-NLS-1$
                        productsRelated = true;
                     }
                  }
               }
               // Reached when no discovered instance was related, for example when every other
               // result came with a different location. The input instance is then added as new
               // software.
               if (!productsRelated) {
                  SoftwareInstance newCopy = si.makeCopy();
                  mergedTargethost.addSoftwareInstance(newCopy);
                  newCopy.setTarget(mergedTargethost);
                  newCopy.addRelationship(1, mergedTargethost.getOSinstance());
               }
            } else {
               boolean match = false;
               SoftwareInstance matchedSI = null;
               // This walks the live collection, not the snapshot. It therefore also sees copies
               // added for earlier to-install input instances. The first instance matching on both
               // natural key and location wins.
               Iterator iterator1 = mergedSoftware.iterator();
               while (!match && iterator1.hasNext()) {
                  SoftwareInstance mergedSI = (SoftwareInstance)iterator1.next();
                  if (mergedSI.getNaturalKey().equals(si.getNaturalKey())) {
                     // && binds tighter than ||, so this matches in three cases: both locations
                     // set and equal ignoring case on Windows, case-sensitive and exactly equal,
                     // or no input location at all. Unlike areInstallLocationsEqual, trailing
                     // separators are not stripped here.
                     match = mergedSI.getInstallLocation() != null
                        && si.getInstallLocation() != null
                        && caseSensitive == false && mergedSI.getInstallLocation().equalsIgnoreCase(si.getInstallLocation())
                        || caseSensitive == true && mergedSI.getInstallLocation() != null && mergedSI.getInstallLocation().equals(si.getInstallLocation()) || si.getInstallLocation() == null;

                     if (match)
                        matchedSI = mergedSI;
                  }
               }
               if (match) {
                  matchedSI.setAlias(si.getAlias());
               } else {
                  // installed software from the input was not found on the
                  // target; report it in the results topology
                  TargetHost targetHostCopy = new TargetHost(null,targetHost.getHostname());
                  SoftwareInstance siCopy = targetHost.getSoftwareByAlias(si.getAlias()).makeCopy();

                  targetHostCopy.setOSType(targetHost.getOSType());
                  targetHostCopy.setHWinfo(mergedTargethost.getHWinfo());
                  targetHostCopy.setOSinstance(mergedTargethost.getOSinstance());
                  targetHostCopy.addSoftwareInstance(siCopy);
                  siCopy.addStatus(ItascaUtils.getResourceString("sw_not_found",
                        ItascaUtils.buildParmsArray(siCopy.getName(), targetHostCopy.getHostname())), 2); //$NON-NLS-1$
                  targetHostCopy.setTopology(getResultsTopologyPrivate());
                  getResultsTopologyPrivate().addTarget(targetHostCopy);
               }
            }
         } // done looping thru the input software
      }

   }
   private boolean areInstallLocationsEqual(SoftwareInstance si1, SoftwareInstance si2, boolean caseSensitive)
   {
      boolean rtn = false;
      String si1InstallLocation = si1.getInstallLocation();
      String si2InstallLocation = si2.getInstallLocation();

      // Two null locations are reported as unequal.
      if(si1InstallLocation != null
       && si2InstallLocation != null)
      {
         // Exactly one trailing separator is removed. With "/" as separator, "/opt/app/" equals
         // "/opt/app", but "/opt/app//" does not.
         if(si1InstallLocation.endsWith(ItascaProperties.FILE_SEP))
            si1InstallLocation = si1InstallLocation.substring(0,si1InstallLocation.length()-1);
         if(si2InstallLocation.endsWith(ItascaProperties.FILE_SEP))
            si2InstallLocation = si2InstallLocation.substring(0,si2InstallLocation.length()-1);


         if((caseSensitive == false
            && si1InstallLocation.equalsIgnoreCase(si2InstallLocation))
         || (caseSensitive == true
           && si1InstallLocation.equals(si2InstallLocation)))
            rtn = true;
      }

      return rtn;
   }
   /**
    * Get DiscoveryTopology
    * @return the discoveryTopology
    */
   public Topology getDiscoveryTopology()
   {
      return ivDiscoveryTopology;
   }

   /**
    * Get InputTopology
    * @return the inputTopology
    */
   public Topology getInputTopology()
   {
      return ivInputTopology;
   }


   /**
    * Get MergedTopology
    * Creates the MergedTopology as needed
    *
    * @return Topology
    */
   public Topology getMergedTopology()
   {
      if (ivMergedTopology == null)
         merge();
      return ivMergedTopology;
   }

   /**
    * Set DiscoveryTopology
    * @param discoveryTopology the discoveryTopology to set
    */
   public void setDiscoveryTopology(Topology discoveryTopology)
   {
      this.ivDiscoveryTopology = discoveryTopology;
      // Clears the cached merge so the next getMergedTopology recomputes it. The results topology
      // is not cleared, so a second merge adds to the existing results.
      this.ivMergedTopology = null;
   }

   /**
    * Set InputTopology
    * @param inputTopology the inputTopology to set
    */
   public void setInputTopology(Topology inputTopology)
   {
      this.ivInputTopology = inputTopology;
      this.ivMergedTopology = null;
   }

   public Topology getResultsTopology()
   {
      // Stays null until the first target is reported. Callers must handle null when nothing was
      // rejected.
      return ivResultsTopology;
   }

   /**
    * Creates the results topology lazily on the first report, so getResultsTopology returns null
    * until something is reported.
    */
   private Topology getResultsTopologyPrivate(){
      if (ivResultsTopology == null)
         ivResultsTopology = new Topology();
      return ivResultsTopology;
   }



}
