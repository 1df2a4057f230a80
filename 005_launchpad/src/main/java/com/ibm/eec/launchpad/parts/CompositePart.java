package com.ibm.eec.launchpad.parts;

import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.pages.Body;
import com.ibm.eec.fef.ui.parts.AbstractPart;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.Section;

/**
 * A composite part increases horizontal space used by a part by splitting it
 * into two or more columns.
 * 
 */
public abstract class CompositePart extends AbstractPart {

	static final String COPYRIGHT = "Licensed Materials - Property of Acme 5648-F10 " //$NON-NLS-1$
			+ "(C) Copyright Acme Corporation 2007  All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$

	/**
	 * The body of the part.
	 */
	private Body body;

	/**
	 * The number of columns that compose this part. Defaults to -1 until it
	 * is set by the constructor.
	 */
	private int numColumns = -1;

	/**
	 * Creates a new <code>CompositePart</code> with the supplied number of
	 * columns.
	 * 
	 * @param page
	 *            the managed form page
	 * @param parent
	 *            the parent composite
	 * @param numColumns
	 *            the number of columns for the part
	 */
	public CompositePart(AbstractPage page, Composite parent, int numColumns) {
		// NO_TITLE: a composite part only arranges other parts and has no heading of its own.
		super(page, parent, Section.NO_TITLE);
		// Must run before the Body is created, because the Body is sized from getNumColumns.
		setNumColumns(numColumns);

		// Let's create a body and add it to this part
		setBody(new Body(getManagedForm(), getComposite(), getNumColumns()));

		// Remove the default spacing side between body and columns
		getSection().clientVerticalSpacing = 0;

		// Let's remove the default margin and spacings of each column
		for (int i = 0; i < getNumColumns(); i++) {
			((GridLayout) getBody().getColumn(i).getLayout()).marginHeight = 0;
			((GridLayout) getBody().getColumn(i).getLayout()).verticalSpacing = 15;
		}
		((GridLayout) getComposite().getLayout()).marginWidth = 0;
		((GridLayout) getComposite().getLayout()).marginHeight = 0;

		// Runs inside this constructor, before subclass fields are initialized. Subclasses must
		// assign their parts here and must not give those fields initializers.
		doCreateParts(page);

	}

	/**
	 * Creates the parts of this composite part. Subclasses can access the
	 * columns through the getColumn() method.
	 * 
	 * @param page
	 *            the managed form page
	 */
	public abstract void doCreateParts(AbstractPage page);

	/**
	 * Returns the column composite for the supplied index. There column index
	 * starting at zero on the left to n on the right.
	 * 
	 * @param index
	 *            the index of the column
	 * @return the column composite
	 */
	public final Composite getColumn(int index) {
		// Returns null if called before the body exists.
		return getBody() == null ? null : getBody().getColumn(index);
	}

	/**
	 * Returns the body.
	 * 
	 * @return the body
	 */
	private Body getBody() {
		return body;
	}

	/**
	 * Sets the body.
	 * 
	 * @param body
	 *            the body to set
	 */
	private void setBody(Body body) {
		this.body = body;
	}

	/**
	 * Sets the number of columns.
	 * 
	 * @param numColumns
	 *            the number of columns to set
	 */
	private void setNumColumns(int numColumns) {

		// Force the number of columns to be at least one
		this.numColumns = numColumns < 1 ? 1 : numColumns;
	}

	/**
	 * Returns the number of columns.
	 * 
	 * @return the numColumns
	 */
	private int getNumColumns() {
		return numColumns;
	}

}
