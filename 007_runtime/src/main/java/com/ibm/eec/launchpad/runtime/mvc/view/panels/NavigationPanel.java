/*
 * Shows the launchpad's navigation menu tree inside a scroll pane stacked on a layered pane,
 * optionally over a background image, and lets the user drag its trailing edge to change its
 * width. The constructor records itself as the static instance, builds the root menu, and chooses
 * one of two layouts from skin flags read when the class loads. It then selects the root's default
 * item and attaches one shared mouse adapter to both the panel and its vertical scroll bar. A
 * press decides whether a later drag resizes, and each drag sets the preferred width of the panel
 * held by LaunchpadView.
 */
package com.ibm.eec.launchpad.runtime.mvc.view.panels;

import com.ibm.eec.launchpad.runtime.mvc.model.LaunchpadModel;
import com.ibm.eec.launchpad.runtime.mvc.view.LaunchpadView;
import com.ibm.eec.launchpad.runtime.util.BidiUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class NavigationPanel extends JLayeredPane implements FocusListener
{
    /**
     * Empty implementations of both listener interfaces, so the anonymous subclass in mouseAdapter
     * overrides only mousePressed and mouseDragged.
     */
    class MouseAdapter implements MouseListener, MouseMotionListener
    {
        public void mouseClicked(MouseEvent e){}
        public void mouseEntered(MouseEvent e){}
        public void mouseExited(MouseEvent e){}
        public void mousePressed(MouseEvent e){}
        public void mouseReleased(MouseEvent e){}
        public void mouseDragged(MouseEvent e){}
        public void mouseMoved(MouseEvent e){}
    }
    
    private static final long serialVersionUID = 3370706902656152094L;
    private static final LaunchpadModel LP_MODEL = LaunchpadModel.getDefault();
    /**
     * The skin flags are read from the default model once, when the class is initialised, so later
     * model changes do not switch the layout.
     */
    private static final boolean SKIN_TYPE_CONTEMPOARY = LP_MODEL.isSkinTypeContempoary();
    private static final boolean SKIN_TYPE_MODERN = LP_MODEL.isSkinTypeModern();
    private static final boolean SKIN_MODERN_OR_CONTEMPORARY = SKIN_TYPE_MODERN || SKIN_TYPE_CONTEMPOARY;
    
    NavigationMenu root;
    NavigationMenu selectedMenu;
    JScrollPane scrollPane = new JScrollPane();
    /**
     * Overwritten by every constructor call, so getDefault returns the most recently built panel,
     * or null before any exists.
     */
    static  NavigationPanel instance;
    
    public static NavigationPanel getDefault()
    {
        return instance;
    }
    
    
    MouseAdapter mouseAdapter = new MouseAdapter()
    {
        
        // Set on every press and kept across drag events until the next press.
        boolean resize = false;
        // X of the last press in the coordinates of the component that got it; getAdjustedWidth
        // uses it to keep the grab offset inside the scroll bar.
        int clickLocation;
        // Cached screen x, returned instead of a fresh lookup while the source component is
        // hidden.
        int lastLocationOnScreen;
        
        // Decides whether a press starts a resize. On the scroll bar, a 15-pixel bar treats x from
        // 3 to 12 as ordinary use and its 3-pixel edges as the divider. Elsewhere, a 200-wide
        // panel with that bar has an 18-pixel hot zone, so a left-to-right press at x > 182 starts
        // a resize. In right-to-left the distance is measured from the other side, so x < 18
        // qualifies.
        private boolean isMouseLocationOnInvisibleDivider(MouseEvent e)
        {
            //only into the divider drag time, the mouse could move beyond the JScrollpane width
            //but it is possible to keep the last position
            clickLocation = e.getX();
            int clickRelatedWidth;
            ComponentOrientation currentOrientation = BidiUtilities.getCurrentComponentOrientation();
            if(currentOrientation.equals(ComponentOrientation.RIGHT_TO_LEFT))
                clickRelatedWidth = getWidth() - e.getX();
            else
                clickRelatedWidth = e.getX();
            // Scroll bar events arrive in the bar's own coordinates, so the width is measured
            // against the bar, not the panel.
            if(e.getSource() == scrollPane.getVerticalScrollBar())
            {
                if(currentOrientation.equals(ComponentOrientation.RIGHT_TO_LEFT))
                    clickRelatedWidth = scrollPane.getVerticalScrollBar().getWidth() - e.getX();
                if(clickRelatedWidth <= getVisibleScrollbarWidth()-3 && clickRelatedWidth >= 3)
                    return false;
                return true;
            }
            else
            {
                int visibleScrollbarWidth = getVisibleScrollbarWidth();
                int hotSpaceWidth = visibleScrollbarWidth == 0 ? 5 : visibleScrollbarWidth + 3;
                if(clickRelatedWidth > getWidth() - hotSpaceWidth)
                    return true;
                return false;
            }
        }

        private int getVisibleScrollbarWidth()
        {
            JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
            // Zero when the bar is null or hidden, which also gives the 5-pixel hot zone used when
            // no bar shows.
            return scrollBar != null && scrollBar.isVisible() ? scrollBar.getWidth() : 0;
        }
        
        private int getLocationOnScreen(Component c)
        {
            if(c.isVisible())
                lastLocationOnScreen = c.getLocationOnScreen().x;
            return lastLocationOnScreen;
        }
        private int getXOnScreen(MouseEvent e)
        {
            return getLocationOnScreen((Component)e.getSource()) + e.getX();
        }
        // Computes the new panel width from the pointer. Take a left-to-right panel at screen x
        // 100, 200 wide, with a 15-pixel bar at panel x 185. Pressing the bar at bar x 5 and
        // dragging to screen x 310 gives mouseLocation 210 and a width of 210 + 15 - 5 = 220. That
        // is the 20-pixel move added to the old width.
        private int getAdjustedWidth(MouseEvent e)
        {
            int mouseLocation;
            ComponentOrientation currentOrientation = BidiUtilities.getCurrentComponentOrientation();
            if(currentOrientation.equals(ComponentOrientation.RIGHT_TO_LEFT))
                mouseLocation = getWidth() - e.getX();
            else
                mouseLocation = getXOnScreen(e) - NavigationPanel.this.getLocationOnScreen().x;
            int adjustedLocation = 0;
            if(e.getSource() == scrollPane.getVerticalScrollBar())
            {
                if(currentOrientation.equals(ComponentOrientation.RIGHT_TO_LEFT))
                    adjustedLocation = mouseLocation + clickLocation;
                else
                    adjustedLocation = mouseLocation + scrollPane.getVerticalScrollBar().getWidth() - clickLocation;    
            }
            else
            {
                // For presses on the panel itself, left-to-right adds the visible bar width to the
                // pointer position, while right-to-left uses the distance from the right edge
                // unchanged.
                if(currentOrientation.equals(ComponentOrientation.RIGHT_TO_LEFT))
                    adjustedLocation = mouseLocation;
                else
                    adjustedLocation = mouseLocation + getVisibleScrollbarWidth();
            }
            return adjustedLocation;
        }
        public void mousePressed(MouseEvent e)
        {
            resize = isMouseLocationOnInvisibleDivider(e);
        }
        public void mouseDragged(MouseEvent e)
        {          
            if(resize)
            {
                // Resizes the panel held by LaunchpadView rather than this one. It then
                // revalidates and validates the frame so the layout applies the new preferred
                // width at once; only the width comes from the pointer.
                NavigationPanel panel = LaunchpadView.getDefault().getNavigationPanel();
                panel.setPreferredSize(new Dimension(getAdjustedWidth(e), Integer.MAX_VALUE)); 
                panel.revalidate();
                LaunchpadView.getDefault().getFrame().validate();
            }
        }
    };
    
    public NavigationPanel()
    {
        super();
        // Stored before the menu and layout are built.
        instance = this;
        root = new NavigationMenu();
        if(SKIN_MODERN_OR_CONTEMPORARY)
            initializeModernView();
        else
            initializeView();
        // Only records the root's default item as selected; nothing else is changed here.
        setSelectedMenu(root.getDefault());
        addFocusListener(this);

        addMouseListener(mouseAdapter);
        addMouseMotionListener(mouseAdapter);

        // The bar gets the same mouse adapter so presses near its edges can start a resize, and
        // the arrow keys scroll it by 3 units per press.
        final JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
        if(verticalScrollBar != null)
        {
            verticalScrollBar.addMouseListener(mouseAdapter);
            verticalScrollBar.addMouseMotionListener(mouseAdapter);
            verticalScrollBar.addKeyListener(new KeyAdapter() 
            {
                public void keyPressed(KeyEvent e) 
                {
                    if (e.getKeyCode()==KeyEvent.VK_DOWN) {
                        verticalScrollBar.setValue(verticalScrollBar.getValue()+3);
                    } else if (e.getKeyCode()==KeyEvent.VK_UP) {
                        verticalScrollBar.setValue(verticalScrollBar.getValue()-3);
                    } 
                }
            });         
        }

    }
    private void initializeView()
    {
        // Classic skin: a JLayeredPane has no layout manager, so the resize listener stretches the
        // scroll pane over the whole panel each time the panel resizes.
        final JLayeredPane layeredPane = this;
        Color backgroundColor = LaunchpadModel.getDefault().getNavigationBackgroundColor();
        layeredPane.setBackground(backgroundColor);
        
        layeredPane.addComponentListener(new ComponentAdapter(){
            public void componentResized(ComponentEvent e) 
            {
                scrollPane.setBounds(0,0,layeredPane.getWidth(),layeredPane.getHeight());
            }
        });
        
        // Layer 1, matching the layer the modern layout uses above its background image.
        layeredPane.add(scrollPane, new Integer(1));
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setOpaque(false);
        
        JViewport viewport = scrollPane.getViewport();
        viewport.setBackground(LaunchpadModel.getDefault().getNavigationBackgroundColor());
        viewport.setBackground(Color.red);
        // The viewport is not opaque, so the panel behind it shows through around the menu.
        viewport.setOpaque(false);
        viewport.setView(root);
    }
    
    /**
     * Modern and contemporary skins: a bottom-leading image label sits at layer 0, added for the
     * modern skin only, with the scroll pane at layer 1 above it. Both are stretched on every
     * resize. The panel and label are opaque only for the modern skin, so the contemporary skin
     * shows whatever lies behind the panel.
     */
    private void initializeModernView()
    {
        Color backgroundColor = LP_MODEL.getNavigationBackgroundColor();
        ImageIcon backgroundImageIcon = LP_MODEL.getNavigationImage();
        
        final JLabel background = new JLabel(backgroundImageIcon);
        background.setVerticalAlignment(JLabel.BOTTOM);
        background.setHorizontalAlignment(JLabel.LEADING);
        background.setBackground(backgroundColor);
        background.setOpaque(SKIN_TYPE_MODERN);
        
        
        final JLayeredPane layeredPane = this;
        layeredPane.setBackground(backgroundColor);
        layeredPane.setOpaque(SKIN_TYPE_MODERN);
        // Preferred height follows the image height, with width 0 until a drag sets a width.
        layeredPane.setPreferredSize(new Dimension(0, backgroundImageIcon.getIconHeight()));
        
        layeredPane.addComponentListener(new ComponentAdapter(){
            public void componentResized(ComponentEvent e) 
            {
                background.setBounds(0,0,layeredPane.getWidth(),layeredPane.getHeight());
                scrollPane.setBounds(0,0,layeredPane.getWidth(),layeredPane.getHeight());
            }
        });
        
        if(SKIN_TYPE_MODERN)
            layeredPane.add(background,new Integer(0));
        
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setOpaque(false);
        layeredPane.add(scrollPane, new Integer(1));

        JViewport viewport = scrollPane.getViewport();
        viewport.setBackground(LaunchpadModel.getDefault().getNavigationBackgroundColor());
        viewport.setBackground(Color.red);
        viewport.setOpaque(false);
        viewport.setView(root);
    }

    /**
     * Selection is handled inside the menu tree; this does not update selectedMenu.
     */
    public void setCurrentMenuItem(String id)
    {        
        root.selectItem(id);
    }
    public NavigationMenu getMenuItem(String id)
    {        
        return getMenuItem(id,root);
    }

    /**
     * Depth-first search that checks a node before its children and stops at the first match, so
     * with duplicate ids the earliest in that order wins. It returns null when no node matches.
     */
    private NavigationMenu getMenuItem(String id,NavigationMenu rootElement)
    {        
        NavigationMenu foundItem = null;
        if(rootElement.getId().equals(id))
            return rootElement;
        for(int i=0;i<rootElement.children.size();i++)
        {
            NavigationMenu navItem = (NavigationMenu)rootElement.children.get(i);
            foundItem = getMenuItem(id,navItem);
            if(foundItem != null)
                break;
        }
        return foundItem;
    }
    public NavigationMenu getSelectedMenu()
    {
        return selectedMenu;
    }

    public void setSelectedMenu(NavigationMenu selectedMenu)
    {
        this.selectedMenu = selectedMenu;
    }

    /*
     * {@inheritDoc}
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    public void focusGained(FocusEvent e)
    {
        // Set the scroll bar to be in focus if this has focus
        JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
        // When the bar is visible it takes focus so the arrow keys scroll. Otherwise a gray border
        // marks that the panel has focus.
        if (verticalScrollBar.isVisible()) {
            verticalScrollBar.requestFocus();
        } else {
            setBorder(BorderFactory.createLineBorder(Color.GRAY));
        }
        
    }

    /*
     * {@inheritDoc}
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    public void focusLost(FocusEvent e)
    {
        // Removes the border that focusGained adds when no scroll bar is visible.
        setBorder(null);
    }

}
