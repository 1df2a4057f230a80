package com.ibm.eec.launchpad.runtime.services.preload;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.mvc.controller.IRefresh;
import com.ibm.eec.launchpad.runtime.mvc.model.actions.ShowContentAction;
import com.ibm.eec.launchpad.runtime.mvc.view.pages.JavaScriptClientPage;
import com.ibm.eec.launchpad.runtime.services.diskmapping.DiskMappingService;
import com.ibm.eec.launchpad.runtime.services.logging.LogService;
import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.services.script.jscp.SimpleJSCPPropertyParser;
import com.ibm.eec.launchpad.runtime.util.Reflection;
import com.ibm.eec.launchpad.runtime.util.SwingUtilities;
import com.ibm.eec.launchpad.runtime.util.TimeUtilities;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JEditorPane;

/**
 * Holds one page component per preload id. Each page is built on its own thread; until it
 * finishes, its id maps to the shared loading page, and callers tell the two apart by identity.
 */
@SuppressWarnings("unchecked")
public class PreloadService implements IRefresh {
    static final String COPYRIGHT = "Licensed Materials - "
        + "Property of IBM 5648-F10 (C) Copyright IBM Corporation 2007  All Rights Reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure "
        + "restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final String PRELOAD_PROPERTIES = "preload.properties";

    // "loading content" page displayed while the middle area is being preloaded in another thread:
    private JComponent LOADING_PAGE = createLoadingPage();

    /**
     * Null until refresh finds a compatible start disk. Values are JComponents; LOADING_PAGE marks
     * an unfinished build.
     */
    Map pages; // the JavaScriptClientPages loaded
    // the preload.properties context - only one is needed for performance:
    protected IScriptContext preloadContext;
    static SimpleJSCPPropertyParser jscpPropertyParser;

    static {
        LogService.getDefault().getExpressLogger().entry(PreloadService.class.getName(), "static");
        // cache one simple property parser instance here for performance:
        jscpPropertyParser = new SimpleJSCPPropertyParser();
    }

    /**
     * Utility method to return the one and only instance.
     */
    public static PreloadService getDefault() {
        // Null until a constructor has run; the most recently constructed instance wins.
        return instance;
    }

    /**
     * Constructor
     */
    public PreloadService() {
        LogService.getDefault().getExpressLogger().entry(getClass().getName(), "this");

        // create a property context to use for loading preloaded collection contents:
        preloadContext = PropertiesService.getDefault().getPropertyScriptContext(PRELOAD_PROPERTIES);

        // Set before refresh so getDefault already returns this instance while pages are set up.
        // Subclass overrides of initialize run here, before subclass instance fields are
        // initialized.
        instance = this;
        refresh();
    }

    /**
     * Display the middle area panel using the preloaded page.
     * 
     * @param id
     *            the preloadId to show
     */
    public void showPreloadedPage(final String id, final String anchor) {
        new Thread(new Runnable() {
            public void run() {
                JComponent page = getPreloadedPage(id);
                // Shows the loading page at once if the build is unfinished, then polls every 500
                // ms. An id absent from pages yields null, not LOADING_PAGE, so the loop ends and
                // null is shown.
                showPage(page, anchor);

                // if the page hadn't loaded, wait for the page to load, then reshow it below:
                while (page == LOADING_PAGE) {
                    // wait this long for the component to load:
                    TimeUtilities.sleep(500);
                    // try to fetch the page again:
                    page = getPreloadedPage(id);
                }
                // display the now loaded page:
                showPage(page, anchor);
            }
        }).start();
    }

    /**
     * Show the middle area page on the UI thread.
     * 
     * @param page
     *            the page to show
     */
    private void showPage(JComponent page, String anchor) {
        try {
            // Callers run on worker threads, so the switch is queued on the UI thread.
            SwingUtilities.invokeLater(new ShowContentAction(page, anchor));
        } 
        catch (Exception e) {
            StandardExceptionHandler.getInstance().handle(e);
        }
    }

    /**
     * Update the preload pages if a compatible start disk has been found.
     */
    public void refresh() {
        if (DiskMappingService.getDefault().foundCompatibleStartDisk()) {
            initialize();
        }
    }

    /**
     * Update the preload pages
     */
    protected void initialize() {
        // get the preload properties mappings (none when the disk preloads no page):
        Map preloadPropertiesMap = (Map) PropertiesService.getDefault().getProperty(
            PRELOAD_PROPERTIES, "preload", new HashMap());
        // get the preloadClass properties mappings:
        Object preloadClassObject = PropertiesService.getDefault().getProperty(
            PRELOAD_PROPERTIES, "preloadClass", null);
        // May be null when preloadClass is undefined; preloadPage treats null as no class
        // overrides.
        Map preloadClassPropertiesMap = (Map) preloadClassObject;

        // The "preload" map's keys are the page ids.
        String[] preloadKeys = (String[]) preloadPropertiesMap.keySet().toArray(new String[0]);
        pages = Collections.synchronizedMap(new HashMap(preloadKeys.length));

        String defaultPreloadID = getDefaultPreloadID();
        // The default page goes first at maximum priority so the page shown at start is ready
        // soonest.
        if (defaultPreloadID != null) {
            // preload this page first:
            preloadPage(preloadClassPropertiesMap, defaultPreloadID, Thread.MAX_PRIORITY);
        }

        for (int i = 0; i < preloadKeys.length; i++) {
            String key = preloadKeys[i];
            // Skips the default id so it is not built twice.
            if (!key.equals(defaultPreloadID)) {
                // load preload pages on lower priority threads:
                preloadPage(preloadClassPropertiesMap, key, Thread.MIN_PRIORITY);
            }
        }
    }

    /**
     * Get the preload page to show by default... parsed out of navigation.properties. "default" ->
     * pageID -> pageID[action]
     * 
     * @return the quoted ID in the default menu item's "top.showPreloadedPage" action
     *         in the navigation.properties file, or null if not defined
     */
    private String getDefaultPreloadID() {
        String preloadID = null;
        // Two lookups: menu[default] gives the item id, e.g. "intro", then "intro[action]" gives
        // its action string.
        String defaultMenuItemID = (String) PropertiesService.getDefault().getProperty(
            "navigation.properties", "menu[default]", null);
        if (defaultMenuItemID != null) {
            String defaultMenuItemAction = (String) PropertiesService.getDefault().getProperty(
                "navigation.properties", defaultMenuItemID + "[action]", null);
            if ((defaultMenuItemAction != null) && (defaultMenuItemAction.indexOf("top.showPreloadedPage")
                > -1)) {
                // try single quotes first, then double quotes:
                preloadID = parsePreloadID(defaultMenuItemAction, '\'');
                if (preloadID == null) {
                    preloadID = parsePreloadID(defaultMenuItemAction, '"');
                }

            }
        }
        return preloadID;
    }

    /**
     * If there is a defined default preloadId, return that to the caller
     * 
     * @param defaultMenuItemAction
     *            the action associated with the default menu item id
     * @param delim
     *            the delimiter used to parse the preloadId
     * @return String the preloadId
     */
    private String parsePreloadID(String defaultMenuItemAction, char delim) {
        // in this case, we must search for the startIndex of the preloadId
        // in a number of possible forms, such as:
        // "... href=javascript:top.showPreloadedPage('preloadId') ..." // javascript with single quotes
        // or
        // "... href=javascript:top.showPreloadedPage("preloadId") ..." // javascript with double quotes
        int start = defaultMenuItemAction.indexOf(delim);
        // Takes the text between the first and last delimiter: "top.showPreloadedPage('welcome')"
        // yields "welcome", but "f('a','b')" yields "a','b".
        int end = defaultMenuItemAction.lastIndexOf(delim);
        // Needs at least one character between them; "''" or a lone quote gives null.
        if ((start > -1) && (end > start + 1)) {
            return defaultMenuItemAction.substring(start + 1, end);
        }
        return null;
    }

    /**
     * Preload the page with the specified id
     * 
     * @param preloadClassPropertiesMap the preloadClass properties mappings
     * @param key the key of the page in the preload.properties file
     * @param priority the priority of the loading thread (MIN or MAX)
     */
    protected void preloadPage(Map preloadClassPropertiesMap, String key, int priority) {
        JComponent page = null;
        // Registered before building, so hasContentPage is true and isPageLoaded false from this
        // point on.
        pages.put(key, LOADING_PAGE);
        if ((preloadClassPropertiesMap != null) && preloadClassPropertiesMap.containsKey(key)) {
            try {
                page = (JComponent) Reflection.newInstance(
                    (String) preloadClassPropertiesMap.get(key), null, null);
            } 
            catch (Exception e) {
                // A failed class instantiation falls back to the URL-based load below.
                StandardExceptionHandler.getInstance().handle(e);
            }
        }
        if (page == null) {
            loadPage(key, priority);
        } else {
        	 pages.put(key, page);
        }
    }
    
    /**
     * Create the loading page for use during the preloading of the page contents.
     */
    public JComponent createLoadingPage() {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    String loadingHTML = (String) PropertiesService.getDefault().getProperty(null,
                        "loading", null);
                    // Assigns the field directly; the returned value is the same object. A null
                    // "loading" property gives a plain empty pane.
                    LOADING_PAGE = (loadingHTML == null) ? new JEditorPane() : new JEditorPane("text/html",
                        loadingHTML);
                }
            });
        } 
        catch (Exception e) {
            StandardExceptionHandler.getInstance().handle(e);
        }
        // If the UI call fails, this is whatever the field holds, which is null if the runnable
        // never ran during construction.
        return LOADING_PAGE;
    }

    /**
     * Load the page on a worker thread
     * 
     * @param id the id of the page to load
     * @param priority the priority of the loading thread (MIN or MAX)
     */
    protected void loadPage(final String id, final int priority) {
        try {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        URL preloadedURL = getPreloadedURL(id);
                        JavaScriptClientPage page;
                        // One page is built at a time: Swing's first look-up of the HTML editor
                        // kit is not thread-safe, and a lost race gives a page that never loads.
                        synchronized (PreloadService.class) {
                            page = new JavaScriptClientPage(preloadedURL);
                        }
                        // Replacing the loading page ends the wait in showPreloadedPage.
                        pages.put(id, page);
                    } catch (Exception e) {
                        // On failure the entry is removed, which ends the wait in showPreloadedPage.
                        pages.remove(id);
                        StandardExceptionHandler.getInstance().handle(e);
                    }
                }
            });
            thread.setPriority(priority);
            thread.start();
        } 
        catch (Exception e) {
            StandardExceptionHandler.getInstance().handle(e);
        }
    }

    /**
     * Get the URL of the preloaded page by parsing its preload.properties
     * entry in the preload context.
     * 
     * @param id
     *            the id of the preloaded page
     * @return the resolved URL
     */
    protected URL getPreloadedURL(String id) throws Exception {
        String preloadString = (String) PropertiesService.getDefault().getProperty(PRELOAD_PROPERTIES,
            "preload[" + id + "]", null, false);
        URL url = null;
        if (preloadString == null) {
            url = null;
        } else {
            // The entry is an expression such as "<%=findURL(null,'content.html')%>", evaluated in
            // the shared preload context.
            url = (URL) jscpPropertyParser.parse(preloadString, preloadContext);
        }
        return url;
    }

    /**
     * Get the preloaded JavaScriptClientPage for the indicated navigation menu
     * item
     * 
     * @param id the id of the current menu item
     * @return JComponent the preloaded JavaScriptClientPage
     */
    private JComponent getPreloadedPage(String id) {
        return (pages == null) ? null : (JComponent) pages.get(id);
    }

    /**
     * Check if this preload service has page contents for a menu id
     * 
     * @param menuID the id of the current menu-item
     * @return true if page contents exist for menuID, false otherwise
     */
    public boolean hasContentPage(String menuID) {
        // True once registered, even while the page is still loading.
        return (pages != null) && pages.containsKey(menuID);
    }

    /**
     * Check if the page is loaded for the current menuId
     * 
     * @param menuId the id of the current menu-item
     * @return true if the page is loaded, false otherwise
     */
    public boolean isPageLoaded(String menuId) {
        JComponent page = getPreloadedPage(menuId);
        // An unknown id gives null, which also reports true.
        return (page != LOADING_PAGE);
    }

    private static PreloadService instance;
}
