/*
 * A named Swing action that binds itself to a keystroke on a component while it is being
 * constructed. The binding is active whenever that component's window has focus. Its own
 * actionPerformed does nothing, so the behaviour comes from subclasses that override it.
 */
package com.obtaren.common.XIVComponents;

import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class XIVKeyAction extends AbstractAction {

	private static final long serialVersionUID = 11L;

	public XIVKeyAction(String actionName, int keyEvent, int keyMask, JComponent comp) {
		this(actionName, keyEvent, keyMask, false, comp);
	}

	public XIVKeyAction(String actionName, int keyEvent, int keyMask, boolean onkeyRelease, JComponent comp) {
		super(actionName);
		initialize(keyEvent, keyMask, onkeyRelease, comp);
	}

	private void initialize(int keyEvent, int keyMask, boolean onkeyRelease, JComponent comp) {
		KeyStroke strokeKey = KeyStroke.getKeyStroke(keyEvent, keyMask, onkeyRelease);
		// The action name is used as the key in both the input map and the action map. A second
		// action with the same name on the same component replaces this one's binding.
		Object key = getValue(NAME);
		comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(strokeKey, key);
		comp.getActionMap().put(key, this);
	}

	public void actionPerformed(ActionEvent arg0) {
	}

	/**
	 * Reports whether the shared XIVState.s_isBlocked flag is clear.
	 */
	public static boolean notBlocked() {
		return (!XIVState.s_isBlocked);
	}
}
