package com.ibm.eec.fef.ui.fields;

import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.ViewChangeEvent;
import com.ibm.eec.fef.ui.AbstractEditor;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.parts.AbstractPart;

import java.io.File;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A field for selecting a file name. Provides "Browse..." support to ask
 * users for a file name.
 * @see AbstractField
 */
public class FileField extends AbstractField
{

	private static final String copyright = "(C) Copyright Example Corp 2005, 2008."; //$NON-NLS-1$

	private Text text = null;
	private Button button = null;
	private ModifyListener modifyListener = null;
	private Button[] customButtons = null;

	/**
	 * Constructs a file field with the specified labels.
	 * @param parentPart the parent part containing this field
	 * @param labelText label text to be displayed on the left side of this field,
	 * null if no label is desired for this field
	 * @param helpId unique context help identifier for this field
	 */
	public FileField( AbstractPart parentPart, String labelText, String helpId )
	{
		this( parentPart, labelText, UiPlugin.getResourceString( "field_file_browse_label" ), helpId ); //$NON-NLS-1$
	}

	/**
	 * Constructs a file field with the specified labels.
	 * @param parentPart the parent part containing this field
	 * @param labelText label text to be displayed on the left side of this field,
	 * null if no label is desired for this field
	 * @param buttonText the text label to display on the "Browse..."
	 * button for this field
	 * @param helpId unique context help identifier for this field
	 */
	public FileField( AbstractPart parentPart,
		  String labelText,
		  String buttonText,
		  String helpId )
	{
		// The field composite's layout must be a GridLayout, because it is cast and widened to two
		// columns: the text, then the button composite.
		super( parentPart, labelText, helpId );

		// augment field composite by adding one column for the browse button
		( (GridLayout) getComposite().getLayout() ).numColumns = 2;

		// text field
		text = parentPart.getManagedForm().getToolkit().createText( getComposite(), "" ); //$NON-NLS-1$
		// With FILL_HORIZONTAL the text takes the spare width. The 100-pixel hint sets only its
		// preferred width, so a long path does not widen the form.
		GridData gd = new GridData( GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER );
		gd.widthHint = 100;
		text.setLayoutData( gd );
		parentPart.getManagedForm().getToolkit().adapt( text, true, true );

		setHelp( text );
		setFont( text );
		setAccessibleName( text );

		// browse button
		Composite buttonComposite = parentPart.getManagedForm().getToolkit().createComposite( getComposite() );
		GridData gd2 = new GridData( GridData.FILL_VERTICAL );
		buttonComposite.setLayoutData( gd2 );

		button = parentPart.getManagedForm().getToolkit().createButton( buttonComposite, "", SWT.FLAT ); //$NON-NLS-1$
		button.setText( buttonText != null ? buttonText : "" ); //$NON-NLS-1$
		gd2 = new GridData( GridData.FILL_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL );
		button.setLayoutData( gd2 );

		// on Windows, ensure text box is as high as button
		if ( Platform.getOS().equals( Platform.WS_WIN32 ) )
		{
			// Example: a text height of 17 gives 21, which is less than a 25-pixel button, so the
			// text's height hint becomes 21. The hint is set only when the text is the shorter
			// one.
			final int MARGIN = 4;
			int textHeight = text.computeSize( -1, -1 ).y + MARGIN;
			int buttonHeight = button.computeSize( -1, -1 ).y;
			if ( textHeight < buttonHeight )
				gd.heightHint = buttonHeight - MARGIN;
		}

		// construct custom buttons, if any
		customButtons = doCreateCustomButtons( buttonComposite );

		// apply updated layout number of columns
		GridLayout layout = GridLayoutFactory.fillDefaults().numColumns( customButtons.length + 1 )
			  .create();
		// There is one column for the browse button, which was created first and sits leftmost,
		// plus one for each custom button.
		buttonComposite.setLayout( layout );

		// layout custom buttons
		for ( int i = 0; i < customButtons.length; i++ )
		{
			// Each custom button gets the same layout, help and context menu as the browse button.
			GridData gd3 = new GridData( GridData.FILL_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL );
			customButtons[ i ].setLayoutData( gd3 );
			setHelp( customButtons[ i ] );
			customButtons[ i ].setMenu( AbstractEditor.getMenuManager()
				  .createContextMenu( customButtons[ i ] ) );
		}

		button.setMenu( AbstractEditor.getMenuManager().createContextMenu( button ) );
		setHelp( button );
		button.addSelectionListener( new SelectionAdapter()
		{
			public void widgetSelected( SelectionEvent event )
			{
				// A null result leaves the field unchanged. setText fires the modify listener at
				// once, which stores the value in the model, so the tooltip below reads the
				// updated model.
				String result = doBrowse();
				if ( result != null )
				{
					text.setText( result );
					text.setToolTipText( getModel().getText() );
				}
			}
		} );

		// push text into the model without being notified of our own change
		modifyListener = new ModifyListener()
		{
			public void modifyText( ModifyEvent event )
			{
				// Only setValue is bracketed. The field listens again afterward, so changes made
				// elsewhere still refresh the text.
				getModel().removeContentChangeListener( FileField.this );
				getModel().setValue( text.getText() );
				getModel().addContentChangeListener( FileField.this );
			}
		};
		text.addModifyListener( modifyListener );
	}

	/**
	 * Gets the text field in which the file name appears. 
	 * @return the text field in which the file name appears. 
	 */
	public Text getTextField()
	{
		return text;
	}

	/**
	 * Performs "Browse..." command to allow user to select a file name.
	 * You should override this method to customize the "Browse..." behavior.
	 * The default implementation simply returns null.
	 * @return the result of the browse
	 */
	public String doBrowse()
	{
		// Null means no change. A non-null result replaces the text and reaches the model through
		// the modify listener.
		return null;
	}

	/**
	 * Performs specific UI set model functionality for this field.
	 */
	public void doSetModel()
	{
	}

	/**
	 * Handle view model changes.
	 * By default, sets field enablement state based on model.
	 */
	public void handleViewChange( final ViewChangeEvent event )
	{
		UiPlugin.syncExec( new Runnable()
		{

			public void run()
			{
				// The runnable may run after the widgets are disposed, and then nothing may be
				// touched.
				if ( getComposite().isDisposed() )
					return;
				// A missing or inactive model disables the text, the browse button and every
				// custom button.
				boolean enable = getModel() != null && getModel().isActive();
				text.setEnabled( enable );
				button.setEnabled( enable );
				for ( int i = 0; i < customButtons.length; i++ )
				{
					customButtons[ i ].setEnabled( enable );
				}
			}
		} );

		super.handleViewChange( event );
	}

	/**
	 * Handle model content changes.
	 * By default, sets text field to the model's current value.
	 */
	public void handleContentChange( final ContentChangeEvent event )
	{
		UiPlugin.syncExec( new Runnable()
		{

			public void run()
			{
				if ( getComposite().isDisposed() )
					return;
				// Events from any model other than the current one are ignored.
				if ( event.getModel() != getModel() )
					return;
				// The listener is detached while the text is set here, so the value is not written
				// back into the model. It is reattached at the end.
				text.removeModifyListener( modifyListener );
				if ( getModel() != null && getModel().isActive() )
				{
					// An active model must hold a non-null value.
					String value = getModel().getValue().toString();
					// Identical text is left alone, so the widget is not rewritten.
					if ( !text.getText().equals( value ) )
						text.setText( value );
					text.setToolTipText( getModel().getText() );
				}
				else
				{
					// An inactive or missing model clears both the text and the tooltip.
					text.setText( "" ); //$NON-NLS-1$
					text.setToolTipText( null );
				}
				text.addModifyListener( modifyListener );
			}
		} );
	}

	/**
	 * Utility method to browse for a file. The result is an absolute file path.
	 * @param shell the shell to which this browser is modal
	 * @param startingFolder the starting folder to display
	 * @param extensions the file extensions to display
	 * @param dialogTitle the title for the dialog box
	 * @return the selected absolute file name, or null if none
	 */
	public static String browseForFile( Shell shell, String startingFolder,
		  String[] extensions, String dialogTitle )
	{
		// open returns null when the user cancels.
		FileDialog dialog = new FileDialog( shell, SWT.OPEN );
		if ( dialogTitle != null )
			dialog.setText( dialogTitle );
		dialog.setFilterPath( startingFolder );
		dialog.setFilterExtensions( extensions );
		return dialog.open();
	}

	/**
	 * Utility method to browse for a file. The result is a file path that may be
	 * defined relative to the productAnchor path. That is, if the selected file is
	 * absolute, but the productAnchor is absolute, then the result is a relative
	 * path between them.
	 * @param shell the shell to which this browser is modal
	 * @param productAnchor the anchor for the results, to which this user should
	 * navigate to the selected file
	 * @param startingFolder the starting folder to display
	 * @param extensions the file extensions to display
	 * @param dialogTitle the title of the browse dialog
	 * @return the result which may be absolute or relative to the product anchor
	 */
	public static String browseForRelativeFile( Shell shell, String productAnchor,
		  String startingFolder, String[] extensions, String dialogTitle )
	{
		String[] files = browseForRelativeFiles( shell, productAnchor,
			  startingFolder, extensions, dialogTitle, false );
		// No selection yields null. With single selection, only the first name is used.
		if ( files == null || files.length <= 0 )
			return null;
		return files[ 0 ];
	}

	/**
	 * Utility method to browse for one or more files. The result is a file path
	 * that may be defined relative to the productAnchor path. That is, if the
	 * selected file is absolute, but the productAnchor is absolute, then the result
	 * is a relative path between them.
	 * @param shell the shell to which this browser is modal
	 * @param productAnchor the anchor for the results, to which this user should
	 * navigate to the selected file
	 * @param startingFolder the starting folder to display
	 * @param extensions the file extensions to display
	 * @param dialogTitle the title of the browse dialog
	 * @param allowMultiple true if multiple files may be selected, otherwise
	 * false for single selection only
	 * @return the result which may be absolute or relative to the product anchor
	 */
	public static String[] browseForRelativeFiles( Shell shell, String productAnchor,
		  String startingFolder, String[] extensions, String dialogTitle, boolean allowMultiple )
	{
		// SWT.MULTI is added only when allowMultiple is true. Otherwise at most one name comes
		// back.
		FileDialog dialog = new FileDialog( shell, SWT.OPEN
			  | ( allowMultiple ? SWT.MULTI : 0 ) );
		if ( dialogTitle != null )
			dialog.setText( dialogTitle );
		dialog.setFilterPath( startingFolder );
		dialog.setFilterExtensions( extensions );
		dialog.open();
		// getFileNames holds bare names. Each is joined with the dialog's final filter path and
		// replaced in place by its path relative to productAnchor.
		String[] fileNames = dialog.getFileNames();
		if ( fileNames != null )
		{
			for ( int i = 0; i < fileNames.length; i++ )
			{
				fileNames[ i ] = getRelativePath( productAnchor,
					  dialog.getFilterPath() + File.separator + fileNames[ i ] );
			}
			return fileNames;
		}
		return fileNames;
	}

	/**
	 * Utility method to browse for a directory. The result is a file path that may
	 * be defined relative to the productAnchor path. That is, if the selected
	 * directory is absolute, but the anchor is absolute, then the result is a
	 * relative path between them.
	 * @param shell the shell to which this browser is modal
	 * @param productAnchor the anchor for the results, to which this user should
	 * navigate to the selected file
	 * @param startingFolder the starting folder to display
	 * @param dialogTitle the for the dialog box
	 * @param message message to display
	 * @return the result which may be absolute or relative to product anchor
	 */
	public static String browseForRelativeDirectory( Shell shell, String productAnchor,
		  String startingFolder, String dialogTitle, String message )
	{
		DirectoryDialog dialog = new DirectoryDialog( shell, SWT.OPEN );
		if ( dialogTitle != null )
			dialog.setText( dialogTitle );
		if ( message != null )
			dialog.setMessage( message );
		dialog.setFilterPath( startingFolder );
		// A cancelled dialog returns null, and getRelativePath passes that back as null.
		return getRelativePath( productAnchor, dialog.open() );
	}

	/**
	 * Obtains relative path from an anchor and a dependent path.
	 * @param anchorPath the anchor from which the relative path starts
	 * @param dependentPath the dependent to capture in a relative path
	 * @return the relative path
	 */
	public static String getRelativePath( String anchorPath, String dependentPath )
	{
		// use standard java library to get canonical path
		try
		{
			// Canonical forms resolve "." and ".." so the segment matching below compares real
			// directories. If a call throws, the paths not yet converted keep their given form. A
			// null dependentPath ends up here, and the method returns null.
			anchorPath = new File( anchorPath ).getCanonicalPath();
			dependentPath = new File( dependentPath ).getCanonicalPath();
		}
		catch ( Exception e )
		{
			// use Eclipse Path utility code instead
		}

		String relativePath = dependentPath;
		if ( relativePath != null )
		{
			// use Eclipse Path utility code to get relative path
			Path relativePathAsPath = new Path( relativePath );
			Path anchorPathAsPath = new Path( anchorPath );
			String[] relativePathSegments = relativePathAsPath.segments();
			String[] anchorSegments = anchorPathAsPath.segments();

			// determine if paths can be compared, that is, on the same drive
			if ( !( ( relativePathAsPath.getDevice() == null && anchorPathAsPath.getDevice() == null ) || relativePathAsPath.getDevice()
				  .equals( anchorPathAsPath.getDevice() ) ) )
				return relativePath;

			// find matching segments between both paths
			int firstNonMatchingSegment = relativePathAsPath.matchingFirstSegments( anchorPathAsPath );

			// create text representing relative portion
			String relativeDirections = ""; //$NON-NLS-1$
			// There is one "../" for each anchor segment past the shared prefix, followed by the
			// remaining dependent segments joined with '/'. Example: anchor /a/b/c and dependent
			// /a/b/d/e.txt share 2 segments, giving "../d/e.txt". A dependent equal to the anchor
			// gives "".
			for ( int i = firstNonMatchingSegment; i < anchorSegments.length; i++ )
			{
				relativeDirections += "../"; //$NON-NLS-1$
			}
			for ( int i = firstNonMatchingSegment; i < relativePathSegments.length; i++ )
			{
				relativeDirections += relativePathSegments[ i ];
				if ( i < relativePathSegments.length - 1 )
					relativeDirections += '/';
			}
			// The result always uses '/' as the separator, whatever the platform.
			return relativeDirections;
		}
		return relativePath;
	}

	/**
	 * Constructs needed custom buttons used by this field when it is constructed.
	 * This default implementation creates no buttons. You should override this method to
	 * add custom buttons to this field.
	 * @param parent the parent composite to which the buttons should be added
	 * @return the buttons you created or an empty array if no custom buttons are needed
	 */
	public Button[] doCreateCustomButtons( Composite parent )
	{
		// This is called from the FileField constructor, so an override runs before the subclass's
		// own field initializers and constructor body. It must not return null, because its length
		// is read during construction and on every view change.
		return new Button[ 0 ];
	}

	/**
	 * Gets the custom buttons associated with this field.
	 * @return the custom buttons associated with this field or empty array if none
	 */
	public final Button[] getCustomButtons()
	{
		// Returns the array built at construction itself, so callers share it.
		return customButtons;
	}

}
