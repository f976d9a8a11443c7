/*
 * Draws a menu separator from three images: the left and right caps keep their own widths, and the
 * middle image is stretched between them to fill the component's width. All three are drawn at a
 * fixed vertical offset and over a transparent background.
 */
package com.obtaren.common.XIVComponents.Menu;

import com.obtaren.XIVImages;

import java.awt.Graphics;

import javax.swing.JSeparator;

public class XIVMenuSeparator extends JSeparator {
	private static final long serialVersionUID = 11L;
	private int leftWidth = 0;
	private int middleWidth = 0;
	private int separatorHeight = 0;
	private int rightWidth = 0;
	private int shiftY = 0;
	
	public XIVMenuSeparator(){
		initialize();
	}

	private void initialize() {
		this.leftWidth = XIVImages.separatorL.getWidth(null);
		this.separatorHeight = XIVImages.separatorL.getHeight(null);
		this.rightWidth = XIVImages.separatorR.getWidth(null);
		// Centres the image within a 9-pixel band and adds one; for example, an image 3 pixels
		// high gives (9-3)/2+1 = 4.
		this.shiftY = (9-separatorHeight)/2+1; 
		
		this.setBackground(XIVImages.transparentBG);
		this.setOpaque(false);
	}
	
	@Override
	public void paintComponent(Graphics g) {
		// The middle width is recomputed on each paint, so the stretch follows resizing.
		this.middleWidth = this.getWidth() - this.leftWidth - this.rightWidth;
		g.drawImage(XIVImages.separatorL, 0, shiftY, this);
		g.drawImage(XIVImages.separatorM, this.leftWidth, shiftY, this.middleWidth, this.separatorHeight, this);
		g.drawImage(XIVImages.separatorR, this.leftWidth + this.middleWidth, shiftY, this);
	}
}
