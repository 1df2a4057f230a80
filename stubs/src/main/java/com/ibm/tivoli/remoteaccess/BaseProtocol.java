/*
 * Stand-in for IBM's remote-execution library (a program that commands other machines), which
 * cannot be had. The local UNIX protocol really runs commands and handles files on this machine;
 * the remote protocols refuse to connect. Only the members the project calls are here.
 */
package com.ibm.tivoli.remoteaccess;

import com.ibm.tivoli.remoteaccess.log.Logger;

/**
 * What the protocols share: the session, and the library's logging.
 */
public abstract class BaseProtocol extends RemoteAccess {

    private static Logger logger;

    protected String hostname;

    protected boolean session;

    public static void setLogger(Logger newLogger) {
        logger = newLogger;
    }

    public static void startLogging() {
        if (logger != null) {
            logger.log("remote access logging started");
        }
    }

    public void beginSession(String host) throws Exception {
        testConnection(host);
        hostname = host;
        session = true;
    }

    public void endSession() {
        session = false;
    }

    public boolean inSession() {
        return session;
    }

    public String getHostname() {
        return hostname;
    }
}
