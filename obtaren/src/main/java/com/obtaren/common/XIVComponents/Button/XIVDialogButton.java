package com.obtaren.common.XIVComponents.Button;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.label.TextStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The base class for buttons which be used in the dialogs.
 * 
 */
public class XIVDialogButton extends XIVSimpleButton {
	private static final long serialVersionUID = 11L;

	private ButtonsFocusManager buttonsFocusManager = null;

	/**
	 * Enabled text is light with a shadow offset one pixel down. Disabled text is plain and dark.
	 */
	private static final Color light = Color.WHITE;
	private static final Color dark = new Color(118, 119, 122);
	private static final Color shadow = new Color(39, 59, 83);

	private static final TextStyle TS = new TextStyle(shadow, light, null, new Point(0, 1));
	
	private static final TextStyle DISABLED_TS = new TextStyle(null, dark, null, null);

	/**
	 * Instantiates a new xIV dialog button.
	 *
	 * @param bfm the focus manager the button is registered with, or null
	 */
	public XIVDialogButton(ButtonsFocusManager bfm) {
		// Index 0 selects the regular image set. XIVSmallDialogButton swaps in index 1 afterwards.
		super(XIVImages.buttonUpImages[0], 		XIVImages.buttonOverImages[0],
			XIVImages.buttonSelectedImages[0], 	XIVImages.buttonOverSelectedImages[0],
			XIVImages.buttonDownImages[0], 		XIVImages.buttonDisabledImages[0],
			null,				TS,								DISABLED_TS);
		
		buttonsFocusManager = bfm;
		if (buttonsFocusManager!=null) {
			buttonsFocusManager.addButton(this);
		}
		
		init();
	}

	/**
	 * Sets the font and size and adds the focus and arrow-key listeners.
	 */
	private void init() {
		setFont(getButtonFont());
		// The width is fixed at 80 and the height is taken from the left slice image.
		XIVLayout.setComponentSize(this, new Dimension(80, up[0].getHeight(null)));
		
		addFocusListener(new FocusAdapter() {	
			@Override
			public void focusLost(FocusEvent e) {
				XIVDialogButton.this.setSelected(false);
			}
			@Override
			public void focusGained(FocusEvent e) {
				XIVDialogButton.this.setSelected(true);
			}
		});
		// Same arrow-key handling as XIVButton: there is no action without a focus manager.
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if(buttonsFocusManager==null) {
					return;
				}
				
				if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
					buttonsFocusManager.moveToNextButton();
				}
				else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
					buttonsFocusManager.moveToPreviousButton();
				}
			}
		});
	}

	/**
	 * Gets the button font.
	 * 
	 * @return the button font
	 */
	public Font getButtonFont() {
		// Called from init during construction, so a subclass override runs before that subclass's
		// own fields are set.
		return XIVImages.gButtonsFont;
	}
}
