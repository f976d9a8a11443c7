/*
 * Action that locks the selected snapshots through SnapshotsUtil.lockVolume, passing the frame and
 * two true flags.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class XIVActionSnapshotLock extends XIVSnapshotAction {
	private final static long serialVersionUID = 1L;
	private final static String DISPLAY_NAME = "Lock";
	private final static String ACTION_ID = "SnapshotLock";

	public XIVActionSnapshotLock(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.lockVolume(getElement(), true, true);
	}

	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;
		// Both branches use the same isOneVolIsLocked test and differ only in the reason: one row
		// gives SNAP_ALREADY_LOCKED, and several rows give SNAP_ALREADY_LOCKED_ALL. An empty
		// selection skips both branches and returns true.
		ArrayList<XIVAbstractObject> objs = getElement().getSelectedRowObjects();
		if (objs.size() == 1 && SnapshotsUtil.isOneVolIsLocked(objs)) {
			setReasonId(ActionReasons.ReasonIDs.SNAP_ALREADY_LOCKED);
			return false;
		}
		if (objs.size() > 1 && SnapshotsUtil.isOneVolIsLocked(objs)) {
			setReasonId(ActionReasons.ReasonIDs.SNAP_ALREADY_LOCKED_ALL);
			return false;
		}
		return true;
	}

	@Override
	public boolean isPermanent() {
		return true;
	}
}
