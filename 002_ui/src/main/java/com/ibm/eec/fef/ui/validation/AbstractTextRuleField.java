/*
 * Edits a validator rule whose value is text. The value is shown as a hyperlink summary that gives
 * way to a Text control while editing. Clicking or activating the link calls startEditing, which
 * hides and excludes the link and shows the text box. Focus loss, Escape, or Return in single-line
 * mode call stopEditing, which turns the input into sorted distinct lines, stores them through the
 * panel as a String or String[], and swaps the link back. populateControls fills both widgets from
 * the validator's current value, and isMulti chooses between one value and many.
 */
package com.ibm.eec.fef.ui.validation;

import com.ibm.eec.fef.core.CorePlugin;
import com.ibm.eec.fef.core.models.Validator.ValidatorRule;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.widgets.CHyperlink;

import java.util.Arrays;
import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

abstract class AbstractTextRuleField extends AbstractValidatorRuleField {
  private static final String copyright = "(C) Copyright IBM Corporation 2007, 2009."; //$NON-NLS-1$

  private Hyperlink link;
  private Text textField;

  protected abstract boolean isMulti();

  public AbstractTextRuleField(ValidatorRulePanel panel, ValidatorRule type) {
    super(panel, type);
  }
  
  /**
   * Disabling first commits any edit in progress, so a pending value is not left in a hidden box.
   */
  public void doSetEnabled(boolean enable) {
    if (!enable) {
      stopEditing();
    }
    link.setEnabled(enable);
  }
  
  protected void createControls(Composite parent) {
    // In multi-line mode the label is aligned to the top to line up with the tall text box.
    if (isMulti()) {
      ((GridData)label.getLayoutData()).verticalAlignment = GridData.BEGINNING;
    }
    
    parent.setLayout(GridLayoutFactory.fillDefaults().spacing(0, 0).create());
    
    GridData data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    link = new CHyperlink(parent, SWT.NONE);
    link.setText(""); //$NON-NLS-1$
    link.setLayoutData(data);
    // Both a mouse press and hyperlink activation start editing; startEditing ignores repeat calls
    // while the text box is already visible.
    link.addMouseListener(new MouseAdapter() {
      public void mouseDown(MouseEvent e) {
        startEditing();
      }
    });
    link.addHyperlinkListener(new IHyperlinkListener() {
      public void linkEntered(HyperlinkEvent e) {}
      public void linkExited(HyperlinkEvent e) {}
      public void linkActivated(HyperlinkEvent e) {
        startEditing();
      }
    });
    CorePlugin.setAccessibleName(link, getType().getLabelText());
    getPanel().getLinkGroup().add(link);

    data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    // Multi-line mode gets a scrolling box 100 pixels high. exclude keeps the hidden box from
    // taking any layout space until editing starts.
    data.heightHint = isMulti() ? 100 : SWT.DEFAULT;
    data.exclude = true;
    textField = new Text(parent, SWT.BORDER | (isMulti() ? SWT.MULTI | SWT.V_SCROLL : 0));
    textField.setLayoutData(data);
    textField.setVisible(false);
    textField.setToolTipText(getType().getHoverText());
    
    //Divert the escape/return to stop editing
    final TraverseListener traverseListener = new TraverseListener() {
      public void keyTraversed(TraverseEvent e) {
        if (!textField.isDisposed() && textField.isFocusControl()) {
          switch (e.detail) {
          case SWT.TRAVERSE_ESCAPE:
            stopEditing();
            link.forceFocus();
            e.doit = false;
            break;
          case SWT.TRAVERSE_RETURN:
            if (!isMulti()) {
              stopEditing();
              link.forceFocus();
            }
            e.doit = false;
            break;
          default:
            break;
          }
        }
      }
    };
    textField.addTraverseListener(traverseListener);
    // Also listens on the shell, and the focus check keeps it to this box. The dispose listener
    // removes it so the shell does not keep calling into a field that is gone.
    final Shell shell = textField.getShell();
    shell.addTraverseListener(traverseListener);
    textField.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        if (!shell.isDisposed()) {
          shell.removeTraverseListener(traverseListener);
        }
      }
    });
    textField.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        stopEditing();
      }
    });
  }

  /**
   * Swaps the exclude flags before the relayout, so the text box takes the link's place instead of
   * both sharing space.
   */
  public void startEditing() {
    if (!textField.isDisposed() && !textField.isVisible()) {
      link.setVisible(false);
      ((GridData)link.getLayoutData()).exclude = true;
      ((GridData)textField.getLayoutData()).exclude = false;
      textField.setVisible(true);
      getPage().layout(new Control[] {link, textField});
      textField.forceFocus();
    }
  }

  /**
   * Example: the text "a\r\nB\n\nA" splits into a, B, A. The case-insensitive set drops the second
   * A and keeps a, B. Multi-line mode stores {"a","B"} and single-line mode stores "a". An empty
   * box stores null.
   */
  public void stopEditing() {
    if (textField.isVisible()) {
      String value = textField.getText();
      
      SortedSet<String> set = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
      if (value.length() > 0) {
        set.addAll(Arrays.asList(value.split("[\n\r]+"))); //$NON-NLS-1$
      }
      Object val = null;
      if (set != null && !set.isEmpty()) {
        if (isMulti()) {
          val = set.toArray(new String[] {});
        } else {
          val = set.first();
        }
      }

      // The box is hidden before the value is stored, so any stopEditing call made meanwhile
      // returns at the visibility check.
      textField.setVisible(false);
      ((GridData)textField.getLayoutData()).exclude = true;

      getPanel().setValidatorValue(getType(), getValidator(), val);

      ((GridData)link.getLayoutData()).exclude = false;
      link.setVisible(true);

      getPage().layout(new Control[] {link, textField});
    }
  }
  
  /**
   * Uses a case-sensitive sort, unlike stopEditing, and ignores values that are neither String nor
   * String[]. Example: {"b","a"} in multi-line mode shows the link "a, b" and the box text "a\nb".
   * No value shows a localized placeholder link and an empty box.
   */
  protected void populateControls() {
    SortedSet<String> set = new TreeSet<String>();
    if (getValidator() != null) {
      Object val = getType().getValidatorValue(getValidator());
      if (val != null) {
        if (val instanceof String[]) {
          set.addAll(Arrays.asList((String[])val));
        } else if (val instanceof String) {
          set.add((String)val);
        }
      }
    }
    
    if (set == null || set.isEmpty()) {
      link.setText(UiPlugin.getResourceString("validator_field_empty_link")); //$NON-NLS-1$
      textField.setText(""); //$NON-NLS-1$
    } else {
      if (isMulti()) {
        link.setText(join(set, ", ")); //$NON-NLS-1$
        textField.setText(join(set, "\n")); //$NON-NLS-1$
      } else {
        link.setText(set.first());
        textField.setText(set.first());
      }
    }
  }
  
  // TODO find a nice way to do this without static join method
  @SuppressWarnings("unchecked") //$NON-NLS-1$
  private static String join(Collection col, String delim) {
    // Appends the delimiter only between non-null items. Example: x, null, y joined with ", "
    // gives "x, y".
    StringBuffer sb = new StringBuffer();
    String combiner = ""; //$NON-NLS-1$
    for (Object value : col) {
      if (value != null) {
        sb.append(combiner);
        sb.append(value.toString());
        combiner = delim;
      }
    }

    return sb.toString();
  }

}
