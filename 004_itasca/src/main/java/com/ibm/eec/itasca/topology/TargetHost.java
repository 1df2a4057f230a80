package com.ibm.eec.itasca.topology;

import com.ibm.eec.itasca.pit.PITSEHelper;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TargetHost implements Cloneable
{
  public static final String COPYRIGHT =
    "Licensed Materials - Property of IBM 5724-S69 " +
    "(C) Copyright IBM Corporation 2007 "+
    " All Rights Reserved. US Government Users Restricted " +
    "Rights - Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with IBM Corp.";


  private Topology ivTopology = null;
  private String ivHostname = null;
  private HWInfo ivHWinfo = null;
  private SoftwareInstance ivOSinstance = null;
    private List ivSoftware = null;
  /**
   * -1 means the OS type is not set, and Topology.checkIntegrity rejects it.
   */
  private int ivOSType = -1;
  private Collection ivStatus = null;
  private String ivUserName = null;
  /**
   * Filled lazily by getX from the encrypted password and zeroed in finalize.
   */
  private char[] ivX = null;
  private String ivEncryptedPassword = null;
  private TargetHost ivDuplicate = null;
  private boolean ivIsLocalHost = false;
    private boolean ivDiscoveryFailed = false;

    public TargetHost(String hostname, Topology topology, SoftwareInstance os, HWInfo winfo) {
        this.ivHostname = hostname;
        this.ivTopology = topology;
        this.ivOSinstance = os;
        this.ivHWinfo = winfo;
    }

  public TargetHost(Topology topology, String hostname)
  {
    this.ivTopology = topology;
    this.ivHostname = hostname;
  }

    /**
     * Convenience wrapper around clone(), which makes a deep copy.
     * Returns null if the copy fails.
     */

    public TargetHost makeCopy()
    {
        // Returns null when cloning fails, so callers must check the result.
        TargetHost t = null;
        try
        {
            t = (TargetHost) clone();
        }
        catch(CloneNotSupportedException e)
        {
            // do nothing
        }

        return t;
    }


  /**
   * Deep copy of this target host: hardware info, status messages,
   * credentials, software instances and the OS instance are copied.
   */

  protected Object clone() throws CloneNotSupportedException
  {
      // super.clone copies every reference. The status and software collections would stay shared
      // until they are replaced below, and ivTopology, ivDuplicate and the encrypted password stay
      // shared with the original.
      TargetHost clonedTargetHost = (TargetHost) super.clone();

      // copy the hardware info
      if (ivHWinfo != null)
      {
          clonedTargetHost.ivHWinfo = (HWInfo) ivHWinfo.clone();
      }

      // do a real deep copy of the status messages of the target host
      // by copying the individual status and adding it to a newly created collection
      clonedTargetHost.ivStatus = null;

      // The clone's status was set to null just above, so addStatus builds a fresh collection
      // instead of adding to the original's.
      Iterator iter = this.getTargetOnlyStatus().iterator();
      while (iter.hasNext())
      {
          Status origStatus = (Status)iter.next();

          // deep copy each status in the collection
          clonedTargetHost.addStatus( (Status) origStatus.clone());
      }


      // A separate array keeps finalize on one copy from zeroing the other copy's characters.
      if (ivX != null)
        {
            clonedTargetHost.ivX = new char[ivX.length];
            for (int i = 0; i < ivX.length; i++) {
                clonedTargetHost.ivX[i] = ivX[i];
            }
        }

        // The clone's list is reset so that addSoftwareInstance builds a new one and points each
        // copied instance back at the clone, not at the original.
        List portableCodeHack = this.getSoftware();
        clonedTargetHost.ivSoftware = null;
        Iterator iter1 = portableCodeHack.iterator();
        while ( iter1.hasNext() ) {
            SoftwareInstance si = (SoftwareInstance)iter1.next();
            clonedTargetHost.addSoftwareInstance( (SoftwareInstance)si.clone() );
        }

        // The OS instance is assigned directly rather than through setOSinstance, so its
        // back-pointer has to be set by hand. A null OS instance stays null.
        if (this.ivOSinstance != null)
        {
            clonedTargetHost.ivOSinstance = (SoftwareInstance)this.ivOSinstance.clone();
            clonedTargetHost.ivOSinstance.setTarget(clonedTargetHost);
        }
        else
        {
            clonedTargetHost.ivOSinstance = null;
        }

      return clonedTargetHost;
  }

    // Scrub the x for security sake
    protected void finalize() throws Throwable {
            if (ivX != null) {
                Arrays.fill(ivX, (char) 0);
            }
            super.finalize();
    }


    /**
     * The collection is the HashSet made by getTargetOnlyStatus. Status does not override equals,
     * so two Status objects with the same text are both kept, and only the very same object added
     * twice is stored once.
     */
    public void addStatus( Status status )
    {
        if ( getTargetOnlyStatus() == null )
        {
            ivStatus = new LinkedList();
        }

        this.getTargetOnlyStatus().add(status);
    }


  /**
   * Creating the Status logs the message right away, before it is stored.
   */
  public void addStatus(String message, int status)
  {
      addStatus(new Status(message, status));
  }


    /***************************************************************************
     * This gives the status of this target and of its children, so the
     * status of a target can be treated just like the status of a software
     * instance. The children are the target's OS instance and software instances.
     **************************************************************************/

    public Collection getStatus() {
        // A new list is built on each call, holding this target's own status first, then the OS
        // instance's, then each software instance's. Changes made to it do not reach this target.
        Collection status = new LinkedList();

        // the main part of the collection is the messages for this element
        status.addAll(this.getTargetOnlyStatus());

        // in this case, the main children of this element are
        // the OS it hosts and any software instances it hosts
        if (this.getOSinstance() != null)
        {
            status.addAll(this.getOSinstance().getStatus());
        }

        Iterator iter = this.getSoftware().iterator();
        while (iter.hasNext()) {
            SoftwareInstance s = (SoftwareInstance)iter.next();
            status.addAll( s.getStatus());
        }

        return status;
    }



    /***************************************************************************
     * This is the status stored directly on this element (not the status
     * of children elements)
     **************************************************************************/

    public Collection getTargetOnlyStatus() {
        // Returns the live collection, so anything a caller adds to it is stored on this target.
        if (ivStatus == null )
        {
            ivStatus = new HashSet();
        }
        return ivStatus;
    }

    /**
     * Levels rank by number, so INFO and PREREQ never replace OK, and the first status seen at the
     * highest level wins. Children are asked only while the summary is below ERROR, so reaching
     * INPUT_ERROR or CANCEL also skips them. When nothing ranks above OK, the shared OK_STATUS is
     * returned.
     */
    public Status getStatusSummary() {
        Status summary = Status.OK_STATUS;

        java.util.Iterator iter = this.getTargetOnlyStatus().iterator();
        while (iter.hasNext())
        {
            Status statusObject = (Status) iter.next();
            if (statusObject.getStatusLevel() > summary.getStatusLevel())
            {
                summary = statusObject;
            }

            if (summary.getStatusLevel() == Status.ERROR) {
                break;
            }
        }

        if (summary.getStatusLevel() < Status.ERROR && this.getOSinstance() != null) {

            // get the status of the OS instance
            Status osStatus = this.getOSinstance().getStatusSummary();

            if (osStatus.getStatusLevel() > summary.getStatusLevel())
            {
                summary = osStatus;
            }
        }

        if (summary.getStatusLevel() < Status.ERROR)
        {
            java.util.Iterator iter1 = this.getSoftware().iterator();

            while (iter1.hasNext()) {
                SoftwareInstance s = (SoftwareInstance)iter1.next();
                Status currentSummary = s.getStatusSummary();
                if (currentSummary.getStatusLevel() > summary.getStatusLevel()) {
                    summary = currentSummary;
                }
                if (summary.getStatusLevel() == Status.ERROR) {
                    break;
                }
            }
        }

        return summary;
    }


    /***************************************************************************
     * Finds the software instance on this target with the given alias.
     * @return SoftwareInstance, or null if none matches
     **************************************************************************/

    public SoftwareInstance getSoftwareByAlias(String alias)
    {
        SoftwareInstance si = null;
        Iterator iter = this.getSoftware().iterator();
        while (iter.hasNext())
        {
            SoftwareInstance e = (SoftwareInstance) iter.next();

            // alias must be non-null. Instances whose alias is null never match, and the first
            // match in list order is returned.
            if (alias.equals(e.getAlias()))
            {
                si = e;
                break;
            }
        }

        return si;
    }

    public SoftwareInstance getSoftwareByNaturalKey(String naturalKey)
    {
        SoftwareInstance si = null;
        Iterator iter = this.getSoftware().iterator();

        while (iter.hasNext())
        {
            SoftwareInstance e = (SoftwareInstance) iter.next();

            if (naturalKey.equals(e.getNaturalKey()))
            {
                si = e;
                break;
            }
        }

        return si;
    }

    public SoftwareInstance getSoftwareByReferenceId(String id)
    {
        SoftwareInstance si = null;

        String osRefId = null;
        if (getOSinstance() != null) {
            osRefId = getOSinstance().getReferenceId();
        }

        // The OS instance is checked first and wins over a software instance with the same id. id
        // must be non-null once the software list is searched.
        if ((osRefId != null) && id.equals(osRefId)) {
            si = getOSinstance();
        }

        Iterator iter = this.getSoftware().iterator();

        while (iter.hasNext() && si == null)
        {
            SoftwareInstance anInstance = (SoftwareInstance) iter.next();

            if (id.equals(anInstance.getReferenceId()))
            {
                si = anInstance;
            }
        }

        return si;
    }


  /***************************************************************************
   * Adds a software instance to this target and points it back to this target.
   * @param inst the software instance to add
   * @return the result of adding it to the software list
   **************************************************************************/

  public boolean addSoftwareInstance(SoftwareInstance inst)
  {
    boolean result = true;

    if(this.getSoftware() == null)
    {
        ivSoftware = new LinkedList();
    }

    // getSoftware always yields a LinkedList, whose add always returns true.
    result = this.getSoftware().add(inst);
    // The back-pointer to this target is set after the instance is in the list.
    inst.setTarget(this);


    return result;
  }


    /***************************************************************************
     * @return String - the hostname on this TargetHost
     **************************************************************************/

    public String getHostname()
    {
        return ivHostname;
    }

    /**
     * @return HWInfo - the hardware info for this TargetHost
     */

    public HWInfo getHWinfo()
    {
        return ivHWinfo;
    }

    public List getSoftware() {
        if (ivSoftware == null) {
            ivSoftware = new LinkedList();
        }
        return ivSoftware;
    }


    /***************************************************************************
     * This points back to the topology that this target is a part of.
     * @return
     **************************************************************************/

    public Topology getTopology()
    {
        return ivTopology;
    }

    public boolean isLocalHost()
    {
        return ivIsLocalHost;
    }

    /***************************************************************************
     * Whether the discovery of this target failed.
     **************************************************************************/
    public boolean discoveryFailed()
    {
        return ivDiscoveryFailed;
    }

    public void setIsLocalHost(boolean isLocalHost)
    {
        ivIsLocalHost = isLocalHost;
    }

    public void setDiscoveryFailed(boolean value)
    {
        ivDiscoveryFailed = value;
    }

    public void setHWinfo(HWInfo winfo)
    {
        this.ivHWinfo = winfo;
    }

    public void setTopology(Topology topology)
    {
        this.ivTopology = topology;
    }

    public char[] getX()
    {
        // The value is decoded once and then cached. If undoE returns null, ivX stays null and the
        // next call decodes again. setX replaces the cached value without touching the encrypted
        // password.
        if (ivX == null) {
            // The encrypted password is kept until an attempt
            // is made to get at it.

            PITSEHelper helper = new PITSEHelper();
            String str = helper.undoE(ivEncryptedPassword);
            ivX = (str != null ? str.toCharArray() : null);
        }
        return ivX;
    }

    public String getUserName() {
        return ivUserName;
    }


  public void setX( char[] newX )
  {
    // The caller's array is stored without copying, so finalize later zeroes that same array.
    this.ivX = newX;
  }


  public void setUserName(String newName )
  {
    this.ivUserName = newName;
  }


  /***************************************************************************
   * This method gets the OS type of this target.
   **************************************************************************/

  public int getOSType()
  {
    return ivOSType;
  }


  /***************************************************************************
   * This method gets the string representation of the OS type.
   **************************************************************************/

  public String getOSTypeAsString()
  {
    return OperatingSystem.getPlatformAsString(getOSType());
  }


  /***************************************************************************
   * This method gets the OperatingSystem node parsed out of the SoftwareInstance for
   * this target.
   **************************************************************************/

  public OperatingSystem getOS()
  {
    OperatingSystem os = null;

    if (getOSinstance() != null)
    {
      // Throws ClassCastException if the OS instance's software node is not an OperatingSystem.
      os = (OperatingSystem) getOSinstance().getSoftwareNode();
    }

    return os;
  }



  public SoftwareInstance getOSinstance()
  {
    return this.ivOSinstance;
  }


  /***************************************************************************
   * Sets the OS instance of this target host and points it back to this target.
   * @param sinstance the os instance for this target host
   *
   **************************************************************************/

  public void setOSinstance( SoftwareInstance sinstance )
  {
      // sinstance must be non-null.
      this.ivOSinstance = sinstance;
      this.ivOSinstance.setTarget(this);
  }


  /***************************************************************************
   * @param ostype the os type for this target host
   *
   **************************************************************************/

  public void setOSType( int ostype )
  {
    this.ivOSType = ostype;
  }


  /**
   * @return the encrypted password for this target host
   */
  public String getEncryptedPassword()
  {
    return ivEncryptedPassword;
  }


  /**
   * Sets the encrypted password for this target host
   */
  public void setEncryptedPassword(String encrypted)
  {
     ivEncryptedPassword = encrypted;
  }


    public boolean isDuplicateOf(TargetHost target) {

        // Compares hostnames only, and returns false when no duplicate is recorded. target and the
        // duplicate's hostname must be non-null.
        if (ivDuplicate != null) {
            return ivDuplicate.getHostname().equals(target.getHostname());
        }
        else {
            return false;
        }
    }

    public TargetHost getDuplicate() {
        return ivDuplicate;
    }

    public void setDuplicate(TargetHost target) {
        ivDuplicate = target;
    }


    /***************************************************************************
     * cleans out the existing list of software instances, so that the
     * list can be repopulated
     **************************************************************************/

    public void removeAllSWInstances() {
        // getSoftware recreates an empty list on its next call. The removed instances keep their
        // pointer to this target.
        ivSoftware = null;
    }

}
