package com.ibm.eec.fef.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * A Multi-Line Label that is vertically expandable.
 * It wraps its text and never computes a width smaller than
 * its longest word.
 */
public class MultiLineLabel extends Label
{
    private int minWidth = -1;
    static GC gc = null;

    /**
     * One shared GC is created on the UI thread through syncExec and is disposed only when the
     * default Display is disposed. Every label measures with it.
     */
    static
    {
        Display.getDefault().syncExec(new Runnable()
        {
            public void run()
            {
                gc = new GC(Display.getDefault());
                Display.getDefault().disposeExec(new Runnable()
                        {
                    public void run()
                    {
                        gc.dispose();
                    }
                        });
            }
        });
    }

    /**
     * Create a MultiLineLabel
     * @param parent Parent of this label
     * @param style Style bits for the SWT Label
     */
    public MultiLineLabel(Composite parent, int style)
    {
        // WRAP is always added so the text flows onto further lines.
        super(parent, style | SWT.WRAP);
    }

    /**
     * Empty so that SWT allows this subclass of Label.
     */
    @Override
    protected void checkSubclass()
    {
    }

    public void setText(String text)
    {
        super.setText(text);
        // Both the text and the font change word widths, so minWidth is recomputed after each.
        updateMinimumSize();
    }

    public void setFont(Font font)
    {
        super.setFont(font);
        updateMinimumSize();
    }

    private void updateMinimumSize()
    {
        // With no GC or no text, minWidth keeps its previous value.
        if ((gc == null) || (getText() == null))
            return;
        gc.setFont(getFont());
        minWidth = -1;
        // minWidth becomes the pixel width of the widest whitespace-separated word in the label's
        // current font. For "a bb" it is the width of "bb".
        String[] words = getText().split("\\s+");
        for (int i = 0; i < words.length; i++)
            minWidth = Math.max(minWidth, gc.textExtent(words[i]).x);
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed)
    {
        // Our wHint may be less than the longest word in our text.
        // If so, increase wHint to that word's width and let the
        // height be recalculated.
        if ((wHint != SWT.DEFAULT) && (wHint < minWidth))
        {
            // Dropping the height hint lets the height be recomputed for the wider width, which
            // usually means fewer lines.
            wHint = minWidth;
            hHint = SWT.DEFAULT;
        }

        return super.computeSize(wHint, hHint, changed);
    }
}
