/*
 * Calendar day button that, while its selected flag is set, paints over the base day rendering a
 * left cap image, a stretched fill image and a blue outline. selectDay and unSelectDay toggle the
 * flag, and paintComp reads it on each repaint.
 */
package com.obtaren.common.XIVComponents.Calendar;

import com.obtaren.XIVImages;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

/** Uses images to paint a selected day with a left side and a border */
public class XIVStatisticsCalendarDayButton extends XIVCalendarDayButton {
	private static final long serialVersionUID = 11L;
	
	private static final Color selectedDayBorder = new Color(5,120,173);
	
	private static final Image selectedDayFill = XIVImages.daySelectedBG;
	private static final Image selectedDayFillLeft = XIVImages.daySelectedBGL;

	boolean isSelected = false;

	public void selectDay() {
		isSelected = true;
	}
	public void unSelectDay() {
		isSelected = false;
	}
	public boolean isDaySelected() {
		return isSelected;
	}

	protected Graphics2D paintComp(Graphics g) {
		Graphics2D g2d = super.paintComp(g);		

		if (isDaySelected()) {
			int leftWidth = selectedDayFillLeft.getWidth(null);
			g.drawImage(selectedDayFillLeft,3,3,leftWidth,getHeight()-6,null);
			// The cap keeps its natural width and the fill stretches over the rest, 3 pixels in
			// from each edge; e.g. a 40-wide button with a 5-pixel cap draws the fill from x=8
			// with width 29, ending at x=37.
			g.drawImage(selectedDayFill,3+leftWidth,3,getWidth()-leftWidth-6,getHeight()-6,null);
			
			g.setColor(selectedDayBorder);
			g.drawRect(2, 2, getWidth() - 5, getHeight() - 5);
		}

		return g2d;
	}

	
}
