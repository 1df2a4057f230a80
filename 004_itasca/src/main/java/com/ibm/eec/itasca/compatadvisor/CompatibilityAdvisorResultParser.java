package com.ibm.eec.itasca.compatadvisor;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.topology.AlternativePattern;
import com.ibm.eec.itasca.topology.Rule;
import com.ibm.eec.itasca.topology.SoftwareInstance;
import com.ibm.eec.itasca.topology.Topology;
import com.ibm.eec.itasca.xmlhelper.KBProduct;
import com.ibm.eec.itasca.xmlhelper.XMLLoaderHelper;
import com.ibm.eec.logging.ExpressLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses the results obtained from Compatibility Advisor
 */
public class CompatibilityAdvisorResultParser extends XMLLoaderHelper {
	public static final String COPYRIGHT = "Licensed Materials - Property of ExampleCo 5724-S69 (C) Copyright ExampleCo Corporation 2008  " +
      "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " +
      "restricted by GSA ADP Schedule Contract with ExampleCo Corp.";
	private static final String CLASS = "com.ibm.eec.itasca.compatadvisor.CompatibilityAdvisorResultParser";
	private static final boolean DEBUG = false;
	
	/** The document to parse. */
	private Document ivDocument = null;
	private static ExpressLogger svLogger = ItascaMain.getLogger();
	private static final String PROB_TYPE = "problemType";
	private static final String DESCRIPTION = "description";
	private static final String RULE_ID = "ruleID";
	private static final String RULE_TYPE = "type";
	private static final String RULE_GROUP = "group";
	private static final String RULE_LEVEL = "level";
	private static final String PROD_KEY = "productID";
	private static final String PROD_NAME = "name";
	private static final String PROD_VERSION = "version";
	private static final String AP_VERSION_MATCH = "versionMatch";
	/**
	 * A HashSet, so problems that CAProblem's equals treats as the same are kept once, and
	 * iteration order is not document order. It accumulates across repeated parseSynchResponse
	 * calls on one parser.
	 */
	private Collection<CAProblem> ivProblemList = new HashSet<CAProblem>();
	/**
	 * Holds the rule from the last getRuleResponse element parsed.
	 */
	private Rule ivRule = null;
	private Topology topology = null;
	
	/**
	 * Constructor
	 * @param resultXML String containing the results information 
	 */
	public CompatibilityAdvisorResultParser(String resultXML) {
	    super(resultXML);
	    //Load the XML into the DOM
	    ivDocument = loadXML();
	}
	
	public void setTopology(Topology topology){
		this.topology = topology;
	}
	
	public Topology getTopology(){
		return topology;
	}
	/**
	 * Parses the problems produced by the call to CompatibilityAdvisor via the synchRequest and
	 * creates a CAProblem object for each problem found.
	 * These CAProblem objects are placed in the problem list stored in the CompatibilityAdvisorResultParser object.
	 * @return A collection of CAProblem objects.
	 */
	public Collection<CAProblem> parseSynchResponse(){
		svLogger.entry(CLASS,"parseSynchResponse");
		
		//Get root element
	    Element rootElement = ivDocument.getDocumentElement();
	    NodeList children = rootElement.getChildNodes();
	    
	    //Process nodes
	    for(int i=0; i < children.getLength(); i++) {
	    	Node responseType = children.item(i);
	    	
	    	//find the synchResponse tag and parse out the problems
	    	if( responseType.getNodeName().equalsIgnoreCase("synchResponse")){
	    		NodeList nodes = responseType.getChildNodes();
	    		//grab the candidate list and problems
	    		for(int j=0; j<nodes.getLength(); j++){
	    			// Each child of synchResponse is one topology node. Its id attribute ties the
	    			// problems back to a software instance by reference id.
	    			NamedNodeMap nodeAttr = nodes.item(j).getAttributes();
	    			String nodeID = getAttributeValue("id",nodeAttr);
	    			
	    			// Children are taken by position: candidate list first, then the problem list,
	    			// then the message list. This needs the response to have no whitespace text
	    			// nodes between elements.
	    			Node candidateList = nodes.item(j).getFirstChild();
	    			// Only the first candidate's attributes supply the display name and the key.
	    			NamedNodeMap candidate_attr = candidateList.getFirstChild().getAttributes();
	    			//update the software instance's software name with the one found in the CA XML
	    			updateSoftwareName(nodeID, getAttributeValue( "displayName", candidate_attr));
	    			
	    			//Get the list of problems
	    			Node probList = candidateList.getNextSibling();
	    			NodeList problems = probList.getChildNodes();
	    			//Get the list of potential custom messages
	    			Node messageList = probList.getNextSibling();
	    			NodeList messages = messageList.getChildNodes();
	    			if(problems.getLength() > 0){
	    				// Every problem of this node gets the first candidate's key.
	    				String key = getAttributeValue( "key", candidate_attr );
		    			//Loop through problems
	    				for(int x=0; x<problems.getLength(); x++){
	    					NamedNodeMap prob_attributes = problems.item(x).getAttributes();
	    					String probType = getAttributeValue(PROB_TYPE, prob_attributes);
	    					// Problems of type unverifiedRelationship are dropped. A problem with
	    					// a null type is kept.
	    					if(probType == null || !probType.equals("unverifiedRelationship")){
	    						CAProblem caProblem = new CAProblem();
	    						caProblem.setNodeReferenceID(nodeID);
	    						caProblem.setDescription(getAttributeValue(DESCRIPTION, prob_attributes));
	    						caProblem.setProblemType(probType);
	    						caProblem.setNodeKey(key);
	    						// The first child holds the applied rule id. A problem without
	    						// children keeps a null rule id, which means no getRule request is
	    						// sent for it later.
	    						if(problems.item(x).hasChildNodes() ){
	    							Node appliedRuleNode = problems.item(x).getFirstChild();
		    						String appliedRule = getSimpleValue( appliedRuleNode );
		    						caProblem.setRuleID(appliedRule);
	    						}
	    						ivProblemList.add(caProblem);
	    					}
	    				}
		    		}
	    			if( messages.getLength() > 0){
		    			//Loop through potential messages list
	    				for(int y=0; y<messages.getLength(); y++){
	    					// Only productNotFound messages become problems. Their key comes from
	    					// the message itself, not from the candidate.
	    					if(messages.item(y).getNodeName().equals("productNotFound")){
	    						NamedNodeMap message_attributes = messages.item(y).getAttributes();
	    						CAProblem caProblem = new CAProblem();
	    						caProblem.setNodeReferenceID(nodeID);
	    						caProblem.setDescription(getAttributeValue(DESCRIPTION, message_attributes));
	    						caProblem.setProblemType("productNotFound");
	    						caProblem.setNodeKey(getAttributeValue("key", message_attributes));
	    						ivProblemList.add(caProblem);
	    					}
	    				}
		    		}
	    		}
	    	}
	    }

		svLogger.exit(CLASS,"parseSynchResponse");
		// Returns the parser's own collection, so later changes show through getProblemList.
		return ivProblemList;
	}
	
	
	/**
	 * Parses the results to determine the rules that are applicable to a specific software entity.
	 * The Rule object that is returned from CA contains the main software (what the rule is about) as well 
	 * as [0..n] alternative products
	 * @param sw The software instance the rule is checked against, may be null
	 * @return The rule object found.
	 */
	public Rule parseGetRuleResponse(SoftwareInstance sw){
		svLogger.entry(CLASS,"parseGetRuleResponse");
		
		//Get root element
	    Element rootElement = ivDocument.getDocumentElement();
	    NodeList children = rootElement.getChildNodes();
	    
	    //find the getRuleResponse tag and parse out the rule info
	    for(int i=0; i < children.getLength(); i++) {
	    	Node responseType = children.item(i);
	    	if( responseType.getNodeName().equalsIgnoreCase("getRuleResponse")){
	    		// The first child of getRuleResponse is taken as the rule element.
	    		Node ruleNode = responseType.getFirstChild();
	    		NodeList ruleChildren = ruleNode.getChildNodes();
	    		NamedNodeMap ruleAttr = ruleNode.getAttributes();
	    		String ruleID = getAttributeValue(RULE_ID, ruleAttr);
	    		String ruleType = getAttributeValue(RULE_TYPE, ruleAttr);
	    		String ruleGroup = getAttributeValue(RULE_GROUP, ruleAttr);
	    		String ruleLevel = getAttributeValue(RULE_LEVEL, ruleAttr);
	    		// Each getRuleResponse found replaces ivRule. If none is found, the previous value
	    		// is returned, which is null on a fresh parser.
	    		ivRule = new Rule(ruleID,ruleType,ruleGroup,ruleLevel);

	    		//Cycle through the rule children and load the rule information.
	    		for(int j=0; j<ruleChildren.getLength(); j++){
	    			Node ruleChild = ruleChildren.item(j);
	    			if(ruleChild.getNodeName().equalsIgnoreCase("mainProduct")){
	    				// The first child of mainProduct carries the product attributes.
	    				Node product = ruleChild.getFirstChild();
	    				NamedNodeMap productAttr = product.getAttributes();
	    				ivRule.setProductKey(getAttributeValue(PROD_KEY, productAttr));
	    				ivRule.setProductName(getAttributeValue(PROD_NAME, productAttr));
	    				ivRule.setProductVersion(getAttributeValue(PROD_VERSION, productAttr));
	    			}else if(ruleChild.getNodeName().equalsIgnoreCase("alternativePattern")){
	    				//if it is the alt pattern we need to grab its product instance and product info
	    				AlternativePattern altPattern = new AlternativePattern();
	    				// Expected layout is alternativePattern > product instance (versionMatch)
	    				// > product (productID, name, version). Platform and component elements
	    				// are siblings of the product instance.
	    				Node prodInstance = ruleChild.getFirstChild();
	    				NamedNodeMap prodInstAttr = prodInstance.getAttributes();
	    				altPattern.setVersionMatch(getAttributeValue(AP_VERSION_MATCH,prodInstAttr));
		    			Node product = prodInstance.getFirstChild();
	    				NamedNodeMap prodAttr = product.getAttributes();
	    				altPattern.setProductKey(getAttributeValue(PROD_KEY, prodAttr));
	    				altPattern.setProductName(getAttributeValue(PROD_NAME,prodAttr));
	    				altPattern.setProductVersion(getAttributeValue(PROD_VERSION, prodAttr));
	    				//Now we need to parse its children nodes for platform and applicable component information
	    				NodeList altPatternChildren = ruleChild.getChildNodes();
	    				//determine whether or not this alternative pattern is applicable to the
	    				//Operating system of the node that the problem was detected. If alternative product
	    				// platform matches detected os, then mark the rule as applicable
	    				for(int z=0; z<altPatternChildren.getLength(); z++){
	    					Node altChild = altPatternChildren.item(z);
	    					if( altChild.getNodeName().equalsIgnoreCase("applicablePlatform")){
	    						//determine whether or not the applicable platform matches the OS
	    						//for the node that the rule is associated with
	    						String platform = altChild.getTextContent();
	    						// With a null sw the platforms are still recorded, but
	    						// applicability is never set.
	    						if(sw != null){
	    							String osType = sw.getTarget().getOSTypeAsString();
	    							// LinuxOnPower is compared as plain Linux, so a platform text
	    							// of "Linux" matches it.
	    							if(osType.equalsIgnoreCase("LinuxOnPower")) osType = "Linux";
	    							// This only ever sets applicability to true. A later platform
	    							// that does not match never clears it.
	    							if(platform.equalsIgnoreCase(osType) ||
	    									platform.equalsIgnoreCase("All OS Platforms") ||
	    									platform.equalsIgnoreCase("All supported OS versions") ||
	    									osType.equalsIgnoreCase("ANY"))
	    								ivRule.setIsApplicable(true);
	    						}
	    						altPattern.addApplicablePlatform(platform);
	    					}else if(altChild.getNodeName().equalsIgnoreCase("applicableComponent") && !ivRule.areApplicableComponentsSet()){
	    						//only the first alternative pattern's applicable components are kept for the rule
	    						String component = altChild.getTextContent();
	    						ivRule.addApplicableComponents(component);
	    					}	    					
	    				}

	    				ivRule.addAlternativePattern(altPattern);
	    				//mark the rule's applicable components as set
	    				if(!ivRule.areApplicableComponentsSet())
	    					ivRule.setApplicableComponents();
	    			}
	    			
	    		}
	    	}
	    }
		
		svLogger.exit(CLASS,"parseGetRuleResponse");
		return ivRule;
	}
	
    /**
     * Parse related products list for a product
     * @return List<KBProduct> of related products to the product whose id was specified in the request
     */
    public List<KBProduct> parseGetRelatedProductsResponse() {
        svLogger.entry(CLASS,"parseGetRelatedProductsResponse");
        
        List<KBProduct> relatedProducts = new ArrayList<KBProduct>();
        
        String name = null;
        
        //Get root element
        Element rootElement = ivDocument.getDocumentElement();
        
        //-get list of products
        NodeList productNodes = rootElement.getElementsByTagName("product");

        //-process each product node
        for( int i=0; i < productNodes.getLength(); i++ ) {
            Element el = (Element)productNodes.item(i);

            // DOM getAttribute gives an empty string, not null, for a missing attribute.
            String naturalKey = el.getAttribute("productID");
            name = el.getAttribute("name");

            KBProduct relatedProd = new KBProduct(naturalKey, name);
            
            relatedProducts.add(relatedProd);
        }
        
        svLogger.exit(CLASS,"parseGetRelatedProductsResponse");
        return relatedProducts;
    }
	
	
	public Collection<CAProblem> getProblemList(){
		return ivProblemList;
	}


	/**
	 * Fills in the name only when it is null or empty, so a name already set is never overwritten.
	 * Does nothing without a topology.
	 */
	private void updateSoftwareName(String nodeID, String swName) {
		if(getTopology()!=null){
			SoftwareInstance sw = getTopology().getSoftwareByReferenceId(nodeID);
			if(sw.getName() == null || sw.getName().equals("")){
				sw.getSoftwareNode().setName(swName);
			}
		}
	}
}
