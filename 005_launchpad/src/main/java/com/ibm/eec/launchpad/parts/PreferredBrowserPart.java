/*
 * Shows a collapsible section holding a combo that picks the preferred browser. Values are stored
 * as the identifiers in LaunchpadConstants.BROWSERS and shown as localized names. Both directions
 * rely on index alignment: BROWSERS[i] corresponds to BROWSER_NLS_KEYS[i] and to combo item i from
 * BROWSER_NAMES. The combo is bound to the part's whole model, not to a child.
 */
package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.ui.fields.ComboField;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.launchpad.LaunchpadConstants;
import com.ibm.eec.launchpad.LaunchpadPlugin;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.Section;

/**
 * This part prompts the user for browser information.
 */
public class PreferredBrowserPart extends AbstractPart {

    /**
     * The preferred browser field.
     */
    private ComboField browserCombo;
	
	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor Inc. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc."; //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
	
    /**
     * The constructor.
     * 
     * @param page the page
     * @param parent the parent composite
     */ 
    public PreferredBrowserPart(AbstractPage page, Composite parent) {
        // TWISTIE makes the section collapsible, and DESCRIPTION is needed for the description set
        // below to be shown.
        super(page, parent, 
        		  Section.DESCRIPTION |
        		  Section.TWISTIE |
        		  Section.TITLE_BAR);
        // The section starts collapsed until the user expands it.
        setExpanded(false);
	   setHelpId("General_Browser_context");		 //$NON-NLS-1$
        getSection().setText(LaunchpadPlugin.getResourceString("general.browser.title"));	 //$NON-NLS-1$
        getSection().setDescription(LaunchpadPlugin.getResourceString("general.browser.description"));	 //$NON-NLS-1$
        setGrabVertical(true);
        browserCombo = new ComboField(	this,
        		       							LaunchpadPlugin.getResourceString("general.browser.preferredBrowser"), //$NON-NLS-1$
        		                     	"", //$NON-NLS-1$
        		                     	true,
        		                        LaunchpadConstants.BROWSER_NAMES) {
        	
        	
        	// Scans every BROWSERS entry, so the last match wins. For example, a stored value
        	// equal to BROWSERS[2] displays the resource string for BROWSER_NLS_KEYS[2]. An
        	// unknown value is shown unchanged.
        	public String doGetValueToDisplay(String value) {
        		String retVal = value;
        		int index = -1;
        		for (int i=0; i<LaunchpadConstants.BROWSERS.length; i++) {
        			if (LaunchpadConstants.BROWSERS[i].equals(value))
        				index = i;
        		}
              if (index >= 0)
                 retVal = LaunchpadPlugin.getResourceString(LaunchpadConstants.BROWSER_NLS_KEYS[index]);
              return retVal;
        	}
        	
        	// Stores the identifier at the selected index and ignores the typed text, so the combo
        	// items must be in the same order as BROWSERS.
        	public String doGetValueToStore(int i, String text) {
        		return LaunchpadConstants.BROWSERS[i];
        	}
        		
        };
	}        
     
	/**
	 * Set the current model
	 */
	protected void doSetModel() {
		// Binds the combo to the part's own model, or clears it when the part has none.
		if (getModel() != null)
            browserCombo.setModel(getModel());
        else
            browserCombo.setModel(null);	}
    
}
