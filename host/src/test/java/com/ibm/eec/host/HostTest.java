/*
 * Launches the assembled Eclipse host in a separate JVM through its launcher jar, with a given
 * configuration and workspace, and returns the exit code and output for other tests to check.
 * runScenario first builds, once per test JVM, a second configuration that copies the host's
 * config.ini and extends its bundles.info with the compiled test bundle. That keeps the host's own
 * configuration free of test classes. The test here checks that the project bundles are listed and
 * resolve.
 */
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

    /**
     * This path is relative to the working directory, which must be the host module folder.
     */
    public static final File ECLIPSE = new File("target/eclipse");

    /**
     * Set on first use, so the test bundle and its configuration are rebuilt only once per test
     * JVM and later scenarios reuse them.
     */
    static boolean testBundleInstalled;

    /** Runs a headless application in the host; returns the exit code and the output. */
    public static Object[] runApplication(Path workspace, String... args) throws Exception {
        return runApplication(new File(ECLIPSE, "configuration"), workspace, args);
    }

    /**
     * Runs one scenario of the test bundle (src/test/java/com/ibm/eec/tests, installed only in a
     * configuration of the tests' own) in the host, and checks that it passes.
     */
    public static String runScenario(Path workspace, String className, String method, String... mode) throws Exception {
        File bundle = new File("target/test-bundle/com.ibm.eec.tests_1.0.0");
        File config = new File("target/test-configuration");
        if (!testBundleInstalled) {
            testBundleInstalled = true;
            // Leftovers from an earlier run are deleted deepest first: reverse path order puts
            // files before their folders, so each folder is empty when its turn comes.
            for (File dir : new File[] { bundle, config }) {
                if (dir.exists()) {
                    try (var files = Files.walk(dir.toPath())) {
                        files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
                    }
                }
            }
            copy(new File("target/test-classes/testbundle").toPath(), bundle.toPath());
            copy(new File("target/test-classes/com/ibm/eec/tests").toPath(), bundle.toPath().resolve("com/ibm/eec/tests"));
            Path info = config.toPath().resolve("org.eclipse.equinox.simpleconfigurator/bundles.info");
            Files.createDirectories(info.getParent());
            Files.copy(new File(ECLIPSE, "configuration/config.ini").toPath(), config.toPath().resolve("config.ini"));
            // The test bundle's line uses the folder's absolute file URI instead of a plugins
            // path, with start level 4 and not started.
            Files.writeString(info, Files.readString(new File(ECLIPSE, "configuration/org.eclipse.equinox.simpleconfigurator/bundles.info").toPath())
                + "com.ibm.eec.tests,1.0.0," + bundle.getAbsoluteFile().toURI() + ",4,false\n");
        }
        List<String> args = new ArrayList<>(Arrays.asList("com.ibm.eec.tests.run", className, method));
        args.addAll(Arrays.asList(mode));
        Object[] result = runApplication(config, workspace, args.toArray(new String[0]));
        assertEquals(0, result[0], (String) result[1]);
        return (String) result[1];
    }

    /**
     * Files.copy without options fails on an existing file, so the target must not already hold
     * these files; runScenario clears it first.
     */
    static void copy(Path from, Path to) throws Exception {
        try (var files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target);
                }
            }
        }
    }

    static Object[] runApplication(File configuration, Path workspace, String... args) throws Exception {
        // The launcher jar is found by name prefix, and -consoleLog sends the log into the
        // captured output.
        File[] launcher = new File(ECLIPSE, "plugins").listFiles((d, n) -> n.startsWith("org.eclipse.equinox.launcher-"));
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-jar",
            launcher[0].getPath(), "-configuration", configuration.getPath(), "-data",
            workspace.toString(), "-consoleLog", "-nosplash", "-application"));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waiting, so the child cannot stall on a full pipe; the wait is
        // capped at five minutes.
        String out = new String(p.getInputStream().readAllBytes());
        assertTrue(p.waitFor(5, TimeUnit.MINUTES));
        return new Object[] { p.exitValue(), out };
    }

    @Test
    void projectBundlesResolveAndAnUnknownApplicationIsReported(@TempDir Path ws) throws Exception {
        String bundles = Files.readString(ECLIPSE.toPath().resolve(
            "configuration/org.eclipse.equinox.simpleconfigurator/bundles.info"));
        for (String bsn : new String[] { "com.ibm.eec.fef.core", "com.ibm.eec.fef.ui", "com.ibm.eec.integrationbus",
            "com.ibm.eec.launchpad.runtime", "com.ibm.eec.launchpad", "com.ibm.eec.launchpad.templates", "com.ibm.eec.launchpad.headless" }) {
            // The leading newline anchors the name at a line start, so "\nb.c," cannot match
            // inside a line that begins "a.b.c,".
            assertTrue(bundles.contains("\n" + bsn + ","), bsn + " installed");
        }
        Object[] result = runApplication(ws, "no.such.app");
        String out = (String) result[1];
        assertTrue(out.contains("Application \"no.such.app\" could not be found in the registry"), out);
        // No resolution error may be logged, and the launcher must exit with 13 for the unknown
        // application.
        assertFalse(out.contains("Could not resolve module"), out);
        assertEquals(13, result[0], out);
    }
}
