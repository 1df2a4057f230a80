/*
 * Holds a language code and its display label as a read-only element model: doGetValue returns the
 * code, getText returns the label, and doSetValue does nothing, so values change only through
 * setLanguage.
 */
package com.ibm.eec.launchpad.models;

import com.ibm.eec.fef.core.models.common.ElementModel;

public class LanguageModel extends ElementModel
{
	static final String		COPYRIGHT	= "Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$
	
	private String language = ""; //$NON-NLS-1$
	private String label = ""; //$NON-NLS-1$
	
	public String getText()
	{
		return label;
	}

	protected Object doGetValue()
	{
		return language;
	}
	
	protected void doSetValue()  {/*empty*/}
	
	protected void setLanguage( String language, String label )
	{
		this.language = language;
		this.label = label;
	}
}
