package com.obtaren.stage.action;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

public abstract class XIVAction<T> extends AbstractAction {
	private static final long serialVersionUID = 11L;
	private T element;
	public XIVAction(String displayName, T element, String actionID) {
		super(displayName);
		this.element = element;
	}
	public T getElement() { return element; }
	public abstract void doActionPerformed(ActionEvent e);
	public void actionPerformed(ActionEvent e) { doActionPerformed(e); }
}
