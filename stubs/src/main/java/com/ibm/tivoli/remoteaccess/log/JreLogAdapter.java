/*
 * Stand-in for IBM's remote-execution library (a program that commands other machines), which
 * cannot be had. The local UNIX protocol really runs commands and handles files on this machine;
 * the remote protocols refuse to connect. Only the members the project calls are here.
 */
package com.ibm.tivoli.remoteaccess.log;

/**
 * The library's log handed on to a java.util.logging logger.
 */
public class JreLogAdapter {

    public static Logger getLogger(String name) {
        final java.util.logging.Logger logger = java.util.logging.Logger.getLogger(name);
        return message -> logger.info(message);
    }
}
