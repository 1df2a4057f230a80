package com.ibm.eec.launchpad.exporter;

import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ModelRegistry;
import com.ibm.eec.launchpad.LaunchpadConstants;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.extensionpoints.IAppearanceInfoProvider;
import com.ibm.eec.launchpad.extensionpoints.ISkinProvider;
import com.ibm.eec.launchpad.extensions.AppearanceInfoExtensionProcessor;
import com.ibm.eec.launchpad.models.AppearanceInfoModel;
import com.ibm.eec.launchpad.models.ArchitectureModel;
import com.ibm.eec.launchpad.models.DiskModel;
import com.ibm.eec.launchpad.models.LanguageModel;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.models.MenuItemModel;
import com.ibm.eec.launchpad.models.OperatingSystemModel;
import com.ibm.eec.launchpad.models.OperatingSystemsModel;
import com.ibm.eec.launchpad.models.PropertyListModel;
import com.ibm.eec.launchpad.models.PropertyModel;
import com.ibm.eec.launchpad.runtime.Constants;
import com.ibm.eec.launchpad.runtime.services.script.javascript.rhino.RhinoScriptFactory;
import com.ibm.eec.launchpad.utils.ArrayUtilities;
import com.ibm.eec.launchpad.utils.Files;
import com.ibm.eec.launchpad.utils.GenericStatus;
import com.ibm.eec.launchpad.utils.JarUtilities;
import com.ibm.eec.launchpad.utils.LaunchpadPluginUtilities;
import com.ibm.eec.launchpad.utils.Logger;
import com.ibm.eec.launchpad.utils.PropertyUtilities;
import com.ibm.eec.launchpad.utils.Strings;
import com.ibm.eec.launchpad.utils.eclipse.LibraryUtilities;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.osgi.framework.Bundle;
import org.w3c.dom.Node;

public class LaunchpadExporter {
  static final String COPYRIGHT = "Licensed Materials - Property of Acme " + //$NON-NLS-1$
      "5648-F10 " + //$NON-NLS-1$
      "(C) Copyright Acme " + //$NON-NLS-1$
      "2006, 2007  All Rights Reserved." + //$NON-NLS-1$
      " U" + //$NON-NLS-1$
      "S Government Users Restricted Rights - Use, duplication or disclosur" + //$NON-NLS-1$
      "e" + //$NON-NLS-1$
      " restricted by GSA ADP Schedule Contract with Acme."; //$NON-NLS-1$
  
  private final static String CLASSPATH_VAR="CLASSPATH"; //$NON-NLS-1$
  private static final String CLP_ENGINE_JAR="engine.jar"; //$NON-NLS-1$
  private static final String SKINS_EXPORT_DIRECTORY="launchpad/skins/"; //$NON-NLS-1$
  private static final String MENU_BASE_NAME="menu"; //$NON-NLS-1$
  private static final String ORDER_PROPERTY="order"; //$NON-NLS-1$
  private static final String DEFAULT_PROPERTY="default"; //$NON-NLS-1$
  private static final String ACTION_PROPERTY="action"; //$NON-NLS-1$
  private static final String ACTION_CLASS_PROPERTY="actionClass"; //$NON-NLS-1$
  private static final String TEXT_PROPERTY="text"; //$NON-NLS-1$
  private static final String TOOLTIP_PROPERTY="tooltip"; //$NON-NLS-1$
  private static final String PREREQ_PROPERTY="prereq"; //$NON-NLS-1$
  private static final String PREREQ_CLASS_PROPERTY="prereqClass"; //$NON-NLS-1$
  private static final String MENU_STYLE_PROPERTY="menuLevelStyle"; //$NON-NLS-1$
  private static final String SELECTED_STYLE_PROPERTY="selectedStyle"; //$NON-NLS-1$
  private static final String DESELECTED_STYLE_PROPERTY="deselectedStyle"; //$NON-NLS-1$
  private static final String EXPANDED_STYLE_PROPERTY="expandedStyle"; //$NON-NLS-1$
  private static final String TITLE_PROPERTY="title"; //$NON-NLS-1$
  private static final String LOGO_ALT_TEXT_PROPERTY="logoAltText"; //$NON-NLS-1$
  private static final String BANNER_TITLE_PROPERTY="bannerTitle"; //$NON-NLS-1$
  private static final String VALID_LOCALES_PROPERTY="validLocales"; //$NON-NLS-1$
  private static final String FALLBACK_LOCALE_PROPERTY="fallBackLocale"; //$NON-NLS-1$
  private static final String LANGUAGE_SELECTION_TYPE_PROPERTY="languageSelectionType"; //$NON-NLS-1$
  private static final String LAUNCHPAD_SKIN_PROPERTY="skinDirectory"; //$NON-NLS-1$
  private static final String NAVIGATION_MODE_PROPERTY="navigationMode"; //$NON-NLS-1$
  private static final String PRELOAD_ARRAY_NAME="preload"; //$NON-NLS-1$
  private static final String PRELOAD_CLASS_ARRAY_NAME = "preloadClass"; //$NON-NLS-1$
    
  private static final String JSCP_OPENING_TAG = "<%="; //$NON-NLS-1$
  private static final String JSCP_CLOSING_TAG = "%>"; //$NON-NLS-1$
  private static final String TOP_LEVEL_MENU_STYLE="navigation_menu_top"; //$NON-NLS-1$
  private static final String TOP_LEVEL_SELECTED_STYLE="navigation_menu_row_selected"; //$NON-NLS-1$
  private static final String TOP_LEVEL_DESELECTED_STYLE="navigation_menu_row_deselected"; //$NON-NLS-1$
  private static final String TOP_LEVEL_EXPANDED_STYLE="navigation_menu_row_expanded"; //$NON-NLS-1$
  private static final String CHILD_LEVEL_MENU_STYLE="navigation_submenu"; //$NON-NLS-1$
  private static final String BASE_DOCUMENT_ACTION="top.showPreloadedPage("; //$NON-NLS-1$
  private static final String LAUNCHPAD_ICON="product.ico"; //$NON-NLS-1$
  private static final String JAVA_LAUNCHPAD_ICON="product.gif"; //$NON-NLS-1$
  private static final String DISK_PROPERTIES_FILE="thisDisk.properties";  //$NON-NLS-1$
  private static final String DISK_ID_PROPERTY = "id";  //$NON-NLS-1$
  private static final String DISK_VERSION = "version";  //$NON-NLS-1$
  private static final String DISK_EDITION = "edition";  //$NON-NLS-1$
  private static final String DISK_COMPATIBLE_ARRAY ="compatible";   //$NON-NLS-1$
  private static final String DISK_LABEL_FILE="allDisks.labels"; //$NON-NLS-1$
  private static final String OS_VARIABLE="top.OS"; //$NON-NLS-1$
  private static final String OSTYPE_VARIABLE="top.OSTYPE"; //$NON-NLS-1$
  private static final String ARCHITECTURE_VARIABLE="top.ARCHITECTURE"; //$NON-NLS-1$
  private static final String EDITION_VARIABLE="edition"; //$NON-NLS-1$
  private static final String BACKGROUND_COLOR = "backgroundColor"; //$NON-NLS-1$
  private static final String TEXT_COLOR = "textColor"; //$NON-NLS-1$
  private static final String HIGHLIGHT_COLOR = "highlightColor"; //$NON-NLS-1$
  private static final String ROLLOVER_COLOR = "rolloverColor"; //$NON-NLS-1$
  private static final String NLS_COMMENT = "#NLS_MESSAGEFORMAT_NONE"; //$NON-NLS-1$
  private static final String NEWLINE="\n"; //$NON-NLS-1$

  private static final String LAUNCHPAD_ENV_FILE = "launchpadEnv"; //$NON-NLS-1$
  private static final String FIREFOX_SH = "Firefox.sh"; //$NON-NLS-1$
  private static final String GET_LOCALE_SH = "GetLocale.sh"; //$NON-NLS-1$
  private static final String MOZILLA_SH = "Mozilla.sh"; //$NON-NLS-1$
  private static final String SEA_MONKEY_SH = "SeaMonkey.sh"; //$NON-NLS-1$
  private static final String SET_ARCHITECTURE_SH = "SetArchitecture.sh"; //$NON-NLS-1$
  private static final String JCLP_SH = "jclp.sh"; //$NON-NLS-1$
  private static final String GET_OS_SH = "getOS.sh"; //$NON-NLS-1$
  private static final String NO_JRE_SH = "noJre.sh"; //$NON-NLS-1$
  private static final String INVOKE_WITH_JRE_SH = "invokeWithJre.sh"; //$NON-NLS-1$
  private static final String UNIT_TEST_SH = "unittest.sh"; //$NON-NLS-1$
  private static final String NO_BROWSER_SH = "NoBrowser.sh"; //$NON-NLS-1$
  private static final String BROWSER_SH = "browser.sh"; //$NON-NLS-1$
  private static final String FIREFOX_BASH_SH ="Firefox_bash.sh"; //$NON-NLS-1$
  private static final String MOZILLA_BASH_SH ="Mozilla_bash.sh"; //$NON-NLS-1$
  private static final String SEA_MONKEY_BASH_SH ="SeaMonkey_bash.sh"; //$NON-NLS-1$
  
  private static final String CHECK_SHELL_SH = "CheckShell.sh"; //$NON-NLS-1$
  private static final String CALLBACK_SH = "callback.sh"; //$NON-NLS-1$
  private static final String CHANGE_DIRECTORY_SH = "changeDirectory.sh"; //$NON-NLS-1$
  private static final String SPLASH_SH = "splash.sh"; //$NON-NLS-1$
  private static final String AZY_SPLASH = "AZY_Splash"; //$NON-NLS-1$
  private static final String SPLASH_LINUXX86 = "splash/linuxx86/"; //$NON-NLS-1$
  private static final String SPLASH_HPUXIA64 = "splash/hpuxia64/"; //$NON-NLS-1$
  private static final String SPLASH_SUNX86 = "splash/sunx86/"; //$NON-NLS-1$
  private static final String SPLASH_LINUXS390 = "splash/linuxs390/"; //$NON-NLS-1$
  private static final String SPLASH_LINUXPPC = "splash/linuxppc/"; //$NON-NLS-1$
  private static final String SPLASH_HPUXPARISC = "splash/hpuxparisc/"; //$NON-NLS-1$
  private static final String SPLASH_SUNSPARC = "splash/sunsparc/"; //$NON-NLS-1$
  private static final String SPLASH_AIXPPC = "splash/aixppc/"; //$NON-NLS-1$
  private static final String SPLASH_INI_CONTENTS = "# This file is machine generated.  Do not edit.\n-l ../../content"; //$NON-NLS-1$
  private static final String SPLASH_INI = "splash.ini"; //$NON-NLS-1$

  
  private String userDefinedTranslatedGlobalPropertiesContent = ""; //$NON-NLS-1$
  private String userDefinedPreloadPropertiesContent = ""; //$NON-NLS-1$

  private String errorMessage = ""; //$NON-NLS-1$
  
  private LaunchpadModel launchpadModel;  
  private String exportDirectory;
  private IProject project;
  private String zipFileName; 
  
  public LaunchpadExporter() {
    // Empty
  }

  public LaunchpadExporter(String exportDirectory, IProject project) {
    this(exportDirectory, project, null);
  }
  
  public LaunchpadExporter(String exportDirectory, IProject project, String zipFileName) {
    setExportDirectory(exportDirectory);
    setProject(project);
    setZipFileName(zipFileName);
  }
  
  public IStatus exportProject() {
    return exportProject(false, true);
  }
  
  public IStatus exportProjectWithOverwrite() {
    return exportProject(false, true, false, true);
  }
  
  public IStatus exportProject(boolean debug, boolean exportExternalFiles) {
    return exportProject(debug, exportExternalFiles, false, false);
  }

  public IStatus exportProject(boolean debug, boolean exportExternalFiles, boolean exportTestOnlySettings) {
    return exportProject(debug, exportExternalFiles, exportTestOnlySettings, false, null);

  }
  
  public IStatus exportProject(boolean debug, boolean exportExternalFiles, boolean exportTestOnlySettings, boolean overwrite) {
    return exportProject(debug, exportExternalFiles, exportTestOnlySettings, overwrite, null);     
  }

  private LaunchpadModel getLaunchpadModel() {
    if (launchpadModel == null) {
      if (ensureProjectExists()) {
        if (ensureProjectIsOpen()) {
          if (ensureProjectHasLaunchpadNature()) {
            if (ensureLaunchpadXMLExists()) {
              if (ensureLaunchpadModelIsPopulated()) {
                ensureLaunchpadModelIsValidToBuild();
              }
            }
          }
        }
      }
    }
    return launchpadModel;
  }

  private boolean ensureProjectExists() {
    boolean success = true;

    if ((getProject() == null) || (!getProject().exists())) {
      setError("exporter.errors.noproject", getProject() == null ? "" : getProject().getName()); //$NON-NLS-1$ //$NON-NLS-2$
      success = false;
    }
    
    return success;
  }
  
  private boolean ensureProjectIsOpen() {
    boolean success = true;

    if (!getProject().isOpen()) {
      try {
        getProject().open(null);
      } catch (CoreException e) {
        success = false;
        logException(e);   
        setError("exporter.errors.cannotopenproject", getProject().getName()); //$NON-NLS-1$
      }
    }
    
    return success;
  }
  
  private boolean ensureProjectHasLaunchpadNature() {
    boolean success = true;
    
    try {
      if (!getProject().getDescription().hasNature("com.ibm.eec.launchpad.launchpadProjectNature")) { //$NON-NLS-1$
        success = false;
        setError("exporter.errors.wrongnature", getProject().getName()); //$NON-NLS-1$
      }
    } catch (CoreException ce) {
      success = false;
      logException(ce);
    }
    
    return success;
  }
  
  private boolean ensureLaunchpadXMLExists() {
    IFile launchpadDescriptor = getProject().getFile("launchpad.xml"); //$NON-NLS-1$
    boolean success = true;
    
    if (launchpadDescriptor == null) {
      success = false;
      setAndLogErrorMessage(message("exporter.errors.nodescriptor"));  //$NON-NLS-1$
    } else {
      launchpadModel = (LaunchpadModel) ModelRegistry.getPopulatedModel(launchpadDescriptor);
    }
    
    return success;
  }
  
  private boolean ensureLaunchpadModelIsPopulated() {
    IFile launchpadDescriptor = getProject().getFile("launchpad.xml"); //$NON-NLS-1$
    launchpadModel = (LaunchpadModel) ModelRegistry.getPopulatedModel(launchpadDescriptor);
    if (launchpadModel != null) {      
      return true;
    }
    
    return false;
  }
  
  private boolean ensureLaunchpadModelIsValidToBuild() {
    boolean success = true;

      if (launchpadModel == null || (!launchpadModel.isValidToBuild(false))) {
        String compositeErrorMessage = ""; // accumulated error messages for the entire LaunchpadModel //$NON-NLS-1$
        IPath location = launchpadModel.getFile().getRawLocation();
        Iterator<AbstractModel> errorIterator = launchpadModel.getErrorModels().iterator();
        while (errorIterator.hasNext()) {
          AbstractModel model = errorIterator.next();
          String errorMessage = model.getErrorMessage();
          Node node = model.getNode();
          String nodeName = node.getNodeName();
          compositeErrorMessage += location + ": " + nodeName + ": " + errorMessage + NEWLINE; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        launchpadModel = null;
        success = false;
        setAndLogErrorMessage(compositeErrorMessage + message("exporter.errors.invalidproject"));  //$NON-NLS-1$
      }

    return success;
  }

  public String[] getDiskNames() {
    String[] diskNames = (String[]) null;

    if (getLaunchpadModel() != null) {
      diskNames = getLaunchpadModel().getDiskNamesArray();
    }
    return diskNames;
  }
  
  public long[] getEstimatedDiskSizes() {
    return getEstimatedDiskSizes(null);
  }
  
  public long[] getEstimatedDiskSizes(IFileExportVetoer vetoer) {    
    String[] diskNames = getDiskNames();
    long[] sizes = new long[diskNames.length];     
    String origExportDir = getExportDirectory();
    setExportDirectory(Files.getUniqueTempDir());
    exportProject(false, false, false, false, vetoer);
    for (int i = 0; i < diskNames.length; i ++) {   
      File diskDirectory = new File(getExportDirectory(), diskNames[i]);
      sizes[i] = Files.getDirectorySizeRounded(diskDirectory);
      sizes[i] += Files.getDirectorySizeRounded(new File(getProject().getFolder(diskNames[i]).getLocation().toOSString()), vetoer);    
    }
    Files.removeDir(new File(getExportDirectory()));
    setExportDirectory(origExportDir);
    return sizes;
  }

  
  public HashMap<String, Long> getFileListing() {    
    String[] diskNames = getDiskNames();
    HashMap<String, Long> fileMap = new HashMap<String, Long>();
    String origExportDir = getExportDirectory();
    setExportDirectory(Files.getUniqueTempDir());
    exportProject(false, false, false, false, null);
    for (int i = 0; i < diskNames.length; i ++) {   
      File diskDirectory = new File(getExportDirectory(), diskNames[i]);
      fileMap.putAll(LaunchpadPluginUtilities.getDirectoryListingHash(diskDirectory, diskDirectory.getParentFile()));
      fileMap.putAll(LaunchpadPluginUtilities.getDirectoryListingHash(new File(getProject().getFolder(diskNames[i]).getLocation().toOSString()), new File(getProject().getLocation().toOSString()))); 
    }
    Files.removeDir(new File(getExportDirectory()));
    setExportDirectory(origExportDir);
    return fileMap;
  }

  public IStatus exportProject(boolean debug, boolean exportExternalFiles, boolean exportTestOnlySettings, boolean overwrite, IFileExportVetoer vetoer) {
    boolean success = true;
    setErrorMessage(""); //$NON-NLS-1$

    success = getLaunchpadModel() != null;

    String originalExportDir = getExportDirectory();

    if (getZipFileName() != null) {
      success &= ensureZipFileDoesNotExist(overwrite, originalExportDir);

      // If we make a zip file, export it to a temp dir, then zip it up and move it
      // to the export directory.
      setExportDirectory(Files.getUniqueTempDir());
    }

    if (success) {
      Vector<DiskModel> diskModels = getLaunchpadModel().getDiskModels();

      success &= ensureDiskDoesNotExistOrShouldOverwrite(overwrite, vetoer, diskModels);
        
      if (success) {
        for (int disk = 0; disk < diskModels.size(); disk ++) {
          DiskModel diskModel = diskModels.get(disk);
          boolean shouldExportLaunchpadFiles = disk == 0 || getLaunchpadModel().shouldExportToAllDisks();
          success &= exportFilesToDisk(debug, exportExternalFiles, exportTestOnlySettings, vetoer, diskModel, shouldExportLaunchpadFiles);
        }

        if (success && getZipFileName() != null) {
          success &= moveExportedFilesToZipFile(originalExportDir);
        }
      }
    }

    setExportDirectory(originalExportDir);
    return new GenericStatus(success, getErrorMessage());
  }

  private boolean exportFilesToDisk(boolean debug, boolean shouldExportExternalFiles,
      boolean exportTestOnlySettings, IFileExportVetoer vetoer, DiskModel diskModel,
      boolean shouldExportLaunchpadRuntimeFiles) {
    
    boolean success = true;

    String diskExportDir = path(getExportDirectory(), diskModel.getName());
    
    if (shouldExportLaunchpadRuntimeFiles) {
      success &= exportLaunchpadRuntime(debug, exportTestOnlySettings, diskExportDir);
    }
    
    success &= exportDiskInformation(diskExportDir, diskModel);
    success &= exportDiskLabelInformation(diskExportDir);

    if (success && shouldExportExternalFiles) {
      success &= exportExternalFiles(vetoer, diskModel, diskExportDir);
    }
    
    if (shouldExportLaunchpadRuntimeFiles) {
      success &= exportContentOverlay(diskExportDir);
    }
    return success;
  }

  private boolean exportLaunchpadRuntime(boolean debug, boolean exportTestOnlySettings, String diskExportDir) {
    Plugin plugin = LaunchpadPlugin.getDefault();
    Bundle bundle = plugin.getBundle();
    
    boolean success = true;
    success &= JarUtilities.unpackJarWithRefresh(bundle, CLP_ENGINE_JAR, diskExportDir);
    success &= JarUtilities.unpackJarWithRefresh(bundle, getSkinJar(), path(diskExportDir, getSkinDir()));

    success &= exportNoBrowserFiles(diskExportDir);
    success &= exportNoJREFiles(diskExportDir);
    success &= exportIncorrectDiskFiles(diskExportDir);
    success &= exportLaunchpadFiles(diskExportDir);
    success &= exportSkinFiles(diskExportDir);
    success &= exportContentFiles(diskExportDir);
    success &= exportImageFiles(diskExportDir);
    success &= exportAppearanceProperties(diskExportDir);
    success &= exportNavigationFiles(diskExportDir);
    success &= exportJavaFiles(diskExportDir);
    success &= exportLaunchpadEnvTestVars(diskExportDir, debug, exportTestOnlySettings);
    success &= setExportedFilePermissions(diskExportDir);

    return success;
  }

  private String getSkinName() {
    IAppearanceInfoProvider appearanceProvider = getAppearanceInfoProvider();
    
    if (appearanceProvider instanceof ISkinProvider) {
      ISkinProvider skinProvider = (ISkinProvider) appearanceProvider;
      return skinProvider.getSkinName();
    }
    
    // Fall back to the default skin
    return "expressLaunchpadSkin"; //$NON-NLS-1$
  }

  private String getSkinJar () {
    return getSkinName() + ".jar"; //$NON-NLS-1$
  }
  
  private IAppearanceInfoProvider getAppearanceInfoProvider() {
    AppearanceInfoModel appearanceModel = getLaunchpadModel().getAppearanceInfoModel();
    AppearanceInfoExtensionProcessor appearances = AppearanceInfoExtensionProcessor.getInstance();
    String colorScheme = appearanceModel.getColorScheme();
    HashMap<String, IAppearanceInfoProvider> providerMap = appearances.getProviderMap();
    IAppearanceInfoProvider appearanceProvider = providerMap.get(colorScheme);
    return appearanceProvider;
  }

  private boolean moveExportedFilesToZipFile(String originalExportDir) {
    boolean success = createZipFile();

    if (!success) {
      setAndLogErrorMessage(message("exporter.errors.cannotcreatezip", getZipFileName())); //$NON-NLS-1$
    } else {
      File zipFile = new File(getExportDirectory(), getZipFileName());

      File targetFile = new File(originalExportDir, getZipFileName());
      success &= zipFile.renameTo(targetFile);

      if (!success) {
        setAndLogErrorMessage(message("exporter.errors.cannotcreatezip", getZipFileName())); //$NON-NLS-1$
      }

      Files.removeDir(new File(getExportDirectory()));
    }
    return success;
  }

  private boolean exportContentOverlay(String diskExportDir) {
    boolean success = true;
    saveUserDefinedPropertiesFileContent(diskExportDir);
    
    success &= exportPreloadFiles(diskExportDir);
    success &= exportWizardSettings(diskExportDir);
    success &= exportLanguageSettings(diskExportDir);
    success &= exportSkinName(diskExportDir);
    success &= exportHeaderInformation(diskExportDir);
    success &= exportBannerInformation(diskExportDir);
    success &= exportSplashConfiguration(diskExportDir);
    
    restoreUserDefinedPropertiesFileContent(diskExportDir);
    return success;
  }
  
  private boolean exportWizardSettings(String exportDir) {
    if (ProjectUtilities.hasNature(getProject(), "com.ibm.eec.launchpad.launchpadWizardProjectNature")) { //$NON-NLS-1$
      boolean success = true;
      String globalProperties = path(false, exportDir, "launchpad/content/", "global.properties"); //$NON-NLS-1$ //$NON-NLS-2$
      success &= Files.writeFile(globalProperties, NEWLINE + NAVIGATION_MODE_PROPERTY + "=wizard", true); //$NON-NLS-1$
      
      return success;
    }
    
    return true;
  }

  private boolean exportExternalFiles(IFileExportVetoer vetoer, DiskModel diskModel, String diskExportDir) {
    boolean success = true;
    String sourceDir = path(getProject().getLocation().toString(), diskModel.getName());
    
    if (new File(sourceDir).exists()){
      success &= Files.copyDirectory(sourceDir, diskExportDir, "ALL", vetoer); //$NON-NLS-1$
    }
    
    if (!success) {
      setAndLogErrorMessage(message("exporter.errors.fileexportfailure", sourceDir, diskExportDir));  //$NON-NLS-1$
    }
    return success;
  }
  
  private String path(String ... dirs) {
    return path(true, dirs);
  }
  
  private String path(boolean appendSlash, String ... dirs) {
    return Files.normalizePath(appendSlash, dirs);
  }
  
  private boolean exportJavaFiles(String diskExportDir) {
    boolean success = true;
    if (ProjectUtilities.hasJavaNature(project)) {      
      success &= exportClasspathFiles(diskExportDir);
      success &= exportJavaSettings(diskExportDir);
    }
    
    return success;
  }
  
  private boolean exportClasspathEnvVarFiles(String diskExportDir, String[] classPathEntries) {
    boolean success = true;
    String linuxFileContents = String.format("#!/bin/sh\n%s=\"%s\"\nexport %1$s\n", CLASSPATH_VAR, ArrayUtilities.getDelimitedList(classPathEntries, ":")); //$NON-NLS-1$ //$NON-NLS-2$
    String launchpadDir = diskExportDir + "launchpad/"; //$NON-NLS-1$
    success &= Files.writeFile(launchpadDir + "setClasspath.sh", linuxFileContents, false); //$NON-NLS-1$
    
    String windowsFileContents = String.format("set %s=%s\n", CLASSPATH_VAR, ArrayUtilities.getDelimitedList(classPathEntries, ";")); //$NON-NLS-1$ //$NON-NLS-2$
    success &= Files.writeFile(launchpadDir + "setClasspath.bat", windowsFileContents, false); //$NON-NLS-1$
    return success;
  }
  
  private boolean exportJavaSettings(String diskExportDir) {
    String javaSettingsFile = diskExportDir + 
                              "launchpad/" + //$NON-NLS-1$
                              "java.properties"; //$NON-NLS-1$
    
    String contents = Files.readFileLinesAsString(javaSettingsFile);

    LaunchpadModel launchpadModel = getLaunchpadModel();
    String userExtensionsClass = launchpadModel.getUserExtensionsClass();
    if (!Strings.isNullOrEmpty(userExtensionsClass)) {
      contents = PropertyUtilities.replaceProperty(contents, "LaunchPadUserExtensions", userExtensionsClass); //$NON-NLS-1$
    }
    
    List<OperatingSystemModel> osModels = launchpadModel.getOperatingSystemsModel().getSelectedOperatingSystems();
    
    for (OperatingSystemModel model : osModels) {
      List<ArchitectureModel> archModels = model.getSelectedArchitectures();     
      for (ArchitectureModel archModel : archModels) {        
        String variable = "launchpad_vm_" + model.getName().replace('-', '_') + "_" + archModel.getArchitecture(); //$NON-NLS-1$ //$NON-NLS-2$
        String value = (String)archModel.getChild("location").getValue(); //$NON-NLS-1$
        contents = PropertyUtilities.replaceProperty(contents, variable, value);
      }
    }
    
    contents = contents.replaceAll("\r", ""); //$NON-NLS-1$ //$NON-NLS-2$
    return Files.writeFile(javaSettingsFile, contents + '\n' , false);
  }
  
  private boolean exportClasspathFiles(String diskExportDir) {
    boolean success = true;
    try {
      File[] libraries = LibraryUtilities.getClasspathFiles(ProjectUtilities.getJavaProject(project), false, true);
      
      // if we're using the rhino jar, we need a property so that the script factory knows to create this scripting engine
      addRhinoProperty(diskExportDir, libraries);
      
      // Give directories a .jar extension, since they are exported as jar files
      File[] librariesWithDirectoriesAsJars = Files.addExtensionToFiles(libraries, new FileFilter() {
        @Override
        public boolean accept(File file) { return file.isDirectory(); }
      }, ".jar"); //$NON-NLS-1$
      
      String[] uniqueLibraryNames = Files.toUniqueFileNames(Files.getNames(librariesWithDirectoriesAsJars));
            
      String libDir = diskExportDir + "launchpad/" + "lib/"; //$NON-NLS-1$ //$NON-NLS-2$
      
      for (int i = 0; i < libraries.length; i ++) {
        if (libraries[i].isFile()) {
          success &= Files.copyFile(libraries[i].getAbsolutePath(), libDir, uniqueLibraryNames[i], "ALL"); //$NON-NLS-1$
        } else if (Files.containsFiles(libraries[i])) {
          success &= JarUtilities.createZipFile(libraries[i].getAbsolutePath(), libDir, uniqueLibraryNames[i]);
        }
      }
      
      // Add our class path files, and the top level project directory
      String[] classPathEntries = ArrayUtilities.push(Strings.formatArray("%2$s%1$s", uniqueLibraryNames, "lib/"), new String[] { "." }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      success &= exportClasspathEnvVarFiles(diskExportDir, classPathEntries);
    } catch (JavaModelException e) {
      Logger.logException(e);
      success = false;
    }
    return success;
  }

  private void addRhinoProperty(String exportDir, File[] libraries) {
    for (File file : libraries) {
      if (file.getName().equalsIgnoreCase("js.jar")) { //$NON-NLS-1$
        String javaProperties = path(false, exportDir, "launchpad/java.properties"); //$NON-NLS-1$
        String contents = Files.readText(javaProperties);
        Files.writeFile(javaProperties, "LaunchPadScriptFactory=" + RhinoScriptFactory.class.getName() + '\n' + contents, false); //$NON-NLS-1$
        break;
      }
    }
  }

  private boolean setExportedFilePermissions(String diskExportDir) {
    boolean success = true;
    
    if (Constants.SLASH.equals("/")) { //$NON-NLS-1$
      try {
        String[] args = {"chmod", "+x", diskExportDir + "launchpad.sh", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            diskExportDir + "launchpad/" + FIREFOX_SH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + GET_LOCALE_SH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + MOZILLA_SH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + SET_ARCHITECTURE_SH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + JCLP_SH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + GET_OS_SH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + INVOKE_WITH_JRE_SH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + NO_JRE_SH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + "setClasspath.sh", //$NON-NLS-1$ //$NON-NLS-2$
            diskExportDir + "launchpad/" + UNIT_TEST_SH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + SEA_MONKEY_SH, //$NON-NLS-1$
            diskExportDir + getSkinDir() + Constants.SLASH + UNIT_TEST_SH,
            diskExportDir + "launchpad/" + NO_BROWSER_SH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + BROWSER_SH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + FIREFOX_BASH_SH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + MOZILLA_BASH_SH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + SEA_MONKEY_BASH_SH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + CHECK_SHELL_SH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + CALLBACK_SH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + CHANGE_DIRECTORY_SH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + SPLASH_SH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + SPLASH_LINUXX86 + AZY_SPLASH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + SPLASH_HPUXIA64 + AZY_SPLASH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + SPLASH_SUNX86 + AZY_SPLASH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + SPLASH_LINUXS390 + AZY_SPLASH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + SPLASH_LINUXPPC + AZY_SPLASH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + SPLASH_HPUXPARISC + AZY_SPLASH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + SPLASH_SUNSPARC + AZY_SPLASH, //$NON-NLS-1$
            diskExportDir + "launchpad/" + SPLASH_AIXPPC + AZY_SPLASH //$NON-NLS-1$
        };
        
        Process chmod = Runtime.getRuntime().exec(args);
        chmod.waitFor();
      } catch (Exception e) {
        setAndLogErrorMessage(message("exporter.errors.chmoderror", diskExportDir) + message("check_log_file_for_details")); //$NON-NLS-1$ //$NON-NLS-2$
        logException(e);
        success = false;
      }
    }
    
    return success;
  }

  private boolean ensureDiskDoesNotExistOrShouldOverwrite(boolean overwrite, IFileExportVetoer vetoer, Vector<DiskModel> diskModels) {
    boolean success = true;

    if (!overwrite) {
      for (int i = 0; i < diskModels.size() && success; i ++) {
        File file = new File(path(getExportDirectory(), diskModels.get(i).getName()));
        if (file.exists() && (vetoer == null || !vetoer.shouldOverwrite(file))) {
          success = false;
          setAndLogErrorMessage(message("exporter.errors.exportdirfull", file.getName()));  //$NON-NLS-1$
        }
      }
    }

    return success;
  }

  private boolean ensureZipFileDoesNotExist(boolean overwrite, String originalExportDir) {
    File oldZipFile = new File(originalExportDir + Constants.SLASH + getZipFileName());
    boolean success = true;

    if (oldZipFile.exists()) {
      if (overwrite) {
        success = oldZipFile.delete();
        if (!success) {
          setAndLogErrorMessage(message("exporter.errors.cannotremovezip", oldZipFile.getAbsolutePath())); //$NON-NLS-1$
        }
      } else {
        success = false;
        setAndLogErrorMessage(message("exporter.errors.zipfileexists", path(false, originalExportDir, getZipFileName()))); //$NON-NLS-1$
      }
    }
    return success;
  }

  private boolean createZipFile() {
    boolean success = true;

    String tempDir = Files.getUniqueTempDir();
    success = JarUtilities.createZipFile(getExportDirectory(), tempDir, getZipFileName());
    
    // Copy the zip file from the temp directory into the export directory, then remove the temp directory.
    success &= Files.copyFile(new File(tempDir, getZipFileName()).getAbsolutePath(), new File(getExportDirectory()).getAbsolutePath(), "ALL"); //$NON-NLS-1$
    Files.removeDir(tempDir);
    return success;
  }

  private static boolean containsVariable(File file, String variable, char separator) {
    String string = Files.readFileLinesAsString(file.getAbsolutePath());
    return string.matches("(?ms).*^"+variable+separator+".*"); //$NON-NLS-1$ //$NON-NLS-2$
  }

  private boolean exportLaunchpadEnvTestVars(String exportDir,
                                             boolean debug,
                                             boolean exportTestOnlySettings) {
    boolean success = true;
    LaunchpadModel lpModel = getLaunchpadModel();

    if ( exportTestOnlySettings ) {
      String preferredBrowser = lpModel.getPreferredBrowser();
    
      File envFile = new File(exportDir + Constants.SLASH + "launchpad/" + LAUNCHPAD_ENV_FILE); //$NON-NLS-1$
      File javaSettings = new File(exportDir + Constants.SLASH + "launchpad/" + "java.properties"); //$NON-NLS-1$ //$NON-NLS-2$
      String contents = "LaunchPadTest true\n"; //$NON-NLS-1$
      success &= Files.writeFile(path(false, envFile.getAbsolutePath()), contents, true);
      
      if ( debug && !containsVariable(javaSettings, "LaunchPadLogFilter", '=') ) { //$NON-NLS-1$
        contents = "LaunchPadLogFilter ESW\n"; //$NON-NLS-1$
        success &= Files.writeFile(path(false, envFile.getAbsolutePath()), contents, true);
      }
      if ( !preferredBrowser.equals("defaultBrowser") ) { //$NON-NLS-1$
        if (!preferredBrowser.equals("ie")) { //$NON-NLS-1$
          contents = "LaunchPadDefaultBrowser " + preferredBrowser + "\n" ; //$NON-NLS-1$ //$NON-NLS-2$
          contents += "LaunchPadNoHTA true\n" ; //$NON-NLS-1$
          success &= Files.writeFile(path(false, envFile.getAbsolutePath()), contents, true);
        }
        if (!success) {
          setAndLogErrorMessage(message("exporter.errors.startscripterror") + message("check_log_file_for_details")); //$NON-NLS-1$ //$NON-NLS-2$
        }
      }
    }
    
    return success;
  }

  private boolean exportNoBrowserFiles(String exportDir) {
    boolean success = true;
    
    LaunchpadModel lpModel = getLaunchpadModel();
    IFolder noBrowserDir = lpModel.getFile().getProject().getFolder("noBrowserFiles"); //$NON-NLS-1$
    if (noBrowserDir.exists()) {
      success &= Files.copyDirectory(noBrowserDir.getLocation().toOSString(), path(exportDir, "launchpad/"), "ALL"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    return success;
  }

  private boolean exportNoJREFiles(String exportDir) {
    boolean success = true;
    
    LaunchpadModel lpModel = getLaunchpadModel();
    IFolder noJREDir = lpModel.getFile().getProject().getFolder("noJREFiles"); //$NON-NLS-1$
    if (noJREDir.exists()) {
      success &= Files.copyDirectory(noJREDir.getLocation().toOSString(), path(exportDir, "launchpad/"), "ALL"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    return success;
  }
  
  private boolean exportIncorrectDiskFiles(String exportDir) {
    boolean success = true;
    
    LaunchpadModel lpModel = getLaunchpadModel();
    IFolder incorrectDiskDir = lpModel.getFile().getProject().getFolder("incorrectDiskFiles"); //$NON-NLS-1$
    if (incorrectDiskDir.exists()) {
      success &= Files.copyDirectory(incorrectDiskDir.getLocation().toOSString(), path(exportDir, "launchpad/content/"), "ALL"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    return success;
  }
  
  private boolean exportNavigationFiles(String exportDir) {
    boolean success = true;
    LaunchpadModel lpModel = getLaunchpadModel();
    Vector<MenuItemModel> topLevelModels = lpModel.getTopLevelMenuItemModels();
    String baseFile = path(false, exportDir, "launchpad/content/", getNavigationProperties()); //$NON-NLS-1$
    success &= exportRootNavigationEntry(baseFile, topLevelModels);
    String translatedFile = path(false, exportDir, "launchpad/content/", lpModel.getDefaultLocale(), getNavigationProperties()); //$NON-NLS-1$
    success &= Files.writeFile(translatedFile, NLS_COMMENT + NEWLINE, true);
    
    for (int i = 0; i < topLevelModels.size(); i ++) {
      MenuItemModel itemModel = (MenuItemModel) topLevelModels.get(i);
      success &= exportNavigationHelper(exportDir, itemModel.getMenuId(), itemModel, lpModel.getDefaultLocale());
    }
    
    if (!success) {
      setAndLogErrorMessage(message("exporter.errors.createnavigation") + message("check_log_file_for_details")); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    return success;
  }

  private String getNavigationProperties() {
    String navigationProperties = isEssentialsLaunchpad() ? "content.properties" : "navigation.properties"; //$NON-NLS-1$ //$NON-NLS-2$
    return navigationProperties;
  }

  private boolean exportNavigationHelper(String exportDir, String menuName, MenuItemModel model, String locale) {
    boolean success = true;;
    
    String baseFile = path(false, exportDir, "launchpad/content/", getNavigationProperties()); //$NON-NLS-1$
    String translatedFile = path(false, exportDir, "launchpad/content/", locale, getNavigationProperties()); //$NON-NLS-1$
    String text = Strings.trim(model.getText());
    if(!text.equals("")) { //$NON-NLS-1$

      success &= Files.writeFile(translatedFile, menuName + "[" + TEXT_PROPERTY + "] = " + model.getName() + NEWLINE, true); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    String tooltip = Strings.trim(model.getTooltip());
    if(!tooltip.equals("")) { //$NON-NLS-1$
      success &= Files.writeFile(translatedFile, menuName + "[" + TOOLTIP_PROPERTY + "] = " + model.getTooltip() + NEWLINE + NEWLINE, true); //$NON-NLS-1$ //$NON-NLS-2$

    }
    
    String prereq = Strings.trim(model.getPrereq());
    if (!prereq.equals("")) { //$NON-NLS-1$
      success &= Files.writeFile(baseFile, PropertyUtilities.createArrayProperty(menuName, PREREQ_PROPERTY, prereq) + NEWLINE, true);
    }

    String prereqClass = Strings.trim(model.getPrereqClass());
    if (!prereqClass.equals("")) { //$NON-NLS-1$
      success &= Files.writeFile(baseFile, PropertyUtilities.createArrayProperty(menuName, PREREQ_CLASS_PROPERTY, prereqClass) + NEWLINE, true);
    }

    if (model.getType().equals("action")) { //$NON-NLS-1$
      String actionClass = Strings.trim(model.getActionClass());
      if (!actionClass.equals("")) { //$NON-NLS-1$
        success &= Files.writeFile(baseFile, PropertyUtilities.createArrayProperty(menuName, ACTION_CLASS_PROPERTY, actionClass) + NEWLINE, true);
      }
      success &= Files.writeFile(baseFile, PropertyUtilities.createArrayProperty(menuName, ACTION_PROPERTY, model.getAction()) + NEWLINE + NEWLINE, true);
    } else if (model.isDocumentType()) {
      String action = BASE_DOCUMENT_ACTION + "'" + menuName + "'"; //$NON-NLS-1$ //$NON-NLS-2$
      if (model.getAnchor() != null && !model.getAnchor().equals("")) { //$NON-NLS-1$
        action += ",'" + model.getAnchor() + "'";         //$NON-NLS-1$ //$NON-NLS-2$
      }
      action += ")"; //$NON-NLS-1$
      success &= Files.writeFile(baseFile, menuName + "[" + ACTION_PROPERTY + "] = "+ action + NEWLINE + NEWLINE, true); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    if (ProjectUtilities.hasNature(getProject(), "com.ibm.eec.launchpad.launchpadWizardProjectNature")) { //$NON-NLS-1$
      for (String id : MenuItemModel.WIZARD_PROPERTIES) {       
        String value = model.getWizardProperty(id);
        
        if (value != null && !value.equals("")) { //$NON-NLS-1$
          if (id.endsWith("Text") && (!value.trim().contains("<%") && !value.trim().contains("%>")) ) { // escape properties need to be evaluated in the jsp file //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            success &= Files.writeFile(translatedFile, PropertyUtilities.createArrayProperty(menuName, id, value) + NEWLINE, true);
          } else {
            success &= Files.writeFile(baseFile, PropertyUtilities.createArrayProperty(menuName, id, value) + NEWLINE, true);
          }
        }
      }      
    }
    
    if (isEssentialsLaunchpad()) {
      for (String id : MenuItemModel.ESSENTIALS_PROPERTIES) {
        String value = model.getEssentialsProperty(id);
        
        if (value != null && !value.equals("")) { //$NON-NLS-1$
          if ((id.equals("description") || id.endsWith("Text")) && (!value.trim().contains("<%") && !value.trim().contains("%>") ) ) { // escape properties need to be evaluated in the jsp file //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            success &= Files.writeFile(translatedFile, PropertyUtilities.createArrayProperty(menuName, id, value) + NEWLINE, true);
          } else {
            if (id.equals("icon")) { //$NON-NLS-1$
              String imagesOutputDirectory = path(exportDir, "launchpad/content/"); //$NON-NLS-1$
              success &= Files.copyFile(path(false, model.getLaunchpadModel().getProjectDirectory(), value), imagesOutputDirectory, "ALL"); //$NON-NLS-1$
              value = new File(value).getName();
            }
            success &= Files.writeFile(baseFile, PropertyUtilities.createArrayProperty(menuName, id, value) + NEWLINE, true);
          }
        }
      }
    }
    
    Vector<MenuItemModel> childItems = model.getChildItems();
    if (childItems.size() > 0) {
      String order = createOrderProperty(menuName, childItems);
      success &= Files.writeFile(baseFile, order, true);
      success &= exportMenuStyles(baseFile, menuName, CHILD_LEVEL_MENU_STYLE, TOP_LEVEL_SELECTED_STYLE, TOP_LEVEL_DESELECTED_STYLE, TOP_LEVEL_EXPANDED_STYLE);
    }
    
    for (int i = 0; i < childItems.size(); i ++) {    
      MenuItemModel childModel = (MenuItemModel) childItems.get(i);
      success &= exportNavigationHelper(exportDir, childModel.getMenuId(), childModel, locale);
    }
    
    return success;
  }
  
  private boolean isEssentialsLaunchpad() {
    return getSkinName().toLowerCase().contains("essentials"); //$NON-NLS-1$
  }

  private String createOrderProperty(String baseProperty, Vector<MenuItemModel> modelVector) {
    String retVal = baseProperty + "[" + ORDER_PROPERTY + "] = [";     //$NON-NLS-1$ //$NON-NLS-2$
    for (int i = 0; i < modelVector.size(); i ++) {
      MenuItemModel itemModel = (MenuItemModel) modelVector.get(i);
      retVal += "'" + itemModel.getMenuId() + "'";     //$NON-NLS-1$ //$NON-NLS-2$
      if (i + 1 < modelVector.size()) {
        retVal += ","; //$NON-NLS-1$
      }
    }
    retVal += "]" + NEWLINE + NEWLINE; //$NON-NLS-1$
    return retVal;
  }

  private boolean exportRootNavigationEntry(String baseFile, Vector<MenuItemModel> topLevelModels) {
    boolean success = true;;
    String order = createOrderProperty(MENU_BASE_NAME, topLevelModels);
    String defaultItem = ""; //$NON-NLS-1$
    if (topLevelModels.size() > 0) {
      defaultItem = (topLevelModels.get(0)).getMenuId();
    }
    success &= Files.writeFile(baseFile, order, true);
    success &= exportMenuStyles(baseFile, MENU_BASE_NAME, TOP_LEVEL_MENU_STYLE, TOP_LEVEL_SELECTED_STYLE, TOP_LEVEL_DESELECTED_STYLE, TOP_LEVEL_EXPANDED_STYLE);
    success &= Files.writeFile(baseFile, MENU_BASE_NAME + "[" + DEFAULT_PROPERTY + "] = " + defaultItem + NEWLINE + NEWLINE, true); //$NON-NLS-1$ //$NON-NLS-2$
    
    return success;
  }
  private boolean exportMenuStyles(String file,
                                   String menuName, 
                                   String defaultMenuStyle,
                                   String selectedStyle, 
                                   String deselectedStyle,
                                   String expandedStyle){
    boolean success = true;
    
    success &= Files.writeFile(file, menuName + "[" + MENU_STYLE_PROPERTY + "] = " + defaultMenuStyle + NEWLINE, true); //$NON-NLS-1$ //$NON-NLS-2$
    success &= Files.writeFile(file, menuName + "[" + SELECTED_STYLE_PROPERTY + "] = " + selectedStyle + NEWLINE, true); //$NON-NLS-1$ //$NON-NLS-2$
    success &= Files.writeFile(file, menuName + "[" + DESELECTED_STYLE_PROPERTY + "] = " + deselectedStyle + NEWLINE, true); //$NON-NLS-1$ //$NON-NLS-2$
    success &= Files.writeFile(file, menuName + "[" + EXPANDED_STYLE_PROPERTY + "] = " + expandedStyle + NEWLINE, true);    //$NON-NLS-1$ //$NON-NLS-2$
    
    return success;
  }

  private boolean exportPreloadFiles(String exportDir) {
    boolean success = true;
    LaunchpadModel lpModel = getLaunchpadModel();
    Vector<?> topLevelModels = lpModel.getTopLevelMenuItemModels();
    String preloadFile = path(false, exportDir, "launchpad/content/", "preload.properties"); //$NON-NLS-1$ //$NON-NLS-2$
    for (int i = 0; i < topLevelModels.size(); i ++) {
      MenuItemModel itemModel = (MenuItemModel) topLevelModels.get(i);
      success &= exportPreloadHelper(preloadFile, itemModel);
    }
    
    if (!success) {
      setAndLogErrorMessage(message("exporter.errors.createpreload") + message("check_log_file_for_details")); //$NON-NLS-1$ //$NON-NLS-2$
    }
    return success;
  }

  private boolean exportPreloadHelper(String preloadFile, MenuItemModel model) {
    boolean success = true;
    if (model.isDocumentType()) {
      
      String pageClass = Strings.trim(model.getPageClass());
      if(pageClass.length()>0){
        success &= Files.writeFile(preloadFile, PropertyUtilities.createArrayProperty(PRELOAD_CLASS_ARRAY_NAME, model.getMenuId(), pageClass, "=") + NEWLINE, true); //$NON-NLS-1$
      }
      
      success &= Files.writeFile(preloadFile, PropertyUtilities.createArrayProperty(PRELOAD_ARRAY_NAME, model.getMenuId(), getPreloadJSCPCommand(model), "=") + NEWLINE, true); //$NON-NLS-1$
    }
    Vector<MenuItemModel> childItems = model.getChildItems();
    for (int i = 0; i < childItems.size(); i ++) {
      success &= exportPreloadHelper(preloadFile, (MenuItemModel) childItems.get(i));      
    }
    return success;
  }

  private String getPreloadJSCPCommand(MenuItemModel model) {
    return JSCP_OPENING_TAG + "findURL(null,'" + (new File(model.getDocument())).getName() + "')" + JSCP_CLOSING_TAG; //$NON-NLS-1$ //$NON-NLS-2$
  }

  private boolean exportImageFiles(String exportDir) {
    boolean success = true;
    LaunchpadModel lpModel = getLaunchpadModel();
    String globalProperties = path(false, exportDir, getSkinDir(), "global.properties"); //$NON-NLS-1$
    String imagesOutputDirectory = path(exportDir, "launchpad/content/"); //$NON-NLS-1$
    AppearanceInfoModel infoModel = (AppearanceInfoModel) lpModel.getChild("appearanceInfo"); //$NON-NLS-1$
    
    success &= exportTranslatedImages(exportDir, infoModel);
    
    success &= writeImageFileProperties(globalProperties, imagesOutputDirectory, infoModel, "banner"); //$NON-NLS-1$
    success &= writeImageFileProperties(globalProperties, imagesOutputDirectory, infoModel, "navigation"); //$NON-NLS-1$
    success &= writeImageFileProperties(globalProperties, imagesOutputDirectory, infoModel, "content"); //$NON-NLS-1$
    success &= writeImageFileProperties(globalProperties, imagesOutputDirectory, infoModel, "footer"); //$NON-NLS-1$
    success &= writeImageFileProperties(globalProperties, imagesOutputDirectory, infoModel, "logo"); //$NON-NLS-1$
    success &= writeImageFileProperties(globalProperties, imagesOutputDirectory, infoModel, "splash"); //$NON-NLS-1$

    success &= exportIconFiles(exportDir, infoModel);

    if (!success) {
      setAndLogErrorMessage(message("exporter.errors.createimages") + message("check_log_file_for_details")); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    return success;
  }

  private boolean writeImageFileProperties(String globalProperties, String imagesOutputDirectory, AppearanceInfoModel infoModel,
      String element) {
    boolean success = true;
    Object value = infoModel.getChild(element).getValue();
    if (value != null && value.toString().length() > 0) {
      LaunchpadModel lpModel = infoModel.getLaunchpadModel();
      success &= Files.copyFile(path(false, lpModel.getProjectDirectory(), value.toString()), imagesOutputDirectory, "ALL"); //$NON-NLS-1$

      success &= Files.writeFile(globalProperties, element + "Image=" + (new File(value.toString()).getName()) + NEWLINE, true); //$NON-NLS-1$
      
      ImageData imageData = LaunchpadPluginUtilities.getImageData(lpModel.getFile().getProject().getFile(value.toString()).getLocation().toOSString());
      if (imageData != null) {
        success &= Files.writeFile(globalProperties, element + "ImageHeight=" + imageData.height + NEWLINE, true); //$NON-NLS-1$
        success &= Files.writeFile(globalProperties, element + "ImageWidth=" + imageData.width + NEWLINE, true); //$NON-NLS-1$
      }
    }
    return success;
  }

  private boolean exportIconFiles(String exportDir, AppearanceInfoModel infoModel) {
    boolean success = true;
    LaunchpadModel lpModel = getLaunchpadModel();
    String diskInfoDir = path(exportDir, "launchpad/diskinfo"); //$NON-NLS-1$
    
    String iconImage = lpModel.getProjectDirectory() + Constants.SLASH + infoModel.getIconImage();
    success &= Files.copyFile(path(false, iconImage), diskInfoDir, "ALL"); //$NON-NLS-1$
    
    File launchpadIconFile = new File(diskInfoDir, LAUNCHPAD_ICON);
    File javaLaunchpadIconFile = new File(diskInfoDir, JAVA_LAUNCHPAD_ICON);

    if (!launchpadIconFile.exists()) {
      success &= new File(diskInfoDir, new File(infoModel.getIconImage()).getName()).renameTo(launchpadIconFile);
    }
    
    if (launchpadIconFile.exists() && ProjectUtilities.hasJavaNature(project)) {
      convertIconFileToGif(launchpadIconFile, javaLaunchpadIconFile);
    }
    
    return success;
  }
  
  /**
   * Saves the first image of the icon file as a GIF, falling back to BMP if that fails.
   * @param iconFile
   * @param output
   */
  void convertIconFileToGif(File iconFile, File output) {
    try {
      ImageLoader loader = new ImageLoader();
      ImageData[] icondata = loader.load(iconFile.getAbsolutePath());
      ImageData idata = icondata[0];
      idata.transparentPixel = idata.getPixel(0, idata.height - 1);
      loader.data = new ImageData[] { idata };
      try {
        loader.save(output.getAbsolutePath(), SWT.IMAGE_GIF);
      } catch (Exception e) {
        loader.save(output.getAbsolutePath(), SWT.IMAGE_BMP);
      }
    } catch (Exception e) {
      LaunchpadPlugin.getDefault().logException(e);
    }
  }

  private boolean exportTranslatedImages(String exportDir, AppearanceInfoModel infoModel) {
    boolean success = true;
    LaunchpadModel lpModel = getLaunchpadModel();
    Vector<LanguageModel> languages = lpModel.getTranslationLanguagesModel().getSelectedLanguages();
    String bannerImageName = new File(infoModel.getBannerImage()).getName();
    String logoImageName = new File(infoModel.getLogoImage()).getName();
    String splashImageName = new File(infoModel.getSplashImage()).getName();
    
    String exportContentPath = path(exportDir, "launchpad/content/"); //$NON-NLS-1$
    IProject project = lpModel.getFile().getProject();
    String imagesPath = path(project.getLocation().toString(), "launchpadImages"); //$NON-NLS-1$
    
    for (int i = 0; i < languages.size(); i++ ) {
      String lang = languages.get(i).getValue().toString();
      String exportContentLangPath = exportContentPath + lang;
      String imagesLangDir = path("launchpadImages", lang); //$NON-NLS-1$
      if (project.getFolder(imagesLangDir).exists()) {
        success &= copyTranslatedImage(bannerImageName, project, imagesPath, lang,
            exportContentLangPath, imagesLangDir);
        success &= copyTranslatedImage(logoImageName, project, imagesPath, lang,
            exportContentLangPath, imagesLangDir);
        success &= copyTranslatedImage(splashImageName, project, imagesPath, lang,
            exportContentLangPath, imagesLangDir);
      }
    }
    
    return success;
  }

  private boolean copyTranslatedImage(String imageName, IProject project,
      String projectLaunchpadImagesPath, String language,
      String exportContentLangPath, String projectLaunchpadImagesLangDir) {
    boolean success = true;
    
    if (project.getFile(projectLaunchpadImagesLangDir + imageName).exists()) {
      success &= Files.copyFile((projectLaunchpadImagesPath + language + Constants.SLASH + imageName), exportContentLangPath, "ALL"); //$NON-NLS-1$
    }
    
    return success;
  }

  // Writes the disk properties and, if that succeeds, the compatibility checks
  // into the disk info file.
  private boolean exportDiskInformation(String exportDir, DiskModel diskModel) {
    boolean success = true;
    LaunchpadModel lpModel = getLaunchpadModel();
    String diskInfoDir = path(exportDir, "launchpad/diskinfo"); //$NON-NLS-1$
    
    String diskInfoFile = new File(diskInfoDir, DISK_PROPERTIES_FILE).getAbsolutePath();

    success = exportDiskProperties(lpModel, diskModel, diskInfoFile);

    if (success) {
      success = exportCompatibilityChecks(lpModel, diskModel, diskInfoFile);
    }

    return success;
  }

  private boolean exportCompatibilityChecks(LaunchpadModel lpModel, DiskModel diskModel, String diskInfoFile) {
    boolean success = true;
    // Write out the custom compatibility checks
    PropertyListModel customCompatChecks = diskModel.getCustomCompatibilityChecks();
    Vector<PropertyModel> propertyVector = customCompatChecks.getChildren("list"); //$NON-NLS-1$
    Vector<String> customCompatCheckKeys = new Vector<String>();
    
    for (PropertyModel propModel : propertyVector) { 
      success &= Files.writeFile(diskInfoFile, DISK_COMPATIBLE_ARRAY + "[" + propModel.getKey() + "]=" +  //$NON-NLS-1$ //$NON-NLS-2$
                                               propModel.getPropertyValue().replaceAll("\\\\", "\\\\\\\\") + NEWLINE, true); //$NON-NLS-1$ //$NON-NLS-2$
      customCompatCheckKeys.add(propModel.getKey());
    }
    
    // Add a version check unless a custom one was given
    if (!customCompatCheckKeys.contains(DISK_VERSION)) {
      success &= Files.writeFile(diskInfoFile, DISK_COMPATIBLE_ARRAY + "[" + DISK_VERSION + "]=" +  //$NON-NLS-1$ //$NON-NLS-2$
                           convertToRegex(lpModel.getProductVersion()) + NEWLINE, true);
    }
    
    // Determine what operating systems/ architectures are needed
    OperatingSystemsModel osModel = lpModel.getOperatingSystemsModel();
    Vector<OperatingSystemModel> osVector = osModel.getSelectedOperatingSystems();
    String osString = ""; //$NON-NLS-1$
    String archString = ""; //$NON-NLS-1$
    Vector<ArchitectureModel> archVector = new Vector<ArchitectureModel>();
    boolean windowsSelected = false;
    
    for (int i = 0; i < osVector.size(); i ++) {
      OperatingSystemModel model = (OperatingSystemModel) osVector.get(i);
      if (!(model.getName().equals("windows"))) { //$NON-NLS-1$
        osString += model.getName();
      } else {
        // all versions of windows will match Windows.*
        osString += "Windows.*";  //$NON-NLS-1$ 
        windowsSelected = true;
      }
      if ( i + 1 < osVector.size() ) {
        osString += "|";  //$NON-NLS-1$
      }
      
      archVector.addAll(model.getSelectedArchitectures());
    }

    for (int i = 0; i < archVector.size(); i ++) {
      ArchitectureModel am = (ArchitectureModel) archVector.get(i);
      String tempArch = am.getArchitecture();
      if (("|" + archString + "|").indexOf("|" + tempArch + "|") == -1) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        if (archString.length() > 0) {
          archString += "|";  //$NON-NLS-1$
        }
        archString += tempArch;
      }
    }
        
    // Add in our required settings to their respective places
    if (!osString.equals("") ) { //$NON-NLS-1$
      if (!customCompatCheckKeys.contains(OS_VARIABLE)) {
        success &= Files.writeFile(diskInfoFile, DISK_COMPATIBLE_ARRAY + "[" + OS_VARIABLE + "]=" + osString + NEWLINE, true);  //$NON-NLS-1$  //$NON-NLS-2$
      }
    }
    if (!archString.equals("") ){ //$NON-NLS-1$
      if (!customCompatCheckKeys.contains(ARCHITECTURE_VARIABLE)) {
        success &= Files.writeFile(diskInfoFile, DISK_COMPATIBLE_ARRAY + "[" + ARCHITECTURE_VARIABLE + "]=" + archString + NEWLINE, true);    //$NON-NLS-1$  //$NON-NLS-2$
      }
    }
    if (windowsSelected) {
      String osTypeString = "windows"; //$NON-NLS-1$
      
      if (osVector.size() > 1) {
        osTypeString += "|" + "unix";  //$NON-NLS-1$ //$NON-NLS-2$
      }
      if (!customCompatCheckKeys.contains(OSTYPE_VARIABLE)) {
        success &= Files.writeFile(diskInfoFile, DISK_COMPATIBLE_ARRAY + "[" + OSTYPE_VARIABLE + "]=" + osTypeString + NEWLINE, true);   //$NON-NLS-1$  //$NON-NLS-2$
      }
    }
    String edition = lpModel.getProductEdition();
    if (!edition.equals("")) { //$NON-NLS-1$
      if (!customCompatCheckKeys.contains(EDITION_VARIABLE)) {
        success &= Files.writeFile(diskInfoFile, DISK_COMPATIBLE_ARRAY + "[" + EDITION_VARIABLE + "]=" + convertToRegex(edition) + NEWLINE, true);    //$NON-NLS-1$ //$NON-NLS-2$
      }
    }
    
    if (!success) {
      setAndLogErrorMessage(message("exporter.errors.creatediskinfo") + message("check_log_file_for_details")); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    return success;
  }

  private boolean exportDiskProperties(LaunchpadModel lpModel, DiskModel diskModel, String diskInfoFile) {
    boolean success = true;
    
    success = Files.writeFile(diskInfoFile, DISK_ID_PROPERTY + "=" + diskModel.getId() + NEWLINE, true); //$NON-NLS-1$
    success &= Files.writeFile(diskInfoFile, DISK_VERSION + "=" + lpModel.getProductVersion().replaceAll("\\\\", "\\\\\\\\") + NEWLINE, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    String edition = lpModel.getProductEdition();
    if (!edition.trim().equals("")) { //$NON-NLS-1$
      success &= Files.writeFile(diskInfoFile, DISK_EDITION + "=" + edition.replaceAll("\\\\", "\\\\\\\\") + NEWLINE, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    
    // Write out the user-defined properties.
    PropertyListModel customPropertyList = diskModel.getCustomProperties();
    Vector<PropertyModel> propertyVector = customPropertyList.getChildren("list"); //$NON-NLS-1$
    
    for (PropertyModel propModel : propertyVector) { 
      success &= Files.writeFile(diskInfoFile, propModel.getKey() + "=" +  //$NON-NLS-1$
      propModel.getPropertyValue().replaceAll("\\\\", "\\\\\\\\") + NEWLINE, true); //$NON-NLS-1$ //$NON-NLS-2$
    }
    return success;
  }
  
  // The Version and Edition strings may contain spaces and special characters,
  // so every character that is not a plain identifier character is escaped.
  private String convertToRegex(String originalString) {
    String retVal = ""; //$NON-NLS-1$
    
    if (originalString != null) {
      for (int i = 0; i < originalString.length(); i ++) {
        char c = originalString.charAt(i);
        if (Character.isJavaIdentifierPart(c) && c!= '$') {
          retVal = retVal + c;
        } else if (c == '\\') {  // a \ in the version will become a \\\\ in regex
          retVal = retVal + "\\\\\\\\"; //$NON-NLS-1$
        } else {
          retVal = retVal + '\\' + "\\" + c;    //$NON-NLS-1$
        }
      }
    } else {
      return retVal;
    }
    
    return retVal;
  }
  
  private boolean exportDiskLabelInformation(String exportDir) {
    boolean success = true;
    LaunchpadModel lpModel = getLaunchpadModel();
    String diskInfoDir = path(exportDir, "launchpad/diskinfo"); //$NON-NLS-1$
    File file = new File(diskInfoDir, DISK_LABEL_FILE);
    
    if (file.exists())  {
      success &= file.delete();
    }
    String diskLabelFile = file.getAbsolutePath();
    Vector<DiskModel> diskModels = lpModel.getDiskModels();
    
    for (int i = 0; i < diskModels.size(); i ++) {
      DiskModel model = (DiskModel) diskModels.get(i);
      success &= Files.writeFile(diskLabelFile, model.getId() + "=" + model.getLabel() + NEWLINE, true); //$NON-NLS-1$
    }
    
    if (!success) {
      setAndLogErrorMessage(message("exporter.errors.createdisklabel") + message("check_log_file_for_details")); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    return success;
  }  

  private boolean exportAppearanceProperties(String exportDir) {
    boolean success = true;
    LaunchpadModel lpModel = getLaunchpadModel();
    String globalProperties = path(false, exportDir, getSkinDir(), "global.properties"); //$NON-NLS-1$
    AppearanceInfoModel appearanceModel = lpModel.getAppearanceInfoModel();

    success &= Files.writeFile(globalProperties, BACKGROUND_COLOR + " =#" + convertColorToHex(appearanceModel.getBackgroundColor()) + NEWLINE, true); //$NON-NLS-1$
    success &= Files.writeFile(globalProperties, TEXT_COLOR + " =#" + convertColorToHex(appearanceModel.getTextColor()) + NEWLINE, true); //$NON-NLS-1$
    success &= Files.writeFile(globalProperties, HIGHLIGHT_COLOR + " =#" + convertColorToHex(appearanceModel.getHighlightColor()) + NEWLINE, true); //$NON-NLS-1$
    success &= Files.writeFile(globalProperties, ROLLOVER_COLOR + " =#" + convertColorToHex(appearanceModel.getRolloverColor()) + NEWLINE, true); //$NON-NLS-1$
    
    if (!success) {
      setAndLogErrorMessage(message("exporter.errors.appearanceproperties") + message("check_log_file_for_details")); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    return success;
  }

  private String getSkinDir() {
    return SKINS_EXPORT_DIRECTORY + getSkinName();
  }
  
  private boolean exportContentFiles(String exportDir) {
    boolean success = true;
    LaunchpadModel lpModel = getLaunchpadModel();
    String contentLocation = path(projectLocation(lpModel), "launchpadContent"); //$NON-NLS-1$
    exportDir = path(exportDir, "launchpad/content/"); //$NON-NLS-1$
    success &= Files.copyDirectory(contentLocation, exportDir, "ALL"); //$NON-NLS-1$
    
    if (!success) {
      setAndLogErrorMessage(message("exporter.errors.contentfiles") + message("check_log_file_for_details")); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    return success;
  }  


  // Writes the splash image and duration into launchpad.ini and launchpad/splash.ini
  // when a splash image is configured.
  private boolean exportSplashConfiguration(String exportDir){
    boolean success = true;
    LaunchpadModel lpModel = getLaunchpadModel();
    AppearanceInfoModel infoModel = (AppearanceInfoModel) lpModel.getChild("appearanceInfo"); //$NON-NLS-1$

    if (infoModel.getSplashImage().length() == 0)
      return success;
    
    String launchpadini = Files.readFileLinesAsString(exportDir + "launchpad.ini"); //$NON-NLS-1$
    String splashimage = infoModel.getSplashImage().replaceAll("\\S*/",""); //$NON-NLS-1$ //$NON-NLS-2$
    String durationString = " -t " + infoModel.getSplashDuration() + " "; //$NON-NLS-1$ //$NON-NLS-2$
    
    durationString = (infoModel.getSplashDuration() == 0) ? " " : durationString; //$NON-NLS-1$
    
    launchpadini = launchpadini.replaceAll("\\s\\-g\\s\\S*", ""); //$NON-NLS-1$ //$NON-NLS-2$
    launchpadini = launchpadini.replaceAll("\\s\\-l\\s\\S*", ""); //$NON-NLS-1$ //$NON-NLS-2$


    launchpadini = launchpadini.replaceAll("launchpad\\\\launchpad\\.bat", "-g " + splashimage + " -l " + "launchpad/content/" + durationString + " " + "launchpad\\\\launchpad.bat");  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$

    launchpadini = launchpadini.replaceAll("/", "\\\\");  //$NON-NLS-1$ //$NON-NLS-2$
    success &= Files.writeFile(exportDir + "launchpad.ini", launchpadini, false); //$NON-NLS-1$


    String splashini = SPLASH_INI_CONTENTS + durationString + "-g " + splashimage + NEWLINE;  //$NON-NLS-1$
    success &= Files.writeFile(exportDir + "launchpad/" + SPLASH_INI, splashini, false); //$NON-NLS-1$
    
    if (!success) {
      setAndLogErrorMessage(message("exporter.errors.contentfiles") + message("check_log_file_for_details")); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    return success;
  }
  

  private boolean exportLaunchpadFiles(String exportDir) {
    boolean success = true;
    LaunchpadModel lpModel = getLaunchpadModel();
    String launchpadDir = path(projectLocation(lpModel), "launchpad"); //$NON-NLS-1$
    exportDir = path(exportDir, "launchpad/"); //$NON-NLS-1$
    success &= !Files.exists(launchpadDir) || Files.copyDirectory(launchpadDir, exportDir, "ALL"); //$NON-NLS-1$
    
    if (!success) {
      setAndLogErrorMessage(message("exporter.errors.launchpadfiles") + message("check_log_file_for_details")); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    return success;
  }

  private String projectLocation(LaunchpadModel lpModel) {
    return lpModel.getFile().getProject().getLocation().toString();
  }

  private boolean exportSkinFiles(String exportDir) {
    boolean success = true;
    LaunchpadModel lpModel = getLaunchpadModel();
    String skinsDir = path(projectLocation(lpModel), "launchpadSkins"); //$NON-NLS-1$
    exportDir = path(exportDir, SKINS_EXPORT_DIRECTORY);
    success &= !Files.exists(skinsDir) || Files.copyDirectory(skinsDir, exportDir, "ALL"); //$NON-NLS-1$
    
    if (!success) {
      setAndLogErrorMessage(message("exporter.errors.skinfiles") + message("check_log_file_for_details")); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    return success;
  }

  private String convertColorToHex(String color) {
    String retVal = ""; //$NON-NLS-1$
    StringTokenizer st = new StringTokenizer(color);
    while(st.hasMoreTokens()) {
      int temp = (new Integer(st.nextToken())).intValue();
      int highDigit = temp / 16;
      if (highDigit != 0) {
        retVal += Integer.toHexString(highDigit);
      } else {
        retVal += "0"; //$NON-NLS-1$
      }

      int lowDigit = temp % 16;
      if (lowDigit != 0) {
        retVal += Integer.toHexString(lowDigit);
      } else {
        retVal += "0"; //$NON-NLS-1$
      }
    }
    return retVal;
  }  



  private boolean exportLanguageSettings(String exportDir) {
    boolean success = true;
    LaunchpadModel lpModel = getLaunchpadModel();
    String globalProperties = path(false, exportDir, "launchpad/content/", "global.properties"); //$NON-NLS-1$ //$NON-NLS-2$

    // Translation Pick List
    String validLocales = "["; //$NON-NLS-1$
    Vector<LanguageModel> selectedLanguages = lpModel.getTranslationLanguagesModel().getSelectedLanguages();
    for (int i = 0; i < selectedLanguages.size(); i ++) {
      AbstractModel languageModel = selectedLanguages.get(i);
      validLocales += "'" + languageModel.getValue().toString() + "'";  //$NON-NLS-1$ //$NON-NLS-2$
      if (i + 1 < selectedLanguages.size()) {
        validLocales += ","; //$NON-NLS-1$
      }
    }
    
    validLocales += "]"; //$NON-NLS-1$

    String defaultLocale = String.valueOf(lpModel.getTranslationLanguagesModel().getDefaultLanguage().getValue());
    String type = lpModel.getTranslationLanguagesModel().getType();
    
    success &= Files.writeFile(globalProperties, NEWLINE + VALID_LOCALES_PROPERTY + "=" + validLocales, true); //$NON-NLS-1$
    success &= Files.writeFile(globalProperties, NEWLINE + FALLBACK_LOCALE_PROPERTY + "=" + defaultLocale, true); //$NON-NLS-1$
    success &= Files.writeFile(globalProperties, NEWLINE + LANGUAGE_SELECTION_TYPE_PROPERTY + "=" + type, true); //$NON-NLS-1$

    if (!success) {
      setAndLogErrorMessage(message("exporter.errors.languagesettings") + message("check_log_file_for_details")); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    // Language Names File
    String language = lpModel.getDefaultLocale();
    globalProperties = path(false, exportDir, "launchpad/content/", language, "global.properties"); //$NON-NLS-1$ //$NON-NLS-2$

    String localeNames = "\n# NLS_MESSAGEFORMAT_NONE\n"; //$NON-NLS-1$
    for (int i = 0; i < LaunchpadConstants.LOCALE_CODES.length; i++) {
      localeNames += "localeName[" + LaunchpadConstants.LOCALE_CODES[i] + "]=" + LaunchpadConstants.LANGUAGE_LABELS[i] + NEWLINE; //$NON-NLS-1$ //$NON-NLS-2$

    }
    
    for (int i = 0; i < LaunchpadConstants.ADVANCED_LOCALE_CODES.length; i++) {
      localeNames += "localeName[" + LaunchpadConstants.ADVANCED_LOCALE_CODES[i] + "]=" + LaunchpadConstants.ADVANCED_LANGUAGE_LABELS[i] + NEWLINE;  //$NON-NLS-1$ //$NON-NLS-2$
    }

    success &= Files.writeFile(globalProperties, localeNames, true); 
    
    return success;
  }

  private boolean exportSkinName(String exportDir) {
    boolean success = true;
    String globalProperties = path(false, exportDir, "launchpad/content/", "global.properties"); //$NON-NLS-1$ //$NON-NLS-2$

    success &= Files.writeFile(globalProperties, NEWLINE + LAUNCHPAD_SKIN_PROPERTY + "=skins/" + getSkinName() + "/", true); //$NON-NLS-1$ //$NON-NLS-2$

    if (!success) {
      setAndLogErrorMessage(message("exporter.errors.skinname") + message("check_log_file_for_details")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    return success;
  }

  private boolean exportHeaderInformation(String exportDir) {
    boolean success = true;
    LaunchpadModel lpModel = getLaunchpadModel();
    String globalProperties = path(false, exportDir, "launchpad/content/", lpModel.getDefaultLocale(), "global.properties"); //$NON-NLS-1$ //$NON-NLS-2$
    
    success &= Files.writeFile(globalProperties, TITLE_PROPERTY + "=" + lpModel.getAppearanceInfoModel().getTitle(), true); //$NON-NLS-1$
    if (!success) {
      setAndLogErrorMessage(message("exporter.errors.headerinfo") + message("check_log_file_for_details")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    return success;
  }

  private String getLocalizedBannerPropertiesFileName() {
    String bannerProperties = isEssentialsLaunchpad() ? "content.properties" : "banner.properties"; //$NON-NLS-1$ //$NON-NLS-2$
    return bannerProperties;
  }

  private boolean exportBannerInformation(String exportDir) {
    boolean success = true;
    LaunchpadModel lpModel = getLaunchpadModel();
    String bannerPropertiesFileName = getLocalizedBannerPropertiesFileName();
    String bannerProperties = path(false, exportDir,
                                   "launchpad/content/", bannerPropertiesFileName); //$NON-NLS-1$
    String translatedBannerProperties = path(false, exportDir,
                                   "launchpad/content/", //$NON-NLS-1$
                                   lpModel.getDefaultLocale(), bannerPropertiesFileName);
    success &= Files.writeFile(bannerProperties, NEWLINE + BANNER_TITLE_PROPERTY + "=" + JSCP_OPENING_TAG + " property('" + TITLE_PROPERTY + "') " + JSCP_CLOSING_TAG, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    success &= Files.writeFile(translatedBannerProperties, NLS_COMMENT + NEWLINE + LOGO_ALT_TEXT_PROPERTY + "=" + lpModel.getAppearanceInfoModel().getLogoAltText() + NEWLINE, true); //$NON-NLS-1$
    
    if (!success) {
      setAndLogErrorMessage(message("exporter.errors.bannerinfo") + message("check_log_file_for_details")); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    return success;
  }

  public String getExportDirectory() {
    return exportDirectory;
  }

  public void setExportDirectory(String exportDirectory) {
    this.exportDirectory = exportDirectory;
  }

  public IProject getProject() {
    return project;
  }

  public void setProject(IProject project) {
    this.project = project;
  }

  public String getZipFileName() {
    return zipFileName;
  }

  public void setZipFileName(String zipFileName) {
    this.zipFileName = zipFileName;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  private String message(String messageId, String ... args) {
    return LaunchpadPlugin.getDefault().format(messageId, args);
  }

  private void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }
  
  private void setError(String messageId, String ... args) {
    errorMessage = LaunchpadPlugin.getDefault().format(messageId, args);
  }
  
  private String getUserDefinedTranslatedGlobalPropertiesContent() {
    return userDefinedTranslatedGlobalPropertiesContent;
  }
  
  private void setUserDefinedTranslatedGlobalPropertiesContent(
      String userDefinedTranslatedGlobalPropertiesContent) {
    this.userDefinedTranslatedGlobalPropertiesContent = userDefinedTranslatedGlobalPropertiesContent;
  }
  
  private String getUserDefinedPreloadPropertiesContent() {
    return userDefinedPreloadPropertiesContent;
  }
  
  private void setUserDefinedPreloadPropertiesContent(
      String userDefinedPreloadPropertiesContent) {
    this.userDefinedPreloadPropertiesContent = userDefinedPreloadPropertiesContent;
  }
  
  private void setAndLogErrorMessage(String _errorMessage) {
    if (getErrorMessage().equals("")) { //$NON-NLS-1$
      setErrorMessage(_errorMessage);
    }
    logErrorMessage(_errorMessage);
  }
  
  private void logErrorMessage(String message) {
    LaunchpadPlugin.getDefault().logErrorMessage(message);    
  }
  
  private void logException(Exception e) {
    LaunchpadPlugin.getDefault().logException(e);
  }
  
  private void saveUserDefinedPropertiesFileContent(String exportDir) {
    String contentDir = Files.normalizePath(exportDir + '/' + "launchpad/content/", false); //$NON-NLS-1$
    String globalProperties = contentDir + '/' + getLaunchpadModel().getDefaultLocale() + '/' + "global.properties"; //$NON-NLS-1$
    String preloadProperties = contentDir + '/' + "preload.properties"; //$NON-NLS-1$
    setUserDefinedTranslatedGlobalPropertiesContent(getFileContentsAndDeleteFile(globalProperties));
    setUserDefinedPreloadPropertiesContent(getFileContentsAndDeleteFile(preloadProperties));
  }

  private String getFileContentsAndDeleteFile(String filePath) {
    File file = new File(filePath);
    String result = ""; //$NON-NLS-1$
    if (file.exists()) {
      result = Files.readFileLinesAsString(file.getAbsolutePath());
      file.delete();
    }
    return result;
  }
  
  private void restoreUserDefinedPropertiesFileContent(String exportDir) {
    String globalProperties = path(false, exportDir, "launchpad/content/", getLaunchpadModel().getDefaultLocale(), "global.properties"); //$NON-NLS-1$ //$NON-NLS-2$
    Files.writeFile(globalProperties, NEWLINE + NEWLINE +  getUserDefinedTranslatedGlobalPropertiesContent() + NEWLINE, true);
    String preloadProperties = path(false, exportDir, "launchpad/content/", Constants.SLASH + "preload.properties"); //$NON-NLS-1$ //$NON-NLS-2$
    Files.writeFile(preloadProperties, NEWLINE + NEWLINE + getUserDefinedPreloadPropertiesContent() + NEWLINE, true);
  }
}
