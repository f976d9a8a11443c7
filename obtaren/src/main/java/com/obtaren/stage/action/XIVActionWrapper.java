package com.obtaren.stage.action;

import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Puts an action in a list dialog's pop-up menu: it shows and behaves as the wrapped action, and
 * once that action has run it tells the done listener (which refreshes the list).
 */
public class XIVActionWrapper extends XIVAction<XIVAction<?>> {

	private static final long serialVersionUID = 11L;

	private final ActionListener doneListener;

	public XIVActionWrapper(XIVAction<?> action, ActionListener doneListener) {
		super(action.getDisplayName(), action, action.getActionID());
		this.doneListener = doneListener;
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		// The listener runs only after the wrapped action returns normally; if the action throws,
		// the list is not refreshed.
		getElement().actionPerformed(e);
		if (doneListener != null) {
			doneListener.actionPerformed(e);
		}
	}

	@Override
	public boolean isEnabled() {
		// The check, and the reason it sets, stay on the wrapped action; the reason getters below
		// read the reason back from there.
		return getElement().isEnabled();
	}

	@Override
	public ReasonIDs getReasonIdEnum() {
		return getElement().getReasonIdEnum();
	}

	@Override
	public String getReasonID() {
		return getElement().getReasonID();
	}

	@Override
	public String[] getReasonArgs() {
		return getElement().getReasonArgs();
	}

	@Override
	public boolean isPermanent() {
		return getElement().isPermanent();
	}

	@Override
	public boolean isSelected() {
		return getElement().isSelected();
	}

	@Override
	public int getArrowDisplay() {
		return getElement().getArrowDisplay();
	}

	@Override
	public Image[] getIcons() {
		return getElement().getIcons();
	}
}
