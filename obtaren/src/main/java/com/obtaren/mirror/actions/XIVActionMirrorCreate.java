/*
 * Table action that starts mirror creation. It is enabled only when the mirror and data-migration
 * limit is not reached, at least one mirror target exists, at least one connected target exists,
 * and there is a primary object to mirror. Each private check sets a reason id when it fails, and
 * the && chain stops at the first failure.
 */
package com.obtaren.mirror.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.mirror.MirrorUtils;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.Image;
import java.awt.event.ActionEvent;

public class XIVActionMirrorCreate extends XIVMirrorAction
{
	private static final long serialVersionUID = 11;
	private static final String DISPLAY_NAME = "Create Mirror";

	public XIVActionMirrorCreate(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, XIVActionMirrorCreate.class.getName());
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		// Passes null and reads no table selection, so the action does not depend on which row is
		// selected.
		SnapshotsUtil.createMirror(null);
	}

	private boolean isMaxMirrorsNotReaced() {
		if (!SnapshotsUtil.isMaxMirrorsAndDMReached())
			return true;

		this.setReasonId(ActionReasons.ReasonIDs.MIRROR_MAX_MIRRORS_AND_DM_REACHED);
		return false;
	}

	private boolean isTargetsExist()
	{
		if (MirrorUtils.getMirrorTargets().size() > 0)
			return true;

		this.setReasonId(ActionReasons.ReasonIDs.NO_MIRROR_TARGETS);
		return false;
	}

	private boolean isConnectedTargetsExist() {
		if (MirrorUtils.getConnectedMirrorTargets().size() > 0)
			return true;

		this.setReasonId(ActionReasons.ReasonIDs.NO_CONNECTED_MIRROR_TARGETS);
		return false;
	}

	private boolean isPrimaryObjectsForMirroringExists() {
		if (MirrorUtils.areThereAnyPrimaryObjectsToMirror())
			return true;

		// Systems supporting version 10.2 get the reason worded for objects; older systems get the
		// one worded for volumes.
		if (XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2)) {
			this.setReasonId(ActionReasons.ReasonIDs.NO_PRIMARY_OBJECTS_FOR_MIRRORING_EXISTS);
		} else
			this.setReasonId(ActionReasons.ReasonIDs.NO_PRIMARY_VOLS_FOR_MIRRORING_EXISTS);

		return false;
	}

	public boolean isEnabled() {
		// Because of the order, a system with no targets at all reports NO_MIRROR_TARGETS rather
		// than the connected-targets reason.
		return (super.isEnabled()) && (isMaxMirrorsNotReaced()) && isTargetsExist() && isConnectedTargetsExist()
				&& isPrimaryObjectsForMirroringExists();
	}

	@Override
	public Image[] getIcons() {
		return XIVImages.barIconAddMirror;
	}
}
