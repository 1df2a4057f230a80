package com.ibm.eec.itasca.compatadvisor;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaUtils;
import com.ibm.eec.itasca.topology.AlternativePattern;
import com.ibm.eec.itasca.topology.Rule;
import com.ibm.eec.itasca.topology.SoftwareController;
import com.ibm.eec.itasca.topology.SoftwareInstance;
import com.ibm.eec.itasca.topology.Topology;
import com.ibm.eec.logging.ExpressLogger;

import java.util.Collection;
import java.util.Iterator;

/**
 * Builds the results topology from makeCopy of the candidate topology and attaches the CA problems
 * to it.
 */
public class CompatibilityAdvisorResultsHandler {

	static final String COPYRIGHT = "Licensed Materials - Property of ExampleCo 5724-S69 (C) Copyright ExampleCo Corporation 2007, 2008  " +
      "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " +
      "restricted by GSA ADP Schedule Contract with ExampleCo Corp.";
	private static final String CLASS = "com.ibm.eec.itasca.compatadvisor.CompatibilityAdvisorResultsHandler";
	private static final boolean DEBUG = false;
	
	private static ExpressLogger svLogger = ItascaMain.getLogger();
	
	private Topology ivResultsTopology = null;
	private String ivCAResultsFile = null;
	private Topology ivCandidateTopology = null;
    private SoftwareController ivController = null;
	private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";

	
    /**
     * Constructor
	 */
	public CompatibilityAdvisorResultsHandler(Topology candidateTopology, String caResultsFile) {
		ivCAResultsFile = caResultsFile;
        ivController = ItascaMain.getController();
		ivCandidateTopology = candidateTopology;
		// The copy must exist before updateCATopology adds status and problems to it.
		cloneCandidateTopology();
		updateCATopology();
	}

	private void cloneCandidateTopology(){
		svLogger.entry(CLASS,"cloneCandidateTopology");
		ivResultsTopology = ivCandidateTopology.makeCopy();		
		svLogger.exit(CLASS,"cloneCandidateTopology");
	}

	/**
	 * Updates the cloned candidate topology with results from CA.
	 */
	private void updateCATopology(){
		svLogger.entry(CLASS,"updateCATopology");
		
		//Search for problems
		if(ivCAResultsFile== null){
			// A null results file means the synch call returned nothing. The message goes on the
			// results topology with status code 2.
			String message = ItascaUtils.getResourceString("web_service_connection_failed");
			ivResultsTopology.addStatus(message, 2);
		}else{
			CompatibilityAdvisorResultParser caParser = new CompatibilityAdvisorResultParser(ivCAResultsFile);
			caParser.setTopology(ivResultsTopology);
			Collection<CAProblem> problemList = caParser.parseSynchResponse();
			Iterator<CAProblem> probIterator = problemList.iterator();
			while(probIterator.hasNext()){
				CAProblem prob = probIterator.next();
				SoftwareInstance sw = ivResultsTopology.getSoftwareByReferenceId(prob.getNodeReferenceID());
					// Each problem with a rule id costs one more getRule call, so five such
					// problems mean five extra round trips.
					if(prob.getRuleID() != null){ //check if we need to send another request for a getRule
						//Run the Compatibility Advisor getRule request to obtain the rule information for the problem
						CAGetRuleRequest getRuleReq = new CAGetRuleRequest(prob.getRuleID());
						String getRuleResultsFile = CompatibilityAdvisorDirect.runCompatibilityAdvisor(getRuleReq.getRequestXML(), "getRule");
		    			//Parse the results of the getRule request into the rule object
		    			caParser = new CompatibilityAdvisorResultParser(getRuleResultsFile);
		    			Rule rule = caParser.parseGetRuleResponse(sw);
		    			prob.setRule(rule);
		    			// A rule-based problem is attached only if no alternative product is
		    			// already on the target.
		    			if(isValidMissingPrereqProblem( prob, sw)){
		    				sw.addProblem(prob);
		    			}
					} else if( prob.getProblemType().equals("productNotFound") )
						sw.addProblem(prob);
			}
		}
		
		svLogger.exit(CLASS,"updateCATopology");

	}
	
	/**
	 * 
	 * @param prob The problem of interest
	 * @param sw The software instance the problem was detected on
	 * @return false if an alternative product of a compatible software rule is already on the target, true otherwise
	 */
	private boolean isValidMissingPrereqProblem(CAProblem prob, SoftwareInstance sw){
		boolean rtn = true;
		Rule rule = prob.getRule();

		// Rules that are not compatible-software rules are always reported.
		if(rule.isCompatibleSWRule()){
			//pull alternative pattern info for rule
			Collection<AlternativePattern> altProducts = rule.getAlternativePatterns();
			
			//Add the alternative pattern products as prerequisites
			Iterator<AlternativePattern> iter = altProducts.iterator();
			
			//Loop through the alt. prod. to determine if they are currently scanned
			while( iter.hasNext() ) {
				AlternativePattern altProd = iter.next();
				String altKey = altProd.getProductKey();
				
				//check if the alternative product is found for the target, if so, add
				//the alt product as prerequisite
				if(sw.getTarget().getSoftwareByNaturalKey(altKey) != null){
					sw.addPrerequisite(altProd);
					rtn = false; //If the alt prod. was found in the scan then we don't need to report
				}
				
			}
		}
		
		return rtn;
	}
	
	public Topology getResultsTopology(){
		return ivResultsTopology;
	}

	private String getCAResultsFile() {
		return ivCAResultsFile;
	}
	
	private SoftwareController getController() {
		return ivController;
	}
	
	public Topology getCandidateTopology() {
		return ivCandidateTopology;
	}
	
}
