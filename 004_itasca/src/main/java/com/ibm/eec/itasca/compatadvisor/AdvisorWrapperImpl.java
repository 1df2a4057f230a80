package com.ibm.eec.itasca.compatadvisor;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.topology.Topology;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * A direct interface to the Compatibility Advisor package.
 * 
 */
public class AdvisorWrapperImpl implements AdvisorWrapper {
	/* Copyright Statement */
	final static String COPYRIGHT = "Licensed Materials - Property of IBM 5724-S69 (C) Copyright IBM Corporation 2007, 2008 "
			+ " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp."; //$NON-NLS-1$

    private static final String CLASS = "com.ibm.eec.itasca.compatadvisor.AdvisorWrapperImpl"; //$NON-NLS-1$

    private static final boolean DEBUG = false;
    
	/**
	 * Read once at class load, so later changes to java.io.tmpdir do not move the input file.
	 */
	private final static String TEMP_DIR = System.getProperty("java.io.tmpdir"); //$NON-NLS-1$
	
	/**
	 * Ask the CA to determine compatibility for the given topology.
	 * 
	 *  @return a Topology with compatibility information added.
	 *  @param candidateTopology the topology to evaluate 
	 */
	public Topology determineCompatibility(Topology candidateTopology) {
		ItascaMain.getLogger().entry(CLASS, "determineCompatibility"); //$NON-NLS-1$

		Topology resultTopology = null;

		// A null or target-less topology never reaches the CA. The caller gets a new empty
		// Topology rather than null.
		if (candidateTopology == null || candidateTopology.getTargets().isEmpty()) {
			// Nothing to evaluate.
			resultTopology = new Topology();
		} else {
			String caInputString = ""; //$NON-NLS-1$

			// Translate the topology into the XML format that the CA understands. 
			// CompatibilityAdvisorConverter only handles valid discovery-completed topologies
			CompatibilityAdvisorConverter xmlConverter = new CompatibilityAdvisorConverter();	
			// Passing an empty prefix means the request holds only this topology's XML.
			caInputString = xmlConverter.toXMLInput(candidateTopology, caInputString);
			
			if (ItascaMain.svDebugMode) {
				ItascaMain.getLogger().message("CA input topology: " + caInputString); //$NON-NLS-1$
			}

			File tempDir = new File(TEMP_DIR);
			File caInputFile = null;
			// The file is only a copy. The CA receives the string itself, so a failed write is
			// logged and evaluation continues.
			try {
				// Save up the input file, for debugging purposes.
				caInputFile = File.createTempFile("CA_input", ".xml", tempDir); //$NON-NLS-1$ //$NON-NLS-2$
				PrintStream output = new PrintStream(new FileOutputStream(caInputFile.getAbsolutePath()));
				output.print(caInputString);
				output.close();
			} catch (IOException ioe) {
				ItascaMain.getLogger().severe(CLASS, "determineCompatibility", "Exception creating input file in temp dir"); //$NON-NLS-1$ //$NON-NLS-2$
				ItascaMain.getLogger().exception(CLASS, "determineCompatibility", ioe); //$NON-NLS-1$
			}
			
			if (ItascaMain.svDebugMode && caInputFile != null) {
				// Save this off if in debug mode. Otherwise, it is temporary.
				ItascaMain.getLogger().captureFile(caInputFile.getAbsolutePath());
			} else if (caInputFile != null) {
				caInputFile.delete();
			}

			// The CA XML input is already prepared, so client-provided values are not needed, except for the request type.
			CASynchRequest caSynchReq = new CASynchRequest(caInputString);

			// Have the CA evaluate this topology.
			String caResultsFile = CompatibilityAdvisorDirect.runCompatibilityAdvisor(caSynchReq.getRequestXML(), CASynchRequest.ACTION_TYPE);

			// Update the target topology with the results of the CA evaluation by parsing CA output.
			resultTopology = parseCompatibilityResults(candidateTopology, caResultsFile);
		}

		ItascaMain.getLogger().exit(CLASS, "determineCompatibility"); //$NON-NLS-1$
		return resultTopology;
	}
	
	/**
	 * Parses the results from the CA and adds the compatibility information into the topology.
	 * @param candidateTopology the original topology
	 * @param caResultsFile the file containing the results from the CA
	 * @return the target topology with compatibility results added.
	 */
	private Topology parseCompatibilityResults(Topology candidateTopology, String caResultsFile) {
		// The handler merges the CA output into the candidate topology and returns the resulting
		// topology.
		CompatibilityAdvisorResultsHandler resultsHandler = new CompatibilityAdvisorResultsHandler(
				candidateTopology, caResultsFile);
		return resultsHandler.getResultsTopology();
	}
}
