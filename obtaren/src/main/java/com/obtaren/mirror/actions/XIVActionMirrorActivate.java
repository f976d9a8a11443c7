/*
 * Table action that activates the selected mirrors. Several rows go to
 * MirrorUtils.activateMultipleMirrors with the flag set to true. A single row is activated
 * directly, and a change poll is requested only when that call returns true. isEnabled allows the
 * action only when no selected mirror is a volume under a mirrored consistency group and all are
 * inactive and primary.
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

public class XIVActionMirrorActivate extends XIVMirrorAction {
	private static final long serialVersionUID = 11;
	private static final String DISPLAY_NAME = "Activate";


	public XIVActionMirrorActivate(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, XIVActionMirrorActivate.class.getName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		ArrayList<XIVAbstractObject> theMirrors = getElement().getTable().getSelectedRowObjects();
		// Only more than one row takes the batch path; the single path reads get(0), so at least
		// one row must be selected.
		if (theMirrors.size() > 1) {
			MirrorUtils.activateMultipleMirrors(theMirrors, getElement(), true, getElement());
		} else {
			// True means activate; the Deactivate action calls this same method with false.
			if (MirrorUtils.activateMirror((Mirror) theMirrors.get(0), getElement(), true)) {
				ChangesPoller.getInstance().notifyChangesGetNeeded();
				return;
			}
		}
	}

	@Override
	public boolean isEnabled() {
		List<XIVAbstractObject> theMirrors = getElement().getTable().getSelectedRowObjects();
		return (super.isEnabled()) && (isNoMirrorVolUnderMirroredCG(theMirrors, "Mirror", "activated"))
				&& (isAllMirrorsInactive(theMirrors, "Activate"))
				&& (isAllMirrorsPrimary(theMirrors, "Activate"));
	}

	@Override
	public boolean isPermanent() {
		return true;
	}
}
