package com.ibm.eec.launchpad.runtime.services.diskmapping;

import com.ibm.eec.launchpad.runtime.Constants;
import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.mvc.model.actions.ScriptAction;
import com.ibm.eec.launchpad.runtime.services.logging.LogService;
import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.services.script.ScriptService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.services.script.javascript.ScriptFactory;
import com.ibm.eec.launchpad.runtime.services.script.javascript.simple.SimpleScriptConstants;
import com.ibm.eec.launchpad.runtime.services.script.javascript.simple.SimpleScriptEngine;
import com.ibm.eec.launchpad.runtime.util.Environment;
import com.ibm.eec.launchpad.runtime.util.Files;
import com.ibm.eec.launchpad.runtime.util.LaunchpadUtilities;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * Provides services to allow finding an accessing physical disks.
 */
public class DiskMappingService {
    
    static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5648-F10 (C) Copyright Example Corp. 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    public static final String DISKINFODIR = "diskinfo/";
    public static final String THISDISKINFO = "thisDisk.properties";
    public static final String ALLDISKLABELS = "allDisks.labels";
    public static final String NO_DISKID = "NO_DISKID";

    private final static String DISK_STRUCTURE_PROPERTIES = "diskStructure.properties";
    
    private final static String WRONG_DISK_ID = "wrongDiskId";
    
    private final static String NOT_DEFINED = "-NULL-";
    
    static {
        LogService.getDefault().getExpressLogger().entry(DiskMappingService.class.getName(), "static");
    }

    Map diskLabel;
    Map disks;
    Map allLabels;
    String errorMessage;
    boolean foundCompatibleStartDisk;
    
    private static DiskMappingService instance;
    /**
     * returns singleton default instance of the DiskMappingService class.
     * 
     * @return singleton default instance
     */
    public static DiskMappingService getDefault() {
        return instance;
    }
    

    /**
     * Constructor for {@link DiskMappingService}.
     */
    public DiskMappingService() {
        
        LogService.getDefault().getExpressLogger().entry(this.getClass().getName(), "this");


        this.diskLabel = new HashMap();
        this.disks = new HashMap();
        this.allLabels = new HashMap();

        errorMessage = "";
        foundCompatibleStartDisk=true;
        // The most recently constructed instance becomes the default; getDefault returns null
        // before any construction.
        instance = this;            //  for use as the singleton default instance.
       
        initializeDiskLabelService();
        
    }
    
    
    /**
     * Returns the disk mapping, possibly prompting the user, for the specified DiskID.
     * If the diskID is null, and the disk label has not been set, this will return null.
     * @param diskName name of the disk to map to. Can be null.
     * @return path mapping where the disk is located. null if path is not to be provided.
     */
    public String getDiskMapping(String diskName) {
        
        if (diskName == null) {
            // A null name means the disk this launchpad started from.
            diskName = (String) diskLabel.get("id");
            return (String) disks.get(diskName);
        }
        else if (diskName.equals(NO_DISKID)) {
            return null;
        }
        else {
            if (allLabels.get(diskName) == null) {
                LogService.getDefault().logMessage(diskName, "LPV20015S", new String[] { diskName });
                // Names absent from allDisks.labels return the UNDEFINED text, not null.
                return String.valueOf(SimpleScriptConstants.UNDEFINED);
            }
            else
                return findDisk(diskName);
        }
    }
    
    public boolean foundCompatibleStartDisk(){
    	return foundCompatibleStartDisk;
    }
    
    public Map getDiskLabel() {
        return this.diskLabel;
    }
    
    /**
     * Returns the disk directory, possibly prompting the user, for the specified DiskID.
     * This method can not be called with the disk id as null.
     * @param diskName
     * @return path mapping where the disk is located. null if path is not to be provided.
     */
    private String findDisk(String diskName) {

        String diskRoot = (String) disks.get(diskName);

        try {
	        	// If the current location is correct according to thisDisk.properties then we are good to go.
	            if (diskRoot != null && Files.exists(diskRoot + '/'
	                    + Environment.get("LaunchPadRelativeDirectory") + DISKINFODIR
	                    + THISDISKINFO)) {
	                
	                // check to see if this disk location is still compatible
	                Map diskInfo = new HashMap();
	                PropertiesService.getDefault().loadPropertiesFile(
	                        Files.getAbsolutePath(diskRoot + '/'
	                                + Environment.get("LaunchPadRelativeDirectory") + DISKINFODIR
	                                + THISDISKINFO), diskInfo, false);
	                
	                // A thisDisk.properties without an id throws here, and the catch below returns
	                // null.
	                if (diskInfo.get("id").equals(diskName) && isCompatibleDiskLabel(diskInfo, diskLabel))
	                    return diskRoot;
	            }
	            
	            // if we don't think this disk is compatible after all, prompt for the correct location.
	            
	            // We get the labels for all disks from the allLabels map.
	            Object tempLabel = allLabels.get(diskName);			
	            // Labels keyed by operating system are narrowed to the best match first, and a
	            // plain string label is then parsed as a script.
	            if (tempLabel instanceof Map)
	                tempLabel = (String) LaunchpadUtilities.getDefault().getBestOSMatch(tempLabel);
	            if (tempLabel instanceof String)    // if labels were not obtained by os, they will be a string
	                tempLabel = ScriptService.getDefault().parseJSCP((String) tempLabel,
	                        DISKINFODIR + "allDisks.labels");
	            String message = (String) PropertiesService.getDefault().getProperty(null, "diskDirPrompt", null);
	            message = formatmsg(message, new Object[] {(tempLabel)} );
	            
	            
	            // allow the user to browse for the correct disk.
	            boolean promptForDirectory = false; 
	            // With no known root, browsing starts at the launchpad base path.
	            if (diskRoot == null) {
	                diskRoot = Environment.get("LaunchPadBasePath");
	            }
	
	            // Repeats until a compatible disk is found, which breaks out, or the chosen folder
	            // becomes null, which ends the loop and makes the method return null.
	            do {
	                tempLabel = allLabels.get(diskName);
	                if (tempLabel instanceof Map)
	                    tempLabel = (String) LaunchpadUtilities.getDefault().getBestOSMatch(tempLabel);
	                if (tempLabel instanceof String)    // if labels were not obtained by os, they will be a string
	                    tempLabel = ScriptService.getDefault().parseJSCP((String) tempLabel,
	                            DISKINFODIR + "allDisks.labels");
	                
	                message = (String) PropertiesService.getDefault().getProperty(null, "diskDirPrompt", null);
	                message = formatmsg(message, new Object[] { (tempLabel) });
	
	                
	                
	                if (Files.exists(diskRoot + '/' + Environment.get("LaunchPadRelativeDirectory")
	                        + DISKINFODIR + THISDISKINFO)
	                        || Files.exists(diskRoot + '/' + DISK_STRUCTURE_PROPERTIES)) {
	                	
	            		// Scanning starts from the top of the media containing the chosen folder,
	            		// so a sibling or nested disk is found as well.
	            		String maxDiskLocation = findMediaTop(diskRoot + "../", diskRoot + "/");
	                	
	                	String result = updateDiskMappings(maxDiskLocation);
	                    
	           
	                	
	                    Map diskInfo = new HashMap();
	                    
	                    // found a possible directory, test to see if it is compatible
	                    String currentDiskRoot = (String) disks.get(diskName);
	                    // Read after updateDiskMappings, so this reflects any mapping just
	                    // recorded for the chosen folder.
	                    if (currentDiskRoot != null) {
		                    PropertiesService.getDefault().loadPropertiesFile(
		                    				currentDiskRoot + '/'
		                                       + Environment.get("LaunchPadRelativeDirectory")
		                                       + DISKINFODIR + THISDISKINFO, diskInfo, false);
		                    if (diskInfo.get("id").equals(diskName) && isCompatibleDiskLabel(diskInfo, diskLabel)) {
		                        diskRoot = currentDiskRoot;
		                        break;
		                    }
	                    } else if (!result.equals(WRONG_DISK_ID) && !result.equals("")) {
	                    	message = (String) PropertiesService.getDefault().getProperty(null, "incompatibleDiskPrompt", null);
	                    	message = formatmsg(message, new Object[] {result} );
	                    	
	                    } else if (result.equals("")) {
	                    	
	                        // We get the labels for all disks from the allLabels map.
	                        tempLabel = allLabels.get(diskName);
	                        if (tempLabel instanceof Map)
	                            tempLabel = (String) LaunchpadUtilities.getDefault().getBestOSMatch(tempLabel);
	                        if (tempLabel instanceof String)    // if labels were not obtained by os, they will be a string
	                        	tempLabel = ScriptService.getDefault().parseJSCP((String) tempLabel,
	                        			DISKINFODIR + "allDisks.labels");
	                        
	                        message = (String) PropertiesService.getDefault().getProperty(null, "diskDirPrompt", null);
	                        message = formatmsg(message, new Object[] { (tempLabel) });
	                    	
	                    }
	                }
	                
	                // The first pass shows only the browse prompt; later passes first report that
	                // the previous choice was wrong.
	                if (promptForDirectory){
	                	String msg = (String) PropertiesService.getDefault().getProperty(null, "wrongDirectory", null);
	                	msg = formatmsg(msg, new Object[] {diskRoot});
	                	JOptionPane.showMessageDialog(null, msg);
	                }
	                else
	                	promptForDirectory = true;
	                
	                diskRoot = modalPromptWithBrowse((String) PropertiesService.getDefault().getProperty(null,
	                        "promptTitle", null), message, diskRoot);
	                
	                diskRoot = Files.normalizePlatformPath(diskRoot, true);
	                
	
	            } while (diskRoot != null);
	        
		    } catch (Exception e) {
		        // Any failure during lookup or prompting is reported, and null is returned as if
		        // no location were provided.
		        StandardExceptionHandler.getInstance().handle(e);
		        return null;
		    }
		    
		    return diskRoot;
    }

    
    private String modalPromptWithBrowse(String title, String message, String startingDirectory) {
    	String startButton = (String) PropertiesService.getDefault().getProperty(null, "promptBrowse", "");
    	String diskDirPrompt = (String) PropertiesService.getDefault().getProperty(null, "promptTitle", "");
    	
    	String selectedFolder = Files.selectFolder(message, startingDirectory, startButton, diskDirPrompt);
    	return selectedFolder;
    	
    }
    
    
    /**
     * Initialization method, ran on creation of this service 
     * 
     */
    private void initializeDiskLabelService() {
        this.diskLabel = new HashMap();
        this.disks = new HashMap();
        this.allLabels = new HashMap();

        // we initalize the disks map with the launchpad base dir, in case it is not found and we must prompt..
        disks.put(null, Environment.get("LaunchPadBasePath"));
        disks.put(NO_DISKID, null);
        
        // Computed before any labels are loaded, because it depends only on
        // diskStructure.properties files.
        String maxDiskLocation = findMediaTop(Files.getAbsolutePath(Environment.get("LaunchPadBasePath") + "../"), Environment.get("LaunchPadBasePath"));
        
        // first we need the allDisks.labels to tell us how to compare disks
        PropertiesService.getDefault().loadPropertiesFile(
                Files.getAbsolutePath(Environment.get("LaunchPadBasePath")
                        + Environment.get("LaunchPadRelativeDirectory") + DISKINFODIR
                        + ALLDISKLABELS), allLabels, false);
        
        // we will parse the thisDisk.properties label we have at startup
        PropertiesService.getDefault().loadPropertiesFile(
                Files.getAbsolutePath(Environment.get("LaunchPadBasePath")
                        + Environment.get("LaunchPadRelativeDirectory") + DISKINFODIR
                        + THISDISKINFO), diskLabel, false);
        
        
        // The starting label is checked only against itself. On failure, a disk with the same id
        // is searched for from the media top.
        if (!isCompatibleDiskLabel(diskLabel, diskLabel)) {
        	String newStartingDisk = null;
        	newStartingDisk = searchForCompatibleDiskByName((String)diskLabel.get("id"), maxDiskLocation);
        	
            if(newStartingDisk != null){
            	//update the correct location of the disk
            	PropertiesService.getDefault().loadPropertiesFile(
            			Files.getAbsolutePath(newStartingDisk + "/"
            					+ Environment.get("LaunchPadRelativeDirectory") + DISKINFODIR
            					+ THISDISKINFO), diskLabel, false);
                setDiskLocation((String) diskLabel.get("id"), newStartingDisk + "/");
            } else {
            	// Without a compatible start disk, the tree scan below is skipped, but sibling
            	// directories are still scanned.
            	foundCompatibleStartDisk = false;
            }
        }
        
        // Runs after diskLabel may have been reloaded, so the script sees the final label.
        initializeTopDiskLabel();

        if (foundCompatibleStartDisk) {
        	updateDiskMappings(maxDiskLocation);
        }
        
        // Guarantees the current disk always has a mapping, falling back to the base path.
        if (disks.get((String) diskLabel.get("id")) == null)
            setDiskLocation((String) diskLabel.get("id"), Files.normalizePlatformPath(Environment.get("LaunchPadBasePath"), true));
        
        
        // search for sibling disks
        String parentdir = Files.getCanonicalPath(Environment.get("LaunchPadBasePath") + "/../");
        String[] dirs = Files.getDirectoryNames(parentdir);
        
        for (int i = 0; (dirs != null) && (i < dirs.length); i++) {
            String f = Files.getAbsolutePath(parentdir + "/" + dirs[i] + "/"
                    + Environment.get("LaunchPadRelativeDirectory") + DISKINFODIR + THISDISKINFO);
            
            if (Files.exists(f)) {
                Map diskInfo = new HashMap();
                PropertiesService.getDefault().loadPropertiesFile(f, diskInfo, false);
                // Siblings repeating the current id, or having none, are ignored.
                if (diskInfo.get("id") != null && !(diskInfo.get("id")).equals(diskLabel.get("id"))) {
                    // found a possible directory, test to see if it is compatible
                    if (isCompatibleDiskLabel(diskInfo, (Map) diskLabel)) {
                        setDiskLocation((String) diskInfo.get("id"), parentdir + "/" + dirs[i]);
                    }
                }
            }
        }
    }
    
    
    private void initializeTopDiskLabel () {
        // Don't bother calling this is the script engine is a SimpleScriptEngine 
        if (ScriptService.getDefault().getEngine() instanceof SimpleScriptEngine)
        	return;
    	String script = getMapScript( "top.diskLabel", diskLabel);
    	// Execute the map assignment script.
    	ScriptAction scriptAction = new ScriptAction(script, null);
    	scriptAction.run();
    }
    
    /**
     * getMapScript generates the script needed to make the given mapObject.
     * @param mapObjectName name of global mapObject to be used in the script
     * @param map source map to be used to generate script
     * @return string containing script which can be executed to generate the provided map
     */
    private String getMapScript(String mapObjectName, Map map) {
    	// Builds nested object assignments, e.g. {id=D1, compatible={os=win}} gives
    	// top.diskLabel=new Object(); top.diskLabel['id']="D1"; top.diskLabel['compatible']=new
    	// Object(); top.diskLabel['compatible']['os']="win";
    	StringBuffer buffer = new StringBuffer(mapObjectName + "=new Object();\n");
    	Object[] entries = map.entrySet().toArray();
    	for (int i = 0; i < entries.length; i++) {
    		Map.Entry entry = (Map.Entry)entries[i];
    		Object key = entry.getKey();
    		Object value = entry.getValue();
    		if (value instanceof Map) {
    			Map subMap = (Map)value;
    			String subMapObjectName = mapObjectName + "['" + key + "']";
    			buffer.append(getMapScript(subMapObjectName, subMap));
    		}
    		else {
                // Keys and values are inserted as they stand, and every leaf value becomes a
                // string literal.
                buffer.append(mapObjectName).append("['").append(key).append("']").append('=').append('"').append(value).append('"').append(';').append('\n');
    		}
    	}
    	String script = buffer.toString();
    	return script;
    }
    
    
    /**
     * Walks the media tree depth-first through each diskStructure.properties "recurse" list,
     * recording every compatible disk found. It returns "" when nothing notable was seen,
     * WRONG_DISK_ID when the deepest thisDisk.properties has no id or repeats the current disk's
     * id, or an incompatibility message.
     */
    private String updateDiskMappings(String startingPath) {
    	String result = "";
    	try {
	        
	        // Now lets see if this disk has a diskStructure.properties file that contains a list of other directories to recursively search for more disks
	        String diskStructurePropertiesPath = Files.getAbsolutePath(startingPath + "/" + DISK_STRUCTURE_PROPERTIES);
	        if (Files.exists(diskStructurePropertiesPath)) {
	            Map diskInfo = new HashMap();
	            PropertiesService.getDefault().loadPropertiesFile(diskStructurePropertiesPath, diskInfo, false);
	            // "recurse" must load as an array; any other type throws here and the catch leaves
	            // result unchanged.
	            Object[] recurse = (Object[]) diskInfo.get("recurse");
	            
	            if (recurse != null) {
		            for (int i=0; i<recurse.length; i++) {
		            	String path = Files.getAbsolutePath(startingPath + "/" + recurse[i]);
		            	if (Files.isDirectory(path)) {
		            		// Only the last child's result survives, and a thisDisk.properties at
		            		// this level overwrites it below.
		            		result = updateDiskMappings(path);
		            	}
		            	else {
		            		LogService.getDefault().logMessage(startingPath, "LPV20032W", new String[] { path }); 
		            	}
		            }
	            }
	            else {
	        		LogService.getDefault().logMessage(startingPath, "LPV20031E", new String[] { diskStructurePropertiesPath }); 
	            }
	        }
	
	        String thisDiskInfoPath = Files.getAbsolutePath(startingPath + "/"
	                + Environment.get("LaunchPadRelativeDirectory") + DISKINFODIR
	                + THISDISKINFO);
	        if (Files.exists(thisDiskInfoPath)) {
	            Map diskInfo = new HashMap();
	            PropertiesService.getDefault().loadPropertiesFile(thisDiskInfoPath, diskInfo, false);
	            Object id = diskInfo.get("id");
	            Object diskID = diskLabel.get("id");
	            if (id != null && !id.equals(diskID)) {
	                if (isCompatibleDiskLabel(diskInfo, (Map)diskLabel)) {
	                    setDiskLocation((String) id, startingPath + "/");
	                }
	                else if (!isCompatibleDiskLabelHelper(diskInfo, (Map)diskLabel)){
	                	result = errorMessage;
	                }
	            }
	            else {
	            	result = WRONG_DISK_ID;
	            }
	        }
	        
    	} catch (Exception e) {
            // Errors are reported and the walk returns whatever result held so far, so mappings
            // already recorded are kept.
            StandardExceptionHandler.getInstance().handle(e);
        }
        
    	return result;
    }
    
    
    private boolean isCompatibleDiskLabel(Map newDiskCompatibilityChecks, Map baseCompatibilityChecks) {
    	
    	// Both checks always run, so when both fail errorMessage describes the self-check, not the
    	// base check.
    	boolean diskIsCompatibleWithBase = isCompatibleDiskLabelHelper(newDiskCompatibilityChecks, baseCompatibilityChecks);
    	boolean diskIsCompatibleWithItself = isCompatibleDiskLabelHelper(newDiskCompatibilityChecks, newDiskCompatibilityChecks);
    	if (diskIsCompatibleWithBase && diskIsCompatibleWithItself){
    		return true;
    	}
    	else 
    		return false;
    }
    
    
    private boolean isCompatibleDiskLabelHelper(Map newDiskCompatibilityChecks, Map baseCompatibilityChecks){
    	Map compatibleMap = (Map)baseCompatibilityChecks.get("compatible");
            
        // A label with no "compatible" section accepts any disk.
        if (compatibleMap == null)
            return true;
        
        boolean isCompatible = true;

        // Set up scripting context to allow us to extract any necessary values.
        IScriptContext context = ScriptFactory.getInstance().createContext();
        // Each key of the base map's "compatible" section is an expression evaluated with the new
        // disk's entries bound as variables, and its result is matched against that key's
        // pattern.
        context.getBindings().putAll(newDiskCompatibilityChecks);
        
        
        Iterator it = compatibleMap.keySet().iterator();
        // Checking stops at the first failing key, and errorMessage describes only that key.
        while (isCompatible && it.hasNext()) {
        	String value = "";
            String compatibleKey = (String) it.next();
            
	        	// Split the compatibleKey at '+' to avoid errors in multiple values in the same
	            // compatible value.
				String[] indexArray = compatibleKey.split("\\+");
	            		
	            for(int i = 0; i < indexArray.length; i++){
	            	Object tempValue = "";
	            	try{
			            tempValue = ScriptService.getDefault().eval(indexArray[i], context);
	            	} catch (Exception e){
	            		// A part that fails to evaluate contributes "-NULL-", so a pattern can
	            		// deliberately accept undefined values.
	            		tempValue = NOT_DEFINED;
	            	}
	                value += tempValue;
	            }
            
	            // Generating the regexp
	        String regexp = "^(" + compatibleMap.get(compatibleKey) + ")$";
            Pattern pattern = Pattern.compile(regexp, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
	
	        Matcher matcher = pattern.matcher(value);
	        isCompatible = matcher.find();
	        if (!isCompatible){
	        	// record why this disk isn't compatible
	        	String msg = (String) PropertiesService.getDefault().getProperty(null, "diskIncompatibilityDetails", null);
	        	errorMessage = formatmsg(msg, new Object[] {value, compatibleKey});
	        }
		}
        return isCompatible;
    }
    
    
    /**
     * Replaces every occurrence of %1..%n with the matching argument, e.g. "Insert %1 in %2" with
     * {"Disk 2", "D:"} gives "Insert Disk 2 in D:". Placeholders are two characters, so "%10"
     * becomes the first argument followed by "0".
     */
    private static String formatmsg(String message, Object[] args) {
        try {
            // When the first argument is null, nothing is substituted at all.
            if (args.length > 0 && args[0] != null) {
                int index;
                for (int msgposition = 0; msgposition < args.length; msgposition++) {
                    if (args[msgposition] != null) {
                        do {
                            index = message.indexOf("%" + (1 + msgposition));
                            if (index >= 0) {
                                message = message.substring(0, index)
                                        + args[msgposition].toString()
                                        + message.substring(index + 2);
                            }
                        } while (index >= 0);
                    }
                }
            }
        } catch (Exception e) {
            StandardExceptionHandler.getInstance().handle(e);
            // A null message throws here, and the caller receives the UNDEFINED text instead.
            return SimpleScriptConstants.UNDEFINED.toString();
        }
        return message;
    }
    
    /**
     * searches for the highest level directory that contains a diskStructure.properties file
     * 
     * @param directory parent directory of the directory we're currently testing to see if it has a diskStructure.properties file
     * @param highestDirectory directory we're testing to see if it has a diskStructure.properties file
     * @return highest level directory that contains a diskStructure.properties file
     */
    private String findMediaTop(String directory, String highestDirectory) {
    	// Climbs one parent per call while the parent holds diskStructure.properties. It returns
    	// the highest such directory, or highestDirectory unchanged when none qualifies.
    	String resultDir = highestDirectory;
    	
        // Everything from the first ".." plus separator onward is cut, so an unresolved parent
        // reference is reduced to the text before it.
        int index = directory.indexOf(new StringBuilder("..").append(Constants.SLASH).toString());
        
        if (index != -1) {
        	directory = directory.substring(0, index);
        }
        
    	// Stopping when the parent equals the current directory keeps the recursion from looping
    	// at the filesystem root.
    	if (highestDirectory != null && !highestDirectory.equals(directory)) {
            String diskStructurePropertiesPath = Files.getAbsolutePath(directory + "/" + DISK_STRUCTURE_PROPERTIES);
            if (Files.exists(diskStructurePropertiesPath)) {
            	resultDir = findMediaTop(Files.getAbsolutePath(directory + "/../"), directory);
            }
    	}
    	return resultDir;
    }
    
    
    /**
     * The first compatible match in depth-first order wins. Directories holding
     * diskStructure.properties are only descended, never matched themselves.
     */
    private String searchForCompatibleDiskByName(String diskNameToSearchFor, String startingDirectory) {
    	String path = null;
    	
    	// Now lets see if this disk has a diskStructure.properties file that contains a list of other directories to recursively search for more disks
        String diskStructurePropertiesPath = Files.getAbsolutePath(startingDirectory + "/" + DISK_STRUCTURE_PROPERTIES);
        
        // if we find a diskStructure.properties file, we will check to see if it runs down to a compatible disk with correct name
        if (Files.exists(diskStructurePropertiesPath)) {
            Map diskInfo = new HashMap();
            PropertiesService.getDefault().loadPropertiesFile(diskStructurePropertiesPath, diskInfo, false);
            Object[] recurse = (Object[]) diskInfo.get("recurse");
            
            if (recurse != null) {
	            for (int i=0; i<recurse.length && path == null; i++) {
	            	String recursePath = Files.getAbsolutePath(startingDirectory + "/" + recurse[i]);
	            	if (Files.isDirectory(recursePath)) {
	            		path = searchForCompatibleDiskByName(diskNameToSearchFor, recursePath);
	            	}
	            	else {
	            		LogService.getDefault().logMessage(diskNameToSearchFor, "LPV20032W", new String[] { recursePath }); 
	            	}
	            }
            }
            else {
        		LogService.getDefault().logMessage(diskNameToSearchFor, "LPV20031E", new String[] { diskStructurePropertiesPath }); 
            }
        }
        //this will only happen when we've reached a base disk
        else {
            String thisDiskInfoPath = Files.getAbsolutePath(startingDirectory + "/"
                    + Environment.get("LaunchPadRelativeDirectory") + DISKINFODIR
                    + THISDISKINFO);
            if (Files.exists(thisDiskInfoPath)) {
                Map diskInfo = new HashMap();
                PropertiesService.getDefault().loadPropertiesFile(thisDiskInfoPath, diskInfo, false);
                Object id = diskInfo.get("id");
                if (id != null && id.equals(diskNameToSearchFor)) {
                    // Only the disk's own rules are checked, not the starting label's.
                    if (isCompatibleDiskLabel(diskInfo, (Map)diskInfo)) {
                    	return startingDirectory;
                    }
                }
            }
        }
        
        
    	return path;
    }
    
    private void setDiskLocation(String diskName, String diskRoot) {
        // Stored roots are canonical and always end with a separator.
        diskRoot = (Files.getCanonicalPath(new File(diskRoot).getAbsolutePath()) + File.separatorChar);
        disks.put(diskName, diskRoot);
    }
    
}// End class DiskMappingService
