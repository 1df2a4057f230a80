/*
 * Composite showing one editor row per validator rule in use, kept in step with a Validator.
 * setValidator rebuilds the rows from rules with non-default values, then listens to the
 * validator, whose property events add or remove rows by rule name. Each row is a label, a field
 * area and a remove control in a three-column grid above an add-rule hyperlink. The hyperlink
 * opens a popup listing rules not shown, locked or excluded. Locked rules get disabled rows, and
 * row changes and value writes fire VALIDATOR_CHANGED through getPropertyChangeSupport.
 */
package com.ibm.eec.fef.ui.validation;

import com.ibm.eec.fef.core.models.Validator;
import com.ibm.eec.fef.core.models.Validator.ValidatorRule;
import com.ibm.eec.fef.ui.UiPlugin;
import com.ibm.eec.fef.ui.widgets.CHyperlink;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.HyperlinkGroup;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class ValidatorRulePanel extends Composite {
	
	private static final String copyright = "(C) Copyright Example Vendor 2007."; //$NON-NLS-1$

	private HyperlinkGroup linkGroup;
	private Hyperlink addRuleLink;
	/**
	 * Rules whose rows stay disabled and which the popup omits; setLockedRules swaps null for an
	 * empty set.
	 */
	private EnumSet<ValidatorRule> lockedRules = EnumSet.noneOf(ValidatorRule.class);
	/**
	 * Iteration follows insertion order, not screen order; addField places rows by enum order
	 * instead.
	 */
	private Map<ValidatorRule, AbstractValidatorRuleField> fields = new LinkedHashMap<ValidatorRule, AbstractValidatorRuleField>();
	private Composite page;
	private Validator validator;
	/**
	 * setValidatorValue clears this only for the length of one write.
	 */
	private boolean removeDefaultRules = true;
	private List<ValidatorRule> excludedRules;

	private IPropertyChangeListener validatorChangeListener = new IPropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent event) {
			try {
				// Event property names are read as rule constant names; valueOf throws for any
				// other name, and the empty catch drops such events.
				ValidatorRule type = ValidatorRule.valueOf(event.getProperty());
				if (type != null) {
					// A row is added when the rule differs from its default, or whenever
					// setValidatorValue has suspended default removal; otherwise the row is
					// removed.
					if (getValidator() != null && (!type.hasDefaultValue(getValidator()) || !shouldRemoveDefaultRules())) {
						addField(type);
					} else {
						removeField(type);
					}
				}
			} catch (Exception e) {}
		}
	};

	private PropertyChangeSupport propertyChangeSupport;

	public static final String VALIDATOR_CHANGED = "validatorChanged"; //$NON-NLS-1$

	public ValidatorRulePanel(Composite parent, int style) {
		this(null, parent, style);
	}

	public ValidatorRulePanel(Composite page, Composite parent, int style) {
		super(parent, style);
		// With no separate page, the parent is the page that gets relaid out and has redraw
		// suspended when rows change.
		setPage(page == null ? parent : page); 
		setLayout(GridLayoutFactory.swtDefaults().numColumns(3).spacing(2, 3).margins(0, 0).equalWidth(false).create());
		createAddRuleLink(this);

		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (getValidator() != null) {
					getValidator().removePropertyChangeListener(validatorChangeListener);
				}
			}
		});
	}
	
	Composite getPage() {
		return page;
	}
	
	void setPage(Composite page) {
		this.page = page;
	}
	
	public Validator getValidator() {
		return validator;
	}
		
	public void setValidator(Validator validator) {
		// Redraw and deferred layout stay suspended on the page while every rule's row is added or
		// removed, and are restored at the end.
		getPage().setRedraw(false);
		getPage().setLayoutDeferred(true);
		
		// The old validator's listener is removed first so its events no longer reach this panel.
		if (this.validator != null) {
			this.validator.removePropertyChangeListener(validatorChangeListener);
		}
		this.validator = validator;
		for (ValidatorRule type : ValidatorRule.values()) {
			// The field already points at the new validator, so when removeField drops a row that
			// existed, it writes null for that rule into the new validator. Passing null removes
			// every row.
			if (validator != null && !type.hasDefaultValue(validator)
			&& !getExcludedRules().contains(type)) {
				addField(type);
			} else {
				removeField(type);
			}
		}
		// The listener is attached only after the rebuild, so writes made by removeField during it
		// do not loop back through the listener.
		if (this.validator != null) {
		this.validator.addPropertyChangeListener(validatorChangeListener);
		}
		
		getPage().setLayoutDeferred(false);
		getPage().setRedraw(true);
	}
	
	private boolean shouldRemoveDefaultRules() {
		return removeDefaultRules;
	}
	
	private void setRemoveDefaultRules(boolean removeDefaultRules) {
		this.removeDefaultRules = removeDefaultRules;
	}
	
	public EnumSet<ValidatorRule> getLockedRules() {
		return lockedRules;
	}
	
	public void setLockedRules(EnumSet<ValidatorRule> lockedRules) {
		if (lockedRules == null) {
			lockedRules = EnumSet.noneOf(ValidatorRule.class);
		}
		this.lockedRules = lockedRules;
		updateAddRuleLink();
		updateEnabled();
	}
	
	final Map<ValidatorRule, AbstractValidatorRuleField> getFields() {
		return fields;
	}
	
	HyperlinkGroup getLinkGroup() {
		// The group is created lazily on first use and shared by the add-rule link and the popup's
		// links.
		if (linkGroup == null) {
			linkGroup = new HyperlinkGroup(getDisplay());
		}
		return linkGroup;
	}
	
	public List<ValidatorRule> getExcludedRules() {
		if (excludedRules == null) {
			excludedRules = new ArrayList<ValidatorRule>();
		}
		return excludedRules;
	}
	
	private void createAddRuleLink(Composite parent) {
		GridData data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		data.horizontalSpan = 3;
		
		addRuleLink = new CHyperlink(parent, SWT.NONE);
		addRuleLink.setLayoutData(data);
		addRuleLink.setText(UiPlugin.getResourceString("validator_field_add_link")); //$NON-NLS-1$
		// Mouse-down and hyperlink activation both open the popup through asyncExec, so it opens
		// after the current event has been handled.
		addRuleLink.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {				
						createRule();
					}
				});
			}
		});
		addRuleLink.addHyperlinkListener(new IHyperlinkListener() {
			public void linkActivated(HyperlinkEvent e) {
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {	
						createRule();
					}
				});
			}

			public void linkEntered(HyperlinkEvent e) { }
			public void linkExited(HyperlinkEvent e) { }
		});
		getLinkGroup().add(addRuleLink);
	}
	
	final Hyperlink getAddRuleLink() {
		return addRuleLink;
	}

	/**
	 * Returns the existing row, or builds one whose class depends on which TYPES set holds the
	 * rule; a rule in none of the sets gets null and no row.
	 */
	public AbstractValidatorRuleField addField(ValidatorRule type) {
		AbstractValidatorRuleField retval = getFields().get(type);
		if (retval == null) {
			if (ListRuleField.TYPES.contains(type)) {
				retval = new ListRuleField(this, type);
			} else if (StringRuleField.TYPES.contains(type)) {
				retval = new StringRuleField(this, type);
			} else if (NumericRuleField.TYPES.contains(type)) {
				retval = new NumericRuleField(this, type);
			} else if (BooleanRuleField.TYPES.contains(type)) {
				retval = new BooleanRuleField(this, type);
			}
			if (retval != null) {
				List<ValidatorRule> types = Arrays.asList(ValidatorRule.values());
				// Finds the nearest existing row whose rule comes later in enum order, or else the
				// add-rule link. For example, a new rule at ordinal 3 with rows at 1, 5 and 7
				// gives differences of -2, 2 and 4, so the row at 5 is chosen.
				int minBefore = types.size() + 1;
				Control aboveControl = getAddRuleLink();
				for (Map.Entry<ValidatorRule, AbstractValidatorRuleField> entry : getFields().entrySet()) {
					int numBefore = types.indexOf(entry.getKey()) - types.indexOf(type);
					if (numBefore > 0 && numBefore < minBefore) {
						minBefore = numBefore;
						aboveControl = entry.getValue().label;
					}				
				}
				getFields().put(type, retval);
				// Each moveAbove puts its control directly before aboveControl, so the three
				// controls land as label, field, remove in child order, which the grid lays out as
				// one row.
				retval.label.moveAbove(aboveControl);
				retval.fieldParent.moveAbove(aboveControl);
				retval.removeLink.moveAbove(aboveControl);
				retval.setEnabled(getEnabled() && !getLockedRules().contains(type));
				updateAddRuleLink();
				getPage().layout(new Control[] { retval.fieldParent });
				// PropertyChangeSupport still fires when both values are null, so this notice is
				// not suppressed.
				getPropertyChangeSupport().firePropertyChange(VALIDATOR_CHANGED, null, null);
			}
		}
		// Existing rows are refreshed as well, so calling addField for a rule already shown
		// reloads its controls.
		if (retval != null) {
			retval.populateControls();
		}
		return retval;
	}
	
	public void removeField(ValidatorRule type) {
		// The map entry goes first, so a re-entrant removeField for this rule, set off by the null
		// write below, finds nothing to do.
		AbstractValidatorRuleField field = getFields().remove(type);
		if (field != null) {
			if (getValidator() != null){
				type.setValidatorValue(getValidator(), null);
			}
			field.label.dispose();
			field.fieldParent.dispose();
			field.removeLink.dispose();
			// This panel is relaid out after the disposals, and then the page, because the panel's
			// size can change.
			layout(true, true);
			updateAddRuleLink();
			getPage().layout(new Control[] { this });
			getPropertyChangeSupport().firePropertyChange(VALIDATOR_CHANGED, null, null);
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		updateEnabled();
	}
	
	void setValidatorValue(ValidatorRule type, Validator validator, Object value) {
		if (validator != null) {
			// Suspending removal keeps the row even when the written value equals the rule's
			// default.
			setRemoveDefaultRules(false);
			type.setValidatorValue(validator, value);
			setRemoveDefaultRules(true);
			getPropertyChangeSupport().firePropertyChange(VALIDATOR_CHANGED, null, null);
		}
	}

	private void createRule() {
		PopupDialog popup = new PopupDialog(getShell(), SWT.NONE, true, false, false, false, false, UiPlugin.getResourceString("validator_field_add_title"), null) { //$NON-NLS-1$
			@Override
			protected Control createTitleMenuArea(Composite parent) {
				Composite area = (Composite)super.createTitleMenuArea(parent);
				GridLayoutFactory.createFrom((GridLayout)area.getLayout()).margins(5, 2).applyTo(area);
				return area;
			}
			@Override
			protected Control createDialogArea(Composite parent) {
				Composite composite = (Composite)super.createDialogArea(parent);
				composite.setLayout(new GridLayout());
				
				// Each popup link stores its rule under this key, and the shared listener reads it
				// back.
				final String TYPE_KEY = ValidatorRule.class.getName();
				IHyperlinkListener linkListener = new HyperlinkAdapter() {
					@Override
					public void linkActivated(final HyperlinkEvent e) {
						// Deferred so the popup closes before the chosen rule's row is added and
						// given focus.
						Display.getDefault().asyncExec(new Runnable() {
							public void run() {	
								Object data = e.widget.getData(TYPE_KEY);
								close();
								if (data != null && data instanceof ValidatorRule) {
									addField((ValidatorRule)data).startEditing();
								}		
							}
						});
					}
				};
				// Uses the same filter as updateAddRuleLink, so the popup has at least one entry
				// whenever the link is visible.
				for (ValidatorRule type : ValidatorRule.values()) {
					if (!getExcludedRules().contains(type)
					&& !getFields().containsKey(type) 
					&& !getLockedRules().contains(type)) {
						Hyperlink link = new Hyperlink(composite, SWT.NONE);
						link.setText(type.getTitleText());
						link.setData(TYPE_KEY, type);
						getLinkGroup().add(link);
						link.addHyperlinkListener(linkListener);
					}
				}
				return composite;
			}
	
			// Places the popup 25 pixels in from the link's left edge and 5 pixels below its
			// bottom, converted from link to display coordinates.
			protected Point getInitialLocation(Point initialSize) {		
				Point size = getAddRuleLink().getSize();			
				size.x = 25;
				size.y += 5;
				return getAddRuleLink().toDisplay(size);
			}
	
		};
		popup.open();
	}
	
	private void updateAddRuleLink() {
		// The rules still addable are all rules minus those shown, locked or excluded.
		EnumSet<ValidatorRule> remaining = EnumSet.allOf(ValidatorRule.class);
		remaining.removeAll(getFields().keySet());
		remaining.removeAll(getLockedRules());
		remaining.removeAll(getExcludedRules());
		getAddRuleLink().isVisible();
		// Hidden once every rule is shown, locked or excluded. Setting exclude keeps the hidden link
		// from taking grid space.
		boolean setVisible = !remaining.isEmpty();
		getAddRuleLink().setVisible(setVisible);
		((GridData)getAddRuleLink().getLayoutData()).exclude = !setVisible;
		getPage().layout(new Control[] { getAddRuleLink() });
	}
	
	private void updateEnabled() {
		for (Map.Entry<ValidatorRule, AbstractValidatorRuleField> entry : getFields().entrySet()) {
			// A row is enabled only while the panel is enabled and its rule is not locked.
			entry.getValue().setEnabled(getEnabled() && !getLockedRules().contains(entry.getKey()));
		}
		getAddRuleLink().setEnabled(getEnabled());
	}
	
	public PropertyChangeSupport getPropertyChangeSupport() {
		// Created lazily with this panel as the event source.
		if (propertyChangeSupport == null) {
			propertyChangeSupport = new PropertyChangeSupport(this);
		}
		return propertyChangeSupport;
	}

}
