/*
 * Sends one Compatibility Advisor request and saves its answer to a temp file. The XML text and
 * the action name are posted as two form fields through HttpConnector. The body of a synch,
 * getRule or getRelatedProducts response is taken, and its path is returned so the result parser
 * can load it. A null return means that no usable response was obtained.
 */
package com.ibm.eec.itasca.compatadvisor;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.logging.ExpressLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.httpclient.NameValuePair;

public class CompatibilityAdvisorDirect {
	static final String COPYRIGHT = "Licensed Materials - Property of ExampleCo 5724-S69 (C) Copyright ExampleCo Corporation 2007, 2008  " +
    "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with ExampleCo Corp.";
	private static ExpressLogger svLogger = ItascaMain.getLogger();
	private static final String CLASS = "com.ibm.eec.itasca.compatadvisor.CompatibilityAdvisorDirect";

	/**
	 * Returns null on a non-200 status, when no response of the three handled kinds arrives, or
	 * when the temp file cannot be created.
	 */
	public static String runCompatibilityAdvisor(String caInputString, String actionType){
		svLogger.entry(CLASS,"runCompatibilityAdvisor", "-----Sending Http Requests to CA web service-----");
		ItascaHttpRequest requests = new ItascaHttpRequest();
		NameValuePair[] nvp =	{	new NameValuePair("action", actionType),
			    					new NameValuePair("requestXML", caInputString)};

		String responseStr = null;
		String outputFile = null;
		// The array is stored as one request, and executePost sends one POST for each array held.
		requests.addNameValuePairArray(nvp);
		try {
			Vector<ItascaHttpResponse> responsesVector = null;
			responsesVector = HttpConnector.executePost(requests);
			Iterator<ItascaHttpResponse> responseIter = responsesVector.iterator();
			while(responseIter.hasNext()){
				ItascaHttpResponse response = responseIter.next();
				// Responses of other kinds are skipped; if several qualify, the last one's body
				// wins.
				if( response.isSynchResponse() || response.isGetRuleResponse() || response.isGetRelatedProductsResponse() ) {
					svLogger.message("CA Response Status: "+response.getStatus());
					responseStr = response.getResponseStr();
					if(response.getStatus()==200){
						svLogger.debug(CLASS,"runCompatibilityAdvisor","RESPONSE FROM CA SERVICE: \n"+responseStr);
					}else{
						svLogger.severe(CLASS,"runCompatibilityAdvisor","ERROR: Response from CA backend server not 200."+
								"Response status: "+response.getStatus());
						// Returning here skips the exit log and the file writing.
						return null;
					} 
				}
			}
		} catch (Exception e) {
			 // The exception is logged, not rethrown, so the method goes on with whatever
			 // responseStr holds at this point.
			 svLogger.exception(CLASS,"runCompatibilityAdvisor",e);
		}
		svLogger.exit(CLASS,"runCompatibilityAdvisor", "-----Finished getting the response from CA-----");

		if(responseStr != null){  
			//write the response to a temp file whose name depends on the request type
			File tempDir = new File(System.getProperty("java.io.tmpdir"));
			File caOutputFile = null;
			try {
				// Only "synch" is compared ignoring case; the other two action names must match
				// exactly.
				if(actionType.equalsIgnoreCase("synch")){
					caOutputFile = File.createTempFile("CA_output", ".xml", tempDir);
				}else if(actionType.equals("getRule")){
					caOutputFile = File.createTempFile("CA_getRuleOutput", ".xml", tempDir);
				}else if(actionType.equals("getRelatedProducts")){
					caOutputFile = File.createTempFile("CA_getRelatedProdOutput", ".xml", tempDir);
				}
				outputFile = caOutputFile.getAbsolutePath();
				PrintStream output = new PrintStream(new FileOutputStream(outputFile));
				output.print(responseStr);
				output.close();
			} catch (IOException ioe) {
				ItascaMain.getLogger().severe(CLASS, "runCompatibilityAdvisor", "Exception creating CA output file in temp dir");
				ItascaMain.getLogger().exception(CLASS, "runCompatibilityAdvisor", ioe);
			}
			// In debug mode the written file is also handed to the logger.
			if(ItascaMain.svDebugMode && caOutputFile != null)
    			ItascaMain.getLogger().captureFile(caOutputFile.getAbsolutePath());

		}
		// If writing fails after the path was set, that path is still returned even though the
		// file may be empty.
		return outputFile;

	}
}
