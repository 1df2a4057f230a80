/*
 * Stand-in for IBM's remote-execution library (a program that commands other machines), which
 * cannot be had. The local UNIX protocol really runs commands and handles files on this machine;
 * the remote protocols refuse to connect. Only the members the project calls are here.
 */
package com.ibm.tivoli.remoteaccess;

import java.net.ConnectException;

/**
 * A protocol to another machine: this stand-in reaches none, so every call is refused.
 */
abstract class RemoteProtocol extends BaseProtocol {

    private final String user;

    RemoteProtocol(String user) {
        this.user = user;
    }

    public void testConnection(String host) throws Exception {
        throw new ConnectException(getClass().getSimpleName() + ": cannot connect to " + host + " as " + user);
    }

    private <T> T refused() throws ConnectException {
        throw new ConnectException(getClass().getSimpleName() + ": not connected");
    }

    public ProgramOutput run(String command, int timeout) throws Exception { return refused(); }
    public void getFile(String remoteFile, String localDir) throws Exception { refused(); }
    public void putFile(String localFile, String remotePath) throws Exception { refused(); }
    public void putZIPFile(String localZip, String remoteDir) throws Exception { refused(); }
    public void chmod(String path, String mode) throws Exception { refused(); }
    public void rm(String path, boolean recursive, boolean force) throws Exception { refused(); }
    public boolean exists(String path) throws ConnectException { return refused(); }
    public String getTempDir() throws ConnectException { return refused(); }
    public void setCurrentDirectory(String dir) throws Exception { refused(); }
    public String getCurrentDirectory() throws Exception { return refused(); }
    public OSInfo getOS() throws ConnectException { return refused(); }
    public ProcessorArchEnum getProcessorFamily() throws ConnectException { return refused(); }
    public PortInfo[] getTCPPortInfo() throws Exception { return refused(); }
    public long getFreeSpace(String dir) throws Exception { return refused(); }
}
