package com.ibm.eec.fef.ui.pages;

import com.ibm.eec.fef.ui.AbstractEditor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;

/**
 * The top part and the columns are placed inside the body composite created by
 * the form.
 * 
 */
public class Body {

	/**
	 * Copyright notice for this file
	 */
	private static final String copyright = "(C) Copyright IBM Corporation 2005, 2006.";

	/**
	 * The column contains the contents for the given colum which is being added
	 * to.
	 */
	private Composite columns[] = null;
	/**
	 * The numColumns is the number of columns that compose the page.
	 */
	private int numColumns = -1;

	/**
	 * The topPart is the top part of the body which can span multiple columns.
	 */
	private Composite topPart = null;

	/**
	 * Constructor for the class.
	 * 
	 * @param managedForm
	 *            the form whose toolkit creates the composites.
	 * @param parent
	 *            the composite area of the page to add the body to.
	 * @param initNumColumns
	 *            the number of columns to place in the body.
	 */
	public Body(IManagedForm managedForm, Composite parent, int initNumColumns) {
		GridLayout layout = null;
		GridData data = null;
		int index = 0;

		setNumColumns(initNumColumns < 1 ? 1 : initNumColumns);

		// Equal-width columns with 10 pixels of side margin and spacing between them.
		layout = new GridLayout(getNumColumns(), true);
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		layout.marginWidth = 10;
		layout.horizontalSpacing = 10;

		parent.setLayout(layout);

		// Single-column layout for the top part, stacking its children 15 pixels apart.
		layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.verticalSpacing = 15;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 0;

		// Parts stay collapsed until they are first requested
		data = new GridData(GridData.FILL_HORIZONTAL);
		// The top part spans all columns above them.
		data.horizontalSpan = getNumColumns();
		data.heightHint = 0;

		topPart = managedForm.getToolkit().createComposite(parent);
		topPart.setLayout(layout);
		topPart.setLayoutData(data);
		topPart.setMenu(AbstractEditor.getMenuManager().createContextMenu(
				topPart));

		columns = new Composite[getNumColumns()];
		for (index = 0; index < getNumColumns(); index++) {
			layout = new GridLayout(1, true);
			// No horizontal margin, so AbstractPage's margin adjustment for twistie sections works
			// out to 0.
			layout.marginHeight = 10;
			layout.verticalSpacing = 15;
			layout.marginWidth = 0;
			layout.horizontalSpacing = 0;

			data = new GridData(GridData.FILL_BOTH);
			data.heightHint = 0;

			columns[index] = managedForm.getToolkit().createComposite(parent);
			columns[index].setLayout(layout);
			columns[index].setLayoutData(data);
			columns[index].setMenu(AbstractEditor.getMenuManager()
					.createContextMenu(columns[index]));
		}
	}

	/**
	 * Returns the composite of the given column, clamping the index to the
	 * available columns.
	 */
	public final Composite getColumn(int index) {
		// Out-of-range indexes are clamped. With 2 columns, -1 gives column 0 and 5 gives column
		// 1.
		if (index < 0) {
			index = 0;
		} else if (index >= getNumColumns()) {
			index = getNumColumns() - 1;
		}
		((GridData) columns[index].getLayoutData()).heightHint = SWT.DEFAULT;
		// Requesting a column removes its zero height hint, so it becomes visible from then on.
		return columns[index];
	}

	/**
	 * Returns the top part composite.
	 */
	public final Composite getTopPart() {
		((GridData) topPart.getLayoutData()).heightHint = SWT.DEFAULT;
		// As with columns, requesting the top part makes it take its preferred height.
		return topPart;
	}

	/**
	 * Mutator method for the numColumns field.
	 * 
	 * @param newValue
	 *            the number of columns to define the page with.
	 */
	private void setNumColumns(int newValue) {
		numColumns = newValue;
	}

	/**
	 * Accessor method for the numColumns field.
	 * 
	 * @return the number of columns that this page is defined with
	 */
	private int getNumColumns() {
		return numColumns;
	}
}
