package com.obtaren.statistics;

import com.obtaren.XIVImages;

import java.awt.Graphics;

import javax.swing.JRadioButton;

/**
 * This class implements the radio buttons on top of the statistics page
 * 
 */
public class TimeRadioButton extends JRadioButton
{
	
	/**
	 * An explicit serialVersionUID keeps the serialized form stable when the class changes.
	 */
	private static final long serialVersionUID = 11L;

	public TimeRadioButton()
	{
		init();
	}

	private void init()
	{
		// Not opaque, so the statistics page background shows through the button.
		setOpaque(false);
		setFont(XIVImages.statisticsRadioFont);
	}
	
	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
	}
}
