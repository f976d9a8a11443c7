/*
 * Action that opens the advanced duplicate dialog for one selected snapshot. It passes the
 * snapshot's name, its delete priority and false to SnapshotsUtil.duplicateSnapshotDialog, then
 * signals the ChangesPoller. Its enabling rules match XIVActionSnapshotDuplicate: the volume
 * limit, single selection, and no snapshot-group member.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Volume;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;

public class XIVActionSnapshotDuplicateAdvanced extends XIVSnapshotAction {
	private final static long serialVersionUID = 1L;
	private final static String DISPLAY_NAME = "Duplicate (Advanced)";
	private final static String ACTION_ID = "SnapshotDuplicateAdvanced";

	public XIVActionSnapshotDuplicateAdvanced(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		Volume snap = (Volume) getElement().getSelectedRowObject();
		SnapshotsUtil.duplicateSnapshotDialog(snap.getName(), snap.getDeletePriority(), false);
		// The poller is notified as soon as the dialog call returns, whatever happened in it,
		// because no result is checked here.
		ChangesPoller.getInstance().notifyChangesGetNeeded();
	}

	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;
		// Adding one tests the count after the new volume exists, so once the system already holds
		// maxVolumes volumes, the action is refused.
		if ((ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.VOLUME) + 1) > XIVState
				.getCurrentSystemDefs().getMaxVolumes().intValue()) {
			setReasonId(ActionReasons.ReasonIDs.MAX_OBJECTS_REACHED, "volumes",
					XIVState.getCurrentSystemDefs().getMaxVolumes() + "");
			return false;
		}
		if (getElement().getSelectedRowCount() > 1) {
			setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
			return false;
		}
		if (SnapshotsUtil.isOneSnapshotPartOfSnapshotGroup(getElement().getSelectedRowObjects())) {
			setReasonId(ActionReasons.ReasonIDs.SNAP_IS_PART_OF_SNAPSHOT_GROUP, "duplicated");
			return false;
		}
		return true;
	}
}
