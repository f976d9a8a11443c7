/*
 * Static Swing and AWT helpers used across the UI: painting skin images cut into slices
 * (nine-slice, three-slice, arrow bars and percentage bars), clipping text with an ellipsis,
 * drawing styled text, binding component sizes, custom Tab focus order, and small utilities for
 * the clipboard, list selection and stack traces. The two-dimensional nine-slice painter flattens
 * its input and delegates to the flat one, which hands its bottom row to the three-slice painter.
 * drawPercentageBar first computes up to three clip rectangles and then drawClipsBars paints them,
 * tiling middle images through drawImageNoStretch when asked. getClippedTextAtTheEnd falls back to
 * getMiddleClippedText. Shared state is the system clipboard captured at class load, and one key
 * listener that reads each component's traversal list from a client property.
 */
package com.obtaren.common.util;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVPortal;
import com.obtaren.windows.XIVUserHomeDir;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ViewUtils {
    /**
     * Client property key: applyCustomFocusOrder stores the traversal list under it, and the
     * shared key listener reads the list back from the component that received the key.
     */
    private static final String FOCUS_ORDER = "focusOrder";
    /**
     * The system clipboard is looked up once, when the class initializes; getClipboardString reads
     * every value through this reference.
     */
    private static Clipboard clipboard=Toolkit.getDefaultToolkit().getSystemClipboard();
    /**
     * Sets comp as the content pane of a new frame sized to its preferred size; closing the window
     * ends the whole JVM with status 1.
     */
    public static void showInJFrame(JComponent comp) {
        JFrame f = new JFrame ();
        f.addWindowListener (new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(1);
            }
        });
        f.setContentPane(comp);
        f.pack();
        f.setVisible(true);
    }

    /**
     * Same as the single-argument variant, but the frame gets a fixed width and height instead of
     * being packed.
     */
    public static void showInJFrame(JComponent comp, int width, int height) {
        JFrame f = new JFrame ();
        f.addWindowListener (new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(1);
            }
        });
        f.setContentPane(comp);
        f.setSize(new Dimension(width, height));
        f.setVisible(true);
    }
    /**
     * Produces an ARGB image of the source size minus the insets. Translating by minus left and
     * top moves the first kept pixel to the origin, and the inset borders fall outside the buffer.
     * Example: a 100x50 image with insets of 5 on every side gives 90x40, and source pixel (5,5)
     * lands at (0,0). If the image is not loaded yet, or the insets reach its size, the computed
     * size is not positive and the BufferedImage constructor throws.
     */
    public static Image createCroppedImage(Image image, Insets insets, ImageObserver observer) {
        int height = image.getHeight(observer)  - insets.top - insets.bottom;
        int width = image.getWidth(observer) - insets.left - insets.right;
        BufferedImage buffImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = buffImage.createGraphics();
        graphics.translate(-insets.left, -insets.top);
        graphics.drawImage(image, 0, 0, observer);
        return buffImage;
    }

    /**
     * Flattens the 3x3 grid row by row, so slices[i][j] goes to index i*3+j; for example the
     * bottom-right piece [2][2] becomes index 8. Each row must hold at least three images.
     */
    public static void drawNineSlices(Image[][] slices, Rectangle bounds, Graphics g, ImageObserver imgObserver) {
        Image[] oneDimArray = new Image[9];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                oneDimArray[i * 3 + j] = slices[i][j];
            }
        }
        drawNineSlices(oneDimArray, bounds, g, imgObserver);
    }

    /**
     * Slices are in row-major order, top-left first. Column widths come from the left and right
     * middle pieces and row heights from the top and bottom middle pieces, and the corners are
     * scaled to those sizes. The middle row and column stretch to fill the rest. Example: bounds
     * 100x60 with left 10, right 12, top 8 and bottom 6 leave a 78x44 middle, and the right column
     * starts at x+88.
     */
    public static void drawNineSlices(Image[] slices, Rectangle bounds, Graphics g, ImageObserver imgObserver) {
        Dimension size = bounds.getSize();
        Image topLeft = slices[0];
        Image topCenter = slices[1];
        Image topRight = slices[2];
        Image centerLeft = slices[3];
        Image center = slices[4];
        Image centerRight = slices[5];
        Image bottomLeft = slices[6];
        Image bottomCenter = slices[7];
        Image bottomRight = slices[8];
        int leftInset = centerLeft.getWidth(imgObserver);
        int rightInset = centerRight.getWidth(imgObserver);
        int topInset = topCenter.getHeight(imgObserver);
        int bottomInset = bottomCenter.getHeight(imgObserver);

        int middleWidth = size.width - leftInset - rightInset;
        int middleHeight = size.height - topInset - bottomInset;

        g.drawImage(topLeft, bounds.x, bounds.y, leftInset, topInset, imgObserver);
        g.drawImage(topCenter, bounds.x + leftInset, bounds.y, middleWidth, topInset, imgObserver);
        g.drawImage(topRight, bounds.x + leftInset + middleWidth, bounds.y, rightInset, topInset, imgObserver);

        g.drawImage(centerLeft, bounds.x, bounds.y + topInset, leftInset, middleHeight, imgObserver);
        g.drawImage(center, bounds.x + leftInset, bounds.y + topInset, middleWidth, middleHeight, imgObserver);
        g.drawImage(centerRight, bounds.x + leftInset + middleWidth, bounds.y + topInset, rightInset, middleHeight, imgObserver);

        // The bottom row goes through the three-slice painter, which takes the corner widths from
        // bottomLeft and bottomRight themselves and stretches the bottom center between them.
        drawLeftCenterRightSlices(bottomLeft, bottomCenter, bottomRight, new Rectangle(bounds.x, bounds.y + topInset + middleHeight, bounds.width, bottomInset), g, null);
    }

    /**
     * Copies, without scaling, columns 0 to leftWidth from left and the remaining columns from
     * right into the same positions of resultImage. Example: a width of 200 at 30 percent takes 60
     * columns from left and 140 from right. The graphics object is disposed afterwards.
     */
    public static void combineTwoImagesByPercent(Image left, Image right, int percent, BufferedImage resultImage) {
        int width = resultImage.getWidth();
        int leftWidth = (width * percent) / 100;
        Graphics imgGraphics = resultImage.getGraphics();
        int height = resultImage.getHeight();
        imgGraphics.drawImage(left, 0,0, leftWidth, height, 0,0, leftWidth, height, null);
        imgGraphics.drawImage(right, leftWidth,0, width, height, leftWidth,0, width, height, null);
        imgGraphics.dispose();
    }

    /**
     * A percent of -1 turns clipping off, so the whole bar is drawn; the clip rectangle that would
     * be returned is dropped.
     */
    public static void drawLeftCenterArrowRight(Graphics2D g, Image left, Image center, Image arrow, Image right, int arrowOffset, Rectangle bounds) {
        drawLeftCenterArrowRight(g, left, center, arrow, right, arrowOffset, bounds, -1, true);
    }

    /**
     * Draws a left cap, a center fill, an optional arrow and a right cap across bounds, with each
     * cap stretched only vertically. When percent is not -1, drawing is clipped either to the
     * first percent of the width (percentIsRightLimit) or to the rest of it. Returns that clip, or
     * null when percent is -1. The caller's clip is put back before returning.
     */
    public static Rectangle drawLeftCenterArrowRight(Graphics2D g, Image left, Image center, Image arrow, Image right, int arrowOffset, Rectangle bounds, int percent, boolean percentIsRightLimit) {
        Shape old = g.getClip();
        Rectangle clipBounds = null;
        if (percent != -1) {
            int leftWidth = (bounds.width * percent) / 100;
            if (percentIsRightLimit) {
                clipBounds = new Rectangle(bounds.x, bounds.y, leftWidth, bounds.height);
                g.setClip(clipBounds);
            } else {
                int rightWidth = bounds.width - leftWidth;
                clipBounds = new Rectangle(bounds.x + leftWidth, bounds.y, rightWidth, bounds.height);
                g.setClip(clipBounds);
            }
        }
        int totalWidth = bounds.width;

        int leftWidth = left.getWidth(null);
        int rightWidth = right.getWidth(null);
        int arrowWidth = arrow == null ? 0 : arrow.getWidth(null);

        g.drawImage(left, bounds.x, bounds.y, leftWidth, bounds.height, null);

        // arrowOffset is the arrow's center measured from bounds.x, so the arrow starts half its
        // width earlier. Example: offset 40 with a 16-pixel arrow starts at 32. A result of
        // exactly 0 is treated as placing the arrow right after the left cap.
        int arrowStart = arrowOffset - arrowWidth / 2;
        if (arrowStart == 0) {
            arrowStart = leftWidth;
        }

        // The center image fills only the gap between the left cap and the arrow. If the arrow
        // starts inside the left cap, this value is negative and nothing is drawn here.
        int spaceToFillBeforeArrow = arrowStart - leftWidth;
        if (spaceToFillBeforeArrow > 0) {
            g.drawImage(center, bounds.x + leftWidth, bounds.y, spaceToFillBeforeArrow, bounds.height, null);
        }

        if (arrow != null) {
            g.drawImage(arrow, bounds.x + arrowStart, bounds.y, null);
        }

        // The fill after the arrow takes whatever the caps, the arrow and the first fill leave
        // over. Example: width 200, caps of 10, a 16-pixel arrow at 32 give a first fill of 22 and
        // 200-10-16-10-22 = 142, so the right cap starts at 32+16+142 = 190, flush with the end.
        int spaceAfterArrow = totalWidth - rightWidth - arrowWidth - leftWidth - spaceToFillBeforeArrow;
        if (spaceAfterArrow > 0) {
            g.drawImage(center, bounds.x + arrowStart + arrowWidth, bounds.y, spaceAfterArrow, bounds.height, null);
        } else {
            // When nothing is left over, the right cap is placed directly after the arrow, even if
            // that runs past bounds.
            spaceAfterArrow = 0;
        }

        int rightStart = arrowStart + arrowWidth + spaceAfterArrow;
        g.drawImage(right, bounds.x + rightStart, bounds.y, rightWidth, bounds.height, null);


        g.setClip(old);

        return clipBounds;
    }

    /**
     * Takes the left, center and right pieces from indexes 0, 1 and 2.
     */
    public static void drawLeftCenterRightSlices(Image[] slices, Rectangle bounds, Graphics g, ImageObserver imgObserver) {
        drawLeftCenterRightSlices(slices[0], slices[1], slices[2], bounds, g, imgObserver);
    }

    /**
     * A null piece counts as zero width and is not drawn, so the center widens to cover it.
     * Example: width 100 with an 8-pixel left piece and no right piece gives a center 92 wide
     * starting at x+8. Each piece is stretched to the full bounds height.
     */
    public static void drawLeftCenterRightSlices(Image left, Image center, Image right, Rectangle bounds, Graphics g, ImageObserver imgObserver) {
        int leftWidth = left != null ?  left.getWidth(imgObserver) : 0;
        int rightWidth = right != null ? right.getWidth(imgObserver) : 0;
        int centerWidth = bounds.width - leftWidth - rightWidth;

        if (left != null) {
            g.drawImage(left, bounds.x, bounds.y, leftWidth, bounds.height, imgObserver);
        }

        if (center != null) {
            g.drawImage(center, bounds.x + leftWidth, bounds.y, centerWidth, bounds.height, imgObserver);
        }

        if (right != null) {
            g.drawImage(right, bounds.x + leftWidth + centerWidth, bounds.y, rightWidth, bounds.height, imgObserver);
        }
    }
    /**
     * Like the stretching three-slice painter, but the center is tiled at its natural size and the
     * right piece is picked from an array of variants. The right width always comes from right[0].
     * The width of the last, partial tile selects right[reminder] when the array has that index,
     * otherwise right[0]. Example: a 25-pixel center with 10-pixel tiles leaves a 5-pixel partial
     * tile, so right[5] is used if it exists.
     */
    public static void drawLeftCenterRightSlicesNoStretch(Image left, Image center, Image[] right, Rectangle bounds, Graphics g, ImageObserver imgObserver) {
        int leftWidth = left != null ?  left.getWidth(imgObserver) : 0;
        int rightWidth = right != null ? right[0].getWidth(imgObserver) : 0;
        int centerWidth = bounds.width - leftWidth - rightWidth;

        if (left != null) {
            g.drawImage(left, bounds.x, bounds.y, leftWidth, bounds.height, imgObserver);
        }

        int reminder = 0;
        if (center != null) {
            int startX = bounds.x + leftWidth;
            int startY = bounds.y;
            reminder = drawImageNoStretch(center, g, startX, startY, centerWidth, imgObserver);
        }
        if (right != null) {
            Image rightImage = right[0];
            if (reminder < right.length) {
                rightImage = right[reminder];
            }
            g.drawImage(rightImage, bounds.x + leftWidth + centerWidth, bounds.y, rightWidth, bounds.height, imgObserver);
        }
    }
    /**
     * Draws width/tileWidth whole copies side by side, then only the first reminder columns of one
     * more copy, and returns that reminder. Example: width 25 with a 10-pixel image draws two
     * copies plus a 5-pixel piece and returns 5. Rows use the image's own height, not a bounds
     * height. An image width of 0 makes the division throw.
     */
    protected static int drawImageNoStretch(Image image, Graphics g, int startX, int startY, int width,ImageObserver imgObserver) {
        int centerImageWidth = image.getWidth(null);
        int centerImageTimes = width / centerImageWidth;
        for (int i = 0; i < centerImageTimes; i++) {
            g.drawImage(image, startX, startY, imgObserver);
            startX += centerImageWidth;
        }
        int reminder = width % centerImageWidth;
        if (reminder > 0) {
            int centerHeight = image.getHeight(imgObserver);
            g.drawImage(image, startX, startY, startX + reminder, startY + centerHeight, 0, 0, reminder, centerHeight, imgObserver);
        }
        return reminder;
    }


    /**
     * Draws the bar with every middle image stretched, no minimum segment width and no reduction
     * of the first segment.
     */
    public static Rectangle[] drawPercentageBar(Graphics2D g, Image[] left, Image[] center, Image[] right, Rectangle bounds, double leftPercent, double centerPercent) {
        return drawPercentageBar(g, left, center, right, bounds, leftPercent, centerPercent, null, false, -1, 0);
    }
    /**
     * Same as the full variant with no reduction of the first segment.
     */
    public static Rectangle[] drawPercentageBar(Graphics2D g, Image[] left, Image[] center, Image[] right, Rectangle bounds, double leftPercent, double centerPercent, Boolean[] noStretchForMiddleImage, boolean onlyGetBoundsWithoutDrawing, int minimumBarWidth) {
        return drawPercentageBar(g, left, center, right, bounds, leftPercent, centerPercent, noStretchForMiddleImage, onlyGetBoundsWithoutDrawing, minimumBarWidth, 0);
    }
    /**
     * Splits bounds into up to three adjoining segments sized by percentage of the width; the
     * right share is 100 minus the other two. A segment is skipped when its percent is not
     * positive or its images are null. Every segment is at least minimumBarWidth wide, and the
     * left one is capped at the width minus reduceWidthFromFirstClip. Example: width 200 at 30 and
     * 50 percent gives left 60 at x, center 100 at x+60 and right 40 at x+160. Skipped entries
     * come back as zero-size rectangles.
     */
    public static Rectangle[] drawPercentageBar(Graphics2D g, Image[] left, Image[] center, Image[] right, Rectangle bounds, double leftPercent, double centerPercent, Boolean[] noStretchForMiddleImage, boolean onlyGetBoundsWithoutDrawing, int minimumBarWidth, int reduceWidthFromFirstClip) {
        Rectangle[] clips = new Rectangle[3];
        double rightPercent = 100 - (leftPercent + centerPercent);
        // rounding of the bar widths can overflow the bounds, so the left part is shrunk when the center part does not fit
        int centerStartX = bounds.x;

        int rightStartX = bounds.x;
        int spaceRemains = bounds.width;

        if (leftPercent > 0 && left != null) {
            int leftWidth = (int) Math.max(minimumBarWidth,Math.round((bounds.width * leftPercent) / 100));
            leftWidth = Math.min(leftWidth, bounds.width - reduceWidthFromFirstClip);
            clips[0] = new Rectangle(bounds.x, bounds.y, leftWidth, bounds.height);
            spaceRemains -= leftWidth;
            centerStartX = bounds.x + leftWidth;
            rightStartX = centerStartX;
        }

        if (centerPercent > 0 && center != null) {
            int centerWidth = (int) Math.max(minimumBarWidth, Math.round((bounds.width * centerPercent) / 100));
            // Example: width 100, left 99 percent, center 1 percent, minimum 5 gives left 99 and
            // one pixel left over. The 5-pixel center does not fit, so the left shrinks by 4 to 95
            // and the center moves back to start at x+95.
            if (centerWidth > spaceRemains && clips[0] != null) {
                clips[0].width -= centerWidth - spaceRemains;
                centerStartX -= centerWidth - spaceRemains;
                spaceRemains = 0;
            }
            clips[1] = new Rectangle(centerStartX, bounds.y, centerWidth, bounds.height);
            rightStartX = centerStartX + centerWidth;
        }

        // The right segment starts where the previous one ended and is not trimmed to stay inside
        // bounds.
        if (rightPercent > 0 && right != null) {
            int rightWidth = (int) Math.max(minimumBarWidth, Math.round((bounds.width * rightPercent) / 100));
            clips[2] = new Rectangle(rightStartX, bounds.y, rightWidth, bounds.height);
        }

        // All three rectangles are final before drawing starts, because drawClipsBars places the
        // caps across segments using their positions.
        drawClipsBars(g, left, center, right, bounds, clips, noStretchForMiddleImage, onlyGetBoundsWithoutDrawing);

        return clips;
    }

    /**
     * Paints the segments as one continuous skin. A single left cap runs from the start of bounds
     * and may span several narrow segments, and a single right cap sits at the end of bounds. Cap
     * widths come from the first non-null image set. Each segment fills its middle with its own
     * center image. With onlyGetBoundsWithoutDrawing nothing is painted, but null segments are
     * still replaced.
     */
    protected static void drawClipsBars(Graphics2D g, Image[] left, Image[] center, Image[] right, Rectangle bounds, Rectangle[] clips, Boolean[] noStretchForMiddleImage, boolean onlyGetBoundsWithoutDrawing) {
        Image[][] images = new Image[][]{left, center, right};

        int leftLengthRemainToDraw = getLeftRightImageWidth(images, true);
        int rightLengthRemainToDraw = getLeftRightImageWidth(images, false);
        // The right cap has a fixed x position: the end of bounds minus its width. Any segment
        // reaching past that x draws part of a right cap.
        int startXOfRightImage = bounds.x + bounds.width - rightLengthRemainToDraw;

        for (int i = 0; i < images.length; i++) {
            if (clips[i] != null) {
                int leftOffset = 0;

                if (leftLengthRemainToDraw > 0) {
                    // insideImageX skips the cap columns already drawn in earlier segments.
                    // Example: a 10-pixel cap with a 4-pixel first segment draws columns 0-3
                    // there, then columns 4-9 at the start of the next segment.
                    int leftWidth = images[i][0].getWidth(null);
                    int insideImageX = leftWidth - leftLengthRemainToDraw;
                    int leftImageLength = Math.min(clips[i].width, leftLengthRemainToDraw);
                    if (!onlyGetBoundsWithoutDrawing) {
                        g.drawImage(images[i][0], clips[i].x, clips[i].y, clips[i].x + leftImageLength, clips[i].y + clips[i].height, insideImageX, 0, insideImageX + leftImageLength, clips[i].height, null);
                    }
                    leftLengthRemainToDraw -= leftImageLength;
                    leftOffset += leftImageLength;

                    // no space after left image, right bound less then left bound in bar?
                    if (clips[i].width <= leftImageLength) {
                        continue;
                    }
                }

                // How far this segment reaches into the right-cap zone; only a positive value
                // means a right cap is painted here.
                int lengthOfRightImageInClip = clips[i].x + clips[i].width - startXOfRightImage;
                boolean paintRight = lengthOfRightImageInClip > 0;
                int startX = clips[i].x + leftOffset;
                int freeSpaceInClip = clips[i].width - leftOffset;
                // The segment ends before the right-cap zone, so everything after the left part is
                // middle image, tiled or stretched as configured.
                if (!paintRight) {
                    if (!onlyGetBoundsWithoutDrawing) {
                        if (isNoStretchForCurrentClip(noStretchForMiddleImage, i)) {
                            drawImageNoStretch(images[i][1], g, startX, clips[i].y, freeSpaceInClip, null);
                        } else {
                            g.drawImage(images[i][1], startX, clips[i].y, freeSpaceInClip, clips[i].height, null);
                        }
                    }
                } else {
                    int rightWidth = images[i][2].getWidth(null);
                    // After the left part, the remaining space lies entirely inside the right-cap
                    // zone, so only a slice of the right cap starting at insideImageX is drawn.
                    if (freeSpaceInClip <= lengthOfRightImageInClip) {
                        int insideImageX = rightWidth - rightLengthRemainToDraw;
                        if (!onlyGetBoundsWithoutDrawing) {
                            g.drawImage(images[i][2], startX, clips[i].y, startX + freeSpaceInClip, clips[i].y + clips[i].height, insideImageX, 0, lengthOfRightImageInClip, clips[i].height, null);
                        }
                    } else {
                        // The middle image fills up to the right-cap zone and the right cap fills
                        // the rest. As in drawLeftCenterRightSlicesNoStretch, the width of the
                        // last partial tile picks images[i][2 + reminder] as the right-cap variant
                        // when that index exists.
                        if (!onlyGetBoundsWithoutDrawing) {
                            int reminder = 0;
                            if (isNoStretchForCurrentClip(noStretchForMiddleImage, i)) {
                                reminder = drawImageNoStretch(images[i][1], g, startX, clips[i].y, freeSpaceInClip - lengthOfRightImageInClip, null);
                            } else {
                                g.drawImage(images[i][1], startX, clips[i].y, freeSpaceInClip - lengthOfRightImageInClip, clips[i].height, null);
                            }
                            startX += freeSpaceInClip - lengthOfRightImageInClip;
                            int insideImageX = rightWidth - rightLengthRemainToDraw;

                            rightLengthRemainToDraw -= lengthOfRightImageInClip;
                            Image rightImage = images[i][2];
                            if (2 + reminder < images[i].length) {
                                rightImage = images[i][2 + reminder];
                            }
                            g.drawImage(rightImage, startX, clips[i].y,  clips[i].x + clips[i].width, clips[i].y + clips[i].height, insideImageX, 0, lengthOfRightImageInClip, clips[i].height, null);
                        }
                    }
                }

            } else {
                // Missing segments become zero-size rectangles at the origin of bounds, so every
                // entry of the returned array is non-null.
                clips[i] = new Rectangle(bounds.x, bounds.y, 0,0);
            }
        }
    }


    /**
     * A null array, an array too short for i, or a null entry all mean the middle image is
     * stretched; only an explicit TRUE tiles it.
     */
    protected static boolean isNoStretchForCurrentClip(Boolean[] noStretchForMiddleImage, int i) {
        return noStretchForMiddleImage != null && noStretchForMiddleImage.length > i && noStretchForMiddleImage[i] != null && noStretchForMiddleImage[i];
    }

    /**
     * Returns the left (index 0) or right (index 2) image width from the first non-null image set,
     * or 0 when all sets are null.
     */
    private static int getLeftRightImageWidth(Image[][] images, boolean isLeft) {
        int imageIndex = isLeft ? 0 : 2;

        for (int i = 0; i < images.length; i++) {
            if (images[i] != null) {
                return images[i][imageIndex].getWidth(null);
            }
        }
        return 0;
    }

    /**
     * Draws a filled triangle, built from lines one pixel apart, that points in the given
     * SwingConstants direction. Size is at least 2, and mid = size/2-1 is the apex row or column.
     * Example: size 4 pointing north draws rows 0 to 3 centered on x = 1 with widths 1, 3, 5 and
     * 7. Enabled arrows use darkShadow. Disabled ones use shadow plus a highlight. Any other
     * direction draws nothing. The translation and color are always restored.
     */
    public static void paintTriangle(Graphics g, int x, int y, int size, int direction, boolean isEnabled, Color shadow, Color darkShadow, Color highlight) {
        Color oldColor = g.getColor();
        int offset = 0;
        size = Math.max(size, 2);
        int mid = size / 2 - 1;

        g.translate(x, y);
        if (isEnabled) {
            g.setColor(darkShadow);
        } else {
            g.setColor(shadow);
        }

        int i;
        switch (direction) {
            case SwingConstants.NORTH:
                for (i = 0; i < size; i++) {
                    g.drawLine(mid - i, i, mid + i, i);
                }
                if (!isEnabled) {
                    g.setColor(highlight);
                    // After the loop i equals size, so this highlight line lies one row below the
                    // widest row and starts two pixels further in on the left.
                    g.drawLine(mid - i + 2, i, mid + i, i);
                }
                break;
            case SwingConstants.SOUTH:
                if (!isEnabled) {
                    // The highlight copy is drawn first, one pixel down and right, so the shadow
                    // triangle drawn next covers all of it except a one-pixel rim.
                    g.translate(1, 1);
                    g.setColor(highlight);
                    for (i = size - 1; i >= 0; i--) {
                        g.drawLine(mid - i, offset, mid + i, offset);
                        offset++;
                    }
                    g.translate(-1, -1);
                    g.setColor(shadow);
                }

                offset = 0;
                for (i = size - 1; i >= 0; i--) {
                    g.drawLine(mid - i, offset, mid + i, offset);
                    offset++;
                }
                break;
            case SwingConstants.WEST:
                for (i = 0; i < size; i++) {
                    g.drawLine(i, mid - i, i, mid + i);
                }
                if (!isEnabled) {
                    g.setColor(highlight);
                    g.drawLine(i, mid - i + 2, i, mid + i);
                }
                break;
            case SwingConstants.EAST:
                if (!isEnabled) {
                    g.translate(1, 1);
                    g.setColor(highlight);
                    for (i = size - 1; i >= 0; i--) {
                        g.drawLine(offset, mid - i, offset, mid + i);
                        offset++;
                    }
                    g.translate(-1, -1);
                    g.setColor(shadow);
                }

                offset = 0;
                for (i = size - 1; i >= 0; i--) {
                    g.drawLine(offset, mid - i, offset, mid + i);
                    offset++;
                }
                break;
        }
        g.translate(-x, -y);
        g.setColor(oldColor);
    }

    /**
     * Turns on text antialiasing and quality rendering only; shape antialiasing (KEY_ANTIALIASING)
     * is left as it was.
     */
    public static void enableAntiAliasing(Graphics2D g2) {
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    }

    /**
     * Debug output to standard out: prints the inset tree for each direct child of the window.
     */
    public static void printInsets(Window windowAncestor) {
        int size = windowAncestor.getComponentCount();
                for (int i = 0; i < size; i++) {
                    Component comp = windowAncestor.getComponent(i);
                    printInsets(comp, 0);
                }
    }

    /**
     * Prints one line per JComponent, indented with one "|----" per level of depth, showing class,
     * name, an opaque marker and insets, then descends into its children. Components that are not
     * JComponents end the descent, so their subtrees are not printed.
     */
    public static void printInsets(Component comp, int depth) {
        if (!(comp instanceof JComponent)) {
            return;
        }
        JComponent jComp = (JComponent) comp;
        Insets insets = jComp.getInsets();
        String opaqueStr = jComp.isOpaque() ? " <<!!!opaque!!>> " : " ^ ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("|----");
        }

        if (jComp.isOpaque()) {

        }
        System.out.println(sb.toString() + jComp.getClass() + " " + jComp.getName() + " " + opaqueStr + insets);
            for (int i = 0; i < jComp.getComponentCount(); i++) {
                printInsets(jComp.getComponent(i), depth + 1);
            }
    }

    /**
     * Returns the component in the layer with the smallest z-order index within the pane, which
     * Swing paints last and so shows on top. On ties the earlier entry is kept. An empty or null
     * layer gives null.
     */
    public static Component findTopMostComponentInLayer(JLayeredPane pane, Integer layer) {
        Component[] componentsInLayer = pane.getComponentsInLayer(layer);
        int minZ = -1;
        Component resultComp = componentsInLayer != null && componentsInLayer.length > 0 ? componentsInLayer[0] : null;

        if (componentsInLayer != null && componentsInLayer.length > 0) {
            minZ = pane.getComponentZOrder(componentsInLayer[0]);
            for (Component current : componentsInLayer) {
                int currentZ = pane.getComponentZOrder(current);
                if (currentZ < minZ) {
                    minZ = currentZ;
                    resultComp = current;
                }
            }
            return resultComp;
        } else {
            return null;
        }
    }

    /**
     * Walks up the parent chain and returns the first JInternalFrame, which may be comp itself, or
     * null once the chain ends without one.
     */
    public static JInternalFrame findContainingInternalFrame(Component comp) {
        if (comp instanceof JInternalFrame) {
            return (JInternalFrame) comp;
        } else if (comp == null){
            return null;
        } else {
            return findContainingInternalFrame(comp.getParent());
        }
    }

    /**
     * The returned listener keeps resizing the target even after the target has been removed from
     * its parent.
     */
    public static ComponentListener bindSizeForever(Component source, JComponent target) {
        return bindSize(source, target, true);
    }

    /**
     * The listener removes itself at the first resize after the target has lost its parent.
     */
    public static ComponentListener bindSize(Component source, JComponent target) {
        return bindSize(source, target, false);
    }
    /**
     * A JFrame source is replaced by its first child, the root pane, so sizes track the frame's
     * inside area. If the source already has a ResizeListener for this same target instance, that
     * one is returned unchanged (keeping its own forever setting) and nothing is added. Otherwise
     * the target is sized to the source right away, so it matches before any resize event arrives.
     */
    private static ComponentListener bindSize(Component source, JComponent target, boolean forever) {
        if (source instanceof JFrame) {
            source = ((JFrame) source).getComponent(0);
        }
        final Component theSource = source;
        final Component[] theComp = new Component[] {source};
        ComponentAdapter listener = new ResizeListener(theComp, theSource, forever, target);
        ComponentListener[] componentListeners = theSource.getComponentListeners();
        for (ComponentListener componentListener : componentListeners) {
            if (componentListener instanceof ResizeListener && ((ResizeListener)componentListener).getTarget() == target) {
               return componentListener;
            }
        }

        theSource.addComponentListener(listener);
        target.setSize(theSource.getSize());
        target.revalidate();
        target.repaint();
        return listener;
    }

    /**
     * Copies the watched component's size onto the target each time the source is resized.
     * theComp[0] is the same component as theSource.
     */
    private static final class ResizeListener extends ComponentAdapter {
        private final Component[] theComp;
        private final Component theSource;
        private final boolean forever;
        private final JComponent target;

        private ResizeListener(Component[] theComp, Component theSource, boolean forever, JComponent target) {
            this.theComp = theComp;
            this.theSource = theSource;
            this.forever = forever;
            this.target = target;
        }

        public JComponent getTarget() {
            return target;
        }

        @Override
        public void componentResized(ComponentEvent e) {
            // The detach check runs only when a resize event arrives, so a detached target stays
            // registered until the next resize. In forever mode a detached target keeps being
            // resized.
            if (target.getParent() == null && !forever) {
                theSource.removeComponentListener(this);
            } else {
                target.setSize(theComp[0].getSize());
                target.revalidate();
                target.repaint();
            }
        }
    }

    /**
     * One stateless listener is shared by every component; sharing the instance lets
     * applyCustomFocusOrder remove and re-add it without registering it twice.
     */
    private static final KeyListener focusHandler = new KeyAdapterWithFocusHandling();

    /**
     * Each component stores a reference to the same list, so later changes to the list change the
     * traversal. Focus traversal keys are turned off so Tab reaches keyPressed instead of being
     * consumed by the focus manager. Removing before adding keeps exactly one registration when
     * this is called again.
     */
    public static void applyCustomFocusOrder(List<? extends JComponent> comps) {
        for (int i = 0; i < comps.size(); i++) {
            JComponent current = comps.get(i);
            current.putClientProperty(FOCUS_ORDER, comps);
            current.setFocusTraversalKeysEnabled(false);
            current.removeKeyListener(focusHandler);
            current.addKeyListener(focusHandler);
        }
    }

    private static class KeyAdapterWithFocusHandling extends KeyAdapter {
        @Override
        public void keyPressed(KeyEvent e) {
            // The cast holds because applyCustomFocusOrder attaches this listener only to
            // JComponents.
            Object source = e.getSource();
            JComponent comp = (JComponent) source;
            List<? extends JComponent> order = (List) comp.getClientProperty(FOCUS_ORDER);
            // Only Tab is handled. A component missing from its own stored list gets no focus
            // change.
            if(e.getKeyCode() == KeyEvent.VK_TAB) {
                int compIndex = order.indexOf(comp);
                if (compIndex == -1) {
                    return;
                }

                // Shift+Tab walks backwards with wraparound and focuses the first focusable,
                // enabled component. Because the index wraps, the walk can come back around to
                // comp itself.
                if (e.isShiftDown()) {
                    JComponent prev = comp;
                    for (int i = getPreviousIndex(order, compIndex); i >= 0; i = getPreviousIndex(order, i)) {
                        JComponent current = order.get(i);
                        if (current.isFocusable() && current.isEnabled()) {
                            prev = current;
                            break;
                        }
                    }
                    prev.requestFocus();
                } else {
                    JComponent next = comp;
                    for (int i = getNextIndex(order, compIndex); i < order.size(); i = getNextIndex(order, i)) {
                        JComponent current = order.get(i);
                        if (current.isFocusable() && current.isEnabled()) {
                            next = current;
                            break;
                        }
                    }
                    next.requestFocus();
                }
            }
        }

        /**
         * Wraps forward: with three items, index 2 goes to 0.
         */
        private int getNextIndex(List<? extends JComponent> order, int i) {
            i = i == order.size() - 1 ? (i = 0) : ++i;
            return i;
        }

        /**
         * Wraps backward: index 0 goes to the last index.
         */
        private int getPreviousIndex(List<? extends JComponent> order, int i) {
            i = i == 0 ? (i = order.size() - 1) : --i;
            return i;
        }
    }

    /**
     * Puts comp in the center of a transparent BorderLayout panel with an empty border of the
     * given insets. Focus given to the wrapper is passed on to comp.
     */
    public static JPanel wrapWithInsets(final Container comp, Insets insets) {
        JPanel wrap = new JPanel(new BorderLayout());
        wrap.setOpaque(false);
        wrap.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
        wrap.add(comp);
        wrap.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                comp.requestFocus();
            }
        });
        return wrap;
    }




    /**
     * Uses "..." as the marker.
     */
    public static String getClippedText(String fullText, FontMetrics fm, int maxTextWidth) {
        return getClippedText(fullText, fm, maxTextWidth, "...");
    }

    /**
     * Keeps the longest prefix whose summed character widths plus the marker width fit in
     * maxTextWidth. Example: max 50, a 9-pixel marker and 8-pixel characters: five characters
     * reach 49, a sixth would reach 57, so the result is five characters plus the marker. Text
     * that fits is returned unchanged, and null or empty text is returned as is. If not even one
     * character fits, only the marker is returned.
     */
    public static String getClippedText(String fullText, FontMetrics fm, int maxTextWidth, String clipString) {
        if (fullText == null || fullText.equals("")) {
            return fullText;
        }

        int textWidth = SwingUtilities.computeStringWidth(fm, fullText);
        if (textWidth > maxTextWidth) {
            int totalWidth = SwingUtilities.computeStringWidth(fm, clipString);
            int nChars = 0;
            for (; nChars < fullText.length(); nChars++) {
                totalWidth += fm.charWidth(fullText.charAt(nChars));
                if (totalWidth > maxTextWidth) {
                    break;
                }
            }
            return fullText.substring(0, nChars) + clipString;
        } else {
            return fullText;
        }
    }

    /**
     * Always keeps the last charsAtEnd characters after "...", and as many leading characters as
     * fit before them. Example: charsAtEnd 4 on "report_final.txt" keeps "....txt" and fills in
     * from "report_f". If no leading character fits, including when charsAtEnd covers the whole
     * text, the result falls back to middle clipping.
     */
    public static String getClippedTextAtTheEnd(String fullText, FontMetrics fm, int maxTextWidth, int charsAtEnd) {
        if (fullText == null || fullText.equals("")) {
            return fullText;
        }

        int textWidth = SwingUtilities.computeStringWidth(fm, fullText);
        int beginIndex = fullText.length() - charsAtEnd;
        beginIndex = beginIndex < 0 ? 0 : beginIndex;
        String clipString = "..." + fullText.substring(beginIndex);
        if (textWidth > maxTextWidth) {
            int totalWidth = SwingUtilities.computeStringWidth(fm, clipString);
            int nChars = 0;
            for (; nChars < beginIndex; nChars++) {
                totalWidth += fm.charWidth(fullText.charAt(nChars));
                if (totalWidth > maxTextWidth) {
                    break;
                }
            }
            if (nChars == 0) {
                return getMiddleClippedText(fullText, fm, maxTextWidth);
            } else {
                return fullText.substring(0, nChars) + clipString;
            }
        } else {
            return fullText;
        }
    }

    /**
     * Adds one character from the start, then one from the end, alternating while the total
     * including "..." stays within the limit. The marker goes between the two parts. Example: with
     * 8-pixel characters, a 9-pixel marker and a limit of 42, the loop keeps two leading and two
     * trailing characters (41 pixels).
     */
    public static String getMiddleClippedText(String fullText, FontMetrics fm, int maxTextWidth) {
        if (fullText == null || fullText.equals("")) {
            return fullText;
        }

        int textWidth = SwingUtilities.computeStringWidth(fm, fullText);
        String clipString = "...";
        if (textWidth > maxTextWidth) {
            int totalWidth = SwingUtilities.computeStringWidth(fm, clipString);
            int nCharsFromBegin = 0;
            int nCharsFromEnd = 0;
            int fullTextLastIndex = fullText.length()-1;
            while (totalWidth < maxTextWidth) {
                totalWidth += fm.charWidth(fullText.charAt(nCharsFromBegin));
                if (totalWidth > maxTextWidth) {
                    break;
                } else {
                    nCharsFromBegin++;
                }
                totalWidth += fm.charWidth(fullText.charAt(fullTextLastIndex - nCharsFromEnd));
                if (totalWidth > maxTextWidth) {
                    break;
                } else {
                    nCharsFromEnd++;
                }
            }
            return fullText.substring(0, nCharsFromBegin) + clipString + fullText.substring(fullText.length() - nCharsFromEnd, fullText.length());
        } else {
            return fullText;
        }
    }


    /**
     * Orders strings by compareToIgnoreCase; a null strA throws NullPointerException.
     */
    public static Comparator<String> comparatorIgnoreCase = new Comparator<String>() {
        @Override
        public int compare(String strA, String strB) {
            return strA.compareToIgnoreCase(strB);
        }
    };

    /**
     * A null obj matches the first null element; a non-null obj matches only an equal element.
     */
    public static <T> int indexOf(T[] array, T obj) {
        for (int i = 0; i < array.length; i++) {
            if (obj != null && obj.equals(array[i])) {
                return i;
            } else if (obj == null && array[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True when indexOf finds the element, including null matching a null entry.
     */
    public static <T> boolean contains(T[] array, T obj) {
        return indexOf(array, obj) != -1;
    }

    /**
     * Applies the shared disabled-field colors and disabled dialog font.
     */
    public static void setDisabledDialogComponentLookAndFeel(JComponent comp) {
        comp.setBackground(XIVImages.disabledFieldBG);
        comp.setForeground(XIVImages.disabledFieldFG);
        comp.setFont(XIVImages.dialogFontDisabled);
    }

    /**
     * Applies fixed black-on-white colors with the default dialog font.
     */
    public static void setEnabledDialogComponentLookAndFeel(JComponent comp) {
        comp.setBackground(Color.white);
        comp.setForeground(Color.black);
        comp.setFont(XIVImages.dialogDefaultFont);
    }

    /**
     * Uses a substring test on fully qualified class names, so a short name matches every class
     * whose name contains it.
     */
    public static boolean doesStackTraceContainsClassName(String className) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
            if (stackTraceElement.getClassName().contains(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws an optional shadow copy first, in the style's below color and shifted by its offset
     * (default 0,0), then the text itself in the main color or, if none is set, the component's
     * foreground. The font changes only when the style sets one. The color, font and antialiasing
     * hints set here stay on g after the call.
     */
    public static void drawStringByTextStyle(Graphics g, String s, int textX, int textY, TextStyle ts, Component comp) {
        if (ts.useAntialising()) {
            enableAntiAliasing((Graphics2D) g);
        }
        Color belowColor = ts.getBelowColor();
        if (ts.getFont() != null) {
            g.setFont(ts.getFont());
        }
        if (belowColor != null) {
            g.setColor(belowColor);
            Point belowColorOffset = ts.getBelowColorOffset();
            int offsetX = belowColorOffset != null ? belowColorOffset.x : 0;
            int offsetY = belowColorOffset != null ? belowColorOffset.y : 0;
            drawString(g, s, textX + offsetX, textY + offsetY);
        }
        Color mainColor = ts.getMainColor();
        if (mainColor != null) {
            g.setColor(mainColor);
        } else {
            g.setColor(comp.getForeground());
        }
        drawString(g, s, textX, textY);
    }

    public static void drawString(Graphics g, String s, int textX, int textY) {
        // Text ending in exactly three dots (the fourth character from the end is not a dot) is
        // drawn in two parts with a 1-pixel gap before the dots. Example: "Hello..." draws "Hello"
        // at textX and "..." at textX plus its width plus 1. "a...." is drawn whole.
        if (s.endsWith("...") && s.length() > 3 && s.charAt(s.length()-4) != '.') {
            String leftString = s.substring(0, s.length() - 3);
            int leftWidth = g.getFontMetrics(g.getFont()).stringWidth(leftString);
            g.drawString(leftString, textX, textY);
            int space = 1;
            g.drawString("...", textX + leftWidth + space, textY);
        } else {
            g.drawString(s, textX, textY);
        }

    }

    /**
     * A look-and-feel setup failure is printed and ignored. The frame, its layers and the visible
     * dialog are then created on the event dispatch thread, in that order, so the layers exist
     * before the dialog is shown.
     */
    public static void showTestDialogFrame(final XIVDialogFrame dialog) {
        try {
            XIVPortal.initializeLookAndFeel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = createFrame(dialog);
                LayersManager.getInstance().initLayers(frame);
                dialog.setVisible(true);
            }

            private JFrame createFrame(XIVDialogFrame dialog) {
                JFrame frame = new JFrame("Testing " + dialog.getClass().getSimpleName());
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                int minWidth = 700;
                int minHeight = 700;

                // The first max always yields 1024; the height is at least 700 or
                // XIVLayout.winMinHeight, whichever is larger.
                minWidth = Math.max(minWidth, 1024);
                minHeight = Math.max(minHeight, XIVLayout.winMinHeight);

                Dimension minimumSize = new Dimension(minWidth, minHeight);
                frame.setMinimumSize(minimumSize);
                frame.setPreferredSize(minimumSize);
                frame.setSize(minimumSize);

                // A null reference centers the frame on the screen.
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
                return frame;
            }
        });
    }

    /**
     * Starts at index 2, skipping the frames for getStackTrace and this method on common JVMs.
     * Each remaining frame goes on its own line.
     */
    public static String createStackTraceString() {
        StackTraceElement[] stackTraceElems = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();

        for (int i=2; i<stackTraceElems.length; i++) {
            sb.append(stackTraceElems[i].toString());
            sb.append("\n");
        }

        return sb.toString();
    }

    /**
     * Returns the baseline that centers a line of text vertically. Example: height 30, font height
     * 14, ascent 11 gives 8+11 = 19.
     */
    public static int getVerticalYForTextCenter(int height, FontMetrics fontMetrics) {
        return (height - fontMetrics.getHeight()) / 2 + fontMetrics.getAscent();
    }

    /**
     * Returns the top y that centers the image; for example height 30 with a 10-pixel image gives
     * 10. Odd gaps round down.
     */
    public static int getVerticalYForImageCenter(int height, Image image) {
        return (height - image.getHeight(null)) / 2;
    }

    /**
     * Later drawing on g is blended source-over at this opacity; AlphaComposite.getInstance
     * rejects values outside 0 to 1.
     */
    public static void setAlpha(Graphics g, float alpha) {
        ((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
    }

    /**
     * Returns an empty string when there is no clipboard, when the clipboard holds no text, or
     * when reading fails, so callers never get null from these paths.
     */
    public static String getClipboardString() {
        if (clipboard != null) {
            try {
                if (!clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
                    return "";
                }
                return (String) clipboard.getData(DataFlavor.stringFlavor);
            } catch (UnsupportedFlavorException ufe) {
                return "";
            } catch (IOException ioe) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Moves the lead to the given index without changing whether that index is selected, by
     * re-adding or re-removing just that one index, and then sets the anchor. An anchor of -1
     * falls back to the lead. A lead of -1 clears both the anchor and the lead.
     */
    public static void setLeadAndAnchorNotAffectingSelection(ListSelectionModel selectionModel, int lead, int anchor) {
        anchor = anchor == -1 ? lead : anchor;
        if (lead != -1) {
            if (selectionModel.isSelectedIndex(lead)) {
                selectionModel.addSelectionInterval(lead, lead);
            } else {
                selectionModel.removeSelectionInterval(lead, lead);
            }
            selectionModel.setAnchorSelectionIndex(anchor);
        } else {
            selectionModel.setAnchorSelectionIndex(-1);
            selectionModel.setLeadSelectionIndex(-1);
        }
    }

    /**
     * On macOS the Command key (meta) plays the role of Control.
     */
    public static boolean isCtrlOrMetaDown(InputEvent e) {
        if (XIVUserHomeDir.isMacOS) {
            return e.isMetaDown();
        } else {
            return e.isControlDown();
        }
    }
    /**
     * Breaks base into lines of about len characters by inserting lineFeed. Each window is
     * searched backwards for a space or a newline. Example: "aaaa bbbb cc" with len 6 and "\n"
     * becomes "aaaa \nbbbb \ncc".
     */
    public static String wordWrap(final String base, final int len, final String lineFeed) {



        String wrapped = base;
        boolean gotspace = false;
        boolean gotfeed = false;



        // wrapped grows with each insert and the loop bound is read again on every pass; each new
        // window starts len+1 past the break point chosen in the previous one.
        for (int pos = len; pos < wrapped.length(); pos += len + 1) {

            int bf = pos - len;
            gotspace = false;
            gotfeed = false;



            // Scans from pos down to just after the window start. The first space seen and the
            // first newline seen each move pos; when both occur, pos ends on whichever comes
            // earlier in the text.
            for (int ap = pos; ap > bf; ap--) {

                if (String.valueOf(wrapped.charAt(ap)).equals(" ") && gotspace == false) {

                    gotspace = true;
                    pos = ap;



                } else if (String.valueOf(wrapped.charAt(ap)).equals("\n") && gotfeed == false) {

                    pos = ap;
                    gotfeed = true;

                }

            }



            // A newline already in the window means no insert. Otherwise a space puts lineFeed
            // after the space, keeping the space at the end of the line. With neither, lineFeed is
            // inserted at pos, splitting the word.
            if (gotfeed == false) {

                if (gotspace == false) {

                    wrapped = new StringBuffer(wrapped).insert(pos, lineFeed).toString();

                } else {

                    wrapped = new StringBuffer(wrapped).insert(pos+1, lineFeed).toString();

                }

            }

        }
                return wrapped;

    }

}
