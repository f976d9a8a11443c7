/*
 * Draws one clickable time cell, either an hour label with a raised 00 or a centred day name, and
 * keeps its own selected flag. A click flips the flag. When the cell belongs to a GroupTimeItems,
 * the group then selects only this cell or clears all cells, which gives a single choice. When
 * selected, the cell also paints a framed highlight built from corner and edge images.
 */
package com.obtaren.event.destinations;

import com.obtaren.XIVImages;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class TimeItemPanel extends JPanel {

	private static final long serialVersionUID = 11L;
	
	/**
	 * Edge thickness in pixels, taken from the width of the top-left corner image and used for all
	 * eight frame pieces.
	 */
	private int unit = XIVImages.dialogTimeItemTL.getWidth(null);  
	private int externalGap = 1;
	private int middleWidth;
	private int middleHeight;
	
	GroupTimeItems groupedTimeItems;
	String time;
	int index;
	boolean isSelected = false;
	
	public TimeItemPanel(String time) {
		// With no group and an index of -1, a click only toggles this cell.
		this(time, null, -1);
	}
	
	public TimeItemPanel(String time, GroupTimeItems groupedTimeItems, int index) {
		this.groupedTimeItems = groupedTimeItems;
		this.time = time;
		this.index = index;
		
		initialize();
	}
	
	private void initialize() {
		setOpaque(false);
		setBackground(XIVImages.transparentBG);
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				isSelected = !isSelected;
				if (groupedTimeItems!=null)
					groupedTimeItems.updateSelected((isSelected)?index:-1);
				repaint();
			}
		});
	}
	
	public boolean isSelected() {
		return this.isSelected;
	}
	
	/**
	 * Does not repaint; updateSelected repaints the whole group after setting its cells.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g; 
	    g2d.setRenderingHints(XIVImages.aAliasT);
	    
		super.paintComponent(g2d);
		if (isSelected()) {		
			// The middle pieces are stretched to fill the space between the fixed-size corners.
			// The centre is left for the fill below.
			middleWidth = this.getWidth() - 2*unit; 
			middleHeight = this.getHeight() - 2*unit; 
			g.drawImage(XIVImages.dialogTimeItemTL, 0, 0, this);
			g.drawImage(XIVImages.dialogTimeItemTM, unit, 0, middleWidth, unit, this);
			g.drawImage(XIVImages.dialogTimeItemTR, unit+middleWidth, 0, this);
			
			g.drawImage(XIVImages.dialogTimeItemML, 0, unit, unit, middleHeight, this);
			g.drawImage(XIVImages.dialogTimeItemMR, unit+middleWidth, unit, unit, middleHeight, this);

			g.drawImage(XIVImages.dialogTimeItemBL, 0, unit+middleHeight, this);
			g.drawImage(XIVImages.dialogTimeItemBM, unit, unit+middleHeight, middleWidth, unit, this);
			g.drawImage(XIVImages.dialogTimeItemBR, unit+middleWidth, unit+middleHeight, this);
		}
		
		g.setColor(Color.gray);
		// Grey outline inset by two pixels; for a width of 40 it starts at x=2 and is 35 pixels
		// wide.
		g.drawRect(externalGap+1, externalGap+1, 
				this.getWidth()-(1+2*(externalGap+1)), 
				this.getHeight()-(1+2*(externalGap+1)));
		
		g.setColor((isSelected()) ? XIVImages.dialogSelectedBG : XIVImages.portalColor);
		// The fill sits one pixel inside the outline; the same 40-pixel width gives x=3 and a
		// width of 34.
		g.fillRect(externalGap+2, externalGap+2, 
				this.getWidth()-(2*(externalGap+2)), 
				this.getHeight()-(2*(externalGap+2)));
		
		g.setColor(Color.black);
		g.setFont(XIVImages.dialogFontSmall);
		// Hour labels start with a digit and day names do not, and that decides the text layout.
		if (Character.isDigit(time.charAt(0))) {
			g.drawString(time, externalGap+6, externalGap+16);
			g.setFont(XIVImages.dialogFontSmallest);
			g.drawString("00", externalGap+21, externalGap+12);
			g.drawLine(externalGap+21, externalGap+13, externalGap+29, externalGap+13);
		} else {
			int textWidth = g.getFontMetrics(XIVImages.dialogFontSmall).stringWidth(time); 
			// Centres the day name horizontally using the measured width of its text.
			g.drawString(time, (this.getWidth()-textWidth)/2, externalGap+16);
		}
	}
	
}
