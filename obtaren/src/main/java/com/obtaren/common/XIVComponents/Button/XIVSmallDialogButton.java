package com.obtaren.common.XIVComponents.Button;

import com.obtaren.XIVImages;

import java.awt.Font;

/**
 * The small variant of the dialog button.
 * 
 */
public class XIVSmallDialogButton extends XIVDialogButton {
	private static final long serialVersionUID = 11L;

	/**
	 * Instantiates a new xIV small dialog button.
	 * 
	 * @param bfm the focus manager the button is registered with, or null
	 */
	public XIVSmallDialogButton(ButtonsFocusManager bfm) {
		super(bfm);
		// The images are swapped after the parent constructor, which already sized the button from
		// the regular set's height.
		setImages(XIVImages.buttonUpImages[1], 		XIVImages.buttonOverImages[1],
			XIVImages.buttonSelectedImages[1], 	XIVImages.buttonOverSelectedImages[1],
			XIVImages.buttonDownImages[1], 		XIVImages.buttonDisabledImages[1]);
	}

	/* (non-Javadoc)
	 * @see com.obtaren.common.XIVComponents.Button.XIVDialogButton#getButtonFont()
	 */
	@Override
	public Font getButtonFont() {
		// This is called from the parent's init, so the small font is applied during construction.
		return XIVImages.smallButtonsFont;
	}
}
