/*
 * A JLabel whose text is painted through a TextStyle: updateUI installs a BasicLabelUI subclass
 * whose paintEnabledText takes textStyleOver while isOver is true and textStyle otherwise, then
 * hands drawing to ViewUtils.drawStringByTextStyle. With no style chosen it falls back to standard
 * label text painting. A mouse listener flips isOver and repaints, and setTextStyleWhenOver
 * attaches it only while a hover style is set. Tooltip creation and placement are delegated to
 * XIVToolTip.
 */
package com.obtaren.common.XIVComponents.label;

import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.util.ViewUtils;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Similar to Swing JLabel, but uses implementation of {@link TextStyle} (in its paintEnabledText() method)
 * to render its value.
 *
 */

public class XIVStyledLabel extends JLabel implements XIVTooltipable {
    private static final long serialVersionUID = 1L;
    /**
     * Normal style. It stays null until setTextStyle is called, and while it is null the label
     * paints its text the standard way.
     */
    TextStyle textStyle;
    TextStyle textStyleOver;
    /**
     * Only mouseListenerForOverCheck sets this, and the installed UI reads it on each paint.
     */
    boolean isOver = false;
    private MouseListener mouseListenerForOverCheck = new MouseAdapter() {
        public void mouseEntered(MouseEvent e) {
            isOver = true;
            repaint();
        }

        public void mouseExited(MouseEvent e) {
            isOver = false;
            repaint();
        }
    };

    public XIVStyledLabel() {
        super();
    }

    public XIVStyledLabel(Icon image, int horizontalAlignment) {
        super(image, horizontalAlignment);

    }

    public XIVStyledLabel(Icon image) {
        super(image);

    }

    public XIVStyledLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }

    /**
     * When the style has a font, that font replaces the label font right after the base
     * constructor runs.
     */
    public XIVStyledLabel(String text, int horizontalAlignment, TextStyle textStyle) {
        this(text, horizontalAlignment);
        setTextStyle(textStyle);
    }

    public XIVStyledLabel(int horizontalAlignment, TextStyle textStyle) {
        this((Icon) null, horizontalAlignment);
        setTextStyle(textStyle);
    }

    public XIVStyledLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    public XIVStyledLabel(String text) {
        super(text);
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
    }

    @Override
    public void updateUI() {
        // JLabel's constructors call updateUI, so this UI is in place before any style is
        // assigned. The styles are read on every paint rather than captured here.
        this.setUI(new BasicLabelUI() {
            @Override
            protected void paintEnabledText(JLabel l, Graphics g, String s, int textX, int textY) {
                if (s == null)
                    return;

                // For example, with the pointer over the label and textStyleOver set, that style
                // is used. If textStyleOver is null while isOver is true, the null check below
                // gives default painting.
                TextStyle ts = isOver ? textStyleOver : textStyle;
                if (ts == null) {
                    super.paintEnabledText(l, g, s, textX, textY);
                    return;
                }

                ViewUtils.drawStringByTextStyle(g, s, textX, textY, ts, XIVStyledLabel.this);
            }
        });
    }


    public TextStyle getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(TextStyle textStyle) {
        // textStyle must be non-null here because its font is read at once. Copying the font to
        // the label keeps the base UI's text measurement and layout, which use the label font, in
        // step with the style.
        this.textStyle = textStyle;
        Font f = textStyle.getFont();
        if (f != null) {
            setFont(f);
        }
    }

    public TextStyle getTextStyleOver() {
        return textStyleOver;
    }

    /**
     * Changes text style when cursor is over the label.
     * @param textStyleOver
     */
    public void setTextStyleWhenOver(TextStyle textStyleOver) {
        this.textStyleOver = textStyleOver;
        if (textStyleOver != null) {
            // Removing first keeps the listener registered only once when this is called
            // repeatedly, since Swing accepts the same listener twice.
            this.removeMouseListener(mouseListenerForOverCheck);
            this.addMouseListener(mouseListenerForOverCheck);
        } else {
            this.removeMouseListener(mouseListenerForOverCheck);
        }

    }

    @Override
    public JToolTip createToolTip() {
        return XIVToolTip.createToolTip(this);
    }

    @Override
    public Point getToolTipLocation(MouseEvent me) {
        return XIVToolTip.getTooltipLocation(me, this);
    }
}
