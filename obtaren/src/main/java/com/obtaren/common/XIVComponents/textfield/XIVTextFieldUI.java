/*
 * Text field delegate that paints a three-slice background chosen from four states and two sizes,
 * sets the font and border, and repaints on every focus change. paintBackground tests for error
 * first, then focus, then editable and enabled, and falls back to the last image.
 * XIVComboBox.isSmallComponent picks between the smallTextBoxBG and textBoxBG image sets. The
 * error state is read from the is_error client property; nothing here listens for that property,
 * so a change shows at the next paint.
 */
package com.obtaren.common.XIVComponents.textfield;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.util.ViewUtils;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;

public class XIVTextFieldUI extends BasicTextFieldUI {
    private static final long serialVersionUID = 11L;

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.setBorder(XIVLayout.textFieldEmptyBorderGap);

        // Both focus events repaint because focus chooses a different background image.
        c.addFocusListener(new FocusListener() {
            @Override
            public void focusLost(FocusEvent e) {
                if (getComponent() != null) {
                    getComponent().repaint();
                }
            }

            @Override
            public void focusGained(FocusEvent e) {
                if (getComponent() != null) {
                    getComponent().repaint();
                }
            }
        });
    }

    protected void paintSafely(Graphics g) {
        // Just to avoid small black border exposed while reszing.
        getComponent().setOpaque(true);
        super.paintSafely(g);
        getComponent().setOpaque(false);
    }

    protected void paintBackground(Graphics g) {
        boolean isSmall = XIVComboBox.isSmallComponent(getComponent());
        boolean isError = isError(getComponent());
        // Error takes priority over focus and the other states.
        if (isError) {
            // Small fields use smallTextBoxBG image 2 for both the error and focus states; large
            // fields use textBoxBG image 3 for error and image 2 for focus.
            ViewUtils.drawLeftCenterRightSlices(isSmall ? XIVImages.smallTextBoxBG[2] : XIVImages.textBoxBG[3],
                    new Rectangle(getComponent().getWidth(), getComponent().getHeight()), g, null);
        } else if (getComponent().isEditable() && getComponent().isFocusOwner()) // is focused.
        {
            ViewUtils.drawLeftCenterRightSlices(isSmall ? XIVImages.smallTextBoxBG[2] : XIVImages.textBoxBG[2],
                    new Rectangle(getComponent().getWidth(), getComponent().getHeight()), g, null);
        } else if (getComponent().isEditable() && getComponent().isEnabled()) // normal mode.
        {
            // An enabled field that is not editable falls through to the same image as a disabled
            // field.
            ViewUtils.drawLeftCenterRightSlices(isSmall ? XIVImages.smallTextBoxBG[0] : XIVImages.textBoxBG[0],
                    new Rectangle(getComponent().getWidth(), getComponent().getHeight()), g, null);
        } else {
            ViewUtils.drawLeftCenterRightSlices(isSmall ? XIVImages.smallTextBoxBG[1] : XIVImages.textBoxBG[1],
                    new Rectangle(getComponent().getWidth(), getComponent().getHeight()), g, null);
        }
    }

    public static ComponentUI createUI(JComponent b) {
        return new XIVTextFieldUI();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();

        final JComponent editor = getComponent();
        // Runs after super.installDefaults, so this font replaces the one that call installed.
        editor.setFont(XIVImages.textFieldRegular);
    }

    /**
     * True only when is_error holds Boolean.TRUE. A missing value or FALSE gives false, and a
     * non-Boolean value throws ClassCastException at the cast.
     */
    public static boolean isError(final JComponent comp) {
        final Object clientProperty = comp.getClientProperty("is_error");
        return (clientProperty != null) && ((Boolean) clientProperty);
    }
}
