/*
 * Login-screen password delegate that keeps the parent's border, focus-loss repaint and opacity
 * toggle, but stretches a single image over the whole field instead of three slices.
 */
package com.obtaren.common.XIVComponents.textfield;

import com.obtaren.XIVImages;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class XIVLoginPasswordTextFieldUI extends XIVPasswordTextFieldUI {
    private static final long serialVersionUID = 11L;

    protected void paintBackground(Graphics g) {
        // The focus image is used only while the field is both editable and focused; any other
        // state gets the plain login image.
        if (getComponent().isEditable() && getComponent().isFocusOwner()) // is focused.
        {
            g.drawImage(XIVImages.loginTextBoxFocusBG, 0, 0, getComponent().getWidth(), getComponent().getHeight(),
                    null);
        } else {
            g.drawImage(XIVImages.loginTextBoxBG, 0, 0, getComponent().getWidth(), getComponent().getHeight(), null);
        }
    }

    public static ComponentUI createUI(JComponent b) {
        return new XIVLoginPasswordTextFieldUI();
    }
}
