/*
 * Menu action that copies the single volume selected in the frame, handing the selected row and
 * the frame itself to SnapshotsUtil.copyFromVolume. isEnabled runs the inherited checks first. It
 * then refuses multi-row selections and volumes for which SnapshotsUtil reports an unsynchronized
 * DM, recording a reason id for each refusal.
 */
package com.obtaren.snapshot.actions;

import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.objects.Volume;
import com.obtaren.snapshot.SnapshotsUtil;

import java.awt.event.ActionEvent;

public class XIVActionVolumeCopyThisVolume extends XIVVolumeAction {

	private static final long serialVersionUID = 1L;
	private static final String DISPLAY_NAME = "Copy this Volume";
	private static final String ACTION_ID = "VolumeCopy";

	public XIVActionVolumeCopyThisVolume(
			XIVAbstractInternalFrameWithHierarchicalModelObject element){
		super(DISPLAY_NAME, element, ACTION_ID);
		
	}

	@Override
	public void doActionPerformed(ActionEvent e) {
		SnapshotsUtil.copyFromVolume((Volume)getElement().getSelectedRowObject(), getElement());
	}
	
	@Override
	public boolean isEnabled() {
		if(!super.isEnabled()){
			return false;
		}
		// Only one row can be copied; two or more selected rows disable the action.
		if(getElement().getSelectedRowCount() > 1){
			setReasonId(ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
			return false;
		}
		if(SnapshotsUtil.isVolHasUnsyncDM((Volume)getElement().getSelectedRowObject())){
			setReasonId(ReasonIDs.VOL_HAS_UNSYNC_DM_COPY);
            return false;
		}
		
		return true;
	}

}
