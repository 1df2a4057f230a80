package com.ibm.eec.launchpad.models;

import com.ibm.eec.launchpad.LaunchpadConstants;

import org.eclipse.core.resources.IFile;

/**
 * Model for an Advanced languages tag.
 */

public class AdvancedLanguagesModel extends AbstractLanguagesModel {
	static final String COPYRIGHT = com.ibm.eec.launchpad.Copyright.COPYRIGHT; //$NON-NLS-1$

	/**
	 * Constructor.
	 * @param file The file backing this model.
	 */
	public AdvancedLanguagesModel(IFile file) {
		// The superclass constructor reads the locale codes and labels, so both arrays come from
		// static constants. Index i of each describes the same language.
		super(file);
		setOptional(true);
	}
	
	/*
	 * @see com.ibm.eec.launchpad.models.AbstractLanguagesModel#getLocaleCodes()
	 */
	public String[] getLocaleCodes() {
	  return LaunchpadConstants.ADVANCED_LOCALE_CODES;
	}

	/*
	 * @see com.ibm.eec.launchpad.models.AbstractLanguagesModel#getLanguageLabels()
	 */
	public String[] getLanguageLabels() {
	  return LaunchpadConstants.ADVANCED_LANGUAGE_LABELS;
	}
}
