/*
 * Drives the launchpad user interface. The constructor records itself as the static default, keeps
 * the model and builds the view, and run later asks the view to create its window. Other code then
 * calls in to show content, change the locale, refresh, open pages or exit. Refresh and setLocale
 * keep the model, the disk mapping and the view in step. Exit notifies listeners and then either
 * ends the JVM or only closes the frame. Pages open in an external browser process that a
 * background thread watches, with a Swing view or a noBrowser.html page as fallbacks.
 */
package com.ibm.eec.launchpad.runtime.mvc.controller;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.mvc.model.IModel;
import com.ibm.eec.launchpad.runtime.mvc.model.LaunchpadModel;
import com.ibm.eec.launchpad.runtime.mvc.view.IToggle;
import com.ibm.eec.launchpad.runtime.mvc.view.IView;
import com.ibm.eec.launchpad.runtime.mvc.view.LaunchpadView;
import com.ibm.eec.launchpad.runtime.mvc.view.pages.IScroll;
import com.ibm.eec.launchpad.runtime.services.diskmapping.DiskMappingService;
import com.ibm.eec.launchpad.runtime.services.events.ExitEvent;
import com.ibm.eec.launchpad.runtime.services.events.LaunchpadEventManager;
import com.ibm.eec.launchpad.runtime.services.logging.LogService;
import com.ibm.eec.launchpad.runtime.util.Environment;
import com.ibm.eec.launchpad.runtime.util.Files;
import com.ibm.eec.launchpad.runtime.util.LaunchpadUtilities;
import com.ibm.eec.launchpad.runtime.util.OperatingSystems;
import com.ibm.eec.launchpad.runtime.util.ProcessOutput;
import com.ibm.eec.launchpad.runtime.util.Processes;
import com.ibm.eec.launchpad.runtime.util.SwingUtilities;
import com.ibm.eec.launchpad.runtime.util.TimeUtilities;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

public class LaunchpadController implements IController, IExit, IRefresh, IShowContent {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Set once by the constructor. refresh and setLocale act on this model, while exit and
	 * viewPage read LaunchpadModel.getDefault() instead.
	 */
	LaunchpadModel model;

	LaunchpadView view;

	/**
	 * Holds the last controller constructed, and is null until a constructor has run.
	 */
	private static LaunchpadController instance = null;

	static {
		// Runs once when the class is loaded, before any instance exists.
		LogService.getDefault().getExpressLogger().entry(LaunchpadController.class.getName(), "static");
	}

	public static LaunchpadController getDefault() {
		return instance;
	}

	/**
	 * The order matters: instance is set before createView, so code reached from the view's
	 * constructor can already find this controller through getDefault.
	 */
	public LaunchpadController(LaunchpadModel model) {
		LogService.getDefault().getExpressLogger().entry(this.getClass().getName(), "this");
		instance = this;
		this.model = model;
		this.view = createView(model);
	}

	public LaunchpadController() {
		this(LaunchpadModel.getDefault());
	}

	/**
	 * Called from the constructor, so a subclass override runs before that subclass's own field
	 * initializers have executed.
	 */
	protected LaunchpadView createView(LaunchpadModel model) {
		return new LaunchpadView(this, model);
	}

	/**
	 * Launch the user interface.
	 */
	public void run() {
		// Only builds the window; the view and model must already exist, which the constructor
		// ensures.
		LogService.getDefault().getExpressLogger().entry(LaunchpadModel.class.getName(), "run");
		view.createView();
	}

	/*
	 * Check the property languageSelectionType from the system properties and
	 * retrieve the value.
	 */
	public boolean shouldDisplayLanguageSelectionDialog() {
		// The property defaults to "system", so the result is true only when the value is exactly
		// "dialog"; any other value, including a different case, gives false.
		return "dialog".equals(LaunchpadUtilities.getDefault().property("languageSelectionType", "system"));
	}

	public void stop() {
		// Only disposes the frame; the model and the JVM are left untouched.
		view.getFrame().dispose();

	}

	public void exit(boolean showPrompt, int exitCode) {
		// Starts at 0, which equals JOptionPane.YES_OPTION, so with showPrompt false the exit goes
		// ahead without asking. With the prompt, NO (1) or closing the dialog (-1) leaves the
		// launchpad running.
		int result = 0;
		if (showPrompt) {
			result = JOptionPane.showConfirmDialog(null, LaunchpadModel.getDefault().getProperty(null, "exitPrompt", ""), null, JOptionPane.YES_NO_OPTION);
		}
		if (result == JOptionPane.YES_OPTION) {
			stop();
			// Listeners receive the ExitEvent with the exit code after the frame is gone and
			// before any System.exit.
			LaunchpadEventManager.getDefault().notify(new ExitEvent(this, "launchpad_exit", exitCode));
			// Boolean.valueOf is true only for "true" in any case; any other value, null included,
			// keeps the JVM alive.
			if (Boolean.valueOf(Environment.get("LaunchPadShouldExit"))) {
				System.exit(exitCode);
			} else {
				view.getFrame().dispose();// Do not shut the JVM down
			}
		}
	}

	public void exit(boolean showPrompt) {
		// A value that is not a decimal integer makes Integer.parseInt throw NumberFormatException
		// before any prompt is shown.
		exit(showPrompt, Integer.parseInt(Environment.get("LaunchPadExitCode")));
	}

	public void exit(int exitCode) {
		// The IExit entry point, which always prompts.
		exit(true, exitCode);
	}

	public void showContent(Component content) {
		showContent(content, null);
	}

	public void showContent(Component content, final String anchor) {
		try {
			final Component displayContent = content;
			// The content is handed to the view first, and the scroll is queued separately
			// afterwards so that it targets the page once it is shown.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					view.showContent(displayContent);
				}
			});
			if (anchor != null) {
				final Component displayScroll = content;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						scrollTo(displayScroll, anchor);
					}
				});
			}
		} catch (Exception e) {
			// Any exception from either step goes to the shared handler, which by default rethrows
			// it as a RuntimeException.
			StandardExceptionHandler.getInstance().handle(e);
		}
	}

	/**
	 * Components that are neither a JEditorPane nor an IScroll are left unscrolled, and the
	 * reference is passed on unchanged.
	 */
	public static void scrollTo(Component page, String reference) {
		if (page instanceof JEditorPane) {
			JEditorPane pane = (JEditorPane) page;
			pane.scrollToReference(reference);
		} else if (page instanceof IScroll) {
			IScroll scrollingPage = (IScroll) page;
			scrollingPage.scrollToReference(reference);
		}
	}

	/**
	 * Removes the entries shown in the log panel.
	 */
	public void clearLog() {
		// Goes through the static default view rather than the view field.
		LaunchpadView.getDefault().getLogPanel().clearLog();
	}

	public void refresh() {

		// When the language dialog led to a locale change, setLocale has already refreshed the
		// disk mapping and the view, so the full refresh is skipped to avoid doing it twice.
		boolean alreadyRefreshed = initializeLanguage();
		if (!alreadyRefreshed) {
			model.refresh();
			DiskMappingService.getDefault().getDiskMapping(null);
			view.refresh();
		}
	}

	private boolean initializeLanguage() {
		// Returns true only when the dialog is enabled and the chosen language maps to a locale
		// that the model accepted.
		if (shouldDisplayLanguageSelectionDialog()) {
			String languageName = view.showLanguageSelectionPrompt();
			String localeCode = LaunchpadModel.getDefault().getBannerModel().getLocaleCode(languageName);

			return setLocale(localeCode);
		}
		return false;
	}

	public boolean setLocale(String locale) {
		// The model decides whether the locale changed; when it reports false, the JVM default
		// locale and the view stay as they were.
		boolean modelRefreshed = model.setLocale(locale);
		if (modelRefreshed) {
			// Both the JVM-wide default and the default for new Swing components are switched, so
			// later lookups and newly created widgets use the chosen language.
			Locale.setDefault(new Locale(locale));
			JComponent.setDefaultLocale(new Locale(locale));
			DiskMappingService.getDefault().getDiskMapping(null);
			// Passes false, unlike the no-argument view refresh used by refresh().
			view.refresh(false);
		}
		return modelRefreshed;
	}

	public IView getView(String identifier) {
		// The identifier is ignored because there is only one view.
		return view;
	}

	public IModel getModel() {
		return model;
	}

	public void setSelectedMenuItem(final String id) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				view.getNavigationPanel().setCurrentMenuItem(id);
			}
		});
	}
	
	/**
	 * Holds the names of browser processes still being watched. The list is shared by every
	 * BrowserHandler thread and touched only while synchronized on the list itself. Each name is
	 * the browser name plus the list size at the time it is added, for example "Firefox0" and then
	 * "Firefox1".
	 */
	private static ArrayList<String> browserInstancesRunning = new ArrayList<String>();
	
	/**
	 * Returns true when a browser process or the Windows start command was launched, and the Swing
	 * view's answer when the built-in viewer is used. Returns false when the page is missing, a
	 * launch failed or the noBrowser page was shown.
	 */
	public boolean viewPage(String diskColletionId, String disk, String page, final IToggle element) {
		String pageToView = page;
		// Values starting with http (which includes https), file: or ftp: are treated as URLs and
		// passed on as given; anything else is resolved as a file.
		if (!page.startsWith("http") && !page.startsWith("file:") && !page.startsWith("ftp:")) {
			try {
				File aFile = LaunchpadUtilities.getDefault().findFile(diskColletionId, page);
				// When findFile finds nothing, a NO_DISKID collection fails at once. Otherwise the
				// page still counts if Files.exists accepts it as given, and pageToView keeps the
				// original string.
				if (aFile == null) {
					// check to see if this is a simple file check or a disk
					// check
					if ("NO_DISKID".equals(diskColletionId)) {
						return false;
					}
					if (!Files.exists(page)) {
						// could not find the file
						return false;
					}
				}
				if (aFile != null) {
					pageToView = aFile.getAbsolutePath();
				}
			} catch (RuntimeException e) {
				StandardExceptionHandler.getInstance().handle(e);
				return false;
			}
		}

		// When a browser command comes back, it is launched and a BrowserHandler watches it;
		// otherwise one of the three fallbacks below is used.
		String[] cmdArray = Environment.getBrowserCommand(new String[] { pageToView });
		if (cmdArray != null) {
			ProcessOutput output = null;
			try {
				// Only Unix test environments pass the explicit environment from
				// Environment.getEnv to the process.
				if (OperatingSystems.isUnix() && Environment.isTestEnvironment()) {
					output = Processes.exec(cmdArray, Environment.getEnv(), false);
				} else {
					output = Processes.exec(cmdArray, false);
				}
				// The true flag lets this handler relaunch the browser once. The relaunched
				// handler uses the three-argument constructor, so it cannot relaunch again.
				BrowserHandler browserHandler = new BrowserHandler(output, element, cmdArray, true);
				browserHandler.start();
				// Returns as soon as the process starts; the outcome is judged later on the
				// handler thread.
				return true;
			} catch (Exception e) {
				StandardExceptionHandler.getInstance().handle(e);
				return false;
			}
		} else {
			try {
				if (pageToView.endsWith(".pdf") && Environment.get("LaunchPadOSType").equals("windows")) {
					// The empty quoted string is the window title that cmd's start expects before
					// the path, so the PDF opens in its associated program.
					String[] commands = new String[] { "cmd", "/c", "start", "\"\"", pageToView };
					LaunchpadUtilities.getDefault().runProgram(null, commands, false, true, element);
					return true;
				} else if (Environment.get("LaunchPadUseSwingBrowser", "false").equalsIgnoreCase("true")) {
					return LaunchpadView.getDefault().viewPage(diskColletionId, disk, pageToView, element);
				} else {
					// noBrowser.html is looked for in the current locale's directory, then in the
					// fallback locale's. Each entry joins LaunchPadRelativeDirectory and the
					// locale with no separator between them.
					String[] searchPath = new String[] {
							Environment.get("LaunchPadRelativeDirectory") + LaunchpadModel.getDefault().getLocale(),
							Environment.get("LaunchPadRelativeDirectory") + LaunchpadModel.getDefault().getFallBackLocale() };
	
					pageToView = LaunchpadUtilities.getDefault().findFileInPaths(null, searchPath, "noBrowser.html");
					// the noBrowser.html content is displayed instead, so
					// return false
					LaunchpadView.getDefault().viewPage(null, "", pageToView, element);
					return false;
				}
			} catch (Exception e) {
				StandardExceptionHandler.getInstance().handle(e);
				return false;
			}
		}
	}

	/**
	 * Waits on one launched browser process and uses its exit code to decide whether to relaunch
	 * it, show noBrowser.html or do nothing. continueLoop allows one relaunch, and browserInstance
	 * is this thread's name in the shared list.
	 */
	private class BrowserHandler extends Thread {
		private ProcessOutput watchedProcess = null;
		private IToggle element = null;
		private String[] browserCommand = null;
		private String browserInstance = null;
		private boolean continueLoop = true;
	
		public BrowserHandler(ProcessOutput watchedProcess, IToggle element, String[] browserCommand){
			this(watchedProcess, element, browserCommand, false);
		}
	
		public BrowserHandler(ProcessOutput watchedProcess, IToggle element, String[] browserCommand, boolean continueLoop) {
			this.watchedProcess = watchedProcess;
			this.element = element;
			this.browserCommand = browserCommand;
			this.continueLoop = continueLoop;
		}
	
		/**
		 * Records the failed command and its exit code in the LaunchPadTemp .err file and logs
		 * warning LPV22041W with the browser name and that file. It then shows noBrowser.html from
		 * the locale or fallback directory.
		 */
		private void viewNoBrowserPage(String[] cmdArray, int rc) {
			String[] searchPath = new String[] {
					Environment.get("LaunchPadRelativeDirectory") + LaunchpadModel.getDefault().getLocale(),
					Environment.get("LaunchPadRelativeDirectory") + LaunchpadModel.getDefault().getFallBackLocale() };
			String pageToView = null;
			String errorFile = Environment.get("LaunchPadTemp") + ".err";
			StringBuffer errcmd = new StringBuffer();
			// Each record reads, for example, " [ time ] browser page.html  rc: 2" followed by a
			// newline.
			errcmd.append(" [ " + TimeUtilities.getFormattedDateTime() + " ] ");
			for (int x = 0; x < cmdArray.length; x++) {
				errcmd.append(cmdArray[x].toString() + " ");
			}
			errcmd.append(" rc: " + rc + "\n");
			Files.write(errorFile, errcmd.toString(), true);
	
			String browser = (Environment.get("LaunchPadBrowserName") == null) ? "" : Environment.get("LaunchPadBrowserName");
			// The browser name and the error file are joined into a single message argument.
			LogService.getDefault().logMessage(this, "LPV22041W",new String[] { browser + ", " + errorFile });
			pageToView = LaunchpadUtilities.getDefault().findFileInPaths(null, searchPath, "noBrowser.html");
			LaunchpadView.getDefault().viewPage(null, "", pageToView, element);
		}
	
		public void run() {
			try {
				String browser = (Environment.get("LaunchPadBrowserName") == null) ? "" : Environment.get("LaunchPadBrowserName");
				// When a Firefox parent.lock is found, an extra entry is added first.
				// browserInstance ends up naming only the second entry, so the extra one stays in
				// the list after this handler removes its own.
				synchronized (browserInstancesRunning) {
					if( doesParentLockExist() )
						browserInstancesRunning.add(browserInstance = browser + browserInstancesRunning.size());
					browserInstancesRunning.add(browserInstance = browser + browserInstancesRunning.size());
				}
				// Blocks this thread, not the caller of viewPage, until the browser process ends.
				watchedProcess.waitFor();
				int rc = watchedProcess.getExitValue();
				int instancesLeft;
				synchronized (browserInstancesRunning) {
					browserInstancesRunning.remove(browserInstance);
					// Counted inside the same lock as the removal, so the value matches the list
					// right after this handler left it.
					instancesLeft = browserInstancesRunning.size();
				}
				// Exit code 0 ends the handler silently. For exit code 1 from a browser other than
				// IExplore, with no other instance running, a first handler relaunches the same
				// command once and a relaunched handler shows the noBrowser page; with other
				// instances running, nothing happens. Any other positive code, or any positive
				// code from IExplore, shows the noBrowser page.
				if (rc > 0) {
					if(!browser.trim().equalsIgnoreCase("IExplore") && rc == 1){
						if(continueLoop && instancesLeft == 0){
							ProcessOutput output = null;
							try {
								if (OperatingSystems.isUnix() && Environment.isTestEnvironment()) {
									output = Processes.exec(browserCommand, Environment.getEnv(), false);
								} else {
									output = Processes.exec(browserCommand, false);
								}
								BrowserHandler browserHandler = new BrowserHandler(output, element, browserCommand);
								browserHandler.start();
							} catch (Exception e) {
								StandardExceptionHandler.getInstance().handle(e);
							}
						}else if(instancesLeft <= 0) 
							viewNoBrowserPage(browserCommand, rc);
					} else
						viewNoBrowserPage(browserCommand, rc);
				}
			} catch (Exception e) {
				StandardExceptionHandler.getInstance().handle(e);
			}
		}
		
		/**
		 * Reports whether any Firefox profile under APPDATA's Mozilla\Firefox\Profiles holds a
		 * parent.lock file. For any other browser name it returns false without touching the disk.
		 * When APPDATA is unset, the path starts at the backslash.
		 */
		private boolean doesParentLockExist(){
			boolean rc = false;
			String appData = (Environment.get("APPDATA") == null) ? "" : Environment.get("APPDATA");
			String browser = (Environment.get("LaunchPadBrowserName") == null) ? "" : Environment.get("LaunchPadBrowserName");
			if( !browser.trim().equalsIgnoreCase("Firefox") )
				return rc;
			File appDataProfiles = new File(appData + "\\Mozilla\\Firefox\\Profiles");
			if (appDataProfiles.exists()) {
				String[] profiles = appDataProfiles.list();
				for(int x =0; x < profiles.length; x ++){
					File parentLock = new File(appData + "\\Mozilla\\Firefox\\Profiles\\" + profiles[x] + "\\parent.lock");
					if(parentLock.exists())
						rc = true;
				}
			}
			return rc;
		}
	}

	/**
	 * Hands a ready-made component and its title to the view, with no file lookup and no browser
	 * launch.
	 */
	public void viewPage(JComponent aPage, String title) {
		this.view.viewPage(aPage, title);
	}

}
