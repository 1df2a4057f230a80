/*
 * Labels the rows of a translated-file import table. Column 1 shows the path with a file or folder
 * icon, column 2 the error state, and any other column gets no image and empty text. Warnings are
 * shown only for selected files, while errors are always shown. Icons with problems carry a small
 * warning or error badge. These badged copies are built once per base image and type and kept in
 * two maps that this provider frees in dispose.
 */
package com.ibm.eec.launchpad.viewers;

import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.utils.TranslatedFile;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.internal.WorkbenchImages;
import org.eclipse.ui.internal.WorkbenchPlugin;

@SuppressWarnings("unchecked")
public class ImportTranslatedFileListLabelProvider extends LabelProvider implements ITableLabelProvider
{
    static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2006, 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    private static final int SOURCE_PATH_COLUMN = 1;
    private static final int ERROR_COLUMN = 2;

    /**
     * Keyed by base icon; both maps own their overlay images, unlike the registry icons they are
     * drawn from.
     */
    private final Map<Image, Image> warningOverlays = new HashMap<Image, Image>();
    private final Map<Image, Image> errorOverlays = new HashMap<Image, Image>();

    private Image getOverlayImage(Image base, int errorType)
    {
        // Error type 1 selects the warning map and every other type the error map. A disposed
        // cached overlay is rebuilt rather than reused.
        Map<Image, Image> cache = (errorType == 1) ? warningOverlays : errorOverlays;
        Image overlay = cache.get(base);
        if (overlay == null || overlay.isDisposed())
        {
            overlay = new ImageOverlayer(base, errorType).createImage();
            cache.put(base, overlay);
        }
        return overlay;
    }

    private void disposeOverlays(Map<Image, Image> cache)
    {
        for (Iterator<Image> it = cache.values().iterator(); it.hasNext();)
        {
            Image overlay = it.next();
            if (overlay != null && !overlay.isDisposed())
            {
                overlay.dispose();
            }
        }
        cache.clear();
    }

    /**
     * Frees only the overlays built here; the base icons stay with the JFace registry.
     */
    public void dispose()
    {
        disposeOverlays(warningOverlays);
        disposeOverlays(errorOverlays);
        super.dispose();
    }

    public Image getColumnImage(Object element, int columnIndex)
    {
        Image image = null;

        TranslatedFile translatedFile = (TranslatedFile)element;

        if (columnIndex == SOURCE_PATH_COLUMN)
        {
            File file = new File(translatedFile.getPath());

            ImageDescriptor descriptor = null;

            // The path is checked on disk, so a missing path gets a file icon.
            if (file.isDirectory())
            {
			    image = WorkbenchImages.getImage(ISharedImages.IMG_OBJ_FOLDER);
            }
            else
            {
                String fileName = file.getName();
                
                descriptor = WorkbenchPlugin.getDefault().getEditorRegistry().getImageDescriptor(fileName);
	
				// Don't do anything with this image other than use it for drawing...
				// DO NOT dispose it.
				String key = LaunchpadPlugin.PLUGIN_ID + '_';

				// Image key is the concatenation of (PluginID + "_" + .file_ext)
				int dotIndex = fileName.indexOf(".");
				if (dotIndex != -1 && dotIndex != fileName.length() - 1)
				{
				    key += fileName.substring(dotIndex);
				}
				else
				{
				    key += "no_file_type";
				}
	
				// The first file with a given suffix decides the icon kept for that key.
				image = JFaceResources.getImageRegistry().get(key);
				if (image == null)
				{
					image = descriptor.createImage();
				    JFaceResources.getImageRegistry().put(key, image);
				}
            }

            // Error type 2 is an error, 1 a warning
            String errorMessage = translatedFile.getErrorMessage();
            // Needs a non-blank message and either selection or error type 2. Example: an
            // unselected file with type 1 and message "x" gets no badge, a blank error image and
            // empty error text.
            if (errorMessage != null &&
            	!errorMessage.trim().equals("") &&
            	(translatedFile.isSelected() || translatedFile.getErrorType() == 2))
            {
                image = getOverlayImage(image, translatedFile.getErrorType());
            }
        }
        else if(columnIndex == ERROR_COLUMN)
        {
        	// Order matters: a warning only counts when selected, an error always, anything else
        	// gets the blank image that keeps the column aligned.
        	if (translatedFile.getErrorType() == 1 && translatedFile.isSelected())
            {
        		image = com.ibm.eec.fef.core.images.ImageManager.getImage("warning.gif");
            }
        	else if (translatedFile.getErrorType() == 2)
            {
        		image = com.ibm.eec.fef.core.images.ImageManager.getImage("error.gif");
            }
        	else
        	{
        		image = com.ibm.eec.fef.core.images.ImageManager.getImage("blankImage");
        	}
        }

        return image;
    }

    public String getColumnText(Object element, int columnIndex)
    {
        String text = "";

        TranslatedFile file = (TranslatedFile)element;

        if (columnIndex == SOURCE_PATH_COLUMN)
        {
            text = file.getPath();
        }
        else if(columnIndex == ERROR_COLUMN)
        {
        	// Shows the message under the same rule as the badge, and the text stays empty
        	// otherwise.
        	if (file.isSelected() || file.getErrorType() == 2)
            {
        		text = file.getErrorMessage();
            }
        }

        return text;
    }

    /**
     * Draws a base icon with a warning or error badge at the same size as the base.
     */
    class ImageOverlayer extends CompositeImageDescriptor
    {
        private Image primaryImage;
        private Point imageSize;
        private int errorType;

        private ImageOverlayer(Image primaryImage, int errorType)
        {
            super();
            this.primaryImage = primaryImage;
            // The size is captured once, so the composite matches the base icon's bounds.
            this.imageSize = new Point(primaryImage.getBounds().width, primaryImage.getBounds().height);
            this.errorType = errorType;
        }

        protected void drawCompositeImage(int width, int height)
        {
            drawImage(primaryImage.getImageData(), 0, 0);

            ImageData data = null;
            if (errorType == 1)
            {
                data = com.ibm.eec.fef.core.images.ImageManager.getImage("warning.gif").getImageData();
            }
            else
            {
                data = com.ibm.eec.fef.core.images.ImageManager.getImage("error.gif").getImageData();
            }

            // The badge is drawn three pixels up and left of the corner, so its edge falls outside
            // the base-sized canvas.
            drawImage(data, -3, -3);
        }

        protected Point getSize()
        {
            return this.imageSize;
        }
    }
}
