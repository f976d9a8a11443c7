/*
 * Paints the corner cell beside a table header. It draws a filled background, a left border line
 * and an optional bottom line in lineColor. When drawImage is set, it draws a stretched image on
 * top.
 */
package com.obtaren.common.XIVComponents.Table;

import com.obtaren.XIVImages;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

public class XIVTableCorner extends JComponent {

	private static final long serialVersionUID = 11L;
	private boolean drawImage;
	private Color color;
	private Color lineColor = XIVImages.tableHeaderBB;
	private Image image;
	private boolean treeTableMode;
	
    public XIVTableCorner() {
		this(false, null);
	}
    
    public XIVTableCorner(Color cornerColor, Color lineColor) {
    	this(cornerColor, lineColor, false);
    }
    
    public XIVTableCorner(Color cornerColor, Color lineColor, boolean treeTableMode) {
    	// Delegates with no image, then replaces the default line color with the one given, which
    	// may be null.
    	this(false, null, cornerColor);
    	this.lineColor = lineColor;
    	this.treeTableMode = treeTableMode;
    }
    
    public XIVTableCorner(boolean drawImage, Image image) {
    	this(drawImage, image, XIVImages.tableHeaderBG);
	}

    public XIVTableCorner(boolean drawImage, Image image, Color cornerColor) {
    	this.drawImage = drawImage;
    	this.color = cornerColor;
    	this.image = image;
	}

	public void swapImage(Image image) {
    	this.image = image;
    }
    
    public void setDrawImage(boolean drawImage) {
    	this.drawImage = drawImage;
    }

	@Override
    protected void paintComponent(Graphics g) {
		g.setColor(color);
		// The fill starts at x=1, leaving column 0 for the left border.
		g.fillRect(1, 0, getWidth(), getHeight()); 
		if (drawImage) {
			if (lineColor != null) {
				g.setColor(lineColor);
				g.drawLine(0, 0, 0, getHeight());
			}
		} else {
			// Without an image the left border is always drawn, gray in tree-table mode.
			g.setColor((treeTableMode ? Color.gray : XIVImages.tableHeaderBB));
			g.drawLine(0, 0, 0, getHeight());
		}
		if (lineColor != null) {
			g.setColor(lineColor);
			g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		}
		if (drawImage) {
			// With no line color, the image moves one pixel left and grows one pixel taller,
			// covering column 0 and the bottom row where lines would be drawn.
			int offset = lineColor == null ? 1 : 0;
			g.drawImage(image, 1-offset, 0, getWidth(), getHeight() - 1 + offset, this);
		}
    }

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}
}
