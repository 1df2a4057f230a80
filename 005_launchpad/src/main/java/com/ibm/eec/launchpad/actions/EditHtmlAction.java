/*
 * Opens an HTML file in the WST HTML source editor, falling back to the default text editor if
 * that one can't open it, by passing both editor ids in order to GenericEditAction.
 */
package com.ibm.eec.launchpad.actions;

import org.eclipse.core.resources.IFile;

public class EditHtmlAction extends GenericEditAction {
    static final String COPYRIGHT = "Licensed Materials - Property of Acme " //$NON-NLS-1$
    + "5648-F10 (C) Copyright Acme Corporation 2006, 2007  All Rights Reserved. " //$NON-NLS-1$
    + "US Government Users Restricted Rights - " //$NON-NLS-1$
    + "Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
    + "Schedule Contract with Acme Corp."; //$NON-NLS-1$

    public EditHtmlAction(String label,IFile doc) {
        super(new String[] {"org.eclipse.wst.html.core.htmlsource.source", 
                            "org.eclipse.ui.DefaultTextEditor"}, label,doc);
    }

}
