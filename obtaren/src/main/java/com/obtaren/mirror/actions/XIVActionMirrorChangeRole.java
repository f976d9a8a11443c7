/*
 * Table action that changes the role of the selected mirrors: several rows go to
 * MirrorUtils.changeMultipleRoles, one row to MirrorUtils.changeRole. isEnabled always requires
 * base checks and no mirror volume under a mirrored consistency group. The remaining rule depends
 * on whether MirrorUtils.isOneMirrorNotPrimary holds for the selection.
 */
package com.obtaren.mirror.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.mirror.MirrorUtils;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class XIVActionMirrorChangeRole extends XIVMirrorAction {
	private static final long serialVersionUID = 11;
	private static final String DISPLAY_NAME = "Change Role";

	public XIVActionMirrorChangeRole(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, XIVActionMirrorChangeRole.class.getName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		ArrayList<XIVAbstractObject> selectedMirrors = getElement().getTable().getSelectedRowObjects();
		// More than one row takes the batch path; exactly one row reads get(0), so the selection
		// must not be empty.
		if (selectedMirrors.size() > 1) {
			MirrorUtils.changeMultipleRoles(selectedMirrors, getElement(), getElement());
		} else {
			Mirror theMirror = (Mirror) selectedMirrors.get(0);
			MirrorUtils.changeRole(theMirror, getElement());
		}
	}

	@Override
	public boolean isEnabled() {
		List<XIVAbstractObject> theMirrors = getElement().getTable().getSelectedRowObjects();
		boolean isEnabled = super.isEnabled()
				&& (isNoMirrorVolUnderMirroredCG(theMirrors, "Mirror", "Change Role"));

		// When that check holds, the only extra rule is that no selected mirror is initializing.
		if (MirrorUtils.isOneMirrorNotPrimary(theMirrors)) {
			isEnabled = isEnabled && isAllMirrorsNotInitializing(theMirrors);
		} else {
			// Otherwise all selected mirrors must share one role and be inactive.
			isEnabled = isEnabled && (isAllMirrorsHaveTheSameRole(theMirrors)
					&& isAllMirrorsInactive(theMirrors, "Change Role"));
		}
		return isEnabled;
	}

}
