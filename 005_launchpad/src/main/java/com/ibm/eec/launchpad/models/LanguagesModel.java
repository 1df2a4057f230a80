package com.ibm.eec.launchpad.models;

import com.ibm.eec.launchpad.LaunchpadConstants;

import org.eclipse.core.resources.IFile;

/**
 * Languages model for a workspace file that supplies the locale codes and language labels from the
 * shared LaunchpadConstants arrays. It returns those array references directly, without copying
 * them.
 */
public class LanguagesModel extends AbstractLanguagesModel
{
	static final String		COPYRIGHT	= "Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$
	
	public LanguagesModel(IFile file)
	{
		super(file);
	}
	
    public String[] getLocaleCodes()
    {
    	return LaunchpadConstants.LOCALE_CODES;
    }

    public String[] getLanguageLabels()
    {
    	return LaunchpadConstants.LANGUAGE_LABELS;
    }
}
