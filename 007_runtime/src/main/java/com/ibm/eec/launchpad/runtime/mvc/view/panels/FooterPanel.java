/*
 * Builds the bottom strip of the launchpad window: a layered background with an optional logo, an
 * optional progress bar and progress description, and a previous/next/cancel button row that walks
 * the navigation menu like a wizard, added only when the "navigationMode" property is "wizard". In
 * wizard mode the constructor flattens the navigation tree into navigationMenuItemsList, and
 * previousPage, nextPage, getPage, isFirstItem and isLastItem all search that flat list by menu
 * id. next and previous run per-item scripts and move the selection in the navigation panel. They
 * then call handleFooterProperties, which applies the new item's button labels, enable and
 * visibility settings and runs its enter action. The progress methods swap panels in and out of
 * this panel's BorderLayout and start a background thread that animates the bar until
 * updateProgress supplies real numbers.
 */
package com.ibm.eec.launchpad.runtime.mvc.view.panels;

import com.ibm.eec.launchpad.runtime.mvc.controller.LaunchpadController;
import com.ibm.eec.launchpad.runtime.mvc.model.BannerModel;
import com.ibm.eec.launchpad.runtime.mvc.model.LaunchpadModel;
import com.ibm.eec.launchpad.runtime.mvc.model.MenuItemModel;
import com.ibm.eec.launchpad.runtime.mvc.view.LaunchpadView;
import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.services.script.ScriptService;
import com.ibm.eec.launchpad.runtime.util.BidiUtilities;
import com.ibm.eec.launchpad.runtime.util.LaunchpadUtilities;
import com.ibm.eec.launchpad.runtime.util.OperatingSystems;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class FooterPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5648-F10 (C) Copyright Example Vendor 2009, 2010  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
	
	private JProgressBar progressBar;
	/**
	 * True while the progress bar panel is in the footer; showProgressDescriptionText reads it to
	 * decide where the bar panel goes.
	 */
	private boolean showingProgress;
	/**
	 * True while the description panel is in the footer; showProgress reads it to rebuild that
	 * panel next to the bar.
	 */
	private boolean showingProgressDescription;
	private JLabel descriptionText;
	/**
	 * Both panels are rebuilt each time they are shown, so these fields point at the most recently
	 * added instances, which are the ones the later remove calls take out.
	 */
	JPanel progressPanel;
	JPanel progressDescriptionPanel;
	/**
	 * Refreshed from the navigation panel at the start of next, previous and the cancel handler
	 * rather than kept in step here.
	 */
	NavigationMenu selectedMenu = null;
	private JButton previousButton;
	private JButton nextButton;
	private JButton cancelButton;
	private JPanel buttonPanel;
	/**
	 * Depth-first, pre-order flattening of the navigation tree, filled once by the constructor in
	 * wizard mode; it defines the wizard page order and stays empty in other modes.
	 */
	ArrayList<NavigationMenu> navigationMenuItemsList = new ArrayList<NavigationMenu>();
	final JLayeredPane layeredPane = new JLayeredPane();
	/**
	 * determinate, indeterminateStopped and progress are shared with ProgressBarIndeterminateMode.
	 * runValidate clears determinate, updateProgress sets it, and the animation loop stops once it
	 * sees it set.
	 */
	private boolean determinate = false;
	private boolean indeterminateStopped = true;
	private int progress = 0;
	/**
	 * Focus-order positions cached by enableButton when a button is disabled, used to put it back
	 * when neither neighbouring button is still in the focus cycle.
	 */
	private int previousButtonIndex;
	private int nextButtonIndex;
	private int cancelButtonIndex;
	private static final LaunchpadModel LP_MODEL = LaunchpadModel.getDefault();
	public static final String nextButtonName = "nextButton";
	public static final String previousButtonName = "previousButton";
	public static final String cancelButtonName = "cancelButton";
	
	/**
	 * The default labels are read from properties when the panel is created, and previous puts
	 * nextLabel back after the last page renamed the button. Each label's first character becomes
	 * its mnemonic if it is a letter, so each label must be non-empty.
	 */
	final String backLabel = (LaunchpadUtilities.getDefault().property("buttonBack")).toString();
	final String nextLabel = (LaunchpadUtilities.getDefault().property("buttonNext")).toString();
	final String cancelLabel = (LaunchpadUtilities.getDefault().property("buttonCancel")).toString();
	
	public FooterPanel() {		
        	
		setLayout(new BorderLayout());
		
		setBackground(getBackgroundColor());
		// The mode name is compared ignoring case. In any other mode the page list stays empty and
		// buttonPanel and the three buttons stay null, so the button methods below must not be
		// called.
		String launchpadType = (String) PropertiesService.getDefault().getProperty(null, "navigationMode", null);		
		if (launchpadType != null && launchpadType.equalsIgnoreCase("wizard")) {
			// The page list has to exist before createButtonPanel, because that method asks
			// previousPage, which searches the list, whether the previous button should start
			// disabled.
			navigationMenuItems(LaunchpadView.getDefault().getNavigationPanel().root);
			createButtonPanel();
			if (LaunchpadUtilities.getDefault().isBidiLocale())
				add(buttonPanel, BorderLayout.WEST);
			else
				add(buttonPanel, BorderLayout.EAST);
			// Applies the selected item's button settings and runs its enter action once at
			// start-up, as next and previous do after each move.
			handleFooterProperties();
		}
		showingProgress = false;
		// The label exists from the start, so setProgressDescription can set text before the
		// description panel has ever been shown.
		descriptionText = new JLabel();
		showingProgressDescription = false;
		add(createBackgroundImagePanel(), BorderLayout.CENTER);

		if (LP_MODEL.isSkinTypeContempoary())
			this.setOpaque(false);
	}

	/**
	 * The logo file comes from the banner model's "logoImage" property and is resolved through
	 * getImage. It is aligned to the bottom at the leading edge.
	 */
	private JLabel createLogo() {
		String logoFileName = LaunchpadModel.getDefault().getBannerModel()
				.getModelProperty("logoImage", ""); //$NON-NLS-1$ //$NON-NLS-2$
		ImageIcon image = getImage(logoFileName);
		JLabel logo = new JLabel(image);
		logo.setVerticalAlignment(SwingConstants.BOTTOM);
		logo.setHorizontalAlignment(SwingConstants.LEADING);
		logo.setOpaque(false);

		return logo;
	}

	private Color getBackgroundColor() {
		// launchpad background color
		Color color = LaunchpadModel.getDefault().getBackgroundColor();
		return color;
	}

	/**
	 * Created lazily and reused, so every caller, the animation thread included, drives the same 0
	 * to 100 bar.
	 */
	private JProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new JProgressBar(0, 100);
			progressBar.setValue(0);
			progressBar.setStringPainted(true);
			progressBar.setOpaque(false);
			
			if (OperatingSystems.isUnix()) {
				progressBar.setPreferredSize(new Dimension(45, 15)); //this is needed for Linux/Unix
			}
		}
		return progressBar;
	}
	JLabel logo = null;
	final static public String BACKGROUND = "footerImage";
	/**
	 * Stacks the footer image and, for the essentials banner or the contemporary skin, the logo
	 * panel in a layered pane. The pane's preferred height is the footer image's height.
	 */
	private Component createBackgroundImagePanel() {

		Color backgroundColor = getBackgroundColor();
		logo = createLogo();
		ImageIcon backgroundImageIcon = getFooterImage();
		final JLabel background = new JLabel(backgroundImageIcon);
		background.setVerticalAlignment(SwingConstants.TOP);
		background.setHorizontalAlignment(SwingConstants.LEADING);
		background.setBackground(backgroundColor);
		background.setOpaque(LP_MODEL.isSkinTypeModern());
		final JPanel logoPanel = new JPanel(new BorderLayout());
		logoPanel.setComponentOrientation(BidiUtilities.getCurrentComponentOrientation());
		logoPanel.setOpaque(LaunchpadModel.getDefault().isSkinTypeModern());
		logo.setOpaque(LaunchpadModel.getDefault().isSkinTypeModern());
		logoPanel.add(logo, BorderLayout.LINE_START);//LINE_START follows the component orientation
		layeredPane.setBackground(backgroundColor);
		// Width 0 because the CENTER slot of the footer's BorderLayout stretches the pane across;
		// only the height comes from here.
		layeredPane.setPreferredSize(new Dimension(0,backgroundImageIcon.getIconHeight()));
		layeredPane.setOpaque(false);
		
		// A JLayeredPane has no layout manager by default, so its children are sized by hand on
		// every resize; without this they would keep zero bounds and never appear.
		layeredPane.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				background.setBounds(0,0, layeredPane.getWidth(),layeredPane.getHeight());
				// The logo panel fills the pane but is shifted 10 pixels up and 10 pixels
				// sideways: x = 10 in a left-to-right locale, x = -10 in a bidirectional one.
				logoPanel.setBounds(computeHorizontalBound(logo, 10), -10,layeredPane.getWidth(),layeredPane.getHeight());
			}
			private int computeHorizontalBound(final JLabel logo, int i) {
				if (LaunchpadUtilities.getDefault().isBidiLocale()){
					return -1*i;
				}
				return i;
			}
			
		});
		// The layer numbers fix the painting order: the background sits on the default layer and
		// the logo panel one layer above, so the logo is drawn over the image.
		layeredPane.add(background, new Integer(JLayeredPane.DEFAULT_LAYER.intValue()+0)); // below
		if (BannerModel.IS_ESSENTIALS  || LaunchpadModel.getDefault().isSkinTypeContempoary()){
			layeredPane.add(logoPanel, new Integer(JLayeredPane.DEFAULT_LAYER.intValue()+1)); // on top of
		}
		return layeredPane;
	}
	
	/**
	 * The contemporary skin uses transparent.gif instead of the banner model's footerImage file.
	 */
	private  ImageIcon getFooterImage() {
		String imageFileName = null;
		if (!LP_MODEL.isSkinTypeContempoary()){
			imageFileName = LaunchpadModel.getDefault().getBannerModel().getModelProperty(BACKGROUND, ""); //$NON-NLS-1$
		}else{
			imageFileName = "transparent.gif";
		}
		return getImage(imageFileName);
	}

	/**
	 * Resolves the file name through LaunchpadUtilities.findURL and wraps the resulting URL in an
	 * icon.
	 */
	private  ImageIcon getImage(String imageFileName) {
		URL imageURL = LaunchpadUtilities.getDefault().findURL(null, imageFileName);
		ImageIcon image = new ImageIcon(imageURL);
		return image;
	}

	/**
	 * Builds a fresh progressPanel around the shared bar on each call. A non-null constraint
	 * (NORTH from showProgress) pins the bar to that edge so a description can share the footer.
	 * With null the bar goes into a vertical box, or to the north edge on Unix. A leading strut as
	 * wide as the navigation panel at creation time lines the bar up with the content area.
	 */
	private Component createProgressBarPanel(Object constraint) {

		Color backgroundColor = getBackgroundColor();
		progressPanel = new JPanel();
		
		JPanel rightPanel = new JPanel();
		rightPanel.setBackground(backgroundColor);
		rightPanel.setOpaque(LaunchpadModel.getDefault()
				.isSkinTypeModern());
		if (constraint != null){
			rightPanel.setLayout(new BorderLayout());
			rightPanel.add(getProgressBar(), constraint);//north or south
		}else if (OperatingSystems.isUnix()) { // on Unix the bar goes into a BorderLayout instead of a box layout
			rightPanel.setLayout(new BorderLayout());
			rightPanel.add(getProgressBar(), BorderLayout.NORTH);
		} else {
			rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
			rightPanel.add(getProgressBar());
		}
		progressPanel.setBackground(backgroundColor);
		progressPanel.setLayout(new BorderLayout());
		progressPanel.add(rightPanel);
		Box startBox = Box.createHorizontalBox();//Container for leftFooter
		startBox.add(Box.createHorizontalStrut(LaunchpadView.getDefault()
				.getNavigationPanel().getWidth()));
		startBox.setOpaque(false);
		progressPanel.add(startBox, BorderLayout.LINE_START);
		// The contemporary skin also gets a 25 pixel gap on the trailing side.
		if (LaunchpadModel.getDefault().isSkinTypeContempoary()){
			Box endBox = Box.createHorizontalBox();
			endBox.add(Box.createHorizontalStrut(25));
			endBox.setOpaque(false);
			progressPanel.add(endBox, BorderLayout.LINE_END);
		}
		progressPanel.setOpaque(LaunchpadModel.getDefault()
				.isSkinTypeModern());

		return progressPanel;
	}

	/**
	 * When a description is already showing, both panels are rebuilt, the description with its
	 * label at SOUTH and the bar at NORTH, so the two stack. Each runValidate relays out the frame
	 * and restarts the indeterminate animation, and the final one also runs when hiding.
	 * Exceptions are swallowed, and showingProgress records the request even if a step failed.
	 */
	public void showProgress(boolean show) {

		try {
			if (show && showingProgressDescription){
				remove(progressDescriptionPanel);
				add(createProgressDescriptionPanel(BorderLayout.SOUTH));
				runValidate();
				add(createProgressBarPanel(BorderLayout.NORTH));
				runValidate();
			}else if (show){
				// Without a description the bar panel is built in its plain layout.
				add(createProgressBarPanel(null));
			}else {
				remove(progressPanel);
				// Hiding the bar while a description shows rebuilds the description panel in its
				// plain layout, since it no longer shares the footer.
				if (showingProgressDescription){
					remove(progressDescriptionPanel);
					add(createProgressDescriptionPanel(null));
				}
			}
			runValidate();
			
		} catch (Exception e) {/* ignore */
		}
		
		showingProgress = show;

	}

	/**
	 * The label text is set first, so new text while the description is already visible only
	 * updates the label. Null or empty text hides the description panel; non-empty text shows it
	 * only when it is not yet shown.
	 */
	public void setProgressDescription (String text){
		descriptionText.setText(text);
		if (text != null && !text.equalsIgnoreCase("")){
			if (!showingProgressDescription){
				showProgressDescriptionText(true);
			}
		}else {
			showProgressDescriptionText(false);
		}
		
	}
	
	/**
	 * Switches the bar to determinate mode, which ends the animation thread, and stores the
	 * rounded percentage. Example: completed 3 of total 8 gives 0.375, times 100 is 37.5, rounded
	 * to 38. The division is done in doubles, so 3/8 does not truncate to 0 and a total of 0 does
	 * not throw.
	 */
	public void updateProgress(int completed, int total) {
		
		determinate = true;

		progress = (int)Math.round(((double)completed/(double)total)*100);

		getProgressBar().setValue(progress);

	}

	/**
	 * Animates the bar while no real progress is known. Every 50 ms it blanks the bar's text and
	 * steps the value from 0 up to 98, then wraps to 1, so one sweep takes about 98 × 50 ms ≈ 4.9
	 * seconds. The loop ends only when isDone reports determinate mode; it then marks itself
	 * stopped so runValidate may start another, turns the percentage text back on with
	 * setString(null) and shows the stored progress.
	 */
	class ProgressBarIndeterminateMode extends Thread {
		public ProgressBarIndeterminateMode(){
		}
		
		public void run(){
			try	{ 
				int j = 0;
				while (j!=100) { // runs until the progress becomes determinate
					sleep(50); // sleep for 50 ms
					getProgressBar().setString("");
					getProgressBar().setValue(j);
					if (++j==99)
						j=1;
					if (isDone())
					{
						j=100;
						getProgressBar().setValue(0);
						indeterminateStopped = true;
					}
				}
			}catch (Exception e) { /* ignore */ }
			getProgressBar().setString(null);
			getProgressBar().setValue(progress);
		}
	}

	/**
	 * True once updateProgress has supplied real numbers, until the next runValidate clears it.
	 */
	public boolean isDone() {
		return determinate;
	}


	/**
	 * Showing the description while the bar is visible moves the existing progress panel, held in
	 * dummy, from CENTER to NORTH, with the description taking CENTER. Under the modern skin,
	 * showing removes the background pane and hiding puts it back. Exceptions are swallowed,
	 * and the flag records the request either way.
	 */
	public void showProgressDescriptionText(boolean show) {

		try {
			JPanel dummy = progressPanel;
			if (LaunchpadModel.getDefault().isSkinTypeModern() && show){
				remove(layeredPane);
			}
			if (show && showingProgress){
				remove(progressPanel);
				add(createProgressDescriptionPanel(BorderLayout.SOUTH));
				LaunchpadView.getDefault().getFrame().validate();
				revalidate();
				repaint();
				add(dummy, BorderLayout.NORTH);
			} else if (show){
				add(createProgressDescriptionPanel(null));
			}
			else {
				if (LaunchpadModel.getDefault().isSkinTypeModern()){
					add(layeredPane);
					LaunchpadView.getDefault().getFrame().validate();
					revalidate();
					repaint();
				}
				// Hiding removes the current description panel, and a showing bar panel is taken
				// out and re-added at NORTH.
				remove(progressDescriptionPanel);
				if (showingProgress){
					remove(progressPanel);
					add(dummy, BorderLayout.NORTH);
				}
			}
			LaunchpadView.getDefault().getFrame().validate();
			revalidate();
			repaint();
		}catch (Exception ex) {/* ignore */
		}
		showingProgressDescription = show;
	}
	/**
	 * Built like the progress panel: a horizontal box with a leading strut as wide as the
	 * navigation panel, followed by the description label. A non-null constraint places the label
	 * at that BorderLayout edge so it can sit below the bar; null puts it in a vertical box.
	 */
	private Component createProgressDescriptionPanel(Object Constraint) {

		Color backgroundColor = getBackgroundColor();
		progressDescriptionPanel = new JPanel();
		JPanel descriptionPanel = new JPanel();
		if (Constraint != null){
			descriptionPanel.setLayout(new BorderLayout());
			descriptionPanel.add(descriptionText, Constraint);
		}else {
			descriptionPanel.setLayout(new BoxLayout(descriptionPanel,BoxLayout.Y_AXIS));
			descriptionPanel.add(descriptionText);
		}
		descriptionPanel.setBackground(backgroundColor);
		progressDescriptionPanel.setBackground(backgroundColor);
		progressDescriptionPanel
				.setLayout(new BoxLayout(progressDescriptionPanel,BoxLayout.X_AXIS));
		progressDescriptionPanel.add(Box.createHorizontalStrut(LaunchpadView.getDefault().getNavigationPanel().getWidth()));
		descriptionPanel.setOpaque(LaunchpadModel.getDefault().isSkinTypeModern());
		progressDescriptionPanel.add(descriptionPanel);
		progressDescriptionPanel.setOpaque(LaunchpadModel.getDefault()
				.isSkinTypeModern());

		return progressDescriptionPanel;
	}

	/**
	 * Creates the buttons in previous, next, cancel order, both in the panel and in the view's
	 * focus traversal policy; enableButton relies on that order when it puts a re-enabled button
	 * back. The previous button starts disabled when the selected item has no previous page.
	 */
	private JPanel createButtonPanel() {

		Color backgroundColor = getBackgroundColor();
		buttonPanel = new JPanel();
		buttonPanel.setBackground(backgroundColor);

		previousButton = new JButton(backLabel);
		NavigationMenu menu=LaunchpadView.getDefault().getNavigationPanel().getSelectedMenu();		
		if (previousPage(menu)==null){
			enableButton(previousButtonName, false);
		}
		// A label whose first character is not a letter gets no mnemonic.
		char pb = backLabel.charAt(0);
		if (Character.isLetter(pb))
			previousButton.setMnemonic(pb);
		previousButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {

				previous();
			}
		});

		nextButton = new JButton(nextLabel);
		char nb = nextLabel.charAt(0);
		if (Character.isLetter(nb))
			nextButton.setMnemonic(nb);
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {

				next();
			}
		});

		cancelButton = new JButton(cancelLabel);
		char cb = cancelLabel.charAt(0);
		if (Character.isLetter(cb))
			cancelButton.setMnemonic(cb);
		// Cancel runs the selected item's cancel action script if it has one, printing any script
		// error rather than rethrowing it. Only an item without a cancel action falls through to
		// the default exit with code 0.
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				
				String cancelAction;
				
				selectedMenu = LaunchpadView.getDefault().getNavigationPanel().getSelectedMenu();				
				cancelAction = selectedMenu.model.getCancelAction();
				if (cancelAction != null)
				{
					try {									
						ScriptService.getDefault().eval(cancelAction, null);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				else /* no cancel action specified: do a default exit */
				{
					LaunchpadController.getDefault().exit(0);
				}

			}
		});

		buttonPanel.add(previousButton);
		buttonPanel.add(nextButton);
		buttonPanel.add(cancelButton);

		buttonPanel.setOpaque(LaunchpadModel.getDefault().isSkinTypeModern()); 
		LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(previousButton);
		LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(nextButton);
		LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(cancelButton);				
		return buttonPanel;
	}	

	/**
	 * Finds the page the previous button goes to, or null. If the item names a previous item, the
	 * list is searched for that id, trimmed and ignoring case, and the match is taken unless the
	 * item's own activate property is set to something other than true. Otherwise the entry just
	 * before the item is used. Example: list [A, B, C], C selected, B with activate "false": the
	 * entry before C is B, which is inactive, so previousPage(B) returns A. A null argument yields
	 * null.
	 */
	public NavigationMenu previousPage(NavigationMenu userSelectedMenuItem) {
		NavigationMenu previousItem = null;
		
		if ( userSelectedMenuItem != null )
		{
			boolean foundSpecifiedPrevious = false;
			String previousItemSpecified = userSelectedMenuItem.model.getPreviousItem();
			String previousItemActivate = "";
			boolean previousItemActivated = true;
			if ( previousItemSpecified != null )
			{
				if ( previousItemActivated == true )
				{
					for (int i=0; i < navigationMenuItemsList.size(); i++)
					{
						NavigationMenu next = (NavigationMenu) navigationMenuItemsList.get(i);
						if (next.getId().trim().equalsIgnoreCase(previousItemSpecified.trim()))
						{
							previousItem  =  navigationMenuItemsList.get(i); // the explicitly specified previous item
							previousItemActivate = (String) userSelectedMenuItem.model.getActivate();
							if ( previousItemActivate != null )
							{
								previousItemActivated = Boolean.parseBoolean(previousItemActivate);
							}
							if ( previousItemActivated == true )
							{
								foundSpecifiedPrevious = true;
							}
							break;
						}
					
					}
				}
			}
			int recurs = 0;
			if (!foundSpecifiedPrevious)
			{
				for (int i=0; i < navigationMenuItemsList.size(); i++)
				{
					NavigationMenu next = (NavigationMenu) navigationMenuItemsList.get(i);
					if (next.equals(userSelectedMenuItem)) {
						// Index 0 is the first page, which has nothing before it.
						if (i > 0)
						{
							previousItem = navigationMenuItemsList.get(i-1); // flip one position back
							previousItemActivate = (String) previousItem.model.getActivate();
							if ( previousItemActivate != null )
							{
								recurs = recurs + 1;
								previousItemActivated = Boolean.parseBoolean(previousItemActivate);
								if ( previousItemActivated == false )
								{
									// Recursing from the inactive entry repeats the whole lookup
									// for it, so a run of inactive entries is skipped one at a
									// time.
									previousItem = previousPage(previousItem);
								}
								return previousItem;
							}
							else
							{
								return previousItem;
							}

						}
						else
						{
							return previousItem;
						}
					}
				}	
			}
		}
		return previousItem;

	}

	/**
	 * Walks the list to find the page the next button goes to. When index i holds the reference
	 * item, the entry at i+1 is taken if active; if not, it becomes the new reference, and the
	 * next pass, which compares it, moves one further. Example: [A, B, C, D], A selected, B
	 * inactive: i=0 picks B, which is inactive, so B becomes the reference; i=1 matches B and
	 * picks C, which is active, and the loop breaks. The list must be non-empty and the argument
	 * non-null.
	 */
	public NavigationMenu nextPage(NavigationMenu userSelectedMenuItem) 
	{
		NavigationMenu nextItem = null;
		boolean nextItemFound = false;
		NavigationMenu lastItem = navigationMenuItemsList
				.get(navigationMenuItemsList.size() - 1);

		for (int i = 0; i < navigationMenuItemsList.size(); i++) {
			if (i == navigationMenuItemsList.size() - 1) { // if last menu item selected
				nextItem = navigationMenuItemsList.get(i); 
				nextItemFound = true;
			}
			else
			{
				NavigationMenu next = (NavigationMenu) navigationMenuItemsList.get(i);
				if (next.getId().trim().equalsIgnoreCase(userSelectedMenuItem.getId().trim())) {
					nextItem   = navigationMenuItemsList.get(i+1); // flip one position forward
					if ( isActive(nextItem) == true )
					{
						// Reaching the last page through this branch also disables the previous
						// button, besides renaming the next button.
						if (lastItem.getId().trim().equalsIgnoreCase(nextItem.getId().trim()))
						{
							String finishLabel = (LaunchpadUtilities.getDefault().property("buttonFinish")).toString();
							renameButton(nextButtonName, finishLabel);
							enableButton(previousButtonName, false);
						}
						break;	
					}
					else
					{
						userSelectedMenuItem = nextItem;
					}
				}
			}
		}
	
		// This covers the path where the loop reaches the final index without a break: the
		// selected item is already last or not in the list, or only inactive entries follow it.
		// The last page is then returned.
		if (nextItemFound && lastItem.getId().trim().equalsIgnoreCase(nextItem.getId().trim()))
		{
			String finishLabel = (LaunchpadUtilities.getDefault().property("buttonFinish")).toString();
			renameButton(nextButtonName, finishLabel);
		}
		return nextItem;

	}

	/**
	 * Records the selected item's navigation state from its state property, or COMPLETE when it
	 * has none. A next action script on the item replaces the default move entirely. Otherwise the
	 * last page calls the controller's exit, and other pages run the item's exit action and move
	 * to nextPage's result.
	 */
	public void next() {
	
		String nextAction; 
		selectedMenu = LaunchpadView.getDefault().getNavigationPanel()
				.getSelectedMenu();
		
		//check if current item state was visited
		String itemState = selectedMenu.model.getState();
	
		if (itemState != null) {
			selectedMenu.model.setNavigationStateSimple(MenuItemModel.WizardNavState.fromString(itemState));
		} else // if state not defined, then
		{
			selectedMenu.model.setNavigationStateSimple(MenuItemModel.WizardNavState.COMPLETE);
		}
		
		//check if next action is specified		
		nextAction = selectedMenu.model.getNextAction();
		if (nextAction != null )
		{
			try {	
				ScriptService.getDefault().eval(nextAction, null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		else
		{
			if (navigationMenuItemsList.size() > 0) // exit launchpad here
			{
				NavigationMenu lastItem = navigationMenuItemsList.get(navigationMenuItemsList.size() - 1);
				if (lastItem.getId().trim().equalsIgnoreCase(selectedMenu.getId().trim()))
				{
					LaunchpadController.getDefault().exit(false);
				}
			}
			
			NavigationMenu nMenu = nextPage(selectedMenu);
			if (nMenu != null) 
			{
				//check for an EXIT action here
				String exitAction;
				exitAction = selectedMenu.model.getExitAction();
				if (exitAction != null )
				{
					try {	
						ScriptService.getDefault().eval(exitAction, null);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				final String parentnMenuID = nMenu.parent.getId();
				String selectedMenuId = selectedMenu.getId();
				String parentSelectedMenuId = selectedMenu.parent.getId();
				// Leaving a sub-menu: when the new page's parent is neither the current page nor
				// the current page's parent, the items under the current page's parent are hidden.
				// Moving into a child, or to a sibling, leaves the menu as it is.
				if(!parentnMenuID.equalsIgnoreCase(selectedMenuId) && !parentnMenuID.equalsIgnoreCase(parentSelectedMenuId))
				{
					// For a top-level page the parent is the root, for which getChildrenMenus
					// returns an empty list, so nothing is hidden.
					ArrayList<NavigationMenu> nm = getChildrenMenus(selectedMenu.parent);
					if (nm.size() != 0) {
						for (NavigationMenu nmm: nm) {
							LaunchpadUtilities.getDefault().showNavigationMenu(nmm.getId(), false);
						}
					}
				
				}
				// The selection is also recorded on the navigation panel because
				// handleFooterProperties below reads the new page from there.
				nMenu.select();				
				LaunchpadView.getDefault().getNavigationPanel().setSelectedMenu(nMenu);
				
			}
					
			// previousPage(null) returns null, so when no next page was found the previous button
			// is left as it was.
			if (previousPage(nMenu) != null)
			{
				enableButton(previousButtonName, true);
			}
			
			// Applies the new page's labels, enable and show settings and runs its enter action,
			// then relays out and repaints the footer and the navigation panel.
			handleFooterProperties();
			repaint();
			validate();
			LaunchpadView.getDefault().getNavigationPanel().validate();
			LaunchpadView.getDefault().getNavigationPanel().repaint();
		}
	}

	/**
	 * Handles the previous button the way next handles its own. The state is recorded the same
	 * way, and a previous action script replaces the default move. Otherwise the item's exit
	 * action runs and the selection moves to previousPage's result.
	 */
	public void previous() {
		
		String previousAction;
		
		selectedMenu = LaunchpadView.getDefault().getNavigationPanel()
				.getSelectedMenu();	
		//check if current item state was visited
		String itemState = selectedMenu.model.getState();
	
		if (itemState != null) {
			selectedMenu.model.setNavigationStateSimple(MenuItemModel.WizardNavState.fromString(itemState));
		} else // if state not defined, then
		{
			selectedMenu.model.setNavigationStateSimple(MenuItemModel.WizardNavState.COMPLETE);
		}
		
		previousAction = selectedMenu.model.getPreviousAction();
		if (previousAction != null )
		{
			try {	
				ScriptService.getDefault().eval(previousAction, null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		else
		{
			NavigationMenu pMenu = previousPage(selectedMenu);
			if (pMenu != null)
			{
				String exitAction;
				exitAction =selectedMenu.model.getExitAction();
				if (exitAction != null )
				{
					try {		
						ScriptService.getDefault().eval(exitAction, null);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				// Leaving a page hides its own child items in the navigation menu.
				ArrayList<NavigationMenu> nm = getChildrenMenus(selectedMenu);
				if (nm.size() != 0) {
					for (NavigationMenu nmm: nm) {
						LaunchpadUtilities.getDefault().showNavigationMenu(nmm.getId(), false);
					}
				}
				// Back into a sub-menu shows its items again, as they show when Next walks through it.
				for (NavigationMenu nmm: getChildrenMenus(pMenu.parent)) {
					LaunchpadUtilities.getDefault().showNavigationMenu(nmm.getId(), true);
				}
				pMenu.select();
				LaunchpadView.getDefault().getNavigationPanel().setSelectedMenu(pMenu);				
			}
			// The previous button is disabled when nothing lies before the new page. Since
			// previousPage(null) is null, this also happens when no previous page was found.
			if (previousPage(pMenu) == null)
			{
				enableButton(previousButtonName, false);
			}
			//check for the last "Finish" button label
			String nextText = selectedMenu.model.getNextText();
			// Unless the item being left declares its own next text, the next button gets its
			// default label back, undoing the finish label set on the last page.
			if (nextText == null)
			{
				renameButton(nextButtonName, nextLabel);
			}
			handleFooterProperties();
			repaint();
			validate();
			LaunchpadView.getDefault().getNavigationPanel().validate();
			LaunchpadView.getDefault().getNavigationPanel().repaint();	
		}
	}

	/**
	 * True makes the button row visible and false hides it; this needs wizard mode, where the row
	 * exists.
	 */
	public void showButtonPanel(boolean hide) {		
		buttonPanel.setVisible(hide);
	}

	/**
	 * Recursively appends each descendant in pre-order and marks it unvisited. For a root with
	 * children A (which has A1 and A2) and B, the list becomes [A, A1, A2, B]. The root itself is
	 * not added.
	 */
	protected void navigationMenuItems(NavigationMenu menu) {

		ArrayList<NavigationMenu> childs = menu.getNavigationMenuItems();
		for (NavigationMenu child : childs) {
			navigationMenuItemsList.add(child);
			child.model.setNavigationStateSimple(MenuItemModel.WizardNavState.UNVISITED);
			navigationMenuItems(child);
		}

	}	

	/**
	 * Names are matched ignoring case against the three public name constants; an unknown name
	 * changes nothing.
	 */
	public void showButton(String buttonName, boolean show) {
		if (buttonName.equalsIgnoreCase(previousButtonName)) {
			previousButton.setVisible(show);
		}
		if (buttonName.equalsIgnoreCase(nextButtonName)) {
			nextButton.setVisible(show);
		}
		if (buttonName.equalsIgnoreCase(cancelButtonName)) {
			cancelButton.setVisible(show);
		}
	}
	
	/**
	 * Sets the text and picks a mnemonic that avoids the other two buttons' mnemonics through
	 * setButtonHotkeys; the text must be non-empty.
	 */
	public void renameButton(String buttonName, String text) {
		
		if (buttonName.equalsIgnoreCase(previousButtonName))
		{
			previousButton.setText(text);
			char c = setButtonHotkeys(text, nextButton, cancelButton);												
			if (Character.isLetter(c))
				previousButton.setMnemonic(c);
		}
		if (buttonName.equalsIgnoreCase(nextButtonName))
		{
			nextButton.setText(text);
			char c = setButtonHotkeys(text, previousButton, cancelButton);												
			if (Character.isLetter(c))
				nextButton.setMnemonic(c);	
		}
		if (buttonName.equalsIgnoreCase(cancelButtonName))
		{
			cancelButton.setText(text);
			char c = setButtonHotkeys(text, previousButton, nextButton);												
			if (Character.isLetter(c))
				cancelButton.setMnemonic(c);	
		}
	}
	
	/**
	 * Keeps the view's focus cycle in step with the enabled state. A disabled button is removed
	 * after its position is cached. An enabled button missing from the cycle is reinserted beside
	 * its neighbours in the order previous, next, cancel.
	 */
	public void enableButton(String buttonName, boolean enable) {
		if (buttonName.equalsIgnoreCase(previousButtonName)) {
			previousButton.setEnabled(enable);
			if (enable)
			{
				// The previous button goes in front of next; if next is absent, in front of
				// cancel; failing both, at its cached position.
				if (LaunchpadView.getDefault().getFocusTraversalPolicy().indexOf(previousButton) == -1) {
					int index = -1;
					index = LaunchpadView.getDefault().getFocusTraversalPolicy().indexOf(nextButton); // check the index of the next button
					if (index != -1) {
						LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(previousButton, index); 
					} else {
						index = LaunchpadView.getDefault().getFocusTraversalPolicy().indexOf(cancelButton); // check the index of the cancel button
						if (index != -1) {
							LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(previousButton, index); 
						} else {
							LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(previousButton, previousButtonIndex);
						}
					} 								
				} 
			}
			else
			{
				previousButtonIndex = LaunchpadView.getDefault().getFocusTraversalPolicy().indexOf(previousButton); // cache this index before remove
				LaunchpadView.getDefault().getFocusTraversalPolicy().removeFocusable(previousButton);
			}
		}
		if (buttonName.equalsIgnoreCase(nextButtonName)) {
			nextButton.setEnabled(enable);
			if (enable) {
				// The next button goes right after previous, else in front of cancel, else at its
				// cached position.
				if (LaunchpadView.getDefault().getFocusTraversalPolicy().indexOf(nextButton) == -1) {
					int index = -1;
					index = LaunchpadView.getDefault().getFocusTraversalPolicy().indexOf(previousButton); // check the index of the previous button
					if (index != -1) {
						LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(nextButton, index+1); 
					} else {
						index = LaunchpadView.getDefault().getFocusTraversalPolicy().indexOf(cancelButton); // check the index of the cancel button
						if (index != -1) {
							LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(nextButton, index); 
						} else {
							LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(nextButton, nextButtonIndex);
						}
					} 
				} 

			} else {
				nextButtonIndex = LaunchpadView.getDefault().getFocusTraversalPolicy().indexOf(nextButton); // cache this index before remove
				LaunchpadView.getDefault().getFocusTraversalPolicy().removeFocusable(nextButton);
			}
		}
		if (buttonName.equalsIgnoreCase(cancelButtonName)) {
			cancelButton.setEnabled(enable);
			if (enable) {
				// The cancel button goes right after next, else right after previous, else at its
				// cached position.
				if (LaunchpadView.getDefault().getFocusTraversalPolicy().indexOf(cancelButton) == -1) {
					int index = -1;
					index = LaunchpadView.getDefault().getFocusTraversalPolicy().indexOf(nextButton); // check the index of the next button
					if (index != -1) {
						LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(cancelButton, index+1); 
					} else {
						index = LaunchpadView.getDefault().getFocusTraversalPolicy().indexOf(previousButton); // check the index of the previous button
						if (index != -1) {
							LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(cancelButton, index+1); 
						} else {
							LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(cancelButton, cancelButtonIndex);
						}
					} 								
				} 

			} else {
				cancelButtonIndex = LaunchpadView.getDefault().getFocusTraversalPolicy().indexOf(cancelButton); // cache this index before remove
				LaunchpadView.getDefault().getFocusTraversalPolicy().removeFocusable(cancelButton);
			}
		}
	}

	/**
	 * Applies the selected item's footer settings. Each setting is run through
	 * ScriptService.parseJSCP and then Boolean.parseBoolean, so only a result of "true", ignoring
	 * case, counts as true. The blanket enable and show settings run first and the per-button ones
	 * after. A missing per-button setting gets a default: previous enabled unless on the first
	 * page, next and cancel enabled, every button shown. Then the settings of every page apply to
	 * the navigation menu, and the item's enter action runs last.
	 */
	private void handleFooterProperties() {
	
		String showNext;
		String showPrevious;
		String showCancel;
		String showButtons;
		String enableNext;
		String enablePrevious;
		String enableCancel;
		String enableButtons;
		String nextText;
		String previousText;
		String cancelText;
		String enterAction;
		String enableNavigation;
		String showNavigationMenuItem;
		
		// Read from the navigation panel's selection, so callers must record the new selection
		// there before calling.
		NavigationMenu defaultItem = LaunchpadView.getDefault().getNavigationPanel().getSelectedMenu();
		
		nextText = (String) defaultItem.model.getNextText();
		if(nextText != null) renameButton(nextButtonName, nextText);
		
		previousText = (String) defaultItem.model.getPreviousText();
		if(previousText != null) renameButton(previousButtonName, previousText);
		
		cancelText = (String) defaultItem.model.getCancelText();
		if(cancelText != null) renameButton(cancelButtonName, cancelText);				
		
		enableButtons = (String) defaultItem.model.getEnableButtons();
		boolean show;
		if(enableButtons != null) {		
			show = Boolean.parseBoolean(ScriptService.getDefault().parseJSCP(enableButtons, "navigation.properties"));
			enableButton(previousButtonName, show);
			enableButton(nextButtonName, show);
			enableButton(cancelButtonName, show);			
		}
		
		enablePrevious = (String) defaultItem.model.getEnablePrevious();		
		if(enablePrevious != null) {		
			show = Boolean.parseBoolean(ScriptService.getDefault().parseJSCP(enablePrevious, "navigation.properties"));
			enableButton(previousButtonName, show);
		}else {
			enableButton(previousButtonName, !isFirstItem(defaultItem.getId()));
		}		
		
		enableNext = (String) defaultItem.model.getEnableNext();		
		if(enableNext != null) {
			show = Boolean.parseBoolean(ScriptService.getDefault().parseJSCP(enableNext, "navigation.properties"));
			enableButton(nextButtonName, show);
		}else
		{
			enableButton(nextButtonName, true);
		}
		
		enableCancel = (String) defaultItem.model.getEnableCancel();
		if(enableCancel != null) {
			show = Boolean.parseBoolean(ScriptService.getDefault().parseJSCP(enableCancel, "navigation.properties"));
			enableButton(cancelButtonName, show);
		}else
		{
			enableButton(cancelButtonName, true);
		}
		
		showButtons = (String) defaultItem.model.getShowButtons();
		if(showButtons != null) {
			show = Boolean.parseBoolean(ScriptService.getDefault().parseJSCP(showButtons, "navigation.properties"));
			showButton(previousButtonName, show);
			showButton(nextButtonName, show);
			showButton(cancelButtonName, show);	
		}
		
		showNext = (String) defaultItem.model.getShowNext();
		if(showNext != null) {
			show = Boolean.parseBoolean(ScriptService.getDefault().parseJSCP(showNext, "navigation.properties"));
			showButton(nextButtonName, show);
		}else
		{
			showButton(nextButtonName, true);
		}
		
		showPrevious = (String) defaultItem.model.getShowPrevious();
		if(showPrevious != null) {
			show = Boolean.parseBoolean(ScriptService.getDefault().parseJSCP(showPrevious, "navigation.properties"));
			showButton(previousButtonName, show);
		}else
		{
			showButton(previousButtonName, true);
		}
		
		showCancel = (String) defaultItem.model.getShowCancel();
		if(showCancel != null) {
			show = Boolean.parseBoolean(ScriptService.getDefault().parseJSCP(showCancel, "navigation.properties"));
			showButton(cancelButtonName, show);
		}else
		{
			showButton(cancelButtonName, true);
		}
		
		// A page whose enable setting evaluates true gets its mouse and key listeners turned on;
		// false or missing leaves its listeners as they are.
		for (int i=0; i < navigationMenuItemsList.size(); i++)
		{
			NavigationMenu next = navigationMenuItemsList.get(i);						
			
			enableNavigation = (String) next.model.getEnable();
			if (enableNavigation != null)
			{
				boolean enable =  Boolean.parseBoolean(ScriptService.getDefault().parseJSCP(enableNavigation, "navigation.properties"));
				if (enable)
				{
					next.enableMouseListener();	
					next.enableKeyListener();
				}						
			}
		}
		
		// A page whose show setting evaluates false is hidden and its label leaves the focus
		// cycle; a true value does not show a hidden page again here.
		for (int i=0; i < navigationMenuItemsList.size(); i++)
		{
			NavigationMenu next = navigationMenuItemsList.get(i);
			showNavigationMenuItem = (String) next.model.getShow();
			if (showNavigationMenuItem != null)
			{
				boolean show1;
				show1 = Boolean.parseBoolean(ScriptService.getDefault().parseJSCP(showNavigationMenuItem, "navigation.properties"));
				if(!show1) {
					LaunchpadView.getDefault().getFocusTraversalPolicy().removeFocusable(next.textLabel);
					next.setVisible(show1);
				}
			}						
		}
		
		// The enter action runs after the buttons are set up, and a script error is printed rather
		// than stopping the move.
		enterAction = (String) defaultItem.model.getEnterAction();
		if (enterAction != null)
		{
			try {	
				ScriptService.getDefault().eval(enterAction, null);
			} catch (Exception e) {
				e.printStackTrace();
			}				
		}
	}
	
	/**
	 * Relays out the frame and this panel after a panel swap, then returns the bar to
	 * indeterminate mode. A new animation thread starts only when the last one has marked itself
	 * stopped.
	 */
	private void runValidate() {
		LaunchpadView.getDefault().getFrame().validate();
		revalidate();
		repaint();
		determinate = false;
		if (indeterminateStopped){ // make sure we don't have more than one thread
			Thread t=new ProgressBarIndeterminateMode();
			t.start();
		}
		indeterminateStopped = false;
	}
	
	/**
	 * Returns the first character of text whose key name differs, ignoring case, from both other
	 * buttons' mnemonic key names, or the first character if every one clashes. Example: with the
	 * other buttons on B and C, "Close" skips C and returns 'l', while "Next" returns 'N'. The
	 * text must be non-empty.
	 */
	private char setButtonHotkeys(String text, JButton button1, JButton button2)
	{
		char hotKey = text.charAt(0);
		// retrieve and store the mnemonics or hotkeys of the other 2 buttons
		int button1Mnemonic = button1.getMnemonic();
		String keyTextButton1 = KeyEvent.getKeyText(button1Mnemonic) ;
		
		int button2Mnemonic = button2.getMnemonic();
		String keyTextButton2 = KeyEvent.getKeyText(button2Mnemonic) ;
		
		for (char c : text.toCharArray()) {
			if ( !keyTextButton1.equalsIgnoreCase(Character.toString(c)) && !keyTextButton2.equalsIgnoreCase(Character.toString(c))) {
				hotKey = c;
				break;
			}
		}
		return hotKey;
	}

	/**
	 * Looks up a page by id, trimmed and ignoring case, and returns null for a null or unknown id.
	 * Finding the last page also renames the next button to the finish label. A non-null id needs
	 * a non-empty page list.
	 */
	public NavigationMenu getPage(String menu_id) {
		
		NavigationMenu nextItem=null;
		
		if (menu_id != null) 
		{
			for (int i = 0; i < navigationMenuItemsList.size(); i++) 
			{	
				NavigationMenu next = (NavigationMenu) navigationMenuItemsList.get(i);
				if (next.getId().trim().equalsIgnoreCase(menu_id.trim())) {
					nextItem = navigationMenuItemsList.get(i);
					break;
				}
			}
			NavigationMenu lastItem = navigationMenuItemsList.get(navigationMenuItemsList.size() - 1);
			if (nextItem != null && lastItem.getId().trim().equalsIgnoreCase(nextItem.getId().trim()))
			{
				String finishLabel = (LaunchpadUtilities.getDefault().property("buttonFinish")).toString();
				renameButton(nextButtonName, finishLabel);
			}
			return nextItem;
		}
		return nextItem;
	}
	
	/**
	 * A page is active unless its activate property is set; when set, only "true", ignoring case,
	 * makes it active.
	 */
	public boolean isActive(NavigationMenu menu) 
	{
		boolean active = true;
		
		String nextItemActivate = menu.model.getActivate();
		if ( nextItemActivate != null )
		{
			active = Boolean.parseBoolean(nextItemActivate);
		}
		return active;
	}
	
	/**
	 * Returns a new list filled from the menu's children; a null menu yields an empty list.
	 */
	protected ArrayList<NavigationMenu> getChildrenMenus(NavigationMenu menu) {

		ArrayList<NavigationMenu> returnChildrens = new ArrayList<NavigationMenu>();
		// The items of a sub-menu. The root's children are the top-level items, not a sub-menu.
		if (menu != null && !menu.isRoot()) {
			returnChildrens.addAll(menu.children);
		}
		return returnChildrens;
	}

	/**
	 * Compares ids ignoring case but without trimming, unlike the page searches above; an empty
	 * page list throws.
	 */
	public boolean isFirstItem(String menuID) {
		boolean found=false;
		NavigationMenu first=(NavigationMenu)navigationMenuItemsList.get(0);
		String firstId=first.getId();
		if(firstId.equalsIgnoreCase(menuID)) found=true;
		return found;
	}

	/**
	 * Same comparison as isFirstItem, against the last page in the list.
	 */
	public boolean isLastItem(String menuID) {
		boolean found=false;
		NavigationMenu lastItem=(NavigationMenu)navigationMenuItemsList.get(navigationMenuItemsList.size()-1);
		String lastItemId=lastItem.getId();
		if(lastItemId.equalsIgnoreCase(menuID)) found=true;
		return found;
	}
}
