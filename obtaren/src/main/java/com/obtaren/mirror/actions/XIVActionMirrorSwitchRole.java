/*
 * Switches the role of the selected mirrors. The multi-mirror helper handles more than one
 * selection, and the single-mirror helper handles exactly one. Enabling depends on a chain of
 * inherited checks over the same selection.
 */
package com.obtaren.mirror.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.mirror.MirrorUtils;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class XIVActionMirrorSwitchRole extends XIVMirrorAction {

	private static final long serialVersionUID = 11L;
	private static final String DISPLAY_NAME = "Switch Role";

	public XIVActionMirrorSwitchRole(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, XIVActionMirrorSwitchRole.class.getName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		ArrayList<XIVAbstractObject> selectedMirrors = getElement().getTable().getSelectedRowObjects();

		// Any selection size other than more than one goes to the single path, which reads element
		// 0. That path therefore expects at least one selected row.
		if (selectedMirrors.size() > 1)
			MirrorUtils.switchMultipleRoles(selectedMirrors, getElement(), getElement());
		else
			MirrorUtils.switchRoles((Mirror) selectedMirrors.get(0), getElement());
	}

	@Override
	public boolean isEnabled() {
		ArrayList<XIVAbstractObject> selectedMirrors = getElement().getTable().getSelectedRowObjects();

		// The checks are joined with &&, so evaluation stops at the first one that fails. Later
		// checks are not run for that selection.
		boolean isEnabled = super.isEnabled() &&
				isNoMirrorVolUnderMirroredCG(selectedMirrors, "Mirror", "Switch Role") && isAllMirrorsPrimary(selectedMirrors, "Switch Role")
				&& isAllMirrorsSynchronized(selectedMirrors, "Switch Role") && isAllMirrorTargetConnected(selectedMirrors, "Switch Role", "mirrors");

		return isEnabled;
	}

	/**
	 * Always reports permanent, in the same way the other mirror actions call setPermanent(true).
	 */
	@Override
	public boolean isPermanent() {
		return true;
	}
}
