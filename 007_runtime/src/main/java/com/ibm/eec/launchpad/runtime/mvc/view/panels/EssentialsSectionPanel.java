/*
 * Renders one section id from content.properties as a row holding an optional icon followed by a
 * text column. The id's "[icon]", "[text]", "[description]" and "[order]" entries are read once at
 * construction. The icon label is added first, then a stacked column of a title, a wrapped
 * read-only description and a one-column grid with one action item for each id in the section's
 * order list. The title and description are registered with the launchpad view's focus traversal
 * policy and show a gray line border while focused. Icon labels take the shared
 * EssentialsContentPanel.maxIconWidth as their width, so text columns line up across sections.
 */
package com.ibm.eec.launchpad.runtime.mvc.view.panels;

import com.ibm.eec.launchpad.runtime.mvc.model.LaunchpadModel;
import com.ibm.eec.launchpad.runtime.mvc.view.LaunchpadView;
import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.services.script.jscp.SimpleJSCPPropertyParser;
import com.ibm.eec.launchpad.runtime.util.BidiUtilities;
import com.ibm.eec.launchpad.runtime.util.LaunchpadUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class EssentialsSectionPanel extends JPanel {
	static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM 5648-F10 " +					//$NON-NLS-1$
		"(C) Copyright IBM Corporation " +									//$NON-NLS-1$
		"2010 " +															//$NON-NLS-1$                
		" All Rights Reserved. " +											//$NON-NLS-1$
		"US Government Users Restricted Rights - " +						//$NON-NLS-1$
		"Use, duplication or disclosure restricted by " +					//$NON-NLS-1$
		"GSA ADP Schedule Contract with IBM Corp."; 						//$NON-NLS-1$
	
	private static final long serialVersionUID = 5153641852480812544L;
	
	private static final String ORDER = "[order]"; //$NON-NLS-1$
	private static final String TEXT = "[text]"; //$NON-NLS-1$
	private static final String DESCRIPTION = "[description]"; //$NON-NLS-1$
	private static final String ICON = "[icon]"; //$NON-NLS-1$


	private static final PropertiesService PROPERTY_SERVICE = PropertiesService.getDefault();
	private static final String CONTENT_PROPERTIES = "content.properties"; //$NON-NLS-1$
	static SimpleJSCPPropertyParser jscpPropertyParser = new SimpleJSCPPropertyParser();
    private static final String[] EMPTY_ARRAY_STRING = new String[0];
    private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	
	private static final Font titleFont = new java.awt.Font("Verdana", Font.BOLD, 14);
	private static final Font desctriptionFont = new java.awt.Font("Verdana", Font.PLAIN, 12);

	
	/**
	 * FlowLayout gaps: 20 pixels between the icon and the text column, none vertically.
	 */
	private static final int VGAP = 0;
	private static final int HGAP = 20;

	private String sectionId = null;
	private String iconName = null;
	private String text = null;
	private String description = null;
	private String[] actions = null;
	
	private JComponent textPanel = null;
	
	/**
	 * @param sectionId id of the section in the content properties
	 */
	public EssentialsSectionPanel(String sectionId) {
		// LEADING alignment follows the component orientation set below, so the icon sits at the
		// start edge in either reading direction.
		super(new FlowLayout(FlowLayout.LEADING, HGAP, VGAP));
		this.setAlignmentY(TOP_ALIGNMENT);
		this.setOpaque(false);
		this.sectionId = sectionId;
		this.setComponentOrientation(BidiUtilities.getCurrentComponentOrientation());
		initialize();
	}


	private void initialize() {
		// Missing keys yield "" or an empty array, so the title and description components are
		// still built, showing empty text, and a section without an order list gets an empty
		// action grid.
		iconName = (String)getProperty(sectionId+ICON, EMPTY_STRING);
		text = (String) getProperty(sectionId+TEXT, EMPTY_STRING);
		description = (String) getProperty(sectionId+DESCRIPTION, EMPTY_STRING);
		actions = (String[]) getProperty(sectionId+ORDER, EMPTY_ARRAY_STRING);

		// The icon goes in before the text panel so FlowLayout places it first, at the leading
		// edge.
		addIcon();
		addTextPanel();
	}

	private void addTextPanel(){
		textPanel = new JPanel();
		
		textPanel.setLayout(new BoxLayout(textPanel,BoxLayout.PAGE_AXIS));
		textPanel.setOpaque(false);
		textPanel.setComponentOrientation(BidiUtilities.getCurrentComponentOrientation());

		if(text!=null){
			final JLabel title = new JLabel(text);
			title.setOpaque(false);
			title.setFont(titleFont);
			title.setForeground(LaunchpadModel.getDefault().getTextColor());
			title.getAccessibleContext().setAccessibleName(text);

			// Wrapping the title at BEFORE_LINE_BEGINS of a BorderLayout pins it to the start edge
			// in both orientations.
			JPanel p = new JPanel(new BorderLayout());
			
			p.add(title,BorderLayout.BEFORE_LINE_BEGINS);
			p.setOpaque(false);
			p.setComponentOrientation(BidiUtilities.getCurrentComponentOrientation());
			textPanel.add(p);
			LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(title);
			
			// While the title has focus it carries a gray line border; on focus lost the border
			// stored at focus gain is put back on the title.
			title.addFocusListener(new FocusListener(){
			    private Border oldBorder;
			    public void focusGained(FocusEvent e){
			        oldBorder = EssentialsSectionPanel.this.getBorder();
				    title.setBorder(BorderFactory.createLineBorder(Color.GRAY));
			    }
			    public void focusLost(FocusEvent e){
			        title.setBorder(oldBorder);
			    }
			});
			
		}

		if(description!=null){
		    
		    final JTextArea comp=new javax.swing.JTextArea();
		    comp.setComponentOrientation(BidiUtilities.getCurrentComponentOrientation());
			comp.applyComponentOrientation(BidiUtilities.getCurrentComponentOrientation());
		    comp.setText(description);
		    comp.setEditable(false);
		    // Fifty columns set the preferred width; with word wrap on, a long description breaks
		    // at word boundaries and grows in height instead of width.
		    comp.setColumns(50);
		    comp.setWrapStyleWord(true);
		    comp.setLineWrap(true);
    		comp.setOpaque(false);
    		comp.setFont(desctriptionFont);
			comp.setForeground(LaunchpadModel.getDefault().getTextColor());
			comp.getAccessibleContext().setAccessibleName(description);

			// Registering the read-only area lets keyboard users tab to it; its accessible name is
			// the whole description.
			LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(comp);
			comp.addFocusListener(new FocusListener(){
			    private Border oldBorder;

			    public void focusGained(FocusEvent e){
			        // Keeps the area's own border so focus loss restores exactly what was there.
			        oldBorder = comp.getBorder();
				    comp.setBorder(BorderFactory.createLineBorder(Color.GRAY));
			    }
			    public void focusLost(FocusEvent e){
			        comp.setBorder(oldBorder);
			    }
			});
			
			textPanel.add(comp);

		}

		textPanel.add(createActionPanel());
	
		
		JComponent wrapper = new JPanel(new BorderLayout());
		wrapper.add(textPanel,BorderLayout.CENTER);
		wrapper.setOpaque(false);
		wrapper.setComponentOrientation(BidiUtilities.getCurrentComponentOrientation());
		
		this.add(wrapper);

	}
	
	private Component createActionPanel(){
		// One column with one equal-height row per action. With no actions the row count is 0,
		// which GridLayout accepts because the column count is 1, giving an empty panel.
		JPanel actionPanel = new JPanel(new GridLayout(actions.length,1,0,0));
		actionPanel.setComponentOrientation(BidiUtilities.getCurrentComponentOrientation());
		actionPanel.setOpaque(false);
    	for (int i = 0; i < actions.length; i++) {
    		actionPanel.add(createAction(actions[i]));
    	}
    	return actionPanel;
	}
	
	private Component createAction(String action){
		EssentialsActionItem item = new EssentialsActionItem(action);
		return item;
	}

	
	

	private void addIcon(){
		ImageIcon icon = getImage(iconName);
    	if(icon!=null){
    		JLabel iconLabel = new JLabel(icon);
    		// Width is the shared maxIconWidth, not this icon's own, so icons 32 and 48 pixels
    		// wide both get 48-pixel labels; height is the icon's own.
    		iconLabel.setPreferredSize(new Dimension(EssentialsContentPanel.maxIconWidth, icon.getIconHeight()));
    		iconLabel.setVerticalAlignment(SwingConstants.TOP);
    		iconLabel.setOpaque(false);
    		this.add(iconLabel);
    	}
	}

	private Object getProperty(String id, Object defaultValue) {
		return PROPERTY_SERVICE.getProperty(CONTENT_PROPERTIES, id, defaultValue);
	}
	
	/**
	 * Resolves the name through findURL with a null first argument; a null name or an unresolved
	 * URL returns null. EssentialsContentPanel also calls this to measure icon widths.
	 */
	protected static ImageIcon getImage(String imageFileName){
    	URL imageLoc = null; 
    	if(imageFileName != null) {
    		imageLoc = LaunchpadUtilities.getDefault().findURL(null, imageFileName);
    	}
    	ImageIcon result = null;
    	if(imageLoc != null) {
    		result = new ImageIcon(imageLoc);
    	}
    	return result;
	}

}
