package com.ibm.eec.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the assembled Eclipse host headless, as eclipse.sh does.
 */
public class HostTest {

    public static final File ECLIPSE = new File("target/eclipse");

    /** Runs a headless application in the host; returns the exit code and the output. */
    public static Object[] runApplication(Path workspace, String... args) throws Exception {
        File[] launcher = new File(ECLIPSE, "plugins").listFiles((d, n) -> n.startsWith("org.eclipse.equinox.launcher-"));
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-jar",
            launcher[0].getPath(), "-configuration", new File(ECLIPSE, "configuration").getPath(), "-data",
            workspace.toString(), "-consoleLog", "-nosplash", "-application"));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertTrue(p.waitFor(5, TimeUnit.MINUTES));
        return new Object[] { p.exitValue(), out };
    }

    @Test
    void projectBundlesResolveAndAnUnknownApplicationIsReported(@TempDir Path ws) throws Exception {
        String bundles = Files.readString(ECLIPSE.toPath().resolve(
            "configuration/org.eclipse.equinox.simpleconfigurator/bundles.info"));
        for (String bsn : new String[] { "com.ibm.eec.fef.core", "com.ibm.eec.fef.ui" }) {
            assertTrue(bundles.contains("\n" + bsn + ","), bsn + " installed");
        }
        Object[] result = runApplication(ws, "no.such.app");
        String out = (String) result[1];
        assertTrue(out.contains("Application \"no.such.app\" could not be found in the registry"), out);
        assertFalse(out.contains("Could not resolve module"), out);
        assertEquals(13, result[0], out);
    }
}
