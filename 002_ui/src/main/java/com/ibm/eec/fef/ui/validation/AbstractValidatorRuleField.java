/*
 * Base for one rule row in a ValidatorRulePanel. The constructor adds three controls directly to
 * the panel: a label with the rule's text, a composite for the editor, and a delete icon. It then
 * calls createControls so the subclass can fill the composite. The delete icon asks the panel to
 * remove this rule's field. Subclasses provide the editing widgets, fill them from the panel's
 * validator in populateControls, and enable them in doSetEnabled, which setEnabled calls after
 * showing or hiding the delete icon.
 */
package com.ibm.eec.fef.ui.validation;

import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.Validator.ValidatorRule;
import com.ibm.eec.fef.ui.UiPlugin;

import java.util.EnumSet;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

abstract class AbstractValidatorRuleField {
  private static final String copyright = "(C) Copyright IBM Corporation 2007."; //$NON-NLS-1$

  private ValidatorRulePanel panel;
  private ValidatorRule type;
  
  /**
   * Left package-visible so subclasses can adjust the row's widgets; AbstractTextRuleField
   * top-aligns the label this way.
   */
  Label label;
  Composite fieldParent;
  ImageHyperlink removeLink;
  
  /**
   * createControls runs at the end of this constructor, before the subclass's field initializers
   * and constructor body. Subclass widget fields set in createControls must therefore be declared
   * without initializers, or they would be reset afterward.
   */
  public AbstractValidatorRuleField(ValidatorRulePanel panel, ValidatorRule type) {
    // getTypes is also called before the subclass is built, so it must return a set that needs no
    // instance state, such as a static constant.
    Assert.isTrue(getTypes().contains(type));
    setPanel(panel);
    setType(type);

    //Label
    label = new Label(panel, SWT.NONE);
    label.setText(type.getLabelText());
    label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
    
    //Field
    fieldParent = new Composite(panel, SWT.NONE);
    fieldParent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    //Remove Link
    removeLink = new ImageHyperlink(panel, SWT.CENTER);
    removeLink.setActiveImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_DELETE));
    removeLink.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_DELETE_DISABLED));
    removeLink.setToolTipText(UiPlugin.getResourceString("validator_field_remove_link")); //$NON-NLS-1$
    removeLink.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING));
    removeLink.setHoverImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_DELETE));
    removeLink.addHyperlinkListener(new HyperlinkAdapter() {
      public void linkActivated(HyperlinkEvent e) {
        // Runs the removal after this event is done, so the link is not disposed inside its own
        // listener.
        Display.getDefault().asyncExec(new Runnable() {
          public void run() {
            getPanel().removeField(getType());
          }
        });
      }
    });

    //Create the field's controls
    createControls(fieldParent);
  }
  
  protected abstract void populateControls();
  
  public abstract void doSetEnabled(boolean enable);
  
  public abstract void startEditing();
  
  public abstract void stopEditing();
  
  protected abstract void createControls(Composite parent);
  
  public abstract EnumSet<ValidatorRule> getTypes();
  
  protected Composite getPage() {
    return getPanel().getPage();
  }

  protected Validator getValidator() {
    return getPanel().getValidator();
  }
  
  public ValidatorRulePanel getPanel() {
    return panel;
  }

  private void setPanel(ValidatorRulePanel panel) {
    this.panel = panel;
  }

  public ValidatorRule getType() {
    return type;
  }

  private void setType(ValidatorRule type) {
    this.type = type;
  }

  /**
   * Disabling hides the delete icon as well as disabling it, so a read-only row shows no delete
   * action.
   */
  public void setEnabled(boolean enable) {
    removeLink.setEnabled(enable);
    removeLink.setVisible(enable);
    doSetEnabled(enable);
  }

}
