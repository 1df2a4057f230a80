package com.ibm.eec.launchpad.actions;

import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.dialogs.LaunchpadMessageDialog;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Opens a file with a list of editor ids, tried in array order.
 */
public class GenericEditAction extends Action {
    static final String COPYRIGHT = "Licensed Materials - Property of Acme " //$NON-NLS-1$
    + "5648-F10 (C) Copyright Acme Corporation 2006  All Rights Reserved. " //$NON-NLS-1$
    + "US Government Users Restricted Rights - " //$NON-NLS-1$
    + "Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
    + "Schedule Contract with Acme Corp."; //$NON-NLS-1$
    
    private IFile  document = null;
    private String[] editorList = null;
    
    /**
     * The editor list must be non-null by the time run() is called, because the loop reads its
     * length directly.
     */
    public GenericEditAction(String[] editors,String label,IFile doc) {
        setEditorList(editors);
        setText(label);
        setDocument(doc);
    }
    /*
     * @see Action#run()
     */
    public void run() {
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        boolean isOpen = false;
        // Each id is tried in turn until one opens the file. A PartInitException only means that
        // editor could not open the file, and the next id is tried.
        for (int i = 0; i < editorList.length && !isOpen; i++) {
            try {
                IDE.openEditor(page, getDocument(), editorList[i], true);
                isOpen = true;
            } catch (PartInitException e) {
                // record why this editor failed, then try the next editor
                LaunchpadPlugin.getDefault().getLog().log(e.getStatus());
            }
        }
        // The error appears only when no editor in the list opened the file. An empty list always
        // ends here.
        if ( !isOpen ) {
            LaunchpadMessageDialog.openError(null,
                    LaunchpadPlugin.getResourceString("error"), //$NON-NLS-1$
                            LaunchpadPlugin.getDefault().format("navigation.menu.properties.errors.editor", new String[] {getDocument().getName()})+LaunchpadPlugin.getResourceString("check_log_file_for_details"));
        }
    }
    
    /**
     * @return Returns the file.
     */
    public IFile getDocument() {
        return this.document;
    }
    /**
     * @param doc The file to set.
     */
    public void setDocument(IFile doc) {
        this.document = doc;
    }
    /**
     * @return Returns the editorList.
     */
    public String[] getEditorList() {
        return this.editorList;
    }
    /**
     * @param editorList The editorList to set.
     */
    public void setEditorList(String[] editorList) {
        this.editorList = editorList;
    }
}
