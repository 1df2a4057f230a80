package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.ui.fields.ComboField;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.launchpad.LaunchpadEditor;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.dialogs.LaunchpadMessageDialog;
import com.ibm.eec.launchpad.extensionpoints.IActionProvider;
import com.ibm.eec.launchpad.extensionpoints.IAppearanceInfoProvider;
import com.ibm.eec.launchpad.extensionpoints.ISkinProvider;
import com.ibm.eec.launchpad.extensions.AppearanceInfoExtensionProcessor;
import com.ibm.eec.launchpad.models.AppearanceInfoModel;
import com.ibm.eec.launchpad.pages.AppearancePage;
import com.ibm.eec.launchpad.pages.LaunchpadWelcomePage;
import com.ibm.eec.launchpad.utils.eclipse.ProjectUtilities;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Section for choosing an appearance scheme, with the color, images and splash parts laid out in a
 * two-column composite below it.
 */
public class AppearanceSchemePart extends AbstractPart {

	static final String COPYRIGHT = "Licensed Materials - Property of Acme 5648-F10 "+ //$NON-NLS-1$ 
			"(C) Copyright Acme Corporation 2006  All Rights Reserved. "+ //$NON-NLS-1$ 
			"US Government Users Restricted Rights - Use, duplication or " + //$NON-NLS-1$ 
		    "disclosure restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$

    private CustomComboField appearanceSchemeCombo;
    private ColorPart colorPart;
    private ImagesPart imagesPart;
    private SplashPart splashPart;
    
    public static class CustomComboField extends ComboField
    {
        public CustomComboField(
            AbstractPart part,
            String labelText,
            String helpId,
            boolean editable,
            String[] schemeNames) {
            // The combo is always created editable, whatever value the editable argument has.
            super(part, labelText, helpId, true, schemeNames);
        }
        public CCombo getCombo()
        {
        	return super.getCombo();
        }
    }
    
	public AppearanceSchemePart(AbstractPage page, Composite parent) {

		super(page, parent);
		setHelpId("Appearance_Appearance_Scheme_context"); //$NON-NLS-1$
		getSection().setText(LaunchpadPlugin.getResourceString("appearance.appearancescheme.title")); //$NON-NLS-1$
		getSection().setDescription(
				LaunchpadPlugin.getResourceString("appearance.appearancescheme.description")); //$NON-NLS-1$
		// The combo shows display names but stores each scheme's data name; the items come from
		// the filtered list built by getSchemeList.
		appearanceSchemeCombo = new CustomComboField(
				this,
				LaunchpadPlugin.getResourceString("appearance.appearancescheme.title"), "", //$NON-NLS-2$ //$NON-NLS-1$
				true, getSchemeNames()) {
			// Maps a stored data name back to its display name. If no provider matches, the raw
			// value is shown; if several match, the last one wins. A null template is passed here,
			// unlike in getSchemeNames.
			public String doGetValueToDisplay(String value) {
				String retVal = value;
				List schemeList = getSchemeList();
				if (schemeList != null) {
					for (int i = 0; i < schemeList.size(); i++) {
						IAppearanceInfoProvider appearanceProvider = (IAppearanceInfoProvider) schemeList
								.get(i);
						if (appearanceProvider.getDataName().equals(value)) {
							retVal = appearanceProvider.getDisplayName(null);
						}
					}
					return retVal;
				}
				return retVal;
			}

			// The index refers to the filtered list, which has the same order as the names from
			// getSchemeNames. An out-of-range index stores an empty string.
			public String doGetValueToStore(int i, String value) {
				String retVal = ""; //$NON-NLS-1$
				List schemeList = getSchemeList();
				if (i >= 0 && i < schemeList.size())
					retVal = ((IAppearanceInfoProvider) schemeList.get(i))
							.getDataName();

				return retVal;
			}

			// A change made in the combo always asks the user to confirm before the scheme is
			// applied.
			public void doSelectionChanged() {
				updateAppearanceScheme(true);
			}

		};

       	// Holds the three sub-parts in two equal-width columns and fills the available width.
       	Composite tempComposite = new Composite(parent, SWT.NONE);
        getManagedForm().getToolkit().adapt(tempComposite, true, true);
        tempComposite.setLayout(new GridLayout(2,true));
       GridData data = new GridData();
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        tempComposite.setLayoutData(data);

        colorPart = new ColorPart(page, tempComposite);
        imagesPart = new ImagesPart(page, tempComposite);
		splashPart = new SplashPart(page, tempComposite);
				
	}

	/**
	 * Returns an ordered list of appearance schemes
	 * @return the list of appearance schemes
	 */
    private List getSchemeList() {
    	// The list is copied before filtering so that the removals below do not change the list
    	// returned by the processor.
    	List schemeList = AppearanceInfoExtensionProcessor.getInstance()
					.getProvidersList();
		// keep the essentials scheme only for essentials projects and the
		// other schemes only for non-essentials projects. remove the
		// contemporary scheme if the project has the Java nature.
		schemeList = new ArrayList(schemeList);
		// Walks backwards so that removing element i does not shift the elements still to be
		// visited.
		for(int i = schemeList.size() - 1; i >= 0; i--)
		{
			IAppearanceInfoProvider scheme = (IAppearanceInfoProvider)schemeList.get(i);
			// The XOR keeps a scheme only when both sides agree. An Essentials scheme stays in an
			// Essentials project, and a non-Essentials scheme stays in a non-Essentials project.
			if((isEssentialsScheme(scheme) ^ isEssentialsProject()))
				schemeList.remove(i);
			else if(ProjectUtilities.hasJavaNature(this) && isContemporaryScheme(scheme))
				schemeList.remove(i);
		}
		return schemeList;
    }
    
    /**
     * Returns whether the scheme is the Contemporary appearance theme
     * @param scheme the scheme to check
     * @return whether the scheme is the Contemporary appearance theme
     */
    private boolean isContemporaryScheme(IAppearanceInfoProvider scheme)
    {
    	// Only ISkinProvider schemes can match. The skin name is checked for the text as a
    	// case-insensitive substring.
    	if(scheme instanceof ISkinProvider)
    	{
    		if(((ISkinProvider)scheme).getSkinName().toLowerCase().contains("contemporary")) //$NON-NLS-1$
    			return true;
    	}
    	return false;
    }
    
    /**
     * Returns whether the project is an Essentials project
     * @return whether the project is an Essentials project
     */
    private boolean isEssentialsProject()
    {
    	return ProjectUtilities.hasEssentialsNature(this);
    }
    
    /**
     * Returns whether the scheme is the Essentials appearance theme
     * @param scheme the scheme to check
     * @return whether the scheme is the Essentials appearance theme
     */
    private boolean isEssentialsScheme(IAppearanceInfoProvider scheme)
    {
    	// Same rule as isContemporaryScheme, but checking for "essentials".
    	if(scheme instanceof ISkinProvider)
    	{
    		if(((ISkinProvider)scheme).getSkinName().toLowerCase().contains("essentials")) //$NON-NLS-1$
    			return true;
    	}
    	return false;
    }

	/**
	 * Creates a list of the names of available schemes
	 * @return the names of the available appearance schemes
	 */
	private String[] getSchemeNames() {
		// The array order matches getSchemeList, so a combo index maps directly to
		// doGetValueToStore.
		List schemeList = getSchemeList();
		String[] schemeNames = new String[schemeList.size()];
		for (int i = 0; i < schemeList.size(); i++) {
			schemeNames[i] = ((IAppearanceInfoProvider) schemeList.get(i))
					.getDisplayName(getTemplate());
		}
		return schemeNames;
	}
	
	/**
	 * Sets the current scheme and applies it
	 * @param scheme the scheme to set
	 * @param confirmChange whether to prompt for confirmation
	 */
	public void updateAppearanceScheme(String scheme, boolean confirmChange) {

		// Stores the scheme on the model first, then applies it.
		AppearanceInfoModel appearanceModel = (AppearanceInfoModel) getModel();
		appearanceModel.setColorScheme(scheme);
		updateAppearanceScheme(confirmChange);
	}
	
	/**
	 * Gets the index value for the selected scheme
	 * @param scheme the scheme to check the index for
	 * @return 	the index of the scheme in the appearance scheme list
	 */	
	private int getSchemeIndex(String scheme) {
		
		// Searches the unfiltered provider list, so the index may differ from the combo's
		// position. Returns -1 when there is no match or the list is null.
		List schemeList = AppearanceInfoExtensionProcessor.getInstance()
					.getProvidersList();
		if (schemeList != null) {
			for (int i = 0; i < schemeList.size(); i++) {
				IAppearanceInfoProvider appearanceProvider = (IAppearanceInfoProvider) schemeList
						.get(i);
				if (appearanceProvider.getDataName().equals(scheme)) {
					return i;
				}
			}
			return -1;
		}
		return -1;
	}
	
	/**
	 * Updates the current scheme
	 * @param confirmChange promt whether they want to change appearance schemes
	 * @return	a flag indicating if the change was applied
	 */
	private boolean updateAppearanceScheme(boolean confirmChange) {
		// The unfiltered list is used so the stored data name resolves even for schemes that are
		// hidden in the combo.
		List schemeList = AppearanceInfoExtensionProcessor.getInstance()
					.getProvidersList();
		boolean changeTheme = true;
		// Without confirmation the change is always applied. Cancelling falls through to the
		// restore branch.
		if (confirmChange) {
			changeTheme = MessageDialog
					.openConfirm(
							getSection().getShell(),
							LaunchpadPlugin
									.getResourceString(
											"appearance.confirmdialog.title"), //$NON-NLS-1$
							LaunchpadPlugin
									.getResourceString(
											"appearance.confirmdialog.message")); //$NON-NLS-1$
		}

		if (changeTheme) {
			String selectedValue = appearanceSchemeCombo.getModel()
					.getValue().toString();
			IAppearanceInfoProvider appearanceProvider = null;
			// appearanceProvider ends as the matching provider, or null when nothing matches,
			// because it is reset after each miss.
			for (int i = 0; i < schemeList.size(); i++) {
				appearanceProvider = (IAppearanceInfoProvider) schemeList
						.get(i);
				if (appearanceProvider.getDataName().equals(selectedValue)) {
					break;
				}
				appearanceProvider = null;
			}
			// With no matching provider, the images and colors are left untouched.
			if (appearanceProvider != null) {
				imagesPart.updateAppearance(appearanceProvider);
				colorPart.updateAppearance(appearanceProvider);
			}
			// Action providers also run their action. instanceof is false for null, so an
			// unmatched scheme runs nothing.
			if (appearanceProvider instanceof IActionProvider) {
				IActionProvider actionProvider = (IActionProvider) appearanceProvider;
				actionProvider.run();
			}
			// Tells the welcome page whether to flag a non-recommended scheme, then refreshes its
			// actions.
			LaunchpadWelcomePage welcome = ((LaunchpadEditor)getPage().getEditor()).getWelcomePage();
			welcome.setNeedsAppearanceUpdate(!((AppearanceInfoModel)getModel()).isRecommendedColorScheme());
			welcome.updateActions();
            
			LaunchpadMessageDialog.openInformation(getSection().getShell(),LaunchpadPlugin
									.getResourceString("appearance.update.action.title"), //$NON-NLS-1$
									LaunchpadPlugin
									.getResourceString("appearance.update.action.complete.message")); //$NON-NLS-1$
		} else {
			// On cancel, the previous scheme is written back to the model and the combo view is
			// refreshed to show it again.
			AppearanceInfoModel infoModel = (AppearanceInfoModel) getModel();
			String previousScheme = infoModel.getPreviousScheme();
			infoModel.setColorScheme(previousScheme);
			infoModel.setPreviousScheme(previousScheme);
			appearanceSchemeCombo.handleViewChange(null);
		}
		return changeTheme;
	}
	
	    
    /**
     * The combo binds to the colorScheme child, while the sub-parts get the whole model. A null
     * model unbinds everything.
     */
    protected void doSetModel() {

        if (getModel() != null) {
            appearanceSchemeCombo.setModel(getModel().getChild(
                "colorScheme")); //$NON-NLS-1$
            colorPart.setModel(getModel());
            imagesPart.setModel(getModel());
            splashPart.setModel(getModel());
        } else {
            appearanceSchemeCombo.setModel(null);
            colorPart.setModel(null);
            imagesPart.setModel(null);
            splashPart.setModel(null);
        }
    }
	
	/**
	 * Requires the owning page to be an AppearancePage; any other page type fails the cast.
	 */
	public String getFirstDisk()
	{
		return ((AppearancePage)getPage()).getFirstDisk();
	}
	
	private String getTemplate()
	{
		return ((AppearancePage)getPage()).getTemplate();
	}

}
