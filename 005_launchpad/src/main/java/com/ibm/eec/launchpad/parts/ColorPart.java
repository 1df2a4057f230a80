/*
 * Lets the user edit a launchpad's background and text colors, plus highlight and rollover colors
 * when the project lacks the essentials nature, by binding each color field to the matching child
 * of the part's model. updateAppearance overwrites those same child values with the colors an
 * appearance scheme gives for the page's template, then validates the model. AppearanceSchemePart
 * calls it once a scheme change is accepted, so a model must already be set through doSetModel for
 * the new colors to land.
 */
package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.ui.fields.ColorField;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.extensionpoints.IAppearanceInfoProvider;
import com.ibm.eec.launchpad.pages.AppearancePage;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;

import org.eclipse.swt.widgets.Composite;

public class ColorPart extends AbstractPart {

	static final String COPYRIGHT = "Licensed Materials - Property of Acme 5648-F10 "+ //$NON-NLS-1$ 
			"(C) Copyright Acme Corporation 2006  All Rights Reserved. "+ //$NON-NLS-1$ 
			"US Government Users Restricted Rights - Use, duplication or " + //$NON-NLS-1$ 
		    "disclosure restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$

    private ColorField backgroundColorChooser;
    
    private ColorField textColorChooser;
    
    private ColorField highlightColorChooser;
    
    private ColorField rolloverColorChooser;
        
    public ColorPart(AbstractPage page, Composite parent) {

        super(page, parent);
        setHelpId("Appearance_Color_Chooser_context"); //$NON-NLS-1$
        getSection().setText(LaunchpadPlugin.getResourceString("appearance.colorchooser.title")); //$NON-NLS-1$
        backgroundColorChooser = new ColorField(this, LaunchpadPlugin
            .getResourceString("appearance.colorchooser.backgroundcolor"), ""); //$NON-NLS-1$ //$NON-NLS-2$
        textColorChooser = new ColorField(this, LaunchpadPlugin.getResourceString("appearance.colorchooser.textcolor"), ""); //$NON-NLS-1$ //$NON-NLS-2$
        // Highlight and rollover choosers are created only for projects without the essentials
        // nature and stay null otherwise, so every later use checks them for null.
        if(!ProjectUtilities.hasEssentialsNature(this))
        	highlightColorChooser = new ColorField(this, LaunchpadPlugin.getResourceString("appearance.colorchooser.highlightcolor"), ""); //$NON-NLS-1$ //$NON-NLS-2$
        if(!ProjectUtilities.hasEssentialsNature(this))
        	rolloverColorChooser = new ColorField(this, LaunchpadPlugin.getResourceString("appearance.colorchooser.rollovercolor"), ""); //$NON-NLS-1$ //$NON-NLS-2$

        
    }

    /**
     * Binds each existing chooser to its named child ("backgroundColor", "textColor",
     * "highlightColor", "rolloverColor"); a null model unbinds them all.
     */
    protected void doSetModel() {

        if (getModel() != null) {
            backgroundColorChooser.setModel(getModel().getChild(
                "backgroundColor")); //$NON-NLS-1$
            textColorChooser.setModel(getModel().getChild(
                "textColor")); //$NON-NLS-1$
            if(highlightColorChooser != null)
            	 highlightColorChooser.setModel(getModel().getChild(
                     "highlightColor")); //$NON-NLS-1$
            if(rolloverColorChooser != null)
            	 rolloverColorChooser.setModel(getModel().getChild(
                     "rolloverColor")); //$NON-NLS-1$
        } else {
            backgroundColorChooser.setModel(null);
            textColorChooser.setModel(null);
            if(highlightColorChooser != null)
            	highlightColorChooser.setModel(null);
            if(rolloverColorChooser != null)
            	rolloverColorChooser.setModel(null);
        }
    }
	
	/**
	 * Applies the colors of the given appearance scheme.
	 * @param appearanceInfo the appearance scheme to apply
	 */
	public void updateAppearance(IAppearanceInfoProvider appearanceInfo) {

		// With no model set the choosers have nothing to write into, so the scheme is ignored.
		if (getModel() != null) {
			// serializeRGB converts the color the provider returns for the page's template into
			// the value stored in the child model.
			backgroundColorChooser.getModel().setValue(
					backgroundColorChooser.serializeRGB(appearanceInfo
							.getBackgroundColor(getTemplate())));
			textColorChooser.getModel().setValue(
					textColorChooser.serializeRGB(appearanceInfo
							.getTextColor(getTemplate())));
			if(highlightColorChooser != null)
				highlightColorChooser.getModel().setValue(
					highlightColorChooser.serializeRGB(appearanceInfo
							.getHighlightColor(getTemplate())));
			if(rolloverColorChooser != null)
				rolloverColorChooser.getModel().setValue(rolloverColorChooser.serializeRGB(appearanceInfo
								.getRolloverColor(getTemplate())));
			// Validation runs once, after every color has been replaced, so it sees the complete
			// new set.
			getModel().validate();
		}
	}
	
	/**
	 * The cast assumes this part sits on an AppearancePage, which supplies the template passed to
	 * each color lookup.
	 */
	private String getTemplate()
	{
		return ((AppearancePage)getPage()).getTemplate();
	}

}
