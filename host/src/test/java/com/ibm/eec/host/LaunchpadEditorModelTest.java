/*
 * Each test hands a scenario method of LaunchpadScenarios or LaunchpadDialogScenarios to
 * HostTest.runScenario on a fresh temporary workspace, and the dialog scenarios also get the
 * "workbench" argument. The last test then checks the disk its export scenario wrote, starts that
 * disk's launchpad.sh as a process, and checks the process output and a screen capture.
 */
package com.ibm.eec.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The launchpad plug-in's models and validators, run in the host on a workspace of the test's own.
 */
class LaunchpadEditorModelTest {

    static final String SCENARIOS = "com.ibm.eec.tests.LaunchpadScenarios";

    @TempDir
    Path ws;

    @Test
    void modelReadsAndWritesLaunchpadXml() throws Exception {
        HostTest.runScenario(ws, SCENARIOS, "modelReadsAndWritesLaunchpadXml");
    }

    @Test
    void validatorsRefuseBadValues() throws Exception {
        HostTest.runScenario(ws, SCENARIOS, "validatorsRefuseBadValues");
    }

    @Test
    void todoLinesBecomeTasks() throws Exception {
        HostTest.runScenario(ws, SCENARIOS, "todoLinesBecomeTasks");
    }

    @Test
    void templatesMakeProjects() throws Exception {
        HostTest.runScenario(ws, SCENARIOS, "templatesMakeProjects");
    }

    @Test
    void projectIsConverted() throws Exception {
        HostTest.runScenario(ws, SCENARIOS, "projectIsConverted");
    }

    @Test
    void translatedFilesMakeTheRoundTrip() throws Exception {
        // The dialog scenarios drive wizards in a workbench window, which the extra "workbench"
        // argument asks for.
        HostTest.runScenario(ws, "com.ibm.eec.tests.LaunchpadDialogScenarios", "translatedFilesMakeTheRoundTrip", "workbench");
    }

    @Test
    void menuItemIsAddedAndExported() throws Exception {
        HostTest.runScenario(ws, "com.ibm.eec.tests.LaunchpadDialogScenarios", "menuItemIsAddedAndExported", "workbench");
    }

    @Test
    void projectGetsWizardSupport() throws Exception {
        HostTest.runScenario(ws, "com.ibm.eec.tests.LaunchpadDialogScenarios", "projectGetsWizardSupport", "workbench");
    }

    /** A Java launchpad project in the modern scheme exported through LaunchpadExporter, then its disk started by its own launchpad.sh. */
    @Test
    void projectIsExportedAndItsDiskStarts() throws Exception {
        HostTest.runScenario(ws, SCENARIOS, "projectIsExported");
        Path disk = ws.resolve("export/disk1");
        for (String f : new String[] { "autorun.inf", "launchpad.ini", "sampleProduct/sampleApp.sh", "launchpad/content/welcome.html",
            "launchpad/content/logo.gif", "launchpad/content/incorrectDisk.properties", "launchpad/noJRE.txt", "launchpad/log.properties",
            "launchpad/lib/AZX_engine.jar", "launchpad/lib/AZC_ExpressLogger.jar", "launchpad/diskinfo/product.ico" }) {
            // The file name is the failure message, so a missing file is named in the report.
            assertTrue(Files.exists(disk.resolve(f)), f);
        }
        // Both shell scripts must keep the execute permission through the export, because
        // launchpad.sh is started directly further down.
        assertTrue(Files.isExecutable(disk.resolve("launchpad.sh")) && Files.isExecutable(disk.resolve("launchpad/GetLocale.sh")));
        assertTrue(Files.readString(disk.resolve("launchpad/setClasspath.sh")).contains("CLASSPATH=\".:lib/bin.jar:lib/AZX_engine.jar:lib/AZC_ExpressLogger.jar\""));
        assertTrue(Files.readString(disk.resolve("launchpad/content/en/navigation.properties")).contains("install[tooltip] = Install the product"));
        assertTrue(Files.readString(disk.resolve("launchpad/content/preload.properties")).contains("preload[welcome]=<%=findURL(null,'welcome.html')%>"));
        // In the file this reads 3, two backslashes, then .0, since each doubled backslash in the
        // literal stands for one.
        assertTrue(Files.readString(disk.resolve("launchpad/diskinfo/thisDisk.properties")).contains("compatible[version]=3\\\\.0"));
        // trim drops the line end, so the file must hold this single line and nothing more.
        assertEquals("disk1=Export Product 3.0 disk 1", Files.readString(disk.resolve("launchpad/diskinfo/allDisks.labels")).trim());
        assertTrue(Files.readString(disk.resolve("launchpad/content/global.properties")).contains("skinDirectory=skins/expressLaunchpadModernSkin/"));
        assertTrue(Files.readString(disk.resolve("launchpad/skins/expressLaunchpadModernSkin/global.properties")).contains("logoImageWidth=64"));

        File out = ws.resolve("launchpad.out").toFile();
        // Standard error is merged into standard output, and both go to launchpad.out, which the
        // loop below reads as a log.
        Process launchpad = new ProcessBuilder(disk.resolve("launchpad.sh").toString()).redirectErrorStream(true).redirectOutput(out).start();
        try {
            // Polls the log every 100 ms for at most 600 rounds, about one minute; if the marker
            // never appears, the loop just ends and the assertion below fails with the log.
            for (int i = 0; i < 600 && !Files.readString(out.toPath()).contains("AFTER_EVERYTHING_INITIALIZED"); i++) {
                Thread.sleep(100);
            }
            Thread.sleep(3000);
            String log = Files.readString(out.toPath());
            // The process must still be running, so a launchpad that started and then quit fails
            // here.
            assertTrue(launchpad.isAlive() && log.contains("AFTER_EVERYTHING_INITIALIZED"), log);
            assertTrue(log.contains("welcome[text] is not translated"), "the exported menu is read: " + log);
            // The window with the welcome page: a light content area holding dark text.
            java.awt.image.BufferedImage screen = new java.awt.Robot().createScreenCapture(new java.awt.Rectangle(java.awt.Toolkit.getDefaultToolkit().getScreenSize()));
            int light = 0, dark = 0;
            for (int x = 0; x < screen.getWidth(); x++) {
                for (int y = 0; y < screen.getHeight(); y++) {
                    int rgb = screen.getRGB(x, y) & 0xffffff;
                    // Pure white counts as light; a pixel is dark when each channel is below 60
                    // and it is not pure black, so 0x202020 is dark, 0x000000 is not, and 0x3c0000
                    // is not because its red is exactly 60.
                    if (rgb == 0xffffff) light++;
                    else if (((rgb >> 16) & 0xff) < 60 && ((rgb >> 8) & 0xff) < 60 && (rgb & 0xff) < 60 && (rgb != 0)) dark++;
                }
            }
            // The whole screen is scanned, so these thresholds (over 100000 white and over 300
            // dark pixels) only show that some light area with dark text is visible, not which
            // window it belongs to.
            assertTrue(light > 100000 && dark > 300, "a page on the screen: " + light + " light, " + dark + " dark pixels");
        } finally {
            // This runs even when an assertion fails, so the launchpad process does not outlive
            // the test.
            launchpad.destroy();
        }
    }
}
