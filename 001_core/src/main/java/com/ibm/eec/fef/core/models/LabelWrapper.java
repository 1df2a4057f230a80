package com.ibm.eec.fef.core.models;

import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.fef.core.models.events.IValidationChangeListener;
import com.ibm.eec.fef.core.models.events.ValidationChangeEvent;

import java.util.Vector;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * The LabelWrapper class is the means by which FEF controls the labels
 * associated with FEMs and Tree Item labels.
 * 
 */

public class LabelWrapper implements ILabelProvider, IValidationChangeListener {
	
	private static final String copyright = "(C) Copyright Example Corporation 2005, 2006."; //$NON-NLS-1$

	private Vector listeners = new Vector();

	/**
	 * The type this label wrapper was created for; empty string if none was given.
	 */
	private Object type = null;
	
	/**
	 * The model that this label wrapper is listening to
	 */
	private AbstractModel model = null;
	
	/**
	 * The means by which a blank string is displayed for valid model.
	 */
	public static int NULL = 0;
	
	/**
	 * The means by which the STATUS_OK image is displayed for valid model. 
	 */
	public static int IMAGE = 1;
	
	/**
	 * The value used by this label wrapper to determine correct valid display <code>NULL</code> or <code>IMAGE</code>
	 */
	private int okType = IMAGE;
	
	/**
	 * Adds the new LabelWrapper as a listener to the model.  When model becomes
	 * invalid, the associated LabelWrapper will fire an event to all listeners
	 * and indicate a problem state.
	 * 
	 * 
	 * @param model
	 */
	public LabelWrapper (AbstractModel model) {

		this(model, null, IMAGE);
	}
	
	/**
	 * Adds the new LabelWrapper as a listener to the model.  When model becomes
	 * invalid, the associated LabelWrapper will fire an event to all listeners
	 * and indicate a problem state.
	 * 
	 * @param model associated with this type of label group
	 * @param type the FEM extension point that results in the creation of the associated model
	 */
	public LabelWrapper (AbstractModel model, Object type) {
		this(model, type, IMAGE);
	}
	
	/**
	 * Adds the new LabelWrapper as a listener to the model.  When model becomes
	 * invalid, the associated LabelWrapper will fire an event to all listeners
	 * and indicate a problem state.
	 * 
	 * 
	 * @param model associated with this type of label group
	 * @param type the FEM extension point that results in the creation of the associated model
	 * @param okType indicates the desired look when item is valid, NULL = empty string,
	 * <br>IMAGE = STATUS_OK
	 */
	public LabelWrapper (AbstractModel model, Object type, int okType) {
		this.okType = okType;
		this.model = model;
		// Registering with the model is what brings validation events into handleValidationChange.
		if (model != null)
			model.addValidationChangeListener(this);
		
		this.type = type;
		// A missing type becomes the empty string, so type is never null after construction.
		if (this.type == null)
			this.type = ""; //$NON-NLS-1$
	}
	
	/**
	 * Returns the model specific Image associated with the input object when it is
	 * valid and returns the appropriate error image when it is invalid.
	 * 
	 * @param element the value to get image for
	 * @return the desired Image
	 */
	public Image getImage(Object element) {
		Image retval = null;
		if (element != null && element instanceof AbstractModel)
			retval = ((AbstractModel)element).getIcon();

		// Invalid wins over warning: the error overlay applies when either the wrapper's model or
		// the element is invalid. Warnings are checked only when both are valid. Without an icon,
		// the full-size status image is used instead.
		if ((model != null && !model.isValid()) || 
			(element != null && element instanceof AbstractModel && !((AbstractModel)element).isValid())) {
			if (retval == null)
				retval = ImageManager.getImage(ImageManager.ERROR);
			else {
				// Composites are cached in the shared registry under the base image's hash code
				// joined to the overlay name; hash 12345 gives the key "12345error_small.gif".
				// Each icon and overlay pair is built once, unless ImageManager resets the
				// registry, and then it is rebuilt on the next request.
				Image tempImage = ImageManager.getImageRegistry().get(retval.hashCode() + ImageManager.ERROR_SMALL);
				if (tempImage == null){
					//Must create image because it is not in the registry
					tempImage = (new ErrorWrapper(retval, ImageManager.getImage(ImageManager.ERROR_SMALL))).createImage();
					ImageManager.getImageRegistry().put(retval.hashCode() + ImageManager.ERROR_SMALL, tempImage);
				}

				retval = tempImage;
			}//end-else
						
		} else if ( (model != null && !model.isWarningFree()) || 
				(element != null && element instanceof AbstractModel && !((AbstractModel)element).isWarningFree()) ) {
			if (retval == null) {
				retval = ImageManager.getImage(ImageManager.WARNING);
			} else {
				Image tempImage = ImageManager.getImageRegistry().get(retval.hashCode() + ImageManager.WARNING_SMALL);
				if (tempImage == null){
					//Must create image because it is not in the registry
					tempImage = (new ErrorWrapper(retval, ImageManager.getImage(ImageManager.WARNING_SMALL))).createImage();
					ImageManager.getImageRegistry().put(retval.hashCode() + ImageManager.WARNING_SMALL, tempImage);
				}
				
				retval = tempImage;
			}//end else not null
			
			} else if (retval == null && okType == IMAGE)
			retval = ImageManager.getImage(ImageManager.OK);
		
		return retval;
	}//end getImage()


	/**
	 * Returns the model specific Text associated with the input object. The element may be
	 * an Integer from a combo that is then associated to an appropriate value and returned.  Input
	 * can be values from the controlling class or the table. 
	 * 
	 * @param element the value to get text for
	 * @return the desired text or empty string ""
	 */
	public String getText(Object element) {
		
		if (element != null) {
			if (element instanceof AbstractModel)
				return ((AbstractModel)element).getText();
			else if (element instanceof java.lang.Integer) 
				if (((Integer)element).intValue() == -1)
					return ""; //$NON-NLS-1$
				else {
					if (model != null && model.getValidator() != null) {
						String[] validValues = model.getValidator().getValidValues();
						// Only indexes below the array length are looked up. Larger ones, a
						// missing validator, or null values fall through to the empty string.
						if (validValues != null && validValues.length > ((Integer)element).intValue())
							return validValues[((Integer)element).intValue()];
					}//end if
				}//end else
			else
				return element.toString();
		}//end if
		
		return ""; //$NON-NLS-1$
	}//end getText()

	
	/**
	 * Stops listening to the model's validation changes.
	 */
	public void dispose() {
		if (model != null)
			model.removeValidationChangeListener(this);
	}//end dispose()

	
	/**
	 * Every property is treated as affecting the label.
	 * 
	 * @return always true
	 */
	public boolean isLabelProperty(Object element, String property) {
		// Always true, so viewers refresh labels on any property change.
		return true;
	}//end isLabelProperty()


	/**
	 * Adds a new listener to this LabelProvider.
	 * 
	 * @param listener the new listener to be added to this LabelProvider.
	 */
	public void addListener(ILabelProviderListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}//end addListener()


	/**
	 * Removes a listener from this LabelProvider.
	 * 
	 * @param listener the listener to be removed from this LabelProvider.
	 */
	public void removeListener(ILabelProviderListener listener) {
		listeners.remove(listener);
	}//end removeListener()
	
	
	/**
	 * Informs listeners if we have a ValidationChangedEvent.
	 * @param vce
	 */
	public void handleValidationChange(ValidationChangeEvent vce) {
		// Each listener gets a new event with no element, which tells JFace viewers that every
		// label from this provider may have changed.
		for (int i=0; i<listeners.size(); i++)
			((ILabelProviderListener)listeners.elementAt(i)).labelProviderChanged(new LabelProviderChangedEvent(this));
	}//end handleValidationChange()
	
	public class ErrorWrapper
	extends CompositeImageDescriptor {
	private Image fBaseImage;
	
	private Image fSmallImage;
	
	public ErrorWrapper(Image baseImage, Image smallImage) {
	fBaseImage= baseImage;
	fSmallImage= smallImage;
	}
	
	/*
	 * Draws the base image with the small image over its lower half.
	 */
	protected void drawCompositeImage(int width, int height) {
		ImageData bg= fBaseImage.getImageData();
		if (bg == null) {
			bg= DEFAULT_IMAGE_DATA;
		}
	
		drawImage(fBaseImage.getImageData(), 0, 0);
		// The overlay is drawn at y=8 in the 16-pixel-high canvas, which puts it over the lower
		// half.
		drawImage(fSmallImage.getImageData(), 0, 8);
	}
	 
	/**
	 * The composite is always 16x16, whatever the size of the base image.
	 */
	protected Point getSize() {
		return new Point(16, 16);
	}
	} //end class
}//end class
