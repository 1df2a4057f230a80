/*
 * Runs a pre-deployment check, either from the command line or for a caller that supplies a
 * progress monitor. main parses the arguments and builds an instance, whose constructor loads
 * configuration and the product mapping, then calls check; check's return value becomes the exit
 * code. check reads the input topology, fills in default and response-file configuration, runs
 * discovery, merges the topologies, adds hardware prerequisites, and runs the compatibility and
 * further analyses. It then writes XML and, optionally, HTML results. Each stage stores its
 * topology in a field that later stages read, so the stage order in check must be kept, while the
 * logger, controller and mapping are static and shared.
 */
package com.ibm.eec.itasca;

import com.ibm.eec.itasca.common.ItascaProgressMonitor;
import com.ibm.eec.itasca.common.ItascaProperties;
import com.ibm.eec.itasca.common.ItascaUtils;
import com.ibm.eec.itasca.compatadvisor.AdvisorWrapper;
import com.ibm.eec.itasca.compatadvisor.AdvisorWrapperFactory;
import com.ibm.eec.itasca.compatadvisor.CAProblem;
import com.ibm.eec.itasca.discovery.Discovery;
import com.ibm.eec.itasca.discovery.DiscoveryFactory;
import com.ibm.eec.itasca.discovery.mapping.MappingInputParser;
import com.ibm.eec.itasca.discovery.mapping.ProductMapping;
import com.ibm.eec.itasca.knowledgebase.KnowledgeBaseFactory;
import com.ibm.eec.itasca.knowledgebase.KnowledgeBaseWrapper;
import com.ibm.eec.itasca.responsefile.ResponseFileWrapper;
import com.ibm.eec.itasca.responsefile.ResponseFileWrapperFactory;
import com.ibm.eec.itasca.topology.ConfigInfo;
import com.ibm.eec.itasca.topology.Rule;
import com.ibm.eec.itasca.topology.SoftwareController;
import com.ibm.eec.itasca.topology.SoftwareInstance;
import com.ibm.eec.itasca.topology.SoftwareRelationship;
import com.ibm.eec.itasca.topology.Status;
import com.ibm.eec.itasca.topology.TargetHost;
import com.ibm.eec.itasca.topology.Topology;
import com.ibm.eec.itasca.topology.TopologyAnalyzer;
import com.ibm.eec.itasca.topology.TopologyMerger;
import com.ibm.eec.itasca.xmlhelper.HtmlResultsHelper;
import com.ibm.eec.itasca.xmlhelper.InputParser;
import com.ibm.eec.itasca.xmlhelper.XMLOutput;
import com.ibm.eec.logging.ExpressLogFactory;
import com.ibm.eec.logging.ExpressLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*******************************************************************************
 *
 * Runs a predeployment check for given pieces of software 
 * on target systems. Runs the Compatibility 
 * Advisor and additional Itasca prerequisite checks.
 * 
 ******************************************************************************/
public class ItascaMain {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor 5724-S69 " +
		"(C) Copyright Sample Vendor 2007, 2009  " +
		"All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Sample Vendor."; 
	/**
	 * Created on first use by getLogger and reused by every instance afterwards.
	 */
	private static ExpressLogger svLogger;
	private static final String CLASS = "com.ibm.eec.itasca.ItascaMain";
	private static final boolean DEBUG=false;
	private static final String NL = System.getProperty("line.separator");
	private final static String TAB = "\t";
	/**
	 * One controller shared by all instances; it is handed both to the input parser and to
	 * discovery, so both work against the same controller.
	 */
	private static SoftwareController svController = new SoftwareController();
	private static boolean svForcePropertiesReload=false;
	/**
	 * Turned on by the -debug argument; nothing in this class reads it.
	 */
	public static boolean svDebugMode = false;
	
	private String ivInputFileName;
	private String ivOutputFileName;
	private String ivHTMLOutputFileName;
	private boolean ivProduceHTML=false;
	/**
	 * Static although set through an instance method, so the first mapping built is kept for the
	 * whole process.
	 */
	private static ProductMapping ivMapping ;

	private Topology ivInputTopology=null;
	private Topology ivDiscoveryTopology=null;
	private Topology ivMergedTopology=null;
	private Topology ivCAResultsTopology=null;
	private Topology ivItascaResultsTopology=null;
	/**
	 * Stays 3 unless a results topology is produced, so check returns 3 when no input topology was
	 * obtained.
	 */
	private int ivStatus=3;
	/**
	 * Directory that holds the logging properties file; it defaults to the working directory.
	 */
	private static String ITASCA_HOME = ".";

	private ItascaProgressMonitor ivItascaProgMonitor = null;
	private boolean ivReportItascaProgress = false;
	/**
	 * Running percentage reported to the monitor; discovery may advance it between the fixed
	 * increments that check adds.
	 */
	private int ivTOTAL_PERCENT_COMPLETED = 0;
	private boolean ivCancel = false;
	private static int ivCancelStatus = -2;

	// Constructor
	public ItascaMain(String inputFileName, String outputFileName) {
		getLogger().entry(CLASS,"constructor",new String[]{inputFileName, outputFileName});
		getLogger().addVersionToLog();
		// A missing input file leaves the input name null, which makes check return 3 without
		// doing any work.
		setInputFileName(inputFileName);
		setOutputFileName(outputFileName);
		// Configuration has to be loaded before the mapping property is read on the next line.
		ItascaProperties.loadConfiguration(svForcePropertiesReload);
        	setMapping(ItascaProperties.getProperty("com.ibm.eec.itasca.discovery.mapping"));
		getLogger().exit(CLASS,"constructor");
	}

	public static void main(String[] args) {
		getLogger().entry(CLASS,"main",args);
		
		ItascaMain mainpgm=null;
		int result= 0;
		String input_error_message ="ItascaMain must be invoked with 2 or more parameters.  "+
			"The first parameter is the input XML topology file.  "+
			"The second parameter is the output XML topology file.  "+
			"Additional parameters supported: -debug, -html <filename>";
		boolean inputOK=true;
		
		try {
			
			// With fewer than two arguments, the usage message is logged and the process exits
			// with 4 before args is ever indexed.
			if (args.length < 2)  inputOK=false;
			
			int inputFileArgIndex=0;
			int outputFileArgIndex=1;
			boolean foundInput=false;
			boolean createHTML=false;
			String htmlFileName=null;
			
			if (args.length >= 2) {
				// The first two parameters must be XML files
				if (!(args[0].endsWith(".xml") && args[1].endsWith(".xml"))) inputOK=false;
				
				// Example: in.xml out.xml -debug -html r.html gives input index 0, output index 1
				// and HTML file r.html. The first non-flag argument is the input, and each later
				// one overwrites the output index, so the last such argument wins.
				for (int i = 0; i < args.length; i++) {
					if (args[i].equalsIgnoreCase("-debug")) {
						svDebugMode = true;
						getLogger().message(CLASS,"main","Debug Mode Enabled");
					}
					else if (args[i].equalsIgnoreCase("-html")) {
						createHTML=true;
						// A trailing -html with no following name makes the arguments invalid.
						htmlFileName=(i + 1 < args.length) ? args[i+1] : null;
						if (htmlFileName==null) inputOK=false;
						// Skips past the HTML file name so it is not taken as the input or output
						// file.
						i++;
					}
					else if (!foundInput) {
						inputFileArgIndex=i;
						foundInput=true;
					} else {
						outputFileArgIndex=i;
					}
				}
			}
			
			if (!inputOK) {
				getLogger().severe(CLASS,"main",input_error_message);
                // Usage errors end the process here with exit code 4.
                System.exit(4);
			}
			
			mainpgm = new ItascaMain(args[inputFileArgIndex], args[outputFileArgIndex]);
			if (createHTML) {
				mainpgm.setProduceHTML(true);
				mainpgm.setHTMLOutputFileName(htmlFileName);
			}
			getLogger().message("MAIN PGM ARGS:"+
					NL+TAB+"input: "+ mainpgm.getInputFileName()+
					NL+TAB+"output: "+ mainpgm.getOutputFileName()
			);
			// check returns 3 when the input is missing or yields no topology, and 5 when
			// canceled. Otherwise it returns the status level of the results summary.
			result = mainpgm.check();
			
		} catch (Throwable e) {
			getLogger().exception(CLASS,"main", e);
			e.printStackTrace();
			// A check that could not run ends with the error status.
			result = 3;
		} 
		
		getLogger().exit(CLASS,"main",new Integer(result));
		System.exit(result);
		
	}
	
	/*
	 *  Sets up log and progress monitor and calls methods
	 * to process input topology, discover merge topology, run analysis
	 * 
	 * Returns the roll-up result status
	 * */
	public int check() {
		int returnStatus = 3;
					
		// Without an input file name we return error
		if (getInputFileName() == null ){
			// setInputFileName nulls the name when the file does not exist, so this is the
			// missing-file case.
			return returnStatus; 
		}
		ItascaProgressMonitor progMon = this.getItascaProgressMonitor();
		// Progress is reported only when a monitor was set through setItascaProgressMonitor.
		if (this.ivReportItascaProgress){
		// Report progress to the monitor
		progMon.setProgress(this.ivTOTAL_PERCENT_COMPLETED);
		progMon.setStatusMessage(ItascaUtils.getResourceString("start_predeployment_checks"));
		}
		getLogger().entry(CLASS,"check");	
			// Get input topology
			getInputTopology();		
				
			// When the parser yields no topology, every stage is skipped and the default status 3
			// is returned.
			if (ivInputTopology != null) {				
				if (this.ivReportItascaProgress){				
					// The fixed increments in check add up to 70 percent (10, 10, 10, 20, 10, 10);
					// any further progress comes from discovery, which reads and returns the
					// running value.
					this.ivTOTAL_PERCENT_COMPLETED +=10;
					progMon.setProgress(this.ivTOTAL_PERCENT_COMPLETED);
					progMon.setStatusMessage(ItascaUtils.getResourceString("start_inventory_analysis"));
				}
				// Check for cancellation
				if (this.cancelOperations()){
					// Each cancellation point returns 5 before any output file is written, since
					// output is only produced after the last check.
					return 5;
				}
				
				// The knowledge base's default configuration of the software to install, which
				// names the response file type, comes first.
				setDefaultConfigurationInfo();
				// Reads each instance's response file, if present, into that instance's
				// configuration map.
				updateConfigurationInfoFromResponseFile();
				
				// Check for cancellation
				if (this.cancelOperations()){
					return 5;
				}
				// Get discovery topology
				getDiscoveryTopology();
				// Check for cancellation
				if (this.cancelOperations()){
					return 5;
				}	
				// Merge input topology and discovery topology			
				getMergedTopology();
				if (this.ivReportItascaProgress){				
					this.ivTOTAL_PERCENT_COMPLETED +=10;
					progMon.setProgress(this.ivTOTAL_PERCENT_COMPLETED);
					progMon.setStatusMessage(ItascaUtils.getResourceString("get_hw_prereq_info"));
				}
				// Check for cancellation
				if (this.cancelOperations()){
					return 5;
				}	
				// Set hardware prerequisites	
				setHardwarePrereqs();
				if (this.ivReportItascaProgress){				
					this.ivTOTAL_PERCENT_COMPLETED +=10;
					progMon.setProgress(this.ivTOTAL_PERCENT_COMPLETED);
					progMon.setStatusMessage(ItascaUtils.getResourceString("get_compatibility_info"));
				}
				// Check for cancellation
				if (this.cancelOperations()){
					return 5;
				}
					
						
				// Run compatibility advisor
				getCompatibilityResultsTopology();
				if (this.ivReportItascaProgress){				
					this.ivTOTAL_PERCENT_COMPLETED +=20;
					progMon.setProgress(this.ivTOTAL_PERCENT_COMPLETED);
					progMon.setStatusMessage(ItascaUtils.getResourceString("start_additional_checks"));
				}
				// Check for cancellation
				if (this.cancelOperations()){
					return 5;
				}
								// Run additional checks and create results topology
				getItascaResultsTopology();
				if (this.ivReportItascaProgress){				
					this.ivTOTAL_PERCENT_COMPLETED +=10;
					progMon.setProgress(this.ivTOTAL_PERCENT_COMPLETED);
					progMon.setStatusMessage(ItascaUtils.getResourceString("write_itasca_results"));
				}
				// Check for cancellation
				if (this.cancelOperations()){
					return 5;
				}	
				//Create the output XML file after getting the results topology
					ivStatus = ivItascaResultsTopology.getStatusSummary().getStatusLevel();
					// Only constructing this object matters here; the reference is never read,
					// hence the warning suppression.
					@SuppressWarnings("unused")
					XMLOutput xmlOutput = new XMLOutput(ivOutputFileName, ivItascaResultsTopology);
					
					// The HTML file wraps the helper's markup in a minimal html and body shell.
					if (isProduceHTML()){
						HtmlResultsHelper htmlHelper = 
							new HtmlResultsHelper(ivItascaResultsTopology);
						try {
							PrintWriter out = 
								new PrintWriter(
										new FileOutputStream(
											new File(getHTMLOutputFileName())));
							out.println("<html><head></head><body>");
							out.println(htmlHelper.getTopologyAsHtml());
							out.println("</body></html>");
							out.flush();
							out.close();
						} catch(FileNotFoundException ex) {
							// A file that cannot be opened is logged and does not change the
							// returned status.
							getLogger().exception(CLASS,"check",ex);	
						}
						
					}
					getLogger().exit(CLASS,"check");
					
					if (this.ivReportItascaProgress){				
						this.ivTOTAL_PERCENT_COMPLETED +=10;
						progMon.setProgress(this.ivTOTAL_PERCENT_COMPLETED);
						progMon.setStatusMessage(ItascaUtils.getResourceString("complete"));
					}
					
			}
			
			// Reached both after a full run and when the input topology was null; in the latter
			// case ivStatus still holds 3.
			returnStatus = getResultStatus();
			
		return returnStatus;
	}
	
	// Itasca home directory; the logger configuration is read from it
	public static void setItascaHome(String path) {
		// An existing path is stored in the form File gives it, and a nonexistent one is stored
		// unchanged. The value only matters if set before getLogger first creates the logger.
		File temp = new File(path);
		if (temp != null && (temp.exists())) {
			  ITASCA_HOME = temp.getPath();
		} else {
			  ITASCA_HOME = path;
		}
	}
	
	public static String getItascaHome() {
		return ITASCA_HOME;
	}
	
	// Get input topology
	private Topology getInputTopology() {
		// Parses the input file named in the constructor; check tests the stored result for null.
		InputParser parser = new InputParser(getInputFileName(), svController);
		ivInputTopology = parser.getTopology();
		return ivInputTopology;
	}
	
	// Set the default configuration info (Default configuration info is obtained from the knowledge base)
	private void setDefaultConfigurationInfo() {
		getLogger().entry(CLASS,"setDefaultConfigurationInfo");
		Collection targets = ivInputTopology.getTargets();
		Iterator targetItr = targets.iterator();
		// Nodes are collected into a set, so a node reference added from several targets is kept
		// once.
		Set collectionOfSoftwareNodes = new HashSet();
		
		while (targetItr.hasNext()) {
			TargetHost aTarget = (TargetHost) targetItr.next();
			Collection softwareInstances = aTarget.getSoftware();	
			Iterator softwareInstanceItr = softwareInstances.iterator();
			while(softwareInstanceItr.hasNext()) {	
				SoftwareInstance aSoftwareInstance = (SoftwareInstance) softwareInstanceItr.next();
				if (aSoftwareInstance.isToInstall()) {
					// Add the reference to the software node
					collectionOfSoftwareNodes.add(aSoftwareInstance.getSoftwareNode());
				}
			}
		}
		// If the Collection is empty, bail out
		if (collectionOfSoftwareNodes.isEmpty()) return;

		// Only reached when at least one instance is marked for installation; the early return
		// above also skips the exit log entry.
		KnowledgeBaseWrapper kb = KnowledgeBaseFactory.getKnowledgeBase();
		// Any result of this call is not read here; the lookup is keyed by the collected nodes.
		kb.getDefaultConfig(collectionOfSoftwareNodes);
		
		getLogger().exit(CLASS,"setDefaultConfigurationInfo");
	}
	
	private void updateConfigurationInfoFromResponseFile()
	{
		getLogger().entry(CLASS, "updateConfigurationInfoFromResponseFile");
		Collection targets = ivInputTopology.getTargets();
		Iterator targetItr = targets.iterator();
		// Fetched on the first usable response file and then reused, so no wrapper is fetched when
		// no instance has one.
		ResponseFileWrapper responseFileWrapper=null;
		while (targetItr.hasNext())
		{
			TargetHost aTarget = (TargetHost) targetItr.next();
			Collection softwareInstances = aTarget.getSoftware();
			Iterator softwareInstanceItr = softwareInstances.iterator();
			while(softwareInstanceItr.hasNext()) 
			{
				SoftwareInstance aSoftwareInstance = (SoftwareInstance) softwareInstanceItr.next();
				String responseFilePath = aSoftwareInstance.getResponseFileName();
				if(responseFilePath==null)
				{
					continue;
				}
				File responseFile = new File(responseFilePath);	
				// A null or nonexistent response file is skipped without a message, leaving that
				// instance's configuration map untouched.
				if (!responseFile.exists())
				{
					continue;
				}
				
				Map configurationInfo = aSoftwareInstance.getConfigInfo();
				if(responseFileWrapper==null)
				{
					responseFileWrapper  = ResponseFileWrapperFactory.getResponseFileWrapper();
				}
				// The instance's own configuration map is passed, so the parse works on that
				// instance's map.
				responseFileWrapper.parse(responseFilePath, configurationInfo);
			}
		}
		getLogger().exit(CLASS, "updateConfigurationInfoFromResponseFile");
	}
	
	/**
	 * Builds a text dump for logging. It walks each target, then each software instance's
	 * statuses, problems, relationships with their rules, default configuration and configuration
	 * map, starting each line with a newline.
	 */
	public static String printOutTopology(Topology theTopology) {
		getLogger().entry(CLASS,"printOutTopology");
		StringBuffer buffer = new StringBuffer();
		
		Collection targets = theTopology.getTargets();
		Iterator targetItr = targets.iterator();
		buffer.append("**************************************\n");
		buffer.append("Printing out topology\n");
		buffer.append("Topology\n");
		while (targetItr.hasNext()) {
			TargetHost aTarget = (TargetHost) targetItr.next();
			Collection softwareInstances = aTarget.getSoftware();	
			Iterator softwareInstanceItr = softwareInstances.iterator();
			buffer.append("\tTarget: \t" + aTarget.getHostname());
			buffer.append("\n\t\tTarget Status Summary:  " + aTarget.getStatusSummary().toString());
			// A level of 3 makes printMessages prefix each status with a newline and three tabs.
			buffer.append(printMessages(aTarget.getTargetOnlyStatus(), 3));
			if (aTarget.getHWinfo() != null) {
				buffer.append("\n\t" + aTarget.getHWinfo().toString());
			}
			
			String referenceId = "";
			if (aTarget.getOSinstance() != null) {
				referenceId = " (" + aTarget.getOSinstance().getReferenceId() + ")";
			}
			
			buffer.append("\n\tTarget OS" + referenceId + ": \t" + aTarget.getOSType());				
			buffer.append("\n\tTarget user: \t" + aTarget.getUserName());
			
			Iterator iter = aTarget.getTargetOnlyStatus().iterator();
			while(iter.hasNext()) {
				Status aStatus = (Status) iter.next();
				buffer.append("\n\t\t" + aStatus.toString());
			}
			
			while(softwareInstanceItr.hasNext()) {	
				SoftwareInstance aSoftwareInstance = (SoftwareInstance) softwareInstanceItr.next();
				buffer.append("\n\t\tSoftwareInstance (" + aSoftwareInstance.getReferenceId() + ") : \t"+ aSoftwareInstance.getName());
				buffer.append("\n\t\tSoftwareInstance Alias: \t" + aSoftwareInstance.getAlias());
				buffer.append("\n\t\tSoftwareInstance RespFile: \t" + aSoftwareInstance.getResponseFileName());
				buffer.append("\n\t\tSoftware Instance Status Summary: " + aSoftwareInstance.getStatusSummary());
				buffer.append(printMessages(aSoftwareInstance.getStatus(), 3));
				
				// Print out any CA problems.
				Iterator iter1 = aSoftwareInstance.getProblems().iterator();
				while (iter1.hasNext()) {
					CAProblem element = (CAProblem) iter1.next();
					buffer.append("\n\t\t\t" + element.toString());
				}			
				Collection relationships = aSoftwareInstance.getRelationships();
				// A null relationship collection is skipped; each relationship is followed by its
				// rules, one tab deeper.
				if (relationships != null) {
					Iterator i = relationships.iterator();
					while (i.hasNext()) {
						SoftwareRelationship aRelationship = (SoftwareRelationship) i.next();
						buffer.append("\n\t\t\t" + aRelationship.toString());
						
						Iterator iter2 = aRelationship.getRules().iterator();
						while (iter2.hasNext()) {
							Rule element = (Rule) iter2.next();
							buffer.append("\n\t\t\t\t" + element.toString());
						}
					}
				}
				
				Iterator iter2 = aSoftwareInstance.getStatus().iterator();
				while(iter2.hasNext()) {
					Status aStatus = (Status) iter2.next();
					buffer.append("\n\t\t\t" + aStatus.toString());
				}
				
				Set defaultConfigurationInfos = aSoftwareInstance.getDefaultConfig();
				Iterator defaultConfigsItr = defaultConfigurationInfos.iterator();
				while (defaultConfigsItr.hasNext()) {
					ConfigInfo aConfigInfo = (ConfigInfo) defaultConfigsItr.next();
					buffer.append("\n\t\t\tDefault ConfigInfo name=\"" + aConfigInfo.getName() + "\"" + "\tvalue=\"" + aConfigInfo.getValue() + "\"");
				}
				
				buffer.append("\n");
				
				Map configurationInfoMap = aSoftwareInstance.getConfigInfo();
				// Lines from the configuration map end with their own newline, after the
				// separating newline above.
				buffer.append(printConfigInfoMap(configurationInfoMap));
			}
		}
		
		getLogger().exit(CLASS,"printOutTopology",buffer.toString());
		return buffer.toString();				
	}
	
	/**
	 * Map keys are ignored and each value must be a List of ConfigInfo. Every entry becomes one
	 * line ending in a newline, so an empty map gives an empty string.
	 */
	public static String printConfigInfoMap(Map configInfo) {
		getLogger().entry(CLASS,"printConfigInfoMap");
    	StringBuffer buffer = new StringBuffer();
    	
    	Collection configInfoLists = configInfo.values();
    	Iterator configInfoListItr = configInfoLists.iterator();
    	while(configInfoListItr.hasNext()) {
    		List configInfoList = (List) configInfoListItr.next();
    		Iterator configInfoItr = configInfoList.iterator();
    		while (configInfoItr.hasNext()) {
    			ConfigInfo aConfigInfo = (ConfigInfo) configInfoItr.next();
    			buffer.append("\t\t\tConfigInfo name=\"" + aConfigInfo.getName() + "\"" + "\tvalue=\"" + aConfigInfo.getValue() + "\"\n");
    		}
    	}
    	getLogger().exit(CLASS,"printConfigInfoMap",buffer.toString());
    	return buffer.toString();
    }
	
	
	/**
	 * Example: level 2 and two statuses a and b give a newline, two tabs and a, then a newline,
	 * two tabs and b. Lines start rather than end with a newline, an empty collection gives an
	 * empty string, and a level of zero or less adds no tabs.
	 */
	public static String printMessages(Collection status, int indentLevel){
		String tabs = "";
		for (int i=0; i < indentLevel; i++){
			tabs += "\t"; 
		}
		StringBuffer buffer = new StringBuffer();

		Iterator messageIterator = status.iterator();
		while (messageIterator.hasNext()){
			Status message = (Status)messageIterator.next();
			buffer.append("\n"+ tabs + message.toString());
		}
		return buffer.toString();
	}
	
	// Get discovery topology
	private Topology getDiscoveryTopology() {
		Discovery discovery = DiscoveryFactory.getDiscovery();
		
		// Pass progress reporting on to the discovery
		if (this.ivReportItascaProgress){	
			// The running percent is handed over before the scan and read back after it, so later
			// increments in check build on discovery's progress. Example: at 10 percent, if
			// discovery leaves it at 40, the merge step then reports 50.
			discovery.setItascaTotalPercentCompleted(this.getItascaTotalPercent());
			discovery.setItascaProgressMonitor(this.getItascaProgressMonitor());
		}
		
		ivDiscoveryTopology = discovery.scanTargets(ivInputTopology, svController);
		
		// Take over the progress the discovery has reached
		if (this.ivReportItascaProgress){	
			this.setItascaTotalPercent(discovery.getItascaTotalPercentCompleted());
		}
		
		return ivDiscoveryTopology;		
	}
	
	// Merge input topology and discovery topology
	private Topology getMergedTopology() {
		TopologyMerger topologyMerger = new TopologyMerger(ivInputTopology, ivDiscoveryTopology);
		ivMergedTopology = topologyMerger.merge();
		// The merger also supplies the results topology that the later analysis fills in; this is
		// where that field is first set.
		ivItascaResultsTopology = topologyMerger.getResultsTopology();
		return ivMergedTopology;
	}
	
	// Run compatibility advisor
	private Topology getCompatibilityResultsTopology() {
		AdvisorWrapper advisor = AdvisorWrapperFactory.getAdvisorWrapper();
		ivCAResultsTopology = advisor.determineCompatibility(ivMergedTopology);
		return ivCAResultsTopology;
	}
	
	// Run additional checks and create results topology
	private Topology getItascaResultsTopology() {

		TopologyAnalyzer topologyAnalyzer = new TopologyAnalyzer();
		// Pass progress reporting on to the analyzer
		if (this.ivReportItascaProgress){	
			// Only the monitor is passed; unlike discovery, the analyzer is neither given nor
			// asked for the running percentage.
			topologyAnalyzer.setItascaProgressMonitor(this.getItascaProgressMonitor());
		}
		// The returned topology replaces the merger's results topology and is the one that check
		// writes out.
		ivItascaResultsTopology = topologyAnalyzer.analyzeTopologies(ivMergedTopology, ivCAResultsTopology, ivItascaResultsTopology);
		return ivItascaResultsTopology;
	}
	
	// Returns the result status
	private int getResultStatus() {
		return ivStatus;
		
	}
	
	// Called as needed... keeps track of the instance.
	public static ExpressLogger getLogger() {
		// The logger is built once, so later changes to the home directory or to the configuration
		// flag have no effect on it.
		if (svLogger==null)
		{
			// When the configuration properties were updated, the logger is configured from system
			// properties; otherwise it reads AZQ_Global.properties in the home directory.
			if(ItascaProperties.svConfigPropertiesUpdated)
			{
				// Configuration properties were updated, so configure the logger from the system properties
				svLogger =
					ExpressLogFactory.createExpressLogger(System.getProperties());
			}
			else
			{
				svLogger =
					ExpressLogFactory.createExpressLogger(getItascaHome() + "/" + "AZQ_Global.properties");
			}

		}
		return svLogger;
	}
	
	public static ProductMapping getMapping() {
		return ivMapping;
	}

	public void setMapping(String fileName) {

		// Only the first call builds a mapping; later calls, from this or any other instance,
		// ignore their file name.
		if (ivMapping == null) {
			ivMapping = new MappingInputParser(fileName);
		}
		
	}

	public String getInputFileName()
	{
		return ivInputFileName;
	}
	
	public String getOutputFileName()
	{
		return ivOutputFileName;
	}
	
	public void setInputFileName(String inputFileName) {
		ivInputFileName = inputFileName;
		// verify that the input file exists
		File f =  new File(ivInputFileName);
		if (!f.exists()){
			String[] args = {ivInputFileName};
			getLogger().severe(CLASS, "setInputFileName", "Input file does not exist", args);
			// Clearing the name is how check learns the file is missing; it then returns 3.
			ivInputFileName = null;
		}
	}
	
	public void setOutputFileName(String outputFileName) {
		ivOutputFileName = outputFileName;
	}
	
	public static SoftwareController getController() {
		return svController;
	}
	
	public String getHTMLOutputFileName() {
		return ivHTMLOutputFileName;
	}
	
	public boolean isProduceHTML() {
		return ivProduceHTML;
	}

	public void setHTMLOutputFileName(String outputFileName) {
		ivHTMLOutputFileName = outputFileName;
	}
	
	public void setProduceHTML(boolean produceHTML) {
		ivProduceHTML = produceHTML;
	}
	
	/**
	 * Collects the software nodes marked for installation in the merged topology into a set, and
	 * asks the knowledge base for their hardware prerequisites only when the set is not empty.
	 */
	public void setHardwarePrereqs() {
		getLogger().entry(CLASS,"setHardwarePrereqs");
		Collection targets = ivMergedTopology.getTargets();
		Iterator targetItr = targets.iterator();
		Set collectionOfSoftwareNodes = new HashSet();
		
		while (targetItr.hasNext()) {
			TargetHost aTarget = (TargetHost) targetItr.next();
			Collection softwareInstances = aTarget.getSoftware();	
			Iterator softwareInstanceItr = softwareInstances.iterator();
			while(softwareInstanceItr.hasNext()) {	
				SoftwareInstance aSoftwareInstance = (SoftwareInstance) softwareInstanceItr.next();
				if (aSoftwareInstance.isToInstall()) {
					// Add the reference to the software node
					collectionOfSoftwareNodes.add(aSoftwareInstance.getSoftwareNode());
				}
			}
		}

		// If the Collection is empty, bail out
		if (collectionOfSoftwareNodes.isEmpty()) return;

		KnowledgeBaseWrapper kb = KnowledgeBaseFactory.getKnowledgeBase();
		kb.getHardwarePrereqs(collectionOfSoftwareNodes);
		
		getLogger().exit(CLASS,"setHardwarePrereqs");
	}
	
	
	/**
	 * Sets the progress monitor, if any; a non-null monitor turns on progress reporting.
	 * 
	 * @param progressMonitor
	 */
	public void setItascaProgressMonitor(ItascaProgressMonitor progressMonitor){
		this.ivItascaProgMonitor = progressMonitor;
		if (this.ivItascaProgMonitor != null){
			//tell the code we want to report progress
			this.setReportItascaProgress(true);
		}
	}
	
	public ItascaProgressMonitor getItascaProgressMonitor(){
		return this.ivItascaProgMonitor;
	}
	
	private void setReportItascaProgress(boolean report){
		this.ivReportItascaProgress = report;
	}
	
	public int getItascaTotalPercent(){
		return (this.ivTOTAL_PERCENT_COMPLETED);
	}
	
	public void setItascaTotalPercent(int percent){
		 this.ivTOTAL_PERCENT_COMPLETED = percent;
	}
	/**
	 * Returns true when the user has canceled the operations.
	 */
	@SuppressWarnings("static-access")
	private boolean cancelOperations(){
		// Without a monitor there is no way to cancel, so this returns false.
		if (this.getItascaProgressMonitor() != null){
			if (this.getItascaProgressMonitor().isCanceled()){
				// Logged under the name checkCancellation; check turns a true result into status
				// 5.
				getLogger().warning(CLASS,"checkCancellation","User has requested to cancel Itasca operations.");
				
				return true;
			}
		}
		return false;
	}
}
