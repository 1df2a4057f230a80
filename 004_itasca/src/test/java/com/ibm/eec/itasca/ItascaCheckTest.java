/*
 * Runs the checker the way a user would: each call to run starts a separate java process whose
 * working folder is a per-test copy of target/classes, so every run builds its Derby knowledge
 * base from scratch and writes its own logs. The tests then check the exit code, the results XML
 * and logs/AZQ_Itasca.log. advisor rewrites the advisor URL in the copied settings, and check
 * writes a one-target input and runs ItascaMain on it. Some tests also start a local compatibility
 * advisor HTTP server and always stop it in a finally block.
 */
package com.ibm.eec.itasca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import com.ibm.compatibility.CompatibilityAdvisorServer;
import com.ibm.eec.itasca.xmlhelper.HtmlResultsHelper;
import com.ibm.eec.itasca.xmlhelper.InputBuilder;
import com.ibm.eec.itasca.xmlhelper.ResultsHelper;

/**
 * Runs the checker as itasca.sh does (java in its home folder, here a fresh copy of
 * target/classes, so each test makes its own Derby knowledge base) on a check of this machine.
 */
class ItascaCheckTest {

    /**
     * JUnit gives each test a new folder. It holds the inputs, outputs and run.log, and home is
     * created inside it, so no state carries over from one test to the next.
     */
    @TempDir
    Path dir;

    /**
     * The child process's working folder; copyHome fills it before each test.
     */
    Path home;

    /**
     * Files.walk lists a folder before its contents, so each directory exists before its files are
     * copied in. The walk's first path is target/classes itself, whose relative name is empty, so
     * home itself gets created.
     */
    @BeforeEach
    void copyHome() throws Exception {
        Path classes = Path.of("target/classes");
        home = dir.resolve("home");
        try (var files = Files.walk(classes)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String rel = classes.relativize(p).toString();
                // Skips any path whose relative name starts with kb or logs, so no knowledge base
                // or log from an earlier build reaches the copy.
                if (rel.startsWith("kb") || rel.startsWith("logs")) continue;
                Path target = home.resolve(rel);
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Uses the java of the JVM running the tests, with home first on the classpath and then the
     * trimmed contents of target/classpath.txt. stdout and stderr are merged into run.log, which
     * each call overwrites. Blocks until the process ends and returns its exit code.
     */
    int run(String mainClass, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
            home + File.pathSeparator + Files.readString(Path.of("target/classpath.txt")).trim(), mainClass));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).directory(home.toFile()).redirectErrorStream(true)
            .redirectOutput(dir.resolve("run.log").toFile()).start();
        return p.waitFor();
    }

    /**
     * The checker writes this log under its home; this throws if no run has created it yet.
     */
    String log() throws Exception {
        return Files.readString(home.resolve("logs/AZQ_Itasca.log"));
    }

    @Test
    void checkOfThisMachineWithResponseFilesAndPrereqs() throws Exception {
        // Binding port 0 and closing the socket straight away gives a port that is very likely
        // unused when the checker probes it.
        int free;
        try (ServerSocket socket = new ServerSocket(0)) {
            free = socket.getLocalPort();
        }
        // This socket stays open for the whole block, so the port written to the CID response file
        // is really in use during the run.
        try (ServerSocket busy = new ServerSocket(0)) {
            String input = dir.resolve("input.xml").toString();
            Files.writeString(dir.resolve("db.rsp"), "# CID response file\nPORT_NUMBER=" + busy.getLocalPort() + "\n");
            Files.writeString(dir.resolve("as.rsp"), "# ISMP response file\n-P httpPort=\"" + free + "\"\n");
            InputBuilder builder = new InputBuilder(input, Locale.ENGLISH);
            // A Linux target on localhost. The portal is added with exists false, and its install
            // directory contains a non-ASCII character to test the output's encoding.
            builder.addTargetHost("localhost", "root", "secret", false, InputBuilder.LINUX);
            builder.addSoftware("localhost", "Example Database Server", "9.7", "ExampleDatabaseServer", "db",
                dir.resolve("db.rsp").toString(), "exact", null);
            builder.addSoftware("localhost", "Example Application Server", "7.0", "ExampleApplicationServer", "as",
                dir.resolve("as.rsp").toString(), "exact", null);
            builder.addSoftware("localhost", "Example Web Portal", "6.1", "ExampleWebPortal", "wp", false, "exact", null, "/opt/exwp-ü");
            builder.buildInputFile();

            String out = dir.resolve("out.xml").toString();
            String html = dir.resolve("out.html").toString();
            // The exit code equals the worst status found, 3 here.
            assertEquals(3, run("com.ibm.eec.itasca.ItascaMain", input, out, "-html", html), "the worst status is the RAM error");

            SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(new File("target/classes/config/itasca.xsd"))
                .newValidator().validate(new StreamSource(new File(out)));
            // The file is read as ISO-8859-1, so the ü assertion below passes only if the bytes
            // are in that encoding.
            String results = Files.readString(Path.of(out), StandardCharsets.ISO_8859_1);
            assertTrue(results.contains("<memory>"), "discovered memory");
            assertTrue(results.contains(">/opt/exwp-ü<"), "written in the encoding its header declares");
            assertTrue(results.contains("<RAM unit=\"MB\">256</RAM>"), "hardware prereqs from the knowledge base");
            assertTrue(results.contains("AZQ00033"), "the 64 TB RAM shortfall");
            assertTrue(results.contains("Port " + busy.getLocalPort() + " is either in use"), "the CID response file's port is busy");
            // The busy port must be marked unavailable, with a recommended port number in its
            // place.
            assertTrue(results.matches("(?s).*available=\"false\" recommendedPort=\"\\d+\">" + busy.getLocalPort() + "<.*"), results);
            assertTrue(results.contains("available=\"true\">" + free + "</portNumber>"), "the ISMP response file's free port");

            // ResultsHelper reads the statuses back from the written file; both the topology and
            // localhost must carry the error status, 3.
            ResultsHelper read = new ResultsHelper(out);
            assertEquals(3, read.getTopologyStatus());
            assertEquals(3, read.getTargetStatus("localhost"));
            assertTrue(new HtmlResultsHelper(out).getTopologyAsHtml().contains("localhost"));
            assertTrue(Files.readString(Path.of(html)).contains("localhost"));
        }
    }

    @Test
    void badInputsEndWithTheirExitCodes() throws Exception {
        // A file name not ending in .xml is refused with exit code 4. An input file that does not
        // exist gives 3.
        assertEquals(4, run("com.ibm.eec.itasca.ItascaMain", "input.txt", "out.xml"), "names must end in .xml");
        assertEquals(3, run("com.ibm.eec.itasca.ItascaMain", dir.resolve("missing.xml").toString(), "out.xml"));

        // A valid one-target input with a %s placeholder for the host name. Removing the name
        // attribute makes schema validation fail.
        String valid = "<dce xmlns=\"http://www.vendor.example/xmlns/prod/eec/itasca\"><target name=\"%s\" userid=\"u\">"
            + "<osType>Linux</osType></target></dce>";
        Files.writeString(dir.resolve("noname.xml"), valid.replace(" name=\"%s\"", ""));
        assertEquals(3, run("com.ibm.eec.itasca.ItascaMain", dir.resolve("noname.xml").toString(), dir.resolve("o1.xml").toString()));
        assertTrue(log().contains("Attribute 'name' must appear on element 'target'"), "the schema refuses it");

        // The .invalid top-level domain is reserved and never resolves, so discovery of this
        // target must fail.
        Files.writeString(dir.resolve("far.xml"), String.format(valid, "unreachable.invalid"));
        assertEquals(3, run("com.ibm.eec.itasca.ItascaMain", dir.resolve("far.xml").toString(), dir.resolve("o2.xml").toString()));
        String results = Files.readString(dir.resolve("o2.xml"));
        assertTrue(results.contains("AZQ01001"), results);
    }

    @Test
    void updateProductListAddsMissingProductsOnce() throws Exception {
        // The log is expected to hold both runs' lines. Searching past the first "Adding new
        // product" therefore proves that the second run added nothing.
        assertEquals(0, run("com.ibm.eec.itasca.configdata.kb.UpdateProductList"));
        assertEquals(0, run("com.ibm.eec.itasca.configdata.kb.UpdateProductList"));
        String log = log();
        int first = log.indexOf("Adding new product: Example Messaging 7.5 to the database.");
        assertTrue(first >= 0, "the mapping's product missing from the knowledge base is added");
        assertEquals(-1, log.indexOf("Adding new product", first + 1), "the second run adds nothing");
        assertFalse(log.contains("Adding new product: Example Database Server"), "products already there are kept");
    }

    @Test
    void aKnowledgeBaseThatIsNotThereGivesAnErrorNotACrash() throws Exception {
        Files.writeString(dir.resolve("in.xml"), "<dce xmlns=\"http://www.vendor.example/xmlns/prod/eec/itasca\">"
            + "<target name=\"localhost\" userid=\"u\"><osType>Linux</osType><software name=\"Example Web Portal\" "
            + "naturalKey=\"ExampleWebPortal\" version=\"6\" release=\"1\" exists=\"false\" alias=\"wp\"/></target></dce>");
        // Replaces the creating JDBC URL with one that names a missing database and has no create
        // flag, so the connection fails. The run must still exit with 3 and log the database's
        // message.
        Files.writeString(home.resolve("config/compatibilityConfigFile.properties"),
            Files.readString(home.resolve("config/compatibilityConfigFile.properties")).replace("jdbc:derby:kb;create=true", "jdbc:derby:nosuchdb"));
        assertEquals(3, run("com.ibm.eec.itasca.ItascaMain", dir.resolve("in.xml").toString(), dir.resolve("o.xml").toString()));
        assertTrue(log().contains("nosuchdb"), "the database's own message is logged");
    }

    /** Points the checker's advisor setting at this URL. */
    void advisor(String url) throws Exception {
        // .* stops at the end of the line, so only the value of the ca.url setting is replaced.
        Path settings = home.resolve("AZQ_Global.properties");
        Files.writeString(settings, Files.readString(settings).replaceAll("ca\\.url=.*", "ca.url=" + url));
    }

    /**
     * Writes name.xml with one Linux localhost target that has an unencrypted password, runs the
     * checker while ignoring its exit code, and returns the output. This throws if no output file
     * was written.
     */
    String check(String name, String software) throws Exception {
        Files.writeString(dir.resolve(name + ".xml"), "<dce xmlns=\"http://www.vendor.example/xmlns/prod/eec/itasca\"><target name=\"localhost\" "
            + "userid=\"u\" password=\"p\" isEncrypted=\"false\"><osType>Linux</osType>" + software + "</target></dce>");
        run("com.ibm.eec.itasca.ItascaMain", dir.resolve(name + ".xml").toString(), dir.resolve(name + "-out.xml").toString());
        return Files.readString(dir.resolve(name + "-out.xml"));
    }

    /**
     * Splits the version at the first dot: "6.1" becomes version 6 and release 1. A version
     * without a dot throws ArrayIndexOutOfBoundsException. A null installDirectory leaves the
     * element out.
     */
    static String software(String name, String key, String version, String alias, String installDirectory) {
        String[] vr = version.split("\\.");
        return "<software name=\"" + name + "\" naturalKey=\"" + key + "\" version=\"" + vr[0] + "\" release=\"" + vr[1]
            + "\" exists=\"false\" alias=\"" + alias + "\">" + (installDirectory == null ? "" : "<installDirectory>" + installDirectory + "</installDirectory>") + "</software>";
    }

    @Test
    void theAdvisorReportsBrokenRulesWithTheirTextAndRelatedProducts() throws Exception {
        // Port 0 lets the system pick the port; getAddress reports the one actually bound.
        HttpServer server = CompatibilityAdvisorServer.start(0, null);
        try {
            advisor("http://localhost:" + server.getAddress().getPort() + "/compatibility");
            // The portal, messaging and database are listed without the application server. This
            // should give the missing-prerequisite message and the messaging/database
            // incompatibility.
            String broken = check("broken", software("Example Web Portal", "ExampleWebPortal", "6.1", "wp", null)
                + software("Example Messaging", "ExampleMessaging", "7.5", "mq", null)
                + software("Example Database Server", "ExampleDatabaseServer", "9.7", "db", null));
            assertTrue(broken.contains("AZQ00001: Missing prerequisite from the prerequisite group: Example Application Server 7.0 or later."), broken);
            assertTrue(broken.contains("AZQ00003: Valid prerequisite product 1: Example Application Server. Match version 7.0 or later: 7.0"));
            assertTrue(broken.contains("AZQ00005: Incompatibility for Example Messaging 7.5 and Example Database Server 9.7 on the same host detected"));
            assertFalse(broken.contains("AZQ09004"), "the advisor answered");

            // dpkg, which the registry scanner finds on this machine, is mapped to the database's previous version
            String dpkg = new String(new ProcessBuilder("dpkg-query", "-W", "-f=${Version}", "dpkg").start().getInputStream().readAllBytes());
            Path mapping = home.resolve("config/DefaultMappingv110.xml");
            Files.writeString(mapping, Files.readString(mapping).replace("</ProductMapping>", "<Product keymatch=\"primary\" vendor=\"IBM\" "
                + "type=\"SW\" name=\"Example Database Server\" version=\"9.5\"><keys><ch>ExampleDatabaseServer95</ch><scan>dpkg" + dpkg
                + "</scan></keys></Product></ProductMapping>"));
            // With the application server present, neither the missing-prerequisite nor the
            // incompatibility message may appear.
            String sound = check("sound", software("Example Database Server", "ExampleDatabaseServer", "9.7", "db", "/usr")
                + software("Example Application Server", "ExampleApplicationServer", "7.0", "as", "/opt/exas"));
            assertTrue(sound.contains("AZQ01016: Software product Example Database Server 9.7 will upgrade existing product dpkg"), sound);
            assertFalse(sound.contains("AZQ00001") || sound.contains("AZQ00005") || sound.contains("AZQ09004"), sound);
        } finally {
            server.stop(0);
        }
    }

    @Test
    void anAdvisorThatIsDownOrFailsGivesItsWarning() throws Exception {
        String applicationServer = software("Example Application Server", "ExampleApplicationServer", "7.0", "as", "/opt/exas");
        int closed;
        // Binding and then releasing a port leaves nothing listening there, so connections to it
        // are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        advisor("http://localhost:" + closed + "/compatibility");
        assertTrue(check("down", applicationServer).contains("AZQ09004"));

        HttpServer server = CompatibilityAdvisorServer.start(0, null);
        try {
            // The server is running, but this path is not the advisor's. That failure must also
            // give AZQ09004, and the topology status must be 2, a warning.
            advisor("http://localhost:" + server.getAddress().getPort() + "/elsewhere");
            String results = check("failing", applicationServer);
            assertTrue(results.contains("AZQ09004"), results);
            assertEquals(2, new ResultsHelper(dir.resolve("failing-out.xml").toString()).getTopologyStatus(), "a warning, not an error");
        } finally {
            server.stop(0);
        }
    }
}
