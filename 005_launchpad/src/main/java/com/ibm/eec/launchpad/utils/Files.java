package com.ibm.eec.launchpad.utils;

import com.ibm.eec.launchpad.LaunchpadConstants;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.exporter.IFileExportVetoer;
import com.ibm.eec.launchpad.runtime.Constants;
import com.ibm.eec.launchpad.runtime.util.OperatingSystems;
import com.ibm.eec.launchpad.utils.eclipse.Dialogs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class Files extends com.ibm.eec.launchpad.runtime.util.Files {
   final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor Corporation 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
   /**
    * This is the unit used to round up sizes in getDirectorySizeRounded.
    */
   public static final long BLOCK_SIZE = 4096;
   /**
    * This is a negative sentinel, so it can never be confused with a real depth.
    */
   public static final int DEPTH_INFINITE = -100;
   private static boolean genericSuccessCode;
   /**
    * This is shared by every copy and import in the process. The values used are ALL, NOALL, YES,
    * NO, CANCEL and the empty string.
    */
   private static String overwriteAnswer = "";
   
   private static void resetOverwriteAnswer() {
      setOverwriteAnswer("");
   }
   
   public static String getOverwriteAnswer() { return overwriteAnswer; }

   /**
    * Set the response to the question "Overwrite this file?"
    * @param answer_choice
    */
   public static void setOverwriteAnswer(String answer_choice) {
      overwriteAnswer = answer_choice;
   }
   
   /**
    * Method copyFile.
    * @param fileName - file to copy
    * @param targetDirectory - where to copy the file
    */
   private static boolean copyFile(String fileName, String targetDirectory) {
      File file = new File(fileName);

      return copyFile(file, targetDirectory, file.getName());
   }

   /**
    * Copy a file.
    * @param file source file
    * @param targetDirectory destination folder
    * @param targetFileName destination file name
    */
   private static boolean copyFile(File file, String targetDirectory, String targetFileName)
   {
	   	boolean success = true;
      BufferedInputStream in = null;
      BufferedOutputStream out = null;
      File destinationFile = new File(targetDirectory, targetFileName);
      if (file.exists())
      {
         File targetDir = new File(targetDirectory);
         if (!targetDir.exists())
            targetDir.mkdirs();
         // If the target exists, ask the user unless an answer for all files was already given.
         if (destinationFile.exists() && !getOverwriteAnswer().equals("ALL") &&
                 !getOverwriteAnswer().equals("NOALL")){
         	setOverwriteAnswer( com.ibm.eec.launchpad.utils.eclipse.Dialogs.overwriteDialog(LaunchpadPlugin.getResourceString("utility.overwritetitle"),
            		             LaunchpadPlugin.getDefault().format("utility.overwrite",
              		             new String[] {destinationFile.getAbsolutePath()}),true) );
         }

         // The copy happens when the target is new, when the answer is empty, or when the answer
         // is anything other than NO, NOALL or CANCEL, such as YES or ALL.
         if (!destinationFile.exists() || getOverwriteAnswer().equals("") || 
        		  (!getOverwriteAnswer().equals("NO") && !getOverwriteAnswer().equals("NOALL") && !getOverwriteAnswer().equals("CANCEL") ) ){
    		  if (OperatingSystems.isUnix()) {
    			  try {
	                  // Passing an argument array to exec means no shell splits paths that contain
	                  // spaces.
	                  String[] args = { "cp", "-f", file.getAbsolutePath(),
	                        destinationFile.getAbsolutePath() };
	         
	                  if (Runtime.getRuntime().exec(args).waitFor() != 0)
	                     success = false;
    			  } catch (Exception e) {
    		            Logger.logException(e);
    				  	success = false;
    			  }
    		  } else { 
				try	{
					in = new BufferedInputStream(new FileInputStream(file));
					out =  new BufferedOutputStream(new FileOutputStream(destinationFile));
		
					int nRead;
					byte[] buf = new byte[4096];
					while ((nRead = in.read(buf, 0, buf.length)) > 0)
						out.write(buf, 0, nRead);
				} catch(Exception ex) {
				            Logger.logException(ex);
				            success = false;
				} finally {
					try {in.close();} catch(Exception ei) {Logger.logException(ei); success = false;}
					try {out.close();} catch(Exception ei) {  Logger.logException(ei); success = false;}
				}
    		  }
       }
      } else {
         success = false;
      }
      return success;
   }
   
   /**
    * Method copyFile.
    * @param srcFilePath name of source file to be copied
    * @param targetDir target directory for the copied file
    * @return boolean - true if the file was copied, else false.
    */
   public static boolean copyFile(String srcFilePath, String targetDir, String overwrite)
   {

      return copyFile(srcFilePath, targetDir, new File(srcFilePath).getName(), overwrite);

   }
   
   /**
    * Copy a file.
    * @param fileName full path name of source file
    * @param targetDirectory target directory for the file
    * @param targetFileName target file name
    * @param overwrite choice of what to do if target file already exists. (null means ask user)
    * @return true if successful, false if not 
    */
   public static boolean copyFile(String fileName, String targetDirectory, String targetFileName, String overwrite) {
      setOverwriteAnswer(overwrite == null ? "" : overwrite);
      
      return copyFile(new File(fileName), targetDirectory, targetFileName);
   }

   /**
    * Method copyDirectory.
    * @param source source directory to copy
    * @param target destination directory for the source directory
    * @return boolean - true if all files were successfully copied, false otherwise
    */
   public static boolean copyDirectory(String source, String target, String overwrite, IFileExportVetoer vetoer)
   {
      setOverwriteAnswer(overwrite);
      boolean success = true;
      File sourceDir;
      File[] sourceFiles;

      try {
         sourceDir = new File(source);
         if (!sourceDir.exists()) {
            success = false;
            return success;
         }
         sourceFiles = sourceDir.listFiles();
         
          File targetDir = new File(target);
          if (!targetDir.exists())
             targetDir.mkdirs();
      } catch (Exception e) { 
          Logger.logException(e);
          success = false;
          return success;
      }

      // The answer is shared static state, so CANCEL chosen in the dialog for any file stops the
      // remaining entries at this level and in every caller.
      for (int i = 0; (i < sourceFiles.length) && (!getOverwriteAnswer().equals("CANCEL")); i++) {

       // A vetoed directory skips its whole subtree, because the vetoer sees directories as well
       // as files.
       if (vetoer == null || vetoer.shouldExportFile(new File(sourceFiles[i].getAbsolutePath()))){
         if (sourceFiles[i].isDirectory()) {

            // First get a File pointer for the new directory to
            // be created.  Then create the directory, and recurse.
            File localTargetDir = new File(target, sourceFiles[i].getName());
            localTargetDir.mkdirs();
            // The recursive call comes before && success so it still runs after an earlier
            // failure. Passing the current answer carries ALL or NOALL into the subdirectory.
            success = copyDirectory(sourceFiles[i].getAbsolutePath(), localTargetDir.toString(), getOverwriteAnswer(),vetoer) && success;

         } else {
            // The copy is placed first for the same reason: it must not be skipped once success is
            // false.
            success = copyFile(sourceFiles[i].getAbsolutePath(), target) && success;
         }
       }
      }

      return success;
   }
   
   /**
    * Copies a directory, using the given answer for files that already exist.
    */
   public static boolean copyDirectory(String source, String target, String overwrite) {
      setOverwriteAnswer(overwrite);

      return copyDirectory(source, target);
   }  
   
   /**
    * Copies a directory, using the current overwrite answer.
    */
   private static boolean copyDirectory(String source, String target) {
	   // A null vetoer means every file and subdirectory is copied.
	   return copyDirectory(source, target, getOverwriteAnswer(), null);
   }   
   
   /**
    * Validates that a file exists
    * @param fileName
    * @return a GenericStatus whose value can be checked to see if the test succeeded 
    * (test successes IFF response.getCode()==0);
    */
   public static GenericStatus doesFileExist(String fileName){
	   
      GenericStatus response = new GenericStatus();
      
      File file = new File(fileName);
      // For an existing regular file the status keeps its default code.
      if (!file.exists()) {
         response.setMessage(LaunchpadPlugin.getDefault().format("utility.errors.filedoesnotexist",new String[] { fileName }));
         response.setCode(IStatus.ERROR);
      } else if (file.exists() && !file.isFile()) {
         response.setMessage(LaunchpadPlugin.getDefault().format("utility.errors.notafile",new String[] { fileName }));
         response.setCode(IStatus.ERROR);
      }      

      return response;
   }
   
   /**
    * Validates that a directory exists
    * @param dirName
    * @return a GenericStatus whose value can be checked to see if the test succeeded 
    * (test successes IFF response.getCode()==0);
    */
   public static GenericStatus doesDirectoryExist(String dirName){
      GenericStatus response = new GenericStatus();
   
      File directory = new File(dirName);
      if (!directory.exists()) {
         response.setMessage(LaunchpadPlugin.getDefault().format("utility.errors.dirdoesnotexist",new String[] { dirName }));
         response.setCode(IStatus.ERROR);
      } else if (directory.exists() && !directory.isDirectory()) {
         response.setMessage(LaunchpadPlugin.getDefault().format("utility.errors.notadir",new String[] { dirName }));
         response.setCode(IStatus.ERROR);
      }      
   
     return response;
   }

   /**
    * Recursively builds a list of IFiles contained in a directory.
    * @param folder container to scan
    */
   public static List<IFile> getRecursiveFileList(IContainer folder) {
      List<IFile> fileList = new ArrayList<IFile>();

      try {
         IResource[] members = folder.members();

         for (int i = 0; i < members.length; i++) {
            // Every member that is not an IFile is treated as a folder and searched.
            if (members[i] instanceof IFile)
               fileList.add((IFile) members[i]);
            else
               fileList.addAll(getRecursiveFileList((IFolder) members[i]));
         }
      } catch (CoreException e) {
         LaunchpadPlugin.getDefault().logException(e);
      }

      return fileList;
   }

   /**
    * This method recursively builds a list of all files underneath the
    * folder parameter. Directories are filled with their contents, not themselves. 
    * @param folder - Must be a directory
    * @param depth - levels to descend, or DEPTH_INFINITE
    * @return paths of the included files
    */
   public static List<String> getRecursiveFileList(File folder, int depth) {
      List<String> fileList = new ArrayList<String>();
      
      // Depth 1 lists only the folder's own files; subfolders are then entered with depth 0 and
      // add nothing. DEPTH_INFINITE is passed down unchanged, and any other value of 0 or less
      // returns an empty list.
      if ((depth > 0) || (depth == DEPTH_INFINITE)) {
         File[] members = folder.listFiles();

         for (int i = 0; i < members.length; i++) {
            if (members[i].isDirectory()) // for each directory...
            {
               fileList.addAll(getRecursiveFileList(members[i], depth == DEPTH_INFINITE ? DEPTH_INFINITE : depth-1)); // recurse
            } 
            else
            {
               fileList.add(members[i].getPath()); // add the path to the
                                                   // fileList
            }
         }
      }
      return fileList;
   }
   
   /**
   * Write to a file.
   * @param fileName file name
   * @param content content for file
   * @param append should content be appended to file
   * @return true if successful
   */
   public static boolean writeFile(String fileName, String content, boolean append) {
  	  boolean success = true;
  	  FileOutputStream fs = null;
  	  DataOutputStream ds = null;
  	  
      // Create the directories and folders as needed
  	  File file = new File(fileName);
      if (!file.exists()) {
    	  // Parent directories are created first, because createNewFile fails when they are
    	  // missing.
    	  file.getAbsoluteFile().getParentFile().mkdirs();
         try { file.createNewFile(); }
         catch (Exception e) { 
        	 Logger.logException(e);
        	 success = false;
         }
      }

      try {
    	  fs = new FileOutputStream(fileName, append);
    	  ds = new DataOutputStream(fs);
    	  // The content is always encoded as UTF-8, whatever the platform default is.
    	  byte[] data = content.getBytes("UTF-8");
    	  ds.write(data, 0, data.length);
    	  fs.close();
    	  ds.close();
      } catch (Exception e) {
         success = false;
         Logger.logException(e);
      } finally {
    	  try {
    		  if (fs != null) fs.close();
        	  if (ds != null) ds.close();
    	  } catch (Exception e) { }
      }
      
      return success;
   }
   
   /**
    * Read the lines from a file.
    * @param fileName file name
    * @return array of lines returned from file
    */
   public static Vector<String> readLines(String fileName) {
      Vector<String> lines = new Vector<String>();
      BufferedReader br = null;
      String line;
      try{
         br = new BufferedReader(new FileReader(fileName));
         // A missing or unreadable file is logged, and the lines read so far are returned,
         // possibly none.
         while ((line = br.readLine()) != null) { lines.add(line); }
         br.close();
      } catch(Exception e){ 
    	  Logger.logException(e);
      } finally {
         if (br != null) try { br.close(); } catch (IOException e) { }
      } 
      return lines;
    }
    /**
     * Read the lines from a file and return each line as one string.
     * @param fileName file name
     * @return all the lines from the file as one string.
     */
    public static String readFileLinesAsString(String fileName) {
       String retVal = "";
       
       // A missing file yields an empty string. Every line, including the last, ends with \n.
       if (new File(fileName).exists()) {
          List<String> lines = readLines(fileName);
          
          for (int i = 0; i < lines.size(); i++)
             retVal += lines.get(i).toString() + "\n"; 
       }
       
       return retVal;
    }
    
    public static String getUniqueTempDir() {
 	      // The directory is only named here, not created. The caller must create it.
 	      String targetDir = normalizePath(System.getProperty("java.io.tmpdir") + Constants.SLASH
	                         + "launchpad_tooling" + Constants.SLASH + System.currentTimeMillis(),true);
	      // Each clash appends another 0 to the millisecond value, which makes a longer and so
	      // different name.
	      while (new File(targetDir).exists())
	         targetDir += "0";
	      
	      return targetDir;
    }
    
    /**
     * Write an input stream to a file.
     * @param <code>is</code> input stream
     * @param <code>file</code> target file
     */
    public static boolean writeStreamToFile(InputStream is, String file)
    {
 	  byte[] buffer = new byte[4096];
 	  FileOutputStream fos = null;
 	  int bytesRead = 0;
 	  boolean retVal = true;
 	  
 	  File newFile = new File(file);
 	  if (!newFile.exists())
 	  {
 		newFile.getParentFile().mkdirs();
 	  }
 	  
 	  if(retVal){
 		 try { 
 	          fos = new FileOutputStream(file, false);

 	          // The whole stream is read and then closed by this method, so the caller cannot use
 	          // it afterwards.
 	          while( ( bytesRead = is.read(buffer, 0, buffer.length)) > 0 ) {
 	              fos.write(buffer, 0, bytesRead);
 	          }
 	          fos.close();
 	          is.close();
 		 } catch (Exception e) { 
 			 retVal = false;
 			 Logger.logException(e);
 		 } finally {
 			 try {fos.close(); is.close();} catch (Exception e) {}
 		 }
 	  }
 	  return retVal;
    }
    
    /**
     * @param folder
     * @return the size of the folder, as represented by files included, rounded up to the next block size
     */
    public static long getDirectorySizeRounded(File directory) {
    	return getDirectorySizeRounded(directory,null);
    }
    
    /**
     * @param folder
     * @param vetoer Vetoes file inclusion into the returned value 
     * @return the size of the folder, as represented by files included, rounded up to the next block size
     */
    public static long getDirectorySizeRounded(File file, IFileExportVetoer vetoer) {
       long byteCount = 0;

       // Directories add nothing themselves; only the rounded sizes of the files inside them
       // count.
       if (file.isDirectory()) // for each directory...
       {
          File[] files = file.listFiles();
          for (int i = 0; i < files.length; i++) {
             byteCount += getDirectorySizeRounded(files[i], vetoer);
          }
       } else  {
          if(vetoer == null || vetoer.shouldExportFile(file)){
             long length = file.length();
             // Every included file counts as at least one block. Example: 0 bytes counts as 4096,
             // and 5000 bytes counts as 5000 + (4096 - 904) = 8192.
             byteCount = length <= BLOCK_SIZE ? BLOCK_SIZE : length + (BLOCK_SIZE - (length % BLOCK_SIZE)) % BLOCK_SIZE;
          }
       }
       return byteCount;
    }
    
    /**
     * Validates that the path name doesn't contain any invalid characters
     */
    public static char validatePathName(String pathName) {
     	  return com.ibm.eec.launchpad.runtime.util.Strings.searchForInvalidChars(pathName,LaunchpadConstants.INVALID_PATH_CHARACTERS);
    }
    
    /**
     * Validates that the file name doesn't contain any invalid characters
     */
    public static char validateFileName(String fileName) {
   	  return com.ibm.eec.launchpad.runtime.util.Strings.searchForInvalidChars(fileName,LaunchpadConstants.INVALID_FILE_CHARACTERS);
    }
    
    /**
     * Imports a list of files to a project.
     * @param sourceFiles selected files
     * @param importDir string identifying the import directory (relative to the project)
     * @param project
     * @return a GenericStatus wrapper of the status of the import  4 is error.
     */
    public static IStatus importFilesToProject(String[] sourceFiles, String importDir, IProject project){
       // This clears the answer left by an earlier batch so that ALL, NOALL or CANCEL from that
       // batch does not apply here.
       resetOverwriteAnswer();
       GenericStatus status = new GenericStatus();
       
       // The loop stops as soon as the user answers CANCEL, so later files are not imported.
       for (int i = 0; (i < sourceFiles.length) && (!getOverwriteAnswer().equals("CANCEL")); i++) {
          if (sourceFiles[i] != null){
             status.setCode( Math.max(status.getCode(), importFileToProjectHelper(sourceFiles[i],importDir,project).getCode()) );
          }
       }
       return status;
    }
    
    /**
     * Call importFileToProject(sourceFile,importDir,project,null)
     * @param sourceFile 
     * @param importDir
     * @param project
     */
    public static IStatus importFileToProject(String sourceFile, String importDir, IProject project){
       return importFileToProject(sourceFile, importDir, project, null);
    }
    
    /**
     * Imports a single file to a project.
     * @param sourceFile
     * @param importDir string identifying the import directory (relative to the project)
     * @param project
     * @param overwriteAnswer ALL, NOALL, YES, NO, CANCEL, else ask the user
     * @return the status of the import
     */
    public static IStatus importFileToProject(String sourceFile, String importDir, IProject project, String overwriteAnswer){
       // A null answer keeps whatever answer is already stored, for example from an earlier file
       // in the same batch.
       if( overwriteAnswer != null ) setOverwriteAnswer(overwriteAnswer);
       return importFileToProjectHelper(sourceFile,importDir,project);
    }

    /**
     * A helper method for importFileToProject() that actually does the work.
     *
     * @param sourceFile
     * @param project
     * @param importDir
     * @return the status of the import
     */
    public static IStatus importFileToProjectHelper(String sourceFile, String importDir, IProject project) {
   	  
       boolean success = true;
       GenericStatus response = new GenericStatus();
       
       boolean fileAlreadyExists = false;
       String newFileLocation = normalizePath(project.getLocation().toOSString() + Constants.SLASH + importDir,true);
       // When the source already sits in the target folder nothing is copied, and the result is
       // success.
       if (newFileLocation.equals(normalizePath(new File(sourceFile).getParent(),true))) {
          fileAlreadyExists = true;
       }

		 if (!fileAlreadyExists) {
			 // An empty import directory would mean the project root, and that is rejected.
			 if (importDir.trim().equals(""))
				 success = false;
  
			 if (success && project.getFolder(importDir) == null)
				 success = false;
  
			 if (success) {
					 // Show a progress bar for copying the file
				 importDir = project.getLocation().toOSString() + Constants.SLASH + importDir;
				 // run(false, false, ...) runs the copy in the calling thread and offers no cancel
				 // button, so this must be called from the UI thread.
				 ProgressMonitorDialog monitor = new ProgressMonitorDialog(null);
				 try {
					 final String finalSourceFile = sourceFile;
					 final String finalImportDir = importDir;
	
					 monitor.run(false, false, new IRunnableWithProgress() {
						 public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							 // The anonymous class cannot assign a local variable, so the result
							 // comes back through the static field. Because run is not forked, the
							 // field is set before run returns.
							 genericSuccessCode = copyFile(finalSourceFile, finalImportDir);
						 }
			   });
			 } catch (Exception e) {
				 Logger.logException(e);
				 success = false;
			 }
	
			 if (success) {
				 // The field is read only when run did not throw. Otherwise it could hold a value
				 // left by an earlier call.
				 success = genericSuccessCode;
			 }
			 try {
			 	 // The files are written with java.io behind the workspace's back, so a refresh is
			 	 // needed before the workspace shows them.
			 	 project.refreshLocal(IProject.DEPTH_INFINITE,null);
			 } catch(CoreException e) {
				 success = false;
				 Logger.logException(e);
			 }
		 }
		}

       if(!success){
     	  Logger.logErrorMessage(LaunchpadPlugin.getDefault().format("utility.errors.cannotimportfile",new String[]{sourceFile}));
		 }
		 response.setCode(success);
       return response;
    }
    
    /**
     * Imports a directory into a project.
     * @param sourceDir
     * @param targetDir string identifying the destination directory (relative to project)
     * @param project
     * @return the status of the import
     */
    public static IStatus importDirectoryToProject(String sourceDir, String targetDir, IProject project) {
	  boolean success = true;
        GenericStatus response = new GenericStatus();
	  
        resetOverwriteAnswer();
        
	  	  boolean dirAlreadyExists = false;
		  // When source and target are the same directory, nothing is copied and the result is
		  // success.
		  if (normalizePath(sourceDir,true).equals(normalizePath(project.getLocation().toOSString() + Constants.SLASH + targetDir,true))) {
		  	  dirAlreadyExists = true;
		  }

        if (!dirAlreadyExists) {
          File dir = new File(project.getLocation().toOSString() + Constants.SLASH + targetDir);
          // The copy is attempted even when the directory could not be created; success is already
          // false in that case.
          success = dir.exists() || dir.mkdirs();
  	  
          //  Show a progress bar for copying the directory
          ProgressMonitorDialog monitor = new ProgressMonitorDialog(null);
          try {
              final String finalSourceDir = sourceDir;
  
              monitor.run(false, false, new IRunnableWithProgress() {
                  public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                      genericSuccessCode = copyDirectory(finalSourceDir, dir.getAbsolutePath());
                  }
                });
          } catch (Exception e) {
              success = false;
              Logger.logException(e);
          }
  
          // If run threw, success is already false, so a stale value in the field cannot turn it
          // back to true.
          success &= genericSuccessCode;
          
          try {
              project.refreshLocal(IProject.DEPTH_INFINITE,null);
          } catch(CoreException e) {
              success = false;
              Logger.logException(e);
          }
          
          if(!success) {
              Logger.logErrorMessage(LaunchpadPlugin.getDefault().format("utility.errors.cannotimportdir",new String[]{sourceDir}));
          }
       }

       response.setCode(success);
       return response;

    }
    
    /**
     * Replaces all occurrences of the textToReplace with the replaceWithText
     * @param file
     * @param textToReplace 
     * @param replaceWithText
     * @return true if there wasn't an exception
     */
    public static boolean replaceStringInFile(String file, String textToReplace, String replaceWithText){
	  boolean success = true;
	  String fileContents = "";
	  BufferedReader br = null;
	  BufferedWriter bw;
	  String line;
	  try{
	  	   // Read the working file line by line
		   br = new BufferedReader(new FileReader(file));
		   while ((line = br.readLine()) != null) {
		       // This is a literal replacement, not a regex. Text split across a line break is
		       // never matched.
		       if(line.indexOf(textToReplace) != -1 ){
		         line = line.replace(textToReplace,replaceWithText);
		       }
		       // Every line, including the last, is written back with a trailing \n, so \r\n line
		       // endings become \n.
		       fileContents += line + "\n";
		   }
		   br.close();
	
		   // Write the file back out
		   bw = new BufferedWriter(new FileWriter(file,false));
		   bw.write(fileContents);
		   bw.close();
	  } catch(Exception e){ 
		   Logger.logException(e);
		   success = false;
	  } finally {
		   if (br != null) try { br.close(); } catch (IOException e) { }
	  } 
	  
	  return success;
    }    
    
   /**
    * Find file's path relative to an ancestor directory.
    * @param file
    * @param ancestorDirectory
    * @return file's path relative to ancestorDirectory, or null if it is not below it
    */
    public static String getRelativePath(File file, File ancestorDirectory) {
       String absolutePath = file.getAbsolutePath();
	  
       if (!absolutePath.startsWith(ancestorDirectory.getAbsolutePath() + File.separator)) {
           return null;
       }

       // The +1 skips the separator after the ancestor. Example: /w/p/a.txt under /w/p gives
       // a.txt.
       return absolutePath.substring(ancestorDirectory.getAbsolutePath().length() + 1);
    }
    
    public static boolean removeDir(File fDir) {
	   // This deletes the contents and then the directory itself, without retrying failed deletes.
	   return removeDirContents(fDir,false,0);
    }	
    
    public static boolean removeDir(String dir) {
	   return removeDir(new File(dir));
    }	
    
    /**
     * waitMilliseconds of 0 means a failed delete is not retried; a larger value retries once a
     * second until that time has passed. The result reflects only file deletions, not whether fDir
     * itself was removed.
     */
    private static boolean removeDirContents(File fDir, boolean bKeepParent,long waitMilliseconds) {
	   File[] files;
	   boolean deleteOk = true;
	   long startTime = 0;
	   //scan files and delete
	   if(!isRootDrive(fDir.toString()))
	   {
		   try {
	          if (!fDir.exists())
	        	  return true;
	          
	          files = fDir.listFiles();
	        } catch (Exception e) {
	           Logger.logException(e);
	           return false;
	        }
	          for (int i = 0; i < files.length; i++) {
	        	  //Handle recursive delete case
	        	  if(files[i].isDirectory())
	        		  deleteOk = deleteOk & removeDirContents(files[i],false,waitMilliseconds);
	        	  else
	        	  {
	       		   	startTime = System.currentTimeMillis();
	       		   	deleteOk = deleteOk & (files[i].exists() ? files[i].delete() : true);
	       		   	while(!deleteOk && ((System.currentTimeMillis() - startTime) < waitMilliseconds))
	       		   	{
	       		   		try {
				              Thread.sleep(1000);
				              deleteOk = (files[i].exists() ? files[i].delete() : true);
				           } catch (Exception ex ) {
				        	   Logger.logException(ex);
				        	   deleteOk = false;				              
				           }
	       		   	}
	        	  }
	           }
	          //Delete the requested dir if it wasn't required to be retained
	          if(!bKeepParent){
	              fDir.delete();
	          }
	   }
       return deleteOk;
    }
    
    private static String getRootDrive(String filePath){
 	   String rootDrive = null;
 	   
 	   try {
 		   // The last non-null parent is the top of the path. Example: C:\a\b gives C:\a and then
 		   // C:\, so C:\ is returned.
 		   while( ( filePath = ( new File(filePath)).getParent()) != null ) { 
 			   rootDrive = filePath;
 		   }
 	   } catch (Exception e) {}
 	   return rootDrive;
    }
    
    private static boolean isRootDrive(String path) {
 	   boolean isRoot = true;
 	   try {
 		   isRoot = new File(path).exists() && getRootDrive(new File(path).getAbsolutePath()) == null;
 	   } catch (Exception e) { isRoot = false; }
 	   
 	   return isRoot;
    }
    
    /**
     * 
     * @param file
     * @return true if the file is valid UTF-8
     */
    public static boolean isFileInUTF8(String file) {
	   boolean valid = true;
	   BufferedInputStream in = null;
	
	   try	{
		   in = new BufferedInputStream(new FileInputStream(file));
	
		   // probably shouldn't load the entire file in memory this way.
		   byte[] buf = new byte[in.available()];
		
		   int nRead = 0;
		   nRead = in.read(buf,0,buf.length);
	      	
		   byte b;
		   for(int i = 0; i < nRead; i++){
			  b = buf[i];
			  valid &= isValidUTF8Sequence(b);
			  // The 0xF0 test must come first, because a four-byte lead byte also matches the 0xE0
			  // mask.
			  if( (b & 0xF0) == 0xF0 ) { // followed by 3 10xxxxxx
				  // xxx should be between 0x010000 and 0x10FFFF
				  for (int j = 0; j < 3; j++){
					 // A sequence cut off at the end of the buffer throws. The catch then reports
					 // the file as not UTF-8.
					 b = buf[++i];
					 valid &= isValidUTF8Sequence(b);
					 valid &= (b & 0xC0) == 0x80;
				  }
			  } else if( (b & 0xE0) == 0xE0 ){ // followed by 2 10xxxxxx
				  // xxx should be between 0x0800 and 0xFFFF
				  for (int j = 0; j < 2; j++){
					 b = buf[++i];
					 valid &= isValidUTF8Sequence(b);
					 valid &= (b & 0xC0) == 0x80;
				  }
			  } else if( (b & 0xE0) == 0xC0 ){ // followed by 1 10xxxxxx
				  // xxx should be between 0x80 and 0x07FF
				  b = buf[++i];
				  valid &= isValidUTF8Sequence(b);
				  valid &= (b & 0xC0) == 0x80;
			  } else if( (b & 0xC0) == 0x80 ){ // 10xxxxxx without a lead byte
				  valid = false;
			  }
		   }
	   }catch(Exception e){ valid=false;
	   } finally {
		   try {if (in != null) in.close();} catch(IOException e) {}
	   }
	   	   
	   return valid;
    }
    
    private static boolean isValidUTF8Sequence (byte b) {
    	// per UTF-8 spec, the following values are invalid.  
    	// if b matches one of these values, then the file is not UTF-8
    	//
    	// 0xC0, 0xC1, 0xF5, 0xF6, 0xF7, 0xF8, 0xF9, 0xFA, 0xFB, 0xFC, 0xFD, 0xFE, 0xFF
    	final byte[] invalidUTF8Bytes = {(byte)0xC0, (byte)0xC1, (byte)0xFE, (byte)0xFF, (byte)0xF8, (byte)0xF9, 
    			(byte)0xFA, (byte)0xFB, (byte)0xFC, (byte)0xFD, (byte)0xF5, (byte)0xF6, (byte)0xF7};
    		boolean valid = true;
    		for(int i = 0; i < invalidUTF8Bytes.length; i++){
    			valid &= !(b == invalidUTF8Bytes[i]);
    		}
    		return valid;
    }
	
    /**
     * Tries to resolve the given (possibly relative) path to an absolute path,
     * relative to (1) itself, (2) the parent of the project root, (3) the workspace root.
     * If none of these resolves to an existing file, path.toFile() is returned.
     */
    public static File findFile(IPath path, IProject project) {
       // An existing path is returned as given; otherwise it is tried under the project's parent
       // and then under the workspace root.
       File file = path.toFile();
	  
       if (file.exists()) {
           return file;
       } else {
           // Resolving against the parent of the project root lets a path that starts with the
           // project's folder name be found.
           File projectRelativeFile = new File(getProjectRoot(project).getParentFile(), file.getPath());
	  	  
           if (projectRelativeFile.exists()) {
               return projectRelativeFile;
           } else {
               File workspaceRelativeFile = new File(getWorkspaceRoot(), file.getPath());
			  
               if (workspaceRelativeFile.exists()) {
                   return workspaceRelativeFile;
               } else {
                   return file;
               }
           }
       }
    }
	  
    public static File getProjectRoot(IProject project) {
       return project.getLocation().toFile();
    }
	  
    public static File getWorkspaceRoot() {
       return ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile();
    }

    /**
     * @param filesNames
     * @return a unique set of file names
     */
    public static String[] toUniqueFileNames(String[] filesNames) {
        boolean foundDuplicate = false;
        Map<String,Integer> map = new HashMap<String,Integer>(filesNames.length);
        String[] uniqueKeys = new String[filesNames.length];
        
        for (int i=0; i < filesNames.length; i++) {
            String originalKey = filesNames[i];
            uniqueKeys[i] = putUniqueFileNameKey(originalKey, map);
            // A reference comparison is enough here, because putUniqueFileNameKey returns the same
            // String instance when no rename was needed.
            foundDuplicate |= uniqueKeys[i] != originalKey;
        }
        
        // When no name collided, the caller's own array is returned rather than the copy.
        return foundDuplicate ? uniqueKeys : filesNames;
    }
	  
    private static String putUniqueFileNameKey(String originalFileName, Map<String,Integer> map) {
        int duplicates = 0;
        int keyNameIncrement = 0;
        String uniqueKey = originalFileName;
        String extension = getFileExtension(originalFileName);
        String baseName  = originalFileName.substring(0, originalFileName.length() - extension.length());
	  
        // Find a unique key
        while (map.containsKey(uniqueKey)) {
            Integer duplicatesInteger = map.get(uniqueKey);
            duplicates = duplicatesInteger.intValue();
            map.put(uniqueKey, ++duplicates);
            keyNameIncrement += duplicates;
            // Example for a.txt, a.txt, a.txt: the first is kept, the second gets count 1 and
            // becomes a_1.txt, and the third gets count 2 and becomes a_2.txt. A name with no dot
            // gets no extension, so readme becomes readme_1.
            uniqueKey = baseName + '_' + keyNameIncrement + extension;
        }
	  
        // Add the unique key and return it
        map.put(uniqueKey, 0);
        return uniqueKey;
    }

    public static String getFileExtension(String path) {
        int index = path.lastIndexOf('.');
        if (index >= 0) {
           return path.substring(index, path.length());
        } else {
           return "";
        }
    }

    /**
     * Completely erase a directory.
     *
     * @param directory
     */
    public static void deleteDirectory(String directory) {
        File file = new File(directory);
		
        if (file.exists()) {
            file.listFiles(new FileFilter() {
    			public boolean accept(File file) { 
    				if (file.isDirectory()) {
    					// Passing the same filter recurses first, so a directory's children are
    					// deleted before the directory itself, which must be empty to be removed.
    					file.listFiles(this);
    					file.delete();
    				} else {
    					file.delete();
    				}
    				
    				// Returning false keeps every entry out of the array; listFiles serves only as
    				// a depth-first walk.
    				return false;
                }
    		});
			
            file.delete();
        }
    }
}
