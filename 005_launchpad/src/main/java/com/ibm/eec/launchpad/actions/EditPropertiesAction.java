package com.ibm.eec.launchpad.actions;

import org.eclipse.core.resources.IFile;

/**
 * Opens a properties file in the properties file editor, falling back to
 * the default text editor.
 */
public class EditPropertiesAction extends GenericEditAction {
    static final String COPYRIGHT = "Licensed Materials - Property of Acme " //$NON-NLS-1$
    + "5648-F10 (C) Copyright Acme Corporation 2006  All Rights Reserved. " //$NON-NLS-1$
    + "US Government Users Restricted Rights - " //$NON-NLS-1$
    + "Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
    + "Schedule Contract with Acme Corp."; //$NON-NLS-1$

    private static final String PROPERTIES_FILE_EDITOR = "org.eclipse.jdt.ui.PropertiesFileEditor";     //$NON-NLS-1$
    private static final String DEFAULT_TEXT_EDITOR = "org.eclipse.ui.DefaultTextEditor";     //$NON-NLS-1$
    
    public EditPropertiesAction(String label,IFile doc) {
        // GenericEditAction tries these ids first to last, so the properties editor is tried
        // before the plain text editor.
        super(new String[] {PROPERTIES_FILE_EDITOR, DEFAULT_TEXT_EDITOR}, label,doc);
    }
}
