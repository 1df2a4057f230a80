/*
 * Builds a runnable Eclipse folder in place from jars already copied into its plugins folder, in
 * steps whose order matters. First, plain library jars are merged into OSGi bundles by wrap and
 * the originals are deleted, and unwanted jars are deleted by prefix. Next, the project's built
 * jars are copied or unpacked, and the runtime bundle folder is made, which moves two more jars
 * out of plugins. Only then is plugins scanned to write bundles.info and config.ini, so the list
 * holds exactly what the earlier steps left. Wrap and the moves find nothing left to do on a
 * second run.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Turns host/target/eclipse/plugins (the Eclipse jars Maven copied there) into an Eclipse install:
 * wraps the jars that have no OSGi manifest, drops those that cannot resolve, adds the project's
 * plug-ins (005 and 008 as folders, since they zip folders of their own bundle at run time) and
 * writes configuration/config.ini and the simple configurator's bundles.info.
 * Run from the repository root: java host/Assemble.java
 */
public class Assemble {

    /**
     * These paths are relative to the working directory, so the program must be started from the
     * repository root.
     */
    static final File ECLIPSE = new File("host/target/eclipse");
    static final File PLUGINS = new File(ECLIPSE, "plugins");

    /** The project's plug-ins: module folder, and whether it is installed as a folder. */
    static final String[][] PROJECT = { { "001_core", "jar" }, { "002_ui", "jar" }, { "003_integrationbus", "jar" },
        { "005_launchpad", "dir" }, { "006_headless", "jar" }, { "008_templates", "dir" } };

    public static void main(String[] args) throws Exception {
        // Each call names one bundle, its version, the bundles it requires (or null), and the
        // file-name prefixes of the jars to merge; the two analysis bundles require the bundles
        // listed before them.
        wrap("org.apache.batik.css", "1.17.0", null, "batik-css-", "batik-util-", "batik-constants-", "batik-i18n-",
            "batik-shared-resources-", "xmlgraphics-commons-");
        wrap("org.w3c.css.sac", "1.3.0", null, "xml-apis-ext-");
        wrap("org.apache.commons.logging", "1.0.4", null, "commons-logging-");
        wrap("org.apache.commons.jxpath", "1.3.0", null, "commons-jxpath-");
        wrap("org.apache.lucene.core", "9.11.1", null, "lucene-core-");
        wrap("org.apache.lucene.analysis-common", "9.11.1", "org.apache.lucene.core", "lucene-analysis-common-");
        wrap("org.apache.lucene.analysis-smartcn", "9.11.1", "org.apache.lucene.core,org.apache.lucene.analysis-common",
            "lucene-analysis-smartcn-");
        // Jars with these name prefixes are deleted outright; matching only sees names that end in
        // .jar.
        for (String gone : new String[] { "org.eclipse.jdt.launching.macosx-", "osgi.annotation-", "org.osgi.namespace.",
            "animal-sniffer-annotations-" }) {
            for (File f : matching(gone)) {
                f.delete();
            }
        }
        for (String[] p : PROJECT) {
            // The first jar in the module's target folder that is not a sources jar is taken as
            // the plug-in; a module with no such jar is skipped.
            File[] jars = new File(p[0], "target").listFiles((d, n) -> n.endsWith(".jar") && !n.contains("sources"));
            if (jars == null || jars.length == 0) {
                continue; // not built (yet)
            }
            Attributes a = manifest(jars[0]);
            // The installed name is symbolic name, underscore, version: a.b at version 1.0.0
            // becomes a.b_1.0.0.jar, or the folder a.b_1.0.0.
            String name = bsn(a) + "_" + a.getValue("Bundle-Version");
            if (p[1].equals("dir")) {
                unzip(jars[0], new File(PLUGINS, name));
            } else {
                Files.copy(jars[0].toPath(), new File(PLUGINS, name + ".jar").toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }

        // This must run before the scan below, since it adds the runtime folder and moves the
        // stubs- and rhino- jars out of plugins.
        runtimeBundle();

        StringBuilder info = new StringBuilder("#version=1\n");
        String osgi = null, configurator = null;
        // A TreeSet sorts the files by path so bundles.info comes out in a stable order; entries
        // with no manifest or no symbolic name are left out.
        for (File f : new TreeSet<File>(List.of(PLUGINS.listFiles()))) {
            Attributes a = manifest(f);
            String bsn = a == null ? null : bsn(a);
            if (bsn == null) {
                continue;
            }
            // Each level is the start level followed by whether the bundle is started; most
            // bundles get 4,false.
            String level = "4,false";
            // The framework itself is not listed in bundles.info; its file name goes into
            // osgi.framework instead.
            if (bsn.equals("org.eclipse.osgi")) {
                osgi = f.getName();
                continue;
            } else if (bsn.equals("org.eclipse.equinox.simpleconfigurator")) {
                configurator = f.getName();
                // The simple configurator starts first, at level 1, since it reads bundles.info
                // and installs the rest; level 2 then starts declarative services, common and
                // event.
                level = "1,true";
            } else if (bsn.equals("org.apache.felix.scr") || bsn.equals("org.eclipse.equinox.common")
                || bsn.equals("org.eclipse.equinox.event")) {
                level = "2,true";
            } else if (bsn.equals("org.eclipse.core.runtime")) {
                level = "4,true";
            }
            // Each line reads bsn,version,location,level,started, for example
            // a.b,1.0.0,plugins/a.b_1.0.0.jar,4,false; folder bundles get a trailing slash.
            info.append(bsn).append(',').append(a.getValue("Bundle-Version")).append(",plugins/").append(f.getName())
                .append(f.isDirectory() ? "/" : "").append(',').append(level).append('\n');
        }
        File config = new File(ECLIPSE, "configuration/org.eclipse.equinox.simpleconfigurator");
        config.mkdirs();
        Files.writeString(new File(config, "bundles.info").toPath(), info);
        // config.ini is a properties file, so each colon is escaped as \: (written "\\:" in Java).
        // The configurator is started at level 1 and reads bundles.info from a path relative to
        // the configuration folder.
        Files.writeString(new File(ECLIPSE, "configuration/config.ini").toPath(),
            "osgi.framework=file\\:plugins/" + osgi + "\n"
            + "osgi.bundles=reference\\:file\\:" + configurator + "@1\\:start\n"
            + "osgi.bundles.defaultStartLevel=4\n"
            + "org.eclipse.equinox.simpleconfigurator.configUrl=file\\:org.eclipse.equinox.simpleconfigurator/bundles.info\n"
            + "eclipse.product=org.eclipse.platform.ide\n"
            + "eclipse.application=org.eclipse.ui.ide.workbench\n"
            + "osgi.checkConfiguration=true\n");
    }

    /**
     * The runtime bundle com.ibm.eec.launchpad.runtime, a folder: its manifest (007_runtime/bundle),
     * the runtime as AZX_engine.jar, the logger stand-in as AZC_ExpressLogger.jar and Rhino as js.jar.
     */
    static void runtimeBundle() throws Exception {
        // The runtime bundle is skipped entirely when 007_runtime has not been built.
        File[] engine = new File("007_runtime/target").listFiles((d, n) -> n.endsWith(".jar"));
        if (engine == null || engine.length == 0) {
            return;
        }
        // The bundle's name and version come from the manifest in its source folder, read through
        // the folder branch of manifest.
        Attributes a = manifest(new File("007_runtime/bundle"));
        File dir = new File(PLUGINS, bsn(a) + "_" + a.getValue("Bundle-Version"));
        new File(dir, "META-INF").mkdirs();
        Files.copy(new File("007_runtime/bundle/META-INF/MANIFEST.MF").toPath(), new File(dir, "META-INF/MANIFEST.MF").toPath(),
            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Files.copy(engine[0].toPath(), new File(dir, "AZX_engine.jar").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Moving rather than copying takes these jars out of plugins, so the later scan never sees
        // them; on a rerun they are already gone and the copies made earlier stay.
        for (String[] jar : new String[][] { { "stubs-", "AZC_ExpressLogger.jar" }, { "rhino-", "js.jar" } }) {
            for (File f : matching(jar[0])) {
                Files.move(f.toPath(), new File(dir, jar[1]).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Returns the files in plugins whose names start with the prefix and end in .jar, in listFiles
     * order; folder bundles such as a.b_1.0.0 never match.
     */
    static List<File> matching(String prefix) {
        List<File> files = new ArrayList<File>();
        for (File f : PLUGINS.listFiles()) {
            if (f.getName().startsWith(prefix) && f.getName().endsWith(".jar")) {
                files.add(f);
            }
        }
        return files;
    }

    /** Merges the jars named by their prefixes into one bundle that exports all their packages. */
    static void wrap(String bsn, String version, String requires, String... prefixes) throws Exception {
        // Jars from all the prefixes are merged in order; if none is found, an earlier run has
        // already wrapped them.
        List<File> jars = new ArrayList<File>();
        for (String prefix : prefixes) {
            jars.addAll(matching(prefix));
        }
        if (jars.isEmpty()) {
            return; // wrapped already
        }
        TreeSet<String> packages = new TreeSet<String>();
        TreeSet<String> seen = new TreeSet<String>();
        File out = new File(PLUGINS, bsn + "_" + version + ".jar");
        // The bundle is written under a .tmp name and moved to its final name only when complete;
        // the .tmp name does not end in .jar, so matching never picks it up.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out + ".tmp"))) {
            for (File jar : jars) {
                try (ZipFile in = new ZipFile(jar)) {
                    for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements();) {
                        ZipEntry entry = e.nextElement();
                        String n = entry.getName();
                        // This skips folder entries, the jars' own manifests, multi-release and
                        // module-info entries, and any name already taken, so the first jar's copy
                        // of a duplicate wins.
                        if (entry.isDirectory() || n.startsWith("META-INF/MANIFEST") || n.startsWith("META-INF/versions")
                            || n.endsWith("module-info.class") || !seen.add(n)) {
                            continue;
                        }
                        // A class entry's folder is its package, so org/x/y/Z.class gives org.x.y;
                        // a class in no folder adds no package.
                        if (n.endsWith(".class") && n.contains("/")) {
                            packages.add(n.substring(0, n.lastIndexOf('/')).replace('/', '.'));
                        }
                        zip.putNextEntry(new ZipEntry(n));
                        try (InputStream s = in.getInputStream(entry)) {
                            s.transferTo(zip);
                        }
                    }
                }
            }
            Manifest m = new Manifest();
            Attributes a = m.getMainAttributes();
            a.putValue("Manifest-Version", "1.0");
            a.putValue("Bundle-ManifestVersion", "2");
            a.putValue("Bundle-SymbolicName", bsn);
            a.putValue("Bundle-Version", version);
            // Every package is exported at the bundle version, as org.x.y;version="1.0.0", and the
            // packages are joined by commas.
            StringBuilder exports = new StringBuilder();
            for (String p : packages) {
                exports.append(exports.length() == 0 ? "" : ",").append(p).append(";version=\"").append(version).append('"');
            }
            a.putValue("Export-Package", exports.toString());
            // DynamicImport-Package * lets the merged classes load any package at run time, since
            // the manifest declares no imports.
            a.putValue("DynamicImport-Package", "*");
            if (requires != null) {
                a.putValue("Require-Bundle", requires);
            }
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            m.write(zip);
        }
        Files.move(new File(out + ".tmp").toPath(), out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The source jars are deleted only after the move, so a merge that fails leaves them in
        // place for the next run.
        for (File jar : jars) {
            jar.delete();
        }
    }

    static Attributes manifest(File f) throws Exception {
        // A folder bundle keeps its manifest as a loose file; a null result means no manifest,
        // which the scan treats as not a bundle.
        if (f.isDirectory()) {
            File mf = new File(f, "META-INF/MANIFEST.MF");
            if (!mf.exists()) {
                return null;
            }
            try (InputStream in = new java.io.FileInputStream(mf)) {
                return new Manifest(in).getMainAttributes();
            }
        }
        try (JarFile jar = new JarFile(f)) {
            Manifest m = jar.getManifest();
            return m == null ? null : m.getMainAttributes();
        }
    }

    static String bsn(Attributes a) {
        String bsn = a.getValue("Bundle-SymbolicName");
        // Drops any directives after the first semicolon, so "a.b; singleton:=true" gives "a.b".
        return bsn == null ? null : bsn.split(";")[0].trim();
    }

    static void unzip(File jar, File dir) throws Exception {
        try (ZipFile zip = new ZipFile(jar)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                File f = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    f.mkdirs();
                } else if (!f.exists() || f.lastModified() < entry.getTime()) {
                    f.getParentFile().mkdirs();
                    try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(f)) {
                        in.transferTo(out);
                    }
                }
            }
        }
    }
}
