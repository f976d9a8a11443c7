/*
 * Action that deletes the selected snapshots through SnapshotsUtil.deleteSnapshots. It marks
 * itself permanent by calling setPermanent(true) in the constructor instead of overriding
 * isPermanent.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionSnapshotDelete extends XIVSnapshotAction {
	private final static long serialVersionUID = 1L;
	private final static String DISPLAY_NAME = "Delete";
	private final static String ACTION_ID = "SnapshotDelete";

	public XIVActionSnapshotDelete(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
		setPermanent(true);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.deleteSnapshots(getElement());
	}

	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;

		// A snapshot-group member blocks the whole selection with the verb "deleted". This test
		// runs before the mapping test, so a selection that is both grouped and mapped reports the
		// group reason.
		if (SnapshotsUtil.isOneSnapshotPartOfSnapshotGroup(getElement().getSelectedRowObjects())) {
			setReasonId(ActionReasons.ReasonIDs.SNAP_IS_PART_OF_SNAPSHOT_GROUP, "deleted");
			return false;
		}

		if (SnapshotsUtil.isOneVolIsMapped(getElement().getSelectedRowObjects())) {
			setReasonId(ActionReasons.ReasonIDs.SNAP_IS_MAPPED);
			return false;
		}
		
		return true;
	}
}
