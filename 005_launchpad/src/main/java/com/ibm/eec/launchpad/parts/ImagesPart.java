/*
 * Builds a form section of six image file fields (banner, navigation, content, footer, logo and
 * icon), each bound to the same-named child of the part's model. Browsing in a field opens an SWT
 * file dialog, copies the chosen file into the project's launchpadImages folder and returns a
 * project-relative path for the field to show. updateAppearance fills all six fields at once from
 * an appearance provider. It extracts the provider's images from a jar into a temporary directory,
 * imports them into launchpadImages, writes the relative paths into the field models and then
 * deletes the temporary directory.
 */
package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.ui.fields.FileField;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.dialogs.LaunchpadMessageDialog;
import com.ibm.eec.launchpad.extensionpoints.IAppearanceInfoProvider;
import com.ibm.eec.launchpad.extensionpoints.IExtendedAppearanceInfoProvider;
import com.ibm.eec.launchpad.extensions.AppearanceInfoExtensionProcessor;
import com.ibm.eec.launchpad.pages.AppearancePage;
import com.ibm.eec.launchpad.runtime.Constants;
import com.ibm.eec.launchpad.utils.Files;
import com.ibm.eec.launchpad.utils.JarUtilities;

import java.io.File;
import java.net.URL;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;

/**
 * This part allows you to modify the appearance of the LaunchPad (banner, logo, etc). 
 */
public class ImagesPart extends AbstractPart {
	final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor " +
			"5648-F10 " +
			"(C) Copyright Example Vendor 2006  All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * The six fields are created in the constructor, bound to model children in doSetModel and
	 * written through their models by updateAppearance.
	 */
	private FileField bannerField;
	private FileField navigationField;
	private FileField contentField;
	private FileField footerField;
	private FileField logoField;
	private FileField iconField;
	
	/**
	 * Constructor.
	 * 
	 * @param page Page the part should be added to
	 * @param parent Parent composite of the part
	 */
	public ImagesPart(AbstractPage page, Composite parent) {
		super(page, parent);
		
		getSection().setText(LaunchpadPlugin.getResourceString("appearance.images.title"));
		
		setHelpId("Appearance_Images_context"); //$NON-NLS-1$
		
		// Passing null selects the default image filter; only the icon field narrows the dialog to
		// .ico files.
		bannerField = createImageFileField(parent, "appearance.images.banner", null);
		navigationField = createImageFileField(parent, "appearance.images.navigation", null);
		contentField = createImageFileField(parent, "appearance.images.content", null);
		footerField = createImageFileField(parent, "appearance.images.footer", null);
		logoField = createImageFileField(parent, "appearance.images.logo", null);
		iconField = createImageFileField(parent, "appearance.images.icon", "*.ico");
	}
	
    
    /**
     * Returns a FileField whose browse action opens a file dialog and imports the chosen file. The
     * extensions argument is a semicolon-separated pattern list, such as "*.gif;*.jpg", and it is
     * used as one filter entry.
     */
    private FileField createImageFileField(final Composite parentComposite,
    				String nameKey, String extensions) {
    	// A null argument means gif, jpg, png or jpeg; the value is final so the anonymous field
    	// class can capture it.
    	final String validExtensions = (extensions != null) 
    								? extensions 
    								: "*.gif;*.jpg;*.png;*.jpeg";
    	
    	return new FileField(this, LaunchpadPlugin.getResourceString(nameKey), 
    			LaunchpadPlugin.getResourceString("import"), //$NON-NLS-1$
                "") {
            // The returned string becomes the field's text: the project-relative path, or null
            // when the dialog was cancelled.
            public String doBrowse() {
                String path = browseForImageFile(validExtensions, parentComposite.getShell());
                return imageImportHelper(path);
            }
        };
		
	}

    
	/**
	 * This should get called when a user selects a file or changes the 
	 * value in the text field.
	 * 
	 * @param path the full path to the image to copy to the project
	 * @return the relative path
	 */
	private String imageImportHelper(String path) {
		// A null path means the dialog was cancelled, so nothing is imported and null goes back to
		// the field.
		if (path != null) {
		    try {
		        // Refreshes the whole project from disk before copying so the workspace view
		        // matches the file system; a failure here is only logged and the import still
		        // runs.
		        getModel().getFile().getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
		    } catch (CoreException ce) {
		        LaunchpadPlugin.getDefault().logException(ce);
		    }
		    
		    String importDir = "launchpadImages";
			Files.importFileToProject(path, importDir, getModel().getFile().getProject(), "ALL");
			
			// Only the file name of the source is kept. For example, /home/u/pics/top.png becomes
			// "launchpadImages" + SLASH + "top.png" before normalizePath is applied.
			return Files.normalizePath(importDir + Constants.SLASH +
					new File(path).getName(), false);
		}
		
		return null;
	}

	/**
	 * browseForFile
	 * 
	 * Helper method for opening a file system file dialog with the provided
	 * extension filter.
	 * 
	 * @param filter File extension filter
	 * @return the absolute path to the selected file
	 */
	private String browseForImageFile(String filter, Shell shell) {
		FileDialog dialog = new FileDialog(shell);
		dialog.setFilterExtensions(new String[]{filter});
		// In SWT, open blocks until the dialog closes and returns the selected path, or null on
		// cancel.
		return dialog.open();
	}

	/* (non-Javadoc)
	 * @see com.ibm.eec.fef.ui.parts.AbstractPart#doSetModel()
	 */
	protected void doSetModel() {
	    // With a model, each field binds to its named child; without one, every field's model is
	    // cleared so no field stays bound to an old element.
	    if (getModel() != null) {
		    setFieldModel(bannerField, "banner");
		    setFieldModel(navigationField, "navigation");
		    setFieldModel(contentField, "content");
		    setFieldModel(footerField, "footer");
		    setFieldModel(logoField, "logo");
		    setFieldModel(iconField, "icon");
	    } else {
	        setFieldModel(bannerField, null);
	        setFieldModel(navigationField, null);
	        setFieldModel(contentField, null);
	        setFieldModel(footerField, null);
	        setFieldModel(logoField, null);
	        setFieldModel(iconField, null);
	    }
	}
	
	/**
	 * Convenience method to set field models to the correct child
	 * of the part's model.
	 * 
	 * @param field The field to set the child model on
	 * @param element The child of the part's model to set
	 */
	private void setFieldModel(FileField field, String element) {
        // This only acts when the field exists; without a part model the field's model is cleared.
        if (field != null) {
		    field.setModel(getModel() != null ? getModel().getChild(element) : null);
		}
	}
	
	/**
     * Updates the images with the information provided by the provider.
     * 
     * @param appearanceInfo Provides the appearance information to set on the part
     */
    public void updateAppearance(IAppearanceInfoProvider appearanceInfo) {
        // Without a model there is nowhere to import to, so the call does nothing.
        if (getModel() != null) {
        	String importDir = "launchpadImages";
        	String tempDir = Files.getUniqueTempDir();
        	
            // Six slots in a fixed order: banner, logo, icon, navigation, content, footer. A slot
            // is null when the provider gives no image for it.
            String[] importFiles = writeImageFilesToTemp(appearanceInfo, 
            		tempDir);
            
            // All extracted files are imported in one call, and the fields change only when the
            // returned status is OK.
            IStatus status = Files.importFilesToProject(importFiles,
    				importDir, getModel().getFile().getProject());
            
            boolean success = status.isOK();
            
            if (success) {
                // These indices must match the order built in writeImageFilesToTemp; a null slot
                // clears that field to an empty string.
                setFieldValue(bannerField, importDir, importFiles[0]);
                setFieldValue(logoField, importDir, importFiles[1]);
                setFieldValue(iconField, importDir, importFiles[2]);
                setFieldValue(navigationField, importDir, importFiles[3]);
                setFieldValue(contentField, importDir, importFiles[4]);
                setFieldValue(footerField, importDir, importFiles[5]);
            }
            else {
            	// On failure the fields keep their previous values and the user sees one error
            	// dialog built from two resource strings.
            	LaunchpadMessageDialog.openError(null, 
            			LaunchpadPlugin.getResourceString("error"),
            			LaunchpadPlugin.getResourceString(
            					"appearance.images.errors.importfailure") +
                        LaunchpadPlugin.getResourceString("check_log_file_for_details"));
            }
        
            // The temporary directory is removed on both success and failure, once the import has
            // copied what it needed.
            Files.removeDir(new File(tempDir));
            
            // Validates after the values change so the page reflects the new images.
            getModel().validate();
        }
    }
    
    /**
     * Writes the import folder plus the file's name into the field's model, for example
     * /tmp/x/logo.gif gives "launchpadImages" + SLASH + "logo.gif". A null file writes an empty
     * string, which clears the image.
     */
    private void setFieldValue(FileField field, String importDir, String importFile) {
        String value = "";
        
        if (importFile != null) {
            value = importDir + Constants.SLASH +
            		new File(importFile).getName();
        }
        
        field.getModel().setValue(value);
    }
    
    /**
     * Returns the provider as the extended interface, or null for a plain provider; the caller
     * treats null as "no navigation, content or footer images".
     */
    private IExtendedAppearanceInfoProvider getExtended(
    		IAppearanceInfoProvider provider) {
        if (provider instanceof IExtendedAppearanceInfoProvider) {
        	IExtendedAppearanceInfoProvider extendedProvider = 
        		(IExtendedAppearanceInfoProvider) provider;
        	return extendedProvider;
        }
        else {
        	return null;
        }
    }

    private String[] writeImageFilesToTemp(
    		IAppearanceInfoProvider appearanceInfo, String tempDir) {
        // Asks the provider for image entry names for the current template, then extracts each
        // named entry from the provider's jar into tempDir.
        IExtendedAppearanceInfoProvider extended = getExtended(appearanceInfo);
        
        String template = getTemplate();
        
    	String[] files = {
    			appearanceInfo.getBanner(template), 
    			appearanceInfo.getLogo(template),
    			appearanceInfo.getIcon(template), 
    			(extended == null) ? null : 
    				extended.getNavigation(template),
    			(extended == null) ? null : 
    				extended.getContent(template),
    			(extended == null) ? null :
    				extended.getFooter(template)
    	};

        String[] returnFiles = new String[6];
        
        // The bundle is looked up by the provider's data name in the extension processor's map;
        // the jar is searched there first.
        Bundle bundle = (Bundle) AppearanceInfoExtensionProcessor
        		.getInstance().getBundleMap().get(appearanceInfo
        				.getDataName());
        
        String jarFile = appearanceInfo.getJarFile();
        
        JarUtilities.refreshJar(bundle, jarFile);
        
        IPath path = new Path(jarFile);
        URL url = FileLocator.find(bundle, path, null);
        
        // FileLocator.find gave null, so the jar is looked for in the launchpad plugin's own
        // bundle. The bundle is replaced only if it is found there; otherwise extraction still
        // uses the first bundle.
        if (url == null) {
            Bundle launchpadPluginBundle = LaunchpadPlugin.getDefault().getBundle();
            JarUtilities.refreshJar(launchpadPluginBundle, jarFile);
            url = FileLocator.find(launchpadPluginBundle, path, null);
            if (url != null) {
                bundle = launchpadPluginBundle;
            }
        }
        
        // Only non-null entries are extracted, and each extracted path is kept at the same index
        // so slot order survives.
        for (int i = 0; i < files.length; i++) {
        	if (files[i] != null) {
        		returnFiles[i] = JarUtilities.extractFileFromJar(
        				bundle, jarFile, 
        				files[i],
        				tempDir);
        	}
        }

        return returnFiles;
    }
    
    private String getTemplate() {
        // The cast requires the owning page to be an AppearancePage; any other page throws
        // ClassCastException.
        return ((AppearancePage) getPage()).getTemplate();
    }
}
