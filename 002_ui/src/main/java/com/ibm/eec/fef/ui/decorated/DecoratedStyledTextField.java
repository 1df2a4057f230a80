/*
 * Wraps an SWT StyledText in the decorated field base class. Its static creator is passed to the
 * superclass constructor to make the widget. Each method casts getControl to StyledText and passes
 * text, tooltip and modify listeners straight through.
 */
package com.ibm.eec.fef.ui.decorated;

import org.eclipse.jface.fieldassist.IControlCreator;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DecoratedStyledTextField extends DecoratedAbstractField {
	private static final String copyright =
		"(C) Copyright IBM Corporation 2009."; 

	private static IControlCreator styledTextCreator = new IControlCreator() {
		@Override
		public Control createControl(Composite parent, int style) {
			return new StyledText(parent, style);
		}
	};

	public DecoratedStyledTextField(Composite parent, int decoration) {
		super(parent, decoration, styledTextCreator);
	}

	public void addModifyListener(ModifyListener listener) {
		((StyledText)getControl()).addModifyListener(listener);
	}
	
	public String getText() {
		return ((StyledText)getControl()).getText();
	}
	
	public void setText(String text) {
		((StyledText)getControl()).setText(text);
	}
	
	public void setToolTipText(String toolTipText) {
		((StyledText)getControl()).setToolTipText(toolTipText);
	}
	
	/**
	 * Gives callers the widget itself, for styling or settings this class does not pass through.
	 */
	public StyledText getStyledText() {
		return (StyledText)getControl();
	}
}
