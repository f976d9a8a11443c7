/*
 * Scrollbar UI on XIVScrollBarUI with the Table theme that reworks the base layout. It moves the
 * increase button back by the original track length, shifts the track and thumb past that button,
 * and shortens both by a placeholder image's size. paintTrack then draws the track from end caps
 * and a stretched middle, and adds the placeholder in the freed strip after the end cap.
 * paintThumb draws the base thumb with small pixel offsets, and rollover changes repaint the whole
 * bar.
 */
package com.obtaren.common.XIVComponents.scrollbar;

import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.images.XIVScrollBarUIImages;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollBar;

/**
 * Scrollbar in XIV style with both arrow buttons placed next to each other.
 * 
 *
 */

public class XIVArrowsTogetherScrollBarUI extends XIVScrollBarUI {

    private static final long serialVersionUID = 11L;
    private String BOTTOM_PLACE_HOLDER = "BottomPlaceHolder";
    private String RIGHT_PLACE_HOLDER = "RightPlaceHolder";
    /**
     * Instance fields initialize in declaration order, so BOTTOM_PLACE_HOLDER above is already set
     * when this path is built. This image's height is the strip reserved below the vertical track.
     */
    private Image bottomPlaceHolder = JwsResourcesUtil.getImageIconByPath(XIVScrollBarUIImages.ScrollBarTheme.getImagePath(XIVScrollBarUIImages.ScrollBarTheme.Table) + BOTTOM_PLACE_HOLDER + ".png").getImage();
    /**
     * This image's width is the strip reserved after the horizontal track.
     */
    private Image rightPlaceHolder = JwsResourcesUtil.getImageIconByPath(XIVScrollBarUIImages.ScrollBarTheme.getImagePath(XIVScrollBarUIImages.ScrollBarTheme.Table) + RIGHT_PLACE_HOLDER + ".png").getImage();

    public XIVArrowsTogetherScrollBarUI() {
        super(XIVScrollBarUIImages.ScrollBarTheme.Table, false);
    }

    @Override
    protected void layoutVScrollbar(JScrollBar sb) {
        super.layoutVScrollbar(sb);

        // Worked example: with an increase button 15 high, a 100-pixel track and a 5-pixel
        // placeholder, the track moves down 15 and shrinks to 95. The thumb gets the same shift
        // and cut.
        trackRect.translate(0, increaseButton.getHeight());
        trackRect.height -= bottomPlaceHolder.getHeight(sb);

        thumbRect.translate(0, increaseButton.getHeight());
        thumbRect.height -= bottomPlaceHolder.getHeight(sb);

        Rectangle btnBounds = increaseButton.getBounds();
        // This uses the already shrunk track height, so in the example the button moves up 95 + 5
        // = 100, exactly the original track length. Moving the button before shrinking the track
        // would misplace it by the placeholder height.
        btnBounds.translate(0, -trackRect.height - bottomPlaceHolder.getHeight(sb));
        increaseButton.setBounds(btnBounds);
    }

    @Override
    protected void layoutHScrollbar(JScrollBar sb) {
        super.layoutHScrollbar(sb);

        // Same rearrangement along x, using widths instead of heights.
        trackRect.translate(increaseButton.getWidth(), 0);
        trackRect.width -= rightPlaceHolder.getWidth(sb);

        thumbRect.translate(increaseButton.getWidth(), 0);
        thumbRect.width -= rightPlaceHolder.getWidth(sb);

        Rectangle btnBounds = increaseButton.getBounds();
        btnBounds.translate(-trackRect.width - rightPlaceHolder.getWidth(sb), 0);
        increaseButton.setBounds(btnBounds);
    }

    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {

        Image topImage = scrollbarTrackTop;
        Image centerImage = scrollbarTrackCenter;
        Image bottomImage = scrollbarTrackBottom;

        // check for horizontal orientation
        if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
            topImage = scrollbarTrackLeft;
            centerImage = scrollbarTrackCenterH;
            bottomImage = scrollbarTrackRight;
        }

        // move origin to the track
        g.translate(trackBounds.x, trackBounds.y);

        // get track images and bounds
        int bottomHeight = bottomImage.getHeight(scrollbar);
        int topHeight = topImage.getHeight(scrollbar);
        int topWidth = topImage.getWidth(scrollbar);
        int bottomWidth = bottomImage.getWidth(scrollbar);
        // This is the length left for the stretched middle after both caps; a 95-pixel track with
        // 6-pixel caps leaves 83.
        int trackHeightWoButtons = trackBounds.height - bottomHeight - topHeight;
        int trackWidthWoButtons = trackBounds.width - bottomWidth - topWidth;

        // if vertical orientation
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {

            // paint top image
            g.drawImage(topImage, 0, 0, scrollbar);
            g.translate(0, topHeight);

            // paint center image
            g.drawImage(centerImage, 0, 0, centerImage.getWidth(scrollbar), trackHeightWoButtons, scrollbar);
            g.translate(0, trackHeightWoButtons);

            // paint bottom image
            g.drawImage(bottomImage, 0, 0, scrollbar);
            // The placeholder goes right after the bottom cap, outside trackBounds, in the strip
            // freed by layoutVScrollbar.
            g.drawImage(bottomPlaceHolder, 0, bottomHeight, scrollbar);
            // This steps back to the track origin so the final translate restores the caller's
            // origin, since the same Graphics goes on to paint the thumb.
            g.translate(0, -(trackHeightWoButtons + topHeight));

        }
        else {

            // paint top image
            g.drawImage(topImage, 0, 0, scrollbar);
            g.translate(topWidth, 0);

            // paint center images
            g.drawImage(centerImage, 0, 0, trackWidthWoButtons, centerImage.getHeight(scrollbar), scrollbar);
            g.translate(trackWidthWoButtons, 0);

            // paint bottom image
            g.drawImage(bottomImage, 0, 0, scrollbar);
            // The placeholder goes right after the right cap, in the strip freed by
            // layoutHScrollbar.
            g.drawImage(rightPlaceHolder, bottomWidth, 0, scrollbar);
            g.translate(-(trackWidthWoButtons + topWidth), 0);

        }

        // restore the original origin
        g.translate(-trackBounds.x, -trackBounds.y);
    }

    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
            // vertical align. fix
            int yOffset = (scrollbar.getValue() <= 1) ? 0 : 1;
            g.translate(1, yOffset);
            super.paintThumb(g, c, thumbBounds);
            g.translate(-1, -yOffset);
        }
        else {
            // horizontal align. fix
            int xOffset = (scrollbar.getValue() + scrollbar.getWidth() == scrollbar.getMaximum()) ? 2 : 0;
            int yOffset = 1;
            g.translate(xOffset, yOffset);
            super.paintThumb(g, c, thumbBounds);
            g.translate(-xOffset, -yOffset);
        }
    }

    @Override
    protected void installDefaults()
    {
        super.installDefaults();
        // This runs after super because the base defaults install the look-and-feel border, which
        // would otherwise remain.
        scrollbar.setBorder(null);
    }

    /**
     * Repaints the scrollbar when the thumb rollover state changes.
     *
     * @param active
     */
    @Override
    protected void setThumbRollover(boolean active) {
        super.setThumbRollover(active);
        // Repainting the whole bar also covers pixels that paintThumb draws shifted outside the
        // thumb rectangle.
        scrollbar.repaint();
    }

}
