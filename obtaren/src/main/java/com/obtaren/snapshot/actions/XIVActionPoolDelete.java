/*
 * Action that deletes the pools selected in the table frame by passing the whole frame to
 * SnapshotsUtil.deletePools. It stays disabled unless the inherited check passes and no selected
 * pool fails the CG or volume tests. When it refuses, it records a reason ID for the tooltip.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionPoolDelete extends XIVPoolAction {
	private final static long serialVersionUID = 1L;
	private final static String DISPLAY_NAME = "Delete";
	private final static String ACTION_ID = "PoolDelete";

	public XIVActionPoolDelete(XIVAbstractInternalFrameWithXTable element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.deletePools(getElement());
	}

	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;
		// The CG test runs before the volume test, so a selection that fails both reports
		// POOL_HAS_CG.
		if (SnapshotsUtil.isOnePoolHasCG(getElement().getSelectedRowObjects())) {
			setReasonId(ActionReasons.ReasonIDs.POOL_HAS_CG);
			return false;
		}
		
		if (SnapshotsUtil.isOnePoolHasVolume(getElement().getSelectedRowObjects())) {
			setReasonId(ActionReasons.ReasonIDs.POOL_HAS_VOLUMES);
			return false;
		}
		return true;
	}

	@Override
	public boolean isPermanent() {
		return true;
	}

}
