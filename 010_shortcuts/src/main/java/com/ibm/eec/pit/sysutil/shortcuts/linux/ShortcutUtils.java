/*
 * Linux helpers for installing desktop shortcuts. They find the KDE and GNOME versions, look up
 * users, home directories and group members, create icon directories and copy icons into them, run
 * OS commands and capture their output, and keep a binary record of the files each component has
 * installed. User lookups go to JNI methods when a native library was loaded by the constructor,
 * and otherwise fall back to parsing /etc/passwd or grepping /etc/group. The NATIVE instance flag
 * is the only shared state, and it is fixed at construction. The remaining methods are static, and
 * most of them return null or 0 when a file or tool is absent.
 */
package com.ibm.eec.pit.sysutil.shortcuts.linux;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

//native implementation of methods in this class are switchable based upon the value of NATIVE
public class ShortcutUtils
{	
	private static final String copyright = 
	  "Licensed Materials - Property of Acme" + 
	  "5724-Q63(C) Copyright Acme Ltd. 2008 All Rights Reserved." +
	  "US Government Users Restricted Rights - Use, duplication" +
	  "or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";
	
	/**
	 * Chooses between the native and the Java lookups in the user methods. It starts true, but
	 * every constructor path leaves it false unless a native library actually loaded.
	 */
	private boolean NATIVE = true;  		//set to false when JNI methods are not wanted!
	
	/**
	 * Creates an instance that always uses the /etc/passwd and /etc/group parsing.
	 */
	public ShortcutUtils()
	{
		NATIVE = false;
	}	
	
	/**
	 * Tries each candidate library under nativelibpath in turn and stops at the first one that
	 * exists and loads. A file that exists but fails to load is ignored, and the next candidate is
	 * tried.
	 */
	public ShortcutUtils(String nativelibpath)
	{
		boolean loaded = false;
				
		String A[] = {nativelibpath + LinuxShortcutConstants.SLASH + "AZY_ShortcutUtils_IA32.so",
				      nativelibpath + LinuxShortcutConstants.SLASH + "AZY_ShortcutUtils_IA64.so",
				      nativelibpath + LinuxShortcutConstants.SLASH + "AZY_ShortcutUtils_PPC32.so",
					  nativelibpath + LinuxShortcutConstants.SLASH + "AZY_ShortcutUtils_PPC64.so",
					  nativelibpath + LinuxShortcutConstants.SLASH + "AZY_ShortcutUtils_S390.so",
					  nativelibpath + LinuxShortcutConstants.SLASH + "AZY_ShortcutUtils_S390x.so"};
				
		for(int i=0; i<A.length && !loaded; i++)
		{
			try
			{
				File f = new File(A[i]);
				if(f.exists())
				{
					// Any Throwable is caught below, so a library built for another architecture
					// only moves the loop on to the next name.
					System.load(f.getAbsolutePath());
					loaded = true;
				}
			}
			catch(Throwable e) 
			{/*ignore*/}
		}
		
		if(!loaded)
			NATIVE = false;
	}
			
	//***********************************************************************************************************************
	//Adds the file to the Vector unless it has already been added
	public static void addInstalledFiles(File f, Vector vec, String compid)
	{
		// A null file is silently ignored, so callers may pass the result of an optional lookup
		// straight in.
		if(f == null)
			return;
		
		InstalledResource IR = new InstalledResource(compid, f);
				
		// Vector.contains compares with equals, so whether an entry counts as a duplicate depends
		// on how InstalledResource defines equality.
		if (!vec.contains(IR))
			vec.add(IR);
	}
	
	//***********************************************************************************************************************
	public static HashMap getNLSmap(String NLSdir, String NLSpropfile, String key, String key_loc) throws Exception
	{
		HashMap<String,String> map = null;
		
		// Empty names are rejected here, because otherwise the loop would search NLSdir itself or
		// treat a directory as the property file.
		if(NLSdir.length() > 0 && NLSpropfile.length() > 0)	
		{
			File nlsdir = new File(NLSdir);
			
			if(nlsdir.isDirectory())
			{
				String[] SL = nlsdir.list();
							
				for(int i=0; i< SL.length; i++)
				{
					// Entries that are plain files still build a path, but it doesn't exist, so
					// they are skipped.
					File f = new File(NLSdir + LinuxShortcutConstants.SLASH + SL[i] + LinuxShortcutConstants.SLASH + 
										NLSpropfile);
					
					if(f.exists())
					{
						Properties p = loadUTFPropertiesFile(f.getAbsolutePath());
						
						Enumeration e = p.keys();
						
						while (e.hasMoreElements()) 
						{
							String k = (String) e.nextElement();
							String value = p.getProperty(k);
							
							if(k.equals(key))
							{
								String loc = key_loc + '[' + SL[i] + ']';
								
								if (map == null)
									map = new HashMap<String,String>();
								map.put(loc, value);
							}
						}	
					}
				}
			}
		}
		return map;
	}
	
	//***********************************************************************************************************************
	public static String installIconGlobal(Vector fd, String icon, String compid) throws Exception
	{
		String rv = null;
		File src_icon = new File(icon);
				
		if(src_icon.isFile() && src_icon.canRead())		
		{
			String global_icondir = "/usr/share/icons";
			
			if(validateDir(global_icondir, null)) //validate the icon directory
			{
				File global_icon_dir = new File(global_icondir);
				
				String[] cp_args = {"cp", src_icon.getAbsolutePath(), global_icon_dir.getAbsolutePath()};		
				// Passing true makes the copy finish before the resource is recorded and the
				// method returns.
				runSysCmd(cp_args, true);
				
				InstalledResource IS = new InstalledResource(compid, new File(global_icon_dir.getAbsolutePath() + LinuxShortcutConstants.SLASH + 
						src_icon.getName()));
				fd.add(IS);
			}
			rv = src_icon.getAbsolutePath();
		}
		else
		{
			rv = icon;
		}
			
		return rv;
	}
	
	//***********************************************************************************************************************
	public String installIconLocal(Vector fd, String userid, String icon, String compid) throws Exception
	{
		// Resolved through the native or /etc/passwd lookup. If the user isn't found, the result
		// is null and the icon directory becomes "null/.local/share/icons".
		String user_home_dir = getUserHomeDir(userid);
		
		File src_icon = new File(icon);
		File home_icon = src_icon;
		
		if(src_icon.isFile() && src_icon.canRead())		
		{
			File local_icondir = new File(user_home_dir + "/.local/share/icons");
	
			if(validateDir(local_icondir.getAbsolutePath(), userid)) //validate the icon directory
			{
				String[] cp_args = {"cp", src_icon.getAbsolutePath(), local_icondir.getAbsolutePath()};
				home_icon = new File(local_icondir.getAbsolutePath() + LinuxShortcutConstants.SLASH + src_icon.getName());
				runSysCmd(cp_args, true);
				InstalledResource IS = new InstalledResource(compid, home_icon);
				fd.add(IS);
			}
			
			return home_icon.getAbsolutePath();
		}
		else
		{
			return icon;
		}
	}
	
	//***********************************************************************************************************************
	public static Properties loadUTFPropertiesFile(String fn) throws Exception
	{
		FileInputStream fis = new FileInputStream(fn);
		InputStreamReader ir = new InputStreamReader(fis, "UTF-8");
		BufferedReader br = new BufferedReader(ir);
		Properties rv = new Properties();
		
		String ln = null, key = null, value = null;

		while( (ln = br.readLine()) != null)
		{
			// Only '#' marks a comment line, so a line starting with '!' that contains '=' is
			// loaded as a property.
			if(!ln.startsWith("#") && ln.indexOf('=') != -1)
			{
				// Lines without '=', blank ones included, are skipped. The key
				// is the text before the first '=' and the value everything after it, so "a=b=c"
				// gives key "a" and value "b=c".
				key = ln.substring(0, ln.indexOf('='));
				value = ln.substring(ln.indexOf('=') + 1, ln.length());
				rv.setProperty(key,value);
			}
		}

		br.close();
		ir.close();
		fis.close();

		return rv;
	}
	
	//***********************************************************************************************************************
	public static int determineKDEDesktopVersion() throws IOException
	{
		int rv = 0;
		String cmd = null;
		
		if(isLinux())
		{			
        	String kde_version_str = null;

       	   	//Check to see if the KDE libraries are installed in the /opt directory
       	   	if (new File("/opt/kde3/bin/kde-config").exists())
       	   	{
       	   		cmd = "/opt/kde3/bin/kde-config --version";
       	   	}
       	   	else if (new File("/usr/bin/kde-config").exists())
       	   	{
       	   		cmd = "/usr/bin/kde-config --version";
       	   	}
       	   	
       	   	if(cmd != null)
       	   	{
				kde_version_str = getSysCmdOutput(cmd);
	       		if(kde_version_str.indexOf("KDE: 3.0") != -1)
	       		{
	       			rv = 30;
	       		}
	       		else if(kde_version_str.indexOf("KDE: 3.1") != -1)
	   			{
	   				rv = 31;
	   			}
	       		else if(kde_version_str.indexOf("KDE: 3.2") != -1)
	   			{
	   				rv = 32;
	   			}   	
	       		else if(kde_version_str.indexOf("KDE: 3.3") != -1)
	   			{
	   				rv = 33;
	   			}    	
	       		else if(kde_version_str.indexOf("KDE: 3.5") != -1)
	   			{
	   				rv = 35;
	   			}      	
	       		else if(kde_version_str.indexOf("KDE: 4.0") != -1)
	   			{
	   				rv = 40;
	   			}      	
       	   	}
		}		
		
		return rv;
	}
	
	//***********************************************************************************************************************
	public static String getKDEVersionAsString() throws IOException
	{
		int rv = 0;
		String s_version = "0";
		
		rv = determineKDEDesktopVersion();	
		
		if(rv == 30)
		{
			s_version = "3.0";
		}
		else if(rv == 31)
		{
			s_version = "3.1";
		}
		else if(rv == 32)			
		{
			s_version = "3.2";
		}
		else if(rv == 33)			
		{
			s_version = "3.3";
		}
		else if(rv == 35)			
		{
			s_version = "3.5";
		}
		else if(rv == 40)			
		{
			s_version = "4.0";
		}
		
		return s_version;
	}
	
	//***********************************************************************************************************************
	public static int determineGnomeDesktopVersion() throws IOException
	{
		int rv = 0;
		
		if(isLinux())
		{
			String gnome_version_file = "/opt/gnome/share/gnome-about/gnome-version.xml";
			File gnome_version_fd = new File(gnome_version_file);
			
			if(!gnome_version_fd.exists())
			{
				gnome_version_file = "/usr/share/gnome-about/gnome-version.xml";
				gnome_version_fd = new File(gnome_version_file);
				
				if(!gnome_version_fd.exists())
				{
					return 0;
				}
			}
				
			// head prints only the file's first lines, so the platform and minor tags must appear
			// near the top of the file.
			String gnome_version_cmd = "head " + gnome_version_file;

			if (gnome_version_fd.exists())
			{
				String versionStr1 = getSysCmdOutput(gnome_version_cmd);
				String version2 = assembleGnomeVersionString(versionStr1);
            
				if(version2.compareTo("2.0") == 0)
				{
					rv = 20;
				}
				else if(version2.compareTo("2.2") == 0)
				{
					rv = 22;
				}              		
				else if(version2.compareTo("2.4") == 0)
				{
					rv = 24;
				}
				else if(version2.compareTo("2.8") == 0)
				{
					rv = 28;
				}	
				else if(version2.compareTo("2.10") == 0)
				{
					rv = 210;
				}        		
				else if(version2.compareTo("2.12") == 0)
				{
					rv = 212;
				}    
				else if(version2.compareTo("2.16") == 0)
				{
					rv = 216;
				}    
				else if(version2.compareTo("2.20") == 0)
				{
					rv = 220;
				}    
			}	
		}
		return rv;
	}
	
	//***********************************************************************************************************************
	//Returns the installed gnome version as a printable dotted string in the format "n.nn", derived
	//from the return value of the "determineGnomeDesktopVersion()" method (see above). For example:
	// a) If that value is 20, the output string will be "2.0"
	// b) If that value is 212, the output string will be "2.12"
	public static String getGnomeVersionAsString() throws IOException
	{
		int rv = 0;
		String s_version = "0";
		
		rv = determineGnomeDesktopVersion();	
		
		if(rv == 20)
		{
			s_version = "2.0";
		}
		else if(rv == 22)
		{
			s_version = "2.2";
		}
		else if(rv == 24)			
		{
			s_version = "2.4";
		}
		else if(rv == 28)			
		{
			s_version = "2.8";
		}
		else if(rv == 210)			
		{
			s_version = "2.10";
		}
		else if(rv == 212)			
		{
			s_version = "2.12";
		}
		else if(rv == 216)			
		{
			s_version = "2.16";
		}
		else if(rv == 220)			
		{
			s_version = "2.20";
		}
		
		return s_version;
	}
	
	//***********************************************************************************************************************
	public static String assembleGnomeVersionString(String xml) throws IOException
	{
		int balance = -1;
		String major = null;
		String minor = null;	
		String minor_phrase = "<minor>";

		if((balance = xml.indexOf("</platform>")) != -1)
			major = xml.charAt(balance - 1) + ".";

		if((balance = xml.indexOf(minor_phrase)) != -1)
		{
			// balance moves forward one position per pass, so each pass reads the next character
			// after the tag until '<' is reached.
			while(xml.charAt(balance + minor_phrase.length()) != '<')
			{
				minor = xml.charAt(balance + minor_phrase.length()) + "";
				major += minor;
				balance++;
			}
		}

		return major;
	}
	
	//*********************************************************************************************************************** 	
	private native boolean validateUserNative(String user);
	
	private native String getAllValidUsersNative();
	
	private native String getUserHomeDirNative(String user);
	
	private native String getGroupUsersNative(String group);

	//***********************************************************************************************************************
	//returns a Vector of String objects
	public Vector getAllValidUsers() throws Exception 
	{
		String rv = null;
		
		if(NATIVE)
		{
			try
			{
				rv = getAllValidUsersNative();
				StringTokenizer st = new StringTokenizer(rv, "|");
				Vector aout = new Vector();
				while(st.hasMoreTokens())
					aout.add(st.nextToken());
				
				return aout;
			}
			catch(Exception e)
			{
				return getAllValidUsersJava();
			}
		}
		else
		{
			return getAllValidUsersJava();
		}
	}

	//***********************************************************************************************************************
	//returns an array of user ids
	public String[] getGroupUsers(String group) throws IOException
	{
		String rv = null;
		
		if(NATIVE)
		{
			try
			{
				rv = getGroupUsersNative(group);
				StringTokenizer st = new StringTokenizer(rv, "|");
		
				if(st.countTokens() == 0)
				{
					return null;
				}
				else
				{
					String[] aout = new String[st.countTokens()];
					
					for(int i=0; i< aout.length; i++)
					{
						aout[i] = st.nextToken();
					}

					return aout;
				}
			}
			catch(Exception e)
			{
				return getGroupUsersJava(group);
			}
		}
		else
		{
			return getGroupUsersJava(group);
		}
	}
	
	//***********************************************************************************************************************
	public String getUserHomeDir(String user)
	{
		String rv = null;
		
		if(NATIVE)
		{
			try
			{
				rv = getUserHomeDirNative(user);
				return rv;
			}
			catch(Exception e)
			{
				return getUserHomeDirJava(user);
			}
		}
		else
		{
			return getUserHomeDirJava(user);
		}
	}
	
	//***********************************************************************************************************************
	public boolean validateUser(String user, boolean root)
	{
		if(root)
		{
			return true;
		}
		else
		{
			if(NATIVE)
			{
				try
				{
					return validateUserNative(user);
				}
				catch(Exception e)
				{
					return validateUserJava(user);
				}
			}
			else
			{
				return validateUserJava(user);
			}
		}
	}
	
	//***********************************************************************************************************************
	private boolean validateUserJava(String user)
	{		
		File f = new File("/etc/passwd");
		
		if(!f.exists())
		{
			return false;
		}
		else
		{
			try
			{
				FileInputStream fis = new FileInputStream(f);
				InputStreamReader ir = new InputStreamReader(fis);
				BufferedReader br = new BufferedReader(ir);
				  
				String holder = null, temp = null;
				  
				while((holder = br.readLine()) != null)
				{
					// The tokenizer returns the ':' separators as tokens so that empty fields such
					// as "::" still advance count, which keeps count equal to the field number
					// (see the PW_ constants).
					StringTokenizer st = new StringTokenizer(holder, ":", true);
					  
					int count = 1;
					while(st.hasMoreTokens())
					{ 
						temp = st.nextToken();
						
						if(temp.equals(":"))
						{
							count += 1;
							continue;
						}					   
						else if(count == 1)
						{
							if(temp.equals(user))
							{
								br.close();
								ir.close();
								fis.close();
											
								return true;
							}
						}
					}
				}
				br.close();
				ir.close();
				fis.close();
				
				return false;
			}
			catch(Exception e)
			{
				return false;
			}
		}
	}
	
	//***********************************************************************************************************************
	private String getUserHomeDirJava(String user)
	{
		File f = new File("/etc/passwd");
		
		if(!f.exists())
		{
			return null;
		}
		else
		{
			try
			{
				FileInputStream fis = new FileInputStream(f);
				InputStreamReader ir = new InputStreamReader(fis);
				BufferedReader br = new BufferedReader(ir);
				  
				String holder = null, temp = null, temp_user = null, temp_home = null;
				  
				while((holder = br.readLine()) != null)
				{
					// Both values are reset for every line, so a short line cannot inherit the
					// home directory of the line before it.
					temp_user = null;
					temp_home = null;
					
					StringTokenizer st = new StringTokenizer(holder, ":", true);
					  
					int count = 1;
					while(st.hasMoreTokens())
					{ 
						temp = st.nextToken();
						
						if(temp.equals(":"))
						{
							count += 1;
							continue;
						}					   
						else if(count == 1)
						{
							temp_user = temp;
							continue;
						}
						else if(count == 6)
						{
							temp_home = temp;
							continue;
						}
					}
					
					if(temp_user != null && temp_user.equals(user))
					{
						br.close();
						ir.close();
						fis.close();
										
						return temp_home;					
					}
				}
				br.close();
				ir.close();
				fis.close();
				
				return null;
			}
			catch(Exception e)
			{
				return null;
			}	
		}
	}
	
	//***********************************************************************************************************************
	private Vector getAllValidUsersJava() throws Exception
	{
		File f = new File("/etc/passwd");
		
		if(!f.exists())
		{
			return null;
		}
		else
		{
			FileInputStream fis = new FileInputStream(f);
			InputStreamReader ir = new InputStreamReader(fis);
			BufferedReader br = new BufferedReader(ir);
			  
			String holder = null, temp = null, temp_user = null, temp_home = null, temp_shell = null;
			long num;			  
			Vector aout = new Vector();
			
			while((holder = br.readLine()) != null)
			{
				temp_user = null;
				temp_home = null;
				temp_shell = null;
				// -1 stays when the uid field is empty. It passes the uid test below, so such a
				// line is then judged only by its shell and home directory.
				num = -1;					
					
				StringTokenizer st = new StringTokenizer(holder, ":", true);
						  
				int count = 1;
				while(st.hasMoreTokens())
				{ 
					temp = st.nextToken();
							
					if(temp.equals(":"))
					{
						count += 1;
						continue;
					}					   
					else if(count == 1)
					{
						temp_user = temp;
						continue;
					}
					else if(count == 3)
					{
						num = Long.parseLong(temp);
						continue;
					}
					else if(count == 7)
					{
						temp_shell = temp;
						continue;
					}
					else if(count == 6)
					{
						temp_home = temp;
						continue;
					}
				}

				//skip system accounts, accounts without a login shell and accounts with system home directories
				if((num <= 100 && num != 0) || temp_shell == null || 
				   temp_shell.endsWith("/nologin") || temp_shell.endsWith("/nonexistent") || temp_shell.endsWith("/false") || 
				   temp_shell.endsWith("/shutdown") || temp_shell.endsWith("/halt") || temp_shell.endsWith("/sync") || 				   
				   temp_shell.equals("") || 
				   temp_home.startsWith("/bin") || temp_home.startsWith("/etc") || temp_home.startsWith("/sbin") ||
				   temp_home.startsWith("/srv") ||temp_home.startsWith("/usr") || temp_home.startsWith("/var"))
				{
					continue;
				}
				else
				{
					aout.add(temp_user);		  				
				}	  				 		
				
			}
			
			br.close();
			ir.close();
			fis.close();
				
			return aout;
		}
	}
	
	//***********************************************************************************************************************
	private String[] getGroupUsersJava(String group) throws IOException
	{
		String cmd[] = {"grep", "^" + group + ":", "/etc/group"};		
		String rv = getExecCmdOutput(null, null, null, cmd);
		String[] aout = null;
		String temp = null;
		
		// Output from stderr is appended to stdout, so an error message can also pass this check.
		if(rv.equals("") || rv.equals(":"))
		{
			return null;
		}
		
		// Takes the text after the last ':' and drops the output's final character. For example,
		// "g:x:10:u1,u2" followed by one trailing character gives "u1,u2".
		temp = rv.substring(rv.lastIndexOf(":") + 1, rv.length() - 1);
		
		StringTokenizer st = new StringTokenizer(temp, ", \t\r\n\f");
		
		// An empty member list falls back to a user with the group's own name, as long as that
		// user exists. For example, "wheel:x:10:" gives ["wheel"] only if a user "wheel" is valid.
		if(st.countTokens() == 0)
		{
			aout = new String[1];
			
			aout[0] = rv.substring(0, rv.indexOf(":"));
			
			if(!validateUser(aout[0], false))
			{
				return null;
			}
		}
		else
		{
			aout = new String[st.countTokens()];
			for(int i=0; i< aout.length; i++)
				aout[i] = st.nextToken();
		}
		
		return aout;
	}

	//***********************************************************************************************************************
	public static String[] getKDEiconDirs() throws IOException
	{
		String rv = null;
		String[] aout = null;
		String cmd = null;
		
   	   	if (new File("/opt/kde3/bin/kde-config").exists())	
   	   		cmd = "/opt/kde3/bin/kde-config --path icon";
   	   	else if (new File("/usr/bin/kde-config").exists())
   	   		cmd = "/usr/bin/kde-config --path icon";	   				
   	   	
   	   	if(cmd != null)
   	   	{
   	   		rv = getSysCmdOutput(cmd);
   	   		if(rv.indexOf('\n') != -1)
   	   			rv = rv.substring(0, rv.indexOf('\n'));
   	   		
   	   		if(rv.equals("") || rv.equals(":"))
   			{
   				return null;
   			}
   	   		
   	   		StringTokenizer st = new StringTokenizer(rv, ":");
   			aout = new String[st.countTokens()];
   			for(int i=0; i< aout.length; i++)
   				aout[i] = st.nextToken();
   	   	}
   	   	
		return aout;
	}
	
	//***********************************************************************************************************************
	public static boolean validateDir(String dir, String user)
	{
		boolean rv = true;
		Stack s = new Stack();
			
		File df = new File(dir);
		
		if(!df.exists()) //!icon directory does not exist
		{
			// The path and all its ancestors are pushed onto the stack, so popping yields the root
			// first and each parent is created before its child.
			File td = df;
			s.push(td);
			
			while(td.getParent() != null)
			{
				td = new File(td.getParent());
				s.push(td);
			}
			
			try
			{
				// The loop has no exit of its own and ends only when pop throws
				// EmptyStackException after the last element. Any other exception, such as one
				// from chown, makes the result false.
				while(true)
				{
					td = (File)s.pop();
				
					if(!td.exists())
					{
						// rv is overwritten by each mkdir, so the result reflects the last
						// directory created, which is dir itself.
						rv = td.mkdir();
						
						if(user != null && !user.equalsIgnoreCase(""))
						{
							String[] cmd_args = {"chown", user + ":", td.getAbsolutePath()};
							runSysCmd(cmd_args, true);
						}
					}
				}
			}
			catch(EmptyStackException ese)
			{ /*don't care about empty stack exception - stop trying to create directory */	}
			catch(Exception e)
			{
				rv = false;
			}
		}
		else
		{
			rv = df.isDirectory();
		}
    	
		return rv;
	}
	
	//*********************************************************************************************************************** 	
	public static String getSysCmdOutput(String cmd) throws IOException
	{
		// The command string is split into words by Runtime.exec; it is not parsed by a shell, so
		// pipes and quotes have no special meaning.
		return getSysCmdOutput(cmd, null, null);
	}
	
	//***********************************************************************************************************************
	//Return a String containing the output from an OS command.
	// a) argument(1) "cmd" is an executable line command
	// b) argument(2) "env" is an array of strings representing environment variables to be used during command
	//    execution. Typically these are created like this: [ "PATH=/home/joe/bin", "HOME=/home/joe" ].
	//    Passing null uses the environment of the current Java process.
	// c) argument(3) "working_dir": Pass a string to represent the current working directory used for command 
	//    execution. Passing null uses the current working directory of the current Java process.
	public static String getSysCmdOutput(String cmd, String[] env, String working_dir) throws IOException
	{
		return getExecCmdOutput(cmd, env, working_dir, null);
	}
	
	//***********************************************************************************************************************
		private static String getExecCmdOutput(String cmd, String[] env, String working_dir, String[] cmdA) throws IOException
		{
		File wdir = null;  //working directory
			
		if (working_dir != null)
		{
			wdir = new File(working_dir);
		}
	
		StringBuffer out_buf = new StringBuffer();
		Process p = null;
		
		if(cmd == null)
			p = Runtime.getRuntime( ).exec(cmdA, env, wdir);
		else
			p = Runtime.getRuntime( ).exec(cmd, env, wdir);
		
		// Both streams are drained on their own threads at the same time, so the child cannot
		// stall on a full pipe while waitFor is blocking.
		StreamConsumer L_EI = new StreamConsumer(p.getErrorStream());	
		StreamConsumer L_OI = new StreamConsumer(p.getInputStream());        			
		L_EI.start();
		L_OI.start();
	
		//This waits without a timeout
		try
		{
			p.waitFor();
			// Joining after waitFor makes sure the consumers have read all the output before it is
			// collected.
			L_OI.join();
			L_EI.join();
		}
		catch(InterruptedException ie)
		{	
		}
		
		out_buf.append(L_OI.getOutput());
		out_buf.append(L_EI.getOutput());		
		
	    return out_buf.toString();    
	}		

	//***********************************************************************************************************************
	//this method returns the exit code
	public static int runSysCmd(String cmd_line[], boolean nWait) throws InterruptedException, IOException
    {
        int exitVal = -99;	//exitVal set to invalid value
        Process p = null;

        p = Runtime.getRuntime( ).exec(cmd_line);
        if (nWait)
        {
			exitVal = p.waitFor();    
        } 
       
        if(isLinux())
        	exitVal = translateReturnCode(exitVal);
        
        return exitVal;
    }	
	

	//***********************************************************************************************************************
	//this method returns the exit code
	public static int runSysCmd(String cmd_line, boolean nWait) throws InterruptedException, IOException
	{
		int exitVal = -99;	//exitVal set to invalid value
		Process p = null;

		p = Runtime.getRuntime( ).exec(cmd_line);
		if (nWait)
		{
			exitVal = p.waitFor();    
		} 

		if(isLinux())
			exitVal = translateReturnCode(exitVal);
        
		return exitVal;
	}	
	
	//***********************************************************************************************************************
	public static int translateReturnCode(int rc)
	{
		if(rc > 127 && isLinux())
			rc = rc - 256;
		
		return rc;	
	}
	
	//***********************************************************************************************************************
	public static void recordInstalledFiles(File f, Vector v, boolean append_mode) throws Exception
	{
		DataOutputStream dos = null;
		InstalledResource res = null;
		
		dos = new DataOutputStream(new FileOutputStream(f, append_mode));
		
		Iterator it = v.iterator();
		while(it.hasNext())
		{
			res = (InstalledResource)it.next();
			dos.writeUTF(res.getID() + '|' + res.getFile().getAbsolutePath());
		}
		
		if(dos != null)
			dos.close();
	}
	
	//***********************************************************************************************************************
	//entry format is <component.id>|fullpath
	public static Vector retrieveInstalledFiles(File ofile, String compid) throws Exception
	{
		if(!ofile.exists())
			return null;
		
		DataInputStream dis = null;
		String entry = null, comp_id = null;
		File path = null;
		Vector rv = new Vector();
		Vector all = new Vector();
		boolean other_ids = false;
		
		try
		{
			dis = new DataInputStream(new FileInputStream(ofile));
			while(true)
			{
				entry = dis.readUTF();
				// The split is at the first '|', so a path may contain '|' but a component id may
				// not.
				comp_id = entry.substring(0, entry.indexOf('|'));
				path = new File(entry.substring(entry.indexOf('|') + 1, entry.length()));
				
				if(compid == null)
				{
					rv.add(path);
					continue;
				}
				
				if(compid.equals(comp_id) && path.getName().endsWith(".desktop"))
				{
					rv.add(path);
					continue;
				}
				else if(path.getName().endsWith(".desktop"))
					other_ids = true;
				
				InstalledResource ir = new InstalledResource(comp_id, path);
				all.add(ir);				
			}
		}
		catch(EOFException eof)
		{ /* done retrieving desktop files */ }
		
		// The end of the records is detected only through EOFException; a record written without
		// '|' makes substring throw out of the method before the stream is closed here.
		if(dis != null)
			dis.close();
		
		if(!other_ids)
		{
			Iterator it = all.iterator();
			while(it.hasNext())
				rv.add(((InstalledResource)it.next()).getFile());
		}
		else
		{
			// all holds every entry except this component's .desktop files, so rewriting the file
			// with it removes just those entries.
			recordInstalledFiles(ofile, all, false);
		}
			
		return rv;
	}
	
	//***********************************************************************************************************************
	public static boolean doesStringExistInFile(File f, String str) throws IOException
	{
		BufferedReader br = new BufferedReader(new FileReader(f));
		boolean rv = false;
		String line = null;
		line = br.readLine();
		
		while(line != null)
		{
			if(line.indexOf(str) != -1)
				rv = true;
			
			line = br.readLine();
		}
		
		br.close();
		return rv;
	}
	
	//***********************************************************************************************************************
	public static void copyFile(File from, File to) throws Exception
	{
		FileInputStream fin = new FileInputStream(from);
		FileOutputStream fout = null;
		
		try
		{
			fout = new FileOutputStream(to);
			byte[] buffer = new byte[1024];
			int count = 0;
			
			while((count = fin.read(buffer)) != -1)
				fout.write(buffer, 0, count);
		}
		catch(Exception e)
		{	throw e;	}
		finally
		{
			if(fin != null)
				fin.close();
			if(fout != null)
				fout.close();
		}		
	}
	
	//***********************************************************************************************************************
	public static boolean isLinux()
	{
		// OS_NAME comes from LinuxShortcutConstants, and only a value beginning with "Linux"
		// counts.
		if(LinuxShortcutConstants.OS_NAME.startsWith("Linux"))
			return true;
		else
			return false;	
	}
	
	/**
	 * These constants are the 1-based /etc/passwd field positions that the parsing loops track in
	 * count; for example, 6 is the home directory and 7 is the shell.
	 */
	public static final int PW_USERNAME = 1;
	public static final int PW_PASSWD   = 2;
	public static final int PW_UID      = 3;
	public static final int PW_GID      = 4;
	public static final int PW_INFO     = 5;
	public static final int PW_HOMEDIR  = 6;
	public static final int PW_SHELL    = 7;
}
