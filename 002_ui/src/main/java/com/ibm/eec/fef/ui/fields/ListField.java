/*
 * Builds an editor form field that shows the "list" children of a list model in a table viewer,
 * with optional Add, Edit and Remove buttons and, for ordered lists, Up and Down buttons in a
 * column beside it. The field is its own content provider, label provider and selection listener.
 * getElements supplies the rows, label calls go to an internal LabelWrapper, and selectionChanged
 * recomputes which buttons are enabled. Once doSetModel binds a model, the field registers as its
 * list change listener, and list, content and validation events refresh the table. Subclasses plug
 * in add, edit and remove behaviour through doAdd, doEdit and doRemove, and ordered lists also get
 * drag-and-drop reordering built from repeated moveUp and moveDown calls on the parent model.
 */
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

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;

/**
 * This class is the class to use for the standard FEF list field (i.e. a table
 * viewer with optional Add/Remove buttons.
 */

public class ListField extends AbstractField implements ISelectionChangedListener, IStructuredContentProvider,
		IListChangeListener, ILabelProvider {

	private static final String copyright = "(C) Copyright IBM Corporation 2005, 2009.";

	/**
	 * Created in setupList during construction and shared by every listener below; all row lookups
	 * go through its Table widget's selection index.
	 */
	private TableViewer table = null;

	/**
	 * Fixed at construction; decides whether the Up and Down buttons and the drag-and-drop support
	 * exist at all.
	 */
	private boolean ordered;

	/**
	 * Row seen by the previous selectionChanged call, so that doSelect fires only when the
	 * selected row actually changes, including a change to or from null.
	 */
	private AbstractModel lastSelected = null;

	private Composite buttonBar;

	/**
	 * Each button stays null when its constructor flag was false, so every use checks for null;
	 * upButton and downButton are created only for ordered lists and are used unchecked under
	 * isOrdered().
	 */
	private Button addButton;

	private Button removeButton;

	private Button editButton;

	private Button upButton;

	private Button downButton;

	/**
	 * Row captured when a drag starts; dragOver and drop both read it, and null means no drop may
	 * land.
	 */
	private AbstractModel currentSelection = null;

	/**
	 * The shorter constructors default to having a Remove button, then an Add button, and no Edit
	 * button.
	 */
	public ListField(AbstractPart parent, String labelText, String helpId, boolean isOrdered) {
		this(parent, labelText, helpId, isOrdered, true);
	}

	public ListField(AbstractPart parent, String labelText, String helpId, boolean isOrdered, boolean hasRemoveButton) {
		this(parent, labelText, helpId, isOrdered, hasRemoveButton, true);
	}

	public ListField(AbstractPart parent, String labelText, String helpId, boolean isOrdered, boolean hasRemoveButton,
			boolean hasAddButton) {
		this(parent, labelText, helpId, isOrdered, hasRemoveButton, hasAddButton, false);
	}

	public ListField(AbstractPart parent, String labelText, String helpId, boolean isOrdered, boolean hasRemoveButton,
			boolean hasAddButton, boolean hasEditButton) {

		super(parent, labelText, helpId, GridData.VERTICAL_ALIGN_BEGINNING,
				GridData.FILL_VERTICAL);

		// Must be set before setupList runs, because setupList checks isOrdered() to decide
		// whether to add drag and drop.
		this.setOrdered(isOrdered);

		// The second grid column holds the button bar, so it is added only under the same
		// condition that later creates the buttons.
		if (isOrdered || hasRemoveButton || hasAddButton || hasEditButton) {
			((GridLayout) this.getComposite().getLayout()).numColumns = 2;
		}

		// The table is created before the button bar so the grid layout puts it in the first
		// column and the buttons in the second.
		setupList(parent);

		if (isOrdered || hasRemoveButton || hasAddButton || hasEditButton) {
			setupButtons(parent, hasRemoveButton, hasAddButton, hasEditButton);
		}

	}

	// Create the list box.
	private void setupList(AbstractPart parent) {

		table = new TableViewer(this.getComposite(), SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);

		Table listControl = table.getTable();

		parent.getManagedForm().getToolkit().adapt(listControl, false, false);

		this.hookupFocusListener(listControl);

		GridData data = new GridData(GridData.FILL_BOTH);
		// Size hints of 80 by 100 pixels give the table a minimum starting size, while FILL_BOTH
		// lets it grow with the form.
		data.heightHint = 80;
		data.widthHint = 100;
		listControl.setLayoutData(data);

		setHelp(listControl);

		setFont(listControl);

		MenuManager menuManager = new MenuManager();
		// The menu is emptied and rebuilt every time it opens, so its entries always match the
		// current selection.
		menuManager.setRemoveAllWhenShown(true);

		menuManager.addMenuListener(new IMenuListener() {
			// Fill in the standard edit and view menu actions in the
			// context menu
			public void menuAboutToShow(IMenuManager manager) {

				// A null entry in the editor's shared action array stands for a separator; a
				// trailing separator is added only when at least one action was added.
				IAction[] actions = AbstractEditor.getActions();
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

				// item is the model of the selected row, or null when nothing is selected; it is
				// passed to getActions for row-specific entries.
				AbstractModel item = (table.getTable().getSelectionIndex() >= 0) ? ((AbstractModel) table
						.getElementAt(table.getTable().getSelectionIndex())) : null;
				actions = getActions(item);
				for (int i = 0; i < actions.length; i++) {
					manager.add(actions[i]);
				}
				if (actions.length > 0) {
					manager.add(new Separator());
				}

				// Properties appears only for a row that has at least one property descriptor.
				if (item != null && item.getPropertyDescriptors() != null && item.getPropertyDescriptors().length > 0) {
					manager.add(PropertiesAction.getInstance());
				}

			}
		});
		listControl.setMenu(menuManager.createContextMenu(listControl));

		listControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {
			}
		});

		// Keyboard removal is allowed only while the Remove button is enabled, so it follows the
		// same rules selectionChanged applies to that button.
		listControl.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				// If remove button enabled and delete key/backspace pressed
				if (removeButton != null && removeButton.isEnabled()) {
					if (event.keyCode == SWT.DEL || event.keyCode == 8) {
						removeSelected();
					}
				}
			}
		});

		// setInput in doSetModel makes the viewer call getElements on this field for its rows, and
		// getText and getImage for each label.
		table.setContentProvider(this);
		table.addSelectionChangedListener(this);

		table.setLabelProvider(this);

		this.hookupSelectionProviderWidget(table, table.getTable());

		// Opening a row, for example by double-click, runs the shared properties action under the
		// same descriptor test used for the context menu.
		table.addOpenListener(new IOpenListener() {

			public void open(OpenEvent event) {
				if (table.getTable().getSelectionIndex() >= 0 && !event.getSelection().isEmpty()) {
					AbstractModel item = (AbstractModel) table.getElementAt(table.getTable().getSelectionIndex());
					if (item.getPropertyDescriptors() != null && item.getPropertyDescriptors().length > 0) {
						PropertiesAction.getInstance().run();
					}
				}
			}
		});

		if (isOrdered()) {

			// The transferred text is just a single space; the moved row actually travels in
			// currentSelection, so a drop only makes sense inside this same table.
			table.addDragSupport(DND.DROP_MOVE, new Transfer[] { TextTransfer.getInstance() }, new DragSourceAdapter() {

				public void dragSetData(DragSourceEvent event) {
					event.data = " ";
				}

				// A Boolean TRUE stored under the table's "AUTOSCROLLED" key cancels this one
				// drag; the key is then reset to FALSE so the next drag can start normally.
				public void dragStart(DragSourceEvent event) {
					if (!table.getSelection().isEmpty()
							&& ((table.getTable().getData("AUTOSCROLLED") == null)
									|| !(((Boolean) table.getTable().getData("AUTOSCROLLED")).booleanValue()))) {
						currentSelection = (AbstractModel) ((IStructuredSelection) table.getSelection())
								.getFirstElement();
					} else {
						table.getTable().setData("AUTOSCROLLED", Boolean.FALSE);
						currentSelection = null;
					}
				}
			});

			table.addDropSupport(DND.DROP_MOVE, new Transfer[] { TextTransfer.getInstance() }, new DropTargetAdapter() {

				int feedback = DND.FEEDBACK_NONE;

				// Every operation except "none" is forced to a move, the only operation both drag
				// and drop registered.
				public void dragOperationChanged(DropTargetEvent event) {
					if (event.detail == DND.DROP_NONE) {
						return;
					}
					event.detail = DND.DROP_MOVE;
				}

				public void dragOver(DropTargetEvent event) {
					// Starts from "no drop" and upgrades to a move only when the target lies above
					// or below the dragged row and the row can move in that direction.
					event.feedback = DND.FEEDBACK_NONE;
					event.detail = DND.DROP_NONE;

					if (currentSelection == null || event.item == null) {
						return;
					}

					AbstractModel model = (AbstractModel) currentSelection;
					AbstractModel target = (AbstractModel) event.item.getData();

					Vector children = model.getParentModel().getChildren("list");

					int modelIndex = children.indexOf(model);
					int targetIndex = children.indexOf(target);

					// The same rules the Up and Down buttons use: up needs an index above 0 and a
					// previous node sibling, down needs a row below it and a next node sibling.
					boolean canGoUp = modelIndex <= 0 ? false : (model.getNode().getPreviousSibling() == null ? false : true);

					boolean canGoDown = modelIndex < 0 ? false : ((modelIndex + 1) < table.getTable().getItemCount()
							&& model.getNode().getNextSibling() != null);

					if ((modelIndex != -1) && (targetIndex != -1)) {
						if (targetIndex < modelIndex) {
							// Moving up in the list...
							if (canGoUp) {
								event.detail = DND.DROP_MOVE;
								event.feedback = DND.FEEDBACK_INSERT_BEFORE;
							}
						} else if (targetIndex > modelIndex) {
							// Moving down in the list..
							if (canGoDown) {
								event.detail = DND.DROP_MOVE;
								event.feedback = DND.FEEDBACK_INSERT_AFTER;
							}
						}
					}

					// Scroll feedback is always added so the table scrolls during a drag; the
					// final feedback is remembered because drop uses it to decide which side of
					// the target to insert on.
					event.feedback |= DND.FEEDBACK_SCROLL;
					feedback = event.feedback;
				}

				public void drop(DropTargetEvent event) {

					if (event == null || event.item == null) {
						return;
					}

					if (currentSelection == null) {
						return;
					}

					AbstractModel sourceModel = (AbstractModel) currentSelection;
					AbstractModel targetModel = (AbstractModel) event.item.getData();

					AbstractListModel parentModel = (AbstractListModel) sourceModel.getParentModel();

					// Moves the source one step at a time until it sits just after the target.
					// Example: source at 0 and target at 2; one moveDown gives 1 and 2, a second
					// gives 2 and 1, and now 2 equals 1 + 1, so the loop stops.
					if ((feedback & DND.FEEDBACK_INSERT_AFTER) != 0) {

						Vector children = parentModel.getChildren("list");
						int indexA = children.indexOf(sourceModel);
						int indexB = children.indexOf(targetModel);
						int oldIndexA;

						do {

							if (indexA != -1 && indexB != -1 && indexA != indexB + 1) {

								if (indexA < indexB) {
									parentModel.moveDown(sourceModel);
								} else if (indexA > indexB) {
									parentModel.moveUp(sourceModel);
								} else {
									break;
								}

								oldIndexA = indexA;
								indexA = children.indexOf(sourceModel);
								indexB = children.indexOf(targetModel);

								// Positions are read again after each move; an unchanged source
								// index stops the loop, so a refused move cannot spin forever.
								if (oldIndexA == indexA) {
									break;
								}

							} else {
								break;
							}

						} while (true);

					} else if ((feedback & DND.FEEDBACK_INSERT_BEFORE) != 0) {

						// Mirror of the case above, stopping once the source sits just before the
						// target. Example: source at 3 and target at 1; moveUp gives 2 and 1,
						// moveUp again gives 1 and 2, and now 1 equals 2 - 1.
						Vector children = parentModel.getChildren("list");
						int indexA = children.indexOf(sourceModel);
						int indexB = children.indexOf(targetModel);
						int oldIndexA;

						do {

							if (indexA != -1 && indexB != -1 && indexA != indexB - 1) {

								if (indexA < indexB) {
									parentModel.moveDown(sourceModel);
								} else if (indexA > indexB) {
									parentModel.moveUp(sourceModel);
								} else {
									break;
								}

								oldIndexA = indexA;
								indexA = children.indexOf(sourceModel);
								indexB = children.indexOf(targetModel);

								if (oldIndexA == indexA) {
									break;
								}

							} else {
								break;
							}

						} while (true);

					}

					// Refreshes the table including labels, then reselects the moved row and
					// scrolls it into view.
					table.refresh(true);
					table.setSelection(new StructuredSelection(sourceModel), true);
					table.reveal(sourceModel);

				}
			});

		}

	}

	// Methods to be overriden by the subclass.

	/**
	 * Perform an extra addition. Returns true if the addition was successful.
	 * 
	 * @return boolean
	 */
	protected boolean doAdd() {
		// The default of false means the Add button changes nothing; a subclass returns true to
		// have the list model's handleAdd run afterward.
		return false;
	}

	/**
	 * Perform an extra edit for the supplied model. Returns true if the edit
	 * was successful.
	 * 
	 * @return boolean
	 */
	protected boolean doEdit(AbstractModel item) {
		// The default of false makes Edit a no-op; returning true makes the list model report a
		// content change with a null event.
		return false;
	}

	/**
	 * Perform an extra remove for the supplied model. Returns true if the
	 * remove was successful.
	 * 
	 * @return boolean
	 */
	protected boolean doRemove(AbstractModel item) {
		// The default of true lets removal go straight to the parent model's handleRemove; a
		// subclass can return false to stop it.
		return true;
	}

	// Create the buttons.
	private void setupButtons(AbstractPart parent, boolean hasRemoveButton, boolean hasAddButton, boolean hasEditButton) {

		// Lays the buttons out in one column with no margins and 2 pixels between them.
		GridLayout layout = new GridLayout(1, true);
		layout.verticalSpacing = 2;
		layout.horizontalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;

		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);

		buttonBar = parent.getManagedForm().getToolkit().createComposite(this.getComposite());
		buttonBar.setLayout(layout);
		buttonBar.setLayoutData(data);

		// The button bar and each button share the editor's common context menu.
		buttonBar.setMenu(AbstractEditor.getMenuManager().createContextMenu(buttonBar));

		if (hasAddButton) {

			addButton = parent.getManagedForm().getToolkit().createButton(buttonBar,
					UiPlugin.getResourceString("field_list_add_label"), SWT.FLAT);
			this.setHelp(addButton);

			addButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
			// Every button starts disabled; doSetModel and selectionChanged enable them once a
			// model is present.
			addButton.setEnabled(false);

			addButton.setMenu(AbstractEditor.getMenuManager().createContextMenu(addButton));

			// Add the selection listener to the "Add" button.
			addButton.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent event) {

					if (doAdd()) {

						((AbstractListModel) table.getInput()).handleAdd();

						// After a successful add, the last row is selected with focus briefly on
						// the table, then focus returns to the Add button.
						if (table.getTable().getItemCount() > 0) {
							table.getTable().forceFocus();
							table.setSelection(new StructuredSelection(getElements(getModel())[table.getTable().getItemCount() - 1]));
						}

						addButton.forceFocus();

					}

				}
			});

		}

		if (hasEditButton) {

			editButton = parent.getManagedForm().getToolkit().createButton(buttonBar,
					UiPlugin.getResourceString("field_list_edit_label"), SWT.FLAT);
			this.setHelp(editButton);

			editButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
			editButton.setEnabled(false);

			editButton.setMenu(AbstractEditor.getMenuManager().createContextMenu(editButton));

			// Add the selection listener to the "Edit" button.
			editButton.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent event) {

					// The Edit button is enabled only while a row is selected, so the selection
					// index is valid here.
					if (doEdit(((AbstractModel) table.getElementAt(table.getTable().getSelectionIndex())))) {

						((AbstractListModel) table.getInput()).handleContentChange(null);

						editButton.forceFocus();

					}

				}
			});

		}

		if (hasRemoveButton) {

			removeButton = parent.getManagedForm().getToolkit().createButton(buttonBar,
					UiPlugin.getResourceString("field_list_remove_label"), SWT.FLAT);
			this.setHelp(removeButton);

			removeButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
			removeButton.setEnabled(false);

			removeButton.setMenu(AbstractEditor.getMenuManager().createContextMenu(removeButton));

			// Add the selection listener to the "Remove" button.
			removeButton.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent event) {

					removeSelected();

					removeButton.forceFocus();

				}
			});

		}

		if (isOrdered()) {

			new Label(buttonBar, SWT.NONE);

			upButton = parent.getManagedForm().getToolkit().createButton(buttonBar,
					UiPlugin.getResourceString("field_list_up_label"), SWT.FLAT);
			this.setHelp(upButton);

			upButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
			upButton.setEnabled(false);

			upButton.setMenu(AbstractEditor.getMenuManager().createContextMenu(upButton));

			// Add the selection listener to the "Up" button.
			upButton.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent event) {

					// Moves the first selected row; on success it reselects the row and calls
					// selectionChanged(null) to recompute button states. Focus stays on Up unless
					// the row reached the top and Up became disabled, in which case focus goes to
					// Down.
					AbstractModel item = (AbstractModel) ((IStructuredSelection) table.getSelection()).getFirstElement();

					AbstractListModel parent = (AbstractListModel) item.getParentModel();

					if (parent != null) {

						if (parent.moveUp(item)) {

							table.setSelection(new StructuredSelection(item));
							selectionChanged(null);

							if (upButton.getEnabled()) {
								upButton.forceFocus();
							} else {
								downButton.forceFocus();
							}

						}

					}

				}
			});

			// Mirror of the Up button: when the row reaches the bottom and Down is disabled, focus
			// moves to Up.
			downButton = parent.getManagedForm().getToolkit().createButton(buttonBar,
					UiPlugin.getResourceString("field_list_down_label"), SWT.FLAT);
			this.setHelp(downButton);

			downButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
			downButton.setEnabled(false);

			downButton.setMenu(AbstractEditor.getMenuManager().createContextMenu(downButton));

			// Add the selection listener to the "Down" button.
			downButton.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent event) {

					AbstractModel item = (AbstractModel) ((IStructuredSelection) table.getSelection()).getFirstElement();

					AbstractListModel parent = (AbstractListModel) item.getParentModel();

					if (parent != null) {

						if (parent.moveDown(item)) {

							table.setSelection(new StructuredSelection(item));
							selectionChanged(null);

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
	 * Used in case table entries need to be updated.
	 */
	public void handleValidationChange(ValidationChangeEvent event) {

		// The refresh runs later on the UI thread, so it first checks that the field's composite
		// has not been disposed in the meantime.
		super.handleValidationChange(event);

		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!getComposite().isDisposed()) {
					table.refresh(); // Refresh the table's contents.
				}
			}
		});

	}

	public void handleContentChange(ContentChangeEvent event) {

		// Content changes only schedule a table refresh; the event itself is not inspected.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!getComposite().isDisposed()) {
					table.refresh(); // Refresh the table's contents.
				}
			}
		});

	}

	/**
	 * List change listener for list field.
	 * 
	 * @param event
	 */
	public void handleListChange(final ListChangeEvent event) {
		// Refresh synchronously.
		UiPlugin.syncExec(new Runnable() {
			public void run() {
				// Refresh it
				if (!getComposite().isDisposed()) {
					// Events for other list models are ignored, and unlike the other handlers this
					// one waits until the refresh finishes.
					if (event.getModel() == getModel()) {
						table.refresh(); // Refresh the table's contents.
					}
				}
			}
		});
	}

	/**
	 * Override of doSetModel to hookup the list listener and set up our visible
	 * items.
	 */
	public void doSetModel() {

		// If the composite hasn't been disposed, add / refresh children
		if (!this.getComposite().isDisposed()) {

			// Setting the input makes the viewer pull rows through getElements; a null model gives
			// an empty table.
			table.setInput(this.getModel());

			// Hookup the listener.
			if (this.getModel() != null) {
				((AbstractListModel) this.getModel()).addListChangeListener(this);
			}

			if (addButton != null) {
				// Add is enabled exactly when a model is bound; the other buttons wait for
				// selectionChanged.
				addButton.setEnabled(this.getModel() == null ? false : true);
			}

			// The border style stored for the form toolkit depends on whether a model is bound.
			table.getTable().setData("FormWidgetFactory.drawBorder", this.getModel() != null ? "textBorder"
					: "treeBorder");

			table.refresh();

		}

	}

	/**
	 * Method called when the selected item of the list field changes.
	 * 
	 * @param model
	 */
	public void doSelect(AbstractModel model) {

	}

	/**
	 * Listener to catch when the list field's selection changes
	 */
	public void selectionChanged(SelectionChangedEvent event) {

		// Buttons are live only while a model is bound and active; otherwise the else branch
		// disables everything.
		if (getModel() != null && getModel().isActive()) {

			int index = table.getTable().getSelectionIndex();

			// A selection index of -1 means no row is selected, which gives null here.
			AbstractModel selected = (index == -1) ? null : (AbstractModel) getElements(table.getInput())[index];

			if (addButton != null) {
				addButton.setEnabled(true);
			}

			if (removeButton != null) {
				// Remove needs a selected row that is optional when the list enforces optional
				// items, and either an optional list or more than one row. Example: a required
				// list with 1 row gives false, so its last row cannot be removed.
				removeButton.setEnabled(selected != null
						&& (!((AbstractListModel) table.getInput()).getEnforceOptionalItems() || selected.isOptional())
						&& (getModel().isOptional() || table.getTable().getItemCount() > 1));
			}

			if (editButton != null) {
				editButton.setEnabled(selected != null);
			}

			if (isOrdered()) {
				// These match the drag rules; when index is -1, short-circuiting keeps selected
				// from being dereferenced.
				upButton.setEnabled(index > 0 && selected.getNode().getPreviousSibling() != null);
				downButton.setEnabled(index >= 0 && (index + 1) < table.getTable().getItemCount()
						&& selected.getNode().getNextSibling() != null);
			}

			// Notifies subclasses through doSelect only when the row actually changed.
			if (getLastSelected() != selected) {
				doSelect(selected);
			}

			setLastSelected(selected);

		} else {

			if (addButton != null) {
				addButton.setEnabled(false);
			}

			if (removeButton != null) {
				removeButton.setEnabled(false);
			}

			if (editButton != null) {
				editButton.setEnabled(false);
			}

			if (isOrdered()) {
				upButton.setEnabled(false);
				downButton.setEnabled(false);
			}

			// doSelect(null) fires once, on the move from some selected row to none.
			if (getLastSelected() != null) {
				doSelect(null);
			}

			setLastSelected(null);

		}

	}

	/**
	 * Override of inputChanged - does nothing.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	/**
	 * Override of dispose - does nothing.
	 */

	public void dispose() {
	}

	/**
	 * Override of getElements to return the model's "list" children.
	 */
	public Object[] getElements(Object model) {
		// A null input yields an empty array, so the table shows no rows.
		if (model == null) {
			return new Object[0];
		} else {
			return ((AbstractModel) model).getChildren("list").toArray();
		}
	}

	// Handle the removal of the currently selected item in the list.
	private void removeSelected() {

		// The index is kept so that, after removal, a neighbouring row can be selected. This needs
		// a valid selection, which both the button and the Delete key ensure through the Remove
		// button's enabled state.
		int index = table.getTable().getSelectionIndex();

		final AbstractModel item = (AbstractModel) getElements(table.getInput())[table.getTable().getSelectionIndex()];

		if (doRemove(item)) {

			final AbstractListModel parent = (AbstractListModel) item.getParentModel();

			if (parent != null) {
				try {
					// handleRemove runs under a busy cursor; any exception is caught and ignored,
					// so the selection update below still runs.
					PlatformUI.getWorkbench().getProgressService().busyCursorWhile(new IRunnableWithProgress() {
						public void run(IProgressMonitor monitor) {
							parent.handleRemove(item);
						}
					});
				} catch (Exception e) {
					// Do nothing
				}
			}

			// Selects the row now at the same index, or else the one before it. Example: removing
			// index 2 of 3 leaves 2 rows, so index 1 is selected; removing the only row leaves the
			// selection empty.
			if (index < table.getTable().getItemCount()) {
				table.setSelection(new StructuredSelection(getElements(getModel())[index]));
			} else if (index > 0) {
				table.setSelection(new StructuredSelection(getElements(getModel())[index - 1]));
			} else {
				table.setSelection(new StructuredSelection());
			}

			selectionChanged(null);

		}

		// Always refresh the list field contents.
		this.handleValidationChange(null);

	}

	// Get and set the last selected Model.
	private AbstractModel getLastSelected() {
		return lastSelected;
	}

	private void setLastSelected(AbstractModel selected) {
		lastSelected = selected;
	}

	// Get and set the "ordered" variable.
	private void setOrdered(boolean isOrdered) {
		ordered = isOrdered;
	}

	private boolean isOrdered() {
		return ordered;
	}

	/**
	 * Get the table viewer associated with this list field.
	 * 
	 * @return TableViewer
	 */
	public TableViewer getTable() {
		// Returns the viewer created during construction.
		return table;
	}

	/**
	 * Set the add button text.
	 * 
	 * @param addButtonText
	 *            String.
	 */
	public void setAddButtonText(String addButtonText) {
		// A null text becomes empty; the call does nothing if the button was never created or is
		// already disposed.
		if (addButtonText == null)
			addButtonText = "";
		if (addButton != null && !addButton.isDisposed()) {
			addButton.setText(addButtonText);
		}
	}

	/**
	 * Set the remove button text.
	 * 
	 * @param removeButtonText
	 *            String.
	 */
	public void setRemoveButtonText(String removeButtonText) {
		// Same null and disposal handling as setAddButtonText.
		if (removeButtonText == null)
			removeButtonText = "";
		if (removeButton != null && !removeButton.isDisposed()) {
			removeButton.setText(removeButtonText);
		}
	}

	/**
	 * Set the edit button text.
	 * 
	 * @param editButtonText
	 *            String.
	 */
	public void setEditButtonText(String editButtonText) {
		// Same null and disposal handling as setAddButtonText.
		if (editButtonText == null)
			editButtonText = "";
		if (editButton != null && !editButton.isDisposed()) {
			editButton.setText(editButtonText);
		}
	}

	/**
	 * Every ILabelProvider call below goes to this single wrapper, so labels, images and listener
	 * registration all come from it.
	 */
	private LabelWrapper internalWrapper = new LabelWrapper(null, null, LabelWrapper.NULL);

	/**
	 * @see ILabelProvider.java
	 */
	public void addListener(ILabelProviderListener listener) {
		internalWrapper.addListener(listener);
	}

	/**
	 * @see ILabelProvider.java
	 */
	public boolean isLabelProperty(Object element, String property) {
		return internalWrapper.isLabelProperty(element, property);
	}

	/**
	 * @see ILabelProvider.java
	 */
	public void removeListener(ILabelProviderListener listener) {
		internalWrapper.removeListener(listener);
	}

	/**
	 * @see ILabelProvider.java
	 */
	public Image getImage(Object element) {
		return internalWrapper.getImage(element);
	}

	/**
	 * @see ILabelProvider.java
	 */
	public String getText(Object element) {
		return internalWrapper.getText(element);
	}

}
