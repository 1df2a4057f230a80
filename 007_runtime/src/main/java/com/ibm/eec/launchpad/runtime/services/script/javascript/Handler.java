/*
 * Registers a URL protocol handler so that URLs whose protocol matches the last segment of this
 * package's name open a JavaScriptURLConnection. add() must run before such URLs are created.
 */
package com.ibm.eec.launchpad.runtime.services.script.javascript;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler
{
    protected void parseURL(URL u, String spec, int start, int limit) {
        super.parseURL(u, spec, start, limit);
    }

    protected URLConnection openConnection(URL u) throws IOException {
        return new JavaScriptURLConnection(u);
    }

    public static String getPackage(){
        String handlerPackage = Handler.class.getPackage().getName();
        // Drops the last package segment, so "...script.javascript" becomes "...script", because
        // the JDK looks for the class prefix + "." + protocol + ".Handler".
        return handlerPackage.substring(0, handlerPackage.lastIndexOf('.'));
    }

    public static void add(){
        String property = System.getProperty("java.protocol.handler.pkgs");
        if(property == null || property.length() == 0){
            System.setProperty("java.protocol.handler.pkgs", getPackage());
        }else{
            // Keeps any existing prefixes, because the property separates its entries with '|'.
            System.setProperty("java.protocol.handler.pkgs", new StringBuilder(property).append("|").append(getPackage()).toString());
        }
    }
}
