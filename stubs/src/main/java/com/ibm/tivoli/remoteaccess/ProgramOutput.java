/*
 * Stand-in for IBM's remote-execution library (a program that commands other machines), which
 * cannot be had. The local UNIX protocol really runs commands and handles files on this machine;
 * the remote protocols refuse to connect. Only the members the project calls are here.
 */
package com.ibm.tivoli.remoteaccess;

/**
 * What a command printed and how it ended.
 */
public class ProgramOutput {

    private final String stdout;
    private final String stderr;
    private final int returnCode;
    private final boolean timeoutExpired;

    public ProgramOutput(String stdout, String stderr, int returnCode, boolean timeoutExpired) {
        this.stdout = stdout;
        this.stderr = stderr;
        this.returnCode = returnCode;
        this.timeoutExpired = timeoutExpired;
    }

    public String getStdout() {
        return stdout;
    }

    public String getStderr() {
        return stderr;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public boolean isTimeoutExpired() {
        return timeoutExpired;
    }
}
