/*
 * Swing look-and-feel delegate that paints text areas over a nine-slice image chosen by the area's
 * state. installUI applies an empty border gap. paintSafely turns opacity on only while the base
 * class paints, which makes BasicTextUI call paintBackground, and then turns it off again.
 */
package com.obtaren.common.XIVComponents.textarea;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.util.ViewUtils;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;

public class XIVTextAreaUI extends BasicTextAreaUI {
    private static final long serialVersionUID = 11L;

    public static ComponentUI createUI(JComponent c) {
        return new XIVTextAreaUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.setBorder(XIVLayout.textAreaEmptyBorderGap);
    }

    protected void paintBackground(Graphics g) {
        // The focused check comes first, so a focused editable area uses image 2. An editable
        // enabled area uses image 0. Every other case uses image 1, including an enabled area that
        // is not editable.
        if (getComponent().isEditable() && getComponent().isFocusOwner()) // is focused.
        {
            ViewUtils.drawNineSlices(XIVImages.textAreaBG[2],
                    new Rectangle(getComponent().getWidth(), getComponent().getHeight()), g, null);
        } else if (getComponent().isEditable() && getComponent().isEnabled()) // normal mode.
        {
            ViewUtils.drawNineSlices(XIVImages.textAreaBG[0],
                    new Rectangle(getComponent().getWidth(), getComponent().getHeight()), g, null);
        } else {
            ViewUtils.drawNineSlices(XIVImages.textAreaBG[1],
                    new Rectangle(getComponent().getWidth(), getComponent().getHeight()), g, null);
        }
    }

    @Override
    protected void paintSafely(Graphics g) {
        // Just to avoid small black border exposed while reszing.
        getComponent().setOpaque(true);
        // BasicTextUI.paintSafely calls paintBackground only when the component is opaque, so the
        // flag must be true for this call.
        super.paintSafely(g);
        getComponent().setOpaque(false);
    }
}
