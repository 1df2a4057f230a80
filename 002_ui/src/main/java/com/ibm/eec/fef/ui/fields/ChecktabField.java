package com.ibm.eec.fef.ui.fields;

import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.ValidationChangeEvent;
import com.ibm.eec.fef.ui.AbstractEditor;
import com.ibm.eec.fef.ui.parts.AbstractPart;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.FormColors;

/**
* A "folder" that is also a list. A folder has a tab at the top for each
* list item. If a list item goes into error or warning then its tab is given
* an error or warning badge.
*/
public abstract class ChecktabField extends AbstractField {

	private static final String copyright =
		"(C) Copyright Sample Vendor 2005, 2006."; //$NON-NLS-1$

	// members
	private CTabFolder folder = null;
	/**
	 * The tab at index i stands for list child i.
	 */
	private Vector tabs = new Vector();

	/**
	* Constructor.
	*
	* @param parent the containing part
	* @param helpId the help id
	* @param widgetLayoutData the layout data style of the widget
	*/
	public ChecktabField(AbstractPart parent, String helpId, int widgetLayoutData) {
		// The field has no label and takes 0 columns.
		super(parent, null, helpId, 0, widgetLayoutData);
		setupList(parent);
	}

	/**
	 * Get the initial selected tab.
	 * 
	 * @return the initial tab number
	 */
	public int getInitialTab() {
		// Overrides must return an index within the number of list children.
		return 0;
	}

	/**
	* Creates the child controls for the folder.
	* 
	* @param parent the parent composite
	*/
	private void setupList(AbstractPart parent) {
		folder = new CTabFolder(getComposite(), SWT.TOP | SWT.BORDER);
		folder.setBorderVisible(true);
		parent.getManagedForm().getToolkit().adapt(folder);

        folder.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent event) {
            	// forms scroll to keep focus control visible if forms have scrollbars
            	// so keep the forms origin on 0,0
            	getPart().getPage().getManagedForm().getForm().setOrigin(0, 0);

            }
        });

		// set tab color
        FormColors colors = getPart().getPage().getManagedForm().getToolkit().getColors();
		Color bg = colors.getColor("org.eclipse.ui.forms.TB_BG"); //$NON-NLS-1$
		// The selected tab shades from the toolbar color to the section background, with stops at
		// 50 and 66 percent.
		folder.setSelectionBackground(new Color [] {bg, bg, parent.getSection().getBackground()}, new int[] {50, 66}, true);

		GridData data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = COLUMNS;

		folder.setLayoutData(data);
		// Tab titles are shortened only below 100 characters.
		folder.setMinimumCharacters(100);
		setHelp(folder);
		setFont(folder);

		folder.setMenu(AbstractEditor.getMenuManager().createContextMenu(folder));

		// hook up listeners
		folder.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (null != getModel()) {
					Object o = e.item;
					if (null != o) {
						// A tab index maps to the same index in the model's list children; a tab
						// not in the vector reports null.
						int index = tabs.indexOf(o);
						if (index == -1) {
							doSelect(null);
						} else {
							createTabBody(index);
							doSelect((AbstractModel) getModel().getChildren("list").elementAt(index));
						}
					}
				}
			}
		});
	}

	/**
	* Create the body of a given tab.
	* 
	* @param index the tab number to create the body of
	*/
	private void createTabBody(final int index) {
		BusyIndicator.showWhile(Display.getDefault(), new Runnable() {
			public void run() {
				CTabItem item = (CTabItem) tabs.elementAt(index);
				AbstractModel model = (AbstractModel) getModel().getChildren("list").elementAt(index);
				// Tab bodies are built lazily, the first time their tab is shown for a given model.
				if (item.getControl() != null && item.getData() != model) {
					Control old = item.getControl();
					item.setControl(null);
					old.dispose();
				}
				if (item.getControl() == null) {
					if (folder.getMenu().isDisposed()) {
						folder.setMenu(AbstractEditor.getMenuManager().createContextMenu(folder));
					}

					Composite composite = getPart().getManagedForm().getToolkit().createComposite(folder);
					composite.setLayoutData(new GridData(GridData.FILL_BOTH));
					
					doCreateTabBody(model, composite);
					
					item.setData(model);
					item.setControl(composite);
					composite.layout(true);
				}
				// match the folder width hint to the width hint of the tab body
				int width = ((GridData) item.getControl().getLayoutData()).widthHint;
				((GridData) folder.getLayoutData()).widthHint = width;
			}
		});
	}

	/**
	 * For subclass override to create the tab body when a tab is selected.
	 * 
	 * @param model the model of the data to edit
	 * @param body the composite of the tab
	 */
	protected abstract void doCreateTabBody(AbstractModel model, Composite body);
	
	/**
	* @see com.ibm.eec.fef.ui.fields.AbstractField#handleValidationChange(
	* com.ibm.eec.fef.core.models.events.ValidationChangeEvent)
	*/
	public void handleValidationChange(ValidationChangeEvent event) {
		super.handleValidationChange(event);
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!getComposite().isDisposed()) {
					Vector children = getModel() != null ? getModel().getChildren("list") : new Vector();
					// Both sizes bound the loop, since the tabs only match the children after
					// doSetModel runs.
					for (int i = 0; i < children.size() && i < tabs.size(); i++) {
						AbstractModel model = (AbstractModel) children.elementAt(i);
						Image icon = null;
						if (!model.isValid()) {
							icon = ImageManager.getImage("error_small.gif"); //$NON-NLS-1$
						} else if (!model.isWarningFree()) {
							icon = ImageManager.getImage("warning_small.gif"); //$NON-NLS-1$
						}
						CTabItem tab = (CTabItem) tabs.elementAt(i);
						// A null icon clears the badge. The image is set only when it differs.
						if (icon != tab.getImage()) {
							tab.setImage(icon);
						}
					}
				}
			}
		});
	}

	/**
	* @see com.ibm.eec.fef.core.models.events.IContentChangeListener#handleContentChange(
	* com.ibm.eec.fef.core.models.events.ContentChangeEvent)
	*/
	public void handleContentChange(ContentChangeEvent event) {
		// noop
	}

	/**
	* @see com.ibm.eec.fef.ui.fields.AbstractField#doSetModel
	*/
	public void doSetModel() {
		if (!getComposite().isDisposed() && null != getModel()) {
			Vector children = getModel().getChildren("list");
			int i;

			// synchronize tabs
			for (i = 0; i < children.size(); i++) {
				AbstractModel model = (AbstractModel) children.elementAt(i);
				CTabItem item;
				if (i < tabs.size()) {
					item = (CTabItem) tabs.elementAt(i);			
				} else {
					item = new CTabItem(folder, SWT.NONE);
					tabs.add(item);
				}
				item.setText(model.getText());
			}
	
			// remove extra tabs			
			while (tabs.size() > children.size()) {
				CTabItem item = (CTabItem) tabs.remove(tabs.size() - 1);
				item.dispose();
			}

			// The first invalid child is selected, else the first with warnings, else
			// getInitialTab. Example: for children valid, warning, invalid, tab 2 is selected. The
			// initial index must be below the number of children.
			if (tabs.size() > 0) {
				// select the first invalid tab, else the first tab with warnings, else the initial tab
				boolean initialized = false;
				for (i = 0; !initialized && i < children.size(); i++) {
					AbstractModel child = (AbstractModel) children.elementAt(i);
					if (!child.isValid()) {
						createTabBody(i);
						folder.setSelection(i);
						doSelect(child);
						initialized = true;
					}
				}
				for (i = 0; !initialized && i < children.size(); i++) {
					AbstractModel child = (AbstractModel) children.elementAt(i);
					if (!child.isWarningFree()) {
						createTabBody(i);
						folder.setSelection(i);
						doSelect(child);
						initialized = true;
					}
				}
				if (!initialized) {
					int initial = getInitialTab();
					createTabBody(initial);
					folder.setSelection(initial);
					doSelect((AbstractModel) children.elementAt(initial));
					initialized = true;
				}
			}
		}
	}

	/**
	 * Called when a tab is selected.
	 * 
	 * @param model the model item the tab is for
	 */
	public void doSelect(AbstractModel model) {
		// subclasses may override
	}
}
