package com.ibm.eec.launchpad.models;

import org.eclipse.core.runtime.Assert;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.Validator;

/**
 * One PropertyModel per "property" child element, in document order.
 */
public class PropertyListModel extends AbstractListModel
{
    static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2006, 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$

    public static final String PROPERTY = "property"; //$NON-NLS-1$

    /**
     * @param validator checks the list as a whole, such as for duplicate keys
     */
    public PropertyListModel(Validator validator)
    {
        super();
        setValidator(validator);
    }

	protected void setupModel() 
	{
		// Drops the previous property models so re-running setup does not leave duplicates.
		removeChildren("list"); //$NON-NLS-1$
		if (isActive())
		{
			Assert.isTrue( getNode().getNodeType() == Node.ELEMENT_NODE );
			NodeList nodeList = getNode().getChildNodes();
			for ( int i = 0; i < nodeList.getLength(); i++ )
			{
				if ( nodeList.item( i ).getNodeName().equals( PROPERTY ) )
				{
					PropertyModel propertyModel = new PropertyModel();
					addChild( "list", propertyModel ); //$NON-NLS-1$
					propertyModel.setNodes(getNode(), (Element) nodeList.item( i ));
				}
			}
		}
	}
}
