package com.obtaren.common.util;

import com.obtaren.XIVImages;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * {@link JPanel} that draws images in it.
 * If a main image is given in the constructor, it will be the image drawn in this panel, 
 * stretching the image to fill the whole panel if {@link #scaleToPanelSize} was set to true.
 * If no main image is given, the images will be drawn in a different way:
 * If this panel has a vertical alignment (the {@link #isVertical} is set to true), then the top image
 * will be fixed at the top edge of the panel (using its height, and stretching the image horizontaly if 
 * the panel is wider), and the bottom image fixed at the bottom: both will stretch horizontally to fit the 
 * width of this panel. If this panel has a horizontal alignment (the {@link #isVertical} is set to false), 
 * then the left and right images will be fixed at the left/right edges (using their width, and stretching them
 * vertically if the panel is higher), and the center image will stretch horizontally to fit the remaining
 * width.
 * When the edge images are used, {@link #setOpaque(boolean)}(false) is called, so this panel should be transparent.
 */
public class ImagePanel extends JPanel{

	private static final long serialVersionUID = 1L;

	/**
	 * A main image to be drawn in this panel instead of top, center and bottom images.
	 */
	Image mainImage = null;
	/**
	 * Image drawn on the top bar of this panel, fixing its width with the pane's and its height with the image's original height.
	 */
	Image top;
	/**
	 * Image drawn on the center of this panel, stretching to fit the available space between the edge images.
	 */
	Image center;
	/**
	 * Image drawn on the bottom bar of this panel, fixing its width with the pane's and its height with the image's original height.
	 */
	Image bottom;
	/**
	 * Image drawn on the left side of this panel, fixing its height with the pane's and its width with the image's original width.
	 */
	Image left;
	/**
	 * Image drawn on the right side of this panel, fixing its height with the pane's and its width with the image's original width.
	 */
	Image right;
	/**
	 * Whether this panel is vertical (draw its top and bottom images on their original height) or horizontal (draw its left and right images on their original width).
	 */
	boolean isVertical;
	/**
	 * Will draw the {@link #mainImage} image stretched to cover the whole {@link JPanel}
	 */
	boolean scaleToPanelSize;
	
	
	/**
	 * Draws only the passed image at the top left corner.
	 * @param scaleToPanelSize whether to draw the whole {@link JPanel} area
	 * @param img the image to be drawn in the {@link JPanel}
	 */
	public ImagePanel(boolean scaleToPanelSize, Image img)	{	
		this.scaleToPanelSize = scaleToPanelSize;
		this.mainImage = img;
	}
	
	/**
	 * Draws the given edge images and a stretched center image.
	 * @param isVertical whether the edge images are placed at the top/bottom (true) or at the left/right (false)
	 * @param topOrLeft the top or left image
	 * @param center the center image
	 * @param bottomOrRight the bottom or right image
	 */
	public ImagePanel(boolean isVertical, Image topOrLeft, Image center, Image bottomOrRight){		
		this.isVertical = isVertical;
		if(isVertical)	{
			this.top = topOrLeft;
			this.bottom = bottomOrRight;
		}	else	{
			this.left = topOrLeft;
			this.right = bottomOrRight;
		}
		this.center = center;
		// Transparent so the parent background shows through where the images do not cover.
		setOpaque(false);
	}


	/**
	 * Paints the main image, or the edge and center images scaled to the available space. 
	 */
	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		int height = this.getHeight();
		int width = this.getWidth();
		if(mainImage != null)	{
			if(scaleToPanelSize)	{
				g.drawImage(mainImage, 0, 0, getWidth(), getHeight(), this);
			}	else	{
				g.drawImage(mainImage, 0, 0, this);
			}
			// A main image takes over completely; edge and center images are never drawn then.
			return;
		}
		if(isVertical)	{
			int topHeight = top == null ? 0 : top.getHeight(this);
			int bottomHeight = bottom == null ? 0 : bottom.getHeight(this);
			// The center gets what is left between the edge images; if the edges are taller than
			// the panel, middleHeight is negative.
			int middleHeight = height - topHeight - bottomHeight;
			// getHeight(this) returns -1 while the image is still loading, which shifts the layout
			// until a repaint after loading.
			if(top != null) g.drawImage(top, 0, 0, width, topHeight, this);
			if(center != null) g.drawImage(center, 0, topHeight, width, middleHeight, this);
			if(bottom != null) g.drawImage(bottom, 0, height-bottomHeight, width, bottomHeight, this);
		}	else	{
			int leftWidth = left == null ? 0 : left.getWidth(this);
			int rightWidth = right == null ? 0 : right.getWidth(this);
			// Same layout on the horizontal axis: left and right keep their natural width and the
			// center fills the rest.
			int middleWidth = width - leftWidth - rightWidth;
			if(left != null) g.drawImage(left, 0, 0, leftWidth, height, this);
			if(center != null) g.drawImage(center, leftWidth, 0, middleWidth, height, this);
			if(right != null) g.drawImage(right, width-rightWidth, 0, rightWidth, height, this);
		}
		
	}
	
	
	/**
	 * Shows a vertical panel with only a center image on a green background for a quick visual
	 * check.
	 */
	public static void main(String[] args)	{
		javax.swing.JPanel p = new javax.swing.JPanel(new java.awt.BorderLayout());
		p.setBackground(Color.green);
		p.add(new ImagePanel(true, null, XIVImages.IFrameBR, null));
		ViewUtils.showInJFrame(p, 200, 200);
	}
}
