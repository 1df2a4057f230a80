/*
 * Runs the create, export and import applications in the assembled host through HostTest, each in
 * its own JVM, and checks exit codes, console output and the files they write. The first test
 * chains the three: export and import work on the project that create made, and import runs
 * against a second workspace folder holding a copy of it.
 */
package com.ibm.eec.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The three headless applications of 006, started in the assembled host as a user would.
 */
class HeadlessTest {

    /**
     * A fresh workspace per test, passed to the host as its -data folder.
     */
    @TempDir
    Path ws;

    @Test
    void createExportAndImport(@TempDir Path other) throws Exception {
        Object[] created = HostTest.runApplication(ws, "com.ibm.eec.launchpad.headless.create", "-project", "demo", "-version", "2.5",
            "-edition", "Gold", "-template", "expressFirststepsTemplate");
        // Each result holds the exit code first and the console output second; the output doubles
        // as the failure message.
        assertEquals(0, created[0], (String) created[1]);
        assertTrue(((String) created[1]).contains("The project is created."), (String) created[1]);
        String xml = Files.readString(ws.resolve("demo/launchpad.xml"));
        assertTrue(xml.contains("<productVersion>2.5</productVersion>") && xml.contains("<template>expressFirststepsTemplate</template>"), xml);

        Object[] exported = HostTest.runApplication(ws, "com.ibm.eec.launchpad.headless.export", "-project", "demo", "-exportLocation",
            ws.resolve("out").toString());
        assertEquals(0, exported[0], (String) exported[1]);
        // The export's first disk must hold an executable launcher script and the runtime engine
        // jar.
        assertTrue(Files.isExecutable(ws.resolve("out/disk1/launchpad.sh")));
        assertTrue(Files.exists(ws.resolve("out/disk1/launchpad/lib/AZX_engine.jar")));

        // A project folder that is in another workspace's folder but not in its workspace.
        HostTest.copy(ws.resolve("demo"), other.resolve("demo"));
        Object[] imported = HostTest.runApplication(other, "com.ibm.eec.launchpad.headless.import", "-project", "demo");
        assertEquals(0, imported[0], (String) imported[1]);
        // Import succeeds only when the copied project gets metadata in the other workspace.
        assertTrue(Files.exists(other.resolve(".metadata/.plugins/org.eclipse.core.resources/.projects/demo")));
    }

    @Test
    void mistakesPrintTheirMessageAndTheUsage() throws Exception {
        Object[] template = HostTest.runApplication(ws, "com.ibm.eec.launchpad.headless.create", "-project", "x", "-version", "1",
            "-template", "noSuchTemplate");
        // Each mistake exits with 1; an unknown template prints both its message and the usage
        // text.
        assertEquals(1, template[0]);
        assertTrue(((String) template[1]).contains("Unknown template.") && ((String) template[1]).contains("Usage: -application com.ibm.eec.launchpad.headless.create"), (String) template[1]);

        // -exportLocation is the last argument, so it has no value.
        Object[] location = HostTest.runApplication(ws, "com.ibm.eec.launchpad.headless.export", "-project", "x", "-exportLocation");
        assertEquals(1, location[0]);
        assertTrue(((String) location[1]).contains("The option -exportLocation needs a value."), (String) location[1]);

        Object[] missing = HostTest.runApplication(ws, "com.ibm.eec.launchpad.headless.import", "-project", "nothere");
        assertEquals(1, missing[0]);
        assertTrue(((String) missing[1]).contains("The project folder does not exist"), (String) missing[1]);
    }
}
