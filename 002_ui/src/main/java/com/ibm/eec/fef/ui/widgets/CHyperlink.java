package com.ibm.eec.fef.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * A hyperlink made outside a form toolkit, in the system's link color and underlined.
 */
public class CHyperlink extends Hyperlink {

	private static final String copyright = "(C) Copyright IBM Corporation 2006."; //$NON-NLS-1$

	public CHyperlink(Composite parent, int style) {
		super(parent, style);
		setUnderlined(true);
		setForeground(getDisplay().getSystemColor(SWT.COLOR_LINK_FOREGROUND));
	}
}
