/*
 * Stand-in for the product's separate logger jar (AZC_ExpressLogger.jar), which cannot be had.
 * It hands every call on to java.util.logging: to <logDir>/<basename><extension> when those are
 * set, to the console otherwise. Only the members the project calls are here.
 */
package com.ibm.eec.logging;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * A logger with entry/exit tracing, messages and files captured into the log.
 */
public class ExpressLogger {

    private static boolean infoEnabled = false;

    private final Logger logger;
    private Handler handler;
    private String logDir;
    private String logBasename;
    private String logExtension = ".log";
    private long rollOver = 0;

    ExpressLogger(Properties props) {
        logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        boolean debug = Boolean.parseBoolean(props.getProperty("com.ibm.eec.logging.DebugLevelLogging"))
            || Boolean.parseBoolean(props.getProperty("com.ibm.eec.logging.TraceLevelLogging"));
        logger.setLevel(debug ? Level.ALL : Level.INFO);
        logDir = props.getProperty("com.ibm.eec.logging.LogDir");
        logBasename = props.getProperty("com.ibm.eec.logging.LogFile");
        String size = props.getProperty("com.ibm.eec.logging.LogSize");
        if (size != null) {
            try {
                rollOver = Long.parseLong(size.trim()) * 1024;
            } catch (NumberFormatException e) {
                // no roll-over
            }
        }
        openHandler();
    }

    private synchronized void openHandler() {
        if (handler != null) {
            logger.removeHandler(handler);
            handler.close();
        }
        Handler h = null;
        if (logDir != null && logBasename != null) {
            try {
                new File(logDir).mkdirs();
                String file = new File(logDir, logBasename + (logExtension == null ? "" : logExtension)).getPath();
                h = rollOver > 0 ? new FileHandler(file, (int) Math.min(rollOver, Integer.MAX_VALUE), 1, true)
                    : new FileHandler(file, true);
            } catch (Exception e) {
                h = null;
            }
        }
        if (h == null) {
            h = new ConsoleHandler();
        }
        h.setFormatter(new SimpleFormatter());
        h.setLevel(Level.ALL);
        handler = h;
        logger.addHandler(h);
    }

    private void log(Level level, String cls, String method, String text, Throwable t) {
        if (level == Level.INFO && !infoEnabled && !logger.isLoggable(Level.FINE)) {
            level = Level.FINE;
        }
        logger.logp(level, cls, method, text, t);
    }

    /** Switches info messages on or off for all loggers. */
    public static void setInfoEnabled(boolean enabled) {
        infoEnabled = enabled;
    }

    public void message(String text) {
        logger.info(text);
    }

    public void message(String cls, String method, String text) {
        logger.logp(Level.INFO, cls, method, text);
    }

    public void entry(String cls, String method) {
        logger.entering(cls, method);
    }

    public void entry(String cls, String method, Object param) {
        logger.entering(cls, method, param);
    }

    public void exit(String cls, String method) {
        logger.exiting(cls, method);
    }

    public void exit(String cls, String method, Object result) {
        logger.exiting(cls, method, result);
    }

    public void info(String cls, String method, String text) {
        log(Level.INFO, cls, method, text, null);
    }

    public void debug(String cls, String method, String text) {
        log(Level.FINE, cls, method, text, null);
    }

    public void warning(String cls, String method, String text) {
        log(Level.WARNING, cls, method, text, null);
    }

    public void warning(String cls, String method, String text, Object[] args) {
        logger.logp(Level.WARNING, cls, method, text, args);
    }

    public void severe(String cls, String method, String text) {
        log(Level.SEVERE, cls, method, text, null);
    }

    public void severe(String cls, String method, String text, Object[] args) {
        logger.logp(Level.SEVERE, cls, method, text, args);
    }

    public void exception(String cls, String method, Throwable t) {
        log(Level.SEVERE, cls, method, String.valueOf(t), t);
    }

    public void exception(String cls, String method, String text, Throwable t) {
        log(Level.SEVERE, cls, method, text, t);
    }

    /** Copies the text of a file into the log. */
    public void captureFile(String path) {
        try {
            logger.info(path + ":\n" + new String(Files.readAllBytes(new File(path).toPath())));
        } catch (Exception e) {
            logger.log(Level.WARNING, path, e);
        }
    }

    public void addVersionToLog() {
        logger.info("java " + System.getProperty("java.version") + ", " + System.getProperty("os.name")
            + " " + System.getProperty("os.version"));
    }

    public boolean isDebugEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    /** @param level a java.util.logging level value, e.g. 800 for INFO */
    public void setLogLevel(int level) {
        logger.setLevel(Level.parse(Integer.toString(level)));
    }

    public void setLogDir(String dir) {
        logDir = dir;
        openHandler();
    }

    public void setLogBasename(String basename) {
        logBasename = basename;
        openHandler();
    }

    public void setLogExtension(String extension) {
        logExtension = extension;
        openHandler();
    }

    public void setRollOver(long bytes) {
        rollOver = bytes;
        openHandler();
    }

    public void destroy() {
        logger.removeHandler(handler);
        handler.close();
    }
}
