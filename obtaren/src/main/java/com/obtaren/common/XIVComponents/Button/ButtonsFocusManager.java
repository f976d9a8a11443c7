/*
 * Moves keyboard focus through the registered buttons in registration order, to the nearest
 * enabled one after or before the focused button, without wrapping at either end.
 */
package com.obtaren.common.XIVComponents.Button;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

public class ButtonsFocusManager {
	private List<JButton> buttons = new ArrayList<JButton>();

	public void addButton(JButton btn) {
		buttons.add(buttons.size(),btn);
	}
	
	public void moveToNextButton() {
		if (buttons.size()==1) {
			return;
		}
		boolean foundFocusedButton = false;
		for (int i = 0; i < buttons.size(); i++) {
			JButton btn = buttons.get(i);
			// Disabled buttons past the focused one are skipped: with A focused, B disabled and C
			// enabled, C gets focus.
			if (foundFocusedButton && btn.isEnabled()) {
				btn.requestFocus();
				break;
			}
			else if (btn.isFocusOwner()) {
				foundFocusedButton = true;
			}
		}
	}
	
	public void moveToPreviousButton() {
		if (buttons.size()==1) {
			return;
		}
		boolean foundFocusedButton = false;
		for (int i = buttons.size()-1; i >= 0; i--) {
			JButton btn = buttons.get(i);
			if (foundFocusedButton && btn.isEnabled()) {
				btn.requestFocus();
				break;
			}
			else if (btn.isFocusOwner()) {
				foundFocusedButton = true;
			}
		}
	}
}
