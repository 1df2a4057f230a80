package com.ibm.eec.fef.ui.fields;

import com.ibm.eec.fef.core.models.AbstractListModel;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.LabelWrapper;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IListChangeListener;
import com.ibm.eec.fef.core.models.events.ListChangeEvent;
import com.ibm.eec.fef.core.models.events.ValidationChangeEvent;
import com.ibm.eec.fef.ui.AbstractEditor;
import com.ibm.eec.fef.ui.PropertiesAction;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.parts.AbstractPart;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;

/**
 * A list field.
 */
public class ChecklistField extends AbstractField
	implements ISelectionChangedListener, IStructuredContentProvider, IListChangeListener, ICheckStateListener {

	private static final String copyright =
		"(C) Copyright Sample Vendor 2005, 2007."; //$NON-NLS-1$


	// members
	private CheckboxTableViewer table = null;
	private AbstractModel lastSelected = null;
	private boolean showButtons;
	private Composite buttonBar;
	private Button selectButton;
	private Button deselectButton;

	/**
	 * Constructor.
	 * 
	 * @param parent the containing part
	 * @param labelText the label to display
	 * @param helpId the help id
	 */
	public ChecklistField(AbstractPart parent, String labelText, String helpId) {
		this(parent, labelText, helpId, true);
	}

	/**
	 * Constructor.
	 * 
	 * @param parent the containing part
	 * @param labelText the label to display
	 * @param helpId the help id
	 * @param showButtons show select and deselect buttons
	 */
	public ChecklistField(AbstractPart parent, String labelText, String helpId, boolean showButtons) {
		// The list gets its own layout row; a value of 2 is passed here, and the column count is
		// set to 2 again below only when the buttons are shown.
		super(parent, labelText, helpId, 2, GridData.FILL_VERTICAL);
		setShowButtons(showButtons);
		if (shouldShowButtons()) {
			((GridLayout) getComposite().getLayout()).numColumns = 2;
		}
		// The list is created before the buttons so that the button bar lands in the second
		// column, beside the list.
		setupList(parent);
		if (shouldShowButtons()) {
			setupButtons(parent);
		}
	}

	/**
	 * Creates the child controls for the list.
	 * 
	 * @param parent the parent composite
	 */
	private void setupList(AbstractPart parent) {
		table = CheckboxTableViewer.newCheckList(getComposite(), SWT.H_SCROLL | SWT.V_SCROLL);
		Table listControl = table.getTable();
		// The table is adapted to the form look without focus or keyboard tracking.
		parent.getManagedForm().getToolkit().adapt(listControl, false, false);

		hookupFocusListener(listControl);

		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 80;
		data.widthHint = 100;
		listControl.setLayoutData(data);
		setHelp(listControl);
		setFont(listControl);

		// create root pop-up menus
		MenuManager menuManager = new MenuManager();
		// The menu is emptied each time before it shows, so it is rebuilt from the current
		// selection on every open.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				IAction actions[] = AbstractEditor.getActions();
				for (int i = 0; i < actions.length; i++) {
					// A null entry in the editor actions stands for a separator.
					if (actions[i] == null) {
						manager.add(new Separator());
					} else {
						manager.add(actions[i]);
					}
				}
				if (actions.length > 0) {
					manager.add(new Separator());
				}
				AbstractModel item = null;
				// With no row selected, the item stays null; getActions then receives null and
				// Properties is not offered.
				if (table.getTable().getSelectionIndex() >= 0) {
					item = (AbstractModel) table.getElementAt(table.getTable().getSelectionIndex());
				}
				actions = getActions(item);
				for (int i = 0; i < actions.length; i++) {
					manager.add(actions[i]);
				}
				if (actions.length > 0) {
					manager.add(new Separator());
				}
				if ( null != item && null != item.getPropertyDescriptors() && item.getPropertyDescriptors().length > 0) {
					manager.add(PropertiesAction.getInstance());
				}
			}
		});
		listControl.setMenu(menuManager.createContextMenu(listControl));
		listControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {
				// nothing for now
			}
		});

		hookupSelectionProviderWidget(table, table.getTable());

		// hook up listeners
		table.setContentProvider(this);
		table.addSelectionChangedListener(this);
		table.setLabelProvider(new LabelWrapper(null, null, LabelWrapper.NULL));
		
		table.addCheckStateListener(this);

		table.addOpenListener(new IOpenListener() {
			public void open(OpenEvent event) {
				// Opening a row, for example by double-click, runs Properties only when a row is
				// selected and its model has property descriptors.
				if (table.getTable().getSelectionIndex() >= 0 && !event.getSelection().isEmpty()) {
					AbstractModel item = (AbstractModel) table.getElementAt(table.getTable().getSelectionIndex());
					if (null != item.getPropertyDescriptors() && item.getPropertyDescriptors().length > 0) {
						PropertiesAction.getInstance().run();
					}
				}
			}
		});
	}
	
	/**
	 * Creates the child controls for the select and deselect buttons.
	 * 
	 * @param parent the parent composite
	 */
	private void setupButtons(AbstractPart parent) {
		buttonBar = parent.getManagedForm().getToolkit().createComposite(getComposite()); 
		GridLayout layout = new GridLayout(1, true);
		layout.verticalSpacing = 2;
		layout.horizontalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		buttonBar.setLayout(layout);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		buttonBar.setLayoutData(data);
		buttonBar.setMenu(AbstractEditor.getMenuManager().createContextMenu(buttonBar));

		// select button
		selectButton = parent.getManagedForm().getToolkit().createButton(buttonBar, UiPlugin.getResourceString("field_checklist_select_all_label"), SWT.FLAT); //$NON-NLS-1$
		GridData data2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		selectButton.setLayoutData(data2);
		// Both buttons stay disabled until doSetModel sets a non-null model.
		selectButton.setEnabled(false);
		selectButton.setMenu(AbstractEditor.getMenuManager().createContextMenu(selectButton));
		setHelp(selectButton);

		selectButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				Object elements[] = getElements(getModel());
				for (int i = 0; i < elements.length; i++) {
					// Each item goes through the same check path as a click, but the list events
					// are raised only once, after the loop, rather than once per item as in
					// checkStateChanged.
					handleCheckStateChanged(new CheckStateChangedEvent(table, elements[i], true));				
				}
				((AbstractListModel) table.getInput()).handleContentChange(null);
				((AbstractListModel) table.getInput()).handleListChange(null);
				((AbstractListModel) table.getInput()).validate();
				selectButton.forceFocus();
			}
		});
		
		// deselect button
		deselectButton = parent.getManagedForm().getToolkit().createButton(buttonBar, UiPlugin.getResourceString("field_checklist_deselect_all_label"), SWT.FLAT); //$NON-NLS-1$
		GridData data3 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		deselectButton.setLayoutData(data3);
		deselectButton.setEnabled(false);
		deselectButton.setMenu(AbstractEditor.getMenuManager().createContextMenu(deselectButton));
		setHelp(deselectButton);

		deselectButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				Object elements[] = table.getCheckedElements();
				// a required list keeps its last checked item
				boolean skipFirst = !getModel().isOptional();
				// The bound is recomputed on every pass. While the list is required it leaves out
				// the last checked element, so one item stays checked. Once any uncheck is
				// refused, that item stays checked anyway, so the bound widens to the full length.
				// Example: with three checked items and item 0 refused, the loop tries items 0, 1
				// and 2.
				for (int i = 0; i < elements.length - (skipFirst ? 1 : 0); i++) {
					if (!handleCheckStateChanged(new CheckStateChangedEvent(table, elements[i], false))) {
						skipFirst = false;
					}
				}
				((AbstractListModel) table.getInput()).handleContentChange(null);
				((AbstractListModel) table.getInput()).handleListChange(null);
				((AbstractListModel) table.getInput()).validate();
				deselectButton.forceFocus();
			}
		});
	}

	/** 
	 * @see com.ibm.eec.fef.ui.fields.AbstractField#handleValidationChange(
	 * 			com.ibm.eec.fef.core.models.events.ValidationChangeEvent)
	 */
	public void handleValidationChange(ValidationChangeEvent event) {
		super.handleValidationChange(event);
		// The refresh runs later on the UI thread, by which time the field may have been disposed.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!getComposite().isDisposed()) {
					table.refresh();
				}
			}
		});
	}

	/** 
	 * @see com.ibm.eec.fef.core.models.events.IContentChangeListener#handleContentChange(
	 * 			com.ibm.eec.fef.core.models.events.ContentChangeEvent)
	 */
	public void handleContentChange(ContentChangeEvent event) {
		UiPlugin.syncExec(new Runnable() {
			public void run() {
				if (!getComposite().isDisposed()) {
					table.refresh();
					// Check marks are reset from isChecked after the refresh, so they follow each
					// child's active and attached state.
					Object elements[] = getElements(getModel());
					for (int i = 0; i < elements.length; i++) {
						AbstractModel model = (AbstractModel) elements[i];
						table.setChecked(model, isChecked(model));
					}
				}
			}
		});
	}

	/** 
	 * @see com.ibm.eec.fef.core.models.events.IListChangeListener#handleListChange(
	 * 			com.ibm.eec.fef.core.models.events.ListChangeEvent)
	 */
	public void handleListChange(final ListChangeEvent event) {
		UiPlugin.syncExec(new Runnable() {
			public void run() {
				// List events from other models are ignored.
				if (!getComposite().isDisposed() && event.getModel() == getModel()) {
					table.refresh();
				}
			}
		});
	}

	/**
	 * @see com.ibm.eec.fef.ui.fields.AbstractField#doSetModel
	 */
	public void doSetModel() {
		if (!getComposite().isDisposed()) {
			// A null input is allowed; getElements then returns no rows.
			table.setInput(getModel());
			if (null != getModel()) {
				((AbstractListModel) getModel()).addListChangeListener(this);
			}
			if (shouldShowButtons()) {
				selectButton.setEnabled(null != getModel());
				deselectButton.setEnabled(null != getModel());
			}
			// The forms toolkit reads this key to choose the border it paints: a text border when
			// a model is set, a tree border when none is.
			table.getTable().setData("FormWidgetFactory.drawBorder", (null != getModel() ? "textBorder" : "treeBorder"));//$NON-NLS-1$
			table.refresh();
		}
	}

	/**
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		// doSelect fires only when the selected item changes; an inactive model or an empty
		// selection reports null once.
		if (null != getModel() &&
			getModel().isActive() &&
			table.getTable().getSelectionIndex() != -1) {
			int index = table.getTable().getSelectionIndex();
			// The row index is used against getElements of the input, which relies on this class
			// being the content provider so the row order matches.
			AbstractModel selected = index == -1 ? null : (AbstractModel) getElements(table.getInput())[index];
			if (getLastSelected() != selected) {
				doSelect(selected);
			}
			setLastSelected(selected);
		} else {
			if (getLastSelected() != null) {
				doSelect(null);
			}
			setLastSelected(null);
		}
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// nothing for now
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose
	 */
	public void dispose() {
		// nothing for now
	}

	/**
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements
	 */
	public Object[] getElements(Object model) {
		if (model == null) {
			return new Object[0];
		}
		// A null input yields an empty array, so the viewer shows no rows.
		return ((AbstractModel) model).getChildren("list").toArray();
	}

	/** 
	 * @see org.eclipse.jface.viewers.ICheckStateListener#checkStateChanged(
	 * 			org.eclipse.jface.viewers.CheckStateChangedEvent)
	 */
	public void checkStateChanged(CheckStateChangedEvent event) {
		if (handleCheckStateChanged(event)) {
			((AbstractModel) event.getElement()).handleContentChange(null);
			((AbstractListModel) table.getInput()).handleListChange(null);
			((AbstractListModel) table.getInput()).validate();
		}
		// The toggled row is selected so the selection follows the check, even when the change was
		// refused.
		if (event != null && event.getElement() != null) {
			table.setSelection(new StructuredSelection(event.getElement()));
		}
	}

	/**
	 * Called when a check state change occurs.
	 * 
	 * @param event the {@link CheckStateChangedEvent}
	 * @return true if a change was made, false otherwise
	 */
	private boolean handleCheckStateChanged(CheckStateChangedEvent event) {
		boolean changed = false;
		AbstractModel model = (AbstractModel) event.getElement();
		if (event.getChecked()) {
			if (!isChecked(model)) {
				// The node is attached before doCheck runs, so an overriding doCheck already sees
				// it attached.
				model.attachNode();
				doCheck(model, true);
				changed = true;
			}
		} else {
			// canUncheck dereferences the list model, so with no model the uncheck is always
			// allowed.
			if (getModel() != null && !canUncheck(model)) {
				Display.getCurrent().beep();
				// The viewer has already cleared the box, so a refused uncheck must restore the
				// mark itself.
				event.getCheckable().setChecked(event.getElement(), true);
				changed = false;
			} else {
				doCheck(model, false);
				changed = true;
			}
		}
		return changed;
	}
	
	/**
	 * Called when an item is selected.
	 * 
	 * @param model the model item being selected
	 */
	public void doSelect(AbstractModel model) {
		// subclasses may override
	}

	/**
	 * Called when an item is checked or unchecked.
	 * 
	 * @param model the model item being changed
	 * @param selected true for checked, false for unchecked
	 */
	public void doCheck(AbstractModel model, boolean selected) {
        if (selected) {
            model.attachNode();
        } else {
            model.detachNode();
        }
	}
	
	/**
	 * Called to check if a given model is checked.
	 * 
	 * @param model the model item to check
	 * @return true if the item is checked
	 */
	public boolean isChecked(AbstractModel model) {
		// A null, inactive or detached model counts as unchecked.
		if (model != null && model.isActive() && model.isAttached()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Called to check if it is valid to uncheck this item.
	 * 
	 * @param model the item to check
	 * @return true if the item can be unchecked
	 */
	public boolean canUncheck(AbstractModel model) {
		// The count comes from the viewer's check marks, not from the model. After a user click
		// the mark is already cleared, so unchecking the only checked item of a required list
		// counts 0 and is refused.
		if (!model.isOptional() || (!getModel().isOptional() && getTable().getCheckedElements().length <= 0)) {
			return false;
		}
		return true;
	}

	/**
	 * @return the table viewer
	 */
	public CheckboxTableViewer getTable() {
		return table;
	}

	/**
	 * @return the last item selected
	 */
	private AbstractModel getLastSelected() {
		return lastSelected;
	}

	/**
	 * Store the last item selected.
	 * 
	 * @param selected the selected item
	 */
	private void setLastSelected(AbstractModel selected) {
		lastSelected = selected;
	}

	/**
	 * @param show true to show the buttons
	 */
	private void setShowButtons(boolean show) {
		showButtons = show;
	}

	/**
	 * @return true to show the buttons
	 */
	private boolean shouldShowButtons() {
		return showButtons;
	}

}
