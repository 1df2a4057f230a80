/*
 * Represents one disk entry backed by a DOM element, with child models for name, label, id, custom
 * properties and compatibility checks. The constructor gives each child a validator; the name,
 * label and id validators compare values against the sibling disks in the parent DisksModel's
 * "list" children. Editing any of those three fields calls the parent's validateDiskModels, so
 * every sibling re-runs its duplicate checks, not only the edited disk. Once the model is active,
 * setupModel binds each child to its sub-element. compareTo orders disks by the number after the
 * "disk" prefix, and DisksModel relies on it for sorting.
 */
package com.ibm.eec.launchpad.models;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.eec.launchpad.LaunchpadConstants;
import com.ibm.eec.launchpad.LaunchpadPlugin;

import java.util.Vector;

import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Element;

public class DiskModel extends AbstractModel implements Comparable{
	static final String	COPYRIGHT	= "Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2006, 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$

	public static final String LABEL = "label"; //$NON-NLS-1$
	public static final String NAME = "name"; //$NON-NLS-1$
	public static final String ID = "id"; //$NON-NLS-1$
	public static final String CUSTOM_PROPERTIES = "customProperties"; //$NON-NLS-1$
	public static final String COMPATIBILITY_CHECKS = "compatibilityChecks"; //$NON-NLS-1$
	
	public DiskModel()
	{
		super();
		
		AbstractModel nameModel = new ElementModel();
		// The name must be at least one character long and must differ from every other disk's
		// name; it is read through getName rather than from the value argument.
		nameModel.setValidator(new Validator()
		{
			{
				setMinimumLength(1);
			}
			
			public boolean checkCustomValidation(String value)
			{
				boolean success = true;
				
				// A disk with no parent has no siblings to compare against, so it passes.
				if (DiskModel.this.getParentModel() != null)
				{
					Vector diskModels = 
						((DisksModel)DiskModel.this.getParentModel()).getChildren("list"); //$NON-NLS-1$
					for (int i = 0; i < diskModels.size(); i++)
					{
						DiskModel diskModel = (DiskModel)diskModels.get(i);
						// Identity comparison skips this disk itself; the name is compared
						// untrimmed, unlike the label and id below.
						if ((diskModel != DiskModel.this) && diskModel.getName().equals(DiskModel.this.getName()))
						{
							success = false;
							// When several siblings share the name, the message is set again for
							// each one; they all carry the same text.
							setErrorMessage(LaunchpadPlugin.getDefault().format("disklayout.diskinformation.errors.duplicatename", //$NON-NLS-1$
									new String[]{diskModel.getName()}));
						}
					}
				}
				
				return success;
			}			
		});
		
		addChild(NAME, nameModel);
		
		// Re-validating all siblings here clears or sets the duplicate error on the other disk as
		// well, not only on the one that changed.
		nameModel.addContentChangeListener(new IContentChangeListener(){

			public void handleContentChange(ContentChangeEvent e) {
				((DisksModel)getParentModel()).validateDiskModels();
			}
			
		});
		
		AbstractModel labelModel = new ElementModel();
		labelModel.setValidator(new Validator()
		{
			{
				setMinimumLength(1);
				// Besides being non-empty, a label may not begin with any of the launchpad's
				// property delimiters.
				setInvalidPrefixes(LaunchpadConstants.PROPERTY_DELIMITERS);
			}
			
			public boolean checkCustomValidation(String value)
			{
				boolean success = true;
				
				if (DiskModel.this.getParentModel() != null)
				{
					Vector diskModels = 
						((DisksModel)DiskModel.this.getParentModel()).getChildren("list"); //$NON-NLS-1$
					for (int i = 0; i < diskModels.size(); i++)
					{
						DiskModel diskModel = (DiskModel)diskModels.get(i);
						// Both sides are trimmed by getLabel, so "CD1" and "CD1 " count as
						// duplicates.
						if ((diskModel != DiskModel.this) && diskModel.getLabel().equals(DiskModel.this.getLabel()))
						{
							success = false;
							setErrorMessage(LaunchpadPlugin.getDefault().format("disklayout.diskinformation.errors.duplicatelabel", //$NON-NLS-1$
									new String[]{diskModel.getLabel()}));
						}
					}
				}
				
				return success;
			}			
		});
		
		labelModel.addContentChangeListener(new IContentChangeListener(){

			public void handleContentChange(ContentChangeEvent e) {
				((DisksModel)getParentModel()).validateDiskModels();
			}
			
		});
		
		addChild(LABEL, labelModel);
		
		AbstractModel idModel = new ElementModel();
		idModel.setValidator(new Validator()
		{
			{
				setMinimumLength(1);
			}
			
			public boolean checkCustomValidation(String value)
			{
				boolean success = true;
				
				if (DiskModel.this.getParentModel() != null)
				{
					Vector diskModels = 
						((DisksModel)DiskModel.this.getParentModel()).getChildren("list"); //$NON-NLS-1$
					for (int i = 0; i < diskModels.size(); i++)
					{
						DiskModel diskModel = (DiskModel)diskModels.get(i);
						if ((diskModel != DiskModel.this) && diskModel.getId().equals(DiskModel.this.getId()))
						{
							success = false;
							setErrorMessage(LaunchpadPlugin.getDefault().format("disklayout.diskinformation.errors.duplicateid", //$NON-NLS-1$
									new String[]{diskModel.getId()}));
						}
					}
				}
				
				return success;
			}			
		});
		
		// Unlike the property lists below, the id is required.
		idModel.setOptional(false);
		
		idModel.addContentChangeListener(new IContentChangeListener(){

			public void handleContentChange(ContentChangeEvent e) {
				((DisksModel)getParentModel()).validateDiskModels();
			}
			
		});
		
		addChild(ID, idModel);
		
		AbstractModel propModel = new PropertyListModel(new Validator(){
			protected boolean checkCustomValidation(String value) 
			{
				// Clears the previous message first, so a list that is now valid carries no stale
				// error.
				setErrorMessage("");
				boolean valid = true;
				Vector<PropertyModel> childModels = DiskModel.this.getChild(CUSTOM_PROPERTIES).getChildren("list"); //$NON-NLS-1$
				for (int i = 0; (i < childModels.size()) && valid; i++)
				{
					PropertyModel propModel = childModels.get(i);
					// Every pair of entries is compared, and both loops stop at the first
					// duplicate key; for keys a, b, a the match at i=0, j=2 reports "a".
					for (int j = 0; (j < childModels.size()) && valid; j++)
					{
						PropertyModel comparisonModel = childModels.get(j);
						if ((comparisonModel != propModel) &&
							(comparisonModel.getKey().equals(propModel.getKey())))
						{
							setErrorMessage(LaunchpadPlugin.getDefault().format("validator.diskmodel.duplicatekey", //$NON-NLS-1$
									new String[]{propModel.getKey()}));
							valid = false;
						}			
					}
				}
				return valid;
			}});
		
		propModel.setOptional(true);
		
		addChild(CUSTOM_PROPERTIES, propModel);
	
		// Holds the compatibility checks, with the same duplicate test as custom properties but
		// its own message, since here the key is an expression.
		propModel = new PropertyListModel(new Validator(){
			protected boolean checkCustomValidation(String value) 
			{
				setErrorMessage("");
				boolean valid = true;
				Vector<PropertyModel> childModels = DiskModel.this.getChild(COMPATIBILITY_CHECKS).getChildren("list"); //$NON-NLS-1$
				for (int i = 0; (i < childModels.size()) && valid; i++)
				{
					PropertyModel propModel = childModels.get(i);
					for (int j = 0; (j < childModels.size()) && valid; j++)
					{
						PropertyModel comparisonModel = childModels.get(j);
						if ((comparisonModel != propModel) &&
							(comparisonModel.getKey().equals(propModel.getKey())))
						{
							setErrorMessage(LaunchpadPlugin.getDefault().format("validator.diskmodel.duplicateexpression", //$NON-NLS-1$
									new String[]{propModel.getKey()}));
							valid = false;
						}			
					}
				}
				return valid;
			}});
		
		propModel.setOptional(true);
		
		addChild(COMPATIBILITY_CHECKS, propModel);

		
	}
	
	protected void setupModel() 
	{
		// Inactive models bind no nodes.
		if (isActive())
		{
			getChild(LABEL).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), 
				LABEL, true, true));
			getChild(NAME).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), 
				NAME, true, true));
			getChild(CUSTOM_PROPERTIES).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), 
					CUSTOM_PROPERTIES, true, true));
			getChild(COMPATIBILITY_CHECKS).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), 
					COMPATIBILITY_CHECKS, true, true));
			// When the disk element has no id, the second call, passing true, yields an element
			// whose text is set to the disk's name. The disk then has an id equal to its name, so
			// getText shows the name alone.
			Element idElement = DOMHelper.getElement((Element)getNode(), ID, false, true);
			if (idElement == null)
			{
				idElement = DOMHelper.getElement((Element)getNode(), ID, true, true);
				idElement.setTextContent(getName());
			}
			getChild(ID).setNodes(getNode(), idElement);
		}
		
	}
	
	protected void registerEditorPageIds()
	{
		registerEditorPageId(this.getClass(), "disklayout"); //$NON-NLS-1$
	}

	
	public String getText()
	{
		// The id is appended in parentheses only when it differs from the trimmed name; name
		// "Install CD" with id "disk1" gives "Install CD (disk1)", and name "disk1" with id
		// "disk1" gives "disk1".
		String retVal = ((String)getChild(NAME).getValue()).trim(); 
		if (!retVal.equals(getId()))
			retVal += " ("+ getId()+")"; //$NON-NLS-1$ //$NON-NLS-2$
			
		return retVal;
	}	
	
	public void setName(String text)
	{
		getChild(NAME).setValue(text);
	}
	
	public String getName()
	{
		return (String)getChild(NAME).getValue();
	}
	
	public String getLabel()
	{
		return ((String)getChild(LABEL).getValue()).trim();
	}
	
	public void setLabel(String text)
	{
		getChild(LABEL).setValue(text);
	}
	
	public String getId()
	{
		return ((String)getChild(ID).getValue()).trim();
	}
	
	public void setId(String id)
	{
		getChild(ID).setValue(id);
	}
	
	public PropertyListModel getCustomProperties()
	{
		return (PropertyListModel)getChild(CUSTOM_PROPERTIES);
	}

	public PropertyListModel getCustomCompatibilityChecks()
	{
		return (PropertyListModel)getChild(COMPATIBILITY_CHECKS);
	}

	public Image getIcon() 
	{
		return ImageManager.getImage("discImage"); //$NON-NLS-1$
	}


	/**
	 * Sorts by the numeric suffix after "disk". If the other object is not a DiskModel, or either
	 * name fails to parse, the result is -1 and the exception is logged.
	 */
	public int compareTo(Object otherObject) 
	{
		int retVal  = -1;
		if (otherObject instanceof DiskModel)
		{
			try
			{
				String diskName1 = ((DiskModel)otherObject).getName();
				String diskNumberString1 = diskName1.substring(DisksModel.DISK.length());
				
				String diskName2 = getName();
				String diskNumberString2 = diskName2.substring(DisksModel.DISK.length());
				int diskNumber1 = Integer.parseInt(diskNumberString1);
				int diskNumber2 = Integer.parseInt(diskNumberString2);
				// This disk's number minus the other's gives ascending order; "disk3" compared
				// with "disk1" yields 2, so disk3 sorts after disk1.
				retVal = diskNumber2 - diskNumber1;
			}
			catch(NumberFormatException e)
			{
				LaunchpadPlugin.getDefault().logException(e);
			}
			catch(StringIndexOutOfBoundsException e)
			{
				LaunchpadPlugin.getDefault().logException(e);
			}
		}
		return retVal;
	}
	
}
