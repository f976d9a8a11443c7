/*
 * Transparent-theme scroll bar whose look hangs on one hover flag, onTop, shared by the bar and
 * both arrow buttons. A mouse listener sets the flag on enter, clears it on exit, and repaints.
 * While the flag is set, the vertical track center uses its focused image and each button paints
 * its focused rollover image beneath its arrow. The buttons get the listener when created, and the
 * bar gets it after its first track paint.
 */
package com.obtaren.common.XIVComponents.scrollbar;

import com.obtaren.images.XIVScrollBarUIImages;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;

public class XIVTransparentScrollBarUI extends XIVScrollBarUI {
    /**
     * Public and shared: hovering either button or the bar lights up both buttons and the track
     * together.
     */
    public boolean onTop = false;

    public XIVTransparentScrollBarUI() {
        super(XIVScrollBarUIImages.ScrollBarTheme.Transparent, false);
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        super.createIncreaseButton(orientation);
        increaseButton.addMouseListener(mouseListen);
        // Unfilled, so only the images painted in createButton's paintComponent show.
        increaseButton.setContentAreaFilled(false);
        return increaseButton;
    }

    @Override
    protected JButton createDecreaseButton(int orientation) {
        super.createDecreaseButton(orientation);
        decreaseButton.addMouseListener(mouseListen);
        decreaseButton.setContentAreaFilled(false);
        return decreaseButton;
    }

    @Override
    protected JButton createButton(final Image curScrollbarArrow) {
        JButton jButton = new JButton(new ImageIcon(curScrollbarArrow)) {

            private static final long serialVersionUID = 1L;

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (onTop) {
                    // The bottom arrow gets the increase rollover and any other arrow the decrease
                    // rollover; both are drawn at the increase rollover's size.
                    g.drawImage(
                            curScrollbarArrow
                                    .equals(XIVTransparentScrollBarUI.this.scrollbarArrowBottom) ? getIncreasRollover()
                                    : XIVTransparentScrollBarUI.this
                                            .getDecreaseRollover(), 0, 0,
                            getIncreasRollover().getWidth(this),
                            getIncreasRollover().getHeight(this), null);
                }
                // Drawn last so the arrow sits over the rollover background, at its own width but
                // the increase rollover's height.
                g.drawImage(curScrollbarArrow, 0, 0,
                        curScrollbarArrow.getWidth(this),
                        getIncreasRollover().getHeight(this), null);
            }
        };

        return jButton;
    }

    @Override
    protected Image getCenterImage() {
        if (onTop) {
            return scrollbarTrackCenterFocused;
        }
        return super.getCenterImage();
    }

    /**
     * Returning the focused images also changes the rollover icons the base class sets on the
     * buttons; the pressed icons keep the base 'Over' images.
     */
    @Override
    protected Image getIncreasRollover() {
        return scrollbarArrowBottomFocused;
    }

    @Override
    protected Image getDecreaseRollover() {
        return scrollbarArrowTopFocused;
    }

    MouseListener mouseListen = new MouseAdapter() {
        @Override
        public void mouseExited(MouseEvent e) {
            onTop = false;
            scrollbar.repaint();
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            onTop = true;
            scrollbar.repaint();
        }
    };

    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
        // Painting comes first, so hover on the bar itself is tracked only from the first track
        // paint onward.
        super.paintTrack(g, c, trackBounds);
        // register the hover listener only once, not on every repaint
        for (MouseListener listener : scrollbar.getMouseListeners()) {
            if (listener == mouseListen) {
                return;
            }
        }
        scrollbar.addMouseListener(mouseListen);
    }
}
