package com.obtaren.forms;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Panel painting the right table shadow as a vertically tiled image.
 */
public class RShadow extends JPanel {

	private static final long serialVersionUID = 11L;

	private Rectangle imageRectangle; 
	private TexturePaint imageTiled;

	public RShadow(boolean smallShadow) {
		// Image sizes are read once here; a not yet loaded image reports -1, and a BufferedImage
		// with that width or height cannot be created.
		int rightWidth = smallShadow ? XIVImages.tableSmallShadowR.getWidth(this) : XIVImages.tableShadowR.getWidth(this);
		int rightHeight = smallShadow ? XIVImages.tableSmallShadowR.getHeight(this) : XIVImages.tableShadowR.getHeight(this);
		
		BufferedImage bufferedImage;
		Graphics2D g2D;

		// create a buffered image holding one tile
		bufferedImage = new BufferedImage(rightWidth, rightHeight,
				BufferedImage.TYPE_INT_ARGB); // color format
		// get Graphics2D from the image
		g2D = bufferedImage.createGraphics();
		g2D.drawImage(smallShadow ? XIVImages.tableSmallShadowR : XIVImages.tableShadowR, 0, 0, this);

		// set the paint
		imageTiled = new TexturePaint(bufferedImage, new Rectangle(0, 0, rightWidth, rightHeight));

		// the fill area spans the maximal window height
		imageRectangle = new Rectangle(0, 0, rightWidth, XIVLayout.winMaxHeight);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		Graphics2D g2D = (Graphics2D) g;
		// set the paint
		g2D.setPaint(imageTiled);
		g2D.fill(imageRectangle);
	}
	
}
