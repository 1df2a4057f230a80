/*
 * Serves a URL's own text as its content, so reading such a URL returns the URL string and fetches
 * nothing.
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class JavaScriptURLConnection extends URLConnection
{
    protected JavaScriptURLConnection(URL url) {
        super(url);
    }

    public void connect() throws IOException {
        
    }
    
    public InputStream getInputStream() throws IOException {
        // The bytes use the platform default charset.
        return new ByteArrayInputStream(getURL().toString().getBytes());
    }
}
