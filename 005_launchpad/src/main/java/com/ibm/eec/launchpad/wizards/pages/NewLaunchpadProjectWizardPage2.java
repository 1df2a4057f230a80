package com.ibm.eec.launchpad.wizards.pages;

import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.extensionpoints.ITemplateInfoProvider;
import com.ibm.eec.launchpad.extensions.TemplateInfoExtensionProcessor;

import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
*
* Wizard page to get user input for the new product dialog
*/
public class NewLaunchpadProjectWizardPage2 extends WizardPage
{

	final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2006  All Rights Reserved.";
    
	private Label productNameLabel;
	private Text productNameText;
	private Label productVersionLabel;
	private Text productVersionText;
	private Label productEditionLabel;
	private Text productEditionText;
	private Label templateLabel;
	private Combo templateCombo;
	private Button showHintsAndTipsButton;
	private Button showCheatSheetButton;
	
	/**
	* Constructor with page name
	*/
	public NewLaunchpadProjectWizardPage2(String pageName) {
		super(pageName);
		// Completeness is recomputed only when the name or version field is modified.
		setPageComplete(false);
	}
	
	public void createControl(Composite parent)
	{
		Composite pageui = new Composite(parent, SWT.NONE);
	  	// The help context is attached to the parent composite rather than to pageui.
	  	PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.eec.launchpad.doc.Wizards_New_Project_context"); //$NON-NLS-1$
		GridLayout layout = new GridLayout(2, false);
		pageui.setLayout(layout);
		setControl(pageui);
		
		productNameLabel = new Label(pageui, SWT.NULL);
		productNameLabel.setText(LaunchpadPlugin.getResourceString("wizards.newproject.2.productname")); //$NON-NLS-1$
		productNameText = new Text(pageui, SWT.BORDER);
		productNameText.forceFocus();
		productNameText.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageValid());}});
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		productNameText.setLayoutData(data);
		
		productVersionLabel = new Label(pageui, SWT.NULL);
		productVersionLabel.setText(LaunchpadPlugin.getResourceString("wizards.newproject.2.productversion")); //$NON-NLS-1$
		productVersionText = new Text(pageui, SWT.BORDER);
		productVersionText.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageValid());}});
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		productVersionText.setLayoutData(data);
		
		productEditionLabel = new Label(pageui, SWT.NULL);
		productEditionLabel.setText(LaunchpadPlugin.getResourceString("wizards.newproject.2.edition")); //$NON-NLS-1$
		productEditionText = new Text(pageui, SWT.BORDER);
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		productEditionText.setLayoutData(data);

		templateLabel = new Label(pageui, SWT.NULL);
		templateLabel.setText(LaunchpadPlugin.getResourceString("wizards.newproject.2.contenttemplate")); //$NON-NLS-1$
		templateCombo = new Combo(pageui, SWT.DROP_DOWN | SWT.READ_ONLY);
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		data.widthHint = 400;
		templateCombo.setLayoutData(data);
		List list = TemplateInfoExtensionProcessor.getInstance().getProvidersList();
		for (int i=0; i < list.size(); i++) {
			// Each provider's display name is both the item text and the data key that
			// getInfoProvider uses. Providers sharing a display name resolve to the last one
			// added.
			ITemplateInfoProvider infoProvider = (ITemplateInfoProvider)list.get(i);
			templateCombo.add(infoProvider.getDisplayName());
			templateCombo.setData(infoProvider.getDisplayName(), infoProvider);
		}
		// The whole provider list is also stored as the combo's default data. Lookups go only
		// through the keyed data set above.
		templateCombo.setData(TemplateInfoExtensionProcessor.getInstance().getProvidersList());
		// With an empty provider list nothing is selected. getInfoProvider then finds no data for
		// the empty combo text and returns null, which getLaunchpadType and getNextPage
		// dereference.
		if (list.size() > 0) {
			templateCombo.select(0);
		}
		// The next page depends on the selected provider, so the wizard buttons are refreshed on
		// every selection change. They are also refreshed on mouse up.
		templateCombo.addModifyListener(new ModifyListener(){
            public void modifyText(ModifyEvent e) {
                updateButtonsAndType();
            }});
		templateCombo.addMouseListener(new MouseListener(){
			public void mouseDoubleClick(MouseEvent e) {//empty
			}
			public void mouseDown(MouseEvent e) {//empty
			}
			public void mouseUp(MouseEvent e) {
				updateButtonsAndType();
			}			
		});

		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		data.widthHint = 400;

		//empty label for alignment
		@SuppressWarnings("unused") //$NON-NLS-1$
		Label dummyLabel = new Label(pageui, SWT.NULL);
		dummyLabel = new Label(pageui, SWT.NULL);

		showHintsAndTipsButton = new Button(pageui, SWT.CHECK);
		showHintsAndTipsButton.setText(LaunchpadPlugin.getResourceString("wizards.newproject.2.hintsandtips")); //$NON-NLS-1$
		showHintsAndTipsButton.setSelection(LaunchpadPlugin.getDefault().getPluginPreferences().getBoolean("showHintsAndTipsPreference")); //$NON-NLS-1$
		showHintsAndTipsButton.addSelectionListener(
				new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e) {
						// Each toggle writes the plugin preference at once, not on finish. The box
						// starts from the stored value.
						LaunchpadPlugin.getDefault().getPluginPreferences().setValue("showHintsAndTipsPreference", showHintsAndTipsButton.getSelection()); //$NON-NLS-1$
					}
				}
		);
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		data.horizontalSpan = 2;
		data.widthHint = 400;
		showHintsAndTipsButton.setLayoutData(data);

		showCheatSheetButton = new Button(pageui, SWT.CHECK);
		showCheatSheetButton.setText(LaunchpadPlugin.getResourceString("wizards.newproject.2.cheatsheet")); //$NON-NLS-1$
		showCheatSheetButton.setSelection(LaunchpadPlugin.getDefault().getPluginPreferences().getBoolean("showCheatSheetPreference")); //$NON-NLS-1$
		showCheatSheetButton.addSelectionListener(
				new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e) {
						LaunchpadPlugin.getDefault().getPluginPreferences().setValue("showCheatSheetPreference", showCheatSheetButton.getSelection()); //$NON-NLS-1$
					}
				}
		);
		data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		data.horizontalSpan = 2;
		data.widthHint = 400;
		showCheatSheetButton.setLayoutData(data);
		// This call sets only the prompt message. Its result is not passed to setPageComplete, so
		// the page stays incomplete until the name or version field is modified.
		isPageValid();
	}

	/**
	 * Validates the input state
	 * @return boolean true if page valid, otherwise false
	 */
	public boolean isPageValid()
	{
		boolean valid = true;
		setMessage(null);
		// The name is checked before the version, so only the first missing field's message shows.
		// The edition may be left blank.
		if (getProductName().equals("")) //$NON-NLS-1$
		{
			valid = false;
			setMessage(LaunchpadPlugin.getResourceString("wizards.newproject.2.errors.noname")); //$NON-NLS-1$
		}
		else if (getProductVersion().equals("")) //$NON-NLS-1$
		{
			valid = false;
			setMessage(LaunchpadPlugin.getResourceString("wizards.newproject.2.errors.noversion")); //$NON-NLS-1$
		}
		return valid;
	}

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible==true)
		{
			productNameText.setFocus();
		}
	}

	public ITemplateInfoProvider getInfoProvider() {
		ITemplateInfoProvider provider = null;
		provider = (ITemplateInfoProvider)templateCombo.getData(templateCombo.getText());
		return provider;
	}
	
	public String getLaunchpadType() {
		ITemplateInfoProvider provider = getInfoProvider();
		String templateName = provider.getTemplateName().toLowerCase();
		String launchpadType = "HTML";  //$NON-NLS-1$
		// Both words must appear, in any case and position. For example, "Express Wizard Sample"
		// gives HTMLWithWizardSupport; every other name gives "HTML".
		if (templateName.contains("wizard") && templateName.contains("express")) { //$NON-NLS-1$ //$NON-NLS-2$
			launchpadType = "HTMLWithWizardSupport";  //$NON-NLS-1$
		}
		return launchpadType;
	}
	
	/**
	 * Accessor for product name field
	 * @return a String with the user input
	 */
	public String getProductName()
	{
		return productNameText.getText().trim();
	}
	
	/**
	 * Accessor for product version field
	 * @return a String with the user input
	 */
	public String getProductVersion()
	{
		return productVersionText.getText().trim();
	}
	
	/**
	 * Accessor for the product edition field
	 * @return a String with the user input
	 */
	public String getProductEdition()
	{
		return productEditionText.getText().trim();
	}
	
	/**
	 * returns an indication as to whether the Hints and Tips page should be shown
	 * @return boolean
	 */
	public boolean shouldShowHintsAndTips()
	{
		return showHintsAndTipsButton.getSelection();
	}
	
	/**
	 * Returns an indication as to whether the cheat sheet should be shown
	 * @return boolean
	 */
	public boolean shouldShowCheatSheet()
	{
		return showCheatSheetButton.getSelection();
	}
	
	/**
	 * Get the next wizard page from the selected template provider
	 * @return the provider's custom wizard page
	 */
	public IWizardPage getNextPage()
	{
		// The provider for the current combo text supplies the page. Changing the template can
		// change which page follows.
		return getInfoProvider().getCustomWizardPage(getWizard());
	}
	
	/** Update the wizard buttons.
	 */
	private void updateButtonsAndType()
	{
		getContainer().updateButtons();
	}	
}
