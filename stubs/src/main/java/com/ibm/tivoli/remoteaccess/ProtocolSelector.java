/*
 * Stand-in for IBM's remote-execution library (a program that commands other machines), which
 * cannot be had. The local UNIX protocol really runs commands and handles files on this machine;
 * the remote protocols refuse to connect. Only the members the project calls are here.
 */
package com.ibm.tivoli.remoteaccess;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the first protocol that reaches a host.
 */
public class ProtocolSelector {

    private final List<Exception> exceptions = new ArrayList<Exception>();

    public static RemoteAccess selectProtocol(String host, RemoteAccess[] protocols) {
        return new ProtocolSelector().connect(host, protocols);
    }

    /** Returns the first protocol that reaches the host, or null; the failures are kept. */
    public RemoteAccess connect(String host, RemoteAccess[] protocols) {
        exceptions.clear();
        for (RemoteAccess protocol : protocols) {
            try {
                protocol.testConnection(host);
                return protocol;
            } catch (Exception e) {
                exceptions.add(e);
            }
        }
        return null;
    }

    public Exception[] getExceptions() {
        return exceptions.toArray(new Exception[0]);
    }
}
