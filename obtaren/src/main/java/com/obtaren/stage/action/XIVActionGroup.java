package com.obtaren.stage.action;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;

/**
 * A named group of actions, shown as a nested menu; choosing the group itself does nothing.
 */
public class XIVActionGroup extends XIVAction<List<Action>> {

	private static final long serialVersionUID = 11L;

	/**
	 * The display name is also the group's action id.
	 */
	public XIVActionGroup(String displayName, List<Action> actions) {
		// Two groups with the same name therefore get the same action id, and with it the same
		// tooltip path and pin state.
		super(displayName, actions, displayName);
	}

	public List<Action> getActions() {
		return getElement();
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
	}
}
