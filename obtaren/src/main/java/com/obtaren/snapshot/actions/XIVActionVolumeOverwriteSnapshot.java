/*
 * Action that overwrites a snapshot of the single selected volume through
 * SnapshotsUtil.overwriteSnapshot. isEnabled runs its checks in order: the inherited rules, single
 * selection, that the volume has a snapshot, and that it has no unsynced DM. It stops at the first
 * failure and records that failure's reason id.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Volume;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionVolumeOverwriteSnapshot extends XIVVolumeAction {
	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Overwrite Snapshot";
	private static final String ACTION_ID = "VolumeOverwriteSnapshot";
	
	public XIVActionVolumeOverwriteSnapshot(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}
	
	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.overwriteSnapshot((Volume)getElement().getSelectedRowObject(), getElement());
	}
	
	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;
		else if (getElement().getSelectedRowCount() > 1){
			setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
			return false;
		}
		else if (!SnapshotsUtil.isVolHasSnapshot((Volume)getElement().getSelectedRowObject())){
			setReasonId(ActionReasons.ReasonIDs.VOL_HAS_NO_SNAPSHOTS);
			return false;
		} else if (SnapshotsUtil.isVolHasUnsyncDM((Volume)getElement().getSelectedRowObject())){
			setReasonId(ActionReasons.ReasonIDs.VOL_HAS_UNSYNC_DM_OW);
			return false;
		} else
			return true;
	}
}
