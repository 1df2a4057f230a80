package com.ibm.eec.launchpad.runtime.mvc.view.panels;

import com.ibm.eec.launchpad.runtime.mvc.controller.IShowContent;
import com.ibm.eec.launchpad.runtime.mvc.model.LaunchpadModel;
import com.ibm.eec.launchpad.runtime.util.BidiUtilities;
import com.ibm.eec.launchpad.runtime.util.LaunchpadUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Layered content area: the current page sits in a scroll pane on PAGE_LAYER, and notifications
 * float above it on NOTIFICATION_LAYER.
 */
public class ContentPanel extends JLayeredPane implements IShowContent {
	static final String COPYRIGHT= "Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = 2681361532559076499L;

	/**
	 * The higher layer number paints on top, so notifications overlay the page.
	 */
	private Integer PAGE_LAYER = new Integer(1);
	private Integer NOTIFICATION_LAYER = new Integer(2);

	private JScrollPane scrollPane = new JScrollPane() {
        protected JViewport createViewport() {
            return new JViewport() {
                private static final long serialVersionUID = -1374631396732498775L;

                // The incoming Point is changed in place before it is passed on.
                public void setViewPosition(Point p) {
                    // Keep the view from moving to a negative x position
                    // in right-to-left layouts.
                    if (p.x < 0
                            && BidiUtilities.getCurrentComponentOrientation() == ComponentOrientation.RIGHT_TO_LEFT) {
                        p.x = 0;
                    }
        		
                    super.setViewPosition(p);
                }
            };
        }
    };

	public ContentPanel() {
		
		// So the scroll plane resizes, so that it never appears to the left or right of the content panel.
		final JLayeredPane layeredPane = this;
		// JLayeredPane has no layout manager, so the scroll pane's bounds are set to the full
		// panel on every resize.
		layeredPane.addComponentListener(new ComponentAdapter() {
        	public void componentResized(ComponentEvent e)
        	{
        		scrollPane.setBounds(0,0,layeredPane.getWidth(), layeredPane.getHeight());
        	}
        });
		
		
		JViewport viewport = scrollPane.getViewport();
		// Both the viewport and the scroll pane paint no background of their own behind the page.
		viewport.setOpaque(false);
		scrollPane.setOpaque(false);
				
		add(scrollPane, PAGE_LAYER);
		setBackground(LaunchpadModel.getDefault().getBackgroundColor());
       
	       if (LaunchpadModel.getDefault().isSkinTypeModern()) {
			scrollPane.setBorder(BorderFactory.createMatteBorder(0,1,0,0, LaunchpadModel.getDefault().getBackgroundColor()));
		} else if (LaunchpadModel.getDefault().isSkinTypeContempoary()) {
			scrollPane.setBorder(BorderFactory.createLineBorder(Color.black));
		} else {
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
		}
	    
	    // A maximal preferred size asks the parent layout for all available room.
	    scrollPane.setPreferredSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		setPreferredSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		
		setOpaque(false);
		
		// Created after the scroll pane is added, on the higher layer.
		createNotificationPanel();
	}

	public void showContent(Component page) {
		// Orientation is fixed before the page is installed, so it is laid out once with the
		// locale's direction.
		setPageOrientation(page);

		scrollPane.setViewportView(page);

	}

	private void setPageOrientation(Component page) {
		ComponentOrientation oldComponentOrientation = page
				.getComponentOrientation();
		ComponentOrientation currentComponentOrientation = BidiUtilities
				.getCurrentComponentOrientation();
		// If the orientation of the page is the same as the orientation
		// as the locale, then there's no need to set the orientation.
		if (oldComponentOrientation != currentComponentOrientation) {
			page.setComponentOrientation(currentComponentOrientation);
		}
	}
	
	
	
	/**
	 * One notification panel per id; the close label looks up its panel by this key.
	 */
	private Map<String, JPanel> notifications = new HashMap<String, JPanel>(); 
	private JPanel notificationPanel;
	
	private void createNotificationPanel() {
		Point origin = getOrigin();
		notificationPanel = new JPanel();
		// One column, any number of rows, with 10 pixels between stacked notifications.
		notificationPanel.setLayout(new GridLayout(0,1,0,10));
		notificationPanel.setOpaque(false);
		notificationPanel.setBounds(origin.x, origin.y,  500, 50);
		add(notificationPanel, NOTIFICATION_LAYER, 0);	
	}
	
	/**
	 * Display a notification with the given content in the given color.
	 * Available colors: none, error, info, notice, warning, success
	 * 
	 * @param content the text of the notification
	 * @param id         the id of the notification
	 * @param type       the color of the notification
	 * @return the id of the notification
	 */
	public String showNotification(String content, String id, String type) {
		
		Point origin = getOrigin();
		Color backgroundColor = getBackgroundColor(type);
		Color borderColor = getBorderColor(type);

		// Create a panel for the message at which we'll aim the close button.
		JLabel notification = makeNotificationMessagePanel(content, type, backgroundColor); 
		// Create the close button.
		JLabel closeLabel = makeCloseLabel(id);
		// Create a panel to contain the other two and keep them together.
		JPanel np = makeNotification(notification, closeLabel, backgroundColor,borderColor);

		np.setVisible(true);
		notifications.put(id, np);
		notificationPanel.add(np);
		

		// set the size for this panel
		notificationPanel.setBounds(origin.x, origin.y, 500, 55 * notifications.size());
		// Height grows by 55 pixels per open notification; three notifications give 500 by 165 at
		// the origin.
		notificationPanel.validate();
		return id;

	}
	
	private Point notificationOrigin = null;
	
	/**
	 * Computed on first use and cached. The Essentials skin uses (100,50), any other skin uses
	 * (25,25), and later skin changes are not picked up.
	 */
	private Point getOrigin() {
		if (notificationOrigin == null) {
			boolean isEssentials = LaunchpadModel.getDefault().isEssentials();
			notificationOrigin = isEssentials ? new Point(100,50) : new Point(25,25);
		}
	    
		return notificationOrigin;
	}

	private JPanel makeNotification(JLabel notification, JLabel closeLabel, Color backgroundColor, Color borderColor) {
		Dimension size = new Dimension(500,50);
		JPanel np = new JPanel();
		np.setComponentOrientation(BidiUtilities.getCurrentComponentOrientation());
		GridBagLayout gridbag = new GridBagLayout();
		np.setLayout(gridbag);
		np.setBorder(BorderFactory.createLineBorder(borderColor, 1));
		np.setBackground(backgroundColor);
		
		GridBagConstraints c = new GridBagConstraints();
		
		c.anchor = GridBagConstraints.LINE_START;		
		c.weightx = 1.0;
		c.weighty =1.0;
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(notification,c);		
		np.add(notification);
	

		c = new GridBagConstraints();
		c.anchor = LaunchpadUtilities.getDefault().isBidiLocale() ? GridBagConstraints.NORTHWEST : GridBagConstraints.NORTHEAST;
		// GridBagLayout gives empty columns no width, so column 5 only places the close label
		// after the message.
		c.gridx = 5;
	 	c.weighty =1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor= GridBagConstraints.FIRST_LINE_END;
		gridbag.setConstraints(closeLabel,c);
		np.add(closeLabel);
		np.setPreferredSize(size);
		return np;
	}
	
	private JLabel makeNotificationMessagePanel(String content, String type, Color backgroundColor) {

		
		Font f = new Font("Arial", Font.PLAIN, 9); //$NON-NLS-1$
		// The icon file is named after the type, so "error" looks for "error.gif". If none is
		// found the icon is null and the label shows text only.
		Icon icon = getImage(type + ".gif"); //$NON-NLS-1$
		Dimension size = new Dimension(500,50);
		JLabel notification = new JLabel(content, icon, JLabel.CENTER);
		notification.setComponentOrientation(BidiUtilities.getCurrentComponentOrientation());
		notification.setFont(f);
		notification.setPreferredSize(size);
		notification.setBackground(backgroundColor);
		notification.setOpaque(true);
		return notification;

	}

	private Color getBorderColor(String type) {
		// A type not listed below, including "none", keeps this default. A null type throws
		// NullPointerException at the first equals.
		Color borderColor = new Color(3276);
		if (type.equals("error")) // pink
			borderColor = new Color(16300216);		
		if (type.equals("notice")) // yellow
			borderColor = new Color(16114345);
		if (type.equals("warning"))
			borderColor = new Color(14211248);
		if (type.equals("info")) // blue
			borderColor = new Color(9488616);
		if (type.equals("success")) // green
			borderColor = new Color(11721630);			
		return borderColor;
	}

	private Color getBackgroundColor(String type) {
		// As in getBorderColor, unlisted types keep white and a null type throws.
		Color backgroundColor = Color.WHITE;
		if (type.equals("error")) // pink
			backgroundColor  = new Color(16308440);		
		if (type.equals("notice")) // yellow
			backgroundColor  = new Color(16642512);
		if (type.equals("warning"))
			backgroundColor  = new Color(16316632);
		if (type.equals("info")) // blue
			backgroundColor  = new Color(13164784);
		if (type.equals("success")) // green
			backgroundColor  = new Color(14021574);			
		return backgroundColor;

		
	}
			

	

	private JLabel makeCloseLabel(String id) {
		Icon closeX = getImage(CLOSE_X);
		JLabel closeLabel = new JLabel(closeX);
		// The label's name carries the id so the click handler can find its notification from the
		// event source alone.
		closeLabel.setName(id);
		closeLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				Point origin = getOrigin();

				// find the notification and close it
				JLabel p = (JLabel) e.getSource();
				String key = p.getName();

				JPanel np = (JPanel) notifications.get(key);
				np.setVisible(false);
				notifications.remove(key);
				notificationPanel.remove(np);

				notificationPanel.setBounds(origin.x, origin.y,  500, 55 * notifications.size());
				notificationPanel.validate();

			}

		});
		return closeLabel;
	}
	
	private static final String CLOSE_X = "close.gif"; //$NON-NLS-1$
	
	/**
	 * Given an image file name, return an ImageIcon that can be used by a
	 * JLabel or the like.
	 * 
	 * @param imageFileName
	 *            the file name of the image to find, relative to a skin.
	 * @return an ImageIcon based on the image file name or <code>null</code>
	 *         if the file name was not found or was not defined.
	 */
	protected static ImageIcon getImage(String imageFileName) {
		// Get the location of the image file based on the image file name.
		File imageLoc = null;
		if (imageFileName != null) {
			// We have a name, so get the image file. Pass in a null skin,
			// because we don't know what skin has the image.
			imageLoc = LaunchpadUtilities.getDefault().findFile(
					null, imageFileName);
		}
		ImageIcon result = null;
		if (imageLoc != null) {
			// It's possible that we might not have an image.
			result = new ImageIcon(imageLoc.getPath());

		}
		return result;
	}

	
}
