/*
 * Shows the list children of a model in a JFace tree, with the field acting as the tree's content
 * provider, selection listener, list-change listener, cell modifier and resize listener. The
 * constructor builds the tree first, as a plain or checked tree, and then the button bar beside
 * it. doSetModel sets the tree input and subscribes to the model's list changes. Model events and
 * the add and remove actions all go through refresh, which is held back by a counter while an add
 * or remove runs, so the tree refreshes once after the change. In a check tree, checkboxes attach
 * or detach model nodes instead of adding or removing them, and refreshCheckboxes rebuilds the
 * check marks from the model.
 */
package com.ibm.eec.fef.ui.fields;

import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.ITreeItem;
import com.ibm.eec.fef.core.models.LabelWrapper;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IListChangeListener;
import com.ibm.eec.fef.core.models.events.ListChangeEvent;
import com.ibm.eec.fef.core.models.events.ValidationChangeEvent;
import com.ibm.eec.fef.ui.AbstractEditor;
import com.ibm.eec.fef.ui.PropertiesAction;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.parts.AbstractPart;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;

/**
 * TreeField provides a "field" for displaying and managing a collection of
 * labeled items in a tree.
 * <p>
 * The following click actions are defined:
 * <ul>
 * <li>add</li>
 * <li>remove</li>
 * <li>move up</li>
 * <li>move down</li>
 * </ul>
 */
public class TreeField extends AbstractField implements ISelectionChangedListener, ITreeContentProvider, IListChangeListener, ICellModifier, ControlListener {
	private static final String copyright = "(C) Copyright Example Vendor 2005, 2007."; //$NON-NLS-1$

    /**
     * <code>TextCellEditor</code> creates a new cell editor in a tree
     */
	public static class TextCellEditor extends org.eclipse.jface.viewers.TextCellEditor {

		/**
		 * Creates a text cell editor in the tree
		 * 
		 * @param parent the TreeField containing the cell editor
		 * @param style the text cell editor style
		 */
		public TextCellEditor(TreeField parent, int style) {
			// The editor is parented on this field's SWT tree, so the field's constructor must
			// have finished: getTree() is null until setupList runs.
			super(parent.getTree().getTree(), style);
		}

	}
	/**
	 * <code>DEFAULT_STYLE</code> is the default style for the tree.
	 */
    public static final int DEFAULT_STYLE = SWT.H_SCROLL | SWT.V_SCROLL;

    /**
     * A ContainerCheckedTreeViewer when the style holds SWT.CHECK, otherwise a plain TreeViewer;
     * refreshCheckboxes casts it to the checked type.
     */
    private TreeViewer tree = null;
    /**
     * When false, the up and down buttons are never created and stay null, so every use of them is
     * guarded by isOrdered().
     */
    private boolean ordered;
    private boolean checkTree = false;
    /**
     * Compared by identity in selectionChanged so that doSelect runs only when the first selected
     * element really changes.
     */
    private AbstractModel lastSelected = null;
    private Composite buttonBar;
    private Button addButton;
    private Button removeButton;
    private Button upButton;
    private Button downButton;
    /**
     * Insertion order matters: controlResized walks the columns in the order they were added and
     * gives the last one the leftover width.
     */
    private Map columnWeightsMap = new LinkedHashMap();
    /**
     * Column property names in column order; index i lines up with column i and with cellEditors
     * entry i.
     */
    private Vector properties = new Vector();
    
    /**
     * One layout shared by all columns; each addColumn appends that column's weight data to it.
     */
    private TableLayout tableLayout = new TableLayout();

	/**
	 * Property names of the columns that were given an editor; canModify answers from this set
	 * alone.
	 */
	private Set editableProperties = new HashSet();
    
    /**
     * Holds null for columns without an editor, so the array given to the viewer stays aligned
     * with the columns.
     */
    private Vector cellEditors = new Vector();

    /**
     * Constructs the tree field.
     * 
     * @param parent the AbstractPart that will support this field (typically an AbstractSection)
     * @param labelText the label, possibly including a mnemonic designated by '&amp;' (e.g. "&amp;Message")
     * @param helpId the context sensitive help ID for this field
     * @param isOrdered true if the list should be ordered, false otherwise
     */
    public TreeField(AbstractPart parent, String labelText, String helpId, boolean isOrdered) {
    	// Plain tree, not a check tree.
    	this(parent,labelText,helpId,isOrdered,false);
    }
    public TreeField(AbstractPart parent, String labelText, String helpId, boolean isOrdered, boolean isCheckTree) {
    	// Uses DEFAULT_STYLE, scrolling in both directions.
    	this(parent,labelText,helpId,isOrdered,isCheckTree,TreeField.DEFAULT_STYLE);
    }
    public TreeField(AbstractPart parent, String labelText, String helpId, boolean isOrdered, boolean isCheckTree, int style) {
        super(parent, labelText, helpId, 2, GridData.FILL_VERTICAL);

        // The flag must be set before setupList and setupButtons, which both read it to pick
        // listeners and button visibility.
        setCheckTree(isCheckTree);
        // Adding SWT.CHECK is what makes setupList create the checked viewer.
        style = style | (isCheckTree ? SWT.CHECK : 0);
        setOrdered(isOrdered);

        ((GridLayout) getComposite().getLayout()).numColumns = 2;
        // The tree must exist before the buttons, whose listeners read its selection and input.
        setupList(parent, style);
        setupButtons(parent);
    }
    
    
    /**
     * Builds the viewer, its context menu, its keyboard or checkbox handling, and wires this field
     * in as content provider and listener.
     */
    private void setupList(AbstractPart parent, int style) {
        // create the tree.
    	if((style & SWT.CHECK) != 0) {
    		// A ContainerCheckedTreeViewer keeps a parent's check and gray state in step with its
    		// children's.
    		tree = new ContainerCheckedTreeViewer(getComposite(), style);
    	} else {
    		tree = new TreeViewer(getComposite(), style);
    	}

        // expand the top-level items
        tree.setAutoExpandLevel(2);
        // use the hash lookup for speed
        tree.setUseHashlookup(true);

        Tree treeControl = tree.getTree();

        // adapt to be in FormToolkit
        parent.getManagedForm().getToolkit().adapt(treeControl, false, false);

        hookupFocusListener(treeControl);

        // set way list will grow
        GridData data = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL);
        // Starting size in pixels; FILL_BOTH with horizontal grab lets the tree grow beyond it.
        data.heightHint = 80; // hint about height
        data.widthHint = 100;
        treeControl.setLayoutData(data);

        // set help for the tree
        setHelp(treeControl);
        setFont(treeControl);

        MenuManager menuManager = new MenuManager();
        // The menu is emptied every time it opens, so the listener below rebuilds it for the
        // current selection.
        menuManager.setRemoveAllWhenShown(true);
        menuManager.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager manager) {
                // show the editor actions
                IAction[] actions =  AbstractEditor.getActions();
                // A null entry in the editor's action array stands for a separator.
                for (int i = 0; i < actions.length; i++) {
                    if (actions[i] == null) {
                        manager.add(new Separator());
                    } else {
                    	manager.add(actions[i]);
                    }
                }
                if (actions.length > 0) {
	                manager.add(new Separator());
                }

                // show the actions for the selected item
                AbstractModel item = (AbstractModel) ((IStructuredSelection) tree.getSelection()).getFirstElement();
                
                actions = getActions(item);
                for (int i = 0; i < actions.length; i++) {
                    manager.add(actions[i]);
                }
                if (actions.length > 0) {
	                manager.add(new Separator());
                }

                // show properties
                if (item != null && item.getPropertyDescriptors() != null && item.getPropertyDescriptors().length > 0) {
                    manager.add(PropertiesAction.getInstance());
                }
            }
        });

        treeControl.setMenu(menuManager.createContextMenu(treeControl));

        // for a checktree, the checkbox is the SET/UNSET action item 
        if (isCheckTree()) {
            // A raw SWT listener is used because only event.detail tells a checkbox click
            // (SWT.CHECK) apart from an ordinary selection.
            treeControl.addListener(SWT.Selection, new Listener() {
                public void handleEvent(Event event) {
                    if (event.detail == SWT.CHECK) {
                        TreeItem item = (TreeItem) event.item;
                        AbstractModel model = (AbstractModel)item.getData();
                    	// The clicked item's model is attached or detached according to its new
                    	// check state.
                    	doCheck(model, item.getChecked());
                    	// Depth-first walk with a stack over every descendant, each getting the
                    	// clicked item's state; children are found the same way as in getElements,
                    	// through the child list model for tree items.
                    	Stack s = new Stack();
                    	if(model instanceof ITreeItem) {
                    		s.addAll(((ITreeItem)model).getChildListModel().getChildren("list")); //$NON-NLS-1$
                    	}else {
                    		s.addAll(model.getChildren("list")); //$NON-NLS-1$
                    	}
                    	while(!s.isEmpty()) {
                    		AbstractModel child = (AbstractModel)s.pop();
                    		doCheck(child,item.getChecked());
                    		if(child instanceof ITreeItem) {
                        		s.addAll(((ITreeItem)child).getChildListModel().getChildren("list")); //$NON-NLS-1$
                    		}else {
                        		s.addAll(child.getChildren("list")); //$NON-NLS-1$
                    		}
                    	}
                    	
                    	// Ancestors take their current checkbox state onto their models; a grayed
                    	// parent still reports checked in SWT, so it stays attached while any
                    	// child is.
                    	TreeItem parentItem = item.getParentItem();
                    	while(parentItem != null) {
                    		model = (AbstractModel)parentItem.getData();
                    		doCheck(model,parentItem.getChecked());
                    		parentItem = parentItem.getParentItem();
                    	}
						// After every node has been attached or detached, the field's model gets
						// one content change with a null event and is revalidated.
						getModel().handleContentChange(null);
						getModel().validate();

                    }
                }
            });
        } else {
        	// Delete and Backspace remove the selection only while the remove button is enabled,
        	// so the keyboard follows the same rules selectionChanged sets for the button.
        	treeControl.addKeyListener(new KeyAdapter() {
        		public void keyPressed(KeyEvent event) {
        			if(removeButton.isEnabled()) {
	        			if(event.keyCode == SWT.DEL || event.keyCode == SWT.BS) {
	        				removeSelected();
	        			}
        			}
        		}
        	});
        }

        // Must be set before doSetModel calls setInput, which asks this provider for the root
        // elements.
        tree.setContentProvider(this);
        tree.addSelectionChangedListener(this);
        tree.setLabelProvider(new LabelWrapper(null, null, LabelWrapper.NULL));
        
        hookupSelectionProviderWidget(tree, tree.getTree());
        
        // Double-click or Enter toggles the item's expansion and then runs handleOpen.
        tree.addOpenListener(new IOpenListener() {
            public void open(OpenEvent event) {
                // Both the widget and the event must hold a selection before the first element is
                // cast and used.
                if (tree.getTree().getSelectionCount() > 0) {
                    if (!(event.getSelection().isEmpty())) {
                        AbstractModel item = (AbstractModel) ((IStructuredSelection) tree.getSelection()).getFirstElement();
                        tree.setExpandedState(item, !tree.getExpandedState(item));
                        handleOpen(item);
                    }
                }
            }
        });
        
        
    }

    /**
     * Attachment is the model side of a check mark; isChecked and refreshCheckboxes read it back.
     */
    public void doCheck(AbstractModel model, boolean checked) {
    	if(checked) {
    		model.attachNode();
    	} else {
    		model.detachNode();
    	}
    }
    
    /**
     * True only for a non-null model that is both active and attached; a detached or inactive
     * model shows unchecked.
     */
    public boolean isChecked(AbstractModel model) {
    	if((model != null)&&(model.isActive() && model.isAttached())) {
    		return true;
    	}
    	return false;
    }

    
    /**
     * Each call appends one column; property names, cell editors and layout data are appended
     * together so their indexes stay aligned, and the full property and editor arrays are handed
     * to the viewer again each time.
     */
    public void addColumn(String label, String propertyName, int weight, int minimumWidth, boolean resizeable, CellEditor editor) {
    	TreeColumn column = new TreeColumn(getTree().getTree(), SWT.LEFT);
    	if (label != null) {
    		column.setText(label);
    	}
    	if(editor != null) {
    		editableProperties.add(propertyName);
    		cellEditors.add(editor);
    	}else {
    		cellEditors.add(null);
    	}
    	properties.add(propertyName);
    	getTree().setColumnProperties((String[])properties.toArray(new String[0]));

    	// The weight is read as a percentage of the usable width by controlResized; weights are
    	// not scaled to add up to 100.
    	columnWeightsMap.put(column, new Integer(weight));
    	tableLayout.addColumnData(new ColumnWeightData(weight, minimumWidth, resizeable));
        getTree().getTree().setLayout(tableLayout);
    	getTree().setCellModifier(this);
    	getTree().setCellEditors((CellEditor[])cellEditors.toArray(new CellEditor[0]));
        getTree().getTree().addControlListener(this);
        // Sizes the columns right away; the event argument is not used, so null is fine.
        controlResized(null);
    }

    /*
     * Adjust column sizes to remain constant regardless of widget or display changes.
     */
    public void controlResized(ControlEvent e) {
		// Gives each column weight percent of the usable width and the last column whatever is
		// left, so columns keep their proportions as the tree resizes.
		Tree tree = getTree().getTree();
		
        // Usable width is the client area minus both borders and one more pixel; nothing is done
        // while this is zero or less, as before the tree has a size.
        int width = tree.getClientArea().width - 2*tree.getBorderWidth() - 1;
        
        if (width > 0) {
	        boolean changed = false;
	        int taken = 0;
	        // hasNext is checked before next, so inside the body !it.hasNext() marks the last
	        // column.
	        for (Iterator it = columnWeightsMap.entrySet().iterator();;) {
	            if (!it.hasNext()) {
	            	break;
	            }
	        	Map.Entry entry = (Map.Entry)it.next();
	        	TreeColumn column = (TreeColumn)entry.getKey();
	        	Integer weight = (Integer)entry.getValue();
	    	
	        	// the last column takes the remaining width
	        	if (!it.hasNext() && width > taken) {
	        		if(column.getWidth() != width-taken) {
	        			changed = true;
	        			column.setWidth(width-taken);
	        		}
	        	} else {
		    		// Integer division rounds down, so the leftover from rounding ends up in the
		    		// last column.
		    		int myWidth = (width*weight.intValue()/100);
	                if(column.getWidth() != myWidth) {
	    	            changed = true;
	        			column.setWidth(myWidth);
	    	    	}
	    		    taken += myWidth;
	        	}
        	}

        	// Layout is redone only when some width actually changed, which avoids work on every
        	// resize event.
        	if (changed) {
        	    tree.setSize(tree.getSize());
        	    tree.layout(true, true);
        	}
        }
    }

    /**
     * Hook for subclasses when add is pressed.
     * 
     * @return true if the list model should add an item
     */
    protected boolean doAdd() {
        // Returning false leaves the model unchanged, so the add button does nothing unless a
        // subclass overrides this to return true.
        return false;
    }

    /**
     * Hook for subclasses before the item is removed.
     * 
     * @return true if the list model should remove the item
     */
    protected boolean doRemove(AbstractModel item) {
        // A subclass can veto a removal by returning false; removeSelected then only ends the
        // refresh deferral and revalidates.
        return true;
    }

    /**
     * Internal method to put up list of action buttons.
     */
    private void setupButtons(AbstractPart parent) {
        // One column, so the buttons stack vertically with 2 pixels between them and no margins.
        GridLayout layout = new GridLayout(1, true);
        layout.verticalSpacing = 2;
        layout.horizontalSpacing = 0;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        buttonBar = parent.getManagedForm().getToolkit().createComposite(getComposite());
        buttonBar.setLayout(layout);
        buttonBar.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL));
        buttonBar.setMenu(AbstractEditor.getMenuManager().createContextMenu(buttonBar));

        addButton = parent.getManagedForm().getToolkit().createButton(buttonBar, UiPlugin.getResourceString("field_list_add_label"), SWT.FLAT); //$NON-NLS-1$
        // hidden for a check tree
        addButton.setVisible(!isCheckTree());
        setHelp(addButton);
        addButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        // Stays disabled until doSetModel or selectionChanged finds a model.
        addButton.setEnabled(false);
        addButton.setMenu(AbstractEditor.getMenuManager().createContextMenu(addButton));
        addButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
            	// Deferral covers both doAdd and handleAdd, so list events fired during the add
            	// cause one refresh when the count drops; both branches end the deferral so the
            	// count returns to where it was.
            	setRefreshDeferred(true);
                if (doAdd()) {
                    ((AbstractListModel) tree.getInput()).handleAdd();
                    setRefreshDeferred(false);
                    tree.getTree().forceFocus();
                    addButton.forceFocus();
                }else {
                	setRefreshDeferred(false);
                }
            }
        });

        removeButton = parent.getManagedForm().getToolkit().createButton(buttonBar, UiPlugin.getResourceString("field_list_remove_label"), SWT.FLAT); //$NON-NLS-1$
        // hidden for a check tree
        removeButton.setVisible(!isCheckTree());
        setHelp(removeButton);
        removeButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        removeButton.setEnabled(false);
        removeButton.setMenu(AbstractEditor.getMenuManager().createContextMenu(removeButton));
        removeButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                removeSelected();
                removeButton.forceFocus();
            }
        });

        // Up and down buttons exist only for an ordered list.
        if (isOrdered()) {
            // blank line
            new Label(buttonBar, SWT.NONE);

            upButton = parent.getManagedForm().getToolkit().createButton(buttonBar, UiPlugin.getResourceString("field_list_up_label"), SWT.FLAT); //$NON-NLS-1$
            setHelp(upButton);
            upButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
            upButton.setEnabled(false);
            upButton.setMenu(AbstractEditor.getMenuManager().createContextMenu(upButton));
            upButton.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    // The button is enabled only when selectionChanged found the item at a valid
                    // index, so the selection is not empty here.
                    AbstractModel item = (AbstractModel) ((IStructuredSelection) tree.getSelection()).getFirstElement();
                    AbstractListModel parent = (AbstractListModel) item.getParentModel();
                    if (parent != null) {
                        if (parent.moveUp(item)) {
                            // Reselects and reveals the moved item, then recomputes the button
                            // states for its new position.
                            tree.setSelection(new StructuredSelection(item), true);
                            selectionChanged(null);
                            // If the item reached the top, the up button is now disabled, so focus
                            // goes to the down button instead.
                            if (upButton.getEnabled()) {
                            	upButton.forceFocus();
                            } else {
                            	downButton.forceFocus();
                            }
                        }
                    }
                }
            });

            downButton = parent.getManagedForm().getToolkit().createButton(buttonBar, UiPlugin.getResourceString("field_list_down_label"), SWT.FLAT); //$NON-NLS-1$
            setHelp(downButton);
            downButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
            downButton.setEnabled(false);
            downButton.setMenu(AbstractEditor.getMenuManager().createContextMenu(downButton));
            downButton.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                    AbstractModel item = (AbstractModel) ((IStructuredSelection) tree.getSelection()).getFirstElement();
                    AbstractListModel parent = (AbstractListModel) item.getParentModel();
                    if (parent != null) {
                        // Mirror of the up action: moves the item one place later in its parent
                        // list.
                        if (parent.moveDown(item)) {
                            tree.setSelection(new StructuredSelection(item), true);
                            selectionChanged(null);
                            // At the bottom the down button is disabled, so focus moves to the up
                            // button.
                            if (downButton.getEnabled()) {
                            	downButton.forceFocus();
                            } else {
                            	upButton.forceFocus();
                            }
                        }
                    }
                }
            });
        }
    }
    
    /**
     * Default open listener. If the item has properties, show the properties dialog.
     * 
     * @param item
     */
    public void handleOpen(AbstractModel item) {
        // Same rule as the context menu: the properties action runs only for an item that has
        // property descriptors.
        if (item.getPropertyDescriptors() != null
                && item.getPropertyDescriptors().length > 0) {
            PropertiesAction.getInstance().run();
        }
    }

    /*
     * Refreshes the tree when the validation state changes.
     */
    @Override
    public void handleValidationChange(ValidationChangeEvent event) {
        // The refresh follows the usual deferral rule, so during an add or remove it is held until
        // the action ends.
        super.handleValidationChange(event);
        refresh();
    }

    /*
     * Refreshes the tree when the content changes.
     */
    public void handleContentChange(ContentChangeEvent event) {
        refresh();
    }

    /*
     * @see com.ibm.eec.fef.core.models.events.IListChangeListener#handleListChange(com.ibm.eec.fef.core.models.events.ListChangeEvent)
     */
    public void handleListChange(ListChangeEvent event) {
        // Only changes to this field's own list model refresh the tree; events from other models
        // are ignored.
        if (event.getModel() == getModel()) {
            refresh();
        }
    }

    @Override
    public void doSetModel() {
    	// Nothing is done once the widgets are disposed.
    	if (!getComposite().isDisposed()) {
    		// A null model gives an empty tree, since getElements returns no elements for null.
    		tree.setInput(getModel());
    		if(getModel() != null) {
    			((AbstractListModel)getModel()).addListChangeListener(this);
    		}
    		// Adding is possible only while there is a model.
    		addButton.setEnabled(getModel() != null);
    		// The form toolkit reads this key to choose the border drawn around the tree:
    		// "textBorder" with a model, "treeBorder" without one.
    		tree.getTree().setData("FormWidgetFactory.drawBorder", getModel() != null ? "textBorder" : "treeBorder"); //$NON-NLS-1$ //$NON-NLS-2$
    		refresh();
    	}
    }
    
    /**
     * Empty hook that selectionChanged calls only when the selected element changes; it may
     * receive null.
     */
    public void doSelect(AbstractModel model) {}
    
    /**
     * Rebuilds the check marks from the model: a leaf is checked when its model is active and
     * attached, and the walk goes into a parent's children only when the parent itself is checked.
     */
    private void refreshCheckboxes() {
    	List checked = new Vector();
    	Stack s = new Stack();
    	if(getModel() != null) {
    		if(getModel() instanceof ITreeItem) {
    			s.addAll(((ITreeItem)getModel()).getChildListModel().getChildren("list")); //$NON-NLS-1$
    		}else {
    			s.addAll(getModel().getChildren("list")); //$NON-NLS-1$
    		}
    	}
    	// Example: attached parent P with attached child A and detached child B gives [A], and the
    	// viewer shows P grayed; if P is detached, A is never visited and stays unchecked.
    	while(!s.isEmpty()) {
    		AbstractModel model = (AbstractModel)s.pop();
    		List children = new Vector();
    		if(model instanceof ITreeItem) {
    			children.addAll(((ITreeItem)model).getChildListModel().getChildren("list")); //$NON-NLS-1$
    		}else {
    			children.addAll(model.getChildren("list")); //$NON-NLS-1$
    		}
    		if(children.isEmpty()) {
        		if(isChecked(model)) {
        			checked.add(model);
        		}
    		} else {
    			if (isChecked(model)) {
    				s.addAll(children);
    			}	
    		}
    	}
    	((ContainerCheckedTreeViewer)tree).setCheckedElements(checked.toArray());
    }
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
     */
    public void selectionChanged(SelectionChangedEvent event) {
        // With no model or an inactive model, the else branch disables every button and clears the
        // remembered selection.
        if (getModel() != null && getModel().isActive()) {
            AbstractModel item = (AbstractModel) ((IStructuredSelection) tree.getSelection())
                    .getFirstElement();
            AbstractListModel parent = (item == null) ? null
                    : (AbstractListModel) item.getParentModel();
            List children = (parent == null) ? new Vector() : parent
                    .getChildren("list"); //$NON-NLS-1$
            addButton.setEnabled(true);
            // Remove needs a parent list that is optional or has more than one child, so the last
            // child of a required list cannot be removed; a required list with one child leaves it
            // disabled.
            removeButton.setEnabled(item != null
                    && parent != null
                    && (parent.isOptional() || children.size() > 1));

            if (isOrdered()) {
                // update up/down indicators
                int index = children.indexOf(item);
                upButton.setEnabled(index > 0 && item.getNode().getPreviousSibling() != null);
                downButton.setEnabled(index >= 0 && index + 1 < children.size() && item.getNode().getNextSibling() != null);
            }

            // Identity comparison, so reselecting the same element does not call doSelect again.
            if (getLastSelected() != item) {
                doSelect(item);
            }
            setLastSelected(item);
        } else {
            addButton.setEnabled(false);
            removeButton.setEnabled(false);
            if (isOrdered()) {
                upButton.setEnabled(false);
                downButton.setEnabled(false);
            }
            if (getLastSelected() != null) {
                doSelect(null);
            }
            setLastSelected(null);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
     *      java.lang.Object, java.lang.Object)
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.IContentProvider#dispose()
     */
    public void dispose() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
     */
    public Object[] getElements(Object model) {
        // No elements for null or for anything that is neither a tree item nor a list model, which
        // makes such models leaves.
        if (model == null) {
            return new Object[0];
        }
		if (model instanceof ITreeItem) {
			// A tree item's children are the list entries of its child list model, not of the item
			// itself.
			return ((ITreeItem)model).getChildListModel().getChildren("list").toArray(); //$NON-NLS-1$
		} else if (model instanceof AbstractListModel) {
	        return ((AbstractModel)model).getChildren("list").toArray(); //$NON-NLS-1$
		} else {
		    return new Object[0];
		}
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
     */
    public boolean hasChildren(Object model) {
        // Builds the full child array just to test whether it is empty.
        if (getChildren(model).length > 0) {
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
     */
    public Object[] getChildren(Object model) {
        // Root and inner nodes use the same rule, so a child's own children are found just as the
        // top level is.
        return getElements(model);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
     */
    public Object getParent(Object model) {
        // Skips the middle list model: an item in list L, when L is the child list model of tree
        // item T, reports T as its parent, because L never appears as a tree element.
        if (model != null) {
            AbstractModel parent = ((AbstractModel) model).getParentModel();
            if (parent != null) {
                AbstractModel superParent = parent.getParentModel();
                if (superParent instanceof ITreeItem && ((ITreeItem)superParent).getChildListModel().equals(parent)) {
                    return superParent;
                }
                return parent;
            }
        }
        return null;
    }

    /**
     * <code>removeSelected()</code> removes the selected item and refreshes the tree
     */
    protected void removeSelected() {
        // Callers act only while the remove button is enabled, so an item is selected here.
        AbstractModel item = (AbstractModel) ((IStructuredSelection) tree.getSelection()).getFirstElement();
        // Deferral makes the list events from handleRemove produce one refresh, run when the
        // deferral ends below.
        setRefreshDeferred(true);
        if (doRemove(item)) {
            final AbstractListModel parent = (AbstractListModel) item.getParentModel();
            if (parent != null) {
                // The position is taken before removal so a neighbour can be chosen afterwards.
                List children = parent.getChildren("list"); //$NON-NLS-1$
                int index = children.indexOf(item);

                try {
                    // The removal runs while the workbench shows a busy cursor; any exception is
                    // caught, so the deferral is still ended below.
                    PlatformUI.getWorkbench().getProgressService().busyCursorWhile(
                            new IRunnableWithProgress() {
                                public void run(IProgressMonitor monitor) {
                                	parent.handleRemove(item);
                                }
                            });
                } catch (Exception e) {
                }

            	// Ending the deferral first lets the pending refresh show the removal before the
            	// new selection is set.
            	setRefreshDeferred(false);
                
                // select the next logical child
                if (index < children.size()) {
                    tree.setSelection(new StructuredSelection(children.get(index)));
                } else if (index > 0) {
                    tree.setSelection(new StructuredSelection(children.get(index - 1)));
                } else {
                    AbstractModel superParent = parent.getParentModel();
                    if (superParent instanceof ITreeItem && ((ITreeItem)superParent).getChildListModel().equals(parent)) {
                        tree.setSelection(new StructuredSelection(superParent));
                    } else {
                        tree.setSelection(new StructuredSelection(parent));
                    }
                }
                // Recomputes the button states for the new selection.
                selectionChanged(null);
            }
        } else {
        	setRefreshDeferred(false);
        }
        // Runs on every path, even when doRemove refused, and refreshes the tree.
        handleValidationChange(null);
    }

    /**
     * @return Returns the lastSelected.
     */
    private AbstractModel getLastSelected() {
        return lastSelected;
    }

    /**
     * @param selected
     *            The lastSelected to set.
     */
    private void setLastSelected(AbstractModel selected) {
        lastSelected = selected;
    }

    /**
     * Set whether the list is ordered (show up and down arrows)
     * 
     * @param isOrdered
     *            The isOrdered to set.
     */
    private void setOrdered(boolean isOrdered) {
        // Set only in the constructor, before setupButtons decides whether up and down exist.
        ordered = isOrdered;
    }

    /**
     * @return Returns the isOrdered.
     */
    private boolean isOrdered() {
        return ordered;
    }
    
    /**
     * Return the underlying tree viewer
     * 
     * @return the underlying tree
     */
    public TreeViewer getTree() {
        // Null until setupList has run in the constructor.
        return tree;
    }
    public boolean isCheckTree() {
        return checkTree;
    }
    public void setCheckTree(boolean checkTree) {
        // Read when the tree and buttons are built and on each refresh; the constructor sets it
        // before either.
        this.checkTree = checkTree;
    }
    
    public boolean canModify(Object element, String property) {
    	// Only columns added with an editor can be edited; the element itself is not checked.
    	return editableProperties.contains(property);
    }

    public Object getValue(Object element, String property) {
		Object value = null;
		// The column property names a child model of the row's model; its value goes to the
		// editor, or null when no such child exists.
		AbstractModel child = ((AbstractModel)element).getChild(property);
		if (child != null) {
			value = child.getValue();
		}
		return value;
    }

    public void modify(Object element, String property, Object value) {
		// JFace hands modify the tree item widget rather than the element, so the row's model is
		// taken from the item's data.
		AbstractModel parent = (AbstractModel)((TreeItem)element).getData();
		AbstractModel child = parent.getChild(property);
		if (child != null) {
			child.setValue(value);
		}
    }

    /**
     * Only size changes affect column widths, so moves need no handling.
     */
    public void controlMoved(ControlEvent e) {
    }
  
    // Refreshes requested while deferred are run once the last deferral ends
    private int deferCount = 0;
    /**
     * Set when a refresh is asked for while deferred, so the last deferral end runs exactly one
     * refresh.
     */
    private boolean refreshRequested = false;
    
    private synchronized void setRefreshDeferred(boolean defer) {
    	// Counted, so nested deferrals work; the count is clamped at zero so extra ends cannot
    	// push it negative. Example: an add raises it to 1, two list events only set the flag, and
    	// the end drops it to 0 and refreshes once.
    	deferCount += defer ? 1 : -1;
    	if (deferCount < 0) deferCount = 0;
    	if (deferCount == 0 && refreshRequested) {
    		refreshRequested = false;
    		doRefresh();
    	}
    }

    /**
     * Refreshes now unless some deferral is open, in which case it only records the request.
     */
    private synchronized void refresh() {
    	if (deferCount > 0) {
    		refreshRequested = true;
    	} else {
    		doRefresh();
    	}
    }
    
    private void doRefresh() {
        // The refresh is handed to UiPlugin.syncExec and skipped if the widgets were disposed in
        // the meantime.
        UiPlugin.syncExec(new Runnable() {
            public void run() {
    			if (!getComposite().isDisposed()) {
    		        getTree().refresh();
    	    		if(isCheckTree()) {
    	    			// After the viewer refresh, check marks are rebuilt from the model, since
    	    			// the model may have changed what is attached.
    	    			refreshCheckboxes();
    	    		}
    			}
            }
        });
    }
    
}
