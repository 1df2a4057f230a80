/*
 * Stand-in for the product's separate logger jar (AZC_ExpressLogger.jar), which cannot be had.
 * It hands every call on to java.util.logging. Only the members the project calls are here.
 */
package com.ibm.eec.logging;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Creates {@link ExpressLogger}s from logger properties.
 */
public class ExpressLogFactory {

    private static ExpressLogger defaultLogger;

    /**
     * Creates a logger from a properties file; a null or unreadable file gives the defaults.
     * @param propertiesFile path of the properties file, may be null
     * @return the logger
     */
    public static ExpressLogger createExpressLogger(String propertiesFile) {
        Properties props = new Properties();
        if (propertiesFile != null) {
            try (InputStream in = new FileInputStream(propertiesFile)) {
                props.load(in);
            } catch (Exception e) {
                // defaults
            }
        }
        return createExpressLogger(props);
    }

    /**
     * Creates a logger from properties.
     * @param props logger properties (keys com.ibm.eec.logging.*)
     * @return the logger
     */
    public static ExpressLogger createExpressLogger(Properties props) {
        ExpressLogger logger = new ExpressLogger(props == null ? new Properties() : props);
        if (defaultLogger == null) {
            defaultLogger = logger;
        }
        return logger;
    }

    /**
     * @return the first logger created, or null when none was
     */
    public static ExpressLogger getDefaultLogger() {
        return defaultLogger;
    }
}
