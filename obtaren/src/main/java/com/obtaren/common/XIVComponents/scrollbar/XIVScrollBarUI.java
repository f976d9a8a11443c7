/*
 * Paints a Swing scroll bar entirely from theme images. The constructor pulls each image for the
 * chosen ScrollBarTheme into fields, and installDefaults derives the bar's thickness and minimum
 * thumb length from those images. The paint methods then join fixed-size end pieces and a
 * stretched middle piece for the track and the thumb. Vertical bars use the top/bottom/center
 * images and horizontal bars the left/right/centerH ones, chosen by the scroll bar's current
 * orientation on each call. The arrow buttons' rollover state feeds back into track painting, so a
 * shared mouse listener repaints the whole bar as the pointer moves over them. Subclasses change
 * the look through the theme argument and the createButton, getCenterImage and rollover-image
 * hooks.
 */
package com.obtaren.common.XIVComponents.scrollbar;

import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.images.XIVScrollBarUIImages;
import com.obtaren.images.XIVScrollBarUIImages.ScrollBarImages;
import com.obtaren.images.XIVScrollBarUIImages.ScrollBarTheme;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

public class XIVScrollBarUI extends MetalScrollBarUI {
    /**
     * Bar thickness in pixels: the thumb center image's width plus one, set in installDefaults and
     * used by both the preferred size and the minimum thumb size.
     */
    private int scrollBarWidth;
    /**
     * Set when Swing asks for the arrow buttons during install; paintTrack reads their rollover
     * state, so both must exist before the first track paint.
     */
    protected JButton decreaseButton;
    protected JButton increaseButton;
    /**
     * Set in installDefaults from image heights; getMinimumThumbSize reports it along the scroll
     * axis for either orientation.
     */
    private int minimumThumbLength;
    /**
     * Themed images, filled by initialize from the theme's map; 'Over' variants are shown on
     * rollover or press, and 'Focused' variants are not read by this class's own painting. A key
     * missing from the map leaves its field null.
     */
    protected Image scrollbarThumbTop;
    protected Image scrollbarThumbTopOver;
    protected Image scrollbarThumbTopFocused;
    protected Image scrollbarThumbCenter;
    protected Image scrollbarThumbCenterOver;
    protected Image scrollbarThumbCenterFocused;
    protected Image scrollbarThumbBottom;
    protected Image scrollbarThumbBottomOver;
    protected Image scrollbarThumbBottomFocused;
    protected Image scrollbarThumbLeft;
    protected Image scrollbarThumbLeftOver;

    protected Image scrollbarThumbCenterH;
    protected Image scrollbarThumbCenterHOver;

    protected Image scrollbarThumbRight;
    protected Image scrollbarThumbRightOver;

    protected Image scrollbarArrowTop;
    protected Image scrollbarArrowTopOver;
    protected Image scrollbarArrowTopFocused;

    protected Image scrollbarArrowBottom;
    protected Image scrollbarArrowBottomOver;
    protected Image scrollbarArrowBottomFocused;

    protected Image scrollbarArrowLeft;
    protected Image scrollbarArrowLeftOver;
    protected Image scrollbarArrowRight;
    protected Image scrollbarArrowRightOver;

    protected Image scrollbarTrackTop;
    protected Image scrollbarTrackTopOver;
    protected Image scrollbarTrackCenter;
    protected Image scrollbarTrackCenterFocused;
    protected Image scrollbarTrackBottom;
    protected Image scrollbarTrackBottomOver;

    protected Image scrollbarTrackLeft;
    protected Image scrollbarTrackLeftOver;

    protected Image scrollbarTrackCenterH;

    protected Image scrollbarTrackRight;
    protected Image scrollbarTrackRightOver;
    /**
     * Read only by initialize, so the theme is fixed for the life of the instance.
     */
    private ScrollBarTheme scrollbarTheme;
    /**
     * When false, paintTrack stops after the images and skips the one-pixel edge line.
     */
    protected boolean drawBorder;

    /**
     * Used by createUI, so scroll bars installed through the UIManager get the default theme with
     * the edge line.
     */
    public XIVScrollBarUI() {
        this(ScrollBarTheme.Default, true);
    }

    /**
     * Loads the images at construction, before any scroll bar is attached; installUI later
     * supplies the scrollbar field that the other methods read.
     */
    public XIVScrollBarUI(ScrollBarTheme theme, boolean drawBorder) {
        super();
        this.scrollbarTheme = theme;
        this.drawBorder = drawBorder;
        this.initialize();
    }

    /**
     * Copies each image out of the theme's map into its field once, so painting reads fields
     * instead of doing map lookups.
     */
    private void initialize() {
        HashMap<ScrollBarImages, Image> images = ScrollBarTheme
                .getImagesByTheme(scrollbarTheme);

        scrollbarThumbTop = images.get(ScrollBarImages.ThumbTop);
        scrollbarThumbTopOver = images.get(ScrollBarImages.ThumbTopOver);
        scrollbarThumbTopFocused = images.get(ScrollBarImages.ThumbTopFocused);
        scrollbarThumbCenter = images.get(ScrollBarImages.ThumbCenter);
        scrollbarThumbCenterOver = images.get(ScrollBarImages.ThumbCenterOver);
        scrollbarThumbCenterFocused = images
                .get(ScrollBarImages.ThumbCenterFocused);
        scrollbarThumbBottom = images.get(ScrollBarImages.ThumbBottom);
        scrollbarThumbBottomOver = images.get(ScrollBarImages.ThumbBottomOver);
        scrollbarThumbBottomFocused = images
                .get(ScrollBarImages.ThumbBottomFocused);
        scrollbarThumbLeft = images.get(ScrollBarImages.ThumbLeft);
        scrollbarThumbLeftOver = images.get(ScrollBarImages.ThumbLeftOver);
        scrollbarThumbCenterH = images.get(ScrollBarImages.ThumbCenterH);
        scrollbarThumbCenterHOver = images
                .get(ScrollBarImages.ThumbCenterHOver);
        scrollbarThumbRight = images.get(ScrollBarImages.ThumbRight);
        scrollbarThumbRightOver = images.get(ScrollBarImages.ThumbRightOver);
        scrollbarArrowTop = images.get(ScrollBarImages.ArrowTop);
        scrollbarArrowTopOver = images.get(ScrollBarImages.ArrowTopOver);
        scrollbarArrowTopFocused = images.get(ScrollBarImages.ArrowTopFocused);
        scrollbarArrowBottom = images.get(ScrollBarImages.ArrowBottom);
        scrollbarArrowBottomOver = images.get(ScrollBarImages.ArrowBottomOver);
        scrollbarArrowBottomFocused = images
                .get(ScrollBarImages.ArrowBottomFocused);
        scrollbarArrowLeft = images.get(ScrollBarImages.ArrowLeft);
        scrollbarArrowLeftOver = images.get(ScrollBarImages.ArrowLeftOver);
        scrollbarArrowRight = images.get(ScrollBarImages.ArrowRight);
        scrollbarArrowRightOver = images.get(ScrollBarImages.ArrowRightOver);
        scrollbarTrackTop = images.get(ScrollBarImages.TrackTop);
        scrollbarTrackTopOver = images.get(ScrollBarImages.TrackTopOver);
        scrollbarTrackCenter = images.get(ScrollBarImages.TrackCenter);
        scrollbarTrackCenterFocused = images
                .get(ScrollBarImages.TrackCenterFocused);
        scrollbarTrackBottom = images.get(ScrollBarImages.TrackBottom);
        scrollbarTrackBottomOver = images.get(ScrollBarImages.TrackBottomOver);
        scrollbarTrackLeft = images.get(ScrollBarImages.TrackLeft);
        scrollbarTrackLeftOver = images.get(ScrollBarImages.TrackLeftOver);
        scrollbarTrackCenterH = images.get(ScrollBarImages.TrackCenterH);
        scrollbarTrackRight = images.get(ScrollBarImages.TrackRight);
        scrollbarTrackRightOver = images.get(ScrollBarImages.TrackRightOver);
    }

    /**
     * UIManager looks this static factory up when the class is registered as ScrollBarUI, as main
     * does. The component argument is ignored, and each call returns a fresh default-themed
     * instance, so bars never share buttons or rollover state.
     */
    public static ComponentUI createUI(JComponent b) {
        return new XIVScrollBarUI();
    }

    @Override
    protected void installDefaults() {
        // The one-pixel empty border on the left of a vertical bar or the top of a horizontal one
        // keeps the track off that edge, where paintTrack draws its border line at coordinate 0.
        if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
            scrollbar.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
        } else {
            scrollbar.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
        }
        super.installDefaults();
        // Sizes come from the images, not from UIManager values. For example, a 14-pixel-wide
        // center gives a 15-pixel bar, and a 2-pixel-tall center with 3-pixel ends gives a minimum
        // thumb of 7*2+3+3 = 20 pixels. installDefaults reads the thumb center, top and bottom
        // images, so the theme must supply all three.
        scrollBarWidth = scrollbarThumbCenter.getWidth(scrollbar) + 1;
        minimumThumbLength = 7 * scrollbarThumbCenter.getHeight(scrollbar)
                + scrollbarThumbTop.getHeight(scrollbar)
                + scrollbarThumbBottom.getHeight(scrollbar);
    }

    @Override
    protected JButton createDecreaseButton(int orientation) {
        // Vertical bars get the up arrow and horizontal ones the left arrow; the scroll bar's own
        // orientation decides, not the orientation parameter.
        Image curScrollbarTopArrow = scrollbarArrowTop;
        Image curScrollbarTopArrowOver = scrollbarArrowTopOver;
        if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
            curScrollbarTopArrow = scrollbarArrowLeft;
            curScrollbarTopArrowOver = scrollbarArrowLeftOver;
        }
        // Built through the createButton hook. The pressed icon keeps the plain 'Over' image,
        // while the rollover icon comes from the overridable getDecreaseRollover.
        decreaseButton = createButton(curScrollbarTopArrow);
        decreaseButton.setBorder(null);
        decreaseButton.setOpaque(false);
        decreaseButton.setFocusable(false);
        decreaseButton.setRolloverIcon(new ImageIcon(getDecreaseRollover()));
        decreaseButton.setPressedIcon(new ImageIcon(curScrollbarTopArrowOver));
        decreaseButton.addMouseListener(mouseListener);
        return decreaseButton;
    }

    /**
     * Returns the rollover image for the current orientation; subclasses override it to swap in
     * other rollover art.
     */
    protected Image getDecreaseRollover() {
        Image curScrollbarTopArrowOver = scrollbarArrowTopOver;
        if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
            curScrollbarTopArrowOver = scrollbarArrowLeftOver;
        }
        return curScrollbarTopArrowOver;
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        // Mirrors createDecreaseButton: down arrow for vertical bars, right arrow for horizontal
        // ones.
        Image curScrollbarBottomArrow = scrollbarArrowBottom;
        Image curScrollbarBottomArrowOver = scrollbarArrowBottomOver;
        if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
            curScrollbarBottomArrow = scrollbarArrowRight;
            curScrollbarBottomArrowOver = scrollbarArrowRightOver;
        }
        increaseButton = createButton(curScrollbarBottomArrow);
        increaseButton.setBorder(null);
        increaseButton.setOpaque(false);
        increaseButton.setFocusable(false);
        increaseButton.setRolloverIcon(new ImageIcon(getIncreasRollover()));
        increaseButton
                .setPressedIcon(new ImageIcon(curScrollbarBottomArrowOver));
        increaseButton.addMouseListener(mouseListener);
        return increaseButton;
    }

    /**
     * Rollover counterpart of the increase arrow for the current orientation.
     */
    protected Image getIncreasRollover() {
        Image curScrollbarBottomArrowOver = scrollbarArrowBottomOver;
        if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
            curScrollbarBottomArrowOver = scrollbarArrowRightOver;
        }
        return curScrollbarBottomArrowOver;
    }

    /**
     * Hook for subclasses; the base version is a plain icon button, and the callers remove its
     * border, opacity and focus.
     */
    protected JButton createButton(Image curScrollbarArrow) {
        return new JButton(new ImageIcon(curScrollbarArrow));
    }

    @Override
    protected Dimension getMinimumThumbSize() {
        // Thickness and minimum length swap by orientation, so the length always runs along the
        // scroll axis.
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
            return new Dimension(scrollBarWidth, minimumThumbLength);
        }
        return new Dimension(minimumThumbLength, scrollBarWidth);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        // Thickness is scrollBarWidth and length is three times that plus ten; for example, a
        // 15-pixel bar prefers 55 pixels of length.
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
            return new Dimension(scrollBarWidth, scrollBarWidth * 3 + 10);
        } else {
            return new Dimension(scrollBarWidth * 3 + 10, scrollBarWidth);
        }
    }

    @Override
    protected void scrollByBlock(int direction) {
        super.scrollByBlock(direction);
    }

    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
        // Each arrow button's rollover picks the 'Over' end piece next to it, which is why the
        // buttons' listener repaints the whole bar.
        boolean topRoll = decreaseButton.getModel().isRollover();
        boolean bottomRoll = increaseButton.getModel().isRollover();

        Image topImage = topRoll ? scrollbarTrackTopOver : scrollbarTrackTop;
        // Only vertical bars keep the getCenterImage result; the horizontal branch below always
        // replaces it with the horizontal center image.
        Image centerImage = getCenterImage();
        Image bottomImage = bottomRoll ? scrollbarTrackBottomOver
                : scrollbarTrackBottom;
        if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
            topImage = topRoll ? scrollbarTrackLeftOver : scrollbarTrackLeft;
            centerImage = scrollbarTrackCenterH;
            bottomImage = bottomRoll ? scrollbarTrackRightOver
                    : scrollbarTrackRight;
        }

        // hack: paint graphics relative to the subtrack, so i can reliably say
        // where to draw bottom button
        g.translate(trackBounds.x, trackBounds.y);

        // End pieces keep their natural size and only the middle stretches. For example, a
        // 200-pixel track with 5-pixel ends draws 190 pixels of center starting at 5, and the
        // bottom piece at 195.
        int bottomHeight = bottomImage.getHeight(scrollbar);
        int topHeight = topImage.getHeight(scrollbar);
        int topWidth = topImage.getWidth(scrollbar);
        int bottomWidth = bottomImage.getWidth(scrollbar);
        int trackHeightWoButtons = trackBounds.height - bottomHeight
                - topHeight;
        int trackWidthWoButtons = trackBounds.width - bottomWidth
                - topWidth;

        if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
            g.drawImage(topImage, 0, 0, scrollbar);
            g.translate(0, topHeight);
            g.drawImage(centerImage, 0, 0, centerImage.getWidth(scrollbar),
                    trackHeightWoButtons, scrollbar);
            g.translate(0, trackHeightWoButtons);
            g.drawImage(bottomImage, 0, 0, scrollbar);
            // Moves back by the track length minus the top piece: with 5-pixel ends the forward
            // moves total 5+190 = 195, matching -(200-5), which returns the origin to the track
            // corner.
            g.translate(0, -(trackBounds.height - topHeight));

        } else {
            // Same layout along x: left piece at 0, center stretched to the remaining width, right
            // piece after it.
            g.drawImage(topImage, 0, 0, scrollbar);

            g.translate(topWidth, 0);
            g.drawImage(centerImage, 0, 0,
                    trackWidthWoButtons,
                    centerImage.getHeight(scrollbar), scrollbar);

            g.translate(trackWidthWoButtons, 0);
            g.drawImage(bottomImage, 0, 0, scrollbar);

            g.translate(-(trackBounds.width - topWidth), 0);
        }
        // Removes the track offset applied before the images were drawn.
        g.translate(-trackBounds.x, -trackBounds.y);

        if (!drawBorder) {
            return;
        }
        // The line spans the whole bar length plus one pixel at coordinate 0, inside the empty
        // border that installDefaults set.
        g.setColor(XIVScrollBarUIImages.scrollbarBorder);
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
            g.translate(0, -1);
            g.drawLine(0, 0, 0, scrollbar.getHeight() + 1);
        } else {
            g.translate(-1, 0);
            g.drawLine(0, 0, scrollbar.getWidth() + 1, 0);
        }
    }

    /**
     * Hook for the vertical track's middle image; the transparent subclass swaps it while hovered.
     */
    protected Image getCenterImage() {
        return scrollbarTrackCenter;
    }

    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
        // A disabled bar shows its track with no thumb at all.
        if (!c.isEnabled()) {
            return;
        }

        // isThumbRollover comes from the base UI's tracking of the pointer over the thumb, and
        // selects the 'Over' set for all three thumb pieces.
        boolean thumbRollover = isThumbRollover();

        g.translate(thumbBounds.x, thumbBounds.y);
        Image topImage = thumbRollover ? scrollbarThumbTopOver
                : scrollbarThumbTop;
        Image centerImage = thumbRollover ? scrollbarThumbCenterOver
                : scrollbarThumbCenter;
        Image bottomImage = thumbRollover ? scrollbarThumbBottomOver
                : scrollbarThumbBottom;

        if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
            topImage = thumbRollover ? scrollbarThumbLeftOver
                    : scrollbarThumbLeft;
            centerImage = thumbRollover ? scrollbarThumbCenterHOver
                    : scrollbarThumbCenterH;
            bottomImage = thumbRollover ? scrollbarThumbRightOver
                    : scrollbarThumbRight;
        }

        Dimension size = thumbBounds.getSize();

        int topWidth = topImage.getWidth(c);
        int topHeight = topImage.getHeight(c);
        int bottomWidth = bottomImage.getWidth(c);
        int bottomHeight = bottomImage.getHeight(c);

        // The ends are drawn at natural size at both ends of thumbBounds and the center fills the
        // gap at its own image width. For example, a 50-pixel thumb with 4-pixel ends gets a
        // 42-pixel center at y=4 and the bottom piece at y=46.
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
            g.drawImage(topImage, 0, 0, topWidth, topHeight, c);
            g.drawImage(bottomImage, 0, size.height - bottomHeight, bottomWidth,
                    bottomHeight, c);

            int centerHeight = size.height - topHeight - bottomHeight;
            int centerWidth = centerImage.getWidth(c);

            g.drawImage(centerImage, 0, topHeight, centerWidth, centerHeight, c);
        } else {
            g.drawImage(topImage, 0, 0, topWidth, topHeight, c);
            g.drawImage(bottomImage, size.width - bottomWidth, 0, bottomWidth,
                    bottomHeight, c);

            int centerWidth = size.width - topWidth - bottomWidth;
            int centerHeight = centerImage.getHeight(c);

            g.drawImage(centerImage, topWidth, 0, centerWidth, centerHeight, c);
        }
        g.translate(-thumbBounds.x, -thumbBounds.y);
    }

    /**
     * Press, release, enter and exit on an arrow button each repaint the whole scroll bar, because
     * paintTrack reads the button's rollover state and not only the button itself.
     */
    MouseListener mouseListener = new MouseAdapter() {
        @Override
        public void mouseExited(MouseEvent e) {
            scrollbar.repaint();
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            scrollbar.repaint();
        }

        @Override
        public void mousePressed(MouseEvent e) {
            scrollbar.repaint();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            scrollbar.repaint();
        }

    };

    /**
     * Demo: installs the Plastic XP look and feel, maps ScrollBarUI to this class in its defaults
     * so createUI serves every scroll bar, and shows a scroll pane around a text area. If setting
     * the look and feel fails, the trace is printed and the mapping goes into the current look and
     * feel.
     */
    public static void main(String[] args) {
        Object[] uiDefaults = new Object[] { "ScrollBarUI",
                "com.obtaren.common.XIVComponents.scrollbar.XIVScrollBarUI" };
        try {
            UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
        } catch (Exception x) {
            x.printStackTrace();
        }
        UIManager.getLookAndFeelDefaults().putDefaults(uiDefaults);
        ViewUtils.showInJFrame(new JScrollPane(new JTextArea()), 300, 400);
    }
}
