/*
 * Stand-in for IBM's remote-execution library (a program that commands other machines), which
 * cannot be had. The local UNIX protocol really runs commands and handles files on this machine;
 * the remote protocols refuse to connect. Only the members the project calls are here.
 */
package com.ibm.tivoli.remoteaccess;

/**
 * The operating system of a target.
 */
public class OSInfo {

    private final String name;

    public OSInfo(String name) {
        this.name = name;
    }

    public boolean isWindows() {
        return name.startsWith("Windows");
    }

    public boolean isLinux() {
        return name.equals("Linux");
    }

    public boolean isUNIX() {
        return !isWindows();
    }

    public String getSeparator() {
        return isWindows() ? "\\" : "/";
    }
}
