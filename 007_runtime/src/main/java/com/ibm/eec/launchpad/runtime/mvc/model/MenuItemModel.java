package com.ibm.eec.launchpad.runtime.mvc.model;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.mvc.model.actions.ScriptAction;
import com.ibm.eec.launchpad.runtime.mvc.model.actions.ShowContentAction;
import com.ibm.eec.launchpad.runtime.mvc.model.prereqs.IPrereq;
import com.ibm.eec.launchpad.runtime.mvc.model.prereqs.ScriptPrereq;
import com.ibm.eec.launchpad.runtime.services.logging.LogService;
import com.ibm.eec.launchpad.runtime.services.preload.PreloadService;
import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.IScriptContext;
import com.ibm.eec.launchpad.runtime.util.LaunchpadUtilities;
import com.ibm.eec.launchpad.runtime.util.Reflection;
import com.ibm.eec.launchpad.runtime.util.TimeUtilities;

import java.awt.Component;
import java.util.Vector;

import javax.swing.ImageIcon;

public class MenuItemModel extends ModelNode {
    static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2007, 2010  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$

	public static final String NAVIGATION_PROPERTIES = "navigation.properties"; //$NON-NLS-1$

	public static final String MENU = "menu"; //$NON-NLS-1$

	public static final String MENU_DEFAULT = "menu[default]"; //$NON-NLS-1$

	public static final String TEXT = "[text]"; //$NON-NLS-1$

	public static final String TOOLTIP = "[tooltip]"; //$NON-NLS-1$

	public static final String TYPE = "[type]"; //$NON-NLS-1$

	public static final String PREREQ = "[prereq]"; //$NON-NLS-1$

	public static final String PREREQ_CLASS = "[prereqClass]"; //$NON-NLS-1$

	public static final String DOCUMENT = "[document]"; //$NON-NLS-1$
	
	public static final String DOCUMENT_CLASS = "[documentClass]"; //$NON-NLS-1$
	
	public static final String PAGE_CLASS = "[pageClass]"; //$NON-NLS-1$
	
	public static final String PROPERTIES_FILE = "[propertiesFile]"; //$NON-NLS-1$

	public static final String ANCHOR = "[anchor]"; //$NON-NLS-1$

	public static final String ACTION = "[action]"; //$NON-NLS-1$

	public static final String ACTION_CLASS = "[actionClass]"; //$NON-NLS-1$

	public static final String OPAQUE = "[opaque]"; //$NON-NLS-1$

	public static final String ORDER = "[order]"; //$NON-NLS-1$

	public static final String DEFAULT = "[default]"; //$NON-NLS-1$

	public static final String MENU_LEVEL_STYLE = "[menuLevelStyle]"; //$NON-NLS-1$

	public static final String SELECTED_STYLE = "[selectedStyle]"; //$NON-NLS-1$

	public static final String DESELECTED_STYLE = "[deselectedStyle]"; //$NON-NLS-1$

	public static final String EXPANDED_STYLE = "[expandedStyle]"; //$NON-NLS-1$

	public static final String ACTIVATE = "[activate]"; //$NON-NLS-1$

	public static final String SHOW = "[show]"; //$NON-NLS-1$

	public static final String ENABLE = "[enable]"; //$NON-NLS-1$
	
	public static final String STATE = "[state]"; //$NON-NLS-1$

	public static final String ENABLE_BUTTONS = "[enableButtons]"; //$NON-NLS-1$

	public static final String ENABLE_NEXT = "[enableNext]"; //$NON-NLS-1$

	public static final String ENABLE_PREVIOUS = "[enablePrevious]"; //$NON-NLS-1$

	public static final String ENABLE_CANCEL = "[enableCancel]"; //$NON-NLS-1$

	public static final String SHOW_BUTTONS = "[showButtons]"; //$NON-NLS-1$

	public static final String SHOW_NEXT = "[showNext]"; //$NON-NLS-1$

	public static final String SHOW_PREVIOUS = "[showPrevious]"; //$NON-NLS-1$

	public static final String SHOW_CANCEL = "[showCancel]"; //$NON-NLS-1$

	public static final String NEXT_ITEM = "[nextItem]"; //$NON-NLS-1$

	public static final String ENTER_ACTION = "[enterAction]"; //$NON-NLS-1$

	public static final String EXIT_ACTION = "[exitAction]"; //$NON-NLS-1$

	public static final String NEXT_ACTION = "[nextAction]"; //$NON-NLS-1$

	public static final String PREVIOUS_ACTION = "[previousAction]"; //$NON-NLS-1$

	public static final String CANCEL_ACTION = "[cancelAction]"; //$NON-NLS-1$

	public static final String NEXT_TEXT = "[nextText]"; //$NON-NLS-1$

	public static final String PREVIOUS_TEXT = "[previousText]"; //$NON-NLS-1$

	public static final String CANCEL_TEXT = "[cancelText]"; //$NON-NLS-1$

	public static final String PREVIOUS_ITEM = "[previousItem]"; //$NON-NLS-1$

	public enum WizardNavState {
		DEFAULT, ERROR, WARNING, COMPLETE, UNVISITED, INCOMPLETE;

		/**
		 * Matching ignores case. Null and unrecognised values both give DEFAULT and log warning
		 * LPV32050W.
		 */
		public static WizardNavState fromString(String value) {
			WizardNavState result = WizardNavState.DEFAULT;
			if (value != null) {
				if (value.equalsIgnoreCase("default")) { //$NON-NLS-1$
					result = WizardNavState.DEFAULT;
				} else if (value.equalsIgnoreCase("error")) { //$NON-NLS-1$
					result = WizardNavState.ERROR;
				} else if (value.equalsIgnoreCase("warning")) { //$NON-NLS-1$
					result = WizardNavState.WARNING;
				} else if (value.equalsIgnoreCase("complete")) { //$NON-NLS-1$
					result = WizardNavState.COMPLETE;
				} else if (value.equalsIgnoreCase("unvisited")) { //$NON-NLS-1$
					result = WizardNavState.UNVISITED;
				} else if (value.equalsIgnoreCase("incomplete")) { //$NON-NLS-1$
					result = WizardNavState.INCOMPLETE;
				} else {
					LogService.getDefault().logMessage(value, "LPV32050W", new String [] {value,result.toString()}); //$NON-NLS-1$
				}
			} else {
				LogService.getDefault().logMessage(result, "LPV32050W", new String [] {value,result.toString()}); //$NON-NLS-1$
			}
			return result;
		}

		/**
		 * Returns the lowercase names that fromString accepts, so the two round-trip.
		 */
		public String toString() {
			String result = "unknown"; //$NON-NLS-1$
			switch (this) {
			case DEFAULT:
				result = "default"; //$NON-NLS-1$
				break;
			case ERROR:
				result = "error"; //$NON-NLS-1$
				break;
			case WARNING:
				result = "warning"; //$NON-NLS-1$
				break;
			case COMPLETE:
				result = "complete"; //$NON-NLS-1$
				break;
			case UNVISITED:
				result = "unvisited"; //$NON-NLS-1$
				break;
			case INCOMPLETE:
				result = "incomplete"; //$NON-NLS-1$
				break;
			}
			return result;
		}
		
		/**
		 * The image path comes from navigation.properties, with a built-in default when the
		 * property is unset. Only COMPLETE and UNVISITED gain a bidi suffix, for example
		 * "images/completedLabelIcon_bidi.gif" in a right-to-left locale. WARNING and INCOMPLETE
		 * share the same property and image.
		 */
		public ImageIcon getNavIcon() {
			ImageIcon image = null;
			boolean isBiDi = LaunchpadUtilities.getDefault().isBidiLocale();
			String property = null;
			String defaultImageName = null;
			String bidiString = isBiDi ? "_bidi" : ""; //$NON-NLS-1$ //$NON-NLS-2$
			switch (this) {
			case DEFAULT:
				property = "transparent"; //$NON-NLS-1$
				defaultImageName = "images/transparent.gif"; //$NON-NLS-1$
				break;
			case ERROR:
				property = "navigationErrorImpage"; //$NON-NLS-1$
				defaultImageName = "images/error.gif"; //$NON-NLS-1$
				break;
			case WARNING:
				property = "navigationImcompleteImage"; //$NON-NLS-1$
				defaultImageName = "images/warning.gif"; //$NON-NLS-1$
				break;
			case COMPLETE:
				property = "navigationCompleteImage"; //$NON-NLS-1$
				defaultImageName = "images/completedLabelIcon"+ bidiString + ".gif"; //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
				break;
			case UNVISITED:
				property = "navigationDefaultImage"; //$NON-NLS-1$
				defaultImageName = "images/upcomingLabelIcon" + bidiString+ ".gif"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				break;
			case INCOMPLETE:
				property = "navigationImcompleteImage"; //$NON-NLS-1$
				defaultImageName = "images/warning.gif"; //$NON-NLS-1$
			    break;
			default:
				property = "transparent"; //$NON-NLS-1$
				defaultImageName = "images/transparent.gif"; //$NON-NLS-1$
				break;
			}
			LaunchpadUtilities util = LaunchpadUtilities.getDefault();
			LaunchpadModel model = LaunchpadModel.getDefault();
			image = new ImageIcon(util.findURL(null, model.getProperty(
									NAVIGATION_PROPERTIES, property,
			                		defaultImageName)));
			
			return image;
		}
	}

	/**
	 * Held in memory only, not in navigation.properties. It starts as DEFAULT for every item.
	 */
	private WizardNavState navigationState = WizardNavState.DEFAULT;

	/**
	 * Cached by getActionObject; null until an action has been built.
	 */
	Runnable action;

	/**
	 * Cached by getPrereqObject; null until a prereq has been built.
	 */
	IPrereq prereq;

	/**
	 * Builds the root item, whose properties all begin with "menu".
	 */
	public MenuItemModel() {
		this(MENU);
	}

	/**
	 * Every property of this item is a PropertyModel in navigation.properties, keyed by the menu
	 * id plus a bracketed suffix. For example, id "menu" and TEXT read the key "menu[text]". The
	 * child is registered under the bare suffix, which is what the getters look up.
	 */
	public MenuItemModel(String menuId) {
		setValue(menuId);
		addChild(NAVIGATION_PROPERTIES, menuId, TEXT);
		addChild(NAVIGATION_PROPERTIES, menuId, TOOLTIP);
		addChild(NAVIGATION_PROPERTIES, menuId, TYPE);
		addChild(NAVIGATION_PROPERTIES, menuId, PREREQ);
		addChild(NAVIGATION_PROPERTIES, menuId, PREREQ_CLASS);
		addChild(NAVIGATION_PROPERTIES, menuId, DOCUMENT);
		addChild(NAVIGATION_PROPERTIES, menuId, DOCUMENT_CLASS);
		addChild(NAVIGATION_PROPERTIES, menuId, PAGE_CLASS);
		addChild(NAVIGATION_PROPERTIES, menuId, PROPERTIES_FILE);
		addChild(NAVIGATION_PROPERTIES, menuId, ANCHOR);
		addChild(NAVIGATION_PROPERTIES, menuId, ACTION);
		addChild(NAVIGATION_PROPERTIES, menuId, ACTION_CLASS);
		addChild(NAVIGATION_PROPERTIES, menuId, ORDER);
		addChild(NAVIGATION_PROPERTIES, menuId, DEFAULT);
		addChild(NAVIGATION_PROPERTIES, menuId, MENU_LEVEL_STYLE);
		addChild(NAVIGATION_PROPERTIES, menuId, SELECTED_STYLE);
		addChild(NAVIGATION_PROPERTIES, menuId, DESELECTED_STYLE);
		addChild(NAVIGATION_PROPERTIES, menuId, EXPANDED_STYLE);
		addChild(NAVIGATION_PROPERTIES, menuId, OPAQUE);
		addChild(NAVIGATION_PROPERTIES, menuId, ACTIVATE);
		addChild(NAVIGATION_PROPERTIES, menuId, SHOW);
		addChild(NAVIGATION_PROPERTIES, menuId, ENABLE);
		addChild(NAVIGATION_PROPERTIES, menuId, STATE);
		addChild(NAVIGATION_PROPERTIES, menuId, ENABLE_BUTTONS);
		addChild(NAVIGATION_PROPERTIES, menuId, ENABLE_NEXT);
		addChild(NAVIGATION_PROPERTIES, menuId, ENABLE_PREVIOUS);
		addChild(NAVIGATION_PROPERTIES, menuId, ENABLE_CANCEL);
		addChild(NAVIGATION_PROPERTIES, menuId, SHOW_BUTTONS);
		addChild(NAVIGATION_PROPERTIES, menuId, SHOW_NEXT);
		addChild(NAVIGATION_PROPERTIES, menuId, SHOW_PREVIOUS);
		addChild(NAVIGATION_PROPERTIES, menuId, SHOW_CANCEL);
		addChild(NAVIGATION_PROPERTIES, menuId, NEXT_ITEM);
		addChild(NAVIGATION_PROPERTIES, menuId, ENTER_ACTION);
		addChild(NAVIGATION_PROPERTIES, menuId, EXIT_ACTION);
		addChild(NAVIGATION_PROPERTIES, menuId, NEXT_ACTION);
		addChild(NAVIGATION_PROPERTIES, menuId, PREVIOUS_ACTION);
		addChild(NAVIGATION_PROPERTIES, menuId, CANCEL_ACTION);
		addChild(NAVIGATION_PROPERTIES, menuId, NEXT_TEXT);
		addChild(NAVIGATION_PROPERTIES, menuId, PREVIOUS_TEXT);
		addChild(NAVIGATION_PROPERTIES, menuId, CANCEL_TEXT);
		addChild(NAVIGATION_PROPERTIES, menuId, PREVIOUS_ITEM);

		// Each id in the order list builds a full MenuItemModel subtree of its own, so
		// construction recurses through the whole menu. The ids must form a tree, or construction
		// will not end. Every entry must be a String, or the cast throws.
		Object[] order = getOrder();
		if (getOrder() != null) {
			for (int i = 0; i < order.length; i++) {
				addChild("__list__", new MenuItemModel( //$NON-NLS-1$
						(String) order[i]));
			}
		}
	}

	/**
	 * Stores the property under the key alone, so each suffix can appear only once per item.
	 */
	private boolean addChild(String fileName, String menuId, String key) {
		return addChild(key, new PropertyModel(fileName, menuId + key));
	}

	/**
	 * Tries three sources in turn, and any exception moves on to the next: a Runnable named by
	 * actionClass, then a Component named by documentClass wrapped to show content, and last a
	 * script built from the action text. The result is cached, but if all three fail the field
	 * stays null and the whole chain runs again on the next call.
	 */
	public Runnable getActionObject() {
		if (action == null) {
			try {
				action = (Runnable) Reflection.newInstance(getActionClass(),
						null, null);
			} catch (Exception e) {
				String documentClass = getDocumentClass();
				try {
					Component page = (Component) Reflection.newInstance(
							documentClass, null, null);
					action = new ShowContentAction(page);
				} catch (Exception e1) {
					// anchor, document not valid, must process the specified action
					try {
						action = new ScriptAction(getAction(), null);
					} catch (Exception e2) {
						StandardExceptionHandler.getInstance().handle(e2);
					}
				}
			}
		}
		return action;
	}

	/**
	 * Reads the properties straight from the launchpad model, keyed by the item name, for example
	 * "menu[prereqClass]", rather than from this item's child models. A prereq class takes
	 * precedence over a prereq script. With neither set, this returns null and looks again on each
	 * call. A created prereq is cached for the life of this object.
	 */
	public IPrereq getPrereqObject() {
		if (prereq == null) {
			String prereqClass = LaunchpadModel.getDefault().getProperty(
					NAVIGATION_PROPERTIES, getName() + PREREQ_CLASS,
					null);
			String prereqScript = LaunchpadModel.getDefault().getProperty(
					NAVIGATION_PROPERTIES, getName() + PREREQ, null);
			try {
				if (prereqClass != null) {
					prereq = (IPrereq) Reflection.newInstance(prereqClass,
							null, null);
				} else if (prereqScript != null) {
					prereq = new ScriptPrereq(prereqScript, getScriptContext());
				}
			} catch (Exception e) {
				StandardExceptionHandler.getInstance().handle(e);
			}
		}
		return prereq;
	}

	/**
	 * Scripts run in the context of this item's own properties file, so a prereq script sees the
	 * properties found there.
	 */
	private IScriptContext getScriptContext() {
		return PropertiesService.getDefault().getPropertyScriptContext(
				getPropertiesFile());
	}

	/**
	 * This is equivalent to getting the menu item status, since if the prereqs
	 * are not satisfied, then the menu item will be disabled, otherwise it will
	 * be enabled.
	 * 
	 * @return true if the menu item is enabled
	 */
	public boolean isEnabled() {
		IPrereq prereq = getPrereqObject();

		if ((prereq != null) && (!prereq.check()))
			return false;
		else
			return true;
	}

	public String getActivate() {
		return (String) getChild(ACTIVATE).getValue();
	}

	public void setActivate(String value) {
		getChild(ACTIVATE).setValue(value);
	}

	public String getShow() {
		return (String) getChild(SHOW).getValue();
	}

	public void setShow(String value) {
		getChild(SHOW).setValue(value);
	}

	public String getEnable() {
		return (String) getChild(ENABLE).getValue();
	}

	public void setEnable(String value) {
		getChild(ENABLE).setValue(value);
	}

	public String getState() {
		return (String) getChild(STATE).getValue();
	}

	public void setState(String value) {
		getChild(STATE).setValue(value);
	}

	public String getEnableButtons() {
		return (String) getChild(ENABLE_BUTTONS).getValue();
	}

	public void setEnableButtons(String value) {
		getChild(ENABLE_BUTTONS).setValue(value);
	}

	public String getEnableNext() {
		return (String) getChild(ENABLE_NEXT).getValue();
	}

	public void setEnableNext(String value) {
		getChild(ENABLE_NEXT).setValue(value);
	}

	public String getEnablePrevious() {
		return (String) getChild(ENABLE_PREVIOUS).getValue();
	}

	public void setEnablePrevious(String value) {
		getChild(ENABLE_PREVIOUS).setValue(value);
	}

	public String getEnableCancel() {
		return (String) getChild(ENABLE_CANCEL).getValue();
	}

	public void setEnableCancel(String value) {
		getChild(ENABLE_CANCEL).setValue(value);
	}

	public String getShowButtons() {
		return (String) getChild(SHOW_BUTTONS).getValue();
	}

	public void setShowButtons(String value) {
		getChild(SHOW_BUTTONS).setValue(value);
	}

	public String getShowNext() {
		return (String) getChild(SHOW_NEXT).getValue();
	}

	public void setShowNext(String value) {
		getChild(SHOW_NEXT).setValue(value);
	}

	public String getShowPrevious() {
		return (String) getChild(SHOW_PREVIOUS).getValue();
	}

	public void setShowPrevious(String value) {
		getChild(SHOW_PREVIOUS).setValue(value);
	}

	public String getShowCancel() {
		return (String) getChild(SHOW_CANCEL).getValue();
	}

	public void setShowCancel(String value) {
		getChild(SHOW_CANCEL).setValue(value);
	}

	public String getNextItem() {
		return (String) getChild(NEXT_ITEM).getValue();
	}

	public void setNextItem(String value) {
		getChild(NEXT_ITEM).setValue(value);
	}

	public String getPreviousItem() {
		return (String) getChild(PREVIOUS_ITEM).getValue();
	}

	public void setPreviousItem(String value) {
		getChild(PREVIOUS_ITEM).setValue(value);
	}

	public String getEnterAction() {
		return (String) getChild(ENTER_ACTION).getValue();
	}

	public void setEnterAction(String value) {
		getChild(ENTER_ACTION).setValue(value);
	}

	public String getExitAction() {
		return (String) getChild(EXIT_ACTION).getValue();
	}

	public void setExitAction(String value) {
		getChild(EXIT_ACTION).setValue(value);
	}

	public String getNextAction() {
		return (String) getChild(NEXT_ACTION).getValue();
	}

	public void setNextAction(String value) {
		getChild(NEXT_ACTION).setValue(value);
	}

	public String getPreviousAction() {
		return (String) getChild(PREVIOUS_ACTION).getValue();
	}

	public void setPreviousAction(String value) {
		getChild(PREVIOUS_ACTION).setValue(value);
	}

	public String getCancelAction() {
		return (String) getChild(CANCEL_ACTION).getValue();
	}

	public void setCancelAction(String value) {
		getChild(CANCEL_ACTION).setValue(value);
	}

	public String getNextText() {
		return (String) getChild(NEXT_TEXT).getValue();
	}

	public void setNextText(String value) {
		getChild(NEXT_TEXT).setValue(value);
	}

	public String getPreviousText() {
		return (String) getChild(PREVIOUS_TEXT).getValue();
	}

	public void setPreviousText(String value) {
		getChild(PREVIOUS_TEXT).setValue(value);
	}

	public String getCancelText() {
		return (String) getChild(CANCEL_TEXT).getValue();
	}

	public void setCancelText(String value) {
		getChild(CANCEL_TEXT).setValue(value);
	}

	/**
	 * @return Returns the action.
	 */
	public String getAction() {
		return (String) getChild(ACTION).getValue();
	}

	/**
	 * Sets the action associated with this Menu Item, which will be called when
	 * the Menu Item is activated.
	 * 
	 * @param action
	 *            The action to set.
	 */
	public void setAction(String action) {
		getChild(ACTION).setValue(action);
	}

	/**
	 * @return Returns the class that implents the desired action. Must derive
	 *         from Runnable
	 */
	public String getActionClass() {
		return (String) getChild(ACTION_CLASS).getValue();
	}

	/**
	 * @param actionClass
	 *            sets the class that implments the desired action. Must derive
	 *            from Runnable
	 */
	public void setActionClass(String actionClass) {
		getChild(ACTION_CLASS).setValue(actionClass);
	}

	/**
	 * @return Returns the anchor.
	 */
	public String getAnchor() {
		return (String) getChild(ANCHOR).getValue();
	}

	/**
	 * @param anchor
	 *            The anchor to set.
	 */
	public void setAnchor(String anchor) {
		getChild(ANCHOR).setValue(anchor);
	}

	/**
	 * Gets the document that is associated with this menu item. This document
	 * is 'shown' to the user when the menu item is activated.
	 * 
	 * @return Returns the document.
	 */
	public String getDocument() {
		return (String) getChild(DOCUMENT).getValue();
	}

	/**
	 * Sets the document that is associated with this menu item. This document
	 * is 'shown' to the user when the menu item is activated.
	 * 
	 * @param document
	 *            The document to set.
	 */
	public void setDocument(String document) {
		getChild(DOCUMENT).setValue(document);
	}

	public String getDocumentClass() {
		return (String) getChild(DOCUMENT_CLASS).getValue();
	}

	public void setDocumentClass(String documentClass) {
		getChild(DOCUMENT_CLASS).setValue(documentClass);
	}
	
	public String getPageClass() {
		return (String) getChild(PAGE_CLASS).getValue();
	}

	public void setPageClass(String documentClass) {
		getChild(PAGE_CLASS).setValue(documentClass);
	}
	/**
	 * @return Returns the menuId.
	 */
	public String getMenuId() {
		return (String) getValue();
	}

	/**
	 * @param menuId
	 *            The menuId to set.
	 */
	public void setMenuId(String menuId) {
		this.setValue(menuId);
	}

	/**
	 * @return Returns the menu item name.
	 */
	public String getName() {
		return (String) getValue();
	}

	/**
	 * @param name
	 *            The menu item name to set.
	 */
	public void setName(String name) {
		this.setValue(name);
	}

	/**
	 * @return Returns the prereq.
	 */
	public String getPrereq() {
		return (String) getChild(PREREQ).getValue();
	}

	/**
	 * @param prereq
	 *            The prereq to set.
	 */
	public void setPrereq(String prereq) {
		getChild(PREREQ).setValue(prereq);
	}

	public String getPrereqClass() {
		return (String) getChild(PREREQ_CLASS).getValue();
	}

	public void setPrereqClass(String prereqClass) {
		getChild(PREREQ_CLASS).setValue(prereqClass);
	}

	/**
	 * @return Returns the propertiesFile.
	 */
	public String getPropertiesFile() {
		return (String) getChild(PROPERTIES_FILE).getValue();
	}

	/**
	 * @param propertiesFile
	 *            The propertiesFile to set.
	 */
	public void setPropertiesFile(String propertiesFile) {
		getChild(PROPERTIES_FILE).setValue(propertiesFile);
	}

	/**
	 * @return Returns the tooltip.
	 */
	public String getTooltip() {
		return (String) getChild(TOOLTIP).getValue();
	}

	/**
	 * @param tooltip
	 *            The tooltip to set.
	 */
	public void setTooltip(String tooltip) {
		getChild(TOOLTIP).setValue(tooltip);
	}

	/**
	 * @return Returns the text.
	 */
	public String getText() {
		return (String) getChild(TEXT).getValue();
	}

	/**
	 * @param text
	 *            The text to set.
	 */
	public void setText(String text) {
		getChild(TEXT).setValue(text);
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return (String) getChild(TYPE).getValue();
	}

	/**
	 * Sets the type of menu item, which is interpreted by the view to decide
	 * how the item is displayed to the user.
	 * 
	 * @param type
	 *            The type to set.
	 */
	public void setType(String type) {
		getChild(TYPE).setValue(type);
	}

	/**
	 * @return Returns the order.
	 */
	public Object[] getOrder() {
		Object value = getChild(ORDER).getValue();
		return (Object[]) value;
	}

	/**
	 * @param order
	 *            The order to set.
	 */
	public void setOrder(String order) {
		getChild(ORDER).setValue(order);
	}

	/**
	 * @return Returns the opaque.
	 */
	public boolean isOpaque() {
		String value = (String) getChild(OPAQUE).getValue();
		if (value == null) {
			IModel parentModel = this.getParentModel();
			if (parentModel instanceof MenuItemModel) {
				return ((MenuItemModel) parentModel).isOpaque();
			}
		}
		return Boolean.valueOf(value);
	}

	/**
	 * @param opaque
	 *            The opaque to set.
	 */
	public void setOpaque(boolean opaque) {
		getChild(OPAQUE).setValue(Boolean.toString(opaque));
	}

	/**
	 * @return Returns the default item
	 */
	public String getDefault() {
		return (String) this.getChild(DEFAULT).getValue();
	}

	/**
	 * @param defaultMenuItem
	 *            sets the default menu item to defaultMenuItem
	 */
	public void setDefault(String defaultMenuItem) {
		this.getChild(DEFAULT).setValue(defaultMenuItem);
	}

	/**
	 * @return the style for this menu item
	 */
	public String getMenuLevelStyle() {
		return (String) this.getChild(MENU_LEVEL_STYLE).getValue();
	}

	/*
	 * @param style the style for this menu item
	 */
	public void setMenuLevelStyle(String style) {
		this.getChild(MENU_LEVEL_STYLE).setValue(style);
	}

	/**
	 * @return the selected style for this menu item
	 */
	public String getSelectedStyle() {
		return (String) this.getChild(SELECTED_STYLE).getValue();
	}

	/*
	 * @param style the selected style for this menu item
	 */
	public void setSelectedStyle(String style) {
		this.getChild(SELECTED_STYLE).setValue(style);
	}
	
	/**
	 * @return the deselected style for this menu item
	 */
	public String getDeselectedStyle() {
		return (String) this.getChild(DESELECTED_STYLE).getValue();
	}

	/*
	 * @param style the deselected style for this menu item
	 */
	public void setDeselectedStyle(String style) {
		this.getChild(DESELECTED_STYLE).setValue(style);
	}

	/**
	 * @return the expanded style for this menu item
	 */
	public String getExpandedStyle() {
		return (String) this.getChild(EXPANDED_STYLE).getValue();
	}

	/*
	 * @param style the expanded style for this menu item
	 */
	public void setExpandedStyle(String style) {
		this.getChild(EXPANDED_STYLE).setValue(style);
	}

	/**
	 * Children that were built from the order list, in that order.
	 */
	public Vector getMenuItems() {
		return getChildren("__list__"); //$NON-NLS-1$
	}

	public WizardNavState getNavigationState() {
		return navigationState;
	}

	/**
	 * Sets this item's state, but first waits for the content page of menu_id, if one exists, to
	 * finish preloading, polling every 500 ms with no timeout, so the calling thread stays blocked
	 * until the page is loaded. Only the state of this object changes; menu_id picks which page to
	 * wait on.
	 */
	public void setNavigationState(String menu_id, String state,
			boolean recursive) {
		Object[] params = new Object[3];
		params[0] = menu_id;
		params[1] = state;
		params[2] = Boolean.valueOf(recursive);
		LogService.getDefault().getExpressLogger().entry("MenuItemModel",
				"setNavigationState", params);
		boolean hasWindow = hasContentWindow(menu_id);
		if (hasWindow) {
			PreloadService ps = PreloadService.getDefault();
			// wait until the content page has been preloaded
			while (!ps.isPageLoaded(menu_id)) {
				TimeUtilities.sleep(500);
			}
		}
		// An unknown or null state string becomes DEFAULT, and a warning is logged.
		WizardNavState newState = WizardNavState.fromString(state);
		navigationState = newState;
		LogService.getDefault().getExpressLogger().exit("MenuItemModel",
				"setNavigationState");
	}
	
	/**
	 * Sets the state at once, with no logging and no wait for a preload.
	 */
	public void setNavigationStateSimple(WizardNavState state) {
		navigationState = state;
	}

	/**
	 * Overridable so that subclasses can decide whether setNavigationState must wait for a
	 * preload.
	 */
	protected boolean hasContentWindow(String menu_id) {
		PreloadService ps = PreloadService.getDefault();
		return ps.hasContentPage(menu_id);
	}
}
