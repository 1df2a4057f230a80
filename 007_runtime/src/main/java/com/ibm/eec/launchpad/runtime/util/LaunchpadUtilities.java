package com.ibm.eec.launchpad.runtime.util;

import com.ibm.eec.launchpad.runtime.Constants;
import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.mvc.controller.LaunchpadController;
import com.ibm.eec.launchpad.runtime.mvc.model.LaunchpadModel;
import com.ibm.eec.launchpad.runtime.mvc.model.MenuItemModel;
import com.ibm.eec.launchpad.runtime.mvc.view.IToggle;
import com.ibm.eec.launchpad.runtime.mvc.view.LaunchpadView;
import com.ibm.eec.launchpad.runtime.mvc.view.panels.NavigationMenu;
import com.ibm.eec.launchpad.runtime.services.diskmapping.DiskMappingService;
import com.ibm.eec.launchpad.runtime.services.logging.LogService;
import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.simple.IFunction;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Script-facing service object that bundles file lookup, property and environment access, program
 * launching and footer and navigation controls. Most methods hand off to the controller, view or
 * service defaults.
 */
public class LaunchpadUtilities {
// ----------------------------------------------------------------------------
// Constants
// ----------------------------------------------------------------------------

    final static String COPYRIGHT = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. All Rights Reserved.";

// ----------------------------------------------------------------------------
// Class members
// ----------------------------------------------------------------------------

    private static LaunchpadUtilities instance;

// ----------------------------------------------------------------------------
// Static initialize
// ----------------------------------------------------------------------------

    static {
        LogService.getDefault().getExpressLogger().entry(
            LaunchpadUtilities.class.getName(),
            "static"
        );
    }

// ----------------------------------------------------------------------------
// Creator
// ----------------------------------------------------------------------------

    public static LaunchpadUtilities getDefault() {
        return instance;
    }

    /**
     * getDefault() returns null until an instance is constructed. Each new instance replaces the
     * previous default.
     */
    public LaunchpadUtilities() {
        LogService.getDefault().getExpressLogger().entry(
            this.getClass().getName(),
            "this"
        );
        instance = this;
    }

// ----------------------------------------------------------------------------
// Public members
// ----------------------------------------------------------------------------

    /**
     * Change the locale of the wizard.
     *
     * @param locale New locale
     */
    public void changeLocale(String locale) {
        LaunchpadController.getDefault().setLocale(locale);
    }

    /**
     * Build a command from the launchpad command or property
     *
     * @param commandID This is the command ID string to be expanded.
     *
     * @param args This is an object containing the arguments to be expanded
     * into the command.
     *      These can be accessed within the command by placing "%" followed by
     * the array element number.
     *     For example: %1 to display the first element in the array.
     *
     * @return The composed command.
     */
    public String[] command(String commandID, String[] args) {
        // The property may be a map keyed by operating system combinations. Only a String[] result
        // is used, so a map without a matching key, or any other value, makes this method return
        // null.
        Object resultFromBestOSMatch = this.getBestOSMatch(this.property(
            commandID));
        String[] commandArray = (String[]) null;
        if (resultFromBestOSMatch instanceof String[]) {
            commandArray = (String[]) resultFromBestOSMatch;
        }
        if (null != commandArray) {
            commandArray = commandArray.clone();

            // Expand for arguments
            for (int i = 0; i < commandArray.length; i++) {
                if ( null != args) {
                    // Arguments are replaced from the highest number down, so "%10" is expanded
                    // before "%1". Going upward, "%1" would also match the start of "%10" and
                    // leave its "0" behind.
                    for (int x = args.length - 1 ; x >= 0 ; x--) {
                        commandArray[ i ] =
                            commandArray[ i ].replaceAll("%" + ( x + 1), Strings.getLiteral(args[ x ]));
                    }
                }

                // Environment references of the form %NAME% are expanded only after the numbered
                // arguments, so a "%" that an argument brings in is also read as part of an
                // environment reference.
                commandArray[ i ] = this.expandCommand(commandArray[ i ]);
            }
            return commandArray;
        } else {
            return commandArray;
        }
    }

    /**
     * Determines whether or not a directory exists.
     *
     * @param         diskID The disk ID
     * @param         directory The name of the directory
     *
     * @return Whether or not the directory exists
     */
    public boolean directoryExists(String diskID, String directory) {
        String topDir = DiskMappingService.getDefault().getDiskMapping(
            diskID);
        String fullDirectory = this.getFullFileName(topDir, directory);
        return ( new File(fullDirectory).isDirectory());
    }

    /**
     * Ends the program.
     *
     * @param         exitCode Exit code
     */
    public void exit(int exitCode) {
        LaunchpadController.getDefault().exit(exitCode);
    }

    /**
     * Find a file in the content, skin or base directory of a disk,
     * considering the current and the fallback locale.
     *
     * @param diskID The disk ID
     * @param baseFileName The file name.
     * @return The File object located, possibly null.
     */
    public File findFile(String diskID, String baseFileName) {
        String startingDir = DiskMappingService.getDefault().getDiskMapping(
            diskID);

        // Only an unmapped disk other than "NO_DISKID" gives up. "NO_DISKID" and an empty mapping
        // search relative to the current directory.
        if (startingDir == null && !"NO_DISKID".equals(diskID)) {
            return null;
        }

        try {
            // It's possible for the starting directory to be null.
            // In this case, look for the files relative to the current directory
            if (startingDir == null || startingDir.length() == 0) {
                startingDir = "./";
            }

            // Make sure we point to the directory.
            if ( startingDir.charAt(startingDir.length() - 1) != '/'
                    && startingDir.charAt(startingDir.length() - 1) != '\\') {
                // Environment values below are appended with no separator, so the starting
                // directory gets a trailing slash here: "/cd" becomes "/cd/".
                startingDir += "/";
            }
            
            // Add the launchpad relative directory.
            String basePath = startingDir + Environment.get(
                "LaunchPadRelativeDirectory"
            );
            
            String contentPath = basePath + Environment.get(
            		"LaunchPadContentDirectory"
            		);
            
            String skinPath = basePath + Environment.get(
            "LaunchPadSkinDirectory"
            );

            // Directories are searched content first, then skin, then base. Within each, the
            // current locale subdirectory is tried, then the fallback locale, then no locale
            // subdirectory.
            File file = this.findFileHelper(new String[]{contentPath,skinPath, basePath}, baseFileName);
            
            file = checkExtensions(file);

            // A base file name that exists as given, either absolute or relative to the working
            // directory, takes precedence over anything found in the disk directories.
            File baseFile = new File(baseFileName);
            if (baseFile.exists()) {
            	return baseFile;
            }
            
            // The warning is logged only when neither lookup found the file.
            if (file == null) {
                LogService.getDefault().logMessage(this, "LPV20013W",
                        new String[] { startingDir, baseFileName });
            }
            
            return file;
        } catch (Exception e) {
            StandardExceptionHandler.getInstance().handle(e);
            return null;
        }
    }
    
    /*
     * Hook for checking the file; returns the file unchanged.
     */
    private File checkExtensions(File file) {	    	
    	return file;
    }

    /**
     * Find a file within one of the passed in paths.
     *
     * @param diskID The disk ID
     * @param paths The paths to search.
     * @param baseFileName The file name.
     * @return The full path, or null if not found.
     */
    public String findFileInPaths(String diskID,
                                  String[] paths,
                                  String baseFileName) {
        String startingDir = DiskMappingService.getDefault().getDiskMapping(diskID);
        // An unmapped disk uses an empty prefix. Otherwise the mapping gets a trailing slash so it
        // can be put in front of each path.
        if (startingDir == null) {
            startingDir = "";
        } else if (!startingDir.endsWith(Constants.SLASH)) {
            startingDir += Constants.SLASH;
        }

        File file = Files.getExistingFile(startingDir, paths, baseFileName);
        // Paths are tried under the disk first, then as given, relative to the working directory.
        if (file == null) {
            file = Files.getExistingFile("", paths, baseFileName);
        }
        return (file == null) ? null : file.getAbsolutePath();
    }

    /**
     * Find a file in a directory, considering any translations.
     * <p>
     * The "_xx" part of the template file name is replaced by the current
     * locale, then by the fallback locale. The directory is searched on the
     * disk first, then on its own.
     *
     * @param diskID The disk ID
     * @param directory The directory to search.
     * @param templateFileName The template file name.
     * @return The full path to the translated file, or null if not found.
     */
    public String findTranslatedFileInDirectory(String diskID,
                                                String directory,
    											String templateFileName) {
        String file = null;
        String startingDir = DiskMappingService.getDefault().getDiskMapping(diskID);
        // With no mapping, the directory is used on its own, so the second lookup below repeats
        // the same place.
        if (startingDir == null || startingDir.length() == 0) {
            startingDir = directory;
        } else {
            startingDir += "/" + directory;
        }

        // Order: disk directory with the current locale, then with the fallback locale, then the
        // bare directory with both.
        file = getTranslatedFile(templateFileName, startingDir);
        if (file == null) {
            file = this.getTranslatedFile(templateFileName, directory);
        }
        if (file == null) {
            LogService.getDefault().logMessage(
                "LPV22040W",
                this.getFullFileName(startingDir, templateFileName)
            );
        }

        return file;
    }

	private String getTranslatedFile(String templateFileName, String startingDir) {
		String file;
		file = getTranslatedFile(templateFileName, startingDir, 
		        Environment.get("LaunchPadLocale"));
		if (file == null) {
			file = getTranslatedFile(templateFileName, 
			        startingDir, PropertiesService.getDefault().getFallBackLocale());
		}
		return file;
	}

	private String getTranslatedFile(String templateFileName, String startingDir, String locale) {
		String file;
		// replaceAll treats "_xx" as a pattern and replaces every occurrence. "readme_xx.html"
		// with locale fr becomes "readme_fr.html".
		file = this.getFullFileName(startingDir, 
		        templateFileName.replaceAll("_xx", 
		        "_" + locale));
		if (!Files.exists(file)) {
			return null;
		}
		return file;
	}

    /**
     * Find a file within one of the predefined file paths
     * and return the corresponding URL.
     * <p>
     * This uses the findFile service; a query part of the name is kept.
     *
     * @param diskID The disk ID
     * @param filename The file name, possibly with a query part.
     * @return The URL of the file or null.
     */
    public URL findURL(String diskID, String filename) {
        // Only a "?" after the first character splits off a query. The query is cut off for the
        // search and appended again to the file path for the URL, so "page.html?a=1" searches for
        // "page.html".
        int i = filename.indexOf("?");
        File fullFileName = findFile(diskID, (i > 0) ? filename.substring(0, i) : filename);
        return (fullFileName == null) ? null : Files.fileToURL(fullFileName + ((i > 0) ? filename.substring(i) : ""));
    }
    
    /**
     * Determine the best operating system match within
     * an object.
     *
     * @param arrayMap
     *            The map of possible choices.
     * @return The map's value with the closest match to the host and target
     *         operating system, or the object itself if nothing matches.
     */
    public Object getBestOSMatch(Object arrayMap) {
        Object retVal = null;

        if (arrayMap instanceof Map) {
            Map map = (Map) arrayMap;
            int i;
            String[] osArchCombinations = new String[21];
            String osType = Environment.get("LaunchPadOSType");
            String os = Environment.get("LaunchPadOS");
            String arch = Environment.get("LaunchPadArch");

            String targetOSType = Environment.get("LaunchPadTargetOSType");
            String targetOS = Environment.get("LaunchPadTargetOS");
            String targetArch = Environment.get("LaunchPadTargetArch");

            osArchCombinations[0] = os + "/" + arch + "->" + targetOS + "/" + targetArch;
            osArchCombinations[1] = os + "/" + arch + "->" + targetOS;
            osArchCombinations[2] = os + "/" + arch + "->" + targetOSType + "/" + targetArch;
            osArchCombinations[3] = os + "/" + arch + "->" + targetOSType;
            osArchCombinations[4] = os + "->" + targetOS + "/" + targetArch;
            osArchCombinations[5] = os + "->" + targetOS;
            osArchCombinations[6] = os + "->" + targetOSType + "/" + targetArch;
            osArchCombinations[7] = os + "->" + targetOSType;
            osArchCombinations[8] = osType + "/" + arch + "->" + targetOS + "/" + targetArch;
            osArchCombinations[9] = osType + "/" + arch + "->" + targetOS;
            osArchCombinations[10] = osType + "/" + arch + "->" + targetOSType + "/" + targetArch;
            osArchCombinations[11] = osType + "/" + arch + "->" + targetOSType;
            osArchCombinations[12] = osType + "->" + targetOS + "/" + targetArch;
            osArchCombinations[13] = osType + "->" + targetOS;
            osArchCombinations[14] = osType + "->" + targetOSType + "/" + targetArch;
            osArchCombinations[15] = osType + "->" + targetOSType;
            osArchCombinations[16] = os + "/" + arch;
            osArchCombinations[17] = osType + "/" + arch;
            osArchCombinations[18] = os;
            osArchCombinations[19] = osType;
            osArchCombinations[20] = "default";

            // Keys are tried from most to least specific: host OS and architecture with target OS
            // and architecture first, then the host OS type, then host-only keys, and "default"
            // last. For host A/B and target T/U the first key tried is "A/B->T/U". The first
            // non-null value wins.
            for (i = 0; i < osArchCombinations.length; i++) {
                Object commandArray = map.get(osArchCombinations[i]);
                if (null != commandArray) {
                    retVal = commandArray;
                    break;
                }
            }
        }
        // A non-map argument, or a map with no matching key, is returned unchanged.
        if (null == retVal) {
            retVal = arrayMap;
        }
        return retVal;
    }

    /**
     * Returns the value of an environment variable.
     * <p>
     * Use this service to query the environment variables available
     * from the launchpad.
     *
     * @param key The key.
     * @return The Environment variable's value.
     */
    public String getEnv(String key) {
        Object obj = Environment.get(key);
        return (obj == null) ? null : obj.toString();
    }

    /**
     * Returns the value of a property.
     * <p>
     * Use this service to query the properties available
     * from the launchpad.
     *
     * @param key The property key.
     *
     * @return The property's value.
     */
    public Object property(String key) {
        return this.property(null, key, null);
    }

    /**
     * Returns the value of a property.
     * <p>
     * Use this service to query the properties available
     * from the launchpad.
     *
     * @param key The property key.
     * @param defaultValue The default value to return if the property is not found.
     *
     * @return The property's value.
     */
    public Object property(String key, Object defaultValue) {
        return this.property(null, key, defaultValue);
    }

    /**
     * Returns the value of a property.
     * <p>
     * Use this service to query the properties available
     * from the launchpad.
     *
     * @param context The property context.
     * @param key The property key.
     * @param defaultValue The default value to return if the property is not found.
     *
     * @return The property's value.
     */
    public Object property(String context, String key, Object defaultValue) {
        return PropertiesService.getDefault().getProperty(context, key, defaultValue);
    }

    /**
     * Will navigate to the panel with the specified menuID.
     *
     * @param menuID the menu id
     */
    public void navigateTo(String menuID) {
        LaunchpadController.getDefault().setSelectedMenuItem(menuID);
        
    	// Rename next button to finish if this is the last item.
		if ( LaunchpadView.getDefault().getFooterPanel().isLastItem( menuID ) ) {
			// When the target is the last item, the next button takes the text of the
			// "buttonFinish" property.
			LaunchpadView.getDefault().getFooterPanel().renameButton("nextButton",property("buttonFinish").toString());
		} 
    }

    /**
     * Runs a command in the operating system.
     * <p>
     * When a callback is given, the command is started through the callback
     * script together with the path of a temporary return code file. A
     * background thread polls that file and passes the exit code to the
     * callback once the file is written.
     *
     * @param diskID This is the disk ID for the command to be run.
     *
     * @param command This is an object containing the command to be run.
     *              Element 0 contains the command to run.
     *
     * @param wait If true, the call blocks until the execution is finished
     *
     * @param isSilent Not used
     *
     * @param element Element toggled while the program runs, may be null
     *
     * @return The process exit code, 0 when not waiting, or -1 on failure.
     */
    public int runProgram(String diskID, String[] command, boolean wait, boolean isSilent, IToggle element) {
        return runProgram(diskID,command,wait,isSilent,element, null);
    }

    public int runProgram(String diskID, String[] command, boolean wait, boolean isSilent, IToggle element, String workingDirectory) {
        return runProgram(diskID,command,wait,isSilent,element, workingDirectory, null);
    }

    public int runProgram(String diskID, String[] command, boolean wait, boolean isSilent, IToggle element, String workingDirectory, IFunction callback) {
        return this.runProgram(diskID, command, wait, isSilent, element, workingDirectory, callback, 5000);
    }

    public int runProgram(String diskID, String[] command, boolean wait, boolean isSilent, IToggle element, String workingDirectory, IFunction callback, int timeout) {
        boolean isWindows = OperatingSystems.isWindows();
        // Helper scripts are made available in the temp directory before anything runs, because
        // the callback command refers to them there.
        this.ensureTempFilesExist();

        // Toggle item off
        toggle(element,false);

        // Calculate disk location
        String location = DiskMappingService.getDefault().getDiskMapping(diskID);
        // "NO_DISKID" is the only disk ID allowed to have no mapping. Any other unmapped ID makes
        // the call return -1.
        if (location == null && !"NO_DISKID".equals(diskID)) {
            toggle(element,false);
            return -1;
        }

        // Check command
        if ( command == null ) {
            LogService.getDefault().logMessage(this, "LPV32115W" );
            toggle(element,false);
            return -1;
        }

        // Construct command
        command = (String[]) Arrays.asList(command, 0, command.length).toArray(new String[0]);
        // The executable is resolved against the disk location first. If no such file exists, the
        // command name is used as given.
        command[0] = this.getExecutable(command[0], location);

        // Only when a callback is given does the command gain the return code file path and the
        // callback script, and on Windows also the ScriptLauncher. Each helper is taken from
        // LaunchPadTemp.
        command = this.pushCallback(command, callback, isWindows, element, timeout);

        // Execute
        int exitCode = this.execute(command, workingDirectory, wait);

        // A callback whose command did not start gets -1 through its return code file, which ends its wait
        if ( callback != null && exitCode == -1 && command[isWindows ? 2 : 1] != null ) {
            Files.write(command[isWindows ? 2 : 1], "-1", false);
        }

        // Without a callback, toggle the item back here
        if ( callback == null ) {
            // A program started without waiting that launched successfully is toggled back after a
            // five second delay on a separate thread. In every other case, including a failure or
            // a finished waited run, toggle() is called again at once.
            toggle( element, exitCode == 0 && !wait );
        }

        return exitCode;
    }

    /**
     * With delayed true the toggle happens on a new thread after 5000 ms; with false it happens at
     * once. A null element is ignored.
     */
    private void toggle(final IToggle element, boolean delayed) {
        if ( element != null ) {
            if ( !delayed ) {
                element.toggle();
            } else {
                new Thread() {
                    public void run() {
                        TimeUtilities.sleep( 5000 );
                        element.toggle();
                    }
                }.start();
            }
        }
    }

    private int execute(String[] command, String workingDirectory, boolean wait) {
        try {
            ProcessOutput output = Processes.exec(command, workingDirectory, wait);
            // When not waiting there is no exit value yet, so a started process counts as 0. Any
            // exception is handled and turned into -1.
            if ( !wait ) return 0;
            else         return output.getExitValue();
        } catch (Exception e) {
            StandardExceptionHandler.getInstance().handle( e );
            return -1;
        }
    }

    private String[] pushCallback(String[] command, IFunction callback, boolean isWindows, final IToggle element, int timeout) {
        if ( callback != null ) {
            final String extension = isWindows ? ".bat" : ".sh";
            final String callbackScript = "callback" + extension;
            command = Arrays.push(command, new String[] {this.createCallback(callback, element, timeout) } );
            // The additions go through Arrays.push in this order, with the Windows launcher pushed
            // last. Their final positions in the command depend on this sequence.
            command = Arrays.push(command, new String[] { Environment.get( "LaunchPadTemp" ) + "/" + callbackScript });

           if ( isWindows ) {
                command = this.pushScriptLauncher(command);
            }
        }
        return command;
    }

    private String[] pushScriptLauncher(String[] command) {
        command = Arrays.push(command, new String[] { Environment.get( "LaunchPadTemp" ) + "/ScriptLauncher.exe"});
        return command;
    }

    private void ensureTempFilesExist() {
        try {
            boolean isWindows = OperatingSystems.isWindows();
            String extension = isWindows ? ".bat" : ".sh";

            if ( isWindows ) ensureFileExists("ScriptLauncher.exe");
            ensureFileExists("callback" + extension);
            ensureFileExists("changeDirectory" + extension);
        } catch (Exception e) {
            // Copy failures are handled here and do not stop runProgram.
            StandardExceptionHandler.getInstance().handle(e);
        }
    }

    private void ensureFileExists(String executableName) throws IOException, InterruptedException {
        // The helper is copied only when it is missing. An existing copy in LaunchPadTemp is never
        // replaced.
        if (!new File( Environment.get("LaunchPadTemp") + "/" + executableName).exists()) {
            Files.copy(new File(Environment.get("LaunchPadBasePath") + "/" + Environment.get("LaunchPadRelativeDirectory") + "/" + executableName),
                       new File( Environment.get("LaunchPadTemp") + "/" + executableName));
        }
    }

    private String createCallback(final IFunction callback, final IToggle element, final long interval) {
        try {
            // The return code file starts empty. A non-empty length is the signal that the exit
            // code has been written.
            final File returnCodeFile = File.createTempFile("launchpadExecReturnCode", "", new File(Environment.get("LaunchPadTemp")));
            new Thread() {
                public void run() {
                    try {
                        // The poll has no upper limit. The value passed as timeout is only the
                        // sleep between checks (5000 ms by default), and the thread runs until the
                        // file gains content.
                        while (returnCodeFile.length() == 0) {
                            TimeUtilities.sleep(interval);
                        }

                        String result = Files.readText(returnCodeFile).trim();
                        // Content that is not a number throws here and is logged by the catch
                        // below. The file is then not deleted, the element is not toggled and the
                        // callback is not invoked.
                        int returnCode = Integer.parseInt(result);
                        returnCodeFile.delete();

                        if (element != null) {
                            element.toggle();
                        }

                        callback.invoke(null, null, new Object[] { returnCode } );
                    } catch( Throwable t ) {
                        LogService.getDefault().logException( t );
                    }
                }
            }.start();
            return returnCodeFile.getAbsolutePath();
        } catch( Exception e ) {
            LogService.getDefault( ).logException( e );
        }
        // Null when the temporary file cannot be created.
        return null;
    }

    /**
     * Returns the normalized path under the disk location when that file exists, otherwise the
     * normalized command as given.
     */
    private String getExecutable(String command, String location) {
        String exeFileName = Files.normalizePlatformPath(getFullFileName(location, command), false);

        File exeFile = new File(exeFileName);
        if (!exeFile.exists()) {
            exeFileName = Files.normalizePlatformPath(command, false);
        }

        return exeFileName;
    }

    /**
     * Sets the value of an environment variable.
     * <p>
     * Use this service to change the environment variables available
     * from the launchpad.
     *
     * @param key
     *            The variable name.
     * @param value
     *            The value to set.
     */
    public void setEnv(String key, String value) {
        Environment.set(key, value);
    }
    
    /**
     * Sets the value of a property.
     * <p>
     * Use this service to set the property available from the launchpad.
     *
     * @param context The property context.
     * @param key The property key.
     * @param value The value to set.
     */
    public void setProperty(String context, String key, Object value) {
        PropertiesService.getDefault().setProperty(context, key, value);
    }

    /**
     * Open a page in the named window.
     *
     * @param diskID The disk id.
     * @param fileName
     *            The file name to load.
     * @param windowID
     *            The window id.
     * @param element
     *            Toggle button trigger.
     * @return True if the file was opened successfully.
     */
    public boolean viewNamedPage(String diskID, String fileName, String windowID, IToggle element) {
        return LaunchpadController.getDefault().viewPage(diskID, windowID, fileName, element);
    }

    /**
     * Open a page.
     *
	 * @param diskID The disk id.
     * @param fileName
     *            The file name to load.
     * @param element
     *            Toggle button trigger.
     * @return True if the file was opened successfully.
     */
    public boolean viewPage(String diskID, String fileName, IToggle element) {
        return this.viewNamedPage(diskID, fileName, null, element);
    }

    /**
     * Append the file name to the top directory when necessary
     * and return the absolute path.
     *
     * @param fileName the name of the file.
     * @param topDir the top directory of the relative file path, if applicable
     *
     * @return The concatenated file name, or null if the file name is empty.
     */
    private static String getFullFileName(String topDir, String fileName) {
        try {
            // A null or empty file name gives null. An absolute name, or a missing top directory,
            // is used without a prefix. Any exception is handled and also gives null.
            if ((fileName == null) || (fileName.length() == 0)) {
                return null;
            }

            String fullPath;
            if (Files.isFullPath(fileName)
                || (topDir == null)
                || (topDir.length() == 0)) {
                fullPath = fileName;
            } else {
                fullPath = Files.normalizePath(topDir, true) + fileName;
            }

            return Files.getAbsolutePath(fullPath);
        } catch (Exception e) {
            StandardExceptionHandler.getInstance().handle(e);
            return null;
        }
    }
    
    /**        
     * Take a string of the form         
     *     "abc %VARIABLE% def"         
     * and replace %variablename% in it by the value of the
     * environment variable. An unmatched "%" is logged and
     * ends the expansion.
     *          
     * @param         inCmd Input command         
     * @return  Expanded command         
     */
    private String expandCommand( String inCmd ) {
        int startPos;
        // The search restarts from the beginning after each replacement, so a value that itself
        // holds %NAME% is expanded in turn. If a lookup yields null, string concatenation inserts
        // the text "null".
        for( startPos = inCmd.indexOf("%");             
                startPos != -1;
                startPos = inCmd.indexOf('%')) {
            String cmBefore = inCmd.substring( 0, startPos );
            String cmAfter = inCmd.substring( startPos + 1 );
            int endPos = cmAfter.indexOf("%");                 
            // A lone "%" with no closing partner stops the expansion. Earlier replacements are
            // kept and the rest of the string is returned as it is.
            if ( endPos == -1 ) {
                LogService.getDefault().logMessage(this, "LPV20026S", new String[] { inCmd } );
                break;
            }
            inCmd = cmBefore
                    + Environment.get( cmAfter.substring( 0, endPos ) )
                    + cmAfter.substring( endPos + 1 );
        }
        return inCmd;
    }

    /**
     * Returns the first existing file, or null, over the given directories in order.
     */
    private File findFileHelper(String[] directoriesToCheck, String baseFileName) {
        String locale = Environment.get("LaunchPadLocale");
        String fallbackLocale = PropertiesService.getDefault().getFallBackLocale();

        File file = null;
        // The loop stops at the first directory that yields a file.
        for (int i = 0; i < directoriesToCheck.length && file == null; i++) {
            String directory = directoriesToCheck[i];
            file = Files.getExistingFile(new StringBuilder()
	                .append(directory)
	                .append(File.separatorChar)
	                .append(locale)
	                .append(File.separatorChar)
	                .append(baseFileName)
	                .toString());

            if (file == null) {
                // The fallback lookup is skipped when it names the same locale as the current one.
                if (!locale.equals(fallbackLocale)) {
                    file = Files.getExistingFile(new StringBuilder()
                            .append(directory)
                            .append(File.separatorChar)
                            .append(fallbackLocale)
                            .append("/")
                            .append(baseFileName)
                            .toString());
                }

                // still null? try path with no locale
                if (file == null) {
                    file = Files.getExistingFile(new StringBuilder()
	                    	.append(directory)
	                    	.append(File.separatorChar)
	                    	.append(baseFileName)
	                    	.toString());
                }
            }
        }

        // try basefile with no path
        if (file == null) {
        	Files.getExistingFile(baseFileName);
        }
        return file;
    }
    
    /**
     * Determines whether locale is a BIDI language
     *
     * @return Does the launchpad language represent a right to left language?
     *
     */
    public boolean isBidiLocale() {
        String locale = LaunchpadModel.getDefault().getLocale();
        // Only the exact codes "ar" and "he" count. A regional form such as "ar_EG" returns false.
        if ((locale != null) && (locale.equals("ar") || locale.equals("he"))) {
            return true;
        }
        return false;
    }
    
    public String  getLocaleMapping(   String mapName ) {
    	Object object = property( mapName );
    	// A property that is not a map is replaced by the "engineLocales" map.
    	if ( ! ( object instanceof Map ) ) {
    		object = property( "engineLocales" );
    	}
    	Map<String,String> localeMappings = (Map<String,String> ) object;
    	String top_LOCALE = Environment.get( "LaunchPadLocale" );
    	
    	// Lookup order: the full locale, then its first two characters lowercased ("pt_BR" gives
    	// "pt"), then the fallBackLocale property (default "en"), then "en" itself. The second
    	// step needs a locale of at least two characters.
    	String locale = localeMappings.get( top_LOCALE );
    	if ( locale == null ) {
    		String shortemp = top_LOCALE.substring(0,2).toLowerCase();
    		locale = localeMappings.get( shortemp );
    	}
    	
    	if ( locale == null ) {
    		Object fallback_LOCALE = property( "fallBackLocale", "en" );
    		locale = localeMappings.get( fallback_LOCALE );
    	}
    	if ( locale == null ) {
    		String fallback2_LOCALE = "en";
    		locale = localeMappings.get( fallback2_LOCALE );
    	}
        return locale;
    }
    
    public String  getLocaleMapping(   ) {
    	Map<String,String> localeMappings = (Map<String,String> ) property( "engineLocales" );
    	String top_LOCALE = Environment.get( "LaunchPadLocale" );
    	
    	// Same lookup order as the method above, but always over the "engineLocales" map.
    	String locale = localeMappings.get( top_LOCALE );
    	if ( locale == null ) {
    		String shortemp = top_LOCALE.substring(0,2).toLowerCase();
    		locale = localeMappings.get( shortemp );
    	}
    	
    	if ( locale == null ) {
    		Object fallback_LOCALE = property( "fallBackLocale", "en" );
    		locale = localeMappings.get( fallback_LOCALE );
    	}
    	if ( locale == null ) {
    		String fallback2_LOCALE = "en";
    		locale = localeMappings.get( fallback2_LOCALE );
    	}
        return locale;
    }

    /**
     * Replace %1, %2, %3, etc in name with the corresponding argument in args.
     * <p>
     * Example: <code>LaunchpadUtilities.getDefault().formatmsg("Agent %1 successfully removed", agentname)</code>
     * <p>
     * Use this service to replace placemarkers in a message with the
     * argument values.
     *
     * @param message
     *            The message to replace.
     * @param args
     *            The replacement ordinal arguments.
     * @return The resulting replaced name.
     */
    public String formatmsg(final String message, final Object... args) {
        if ( message == null ) {
            // A null message yields an empty string rather than null.
            return "" ;
        }

        String result = message ;
        for (int i = args.length - 1; i >= 0; i--) {
            // A null argument is rendered as the text "null".
            result = result.replaceAll(
                "%" + ( i + 1),
                ( args[ i ] == null )
                    ? "null"
                    : Strings.getLiteral(args[i].toString())
            );
        }

        return result ;
    }

    // ----------------------------------------------------------------------------
    // Progress Bar Additions
    // ----------------------------------------------------------------------------

    public void showProgress(boolean show) {
        LaunchpadView.getDefault().getFooterPanel().showProgress(show);
    }

    public void updateProgress(int completed, int total) {
        LaunchpadView.getDefault().getFooterPanel().updateProgress(completed, total);
    }

    public void setProgressDescription(String text) {
        LaunchpadView.getDefault().getFooterPanel().setProgressDescription(text);
    }

    // ----------------------------------------------------------------------------
    // Operations for footer panel buttons
    // ----------------------------------------------------------------------------

    public void enableNext(boolean enable) {
        LaunchpadView.getDefault().getFooterPanel().enableButton("nextButton", enable);
    }

    public void enablePrevious(boolean enable) {
        LaunchpadView.getDefault().getFooterPanel().enableButton("previousButton", enable);
    }

    public void enableButton(String buttonName, boolean enable) {
        LaunchpadView.getDefault().getFooterPanel().enableButton(buttonName, enable);
    }

    public void showButtonPanel(boolean show) {
        LaunchpadView.getDefault().getFooterPanel().showButtonPanel(show);
    }

    public void showButtons(boolean show) {
        LaunchpadView.getDefault().getFooterPanel().showButton("previousButton", show);
        LaunchpadView.getDefault().getFooterPanel().showButton("nextButton", show);
        LaunchpadView.getDefault().getFooterPanel().showButton("cancelButton", show);
    }

    public void enableButtons(boolean enable) {
        LaunchpadView.getDefault().getFooterPanel().enableButton("previousButton", enable);
        LaunchpadView.getDefault().getFooterPanel().enableButton("nextButton", enable);
        LaunchpadView.getDefault().getFooterPanel().enableButton("cancelButton", enable);
    }

    public void renameButton(String buttonName, String text) {
        LaunchpadView.getDefault().getFooterPanel().renameButton(buttonName, text);
    }

    public void next() {
        LaunchpadView.getDefault().getFooterPanel().next();
    }

    public void previous() {
        LaunchpadView.getDefault().getFooterPanel().previous();
    }

    public void cancel() {
        // Cancelling exits with code 0.
        LaunchpadController.getDefault().exit(0);
    }
    
    public String showNotificationExpandedParams(String content, String id, String type, Object parent, Object document) {
    	LaunchpadView view = (LaunchpadView)LaunchpadController.getDefault().getView(null);
    	
    	if(id == null){
    		// A missing id is replaced by "notification" plus a random number from 0 to
    		// 1000000000. A missing type defaults to "error".
    		Long n = Math.round(Math.random()*1000000000);
    		id ="notification" + n.toString();
    	}
    	if(type == null){
    		type = "error";
    	}
    	
    	return view.getContentPanel().showNotification(content, id, type);
    }
    
  private String getShortFileName( String filename ) {
	 String shortname =null;
	 if(filename != null){
		 // lastIndexOf gives -1 when there is no separator, so the whole name is kept.
		 shortname = filename.substring(filename.lastIndexOf(File.separator)+1);
	 }
  	return shortname;
  }

    /**
     * Get the properties filename of the page class that called this method.
     *
     * @return properties file name.
     */
    public String getPropertiesFile() {
        String file = "";
        Vector <MenuItemModel> menuItemModels = LaunchpadModel.getDefault().getMenuItemModel().getMenuItems();
      
        if (menuItemModels != null && menuItemModels.size() > 0) {
        	// Determine the calling class from the stack trace
        	Throwable e = new Throwable();
      	  	e.fillInStackTrace();
      	  	// Index 1 of the stack trace is the direct caller of this method. It must therefore be
      	  	// called from the page class itself; calling it through a helper matches the helper's
      	  	// class instead.
      	  	String javaClassName = e.getStackTrace()[1].getClassName();
    
    		// Child items are checked before their parent. A child match ends only the inner loop,
    		// so the parent check and later menus still run, and a later match replaces the file.
    		for(MenuItemModel mID: menuItemModels){
	        	Vector items = mID.getMenuItems();
	        	for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			        	MenuItemModel nextItem = (MenuItemModel) iterator.next();
		        		if(nextItem.getPageClass()!=null &&javaClassName!=null && javaClassName. trim () .equals(nextItem.getPageClass().trim())){
	        				file = getPropertiesFile(nextItem.getMenuId());
	        				break;
		        		}
		        	}
		        	if(mID.getPageClass()!=null &&javaClassName!=null && javaClassName. trim () .equals(mID.getPageClass().trim())){
	        			file = getPropertiesFile(mID.getMenuId());
	        			break;
		        	}
    		}
        }
    	return getShortFileName(file);
    }
    
    /**
     * Get the properties filename.
     *
     * @param menuId the menu Id.
     * 
     * @return properties file name.
     */
    public String getPropertiesFile(String menuId) {
        String file = "";
        String associatedPropFile = "";
        Vector <MenuItemModel> menuItemModels = LaunchpadModel.getDefault().getMenuItemModel().getMenuItems();
        if (menuItemModels != null && menuItemModels.size() > 0) {
	    	for(MenuItemModel mID: menuItemModels){
		        	Vector items = mID.getMenuItems();
		        	for (Iterator iterator = items.iterator(); iterator.hasNext();) {
		        	MenuItemModel nextItem = (MenuItemModel) iterator.next();
		        		// IDs are compared ignoring case, with spaces trimmed from menuId. A null
		        		// menuId throws.
		        		if(nextItem.getMenuId().equalsIgnoreCase(menuId.trim())){
		        			associatedPropFile = nextItem.getPropertiesFile();
		        			break;
			        	}
		        	}
		        	if(mID.getMenuId().equalsIgnoreCase(menuId.trim())){
		        		associatedPropFile = mID.getPropertiesFile();
		        		break;
		        	}
		         }
	    }
	
	    if(associatedPropFile!=null&&associatedPropFile.indexOf("launchpadContent")!=-1){
	    	int i = associatedPropFile.indexOf("launchpadContent");
	        // 16 is the length of "launchpadContent", so the remainder starts right after it.
	        // ".../launchpadContent/en/x.properties" gives "/en/x.properties", which findFile then
	        // searches for.
	        String subSt = associatedPropFile.substring(i+16);    
	        File propFile = findFile(null, subSt);
	        if (propFile != null) {
	        	file = propFile.toString();
	        }
	    }
	    // Only the name after the last separator is returned, or "" when nothing was found.
	    return getShortFileName(file);
    }

    /**
     * Sets the navigation state of a menu.
     * @param menu_id the menuId.
     * @param state menu state to set.
     * @param recursive execute recursively if true.
     */
    public void setNavigationState(String menu_id, String state, boolean recursive){
    	
        Vector <MenuItemModel> menuItemModels = LaunchpadModel.getDefault().getMenuItemModel().getMenuItems();
        if (menuItemModels != null && menuItemModels.size() > 0) {
	    	for(MenuItemModel mID: menuItemModels){
		        	Vector items = mID.getMenuItems();
		        	for (Iterator iterator = items.iterator(); iterator.hasNext();) {
		        	MenuItemModel nextItem = (MenuItemModel) iterator.next();
		        		if(nextItem.getMenuId().equalsIgnoreCase(menu_id)){
		        			// A matching child is updated through its parent menu, which receives
		        			// the child's ID together with the state.
		        			mID.setNavigationState(menu_id,state,recursive);
		        			break;
			        	}
		        	}
		        	if(mID.getMenuId().equalsIgnoreCase(menu_id)){
		        		mID.setNavigationState(menu_id,state,recursive);
		        		break;
		        	}
		         }
	    }
    }
    
    /**
     * Sets the menu displayed or hidden. 
     * @param menu_id the menuId.
     * @param show true to display the menu, false to hide it.
     */
    public void showNavigationMenu(String menu_id, boolean show){
    	NavigationMenu menu = LaunchpadView.getDefault().getNavigationPanel().getMenuItem(menu_id);
    	if(menu == null){
    		return;
    	}
    	if(menu != null && show){
    		String showMenu = new Boolean(show).toString();
    		NavigationMenu navItem;
    		// i counts the entries ahead of the target: every earlier top-level menu and each
    		// visible child before it. It becomes the label's position in the focus order.
    		int i = 0;
	        Vector <MenuItemModel> menuItemModels = LaunchpadModel.getDefault().getMenuItemModel().getMenuItems();
	        if (menuItemModels != null && menuItemModels.size() > 0) {
		    	menus:
		    	for(MenuItemModel mID: menuItemModels){
			        	Vector items = mID.getMenuItems();
			        	for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			        	MenuItemModel nextItem = (MenuItemModel) iterator.next();
			        		if(nextItem.getMenuId().equalsIgnoreCase(menu_id)){
			        			nextItem.setShow(showMenu);
			        			++i;
			        			break menus;
			        		}
			        		else {
			        			navItem = LaunchpadView.getDefault().getNavigationPanel().getMenuItem(nextItem.getMenuId());
			        			if(navItem.isVisible()){
			        				++i;
			        			}
			        		}
			        	}
		        	if(mID.getMenuId().equalsIgnoreCase(menu_id)){
		        		mID.setShow(showMenu);
		        		break;
		        	}
		        	else ++i;
		         }
		        // Insert the menu label into the focus order at its position
		        if(LaunchpadView.getDefault().getFocusTraversalPolicy().indexOf(menu.textLabel) == -1){
		        	// The label is added only if absent, so showing an already visible menu does
		        	// not list it twice.
		        	LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(menu.textLabel, i);
		        }
		    }
    	}
    	if(show == false){
    		// Hiding takes the label out of the focus order.
    		LaunchpadView.getDefault().getFocusTraversalPolicy().removeFocusable(menu.textLabel);
    	}
    	// Children follow the requested visibility before the menu itself changes.
    	menu.showChildren(show, false);
    	
    	menu.setVisible(show);
    }
    
    public void getNextItemPage(String menu_id){
    	// The page is selected in the footer panel, and the navigation panel is then pointed at
    	// the same page so both agree.
    	LaunchpadView.getDefault().getFooterPanel().getPage(menu_id).select();
    	LaunchpadView.getDefault().getNavigationPanel().setSelectedMenu(LaunchpadView.getDefault().getFooterPanel().getPage(menu_id));
    }
    
  /**
   * Sets the menu active or inactive. 
   * @param menu_id the menuId.
   * @param activate true to activate the menu.
   */	
    public void activateNavigationMenu(String menu_id, boolean activate){
		// The flag reaches the model as the text "true" or "false".
		String activateMenu = new Boolean(activate).toString();
        Vector <MenuItemModel> menuItemModels = LaunchpadModel.getDefault().getMenuItemModel().getMenuItems();
        if (menuItemModels != null && menuItemModels.size() > 0) {
	    	for(MenuItemModel mID: menuItemModels){
		        	Vector items = mID.getMenuItems();
		        	for (Iterator iterator = items.iterator(); iterator.hasNext();) {
		        	MenuItemModel nextItem = (MenuItemModel) iterator.next();
		        		if(nextItem.getMenuId().equalsIgnoreCase(menu_id)){
		        			nextItem.setActivate(activateMenu);
		        			break;
			        	}
		        	}
		        	if(mID.getMenuId().equalsIgnoreCase(menu_id)){
		        		mID.setActivate(activateMenu);
		        		break;
		        	}
		         }
	    }
    }
    
    /**
     * Sets the enableNext field to true or false.
     * @param menu_id the menuId.
     * @param enable next status.
     */	
    public void setEnableNext(String menu_id, boolean enable){
    	String enableNext = new Boolean(enable).toString();
    	Vector <MenuItemModel> menuItemModels = LaunchpadModel.getDefault().getMenuItemModel().getMenuItems();
        if (menuItemModels != null && menuItemModels.size() > 0) {
	    	for(MenuItemModel mID: menuItemModels){
		        	Vector items = mID.getMenuItems();
		        	for (Iterator iterator = items.iterator(); iterator.hasNext();) {
		        	MenuItemModel nextItem = (MenuItemModel) iterator.next();
		        		if(nextItem.getMenuId().equalsIgnoreCase(menu_id)){
		        			nextItem.setEnableNext(enableNext);
		        			break;
			        	}
		        	}
			        	if(mID.getMenuId().equalsIgnoreCase(menu_id)){
			        		mID.setEnableNext(enableNext);
			        		break;
			        	}
		         }
	    }
    }
}
