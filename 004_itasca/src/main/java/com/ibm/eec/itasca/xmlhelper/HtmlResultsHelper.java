/*
 * Builds HTML fragments for a topology-validation results view. One method lists every message
 * under a heading. Another walks each target host and renders its status, hardware, operating
 * system, OS instance and software instances as headings, paragraphs and nested lists. Both read
 * the topology through getTopology, which prefers a topology given to the constructor over the one
 * the superclass provides. Private helpers join version parts, render status lists, and escape
 * markup characters in names and message text.
 */
package com.ibm.eec.itasca.xmlhelper;

import com.ibm.eec.itasca.common.ItascaUtils;
import com.ibm.eec.itasca.topology.HWInfo;
import com.ibm.eec.itasca.topology.SoftwareInstance;
import com.ibm.eec.itasca.topology.Status;
import com.ibm.eec.itasca.topology.TargetHost;
import com.ibm.eec.itasca.topology.Topology;

import java.util.Collection;
import java.util.Iterator;

/**
 * The <code>HtmlResultsHelper</code> class contains a set of methods
 *  that are used to construct the Detailed Information section of the 
 *  Itasca Topology Validation Utility web-based UI.
 */
public class HtmlResultsHelper extends ResultsHelper {
   
	// Tag for product.
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor " +
    "5724-S69 (C) Copyright Sample Vendor 2007  All Rights Reserved. " +
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
    "Contract with Sample Vendor.";
    
    /** Class name for logging */
    private static final String CLASS = "com.ibm.eec.itasca.xmlhelper.HtmlResultsHelper";

    private static final boolean DEBUG = false;

    private static final String EMPTY = "";
    /**
     * Every emitted line ends with the platform line separator, so the text differs between
     * systems only in line endings.
     */
    private static final String NL = System.getProperty("line.separator");
	
	// Define HTML tags
	private static final String H3TAG = "<H3>";
	private static final String END_H3TAG = "</H3>";
  private static final String PTAG = "<P>";
  private static final String END_PTAG = "</P>";
  private static final String ULTAG = "<UL>";
  private static final String END_ULTAG = "</UL>";
  private static final String LITAG = "<LI>";
  private static final String END_LITAG = "</LI>";
  private static final String SMALLTAG = "<SMALL>";
  private static final String END_SMALLTAG = "</SMALL>";
    
    /**
     * Set only by the Topology constructor; stays null when built from a results file name, which
     * makes getTopology defer to the superclass.
     */
    private Topology ivResultsTopology = null;

    public HtmlResultsHelper(String resultsFileName) {
      super(resultsFileName);
    }
    
    public HtmlResultsHelper(Topology topology) {
      super(topology);
      ivResultsTopology = topology;
    }

    /**
     * Gets the list of all messages as HTML formatted string.
     * @return String in HTML format
     */
    public String getAllMessagesAsHtml() {
      // The heading text comes from a resource bundle and is not escaped; each message becomes one
      // paragraph such as "db1: 2 - Disk low", with the instance name and text escaped.
      String result = EMPTY;
      String text;
      text = ItascaUtils.getResourceString("TEXT-html_messages");
      result = result + H3TAG + text + END_H3TAG + NL;
      Collection messages = getAllMessages();
      if (!messages.isEmpty()) {
        Iterator i = messages.iterator();
        Message message = null;
        while (i.hasNext()) {
          message = (Message) i.next();
          result = result + PTAG + escapeHtml(message.getSoftwareInstanceName()) + 
                   ": " + message.getMessageLevel() + " - " + 
                   escapeHtml(message.getMessageText()) + END_PTAG + NL;
        }
      } else { // no messages
        // When there are no messages, a single-item list reading "None" follows the heading, with
        // no trailing line separator.
        result = result + ULTAG + LITAG + "None" + END_LITAG + END_ULTAG;
      }
      return result;
    }
  
    /**
     * Build a string representation of the topology.
     * 
     * @return string detailed information about the topology
     */
    public String getTopologyAsHtml() {
      String result = EMPTY;
      // One buffer collects the sections of all targets in the order the topology's collection
      // iterates them.
      StringBuffer buffer = new StringBuffer();
      String formattedStatusMessage = null;
      String text = null;
      
      // For each target host, include in the topology its software
      //   instances and related data
      Collection targets = getTopology().getTargets();
      Iterator targetItr = targets.iterator();
      while (targetItr.hasNext()) {
        TargetHost aTarget = (TargetHost)targetItr.next();
        
        Collection softwareInstances = aTarget.getSoftware();
        Iterator softwareInstanceItr = softwareInstances.iterator();
        
        // target host detailed information section header
        text = ItascaUtils.getResourceString(
                          "TEXT-html_detailed_information", 
                          escapeHtml(aTarget.getHostname()));
        buffer.append(H3TAG + text + END_H3TAG + NL);
        
        // begin list
        buffer.append(ULTAG + NL);  
        
        // topology and target host overall status; the target status
        // only replaces a topology status below level 3
        Status summary = getTopology().getTopologyOnlyStatusSummary();
        // A topology-only level of 3 or above always wins; below that, the target's own summary
        // replaces it only when higher. For example, topology 1 and target 2 gives 2, while
        // topology 3 and target 4 gives 3.
        if (summary.getStatusLevel() < 3) {
            Status status = aTarget.getStatusSummary(); //Target-only
            if (status.getStatusLevel() > summary.getStatusLevel()) {
                summary = status;
            }
        }
        formattedStatusMessage = summary.getStatusLevelAsString();
        text = ItascaUtils.getResourceString(
                          "TEXT-html_overall_status"); 
        // This paragraph stays open so the topology-only and target-only sub-status lists appended
        // next render inside it until it is closed after them.
        buffer.append(PTAG + text + ":  " + formattedStatusMessage + NL);
        buffer.append(formatSubStatusMessages(getTopology().getTopologyOnlyStatus()));
        buffer.append(formatSubStatusMessages(aTarget.getTargetOnlyStatus()));
        buffer.append(END_PTAG + NL);
          
        // hardware information
        if (aTarget.getHWinfo()!=null) {
          HWInfo hw = aTarget.getHWinfo();
          
          // compile CPU information
          String cpuInformation = EMPTY;
          // Each CPU part is added only when non-null and non-empty. Manufacturer "X", family "Y"
          // and speed "2 GHz" give "X Y, 2 GHz"; with no manufacturer the text starts with a
          // space, as " Y, 2 GHz".
          if (hw.getCPUManufacturer() != null && 
                  !hw.getCPUManufacturer().equals(EMPTY)) {
            cpuInformation = hw.getCPUManufacturer();
          }
          if (hw.getCPUFamily() != null && 
                  !hw.getCPUFamily().equals(EMPTY)) {
            cpuInformation = cpuInformation + " " + hw.getCPUFamily();
          }
          if (hw.getCPUSpeed() != null && 
                  !hw.getCPUSpeed().equals(EMPTY)) {
            cpuInformation = cpuInformation + ", " + hw.getCPUSpeed();
          }
          
          // The hardware name paragraph is followed by an inner list that the operating system
          // item below also joins.
          buffer.append(PTAG + escapeHtml(hw.getHardwareName()) + END_PTAG + NL);
          buffer.append(ULTAG + NL);
          
          // cpu
          text = ItascaUtils.getResourceString(
                             "TEXT-html_cpu",
                             ItascaUtils.buildParmsArray(
                             escapeHtml(cpuInformation), hw.getNumberOfCPUs())); 
          buffer.append(LITAG + text + END_LITAG + NL);
          
          // RAM 
          text = ItascaUtils.getResourceString(
                             "TEXT-html_ram",
                             hw.getMemory());
          buffer.append(LITAG + text + END_LITAG + NL);
          
          //Free Temp
          text = ItascaUtils.getResourceString(
        		  			 "TEXT-html_free_temp",
        		  			 hw.getFreeTempSpace());
          buffer.append(LITAG + text + END_LITAG + NL);
          } else {
            // Without hardware information the same inner list is still opened, so the operating
            // system item and the closing tag after it balance in both branches.
            buffer.append(ULTAG + NL);
          }
        
        // operating system
        text = ItascaUtils.getResourceString(
                          "TEXT-html_operating_system"); 
        buffer.append(LITAG + text + ": " + 
                      aTarget.getOSTypeAsString() + END_LITAG + NL);

        // end the list, these elements are at the same level
        buffer.append(END_ULTAG + NL);  
        
        // operating system instance
        SoftwareInstance osInstance = aTarget.getOSinstance();
        // The OS instance is rendered apart from the software list and only when the target has
        // one; its status item holds the summary level and its sub-status list.
        if (osInstance!=null) {
          buffer.append(PTAG + escapeHtml(osInstance.getName()) + " " + 
                        escapeHtml(getVersion(osInstance)) + END_PTAG + NL);
          buffer.append(ULTAG + NL);
          
          formattedStatusMessage = osInstance.getStatusSummary().getStatusLevelAsString();
          text = ItascaUtils.getResourceString(
                            "TEXT-html_software_status");   
          buffer.append(LITAG + text + ": " + formattedStatusMessage + NL);

          buffer.append(formatSubStatusMessages(osInstance.getStatus()));
          buffer.append(END_LITAG + NL);
          buffer.append(END_ULTAG + NL);
        }
      
        // software instances
        while (softwareInstanceItr.hasNext()) {
          SoftwareInstance aSoftwareInstance = 
            (SoftwareInstance)softwareInstanceItr.next();
          
          // software name and version
          buffer.append(PTAG + escapeHtml(aSoftwareInstance.getName()) + " " + 
                       escapeHtml(getVersion(aSoftwareInstance)) + END_PTAG + NL);
          
          buffer.append(ULTAG + NL);

          // status of the software instance
          formattedStatusMessage = 
            aSoftwareInstance.getStatusSummary().getStatusLevelAsString();
          text = ItascaUtils.getResourceString(
                            "TEXT-html_software_status");
          buffer.append(LITAG + text + ": " + formattedStatusMessage + NL);
          
          buffer.append(formatSubStatusMessages(aSoftwareInstance.getStatus()));
          buffer.append(END_LITAG + NL);
          buffer.append(END_ULTAG + NL);
        }
      
        // end the list
        buffer.append(END_ULTAG + NL);
      
      }
      
      // return resulting topology string
      result = buffer.toString();
      return result;
     
    } // getTopologyAsHtml
    
    @Override
    public Topology getTopology() {
      // Prefers the topology passed to the constructor and falls back to the superclass when none
      // was given.
      if (ivResultsTopology == null) {
        return super.getTopology();
      }
      return ivResultsTopology;
    }

    /**
     * Joins the non-null parts, prefixing a dot to every part after the version even when earlier
     * parts are missing. Version "6", release "1", modification null and fix "3" give "6.1.3";
     * release "1" alone gives ".1"; all null gives "".
     */
    private String getVersion(SoftwareInstance softwareInstance) {
      StringBuffer buffer = new StringBuffer();
      String version = softwareInstance.getVersion();
      String release = softwareInstance.getRelease();
      String mod = softwareInstance.getModification();
      String fix = softwareInstance.getFixLevel();
      if (version != null) {
        buffer.append(version);
      }
      if (release != null) {
        buffer.append(".");
        buffer.append(release);
      }
      if (mod != null) {
        buffer.append(".");
        buffer.append(mod);
      }
      if (fix != null) {
        buffer.append(".");
        buffer.append(fix);
      }
      return buffer.toString();
    }
    
    /**
     * An empty collection yields "". Otherwise all items sit in one list wrapped in SMALL, and
     * runs of consecutive level -1 or 0 entries go into a nested list. Such a nested list opens at
     * the first entry of a run and closes when another level follows or at the end. Levels 2, 0,
     * -1, 3 give an item, a nested list with two items, then an item.
     */
    private String formatSubStatusMessages(Collection messages) {
      boolean listCreated = false;
      StringBuffer buffer = new StringBuffer();
      int infoCounter = 0;
      for (Iterator iter = messages.iterator(); iter.hasNext();) {
        Status aStatus = (Status)iter.next();
        if (listCreated == false) {
          buffer.append(ULTAG + SMALLTAG + NL);
          listCreated = true;
        }
        int level = aStatus.getStatusLevel();
        // levels -1 and 0 are grouped in a nested list
        if (level != -1 &&
            level != 0) {
          // A non-zero counter means a nested run is open, so it is closed before this
          // higher-level item is written.
          if (infoCounter != 0) {
            buffer.append(END_ULTAG + NL);
            infoCounter = 0;
          }
          buffer.append(LITAG + formatStatusMessage(aStatus) + END_LITAG + NL);
        } else {
          if (infoCounter == 0) {
            buffer.append(ULTAG + NL);
          }
          buffer.append(LITAG + formatStatusMessage(aStatus) + END_LITAG + NL);
          infoCounter = infoCounter + 1;
        }
      }
      // Closes a nested run that reaches the end of the collection.
      if (infoCounter > 0) {
        buffer.append(END_ULTAG + NL);
      }
      if (listCreated) {
        buffer.append(END_ULTAG + END_SMALLTAG + NL);
      }
      return buffer.toString();
    }

    /**
     * Produces the level text alone, or the level followed by " - " and the escaped message when a
     * message exists.
     */
    private String formatStatusMessage(Status status) {
      String statusMessage = status.getMessageWithoutId();
      String formattedStatusMessage = status.getStatusLevelAsString();;
      if (statusMessage != null) {
        formattedStatusMessage = formattedStatusMessage +
         " - " + escapeHtml(statusMessage);
      }
      return formattedStatusMessage;
    }

    /**
     * Null passes through as null. Each of the five characters &, <, >, " and ' is replaced by its
     * entity, and every other character is copied. For example, "a<b & 'c'" becomes "a&lt;b &amp;
     * &#39;c&#39;".
     */
    private static String escapeHtml(String value) {
      if (value == null) {
        return null;
      }
      StringBuffer buffer = new StringBuffer(value.length());
      for (int i = 0; i < value.length(); i++) {
        char c = value.charAt(i);
        switch (c) {
          case '&': buffer.append("&amp;"); break;
          case '<': buffer.append("&lt;"); break;
          case '>': buffer.append("&gt;"); break;
          case '"': buffer.append("&quot;"); break;
          case '\'': buffer.append("&#39;"); break;
          default: buffer.append(c);
        }
      }
      return buffer.toString();
    }

}
