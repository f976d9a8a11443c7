/*
 * Action that formats the selected snapshots through SnapshotsUtil.formatSnapshots. isEnabled runs
 * a fixed sequence of tests: base check, feature support for this version, lock state,
 * snapshot-group membership, mirror, and already formatted. The first test that fails sets its
 * reason and disables the action.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.FeatureSupport;
import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Volume;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionSnapshotFormat extends XIVSnapshotAction {
	private final static long serialVersionUID = 1L;
	private final static String DISPLAY_NAME = "Format";
	private final static String ACTION_ID = "SnapshotFormat";

	public XIVActionSnapshotFormat(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.formatSnapshots(getElement());
	}

	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;
		// This test runs before any selection test, so on an unsupported version the reason shown
		// is the version one, whatever is selected.
		if (!FeatureSupport.Feature.SnapshotFormat.isSupported()) {
			setReasonId(ActionReasons.ReasonIDs.NOT_SUPPORTED_FOR_VERSION, "Snapshot Format");
			return false;
		}
		// The lock, mirror and formatted tests look only at getSelectedRowObject, while the group
		// test scans all selected rows.
		if (((Volume) getElement().getSelectedRowObject()).isLocked()) {
			setReasonId(ActionReasons.ReasonIDs.SNAP_LOCKED);
			return false;
		}
		if (SnapshotsUtil.isOneSnapshotPartOfSnapshotGroup(getElement().getSelectedRowObjects())) {
			setReasonId(ActionReasons.ReasonIDs.SNAP_IS_PART_OF_SNAPSHOT_GROUP, "formatted");
			return false;
		}
		if (SnapshotsUtil.isVolHasMirror((Volume) getElement().getSelectedRowObject())) {
			setReasonId(ActionReasons.ReasonIDs.SNAP_HAS_MIRROR, "formatted");
			return false;
		}
		if (SnapshotsUtil.isSnapFormatted((Volume) getElement().getSelectedRowObject())) {
			setReasonId(ActionReasons.ReasonIDs.SNAP_IS_FORMATTED);
			return false;
		}
		return true;
	}
}
