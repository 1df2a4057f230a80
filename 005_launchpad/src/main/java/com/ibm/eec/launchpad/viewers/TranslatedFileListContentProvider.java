/*
 * Content provider for the translated-file tables: the viewer's input must be an ArrayList, and
 * each of its entries becomes one row.
 */
package com.ibm.eec.launchpad.viewers;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

@SuppressWarnings("unchecked")
public class TranslatedFileListContentProvider implements IStructuredContentProvider
{
    static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    public Object[] getElements(Object inputElement)
    {
        ArrayList data = (ArrayList)inputElement;

        // Returns the list's elements as an array of rows. It keeps no state, so the dispose and
        // inputChanged methods have nothing to do.
        return data.toArray();
    }

    public void dispose()
    {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }
}
