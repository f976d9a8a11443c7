/*
 * Table action that opens the mirrored-snapshot dialog for one selected mirror. isEnabled chains
 * checks: one row selected, both the current system and a known target supporting version 10.2.1,
 * the mirror not being a volume under a mirrored consistency group, a selected group having child
 * rows, and the mirror being active, primary and operational. Each private check records a reason
 * id on failure, and the chain stops at the first one.
 */
package com.obtaren.mirror.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.MirrorUtils;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.xtable.XTableModel;

import java.awt.event.ActionEvent;
import java.util.List;

public class XIVActionMirrorCreateMirroredSnapshot extends XIVMirrorAction {
	private static final long serialVersionUID = 11;
	private static final String DISPLAY_NAME = "Create Mirrored Snapshot";

	public XIVActionMirrorCreateMirroredSnapshot(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, XIVActionMirrorCreateMirroredSnapshot.class.getName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		// Reads the single selected row; isEnabled requires exactly one row.
		MirrorUtils.createMirrorSnapshotDialog((Mirror) this.getElement().getSelectedRowObject());
	}

	private boolean isSupportingVersion10_2_1() {
		if (XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_1))
			return true;

		this.setReasonId(ActionReasons.ReasonIDs.VOL_CREATE_MIRROR_SNAP);
		return false;
	}

	private boolean isTargetSupportingVersion10_2_1() {
		// The target system is found by the mirror's target name and may be null.
		SystemState target = SystemsManager.getInstance().getSystem(null, ((Mirror) getElement().getSelectedRowObject()).getTargetName());
		
		// A name that matches no known system passes, so only a known target below 10.2.1 blocks
		// the action.
		if (target == null || target.isSupportingVersion(SystemState.Version.Version_10_2_1))
			return true;

		this.setReasonId(ActionReasons.ReasonIDs.VOL_CREATE_MIRROR_SNAP_REMOTE);
		return false;
	}

	private boolean isMirrorVolDoesntUnderMirroredCG() {
		Mirror mirrorVol = (Mirror) this.getElement().getSelectedRowObject();

		if (!MirrorUtils.isMirrorVolUnderMirroredCG(mirrorVol))
			return true;

		this.setReasonId(ActionReasons.ReasonIDs.VOL_SOME_MIRRORS_ARE_LEAFS);
		return false;
	}

	/**
	 * Only group rows are checked; a volume row passes at once.
	 */
	private boolean isCGNotEmpty() {
		Mirror mirrorVol = (Mirror) this.getElement().getSelectedRowObject();
		// If we're not on a CG, return true immediately.
		if (!MirrorUtils.isMirrorObjectCG(mirrorVol))
			return true;

		XTableModel model = (XTableModel) this.getElement().getTable().getModel();
		
		// A group counts as empty when the table model reports zero child rows for it.
		if (model.getChildCountOfRow(mirrorVol) != 0)
			return true;

		this.setReasonId(ActionReasons.ReasonIDs.MIRROR_CANNOT_SYNC_EMPTY_CG);
		return false;
	}

	private boolean isMirrorOperational() {
		Mirror mirrorObj = (Mirror) this.getElement().getSelectedRowObject();
		if (mirrorObj.isOperational())
			return true;

		this.setReasonId(ActionReasons.ReasonIDs.VOL_MIRRORS_NOT_OPERATIONAL);
		return false;
	}

	@Override
	public boolean isEnabled() {
        List<XIVAbstractObject> theMirrors = getElement().getTable().getSelectedRowObjects();

		// isOneRowSelected comes before every check that casts getSelectedRowObject to Mirror, and
		// the short-circuit order means the first failing check sets the reason.
		return (super.isEnabled()) && (isOneRowSelected()) && (isSupportingVersion10_2_1()) && (isTargetSupportingVersion10_2_1()) && (isMirrorVolDoesntUnderMirroredCG()) && isCGNotEmpty()
				&& (isAllMirrorsActive(theMirrors, "Create Mirrored Snapshot"))
				&& (isAllMirrorsPrimary(theMirrors, "Create Mirrored Snapshot"))
				&& isMirrorOperational();
	}

	@Override
	public boolean isPermanent() {
		return true;
	}

}
