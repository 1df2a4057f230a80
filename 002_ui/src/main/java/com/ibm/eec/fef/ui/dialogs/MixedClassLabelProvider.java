/*
 * Labels the dialog's mixed tree. Archives show their file name, archive classes show their dotted
 * path, .class files show their name without the extension, and everything else goes to the
 * workbench label provider. Archives take the JDT jar icon when it is available.
 */
package com.ibm.eec.fef.ui.dialogs;

import java.io.File;
import java.util.zip.ZipFile;

import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.JavaPluginImages;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.dialogs.FileSystemElement;
import org.eclipse.ui.model.WorkbenchLabelProvider;

class MixedClassLabelProvider extends LabelProvider {
	public static final String copyright = "(C) Copyright Example Vendor 2008.";
	private WorkbenchLabelProvider provider = new WorkbenchLabelProvider();
	/**
	 * Placeholder elements that are never displayed; they exist only so the workbench provider
	 * picks an icon by file extension.
	 */
	private FileSystemElement fakeJar = new FileSystemElement("fake.jar", null, false);
	private FileSystemElement fakeClass = new FileSystemElement("fake.class", null, false);

	public Image getImage(Object element) {
		if (element instanceof ZipFile) {
			// use the JDT jar image, falling back to the image of a dummy jar element
			Image image = null;
			try{
				// Any failure while fetching the JDT image is ignored, and the placeholder jar's
				// icon is used instead.
				image = JavaPlugin.getImageDescriptorRegistry().get(JavaPluginImages.DESC_OBJS_JAR);
			}catch(Throwable e){}
			if (image == null){
				image = provider.getImage(fakeJar);
			}
			return image;
		} else if (element instanceof ClassFileElement) {
			return provider.getImage(fakeClass);
		}

		return provider.getImage(element);
	}

	public String getText(Object element) {
		if (element instanceof ZipFile) {
			return new File(((ZipFile) element).getName()).getName();
		}

		if (element instanceof ClassFileElement) {
			return ((ClassFileElement) element).getPath();
		}

		if (element instanceof FileSystemElement) {
			File file = (File) ((FileSystemElement) element).getFileSystemObject();
			if (file.isFile() && file.getName().endsWith(".class"))
				return file.getName().replaceAll("\\.class$", "");
		}
		return provider.getText(element);
	}

	public void dispose() {
		// Releases the images the workbench provider created.
		provider.dispose();
		super.dispose();
	}

}
