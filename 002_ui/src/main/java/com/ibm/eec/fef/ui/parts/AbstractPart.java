/*
 * Builds the base form section that hosts a page's fields. The constructor creates a titled,
 * expandable section and a client composite laid out as a grid of COLUMNS columns with no spacing
 * or margins. It then registers the part with the page's managed form and initializes it.
 * Subclasses fill the composite and implement doSetModel, which setModel calls after recoloring
 * the title bar to show whether the model is active. Expansion events, setExpanded and
 * setGrabVertical all go through updateLayout, so vertical grabbing applies only while the section
 * is expanded. setHelpId adds or removes a help icon in the title bar and connects it to the
 * workbench help system.
 */
package com.ibm.eec.fef.ui.parts;

import com.ibm.eec.fef.core.CorePlugin;
import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.ui.AbstractEditor;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.pages.AbstractPage;

import java.util.Arrays;
import java.util.Collection;
import java.util.Stack;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.Section;

public abstract class AbstractPart extends SectionPart {
  private static final String copyright = "(C) Copyright IBM Corporation 2005, 2008."; //$NON-NLS-1$

  /**
   * Number of grid columns in the client composite. The constructor reads it when it builds the
   * layout, and setErrorColumn rewrites it to 3 with the error column or 2 without.
   */
  public int COLUMNS = 3;

  private AbstractPage page;
  private Composite composite = null;
  private boolean errorColumn = true;
  private boolean grabVertical = false;
  /**
   * Changed only by the expansion listener, so it records the state after the last expansion
   * event. It starts true because the constructor expands the section before that listener exists.
   */
  private boolean lastExpansionStatePicked = true;
  private String helpId = null;
  private ImageHyperlink helpHeader = null;
  
  private AbstractModel model = null;

  /**
   * Called as the last step of setModel, after the model is stored and the section recolored, so
   * implementations can read getModel to refresh their fields.
   */
  protected abstract void doSetModel();

  public AbstractPart(AbstractPage page, Composite parent) {
    this(page, parent, Section.TITLE_BAR | Section.DESCRIPTION);
  }

  public AbstractPart(AbstractPage page, Composite parent, int style) {
    super(parent, page.getManagedForm().getToolkit(), style);
    //If this specific part wants no separation between fields
    if (style == 0) {
      getSection().clientVerticalSpacing = 0;
    }
    // Runs before the section has layout data, so updateLayout finds a null GridData and only
    // relayouts the parent. The expansion listener is not attached yet, so
    // lastExpansionStatePicked keeps its initial true.
    setExpanded(true);
    getSection().setMenu(AbstractEditor.getMenuManager().createContextMenu(getSection()));
    
    // Gives every child the section has already created for its style, such as the title or the
    // twistie, the same context menu, so a right-click anywhere on the header shows it.
    Control[] children = getSection().getChildren();
    for (int i = 0; i < children.length; i++) {
      children[i].setMenu(AbstractEditor.getMenuManager().createContextMenu(children[i]));
    }

    getSection().addExpansionListener(new IExpansionListener() {
      public void expansionStateChanging(ExpansionEvent e) {
        // do nothing
      }

      public void expansionStateChanged(ExpansionEvent e) {
        /* Holds track of the last state entered by the user (expanded = true; collapsed = false) */
        setLastExpansionStatePicked(getSection().isExpanded());
        updateLayout();
      }
    });
    
    this.setPage(page);
    // grabVertical still holds its initial false here, so the section starts top-aligned without
    // vertical grab; setGrabVertical changes this later through updateLayout.
    GridData gd = new GridData();
    gd.grabExcessHorizontalSpace = true;
    gd.horizontalAlignment = GridData.FILL;
    gd.grabExcessVerticalSpace = this.grabVertical;
    gd.verticalAlignment = this.grabVertical ? GridData.FILL : GridData.BEGINNING;
    getSection().setLayoutData(gd);

    // getClientStyle is called while this constructor runs, before subclass fields are set, so an
    // override must not depend on them.
    composite = page.getManagedForm().getToolkit().createComposite(
        getSection(), getClientStyle());
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));
    composite.setMenu(AbstractEditor.getMenuManager().createContextMenu(composite));

    getSection().setLayout(new GridLayout(1, true));
    getSection().setClient(composite);

    GridLayout layout = new GridLayout(COLUMNS, false);

    /* Set all spacing and margins to 0 */
    layout.horizontalSpacing = 0;
    layout.verticalSpacing = 0;
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    composite.setLayout(layout);

    /* Add the section to the managed form */
    page.getManagedForm().addPart(AbstractPart.this);

    // getManagedForm, used by setModel and setHelpId, depends on this call having run.
    initialize(page.getManagedForm());
  }
  
  protected int getClientStyle() {
    return SWT.NONE;
  }

  public AbstractModel getModel() {
    return model;
  }

  /**
   * A null or inactive model paints the part as disabled: the title text takes the form's border
   * color and the title bar takes the composite background. An active model keeps the composite
   * foreground and the toolkit's title-bar color. The help icon is visible only for an active
   * model. Once the composite is disposed the painting is skipped, but doSetModel still runs.
   */
  public void setModel(AbstractModel newModel) {
    model = newModel;
    
    // Set the part as active/not active as per model's state
    if (!composite.isDisposed()) {
      FormColors colors = getManagedForm().getToolkit().getColors();
      Color fg = model == null || !model.isActive() ?
          colors.getBorderColor() : composite.getForeground();
      Color bg = model == null || !model.isActive() ?
          composite.getBackground() : colors.getColor(IFormColors.TB_BG);
      getSection().setForeground(fg);
      // Only sections created with TITLE_BAR have a title bar whose background and help icon can
      // be set.
      if ((getSection().getExpansionStyle() & Section.TITLE_BAR) != 0) {
        if (helpHeader != null) {
          helpHeader.setVisible(model != null && model.isActive());
        }
        getSection().setTitleBarGradientBackground(bg);
        getSection().setTitleBarBackground(bg);
      }
      getSection().redraw();
    }
    
    // Update the fields/columns with the correct model
    doSetModel();
  }

  public String getHelpId() {
    return helpId;
  }

  /**
   * With plugin name p and id x, both F1 help on the section and a click on the icon resolve to
   * p.x. The icon is created at most once and only for title-bar sections. A null id disposes an
   * existing icon and empties the title bar's text-client slot.
   */
  protected void setHelpId(String helpId) {
    this.helpId = helpId;
    PlatformUI.getWorkbench().getHelpSystem().setHelp(getSection(), getHelpPluginName() + "." + this.helpId); //$NON-NLS-1$
    if (this.helpId == null && helpHeader != null) {
      helpHeader.dispose();
      helpHeader = null;
      getSection().setTextClient(null);
    } else if (this.helpId != null && helpHeader == null && (getSection().getExpansionStyle() & Section.TITLE_BAR) != 0) {
      helpHeader = new ImageHyperlink(getSection(), SWT.NULL);
      getManagedForm().getToolkit().adapt(helpHeader, true, true);
      Image image = ImageManager.getImage("help.gif"); //$NON-NLS-1$
      helpHeader.setImage(image);
      helpHeader.setMenu(AbstractEditor.getMenuManager().createContextMenu(helpHeader));
      // Uses the title bar's gradient color so the icon blends into the header.
      helpHeader.setBackground(getSection().getTitleBarGradientBackground());
      CorePlugin.setAccessibleName(helpHeader, UiPlugin.getResourceString("help")); //$NON-NLS-1$
      helpHeader.addHyperlinkListener(new HyperlinkAdapter() {
        public void linkActivated(HyperlinkEvent e) {
          // Reads helpId when the link is clicked, so a later setHelpId call changes the target
          // without recreating the icon.
          PlatformUI.getWorkbench().getHelpSystem().displayHelp(getHelpPluginName() + "." + AbstractPart.this.helpId); //$NON-NLS-1$
        }
      });
      getSection().setTextClient(helpHeader);
    }
  }

  public AbstractPage getPage() {
    return page;
  }

  private void setPage(AbstractPage page) {
    this.page = page;
  }

  public boolean hasErrorColumn() {
    return errorColumn;
  }

  /**
   * Only numColumns of the existing layout changes, so this belongs right after construction,
   * before controls are added, as FormTextPart does.
   */
  protected void setErrorColumn(boolean errorColumn) {
    this.errorColumn = errorColumn;
    COLUMNS = errorColumn ? 3 : 2;
    GridLayout gl = (GridLayout) composite.getLayout();
    gl.numColumns = COLUMNS;
    composite.setLayout(gl);
  }

  public Composite getComposite() {
    return composite;
  }

  /**
   * Replaces only the reference that getComposite, setModel and setErrorColumn use; the section's
   * client stays the composite built in the constructor.
   */
  public void setComposite(Composite composite) {
    this.composite = composite;
  }
  
  public void setGrabVertical(boolean grab) {
    grabVertical = grab;
    updateLayout();
  }
  
  /**
   * Does nothing for a disposed section and ignores any exception thrown while expanding or
   * relaying out.
   */
  public void setExpanded(boolean expand) {
    if (!getSection().isDisposed()) {
      try {
        getSection().setExpanded(expand);
        updateLayout();
      } catch (Exception ex) {
        // do nothing
      }
    }
  }

  /**
   * Grab and fill apply only when grabVertical is set and the section is expanded. Example: with
   * grabVertical true and the section collapsed, grab becomes false and alignment BEGINNING, so
   * the section shrinks to its header at the top. layout(true) on the parent lets sibling sections
   * take back the space.
   */
  private void updateLayout() {
    GridData gd = (GridData) getSection().getLayoutData();
    if (gd != null) {
      gd.grabExcessVerticalSpace = grabVertical && getSection().isExpanded();
      gd.verticalAlignment = grabVertical && getSection().isExpanded() ? GridData.FILL
          : GridData.BEGINNING;
    }
    getSection().setLayoutData(gd);
    getSection().getParent().layout(true);
  }
  
  /**
   * Walks the section and all its descendants depth-first with a stack. Tables, lists and trees
   * keep their own background. Hyperlinks are also sent an SWT.Show event so that their listeners
   * can react.
   */
  public void setBackground(Color color) {
    Stack<Control> widgetsToPainClassic = new Stack<Control>();
    widgetsToPainClassic.push(getSection());
    while(!widgetsToPainClassic.isEmpty()) {
      Control widget = widgetsToPainClassic.pop();
      if (widget instanceof Composite) {
        widgetsToPainClassic.addAll(Arrays.asList(((Composite)widget).getChildren()));
      }
      // Don't paint lists, tables, trees
      if (!(widget instanceof Table) && !(widget instanceof List) && !(widget instanceof Tree)) {
        widget.setBackground(color);
      }
      if (widget instanceof Hyperlink) {
        ((Hyperlink)widget).notifyListeners(SWT.Show, null);
      }
    }
  }
  
  /**
   * Uses the same stack walk as setBackground but sets the menu on every control, tables and trees
   * included.
   */
  public void setMenu(Menu menu){
    Stack<Control> widgetsToPainClassic = new Stack<Control>();
    widgetsToPainClassic.push(getSection());
    while(!widgetsToPainClassic.isEmpty()) {
      Control widget = widgetsToPainClassic.pop();
      if (widget instanceof Composite) {
        widgetsToPainClassic.addAll(Arrays.asList(((Composite)widget).getChildren()));
      }
      widget.setMenu(menu);
    }

  }
  
  private void setLastExpansionStatePicked(boolean state){
    lastExpansionStatePicked = state;
  }
  
  public boolean getLastExpansionStatePicked(){
    return lastExpansionStatePicked;
  }
  
  /**
   * Delegates to the page; setHelpId uses the result as the prefix of help ids.
   */
  public String getHelpPluginName() {
    return getPage().getHelpPluginName();
  }

}
