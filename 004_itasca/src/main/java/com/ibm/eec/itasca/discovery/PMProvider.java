/*
 * Discovers listening ports on a remote host with a native port scanner. install either reuses a
 * scanner already on the host, found through an INI file copied to the local temp dir, or uploads
 * a ZIP into the remote temp dir. Either way it records the remote install dir in ivInstallDir.
 * scan runs the configured command from that dir and writes its stdout to a local file, and
 * uninstall deletes the uploaded dir. addResultsToTarget then parses that file into the host's
 * HWInfo, or falls back to listing TCP ports through the remote connection. A ConnectException or
 * a command timeout sets ivTimedOut, which the caller turns into a target status.
 */
package com.ibm.eec.itasca.discovery;

import com.ibm.eec.itasca.ItascaMain;
import com.ibm.eec.itasca.common.ItascaProperties;
import com.ibm.eec.itasca.common.ItascaUtils;
import com.ibm.eec.itasca.topology.HWInfo;
import com.ibm.eec.itasca.topology.TargetHost;
import com.ibm.tivoli.remoteaccess.PortInfo;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ConnectException;
import java.util.Collection;
import java.util.HashSet;

public class PMProvider extends DiscoveryProvider {

    public static final String COPYRIGHT =
        "Licensed Materials - Property of Example 5724-S69 "
        + "(C) Copyright Example Corporation 2007 "
        + " All Rights Reserved. "
        + "US Government Users Restricted Rights - Use, duplication or "
        + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static final String CLASS = "com.ibm.eec.itasca.discovery.PMProvider";
    private static final boolean DEBUG = false;
    /**
     * Name of the subdirectory the uploaded ZIP is expected to unpack into; both the install dir
     * and the deletion path are built from it.
     */
    private static final String PM_DIR = "nativescanner";
    /**
     * Scanner segment passed to the four-argument makePropertyName. Together with an OS name and
     * one of the key suffixes below, it forms each property lookup.
     */
    private static final String SCANNER_PROPERTY_NAME = "PM";
    private static final String PM_ZIP = "ZIP";
    private static final String PORT_SCAN_CMD = "SCAN_CMD";
    private static final String PORT_SCAN_FILE = "SCAN_FILE";
    private static final String PM_INI_FILE = "INI_FILE";
    private static final String PM_INI_WINNT_DIR = "INI_WINNT_DIR";
    private static final String PM_INI_DIR = "INI_DIR";
    private static final String PM_HOME_DIR = "HOME_DIR";
    /**
     * Local file that receives the scan command's stdout; its name comes from the OS-independent
     * "ANY" SCAN_FILE property.
     */
    private File ivPortScanFile = null;
    /**
     * Remote directory the scan command runs from; it stays null until putPMDir succeeds.
     */
    private String ivInstallDir = null;
    /**
     * Written only by scan; later read by isScanSuccessful and addResultsToTarget.
     */
    private boolean ivScanSuccessful = false;

    public PMProvider(RemoteAccess ra, TargetHost targetHost, DiscoveryImpl discovery) {
        super(ra, targetHost, discovery);
        // The path is the local temp dir, then LOCAL_FILE_SEP, then the "ANY" SCAN_FILE property
        // value, fixed at construction time.
        ivPortScanFile = new File(ivLocalTempDir.toString() + LOCAL_FILE_SEP + getDiscoveryProperty(makePropertyName("ANY",
                PORT_SCAN_FILE)));
    }

    protected boolean scan() {
        svLogger.entry(CLASS, "scan", ivHostName);
        // The result is stored so it can still be read after the caller has closed the remote
        // connection.
        ivScanSuccessful = executePortScan();
        svLogger.exit(CLASS, "scan", new Boolean(ivScanSuccessful));
        return ivScanSuccessful;
    }

    private boolean deployPM() {
        svLogger.entry(CLASS, "deployPM", ivHostName);

        // transfer to ZIP to remote machine
        boolean putDir = putPMDir();
        // putPMDir's outcome is the only thing that decides success here; the warning is logged
        // only when it fails.
        if (!putDir) {
            svLogger.warning(CLASS, "deployPM", ItascaUtils.getResourceString("cannot_make_pm_directory", ivHostName));
            svLogger.exit(CLASS, "deployPM", Boolean.FALSE);
            return false;
        }

        svLogger.exit(CLASS, "deployPM", Boolean.TRUE);
        return true;
    }

    private boolean putPMDir() {
        boolean success = false;
        String resource = null;

        try {
            String tmpDir = ivLocalTempDir.toString() + LOCAL_FILE_SEP;
            // Directory and ZIP property names are looked up per target OS name.
            String iniDirPropertyName = makePropertyName(ivOsName, PM_INI_DIR);
            String zipPropertyName = makePropertyName(ivOsName, PM_ZIP);
            // Look in the global INI DIR
            String iniFileName = getDiscoveryProperty(iniDirPropertyName)
                    + getDiscoveryProperty(makePropertyName("ANY", PM_INI_FILE));
            String zipFileName = getDiscoveryProperty(zipPropertyName);

            // If an INI file is found, it is copied into the local temp dir and resource stays
            // null, which selects the existing-install branch below.
            if (ivRemoteAccess.exists(iniFileName)) {
                ivRemoteAccess.getFile(iniFileName, tmpDir);
            } else {
                // Look in the special Windows directory since this is only on Windows
                String iniDirPropertyName_NT = makePropertyName(ivOsName, PM_INI_WINNT_DIR);
                String iniFileName_NT = getDiscoveryProperty(iniDirPropertyName_NT)
                        + getDiscoveryProperty(makePropertyName("ANY", PM_INI_FILE));
                // This second INI location is checked only on Windows targets.
                if (ivOsInfo.isWindows() && ivRemoteAccess.exists(iniFileName_NT)) {
                    ivRemoteAccess.getFile(iniFileName_NT, tmpDir);
                } else {
                    // No INI file found: the scanner ZIP will be uploaded instead.
                    resource = zipFileName;
                }
            }

            if (resource != null) {
                String remoteTempDir = ivRemoteAccess.getTempDir();
                // The ZIP is read from the local source dir and unpacked into the remote temp dir.
                // For example, a temp dir "/tmp" with separator "/" gives an install dir of
                // "/tmp/nativescanner".
                ivRemoteAccess.putZIPFile(ivSourceDir + resource, remoteTempDir);
                ivInstallDir = remoteTempDir + ivTargetPathSeparator + PM_DIR;
                // Go ahead and make sure that the scan command is executable
                if (ivOsInfo.isLinux()) {
                    ivRemoteAccess.chmod(ivInstallDir, "755");
                    String scanCommnad = getDiscoveryProperty(makePropertyName(ivOsName, PORT_SCAN_CMD));
                    ivRemoteAccess.chmod(ivInstallDir + ivTargetPathSeparator + scanCommnad, "755");
                }
                success = true;
            } else {
                // The home dir is read from the INI copy in the local temp dir, and "bin" under it
                // becomes the install dir. A null result leaves success false.
                String homeDir = parsePMIniFile();
                if (homeDir != null) {
                    ivInstallDir = homeDir + ivTargetPathSeparator + "bin";
                    svLogger.warning(CLASS, "putPMDir", ItascaUtils.getResourceString("using_existing_pm_install",
                            ivInstallDir));
                    success = true;
                }
            }
        } catch (Exception e) {
            // A ConnectException is reported as a timeout; any other exception is only logged, and
            // the method returns false.
            if (e instanceof ConnectException) {
                ivTimedOut = true;
            }
            ItascaMain.getLogger().exception(CLASS, "putPMDir", e);
        }

        return success;
    }

    private boolean executePortScan() {
        svLogger.entry(CLASS, "executePortScan", ivHostName);

        try {
            ProgramOutput out;
            FileWriter fw;

            // Depends on ivInstallDir having been set by a successful install.
            ivRemoteAccess.setCurrentDirectory(ivInstallDir);
            String cmd = getDiscoveryProperty(makePropertyName(getOSName(), PORT_SCAN_CMD));

            // executeCommand logs stderr and flags timeouts but never fails on them; only the
            // return code below decides the result.
            out = executeCommand(cmd, "executePortScan", ItascaProperties.svPortScanTimeout);

            // A nonzero exit skips writing the local file and reports the scan as failed.
            if (out.getReturnCode() != 0) {
                return false;
            }

            // The command's stdout replaces any earlier content of the local port scan file.
            fw = new FileWriter(ivPortScanFile);
            fw.write(out.getStdout());
            fw.flush();
            fw.close();
        } catch (Exception e) {
            if (e instanceof ConnectException) {
                ivTimedOut = true;
            }
            svLogger.exception(CLASS, "executePortScan", e);
            svLogger.exit(CLASS, "executePortScan", Boolean.FALSE);
            return false;
        }

        svLogger.exit(CLASS, "executePortScan", Boolean.TRUE);

        return true;
    }

    private boolean deletePMDir() {
        try {
            // Waits 500 ms, then leaves the install dir before deleting it. executePortScan had
            // made the install dir the current directory.
            Thread.sleep(500);

            ivRemoteAccess.setCurrentDirectory(ivRemoteAccess.getTempDir());
            // Any failure here is logged as a warning and returns false; nothing is rethrown.
            ivRemoteAccess.rm(ivRemoteAccess.getTempDir() + ivTargetPathSeparator + PM_DIR, true, true);
            return true;

        } catch (Exception e) {
            svLogger.warning(CLASS, "deletePMDir", e.getLocalizedMessage());
            return false;
        }
    }

    protected String getPortScanFile() {
        return ivPortScanFile.toString();
    }

    /**
     * Reads the local INI copy line by line. On the first line that starts with the HOME_DIR
     * property value, it returns the text after the first "=", trimmed. For example, "X= C:\pm "
     * gives "C:\pm". A line with no "=" yields the whole line trimmed, because indexOf returns -1
     * and adding 1 gives 0. Returns null if no line matches or an IOException occurs.
     */
    private String parsePMIniFile() {
        String installDir = null;
        String osName = getOSName();

        try {
            File pmIniFile = new File(ivLocalTempDir.toString() + LOCAL_FILE_SEP
                    + getDiscoveryProperty(makePropertyName(osName, PM_INI_FILE)));
            FileReader fileReader = new FileReader(pmIniFile);
            BufferedReader iniFileReader = new BufferedReader(fileReader);
            String iniFileLine = iniFileReader.readLine();

            while (iniFileLine != null) {
                if (iniFileLine.startsWith(getDiscoveryProperty(makePropertyName(osName, PM_HOME_DIR)))) {
                    installDir = iniFileLine.substring((iniFileLine.indexOf("=")) + 1).trim();
                    break;
                }
                iniFileLine = iniFileReader.readLine();
            }

            iniFileReader.close();
            fileReader.close();
            return installDir;
        } catch (IOException ioe) {
            svLogger.exception(CLASS, "parsePMIniFile", ioe);
            return installDir;
        }
    }

    // Checks for timeout and writes stderr to the log, before deciding what to return on the
    // result.
    private ProgramOutput executeCommand(String cmd, String methodName, int timeout) throws Exception {
        // The timeout value is handed to RemoteAccess.run unchanged.
        ProgramOutput out = ivRemoteAccess.run(cmd, timeout);

        // An expired timeout does not throw: the output is still returned, and the caller checks
        // the return code.
        if (out.isTimeoutExpired()) {
            svLogger.warning(CLASS, methodName, ItascaUtils.getResourceString("time_out", new String[] { cmd,
                    Integer.toString(timeout) }));
            ivTimedOut = true;
        }

        // Any non-empty stderr is logged as a warning but does not count as a failure.
        if (!out.getStderr().equals("")) {
            svLogger.warning(CLASS, methodName, out.getStderr());
        }

        return out;
    }

    protected boolean install() {
        boolean deploySuccessful = deployPM();
        if (!deploySuccessful) {
            svLogger.exit(CLASS, "install", new Boolean(deploySuccessful));
        }
        return deploySuccessful;
    }

    protected boolean uninstall() {
        return deletePMDir();
    }

    /**
     * Fixes the property prefix and the scanner segment, so subclass callers supply only the OS
     * and the key suffix.
     */
    protected String makePropertyName(String os, String property) {
        return makePropertyName("com.ibm.eec.itasca.", SCANNER_PROPERTY_NAME, os, property);
    }

    /**
     * Returns true on every path. A successful scan is parsed from the local file; otherwise the
     * method falls back to listing TCP ports and flags the target as failed.
     */
    protected boolean addResultsToTarget() {
        if (isScanSuccessful()) {
            String pmFileName = getPortScanFile();
            if (pmFileName != null) {
                // The parser's constructor does all the work: it loads the XML and sets the port
                // list on HWInfo, and the parser object itself is discarded.
                new PMScanParser(pmFileName, ivTargetHost.getHWinfo());
            }
        } else {
            //Scan failed - Need to warn user.
            svLogger.warning(CLASS, "scanTargets", ItascaUtils.getResourceString("pm_scan_failed"));
            //Query all the listening ports using the RXA provider and the existing connection.
            buildRXAPortInfo(ivTargetHost.getHWinfo());
            ivTargetHost.setDiscoveryFailed(true);
        }
        return true;
    }

    protected boolean isScanSuccessful() {
        return ivScanSuccessful;
    }

    /**
     * Call RXA provider to get the port information so that a port scan can be
     * created on this target.
     * 
     * @return PortInfo[] Port information objects retrieved for this target
     */
    private PortInfo[] getRXAPortInfo() {
        // Returns null if the remote call throws; buildRXAPortInfo treats null as nothing to add.
        PortInfo[] portInfo = null;
        try {
            portInfo = ivRemoteAccess.getTCPPortInfo();
        } catch (Exception e) {
            svLogger.exception(CLASS, "getPortInfo", e);
        }
        return portInfo;
    }

    /**
     * Build listening port collection using the RXA provider in order to provide some dependency info.
     * This will be called only if the port scanner has failed.
     * 
     * @param hwInfo HW info object to add list of port info objects to.
     */
    private void buildRXAPortInfo(HWInfo hwInfo) {
        // When no port info is available, HWInfo's existing ports are left unchanged.
        PortInfo[] portInfo = getRXAPortInfo();
        if (portInfo == null) {
            return;
        }
        // Only the port number is set on each entry. Whether two entries with the same port count
        // as duplicates depends on PortInfo's equality.
        Collection ports = new HashSet();
        com.ibm.eec.itasca.topology.PortInfo pInfo = null;
        for (int i = 0; i < portInfo.length; i++) {
            Integer port = new Integer(portInfo[i].getPort());
            pInfo = new com.ibm.eec.itasca.topology.PortInfo(hwInfo);
            pInfo.setPort(port.toString());
            if (!ports.contains(pInfo)) {
                ports.add(pInfo);
            }
        }
        // Replaces the HWInfo port collection with the set built here.
        hwInfo.setPortsInfo(ports);
    }
}
