/*
 * Drives the Linux shortcut installer end to end by running its main class in a child JVM. The
 * test then reads the .desktop, .directory and .menu files it writes under the real home folder,
 * and the file list it records in an index file. Every install records into one index in the
 * temporary folder, and the after-each hook works from that index. ShortcutUtils is also called
 * directly, to read the index back and to parse a properties file.
 */
package com.ibm.eec.pit.sysutil.shortcuts.linux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the installer as its own program, for the user running the tests; every test uninstalls
 * what it installed, so nothing is left in the home folder.
 */
class InstallLinuxShortcutTest {

    /**
     * These are the current user and home folder: installs are made for this user only, and their
     * results are looked for in this home.
     */
    static final String USER = System.getProperty("user.name");
    static final String HOME = System.getProperty("user.home");

    @TempDir
    Path dir;

    /**
     * There is one index per test, because the temporary folder is new for each test.
     */
    File index() {
        return dir.resolve("index.dat").toFile();
    }

    /**
     * Starts the installer with the test's own JVM and class path and merges its error output into
     * standard output. The output is read to the end before waiting, so the child cannot stall on
     * a full pipe, and the exit code is asserted with the output as the failure message.
     */
    String run(int expectedExit, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(
            System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
            InstallLinuxShortcut.class.getName()));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(expectedExit, p.waitFor(), out);
        return out;
    }

    /**
     * Builds a complete single-user install command for an id. The display name becomes "App
     * <id>", and the file name joins group and name, so id a1 gives "FefTestGroupApp a1.desktop".
     * Extra options are placed after the defaults.
     */
    String[] app(String id, String... more) {
        List<String> a = new ArrayList<>(Arrays.asList("-index", index().getPath(), "-id", id,
            "-shortcutGroupName", "FefTestGroup", "-name", "App " + id, "-mergeMenuName", "fefTestMenu",
            "-categories", "Utility, Development", "-exec", "/bin/true", "-allUserVisible", "false", "-users", USER));
        a.addAll(Arrays.asList(more));
        return a.toArray(new String[0]);
    }

    @AfterEach
    void uninstall() throws Exception {
        // A test that fails before installing leaves no index, and uninstalling with a missing
        // index exits with code 2, which would fail this hook.
        if (index().exists()) {
            run(0, "-uninstall", index().getPath());
        }
    }

    @Test
    void installsApplicationAndRecordsItInTheIndex() throws Exception {
        File icon = dir.resolve("fefTestIcon.png").toFile();
        Files.write(icon.toPath(), new byte[] {1, 2, 3});
        run(0, app("a1", "-icon", icon.getPath(), "-mimeType", "text/plain, text/html"));

        File desktop = new File(HOME, ".local/share/applications/FefTestGroupApp a1.desktop");
        String text = Files.readString(desktop.toPath());
        assertTrue(text.contains("Name=App a1"), text);
        assertTrue(text.contains("Exec=/bin/true"), text);
        // The comma-separated categories and MIME types are written as a semicolon list that ends
        // with a semicolon.
        assertTrue(text.contains("Categories=Utility;Development;"), text);
        assertTrue(text.contains("MimeType=text/plain;text/html;\n"), text);
        File copiedIcon = new File(HOME, ".local/share/icons/fefTestIcon.png");
        assertTrue(text.contains("Icon=" + copiedIcon.getPath()), text);
        assertTrue(copiedIcon.exists());

        // The index must list both the .desktop file and the copied icon.
        Vector recorded = ShortcutUtils.retrieveInstalledFiles(index(), null);
        assertTrue(recorded.contains(desktop));
        assertTrue(recorded.contains(copiedIcon));

        // a second instance for all users puts its number into the icon's name, also with no extension
        File plainIcon = dir.resolve("fefTestIcon").toFile();
        Files.write(plainIcon.toPath(), new byte[] {1});
        // Here -allUserVisible true follows the default false in the argument list, and the
        // expected path under /usr/share shows that the later value applies; only the index record
        // is checked, not the file itself.
        run(0, app("g2", "-allUserVisible", "true", "-overwrite", "false", "-instance", "2", "-icon", plainIcon.getPath()));
        assertTrue(ShortcutUtils.retrieveInstalledFiles(index(), null).contains(new File("/usr/share/icons/fefTestIcon2")));
    }

    @Test
    void installsMenuFolderAndMergesASubFolderIntoItsMenu() throws Exception {
        // There are two Directory entries: the second names the first's group as its root and the
        // first's merge menu as its parent, so both land in the root's .menu file.
        run(0, "-index", index().getPath(), "-id", "top", "-desktopType", "Directory", "-shortcutGroupName", "FefTestTop",
            "-name", "Top", "-mergeMenuName", "fefTop", "-categories", "TopCat", "-allUserVisible", "false", "-users", USER);
        run(0, "-index", index().getPath(), "-id", "sub", "-desktopType", "Directory", "-shortcutGroupName", "FefTestSub",
            "-name", "Sub", "-mergeMenuName", "fefSub", "-categories", "SubCat", "-allUserVisible", "false", "-users", USER,
            "-rootFolderShortcutGroupName", "FefTestTop", "-parentDirectoryMergeMenuName", "fefTop");

        assertTrue(new File(HOME, ".local/share/desktop-directories/FefTestTop.directory").exists());
        String menu = Files.readString(new File(HOME, ".config/menus/applications-merged/FefTestTop.menu").toPath());
        int top = menu.indexOf("<Name>fefTop</Name>");
        int sub = menu.indexOf("<Name>fefSub</Name>");
        // Order in the merged menu file proves nesting: the parent's name comes first, the child's
        // name after it, and the child's category after that.
        assertTrue(top > 0 && sub > top, menu);
        assertTrue(menu.indexOf("<Category>SubCat</Category>") > sub, menu);
        // The second-to-last </Menu> must follow the child's name; in
        // <Menu><Name>fefTop</Name><Menu><Name>fefSub</Name></Menu></Menu> that tag is the child's
        // closing tag, which sits inside the parent's.
        assertTrue(menu.lastIndexOf("</Menu>", menu.lastIndexOf("</Menu>") - 1) > sub, "sub menu nested in the parent: " + menu);
    }

    @Test
    void installsOnTheDesktopAndInADesktopFolder() throws Exception {
        // One run writes three files: a shortcut on the desktop, a desktop link to the folder, and
        // the shortcut inside that folder under .local/share.
        run(0, app("d1", "-shortcutOnDesktop", "true", "-shortcutInDesktopFolder", "true", "-desktopFolderName", "FefTestFolder"));
        assertTrue(new File(HOME, "Desktop/FefTestGroupApp d1.desktop").exists());
        assertTrue(new File(HOME, "Desktop/FefTestFolder.desktop").exists());
        assertTrue(new File(HOME, ".local/share/FefTestFolder/FefTestGroupApp d1.desktop").exists());
    }

    @Test
    void uninstallsOneIdThenTheRest() throws Exception {
        run(0, app("u1"));
        run(0, app("u2"));
        File u1 = new File(HOME, ".local/share/applications/FefTestGroupApp u1.desktop");
        File u2 = new File(HOME, ".local/share/applications/FefTestGroupApp u2.desktop");
        assertTrue(u1.exists() && u2.exists());

        // With -id, uninstall removes only that id's files and its index entries; without -id,
        // everything still recorded is removed.
        run(0, "-uninstall", index().getPath(), "-id", "u1");
        assertFalse(u1.exists());
        assertTrue(u2.exists());
        assertEquals(Arrays.asList(u2), new ArrayList<>(ShortcutUtils.retrieveInstalledFiles(index(), "u2")));

        run(0, "-uninstall", index().getPath());
        assertFalse(u2.exists());
    }

    @Test
    void mistakesAreReportedWithExitCodeTwo() throws Exception {
        // The command is valid except that -categories and its value are cut out; the error must
        // name the option, and nothing may be installed.
        List<String> noCategories = new ArrayList<>(Arrays.asList(app("e1")));
        int at = noCategories.indexOf("-categories");
        noCategories.subList(at, at + 2).clear();
        String out = run(2, noCategories.toArray(new String[0]));
        assertTrue(out.contains("-categories"), out);
        assertFalse(new File(HOME, ".local/share/applications/FefTestGroupApp e1.desktop").exists());

        out = run(2, app("e2", "-bogus", "x"));
        assertTrue(out.contains("-bogus"), out);
        // Each mistake exits with code 2 and names the offending option, file or value in its
        // output.
        out = run(2, "-name", "x", "-exec", "/bin/true");
        assertTrue(out.contains("index"), out);
        out = run(2, "-uninstall", dir.resolve("missing.dat").toString());
        assertTrue(out.contains("missing.dat"), out);
        out = run(2, app("e3", "-desktopType", "Widget"));
        assertTrue(out.contains("Widget"), out);
    }

    @Test
    void propertiesFileSkipsBlankAndCommentLines() throws Exception {
        File props = dir.resolve("shortcut.properties").toFile();
        // Blank and comment lines are dropped, and a line splits at its first '=', so exec keeps
        // "/bin/echo a=b" whole.
        Files.writeString(props.toPath(), "# settings\n\nname=From File\nexec=/bin/echo a=b\n");
        Properties p = ShortcutUtils.loadUTFPropertiesFile(props.getPath());
        assertEquals("From File", p.getProperty("name"));
        assertEquals("/bin/echo a=b", p.getProperty("exec"));
        assertEquals(2, p.size());
    }
}
