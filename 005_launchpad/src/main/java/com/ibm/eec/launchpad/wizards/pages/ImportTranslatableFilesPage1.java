/*
 * Builds the first page of the translated-file import wizard. If the launchpad model is found and
 * has selected languages, it shows a radio pair that chooses single-locale or multiple-locale
 * import, plus a combo of the selected languages. Otherwise it shows a message and blocks any
 * further pages. getNextPage creates the chosen follow-on page once and caches it. Picking a combo
 * entry pushes its index into the single-locale page, and setLanguageSelectionIndex lets the index
 * be pushed back. doCreateControl must run before getNextPage, because the radio buttons exist
 * only after it.
 */
package com.ibm.eec.launchpad.wizards.pages;

import com.ibm.eec.fef.ui.wizards.EasyWizardPage;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.models.LanguageModel;
import com.ibm.eec.launchpad.models.LaunchpadModel;
import com.ibm.eec.launchpad.utils.LaunchpadPluginUtilities;

import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * This page describes how language files will be imported 
 *
 */
public class ImportTranslatableFilesPage1 extends EasyWizardPage {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2006, 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private Label descriptionLabel;
	private Button singleLocaleButton;
	private Combo convertPathCombo;
	private Button multipleLocaleButton;
	private ImportTranslatableFilesForSingleLocalePage singleLocalePage;
	private ImportTranslatableFilesForMultipleLocalesPage multipleLocalePage;
	private LaunchpadModel launchpadModel;
	
	public static final String SINGLE_LOCALE_PAGE_NAME = "singleLocalePage";
	public static final String MULTIPLE_LOCALE_PAGE_NAME = "multipleLocalePage";
	
	/**
	 * Starts true and is cleared when no model or no selected language is found. When false,
	 * getNextPage returns null, so the wizard cannot move past this page.
	 */
	private boolean shouldAddSubsequentPages = true;

	/**
	 * Create import page 1
	 * 
	 * @param pageName
	 *            the name of the page
	 */
	public ImportTranslatableFilesPage1(String pageName) {
		super(pageName, "Wizards_Translated_Import_Page_1_context");
		setTitle(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.title")); //$NON-NLS-1$
		setDescription(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.description")); //$NON-NLS-1$

	}
	
	/**
	 * Create the UI for this page
	 */
	public void doCreateControl(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		parent.setLayout(layout);
		
		// The first call may search for the model, and the result is cached. A null model gets
		// only an explanatory label.
		if (getLaunchpadModel() != null) {
			if (getLaunchpadModel().getSelectedLanguages().size() == 0) {
				Label noLanguagesSelectedLabel = new Label(parent, SWT.WRAP);
				noLanguagesSelectedLabel.setText(LaunchpadPlugin
						.getResourceString("no_languages_selected")); //$NON-NLS-1$
				
				shouldAddSubsequentPages = false;
			} else {
				
				descriptionLabel = new Label(parent, SWT.WRAP);
				GridData data = new GridData();
				// A fixed preferred width makes the SWT.WRAP label wrap at 390 pixels instead of
				// stretching to one long line.
				data.widthHint = 390;
				descriptionLabel.setLayoutData(data);
				descriptionLabel.setText(LaunchpadPlugin.getResourceString("wizards.translatedimport.selectmethod")); //$NON-NLS-1$
				
				singleLocaleButton = new Button(parent, SWT.RADIO | SWT.WRAP);
				data = new GridData();
				data.verticalIndent = 5;
				singleLocaleButton.setLayoutData(data);
				singleLocaleButton.setText(LaunchpadPlugin.getResourceString("wizards.translatedimport.importsingle")); //$NON-NLS-1$
				// The combo referenced here is created by createConvertPathCombo just below,
				// before any selection event can reach this listener.
				singleLocaleButton.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						convertPathCombo.setEnabled(true);
					}
				});
				
				createConvertPathCombo(parent);
				
				multipleLocaleButton = new Button(parent, SWT.RADIO | SWT.WRAP);
				multipleLocaleButton.setText(LaunchpadPlugin.getResourceString("wizards.translatedimport.importmultiple")); //$NON-NLS-1$
				multipleLocaleButton.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						convertPathCombo.setEnabled(false);
					}
				});
				
				// Setting the selection in code sends no SWT selection event, so the combo keeps
				// its default enabled state, which matches single-locale mode.
				singleLocaleButton.setSelection(true);
			}
		} else {
			Label noLaunchpadProjectLabel = new Label(parent, SWT.WRAP);
			noLaunchpadProjectLabel.setText(LaunchpadPlugin.getResourceString("no_valid_launchpad_projects")); //$NON-NLS-1$			
			
			shouldAddSubsequentPages = false;
		}
	}
	
	public boolean performFinish() {
		return true;
	}
	
	public EasyWizardPage getNextPage() {
		// The current radio choice picks the page each time Next is asked for, so switching radios
		// and going Back and Next again returns the other page.
		return shouldAddSubsequentPages 
		? (singleLocaleButton.getSelection() ? getSingleLocalePage() : getMultipleLocalePage()) 
				: null;
	}
	
	private ImportTranslatableFilesForSingleLocalePage getSingleLocalePage() {
		// The page is created once and cached, so repeated Next/Back visits reuse the same
		// instance and its state. It is also given this page as a constructor argument.
		if (singleLocalePage == null) {
			singleLocalePage = new ImportTranslatableFilesForSingleLocalePage(SINGLE_LOCALE_PAGE_NAME, getLaunchpadModel(), this);
			singleLocalePage.setWizard(getWizard());
		}
		return singleLocalePage;
	}
	
	private ImportTranslatableFilesForMultipleLocalesPage getMultipleLocalePage() {
		if (multipleLocalePage == null) {
			multipleLocalePage = new ImportTranslatableFilesForMultipleLocalesPage(MULTIPLE_LOCALE_PAGE_NAME, getLaunchpadModel());
			multipleLocalePage.setWizard(getWizard());
		}
		return multipleLocalePage;
	}

	private void createConvertPathCombo(Composite parent) {
		Composite comboComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginBottom = 0;
		layout.marginTop = 0;
		layout.marginLeft = 15;
		comboComposite.setLayout(layout);
		Label convertPathLabel = new Label(comboComposite, SWT.NONE);
		convertPathLabel.setText(LaunchpadPlugin.getResourceString("wizards.translatedimport.1.importfilesto")); //$NON-NLS-1$
		convertPathCombo = new Combo(comboComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		// Each item's text is also the key for setData, so the language value can be looked up
		// from the displayed text. Two languages with the same text would share one key, and the
		// later value would win.
		Vector<LanguageModel> selectedLanguages = getLaunchpadModel().getSelectedLanguages();
		for (int i = 0; i < selectedLanguages.size(); i++) {
			LanguageModel model = selectedLanguages.get(i);
			convertPathCombo.add(model.getText());
			convertPathCombo.setData(model.getText(), model.getValue());
		}

		boolean languageSet = false;
		// Select the last language if exists, otherwise the first language
		for (int i = 0; i < convertPathCombo.getItems().length; i++) {
			// The preference is read on every pass, and every match calls select. If several items
			// match, the last one stays selected. For example, with items English and French and a
			// stored French, index 1 is selected.
			if (convertPathCombo.getItem(i).equals(getPreferenceStore().getString("translatedFileImportConversionLanguagePreference"))) { //$NON-NLS-1$
				convertPathCombo.select(i);
				languageSet = true;
			}
		}
		
		// If no item matched the stored preference, the first language is selected; the size check
		// skips this for an empty list.
		if ((selectedLanguages.size() > 0) && (!languageSet)) {
			convertPathCombo.select(0);
		}
		
		convertPathCombo.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// This pushes the new index into the single-locale page and creates that page if
				// it does not exist yet.
				getSingleLocalePage().setLanguageSelectionIndex(convertPathCombo.getSelectionIndex());
			}
			
		});
	}

	@Override
	public boolean doIsPageComplete() {
		return true;
	}
	
	public LaunchpadModel getLaunchpadModel() {
		if (launchpadModel == null) {
			launchpadModel = LaunchpadPluginUtilities.findMostRelevantLaunchpadModel();
		}
		return launchpadModel;
	}
	
	private IPreferenceStore getPreferenceStore() {
		return LaunchpadPlugin.getDefault().getPreferenceStore();
	}

	/**
	 * Returns the selected index of the language to use for import conversion
	 * @return
	 */
	public int getSelectedLanguageIndex() {
		// Returns -1 when nothing is selected. It needs the combo, which exists only when
		// languages were selected.
		return convertPathCombo.getSelectionIndex();
	}

	/**
	 * Set the index of the language to use for import conversion
	 * @param index
	 */
	public void setLanguageSelectionIndex(int index) {
		// The null check allows calls when the combo was never built. SWT ignores an out-of-range
		// index and leaves the selection unchanged.
		if (convertPathCombo != null) {
			convertPathCombo.select(index);
		}
		
	}
}
