package com.ibm.eec.fef.ui.fields;

import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.parts.AbstractPart;

import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Label;

/**
 * A field for showing and selecting colors.
 */
public class ColorField extends AbstractField
{
	private static final String copyright = "(C) Copyright Example Corporation 2006, 2007.";

	/** a label whose background shows the color */
	private Label colorPreviewLabel;
	
	/** a button to invoke the color dialog */
	private Button colorButton;
	
	/** the current value of this color field in SWT form (may be null) */
	private Color currentColor = null;
	/**
	 * Channel values read by deserializeRGB are reduced modulo this value, 256.
	 */
	public static final int MOD_VALUE = 0x100;
	
	/**
	 * Constructor
	 * 
	 * @param parent part containing this field
	 * @param labelText label for field
	 * @param helpId id of help context to associate with this field
	 */
	public ColorField(AbstractPart parent, String labelText, String helpId)
	{
		super(parent, labelText, helpId);

		GridLayout fieldLayout = new GridLayout(4, false);
		getComposite().setLayout(fieldLayout);
		
		// add a label to show the color value
		colorPreviewLabel = new Label(getComposite(), SWT.BORDER);
		// Frees the last Color when the label is disposed; updateField only frees the Color it
		// replaces.
		colorPreviewLabel.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent evt)
			{
				if(currentColor != null && !currentColor.isDisposed())
				{
					currentColor.dispose();
					currentColor = null;
				}
			}
		});
		colorPreviewLabel.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Clicking the preview opens the same dialog as the button does.
		colorPreviewLabel.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent event)
			{
				showColorDialog();
			}
		});
			
		// add a button to pop up the color dialog
		colorButton = parent.getManagedForm().getToolkit().createButton(getComposite(), "", SWT.FLAT);
		colorButton.setText(UiPlugin.getResourceString("field_color_chooser_button"));
		colorButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event)
			{
				showColorDialog();
			}
		});	
		colorButton.setLayoutData(new GridData(GridData.FILL_VERTICAL));
	}
	
	/**
	 * Show the color chooser dialog and update the model if necessary.
	 */
	private void showColorDialog()
	{
		ColorDialog colorDialog = new ColorDialog(getComposite().getShell());
		// Stays null while no color is shown, so any color the user picks counts as a change.
		RGB originalRGB = null;
		if(currentColor != null)
		{
			originalRGB = currentColor.getRGB();
			colorDialog.setRGB(originalRGB);
		}
		
		// open up the dialog and grab the chosen RGB
		RGB chosenRGB = colorDialog.open();
		
		// if the chosen was not null and different than the original, store the new version in the model
		if(chosenRGB != null && (originalRGB == null || !originalRGB.equals(chosenRGB)))
		{
			getModel().setValue(serializeRGB(chosenRGB));
		}
	}

	/**
	 * @see com.ibm.eec.fef.ui.fields.AbstractField#doSetModel()
	 */
	public void doSetModel()
	{
		if(getModel() != null)
		{
			// The model value must be a String in the "r g b" form that serializeRGB writes.
			updateField(deserializeRGB((String)getModel().getValue()));
		}
	}
	
	/**
	 * If the model changes, update the preview label color.
	 * 
	 * @see com.ibm.eec.fef.ui.fields.AbstractField#handleContentChange(com.ibm.eec.fef.core.models.events.ContentChangeEvent)
	 */
	public void handleContentChange(ContentChangeEvent evt)
	{
		// update the color SWT item to be a new RGB parsed from the model's string value
		if(getModel() != null)
			updateField(deserializeRGB((String)getModel().getValue()));
	}

	private void updateField(final RGB rgb)
	{
		// A Color holds a native resource and is created on the UI thread. The previous one is
		// disposed before its replacement is made, so this field holds only one at a time.
		UiPlugin.syncExec(new Runnable() {
			/**
			 * @see java.lang.Runnable#run()
			 */
			public void run()
			{
				if(currentColor != null && !currentColor.isDisposed())
				{
					currentColor.dispose();
					currentColor = null;
				}
				currentColor = new Color(getComposite().getDisplay(), rgb);
				
				colorPreviewLabel.setBackground(currentColor);
			}
		});		
	}
	
	/**
	 * Helper method to translate from a string in the model to an RGB object
	 * 
	 * @param value model's string value
	 * @return parsed RGB
	 */
	public RGB deserializeRGB(String value)
	{
		// Tokens are split on whitespace. For example, "255 128 300" gives (255, 128, 44), since
		// 300 % 256 is 44. An empty string gives black.
		StringTokenizer st = new StringTokenizer(value);
		
		// take the tokens of the string and get the three values.  If any exist, reduce them modulo 256
		int red = 0;
		int green = 0;
		int blue = 0;
		// A token that is not an integer stops parsing. "12 x 7" gives (12, 0, 0), and the valid 7
		// is never read.
		try
		{
			if(st.hasMoreTokens())
				red = ((((new Integer(st.nextToken())).intValue()) % MOD_VALUE) + MOD_VALUE) % MOD_VALUE;
			if(st.hasMoreTokens())
				green = ((((new Integer(st.nextToken())).intValue()) % MOD_VALUE) + MOD_VALUE) % MOD_VALUE;
			if(st.hasMoreTokens())
				blue = ((((new Integer(st.nextToken())).intValue()) % MOD_VALUE) + MOD_VALUE) % MOD_VALUE;
		}
		catch(Exception e)
		{
			// if something went wrong, keep the values parsed so far and 0 for the rest
		}
		
		return new RGB(red, green, blue);
	}
	
	/**
	 * Helper method to translate from an RGB object to a string
	 * 
	 * @param color item to be translated
	 * @return string equivalent
	 */
	public String serializeRGB(RGB color)
	{
		// A null color serializes to the empty string, which deserializeRGB reads back as black
		// (0, 0, 0).
		String retVal = "";
		if(color != null)
			retVal = color.red + " " + color.green + " " + color.blue;
		
		return retVal;
	}
}
