package com.ibm.eec.fef.ui.fields;

import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.ViewChangeEvent;
import com.ibm.eec.fef.ui.AbstractEditor;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.parts.AbstractPart;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Field representing a drop down with a list of choices.
 */
public class ComboField extends AbstractField
{
	private static final String copyright = "(C) Copyright Example Corporation 2005, 2007.";
	
	/** The Combo to display choices to the user. */
	private CCombo combo = null;
	private boolean readonly;
	private String[] options;
	private ModifyListener modifyListener = null;

	/**
	 * Constructor
	 * 
	 * @param parent the part this field will be displayed in
	 * @param labelText the label for the field
	 * @param helpId help context id for the field
	 */
	public ComboField(AbstractPart parent, String labelText, String helpId)
	{
		this(parent, labelText, helpId, false);		
	}
	
	/**
	 * Constructor
	 * 
	 * @param parent the part this field will be displayed in
	 * @param labelText the label for the field
	 * @param helpId help context id for the field
	 * @param isReadonly	whether the field should be readonly or editable
	 */
	public ComboField(AbstractPart parent, String labelText, String helpId, boolean isReadonly)
	{
		this(parent, labelText, helpId, isReadonly, null);
	}
	
	/**
	 * Constructor
	 * 
	 * @param parent the part this field will be displayed in
	 * @param labelText the label for the field
	 * @param helpId help context id for the field
	 * @param isReadonly	whether the field should be readonly or editable
	 * @param options fixed list of choices, or null to take them from the model's validator
	 */
	public ComboField(AbstractPart parent, String labelText, String helpId, boolean isReadonly, String[] options)
	{
		super(parent, labelText, helpId);

		this.setReadonly(isReadonly);
		setOptions(options);

		// READ_ONLY limits input to the listed items.
		combo = new CCombo(getComposite(), SWT.FLAT | SWT.SINGLE | (isReadonly ? SWT.READ_ONLY : SWT.NONE));

		parent.getManagedForm().getToolkit().adapt(combo, true, false);

		GridData gData = new GridData(GridData.FILL_HORIZONTAL);
		gData.widthHint=100;
		combo.setLayoutData(gData);
		combo.setMenu(AbstractEditor.getMenuManager().createContextMenu(combo));
		combo.addTraverseListener(
				new TraverseListener() {

					public void keyTraversed(TraverseEvent e) {
						// A forward tab that was vetoed keeps focus on the combo. A backward tab
						// is passed to the parent composite so focus moves off the combo.
						if (e.detail == SWT.TRAVERSE_TAB_NEXT && !e.doit) {
							combo.setFocus();
						} else if (e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
							combo.getParent().traverse(SWT.TRAVERSE_TAB_PREVIOUS);
						}
					}
					
				});
		
		setHelp(combo);
		setFont(combo);
		setAccessibleName(combo);

		// Items are loaded before the modify listener is attached, so filling the list never
		// writes to the model.
		updateComboOptions(options);

		modifyListener = new ModifyListener() {
			public void modifyText(ModifyEvent event)
			{
				// remove listeners so that we don't get notified
				getModel().removeContentChangeListener(ComboField.this);
				getModel().removeViewChangeListener(ComboField.this);

				String model=combo.getText();
				// The index is -1 when the typed text matches none of the items.
				int selectedIndex=Arrays.asList(combo.getItems()).indexOf(model);
				// Returns the text unchanged by default; a subclass can map the shown text to the
				// value the model stores.
				model=doGetValueToStore(selectedIndex, model);
				getModel().setValue(model);

				// When the model's text differs from what the combo shows, the tooltip shows the
				// model's text.
				if(!getModel().getText().equals(combo.getText()))
				{
					combo.setToolTipText(getModel().getText());				
				} else	{
					combo.setToolTipText(combo.getText());
				}
				doSelectionChanged();
				// re-add the listeners
				getModel().addContentChangeListener(ComboField.this);
				getModel().addViewChangeListener(ComboField.this);
			}
		};
		combo.addModifyListener(modifyListener);	
		
		// set an arrow cursor on the combo's inner text field, reached by reflection
		try
		{
			// Reaches the combo's private inner Text by reflection. If the field is missing or
			// inaccessible, the exception is ignored and the default cursor stays.
			Field f = combo.getClass().getDeclaredField("text");
			f.setAccessible(true);
			((Text)f.get(combo)).setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_ARROW));
		}
		catch(Exception e){};

		// Listen to Resize event so that the text field is scrolled to the leftmost position
		// otherwise the text field may be scrolled to the right so that the truncated string
		// cannot be read
		combo.addListener(SWT.Resize, new Listener(){
			public void handleEvent(Event event) {
				if (!combo.isDisposed())
				{
					try
					{
						Field f = combo.getClass().getDeclaredField("text");
						f.setAccessible(true);
						((Text)f.get(combo)).setSelection(0,0);
					}
					catch(Exception e){};
				}
			}
			
		});
	}
	
	public String doGetValueToStore(int selectedIndex, String model)
	{
		return model;
	}
	
	/**
	 * Maps a model value to the text shown; it is used for the current value and for every item.
	 */
	public String doGetValueToDisplay(String model)
	{
		return model;
	}
	
	public void doSetModel()
	{
	}	
	
	public void doSelectionChanged()
	{
	}
	
	/**
	 * Event notifying that the model that this part represents has changed on a view change.
	 */
	public void handleViewChange(ViewChangeEvent evt)
	{
		UiPlugin.syncExec( new Runnable() {
			public void run()
			{
				if(!getComposite().isDisposed())
				{
					// remove the modify listener in case the modification made by setting the model triggers
					//     the model to change (via a validation, for example)
					combo.removeModifyListener(modifyListener);
					
					if(getModel() != null)
					{
						// With no fixed options, items come from the validator's valid values, or
						// none if there is no validator. They are reloaded before the text is set,
						// so the text can match an item.
						if (getOptions()==null)
						{
							if (getModel().getValidator() != null)
							{
								updateComboOptions(getModel().getValidator().getValidValues());
							} 
							else
							{
								updateComboOptions(null);
							}
						}
						// The model value must not be null here, because toString is called on it.
						String model=doGetValueToDisplay(getModel().getValue().toString());
						
						if(!combo.getText().equals(model))
						{
							combo.setText(model);
						}
						if(!getModel().getText().equals(model))
						{
							// overwrite the tooltip from the model to list the string
							combo.setToolTipText(getModel().getText());
						} 
						else
						{
							combo.setToolTipText(model);
						}
					}
					else
					{
						combo.setText("");
						combo.setToolTipText(null);
						combo.deselectAll();
					}
					// The combo is enabled only while a model is present and active.
					combo.setEnabled(getModel() != null && getModel().isActive());
					combo.addModifyListener(modifyListener);
				}
			}
		});
		super.handleViewChange(evt);
	}

	public void handleContentChange(final ContentChangeEvent evt) 
	{
		UiPlugin.syncExec( new Runnable() {
			public void run()
			{
				// Events from other models are ignored. An inactive model clears the combo here,
				// whereas handleViewChange still shows its value and only disables the combo.
				if(!getComposite().isDisposed() && (evt.getModel() == getModel()))
				{
					// remove the modify listener in case the modification made by setting the model triggers
					//     the model to change (via a validation, for example)
					combo.removeModifyListener(modifyListener);
	    			
					if(getModel() != null && getModel().isActive())
					{
						String model=doGetValueToDisplay(getModel().getValue().toString());
						
						if(!combo.getText().equals(model))
						{
							combo.setText(model);
						}
						if(!getModel().getText().equals(model))
						{
							// overwrite the tooltip from the model to list the string
							combo.setToolTipText(getModel().getText());
						} 
						else
						{
							combo.setToolTipText(model);
						}
					}
					else
					{
						combo.setText("");
						combo.setToolTipText(null);
						combo.deselectAll();
					}
					combo.addModifyListener(modifyListener);
				}
			}
		});
	}

	/**
	 * Items pass through doGetValueToDisplay, so the index lookup in the modify listener compares
	 * display forms. A null array empties the list.
	 */
	public void updateComboOptions(String[] optionsInput)
	{
		combo.removeAll();
		if (optionsInput == null)
		{
			optionsInput = new String[0];
		}
		for (int i = 0; i < optionsInput.length; i++)
		{
			combo.add(doGetValueToDisplay(optionsInput[i]));
		}
	}

	private void setReadonly(boolean isReadonly)
	{
		this.readonly = isReadonly;
	}

	private boolean isReadonly()
	{
		return readonly;
	}

	private void setOptions(String[] options)
	{
		this.options = options;
	}

	private String[] getOptions()
	{
		return options;
	}
	
	protected CCombo getCombo()
	{
		return combo;
	}
}
