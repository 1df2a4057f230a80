package com.ibm.eec.itasca.topology;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.logging.ExpressLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * This is a top level collection class. It only contains a collection of Target
 * Hosts. Each target host in turn stores the corresponding server and associated
 * software.
 */

public class Topology implements Cloneable {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM 5724-S69 " +
        "(C) Copyright IBM Corporation 2007 "+
        " All Rights Reserved. US Government Users Restricted " +
        "Rights - Use, duplication or disclosure restricted by " +
        "GSA ADP Schedule Contract with IBM Corp.";
	
    private static final String CLASS = Topology.class.getName();
	private static final boolean DEBUG = false;
    /**
     * Fetched once, when the class loads.
     */
    private static ExpressLogger svLogger = ItascaMain.getLogger();

    /** Collection of the target hosts known to this topology */
    private Map ivTargets = null;

    /** Generates reference ids */
    private IdGenerator ivReferenceIdGenerator;

    /** Collection of status messages regarding this topology */
    private Collection ivStatus = null;


    public Topology() {
        this.ivTargets = new HashMap();
        this.ivReferenceIdGenerator = new IdGenerator();
    }

    public String getNextGeneratedReferenceId() {
        return this.ivReferenceIdGenerator.getID();
    }

    /**************************************************************************
     * To do our own copy of the Topology object
     **************************************************************************/

    protected Object clone() throws CloneNotSupportedException {

        // super.clone shares the target map, the status collection and the id generator. Only the
        // first two are replaced below, so the copy and the original keep drawing ids from one
        // generator.
        svLogger.entry(CLASS, "clone");
        // Clone the basic portion of the topology first
        Topology result = (Topology) super.clone();

        // Clone the status
        result.ivStatus            = null;
        // Iterates the original's statuses. The copy's collection was reset, so addStatus builds a
        // new one.
        java.util.Iterator iter   = this.getTopologyOnlyStatus().iterator();
        while (iter.hasNext()) {
            Status origStatus = (Status) iter.next();

            // Clone each status in the collection
            result.addStatus( (Status) origStatus.clone());
        }

        // Clone all the targets
        Collection targetsToCopy = this.getTargets();
        // A new map is needed because super.clone left the copy pointing at the original's map.
        // Each target is deep-copied and pointed back at the copy. Relationships are copied only
        // after this loop, because they are located by hostname in the copy.
        result.ivTargets = new HashMap();
        java.util.Iterator iter1 = targetsToCopy.iterator();
        while (iter1.hasNext() ) {
            TargetHost element = (TargetHost) iter1.next();
            TargetHost clonedTarget = (TargetHost) element.clone();
            clonedTarget.setTopology(result);
            result.addTarget(clonedTarget);
        }

        // Now clone the individual software relationships on the topology.
        this.copyRelationshipsToTopology(result);

        svLogger.exit(CLASS, "clone");
        return result;
    }


    /**************************************************************************
     * Copy all the software relationships from this topology object to the target topology object
     * This method assumes that the target topology object and this topology object
     * have already been populated with the same software and software instances.
     **************************************************************************/

	public void copyRelationshipsToTopology(Topology targetTopology) {

        // Relationships on targets with a recorded duplicate are not copied. Each relationship is
        // re-added on the copy between the instances that match its ends, and one whose source has
        // no match is dropped.
        Collection sourceRelationships = this.getSoftwareRelationships();
        java.util.Iterator iter = sourceRelationships.iterator();
        while (iter.hasNext()) {
             SoftwareRelationship relationship = (SoftwareRelationship)iter.next();

             // Locate the equivalent source and target software instances on the new topology object
             SoftwareInstance sourceInstance = targetTopology.findSoftwareInstance(relationship.getSource());
             SoftwareInstance targetInstance = targetTopology.findSoftwareInstance(relationship.getTarget());
             if (sourceInstance != null) {
                 sourceInstance.addRelationship(relationship.getType(), targetInstance);
             }
        }

	}

    /**************************************************************************
     * Attempts to locate the provided software instance on this topology object
     **************************************************************************/

    public  SoftwareInstance findSoftwareInstance(SoftwareInstance instance) {
        SoftwareInstance foundInstance = null;

        // The instance must have a target. The host is found by that target's hostname, so a
        // hostname absent from this topology yields null.
        TargetHost foundHost = this.getTarget(instance.getTarget().getHostname());

        // The OS instance is tried before the software list.
        if (foundHost != null && foundHost.getOSinstance() != null &&
            isSoftwareMatch(instance, foundHost.getOSinstance())) {
            foundInstance = foundHost.getOSinstance();
        } else if (foundHost != null) {
            Iterator iter = foundHost.getSoftware().iterator();
            while (iter.hasNext()) {
              SoftwareInstance element = (SoftwareInstance) iter.next();
              if (isSoftwareMatch(instance, element)) {
                  foundInstance = element;
                  break;
              }
            }
        }

        return foundInstance;

    }

    /**************************************************************************
     * Two software instances match if they have the same alias (if previously set),
     * they have the same reference id (again, if previously set), or if they have the same installed
     * location and the same type of software installed.
     **************************************************************************/

    private boolean isSoftwareMatch(SoftwareInstance a, SoftwareInstance b) {

        // The tests run in order: alias, then reference id, then install location plus software
        // node, and the first that holds decides. Only a's alias is checked for null, so b's alias
        // may be null. The third test needs a non-null software node on a.
        boolean result = false;
        if (a.getAlias() != null && a.getAlias().equals(b.getAlias())) {
            result = true;
        }

        if (!result) {
            if (a.getReferenceId() != null && b.getReferenceId() != null &&
                a.getReferenceId().equals(b.getReferenceId())) {
                result = true;
            }
        }

        if (!result) {
            if (a.getInstallLocation() != null && b.getInstallLocation() != null &&
                a.getInstallLocation().equals(b.getInstallLocation()) &&
                a.getSoftwareNode().equals(b.getSoftwareNode())) {
                result = true;
            }
        }

        return result;
    }

    /**************************************************************************
     * This iterates over all the targets and has each one iterate over the software
     * instances running on it.
     **************************************************************************/

    public SoftwareInstance getSoftwareByReferenceId(String id)
    {
        SoftwareInstance si = null;

        // Targets come from a HashMap in no defined order. If two hosts hold the same id, which
        // instance is returned is not defined.
        Iterator iter = this.getTargets().iterator();

        while (iter.hasNext()) {
        	
            TargetHost t = (TargetHost)iter.next();
            si = t.getSoftwareByReferenceId(id);

            if (si != null) {
                break;
            }
        }

        return si;
    }

    /**************************************************************************
     * This iterates over all the relationships on every target's software
     * and returns the one with the matching reference id.
     **************************************************************************/

    public SoftwareRelationship getSoftwareRelationshipByReferenceId(String id) {

        SoftwareRelationship relationship = null;

        // Every relationship must have a non-null reference id. The first match found in the set
        // is returned.
        Iterator allRelationshipIterator = this.getSoftwareRelationships().iterator();
        while (allRelationshipIterator.hasNext() && (relationship == null)) {
          SoftwareRelationship current = (SoftwareRelationship)allRelationshipIterator.next();
          if (current.getReferenceId().equals(id)) {
            relationship = current;
          }
        }

        return relationship;
    }

    /**************************************************************************
     * Clones this topology. Please be nice and use this method instead of clone() directly
     * Returns null if the copy fails.
     **************************************************************************/
    public Topology makeCopy() {
        Topology result = null;

        try {
            // clone is declared to throw, so the failure is logged and null is returned. Callers
            // must check the result.
            result = (Topology) clone();
        } catch (CloneNotSupportedException e) {
            svLogger.exception(CLASS, "makeCopy", e);
        }

        return result;
    }


    /**************************************************************************
     * Adds a target host, keyed by its hostname, and points it back to this topology.
     *
     * @param  newTarget  the target host to add
     * @return            always true
     **************************************************************************/
    public boolean addTarget( TargetHost newTarget )
    {
    	     
        // Targets are keyed by hostname, so a target whose hostname matches an existing one
        // replaces it. The back-pointer is reset to this topology.
        this.ivTargets.put(newTarget.getHostname(), newTarget);
        newTarget.setTopology(this);
        return true;
    }


    /***************************************************************************
     * @param  status  the status to add to this topology
     **************************************************************************/
    public void addStatus( Status status )
    {
        if ( this.getTopologyOnlyStatus() == null )
        {
            ivStatus = new LinkedList();
        }

        // Status does not override equals, so distinct Status objects with the same text are all
        // kept in the HashSet that getTopologyOnlyStatus creates.
        this.getTopologyOnlyStatus().add(status);
    }

    public void addStatus( String message, int statusLevel )
    {
        this.addStatus( new Status(message, statusLevel) );
    }

    /**************************************************************************
     * This will go ask every target for every software instance running on it
     * until it finds one with a matching alias.
     *
     * @param  alias
     * @return SoftwareInstance
     **************************************************************************/
    public SoftwareInstance getSoftwareByAlias( String alias )
    {
        SoftwareInstance si = null;
        Iterator iter = this.getTargets().iterator();

        while ( iter.hasNext() )
        {
            TargetHost t = (TargetHost)iter.next();
            si = t.getSoftwareByAlias(alias);

            if (si != null )
            {
                break;
            }
        }

        // Fall back to looking the alias up as a reference id
        if ( si == null )
        {
            // The per-target alias lookup searches only the software list, so an OS instance is
            // found here only through its reference id. Any alias string that equals a reference
            // id also matches.
            si = getSoftwareByReferenceId(alias);
        }

        return si;
    }


    /**
     * This is a child promoter, the status of the children of the elements of
     * this topology will get promoted to this level... the worst case
     * status is what will be returned
     *
     * @return the highest level status seen in the topology
     */
    public Status getStatusSummary()
    {
        // Levels rank by number, as in TargetHost: INFO and PREREQ never replace OK. Targets are
        // asked only while the summary is below ERROR, so INPUT_ERROR or CANCEL at this level also
        // skips them.
        Status summary = Status.OK_STATUS;

        java.util.Iterator iter = this.getTopologyOnlyStatus().iterator();
        while (iter.hasNext()) {
            Status statusObject = (Status) iter.next();

            if ( statusObject.getStatusLevel() > summary.getStatusLevel() ) {
                summary = statusObject;
            }

            if ( summary.getStatusLevel() == Status.ERROR ) {
                break;
            }
        }

        if ( summary.getStatusLevel() < Status.ERROR )
        {
            java.util.Iterator iter1 = this.getTargets().iterator();

            while ( iter1.hasNext() )
            {
                TargetHost t = (TargetHost)iter1.next();

                Status currentSummary = t.getStatusSummary();

                if ( currentSummary.getStatusLevel() > summary.getStatusLevel() )
                {
                    summary = currentSummary;
                }

                if (summary.getStatusLevel() == Status.ERROR) {
                    break;
                }
            }
        }

        return summary;
    }

    /**
     * This just gives you the status for the top level, not
     * of any children.
     *
     * @return the highest level status seen in the top level topology collection
     */
    public Status getTopologyOnlyStatusSummary()
    {
        Status summary = Status.OK_STATUS;

        java.util.Iterator iter = this.getTopologyOnlyStatus().iterator();
        while (iter.hasNext())
        {
            Status statusObject = (Status) iter.next();

            if ( statusObject.getStatusLevel() > summary.getStatusLevel() )
            {
                summary = statusObject;
            }

            if ( summary.getStatusLevel() == Status.ERROR ) {
                break;
            }
        }

        return summary;
    }


    /**
     * This just gives you the status for the top level, not
     * of any children.
     *
     * @return the status messages stored directly on this topology
     */
    public Collection getTopologyOnlyStatus()
    {
        // Created on first access, and returned as the live collection.
        if ( ivStatus == null )
        {
            ivStatus = new HashSet();
        }
        return ivStatus;
    }


    /**
     * This will call getStatus on each target and append them all together.
     *
     * @return Collection
     */
    public Collection getStatus()
    {
        // A new list is built, holding the topology's statuses first, then each target's in map
        // order.
        Collection statusResults = new LinkedList();
        statusResults.addAll(this.getTopologyOnlyStatus());

        Iterator iter = this.getTargets().iterator();
        while (iter.hasNext())
        {
            TargetHost t = (TargetHost)iter.next();
            statusResults.addAll(t.getStatus());
        }

        return statusResults;
    }

    /**
     * gets a collection of all the software relationships for all the targets
     * @return Collection of SoftwareRelationship
     */
    public Collection getSoftwareRelationships() {
        // A HashSet, so a relationship object reachable from more than one instance is listed
        // once. Targets with a recorded duplicate are skipped.
        Collection relationships = new HashSet();

        Iterator iter = this.getTargets().iterator();
        while (iter.hasNext()) {
            TargetHost targetHost = (TargetHost)iter.next();
            if (targetHost.getDuplicate() == null) { // skip the duplicates
            	Iterator iterator = targetHost.getSoftware().iterator();
                while (iterator.hasNext()) {
                    SoftwareInstance softwareInstance = (SoftwareInstance)iterator.next();
                    relationships.addAll(softwareInstance.getRelationships());
                }

                if (targetHost.getOSinstance() != null) {
                    relationships.addAll(targetHost.getOSinstance().getRelationships());
                }
            }
        }

        return relationships;
    }

    /***************************************************************************
     * @return Collection - all the target hosts
     **************************************************************************/
    public Collection getTargets()
    {
        // A live view of the map, so removing a target from it removes that target from the
        // topology.
        return ivTargets.values();
    }

    public Collection getTargetHostNames()
    {
        // A live view of the map's keys.
        return ivTargets.keySet();
    }

    public TargetHost getTarget( String hostName )
    {
    	    	    	
        return (TargetHost) ivTargets.get(hostName);
    }


/*******************************************************************************
         * This method analyzes the topology object and ensures
         * that it is "in tune", or rather make sure all of the
         * pointers from the topology objects and subsequent objects
         * all point to the right things.
         *******************************************************************************/
    public boolean checkIntegrity()
    {
        boolean good = true;

        // Once good is false, && stops evaluating the later checks, but the loops still run to the
        // end.
        Iterator i = this.getTargets().iterator();
        while (i.hasNext()) {
            TargetHost target = (TargetHost)i.next();

            // ensure the backpointer from any target host to this topo is correct
            good = good && (target.getTopology() == this);

            // check to make sure that the target has a valid OS type;
            good = good && (target.getOSType() >= 0);
            // The unset default -1 fails, and 0 to 4 are the accepted OS types.
            good = good && (target.getOSType() <= 4);

            Iterator s = target.getSoftware().iterator();
            while (s.hasNext()) {
                SoftwareInstance software = (SoftwareInstance)s.next();
                good = good && (software.getTarget() == target);
                if (software.getRelationships() != null) {
                    Iterator r = software.getRelationships().iterator();
                    while (r.hasNext()) {
                        SoftwareRelationship relationship = (SoftwareRelationship)r.next();
                        SoftwareInstance sourceSI = relationship.getSource();
                        SoftwareInstance targetSI = relationship.getTarget();
                        good = good && (sourceSI == software);

                        // the relationship target must exist and belong to this topology
                        good = good && (targetSI != null);
                        if (targetSI != null) {
                            // Evaluated only while good is still true.
                            good = good && (targetSI.getTarget().getTopology() == this);
                        }
                    }
                }
            }
        }

        return good;
    }
}
