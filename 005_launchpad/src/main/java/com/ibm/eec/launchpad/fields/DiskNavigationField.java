/*
 * Shows, as a tree, the project folder named by the model's value, with Import and Remove buttons
 * in a column beside it and a context menu on the tree. The constructor builds the widgets with
 * both buttons disabled. doSetModel then sets the tree root and button states from the model, and
 * registers a listener that re-roots the tree when the disk name changes. Selection changes and
 * key releases re-evaluate whether Remove is enabled. The context menu is rebuilt on every opening
 * from editor-wide actions plus this field's actions, which depend on the current selection. The
 * Delete key, the Remove button and the menu's remove action all call doRemove, and Import calls
 * doAdd; both of these only return true here.
 */
package com.ibm.eec.launchpad.fields;

import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.eec.fef.ui.AbstractEditor;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.fields.AbstractField;
import com.ibm.eec.fef.ui.parts.AbstractPart;
import com.ibm.eec.launchpad.LaunchpadPlugin;
import com.ibm.eec.launchpad.models.DiskModel;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.model.WorkbenchViewerSorter;

public class DiskNavigationField extends AbstractField {

    static final String COPYRIGHT = "Licensed Materials - Property of Example Corp 5648-F10 (C) Copyright Example Corp 2006, 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private TreeViewer diskTree;

    private Button addButton;
    private Button removeButton;

    private IContentChangeListener diskNameChangedListener;

    /**
     * @param part the part where this field will reside
     * @param helpContextId the F1 help context id for this field
     */
    public DiskNavigationField(AbstractPart part, String helpContextId) {
        super(part, LaunchpadPlugin.getResourceString("disklayout.diskviewer.treelabel"), //$NON-NLS-1$
            helpContextId, 2, 0);

        // Four columns: the tree spans three, and the button composite takes the fourth.
        getComposite().setLayout(new GridLayout(4, false));

        // SWT.SINGLE allows one selected item, so getFirstElement is the whole selection.
        diskTree = new TreeViewer(getComposite(), SWT.SINGLE);
        diskTree.setContentProvider(new WorkbenchContentProvider());
        diskTree.setSorter(new WorkbenchViewerSorter());
        diskTree.setLabelProvider(new WorkbenchLabelProvider());
         ((Tree)diskTree.getControl()).setBackground(
          part.getManagedForm().getToolkit().getColors().getBackground());

        MenuManager mgr = new MenuManager();
        // Because all items are removed before each showing, the listener below fills the menu
        // fresh every time, so the field actions match the selection at that moment.
        mgr.setRemoveAllWhenShown(true);
        mgr.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager m) {
                // Editor-wide actions come first; a separator follows each group only when that
                // group is non-empty.
                IAction[] actions = AbstractEditor.getActions();
                for (int i = 0; i < actions.length; i++) {
                    m.add(actions[i]);
                }
                if (actions.length > 0)
                    m.add(new Separator());

                actions = getActions();
                for (int i = 0; i < actions.length; i++) {
                    m.add(actions[i]);
                }

                if (actions.length > 0)
                    m.add(new Separator());
            }
        });
        
         ((Tree)diskTree.getControl()).setMenu(mgr.createContextMenu(((Tree)diskTree.getControl())));

         ((Tree)diskTree.getControl()).addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // Delete removes the selection, and the Remove button state is recomputed after
                // any key release, not only Delete.
                if (e.character == SWT.DEL) {
                    doRemove();
                }
                removeButton.setEnabled(getModel() != null && !getSelection().isEmpty());
            }
        });

         ((Tree)diskTree.getControl()).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // With no model the button is left as doSetModel set it, which is disabled.
                if (getModel() == null)
                    return;
                removeButton.setEnabled(!getSelection().isEmpty());
            }
        });


        GridData treeGD = new GridData();
        treeGD.horizontalSpan = 3;
        treeGD.horizontalAlignment = GridData.FILL;
        treeGD.verticalSpan = 6;
        treeGD.heightHint = 200;
        treeGD.grabExcessHorizontalSpace = true;
        treeGD.grabExcessVerticalSpace = true;
        treeGD.horizontalAlignment = GridData.FILL;
         ((Tree)diskTree.getControl()).setLayoutData(treeGD);

        GridLayout cl = new GridLayout(1, true);
        cl.verticalSpacing = 2;
        cl.horizontalSpacing = 0;
        cl.marginWidth = 0;
        cl.marginHeight = 0;

        // The treeGD variable is reused here as layout data for the button composite, not the
        // tree.
        treeGD = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);

        Composite composite = part.getManagedForm().getToolkit().createComposite(getComposite());
        composite.setLayout(cl);
        composite.setLayoutData(treeGD);

        addButton = new Button(composite, SWT.FLAT);
        addButton.setText(LaunchpadPlugin.getResourceString("import")); //$NON-NLS-1$
        treeGD = new GridData();
        treeGD.verticalAlignment = GridData.CENTER;
        treeGD.horizontalAlignment = GridData.FILL;
        addButton.setLayoutData(treeGD);
        // Enabled later by doSetModel once a model is present.
        addButton.setEnabled(false);
        addButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                doAdd();
            }
        });

        removeButton = new Button(composite, SWT.FLAT);
        removeButton.setText(UiPlugin.getResourceString("field_list_remove_label")); //$NON-NLS-1$
        treeGD = new GridData();
        treeGD.horizontalAlignment = GridData.FILL;
        treeGD.verticalAlignment = GridData.CENTER;
        removeButton.setLayoutData(treeGD);
        removeButton.setEnabled(false);
        removeButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                doRemove();
            }
        });
    }

    /**
     * Called by super to set the model.
     */
    public void doSetModel() {
        // Nothing can be updated once the field's composite is disposed.
        if (getComposite().isDisposed())
            return;

        if (getModel() == null) {
            diskTree.setInput(null);
            addButton.setEnabled(false);
            removeButton.setEnabled(false);
        } else {            
             // The model value is taken as a folder name in the project of the model's file; for
             // example, a value of "disk1" makes that project's disk1 folder the tree root.
             String name = (String)getModel().getValue();
	         diskTree.setInput(getModel().getFile().getProject().getFolder(name));
	         addButton.setEnabled(true);
	         // Remove is enabled only if a tree item is already selected when the model is set.
	         removeButton.setEnabled(((IStructuredSelection)getSelection()).getFirstElement() != null);
	         
             // The same cached listener instance is passed each time a model is set.
             getModel().addContentChangeListener(getDiskNameChangedListener());
        }

        ((Tree)diskTree.getControl()).setData("FormWidgetFactory.drawBorder", //$NON-NLS-1$
            getModel() != null ? "textBorder" : "treeBorder"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Called when a new Item needs to be added to the model.
     * 
     * @return true
     */
    public boolean doAdd() {
        return true;
    }

    /**
     * Called when an Item needs to be removed from the model.
     * 
     * @return true
     */
    public boolean doRemove() {
        return true;
    }

    /**
     * The handle to get any right-click type actions associated with this field.
     * 
     * @return the actions for the context menu
     */
    public IAction[] getActions() {
        // An empty array when there is no model or no selection means the menu shows no field
        // actions and no trailing separator.
        IAction[] actions = new IAction[0];
        if (getModel() != null && ((IStructuredSelection)getSelection()).getFirstElement() != null) {
            actions = new IAction[] {new Action(LaunchpadPlugin.getResourceString("remove")) { //$NON-NLS-1$
                    public void run() {
                        doRemove();
                    }
                }};
        }
        return actions;
    }

    /**
     * Handles a change of the model's content; nothing is done here.
     * 
     * @param event the content change event
     */
    public void handleContentChange(ContentChangeEvent event) {
    }

    /**
     * Return the selection of the disk tree.
     */
    public ISelection getSelection() {
        return diskTree.getSelection();
    }

    /**
     * Created lazily on first use and cached, so every model is given the same listener object.
     */
    private IContentChangeListener getDiskNameChangedListener() {
        if (diskNameChangedListener == null) {
            diskNameChangedListener = new IContentChangeListener() {
                public void handleContentChange(ContentChangeEvent event) {
                    // The event's contents are ignored; the run below re-reads the name from the
                    // model and resets the tree root.
                    UiPlugin.syncExec(new Runnable() {
                        public void run() {
                              // Casts the current model to DiskModel, so this listener expects
                              // that model type.
                              String name = ((DiskModel)getModel()).getName();
                              diskTree.setInput(getModel().getFile().getProject().getFolder(name));                          
                        }
                    });

                }
            };
        }
        return diskNameChangedListener;
    }

}
