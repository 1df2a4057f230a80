/*
 * Wraps an SWT Combo in the decorated field base class. The static creator is handed to the
 * superclass constructor, which makes the control, and every accessor then casts getControl back
 * to Combo. Text, items, tooltip and modify listeners all go straight to that widget.
 */
package com.ibm.eec.fef.ui.decorated;

import org.eclipse.jface.fieldassist.IControlCreator;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DecoratedComboField extends DecoratedAbstractField {
	private static final String copyright =
		"(C) Copyright IBM Corporation 2006, 2009.";
	
	private static IControlCreator comboCreator = new IControlCreator() {
		@Override
		public Control createControl(Composite parent, int style) {
			return new Combo(parent, style);
		}		
	};
	
	public DecoratedComboField(Composite parent, int decoration) {
		super(parent, decoration, comboCreator);
	}
	
	public String getText() {
		return ((Combo)getControl()).getText();
	}
	
	public void setText(String text) {
		((Combo)getControl()).setText(text);
	}
	
	public void addModifyListener(ModifyListener listener) {
		((Combo)getControl()).addModifyListener(listener);
	}
	
	public void setToolTipText(String toolTipText) {
		((Combo)getControl()).setToolTipText(toolTipText);
	}
	
	public void setItems(String[] items) {
		((Combo)getControl()).setItems(items);
	}

	/**
	 * Overridden as an empty method, so this hook applies no colour change to the combo.
	 */
	protected void updateColor() {
	}

	public Combo getCombo() {
		return (Combo)getControl();
	}
}
