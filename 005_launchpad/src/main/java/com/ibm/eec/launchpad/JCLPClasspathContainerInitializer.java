package com.ibm.eec.launchpad;

import com.ibm.eec.launchpad.utils.ZipUtilities;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IAccessRule;
import org.eclipse.jdt.core.IClasspathAttribute;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.osgi.framework.Bundle;

public class JCLPClasspathContainerInitializer extends ClasspathContainerInitializer
{
   static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft 5648-F10 (C) Copyright Examplesoft 2007  All Rights Reserved. " //$NON-NLS-1$
                                   + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " //$NON-NLS-1$
                                   + "GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$
   
   /**
    * Container id used both as this container's path and as its description; projects refer to the
    * library set by this id.
    */
   public static final Path JCLP_LIB = new Path("com.ibm.eec.launchpad.JCLP_LIB");

   /**
    * Rebuilds AZX_engine.jar at the runtime bundle's root from its bin folder. Without a bin
    * folder the existing jar is left untouched. Any failure is logged, not thrown.
    */
   public static void refreshRuntimeDevelopmentJar()
   {
      /*
       * Refresh the AZX_engine.jar file by regenerating it from the runtime
       * plug-in's bin folder, if that folder exists.
       */
      try
      {
         Bundle bundle = Platform.getBundle("com.ibm.eec.launchpad.runtime");
         URL binURL = FileLocator.find(bundle, new Path("bin"), null);
         if (binURL != null)
         {
            // The bundle root is resolved to a local file path so the jar can be written there.
            URL root = FileLocator.find(bundle, new Path("/"), null);
            ZipUtilities.createZipFile(FileLocator.toFileURL(binURL).getPath(), FileLocator.toFileURL(root).getPath(), "AZX_engine.jar");
         }
      }
      catch (Exception e) {
         LaunchpadPlugin.getDefault().logException(e);
      }
   }

   private static IClasspathEntry getLibraryEntry(Bundle aPlugin, String aLibraryPath, String aSrcAttachPath, String aSrcAttachRootPath) throws IOException
   {
      // Resolve the path of the library within the plug-in
      IPath path = getPath(aPlugin, aLibraryPath);

      // Resolve the path of the library source within the plug-in
      IPath srcAttachPath = getPath(aPlugin, aSrcAttachPath);

      // Resolve the path of the root directory of the library source within
      // the plug-in
      IPath srcRootPath = getPath(aPlugin, aSrcAttachRootPath);

      // Create a new library entry using path, sourceAttachmentPath and
      // sourceAttachmentRootPath
      return JavaCore.newLibraryEntry(path, srcAttachPath, srcRootPath);
   }

   /**
    * Same as the four-argument form, but also adds a javadoc_location attribute. The entry has no
    * access rules and is not exported to dependent projects.
    */
   private static IClasspathEntry getLibraryEntry(Bundle aPlugin, String aLibraryPath, String aSrcAttachPath, String aSrcAttachRootPath,
                                                 final String aJavadocLocation) throws IOException
   {
      // Resolve the path of the library within the plug-in
      IPath path = getPath(aPlugin, aLibraryPath);

      // Resolve the path of the library source within the plug-in
      IPath srcAttachPath = getPath(aPlugin, aSrcAttachPath);

      // Resolve the path of the root directory of the library source within
      // the plug-in
      IPath srcRootPath = getPath(aPlugin, aSrcAttachRootPath);

      //NEED to provide access rules, extra attributes and a boolean indicating
      // is exported
      IAccessRule[] accessRules = new IAccessRule[0];
      IClasspathAttribute javadocLocationAttributeName = new IClasspathAttribute() {
         public String getName() {
            return "javadoc_location"; //$NON-NLS-1$
         }
         public String getValue() {
            return aJavadocLocation;
         }
      };
      IClasspathAttribute[] extraAttibutes = {javadocLocationAttributeName};
      boolean isExported = false;
      return JavaCore.newLibraryEntry(path, srcAttachPath, srcRootPath, accessRules, extraAttibutes, isExported);
   }

   /**
    * Turns a bundle-relative path into a local file-system path. A null input or a path not found
    * in the bundle gives null, which callers use to mean no attachment.
    */
   private static IPath getPath(Bundle aPlugin, String aRelativePath) throws IOException
   {
      IPath path = null;
      String pathStr = aRelativePath;
      if (pathStr != null)
      {
         URL url = FileLocator.find(aPlugin, new Path(pathStr), null);
         if (url == null) return null;

         url = FileLocator.toFileURL(url);
         path = new Path(url.getPath());
      }
      return path;
   }

   /**
    * One shared container for every project. Its entries are built on first request and reused
    * afterwards.
    */
   private static IClasspathContainer[] container = new IClasspathContainer[] { new IClasspathContainer()
                                                     {
                                                        private IClasspathEntry[] entries = null;
         public IClasspathEntry[] getClasspathEntries()
         {
            // If building throws IOException, entries stays null and the next call tries again.
            if (entries == null)
            {
               // Regenerate the jar first so the entry points at the freshly built file.
               refreshRuntimeDevelopmentJar();
               try
               {
                  Bundle bundle = Platform.getBundle("com.ibm.eec.launchpad.runtime");
                  String srcZipFilePath = "src";
                  URL url = FileLocator.find(bundle, new Path(srcZipFilePath), null);
                  // Prefer a src folder for source attachment and fall back to the source zip. If
                  // that zip is also missing, getPath gives null and no source is attached.
                  if (url == null) {
                     srcZipFilePath = "AZX_enginesrc.zip";
                  }
                  IPath docPath = JCLPClasspathContainerInitializer.getPath(bundle, "doc");
                  // A missing doc folder gives an entry with no javadoc location.
                  String docNameStr = (docPath == null) ? "" : docPath.toFile().toURI().toURL().toExternalForm();
                  // get the launchpad runtime jar file entry
                  IClasspathEntry[] launchpad_runtime = {
                        // com.ibm.eec.launchpad.runtime jar file entry
                        (docPath == null) ? getLibraryEntry(bundle, "AZX_engine.jar", srcZipFilePath, null) : getLibraryEntry(bundle, "AZX_engine.jar", srcZipFilePath, null, docNameStr),
                        // AZC_ExpressLogger jar file entry
                        getLibraryEntry(bundle, "AZC_ExpressLogger.jar", null, null) };
                  entries = launchpad_runtime;
               }
               catch (IOException e) {
                  LaunchpadPlugin.getDefault().logException(e);
               }
            }
            return entries;
         }
         public String getDescription()
         {
            return JCLP_LIB.toString();
         }
         public int getKind()
         {
            return IClasspathContainer.K_APPLICATION;
         }
         public IPath getPath()
         {
            return JCLP_LIB;
         }
      }};

   public void initialize(IPath containerPath, IJavaProject project) throws CoreException
   {
      try {
         // Binds the shared container to this one project under the requested path.
         JavaCore.setClasspathContainer(containerPath, new IJavaProject[] { project }, JCLPClasspathContainerInitializer.container, null);
      }
      catch (Exception e)
      {
         LaunchpadPlugin.getDefault().logException(e);
      }
   }
}
