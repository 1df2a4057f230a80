/*
 * Shows a fixed block of form text with optional images and hyperlink handling. It sits in a
 * title-bar section that can collapse only when expand is true and has a description only when one
 * is given. The constructor drops the error column, sets the help id and title, and fills a single
 * FormTextField. It then installs a placeholder model that is always active, so setModel paints
 * the section as active; doSetModel has nothing to refresh.
 */
package com.ibm.eec.fef.ui.parts.common;

import com.ibm.eec.fef.core.models.common.DummyModel;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.fields.FormTextField;
import com.ibm.eec.fef.ui.pages.AbstractPage;
import com.ibm.eec.fef.ui.parts.AbstractPart;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Standard FormText part
 */
public class FormTextPart extends AbstractPart {
  private static final String copyright = "(C) Copyright IBM Corporation 2005, 2008."; //$NON-NLS-1$
  private FormTextField text;

  public FormTextPart(
      AbstractPage page,
      Composite parent,
      boolean expand,
      String helpId,
      String title,
      String description,
      String buffer,
      HashMap imageMap,
      IHyperlinkListener linkListener) {
    super(page, parent, Section.TITLE_BAR 
        | (expand ? Section.TWISTIE : 0)
        | (description != null ? Section.DESCRIPTION : 0));
    setErrorColumn(false);
    setHelpId(helpId);
    getSection().setText(title);
    if (description != null) {
      getSection().setDescription(description);
    }
    text = new FormTextField(FormTextPart.this, null, null);
    // Images are registered before setText parses the markup, so image tags can find them. The
    // buffer is parsed as tags without turning plain URLs into links. Any failure, including a
    // null imageMap or bad markup, replaces the content with a localized error message.
    try {
      Iterator it = imageMap.keySet().iterator();
      while(it.hasNext()) {
        String key = (String)it.next();
        text.getFormText().setImage(key, (Image)imageMap.get(key));
      }
      text.getFormText().setText(buffer, true, false);
      if (linkListener != null) {
        text.getFormText().addHyperlinkListener(linkListener);
      }
    } catch (Exception ex) {
      text.getFormText().setText(UiPlugin.getResourceString("field_formtext_error"), false, false); //$NON-NLS-1$
    }
    setModel(new DummyModel() {
      public boolean isActive() {
        return true;
      }
    });
  }
  
  /**
   * Used by the AbstractPart constructor as the style of the client composite.
   */
  protected int getClientStyle() {
    return SWT.WRAP;
  }

  protected void doSetModel() {
  }
  
  public FormTextField getText() {
    return text;
  }

}
