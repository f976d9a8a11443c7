/*
 * Action that formats the volumes selected in the frame through SnapshotsUtil.formatVolumes.
 * isEnabled refuses when any selected volume has snapshots. It then refuses when the volume from
 * getSelectedRowObject is locked, has a mirror or has a DM.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.Volume;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionVolumeFormat extends XIVVolumeAction{

	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Format";
	private static final String ACTION_ID = "VolumeFormat";

	public XIVActionVolumeFormat(
			XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);

	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.formatVolumes(getElement());
	}

	@Override
	public boolean isEnabled() {
		if(!super.isEnabled()){
			return false;
		}
		
		// Only this snapshot check looks at the full selection list; the lock, mirror and DM
		// checks below test just the single object returned by getSelectedRowObject.
		if(SnapshotsUtil.isOneVolHasSnapshot(getElement().getSelectedRowObjects())){
			setReasonId(ReasonIDs.VOL_HAS_SNAPSHOTS);
			return false;
		}
		
		if (((Volume)getElement().getSelectedRowObject()).isLocked()) {
            setReasonId(ReasonIDs.VOL_LOCKED_MODIFY);
            return false;
        }
		
		// The "modified" argument fills the verb of the mirror reason.
		if (SnapshotsUtil.isVolHasMirror((Volume)getElement().getSelectedRowObject())) {
            setReasonId(ReasonIDs.VOL_HAS_MIRROR , "modified");
            return false;
        }
		
		if (SnapshotsUtil.isVolHasDM((Volume)getElement().getSelectedRowObject())) {
            setReasonId(ReasonIDs.VOL_HAS_DM);
            return false;
        }
		
		return true;
	}

}
