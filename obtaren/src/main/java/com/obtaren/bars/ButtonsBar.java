/*
 * Lays out a fixed number of buttons in one FlowLayout row with no horizontal gap. The constructor
 * places numberOfButtons+1 empty spacer labels, and each added button is inserted between two of
 * them, so every button is framed by spacers. Buttons must be added in display order, because the
 * insertion index advances by two on each call.
 */
package com.obtaren.bars;

import com.obtaren.XIVLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.TexturePaint;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ButtonsBar extends JPanel {
	private static final long serialVersionUID = 11L;
	
	private Rectangle imageRectangle;
	private TexturePaint imageTiled;
	private JLabel[] betweenButtons = null;
	/**
	 * Child index for the next button. It starts at 1, right after the first spacer.
	 */
	private int currentButtonPosition = 1;
	
	public ButtonsBar(int numberOfButtons) {
		initialize(numberOfButtons);
	}

	private void initialize(int numberOfButtons) {
		// For example, 3 buttons give 3*cRegularButtonsWidth + 28*2 + 20.
		int totalWidth = XIVLayout.cRegularButtonsWidth * numberOfButtons + 28 * (numberOfButtons-1) + 20;
		FlowLayout flowLayout = new FlowLayout();

		setLayout(flowLayout);
		setOpaque(false);
		XIVLayout.setComponentSize(this, new Dimension(totalWidth, XIVLayout.buttonsBGSideHeight));
		flowLayout.setVgap(XIVLayout.buttonsVgap);
		flowLayout.setHgap(0);

		// adding the empty labels between buttons
		betweenButtons = new JLabel[numberOfButtons+1];
		for (int index = 0; index<=numberOfButtons; index++) {
			betweenButtons[index] = new JLabel();
			// Both end spacers use buttonLeftD, and the inner ones use buttonMiddleD.
			XIVLayout.setComponentSize(betweenButtons[index], 
					(index == 0 || index == numberOfButtons) ? XIVLayout.buttonLeftD : XIVLayout.buttonMiddleD);
			add(betweenButtons[index], null);
		}
	}
	
	/**
	 * With 2 buttons, the children start as L0 L1 L2. Adding at index 1 gives L0 B1 L1 L2, and
	 * adding at index 3 gives L0 B1 L1 B2 L2.
	 */
	public void addButton(Component comp) {
		super.add(comp, null, currentButtonPosition);
		currentButtonPosition+=2;
	}
	
	public void addButtonWithGap(Component comp, int additionalGap) {
		super.add(comp, null, currentButtonPosition);
		// currentButtonPosition/2 selects the spacer just left of the new button. For example,
		// position 3 selects betweenButtons[1]. That spacer is widened by additionalGap and keeps
		// its height.
		JLabel labelBeforeButton = betweenButtons[currentButtonPosition/2];
		XIVLayout.setComponentSize(labelBeforeButton, 
				new Dimension(labelBeforeButton.getPreferredSize().width + additionalGap, labelBeforeButton.getPreferredSize().height));
		currentButtonPosition+=2;
	}
	
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);	}
	
}
