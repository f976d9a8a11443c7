/*
 * Scroll bar look for combo boxes: the combobox theme without the edge line, with the vertical
 * thumb nudged up one pixel near the top of its range.
 */
package com.obtaren.common.XIVComponents.scrollbar;

import com.obtaren.images.XIVScrollBarUIImages;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollBar;

public class XIVScrollbarComboboxUI extends XIVScrollBarUI {
    private static final long serialVersionUID = 11L;

    public XIVScrollbarComboboxUI() {
        super(XIVScrollBarUIImages.ScrollBarTheme.Combobox, false);
    }

    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
            // At value 0 or 1 the thumb is drawn one pixel higher; the shift is undone afterwards
            // so it does not affect later painting.
            int nearTopOffset = scrollbar.getValue() <= 1 ? 1 : 0;
            g.translate(0, -nearTopOffset);
            super.paintThumb(g, c, thumbBounds);
            g.translate(0, nearTopOffset);
        } else {
            super.paintThumb(g, c, thumbBounds);
        }
    }
}
