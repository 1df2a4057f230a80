/*
 * Posts Compatibility Advisor form requests over HTTP and reads back each reply as text. Each
 * name-value pair array in an ItascaHttpRequest becomes its own POST to the URL in the
 * com.ibm.eec.itasca.ca.url property. Every reply is stored with its status code as an
 * ItascaHttpResponse, and the responses keep the order of the requests.
 */
package com.ibm.eec.itasca.compatadvisor;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaProperties;
import com.ibm.eec.logging.ExpressLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpConnector {
static final String COPYRIGHT = "Licensed Materials - Property of ExampleCo 5724-S69 (C) Copyright ExampleCo Corporation 2008  " +
"All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " +
"restricted by GSA ADP Schedule Contract with ExampleCo Corp.";
	private static ExpressLogger svLogger = ItascaMain.getLogger();
	private static final String CLASS = "com.ibm.eec.itasca.compatadvisor.HttpConnector";
	private static HttpClient ivHttpClient;
	
	/**
	 * The stored client is reused if it is set; otherwise each call builds a new HttpClient.
	 */
	public static HttpClient getHttpClient(){
		if(ivHttpClient != null)
			return ivHttpClient;
		
		return new HttpClient();
	}
	
	public static Vector<ItascaHttpResponse> executePost(ItascaHttpRequest request) throws Exception{
		svLogger.entry(CLASS,"executePost");
		Vector<NameValuePair[]> requestsVector = request.getHttpRequests();
		Iterator<NameValuePair[]> iter = requestsVector.iterator();
		Vector<ItascaHttpResponse> responsesVector = new Vector<ItascaHttpResponse>();
		while(iter.hasNext()){
			HttpClient client = getHttpClient();
			// The URL property is read again for every request.
			PostMethod post = new PostMethod(ItascaProperties.getProperty( "com.ibm.eec.itasca.ca.url"));
			NameValuePair[] nvps = iter.next();
			post.setRequestBody(nvps);
			int result;
			String returnStr;
			try {
				// Any failure here reaches the caller, and responses already collected for earlier
				// arrays are lost.
				result = client.executeMethod(post);
				InputStream returnStream = post.getResponseBodyAsStream();
				returnStr = convertStreamToString(returnStream);
			} finally {
				// Released only after the body has been read or the request has failed, since the
				// stream is tied to the connection.
				post.releaseConnection();
			}
			responsesVector.add(new ItascaHttpResponse(result,returnStr));
		}
		svLogger.exit(CLASS,"executePost");
		return responsesVector;
	}
	
	/**
	 * Converts the given inputstream to a string.
	 * @param is The input stream
	 * @return the converted input stream as a string.
	 */
	public static String convertStreamToString(InputStream is) {
		// The bytes are decoded with the platform default charset.
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = br.readLine()) != null) {
				// Each line gets "\n", so "a\r\nb" becomes "a\nb\n".
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			// After a read error, the text read so far is still returned.
			svLogger.exception(CLASS,"convertStreamToString",e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				svLogger.exception(CLASS,"convertStreamToString",e);
			}
		}
		return sb.toString();
	 }


}
