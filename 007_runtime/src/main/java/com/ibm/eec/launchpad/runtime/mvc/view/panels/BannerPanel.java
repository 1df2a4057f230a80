package com.ibm.eec.launchpad.runtime.mvc.view.panels;

import com.ibm.eec.launchpad.runtime.mvc.controller.LaunchpadController;
import com.ibm.eec.launchpad.runtime.mvc.model.BannerModel;
import com.ibm.eec.launchpad.runtime.mvc.model.LaunchpadModel;
import com.ibm.eec.launchpad.runtime.mvc.view.LaunchpadView;
import com.ibm.eec.launchpad.runtime.util.BidiUtilities;
import com.ibm.eec.launchpad.runtime.util.LaunchpadUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Top banner of the launchpad: a layered image-and-title area, plus a language selection row when
 * languageSelectionType is "embedded". The panel is its own listener for the language OK button.
 */
public class BannerPanel extends JPanel implements ActionListener {
	static final String COPYRIGHT= "Licensed Materials - Property of Sample Vendor 5648-F10 (C) Copyright Sample Vendor 2007, 2010  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$

	private static final long serialVersionUID = -7442048232912317256L;

	private JComboBox languageComboBox;
	private BannerModel bannerModel = LaunchpadModel.getDefault()
			.getBannerModel();

	/**
	 * Set once in the constructor before any child panel is built; the create methods copy it onto
	 * their components, so it must be final by then.
	 */
	private boolean OPAQUE_VALUE = false;

	private JButton languageOKButton;

	/**
	 * Toggle the log panel when the banner is clicked with the Ctrl key held
	 * down.
	 */
	MouseAdapter mouseAdapter = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			InputEvent ie = e;
			// The mask is compared as a whole, so Ctrl with other modifiers held (Ctrl+Shift, for
			// example) still toggles the log panel.
			if ((ie.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK) {
				LaunchpadView.getDefault().toggleLogPanel();
			}
		}
	};

	
	/**
	 * Create a new banner panel which can include a language selection panel.
	 */
	public BannerPanel() {
		// Set the orientation of the banner to match that of the current locale.
		setComponentOrientation(BidiUtilities.getCurrentComponentOrientation());
		// Set the layout of the banner panel.
		setLayout(new BorderLayout());
		// Get the background color for the banner.
		setBackground(bannerModel.getBackgroundColor());
		// Get the height of this banner.
		setPreferredSize(new Dimension(0, bannerModel.getHeight()));

		// The banner is opaque unless the skin is Essentials or Contemporary.
		LaunchpadModel lpModel = LaunchpadModel.getDefault();
		// Must run before createBackgroundImagePanel and createLanguageSelectionPanel, which read
		// this value for their own opacity.
		OPAQUE_VALUE = !lpModel.isEssentials() && !lpModel.isSkinTypeContempoary();
			

		// Wait until the view has its focus traversal policy.
		while (LaunchpadView.getDefault().getFocusTraversalPolicy() == null) {
			// The title, combo box and OK button register with this policy through addFocusable;
			// with a null policy those calls throw NullPointerException. The loop polls every 500
			// ms with no timeout and blocks the constructing thread. An interrupt is only printed,
			// and polling continues.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Draw the background image and title.
		add(createBackgroundImagePanel(), BorderLayout.CENTER);
		// Create the language selection panel only if the language selection
		// type is "embedded".
		if ("embedded".equals(LaunchpadUtilities.getDefault() //$NON-NLS-1$
				.property(
						"languageSelectionType"))) { //$NON-NLS-1$
			// The language row is 33 pixels high (see createLanguageSelectionPanel), so the
			// banner's preferred height grows by the same 33 and the image area keeps its height.
			// For example, a model height of 80 becomes 113.
			add(createLanguageSelectionPanel(), BorderLayout.SOUTH);
			Dimension currentSize = getPreferredSize();
			setPreferredSize(new Dimension(currentSize.width,
					currentSize.height + 33));
		}

		// Ctrl-click toggles the log panel.
		addMouseListener(mouseAdapter);

		setOpaque(OPAQUE_VALUE);
	}

	/**
	 * Create the layered pane holding the banner image and the title.
	 * 
	 * @return the layered pane with the background image and title
	 */
	private Component createBackgroundImagePanel() {
	    
	    final Color backgroundColor = bannerModel.getBackgroundColor(); 
		// Get the banner image.
		final ImageIcon backgroundImageIcon = bannerModel.getBannerImage();
		// Create a label for the background image.
		final JLabel background = new JLabel();
		// Position the image at the top of the banner.
		background.setVerticalAlignment(JLabel.TOP);
		// Show the image at the leading edge of the banner.
		background.setHorizontalAlignment(JLabel.LEADING);
		// Set the background color.
		background.setBackground(backgroundColor);
		// Set the image in the label.
		if (!BannerModel.IS_CONTEMPORARY) {
		    // In the contemporary skin no image is drawn, but the icon is still read below to size
		    // the pane.
		    background.setIcon(backgroundImageIcon);
		}

		// Create a panel to hold the image and text.
		final JLayeredPane layeredPane = new JLayeredPane();
		// The pane's preferred height comes from the icon height whether or not the icon is
		// displayed, so getBannerImage must not return null.
		layeredPane.setBackground(backgroundColor);
		// Set the height of the image so that the real estate is allocated
		// correctly by Swing.
		layeredPane.setPreferredSize(new Dimension(0, backgroundImageIcon
				.getIconHeight()));

		// Create the application title.
		final Component title = createTitlePanel();

		// We need to resize the label manually, since our layout is so
		// overlapping and complicated
		layeredPane.addComponentListener(new ComponentAdapter() {
			// JLayeredPane has no layout manager, so both children are sized by hand on every
			// resize. They fill the whole pane and overlap, with the title drawn over the image.
			public void componentResized(ComponentEvent e) {
				background.setBounds(0, 0, layeredPane.getWidth(), layeredPane
						.getHeight());
				title.setBounds(0, 0, layeredPane.getWidth(), layeredPane
						.getHeight());
			}
		});

		// Higher layers paint above lower ones: the image goes on layer 0 and the title on layer
		// 1.
		layeredPane.add(background, new Integer(0));
		layeredPane.add(title, new Integer(1));
		layeredPane.setOpaque(OPAQUE_VALUE);
		return layeredPane;
	}

	/**
	 * Create the label for this banner to show the application information.
	 * 
	 * @return a label containing the application title
	 */
	private JLabel createTitlePanel() {
		// Get the first line of text with the title of the application.
		String bannerTitle = bannerModel.getBannerTitle();
		// Create a new label for the title.
		JLabel title = new JLabel(
				"<html><body style='margin:0px 10px;'>" + bannerTitle + "</body></html>"); //$NON-NLS-1$ //$NON-NLS-2$

		if (BannerModel.IS_MODERN) {
			title.setFont(new Font("Helvetica", Font.BOLD, 20)); //$NON-NLS-1$
		} else {
			title.setFont(new Font("Verdana", Font.BOLD, 18)); //$NON-NLS-1$
		}
		// Set the text color.
		title.setForeground(bannerModel.getTextColor());
		// Do not paint the background of the title. Let the background color of
		// the background image show through.
		title.setOpaque(false);
		// Set the background color, even though this will never be used.
		title.setBackground(bannerModel.getBackgroundColor());
		// Vertically center the text.
		title.setVerticalAlignment(SwingConstants.CENTER);

		// Align the text to the leading edge of the label.
		title.setHorizontalAlignment(SwingConstants.LEADING);

		// Putting the title in the traversal order lets keyboard users reach the banner; the grey
		// line border marks focus.
		LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(title);
		title.addFocusListener(new FocusListener() {
			private Border oldBorder;

			public void focusGained(FocusEvent e) {
				// store the old border of the title to put it back after the
				// focus is lost
				oldBorder = title.getBorder();
				title.setBorder(BorderFactory.createLineBorder(Color.GRAY));

			}

			public void focusLost(FocusEvent e) {
				// return to old border
				title.setBorder(oldBorder);
			}
		});

		return title;
	}

	/**
	 * Create a panel to allow the user to change the locale to any locale
	 * defined in the model. The OK button sets the selected locale through
	 * the controller.
	 * 
	 * @return a panel that will allow the user to select a language
	 */
	private Component createLanguageSelectionPanel() {
		ComponentOrientation currentComponentOrientation = BidiUtilities
				.getCurrentComponentOrientation();

		String languageSelectionLabelText = bannerModel
				.getLanguageSelectionLabelText();
		// Show the label with the language selection text.
		JLabel languageSelectionLabel = new JLabel(languageSelectionLabelText);
		// A null family name gives the default font family.
		languageSelectionLabel.setFont(new Font(null, Font.BOLD, 13));
		languageSelectionLabel.setOpaque(false);
		languageSelectionLabel.setBackground(bannerModel.getBackgroundColor());
		// Set the foreground text color according to the skin.
		if (LaunchpadModel.getDefault().isSkinTypeContempoary()) {
			// when the language menu is under the light banner, the text is too
			// light in the new skins
			languageSelectionLabel.setForeground(Color.BLACK);
		} else if (LaunchpadModel.getDefault().isSkinTypeModern()) {
			languageSelectionLabel.setForeground(bannerModel.getTextColor());
		} else {
			languageSelectionLabel.setForeground(LaunchpadModel.getDefault().getTextColor());		
		}

		// Create the locale combo box.
		String[] localeNames = bannerModel.getLocaleNames();
		languageComboBox = new JComboBox(localeNames);
		// Orientation is set on the renderer as well as the panel so list entries follow
		// right-to-left locales.
		Component language = (Component) languageComboBox.getRenderer();
		language.setComponentOrientation(currentComponentOrientation);
		languageComboBox.setBackground(Color.WHITE);
		// Calculate the currently selected language.
		int languageIndex = getLanguageIndex();
		// Set the currently selected language.
		languageComboBox.setSelectedIndex(languageIndex);
		languageComboBox.setOpaque(OPAQUE_VALUE);

		LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(
				languageComboBox);

		// Place the label and combo box in a sub panel at the bottom of the
		// banner.
		final JPanel languageSelectionPanel = new JPanel();
		languageSelectionPanel.setBackground(bannerModel.getBackgroundColor());
		languageSelectionPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
		languageSelectionPanel.setOpaque(OPAQUE_VALUE);
		languageSelectionPanel.setComponentOrientation(currentComponentOrientation);

		languageSelectionPanel.add(languageSelectionLabel);
		languageSelectionPanel.add(languageComboBox);

		// Create the OK button.
		languageOKButton = new JButton(LaunchpadModel.getDefault().getProperty(
				null, "promptOK", "OK")); //$NON-NLS-1$ //$NON-NLS-2$
		languageOKButton.addActionListener(this);

		languageSelectionPanel.add(languageOKButton);
		LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(languageOKButton);

		// The row height is fixed at 33, matching the amount the constructor adds to the banner
		// height.
		languageSelectionPanel.setPreferredSize(new Dimension(
				languageSelectionPanel.getPreferredSize().width, 33));

		// Ctrl-click on the language row also toggles the log panel.
		languageSelectionPanel.addMouseListener(mouseAdapter);

		return languageSelectionPanel;
	}

	/**
	 * Get the locale index based on the currently selected locale.
	 * 
	 * @return the index in the list of valid locales for the current locale
	 */
	private int getLanguageIndex() {
		// Assumes getValidLocales and getLocaleNames list the same locales in the same order,
		// because the returned index selects a display name. A locale not in the list selects
		// entry 0.
		String locale = LaunchpadModel.getDefault().getLocale();
		String[] codes = bannerModel.getValidLocales();
		for (int i = 0; i < codes.length; i++) {
			if (locale.equals(codes[i])) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Only the OK button is handled. The displayed name is mapped back to a locale code through
	 * the model before reaching the controller.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == languageOKButton) {
			// Got OK button press.
			LaunchpadController.getDefault().setLocale(
					bannerModel.getLocaleCode((String) languageComboBox
							.getSelectedItem()));
		}
	}
}
