/*
 * Stand-in for IBM's remote-execution library (a program that commands other machines), which
 * cannot be had. The local UNIX protocol really runs commands and handles files on this machine;
 * the remote protocols refuse to connect. Only the members the project calls are here.
 */
package com.ibm.tivoli.remoteaccess;

/**
 * SSH to another machine; refused by this stand-in.
 */
public class SSHProtocol extends RemoteProtocol {

    public SSHProtocol(String user, byte[] password) {
        super(user);
    }
}
