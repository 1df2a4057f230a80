/*
 * Wraps each message in a LaunchpadLogEvent and checks it against the filter list. An allowed
 * event is appended to an in-memory history, handed to every registered ILogListener, and written
 * through a lazily built ExpressLogger at a level chosen by the last character of the message ID.
 * The constructor registers itself as the instance that getDefault returns, so getDefault yields
 * null until a LogService is built and the newest one after that. Filter changes are mirrored into
 * the LaunchPadLogFilter environment variable and the script variable top.LOGFILTER. save replays
 * the history into a separate log file.
 */
package com.ibm.eec.launchpad.runtime.services.logging;

import com.ibm.eec.launchpad.runtime.Constants;
import com.ibm.eec.launchpad.runtime.services.script.ScriptService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.ScriptFactory;
import com.ibm.eec.launchpad.runtime.util.Arrays;
import com.ibm.eec.launchpad.runtime.util.Collections;
import com.ibm.eec.launchpad.runtime.util.Environment;
import com.ibm.eec.launchpad.runtime.util.Files;
import com.ibm.eec.launchpad.runtime.util.Strings;
import com.ibm.eec.logging.ExpressLogFactory;
import com.ibm.eec.logging.ExpressLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <code>LogService</code> that hooks into the <code>ExpressLogger</code>.
 */
public class LogService 
{
	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 "
	+ "(C) Copyright Example Vendor 2007 "
	+ " All Rights Reserved. "
	+ "US Government Users Restricted Rights - Use, duplication or disclosure "
	+ "restricted by GSA ADP Schedule Contract with Example Vendor.";

	public static final String DEFAULT_LOG_NAME = "LaunchPadLog";
	public static final String LOG_EXTENSION = ".log";
	
	/**
	 * These are raw Vectors holding ILogListener, ILogFilter and LogEvent objects in turn; the
	 * getters hand out these same vectors, not copies.
	 */
	Vector listeners;
	Vector filters;
	Vector history;
	/**
	 * The MessageFilter built from LaunchPadLogFilter at construction, added as the first entry in
	 * filters.
	 */
	MessageFilter topFilter;
	ExpressLogger logger;
		
	private static LogService instance;
	
	public static LogService getDefault()
	{
		return LogService.instance;
	}

	/**
	 * LogService constructor.
	 */
	public LogService()
	{
		listeners = new Vector();
		filters = new Vector();
		history = new Vector();
		// Each new LogService replaces the previous one as the object getDefault returns.
		LogService.instance = this;
        
        //Set a default filter if the environment variable is not set
        String logFilter = Environment.get("LaunchPadLogFilter");
		// With no LaunchPadLogFilter set, the default "ESW" lets through only IDs ending in E, S
		// or W, so an ID ending in any other character is dropped.
		if(logFilter == null){
			logFilter = "ESW";
		}
		topFilter = new MessageFilter(logFilter);
		filters.add(topFilter);			
		// Writing the value back keeps the environment variable equal to the filter in use,
		// including when the default was chosen.
		Environment.set("LaunchPadLogFilter", logFilter);
	}

	public void logMessage(Object source, String logMessageId){
		// An empty array rather than null, so events logged this way carry an empty params array.
		logMessage(source, logMessageId, new String[0]);
	}
	
	public void logMessage(Object source, String logMessageId, String[] debugArgs) 
	{
        // The event is built before filtering because the filters inspect its message ID; an event
        // that is filtered out is neither recorded nor written.
        LogEvent event = new LaunchpadLogEvent(source, logMessageId, debugArgs);
        if (!isFiltered(event))
        {
        	// Recording comes before the logger call, so history and listeners see the event even
        	// if the ExpressLogger call throws.
        	add(event);
        	
            // The last character of the message ID selects the log level.
        	char lastChar = logMessageId.charAt(logMessageId.length() - 1);
            // Example: an ID ending in 'W' goes to warning with the formatted text, 'S' to severe,
            // 'E' to exception, and any other character to message; the logger name is the source
            // string itself or else the source's class name.
            switch (lastChar)
            {
                case 'E':
                	// A throwable source is logged with its own stack trace; any other source gets
                	// a new Exception carrying the formatted message.
                	if (source instanceof Throwable) {
                    Throwable t = (Throwable) source;
                		getExpressLogger().exception(source instanceof String
                                       	? (String) source
                                       	: source.getClass().getName(),
                                       	null,
                                       	t);
                	}
                	else {
                		getExpressLogger().exception(source instanceof String
                                                 ? (String) source
                                                 : source.getClass().getName(),
                                                 null,
                                                 new Exception(event.getFormattedMessage())
                        );
                	}
                    break;
                case 'W':
                    getExpressLogger().warning(source instanceof String
                                       ? (String) source
                                       : source.getClass().getName(),
                                       null,
                                       event.getFormattedMessage());
                    break;
                case 'S':
                    getExpressLogger().severe(source instanceof String
                                       ? (String) source
                                       : source.getClass().getName(),
                                       null,
                                       event.getFormattedMessage());
                    break;
                default:
                    getExpressLogger().message(event.getFormattedMessage());
            }
        }
    }

	/**
	 * Log an exception.
	 * @param t the exception to log
	 */
    public void logException(Throwable t) 
    {
        // Unlike logMessage, this ignores the ID's last character and writes an exception entry
        // whenever the event passes, named after the class and method of the throwable's topmost
        // stack frame.
        LogEvent event = new LaunchpadLogEvent(t);
        if (!isFiltered(event))
        {
        	add(event);
        	String className = t.getStackTrace()[0].getClassName();
        	String methodName = t.getStackTrace()[0].getMethodName();
        	getExpressLogger().exception(className, methodName, t);
		}
    }

	/**
	 * Return true if any filter rejects the event.
	 */
	private boolean isFiltered(LogEvent event) 
	{
		// Starting at true means an empty filter list lets every event through. The loop stops at
		// the first filter that returns false, and the final negation turns "allowed" into
		// "filtered". Example: the "ESW" filter and ID ending 'E' give true, so this returns
		// false.
		boolean isFiltered = true;
		Iterator iter = filters.iterator();
		while (iter.hasNext())
		{
			ILogFilter filter = (ILogFilter) iter.next();
			isFiltered = filter.filter(event);
			if (!isFiltered)
			{
				break;
			}
		}
		return !isFiltered;
	}

	public ExpressLogger getExpressLogger()
	{
		// The logger is built once, on first use, from the file chosen by getPropertiesFile and
		// set to level 800; later changes to the environment do not affect it.
		if(this.logger == null){
			String propertiesFilename = getPropertiesFile();
			
			logger = ExpressLogFactory.createExpressLogger(propertiesFilename);
	        logger.setLogLevel(800);
		}
		return logger;
	}
		
	private String getPropertiesFile()
	{
		// Returns the LaunchPadLogProperties value as given when that path exists, or when no
		// existing file is found under LaunchPadBasePath; otherwise it returns the base path, the
		// separator and the name joined. It returns null when the variable is unset.
		String propertiesFilename = Environment.get("LaunchPadLogProperties");
		if (propertiesFilename != null)
		{
			if (!Files.exists(propertiesFilename))
			{
				String basePath = Environment.get("LaunchPadBasePath");
				if (basePath != null)
				{
					String filename = basePath + File.separator + propertiesFilename;
					if (Files.exists(filename))
					{
						propertiesFilename = filename;
					}
				}
			}
		}
		return propertiesFilename;
	}

	private void add(LogEvent e) 
	{
		history.add(e);
		alertListeners(e);
	}
	
	public void addLogListener(ILogListener listener) 
	{
		// Duplicates, judged by equals, are ignored, so a listener is called once per event
		// however often it is added.
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}
	
	public void removeLogListener(ILogListener listener) 
	{
		listeners.remove(listener);
	}

	private void alertListeners(LogEvent e) 
	{	
		// Listeners run synchronously on the logging thread, in the order they were added.
		Iterator i = listeners.iterator();
		
		while (i.hasNext())
		{
			ILogListener listener = (ILogListener) i.next();
			
			listener.logged(e);
		}
	}
	
	public void addLogFilter(ILogFilter filter) 
	{
		// The environment and script variables are refreshed only when the filter list actually
		// grows.
		if (!filters.contains(filter))
		{
			filters.add(filter);
			updateLogFilterVar();
		}
	}
	
	public void removeLogFilter(ILogFilter filter) 
	{
		filters.remove(filter);
		updateLogFilterVar();
	}
	
	/**
	 * Update the LaunchPadLogFilter environment variable and the
	 * top.LOGFILTER script variable after a change in filters.
	 */
	private void updateLogFilterVar()
	{
		String logFilter = getFiltersString();
	    Environment.set("LaunchPadLogFilter", logFilter);
	    // Any exception from the script evaluation is ignored, so the environment variable stays
	    // updated even when the script call fails.
	    try 
	    {
	    	ScriptService.getDefault().eval(
	    			new StringBuilder("top.LOGFILTER = \"")
	    				.append(logFilter)
	    				.append("\"")
	    				.toString(),
	    				ScriptFactory.getInstance().createContext());
		} 
	    catch (Exception e) 
		{

		}		
	}
	
	public List getHistory()
	{
		// Returns the live history vector; callers see later events and can change what save
		// writes.
		return history;
	}
	
	public List getFilters()
	{
		return filters;
	}
	
	/**
	 * Returns all of the filter prefixes as a String, using '?' to represent
	 * more complex filters.  This algorithm removes all of the duplicate
	 * characters before returning the prefix String.
	 * @returns String
	 */
	public String getFiltersString()
	{
		// get filters as a list
		List filters = getFilters();
		// create a new list to store just the message filters
		List messageFilterPrefixes = new ArrayList(filters.size());
		
		// Each filter that is not a MessageFilter is counted here and shown as one '?' at the end
		// of the result.
		int nonMessageFilterCount = 0;
		
		// transfer just the message filters from the filters list to the new list
		for (int i=0;i<filters.size();i++)
		{
			ILogFilter filter = (ILogFilter) filters.get(i);
			if (filter instanceof MessageFilter)
			{
				messageFilterPrefixes.add(
						Arrays.asList(((MessageFilter)filter).getFilterPrefixes()));
			}
			else
			{
				nonMessageFilterCount+=1;
			}
		}
		
		// The prefix collections of all MessageFilters are combined with the Collections utility's
		// intersection, then flattened into characters.
		List filterCollectionIntersection = Collections.intersection(
				(Collection[])messageFilterPrefixes.toArray(new Collection[]{}));
		
		char[] charFilterArray = Collections.toCharArray(filterCollectionIntersection);
		
		String s = new String(charFilterArray);
		
		// get rid of any duplicate characters
		char[] filterUniqueArray = Strings.getUniqueChars(s);
		String filterString = new String(filterUniqueArray);
		
		// Example: one MessageFilter plus two filters of another type yields the combined prefix
		// characters followed by "??".
		return filterString + Strings.repeat("?", nonMessageFilterCount);
	}
	
	public List getListeners()
	{
		return listeners;
	}

	public void save(File file) 
	{
		// Example: the directory "/tmp/logs" gets basename LaunchPadLog inside it; "/tmp/run.log"
		// gets basename "run" in /tmp; "/tmp/run.txt" keeps "run.txt", because only the .log
		// extension is stripped.
		boolean isDirectoryOnly = file.isDirectory();
		String logDir = isDirectoryOnly ? file.getAbsolutePath() : file.getParentFile().getAbsolutePath();
		String logBasename = DEFAULT_LOG_NAME;
		if(!isDirectoryOnly){

			if(file.getAbsolutePath().endsWith(LOG_EXTENSION))
			{
				logBasename = file.getName().substring(0, file.getName().length() - LOG_EXTENSION.length());
			}
			else
			{
				logBasename = file.getName();
			}
		}		
		
		
		// A separate logger is made for the export from the environment value as is, without the
		// base-path lookup of getPropertiesFile, with level 800, and is pointed at the chosen
		// directory and basename.
		String propertiesFilename = Environment.get("LaunchPadLogProperties");
		ExpressLogger fileOut = ExpressLogFactory.createExpressLogger(propertiesFilename);
        fileOut.setLogLevel(800);
        fileOut.setLogDir(logDir + Constants.SLASH);
        fileOut.setLogBasename(logBasename);
        fileOut.setRollOver(10485760L);
        
        
		// History holds only events that passed the filters when logged; filtering again with the
		// current filters also drops those the present filters reject.
		for (int i=0;i<this.history.size();i++)
		{
			LogEvent e = (LogEvent) history.elementAt(i);
			if (!isFiltered(e))
			{
				String logMessageID = e.getMessageID();
				
				Object source = e.getSource();
				
		        // The last character of the message ID selects the log level.
				char lastChar = logMessageID.charAt(logMessageID.length() - 1);
		        switch (lastChar)
		        {
		            case 'E':
		            	if (source instanceof Throwable) {
		                Throwable t = (Throwable) source;
		                	fileOut.exception(source instanceof String
		                                   	? (String) source
		                                   	: source.getClass().getName(),
		                                   	null,
		                                   	t);
		            	}
		            	else {
	                	fileOut.exception(source instanceof String
	                                             ? (String) source
	                                             : source.getClass().getName(),
	                                             null,
	                                             new Exception(e.getFormattedMessage())
	                    );
		            	}
		                break;
		            case 'W':
		                fileOut.warning(source instanceof String
		                                   ? (String) source
		                                   : source.getClass().getName(),
		                                   null,
		                                   e.getFormattedMessage());
		                break;
		            case 'S':
		            	fileOut.severe(source instanceof String
		                                   ? (String) source
		                                   : source.getClass().getName(),
		                                   null,
		                                   e.getFormattedMessage());
		             break;
		        default:
		        	fileOut.message(e.getFormattedMessage());
		        }
			}
		}
		// The export logger is destroyed after the last entry is written; the shared logger from
		// getExpressLogger is left untouched.
		fileOut.destroy();
	}
}
