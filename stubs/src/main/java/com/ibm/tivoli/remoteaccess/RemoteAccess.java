/*
 * Stand-in for IBM's remote-execution library (a program that commands other machines), which
 * cannot be had. The local UNIX protocol really runs commands and handles files on this machine;
 * the remote protocols refuse to connect. Only the members the project calls are here.
 */
package com.ibm.tivoli.remoteaccess;

/**
 * A connection to a target machine through one protocol.
 */
public abstract class RemoteAccess {

    /** Throws when this protocol cannot reach the host; the selector then tries the next one. */
    public abstract void testConnection(String host) throws Exception;

    public abstract void beginSession(String host) throws Exception;

    public abstract void endSession();

    public abstract boolean inSession();

    public abstract String getHostname();

    /** Runs a command line, waiting at most the timeout in milliseconds. */
    public abstract ProgramOutput run(String command, int timeout) throws Exception;

    /** Copies a file of the target into a local folder. */
    public abstract void getFile(String remoteFile, String localDir) throws Exception;

    /** Copies a local file to the target (a folder, or a path relative to the current directory). */
    public abstract void putFile(String localFile, String remotePath) throws Exception;

    /** Unpacks a local zip file into a folder of the target. */
    public abstract void putZIPFile(String localZip, String remoteDir) throws Exception;

    public abstract void chmod(String path, String mode) throws Exception;

    public abstract void rm(String path, boolean recursive, boolean force) throws Exception;

    public abstract boolean exists(String path) throws java.net.ConnectException;

    public abstract String getTempDir() throws java.net.ConnectException;

    public abstract void setCurrentDirectory(String dir) throws Exception;

    public abstract String getCurrentDirectory() throws Exception;

    public abstract OSInfo getOS() throws java.net.ConnectException;

    public abstract ProcessorArchEnum getProcessorFamily() throws java.net.ConnectException;

    /** The TCP ports that listen on the target. */
    public abstract PortInfo[] getTCPPortInfo() throws Exception;

    /** Free kilobytes in the file system of the folder. */
    public abstract long getFreeSpace(String dir) throws Exception;
}
