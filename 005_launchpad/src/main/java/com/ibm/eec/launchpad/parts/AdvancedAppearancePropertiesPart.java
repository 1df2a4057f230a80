/*
 * Shows an advanced appearance section that starts collapsed and holds one text field for the
 * logo's alternative text. doSetModel binds that field to the model's "logoAltText" child, or
 * unbinds it when the model is cleared.
 */
package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.ui.fields.TextField;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.launchpad.LaunchpadPlugin;

import org.eclipse.swt.widgets.Composite;

public class AdvancedAppearancePropertiesPart extends AbstractPart
{
    static final String COPYRIGHT = "Licensed Materials - Property of IBM 5648-F10 (C) Copyright IBM Corporation 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private TextField altTextField;

    public AdvancedAppearancePropertiesPart(AbstractPage page,
            Composite parent)
    {
        // section style: title bar, description and twistie
        super(page,parent,386);
        setHelpId("Appearance_Advanced_context");
        // Starts collapsed, and doSetModel never expands it, so the user must open it.
        setExpanded(false);
        getSection().setText(LaunchpadPlugin.getResourceString("appearance.advanced.title"));
        getSection().setDescription(LaunchpadPlugin.getResourceString("appearance.advanced.logoalttextdesc"));
        altTextField = new TextField(this, LaunchpadPlugin.getResourceString("appearance.advanced.logoalttext"),""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    protected void doSetModel()
    {
        if (getModel()!=null)
        {
            altTextField.setModel(getModel().getChild("logoAltText")); //$NON-NLS-1$
        }
        else
        {
            // Unbinding keeps the field from still pointing at a model that has been removed.
            altTextField.setModel(null);
        }
    }
}
