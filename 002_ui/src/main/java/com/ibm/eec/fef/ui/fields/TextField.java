/*
 * Binds one SWT text box, single- or multi-line, to the value of the field's model in both
 * directions. Each keystroke writes the text into the model while this field is briefly
 * unregistered as a content listener, so the change does not come straight back. Model changes are
 * copied into the box through UiPlugin.syncExec with the modify listener detached, so they are not
 * written back to the model. View changes enable the box only when a model exists and is active.
 */
package com.ibm.eec.fef.ui.fields;

import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.ViewChangeEvent;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.parts.AbstractPart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Text;

/**
 * A field that holds text.
 *
 */
public class TextField extends AbstractField {
  private static final String copyright = "(C) Copyright Sample Vendor 2005, 2007.";
  private Text text = null;
  private ModifyListener modifyListener = null;

  /**
   * Construct a single-line <code>TextField</code>.
   * 
   * @param part 
   *            part this field is contained in
   * @param labelText 
   *            text to put in label
   * @param helpId 
   *            help ID
   */
  public TextField( AbstractPart part, String labelText, String helpId ) {
    this( part, labelText, helpId, false );
  }

  /**
   * Construct <code>TextField</code>.
   * 
   * @param part 
   *            part this field is contained in
   * @param labelText 
   *            text to put in label
   * @param helpId 
   *            help ID
   * @param multiLine 
   *            true if multiline, false for single line
   */
  public TextField( AbstractPart part, String labelText, String helpId,
    boolean multiLine ) {
    // Multi-line passes 2 and vertical fill and grab flags to the base constructor; single-line
    // passes 0 for both.
    super( part, labelText, helpId, multiLine ? 2 : 0,
      multiLine ? GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL : 0 );
    if( multiLine ) {
      GridData data = new GridData( GridData.VERTICAL_ALIGN_FILL
        | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
        | GridData.GRAB_VERTICAL );
      // Starting size hints of 80 high and 100 wide; the grab flags let the box grow past them.
      data.heightHint = 80;
      data.widthHint = 100;
      text = part.getManagedForm().getToolkit().createText(
        getComposite(), "", SWT.V_SCROLL | SWT.WRAP | SWT.MULTI );
      text.setLayoutData( data );
    } else {
      text = part.getManagedForm().getToolkit().createText(
        getComposite(), "", SWT.SINGLE);
      GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | 
          GridData.GRAB_HORIZONTAL);
      data.widthHint = 100;
      text.setLayoutData(data);
    }
    part.getManagedForm().getToolkit().adapt( text, true, true );
    setHelp( text );
    setFont( text );
    setAccessibleName( text );

    modifyListener = new ModifyListener() {
      public void modifyText( ModifyEvent event ) {
        // Unhooking this field around setValue stops the model's content event from resetting the
        // text while the user types.
        getModel().removeContentChangeListener( TextField.this );
        getModel().setValue( text.getText() );
        getModel().addContentChangeListener( TextField.this );
      }
    };
    text.addModifyListener( modifyListener );
  }
  /**
   * Left empty; the text is filled in by handleContentChange.
   */
  public void doSetModel() {}
  
  public void handleViewChange(final ViewChangeEvent event) {
    UiPlugin.syncExec( new Runnable() {
      public void run() {
        // Skips widget work once the form's composite is disposed.
        if( getComposite().isDisposed() == false ) {
          text.setEnabled(
            ( getModel() != null ) && ( getModel().isActive() )
          );
        }
      }
    });
    super.handleViewChange(event);
  }
  
  public void handleContentChange(ContentChangeEvent event) {
    UiPlugin.syncExec(new Runnable() {
      public void run() {
        if (getComposite().isDisposed() == false) {
          // Events for any other model are ignored.
          if (event.getModel() == getModel()) {
            // Detached so setText below does not write the value back into the model.
            text.removeModifyListener(modifyListener);
            if ((getModel() != null) && (getModel().isActive())) {
              String value = (getModel().getValue()).toString();
              // The text is replaced only when it differs from the model value.
              if (!text.getText().equals(value)) {
                text.setText(value);
              }
              text.setToolTipText(getModel().getText());
            } else {
              // A missing or inactive model clears both the text and its tooltip.
              text.setText("");
              text.setToolTipText(null);
            }
            text.addModifyListener(modifyListener);
          }
        }
      }
    });
  }
}
