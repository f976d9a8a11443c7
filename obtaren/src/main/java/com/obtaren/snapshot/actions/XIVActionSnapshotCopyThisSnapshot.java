/*
 * Action that copies the selected snapshot, cast to Volume, through SnapshotsUtil.copyFromVolume
 * together with its frame. isEnabled checks, in order, the base rule, full mode, single selection
 * and the unsync DM test. It stops at the first failure and sets that failure's reason.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Volume;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionSnapshotCopyThisSnapshot extends XIVSnapshotAction {
	private final static long serialVersionUID = 1L;
	private final static String DISPLAY_NAME = "Copy This Snapshot";
	private final static String ACTION_ID = "SnapshotCopyThisSnapshot";

	public XIVActionSnapshotCopyThisSnapshot(
			XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.copyFromVolume((Volume) getElement()
				.getSelectedRowObject(), getElement());
	}

	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;

		if (!SnapshotsUtil.isFullMode()) {
			setReasonId(ActionReasons.ReasonIDs.NOT_PERMITED);
			return false;
		}

		// Multi-selection is rejected before the DM test because that test casts
		// getSelectedRowObject to one Volume.
		if (getElement().getSelectedRowCount() > 1) {
			setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
			return false;
		}

		if (SnapshotsUtil.isVolHasUnsyncDM((Volume) getElement()
				.getSelectedRowObject())) {
			setReasonId(ActionReasons.ReasonIDs.SNAP_HAS_UNSYNC_DM_COPY);
			return false;
		}

		return true;
	}
}
