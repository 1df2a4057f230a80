package com.ibm.eec.fef.ui.fields;

import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.ui.AbstractEditor;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.parts.AbstractPart;

import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.Accessible;
import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.accessibility.AccessibleControlEvent;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * A field for text that acts like a hyperlink.
 * It presents a label where users can read the display text, and a
 * hyperlink beside it to click to set or change the text.
 * @see AbstractField
 */
public class HyperLabelField extends AbstractField
{

	private static final String copyright = "(C) Copyright Example Corp 2005, 2007."; //$NON-NLS-1$

	private CLabel label = null;
	private Hyperlink link = null;
	private Cursor handCursor;
	private FormToolkit toolkit = null;


	/**
	 * Constructs a hyper link label field with the specified label.
	 * @param parentPart the parent part containing this field
	 * @param labelText label text to be displayed on the left side of this field,
	 * null if no label is desired for this field
	 * @param helpId unique context help identifer for this field
	 */
	public HyperLabelField( AbstractPart parentPart, String labelText, String helpId )
	{
		super( parentPart, labelText, helpId );			
		// The label goes at the left and the link right after it. The callbacks read label and
		// link, which are assigned below, so no layout pass may run before both exist.
		getComposite().setLayout(new Layout(){
			protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
				// The width hint is returned unchanged. The height is the largest of the hint, the
				// label, and the link plus its 2-pixel top offset.
				hHint = Math.max(hHint, label.computeSize(-1,-1).y);
				hHint = Math.max(hHint, link.computeSize(-1,-1).y + 2);
				return new Point(wHint, hHint);
			}
			protected void layout(Composite composite, boolean flushCache) {
				Point labelSize = label.computeSize(-1,-1);
				Point linkSize = link.computeSize(-1,-1);
				Point compositeSize = composite.getSize();
				// When both do not fit, the label is narrowed so the link keeps its full width at
				// the right edge. Example: a 300-wide composite, an 80-wide link and a 260-wide
				// label give a 220-wide label and the link at x 220.
				if(labelSize.x + linkSize.x >= compositeSize.x) {  //we can only fit part of the label
					label.setBounds(0, 0, compositeSize.x - linkSize.x, labelSize.y);
					link.setBounds(compositeSize.x - linkSize.x, 2 , linkSize.x, linkSize.y);
				} else {
					label.setBounds(0, 0, labelSize.x, labelSize.y);
					link.setBounds(labelSize.x, 2 , linkSize.x, linkSize.y);
				}
				  
			}
			
		});
		label = new CLabel( getComposite(), SWT.NONE );
		parentPart.getManagedForm().getToolkit().adapt( label );
		label.setText( "" ); //$NON-NLS-1$
		label.setMenu( AbstractEditor.getMenuManager().createContextMenu( label ) );
		setHelp( label );
		setFont( label );
		setAccessibleName( label );
		
		// The cursor is owned by this field and disposed together with the link.
		handCursor = new Cursor( getComposite().getDisplay(), SWT.CURSOR_HAND );

		// hyperlink label
		toolkit = new FormToolkit(Display.getDefault());
		link = toolkit.createHyperlink( getComposite(), "", SWT.NONE ); //$NON-NLS-1$
		
		Accessible accessible = link.getAccessible();
		accessible.addAccessibleControlListener( new AccessibleControlAdapter()
		{
            // Assistive technology reads the link's current text as its value.
            public void getValue(AccessibleControlEvent e) {
                e.result = link.getText();
            }
		});		

		setHelp( link );
		setFont( link );		
		setAccessibleName( link );
		
		link.setCursor( handCursor );
		link.setUnderlined( true );
		link.setForeground( JFaceColors.getHyperlinkText(Display.getCurrent()) );
		// When the link is shown, keep the toolkit's background in step with the link's
        link.addListener(SWT.Show, new Listener() {
            public void handleEvent(org.eclipse.swt.widgets.Event event) {
                toolkit.setBackground(link.getBackground());
                toolkit.getHyperlinkGroup().setActiveBackground(link.getBackground());
            }
        });
		link.addDisposeListener( new DisposeListener()
		{
			public void widgetDisposed( DisposeEvent event )
			{
				handCursor.dispose();
				toolkit.dispose();
			}
		} );
		link.addKeyListener( new KeyAdapter()
		{
			public void keyPressed( KeyEvent event )
			{
				// Space, CR or LF activate the link from the keyboard, the same as a mouse press.
				if( event.character == ' ' ||
						event.keyCode == SWT.CR ||
						event.keyCode == SWT.LF )
				{
						doSelect();
				}
			}
		} );
		link.addMouseListener( new MouseAdapter()
		{
			// Acts on the press, not the release.
			public void mouseDown( MouseEvent event )
			{
				doSelect();
			}
		} );

	}


	/**
	 * Performs specific UI set model functionality for this field.
	 */
	public void doSetModel()
	{
		// do nothing by default
	}

	/**
	 * Called when the user activates the link. Override in subclasses
	 * to respond; does nothing by default.
	 */
	public void doSelect()
	{
	}

	/**
	 * Handle model content changes.
	 * By default, sets label to the model's current value.
	 */
	public void handleContentChange( final ContentChangeEvent event )
	{
		UiPlugin.syncExec( new Runnable()
		{
			public void run()
			{
				if ( getComposite().isDisposed() )
					return;
				if ( event.getModel() != getModel() )
					return;
				if ( getModel() != null && getModel().isActive() )
				{
					label.setText( doGetValueToDisplay( getModel().getValue().toString() ) );
				}
				else
				{
					label.setText( "" ); //$NON-NLS-1$
				}
				// The link text follows the displayed label, not the model. An empty display value
				// asks to set, anything else asks to change.
				if ( label.getText().equals( "" ) ) //$NON-NLS-1$
				{
					link.setText( UiPlugin.getResourceString( "click_to_set" ) ); //$NON-NLS-1$
				}
				else
				{
					link.setText( UiPlugin.getResourceString( "click_to_change" ) ); //$NON-NLS-1$
				}
				// Laid out again because both text widths changed, and the layout positions the
				// widgets by their preferred sizes.
				getComposite().layout(true);
			}
		} );
	}

	/**
	 * Subclass can override to change the display value based on the model's value.
	 * By default, simply passes the model's value as the display value.
	 * @param modelValue the model's value. Never modify.
	 * @return the display value
	 */
	protected String doGetValueToDisplay(String modelValue )
	{
		// Always receives the toString of a non-null model value.
		return modelValue;
	}

}
