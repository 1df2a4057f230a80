/*
 * Maintains the list of disks under a DOM element, plus an optional true/false flag for exporting
 * the launchpad to every disk. setupModel rebuilds one DiskModel for each "disk" child element,
 * binds the flag, and sorts the list by disk number. A listener registered once keeps the list
 * sorted after later changes. Removing a disk re-validates the rest, so duplicate-name, label and
 * id errors are recomputed. The remaining helpers return disk names, labels and ids, the next free
 * disk number, and a default title built from the parent LaunchpadModel.
 */
package com.ibm.eec.launchpad.models;

import com.ibm.eec.fef.core.dom.DOMHelper;
import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.common.ElementModel;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;

import java.util.Collections;
import java.util.Vector;

import org.eclipse.core.runtime.Assert;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DisksModel extends AbstractListModel
{
    static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2006, 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$

    public static final String DISK = "disk"; //$NON-NLS-1$
    public static final String EXPORT_LAUNCHPAD_TO_EVERY_DISK = "exportLpToAllDisks"; //$NON-NLS-1$
    
    /**
     * setupModel can run more than once; this flag makes sure only one sorting listener is added.
     */
    private boolean sortListenerAdded = false;
    
    public DisksModel()
    {
    	super();
        
        ElementModel model = new ElementModel();
        model.setOptional(true);
        model.setValidator(new Validator() {{setValidValues(new String[] {"true", "false"});}}); //$NON-NLS-1$ //$NON-NLS-2$
        addChild(EXPORT_LAUNCHPAD_TO_EVERY_DISK, model);
    }
    
	protected void setupModel() 
	{
		// Existing disk children are dropped first, so running setup again does not duplicate
		// disks.
		removeChildren("list"); //$NON-NLS-1$
		if (isActive())
		{
		    getChild(EXPORT_LAUNCHPAD_TO_EVERY_DISK).setNodes(getNode(), DOMHelper.getElement((Element)getNode(), EXPORT_LAUNCHPAD_TO_EVERY_DISK, true, true));
			Assert.isTrue( getNode().getNodeType() == Node.ELEMENT_NODE );
			NodeList nodeList = getNode().getChildNodes();
			for ( int i = 0; i < nodeList.getLength(); i++ )
			{
				// Text, comment and other non-element nodes are skipped; only elements named
				// "disk" become disks.
				if ( nodeList.item( i ).getNodeType() != Node.ELEMENT_NODE )
					continue;
				Element element = (Element) nodeList.item( i );
				if ( element.getNodeName().equals( DISK ) )
				{
					DiskModel diskModel = new DiskModel();
					diskModel.setOptional(true);
					addChild( "list", diskModel ); //$NON-NLS-1$
					diskModel.setNodes(getNode(), element);
				}
			}
		}
		
		sortChildren();
		if (!sortListenerAdded)
		{
		sortListenerAdded = true;
		// The listener is added on this model itself, because getChildListModel returns this.
		getChildListModel().addContentChangeListener(new IContentChangeListener()
		{

			public void handleContentChange(ContentChangeEvent e)
			{
				sortChildren();
				
			}
			
		});
		}
		
	}
	
	public AbstractListModel getChildListModel()
	{
		return this;
	}

	
	public String getFirstDisk() 
	{
		String retVal = null;
		if (getChildren().size() > 0)
			retVal = (String)((DiskModel)getChildren("list").get(0)).getChild(DiskModel.NAME).getValue(); //$NON-NLS-1$
		return retVal;
	}
	
	public int getNextDiskNumber()
	{
		int nextDisk = 1;
		// Returns one more than the highest existing disk number: disks "disk1" and "disk3" give
		// 4, and an empty list gives 1.
		Vector v = getChildren("list"); //$NON-NLS-1$
		for (int i  = 0; i < v.size(); i++)
		{
			DiskModel dm = (DiskModel)v.get(i);
			int number = 1;
			try
			{
				number = Integer.parseInt(dm.getName().substring(DisksModel.DISK.length()));
			}
			catch(NumberFormatException e)
			{
				// a non-numeric suffix counts as disk 1
			}
			if (number >= nextDisk)
				nextDisk = number + 1;
		}
		return nextDisk;
	}
	
	public String getDefaultDiskTitle()
	{
		// The parent must be a LaunchpadModel. The edition is added with a space only when it is
		// non-empty; for example "Product 2.0" becomes "Product 2.0 Pro" when the edition is
		// "Pro".
		LaunchpadModel lpModel = (LaunchpadModel)getParentModel();
		return lpModel.getProductName() + " " + lpModel.getProductVersion() + //$NON-NLS-1$
			(lpModel.getProductEdition().equals("")? //$NON-NLS-1$
					"": " " + lpModel.getProductEdition()); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public String[] getDiskLabels()
	{
		// The labels come back in the current list order, which is the sorted disk order; labels
		// and ids are trimmed, names are not.
		Vector disks = getChildren("list"); //$NON-NLS-1$
		String[] retVal = new String[disks.size()];
		for (int i = 0; i < disks.size(); i++)
		{
			retVal[i] = ((DiskModel)disks.get(i)).getLabel();
		}
		return retVal;
	}
	
	public String[] getDiskNames()
	{
		Vector disks = getChildren("list"); //$NON-NLS-1$
		String[] retVal = new String[disks.size()];
		for (int i = 0; i < disks.size(); i++)
		{
			retVal[i] = ((DiskModel)disks.get(i)).getName();
		}
		return retVal;
	}
	
	public String[] getDiskIds()
	{
		Vector disks = getChildren("list"); //$NON-NLS-1$
		String[] retVal = new String[disks.size()];
		for (int i = 0; i < disks.size(); i++)
		{
			retVal[i] = ((DiskModel)disks.get(i)).getId();
		}
		return retVal;
	}

	public boolean exportLaunchpadToEveryDisk()
	{
		// Only the exact string "true" enables the export.
		return getChild(EXPORT_LAUNCHPAD_TO_EVERY_DISK).getValue().equals("true"); //$NON-NLS-1$
	}

	public void handleRemove(AbstractModel model)
	{
		super.handleRemove(model);
		// Re-validating after a removal lets a disk that duplicated the removed one lose its
		// error.
		validateDiskModels();
	}
	
	public boolean validateDiskModels()
	{
		boolean success = true;
		Vector childModels = getChildren("list");
		// Calls validate on each disk so that each one's cross-disk checks run again.
		for (int i = 0; i < childModels.size(); i++)
		{
			((AbstractModel)childModels.get(i)).validate();
		}
		return success;
	}

	private void sortChildren()
	{
		// Uses DiskModel.compareTo, which orders disks by their numeric suffix.
		Collections.sort(getChildren("list"));
	}		
}
