/*
 * Represents one architecture entry whose element text is a fixed architecture code, while getText
 * shows a separate display name. A child attribute model, named by LOCATION, holds a relative path
 * and is bound only when the project has the Java nature. The constructor stores the three strings
 * and builds that child. setupModel then writes the code into the node and attaches or seeds the
 * attribute.
 */
package com.ibm.eec.launchpad.models;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.common.AttributeModel;
import com.ibm.eec.fef.core.models.common.TextModel;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;

import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * Model for an architecture tag.
 */

public class ArchitectureModel extends TextModel {
	static final String COPYRIGHT = com.ibm.eec.launchpad.Copyright.COPYRIGHT; //$NON-NLS-1$

	public static final String LOCATION = "location";
	
	private String architecture;
	
	private String displayName;
	
	private String location;
	
	/**
	 * Constructor.
	 * @param architecture The architecture.
	 * @param displayName The display name of the architecture.
	 * @param location The location of the architecture.
	 */
	public ArchitectureModel(String architecture, String displayName, String location) {
		super();
		this.displayName = displayName;
		this.location = location;
		this.architecture = architecture;
		AbstractModel myModel = new AttributeModel(); 
		myModel.setValidator(new Validator() {
			{
				setMinimumLength(1);
				// The location must be non-empty and must not start with a slash or backslash. For
				// example, "lib/x86" passes, while "/lib" and "\lib" fail.
				setInvalidPrefixes(new String[] { "/", "\\" }); 
			}
		});
		addChild(LOCATION, myModel);	
	}
	
	/*
	 * @see com.ibm.eec.fef.core.models.AbstractModel#setupModel()
	 */
	protected void setupModel() {
		boolean hasJavaNature = ProjectUtilities.hasNature(getFile().getProject(), "org.eclipse.jdt.core.javanature");
		if (isActive()) {
			// The element text is overwritten with the architecture code on every setup, so edits
			// to it in the file do not survive.
			DOMHelper.setElementText((Element)
					getNode(), architecture);
			if (hasJavaNature){
					Element archElem = ((Element)getNode());
					Attr attr = DOMHelper.getAttr(archElem, LOCATION, false, false);               
					// An existing location attribute keeps its value. Only a missing one is
					// created and seeded from the constructor's location.
					if (attr == null) {
						attr = DOMHelper.createAttr(archElem, LOCATION, true); 
	                    attr.setValue(location);
	                }                
	               getChild(LOCATION).setNodes(archElem, attr);				
			}
		} else {
			// Without the Java nature the LOCATION child is never bound, so it is left alone here
			// too.
			if (hasJavaNature){
				getChild(LOCATION).setNodes(null, null);
			}
		}
	}
	
	/**
	 * Return the text.
	 * @return The text.
	 */
	public String getText() {
		// The label shown is the display name, not the architecture code stored in the element.
		return displayName;
	}
	
	/**
	 * Return the architecture.
	 * @return The architecture.
	 */
	public String getArchitecture() {
		return architecture;
	}
	
	/**
	 * Return the location of the architecture.
	 * @return The location.
	 */
	public String getLocation() {
		return location;
	}

	/*
	 * @see com.ibm.eec.fef.core.models.AbstractModel#handleContentChange(com.ibm.eec.fef.core.models.events.ContentChangeEvent)
	 */
	public void handleContentChange(ContentChangeEvent change) {
		super.handleContentChange(change);
		// The parent is revalidated after this node's own handling, so getParentModel() must not
		// be null when content changes.
		getParentModel().validate();		
	}

	/*
	 * @see com.ibm.eec.fef.core.models.common.TextModel#getIcon()
	 */
	public Image getIcon() {
		return ImageManager.getImage("architectureImage");
	}
}
