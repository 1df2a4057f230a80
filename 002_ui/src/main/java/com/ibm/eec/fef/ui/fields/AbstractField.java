package com.ibm.eec.fef.ui.fields;

import com.ibm.eec.fef.core.CorePlugin;
import com.ibm.eec.fef.core.images.ImageManager;
import com.ibm.eec.fef.core.models.AbstractModel;
import com.ibm.eec.fef.core.models.events.ContentChangeEvent;
import com.ibm.eec.fef.core.models.events.IContentChangeListener;
import com.ibm.eec.fef.core.models.events.IValidationChangeListener;
import com.ibm.eec.fef.core.models.events.IViewChangeListener;
import com.ibm.eec.fef.core.models.events.ValidationChangeEvent;
import com.ibm.eec.fef.core.models.events.ViewChangeEvent;
import com.ibm.eec.fef.ui.AbstractEditor;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.parts.AbstractPart;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.internal.forms.widgets.FormUtil;

public abstract class AbstractField
implements IContentChangeListener, IViewChangeListener, IValidationChangeListener 
{
	private final static String copyright = "(C) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	/** The minimum height of a CList wrapper in pixels: value is {@value}. */
	protected static final int MINIMUM_LIST_HEIGHT = 80;

	/** The minimum width of a CList wrapper in pixels: value is {@value}. */
	protected static final int MINIMUM_LIST_WIDTH = 100;

	/** The minimum width of non-list controls in pixels: value is {@value}. */
	protected static final int MINIMUM_WIDTH = 100;
	
	/** The size of the error label in pixels: value is {@value}. */
	protected static final int ERROR_LABEL_SIZE = 16;

	/** Data key set on a control that has been auto-scrolled into view: value is {@value}. */
	public static final String AUTOSCROLLED_DATA = "AUTOSCROLLED"; //$NON-NLS-1$
	
	/** The number of columns a widget or composite is permitted to occupy. */
	protected int COLUMNS;

	/** The model associated with this field. */
	private AbstractModel model = null;

	/** The editor part associated with this field. */
	private AbstractPart part = null;

	/** The label associated with this field. */
	private Control label;

	/** The text of the label associated with this field. */
	private String labelText;

	/** The plug-in help identifier for the help subsystem. */
	private String helpId;

	/** The error label. */
	private CLabel errorLabel = null;

	/** A composite that is available during field construction. */
	private Composite composite;
	
	/* -----------------------------------------------------------------------*/

	/**
	 * Constructs a field.  Use this constructor when you want all of the
	 * horizontal space not used by the label.
	 * 
	 * @param part	the editor part
	 * @param labelText	the label's text
	 * @param helpId	the identifier for the help page
	 */
	public AbstractField(AbstractPart part, String labelText, String helpId) {
		this(part, labelText, helpId, GridData.VERTICAL_ALIGN_CENTER, SWT.NONE);
	}

	/**
	 * Constructs a field.
	 * @param part		the editor part
	 * @param labelText		the label's text
	 * @param helpId		the identifier for the help page
	 * @param labelLayoutData	the layout data for the label (excluding column span)
	 * @param widgetLayoutData  the layout data for the widget (excluding column span)
	 */
	public AbstractField(
		AbstractPart part,
		String 	labelText, 
		String helpId,
		int 	labelLayoutData,
		int 	widgetLayoutData) 
	{
		// COLUMNS starts at the part's column count and loses one cell for the error icon and one
		// for the label; the widget composite spans what is left. Example: 4 part columns with
		// both gives a span of 2.
		this.COLUMNS = part.COLUMNS;
		setPart(part);
		setHelpId(helpId);
		// Created before the label, so the error icon takes the first grid cell of the row. It
		// stays hidden until validation reports a problem.
		if (part.hasErrorColumn()) {
			GridData gd = new GridData(labelLayoutData | GridData.HORIZONTAL_ALIGN_CENTER);
			gd.widthHint = ERROR_LABEL_SIZE;
			gd.heightHint = ERROR_LABEL_SIZE;
			COLUMNS--;
			this.errorLabel = new CLabel(part.getComposite(), SWT.NONE);
			part.getManagedForm().getToolkit().adapt(this.errorLabel);
			this.errorLabel.setLayoutData(gd);
			this.errorLabel.setVisible(false);
			this.errorLabel.setMenu(AbstractEditor.getMenuManager().createContextMenu(this.errorLabel));
		}
		if (labelText != null) {
			setLabelText(labelText);
			GridData gd = new GridData(labelLayoutData);
			COLUMNS--;
			IHyperlinkListener listener = this.getHyperlinkListener();
			// A subclass returning a listener gets a clickable hyperlink instead of a plain label.
			if (listener == null) {
				label = part.getManagedForm().getToolkit().createLabel(
						part.getComposite(), labelText);
			} else {
				label = part.getManagedForm().getToolkit().createHyperlink(
						part.getComposite(), labelText, SWT.NONE);
				((Hyperlink) label).addHyperlinkListener(listener);
			}
			label.setFont(JFaceResources.getDialogFont());
			label.setLayoutData(gd);
			label.setMenu(AbstractEditor.getMenuManager().createContextMenu(label));
			setFont(label);
		} 
		GridData gd0 = new GridData(GridData.FILL_HORIZONTAL | widgetLayoutData);
		gd0.horizontalSpan = COLUMNS;
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 3;
		layout.marginWidth = 2;
		layout.horizontalSpacing = 3;
		layout.verticalSpacing = 0;
		composite = part.getManagedForm().getToolkit().createComposite(part.getComposite());
		composite.setLayoutData(gd0);
		composite.setLayout(layout);
		composite.addPaintListener(((AbstractEditor) part.getPage().getEditor()).getBorderPainter(part.getManagedForm().getToolkit()));
		// Model listeners are dropped when the widget goes away, so a model that outlives the
		// editor no longer calls back into it.
		composite.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				AbstractField.this.removeListeners();
			}
		});
	}
	
	/**
	 * Removes this field as a listener for content, view, and validation
	 * changes.
	 */
	private void removeListeners() {
		if (getModel() != null) {
			getModel().removeContentChangeListener(this);
			getModel().removeViewChangeListener(this);
			getModel().removeValidationChangeListener(this);
		}
	}

	/**
     * Attaches this field as a listener for content, view, and validation
	 * changes.
     */
    private void attachListeners() {
    	if (getModel() != null) {
    		getModel().addContentChangeListener(this);
	   		getModel().addViewChangeListener(this);
	   		getModel().addValidationChangeListener(this);
    	}
    }

	/**
	 * Set the model for this field.
	 * 
	 * @param newModel the model
	 */
	public final void setModel(AbstractModel newModel) {
		// Detach from the old model before replacing it so it stops notifying this field.
		removeListeners();
				
		model = newModel;
		
		// Keep listening for changes to the model.
		attachListeners();
		
		// Let the field setup listeners itself, etc.
		doSetModel();
		
		//Make sure the widget is painted based on the current model values
		this.handleViewChange(null);
		// Null events repaint from the current model state; these handlers do not read the event.
		this.handleValidationChange(null);
	}
	
	/**
	 * Any polymorphic handling of the model setting should occur in this 
	 * method.
	 */
	public abstract void doSetModel();
	
	/**
	 * Get the model for this field.
	 * 
	 * @return the model
	 */
	public AbstractModel getModel() {
		return model;
	}
	
	/**
	 * Get the actions available for a particular model.
     *
     * @param item the model
     * @return the actions themselves
     */
    public IAction[] getActions(AbstractModel item) {
    	return new IAction[0]; 
    }

	/** 
	 * @return a listener for hyperlink events in the field label 
	 *
	 * <p>
	 *
	 * If a non-<code>null</code> listener is returned then the
	 * label will be rendered as a hyperlink that calls the
	 * hyperlinked(HyperlinkEvent) method in the listener when
	 * clicked.
	 */
	protected IHyperlinkListener getHyperlinkListener() { 
		return null; 
	}
	
	public void handleViewChange(ViewChangeEvent event) {
		// The composite may be disposed by the time this runs, so each pass checks first.
		UiPlugin.syncExec(new Runnable() {
			public void run() {
		
				if (composite.isDisposed())
					return;		
			
				// View changes also refresh content, built for the current model so content
				// handlers that compare models accept it.
				handleContentChange(new ContentChangeEvent(getModel()));
				
				if (label != null) {
					if (getModel() == null || !getModel().isActive()) {
						label.setEnabled(false); 
						if (label instanceof Hyperlink) {
							label.setForeground(
									getPart().getManagedForm().getToolkit().getColors().getBorderColor());
							((Hyperlink) label).setUnderlined(false);
						}
					} else {
						label.setEnabled(true);
						if (label instanceof Hyperlink) {
							label.setForeground(
								JFaceColors.getHyperlinkText(Display.getDefault()));
							((Hyperlink) label).setUnderlined(true);
						}
					}
					
					// The required-field asterisk is added only when the text does not already
					// start with one, so repeated view changes do not stack it. Nothing here
					// removes it.
					if (getModel() != null && !getModel().isOptional()
							&& getLabelText().indexOf("*") != 0) { //$NON-NLS-1$
						setLabelText("*" + getLabelText()); //$NON-NLS-1$
						if (label instanceof Label) {
							((Label) label).setText(getLabelText());
						} else if (label instanceof Hyperlink) {
							((Hyperlink) label).setText(getLabelText());
						}
						// Re-layout because the longer label text may need a wider column.
						label.getParent().layout(true);
					}
				}
				
				// repaint the composite when the content or views change
				composite.redraw();
			}			
		});
	}
	
    public void handleValidationChange(ValidationChangeEvent event) {
	UiPlugin.syncExec(new Runnable() {
	    public void run() {
		if (composite.isDisposed())
		    return;

		boolean hasError = getModel() != null && !getModel().isValid();
		boolean hasWarning = getModel() != null && !getModel().isWarningFree();

		if (part.hasErrorColumn()) {
		    String text = null; 
		    // An error outranks a warning. The tooltip shows this model's own message if it is in
		    // the set, otherwise the message of the only nested model; with several nested models
		    // there is no tooltip, only the icon.
		    if (hasError) {
			errorLabel.setBackground(ImageManager.getImage("error.gif")); //$NON-NLS-1$
			if (getModel().getErrorModels().contains(getModel())) {
			    text = getModel().getErrorMessage();
			} else if (getModel().getErrorModels().size() == 1) {
			    text = ((AbstractModel) getModel().getErrorModels().iterator().next()).getErrorMessage();
			}
		    } else if (hasWarning) {
			errorLabel.setBackground(ImageManager.getImage("warning.gif")); //$NON-NLS-1$
			if (getModel().getWarningModels().contains(getModel())) {
			    text = getModel().getErrorMessage();
			} else if (getModel().getWarningModels().size() == 1) {
			    text = ((AbstractModel) getModel().getWarningModels().iterator().next()).getErrorMessage();
			}
		    }
		    errorLabel.setVisible(hasError || hasWarning);
		    errorLabel.setToolTipText(text);
		}
		// The part is expanded even without an error column so the problem is visible.
		if (hasError || hasWarning) {
		    getPart().setExpanded(true);
		}
	    }			
	});
    }

	/**
	 * Sets the help for this field.
	 * 
	 * @param control the control
	 */
	protected void setHelp(Control control) {
		// The context id is the plug-in name, a dot and the id, e.g. "p" and "f" give "p.f". An
		// empty or null field id falls back to the part's id; with neither, no help is set.
		if (getHelpId() != null && !getHelpId().equals("")) { //$NON-NLS-1$
			PlatformUI.getWorkbench().getHelpSystem().setHelp(control,  getHelpPluginName() + "." + getHelpId()); //$NON-NLS-1$
		} else {
			if (getPart().getHelpId() != null) {
				PlatformUI.getWorkbench().getHelpSystem().setHelp(control,  getHelpPluginName() + "." + getPart().getHelpId()); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Set the field font.
	 * 
	 * @param control
	 */
	protected void setFont(Control control) {
		// Set font used within dialog area
		control.setFont(JFaceResources.getDialogFont());
	}

	protected void setAccessibleName(Control aControl) {
		CorePlugin.setAccessibleName(aControl, this.getLabelText());
	}
	
	/**
	 * Set the field part.
	 * 
	 * @param part
	 */
	private void setPart(AbstractPart part) {
		this.part = part;
	}

	/**
	 * Get the field part.
	 * 
	 * @return part
	 */
	protected AbstractPart getPart() {
		return this.part;
	}

	/**
	 * Set the field help id.
	 * 
	 * @param helpId
	 */
	private void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	/**
	 * Get the field help id.
	 * 
	 * @return helpId
	 */
	private String getHelpId() {
		return this.helpId;
	}
	
	/**
	 * Gets the label text for the field.
	 * 
	 * @return the label text
	 */
	private String getLabelText() {
		return labelText;
	}
	
	/**
	 * Sets the label text for the field.
	 * 
	 * @param aString the new label text
	 */
	protected void setLabelText(String aString) {
		labelText = aString;
	}
	
	/**
	 * Sets up a widget's selection provider so that its display model's selection 
	 * provider is set to the widget's selection when a widget's selection changes.
	 * 
	 * @param provider the selection provider
	 * @param control the control that is the selection provider
	 */
	protected void hookupSelectionProviderWidget(final ISelectionProvider provider, Control control) {
		// Pushing on focus as well as on selection change makes the site show this widget's
		// selection even when the user only tabs into it.
		provider.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				getPart().getPage().getSite().getSelectionProvider().setSelection(provider.getSelection());
			}
		});
		control.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				getPart().getPage().getSite().getSelectionProvider().setSelection(provider.getSelection());
			}
		});
	}

	protected void hookupFocusListener(Control control) {
		control.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent event) {
				ScrolledComposite scomp = null;
				Control c = (Control)event.widget;
				Composite parent = c.getParent();
				// Find the nearest scrolled ancestor, whose origin is adjusted below.
				while (parent != null) {
					if (parent instanceof ScrolledComposite) {
						break;
					} else {
						parent = parent.getParent();
					}
				}
				
				scomp = (ScrolledComposite)parent;
				Point controlOrigin = FormUtil.getControlLocation(scomp, c);
				Point controlSize = c.getSize();
				Rectangle area = scomp.getClientArea();
				Point scompOrigin = scomp.getOrigin();

				int x = scompOrigin.x;
				int y = scompOrigin.y;

				// Scroll just enough to show the control. Example: origin y 0, view height 200,
				// control at y 250 with height 30 gives y 80. The top check runs last, so a
				// control larger than the view is aligned by its top edge.
				if (controlOrigin.x + controlSize.x > scompOrigin.x + area.width)
					x = controlOrigin.x + controlSize.x - area.width;
				if (controlOrigin.x < x)
					x = controlOrigin.x;
                 
				if (controlOrigin.y + controlSize.y > scompOrigin.y + area.height)
					y = controlOrigin.y + controlSize.y - area.height;
				if (controlOrigin.y < y)
					y = controlOrigin.y;

				// The flag is set only when the view actually moved.
				if (scompOrigin.x != x || scompOrigin.y != y) {
					c.setData(AUTOSCROLLED_DATA, Boolean.TRUE);
					scomp.setOrigin(x, y);		
				}
			}
		});
		
	}

	protected Composite getComposite() {
		return composite;
	}

	public String getHelpPluginName() {
		return getPart().getHelpPluginName();
	}
}
