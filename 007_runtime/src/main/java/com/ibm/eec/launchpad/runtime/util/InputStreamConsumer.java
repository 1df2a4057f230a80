/*
 * Reads an input stream to its end on a separate thread and stores the text in a buffer that
 * consumed() returns as it stands at the time of the call. Failures while reading go to a handler
 * that can be replaced and defaults to the standard one.
 */
package com.ibm.eec.launchpad.runtime.util;

import com.ibm.eec.launchpad.runtime.exception.handlers.IExceptionHandler;
import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * The input stream consumer consumes an input stream in its own thread.
 */
public class InputStreamConsumer extends Thread {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private StringBuffer buffer = new StringBuffer();
	private InputStream inputStream;
	private IExceptionHandler handler = StandardExceptionHandler.getInstance();
	private String encoding;
	
	public InputStreamConsumer(InputStream inputStream) {
		this(inputStream, true);
	}
	
	public InputStreamConsumer(InputStream inputStream, boolean start) {
		this(inputStream, null, start);
	}
	
	public InputStreamConsumer(InputStream inputStream, String encoding) {
		this(inputStream, encoding, true);
	}
	
	public InputStreamConsumer(InputStream inputStream, String encoding, boolean start) {
		this.inputStream = inputStream;
		this.encoding = encoding;
		// Starting here means run may already be under way before a later setExceptionHandler call
		// takes effect; pass false and call start() yourself to set the handler first.
		if(start) start();
	}
	
	public void setExceptionHandler(IExceptionHandler handler) {
		// Null restores the default, so run never calls a null handler.
		this.handler = handler == null?StandardExceptionHandler.getInstance():handler;
	}
	
	public void run() {
		try {
			if(this.inputStream != null) Streams.read(this.inputStream, this.encoding, this.buffer);
		} catch(Exception exception) {
			this.handler.handle(exception);
			// The stream is closed here only after a failure; this class does not close it on
			// success.
			try { this.inputStream.close(); } catch (IOException e) { this.handler.handle(e); }
		}
	}
	
	public String consumed() {
		return this.buffer.toString();
	}
}
