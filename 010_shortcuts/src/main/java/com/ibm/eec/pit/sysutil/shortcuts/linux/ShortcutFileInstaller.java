/*
 * Adds and removes menu folders in GNOME 2.4 vfolder-info files, treating the XML as plain text
 * rather than parsing it. installShortcutFile picks the system-wide file or the user's own file
 * under the home directory that ShortcutUtils reports. addFolderEntry then either edits existing
 * text by string search and insertion (addEntry, insertEntry, addFolder, addDesktopDir) or builds
 * a whole new document (createLocalUserVFolder), and writeFile saves each result by replacing the
 * file's entire content. uninstallShortcutFile reads the same file line by line, drops the folder
 * that holds a given package's directory entry, keeps the old file under a "~" name and writes
 * what remains. Both public methods return without touching anything unless
 * determineGnomeDesktopVersion returns 24.
 */
package com.ibm.eec.pit.sysutil.shortcuts.linux;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Vector;

public class ShortcutFileInstaller
{
	private static final String copyright = 
		"Licensed Materials - Property of Acme" +
		"5724-Q63" +
		"(C) Copyright Acme Inc. 2008 All Rights Reserved." + 
		"US Government Users Restricted Rights - Use, duplication" + 
		"or disclosure restricted by GSA ADP Schedule Contract " +
		"with Acme Inc.";

	/**
	 * This object supplies home directories and user validation to every path built below. The
	 * constructor stores whatever it is given, and nothing checks it for null.
	 */
	private ShortcutUtils utils = null;

	public ShortcutFileInstaller(ShortcutUtils shortcutUtils)
	{
		this.utils = shortcutUtils;
	}

	/*
	 ******************************************************************************
	 * Linux version of the shortcut installer for gnome 2.4 vfolder menus
	 ******************************************************************************
	 */	
	public void installShortcutFile(Vector filePkgs, 
		                            String pkgFiles,
                            		String desktopFileName,
			                        String userId, 
			                        String[] categoryName,
                            		String addType,
			                        String folderName,
			                        String parentDir) 
		throws InterruptedException, IOException, Exception
	{
		// Only the GNOME 2.4 layout is handled, so for any other version the method returns
		// without touching files or filePkgs. A null or empty userId targets the system-wide
		// vfolder file; any other value targets the file under that user's home directory.
		String vFilePath = null;

		int versionNumber = ShortcutUtils.determineGnomeDesktopVersion();

		if( versionNumber == 24 )
		{
			if( userId == null || userId.length() == 0 )
			{
				vFilePath = LinuxShortcutConstants.GNOME24_MENU_ALL;
			}
			else
			{
				String userDir = utils.getUserHomeDir(userId);
				vFilePath = 
					new StringBuffer().append(userDir).append(LinuxShortcutConstants.GNOME24_VFOLDER_MENU_LOCAL).toString();
				
				File checkFile = new File(vFilePath);
				
				// The user's file is recorded through addInstalledFiles before addFolderEntry
				// creates it, because afterwards exists() would already be true. A file that was
				// present beforehand is left out of the record.
				if( !checkFile.exists() )
				{
					ShortcutUtils.addInstalledFiles(checkFile,filePkgs,pkgFiles);
				}
			}
			// The system-wide file is never recorded here; addFolderEntry decides whether to edit
			// an existing file or create a new one.
			addFolderEntry(vFilePath,desktopFileName,categoryName,addType,userId,folderName,parentDir);
		}
	}

	/*
	 ********************************************************************************
	 * Linux version of the shortcut uninstaller for gnome 2.4 vfolder menus
	 ********************************************************************************
	 */		 
	public void uninstallShortcutFile(String filePkgs, 
		                              String userId) 
		throws IOException
	{
		
		String vFilePath = null;
		LineNumberReader in = null;
		BufferedOutputStream out = null;
		DataOutputStream dataOut = null;
		// strBuf collects the text to keep. strBufSec holds the lines of the folder currently
		// being read, so they can be discarded if that folder turns out to own the package's
		// directory entry.
		StringBuffer strBuf = new StringBuffer();
		StringBuffer strBufSec = new StringBuffer();
		
		// This uses the same version gate and file choice as installShortcutFile. The chosen file
		// must already exist, or FileReader throws FileNotFoundException.
		int versionNumber = ShortcutUtils.determineGnomeDesktopVersion();

		if( versionNumber == 24 )
		{
			if( userId == null || userId.length() == 0 )
			{
				vFilePath = LinuxShortcutConstants.GNOME24_MENU_ALL;
			}
			else
			{
				String userDir = utils.getUserHomeDir(userId);
				vFilePath = new StringBuffer().append(userDir).append(LinuxShortcutConstants.GNOME24_VFOLDER_MENU_LOCAL).toString();
			}			
			File fileReplaceable = new File(vFilePath);
			in = new LineNumberReader(new FileReader(fileReplaceable));
			try
			{
			String line = null;
			String searchString = null;
			// The outer loop copies lines outside any folder straight to strBuf. Each top-level
			// <Folder> line hands control to the inner loop, which consumes lines up to the
			// matching </Folder> while tracking nesting depth in folderLevel.
			while( (line = in.readLine()) != null )
			{
				if( line.indexOf("<Folder>") != -1 )
				{
					strBufSec.append(new StringBuffer().append(line).append(
						            LinuxShortcutConstants.NEWLN).toString());

					int folderLevel = 1;
					int ignoreFolderLevel = 0;
					
					while( (line = in.readLine()) != null )
					{
						
						// For filePkgs "prod" the search text is
						// "<Desktop>prod.directory</Desktop>"; it is matched anywhere within a
						// line.
						searchString = "<Desktop>" + filePkgs + LinuxShortcutConstants.DIRECTORY_EXT
							+ "</Desktop>";
						//Drop the folder that owns this package's directory entry
						if( line.indexOf(searchString) != -1 )
						{
							// Clearing the section discards the lines buffered since the last
							// <Folder>, that is, the folder's opening tag and name.
							// ignoreFolderLevel then marks the depth whose remaining lines and
							// closing tag are skipped. Trace: the root <Folder> sets level 1; a
							// nested <Folder> flushes root's lines and sets level 2;
							// <Name>Prod</Name> is buffered; the matching <Desktop> line clears
							// the section and sets ignore to 2; the Query lines are skipped;
							// </Folder> is dropped, ignore resets and level becomes 1; the root
							// </Folder> is kept and flushed. Only the Prod folder disappears.
							strBufSec.delete(0,strBufSec.length());
							ignoreFolderLevel = folderLevel;
							continue;
						}
						else
						{
							if( line.indexOf("<Folder>") != -1 )
							{
								// Entering a nested folder flushes the parent's buffered lines
								// first, so a later match discards only the nested folder's own
								// lines.
								strBuf.append(strBufSec); 
								folderLevel++;
								strBufSec.delete(0,strBufSec.length());
								strBufSec.append(new StringBuffer().append(line).append(
						            LinuxShortcutConstants.NEWLN).toString());
							}
							else if( line.indexOf("</Folder>") != -1 )
							{
								//Check in-order to ignore
								if( ignoreFolderLevel == folderLevel )
								{
									ignoreFolderLevel = 0;
								}
								else
								{
									strBufSec.append(new StringBuffer().append(line)
										.append(LinuxShortcutConstants.NEWLN).toString());
								}	
								// When the outermost folder closes and folderLevel returns to 0,
								// the remaining section is flushed and control goes back to the
								// outer loop, so any text after it is copied unchanged.
								--folderLevel;
								if( folderLevel == 0)
								{
									strBuf.append(strBufSec);
									strBufSec.delete(0,strBufSec.length());
									break;
								}
							}
							else
							{
								// Ordinary lines inside the skipped folder are dropped; every
								// other line joins the current section.
								if( ignoreFolderLevel != folderLevel )
								{
									strBufSec.append(new StringBuffer().append(line)
										.append(LinuxShortcutConstants.NEWLN).toString());
								}
							}
						}
					}
				}	
				else
				{
					strBuf.append(new StringBuffer().append(line).append(
							LinuxShortcutConstants.NEWLN).toString());
				}
			}	
			}
			finally
			{
				in.close();
			}

			// The original file is renamed to the same path with "~" appended, such as
			// applications-all-users.vfolder-info~. The kept text is then written to a new file at
			// vFilePath.
			fileReplaceable.renameTo(new File(new StringBuffer().append(
				fileReplaceable.getAbsoluteFile()).append("~").toString()));

			out = new BufferedOutputStream(new FileOutputStream(vFilePath));
			try
			{
			dataOut = new DataOutputStream(out);
			// getBytes encodes with the platform default charset, which matches FileReader's
			// default-charset decoding on read.
			byte[] fileContents = strBuf.toString().getBytes();
			dataOut.write(fileContents,0,fileContents.length);	
			dataOut.close();
			}
			finally
			{
				out.close();
			}
		}
	}
		

	/**
	 * An existing, writable file is read whole and changed only when the entry is not already
	 * present. A missing or unwritable file leads to a newly generated file, but only for a user
	 * that validateUser accepts.
	 */
	private void addFolderEntry(String filePath,
								String desktopFileName,
								String[] categoryName,
								String addType,
								String userId,
								String folderName,
								String parentDir)
		throws Exception
	{
	/*
	 * If the update/addition file does not exist and we are installing a desktop entry, then 
	 *    	-generate the file and its contents.
	 * If the update/addition file already exist and we are installing a desktop entry, then 
	 * 		-open the file. 
	 * 		-read the file's contents.
	 * 		-locate the insertion point for the new desktop item and insert the new entry.
	 * 		-write the modified contents of the file. 
	 */			 
		File updateFileReference = null;
		String folderCategory    = null;
		
		updateFileReference = new File(filePath);
		
		if(updateFileReference.exists() && updateFileReference.canWrite())
		{
			// folderCategory here serves only as the closing tag in the duplicate check for
			// applications.
			folderCategory = "</Desktop>";
			
			String fileContents = readFile(filePath);
			
			// Only TYPE_APPLICATION and TYPE_DIRECTORY are acted on; any other addType leaves the
			// file unchanged. An application counts as installed if "<Desktop>" + desktopFileName
			// + ".directory</Desktop>" appears anywhere in the file.
			if( addType.equals(LinuxShortcutConstants.TYPE_APPLICATION) ) 
			{
				//ensure that the menu entry has not already been created
				String installedApplicationEntry = 
					"<Desktop>" + desktopFileName + LinuxShortcutConstants.DIRECTORY_EXT + folderCategory;
				
				if( fileContents.indexOf(installedApplicationEntry) == -1 )
				{
					addEntry(fileContents,userId,folderName,desktopFileName,categoryName,addType,filePath);
				}
			}
			else if( addType.equals(LinuxShortcutConstants.TYPE_DIRECTORY) )
			{
				//ensure that the menu entry has not already been created
				if( fileContents.indexOf("<Name>" + folderName + LinuxShortcutConstants.NAME_INFO_END) == -1 )
				{
					// A directory counts as present when "<Name>" + folderName + "</Name>" appears
					// anywhere, whichever folder contains it. If the parent's <Desktop> tag is
					// found, insertEntry nests the new folder under that parent; otherwise
					// addEntry puts it inside the outermost folder.
					int startIndex = 0;
					
					//Entire query and folder parameters sections will be added in a single file generation effort
					//Locate the insertion point for the new menu entry 
					startIndex = fileContents.indexOf("<Desktop>" + parentDir
							+ LinuxShortcutConstants.DIRECTORY_EXT + "</Desktop>",
							startIndex);
							
					if(startIndex != -1)
					{
						insertEntry(startIndex,userId,fileContents,folderName,desktopFileName,categoryName,addType,filePath);
					}	
					else 
					{
						addEntry(fileContents,userId,folderName,desktopFileName,categoryName,addType,filePath);
					}
				}
			}
		}
		else
		{
			//*****************************************
			// generate a new local vfolder file for the user
			//*****************************************
			if( utils.validateUser(userId,false) )
			{
				// createLocalUserVFolder returns a full document only if the file does not exist,
				// and an empty string otherwise.
				String fileContents = createLocalUserVFolder(filePath,folderName,desktopFileName,categoryName,userId);
				writeFile(userId,filePath,fileContents.toString());
			}	
		}
	}

		/**
		 * Inserts the user's DesktopDir search line first, then adds a new folder just before the
		 * last "</Folder>" in the text, which places it inside the outermost folder, and writes
		 * the result. If the text has no "</Folder>", addFolder adds nothing, but the DesktopDir
		 * change is still written.
		 */
		private void addEntry(String fileContents,String userId,String folderName,String desktopFileName,String[] categoryName,
			String addType,String filePath) throws Exception 
		{
			String folderCategory = null;
			StringBuffer modifiedFileContents = null;

			folderCategory = "</Folder>";
			
			//Add the menu entry and directory search path tag entries to the previous file entries
			modifiedFileContents = new StringBuffer(fileContents);
			
			addDesktopDir(modifiedFileContents,userId);
			addFolder(modifiedFileContents,folderName,desktopFileName,categoryName,addType, folderCategory);

			writeFile(userId,filePath,modifiedFileContents.toString());
		}
	
		/**
		 * Nests the new folder right after the first "</Query>" at or after startIndex, which is
		 * the parent folder's query. For example, if that "</Query>" starts at index 200, the
		 * folder text is inserted at 208. The insertion point is measured on the unmodified
		 * contents, so the folder must go in before addDesktopDir shifts the text near the top.
		 */
		private void insertEntry(int startIndex,String userId,String fileContents,String folderName,String desktopFileName,String[] categoryName,
			String addType,String filePath) throws Exception
		{
			String folderCategory = null;
			StringBuffer modifiedFileContents = null;
			String folderContents = null;
			int insertionPoint = 0;

			folderCategory = "</Query>";
		
			insertionPoint = fileContents.indexOf(folderCategory, startIndex);
			modifiedFileContents = new StringBuffer(fileContents);
			folderContents = generateFolderContents(folderName,desktopFileName,categoryName);

			if( folderCategory.equals(LinuxShortcutConstants.FOLDER_INFO_END) )
			{
				modifiedFileContents.insert(startIndex, folderContents);
			}
			else
			{
				modifiedFileContents.insert(insertionPoint + folderCategory.length(), folderContents);
			}	
			
			//Add the directory search entry 
			addDesktopDir(modifiedFileContents,userId);	
			writeFile(userId,filePath,modifiedFileContents.toString());		
		}

		/**
		 * Finds the last occurrence of insertAfter and inserts generated folder text before it
		 * when the tag is "</Folder>", or just after it for any other tag. If there is no
		 * occurrence the buffer is left unchanged. The buffer is edited in place, so the caller
		 * sees the change.
		 */
		private void addFolder(StringBuffer processMenuUpdate,
							   String menuParameterToUpdate,
				    	 	   String desktopFileName,
						 	   String[] categoryName,
						 	   String addType,
						 	   String insertAfter) 
			throws Exception
		{
			String folderContents = null;
			
			int insertionPoint = processMenuUpdate.lastIndexOf(insertAfter);
			
			if(insertionPoint != -1)
			{
				folderContents = generateFolderContents(menuParameterToUpdate,desktopFileName,categoryName);
				if( insertAfter.equals(LinuxShortcutConstants.FOLDER_INFO_END) )
				{
					processMenuUpdate.insert(insertionPoint, folderContents);
				}
				else
				{
					processMenuUpdate.insert(insertionPoint + insertAfter.length(), folderContents);
				}	
			}
		}

	/**
	 * Inserts "  <DesktopDir>" + home + "/.local/share/desktop-directories</DesktopDir>" and a
	 * line separator right after the last "<VfolderInfo>". For home /home/user1 this names
	 * /home/user1/.local/share/desktop-directories. Nothing is inserted if that tag is absent, the
	 * home directory is null, or the element already exists. The duplicate check leaves out the
	 * indent, so it matches however the existing line is indented.
	 */
	private void addDesktopDir(StringBuffer processMenuUpdate,String userId)
	{
		int insertionPoint = 0;
		String localUserGlobalDirectorySearch = null;
	
		insertionPoint = processMenuUpdate.lastIndexOf(LinuxShortcutConstants.VFOLDER_INFO_BEGIN);
		String userDir = utils.getUserHomeDir(userId);
		
		if(insertionPoint != -1 && userDir != null)
		{
			localUserGlobalDirectorySearch = new StringBuffer().append("<DesktopDir>")
							.append(userDir).append("/.local/share/desktop-directories").append("</DesktopDir>").toString();
			
			StringBuffer updateLine = new StringBuffer();
			if(processMenuUpdate.indexOf(localUserGlobalDirectorySearch) == -1)
			{
				updateLine.append(new StringBuffer()
					.append("  <DesktopDir>")
					.append(userDir).append("/.local/share/desktop-directories").append("</DesktopDir>")
					.append(LinuxShortcutConstants.NEWLN).toString());
				processMenuUpdate.insert(insertionPoint + LinuxShortcutConstants.VFOLDER_INFO_BEGIN.length(), updateLine.toString());
			}
		}
	}
	
	/**
	 * Builds one <Folder> block holding the name, an optional DontShowIfEmpty, the .directory
	 * desktop file and a query that ORs one <Keyword> per category. The text begins with a line
	 * separator, so an insertion made right after a tag starts on a fresh line.
	 */
	private String generateFolderContents(String menuParameterToUpdate,
						 				  String desktopFileName,
										  String[] categoryName)
		throws Exception 
	{
		int versionNumber = ShortcutUtils.determineGnomeDesktopVersion();
		StringBuffer folderContents = new StringBuffer();
		
		folderContents.append(LinuxShortcutConstants.NEWLN);
		folderContents.append(new StringBuffer().append("\t<Folder>").append(LinuxShortcutConstants.NEWLN).toString());
		folderContents.append(new StringBuffer().append("\t  <Name>").append(menuParameterToUpdate)
							.append(LinuxShortcutConstants.NAME_INFO_END).append(LinuxShortcutConstants.NEWLN).toString());
		//add dontShowIfEmpty for versions older than 2.10
		if( versionNumber < 210 )
		{
			// The version is detected again here; with the 24 that installShortcutFile requires,
			// 24 < 210 holds, so this element is written.
			folderContents.append(new StringBuffer().append("\t  <DontShowIfEmpty/>").append(LinuxShortcutConstants.NEWLN).toString());
		}
		
		folderContents.append(new StringBuffer().append("\t  <Desktop>").append(desktopFileName)
							.append(LinuxShortcutConstants.DIRECTORY_EXT).append("</Desktop>").append(LinuxShortcutConstants.NEWLN).toString());
		folderContents.append(new StringBuffer().append("\t  <Query>").append(LinuxShortcutConstants.NEWLN).toString());
		folderContents.append(new StringBuffer().append("\t    <Or>").append(LinuxShortcutConstants.NEWLN).toString());

		// An empty array yields an <Or> element with nothing inside it, while a null array throws
		// NullPointerException at .length.
		if(categoryName.length != 0)
		{
			for(int ii = 0; ii < categoryName.length; ii++)
			{
				folderContents.append(new StringBuffer().append("\t      <Keyword>").append(categoryName[ii])
										.append("</Keyword>").append(LinuxShortcutConstants.NEWLN).toString()); 
			}
		}
		folderContents.append(new StringBuffer().append("\t    </Or>").append(LinuxShortcutConstants.NEWLN).toString()); 	
		folderContents.append(new StringBuffer().append("\t  </Query>").append(LinuxShortcutConstants.NEWLN).toString());
		folderContents.append(new StringBuffer().append("\t</Folder>").append(LinuxShortcutConstants.NEWLN).toString());
		
		return folderContents.toString(); 
	}

	private String createLocalUserVFolder(String filePath,
			   							  String menuParameterToUpdate,
						 				  String desktopFileName,
							 			  String[] categoryName,
										  String userId)
		throws Exception 
	{
		StringBuffer vFolderRoot = new StringBuffer();
		// If this is null, StringBuffer.append writes the text "null" into each of the three
		// paths.
		String userDirectory = utils.getUserHomeDir(userId);

		//Create the local user vFolder and directory search path context
		File newVFolderRootCheck = new File(filePath);
		if(!newVFolderRootCheck.exists())
		{
			//Local root vfolder header section contains the following entries
			// WriteDir - will use the user home directory
			// MergeDir - will use the user home directory
			// DesktopDir - will use the user home directory
			
			vFolderRoot.append(new StringBuffer()
				.append("<?xml version=\"1.0\"?>")
				.append(LinuxShortcutConstants.NEWLN).toString());	
			vFolderRoot.append(new StringBuffer()
				.append("<VFolderInfo>")
				.append(LinuxShortcutConstants.NEWLN).toString());
			
			vFolderRoot.append(new StringBuffer()
			.append("  <WriteDir>")
			.append(userDirectory)
			.append("/.gnome2/vfolders/applications")
			.append("</WriteDir>")
			.append(LinuxShortcutConstants.NEWLN).toString());

			vFolderRoot.append(new StringBuffer()
			.append("  <MergeDir>")
			.append(userDirectory)
			.append("/.local/share/applications")
			.append("</MergeDir>")
			.append(LinuxShortcutConstants.NEWLN).toString());	

			vFolderRoot.append(new StringBuffer()
			.append("  <DesktopDir>")
			.append(userDirectory)
			.append("/.local/share/desktop-directories")
			.append("</DesktopDir>")
			.append(LinuxShortcutConstants.NEWLN).toString());

			vFolderRoot.append(new StringBuffer()
					.append("  <Folder>")
					.append(LinuxShortcutConstants.NEWLN).toString());
					
			//Add the existing global menu into its sub-folder
			vFolderRoot.append(new StringBuffer()
					.append("    <Name>Root</Name>")
					.append(LinuxShortcutConstants.NEWLN).toString());
					
			vFolderRoot.append(new StringBuffer()
					.append("    <Parent>applications-all-users:///</Parent>")
					.append(LinuxShortcutConstants.NEWLN).toString());

			vFolderRoot.append(new StringBuffer()
					.append("    <Folder>")
					.append(LinuxShortcutConstants.NEWLN).toString());

			vFolderRoot.append(new StringBuffer()
			.append("\t<Name>")
			.append(menuParameterToUpdate)
			.append("</Name>")
			.append(LinuxShortcutConstants.NEWLN).toString());
			
			vFolderRoot.append(new StringBuffer()
			.append("\t<DontShowIfEmpty/>")
			.append(LinuxShortcutConstants.NEWLN).toString());
			
			vFolderRoot.append(new StringBuffer()
			.append("\t<Desktop>")
			.append(desktopFileName)
			.append(LinuxShortcutConstants.DIRECTORY_EXT)
			.append("</Desktop>")
			.append(LinuxShortcutConstants.NEWLN).toString());
							
			vFolderRoot.append(new StringBuffer()
					.append("\t<Query>")
					.append(LinuxShortcutConstants.NEWLN).toString());

			vFolderRoot.append(new StringBuffer().append("\t    <Or>").append(LinuxShortcutConstants.NEWLN).toString());

			if(categoryName.length != 0)
			{
				for(int ii = 0; ii < categoryName.length; ii++)
				{
					vFolderRoot.append(new StringBuffer().append("\t      <Keyword>").append(categoryName[ii])
										.append("</Keyword>").append(LinuxShortcutConstants.NEWLN).toString()); 
				}
			}
			vFolderRoot.append(new StringBuffer().append("\t    </Or>").append(LinuxShortcutConstants.NEWLN).toString()); 	
			vFolderRoot.append(new StringBuffer().append("\t</Query>").append(LinuxShortcutConstants.NEWLN).toString());
			vFolderRoot.append(new StringBuffer().append("\t</Folder>").append(LinuxShortcutConstants.NEWLN).toString());
			vFolderRoot.append(new StringBuffer().append("    </Folder>").append(LinuxShortcutConstants.NEWLN).toString());
			vFolderRoot.append("</VFolderInfo>");
		}

		return vFolderRoot.toString();
	}

	/**
	 * Reads the whole file into a single string decoded with the platform default charset. The
	 * buffer is sized from available() on the freshly opened stream, and readFully fills it
	 * exactly or throws EOFException if fewer bytes arrive. The catch block rethrows the same
	 * exception, and the finally block closes the stream on every path.
	 */
	private String readFile(String filePath)
		throws Exception
	{
		BufferedInputStream input = null;
		try
		{
			byte[] fileBuffer = null;
			input = new BufferedInputStream(new FileInputStream(filePath));
			DataInputStream in = new DataInputStream(input);
			
			fileBuffer = new byte[in.available()];
			in.readFully(fileBuffer);
			in.close();
			return new String(fileBuffer,0,fileBuffer.length);
		}
		catch( Exception e )
		{
			throw e;
		}
		finally
		{
			if( input != null )
			{
				input.close();
			}
		}
	}
	
	/**
	 * Replaces the file's entire content, encoded with the platform default charset. validateDir
	 * runs on the parent directory for userId before FileOutputStream opens the path, because that
	 * stream needs the directory to exist and truncates any existing file as it opens.
	 */
	private void writeFile(String userId,
		                   String filePath,
		                   String fileContents)
		throws Exception
	{
		String fileLocation = new File(filePath).getParent();
		//Ensure user directory structure has been setup by Gnome
		ShortcutUtils.validateDir(new File(fileLocation).getAbsolutePath(),userId);
	
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(filePath));
		try
		{
		DataOutputStream dataout = new DataOutputStream(out);
		byte[] newFileContent = fileContents.getBytes();
		dataout.write(newFileContent,0,newFileContent.length); 
		dataout.close();
		}
		finally
		{
			out.close();
		}
	}
}
