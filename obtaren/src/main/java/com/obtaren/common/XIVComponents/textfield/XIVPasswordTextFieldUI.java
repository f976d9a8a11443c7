/*
 * Password field delegate that draws a three-slice background from textBoxBG: image 0 when the
 * field is enabled and editable, image 1 otherwise. installUI applies the shared empty border gap
 * and adds a focus listener. paintSafely turns opacity on only around the base painting, so the
 * base class calls paintBackground.
 */
package com.obtaren.common.XIVComponents.textfield;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.util.ViewUtils;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;

public class XIVPasswordTextFieldUI extends BasicPasswordFieldUI {
    private static final long serialVersionUID = 11L;

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.setBorder(XIVLayout.textFieldEmptyBorderGap);

        // Repaints only when focus is lost; focusGained does nothing. The background here does not
        // depend on focus, but the login subclass's background does.
        c.addFocusListener(new FocusListener() {
            @Override
            public void focusLost(FocusEvent e) {
                // BasicTextUI.uninstallUI clears the component and nothing here removes this
                // listener, so the guard covers focus events that arrive afterwards.
                if (getComponent() != null) {
                    getComponent().repaint();
                }
            }

            @Override
            public void focusGained(FocusEvent e) {
            }
        });
    }

    protected void paintSafely(Graphics g) {
        // Just to avoid small black border exposed while reszing.
        getComponent().setOpaque(true);
        // Opacity is true only during this call, so Swing otherwise treats the field as
        // see-through and paints the parent behind it.
        super.paintSafely(g);
        getComponent().setOpaque(false);
    }

    protected void paintBackground(Graphics g) {
        // A field that is enabled but not editable gets the same image as a disabled one.
        if (getComponent().isEnabled() && getComponent().isEditable()) {
            ViewUtils.drawLeftCenterRightSlices(XIVImages.textBoxBG[0],
                    new Rectangle(getComponent().getWidth(), getComponent().getHeight()), g, null);
        } else {
            ViewUtils.drawLeftCenterRightSlices(XIVImages.textBoxBG[1],
                    new Rectangle(getComponent().getWidth(), getComponent().getHeight()), g, null);
        }
    }

    public static ComponentUI createUI(JComponent b) {
        return new XIVPasswordTextFieldUI();
    }
}
