/*
 * Stand-in for IBM's remote-execution library (a program that commands other machines), which
 * cannot be had. The local UNIX protocol really runs commands and handles files on this machine;
 * the remote protocols refuse to connect. Only the members the project calls are here.
 */
package com.ibm.tivoli.remoteaccess;

import java.net.ConnectException;

/**
 * This machine when it runs Windows: never, where this stand-in runs, so it is refused.
 */
public class LocalWindowsProtocol extends RemoteProtocol {

    public LocalWindowsProtocol(String host) {
        super(System.getProperty("user.name"));
    }

    public void testConnection(String host) throws Exception {
        throw new ConnectException("LocalWindowsProtocol: this machine does not run Windows");
    }
}
