package com.ibm.eec.fef.ui.fields;

import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.ui.parts.AbstractPart;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableItem;

/**
 * A table whose checkbox cells are drawn from each cell's display text, and whose column 1 opens a
 * pseudo code popup for the row.
 */
public class ConditionTableField extends TableField {
	private static final String copyright = "(C) Copyright Example Corporation 2009.";

	/**
	 * CheckboxCellEditor implementation for the ConditionTable field. 
	 */
	public static class ConditionCheckboxCellEditor extends org.eclipse.jface.viewers.CheckboxCellEditor {
			
		/**
		 * @param field 
		 * @param style
		 */
		public ConditionCheckboxCellEditor(TableField field, int style) {
			super(field.getTable().getTable(), style);
		}

		/**
		 * always returns null
		 */
		protected Object doGetValue() {
			// Returning null and ignoring set values means no value passes between this editor and
			// the model.
			return null;
		}

		/**
		 * do nothing
		 */
		protected void doSetValue(Object value) {
			return;
		}
	}
	
	/**
	 * Text Cell Editor for the ConditionTable field; it neither reads nor stores values
	 */
	public static class TextCellEditor extends org.eclipse.jface.viewers.TextCellEditor {
		
			/**
			 * @param field
			 * @param style
			 */
			public TextCellEditor(TableField field, int style) {
				super(field.getTable().getTable(), style);
			}

			/**
			 * always returns null
			 */
			protected Object doGetValue() {
				// As with the checkbox editor, no value passes between this editor and the model.
				return null;
			}

			/**
			 * do nothing
			 */
			protected void doSetValue(Object value) {
				return;
			}
		}

	private String text = "";
	private String pseudoTitle;
	Composite composite = null;

	
	/**
	 * Constructor
	 * 
	 * @param parent
	 *            the part this field will be displayed in
	 * @param labelText
	 *            the label for the field
	 * @param helpId
	 *            help id for part F1 help
	 * @param isSorted
	 * 			  ordering flag passed to the table field
	 * @param pseudoTitle
	 * 			  title of the pseudo code popup
	 */
	public ConditionTableField(AbstractPart parent, String labelText, String helpId, boolean isSorted, String pseudoTitle) {
		super(parent, labelText, helpId, isSorted);
		this.pseudoTitle = pseudoTitle;
	}

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            the part this field will be displayed in
	 * @param labelText
	 *            the label for the field
	 * @param helpId
	 *            help id for part F1 help
	 * @param isSorted
	 * 			  ordering flag passed to the table field
	 * @param buttonStyle
	 *            true if you want to show the remove button
	 * @param pseudoTitle
	 * 			  title of the pseudo code popup
	 */	
	public ConditionTableField(AbstractPart parent, String labelText, String helpId, boolean isSorted, boolean buttonStyle, String pseudoTitle) {
		super(parent, labelText, helpId, isSorted, buttonStyle);
		this.pseudoTitle = pseudoTitle;	
	}

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            the part this field will be displayed in
	 * @param labelText
	 *            the label for the field
	 * @param helpId
	 *            help id for part F1 help
	 * @param isSorted
	 * 			  ordering flag passed to the table field
	 * @param showRemoveButton
	 * 			  true if you want to show the remove button
	 * @param showAddButton
	 * 			  true if you want to show the add button
	 * @param pseudoTitle
	 * 			  title of the pseudo code popup
	 */
	public ConditionTableField(AbstractPart parent, String labelText, String helpId, boolean isSorted, boolean showRemoveButton, boolean showAddButton, String pseudoTitle){
		super(parent, labelText, helpId, isSorted, showRemoveButton, showAddButton);
		this.pseudoTitle = pseudoTitle;
		composite = getComposite();
	}
	
	public Image getColumnImage(Object element, int columnIndex) {
		AbstractModel model = (AbstractModel) element;

		// For a column beyond the property list, the row element itself supplies the image.
		if (getProperties().size() > columnIndex) {
			model = (AbstractModel) model.getChild(getProperties().get(
					columnIndex));
		}
		if (model != null) {

			// The box is checked when the cell's display text parses as "true" in any letter case;
			// any other text shows unchecked. The cell child must implement
			// IOverrideTableDisplayProvider.
			if (isCheckboxColumn(columnIndex)) {
				return ImageManager
						.getImage(Boolean.parseBoolean(((IOverrideTableDisplayProvider) model)
								.getDisplayText().toString()) ? "checkbox_checked.gif"
								: "checkbox_unchecked.gif");
			}
		}

		// otherwise render like parent
		return getImage(model);
	}
	
	public String getColumnText(Object element, int columnIndex) {
		// Checkbox cells show only their image.
		if (isCheckboxColumn(columnIndex))
			return "";

		if (getProperties().size() > columnIndex) {
			AbstractModel model = (AbstractModel) element;
			model = (AbstractModel) model.getChild(getProperties().get(
					columnIndex));
			if (model != null)
				return ((IOverrideTableDisplayProvider) model).getDisplayText()
						.toString();
			return "";
		}
		return "";
	} 

	protected void createCursor ()
	{
		// Listeners are attached once; later calls reuse the existing cursor.
		if(cursor == null)
		{
		  cursor = new TableCursor(getTable().getTable(), SWT.NONE);
		  cursor.addSelectionListener(new SelectionAdapter () {
			  public void widgetSelected (SelectionEvent e){
					int column = cursor.getColumn();
					IPseudoCodeProvider option = (IPseudoCodeProvider) cursor.getRow().getData();
					// Only column 1 opens the popup, and only for rows with data set; that data
					// must implement IPseudoCodeProvider. The code is rebuilt before it is read.
					if (column == 1 && option != null) {
						option.createPseudoCode();
						// Holds the last code built; the popup shows this text.
						text = option.getPseudoCode();
						openDialogPopup();
					}
				  return;
			  }
		  });
		  cursor.addMouseListener(new MouseAdapter() {								// this is for mouse pressed down events on the cursor
			  public void mouseDown (MouseEvent e) {
				  // A mouse press also moves the table selection to the cursor's row, which the
				  // keyboard selection listener above does not do.
				  getTable().getTable().setSelection(new TableItem [] {cursor.getRow()});
					int column = cursor.getColumn();
					IPseudoCodeProvider option = (IPseudoCodeProvider) cursor.getRow().getData();
					if (column == 1 && option != null) {
						option.createPseudoCode();
						text = option.getPseudoCode();
						openDialogPopup();
					}
			  }
		  });
		  
		  // this listener will highlight the text by changing its color to blue and changing the cursor to a 'hand' pointer
		  cursor.addMouseTrackListener(new MouseTrackAdapter (){
				Color foreGroundColor;
			  	public void mouseEnter(MouseEvent e) {
			  		Cursor mouseCursor = getComposite().getDisplay().getSystemCursor(SWT.CURSOR_HAND);
			  		getTable().getTable().setCursor(mouseCursor);
			  		TableCursor c = (TableCursor) e.getSource();
			  		// The original color is saved on enter so that mouseExit can restore it.
			  		foreGroundColor = c.getForeground();
			  		c.setForeground(c.getDisplay().getSystemColor(SWT.COLOR_BLUE));
			  	}
			  	public void mouseExit(MouseEvent e) {
			  		Cursor mouseCursor = getComposite().getDisplay().getSystemCursor(SWT.CURSOR_ARROW);
			  		getTable().getTable().setCursor(mouseCursor);
			  		TableCursor c = (TableCursor) e.getSource();
			  		c.setForeground(foreGroundColor);
			  		
			  	}
		  });
		}
	}
	
	public void openDialogPopup ()
	{
		// The popup takes focus on open, does not persist its bounds, and shows no menu or persist
		// actions.
		PopupDialog dialoge = new PopupDialog(getComposite().getShell(), SWT.NONE, true, false, false, false, false, pseudoTitle, null) {
		protected Control createDialogArea(Composite parent) {
			// From here on, composite refers to the popup's area rather than the field's
			// composite, and getInitialLocation measures it.
			composite = parent;
			composite.setLayout(new GridLayout ());
			Label label = new Label (composite, SWT.WRAP);
			label.setText(text);
	    return composite;
	  }
	  protected Point getInitialLocation(Point initialSize) {
		  Point size = composite.getSize ();
		  // For example, a 200x40 area places the popup at (750, 390) relative to that area,
		  // converted to display coordinates.
		  size.x = 750;
		  size.y += 350;
	    return composite.toDisplay(size);
	  }
		};
		dialoge.open();
	}
}
