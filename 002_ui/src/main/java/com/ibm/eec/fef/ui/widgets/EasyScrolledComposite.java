package com.ibm.eec.fef.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A scrolled composite whose content fills its width and scrolls vertically once
 * it is taller than the visible area.
 */
public class EasyScrolledComposite extends ScrolledComposite {

	private static final String copyright = "(C) Copyright IBM Corporation 2006."; //$NON-NLS-1$

	public EasyScrolledComposite(Composite parent, int style) {
		super(parent, style);
		setExpandHorizontal(true);
		setExpandVertical(true);
		setShowFocusedControl(true);
	}

	/**
	 * Sets the scroll range to the size the content wants at the current width.
	 */
	public void updateScrollbars() {
		Control content = getContent();
		if (content != null && !content.isDisposed()) {
			setMinSize(content.computeSize(getClientArea().width, SWT.DEFAULT));
		}
	}
}
