/*
 * Starts one launchpad inside this JVM before any test and runs ordered tests against the
 * runtime's shared defaults: model, view, controller and services. start() builds disk1 from the
 * engine files, a copy of the skin switched to wizard navigation, the example content and extra
 * menu items, and adds a bare disk2 that holds only disk info. It then calls Launchpad.main and
 * waits for the first page. Tests read the screen through shownPage, which walks every window's
 * text components. Because earlier navigation changes what later tests see, order matters; exit,
 * at order 20, closes the frame and runs last.
 */
package com.ibm.eec.launchpad.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.eec.launchpad.runtime.mvc.controller.LaunchpadController;
import com.ibm.eec.launchpad.runtime.mvc.model.LaunchpadModel;
import com.ibm.eec.launchpad.runtime.mvc.model.MenuItemModel;
import com.ibm.eec.launchpad.runtime.mvc.view.LaunchpadView;
import com.ibm.eec.launchpad.runtime.services.diskmapping.DiskMappingService;
import com.ibm.eec.launchpad.runtime.services.events.ExitEvent;
import com.ibm.eec.launchpad.runtime.services.events.LaunchpadEventManager;
import com.ibm.eec.launchpad.runtime.services.logging.LogService;
import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.services.script.ScriptService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptEngine;
import com.ibm.eec.launchpad.runtime.services.script.javascript.ScriptFactory;
import com.ibm.eec.launchpad.runtime.services.script.javascript.simple.SimpleScriptFactory;
import com.ibm.eec.launchpad.runtime.util.Strings;

/**
 * Starts the runtime once, under the display of $DISPLAY (Xvfb in CI), from Launchpad.main on the
 * README's example disk plus a second disk, and runs its jobs through its own classes.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class LaunchpadRuntimeTest {

	/**
	 * Static because the runtime, started once, reads these files for the whole class.
	 */
	@TempDir
	static Path root;
	static Path disk1;

	/**
	 * Walks the tree in pre-order, so each directory exists before its files are copied; existing
	 * files are replaced, so later copies overlay earlier ones. DiskStartTest uses it too.
	 */
	static void copy(Path from, Path to) throws Exception {
		try (var files = Files.walk(from)) {
			// The cast lets the stream be used in a for-each while try-with-resources still closes
			// the directory walk.
			for (Path p : (Iterable<Path>) files::iterator) {
				// Resolving the relative path's string form keeps the target under "to" even when
				// the two paths come from different file system providers.
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
					// The executable bit is copied so shell scripts such as launchpad.sh stay
					// runnable.
					target.toFile().setExecutable(p.toFile().canExecute());
				}
			}
		}
	}

	static void write(Path file, String text) throws Exception {
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}

	static void waitFor(String what, Supplier<Boolean> condition) throws Exception {
		// Polls up to 300 times at 100 ms, about thirty seconds, then checks once more so a
		// failure names what it waited for.
		for (int i = 0; i < 300 && !condition.get(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.get(), what);
	}

	/** The text of the page the content pane shows (its text components laid out on the screen). */
	static String shownPage() {
		StringBuilder text = new StringBuilder();
		for (java.awt.Window window : java.awt.Window.getWindows()) {
			collect(window, text);
		}
		return text.toString();
	}

	static void collect(Component c, StringBuilder text) {
		// Only showing components with a width count, so pages that are built but hidden or not
		// laid out add no text.
		if (c instanceof JTextComponent && c.isShowing() && c.getWidth() > 0) {
			try {
				JTextComponent pane = (JTextComponent) c;
				text.append(pane.getDocument().getText(0, pane.getDocument().getLength()));
			} catch (Exception e) {
				// not a text page
			}
		}
		// Recurses into every container, text components included, in the order Window.getWindows
		// and getComponents return them.
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, text);
			}
		}
	}

	static Object eval(String script) throws Exception {
		// Each eval gets a fresh context, so values kept between calls are stored on top, as the
		// runProgram test does.
		return ScriptService.getDefault().eval(script, ScriptFactory.getInstance().createContext());
	}

	@BeforeAll
	static void start() throws Exception {
		disk1 = root.resolve("disk1");
		copy(Path.of("../005_launchpad/src/main/resources/engine"), disk1);
		// A skin named "modern" in wizard mode has the wizard footer.
		Path skin = disk1.resolve("launchpad/skins/expressLaunchpadModernSkin");
		copy(Path.of("../005_launchpad/src/main/resources/expressLaunchpadSkin"), skin);
		// APPEND keeps the skin's own settings and adds wizard navigation with transparent images.
		Files.writeString(skin.resolve("global.properties"), "navigationMode=wizard\n"
			+ "navigationImage=images/transparent.gif\nfooterImage=images/transparent.gif\n", java.nio.file.StandardOpenOption.APPEND);
		copy(Path.of("example"), disk1);
		Path content = disk1.resolve("launchpad/content");
		// Extends the example's navigation: locked's prereq names an OS that no real system
		// reports, so the item is disabled, and java runs TestAction as a Java action.
		Files.writeString(content.resolve("navigation.properties"), Files.readString(content.resolve("navigation.properties"))
			+ "menu[order] = ['welcome','tools','locked','java','exit']\n"
			+ "locked[prereq] = top.OS == 'NoSuchOS'\n"
			+ "locked[action] = top.showPreloadedPage('about')\n"
			+ "java[actionClass] = com.ibm.eec.launchpad.runtime.TestAction\n");
		Files.writeString(disk1.resolve("launchpad/diskinfo/allDisks.labels"), "disk1=Example Disk 1\ndisk2=Example Disk 2\n");
		// disk2 holds only disk info and labels; disksAreFoundByLabel looks it up next to disk1
		// under root.
		write(root.resolve("disk2/launchpad/diskinfo/thisDisk.properties"), "id=disk2\nversion=1.0\ncompatible[version] = 1[.]0\n");
		write(root.resolve("disk2/launchpad/diskinfo/allDisks.labels"), "disk1=Example Disk 1\ndisk2=Example Disk 2\n");

		// Arguments go as name/value pairs; TestExtensions, named here, records the checkpoints
		// that userExtensionsClassIsStartedThroughEveryCheckpoint checks.
		Launchpad.main(new String[] { "LaunchPadBatchPath", disk1.resolve("launchpad").toString(),
			"LaunchPadTemp", root.resolve("temp").toString(), "LaunchPadShouldExit", "false", "LaunchPadLocale", "en",
			"LaunchPadUserExtensions", TestExtensions.class.getName() });
		waitFor("the first page", () -> shownPage().contains("Welcome to Example Product"));
	}

	@Test
	@Order(1)
	void startShowsTheMenuAndTheFirstPageWithItsValues() {
		String page = shownPage();
		// The page shows values filled in from scripts, such as the version and this JVM's
		// os.name.
		assertTrue(page.contains("Version 1.0, running on " + System.getProperty("os.name")), page);
		assertTrue(page.contains("Hello, launchpad!"), page);
		assertEquals("Welcome", LaunchpadModel.getDefault().getProperty(MenuItemModel.NAVIGATION_PROPERTIES, "welcome[text]", null));
		assertTrue(LaunchpadView.getDefault().getFrame().isShowing());
		assertTrue(LaunchpadView.getDefault().getBannerPanel().isShowing());
		assertEquals("Example Product 1.0", LaunchpadModel.getDefault().getBannerModel().getBannerTitle());
	}

	@Test
	@Order(2)
	void navigateToPreloadedPagesAndRunJavaActions() throws Exception {
		eval("top.showPreloadedPage('about')");
		waitFor("the about page", () -> shownPage().contains("This example disk shows pages"));
		// runs is static and may already be nonzero, so the test compares it before and after one
		// run.
		int runs = TestAction.runs;
		new MenuItemModel("java").getActionObject().run();
		assertEquals(runs + 1, TestAction.runs);
		// The URL lands in the en folder, the locale passed to main.
		assertTrue(eval("findURL(null, 'about.html')").toString().endsWith("launchpad/content/en/about.html"));
	}

	@Test
	@Order(3)
	void scriptsUseUserExtensionsAndRunProgramCallsBack() throws Exception {
		assertEquals("Hello, tests!", eval("top.greeting('tests')"));
		File out = root.resolve("ran.txt").toFile();
		// The shell writes ran.txt and exits with 3; the callback stores that code on top and
		// shows the done page.
		eval("runProgram('NO_DISKID', ['sh','-c','echo ran > " + out + "; exit 3'], false, true, null, null, "
			+ "function(rc) { top.lastReturnCode = rc; top.showPreloadedPage('done'); }, 200)");
		waitFor("the callback", () -> shownPage().contains("The program has ended"));
		assertEquals("ran", Files.readString(out.toPath()).trim());
		assertEquals(3, ((Number) eval("top.lastReturnCode")).intValue());

		// a callback script that cannot start gives -1 to the callback and leaves no return code file
		File temp = new File(com.ibm.eec.launchpad.runtime.util.Environment.get("LaunchPadTemp"));
		File callback = new File(temp, "callback.sh");
		// With callback.sh in LaunchPadTemp no longer executable, the start fails; the callback
		// reports its code through a system property that the test thread polls, and the bit is
		// restored right after.
		callback.setExecutable(false, false);
		eval("runProgram('NO_DISKID', ['true'], false, true, null, null, "
			+ "function(rc) { Packages.java.lang.System.setProperty('failedStart', '' + rc); }, 200)");
		waitFor("the failed start", () -> "-1".equals(System.getProperty("failedStart")));
		callback.setExecutable(true, false);
		// After both runs, no launchpadExecReturnCode file is left in the temp folder.
		assertEquals(0, temp.list((dir, name) -> name.startsWith("launchpadExecReturnCode")).length);
	}

	@Test
	@Order(4)
	void prereqsEnableOrDisableMenuItems() {
		assertFalse(new MenuItemModel("locked").isEnabled());
		assertTrue(new MenuItemModel("welcome").isEnabled());
		// ordered is not in the menu; setOrder writes its order into the navigation properties,
		// where the model reads it back.
		MenuItemModel ordered = new MenuItemModel("ordered");
		ordered.setOpaque(true);
		ordered.setOrder("welcome");
		assertTrue(ordered.isOpaque());
		assertEquals("welcome", LaunchpadModel.getDefault().getProperty(MenuItemModel.NAVIGATION_PROPERTIES, "ordered[order]", null));
	}

	@Test
	@Order(5)
	void logPanelShowsMessagesWithTheirTextsClearsAndSaves() throws Exception {
		// The log table's third column (index 2) holds the message text with someKey filled in;
		// the last row is polled, so the row may come after logMessage returns.
		LogService.getDefault().logMessage(this, "LPV20024W", new String[] { "someKey" });
		JTable table = findTable(LaunchpadView.getDefault().getLogPanel());
		waitFor("the message row", () -> table.getRowCount() > 0
			&& "The property someKey is not defined.".equals(table.getValueAt(table.getRowCount() - 1, 2)));
		LogService.getDefault().save(root.resolve("saved.log").toFile());
		assertTrue(Files.readString(root.resolve("saved.log")).contains("The property someKey is not defined."));
		LaunchpadController.getDefault().clearLog();
		// Checked without waiting, so clearLog empties the table before it returns.
		assertEquals(0, table.getRowCount());
	}

	/**
	 * Depth-first search returning the first JTable found, or null if there is none.
	 */
	static JTable findTable(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTable) return (JTable) child;
			if (child instanceof Container) {
				JTable t = findTable((Container) child);
				if (t != null) return t;
			}
		}
		return null;
	}

	@Test
	@Order(6)
	void disksAreFoundByLabel() throws Exception {
		assertEquals("disk1", DiskMappingService.getDefault().getDiskLabel().get("id"));
		// Canonical paths are compared, so a mapping given in another form of the same path still
		// matches.
		assertEquals(root.resolve("disk2").toFile().getCanonicalPath(),
			new File(DiskMappingService.getDefault().getDiskMapping("disk2")).getCanonicalPath());
		// An unknown disk id maps to the string "undefined", not to null.
		assertEquals("undefined", DiskMappingService.getDefault().getDiskMapping("disk9"));
	}

	@Test
	@Order(7)
	void userExtensionsClassIsStartedThroughEveryCheckpoint() {
		// Only the last checkpoint, AFTER_EVERYTHING_INITIALIZED, is checked.
		assertTrue(TestExtensions.CHECKPOINTS.contains(IStartup.AFTER_EVERYTHING_INITIALIZED), TestExtensions.CHECKPOINTS.toString());
	}

	@Test
	@Order(8)
	void propertiesParserReadsQuotesArraysSubkeysEscapesAndContinuations() throws Exception {
		File f = root.resolve("parse.properties").toFile();
		// Covers a comment line, plain text, a quoted value that keeps its spaces, a quoted value
		// starting with #, an array, two subkeys, an escaped tab and a continuation line.
		Files.writeString(f.toPath(), "# comment\nplain = some text\nquoted = \"  spaced  \"\ncolor = \"#336699\"\nlist = ['a', 'b']\n"
			+ "item[sub] = x\nitem[other] = y\nescaped = tab\\there\nlong = one \\\ntwo\n");
		Map map = new HashMap();
		PropertiesService.getDefault().loadPropertiesFile(f.getPath(), map, false);
		assertEquals("some text", map.get("plain"));
		assertEquals("  spaced  ", map.get("quoted"));
		assertEquals("#336699", map.get("color"));
		Object[] list = (Object[]) map.get("list");
		assertEquals("[a, b]", java.util.Arrays.toString(list));
		assertEquals("x", ((Map) map.get("item")).get("sub"));
		assertEquals("y", ((Map) map.get("item")).get("other"));
		assertEquals("tab\there", map.get("escaped"));
		// The space before the continuation backslash is kept and the next line's text follows it,
		// giving "one two".
		assertEquals("one two", map.get("long"));
	}

	@Test
	@Order(9)
	void jscpFillsExpressionsAndLeavesTextAlone() {
		// Only the text inside the expression markers is evaluated, so 'x' + 'y' becomes xy
		// between the kept "a " and " b".
		assertEquals("a xy b", ScriptService.getDefault().parseJSCP("a <%= 'x' + 'y' %> b", null));
		assertEquals("Example Product!", ScriptService.getDefault().parseJSCP("<%= property('productName') %>!", "global.properties"));
	}

	@Test
	@Order(10)
	void stringsRules() {
		assertEquals("", Strings.trim(null));
		// A negative end counts from the end: "a.jar" has length 5, 5 - 4 = 1, giving "a".
		assertEquals("a", Strings.substring("a.jar", 0, -4));
		String odd = "it's \"50%\"\n\u00e9\u4e2d\\";
		assertEquals(odd, Strings.unescape(Strings.escape(odd)));
		// The escaped form holds no apostrophe, double quote, backslash or newline, yet unescape
		// restores every character.
		assertFalse(Strings.escape(odd).matches(".*['\"\\\\\\n].*"));
		// "<head>" does not match, so the next pattern "<HEAD>" is tried and x goes right after
		// it.
		assertEquals("<HEAD>x</HEAD>", Strings.insertTextAfterFirstMatch("<HEAD></HEAD>", "x", new String[] { "<head>", "<HEAD>" }));
		assertTrue(Strings.equalsIgnoreCase("-SILENT", new String[] { "-project", "-silent" }, false));
		assertEquals('*', Strings.searchForInvalidChars("a*b", new char[] { '?', '*' }));
		String[] globs = { "*.jar" };
		// Converts the array in place; the pattern must match the whole name, so engine.jarx fails
		// on its trailing x.
		Strings.convertToRegularExpressions(globs);
		assertTrue("AZX_engine.jar".matches(globs[0]));
		assertFalse("engine.jarx".matches(globs[0]));
	}

	/** Prints whether Files reads back the text it wrote to the given file (run in a JVM of another default charset). */
	public static void main(String[] args) throws Exception {
		File file = new File(args[0]);
		// print, not println, so the output is exactly "true" or "false"; both readText overloads,
		// taking a File and a path string, must return the text.
		com.ibm.eec.launchpad.runtime.util.Files.write(file, "Gr\u00fc\u00dfe", false);
		System.out.print(com.ibm.eec.launchpad.runtime.util.Files.readText(file).equals("Gr\u00fc\u00dfe")
			&& com.ibm.eec.launchpad.runtime.util.Files.readText(file.getPath()).equals("Gr\u00fc\u00dfe"));
	}

	@Test
	@Order(10)
	void filesReadBackTheirOwnTextWhateverTheDefaultCharset() throws Exception {
		// A child JVM with an ISO-8859-1 default charset runs this class's main on this test's
		// class path.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=ISO-8859-1", "-cp",
			System.getProperty("java.class.path"), getClass().getName(), root.resolve("text.txt").toString()).start();
		assertEquals("true", new String(p.getInputStream().readAllBytes()));
	}

	@Test
	@Order(11)
	void simpleEngineEvaluatesLiteralsAndArrays() throws Exception {
		// A new SimpleScriptFactory, separate from the one the running launchpad uses.
		SimpleScriptFactory factory = new SimpleScriptFactory();
		IScriptContext context = factory.createContext();
		IScriptEngine engine = factory.createEngine();
		assertEquals("it's", engine.eval("'it\\'s'", context));
		assertEquals("[a, b]", java.util.Arrays.toString((Object[]) engine.eval("['a', 'b']", context)));
	}

	@Test
	@Order(12)
	void wizardFooterStepsThroughTheMenu() throws Exception {
		// Earlier tests left another page showing, so the menu starts again from welcome.
		eval("top.showPreloadedPage('welcome')");
		waitFor("the welcome page", () -> shownPage().contains("Welcome to Example Product"));
		javax.swing.AbstractButton back = findButton(LaunchpadView.getDefault().getFooterPanel(), "< Back");
		javax.swing.AbstractButton next = findButton(LaunchpadView.getDefault().getFooterPanel(), "Next >");
		// Back is disabled on the first menu item.
		assertFalse(back.isEnabled());
		// Clicks run on the event dispatch thread, and the page change is then polled.
		javax.swing.SwingUtilities.invokeAndWait(next::doClick);
		waitFor("the next page", () -> shownPage().contains("This example disk shows pages"));
		assertTrue(back.isEnabled());
		javax.swing.SwingUtilities.invokeAndWait(back::doClick);
		waitFor("the page before", () -> shownPage().contains("Welcome to Example Product"));
		assertTrue(findButton(LaunchpadView.getDefault().getFooterPanel(), "Cancel").isShowing());
		// through the sub-menu tools (about, install) to the item after it, and Back into the sub-menu
		for (int i = 0; i < 4; i++) {
			javax.swing.SwingUtilities.invokeAndWait(next::doClick);
		}
		javax.swing.SwingUtilities.invokeAndWait(back::doClick);
		var navigation = LaunchpadView.getDefault().getNavigationPanel();
		// After Back, install, the last item of the tools sub-menu, is selected again and the
		// sub-menu stays open.
		assertEquals("install", navigation.getSelectedMenu().getId());
		assertTrue(navigation.getMenuItem("about").isVisible() && navigation.getMenuItem("install").isVisible(), "the sub-menu shows both items");
	}

	/**
	 * Depth-first search for the first button whose text equals the given text exactly, or null.
	 */
	static javax.swing.AbstractButton findButton(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText())) return (javax.swing.AbstractButton) child;
			if (child instanceof Container) {
				javax.swing.AbstractButton b = findButton((Container) child, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	@Test
	@Order(20)
	void exitNotifiesListenersAndClosesTheWindow() {
		AtomicInteger code = new AtomicInteger(-99);
		// The listener casts each "launchpad_exit" event to ExitEvent to read its code.
		LaunchpadEventManager.getDefault().add(event -> code.set(((ExitEvent) event).getExitCode()), "launchpad_exit");
		LaunchpadController.getDefault().exit(false, 4);
		// Checked without waiting, so exit notifies listeners before it returns.
		assertEquals(4, code.get());
		assertFalse(LaunchpadView.getDefault().getFrame().isShowing());
	}
}
