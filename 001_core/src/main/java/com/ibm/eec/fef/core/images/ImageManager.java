package com.ibm.eec.fef.core.images;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * This class manages all the images for the FEF presentation layer. It will
 * maintain a single ImageRegistry for the duration of the session.
 * 
 */
public class ImageManager {

	private static final String copyright = "(C) Copyright Example Corporation 2005, 2007."; //$NON-NLS-1$

	//names of all images for FEF presentation layer
	public static final String HELP = "help.gif"; //$NON-NLS-1$
	public static final String TASK_GROUP = "task_group.gif"; //$NON-NLS-1$
	public static final String PROPERTIES = "properties.gif"; //$NON-NLS-1$
	public static final String OK = "ok.gif"; //$NON-NLS-1$
	public static final String ERROR = "error.gif"; //$NON-NLS-1$
	public static final String WARNING = "warning.gif"; //$NON-NLS-1$
	public static final String INFO = "info.gif"; //$NON-NLS-1$
	public static final String ERROR_SMALL = "error_small.gif"; //$NON-NLS-1$
	public static final String WARNING_SMALL = "warning_small.gif"; //$NON-NLS-1$
	public static final String UP = "up.gif"; //$NON-NLS-1$
	public static final String DOWN = "down.gif"; //$NON-NLS-1$

	public static final String CHECKBOX_UNCHECKED = "checkbox_unchecked.gif"; //$NON-NLS-1$
	public static final String CHECKBOX_CHECKED = "checkbox_checked.gif"; //$NON-NLS-1$

	/**
	 * private utility array containing the names of all images for easy pre-loading.
	 */
	private static final String[] ALL_IMAGES = { HELP, TASK_GROUP, PROPERTIES, OK, ERROR, WARNING, INFO, ERROR_SMALL, WARNING_SMALL, UP, DOWN, CHECKBOX_CHECKED, CHECKBOX_UNCHECKED };

	//the only instance of this class
	private static ImageManager instance = null;

	//the image registry
	private ImageRegistry images = null;
	

	/**
	 * This private constructor ensures there can only be one instance of this
	 * class for the JVM session.
	 *
	 */
	private ImageManager() {
		//does nothing...
	}//end constructor

	
	/**
	 * Returns the only instance of this class, creating it if needed.
	 * 
	 * @return the only instance of this class
	 */
	private static ImageManager getInstance() {
		// Created on first use; every static entry point reaches the registry through this
		// instance.
		if (instance == null) instance = new ImageManager();
		return instance;
	}//end getInstance
	
	
	/**
	 * Sets the ImageRegistry for this class. Setting it to null clears the
	 * local image registry so it will be re-initialized by
	 * ImageManager.getImageRegistry(). 
	 * 
	 * @param registry
	 */
	private void setImageRegistry(ImageRegistry registry) {
		images = registry;
	}//end setImageRegistry
	
	
	/**
	 * Returns the ImageRegistry for this class. The ImageRegistry is guaranteed
	 * to not be null. Pre-loads all known images so it its available during the
	 * JVM session.
	 * 
	 * @return ImageRegistry for this class
	 */
	public static ImageRegistry getImageRegistry() {
		if (getInstance().images == null) {
			// A registry bound to a Display disposes its images when that Display is disposed;
			// getImage checks for that case.
			ImageRegistry tempRegistry = new ImageRegistry(Display.getDefault());
			getInstance().setImageRegistry(tempRegistry);
			
			//pre-load the images so they're available for duration of session
			for (int i=0; i<ALL_IMAGES.length; i++) {
				// Names resolve relative to this class's package, so each gif must sit beside
				// ImageManager. ALL_IMAGES must hold no duplicate names, because ImageRegistry.put
				// rejects a key that is already registered.
				InputStream stream = ImageManager.class.getResourceAsStream(ALL_IMAGES[i]);
				try {
					tempRegistry.put(ALL_IMAGES[i], new Image(Display.getDefault(), stream));
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException e) {
							//nothing more to do once the image is loaded
						}
					}
				}
			}//end for each image
		}

		return getInstance().images;
	}//end getImageRegistry
	

	/**
	 * This will return the image from the local image registry. If the image
	 * is disposed, the registry is reloaded first. If the image is not found,
	 * then the ok icon is returned.
	 * 
	 * @param key name of image to retrieve
	 * @return the image
	 */
	public static Image getImage(String key) {
		Image tempImage = getInstance().getImageRegistry().get(key);
	
		if (tempImage == null) {
			// An unknown key falls back to the OK icon rather than returning null.
			tempImage = getInstance().getImageRegistry().get(OK);
		} else if (tempImage.isDisposed()) {
			// A disposed image means the registry's display is gone. Dropping the registry makes
			// the next call build a new one and reload every image. Entries other classes put into
			// the old registry are lost and get rebuilt on demand.
			getInstance().setImageRegistry(null);
			tempImage = getInstance().getImageRegistry().get(key);
			if (tempImage == null) {
				tempImage = getInstance().getImageRegistry().get(OK);
			}
		}//end if image is null or disposed
		
		return tempImage;
	}//end getImage


	/**
	 * Utility method to create an image descriptor for a given image.
	 * 
	 * @param key name of the image to use
	 * @return newly created image descriptor for given image name
	 */
	public static ImageDescriptor getImageDescriptor(String key) {
		// The key resolves relative to this class's package, the same lookup getImageRegistry
		// uses.
		return ImageDescriptor.createFromURL(ImageManager.class.getResource(key));
	}//end getImageDescriptor

	
	/**
	 * This method combines two images together and returns the composite.
	 * 
	 * @param largeKey name of image to position large or first on composite
	 * @param smallKey name of image to position small or second on composite
	 * @return composite of the two images
	 */
	private static Image compositeOnto(final String largeKey, final String smallKey) {
		// Builds a 16x16 composite with the large image at x=0 and the small image at x=8, both at
		// y=0, so the small image covers the right half.
		CompositeImageDescriptor title = new CompositeImageDescriptor() {
			protected void drawCompositeImage(int width, int height) {
				drawImage(ImageManager.getImage(largeKey).getImageData(), 0, 0);
				drawImage(ImageManager.getImage(smallKey).getImageData(), 8, 0);
			}
			protected Point getSize() {
				return new Point(16, 16);
			}
		};
		return title.createImage();
	}
	
}//end class
