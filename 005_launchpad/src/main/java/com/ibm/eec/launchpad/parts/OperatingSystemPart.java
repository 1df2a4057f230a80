/*
 * Shows the model's "operatingSystems" child in a tree field inside a form section. When the
 * project has the Java nature, the constructor turns the tree into a table with headers. It has a
 * platform column and an editable location column, and a label provider that reads each
 * ArchitectureModel's location. That choice is made once in the constructor. doSetModel later
 * binds the field to the model or clears it.
 */
package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.core.models.LabelWrapper;
import com.ibm.eec.fef.ui.fields.TreeField;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.models.ArchitectureModel;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * This part prompts the user for operating system information. There is a tree field
 * listing the operating systems.
 */
public class OperatingSystemPart extends AbstractPart {
    
    /**
     * Minimum width passed to both columns that are added when the project has the Java nature.
     */
    private static final int MIN_COLUMN_WIDTH = 2;

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor Inc. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc."; //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$

    /*
     * The operating system field.
     */
    private TreeField operatingSystemField;
	
    /**
     * The constructor.
     * 
     * @param page the page
     * @param parent the parent composite
     */
    public OperatingSystemPart(AbstractPage page, Composite parent) {
        super(page, parent);
	   
        // This one check drives three choices below: full-row selection, whether the two columns
        // exist, and whether the custom label provider replaces the default labels.
        boolean hasJavaNature = ProjectUtilities.hasNature(page.getFile().getProject(), "org.eclipse.jdt.core.javanature"); //$NON-NLS-1$
	   setHelpId("General_Operating_System_context");		 //$NON-NLS-1$
        getSection().setText(LaunchpadPlugin.getResourceString("general.operatingSystem.title"));	 //$NON-NLS-1$
        // Without the Java nature the conditional adds 0, so the style holds only the two scroll
        // bar flags.
        operatingSystemField = new TreeField(this, "", "", false, true, SWT.H_SCROLL | SWT.V_SCROLL | (hasJavaNature ? SWT.FULL_SELECTION : 0)); //$NON-NLS-1$ //$NON-NLS-2$

	   // make columns if java nature
	   if (hasJavaNature) {
		  // The first column shows each element's "name" property and has no cell editor, so its
		  // values cannot be edited.
		  operatingSystemField.addColumn(LaunchpadPlugin.getResourceString("general.java.settings.jre.platform"),  //$NON-NLS-1$
				"name", 55, MIN_COLUMN_WIDTH, true, null);
		  
	 	  // This editor is attached to the second column, which makes the "location" value
	 	  // editable in place.
	 	  TreeField.TextCellEditor textEditor = new TreeField.TextCellEditor(operatingSystemField, 0);		
		  operatingSystemField.addColumn(LaunchpadPlugin.getResourceString("general.java.settings.jre.location"),  //$NON-NLS-1$
				"location", 45, MIN_COLUMN_WIDTH, true, textEditor);

		  // Headers and grid lines are only turned on in table mode; a plain tree never shows
		  // them.
		  operatingSystemField.getTree().getTree().setHeaderVisible(true);
		  operatingSystemField.getTree().getTree().setLinesVisible(true);
		  
		  // Replacing the label provider is what makes the second column show the location; the
		  // default labels would not supply it.
		  operatingSystemField.getTree().setLabelProvider(new OperatingSystemTreeTableLabelProvider());	
	   }

	   setGrabVertical(true);
            
    }

	// used to provide the label provider for the architecture tree
	class OperatingSystemTreeTableLabelProvider implements ITableLabelProvider {		
		/**
		 * Supplies the name and icon for the first column and handles listeners, so this provider
		 * only adds the location text.
		 */
		LabelWrapper oldProvider = new LabelWrapper(null, null, LabelWrapper.NULL);

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			// Only the first column gets an icon; the location column never shows an image.
			return (columnIndex == 0) ? oldProvider.getImage(element) : null;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
		 */
		public String getColumnText(Object element, int columnIndex) {
			String text = null;
			
			// The location text comes only from ArchitectureModel elements, read from their
			// "location" child and cast to String. Any other element shows a blank in this column.
			if (columnIndex == 1 && element instanceof ArchitectureModel) {
				ArchitectureModel model = (ArchitectureModel)element;
				text = (String)model.getChild("location").getValue();//$NON-NLS-1$
			} else {
				// The first column takes its text from the wrapped provider; any column index
				// other than 0 or 1 yields null.
				text = (columnIndex == 0) ? oldProvider.getText(element) : null;
			}

			return text;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
		 */
		public void addListener(ILabelProviderListener listener) {
			// Listener registration is forwarded so label change events from the wrapped provider
			// reach the viewer.
			oldProvider.addListener(listener);
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
		 */
		public void dispose() {
			oldProvider.dispose();
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
		 */
		public boolean isLabelProperty(Object element, String property) {
			// Returning false means property changes never trigger a label update through this
			// check; the viewer must be refreshed to show new values.
			return false;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
		 */
		public void removeListener(ILabelProviderListener listener) {
			oldProvider.removeListener(listener);
		}
	}
	
	
	// cell modifier for the architecture tree
	class OperatingSystemCellModifier implements ICellModifier {
		 
		/**
		 * Returns no editors; the modifier below reports every cell as read-only and ignores
		 * changes.
		 */
		protected CellEditor[] getCellEditors() {
			return null;
		}	

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object, java.lang.String)
		 */
		public boolean canModify(Object element, String property) {
			return false;
		}

		 
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object, java.lang.String)
		 */
		public Object getValue(Object element, String property) {
			return null;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object, java.lang.String, java.lang.Object)
		 */
		public void modify(Object element, String property, Object value) {
			
		}
	}	
	
	/**
	 * Set model
	 */
    protected void doSetModel() {
        // Binds the tree to the "operatingSystems" child, or clears it when the part has no model.
        if (getModel() != null)
    	   operatingSystemField.setModel(getModel().getChild("operatingSystems")); //$NON-NLS-1$
        else
    	   operatingSystemField.setModel(null);
    }

}
