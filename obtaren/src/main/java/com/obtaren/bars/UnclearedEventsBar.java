/*
 * Paints a stretchable bar showing the number of uncleared events for the current system's
 * machine, read from SystemsSummaryThread on every repaint. A mouse listener tracks hover, which
 * swaps the right cap image and the cursor. A click filters the events frame to uncleared events
 * and switches to that frame when it is not already the visible one.
 */
package com.obtaren.bars;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.manager.SystemsSummaryThread;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * The {@code UnclearedEventsBar} class implements the bar area showing the number
 * of uncleared events of the current system. Clicking it shows the uncleared events.
 */
public class UnclearedEventsBar extends JPanel {

    private static final long serialVersionUID = 11L;
    /**
     * Cap sizes are read once at construction, so XIVImages.barEventsColors must already hold its
     * images; index 0 is the left cap, 1 the stretched middle and 2 the right cap.
     */
    private int leftWidth = XIVImages.barEventsColors[0].getWidth(null);
    private int leftHeight = XIVImages.barEventsColors[0].getHeight(null);
    private int rightWidth = XIVImages.barEventsColors[2].getWidth(null);
    private int internalGapY = 0;
    /**
     * Set by the enter and exit handlers; paintComponent uses it to pick the right cap image and
     * getCursor uses it to pick the cursor.
     */
    private boolean mouseIsOver = false;

    /**
     * Creates and initializes the component
     */
    public UnclearedEventsBar() {

        initialize();
    }

    /**
     * Initializes the component
     */
    private void initialize() {

        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {

                super.mouseEntered(e);
                mouseIsOver = true;
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {

                super.mouseExited(e);
                mouseIsOver = false;
                repaint();
            }

            @Override
            public void mouseClicked(MouseEvent mouseevent) {

                super.mouseClicked(mouseevent);
                // The filter is applied before the visibility check, so a click still filters the
                // events when the events frame is already showing.
                XIVDesktop.getInstance().getCurrentEventsFrame().filterUnclearedEvents();

                if (XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.EVENTS_FRAME) return;

                // The wait cursor is shown only while the frame switch runs, and the finally block
                // restores the default cursor even if switchToFrame throws.
                XIVPortal.getInstance().setCursor(XIVImages.WaitCursor);
                try {

                    XIVPortal.switchToFrame(XIVLayout.EVENTS_FRAME);
                } finally {

                    XIVPortal.getInstance().setCursor(XIVImages.DefaultCursor);
                }
            }
        });
    }

    @Override
    protected void paintComponent(Graphics g) {

        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHints(XIVImages.aAliasT);

        super.paintComponent(g2d);

        String currentMachine = XIVState.getCurrentSystem().getSysConfig().getMachineName();
        // The count is looked up by machine name on each repaint, so the bar shows whatever
        // SystemsSummaryThread holds at paint time.
        String noOfUnclearedEvents = Integer.toString(SystemsSummaryThread.getInstance().getNumberOfUnclearedEvents(
                        currentMachine));
        int rightShift = 0;
        int textSize = g.getFontMetrics(XIVImages.barEventsFont).stringWidth(noOfUnclearedEvents);
        // The left offset shrinks as the text widens and is clamped to 0..13: a 20 px string gives
        // 8, a 10 px string gives 18 capped to 13, and a 30 px string gives 0.
        int moreShift = Math.min(Math.max(28 - textSize, 0), 13);
        g.drawImage(XIVImages.barEventsColors[0], 13 + moreShift - rightShift, 0 + internalGapY, this);
        // The middle image is stretched to fill the gap between the caps, so its width is the
        // component width minus the offset and both cap widths.
        g.drawImage(XIVImages.barEventsColors[1], 13 + moreShift - rightShift + leftWidth, 0 + internalGapY, getWidth()
                - 13 - moreShift - leftWidth - rightWidth, leftHeight, this);

        if (!mouseIsOver) {

            g.drawImage(XIVImages.barEventsColors[2], getWidth() - rightWidth - rightShift, 0 + internalGapY, this);
        } else {

            g.drawImage(XIVImages.barEventsOver, getWidth() - rightWidth - rightShift, 0 + internalGapY, this);
        }

        int x = 29 + moreShift - rightShift;
        int y = 14;
        g.setFont(XIVImages.barEventsFont);
        g.setColor(XIVImages.eventsBarShadowColor);
        // The count is drawn first in the shadow colour one pixel higher, then in white at the
        // baseline, so the shadow shows above the white text.
        g.drawString(noOfUnclearedEvents, x, y - 1);
        g.setColor(Color.WHITE);
        g.drawString(noOfUnclearedEvents, x, y);
    }

    @Override
    public Cursor getCursor() {

        // The hand cursor is returned while hovered instead of calling setCursor, so the cursor
        // follows mouseIsOver without any extra state.
        if (mouseIsOver) return XIVImages.HandCursor;
        return super.getCursor();
    }
}
