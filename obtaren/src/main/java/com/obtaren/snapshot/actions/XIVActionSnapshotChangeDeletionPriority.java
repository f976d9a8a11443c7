/*
 * Action that changes the deletion priority of the selected snapshots through
 * SnapshotsUtil.changeSnapshotsPriority, which receives the whole frame rather than a selection
 * list.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionSnapshotChangeDeletionPriority extends XIVSnapshotAction {
	private final static long serialVersionUID = 1L;
	private final static String DISPLAY_NAME = "Change Deletion Priority";
	private final static String ACTION_ID = "VolumeChangeDeletionPriority";

	public XIVActionSnapshotChangeDeletionPriority(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.changeSnapshotsPriority(getElement());
	}

	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;
		// If even one selected snapshot belongs to a snapshot group, the whole action is disabled,
		// and the word "modified" is filled into the reason text.
		if (SnapshotsUtil.isOneSnapshotPartOfSnapshotGroup(getElement().getSelectedRowObjects())) {
			setReasonId(ActionReasons.ReasonIDs.SNAP_IS_PART_OF_SNAPSHOT_GROUP, "modified");
			return false;
		}
		return true;
	}
}
