package com.obtaren.stage.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class XIVActionWrapper extends XIVAction<XIVAction<?>> {
	private static final long serialVersionUID = 11L;
	public XIVActionWrapper(XIVAction<?> action, ActionListener listener) { super(null, action, null); }
	public void doActionPerformed(ActionEvent e) {}
}
