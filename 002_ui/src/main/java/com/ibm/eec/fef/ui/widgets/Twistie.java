/*
 * Paints an expand/collapse triangle onto the widget's own surface, pointing down when expanded
 * and right when collapsed. The size field drives both the painting and the layout size, and
 * setExpanded repaints only when the state actually changes.
 */
package com.ibm.eec.fef.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

/**
 * An expand-collapse glyph drawn as a filled triangle.
 */
public class Twistie extends Composite
{
    private Point size = new Point(16, 16);
    private boolean expanded = false;
    private PaintListener paintListener = new PaintListener()
    {

        public void paintControl(PaintEvent e)
        {
            e.gc.setBackground(getBackground());
            e.gc.fillRectangle(0, 0, size.x, size.y);

            // When wider than tall, keep the glyph at the right edge
            Point center = new Point(size.x / 2, size.y / 2);
            // When the widget is wider than tall, the glyph sits at the right edge; for 24x16,
            // center.x = 24 - 8 = 16.
            if (size.x > size.y)
                center.x = size.x - (size.y / 2);

            // The triangle scales with the height
            int diff = size.y / 4;

            // Paint
            e.gc.setBackground(getForeground());

            // Expanded
            if (expanded)
            {
                // Downward triangle; for 16x16 (center 8,8, diff 4) the points are (-1,3), (16,3),
                // (8,12), (7,12).
                e.gc.fillPolygon(new int[] {
                    center.x - 1 - 2 * diff, center.y - 1 - diff,
                    center.x + 2 * diff, center.y - 1 - diff,
                    center.x, center.y + diff,
                    center.x - 1, center.y + diff });
            }
            // Collapsed
            else
            {
                // Right-pointing triangle; for 16x16 the points are (4,-1), (13,7), (13,8),
                // (4,16).
                e.gc.fillPolygon(new int[] {
                    center.x - diff, center.y - 1 - 2 * diff,
                    center.x + diff + 1, center.y - 1,
                    center.x + diff + 1, center.y,
                    center.x - diff, center.y + 2 * diff });
            }
        }
    };

    /**
     * @param parent
     * @param style
     */
    public Twistie(Composite parent, int style)
    {
        super(parent, style | SWT.NO_FOCUS);
        addPaintListener(paintListener);
    }

    public void setExpanded(boolean expanded)
    {
        if (expanded != this.expanded)
        {
            this.expanded = expanded;
            redraw();
        }
    }

    public void setPreferredSize(Point size)
    {
        // Odd dimensions are rounded down to even, so 17 becomes 16; the caller's Point is changed
        // in place and kept.
        if (size.x % 2 != 0)
            size.x--;
        if (size.y % 2 != 0)
            size.y--;
        this.size = size;
        super.setSize(size);
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed)
    {
        // Width and height hints are ignored; layouts always get the preferred size.
        return size;
    }
}
