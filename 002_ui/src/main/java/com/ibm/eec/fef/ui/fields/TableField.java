/*
 * Shows a group of models as a table in which each column displays one named child of a row's
 * model and can edit that child through a cell editor. Each addColumn call appends the column, its
 * property name, its editor slot and its weight together, so the column index, the properties
 * vector, the cell editor array and the weight map stay aligned by position. controlResized splits
 * the table's width by weight whenever the control resizes, a column is added or a model is set,
 * and gives the leftover pixels to the last column. The first column added with an editor creates
 * a TableCursor that keeps selection in step and starts editing, and the shared editor listener
 * shows the cursor again once an edit ends.
 */
package com.ibm.eec.fef.ui.fields;

import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.ui.parts.AbstractPart;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * A field for a group of models to display in a table format.
 *
 */
public class TableField extends ListField implements ITableLabelProvider,
    ICellModifier, ControlListener {
  
	/**
	 * A TextCellEditor created on the table of the given field.
	 *
	 */
	public static class TextCellEditor extends org.eclipse.jface.viewers.TextCellEditor {
		
		public TextCellEditor(TableField parent, int style) {
			// The editor is parented on the SWT table inside the given field's viewer, so that
			// field's table must already exist.
			super( parent.getTable().getTable(), style );
		}
	}
	
	/**
	 * A CheckboxCellEditor that exchanges its value as a String.
	 *
	 */
	public static class CheckboxCellEditor extends org.eclipse.jface.viewers.CheckboxCellEditor {
		public CheckboxCellEditor(TableField parent, int style) {
			super( parent.getTable().getTable(), style );
		}
		protected Object doGetValue() {
			// Returns the Boolean as "true" or "false" so the model keeps a String.
			return super.doGetValue().toString();
		}
		protected void doSetValue(Object value) {
			// Other values are parsed with Boolean.valueOf, so only "true" in any case is checked,
			// e.g. "yes" becomes unchecked.
			if ( null == value || value instanceof Boolean )
        super.doSetValue(value);
      else
        super.doSetValue(Boolean.valueOf(value.toString()));
		}
	}
	
	/**
	 * A ComboBoxCellEditor that exchanges its value as a String and allows
	 * free text entry.
	 *
	 */
	public static class ComboBoxCellEditor extends org.eclipse.jface.viewers.ComboBoxCellEditor {
		public ComboBoxCellEditor(TableField parent, String[] items, int style) {
			super( parent.getTable().getTable(), items, style );
		}
		protected Object doGetValue() {
			Object retval = super.doGetValue();
			
			// Convert the drop-down index to a String.
			//
			if ( retval instanceof Integer ) {
				
				// If the drop-down index is -1 it corresponds to free text
				// entry.
				//
				if ( ((Integer)retval).intValue() == -1 ) {
					try {
						// Index -1 means the typed text matches no item, so the text is read from
						// the CCombo directly; any failure yields an empty string.
						retval = ( (CCombo)this.getControl() ).getText();
					} catch ( Exception ex ) {
						retval = "";
					}
				} else {
					// A non-negative index maps back to its item, e.g. index 1 of {"a","b"} gives
					// "b".
					retval = this.getItems()[((Integer)retval).intValue()];
				}
			}
			
			return retval;
		}
		protected void doSetValue(Object value) {
			
			// Convert the provided String to a drop-down index.
			//
			if ( null != value && !(value instanceof Integer) ) {
				// Exact, case-sensitive lookup of the string among the drop-down items.
				Integer index = new Integer( Arrays.asList( this.getItems() ).indexOf( value.toString() ) );
				
				// If the String doesn't match anything in the drop-down then we
				// assume free text entry.
				//
				if ( index.intValue() == -1 && value.toString().length() != 0 ) {
					try {
						( (CCombo)this.getControl() ).setText( value.toString() );
					} catch ( Exception ex ) {
						// Leave control blank.
					}
					return;
				} else {
					value = index;
				}
			}
			
			// Null and Integer values reach the superclass unchanged.
			super.doSetValue( value );
		}
	}
	
    //  keeps track of the percentage that each column is to take
    private Map columnWeightsMap = new LinkedHashMap();
    /**
     * Property names in column order; entry i names the child model shown in column i and is also
     * the viewer's column property.
     */
    private Vector properties = new Vector();
    private TableLayout tableLayout = new TableLayout();
    /**
     * Properties whose column was given an editor; canModify consults this set.
     */
    private Set editableProperties = new HashSet();
    /**
     * One entry per column, null for read-only columns, so it lines up with the table's columns.
     */
    private Vector cellEditors = new Vector();
    /**
     * Stays null until a column is added with an editor.
     */
    protected TableCursor cursor;
    
    public TableField( AbstractPart parent, String labelText, String helpId,
      boolean isOrdered ) {
      super( parent, labelText, helpId, isOrdered );
    }
    
    public TableField( AbstractPart parent, String labelText, String helpId,
      boolean isOrdered, boolean hasRemoveButton ) {
      super( parent, labelText, helpId, isOrdered, hasRemoveButton );
    }
    
    public TableField( AbstractPart parent, String labelText, String helpId,
      boolean isOrdered, boolean hasRemoveButton, boolean hasAddButton ) {
      super( parent, labelText, helpId, isOrdered, hasRemoveButton, hasAddButton );
    }
    
    /**
     * After the superclass handles the new model, widths are recalculated unless the composite is
     * already disposed.
     */
    public void doSetModel() {
      super.doSetModel();
      if( getComposite().isDisposed() == false ) {
        //  update columns
        this.controlResized(null);
      }
    }
    
    public void addColumn( String label, String propertyName ) {
      // Weight 50, minimum width 10, resizable and no editor, so the column is read-only.
      addColumn( label, propertyName, 50, 10, true, null );
    }
    
    /**
     * Call order fixes column indices. Weights are used as percentages of the width by
     * controlResized, e.g. weights 30 and 70 split a 400-pixel table into 120 and 280.
     */
    public void addColumn( String label, String propertyName, int weight,
      int minimumWidth, boolean resizeable, CellEditor editor ) {
      TableColumn column = new TableColumn( getTable().getTable(), SWT.LEFT );
      if ( null != label )
		column.setText( label );
      if ( null != editor ) {
		  editableProperties.add( propertyName );
		cellEditors.add( editor );
		createCursor();
		editor.addListener( editorListener );
	} else
        cellEditors.add( null );
      properties.add( propertyName );
      // The full property and editor arrays are set on the viewer again so they include the new
      // column.
      getTable().setColumnProperties( (String[])properties.toArray(new String[0]) );
      columnWeightsMap.put( column, new Integer(weight) );
      tableLayout.addColumnData( new ColumnWeightData(weight, minimumWidth, resizeable) );
      getTable().getTable().setLayout( tableLayout );
      getTable().setCellModifier( this );
      getTable().setCellEditors( (CellEditor[])cellEditors.toArray( new CellEditor[0]) );
      getTable().getTable().addControlListener( this );
      //  update widths
      this.controlResized(null);
    }
    
    //  Indices of the columns shown as checkboxes, kept in sorted order.
    private Set<Integer> checkboxColumnIndices = new TreeSet();
    
    /**
     * Replaces any earlier set; null leaves no checkbox columns. Indices are column positions, not
     * property names.
     */
    public void setCheckboxColumns( final int[] columnIndices ) {
      checkboxColumnIndices.clear();
      if( null != columnIndices ) {
        for( int index : columnIndices ) {
          checkboxColumnIndices.add( index );
        }
      }
    }
    
    protected boolean isCheckboxColumn( int columnIndex ) {
      return checkboxColumnIndices.contains( columnIndex );
    }
    
    public Image getColumnImage( Object element, int columnIndex ) {
      
      // Prepare
		AbstractModel model = (AbstractModel) element;
		// Columns past the property list use the row model itself rather than a child.
		if ( properties.size() > columnIndex ) 
			model = model.getChild((String)properties.get(columnIndex));
		
		// Return the image.
		if( null != model && isCheckboxColumn( columnIndex ) ) {
		  // The child value's string form is parsed, so only "true" in any case shows the checked
		  // image.
		  boolean checked = Boolean.parseBoolean( model.getValue().toString() );
		  return ImageManager.getImage( checked ? "checkbox_checked.gif" : "checkbox_unchecked.gif" ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// Otherwise the inherited getImage gets the child, which may be null when the row lacks
		// that property.
		return getImage(model);
    }
    
    public String getColumnText( Object element, int columnIndex ) {
      String text = "";
		
      // Get the text. This is produced differently depending on the kind of column.
		//
		if ( isCheckboxColumn(columnIndex) ) {
		  // Checkbox columns show only the image from getColumnImage, so their text is empty.
		  text = "";
		} else if ( properties.size() > columnIndex ) {
		  AbstractModel model = (AbstractModel) element;
		  text =  getText( model.getChild((String)properties.get(columnIndex)) );
		} else {
		  text = getText(element);
		}
		
		return text;
    }
    
    public boolean canModify(Object element, String property) {
		// Checked by property name, so columns sharing a property share editability.
		return editableProperties.contains( property );
	}
	
	public Object getValue(Object element, String property) {
		
		Object value = null;
		// Returns the child's raw value, or null when the row has no child of that name; the
		// editors above convert it.
		AbstractModel child = ((AbstractModel)element).getChild( property );
		if ( null != child )
			value = child.getValue();
		return value;
	}

	public void modify(Object element, String property, Object value) {
			
		// The element here is the TableItem, not the model, so the model is taken from its data.
		AbstractModel child = ((AbstractModel)((TableItem)element).getData()).getChild( property );
		if ( null != child ) {
			child.setValue( value );
			// Refreshes only the edited property's cell.
			this.getTable().update( ((TableItem)element).getData(), new String[] {property} );
		}
	}

    public void controlMoved(ControlEvent e) {
    }
    
    private boolean resizing = false;
    /**
     * The resizing flag stops setWidth and setSize from re-entering this method while widths are
     * being assigned.
     */
    public synchronized void controlResized(ControlEvent e) {
      //  re-assign all column widths accordingly
        if( resizing == false ) {
          resizing = true;  //  prevents recursive call when setting size
          Table table = getTable().getTable();
          
          // Usable width is the client width minus two borders and one more pixel.
          int width = table.getClientArea().width
            - 2 * table.getBorderWidth() - 1;
          
          if( width > 0 ) {
            boolean changed = false;
            
            //  determine width to take up
            int taken = 0;
            Iterator it = columnWeightsMap.entrySet().iterator();
            while( it.hasNext() ) {
              Map.Entry entry = (Map.Entry)it.next();
              TableColumn column = (TableColumn)entry.getKey();
              Integer weight = (Integer)entry.getValue();
              
              //  give the remaining width to the last column
              if( !it.hasNext() && width > taken ) {
                if( column.getWidth() != width - taken ) {
                  changed = true;
                  column.setWidth(width - taken);
                }
              //  proportionally allocate the width
              } else {
                // Integer division truncates, e.g. 401 * 33 / 100 = 132.
                int myWidth = (width * weight.intValue()) / 100;
                if( column.getWidth() != myWidth ) {
                  changed = true;
                  column.setWidth(myWidth);
                }
                taken += myWidth;
            }
          }
          
          if( changed ) {
            //  need this for scrollbars to participate properly
            table.setSize( table.getSize() );
            table.layout( true, true );
          }
          }
          // Cleared even when the width was not positive, so the next resize recalculates.
          resizing = false;
        }
    }  
    
  protected void createCursor()
  {
	  
	  // Only the first call builds the cursor, so its listeners are attached once.
	  if ( null == cursor ) {
		  cursor = new TableCursor( getTable().getTable(), SWT.NONE );
		  
		  cursor.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {

					// Moves the cursor to the first column with nonzero width when it sits left of
					// it or on a hidden column, choosing row 0 when no row is current; the loop
					// stops at that first visible column either way.
					int nbRows = getTable().getTable().getItemCount();
					if (nbRows > 0) {
						TableColumn[] cols = getTable().getTable().getColumns();
						for (int i = 0; i < cols.length; i++) {
							if (cols[i].getWidth() > 0) {
								if (cursor.getColumn() < i
										|| cols[cursor.getColumn()].getWidth() == 0) {
									if (cursor.getRow() == null) {
										cursor.setSelection(0, i);
										getTable().getTable().setSelection(0);
									} else
										cursor.setSelection(cursor.getRow(), i);
									break;
								} else
									break;
							}
						}
					}
				}
			}
			);
			
			cursor.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Keeps the table's row selection on the cursor's row.
					getTable().getTable().setSelection( new TableItem[] { cursor.getRow() } );
				}
				
				/**
				 * @see SelectionListener#widgetDefaultSelected(SelectionEvent)
				 */
				public void widgetDefaultSelected(SelectionEvent e) {
					// Default selection, such as pressing Enter, starts editing the current cell.
					edit( cursor.getRow().getData(), cursor.getColumn() );
				}
			});
	
			cursor.addMouseListener(new org.eclipse.swt.events.MouseAdapter() {
		    
				/*
				 * @see MouseListener#mouseDoubleClick(MouseEvent)
				 */
				public void mouseDoubleClick(org.eclipse.swt.events.MouseEvent e) {
					// A double-click starts editing only when no editor is open, while mouseDown
					// always tries.
					if ( !getTable().isCellEditorActive() )
						edit( cursor.getRow().getData(), cursor.getColumn() );
				}
		    
				/*
				 * @see MouseListener#mouseDown(MouseEvent)
				 */
				public void mouseDown(org.eclipse.swt.events.MouseEvent e) {
					edit( cursor.getRow().getData(), cursor.getColumn() );
				}
			});
	  }
 }

  private void edit ( Object object, int column )
  {
	  // The viewer opens the editor only if canModify allows the column's property; the cursor is
	  // hidden only if an editor actually opened.
	  getTable().editElement( object, column );
	  
	  // Hide the cursor while editing.
	  
	  if ( null != cursor && getTable().isCellEditorActive() ) {
		  cursor.setVisible( false );
	  }
  }
  
  /**
   * Shared by every editor added through addColumn; it undoes the hiding done in edit once a value
   * is applied or editing is cancelled.
   */
  private ICellEditorListener editorListener = new ICellEditorListener() {
	public void applyEditorValue() {
		if ( null != cursor ) {
			cursor.setVisible( true );
			cursor.redraw();
		}
	}
	public void cancelEditor() {
		if ( null != cursor ) {
			cursor.setVisible( true );
			cursor.redraw();
		}
	}
	public void editorValueChanged(boolean oldValidState, boolean newValidState) {
	}
  };
  
  protected Vector getProperties() {
	  // Returns the live vector, so callers' changes alter the column-to-property mapping.
	  return properties;
  }
}
