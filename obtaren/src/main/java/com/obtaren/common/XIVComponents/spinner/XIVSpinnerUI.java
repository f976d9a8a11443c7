/*
 * A Plastic spinner UI that removes the spinner's border, sets the dialog font, and replaces both
 * arrow buttons with transparent buttons that paint only an image. Clicks reach the spinner
 * through shared increment and decrement handlers.
 */
package com.obtaren.common.XIVComponents.spinner;

import com.jgoodies.looks.common.ExtBasicArrowButtonHandler;
import com.jgoodies.looks.plastic.PlasticSpinnerUI;
import com.obtaren.XIVImages;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicArrowButton;

public class XIVSpinnerUI extends PlasticSpinnerUI {

	private static final long serialVersionUID = 11L;

	/**
	 * These handlers are static, so every button this class creates in any spinner shares one
	 * handler per direction.
	 */
	private static final ExtBasicArrowButtonHandler nextButtonHandler = new ExtBasicArrowButtonHandler("increment", true);
	private static final ExtBasicArrowButtonHandler previousButtonHandler = new ExtBasicArrowButtonHandler("decrement", false);
	
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		// Runs after super.installUI, which installs the look-and-feel defaults, so the border
		// cleared here stays cleared.
		c.setBorder(null);
		c.setFont(XIVImages.dialogDefaultFont);
	}

	/**
	 * Swing's UIManager calls this static factory when the class is registered as a UI delegate;
	 * each call returns a new instance.
	 */
	public static ComponentUI createUI(JComponent b) {
        return new XIVSpinnerUI();
    }
	
    protected Component createPreviousButton() {
    	return new XIVSpinnerArrowButton(SwingConstants.SOUTH, previousButtonHandler);
    }

    protected Component createNextButton() {
    	return new XIVSpinnerArrowButton(SwingConstants.NORTH, nextButtonHandler);
    }
    
    /**
     * Paints no background or border; the direction picks the up or down image, each drawn at x =
     * 1, y = 0.
     */
    private class XIVSpinnerArrowButton extends BasicArrowButton{

    	private static final long serialVersionUID = 11L;

		public XIVSpinnerArrowButton(int direction, ExtBasicArrowButtonHandler arrowButtonHandler) {
			super(direction);
			
			// The same handler is added as an action listener and a mouse listener.
			addActionListener(arrowButtonHandler);
			addMouseListener(arrowButtonHandler);
			this.setOpaque(false);
		}
		
		@Override
		public void paint(Graphics g) {
			if(getDirection() == SwingConstants.NORTH){
				g.drawImage((isEnabled() ? XIVImages.spinnerBtnUp : XIVImages.spinnerBtnUpDis), 1, 0, null);
			}
			else{
				g.drawImage((isEnabled() ? XIVImages.spinnerBtnDown : XIVImages.spinnerBtnDownDis), 1, 0, null);
			}
		}
    }
}
