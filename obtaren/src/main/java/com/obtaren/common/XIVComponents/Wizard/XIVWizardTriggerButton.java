package com.obtaren.common.XIVComponents.Wizard;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;

/**
 * XIV Wizard JButton to run a Wizard.
 * icon and text are designed to be located at fixed position.
 */
public class XIVWizardTriggerButton extends JButton {
	private static final long serialVersionUID = 11L;

	private int iconShiftX = 3;
	private int iconWidth = 19;
	private int iconPW = iconShiftX + iconWidth;
	
	private String text;
	private int width;
						
	public XIVWizardTriggerButton(String text, int width)
	{
		this(text, width, Color.WHITE);
	}
	
	public XIVWizardTriggerButton(String text, int width, Color bgColor)
	{
		this.text = text;
		this.width = width;
		initialize(bgColor);
	}
	
	private void initialize(Color bgColor) {

		setBackground(bgColor);
		XIVLayout.setComponentSize(this, new Dimension(width, 21));
	}
	
	/**
	 * centers the text in remaining button's area
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		g.drawImage(isEnabled() ? XIVImages.iconWizard : XIVImages.iconWizardD, iconShiftX, 3, this);
		
		// Centres the text in the area to the right of the 22-pixel icon block. For example, width
		// 120 and text 50 gives (120-50-22)/2+22 = 46. Uses the width passed in, not the actual
		// size.
		int shiftX = (width - g.getFontMetrics().stringWidth(text)-iconPW)/2+iconPW;
		g.setColor(isEnabled() ? Color.BLACK : XIVImages.wizardDisableFG);
		g.drawString(text, shiftX, 14);
	}
}
