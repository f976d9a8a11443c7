/*
 * Table action that deactivates the selected mirrors, the counterpart of Activate. It calls
 * MirrorUtils.activateMirror or activateMultipleMirrors with the flag set to false. A change poll
 * is requested only when a single-mirror call returns true.
 */
package com.obtaren.mirror.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.mirror.MirrorUtils;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class XIVActionMirrorDeactivate extends XIVMirrorAction {
	private static final long serialVersionUID = 11;
	private static final String DISPLAY_NAME = "Deactivate";

	public XIVActionMirrorDeactivate(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, XIVActionMirrorDeactivate.class.getName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		ArrayList<XIVAbstractObject> theMirrors = getElement().getTable().getSelectedRowObjects();
		// Several rows take the batch path; one row reads get(0), so the selection must not be
		// empty.
		if (theMirrors.size() > 1) {
			MirrorUtils.activateMultipleMirrors(theMirrors, getElement(), false, getElement());
		} else {
			if (MirrorUtils.activateMirror((Mirror)theMirrors.get(0), getElement(), false)) {
				ChangesPoller.getInstance().notifyChangesGetNeeded();
				return;
			}
		}
	}

	@Override
	public boolean isEnabled() {
		List<XIVAbstractObject> theMirrors = getElement().getTable().getSelectedRowObjects();
		// Besides requiring active, primary mirrors outside mirrored consistency groups, this also
		// requires that no selected mirror is mandatory.
		return (super.isEnabled()) && (isNoMirrorVolUnderMirroredCG(theMirrors, "Mirror", "deactivated"))
				&& (isAllMirrorsActive(theMirrors, "Deactivate"))
				&& (isAllMirrorsPrimary(theMirrors, "Deactivate"))
				&& (isAllMirrorsNotMandatory(theMirrors));
	}
}
