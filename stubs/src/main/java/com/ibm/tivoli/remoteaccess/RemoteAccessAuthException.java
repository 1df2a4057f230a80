/*
 * Stand-in for IBM's remote-execution library (a program that commands other machines), which
 * cannot be had. The local UNIX protocol really runs commands and handles files on this machine;
 * the remote protocols refuse to connect. Only the members the project calls are here.
 */
package com.ibm.tivoli.remoteaccess;

/**
 * The target refused the user's credentials.
 */
public class RemoteAccessAuthException extends Exception {

    private static final long serialVersionUID = 1L;

    public RemoteAccessAuthException(String message) {
        super(message);
    }
}
