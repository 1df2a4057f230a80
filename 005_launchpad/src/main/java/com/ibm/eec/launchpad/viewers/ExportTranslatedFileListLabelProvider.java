/*
 * Supplies the icon and text for each row of a table of translated files, ignoring the column
 * index. Directories get the shared folder icon. Files get the editor registry's icon for their
 * name, cached in the JFace image registry under a key built from the file's extension.
 */
package com.ibm.eec.launchpad.viewers;

import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.utils.TranslatedFile;

import java.io.File;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.internal.WorkbenchImages;
import org.eclipse.ui.internal.WorkbenchPlugin;

@SuppressWarnings({"unchecked", "restriction"})
public class ExportTranslatedFileListLabelProvider extends LabelProvider implements ITableLabelProvider
{
    static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    public Image getColumnImage(Object element, int columnIndex)
    {
        Image image = null;

        TranslatedFile translatedFile = (TranslatedFile)element;

        File file = new File(translatedFile.getPath());

        ImageDescriptor descriptor = null;

        // The path is checked on disk, so a path that does not exist is treated as a file.
        if (file.isDirectory())
        {
            image = WorkbenchImages.getImage(ISharedImages.IMG_OBJ_FOLDER);
        }
        else
        {
            String fileName = file.getName();

            // The descriptor is looked up by full file name, but the cache key uses only the
            // suffix, so the first file seen with a suffix decides the icon for all later ones.
            descriptor = WorkbenchPlugin.getDefault().getEditorRegistry().getImageDescriptor(file.getName());

            // Don't do anything with this image other than use it for drawing...
            // DO NOT dispose it.
            String key = LaunchpadPlugin.PLUGIN_ID + '_';

            // The suffix starts at the first dot. Example: "readme.en.html" gives "_.en.html"
            // after the plugin ID, and "a.txt" gives "_.txt"; a name with no dot, or only a
            // trailing one, uses "no_file_type".
            int dotIndex = fileName.indexOf(".");
            if (dotIndex != -1 && dotIndex != fileName.length() - 1)
            {
                key += fileName.substring(dotIndex);
            }
            else
            {
                key += "no_file_type";
            }

            image = JFaceResources.getImageRegistry().get(key);
            if (image == null)
            {
                // A descriptor is only created when the key is new; the registry then owns the
                // image.
                image = descriptor.createImage();
                JFaceResources.getImageRegistry().put(key, image);
            }
        }

        return image;
    }

    public String getColumnText(Object element, int columnIndex)
    {
        TranslatedFile translatedFile = (TranslatedFile)element;

        // The same path text is shown in every column.
        return translatedFile.getPath();
    }
}
