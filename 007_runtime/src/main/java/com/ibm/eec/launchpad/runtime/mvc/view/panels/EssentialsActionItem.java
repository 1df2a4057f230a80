/*
 * A link-styled label that runs one configured action: its text, action command, action class and
 * tooltip are read from content.properties under keys built from the action id plus a bracketed
 * suffix. A menu item model built from the command and class supplies the Runnable to execute. A
 * click runs that Runnable on a new thread, hovering shows a hand cursor, and gaining focus draws
 * a gray border that focus loss removes. initialize registers the label with the view's focus
 * traversal policy, so that policy has to be available when the label is built.
 */
package com.ibm.eec.launchpad.runtime.mvc.view.panels;

import com.ibm.eec.launchpad.runtime.mvc.model.MenuItemModel;
import com.ibm.eec.launchpad.runtime.mvc.view.LaunchpadView;
import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.util.BidiUtilities;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class EssentialsActionItem extends JLabel implements FocusListener {

	private static final long serialVersionUID = 5147668300772116590L;

	static final String COPYRIGHT= "Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2010  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$
	private static final String ACTION = "[action]"; //$NON-NLS-1$
	private static final String ACTION_CLASS = "[actionClass]"; //$NON-NLS-1$
	private static final String TOOLTIP = "[tooltip]"; //$NON-NLS-1$
	private static final String CONTENT_PROPERTIES = "content.properties"; //$NON-NLS-1$
	private static final String TEXT = "[text]"; //$NON-NLS-1$
	private static final PropertiesService PROPERTY_SERVICE = PropertiesService.getDefault();
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	
	private String actionId;
	private String actionText;
	private String actionCommand;
	private String actionClass;
	
	private static final Font font = new Font("Verdana", Font.BOLD, 12); //$NON-NLS-1$
	private static final Color color = new Color(61,102,165);
	
	private MenuItemModel menuModel;
		

	/**
	 * Styling is applied before initialize, which then fills in the text; the id is only a key
	 * prefix, so an id of "install" reads "install[text]", "install[action]" and so on.
	 */
	public EssentialsActionItem(String actionId) {
		this.actionId = actionId;
		setOpaque(false);
		setFont(font);
		setForeground(color);
		setComponentOrientation(BidiUtilities.getCurrentComponentOrientation());
		initialize();
	}

	private void initialize() {	
		actionText = getProperty(actionId + TEXT);
		actionCommand = getProperty(actionId + ACTION);
		actionClass = getProperty(actionId + ACTION_CLASS);
		menuModel = new MenuItemModel(actionId);
		menuModel.setAction(actionCommand);
		menuModel.setActionClass(actionClass);
		setText(actionText);
				
		LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(this);
		
		addMouseListener(new EssentialsActionMouseAdapter());
		addFocusListener(this);

		super.getAccessibleContext().setAccessibleName(getProperty(actionId + TEXT));

		addActionTooltip();
	}

	/**
	 * Every lookup passes the empty string as the default, so callers compare against EMPTY_STRING
	 * to detect a key with no value.
	 */
	private String getProperty(String id) {
		return (String) PROPERTY_SERVICE.getProperty(CONTENT_PROPERTIES, id, EMPTY_STRING);
	}
	
	private void addActionTooltip() {
		String tooltipText = getProperty(actionId + TOOLTIP);				
		// A missing or empty tooltip property leaves the label without any tooltip.
		if (!EMPTY_STRING.equals(tooltipText)) {
			setToolTipText(tooltipText);
		}
	}
	
	class EssentialsActionMouseAdapter extends MouseAdapter {
		
		/**
		 * The Cursor to use for the ROLLOVER state.
		 */
		Cursor handCursor = new Cursor(Cursor.HAND_CURSOR); 
		
		public void mouseClicked(MouseEvent e) {
			
			// The model may return null, for example when no action is configured, and then the
			// click does nothing.
			Runnable theAction = menuModel.getActionObject();

			if (theAction != null) {
				// Running on a separate thread keeps the action off the Swing event thread, so the
				// window keeps repainting while the action works.
				new Thread(theAction).start();
			} 
		}
	
		/**
		 * Make the label look like a link by changing the mouse cursor to the
		 * <code>Java HAND_CURSOR</code>. This method is called when we need to
		 * show the ROLLOVER state.
		 */
		private void showRolloverStyle() {
			EssentialsActionItem.this.setCursor(handCursor);
		}
		public void mouseEntered(MouseEvent e) {
			showRolloverStyle();
		}

	}

	private Border oldBorder;

	public void focusGained(FocusEvent e) {
		// store the old border of the panel to put it back after the focus is lost
		oldBorder = getBorder();
		setBorder(BorderFactory.createLineBorder(Color.GRAY));
	}

	public void focusLost(FocusEvent e) {
		// return to old border
		setBorder(oldBorder);
	}
	
	
}
