/*
 * Paints a horizontal strip by tiling one shadow image, the small or the regular one, across it.
 * The constructor copies the chosen image into an ARGB buffer once and wraps it in a TexturePaint.
 * paintComponent fills a fixed rectangle with that paint on each repaint.
 */
package com.obtaren.forms;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class BShadow extends JPanel {
    private static final long serialVersionUID = 11L;

    private Rectangle imageRectangle;
    private TexturePaint imageTiled;


    public BShadow(boolean smallShadow) {
        int rightWidth = smallShadow ? XIVImages.tableSmallShadowB.getWidth(this):XIVImages.tableShadowB.getWidth(this);
        int rightHeight = smallShadow ? XIVImages.tableSmallShadowB.getHeight(this):XIVImages.tableShadowB.getHeight(this);
        BufferedImage bufferedImage = new BufferedImage(rightWidth, rightHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2D = bufferedImage.createGraphics();
        g2D.drawImage((smallShadow ? XIVImages.tableSmallShadowB : XIVImages.tableShadowB), 0, 0, this);
        // The anchor rectangle is exactly one image in size, so tiles repeat every image width
        // starting at x=0.
        imageTiled = new TexturePaint(bufferedImage, new Rectangle(0, 0, rightWidth, rightHeight));

        // The rectangle is exactly one tile high, so the image repeats only sideways, out to
        // XIVLayout.winMaxWidth whatever the panel's own width.
        imageRectangle = new Rectangle(0, 0, XIVLayout.winMaxWidth, rightHeight);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2D = (Graphics2D) g;
        g2D.setPaint(imageTiled);
        g2D.fill(imageRectangle);
    }


}
