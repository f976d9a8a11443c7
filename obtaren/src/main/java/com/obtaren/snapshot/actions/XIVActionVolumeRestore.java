/*
 * Action that restores the single selected volume through SnapshotsUtil.restoreSnapshot, passing a
 * true flag and the frame. isEnabled refuses multi-selection, then a volume that has a mirror, a
 * DM or a lock, in that order. Only the first matching reason id is recorded.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.objects.Volume;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionVolumeRestore extends XIVVolumeAction {
	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Restore";
	private static final String ACTION_ID = "VolumeRestore";

	public XIVActionVolumeRestore(XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.restoreSnapshot((Volume)getElement().getSelectedRowObject(), true, getElement());
	}

	@Override
	public boolean isEnabled() {
		if (!super.isEnabled())
			return false;
		else if (getElement().getSelectedRowCount() > 1){
			setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
			return false;
		}
		else if (SnapshotsUtil.isVolHasMirror((Volume)getElement().getSelectedRowObject())){
			setReasonId(ActionReasons.ReasonIDs.VOL_HAS_MIRROR, "restored");
			return false;
		} else if (SnapshotsUtil.isVolHasDM((Volume)getElement().getSelectedRowObject())){
			setReasonId(ActionReasons.ReasonIDs.VOL_HAS_DM);
			return false;
		} else if (((Volume)getElement().getSelectedRowObject()).isLocked()){
			setReasonId(ActionReasons.ReasonIDs.VOL_LOCKED_MODIFY);
			return false;
		} else
			return true;
	}
}
