/*
 * Shows a form section with a list of disks and a check box for exporting the launchpad to every
 * disk, both bound to the part's model. doSetModel gives the whole model to the list and its
 * "exportLpToAllDisks" child to the check box, so it must run before either field edits anything.
 * Adding a disk opens a one-page wizard over the list's disks model. Removing one asks for
 * confirmation and, when a directory with the disk's name sits in the project root, offers to
 * delete that directory as well, then refreshes the project.
 */
package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.ui.fields.BooleanField;
import com.ibm.eec.fef.ui.fields.ListField;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.fef.ui.wizards.EasyWizard;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.dialogs.DeleteResourceDialog;
import com.ibm.eec.launchpad.dialogs.LaunchpadMessageDialog;
import com.ibm.eec.launchpad.models.DiskModel;
import com.ibm.eec.launchpad.models.DisksModel;
import com.ibm.eec.launchpad.utils.Files;
import com.ibm.eec.launchpad.wizards.pages.NewDiskWizardPage;

import java.io.File;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;

public class DisksInformationPart extends AbstractPart {

    final static String COPYRIGHT = "Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    private ListField listField;
    private BooleanField exportLaunchpadToEveryDiskField;
    
    /**
     * Identifier handed to every NewDiskWizardPage that the add action creates.
     */
    private static final String ADD_DISK_ID = "addDisk";

    public DisksInformationPart(final AbstractPage page, final Composite parent) {
        super(page, parent);

        setHelpId("Disk_Layout_Disk_Layout_context");

        getSection().setText(
                LaunchpadPlugin.getResourceString("disklayout.diskinformation.title"));

        this.listField = new ListField(this, LaunchpadPlugin.getResourceString("disklayout.diskinformation.disklayout"), "",
                false) {

            // Returns true only when the wizard closes with OK. The page is given the list's
            // current model cast to DisksModel, so the list must be bound to a DisksModel before
            // Add is used.
            protected boolean doAdd() {
                final NewDiskWizardPage page = new NewDiskWizardPage((DisksModel) listField.getModel(), ADD_DISK_ID, "Wizards_Disk_Page_1_context");
                final EasyWizard dialog = new EasyWizard(page, LaunchpadPlugin
                        .getResourceString("wizards.disk.title"), null, true);
                dialog.setHelpPluginName(getHelpPluginName());
                final boolean retval = (dialog.open() == Window.OK);

                return retval;
            }

            // The result reflects only whether the user pressed OK. Deleting the directory is a
            // side effect, and a failed deletion does not change the returned value.
            protected boolean doRemove(final AbstractModel p_item) {                
                boolean retVal = true;
                boolean processDeletion = false;
                MessageDialog dialog = null;
                
                // The candidate directory is the disk's name resolved under the project's
                // file-system location. For example, a disk named "disk1" maps to the folder disk1
                // inside the project folder.
                File file = new File(p_item.getFile().getProject().getLocation().toOSString());
                file = new File(file, ((DiskModel)p_item).getName());

                // Only an existing directory gets the keep/delete dialog. Otherwise a plain
                // OK/Cancel question is shown with OK as the default button (index 0), and
                // processDeletion stays false.
                if (file.exists() && file.isDirectory()) {
                    processDeletion = true;
                    dialog = new DeleteResourceDialog(DisksInformationPart.this.getSection().getShell(), LaunchpadPlugin.getDefault().format("disklayout.diskproperties.remove.prompt", new String[] { ((DiskModel) p_item).getName() }), LaunchpadPlugin.getResourceString("disklayout.diskproperties.remove.keep"), LaunchpadPlugin.getResourceString("disklayout.diskproperties.remove.delete"));  
                } else {
                    dialog = new MessageDialog(DisksInformationPart.this.getSection().getShell(),LaunchpadPlugin.getResourceString("delete_resource"), null, LaunchpadPlugin.getDefault().format("disklayout.diskproperties.remove.diskprompt", new String[] { ((DiskModel) p_item).getName() }), MessageDialog.QUESTION, new String[] {LaunchpadPlugin.getResourceString("ok"), LaunchpadPlugin.getResourceString("cancel")}, 0);
                }
                
                
                // open the dialog and then ask for the file delete
                dialog.open();
                retVal = (dialog.getReturnCode() == Dialog.OK);
                

                // delete on OK and user selected so
                if (retVal && processDeletion && (((DeleteResourceDialog)dialog).shouldDeleteResource())) {
                    // The directory is checked again after the dialog closes, right before the
                    // recursive removal.
                    if (file.exists() && file.isDirectory()) {
                        boolean removed = Files.removeDir(file);

                        if (!removed) {
                            LaunchpadMessageDialog.openError(DisksInformationPart.this.getSection().getShell(), LaunchpadPlugin.getResourceString("error"),LaunchpadPlugin.getResourceString("unable_to_remove_resources"));
                        } 
                        // The refresh runs even after a failed removal, so the workspace matches
                        // the file system after the attempt. A refresh failure is only logged.
                        try {
                            p_item.getFile().getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
                        } catch (CoreException e) {
                            LaunchpadPlugin.getDefault().logException(e);
                        }                        
                    }           
                }

                return retVal;
            }
        };
                
        this.exportLaunchpadToEveryDiskField = new BooleanField(this, 
                LaunchpadPlugin.getResourceString("disklayout.diskproperties.exportlaunchpad"), "") {
                
                    // Stores the new state in the model as the string "true" or "false" and
                    // returns the selection unchanged.
                    public boolean doCheck(boolean p_selected) {
                        if (p_selected == true) {
                            exportLaunchpadToEveryDiskField.getModel().setValue((new Boolean(true)).toString());
                        } else {
                            exportLaunchpadToEveryDiskField.getModel().setValue((new Boolean(false)).toString());
                        }
                        
                        return p_selected;
                    }
                
                };
    }

    /**
     * With a model, the check box binds to its "exportLpToAllDisks" child. With null, the check
     * box is unbound, and the list gets null as well, since it always receives the part's model
     * itself.
     */
    protected void doSetModel() {
        if (getModel() != null) {
            this.exportLaunchpadToEveryDiskField.setModel(getModel().getChild("exportLpToAllDisks"));
        } else {
            this.exportLaunchpadToEveryDiskField.setModel(null);
        }
        
        this.listField.setModel(getModel());
    }
    
    /**
     * Delegates to the list's table viewer, so listeners are told when the disk selection changes.
     * The list is created in the constructor, so this can be called any time after construction.
     */
    public void addSelectionChangedListener(final ISelectionChangedListener listener) {
        this.listField.getTable().addSelectionChangedListener(listener);
    }

}
