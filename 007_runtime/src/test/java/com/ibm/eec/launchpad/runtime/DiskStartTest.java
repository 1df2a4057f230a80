/*
 * Builds throwaway disks under a JUnit temp directory, starts each through its own launchpad.sh in
 * a child process, and scans the child's merged output for the SHOWN lines that TestExtensions
 * prints. disk() lays out the files and a class path pointing at this JVM's classes, and shown()
 * launches the disk, reads its output and then kills it. A test may call shown() more than once on
 * the same disk, changing files in between, so each run sees the files as they stand at its start.
 */
package com.ibm.eec.launchpad.runtime;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Disks started as a user starts them, by their own launchpad.sh in a new process, on this build's
 * classes; TestExtensions, named in the disk's java.properties, prints what the window shows.
 */
@Timeout(120)
class DiskStartTest {

	/**
	 * An instance field, so JUnit gives each test method its own directory and disks from
	 * different tests never share files.
	 */
	@TempDir
	Path root;

	/** The engine files, the default skin, the example content and the template's incorrect-disk page. */
	Path disk(String name, String thisDisk, String javaProperties) throws Exception {
		Path disk = root.resolve(name);
		// Copies overlay one another, because copy replaces existing files, so each later copy
		// wins where paths overlap.
		LaunchpadRuntimeTest.copy(Path.of("../005_launchpad/src/main/resources/engine"), disk);
		LaunchpadRuntimeTest.copy(Path.of("../005_launchpad/src/main/resources/expressLaunchpadSkin"), disk.resolve("launchpad/skins/expressLaunchpadSkin"));
		LaunchpadRuntimeTest.copy(Path.of("example"), disk);
		LaunchpadRuntimeTest.copy(Path.of("../008_templates/template/incorrectDiskFiles"), disk.resolve("launchpad/content"));
		// With null the disk keeps whatever thisDisk.properties the copied files hold.
		if (thisDisk != null) {
			Files.writeString(disk.resolve("launchpad/diskinfo/thisDisk.properties"), thisDisk);
		}
		// The whole file is overwritten: the first line names TestExtensions and javaProperties
		// follows it, adding nothing when empty.
		Files.writeString(disk.resolve("launchpad/java.properties"), "LaunchPadUserExtensions=" + TestExtensions.class.getName() + "\n" + javaProperties);
		// launchpad.sh puts launchpad/ before each class path entry
		Files.createSymbolicLink(disk.resolve("launchpad/root"), Path.of("/"));
		// Entries are joined with ":", the separator the shell script expects.
		Files.writeString(disk.resolve("launchpad/setClasspath.sh"), "CLASSPATH=" + Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
			.map(entry -> "root" + Path.of(entry).toAbsolutePath()).collect(Collectors.joining(":")) + "\n");
		return disk;
	}

	/**
	 * Starts the disk and returns the first report of a window that shows the text (or the last
	 * report), followed by the exceptions printed until then.
	 */
	static String shown(Path disk, String text) throws Exception {
		// Standard error is merged into standard output so exception traces reach the same reader.
		Process launchpad = new ProcessBuilder(disk.resolve("launchpad.sh").toString()).redirectErrorStream(true).start();
		String last = "nothing shown";
		StringBuilder exceptions = new StringBuilder();
		try (BufferedReader out = new BufferedReader(new InputStreamReader(launchpad.getInputStream()))) {
			int reports = 0;
			// Stops after 40 SHOWN reports, about twenty seconds at the half-second timer, or when
			// the child's output ends.
			for (String line; reports < 40 && (line = out.readLine()) != null; ) {
				// Exception lines are kept whether or not a report has been seen yet.
				if (line.contains("Exception")) {
					exceptions.append('\n').append(line);
				}
				if (line.startsWith("SHOWN")) {
					last = line;
					reports++;
					// Ends at the first report with the text; otherwise last holds the latest
					// report read.
					if (line.contains(text)) {
						break;
					}
				}
			}
		} finally {
			// The child is destroyed even if reading fails, so it never outlives the call.
			launchpad.destroy();
		}
		// The report comes first, so callers can check its "SHOWN log panel" prefix with
		// startsWith.
		return last + exceptions;
	}

	@Test
	void anIncompatibleDiskShowsTheIncorrectDiskPageUnderBothEngines() throws Exception {
		// The disk declares version 2.5 but a version-3 compatibility rule, so both runs must show
		// the template's incorrect-disk text.
		String incompatible = "id=disk1\nversion=2.5\ncompatible[version]=3\\\\..*\n";
		String rhino = shown(disk("rhino", incompatible, ""), "cannot be used");
		assertTrue(rhino.contains("This disk cannot be used with this launchpad. The launchpad needs: version = 3"), rhino);
		String simple = shown(disk("simple", incompatible, "LaunchPadScriptFactory=com.ibm.eec.launchpad.runtime.services.script.javascript.simple.SimpleScriptFactory\n"), "cannot be used");
		assertTrue(simple.contains("This disk cannot be used with this launchpad. The launchpad needs: version = 3"), simple);
	}

	@Test
	void onlyATestDiskOpensWithTheLogPanel() throws Exception {
		// Null keeps the example's own disk info.
		Path disk = disk("disk1", null, "");
		String exported = shown(disk, "Welcome to Example Product");
		assertTrue(exported.startsWith("SHOWN log panel false:") && exported.contains("Welcome to Example Product"), exported);
		// as Test and Quick test export their disks
		Files.writeString(disk.resolve("launchpad/launchpadEnv"), "LaunchPadTest true\n");
		String tested = shown(disk, "Welcome to Example Product");
		assertTrue(tested.startsWith("SHOWN log panel true:") && tested.contains("Welcome to Example Product"), tested);
	}

	@Test
	void anEssentialsDiskShowsItsSections() throws Exception {
		Path disk = disk("essentials", null, "");
		Path skins = disk.resolve("launchpad/skins");
		// The skin files stay the same; only their directory takes the Essentials name.
		Files.move(skins.resolve("expressLaunchpadSkin"), skins.resolve("expressLaunchpadEssentialsSkin"));
		// sections holding their actions, as the exporter writes them
		Path content = disk.resolve("launchpad/content");
		// Structure goes in content.properties at the content root, and the English texts in
		// en/content.properties.
		Files.writeString(content.resolve("content.properties"), "menu[order] = ['installSection','doneSection']\ninstallSection[type] = section\ndoneSection[type] = section\n"
			+ "installSection[order] = ['install']\ninstall[type] = action\ninstall[action] = Exit()\n"
			+ "doneSection[order] = ['exit']\nexit[type] = action\nexit[action] = Exit()\n");
		Files.writeString(content.resolve("en/content.properties"), "installSection[text] = Install\n"
			+ "installSection[description] = The installer is on disk 1.\ninstall[text] = Run the installer\n"
			+ "doneSection[text] = Done\ndoneSection[description] = Close the launchpad.\nexit[text] = Exit\n");
		String shown = shown(disk, "The installer is on disk 1.");
		// The section description must show, and the child's output must hold no exception up to
		// that report.
		assertTrue(shown.contains("The installer is on disk 1.") && !shown.contains("Exception"), shown);
	}
}
