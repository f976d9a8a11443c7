package com.obtaren.stage.action;

import java.awt.event.ActionEvent;
import java.util.List;
import javax.swing.Action;

public class XIVActionGroup extends XIVAction<List<Action>> {
	private static final long serialVersionUID = 11L;
	public XIVActionGroup(String displayName, List<Action> actions) { super(displayName, actions, displayName); }
	public List<Action> getActions() { return getElement(); }
	public void doActionPerformed(ActionEvent e) {}
}
