package com.ibm.eec.fef.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Paints the flat borders of the form toolkit's controls in a composite, as
 * FormToolkit.paintBordersFor does, with one listener shared by every field of an editor.
 */
public class BorderPainter implements PaintListener {

	private static final String copyright = "(C) Copyright IBM Corporation 2006."; //$NON-NLS-1$

	private FormToolkit toolkit;

	/**
	 * @param toolkit the toolkit whose border style and colors are used
	 */
	public BorderPainter(FormToolkit toolkit) {
		this.toolkit = toolkit;
	}

	public void paintControl(PaintEvent event) {
		// Controls with native borders need no painted border.
		if (toolkit.getBorderStyle() != SWT.NULL) {
			return;
		}
		Control[] children = ((Composite) event.widget).getChildren();
		for (int i = 0; i < children.length; i++) {
			Control c = children[i];
			Object flag = c.getData(FormToolkit.KEY_DRAW_BORDER);
			boolean text = FormToolkit.TEXT_BORDER.equals(flag)
				|| (flag == null && (c instanceof Text || c instanceof CCombo));
			if (c.isVisible() && (text || FormToolkit.TREE_BORDER.equals(flag))) {
				Rectangle b = c.getBounds();
				event.gc.setForeground(toolkit.getColors().getBorderColor());
				event.gc.drawRectangle(b.x - 1, b.y - 1, b.width + 1, b.height + 1);
			}
		}
	}
}
