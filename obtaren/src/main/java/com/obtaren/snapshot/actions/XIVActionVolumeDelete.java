/*
 * Action that deletes the volumes selected in the frame through SnapshotsUtil.deleteVolumes.
 * isEnabled checks the whole selection and refuses if any volume is in a CG, has a mirror or is
 * mapped, in that order, recording the matching reason id.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionVolumeDelete extends XIVVolumeAction {

	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Delete";
	private static final String ACTION_ID = "VolumeDelete";

	public XIVActionVolumeDelete(
			XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		super(DISPLAY_NAME, element, ACTION_ID);

	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.deleteVolumes(getElement());
	}

	@Override
	public boolean isEnabled() {
		if(!super.isEnabled()){
			return false;
		}
		if(SnapshotsUtil.isOneVolHasCG(getElement().getSelectedRowObjects())){
			// The verb is passed as a reason parameter; the format action passes "modified" with
			// the VOL_HAS_MIRROR reason instead.
			setReasonId(ReasonIDs.VOL_IN_CG_WITH_ACTION , "deleted");
			return false;		
		}
		if(SnapshotsUtil.isOneVolHasMirror(getElement().getSelectedRowObjects())){
			setReasonId(ReasonIDs.VOL_HAS_MIRROR , "deleted");
			return false;
		}
		if(SnapshotsUtil.isOneVolIsMapped(getElement().getSelectedRowObjects())){
			setReasonId(ReasonIDs.VOL_IS_MAPPED);
			return false;
		}
		return true;
	}

}
