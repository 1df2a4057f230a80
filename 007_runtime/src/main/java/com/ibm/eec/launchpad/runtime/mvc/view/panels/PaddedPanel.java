/*
 * Wraps one component in a transparent scrollable panel, with empty struts giving xpad pixels of
 * space left and right and ypad pixels above and below.
 */
package com.ibm.eec.launchpad.runtime.mvc.view.panels;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JComponent;

public class PaddedPanel extends ScrollablePanel {

    
    protected static final long serialVersionUID = 4715745789199L;

    public PaddedPanel(JComponent contents, int xpad, int ypad) {
        setLayout(new BorderLayout());
        add(contents, BorderLayout.CENTER);
        // The struts add their width to the contents' preferred width, so an xpad of 10 adds 20
        // pixels in total.
        add(Box.createHorizontalStrut(xpad),BorderLayout.EAST);
        add(Box.createHorizontalStrut(xpad), BorderLayout.WEST);
        add(Box.createVerticalStrut(ypad), BorderLayout.NORTH);
        add(Box.createVerticalStrut(ypad), BorderLayout.SOUTH);
        // Not painting a background lets the parent show through the padding.
        setOpaque(false);
    }
}
