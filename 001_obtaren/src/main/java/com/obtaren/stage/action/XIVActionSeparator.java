package com.obtaren.stage.action;

import java.awt.event.ActionEvent;

public class XIVActionSeparator extends XIVAction<Object> {
	private static final long serialVersionUID = 11L;
	public XIVActionSeparator() { super(null, null, null); }
	public void doActionPerformed(ActionEvent e) {}
}
