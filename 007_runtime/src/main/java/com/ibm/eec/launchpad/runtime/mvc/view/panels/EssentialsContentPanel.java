/*
 * Builds a scrollable launch page from content.properties. It reads the "menu[order]" list of ids
 * and looks up each id's "[type]": a section id adds a section panel and an action id adds a
 * single action row, both into one vertical box. A leading strut, a banner above and a footer
 * below wrap that box, and the whole sits in a scroll pane placed in the panel's single GridBag
 * cell. An optional background image label is then added to the same cell. The widest icon across
 * all listed ids is computed first and stored in a static field that section panels read to size
 * their icon labels, so it must be set before any section panel is built.
 */
package com.ibm.eec.launchpad.runtime.mvc.view.panels;

import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.services.script.jscp.SimpleJSCPPropertyParser;
import com.ibm.eec.launchpad.runtime.util.BidiUtilities;
import com.ibm.eec.launchpad.runtime.util.LaunchpadUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.net.URL;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class EssentialsContentPanel extends JPanel {
	
	static final String COPYRIGHT =
		"Licensed Materials - Property of IBM 5648-F10 " +					//$NON-NLS-1$
		"(C) Copyright IBM Corporation " +									//$NON-NLS-1$
		"2010 " +															//$NON-NLS-1$                
		" All Rights Reserved. " +											//$NON-NLS-1$
		"US Government Users Restricted Rights - " +						//$NON-NLS-1$
		"Use, duplication or disclosure restricted by " +					//$NON-NLS-1$
		"GSA ADP Schedule Contract with IBM Corp."; 							//$NON-NLS-1$

	private static final long serialVersionUID = 5911712061010031873L;

	/**
	 * Width in pixels of the empty strut on the west side of the wrapper; it indents only the
	 * central content, because BorderLayout gives the NORTH banner and SOUTH footer the full
	 * width.
	 */
	public static final int LEADING_BUFFER = 100;

	public static final String MENU_PROPERTY = "menu";
	/**
	 * Suffixes appended to an id to form a key, so "menu" + "[order]" gives the key "menu[order]".
	 */
	public static final String ORDER = "[order]";			//$NON-NLS-1$
	public static final String TEXT = "[text]";				//$NON-NLS-1$
	public static final String DESCRIPTION = "[description]";		//$NON-NLS-1$
	public static final String ICON = "[icon]";				//$NON-NLS-1$
	public static final String ACTION = "[action]";		//$NON-NLS-1$
	public static final PropertiesService PROPERTY_SERVICE = PropertiesService.getDefault();
	
	public static final String CONTENT_IMAGE_PROPERTY = "contentImage"; //$NON-NLS-1$
	
	public static final String CONTENT_PROPERTIES = "content.properties"; //$NON-NLS-1$
	private static final String[] EMPTY = new String[0];
	private static final Font titleFont = new java.awt.Font("Verdana", Font.BOLD, 18);

	static SimpleJSCPPropertyParser jscpPropertyParser = new SimpleJSCPPropertyParser();

	
	private JComponent content = null;
	private String[] sections = null;
	
	/**
	 * Widest icon width among the menu ids, recomputed on each construction. It is static so
	 * EssentialsSectionPanel can read it, and every instance shares it, so the value from the
	 * panel built last is the one used.
	 */
	protected static int maxIconWidth;

	public EssentialsContentPanel() {
		initialize();
	}
	
	private void initialize() {
		this.setLayout(new GridBagLayout());
		
		JPanel contentWrapper = new JPanel(new BorderLayout());
		contentWrapper.setOpaque(false);

		contentWrapper.add(Box.createHorizontalStrut(LEADING_BUFFER), BorderLayout.WEST);
		contentWrapper.add(makeBannerPanel(), BorderLayout.NORTH );
		
		content = Box.createVerticalBox();
		content.setAlignmentY(10.0F);
		content.setOpaque(false);
		// The cast expects a String[] for this key; when the key is absent the empty default array
		// leaves the content box empty.
		sections = (String[]) PROPERTY_SERVICE.getProperty(CONTENT_PROPERTIES, MENU_PROPERTY+ORDER, EMPTY);

		// Must run before the loop, because each EssentialsSectionPanel reads maxIconWidth while
		// adding its icon.
		maxIconWidth = getMaxIconWidth(sections);
    	for (int i = 0; i<sections.length ; i++) {    		
            // Ids with no "[type]", or with a value other than "section" or "action", fall to the
            // console message and add nothing to the page.
            String type = (String) PROPERTY_SERVICE.getProperty(CONTENT_PROPERTIES, sections[i]+"[type]", null);	
    		if(type!=null && type.equals("section")){
    			EssentialsSectionPanel section = new EssentialsSectionPanel(sections[i]);
    			content.add(section);
    		}
    		else if(type!=null && type.equals("action")){
    			// An action row is the action between a strut of maxIconWidth+40 pixels and glue,
    			// so a widest icon of 48 gives an 88-pixel indent. In a bidi locale the glue is
    			// added first and the strut last, which moves the fixed gap to the other end of
    			// the row.
    			Box filler = Box.createHorizontalBox();
    			boolean isBiDi = LaunchpadUtilities.getDefault().isBidiLocale();
    			filler.setComponentOrientation(BidiUtilities.getCurrentComponentOrientation());
    			filler.applyComponentOrientation(BidiUtilities.getCurrentComponentOrientation());
    			if (isBiDi) {
    				filler.add(Box.createGlue());
    			} else {
    				filler.add(Box.createHorizontalStrut(maxIconWidth+40));
    			}
    			EssentialsActionItem action = new EssentialsActionItem(sections[i]);
    			filler.add(action);
    			if (isBiDi) {
    				filler.add(Box.createHorizontalStrut(maxIconWidth+40));
    			} else {
    				filler.add(Box.createGlue());
    			}
    			content.add(filler);
    		}
    		else
    			System.out.println("UNKNOWN TYPE");
    	}
    	contentWrapper.add(content, BorderLayout.CENTER );

		contentWrapper.add(makeFooterPanel(), BorderLayout.SOUTH );
		// Scrolls vertically only; with horizontal scrolling off, the content is laid out to the
		// viewport's width.
		JScrollPane scrollPane = new JScrollPane(
				contentWrapper,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Both the viewport and the pane are non-opaque so the background image label in the same
		// cell shows through.
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setOpaque(false);
		add(scrollPane,gbc);
		// The image label is added after the scroll pane into the same cell; Swing paints later
		// children beneath earlier ones, so the image lies behind the content.
		addBackgroundImage(getBackgroundImage());
	}
	
	/**
	 * Tracks the largest icon width across the given ids, using each id's "[icon]" entry whether
	 * it is a section or an action. Ids whose icon does not resolve are skipped, and an empty
	 * array returns 0.
	 */
	private int getMaxIconWidth(String[] sections){
		int max = 0;
		for(int i=0; i<sections.length; i++){
    		String iconFileName = (String) getProperty(sections[i]+ICON, "");
    		ImageIcon image = EssentialsSectionPanel.getImage(iconFileName);
    		if(image!=null){
    			int iconWidth = image.getIconWidth();
    			if(iconWidth>max)
    				max=iconWidth;
    		}
    	}
		return max;
	}	
	

	/**
	 *  Get the property from the properties file identified by
	 *  id.
	 *  Calls:
	 *  	Properties.getProperty(String id, Object defaultValue);
	 * 
	 * @param id
	 *  property identifier
	 * @param defaultValue
	 *  default value to return if the
	 *  id is not found
	 * @return
	 *  the value for the property
	 */
	private Object getProperty(String id, Object defaultValue) {
		return PROPERTY_SERVICE.getProperty(CONTENT_PROPERTIES, id, defaultValue);
	}

	
	/**
	 * @return the header panel
	 */
	private Component makeBannerPanel(){
		BannerPanel bp = new BannerPanel();
		bp.setOpaque(false);
		return bp;
	}
	
	private Component makeFooterPanel(){
		FooterPanel fp = new FooterPanel();
		fp.setOpaque(false);
		return fp;
	}
	
	private ImageIcon getBackgroundImage(){
		// Passes null instead of CONTENT_PROPERTIES as the file, unlike the other lookups here.
		// With no name set, or no URL found for it, the method returns null and no background is
		// added.
		String backgroundImageFileName = (String) PROPERTY_SERVICE.getProperty(null, CONTENT_IMAGE_PROPERTY,null);
    	URL imageLoc = null; 
    	
    	if(backgroundImageFileName != null) {
    		imageLoc = LaunchpadUtilities.getDefault().findURL(null, backgroundImageFileName);
    	}
    	ImageIcon result = null;
    	if(imageLoc != null) {
    		result = new ImageIcon(imageLoc);
    	}
    	return result;
	}
	

	
	/**
	 * Constraints shared by both children: one cell at 0,0 with full weight and BOTH fill, so the
	 * scroll pane and the background label each cover the whole panel.
	 */
	private static final GridBagConstraints gbc = new GridBagConstraints(); 
	static {
    	gbc.gridx = 0;         // column 0
    	gbc.gridy = 0;         // row 0	
   		gbc.weightx = 1;       // use all horizontal space 
   		gbc.weighty = 1;       // use all vertical space 
		gbc.fill = GridBagConstraints.BOTH; // use all  
		gbc.anchor = GridBagConstraints.NORTHWEST;
	}
	

	
	private void addBackgroundImage(Icon backgroundIcon){
		if(backgroundIcon!=null){
			int verticalAlignment = SwingConstants.TOP;
			int horizontalAlignment = SwingConstants.LEADING;
			JLabel backgroundImage = new JLabel(backgroundIcon);
			// A 1x1 preferred and minimum size keeps the image from enlarging the panel; the label
			// is stretched by the constraints and the image is drawn from its top leading corner.
			backgroundImage.setPreferredSize(new Dimension(1,1));
			backgroundImage.setMinimumSize(new Dimension(1,1));
			backgroundImage.setVerticalAlignment(verticalAlignment);
			backgroundImage.setHorizontalAlignment(horizontalAlignment);
			this.add(backgroundImage,gbc);
		}
	}	

}
