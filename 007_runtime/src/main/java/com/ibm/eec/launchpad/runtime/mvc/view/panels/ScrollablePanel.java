package com.ibm.eec.launchpad.runtime.mvc.view.panels;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;

/**
 * When the direct parent is a JViewport, this panel fills the viewport in each direction whose
 * size lies within its own minimum and maximum, and scrolls otherwise.
 */
public class ScrollablePanel extends JPanel implements Scrollable {

    static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5648-F10 (C) Copyright Acme Software 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software." ; //$NON-NLS-1$

    private static final long serialVersionUID = 3374802033894321161L;

    /**
     * Returns true if the viewport's height is between this panel's minimumSize and maximumSize.
     * 
     * @return true if the viewport's height is between this panel's minimumSize and maximumSize
     * @see javax.swing.Scrollable#getScrollableTracksViewportHeight()
     */
    public boolean getScrollableTracksViewportHeight() {
        Component parent = getParent();
        if (parent instanceof JViewport) {
            JViewport viewport = (JViewport) parent;
            int viewportHeight = viewport.getHeight();
            // Both bounds are inclusive: with minimum height 100 and maximum 400, a viewport 300
            // high tracks, while one 80 high leaves the panel at its own height and scrolls.
            if ((viewportHeight >= getMinimumSize().height) && (viewportHeight <= getMaximumSize().height)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the viewport's width is between this panel's minimumSize and maximumSize.
     * 
     * @return Returns true if the viewport's width is between this panel's minimumSize and maximumSize.
     * @see javax.swing.Scrollable#getScrollableTracksViewportWidth()
     */
    public boolean getScrollableTracksViewportWidth() {
        Component parent = getParent();
        if (parent instanceof JViewport) {
            JViewport viewport = (JViewport) parent;
            int viewportWidth = viewport.getWidth();

            if ((viewportWidth >= getMinimumSize().width) && (viewportWidth <= getMaximumSize().width)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return this panel's getPreferredSize(). 
     * 
     * @return Return this panel's getPreferredSize().
     * 
     * @see javax.swing.Scrollable#getPreferredScrollableViewportSize()
     */
    public Dimension getPreferredScrollableViewportSize() {
        // The scroll pane asks for room to show the whole panel at its preferred size.
        return getPreferredSize();
    }

    /**
     * Returns 1. 
     * 
     * @return Returns 1
     * 
     * @see javax.swing.Scrollable#getScrollableBlockIncrement(java.awt.Rectangle, int, int)
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // Unit and block scrolling both move one pixel, whatever the orientation or direction.
        return 1;
    }
    
    /**
     * Returns 1. 
     * 
     * @return Returns 1
     * 
     * @see javax.swing.Scrollable#getScrollableUnitIncrement(java.awt.Rectangle, int, int)
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 1;
    }
}
