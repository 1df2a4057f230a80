/*
 * Stand-in for IBM's remote-execution library (a program that commands other machines), which
 * cannot be had. The local UNIX protocol really runs commands and handles files on this machine;
 * the remote protocols refuse to connect. Only the members the project calls are here.
 */
package com.ibm.tivoli.remoteaccess;

/**
 * Processor families.
 */
public enum ProcessorArchEnum {
    x86, x86_64, ia64, powerpc, s390, sparc, aarch64, unknown;

    /** The family of a Java os.arch value. */
    static ProcessorArchEnum of(String arch) {
        arch = arch.toLowerCase();
        if (arch.equals("amd64") || arch.equals("x86_64")) return x86_64;
        if (arch.matches("i?[3-6]?86|x86")) return x86;
        if (arch.startsWith("ppc") || arch.startsWith("power")) return powerpc;
        if (arch.startsWith("s390")) return s390;
        if (arch.startsWith("sparc")) return sparc;
        if (arch.equals("ia64")) return ia64;
        if (arch.equals("aarch64") || arch.equals("arm64")) return aarch64;
        return unknown;
    }
}
