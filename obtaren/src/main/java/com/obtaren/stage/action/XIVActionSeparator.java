package com.obtaren.stage.action;

import java.awt.event.ActionEvent;

/**
 * Marks a separator between groups of actions in a menu or toolbar; it does nothing itself.
 */
public class XIVActionSeparator extends XIVAction<Object> {

	private static final long serialVersionUID = 11L;

	public XIVActionSeparator() {
		// There is no name, element or id, so code reading these on a separator gets null.
		super(null, null, null);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
	}
}
