/*
 * Builds a tree of navigation panels that mirrors the MenuItemModel tree: each constructor lays
 * out its own label and then recursively builds one child panel per model item. The root has no
 * parent and shows no label; it selects its default child once the tree is built. Selecting an
 * item hides the subtrees of its siblings, shows only its direct children, resets the style of the
 * whole tree from the root, highlights itself and runs the model's action on a new thread.
 * Visibility changes are kept in step with the view's focus traversal policy, and the navigation
 * panel records which menu is the current selection.
 */
package com.ibm.eec.launchpad.runtime.mvc.view.panels;

import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.mvc.model.LaunchpadModel;
import com.ibm.eec.launchpad.runtime.mvc.model.MenuItemModel;
import com.ibm.eec.launchpad.runtime.mvc.view.LaunchpadView;
import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.services.script.ScriptService;
import com.ibm.eec.launchpad.runtime.util.BidiUtilities;
import com.ibm.eec.launchpad.runtime.util.LaunchpadUtilities;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class NavigationMenu extends ScrollablePanel implements MouseListener, FocusListener {

    static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007, 2010  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

    private static final long serialVersionUID = -7084063138741369594L;
    /**
     * A null parent marks the root; isRoot, getRoot and getMenuIndent all depend on it.
     */
    NavigationMenu parent;
    MenuItemModel model;
    public JLabel textLabel;
    /**
     * Border to restore when the label loses focus; the style methods refresh it so that focus
     * loss brings back the current style rather than an older one.
     */
    Border oldBorder;
    /**
     * Child menus in creation order; sibling and tree walks use this list, not the Swing
     * container's components.
     */
    ArrayList children = new ArrayList();
    private static final LaunchpadModel LP_MODEL = LaunchpadModel.getDefault();
    /**
     * Skin flags are read once, when the class loads, and are shared by every instance.
     */
    private static final boolean SKIN_TYPE_CONTEMPOARY = LP_MODEL.isSkinTypeContempoary();
    private static final boolean SKIN_TYPE_MODERN = LP_MODEL.isSkinTypeModern();
    private static final boolean SKIN_MODERN_OR_CONTEMPORARY = ((SKIN_TYPE_MODERN) || (SKIN_TYPE_CONTEMPOARY));
    
    public NavigationMenu()
    {
        // Builds the root from the default model; the whole tree is created recursively from here.
        this(null,LP_MODEL.getMenuItemModel());
    }
    /**
     * Creates a new NavigationMenu.
     * 
     * @param parent the parent NavigationMenu
     * @param model the MenuItem
     */
    public NavigationMenu(NavigationMenu parent, MenuItemModel model)
    {
        this.model = model;
        this.parent = parent;
        // createMenu reads parent (through isRoot and getMenuIndent), so both fields must be set
        // before it runs.
        createMenu();
    }
    
    /**
     * Returning true makes the scroll pane size this panel to the viewport width, so there is no
     * horizontal scrolling.
     */
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }
    
    /**
     * Creates the menu.
     */
    private void createMenu()
    {
        // A disabled item is only hidden; no label or children are built, so textLabel stays null,
        // which is why the style methods check for null.
        if (model.isEnabled())
        {
            setBackground(LP_MODEL.getNavigationBackgroundColor());
            setOpaque(model.isOpaque());
            // The indent goes on the leading side: left for left-to-right locales, right for bidi
            // locales.
            if(!LaunchpadUtilities.getDefault().isBidiLocale())
            	setBorder(BorderFactory.createEmptyBorder(0, getMenuIndent(), 0, 0));//Added for Bidi -menu item alignment
            else
            	setBorder(BorderFactory.createEmptyBorder(0, 0, 0, getMenuIndent()));
            setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
                      
            // The spacers (20 px above, 50 px below) appear only on the root and only in the
            // modern or contemporary skins.
            if (isRoot() && SKIN_MODERN_OR_CONTEMPORARY) {
                createVerticalSpacer(20);
            }
            
            createLabel();
            
            createChildren();
            if (isRoot() && SKIN_MODERN_OR_CONTEMPORARY) {
                createVerticalSpacer(50);
            }
            // Children already exist at this point, so getDefault can find one; selecting it runs
            // that child's action while the tree is still being built.
            if (isRoot() && getDefault() != null)
                getDefault().select();
        } else {
            setVisible(false);
        }
    }
    
    /**
     * An empty HTML body with a CSS height gives a blank label of that height. It also assigns
     * textLabel, which createLabel then replaces.
     */
    private void createVerticalSpacer(int height)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><body style='height:");
        sb.append(height);
        sb.append("'>");
        sb.append("</body></html>");
        textLabel = new JLabel(sb.toString());
        textLabel.setOpaque(model.isOpaque());
        add(textLabel);
    }
    
    /**
     * In modern skins, 24 px of leading padding leaves room for the state icon that paint draws 12
     * px from the leading edge.
     */
    private void createLabel()
    {
        int leftPadding = 0, rightPadding = 0;

		 // For Bidi -Changed style - padding for alignment of menu item text in NavigationPanel 
		if(!LaunchpadUtilities.getDefault().isBidiLocale()){
        	leftPadding = SKIN_MODERN_OR_CONTEMPORARY ? 24 : 10;
        	rightPadding = 10;
		}else{
			rightPadding = SKIN_MODERN_OR_CONTEMPORARY ? 24 : 10;
			leftPadding = 10;
		}
        StringBuilder sb = new StringBuilder();
        // CSS margin shorthand is top, right, bottom, left, so the right value goes first. A
        // left-to-right modern skin gives "margin:4px 10px 4px 24px".
        sb.append("<html><body style='margin:4px ");
        sb.append(rightPadding);
        sb.append("px 4px ");
        sb.append(leftPadding);
        sb.append("px;line-height: 400%;");

        sb.append(getLabelAlignmentFix()); // Bidi: for RTL support
        sb.append("'>");
        sb.append(getText());
        sb.append("</body></html>");
        textLabel = new JLabel(sb.toString())
            {
            // The icon is drawn over the normal label painting, and the accessible name is
            // refreshed on each paint. It is centred vertically: with a height of 40 and a 16 px
            // icon, y = 20 - 8 = 12.
            public void paint(Graphics g) {
                super.paint(g);
                ImageIcon icon = null;
                if (isCurrentSelection() && SKIN_MODERN_OR_CONTEMPORARY) {
                    icon = LP_MODEL.getActiveLabelIcon();
                    // accessibility: mark the current selection in the accessible name
                    getAccessibleContext().setAccessibleName(LaunchpadUtilities.getDefault().property("accessibilityLabels[current]", "") + getText()); 
                    
                    if(!LaunchpadUtilities.getDefault().isBidiLocale()){
                    	icon.paintIcon(this, g, 12, getHeight() / 2 - icon.getIconHeight() / 2);
                    }else{
                    	// Mirrors the left-to-right offset from the trailing edge: with a width of
                    	// 200 and a 16 px icon, x = 200 - 12 - 16 = 172.
                    	icon.paintIcon(this, g, ((getWidth() - 12) - icon.getIconWidth()), getHeight() / 2 - icon.getIconHeight() / 2);
                    }
                } else if (SKIN_MODERN_OR_CONTEMPORARY){
                    // Labels that are not the current selection take both their icon and the
                    // accessible-name prefix from the model's navigation state; the property key
                    // is built from the state's toString.
                    MenuItemModel.WizardNavState state = model.getNavigationState();
                    getAccessibleContext().setAccessibleName(LaunchpadUtilities.getDefault().property("accessibilityLabels[" + state.toString() +"]", "") + getText());  // accessibility fix
                    
                    icon = state.getNavIcon();
                    if(!LaunchpadUtilities.getDefault().isBidiLocale())
                    	icon.paintIcon(this, g, 12, getHeight() / 2 - icon.getIconHeight() / 2);
                    else
                    	icon.paintIcon(this, g, (getWidth() - 12) - icon.getIconWidth(), getHeight() / 2 - icon.getIconHeight() / 2);
                }
            }};
        textLabel.setBorder(BorderFactory.createEmptyBorder());
        textLabel.setOpaque(model.isOpaque());
        textLabel.setFont(new Font("Verdana", Font.PLAIN, 12));
        textLabel.setHorizontalAlignment(SwingConstants.LEADING);
        textLabel.setForeground(LP_MODEL.getTextColor());
        textLabel.setBackground(LP_MODEL.getNavigationBackgroundColor());
        textLabel.setToolTipText(getToolTip());
        // In "wizard" navigation mode no mouse or key listeners are attached, so labels only react
        // to focus.
        String launchpadType = (String)PropertiesService.getDefault().getProperty(null, "navigationMode" , null); 
        if( launchpadType == null || !launchpadType.equalsIgnoreCase("wizard") ) {
            enableMouseListener();
            enableKeyListener();     
        }
        textLabel.addFocusListener(this);
        // The root's label is never added or made focusable; the root acts only as a container.
        if (!isRoot()) {
            add(textLabel);
            LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(textLabel);
        }
    }
    
    /**
     * For RTL - returns alignment option for text alignment
     * @return the CSS text-align rule, or an empty string
     */
    private String getLabelAlignmentFix()
    {
    	// Outside right-to-left orientation the empty string adds nothing to the style attribute.
    	return (BidiUtilities.getCurrentComponentOrientation()== ComponentOrientation.RIGHT_TO_LEFT) ? "text-align: right;" : "";
    }
    
    private void showUnselectedStyle()
    {
        
        if (textLabel != null) {
            textLabel.setBackground(LP_MODEL.getNavigationBackgroundColor());
            textLabel.setBorder(BorderFactory.createEmptyBorder());
            textLabel.setFont(new Font(textLabel.getFont().getName(), Font.PLAIN, textLabel.getFont().getSize()));
            // Records the empty border so that a later focus loss does not restore a selected
            // border.
            oldBorder = textLabel.getBorder(); 
            textLabel.setOpaque(false);
        }
       
    }
    
    private void showRolloverStyle()
    {
        if (textLabel != null) {
            // The label becomes opaque only when the rollover colour differs from the background;
            // otherwise the hover would not be visible.
            if (!LP_MODEL.getNavigationBackgroundColor().equals(LP_MODEL.getRolloverColor())) {
                textLabel.setBackground(LP_MODEL.getRolloverColor());
                textLabel.setOpaque(true);
                
            }
           
            // Bolding on hover applies only when the property is exactly "true".
            if("true".equals(LaunchpadUtilities.getDefault().property("boldNavigationLinksOnHover", "false"))) {
               textLabel.setFont(new Font(textLabel.getFont().getName(), Font.BOLD, textLabel.getFont().getSize()));
            }
        }
      
        // Change the cursor to pointed hand when the mouse moves over the navigation
        Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
        // The cursor is set on this panel, not on the label.
        setCursor(handCursor);
      
    }
    
    private void showSelectedStyle(boolean selected)
    {
        if (textLabel != null) {
            if (selected) {
                // The highlight and the border are each applied only when they differ from the
                // background colour.
                if(!LP_MODEL.getNavigationBackgroundColor().equals(LP_MODEL.getHighlightColor())) {
                    textLabel.setBackground(LP_MODEL.getHighlightColor());
                    textLabel.setOpaque(true);
                }
                if(!LP_MODEL.getNavigationBackgroundColor().equals(LP_MODEL.getBorderColor())) {
					//Bidi
                	if(!LaunchpadUtilities.getDefault().isBidiLocale())
                		textLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, LP_MODEL.getBorderColor()));
                	else
                		textLabel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, LP_MODEL.getBorderColor()));
				}
                // Rebuilds the font with the same name and size, only switching it to bold.
                textLabel.setFont(new Font(textLabel.getFont().getName(), Font.BOLD, textLabel.getFont().getSize()));
            } else {
                textLabel.setBackground(LP_MODEL.getNavigationBackgroundColor());
                textLabel.setBorder(BorderFactory.createEmptyBorder());
                textLabel.setFont(new Font(textLabel.getFont().getName(), Font.PLAIN, textLabel.getFont().getSize()));
                textLabel.setOpaque(false);
            }
            // Saves the resulting border so that focusLost restores the style set here.
            oldBorder = textLabel.getBorder(); 
            
        }
       
    }
    
    public boolean isRoot()
    {
        if (parent == null) {
            return true;
        }
        return false;
    }
    
    /**
     * Each child's constructor builds its whole subtree before the child is added, so the tree is
     * built depth first.
     */
    private void createChildren()
    {
        Vector items = model.getMenuItems();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            MenuItemModel next = (MenuItemModel) iterator.next();
            NavigationMenu child = new NavigationMenu(this, next);
            add(child);
        }
    }
    
    /**
     * Keeps the children list and the Swing container in step.
     */
    public NavigationMenu add(NavigationMenu child) {
        children.add(child);
        return (NavigationMenu) super.add(child);
    }
    
    public void remove(NavigationMenu child) {
        children.remove(child);
        super.remove(child);
    }
    
    /**
     * The order matters: visibility is set first, then the whole tree is reset from the root, and
     * only then is the selected style applied, so the reset cannot clear it. doAction only starts
     * a thread, so exceptions thrown by the action itself are not caught here.
     */
    public void select()
    {
        showChildrenOfSiblings(false);
        showImmediateChildren();
        getRoot().deselectTree();
        showSelectedStyle(true);
        model.setShow("true");
        setVisible(true);
        try  {
            doAction();
        } catch(Exception e) {
            StandardExceptionHandler.getInstance().handle(e);
        }
    }
    
    /**
     * All descendants are hidden recursively first, then only the direct children are shown, so
     * grandchildren that were shown before end up hidden.
     */
    private void showImmediateChildren()
    {
        showChildren(false, true);
        showChildren(true, false);
    }
    
    private NavigationMenu getRoot()
    {
        if (isRoot()) {
            return this;
        }
        return parent.getRoot();
    }
    
    /**
     * Resets the style of this node and of every node below it through the children list.
     */
    private void deselectTree()
    {
        showUnselectedStyle();
        for (int i = 0; i < children.size(); i++) {
            NavigationMenu child = (NavigationMenu) children.get(i);
            child.deselectTree();
        }
    }
    
    private String getText() {
        String text = model.getText();
        if(text != null){
            // Non-null text is passed through the script service with "navigation.properties";
            // null becomes an empty string.
            text = ScriptService.getDefault().parseJSCP(text,"navigation.properties");
        }

        return (text == null ? "" : text);
    }
    
    private void doAction()
    {
        // The root has no action. A non-null action runs on a new thread, so select returns
        // without waiting for it.
        if (parent != null) {
            Runnable action = model.getActionObject();
            if (action != null) { new Thread(action).start(); }
        }
    }
    
    public void addChildItem(NavigationMenu item)
    {
        // Adds the item only to the list and not to the container, so it takes part in tree walks
        // but is not displayed.
        children.add(item);
    }
    
    /**
     * Changes only the siblings' style, not their visibility.
     */
    protected void deselectSiblings() {
        if (parent != null) {
            List siblings = parent.children;
            for (int i=0; i<siblings.size(); i++) {
                NavigationMenu sibling = (NavigationMenu) siblings.get(i);
                if (sibling != this)
                    sibling.showUnselectedStyle();
            }
        }
    }
    
    /**
     * Recurses to the root first, then selects each ancestor from the top down, ending with this
     * item. Each select resets the tree, so only the last one keeps the selected style, and each
     * ancestor's action runs.
     */
    private void showParents()
    {
        if (isRoot()) {
            return;
        }
        parent.showParents();
        select();
        setSelected();
    }
    
    public void showChildren(boolean visible, boolean recursive) {
        // Child labels are inserted right after this label, in order: if this label is at index 5,
        // three children go to 6, 7 and 8.
        int focusIndex = LaunchpadView.getDefault().getFocusTraversalPolicy().indexOf(textLabel);
        for (int i = 0; i < children.size(); i++) {
            NavigationMenu child = (NavigationMenu) children.get(i);
            child.setVisible(visible);
            if (visible) {
                LaunchpadView.getDefault().getFocusTraversalPolicy().addFocusable(child.textLabel, focusIndex + i + 1);
            } else {
                LaunchpadView.getDefault().getFocusTraversalPolicy().removeFocusable(child.textLabel);                
            }
            if (recursive) {
                child.showChildren(visible, recursive);
            }
        } 
    }
    
    /**
     * The siblings' subtrees are hidden recursively, grandchildren included.
     */
    protected void showChildrenOfSiblings(boolean visible) {
        if (parent != null) {
            List siblings = parent.children;
            for (int i=0; i<siblings.size(); i++) {
                NavigationMenu sibling = (NavigationMenu) siblings.get(i);
                if (sibling != this) {
                    sibling.showChildren(visible, true);
                }
            }
        }
    }
    
    public String toString() {
        return getText();
    }
    
    private int getMenuIndent() {
        if (SKIN_MODERN_OR_CONTEMPORARY) {
            // Only third-level items and deeper are indented: the root and its direct children get
            // 0, lower levels get 16 (24 in other skins).
            return ((!isRoot()) && (!parent.isRoot())) ? 16 : 0;  //don't indent second level items in modern,
        } else {
            return ((!isRoot()) && (!parent.isRoot())) ? 24 : 0;  //don't indent second level items
        }
    }
    
    public String getId() {
        return model.getName();
    }
    
    public String getToolTip() {
        String text = model.getTooltip();
        
        if(text != null){
            text = ScriptService.getDefault().parseJSCP(text,"navigation.properties");
        }
        return (text == null ? "" : text);
    }
    
    /**
     * Depth-first search that stops at the first item whose model name matches; the match is
     * selected through its ancestors and then styled as selected.
     */
    public boolean selectItem(String id) {
        boolean selected = false;
        if (getId().equals(id)) {
            showParents();
            showSelectedStyle(true);
            selected = true;
        } else {
            for (int i=0; i<children.size() && !selected; i++) {
                NavigationMenu navItem = (NavigationMenu) children.get(i);
                selected = navItem.selectItem(id);
            }
        }
        return selected;
    }
    
    public NavigationMenu getDefault() {
        NavigationMenu defaultItem = null;
        for (int i=0; i<children.size(); i++) {
            NavigationMenu next = (NavigationMenu) children.get(i);
            // Looks for the child whose model value equals this model's default; if none matches,
            // the first child is used, and with no children the result is null.
            if (next.model.getValue().equals(model.getDefault())) {
                defaultItem = next;
                break;
            }
        }    
        if(defaultItem == null && children.size() > 0) {
            defaultItem = (NavigationMenu) children.get(0);
        }
        return defaultItem;
    }
    
    public void mouseClicked(MouseEvent event)
    {

        // A click selects the item and records it as the current selection.
        select();
        setSelected();
    }
    
    public void mouseEntered(MouseEvent event)
    {
        showRolloverStyle();
    }
    
    public void mouseExited(MouseEvent event)
    {     
        // On exit the label goes back to the selected or unselected look, depending on the
        // navigation panel's recorded selection.
        if (isCurrentSelection()) {
            showSelectedStyle(true);
        } else {
            showUnselectedStyle();
        }    
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }
    
    public void focusGained(FocusEvent e) {
        // Saves the current border and shows a gray focus outline; focusLost puts the saved border
        // back.
        oldBorder = textLabel.getBorder();
        textLabel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    }

    public void focusLost(FocusEvent e) {
        textLabel.setBorder(oldBorder);
    }
    
    public boolean isCurrentSelection() {
        // Compares identity with the menu recorded in the navigation panel.
        if (this == LaunchpadView.getDefault().getNavigationPanel().getSelectedMenu()) {
            return true;
        } else {
            return false;
        }
    }
    
    public void setSelected() {
       LaunchpadView.getDefault().getNavigationPanel().setSelectedMenu(this);
    }

	public ArrayList getNavigationMenuItems() {
		return children;
	}
	
    public void enableMouseListener() {
        // Registers this menu and the navigation panel's shared adapter, the adapter for both
        // mouse and mouse-motion events.
        textLabel.addMouseListener(this);
        textLabel.addMouseListener(NavigationPanel.getDefault().mouseAdapter);
        textLabel.addMouseMotionListener(NavigationPanel.getDefault().mouseAdapter);
    }
     
    public void enableKeyListener() {
        textLabel.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                // Enter acts like a mouse click.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    select();
                    setSelected();
                }
            }
        });    
    }
}
