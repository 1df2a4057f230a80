package com.ibm.eec.fef.ui.decorated;

import org.eclipse.jface.fieldassist.DecoratedField;
import org.eclipse.jface.fieldassist.IControlCreator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Base of the decorated fields: a control made by the creator, with room for
 * field decorations around it.
 */
public abstract class DecoratedAbstractField extends DecoratedField {
	private static final String copyright =
		"(C) Copyright IBM Corporation 2006, 2009.";

	public DecoratedAbstractField(Composite parent, int style, IControlCreator controlCreator) {
		super(parent, style, controlCreator);
	}

	/**
	 * Brings the control's background in line with its enabled state.
	 */
	protected void updateColor() {
		Control control = getControl();
		control.setBackground(control.getEnabled() ? null : control.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
	}
}
