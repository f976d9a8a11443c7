/*
 * Formatted text field delegate that removes the border and draws a three-slice background:
 * smallTextBoxBG image 0 when enabled and image 1 when disabled. Painting is wrapped in the same
 * opacity toggle used by the other text delegates.
 */
package com.obtaren.common.XIVComponents.textfield;

import com.obtaren.XIVImages;
import com.obtaren.common.util.ViewUtils;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFormattedTextFieldUI;

public class XIVFormattedTextFieldUI extends BasicFormattedTextFieldUI {
    private static final long serialVersionUID = 11L;

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);

        // With no border there are no border insets; the translate in paintBackground supplies the
        // left offset instead.
        c.setBorder(null);
    }

    protected void paintSafely(Graphics g) {
        // Just to avoid small black border exposed while reszing.
        getComponent().setOpaque(true);
        // The base class calls paintBackground only while the component is opaque.
        super.paintSafely(g);
        getComponent().setOpaque(false);
    }

    protected void paintBackground(Graphics g) {
        if (getComponent().isEnabled()) {
            ViewUtils.drawLeftCenterRightSlices(XIVImages.smallTextBoxBG[0],
                    new Rectangle(getComponent().getWidth(), getComponent().getHeight()), g, null);
        } else {
            ViewUtils.drawLeftCenterRightSlices(XIVImages.smallTextBoxBG[1],
                    new Rectangle(getComponent().getWidth(), getComponent().getHeight()), g, null);
        }
        // Shifts the origin 4 px right on the same Graphics, so the highlights, text and caret
        // painted after the background all draw with that offset.
        g.translate(4, 0);
    }

    public static ComponentUI createUI(JComponent b) {
        return new XIVFormattedTextFieldUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
    }
}
