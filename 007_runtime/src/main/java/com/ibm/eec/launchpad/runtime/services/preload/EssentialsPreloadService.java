/*
 * Replaces the parent's property-driven preloading with a single "content" page. initialize loads
 * content.properties, creates the pages map, and calls preloadPage with no class map. preloadPage
 * then stores the loading placeholder and falls through to loadPage, which builds an
 * EssentialsContentPanel on a background thread and swaps it into the map.
 */
package com.ibm.eec.launchpad.runtime.services.preload;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.mvc.view.panels.EssentialsContentPanel;
import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

public class EssentialsPreloadService extends PreloadService {
    static final String COPYRIGHT = "Licensed Materials - "
        + "Property of IBM 5648-F10 (C) Copyright IBM Corporation 2010  All Rights Reserved. "
        + "US Government Users Restricted Rights - Use, duplication or disclosure "
        + "restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final String CONTENT_URL = "<%=findURL(null,'content.html')%>";

    private static final String CONTENT = "content";

    /**
     * Fetched once when the class is initialised and shared by all instances.
     */
    private static final PropertiesService PROPERTY_SERVICE = PropertiesService.getDefault();

    @SuppressWarnings("unchecked")
    @Override
    protected void initialize() {

        // build a local mapping of the content page to its default URL:
        Map<String, String> preloadPropertiesMap = new HashMap<String, String>();
        preloadPropertiesMap.put(CONTENT, CONTENT_URL);

        // load the content properties:
        PROPERTY_SERVICE.loadProperties("content.properties");

        // Must exist before preloadPage runs, because preloadPage puts the loading placeholder
        // into it first; it is sized for the one entry.
        pages = new HashMap(1);

        String defaultPreloadID = CONTENT;
        if (defaultPreloadID != null) {
            // Passing a null class map makes preloadPage skip reflection and call loadPage.
            preloadPage(null, defaultPreloadID, Thread.MAX_PRIORITY);
        }
    }

    /**
     * Load the content page on a background thread
     * @param id the id of the page to load
     * @param priority the priority of the loading thread
     */
    @Override
    protected void loadPage(final String id, final int priority) {
        try {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        JComponent page = new EssentialsContentPanel();
                        // Replacing the placeholder ends the half-second polling loop in
                        // showPreloadedPage.
                        pages.put(id, page);
                    } 
                    catch (Exception e) {
                        StandardExceptionHandler.getInstance().handle(e);
                    }
                }
            });
            // initialize always passes Thread.MAX_PRIORITY here.
            thread.setPriority(priority);
            thread.start();
        } 
        catch (Exception e) {
            StandardExceptionHandler.getInstance().handle(e);
        }
    }
}
