/*
 * Gives a check box the login screen's look by installing its enabled, disabled and selected icons
 * and passing a pair of focus images to the XIVCheckBoxUI base class.
 */
package com.obtaren.common.XIVComponents.checkbox;

import com.obtaren.XIVImages;

import java.awt.Image;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;

public class XIVLoginCheckBoxUI extends XIVCheckBoxUI {
    
	private static final long serialVersionUID = 11L;

	/**
	 * The first entry is the focus image for a selected box and the second for an unselected one.
	 */
	private Image[] focusImages = new Image[] { XIVImages.loginCheckBoxFocusSelected,
	                                            XIVImages.loginCheckBoxFocus        };

	/**
	 * Each component gets its own UI instance, so no state is shared between check boxes.
	 */
	public static ComponentUI createUI(JComponent b) {
		return new XIVLoginCheckBoxUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		JCheckBox checkBox = (JCheckBox) c;		
		checkBox.setIcon(XIVImages.loginCheckBoxEnabled);		
	    checkBox.setDisabledIcon(XIVImages.loginCheckBoxDisabled);
		checkBox.setSelectedIcon(XIVImages.loginCheckBoxSelected);
	}

	@Override
	protected BasicButtonListener createButtonListener(AbstractButton b) {
	    // Uses the listener class nested in XIVCheckBoxUI instead of the basic one.
	    return new XIVCheckBoxUI.ButtonListener(b);
	}

	@Override
	protected Image[] getFocursImages() {
		return focusImages;
	}
	
}
