/*
 * Builds an editor section for the language settings and binds three fields to children of the
 * part's model: a combo for the selection type, a combo for the default language, and a checklist
 * of translation languages. Both combos keep a stored code in the model but show a label, matching
 * the two by position in a pair of parallel constant arrays. The checklist reads the
 * default-language combo's model value so that the language chosen as default cannot be unchecked.
 * doSetModel must run after the constructor, because it is what connects the fields to data.
 */
package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.ui.fields.ChecklistField;
import com.ibm.eec.fef.ui.fields.ComboField;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.launchpad.LaunchpadConstants;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.runtime.Constants;
import com.ibm.eec.launchpad.utils.Files;

import java.io.File;
import java.util.Arrays;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Part to edit the choice of default language and the translation languages.
 */
public class TranslationLanguagesPart extends AbstractPart {
	static final String COPYRIGHT =
		"Licensed Materials - Property of Acme Software " + //$NON-NLS-1$
		"5648-F10 " + //$NON-NLS-1$
		"(C) Copyright Acme Software 2006 " +	 //$NON-NLS-1$
		" All Rights Reserved. US Government Users " + //$NON-NLS-1$
		"Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
		"restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$
	
	/**
	 * Holds the stored locale code of the default language; languageField's uncheck check reads
	 * this field's model value.
	 */
	private ComboField defaultLanguageField;
	private ComboField languageSelectionTypeField;
	private ChecklistField languageField;

	/**
	 * Constructor for this part. Builds the part.
	 * 
	 * @param page the part's page.
	 * @param parent the parent composite.
	 */
	public TranslationLanguagesPart(AbstractPage page, Composite parent) {
		super(page, parent);
		setHelpId("General_Languages_context"); //$NON-NLS-1$
		
		/* Set the section's title. */
		getSection().setText(
				LaunchpadPlugin.getResourceString("general.language.title")); //$NON-NLS-1$

		//Set the vertical grab
		setGrabVertical(true);
		
		// Stores one of LANGUAGE_SELECTION_OPTIONS but lists LANGUAGE_SELECTION_OPTION_LABELS, so
		// the two arrays must keep the same order and at least the same length.
		languageSelectionTypeField = new ComboField
		(this, LaunchpadPlugin.getResourceString("general.language.selectiontype"), //$NON-NLS-1$
				"", //$NON-NLS-1$
				true, LaunchpadConstants.LANGUAGE_SELECTION_OPTION_LABELS) {
			
			/* (non-Javadoc)
			 * @see com.ibm.eec.fef.ui.fields.ComboField#doGetValueToDisplay(java.lang.String)
			 */
			@Override
			public String doGetValueToDisplay(String value) {
				String retval = value;
				// The stored value is looked up by position: a value at index 2 of the options
				// array shows the label at index 2. A value not found (-1) is shown unchanged
				// instead of being dropped.
				int index = Arrays.asList(LaunchpadConstants.LANGUAGE_SELECTION_OPTIONS).indexOf(value);
				if (index != -1) {
					retval = LaunchpadConstants.LANGUAGE_SELECTION_OPTION_LABELS[index];
				}
				return retval;
			}

			/* (non-Javadoc)
			 * @see com.ibm.eec.fef.ui.fields.ComboField#doGetValueToStore(int,
			 * java.lang.String)
			 */
			@Override
			public String doGetValueToStore(int index, String text) {
				String retval = text;
				// Maps back by the label text, not by the index argument, so the stored code stays
				// right even if the list order differs from the arrays. Text that matches no label
				// is stored as typed.
				int localeIndex = Arrays.asList(LaunchpadConstants.LANGUAGE_SELECTION_OPTION_LABELS).indexOf(text);
				if (localeIndex != -1) {
					retval = LaunchpadConstants.LANGUAGE_SELECTION_OPTIONS[localeIndex];
				}
				return retval;
			}
		};

		defaultLanguageField = new ComboField
		(this, LaunchpadPlugin.getResourceString("general.language.defaultLanguage"), //$NON-NLS-1$
				"", //$NON-NLS-1$ 
				true,
				LaunchpadConstants.LANGUAGE_LABELS) {
			
			/* (non-Javadoc)
			 * @see com.ibm.eec.fef.ui.fields.ComboField#doGetValueToDisplay(java.lang.String)
			 */
			@Override
			public String doGetValueToDisplay(String value) {
				String retval = value;
				// Same index mapping as the selection-type combo, but between LOCALE_CODES and
				// LANGUAGE_LABELS; an unknown code is shown raw.
				int index = Arrays.asList(LaunchpadConstants.LOCALE_CODES).indexOf(value);
				if (index != -1) {
					retval = LaunchpadConstants.LANGUAGE_LABELS[index];
				}
				return retval;
			}

			/* (non-Javadoc)
			 * @see com.ibm.eec.fef.ui.fields.ComboField#doGetValueToStore(int,
			 * java.lang.String)
			 */
			@Override
			public String doGetValueToStore(int index, String text) {
				String retval = text;
				// A label at position k in LANGUAGE_LABELS is stored as LOCALE_CODES[k]; unmatched
				// text is stored unchanged.
				int localeIndex = Arrays.asList(LaunchpadConstants.LANGUAGE_LABELS).indexOf(text);
				if (localeIndex != -1) {
					retval = LaunchpadConstants.LOCALE_CODES[localeIndex];
				}
				return retval;
			}
		};
		
		languageField = new ChecklistField
		(this, LaunchpadPlugin.getResourceString("general.language.languages"), //$NON-NLS-1$
				"") { //$NON-NLS-1$
		
			/* (non-Javadoc)
			 * @see com.ibm.eec.fef.ui.fields.ChecklistField#canUncheck(com.ibm.eec.fef.core.models.AbstractModel)
			 */
			@Override
			public boolean canUncheck(AbstractModel model) {
				// Adds one rule on top of the inherited check: an entry whose value equals the
				// default language's stored code stays checked, so the default always remains
				// among the translations.
				if (super.canUncheck(model) &&
						!model.getValue().equals(defaultLanguageField.getModel()
						.getValue())) {
					return true;
				}
				else {
					return false;
				}
			}
			
		};
		// A plain JFace ViewerSorter orders the checklist rows by their label text instead of by
		// model order.
		languageField.getTable().setSorter(new ViewerSorter());
	}

	/* (non-Javadoc)
	 * @see com.ibm.eec.fef.ui.parts.AbstractPart#doSetModel()
	 */
	@Override
	protected void doSetModel() {
		// Each field is bound to a child of the same model, so the checklist and the default combo
		// read related data; with no model, every field is cleared so none keeps a stale binding.
		if (getModel() != null) {
			languageField.setModel(getModel().getChild("languages")); //$NON-NLS-1$
			defaultLanguageField.setModel(getModel().getChild("default")); //$NON-NLS-1$
			languageSelectionTypeField.setModel(getModel().getChild("selectionType")); //$NON-NLS-1$
		}
		else {
			languageField.setModel(null);
			defaultLanguageField.setModel(null);
			languageSelectionTypeField.setModel(null);
		}
	}
	
	private String imageImportHelper(String path) {
		String file = null;
		if (path != null) {
			try {
				getModel().getFile().getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
			}
			catch (CoreException ce) {
				LaunchpadPlugin.getDefault().logException(ce);
			}
			String importDir = "launchpadImages"; //$NON-NLS-1$
			Files.importFileToProject(path, importDir, 
					getModel().getFile().getProject(), "ALL"); //$NON-NLS-1$
			file = Files.normalizePath(importDir + Constants.SLASH 
					+ new File(path).getName(), false);
		}
		return file;
	}

	/**
	 * Browse for an image file. Search extension is specified.
	 *
	 * @param extension extension filter list
	 * @param shell the dialog's parent shell
	 * 
	 * @return selected file path.
	 */
	private String browseForImageFile(String extension, Shell shell) {
		FileDialog fileDialog = new FileDialog(shell);
		fileDialog.setFilterExtensions(new String[] {extension});
		return fileDialog.open();
	}
}
